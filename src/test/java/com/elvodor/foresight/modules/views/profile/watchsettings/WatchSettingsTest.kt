/*
 * Each test signs in with watch settings for 24-hour time and auto-sleep from 22 to 7 with
 * distance unit 1, then opens WatchSettingsActivity from the Profile option. The first test flips
 * the distance row and saves, then checks the profile's km flag and that it awaits upload. The
 * second checks the section labels, then builds the auto-sleep screen from the intent the settings
 * screen starts. It reads the spinner hours, changes the start and goes back, then checks that
 * only the stored start time changed.
 */
package com.elvodor.foresight.modules.views.profile.watchsettings

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.profile.watchsettings.autosleep.AutoSleepActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Watch settings, opened from their Profile option. */
@RunWith(RobolectricTestRunner::class)
class WatchSettingsTest {
    private lateinit var session: CloudServerSession

    /** An account whose watch shows 24-hour time and sleeps from 22:00 to 07:00. */
    @Before
    fun signIn() {
        // The fourth argument carries the account's watch settings; the start and stop hours are
        // the strings "22" and "7".
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US",
            """{"watchSettings":{"is24Hour":1,"autoSleep":1,"sleepStartTime":"22","sleepStopTime":"7","distanceUnit":"1","dateFormat":0}}""") }
    }

    @After
    fun stop() { session.stop() }

    @Test
    fun aChangedDistanceUnitIsSavedToTheProfileForUpload() {
        val screen = CloudServerSession.openFromProfile(WatchSettingsActivity::class.java) as WatchSettingsActivity
        // The distance row (the seventh) is on ("left" selected) while the watch shows miles.
        val list = screen.findViewById<RecyclerView>(R.id.rv_watch_settings)
        // Waits up to 20,000 ms for more than six rows, so position 6, the seventh row, exists.
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 6 }, 20_000)
        list.scrollToPosition(6) // below the fold of the test screen
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(6) != null }, 20_000)
        val row = list.findViewHolderForAdapterPosition(6)!!.itemView
        // before is true when the left button is not selected.
        val before = !row.findViewById<View>(R.id.btn_left).isSelected
        // Clicking the unselected side flips the row: with left unselected, left is clicked and
        // isKmEnabled must then be false; with left selected, right is clicked and it must be
        // true.
        row.findViewById<View>(if (before) R.id.btn_left else R.id.btn_right).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals(!before, profile.watchSettings!!.isKmEnabled)
        // isSynced false shows the changed settings still await upload.
        assertFalse(profile.isSynced)
    }

    @Test
    fun autoSleepShowsTheAccountsWindowAndAChangedStartKeepsTheStop() {
        val settings = CloudServerSession.openFromProfile(WatchSettingsActivity::class.java)
        // The heading and the section labels read as words.
        assertTrue(listOf(R.id.actv_watch_setting_title, R.id.watch_settings_desc_tv, R.id.tv_reminder_settings, R.id.tv_auto_sleep_settings,
            R.id.tv_event_settings).all { settings.findViewById<TextView>(it).text.isNotBlank() })
        settings.findViewById<View>(R.id.btn_auto_sleep).performClick()
        // Robolectric only records the intent the button starts, so the auto-sleep screen is built
        // from it here.
        val screen = Robolectric.buildActivity(AutoSleepActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val start = screen.findViewById<Spinner>(ViewIds.hour_start_time_drop_down)
        val stop = screen.findViewById<Spinner>(ViewIds.hour_end_time_drop_down)
        // The stop hour appears zero-padded as "07" while the account stores "7".
        assertEquals(listOf("22", "07"), listOf(start.selectedItem, stop.selectedItem))

        // Selecting position 23 is expected to store hour 23, so positions here match hours.
        start.setSelection(23)
        // Going back stores the chosen window in the profile, which is read right after.
        screen.onBackPressed()
        val profile = UserProfileManager.getUserProfile()!!
        // Each stored time is turned into its hour of day in the default time zone: the start
        // becomes 23 and the stop stays 7.
        assertEquals(listOf(23, 7), listOf(profile.autoSleepStartTime, profile.autoSleepEndTime)
            .map { Calendar.getInstance().apply { time = it }.get(Calendar.HOUR_OF_DAY) })
    }
}
