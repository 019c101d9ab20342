package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.view.View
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
class PairingErrorReportTest {

    @Test
    fun sharingTheReportFromThePairingErrorScreenSendsTheLogZipToTheServer() {
        val session = CloudServerSession()
        try {
            session.signIn("ivy@example.com", "Passw0rd!")
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            val monitor = DeviceListManager.devices.first { it.category == 0 }
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java,
                Intent(app, NonTelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", monitor)).setup().get()
            instructions.findViewById<View>(R.id.bt_begin_testing).performClick()
            val pairing = Robolectric.buildActivity(DevicePairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup().get()
            CloudServerSession.tapDialogButton(pairing, ViewIds.btn_right)

            // The monitor was not found twice: the error screen offers to share the report.
            pairing.findViewById<View>(ViewIds.btn_share_report).performClick()
            CloudServerSession.awaitMain({ pairing.supportFragmentManager.fragments.any { it is CustomDialogFragment } }, 20000)
            val shared = pairing.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
            assertEquals(pairing.getString(R.string.pairing_report_shared_success_message), shared.title)
            val log = session.account("ivy@example.com")["_logs"].asJsonArray.single().asJsonObject
            assertEquals("oc-pairing-logs", log["type"].asString)
            assertTrue(session.open("http://server/files/" + log["key"].asString).startsWith("PK"))
        } finally {
            session.stop()
        }
    }
}
