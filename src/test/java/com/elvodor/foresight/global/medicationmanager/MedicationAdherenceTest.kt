package com.elvodor.foresight.global.medicationmanager

import android.widget.TextView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingDetail
import com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportActivity
import com.elvodor.omronconnect.R
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.TimeZone

/** Adherence calendar: a day is full when all its doses were taken, partial when some, zero when none; the report counts the doses. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MedicationAdherenceTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun noon(daysAgo: Int, hour: Int = 12) = Calendar.getInstance().apply {
        add(Calendar.DATE, -daysAgo)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
    }.timeInMillis

    /** A reading as the server's medication readings carry it (time zone in seconds). */
    private fun dose(daysAgo: Int, hour: Int, status: String) = MedicationReadingDetail(consumedTime = noon(daysAgo, hour),
        timeZone = (TimeZone.getDefault().getOffset(noon(daysAgo)) / 1000).toString(), originalConsumedTime = noon(daysAgo, hour),
        medicineId = "m1", status = status, app = "app", frequencyDay = 2)

    /** Two doses a day, every day. */
    private fun saveMedication(since: Long) = MedicationDataManager.saveMedication(UserMedication().apply {
        id = "m1"
        medicineID = "m1"
        medicineName = "Amlodipine"
        frequencyDay = 2
        startDate = since
        reminderDays = RealmList<MedicationReminderDay>().apply {
            listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
                .forEach { add(MedicationDataManager.createReminderDay(it, 1)) }
        }
    })

    @Test
    fun daysAreFullPartialOrZeroByTheDosesTaken() {
        // Two doses a day, every day, since five days ago.
        saveMedication(since = noon(5, 0))
        // Yesterday both doses taken, the day before one taken and one skipped, earlier days none.
        MedicationDataManager.saveReadingDetails(listOf(dose(1, 9, "consumed"), dose(1, 20, "consumed"),
            dose(2, 9, "consumed"), dose(2, 20, "skipped")))

        val days = MedicationDataManager.buildCalendarDays(Calendar.getInstance()).map { it.drawableResId }

        val zero = R.drawable.shape_medication_zero_adherence
        assertEquals(listOf(zero, zero, zero, R.drawable.shape_medication_less_than_adherence,
            R.drawable.shape_medication_all_adherence), days)
    }

    /** The report of this month lists the medication with its taken, skipped and remaining doses and its adherence. */
    @Test
    fun reportShowsTheMonthsDoseCountsAndAdherence() {
        // Since today: of today's two doses one taken, one skipped.
        saveMedication(since = noon(0, 0))
        MedicationDataManager.saveReadingDetails(listOf(dose(0, 1, "consumed"), dose(0, 2, "skipped")))

        val report = Robolectric.buildActivity(MedicationReportActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()

        fun text(id: Int) = report.findViewById<TextView>(id).text.toString()
        assertEquals("Amlodipine", text(ViewIds.tv_medication_name))
        assertEquals("1/2", text(ViewIds.tv_dose_consumed))
        assertEquals("1/2", text(ViewIds.tv_dose_skipped))
        assertEquals("0/2", text(ViewIds.tv_dose_remaining))
        assertEquals("50%", text(ViewIds.tv_adherence))
    }
}
