package com.elvodor.foresight.modules.views.pairing.telehealth.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.pairing.telehealth.TelehealthPairingStatusFragment
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TeleHealthPairingTest {

    @Test
    fun aKitMonitorThatNeverAnswersEndsOnTheUnsuccessfulPairingStatus() {
        CloudServerSession.online()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        DeviceListManager.refresh()
        val instructions = Robolectric.buildActivity(TelehealthInstructionActivity::class.java,
            Intent(app, TelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", DeviceListManager.telehealthDevices.first())).setup().get()

        // Three Next taps through the steps, then Begin pairing.
        repeat(4) { instructions.findViewById<View>(R.id.bt_begin_pairing).performClick() }
        val pairing = Robolectric.buildActivity(TeleHealthPairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        val status = pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) as TelehealthPairingStatusFragment
        assertFalse(status.requireArguments().getBoolean("PAIRING_STATUS"))
    }
}
