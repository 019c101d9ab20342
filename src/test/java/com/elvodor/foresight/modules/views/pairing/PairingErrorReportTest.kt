/*
 * Checks end to end that a failed pairing's report reaches the fake server from
 * CloudServerSession.Started. After sign-in, openPairing reaches a monitor's pairing screen from
 * its instructions. The test then taps the first dialog's right button, waits for the error screen
 * and taps its share button. It waits for the success dialog, then reads the account's log entry
 * and fetches the stored file by its key. openPairing is also reused by PairingMessagesTest.
 */
package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.view.View
import app.connectivity.DeviceTransferManager
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PairingErrorReportTest : CloudServerSession.Started() {

    @Test
    fun sharingTheReportFromThePairingErrorScreenSendsTheLogZipToTheServer() {
        server.signIn("ivy@example.com", "Passw0rd!")
        val pairing = openPairing()
        // awaitMain takes a condition and a timeout of 20000; this waits until any
        // CustomDialogFragment is attached to the pairing screen.
        CloudServerSession.awaitMain({ pairing.supportFragmentManager.fragments.any { it is CustomDialogFragment } }, 20000)
        CloudServerSession.tapDialogButton(pairing, ViewIds.btn_right)

        // The monitor was not found twice: the error screen offers to share the report.
        CloudServerSession.awaitMain({ pairing.findViewById<View>(ViewIds.btn_share_report) != null }, 20000)
        pairing.findViewById<View>(ViewIds.btn_share_report).performClick()
        val shared = pairing.getString(R.string.pairing_report_shared_success_message)
        // Matching on the title tells the success dialog apart from the earlier dialog, which may
        // still be among the fragments.
        CloudServerSession.awaitMain({ pairing.supportFragmentManager.fragments.any { (it as? CustomDialogFragment)?.title == shared } }, 20000)
        // single() fails the test if the share produced no log entry or more than one.
        val log = server.account("ivy@example.com")["_logs"].asJsonArray.single().asJsonObject
        assertEquals("oc-pairing-logs", log["type"].asString)
        val zip = server.open("http://server/files/" + log["key"].asString)
        // A ZIP archive begins with the bytes PK and stores entry names uncompressed, so contains
        // finds _log_file.txt without unzipping.
        assertTrue(zip.startsWith("PK") && zip.contains("_log_file.txt"))
    }

    companion object {
        /** A blood pressure monitor's pairing screen, begun from its instructions on a phone with Bluetooth, location and their permissions on. */
        fun openPairing(): DevicePairingActivity {
            val app = RuntimeEnvironment.getApplication()
            // Granting the scan and connect permissions and enabling location and the adapter lets
            // pairing go ahead without any permission or settings prompt.
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // A pairing screen an earlier test left open (never destroyed) still holds the library's listener slot.
            DeviceTransferManager.pairListener = null
            // The monitor is the first device whose category is 0; first throws if there is none.
            val monitor = DeviceListManager.devices.first { it.category == 0 }
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java,
                Intent(app, NonTelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", monitor)).setup().get()
            instructions.findViewById<View>(R.id.bt_begin_testing).performClick()
            // Building the pairing activity from the captured intent gives it the same extras the
            // instructions screen set, including the device.
            return Robolectric.buildActivity(DevicePairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup().get()
        }
    }
}
