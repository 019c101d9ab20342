/*
 * Runnable that passes its stored peripheral to DeviceTransferManager.forwardStartUpdate when run.
 */
package app.connectivity

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral

internal class DelayedReconnectTask(
    private val peripheral: IxdadexPeripheral,
) : Runnable {

    override fun run() {
        DeviceTransferManager.forwardStartUpdate(peripheral)
    }
}
