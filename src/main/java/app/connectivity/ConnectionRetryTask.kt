/*
 * Runnable that passes its stored details, flag and callback to
 * DeviceTransferManager.forwardTransferDetails.
 */
package app.connectivity

import com.elvodor.foresight.modules.connectivitymanager.models.ConnectedDeviceDetails
import kotlin.jvm.internal.Ref.BooleanRef

internal class ConnectionRetryTask(
    private val details: ConnectedDeviceDetails,
    private val flag: Boolean,
    private val callback: Function3<*, *, *, *>,
    private val ref: BooleanRef,
) : Runnable {

    override fun run() {
        // ref.element is read at run time, so later writes to the shared ref are seen.
        DeviceTransferManager.forwardTransferDetails(details, flag, callback, ref.element)
    }
}
