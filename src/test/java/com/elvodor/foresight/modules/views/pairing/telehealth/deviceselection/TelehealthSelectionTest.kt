/*
 * Checks that choosing the first telehealth device and pressing Next opens that device's
 * instruction screen and hands it the chosen device as a parcelable extra. The device lists are
 * refreshed before the screen starts so it shows this run's devices, and the main looper is
 * drained so the list rows exist before the first row is tapped.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelehealthSelectionTest {

    @Test
    fun theChosenKitDeviceGoesToItsInstructions() {
        CloudServerSession.online()
        // The device lists are read once per process; read them again for this run's region (US).
        DeviceListManager.refresh()
        val activity = Robolectric.buildActivity(TelehealthSelectionActivity::class.java).setup().get()
        // Without draining the looper the list may still be empty, and getChildAt(0) would return
        // null.
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping row 0 marks it chosen; Next only then has a device to pass on.
        activity.findViewById<RecyclerView>(R.id.rv_devices).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.btn_next).performClick()

        // Read from the activity's shadow, not from CloudServerSession, because no session object
        // is used here.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TelehealthInstructionActivity::class.java.name, next.component?.className)
        // The extra must arrive as a parcelable TeleHealthDevice under EXTRA_DEVICE.
        assertEquals("Telehealth BP Monitor", next.getParcelableExtra<TeleHealthDevice>("EXTRA_DEVICE")?.name)
    }
}
