package com.elvodor.foresight.modules.views.medication

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.ixdadex.session.LibraryTry
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.connectivitymanager.smartcap.SmartCapForegroundService
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.medication.medicationadherence.MedicationAdherenceFragment
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayActivity
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListAdapter
import com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportActivity
import com.elvodor.foresight.modules.views.medication.medicationreport.adapter.MedicationReportAdapter
import com.elvodor.foresight.modules.views.medication.medicationtoday.MedicationTodayFragment
import com.elvodor.foresight.modules.views.medication.medicationtoday.adapter.MedicationTodayAdapter
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationActivity
import com.elvodor.foresight.modules.views.smartcappairing.instructions.SmartCapPairingInstructionsActivity
import com.elvodor.foresight.modules.views.smartcappairing.pairingstatus.SmartCapPairingStatusActivity
import com.elvodor.foresight.modules.views.smartcappairing.purchase.SmartCapPurchaseStatusActivity
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import stubs.ble.SmartPillCap
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Medication: from the menu tab, a medicine found in the server's list is added with a reminder, stored, listed and its alarm set;
 * a dose marked taken on Today shows taken there and on its adherence day, and the report counts it after the next start;
 * a smart cap paired from Add medication stays on the medicine and reports the dose taken on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MedicationTest {
    private lateinit var session: CloudServerSession
    /** Screens a test opens; they close after it, so their receivers hear no later test's broadcasts. */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() {
        session = CloudServerSession().apply { signIn("mia@example.com", "Passw0rd!", "US", """{"accountType":"LIFETIME_HGUSER"}""") }
    }

    @After
    fun stop() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        session.stop()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent?) = Robolectric.buildActivity(type, intent).setup().also { screens += it }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * From the medication tab's add action: searches [query], takes the one medicine found (none found, the name as typed),
     * the [frequency] picked in the frequency drop-down's list, a reminder at the picker's time on [day] (0 is Sunday),
     * then does [beforeSave] on the form and saves.
     */
    private fun addMedicine(home: HomeActivity, query: String, day: Int, frequency: Int = 1,
                            beforeSave: (ActivityController<AddMedicationActivity>) -> Unit = {}): AddMedicationActivity {
        home.getActionButton()!!.performClick()
        val search = open(SearchMedicationActivity::class.java, shadowOf(home).nextStartedActivity).get()
        search.findViewById<AppCompatEditText>(ViewIds.edt_search_medication).setText(query)
        val results = search.findViewById<RecyclerView>(ViewIds.rv_medications)
        layOut(results)
        if (results.adapter!!.itemCount == 0) {
            // None found: the row that adds the name as typed shows its word.
            CloudServerSession.idle()
            val typed = search.findViewById<TextView>(ViewIds.tv_add_medication)
            assertTrue(typed.isShown && typed.text.isNotEmpty())
            search.findViewById<View>(ViewIds.rl_add_medication).performClick()
        } else {
            assertEquals(1, results.adapter!!.itemCount)
            results.getChildAt(0).performClick()
        }
        // The region has the smart pill cap: pairing one is offered for a new medicine; No adds it without.
        CloudServerSession.tapDialogButton(search, R.id.btn_left)

        val form = open(AddMedicationActivity::class.java, shadowOf(search).nextStartedActivity).visible()
        val add = form.get()
        if (frequency != 1) {
            // The drop-down opens its list (the spinner's own popup); the user taps the row.
            val drop = add.findViewById<AppCompatSpinner>(R.id.drop_down_frequency)
            drop.performClick()
            CloudServerSession.idle()
            val rows = (AppCompatSpinner::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(drop) as ListPopupWindow).listView!!
            val row = rows.getChildAt(frequency - 1) as TextView
            assertEquals("$frequency", row.text.toString())
            rows.performItemClick(row, frequency - 1, rows.getItemIdAtPosition(frequency - 1))
            CloudServerSession.idle()
        }
        add.findViewById<View>(R.id.tv_add_reminder).performClick()
        CloudServerSession.awaitMain({ add.supportFragmentManager.fragments.any { it is TimePickerDialog } }, 5000)
        val picker = add.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single()
        picker.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        val days = add.findViewById<RecyclerView>(R.id.wv_medication_days)
        layOut(days)
        val box = days.getChildAt(day).findViewById<CompoundButton>(ViewIds.cb_day)
        if (!box.isChecked) box.performClick()
        beforeSave(form)
        add.findViewById<View>(R.id.btn_save_medication).performClick()
        CloudServerSession.awaitMain({ add.isFinishing }, 5000)
        return add
    }

    @Test
    fun medicineFoundBySearchIsStoredWithItsReminderAlarm() {
        // The home menu's medication tab (a lifetime account has it): its add action opens the search.
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val add = addMedicine(home, "aml", 0, frequency = 2) { it.get().findViewById<TextView>(R.id.edt_dosage).text = "5 mg" }

        val stored = MedicationDataManager.instance.getDeletedMedications().single()
        assertEquals("Amlodipine" to "5 mg", stored.medicineName to stored.dosage)
        assertEquals(2, stored.frequencyDay)
        val alarms = shadowOf(add.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.component!!.className == MedicationAlarmReceiver::class.java.name })

        // The list's edit opens the form on the stored medicine: its fields show the name and dosage.
        openSegment(home, 1)
        row(awaitList(home, MedicationListAdapter::class.java, 1), "Amlodipine", ViewIds.tv_medication_name).findViewById<View>(ViewIds.iv_edit).performClick()
        val edit = Robolectric.buildActivity(AddMedicationActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        CloudServerSession.idle()
        assertEquals(listOf("Amlodipine", "5 mg"), listOf(R.id.etMedicineName, R.id.edt_dosage).map { edit.findViewById<TextView>(it).text.toString() })
    }

    /** Add medication names its name, dosage and frequency fields, and asks for the days before the reminder times (as Add reminder does). */
    @Test
    fun addMedicationLabelsItsFieldsAndAsksForTheDaysBeforeTheTimes() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        addMedicine(home, "aml", 0) { form ->
            val add = form.get()
            val fields = add.findViewById<View>(R.id.rv_reminders).parent as ViewGroup
            val labels = listOf(R.id.etMedicineName, R.id.edt_dosage, R.id.drop_down_frequency).map { id ->
                val label = fields.getChildAt(fields.indexOfChild(add.findViewById(id)) - 1) as TextView
                assertTrue(label.isShown)
                label.text.toString()
            }
            assertEquals(listOf(R.string.add_medication_name_label, R.string.add_medication_dosage_label, R.string.add_medication_frequency_label)
                .map { add.getString(it) }, labels)
            assertTrue(fields.indexOfChild(add.findViewById(R.id.wv_medication_days)) < fields.indexOfChild(add.findViewById(R.id.rv_reminders)))
        }
    }

    /** The tab's Today / List / Adherence strip: each segment shows its word and opens its page. */
    @Test
    fun medicationTabsShowAndEachOpensItsPage() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val segments = home.findViewById<View>(R.id.rg_medication).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        // The list of a user without medicines is its add options.
        listOf(MedicationTodayFragment::class.java, AddMedicationOptionsFragment::class.java, MedicationAdherenceFragment::class.java).forEachIndexed { index, page ->
            val tab = segments.getChildAt(index).findViewById<TextView>(ViewIds.rbtn_custom)
            assertTrue(tab.isShown && tab.width > 0 && tab.text.isNotEmpty())
            tab.performClick()
            CloudServerSession.idle()
            assertEquals(page, home.supportFragmentManager.fragments.single { it.id == R.id.medication_container && !it.isHidden }.javaClass)
        }
    }

    /** A name that the medicine list lacks is added as typed; a picked medicine's name shows in the typed one's colour. */
    @Test
    fun medicineTypedInTheSearchIsAddedAndNamedAsReadablyAsAPickedOne() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val colour = { form: ActivityController<AddMedicationActivity> -> form.get().findViewById<TextView>(R.id.etMedicineName).currentTextColor }
        var picked = 0
        addMedicine(home, "aml", 0) { picked = colour(it) }
        addMedicine(home, "Vitamin D3", 0) { assertEquals(colour(it), picked) }
        val kept = session.account("mia@example.com")!!.getAsJsonObject("_data").getAsJsonObject("medication").entrySet()
        assertEquals(listOf("Amlodipine", "Vitamin D3"), kept.map { it.value.asJsonObject["medicineName"].asString }.sorted())
    }

    /** The shown list on the screen whose adapter is of the [adapter] class, once it has [rows] rows. */
    private fun awaitList(screen: Activity, adapter: Class<*>, rows: Int): RecyclerView {
        fun find(view: View): RecyclerView? = if (view is RecyclerView && view.isShown && adapter.isInstance(view.adapter)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var list: RecyclerView? = null
        CloudServerSession.awaitMain({ list = find(screen.window.decorView)?.also { layOut(it) }; list?.childCount == rows }, 10_000)
        return list!!
    }

    /** Taps the tab's segment (0 today, 1 list, 2 adherence). */
    private fun openSegment(home: HomeActivity, index: Int) {
        val segments = home.findViewById<View>(R.id.rg_medication).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        layOut(segments)
        segments.getChildAt(index).findViewById<View>(ViewIds.rbtn_custom).performClick()
        CloudServerSession.idle()
    }

    /** The row of the [list] whose medicine (in its view [nameId]) is [name]. */
    private fun row(list: RecyclerView, name: String, nameId: Int = R.id.tv_medicine_name): View {
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(nameId).text == name }
    }

    /** A taken dose's row offers "not taken" in place of "taken". */
    private fun isTaken(row: View) = row.findViewById<View>(R.id.btn_consumed).visibility != View.VISIBLE &&
        row.findViewById<View>(R.id.btn_not_consumed).visibility == View.VISIBLE

    /** Amlodipine and Lisinopril with a reminder today, and today's doses. */
    private fun todaysDoses(home: HomeActivity): RecyclerView {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        addMedicine(home, "aml", today)
        addMedicine(home, "lis", today)
        openSegment(home, 0)
        return awaitList(home, MedicationTodayAdapter::class.java, 2)
    }

    /** Taps today in the month that the adherence calendar shows; returns the screen that the tap starts. */
    private fun tapToday(home: HomeActivity): Intent {
        val pager = home.findViewById<ViewGroup>(ViewIds.vp_medication_calendar)
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1080)
        val month = (0 until pager.childCount).map { pager.getChildAt(it) as ViewGroup }.single { it.left == pager.scrollX }
        val dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        (0 until month.childCount).map { month.getChildAt(it).findViewById<TextView>(ViewIds.tv_day) }
            .first { it.text == dayOfMonth && it.alpha == 1f }.performClick()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun doseMarkedTakenShowsTakenTodayAndOnItsAdherenceDay() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val doses = todaysDoses(home)
        // A double tap: the second tap lands on the dose already marked taken.
        row(doses, "Amlodipine").findViewById<View>(R.id.btn_consumed).apply { performClick(); performClick() }
        CloudServerSession.awaitMain({ isTaken(row(doses, "Amlodipine")) }, 10_000)
        assertFalse(isTaken(row(doses, "Lisinopril")))

        // The server holds the one reading under the medicine's ID.
        val readings = session.account("mia@example.com")!!.getAsJsonObject("_data").getAsJsonObject("medicationTrack").entrySet()
        assertEquals(listOf(MedicationDataManager.getMedicationByName("Amlodipine")!!.medicineID to "consumed"),
            readings.map { it.value.asJsonObject.let { r -> r["medicineId"].asString to r["status"].asString } })

        // Today on the adherence calendar shows the same.
        openSegment(home, 2)
        val day = Robolectric.buildActivity(MedicationAdherenceDayActivity::class.java, tapToday(home)).setup().get()
        val entries = awaitList(day, MedicationAdherenceDayAdapter::class.java, 2)
        assertEquals(listOf(true, false), listOf("Amlodipine", "Lisinopril").map { isTaken(row(entries, it)) })
    }

    /** A dose marked taken on today's adherence day is taken now: the server gets the time of the tap, not the day's start. */
    @Test
    fun doseMarkedTakenOnTodaysAdherenceDayIsTakenNow() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        addMedicine(home, "aml", Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)
        openSegment(home, 2)
        val day = open(MedicationAdherenceDayActivity::class.java, tapToday(home)).get()
        val entries = awaitList(day, MedicationAdherenceDayAdapter::class.java, 1)
        // The framework's clock (which android's DateUtils.isToday reads) starts in 1970 under Robolectric; a phone's shows now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val tapped = System.currentTimeMillis()
        row(entries, "Amlodipine").findViewById<View>(R.id.btn_consumed).performClick()
        val readings = { session.account("mia@example.com")!!.getAsJsonObject("_data").getAsJsonObject("medicationTrack")?.entrySet().orEmpty() }
        CloudServerSession.awaitMain({ readings().isNotEmpty() }, 10_000)
        val consumed = readings().single().value.asJsonObject["consumedTime"].asLong
        assertTrue("taken at $consumed, tapped at $tapped", consumed in tapped - 60_000..System.currentTimeMillis())
    }

    /**
     * The new medicine's Link with cap: the user has a cap (Yes), which brings the open form back to pair the stand-in cap;
     * saved, the medicine keeps the cap's ID here and on the server, and a dose taken on the cap shows taken in the open
     * Today and reaches the server under the medicine's ID.
     */
    @Test
    fun smartCapPairedFromAddMedicationKeepsItsIdAndReportsTheDoseTaken() {
        val home = CloudServerSession.openMenuScreen(open(HomeActivity::class.java, null), MedicationBaseFragment::class.java.name)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        addMedicine(home, "lis", today)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val cap = SmartPillCap(app, "AA:BB:CC:DD:EE:30", 22)
        val remote = LibraryTry.inRange(cap, cap.capService())

        addMedicine(home, "aml", today) { form ->
            val add = form.get()
            add.findViewById<View>(R.id.btn_pair_smart_cap).performClick()
            val purchase = open(SmartCapPurchaseStatusActivity::class.java, shadowOf(add).nextStartedActivity).get()
            purchase.findViewById<View>(R.id.btn_yes).performClick()
            // The form is the task's one instance: the Yes reaches it as a new intent.
            val back = shadowOf(purchase).nextStartedActivity
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(back.component!!, 0).launchMode)
            form.newIntent(back)
            val toPairing = shadowOf(add).nextStartedActivity
            val pairing = open(SmartCapPairingInstructionsActivity::class.java, toPairing).get()
            LibraryTry.advertise(remote)
            var toStatus: Intent? = null
            CloudServerSession.awaitMain({ shadowOf(pairing).nextStartedActivity?.also { toStatus = it } != null }, 30_000)
            val status = open(SmartCapPairingStatusActivity::class.java, toStatus).get()
            status.findViewById<View>(R.id.btn_action_button).performClick()
            shadowOf(pairing).receiveResult(toStatus, shadowOf(status).resultCode, null)
            shadowOf(add).receiveResult(toPairing, shadowOf(pairing).resultCode, shadowOf(pairing).resultIntent)
            CloudServerSession.idle()
            assertEquals(add.getString(R.string.add_medication_unlink_cap), add.findViewById<TextView>(R.id.btn_pair_smart_cap).text.toString())
        }
        assertEquals(cap.address, MedicationDataManager.getMedicationByName("Amlodipine")!!.smartCapId)
        val kept = session.account("mia@example.com")!!.getAsJsonObject("_data").getAsJsonObject("medication").entrySet()
        assertEquals(listOf("Amlodipine" to cap.address, "Lisinopril" to ""),
            kept.map { it.value.asJsonObject.let { m -> m["medicineName"].asString to m["smartCapId"].asString } }.sortedBy { it.first })

        // The cap service that the saved medicine starts; the bottle is opened for today's dose while Today shows.
        var service: Intent? = null
        CloudServerSession.awaitMain({ generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == SmartCapForegroundService::class.java.name }?.also { service = it } != null }, 10_000)
        val running = Robolectric.buildService(SmartCapForegroundService::class.java, service).create().startCommand(0, 1)
        openSegment(home, 0)
        val doses = awaitList(home, MedicationTodayAdapter::class.java, 2)
        assertFalse(isTaken(row(doses, "Amlodipine")))
        val reminder = MedicationDataManager.getMedicationByName("Amlodipine")!!.reminderTime!!.single()
        val scheduled = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, reminder.hour); set(Calendar.MINUTE, reminder.minute); set(Calendar.SECOND, 0) }
        cap.takeDose(scheduled.timeInMillis, System.currentTimeMillis())
        CloudServerSession.awaitMain({ session.requested("sync/new-medication-track") && MedicationDataManager.getUnsyncedReadings().isEmpty() &&
            isTaken(row(doses, "Amlodipine")) }, 10_000)
        assertEquals(listOf(true, false), listOf("Amlodipine", "Lisinopril").map { isTaken(row(doses, it)) })
        val readings = session.account("mia@example.com")!!.getAsJsonObject("_data").getAsJsonObject("medicationTrack").entrySet()
        assertEquals(listOf(MedicationDataManager.getMedicationByName("Amlodipine")!!.medicineID to "consumed"),
            readings.map { it.value.asJsonObject.let { r -> r["medicineId"].asString to r["status"].asString } })
        running.destroy()
    }

    /** Each pending dose's row shows its reminder time, as stored with the medicine (the account's clock shows 24-hour time). */
    private fun assertDoseTimes(doses: RecyclerView) = listOf("Amlodipine", "Lisinopril").forEach { name ->
        val time = MedicationDataManager.getMedicationByName(name)!!.reminderTime!!.single()
        assertEquals(LocalTime.of(time.hour, time.minute).format(DateTimeFormatter.ofPattern("HH:mm")),
            row(doses, name).findViewById<TextView>(R.id.tv_time).text.toString())
    }

    @Test
    fun todayShowsEachPendingDosesTimeAlsoAfterTheNextStart() {
        assertDoseTimes(todaysDoses(CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)))

        // The next start of the app reads the medicines back from the server.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        CloudServerSession.nextStarted()
        val again = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        openSegment(again, 0)
        assertDoseTimes(awaitList(again, MedicationTodayAdapter::class.java, 2))
    }

    @Test
    fun reportCountsTheDoseMarkedTakenAfterTheNextStartFetchesIt() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val doses = todaysDoses(home)
        // Amlodipine's dose is skipped by mistake, then taken; the server has it.
        row(doses, "Amlodipine").findViewById<View>(R.id.btn_skip).performClick()
        CloudServerSession.awaitMain({ row(doses, "Amlodipine").findViewById<View>(R.id.tv_skip).visibility == View.VISIBLE }, 10_000)
        row(doses, "Amlodipine").findViewById<View>(R.id.btn_consumed).performClick()
        CloudServerSession.awaitMain({ isTaken(row(doses, "Amlodipine")) }, 10_000)

        // The next start of the app, whose home screen fetches today's readings; the adherence segment's action creates the report.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        CloudServerSession.nextStarted()
        val again = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        openSegment(again, 2)
        again.getActionButton()!!.performClick()
        val report = Robolectric.buildActivity(MedicationReportActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        val rows = awaitList(report, MedicationReportAdapter::class.java, 2)
        assertTrue(session.requested("medicationtracking"))
        // Doses taken and skipped out of those due: one of Amlodipine's taken, none skipped; none of Lisinopril's.
        assertEquals(listOf("1/1", "0/1", "0/1", "0/1"), listOf("Amlodipine", "Lisinopril").flatMap { name ->
            row(rows, name, ViewIds.tv_medication_name).let { listOf(it.findViewById<TextView>(ViewIds.tv_dose_consumed).text.toString(), it.findViewById<TextView>(ViewIds.tv_dose_skipped).text.toString()) } })
    }
}
