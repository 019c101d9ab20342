package app.connectivity

import android.os.Looper
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceTransferTest {

    @Test
    fun aPairedMonitorThatNeverAdvertisesEndsTheTransferWithDeviceNotFound() {
        val monitor = ConnectedDevice().apply {
            localName = "BLEsmart_00000064AABBCCDDEEFF"
            uuid = "AA:BB:CC:DD:EE:FF"
            isActive = true
            app = "OCM"
        }
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }
        var failure: CommandResult? = null
        DeviceTransferManager.setTransferCallback(object : DeviceTransferManager.TransferCallback {
            override fun onTransferFailure(result: CommandResult?) {
                failure = result
            }
        })

        DeviceTransferManager.startDashboardTransfer(enabled = true, connectedDevice = monitor, fromDash = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))

        assertEquals(6030, failure?.resultCode)
        assertEquals(false, DeviceTransferManager.isTransferInProgress())
    }
}
