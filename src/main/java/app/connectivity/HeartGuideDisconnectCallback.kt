/*
 * Peripheral status callback that waits 5000 ms once a heart guide disconnect completes, then
 * forwards the stored transfer details to DeviceTransferManager.
 */
package app.connectivity

import android.os.Handler
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.modules.connectivitymanager.models.ConnectedDeviceDetails
import app.logging.TaggedLogger
import j.f.a.b.callback.PeripheralStatusCallback
import kotlin.jvm.internal.Ref.BooleanRef

internal class HeartGuideDisconnectCallback(
    private val details: ConnectedDeviceDetails,
    private val flag: Boolean,
    private val callback: Function3<*, *, *, *>,
    private val ref: BooleanRef,
) : PeripheralStatusCallback {

    override fun onPeripheralStatus(peripheral: IxdadexPeripheral?, commandResult: CommandResult?) {
        // The peripheral and command result are ignored, so the delayed forward happens even when
        // the disconnect reports an error.
        TaggedLogger.log("Transfer", "Disconnect HeartGuide complete")
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // ref.element is read when the delayed runnable runs, not when the status arrives.
                DeviceTransferManager.forwardTransferDetails(details, flag, callback, ref.element)
            }
        }, 5000)
    }
}
