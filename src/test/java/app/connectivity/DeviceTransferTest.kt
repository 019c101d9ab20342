/*
 * Robolectric tests that run device transfers from stored paired devices through to Realm rows,
 * server uploads and dashboard tile text. Tests sign in on CloudServerSession where needed, store
 * the device with RealmManager, and most make devices advertise through LibraryTry, then idle or
 * await the main looper until the expected end state appears. Every test that installs the test
 * key removes it and stops the server in a finally block, and activities added to screens are torn
 * down after each test. The private helpers build the shared monitor setup, the pairing for user
 * 1, the auto sync start and offset calendars.
 */
package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ixdadex.session.LibraryTry
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.pairing.oxygen.OxygenRecordingInstructionActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesAdapter
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.ble.MemoryMapMonitor
import stubs.ble.PulseOximeter
import stubs.ble.WeightScale
import java.time.Duration
import java.util.GregorianCalendar

/**
 * Runs on the JVM under Robolectric, whose shadows let the tests switch Bluetooth, grant
 * permissions and drive the main looper.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceTransferTest {

    /** Screens a test opens; they go after it, so their receivers start no later test's transfer twice. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = screens.asReversed().forEach { it.pause().stop().destroy() }

    @Test
    fun aPairedMonitorThatNeverAdvertisesEndsTheTransferWithDeviceNotFound() {
        val monitor = ConnectedDevice().apply {
            localName = "BLEsmart_00000064AABBCCDDEEFF"
            uuid = "AA:BB:CC:DD:EE:FF"
            isActive = true
            app = "OCM"
        }
        // The monitor is stored as an active paired device, but nothing in this test makes it
        // advertise.
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }
        // Stays null if the callback never fires, and the first assertion then fails against 6030.
        var failure: CommandResult? = null
        DeviceTransferManager.setTransferCallback(object : DeviceTransferManager.TransferCallback {
            override fun onTransferFailure(result: CommandResult?) {
                failure = result
            }
        })

        DeviceTransferManager.startDashboardTransfer(enabled = true, connectedDevice = monitor, fromDash = true)
        // Advances the paused main looper 31 simulated seconds, running every task due in that
        // span, so a time limit inside it elapses without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))

        assertEquals(6030, failure?.resultCode)
        // The failed list pairs each device's local name with the code as a string, here the same
        // 6030.
        assertEquals(listOf(monitor.localName to "6030"), DeviceTransferManager.getFailedTransferDevices())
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
        // Bluetooth is on before HomeActivity and the service are created.
        shadowOf(adapter).setEnabled(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val autoSync = Robolectric.buildService(AutoSyncForegroundService::class.java,
            Intent().setAction("ACTION_START_AUTO_SYNC_SERVICE")).create().startCommand(0, 1)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Continues only once the service's scan has registered a callback, with 10000 as the
        // limit.
        CloudServerSession.awaitMain({ scanner.scanCallbacks.isNotEmpty() }, 10000)

        // the monitor advertises; the transfer reaches the device library
        val device = adapter.getRemoteDevice(monitor.uuid)
        shadowOf(device).setName(monitor.localName)
        // Copying with toList lets a callback stop its scan while handling the result without
        // changing the collection being walked; the result has no scan record, RSSI -50 and
        // timestamp 0.
        scanner.scanCallbacks.toList().forEach { it.onScanResult(1, ScanResult(device, null, -50, 0L)) }
        // A non-null failed list marks the transfer's end here.
        CloudServerSession.awaitMain({ DeviceTransferManager.getFailedTransferDevices() != null }, 20000)
        // Cleanup comes before the assertion because this test has no finally, so a failing check
        // still leaves no service, screen or server running.
        autoSync.destroy()
        home.pause().stop().destroy()
        server.stop()

        // no partner key is given, so the library refuses: "Partner Authentication Failure"
        assertEquals(listOf(monitor.localName to "6000"), DeviceTransferManager.getFailedTransferDevices())
    }

    @Test
    fun behindTheTestsKeyTheOxygenTilesTransferBringsTheOximetersLastReadingIntoTheTile() {
        val server = CloudServerSession()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Scan, connect and location permissions and an enabled location service are set
            // before any screen starts.
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            server.signIn("tile@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val oximeter = PulseOximeter("BLEsmart_00020190AABBCCDDEE05", "AA:BB:CC:DD:EE:05")
            // Zeroing milliseconds gives the readings whole-second times.
            val now = GregorianCalendar().apply { set(java.util.Calendar.MILLISECOND, 0) }
            // Two readings are taken, the older ten minutes before now.
            oximeter.takeReading(95, 70, minutes(now, -10))
            oximeter.takeReading(97, 64, now)
            val remote = LibraryTry.inRange(oximeter, oximeter.pulseOximeterService())
            RealmManager.getDefaultRealm().executeTransaction {
                it.insertOrUpdate(ConnectedDevice().apply { localName = oximeter.localName; uuid = oximeter.address; isActive = true; this.app = "OCM" })
            }
            CloudServerSession.refreshMenus()

            // The oxygen tile's "record" starts the transfer screen; the oximeter is found by the
            // app's scan, then by the library's.
            val homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup().also { screens.add(it) }
            val home = homeScreen.get()
            CloudServerSession.idle()
            // single fails unless exactly one DashboardFragment is attached, so the tile goes to
            // the only dashboard.
            home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
                .onTileSelected(CloudServerSession.mainTile(110))
            CloudServerSession.idle()
            // Bluetooth is still off: the tile asks to switch it on and starts nothing.
            home.findViewById<View>(R.id.actv_record_oxygen).performClick()
            CloudServerSession.idle()
            assertEquals(null, shadowOf(app).peekNextStartedActivity())
            assertEquals(true, home.supportFragmentManager.findFragmentByTag("DIALOG_INSTRUCTION") != null)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            home.findViewById<View>(R.id.actv_record_oxygen).performClick()
            // The second click, with Bluetooth on, starts an activity; its intent is taken and the
            // screen is built from it by hand.
            val transferIntent = CloudServerSession.nextStarted()
            // Home is paused as it would be beneath the new screen.
            homeScreen.pause()
            val transfer = Robolectric.buildActivity(OxygenRecordingInstructionActivity::class.java, transferIntent).setup().get()
            LibraryTry.advertise(remote)
            LibraryTry.advertise(remote)
            // The transfer screen finishing marks the end of the transfer.
            CloudServerSession.awaitMain({ transfer.isFinishing }, 30000)
            // The finished screen's result code and data are delivered to home by hand, as
            // onActivityResult would receive them.
            shadowOf(home).receiveResult(transferIntent, shadowOf(transfer).resultCode, shadowOf(transfer).resultIntent)
            homeScreen.resume()
            CloudServerSession.idle()

            // the oximeter keeps no records: its last reading is the one it sends
            assertEquals(listOf(97L to 64L), io.realm.Realm.getDefaultInstance().where(com.elvodor.foresight.global.database.entities.vitals.Oxygen::class.java).findAll().sortedBy { it.date }.map { it.oxygenLevel to it.pulse })
            // Waits for the server to log a request to sync/oximeter before reading the tile.
            CloudServerSession.awaitMain({ server.requested("sync/oximeter") }, 20000)
            val spo2 = home.findViewById<View>(R.id.oxygen_value_view_spo2)
            // 97 is the stored SpO2 value.
            assertEquals("97", spo2.findViewById<TextView>(R.id.tv_oxygen_value).text.toString())
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyAutoSyncBringsTheMonitorsTwoReadingsIntoTheBloodPressureTileAndToTheServer() {
        val server = CloudServerSession()
        try {
            // The monitor holds 134/86/71 from 20 minutes ago and 126/81/68 from 5 minutes ago.
            val (monitor, remote) = signedInWithMonitor(server, "bp-tile@example.com", "AA:BB:CC:DD:EE:09", intArrayOf(134, 86, 71), intArrayOf(126, 81, 68))
            val homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup()
            // the monitor advertises: the app's scan finds it, then the library's
            val autoSync = autoSync(remote)
            // A lambda, so each call queries Realm anew, oldest reading first.
            val readings = { io.realm.Realm.getDefaultInstance().where(BloodPressure::class.java).findAll().sortedBy { it.date } }
            CloudServerSession.awaitMain({ readings().size == 2 }, 30000)
            autoSync.destroy()
            // Pause and resume run the screen's resume path again after the readings are stored.
            homeScreen.pause().resume()
            // the transfer's end sends both readings to the server, as the monitor's user 1
            val uploaded = { server.account("bp-tile@example.com")?.getAsJsonObject("_data")?.getAsJsonObject("bp")
                ?.entrySet()?.map { it.value.asJsonObject }?.sortedBy { it["measurementDate"].asLong }.orEmpty() }
            CloudServerSession.awaitMain({ uploaded().size == 2 }, 20000)
            // The US dashboard opens on its daily overview; the user taps the blood pressure tile.
            homeScreen.get().supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
                .onTileSelected(CloudServerSession.mainTile(101))
            CloudServerSession.idle()

            assertEquals(listOf(Triple(134L, 86L, 71L), Triple(126L, 81L, 68L)), readings().map { Triple(it.systolic, it.diastolic, it.pulse) })
            // Each upload carries user number 1, the one paired in pairedForUser1.
            assertEquals(listOf(listOf(134L, 86L, 71L, 1L), listOf(126L, 81L, 68L, 1L)), uploaded().map { bp ->
                listOf("systolic", "diastolic", "pulse", "userNumberInDevice").map { bp[it].asLong } })
            // Stored dates and uploaded measurementDate values must be equal, pairwise in date
            // order.
            assertEquals(readings().map { it.date }, uploaded().map { it["measurementDate"].asLong })
            val systolic = homeScreen.get().findViewById<View>(R.id.bp_value_view_systolic)
            // 126 is the newer reading's systolic, taken 5 minutes ago, against 134 taken 20
            // minutes ago.
            assertEquals("126", systolic.findViewById<TextView>(app.resource.ids.ViewIds.tv_bp_value).text.toString())
            // the library wrote the monitor's index back: nothing is left unsent
            assertEquals(0, monitor.unsentReadings())
            // This screen is not in screens, so it is torn down here.
            homeScreen.pause().stop().destroy()
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyAutoSyncBringsTheScalesTwoWeighingsIntoTheWeightTileAndToTheServer() {
        val server = CloudServerSession()
        try {
            CloudServerSession.online()
            server.signIn("ws-tile@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val scale = WeightScale("BLEsmart_00010212AABBCCDDEE16", "AA:BB:CC:DD:EE:16")
            val now = GregorianCalendar().apply { set(java.util.Calendar.MILLISECOND, 0) }
            // 72.4 is taken 20 minutes ago and 71.8 5 minutes ago.
            scale.takeWeight(72.4, minutes(now, -20))
            scale.takeWeight(71.8, minutes(now, -5))
            val remote = LibraryTry.inRange(scale, scale.service())
            pairedForUser1(scale)
            CloudServerSession.refreshMenus()
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            val homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup()
            CloudServerSession.idle()
            // Here the tile is selected before auto sync starts.
            homeScreen.get().supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
                .onTileSelected(CloudServerSession.mainTile(106))
            // the scale advertises: the app's scan finds it, then the library's
            val autoSync = autoSync(remote)
            val weights = { io.realm.Realm.getDefaultInstance().where(Weight::class.java).findAll().sortedBy { it.startDate } }
            CloudServerSession.awaitMain({ weights().size == 2 }, 30000)
            autoSync.destroy()
            homeScreen.pause().resume()
            // the transfer's end sends both weighings to the server, as the scale's user 1
            val uploaded = { server.account("ws-tile@example.com")?.getAsJsonObject("_data")?.getAsJsonObject("weight")
                ?.entrySet()?.map { it.value.asJsonObject }?.sortedBy { it["measurementDate"].asLong }.orEmpty() }
            CloudServerSession.awaitMain({ uploaded().size == 2 }, 20000)
            CloudServerSession.idle()

            assertEquals(listOf(72.4f to 1, 71.8f to 1), weights().map { it.measurement to it.userNumberInDevice })
            // minutes works on a clone, so now is unchanged: 20 minutes is 1,200,000 ms and 5
            // minutes 300,000 ms before it.
            assertEquals(listOf(now.timeInMillis - 1_200_000L, now.timeInMillis - 300_000L), weights().map { it.startDate })
            // The server holds weight and user number as strings, so they compare as the texts
            // 72.4 and 1.
            assertEquals(listOf(listOf("72.4", "1"), listOf("71.8", "1")), uploaded().map { w ->
                listOf("weight", "userNumberInDevice").map { w[it].asString } })
            assertEquals(weights().map { it.startDate }, uploaded().map { it["measurementDate"].asLong })
            // the weight tile shows the newer weighing, in the user's pounds
            assertEquals("158.3 lbs", homeScreen.get().findViewById<TextView>(R.id.tv_manual_weight).text.toString())
            assertEquals(0, scale.unsentReadings())
            homeScreen.pause().stop().destroy()
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyAutoSyncBringsTheBodyCompositionScalesTwoReadingsIntoTheBodyCompositionTile() {
        val server = CloudServerSession()
        try {
            CloudServerSession.online()
            server.signIn("bcs-tile@example.com", "Secret-123", "US",
                """{"height":"165","heightPrefUnit":"cm","dateOfBirth":"19850312","gender":"female"}""")
            LibraryTry.initializeWithTestKey()
            val scale = WeightScale("BLEsmart_0001012CAABBCCDDEE23", "AA:BB:CC:DD:EE:23", true)
            val now = GregorianCalendar().apply { set(java.util.Calendar.MILLISECOND, 0) }
            // The assertions read these back as measurement, body fat, BMI, skeletal muscle,
            // visceral fat level and resting metabolism.
            scale.takeComposition(1, 73.0, 25.4, 23.3, 32.0, 8, 1510, minutes(now, -20))
            scale.takeComposition(1, 72.4, 24.8, 23.1, 32.5, 7, 1498, minutes(now, -5))
            val remote = LibraryTry.inRange(scale, scale.service())
            pairedForUser1(scale)
            CloudServerSession.refreshMenus()
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            val homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup()
            // the scale advertises: the app's scan finds it, then the library's
            val autoSync = autoSync(remote)
            // Body composition readings are stored as Weight rows, ordered here by startDate.
            val readings = { io.realm.Realm.getDefaultInstance().where(Weight::class.java).findAll().sortedBy { it.startDate } }
            CloudServerSession.awaitMain({ readings().size == 2 }, 30000)
            autoSync.destroy()
            homeScreen.pause().resume()
            CloudServerSession.idle()

            assertEquals(listOf(listOf(73.0f, 25.4f, 23.3f, 32.0f), listOf(72.4f, 24.8f, 23.1f, 32.5f)),
                readings().map { listOf(it.measurement, it.bodyFatPercentage, it.bmi, it.skeletalMusclePercentage) })
            // Visceral fat level and resting metabolism come back as doubles, 8 and 1510 as 8.0
            // and 1510.0.
            assertEquals(listOf(8.0 to 1510.0, 7.0 to 1498.0), readings().map { it.visceralFatLevel to it.restingMetabolism })
            // the body composition tile shows the last reading
            val home = homeScreen.get()
            home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
                .onTileSelected(CloudServerSession.mainTile(107))
            CloudServerSession.idle()
            // The tile shows the newer reading, 24.8% and 32.5% with level 7, not 25.4%, 32.0% and
            // 8.
            assertEquals(listOf("24.8%", "32.5%", "7"), listOf(R.id.tv_body_fat_value, R.id.tv_skeletal_muscle_value,
                R.id.tv_visceral_fat_level_value).map { home.findViewById<TextView>(it).text.toString() })
            homeScreen.pause().stop().destroy()
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeySyncAllDataOnConnectedDevicesTransfersThatMonitorsReadingsAndTheScreenHearsItsEnd() {
        val server = CloudServerSession()
        try {
            val (monitor, remote) = signedInWithMonitor(server, "sync-all@example.com", "AA:BB:CC:DD:EE:35", intArrayOf(131, 84, 70), intArrayOf(122, 79, 66))
            // Home, then Profile's Connected devices over it; the monitor's "Sync all data", Accept.
            screens.add(Robolectric.buildActivity(HomeActivity::class.java).setup())
            val connected = Robolectric.buildActivity(ConnectedDevicesActivity::class.java).setup().also { screens.add(it) }.get()
            val list = connected.findViewById<RecyclerView>(R.id.rv_device_list)
            val adapter = list.adapter as ConnectedDevicesAdapter
            // Taps the first row's sync all data, accepts in the dialog and checks that position 0
            // is now syncing; the later waits take -1 as the end.
            val syncAllData = {
                list.getChildAt(0).findViewById<View>(app.resource.ids.ViewIds.ll_sync_all_data).performClick()
                CloudServerSession.tapDialogButton(connected, app.resource.ids.ViewIds.btn_right)
                assertEquals(0, adapter.syncPosition)
            }

            // The monitor does not advertise: after the scan's 30 s the screen hears the end.
            syncAllData()
            // Idling 31 simulated seconds, one past the scan's limit, lets the scan end
            // unanswered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            CloudServerSession.awaitMain({ adapter.syncPosition == -1 }, 5000)
            // Again, the monitor advertises: its readings are stored and uploaded.
            syncAllData()
            LibraryTry.advertise(remote)
            LibraryTry.advertise(remote)
            val readings = { io.realm.Realm.getDefaultInstance().where(BloodPressure::class.java).findAll().sortedBy { it.date } }
            // Both must hold together: two stored readings and the sync position back at -1.
            CloudServerSession.awaitMain({ readings().size == 2 && adapter.syncPosition == -1 }, 30000)
            // Counts the bp entries, 0 while any level is missing.
            val uploaded = { server.account("sync-all@example.com")?.getAsJsonObject("_data")?.getAsJsonObject("bp")?.size() ?: 0 }
            CloudServerSession.awaitMain({ uploaded() == 2 }, 20000)

            assertEquals(listOf(131L to 84L, 122L to 79L), readings().map { it.systolic to it.diastolic })
            assertEquals(0, monitor.unsentReadings())
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    /**
     * Signed in behind the test's key, with a monitor at [address] that holds two readings (systolic, diastolic,
     * pulse; 20 and 5 minutes ago), in range and paired for its user 1: the monitor and its remote device.
     */
    private fun signedInWithMonitor(server: CloudServerSession, email: String, address: String, first: IntArray, second: IntArray):
        Pair<MemoryMapMonitor, android.bluetooth.BluetoothDevice> {
        CloudServerSession.online()
        server.signIn(email, "Secret-123")
        LibraryTry.initializeWithTestKey()
        // The local name is the prefix followed by the address without colons, so
        // AA:BB:CC:DD:EE:09 gives BLEsmart_00000064AABBCCDDEE09.
        val monitor = MemoryMapMonitor("BLEsmart_00000064" + address.replace(":", ""), address)
        val now = GregorianCalendar().apply { set(java.util.Calendar.MILLISECOND, 0) }
        monitor.takeReading(first[0], first[1], first[2], minutes(now, -20))
        monitor.takeReading(second[0], second[1], second[2], minutes(now, -5))
        val remote = LibraryTry.inRange(monitor, monitor.service())
        pairedForUser1(monitor)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        return monitor to remote
    }

    /** The stand-in stored as the user's paired device, for its user 1. */
    private fun pairedForUser1(device: stubs.ble.StandInDevice) = RealmManager.getDefaultRealm().executeTransaction {
        it.insertOrUpdate(ConnectedDevice().apply {
            // The name is stored lower-cased, so BLEsmart_00010212AABBCCDDEE16 becomes
            // blesmart_00010212aabbccddee16, and 1 is the only user number.
            localName = device.localName.lowercase(); uuid = device.address; isActive = true; app = "OCM"; userNumberList = io.realm.RealmList(1)
        })
    }

    /** Auto sync starts and the device advertises: the app's scan finds it, then the library's. */
    private fun autoSync(remote: android.bluetooth.BluetoothDevice) = Robolectric.buildService(AutoSyncForegroundService::class.java,
        Intent().setAction("ACTION_START_AUTO_SYNC_SERVICE")).create().startCommand(0, 1).also {
        LibraryTry.advertise(remote)
        LibraryTry.advertise(remote)
    }

    /**
     * Adds minutes to a copy, so the caller's calendar stays as it is; -20 gives a time 1,200,000
     * ms earlier.
     */
    private fun minutes(now: GregorianCalendar, minutes: Int) = (now.clone() as GregorianCalendar).apply { add(java.util.Calendar.MINUTE, minutes) }
}
