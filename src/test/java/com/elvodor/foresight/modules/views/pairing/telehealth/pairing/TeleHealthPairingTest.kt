/*
 * Covers the telehealth monitor's pairing screen for a device that never answers and for one that
 * pairs. Both runs first grant the Bluetooth permissions and switch on location and the adapter,
 * so pairing is not stopped by a missing prerequisite. The instruction screen's single button
 * serves as three Next taps and a fourth Begin pairing, after which the pairing activity is built
 * from the intent it started. The outcome is read from PAIRING_STATUS in the arguments of the
 * status fragment that fills the pairing container; in the successful run the reading must also be
 * stored locally and uploaded to the account.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ixdadex.session.LibraryTry
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.pairing.telehealth.TelehealthPairingStatusFragment
import com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection.TelehealthSelectionActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ble.BloodPressureMonitor
import java.time.Duration
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class TeleHealthPairingTest {

    @Test
    fun aKitMonitorThatNeverAnswersEndsOnTheUnsuccessfulPairingStatus() {
        CloudServerSession.online()
        val app = RuntimeEnvironment.getApplication()
        // Both Bluetooth permissions are granted up front so no permission request interrupts the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Reloads the device lists so telehealthDevices.first() is taken from this run's list.
        DeviceListManager.refresh()
        // The instruction screen is opened directly with the first telehealth device as its extra,
        // without the selection screen.
        val instructions = Robolectric.buildActivity(TelehealthInstructionActivity::class.java,
            Intent(app, TelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", DeviceListManager.telehealthDevices.first())).setup().get()

        // Three Next taps through the steps, then Begin pairing; each step shows its words and its image.
        repeat(4) {
            // Only the messages shown at each step are checked, and at least one must be shown.
            val shown = listOf(R.id.tv_introduction_message, R.id.tv_pairing_tip_message, R.id.tv_top_pairing_message)
                .map { instructions.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }
            // The step number in the message tells which of the four screens failed.
            assertTrue("step $it", shown.isNotEmpty() && shown.all { view -> view.text.isNotBlank() })
            assertNotNull(instructions.findViewById<ImageView>(R.id.iv_device).drawable)
            // The same button advances every step; the fourth press starts the pairing activity.
            instructions.findViewById<View>(R.id.bt_begin_pairing).performClick()
        }
        val pairing = Robolectric.buildActivity(TeleHealthPairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup().get()
        // Nothing advertises, so advancing the clock by 61 seconds lets the pairing wait run out
        // and the status fragment show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        val status = pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) as TelehealthPairingStatusFragment
        // A false PAIRING_STATUS marks the unsuccessful result.
        assertFalse(status.requireArguments().getBoolean("PAIRING_STATUS"))
    }

    @Test
    fun behindTheTestsKeyTheKitMonitorChosenInConnectedDevicesPairsWithItsReadingThatReachesTheServer() {
        // Created before the try so the finally block can always stop it.
        val server = CloudServerSession()
        try {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            // The GPS provider is enabled here as well as location as a whole.
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            server.signIn("kit@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val monitor = BloodPressureMonitor("BLEsmart_0000006EAABBCCDDEE10", "AA:BB:CC:DD:EE:10")
            // The monitor holds this reading before pairing; its 128 and 82 are what the final
            // checks expect locally and on the server.
            monitor.takeReading(128, 82, 66, GregorianCalendar(2026, 2, 14, 7, 45, 0), 1, 0)
            // inRange offers the monitor with its blood pressure and current-time services and
            // returns the Bluetooth device used to advertise it later.
            val remote = LibraryTry.inRange(monitor, monitor.bloodPressureService(), monitor.currentTimeService(GregorianCalendar(2026, 2, 14, 8, 0, 0)))

            // Connected devices -> Telehealth -> the kit's monitor, Next -> three Next taps and Begin pairing.
            val connected = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            // Opens the telehealth device list from Connected devices, reaching selection through
            // the profile rather than directly.
            connected.findViewById<View>(R.id.tv_telehealth).performClick()
            val kits = Robolectric.buildActivity(TelehealthSelectionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // Lets the list fill before its first row is tapped.
            CloudServerSession.idle()
            kits.findViewById<RecyclerView>(R.id.rv_devices).getChildAt(0).performClick()
            kits.findViewById<View>(R.id.btn_next).performClick()
            val instructions = Robolectric.buildActivity(TelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // The same four presses as in the first test, this time without checking each step.
            repeat(4) { instructions.findViewById<View>(R.id.bt_begin_pairing).performClick() }
            val pairing = Robolectric.buildActivity(TeleHealthPairingActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // Advertising starts only once the pairing screen is up, so its scan finds the
            // monitor.
            LibraryTry.advertise(remote)
            // Waits, up to its 30000 limit, until the status fragment replaces whatever the
            // container showed during pairing.
            CloudServerSession.awaitMain({
                pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) is TelehealthPairingStatusFragment
            }, 30000)

            val status = pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) as TelehealthPairingStatusFragment
            assertTrue(status.requireArguments().getBoolean("PAIRING_STATUS"))
            // Lets pending main-thread work run before the message text is read.
            CloudServerSession.idle()
            assertEquals("Your telehealth monitor is paired and its readings were sent to your care provider.",
                status.requireView().findViewById<android.widget.TextView>(R.id.tv_introduction_message).text.toString())
            // The one stored reading must be the monitor's 128 over 82.
            assertEquals(listOf(128L to 82L), BloodPressureDataManager.getAllSorted().map { it.systolic to it.diastolic })
            // the stored reading goes to the server
            val uploaded = { server.account("kit@example.com")?.getAsJsonObject("_data")?.getAsJsonObject("bp")?.entrySet()
                ?.map { it.value.asJsonObject.let { bp -> bp["systolic"].asLong to bp["diastolic"].asLong } }.orEmpty() }
            // The lambda yields an empty list until the account holds bp entries, so the wait ends
            // only once an upload has arrived.
            CloudServerSession.awaitMain({ uploaded().isNotEmpty() }, 20000)
            // Exactly one entry must reach the server, matching the stored reading.
            assertEquals(listOf(128L to 82L), uploaded())
        } finally {
            // Only the key is reset here; the server is stopped after it.
            LibraryTry.removeTestKey()
            server.stop()
        }
    }
}
