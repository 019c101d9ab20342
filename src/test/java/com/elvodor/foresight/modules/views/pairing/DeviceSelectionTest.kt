/*
 * Drives the device selection screen under Robolectric once CloudServerSession.online() has run.
 * It taps the first row of the device list, then the first Button beside the list, and checks the
 * result. The next started activity must be the non-telehealth instructions screen, carrying the
 * chosen device under EXTRA_DEVICE.
 */
package com.elvodor.foresight.modules.views.pairing

import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceSelectionTest {

    @Test
    fun choosingTheMonitorAndNextOpensItsPairingInstructions() {
        CloudServerSession.online()
        val activity = Robolectric.buildActivity(DeviceSelectionActivity::class.java).setup().get()
        // Runs the work posted to the main looper so the list has laid out its rows before
        // getChildAt(0) reads the first one.
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The next button is taken as the first Button among the list's siblings in the same
        // parent, so the test depends on that layout order, not on an id.
        val next = (list.parent as android.view.ViewGroup).let { parent ->
            (0 until parent.childCount).map { parent.getChildAt(it) }.first { it is Button }
        }
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity returns the intent passed to startActivity without launching that
        // activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NonTelehealthInstructionActivity::class.java.name, started.component?.className)
        assertEquals("BP Monitor 7", started.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE")?.name)
    }
}
