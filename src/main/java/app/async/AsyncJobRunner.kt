/*
 * Runs one job per launch in a main-dispatcher scope. After the given delay it calls onJobStarted
 * on the IO dispatcher, then back on the main dispatcher it calls onJobFinished unless the scope
 * was cancelled. cancel() ends the shared Job, which stops pending launches and any later ones.
 */
package app.async

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncJobRunner(private val listener: AsyncJobListener?) : CoroutineScope {

    private val job = Job()
    private var listenerRef: WeakReference<AsyncJobListener>? = null

    init {
        listener?.let {
            listenerRef = WeakReference(it)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun cancel() {
        job.cancel()
    }

    fun isActive(): Boolean {
        return job.isActive
    }

    /**
     * Cancelling during the delay makes it throw, so neither callback runs.
     */
    fun launchJob(delayMs: Long = 0): Job = launch {
        startJobInBackground(delayMs)
        notifyListenerIfActive()
    }

    internal suspend fun startJobInBackground(delayMs: Long) = withContext(Dispatchers.IO) {
        delay(delayMs)
        if (listenerRef == null) {
            listener?.let { listenerRef = WeakReference(it) }
        }
        listenerRef?.get()?.onJobStarted()
    }

    private fun notifyListenerIfActive() {
        if (!job.isCancelled) {
            listenerRef?.get()?.onJobFinished()
        }
    }
}
