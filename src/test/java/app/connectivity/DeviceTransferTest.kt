package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Looper
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    @Test
    fun autoSyncOnTheDashboardFindsTheMonitorAndStopsAtThePartnerKeyCheck() {
        val server = CloudServerSession()
        CloudServerSession.online()
        server.signIn("anna@example.com", "Secret123!")
        val monitor = ConnectedDevice().apply {
            localName = "BLEsmart_00000064AABBCCDDEE03"
            uuid = "AA:BB:CC:DD:EE:03"
            isActive = true
            app = "OCM"
        }
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val autoSync = Robolectric.buildService(AutoSyncForegroundService::class.java,
            Intent().setAction("ACTION_START_AUTO_SYNC_SERVICE")).create().startCommand(0, 1)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        CloudServerSession.awaitMain({ scanner.scanCallbacks.isNotEmpty() }, 10000)

        // the monitor advertises; the transfer reaches the device library
        val device = adapter.getRemoteDevice(monitor.uuid)
        shadowOf(device).setName(monitor.localName)
        scanner.scanCallbacks.toList().forEach { it.onScanResult(1, ScanResult(device, null, -50, 0L)) }
        CloudServerSession.awaitMain({ DeviceTransferManager.getFailedTransferDevices() != null }, 20000)
        autoSync.destroy()
        home.pause().stop().destroy()
        server.stop()

        // no partner key is given, so the library refuses: "Partner Authentication Failure"
        assertEquals(listOf(monitor.localName to "6000"), DeviceTransferManager.getFailedTransferDevices())
    }
}
