package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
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
class DevicePairingTest {

    @Test
    fun aMonitorThatIsNeverFoundEndsOnThePairingErrorScreen() {
        CloudServerSession.online()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val monitor = DeviceListManager.devices.first { it.category == 0 }
        val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java,
            Intent(app, NonTelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", monitor)).setup().get()

        instructions.findViewById<View>(R.id.bt_begin_testing).performClick()
        val pairing = Robolectric.buildActivity(DevicePairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The device library refuses the scan (its partner check stays in force), so the monitor
        // is not found; searching again fails once more and ends on the error screen.
        val notFound = pairing.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
        assertEquals(pairing.getString(R.string.pairing_device_not_found), notFound.title)
        notFound.requireView().findViewById<View>(ViewIds.btn_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) is DevicePairingErrorFragment)
    }
}
