/*
 * Checks that a time-zone broadcast sets TimeChangeNotifier's timeChanged flag and that a
 * date-change broadcast leaves it unset. The flag is reset to null first, so the date-change check
 * starts from a known state.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.medication

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimeUpdatesReceiverTest {

    @Test
    fun aTimeZoneChangeFromTheSystemRaisesTheTimeChangedFlagAndOtherBroadcastsDoNot() {
        val app = RuntimeEnvironment.getApplication()
        TimeChangeNotifier.timeChanged.value = null
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        // The broadcast is only queued on the paused main looper, so idle runs the receivers
        // before the flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(TimeChangeNotifier.timeChanged.value)

        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, TimeChangeNotifier.timeChanged.value)
    }
}
