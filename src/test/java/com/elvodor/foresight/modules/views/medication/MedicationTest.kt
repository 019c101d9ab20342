package com.elvodor.foresight.modules.views.medication

import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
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

    /** Adds the medicine found by searching "aml", with a reminder on the first day of the week or on every day. */
    private fun addMedicine(everyDay: Boolean): AddMedicationActivity {
        // The home menu's medication tab (a lifetime account has it): its add action opens the search.
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        home.getActionButton()!!.performClick()
        val search = Robolectric.buildActivity(SearchMedicationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        search.findViewById<AppCompatEditText>(ViewIds.edt_search_medication).setText("aml")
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
        for (day in 0 until if (everyDay) days.childCount else 1) days.getChildAt(day).findViewById<View>(ViewIds.cb_day).performClick()
        add.findViewById<View>(R.id.btn_save_medication).performClick()
        CloudServerSession.awaitMain({ add.isFinishing }, 5000)
        return add
    }

    @Test
    fun medicineFoundBySearchIsStoredWithItsReminderAlarm() {
        val add = addMedicine(false)

        val stored = MedicationDataManager.instance.getDeletedMedications().single()
        assertEquals("Amlodipine", stored.medicineName)
        val alarms = shadowOf(add.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.component!!.className == MedicationAlarmReceiver::class.java.name })
    }

    @Test
    fun aMedicineTakenEveryDayIsListedForToday() {
        addMedicine(true)
        // The medication tab's Today segment.
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        val segments = home.findViewById<View>(R.id.rg_medication).findViewById<RecyclerView>(ViewIds.recyclerView_custom).also { layOut(it) }
        segments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
        CloudServerSession.idle()
        val today = home.supportFragmentManager.findFragmentByTag("MEDICATION_TODAY_FRAGMENT")!!.requireView()
        val rows = ((today as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(2) as RecyclerView
        layOut(rows)
        assertEquals("Amlodipine", rows.getChildAt(0).findViewById<TextView>(R.id.tv_medicine_name).text.toString())
    }
}
