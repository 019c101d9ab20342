package app.ixdadex.session

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.connectivity.DeviceTransferManager
import app.health.bundle.MeasurementData
import app.ixdadex.connectivity.library.data.DeviceDataStore
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.omronconnect.CloudServerSession
import io.realm.Realm
import io.realm.RealmModel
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ble.BloodPressureMonitor
import stubs.ble.MemoryMapMonitor
import stubs.ble.PulseOximeter
import stubs.ble.StandInDevice
import java.util.GregorianCalendar

/**
 * The exchange below DeviceSession's partner-key check: the library's profile devices (kind 2
 * blood pressure, kind 5 pulse oximeter) against the stand-in devices, then the records as
 * DeviceSession builds them for a transfer and the app stores them.
 */
@RunWith(RobolectricTestRunner::class)
class MonitorTransferTest {

    private val states = mutableListOf<Pair<Int, BaseValue>>()
    private val time = GregorianCalendar(2026, 2, 14, 7, 45, 0)

    @Before
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    /** The device's services on the shadow link, the library's device of that kind connected to it. */
    private fun connect(device: StandInDevice, kind: Int, service: BluetoothGattService, measurement: java.util.UUID): OgscDevice {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val remote = adapter.getRemoteDevice(device.address)
        shadowOf(remote).setName(device.localName)
        shadowOf(remote).setGattConnectionInterceptor { gatt ->
            val link = shadowOf(gatt)
            link.addDiscoverableService(service)
            link.addDiscoverableService(device.deviceInformationService())
            link.allowCharacteristicNotification(service.getCharacteristic(measurement))
            link.setGattCallback(device.answer(link.gattCallback))
            Handler(Looper.getMainLooper()).post { gatt.connect() }
        }
        return begin(DeviceCreator.create(kind, OhqBleManager.getInstance(RuntimeEnvironment.getApplication()).getDevice(device.address)))
    }

    /** The controller's session, begun with the user's key. */
    private fun begin(controller: OgscDevice): OgscDevice {
        controller.sendCommand(0, CommonUtils.md5("user@example.com"), 0, { _, state, _, result ->
            synchronized(states) { states.add(state to result) }
        }, null)
        CloudServerSession.awaitMain({ synchronized(states) { states.any { it.first == 3 } } }, 10000)
        return controller
    }

    /** DeviceSession's first steps of a transfer: product index, settings, then the vital data's records in batches. */
    private fun vitalData(controller: OgscDevice): ArrayList<ArrayList<MeasurementData>> {
        var serial: String? = null
        controller.getProductIndex(OGSCOnGetProductIndexCallback { index, _ -> serial = index })
        CloudServerSession.awaitMain({ serial != null }, 10000)
        var settings: Bundle? = null
        controller.getDeviceSetting(OGSCOnGetDeviceSettingCallback { bundle, _ -> settings = bundle ?: Bundle() })
        CloudServerSession.awaitMain({ settings != null }, 10000)
        val batches = ArrayList<ArrayList<MeasurementData>>()
        var completed = false
        controller.getVitalData(arrayListOf(1), settings, OGSCOnGetVitalDataCallback { vitalData, _ ->
            vitalData.putString("timezone", CommonUtils.currentTimeZoneId())
            batches.add(DeviceDataStore(RuntimeEnvironment.getApplication()).parseVitalData(0, vitalData))
        }, OGSCOnGetVitalDataCompletedCallback { _, _, _, _ -> completed = true; 0 })
        CloudServerSession.awaitMain({ completed }, 30000)
        return batches
    }

    /** DeviceSession's steps of a transfer: the vital data, equipment data, save. */
    private fun transfer(controller: OgscDevice, device: StandInDevice) {
        val batches = vitalData(controller)
        val peripheral = IxdadexPeripheral(device.localName, device.address)
        peripheral.setEquipmentData(EquipmentDataBuilder(batches, null, 0).build())
        DeviceTransferManager.handleTransferSuccess(peripheral)
    }

    /** The one record of the type that the app stored from a transfer of the device's readings. */
    private fun <T : RealmModel> transferredOne(device: StandInDevice, kind: Int, service: BluetoothGattService, measurement: java.util.UUID, type: Class<T>): T {
        transfer(connect(device, kind, service, measurement), device)
        val stored = Realm.getDefaultInstance().where(type).findAll()
        assertEquals(1, stored.size)
        return stored[0]!!
    }

    @Test
    fun aReadingGivenToTheMonitorIsStoredWithItsValues() {
        val monitor = BloodPressureMonitor("BLEsmart_00000064AABBCCDDEE01", "AA:BB:CC:DD:EE:01")
        monitor.takeReading(131, 86, 72, time, 1, 0)
        val stored = transferredOne(monitor, 2, monitor.bloodPressureService(), BloodPressureMonitor.MEASUREMENT, BloodPressure::class.java)
        assertEquals(listOf(131L, 86L, 72L, time.timeInMillis), stored.run { listOf(systolic, diastolic, pulse, date) })
    }

    @Test
    fun aReadingGivenToTheOximeterIsStoredWithItsValues() {
        val oximeter = PulseOximeter("BLEsmart_00020190AABBCCDDEE07", "AA:BB:CC:DD:EE:07")
        oximeter.takeReading(97, 64, time)
        val stored = transferredOne(oximeter, 5, oximeter.pulseOximeterService(), PulseOximeter.SPOT_CHECK, Oxygen::class.java)
        assertEquals(listOf(97L, 64L, time.timeInMillis), stored.run { listOf(oxygenLevel, pulse, date) })
    }

    @Test
    fun aFamilyTwoRecordReadsItsStartAndDivisionsAsItsEndInGmt() {
        // a record of index 0x0201 whose start, end and division offset are one time, from a phone away from GMT
        val date = "20260314074500"
        val detail = Bundle().apply { putInt("timeOffset", 0); putInt("timeLength", 60); putLong("detailMeasurement", 120) }
        val division = Bundle().apply { putLong("representMeasurement", 120); putSerializable("dividedDetails", arrayListOf(detail)) }
        val meta = Bundle().apply { putString("offsetStartDate", date); putInt("dividedInterval", 60); putSerializable("dividedData", arrayListOf(division)) }
        val index = Bundle().apply { putLong("measurement", 120); putInt("exponent", 0); putInt("unit", 0); putSerializable("metaData", arrayListOf(meta)) }
        val vitalData = Bundle().apply {
            putSerializable("communicationStartTime", GregorianCalendar())
            putString("serialId", "AABBCCDDEE09")
            putString("timezone", "Asia/Tokyo")
            putBundle("1", Bundle().apply { putString("startDate", date); putString("endDate", date); putInt("sequenceNo", 1); putBundle("0x0201", index) })
        }
        val (record, divided) = DeviceDataStore(RuntimeEnvironment.getApplication()).parseVitalData(0, vitalData)

        assertEquals(listOf(record.endDateUtc, record.endDateUtc), listOf(record.startDateUtc, divided.divisionStartUtc))
    }

    @Test
    fun aMonitorThatDropsTheLinkEndsTheConnectionWithItsError() {
        val monitor = BloodPressureMonitor("BLEsmart_00000064AABBCCDDEE02", "AA:BB:CC:DD:EE:02")
        monitor.loseLink()
        connect(monitor, 2, monitor.bloodPressureService(), BloodPressureMonitor.MEASUREMENT)
            .getProductIndex(OGSCOnGetProductIndexCallback { _, _ -> })
        CloudServerSession.awaitMain({ synchronized(states) { states.last().first == 1 } }, 10000)

        // the link's status (8, connection timeout) is the error the disconnection reports
        val (state, result) = synchronized(states) { states.last() }
        assertEquals(1, state)
        assertEquals(8L, result.flags)
    }

    @Test
    fun readingsGivenToTheMemoryMapMonitorAreReadThroughItsModelsMemoryMap() {
        LibraryTry.initializeWithTestKey()
        try {
            val monitor = MemoryMapMonitor("BLEsmart_00000064AABBCCDDEE08", "AA:BB:CC:DD:EE:08")
            monitor.takeReading(128, 82, 66, time)
            monitor.takeReading(121, 79, 70, GregorianCalendar(2026, 2, 14, 19, 30, 0))
            LibraryTry.inRange(monitor, monitor.service())
            val controller = DeviceCreator.create(0, OhqBleManager.getInstance(RuntimeEnvironment.getApplication()).getDevice(monitor.address))
            // the model's memory map, as DeviceSession hands it over for the monitor's equipment
            controller.setUserSetting(Bundle().apply {
                putString("wlpDefinitionFolderPath", DeviceSession.configFilePath + "/batchdl_us_001_006_00000/Device/Memory_Map/BPM7")
            })
            val records = vitalData(begin(controller)).flatten()

            // systolic (0x0001), diastolic (0x0002) and pulse (0x0003) of each reading, with its time
            assertEquals(mapOf(time.timeInMillis to listOf(1 to 128L, 2 to 82L, 3 to 66L),
                GregorianCalendar(2026, 2, 14, 19, 30, 0).timeInMillis to listOf(1 to 121L, 2 to 79L, 3 to 70L)),
                records.groupBy({ it.startDateUtc }, { it.indexId to it.measurementValue }).mapValues { it.value.sortedBy { v -> v.first } })
            // the phone ends the kept link: the access ends and the controller reports disconnected
            controller.disconnect()
            CloudServerSession.awaitMain({ synchronized(states) { states.last().first == 1 } }, 10000)
        } finally {
            LibraryTry.removeTestKey()
        }
    }
}
