package com.elvodor.foresight.modules.views.settings

import android.app.AlarmManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.modules.ekg.settings.reminder.EKGAlarmReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** ECG settings: the weekly reminder shows its time and, turned on and saved, keeps it and is scheduled with the alarm manager. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EkgSettingsTest {

    /** After sign-in the app stores the default ECG settings (a reminder a day at 12:00, switched off). */
    @Before
    fun signedInDefaults() {
        EKGDataManager.createDefaultSettings()
    }

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun turningTheWeeklyReminderOnSchedulesItsAlarms() {
        val alarms = shadowOf(ForesightApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val screen = Robolectric.buildActivity(EKGSettingsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.rv_ekg_setting_options)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals(0, alarms.scheduledAlarms.size)
        // The reminder row shows the default time (12:00), read from the stored settings.
        val time = list.getChildAt(0).findViewById<TextView>(ViewIds.tv_select_time).text.toString()
        assertTrue(time, time.startsWith("12:00"))

        list.getChildAt(0).findViewById<View>(ViewIds.btn_left).performClick()
        screen.findViewById<View>(ViewIds.toolbar_button).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(EKGDataManager.findSettings()!!.isReminderEnabled)
        assertEquals("12:00", EKGDataManager.findSettings()!!.time)
        assertEquals(7, alarms.scheduledAlarms.size)
        assertTrue(alarms.scheduledAlarms.all {
            shadowOf(it.operation).savedIntent.component!!.className == EKGAlarmReceiver::class.java.name
                    && it.interval == AlarmManager.INTERVAL_DAY * 7
        })
        assertTrue(screen.isFinishing)
    }

    /** On a small phone the reminder row says "Reminders" once, and each day of the week shows whole, its two letters on one line. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun theReminderRowNamesItsToggleAndFitsItsDaysOnASmallPhone() {
        val screen = Robolectric.buildActivity(EKGSettingsActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val row = screen.findViewById<RecyclerView>(ViewIds.rv_ekg_setting_options).getChildAt(0)
        // Turned on, the reminder shows its days.
        row.findViewById<View>(ViewIds.btn_left).performClick()
        ShadowLooper.idleMainLooper()

        assertNotEquals(row.findViewById<TextView>(ViewIds.tv_title_parent_reminder).text.toString(),
            row.findViewById<TextView>(ViewIds.tv_option_title_toggle).text.toString())
        val days = listOf(ViewIds.cb_reminder_day_su, ViewIds.cb_reminder_day_mo, ViewIds.cb_reminder_day_tu, ViewIds.cb_reminder_day_we,
            ViewIds.cb_reminder_day_th, ViewIds.cb_reminder_day_fr, ViewIds.cb_reminder_day_sa).map { row.findViewById<CheckBox>(it) }
        // All seven are whole on the screen.
        assertTrue(days.all { val shown = Rect(); it.getGlobalVisibleRect(shown) && shown.width() == it.width })
        assertEquals(List(7) { 1 }, days.map { it.lineCount })
    }
}
