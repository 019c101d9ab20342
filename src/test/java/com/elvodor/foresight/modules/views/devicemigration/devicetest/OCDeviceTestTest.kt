package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.content.Intent
import android.os.Looper
import android.view.View
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The device test of a migrated user's monitor, opened from its instruction screen. */
@RunWith(RobolectricTestRunner::class)
class OCDeviceTestTest {

    @Test
    fun aMonitorThatDoesNotAnswerEndsOnTheFailureScreenAndTestAgainReturns() {
        val monitor = ConnectedDevice().apply {
            localName = "BLEsmart_00000064AABBCCDDEEFF"
            uuid = "AA:BB:CC:DD:EE:FF"
            isActive = true
            app = "OCM"
        }
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }
        // The intent OCDeviceTestInstructionActivity starts the test with.
        val intent = Intent(RuntimeEnvironment.getApplication(), OCDeviceTestActivity::class.java)
            .putExtra("EXTRA_DEVICE", monitor.localName)
        val screen = Robolectric.buildActivity(OCDeviceTestActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_failure_buttons).visibility)
        screen.findViewById<View>(R.id.btn_test_again).performClick()
        assertEquals(203, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
