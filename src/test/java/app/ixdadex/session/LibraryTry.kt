package app.ixdadex.session

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import app.ixdadex.connectivity.library.data.DeviceDataStore
import com.elvodor.omronconnect.CloudServerSession
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ble.StandInDevice

/**
 * A try behind the device library's partner check: the test's own partner key, put into the US
 * region map with the configured devices, starts the app's library session; stand-in devices are
 * brought in range of the phone (Robolectric's Bluetooth shadows) and advertise.
 */
object LibraryTry {

    private const val KEY = "partner-key-of-the-test"

    /** The app's library session, initialized with the test's key, once its configuration is loaded. */
    fun initializeWithTestKey(): DeviceManager {
        val app = RuntimeEnvironment.getApplication()
        DeviceDataStore.usRegionMap()[KEY] = (1..7).map { "$it" }.toTypedArray()
        val session = ManagerProvider.getManager(app)
        var status = 0
        val receiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
                status = intent.getIntExtra("IXDADEXConfigurationStatusKey", 0)
            }
        }
        val broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(DeviceSession.appContext)
        broadcasts.registerReceiver(receiver, android.content.IntentFilter("OMRONBLEConfigDeviceAvailabilityNotification"))
        session.initialize(KEY, HashMap())
        CloudServerSession.awaitMain({ status != 0 }, 20000)
        broadcasts.unregisterReceiver(receiver)
        check(status == 7000) { "configuration status $status" }
        return session
    }

    /** The test's key leaves the region map again: the library refuses as before. */
    fun removeTestKey() {
        DeviceDataStore.usRegionMap().remove(KEY)
    }

    /** The device in range: its name, and on the link its services and its side of the exchange. */
    fun inRange(device: StandInDevice, vararg services: BluetoothGattService): BluetoothDevice {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val remote = adapter.getRemoteDevice(device.address)
        shadowOf(remote).setName(device.localName)
        shadowOf(remote).setGattConnectionInterceptor { gatt ->
            val link = shadowOf(gatt)
            services.forEach { link.addDiscoverableService(it) }
            link.addDiscoverableService(device.deviceInformationService())
            services.flatMap { it.characteristics }.filter { it.descriptors.isNotEmpty() }
                .forEach { link.allowCharacteristicNotification(it) }
            link.setGattCallback(device.answer(link.gattCallback))
            Handler(Looper.getMainLooper()).post { gatt.connect() }
        }
        return remote
    }

    /** The device advertises: every scan that runs on the phone sees it. */
    fun advertise(remote: BluetoothDevice) {
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        CloudServerSession.awaitMain({ scanner.scanCallbacks.isNotEmpty() }, 20000)
        scanner.scanCallbacks.toList().forEach { it.onScanResult(1, ScanResult(remote, null, -50, 0L)) }
    }

    /** On the device selection screen: taps the device's row (its position in the list), then Next. */
    fun choose(selection: android.app.Activity, position: Int) {
        val list = selection.findViewById<androidx.recyclerview.widget.RecyclerView>(com.elvodor.omronconnect.R.id.rv_devices)
        list.scrollToPosition(position)
        CloudServerSession.idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        CloudServerSession.idle()
        (list.parent as android.view.ViewGroup).let { parent -> (0 until parent.childCount).map { parent.getChildAt(it) } }
            .first { it is android.widget.Button }.performClick()
    }
}
