package app.sync.service

import android.app.Service
import app.cap.device.RemoteEntityService
import app.storage.PersistentStorage
import com.zalrelio.android.entity.SmartCapState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

abstract class DeviceSyncService : Service() {
    protected abstract val persistentStorage: PersistentStorage
    protected abstract val smartCapsManager: RemoteEntityService
    protected abstract fun onStateChanged(macAddress: String, state: SmartCapState)

    private val disposables = CompositeDisposable()

    private var macAddresses: List<String> = emptyList()
    private val stateSubscriptions = mutableMapOf<String, Disposable>()

    private fun subscribeToMacAddresses() {
        val disposable = persistentStorage.observeMacAddresses()
            .subscribe {
                refreshSubscriptions(it)
            }
        disposable.addTo(disposables)
    }

    override fun onCreate() {
        super.onCreate()
        subscribeToMacAddresses()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        // Per-address subscriptions are kept outside the composite, so they have to be disposed
        // separately here.
        stateSubscriptions.values.forEach { it.dispose() }
    }

    /**
     * Disposes subscriptions for addresses that left the list and subscribes only to newly added
     * ones and to those whose stream has ended, so unchanged addresses keep their existing stream.
     */
    private fun refreshSubscriptions(newMacAddresses: List<String>) {
        val diff = macAddresses - newMacAddresses
        diff.forEach {
            stateSubscriptions[it]?.dispose()
            stateSubscriptions.remove(it)
        }

        val newDiff = newMacAddresses.filter { stateSubscriptions[it]?.isDisposed != false }
        newDiff.forEach { macAddress ->
            val disposable = smartCapsManager.fetchEntity(macAddress)
                .subscribe({ state ->
                    onStateChanged(macAddress, state)
                }, {})

            stateSubscriptions[macAddress] = disposable
        }

        // Remember the current list so the next update only touches the differences
        macAddresses = newMacAddresses
    }
}
