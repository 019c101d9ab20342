/*
 * Callbacks that AsyncJobRunner invokes when a launched job begins and when it ends.
 */
package app.async

interface AsyncJobListener {
    fun onJobStarted()

    fun onJobFinished()
}
