package app.connectivity

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral

/**
 * Pairing with a device, as DeviceTransferManager reports it.
 */
interface PairingApi {

    /**
     * Told of the pairing's state changes and of how it ended: whether it succeeded, the
     * peripheral, whether the device is new to the account, and what the device returned.
     */
    interface PairListener {
        fun onPairingStateChanged(state: Int)

        fun onPairingComplete(success: Boolean, peripheral: IxdadexPeripheral, isNewDevice: Boolean, data: Any?)
    }
}
