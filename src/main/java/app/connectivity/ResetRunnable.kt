/*
 * Runnable object that starts a DeviceTransferManager sync whenever it runs.
 */
package app.connectivity

internal object ResetRunnable : Runnable {

    override fun run() {
        DeviceTransferManager.startSync()
    }
}
