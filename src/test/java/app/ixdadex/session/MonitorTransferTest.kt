package app.ixdadex.session

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.connectivity.DeviceTransferManager
import app.ixdadex.connectivity.library.data.DeviceDataStore
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.omronconnect.CloudServerSession
import io.realm.Realm
import j.f.a.b.util.CommonUtils
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.DeviceCreator
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OgscDevice
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqBleManager
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ble.BloodPressureMonitor
import java.util.GregorianCalendar

/**
 * The exchange below DeviceSession's partner-key check: the library's blood pressure profile
 * device against the stand-in monitor, then the records as DeviceSession builds them for a transfer.
 */
@RunWith(RobolectricTestRunner::class)
class MonitorTransferTest {

    private var address = "AA:BB:CC:DD:EE:01"
    private var monitor = BloodPressureMonitor("BLEsmart_00000064AABBCCDDEE01", address)
    private val states = mutableListOf<Pair<Int, BaseValue>>()

    private fun connect(): OgscDevice {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(monitor.localName)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val link = shadowOf(gatt)
            val service = monitor.bloodPressureService()
            link.addDiscoverableService(service)
            link.allowCharacteristicNotification(service.getCharacteristic(BloodPressureMonitor.MEASUREMENT))
            link.addDiscoverableService(monitor.deviceInformationService())
            link.setGattCallback(monitor.answer(link.gattCallback))
            Handler(Looper.getMainLooper()).post { gatt.connect() }
        }
        val controller = DeviceCreator.create(2, OhqBleManager.getInstance(RuntimeEnvironment.getApplication()).getDevice(address))
        controller.sendCommand(0, CommonUtils.md5("user@example.com"), 0, { _, state, _, result ->
            synchronized(states) { states.add(state to result) }
        }, null)
        return controller
    }

    private fun connected() = synchronized(states) { states.any { it.first == 3 } }

    @Test
    fun aReadingGivenToTheMonitorIsStoredWithItsValues() {
        monitor.takeReading(131, 86, 72, GregorianCalendar(2026, 2, 14, 7, 45, 0), 1, 0)
        val controller = connect()
        CloudServerSession.awaitMain({ connected() }, 10000)
        var serial: String? = null
        controller.getProductIndex(OGSCOnGetProductIndexCallback { index, _ -> serial = index })
        CloudServerSession.awaitMain({ serial != null }, 10000)
        var settings: Bundle? = null
        controller.getDeviceSetting(OGSCOnGetDeviceSettingCallback { bundle, _ -> settings = bundle ?: Bundle() })
        CloudServerSession.awaitMain({ settings != null }, 10000)
        val batches = ArrayList<ArrayList<app.health.bundle.MeasurementData>>()
        var completed = false
        controller.getVitalData(arrayListOf(1), settings, OGSCOnGetVitalDataCallback { vitalData, _ ->
            vitalData.putString("timezone", CommonUtils.currentTimeZoneId())
            batches.add(DeviceDataStore(RuntimeEnvironment.getApplication()).parseVitalData(0, vitalData))
        }, OGSCOnGetVitalDataCompletedCallback { _, _, _, _ -> completed = true; 0 })
        CloudServerSession.awaitMain({ completed }, 30000)

        val peripheral = IxdadexPeripheral(monitor.localName, address)
        peripheral.setEquipmentData(EquipmentDataBuilder(batches, null, 0).build())
        DeviceTransferManager.handleTransferSuccess(peripheral)

        val stored = Realm.getDefaultInstance().where(BloodPressure::class.java).findAll()
        assertEquals(1, stored.size)
        assertEquals(131L, stored[0]!!.systolic)
        assertEquals(86L, stored[0]!!.diastolic)
        assertEquals(72L, stored[0]!!.pulse)
        assertEquals(GregorianCalendar(2026, 2, 14, 7, 45, 0).timeInMillis, stored[0]!!.date)
    }

    @Test
    fun aMonitorThatDropsTheLinkEndsTheConnectionWithItsError() {
        address = "AA:BB:CC:DD:EE:02"
        monitor = BloodPressureMonitor("BLEsmart_00000064AABBCCDDEE02", address)
        monitor.loseLink()
        val controller = connect()
        CloudServerSession.awaitMain({ connected() }, 10000)
        controller.getProductIndex(OGSCOnGetProductIndexCallback { _, _ -> })
        CloudServerSession.awaitMain({ synchronized(states) { states.last().first == 1 } }, 10000)

        // the link's status (8, connection timeout) is the error the disconnection reports
        val (state, result) = synchronized(states) { states.last() }
        assertEquals(1, state)
        assertEquals(8L, result.flags)
    }
}
