/*
 * Runnable object that starts a DeviceTransferManager sync whenever it runs.
 */
package app.connectivity

internal object DelayedResetRunnable : Runnable {

    override fun run() {
        DeviceTransferManager.startSync()
    }

}
