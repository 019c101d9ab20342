package app.connectivity

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import j.f.a.b.callback.MapCallback

internal class VitalDataHandler(private val peripheral: IxdadexPeripheral) : MapCallback{
    override fun onResult(vitalData: HashMap<String, Any>?, commandResult: CommandResult?){
        // A null or empty map (a device that handed over no readings) fetches nothing. commandResult
        // is ignored, so any non-empty map triggers the fetch.
        if (!vitalData.isNullOrEmpty()) {
            DeviceTransferManager.fetchVitalData(peripheral)
        }
    }
}
