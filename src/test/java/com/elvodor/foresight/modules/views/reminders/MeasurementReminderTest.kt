/*
 * Drives the reminder screens through Robolectric against a CloudServerSession that signs a user
 * in before each test and is stopped after it. Each test builds an activity, forces RecyclerView
 * measure and layout so that rows exist as children, clicks through the UI and then checks shadow
 * state: alarms held by the AlarmManager shadow, notifications held by the NotificationManager
 * shadow, started intents and result intents. Alarms for measurement reminders are told apart from
 * others by the receiver class named in each PendingIntent's saved intent. The list tests store
 * reminders through ReminderDataManager and MedicationDataManager before opening Reminders from
 * watch settings.
 */
package com.elvodor.foresight.modules.views.reminders

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.profile.reminder.ReminderActivity
import com.elvodor.foresight.modules.views.profile.reminder.editreminder.EditReminderActivity
import com.elvodor.foresight.modules.views.profile.watchsettings.WatchSettingsActivity
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import io.realm.RealmList

/** Measurement reminders: a blood-pressure reminder saved for a day is scheduled as a weekly alarm, which shows its notification when it fires. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MeasurementReminderTest {
    /**
     * Created anew in signIn before every test and stopped in stop after it.
     */
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() {
        // The fourth argument gives the user app settings with notification at 1; the first test's
        // notification check is made for a user with notifications on.
        session = CloudServerSession().apply { signIn("mia@example.com", "Passw0rd!", "US", """{"appSettings":{"notification":1}}""") }
    }

    @After
    fun stop() {
        // JUnit runs this after every test, whether it passed or failed, so the session is stopped
        // in both cases.
        session.stop()
    }

    @Test
    fun savedBloodPressureReminderSchedulesItsWeeklyAlarm() {
        // As the reminders list's add button opens it.
        val add = Robolectric.buildActivity(AddReminderActivity::class.java,
            Intent().putExtra("KEY_MEDICINE_ID", "reminder-1")).setup().get()
        // Chooses item 1 of the reminder-type drop-down; the check on the name field below expects
        // the blood-pressure label, so it depends on this choice.
        add.findViewById<CustomDropDown>(R.id.drop_down_reminder).setSelection(1)
        // Runs the queued main-looper work so the selection has taken effect before the time
        // picker is opened.
        ShadowLooper.idleMainLooper()
        add.findViewById<View>(R.id.tv_add_reminder).performClick()
        // The picker is shown through the fragment manager, so the test polls for up to 5000 ms
        // until it is attached; single() then fails if there is none or more than one.
        CloudServerSession.awaitMain({ add.supportFragmentManager.fragments.any { it is TimePickerDialog } }, 5000)
        // Pressing OK accepts whatever time the picker opened with, so the test does not pin an
        // hour.
        add.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single()
            .requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        val days = add.findViewById<RecyclerView>(R.id.wv_reminder_days)
        // A RecyclerView creates its child rows only after measure and layout: here exactly 1080
        // wide and at most 1920 tall, so that getChildAt(0) is the first day row.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        days.layout(0, 0, 1080, 1920)
        days.getChildAt(0).findViewById<View>(ViewIds.cb_day).performClick()
        // One form: the name field is the one its binding fills with the type, Add to my list is on, and Delete
        // (for a stored reminder) is not shown.
        assertEquals(add.getString(R.string.def_blood_pressure), add.findViewById<TextView>(R.id.tv_reminder_name).text.toString())
        // isShown is true only if the view and every ancestor are visible, so this checks that the
        // button can really be reached, not only its own visibility flag.
        val save = add.findViewById<View>(R.id.btn_save_reminder)
        assertTrue(save.isShown && save.isEnabled)
        assertFalse(add.findViewById<View>(R.id.btn_del_reminder).isShown)
        save.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(add.isFinishing)
        val alarms = shadowOf(add.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // Keeps only alarms whose PendingIntent targets the measurement receiver; component!!
        // fails the test if an alarm's intent has no explicit component.
        val reminders = alarms.filter { shadowOf(it.operation).savedIntent.component!!.className == MeasurementReminderAlarmReceiver::class.java.name }
        assertTrue(reminders.isNotEmpty())
        val message = add.getString(R.string.reminder_bp_notification_message)
        // Every matching alarm must carry the blood-pressure message under REMINDER_MESSAGE, the
        // text the notification later shows.
        assertTrue(reminders.all { shadowOf(it.operation).savedIntent.getStringExtra("REMINDER_MESSAGE") == message })

        // At its time the alarm fires; the user (notifications on in the app settings) sees the reminder.
        reminders.first().operation!!.send()
        ShadowLooper.idleMainLooper()
        val shown = shadowOf(add.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single() needs exactly one posted notification, so any other notification would also
        // fail this.
        assertEquals(message, shown.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The reminders list shows it again, with its days.
        val home = CloudServerSession.openMenuScreen(RemindersFragment::class.java.name)
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<RemindersFragment>().single()
        val list = (fragment.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        // Polls for up to 20 s until the adapter holds more than one item, because the reminder is
        // read from child 1, not child 0.
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 1 }, 20_000)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals(home.getString(R.string.def_su_label), list.getChildAt(1).findViewById<TextView>(ViewIds.tv_sunday).text.toString())
    }

    /** Watch settings' Reminders: one Medication title over the medicines' reminders and one Measurements title over the others, each above its rows. */
    @Test
    fun remindersListTitlesEachCategoryAboveItsReminders() {
        // Watch settings is opened first and the reminders are stored next, so that Reminders,
        // opened afterwards, builds its list with both kinds.
        val settings = CloudServerSession.openFromProfile(WatchSettingsActivity::class.java)
        // Index i sets the hour, so blood pressure is at 8:00 and weight at 9:00; each type string
        // is also the reminder's id.
        listOf("def_blood_pressure", "def_weight").forEachIndexed { i, type ->
            ReminderDataManager.saveReminder(Reminder().apply { id = type; this.type = type
                reminderList = RealmList(ReminderData().apply { hour = 8 + i; minute = 0; isEnabled = true }) })
        }
        // Vitamin D gets 7:30 and Amlodipine 8:30, each with one enabled time.
        listOf("Vitamin D", "Amlodipine").forEachIndexed { i, name ->
            MedicationDataManager.instance.saveMedication(UserMedication().apply { id = "med-$i"; medicineID = id; medicineName = name
                reminderTime = RealmList(MedicationReminderTime(7 + i, 30, isEnabled = 1)) })
        }
        settings.findViewById<View>(R.id.btn_reminder_watch).performClick()
        // The click only records an intent on the shadow; that intent is built into a real
        // activity so it gets the same extras.
        val screen = Robolectric.buildActivity(ReminderActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_reminders)
        // Measure and layout run inside the polled check, so each poll lays out the rows bound so
        // far; a 5000-pixel height lets all six rows, two titles and four reminders, be children
        // at once.
        CloudServerSession.awaitMain({
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 5000)
            list.childCount == 6 }, 20_000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // takeIf(isShown) turns a hidden title into null, so one list checks both the text and
        // that only rows 0 and 3 show a title.
        assertEquals(listOf(screen.getString(R.string.menu_medication_title), null, null, screen.getString(R.string.weight_understand_readings_measurements_label), null, null),
            rows.map { row -> row.findViewById<TextView>(R.id.tv_reminder_title).takeIf { it.isShown }?.text?.toString() })
        // Amlodipine is expected first although it was saved second and its time, 8:30, is later
        // than Vitamin D's 7:30, so the rows follow neither save order nor time order.
        assertEquals(listOf("Amlodipine", "Vitamin D"), listOf(1, 2).map { rows[it].findViewById<TextView>(R.id.tv_type).text.toString() })
        // Each row must start at or below the bottom of the row above and share its left edge, so
        // the rows stack in one column without overlap.
        assertTrue(rows.zipWithNext().all { (above, below) -> below.top >= above.bottom && below.left == above.left })
    }

    /** Watch settings' Reminders: a blood-pressure reminder whose one time is switched off and saved sets no alarm. */
    @Test
    fun reminderSwitchedOffInTheListSetsNoAlarm() {
        // Row 0 is the category title and row 1 the only time; that time is enabled, so flipping
        // its switch turns it off.
        val screen = switchInTheListAndSave(1, ReminderData().apply { hour = 8; minute = 0; days = ReminderDay(monday = 1); isEnabled = true })

        assertTrue(screen.isFinishing)
        // Counts only alarms for the measurement receiver; none may remain after saving.
        assertEquals(0, reminderAlarmCount(screen))
    }

    /** Watch settings' Reminders: a blood-pressure reminder at 8:00 on Tuesdays whose 9:00 Monday time is switched on and saved sets an alarm for each. */
    @Test
    fun twoTimesOfOneReminderEachSetTheirAlarm() {
        // Row 2 is the second time, 9:00 on Monday, stored off; flipping it turns it on so both
        // times are enabled.
        val screen = switchInTheListAndSave(2, ReminderData().apply { hour = 8; minute = 0; days = ReminderDay(tuesday = 1); isEnabled = true },
            ReminderData().apply { hour = 9; minute = 0; days = ReminderDay(monday = 1); isEnabled = false })

        // One alarm per enabled time: 8:00 on Tuesday and 9:00 on Monday give 2.
        assertEquals(2, reminderAlarmCount(screen))
    }

    /** Stores a blood-pressure reminder with [times], opens Reminders from watch settings, flips the switch of list row [row] and taps Done. */
    private fun switchInTheListAndSave(row: Int, vararg times: ReminderData): ReminderActivity {
        val settings = CloudServerSession.openFromProfile(WatchSettingsActivity::class.java)
        // id and type are both def_blood_pressure; the spread operator passes the vararg array as
        // the list's elements.
        ReminderDataManager.saveReminder(Reminder().apply { id = "def_blood_pressure"; type = id; reminderList = RealmList(*times) })
        settings.findViewById<View>(R.id.btn_reminder_watch).performClick()
        val screen = Robolectric.buildActivity(ReminderActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_reminders)
        CloudServerSession.awaitMain({
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            // times.size + 1 children: the title row plus one row per stored time.
            list.childCount == times.size + 1 }, 20_000)
        // The switch is marked pressed, as a touch would leave it, before the click that toggles
        // it.
        list.getChildAt(row).findViewById<SwitchCompat>(R.id.switch_reminder).apply { isPressed = true; performClick() }
        // The action button must be enabled after the change; clicking it saves and closes the
        // screen.
        screen.getActionButton()!!.apply { assertTrue(isEnabled) }.performClick()
        // Runs the pending work so saving and scheduling have finished before the caller counts
        // alarms.
        CloudServerSession.idle()
        return screen
    }

    /**
     * Counts scheduled alarms whose intent targets the measurement receiver, leaving out alarms
     * for any other receiver.
     */
    private fun reminderAlarmCount(screen: ReminderActivity) = shadowOf(screen.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .count { shadowOf(it.operation).savedIntent.component!!.className == MeasurementReminderAlarmReceiver::class.java.name }

    /** Edit reminder: a weight reminder opens with Weight chosen, and choosing Medication then Done returns it as a medication reminder. */
    @Test
    fun editedReminderReturnsTheChosenType() {
        // The edit screen reads its reminder from the reminder_data extra; its "Weight" type is
        // what the checked Weight button below is tested against.
        val edit = Robolectric.buildActivity(EditReminderActivity::class.java,
            Intent().putExtra("reminder_data", ReminderData(8, 0, "Weight"))).setup().get()
        assertTrue(edit.findViewById<RadioButton>(R.id.rb_weight).isChecked)
        edit.findViewById<RadioButton>(R.id.rb_medication).performClick()
        edit.getActionButton().apply { assertTrue(isEnabled) }.performClick()

        // The result intent returns the reminder under the same reminder_data key, its type now
        // the lowercase "medication".
        assertEquals("medication", shadowOf(edit).resultIntent.getParcelableExtra<ReminderData>("reminder_data")!!.type)
    }
}
