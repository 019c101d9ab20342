package com.elvodor.foresight.modules.views.medication

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportActivity
import com.elvodor.foresight.modules.views.medication.medicationreport.adapter.MedicationReportAdapter
import com.elvodor.foresight.modules.views.medication.medicationtoday.adapter.MedicationTodayAdapter
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** Medication: from the menu tab, a medicine found in the server's list is added with a reminder, stored, listed and its alarm set. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MedicationTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() {
        session = CloudServerSession().apply { signIn("mia@example.com", "Passw0rd!", "US", """{"accountType":"LIFETIME_HGUSER"}""") }
    }

    @After
    fun stop() {
        session.stop()
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
    }

    /** From the medication tab's add action: searches [query], takes the one medicine found, a reminder at the picker's time on [day] (0 is Sunday), saves. */
    private fun addMedicine(home: HomeActivity, query: String, day: Int): AddMedicationActivity {
        home.getActionButton()!!.performClick()
        val search = Robolectric.buildActivity(SearchMedicationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        search.findViewById<AppCompatEditText>(ViewIds.edt_search_medication).setText(query)
        val results = search.findViewById<RecyclerView>(ViewIds.rv_medications)
        layOut(results)
        assertEquals(1, results.adapter!!.itemCount)
        results.getChildAt(0).performClick()

        val add = Robolectric.buildActivity(AddMedicationActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        add.findViewById<View>(R.id.tv_add_reminder).performClick()
        CloudServerSession.awaitMain({ add.supportFragmentManager.fragments.any { it is TimePickerDialog } }, 5000)
        val picker = add.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single()
        picker.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        val days = add.findViewById<RecyclerView>(R.id.wv_medication_days)
        layOut(days)
        val box = days.getChildAt(day).findViewById<CompoundButton>(ViewIds.cb_day)
        if (!box.isChecked) box.performClick()
        add.findViewById<View>(R.id.btn_save_medication).performClick()
        CloudServerSession.awaitMain({ add.isFinishing }, 5000)
        return add
    }

    @Test
    fun medicineFoundBySearchIsStoredWithItsReminderAlarm() {
        // The home menu's medication tab (a lifetime account has it): its add action opens the search.
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val add = addMedicine(home, "aml", 0)

        val stored = MedicationDataManager.instance.getDeletedMedications().single()
        assertEquals("Amlodipine", stored.medicineName)
        val alarms = shadowOf(add.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.component!!.className == MedicationAlarmReceiver::class.java.name })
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

    @Test
    fun reportCountsTheDoseMarkedTakenToday() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        addMedicine(home, "aml", today)
        addMedicine(home, "lis", today)

        // Today's doses: Amlodipine's is marked taken, and the server has it.
        openSegment(home, 0)
        val doses = awaitList(home, MedicationTodayAdapter::class.java, 2)
        val taken = (0 until 2).map { doses.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tv_medicine_name).text == "Amlodipine" }
        taken.findViewById<View>(R.id.btn_consumed).performClick()
        CloudServerSession.awaitMain({ session.requested("sync/new-medication-track") }, 10_000)

        // The adherence segment's action creates the report.
        openSegment(home, 2)
        home.getActionButton()!!.performClick()
        val report = Robolectric.buildActivity(MedicationReportActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = awaitList(report, MedicationReportAdapter::class.java, 2)
        val consumed = (0 until 2).associate { rows.getChildAt(it).let { row ->
            row.findViewById<TextView>(ViewIds.tv_medication_name).text.toString() to row.findViewById<TextView>(ViewIds.tv_dose_consumed).text.toString() } }
        // Doses taken out of those due: one of Amlodipine's, none of Lisinopril's.
        assertEquals(listOf("1", "0"), listOf(consumed["Amlodipine"], consumed["Lisinopril"]).map { it!!.substringBefore("/") })
    }
}
