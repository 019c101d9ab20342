package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.connectivity.DeviceTransferManager
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 40: the pairing's dialog and its error screen read as sentences, none as a string's key name. */
@RunWith(RobolectricTestRunner::class)
class PairingMessagesTest {

    /** The shown texts under [view] that are only the name of a string resource. */
    private fun keyNames(view: View): List<String> {
        val names = R.string::class.java.fields.map { it.name.replace('_', ' ').lowercase() }.toSet()
        fun texts(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(view).filter { ' ' in it.trim() && it.trim().lowercase() in names }
    }

    private fun dialog(screen: DevicePairingActivity): CustomDialogFragment {
        CloudServerSession.awaitMain({ screen.supportFragmentManager.fragments.any { it is CustomDialogFragment } }, 20000)
        return screen.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().last()
    }

    @Test
    fun theDeviceNotFoundDialogAndTheErrorScreenReadAsSentences() {
        val session = CloudServerSession()
        try {
            session.signIn("pia@example.com", "Passw0rd!")
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            DeviceTransferManager.pairListener = null
            val monitor = DeviceListManager.devices.first { it.category == 0 }
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java,
                Intent(app, NonTelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", monitor)).setup().get()
            instructions.findViewById<View>(R.id.bt_begin_testing).performClick()
            val screen = Robolectric.buildActivity(DevicePairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup().get()
            val notFound = dialog(screen)
            assertEquals(emptyList<String>(), keyNames(notFound.requireView()))
            CloudServerSession.tapDialogButton(screen, ViewIds.btn_right)
            CloudServerSession.awaitMain({ screen.findViewById<View>(ViewIds.btn_share_report) != null }, 20000)
            assertEquals(emptyList<String>(), keyNames(screen.window.decorView))
        } finally {
            session.stop()
        }
    }
}
