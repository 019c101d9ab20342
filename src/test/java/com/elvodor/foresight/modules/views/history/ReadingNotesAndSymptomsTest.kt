/*
 * Robolectric tests for the blood-pressure history screens, run against the real database. The
 * first test saves a reading, opens the history host on the blood-pressure fragment, and runs the
 * note screen keyed by that reading's date. It then passes the note screen's result back to the
 * fragment and reads the reading again by date. The second test fills the symptom picker's view
 * model with one listed and one typed symptom, saves them, and loads today's stored symptoms into
 * the history dialog's view model. The store is cleared after each test so readings and symptoms
 * do not carry into the next one.
 */
package com.elvodor.foresight.modules.views.history

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.bloodpressure.AddNotesActivity
import com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment
import com.elvodor.foresight.modules.views.history.bloodpressure.symptoms.BPSymptomsDialogViewModel
import com.elvodor.foresight.modules.views.symptomsandothercategories.SymptomsAndOtherCategoriesViewModel
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Job 20: a note written on a history row is stored on its reading; symptoms come back with it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReadingNotesAndSymptomsTest {

    /**
     * A getter, so every access asks Robolectric for the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun noteWrittenOnAHistoryRowIsStoredOnItsReading() {
        // One hour back keeps the reading in the past. The same value serves as its date, its
        // local time and the note screen's date extra, which is how getByDate finds it again.
        val date = System.currentTimeMillis() - 3_600_000L
        BloodPressureDataManager.save(BloodPressure().apply {
            this.date = date
            localTime = date
            systolic = 128L
            diastolic = 84L
            pulse = 70L
        })
        val history = Robolectric.buildActivity(
            HistoryComponentBaseActivity::class.java,
            Intent(app, HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)
        ).setup().get()
        // Runs posted main-thread work so the fragment is attached to content_frame before it is
        // looked up.
        ShadowLooper.idleMainLooper()
        val fragment = history.supportFragmentManager.findFragmentById(R.id.content_frame) as BloodPressureHistoryFragment

        // The row's "add note" opens the note screen with the row's extras; the user types and saves.
        val notes = Robolectric.buildActivity(
            AddNotesActivity::class.java,
            Intent(app, AddNotesActivity::class.java)
                .putExtra("KEY_NOTE_VALUE", "")
                .putExtra("KEY_NOTE_DATE", date)
                .putExtra("KEY_NOTE_POS", 0)
        ).setup().get()
        // The spaces are typed on purpose: the assertion below expects "after coffee", so the save
        // path must trim them.
        notes.findViewById<AppCompatEditText>(R.id.ti_edt_add_notes).setText("  after coffee  ")
        notes.findViewById<android.view.View>(R.id.btn_add_notes_save).performClick()
        val result = shadowOf(notes)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // The note screen was not started from the fragment, so its result is handed to the
        // fragment by hand, with the request code given here.
        fragment.onActivityResult(101, Activity.RESULT_OK, result.resultIntent)
        ShadowLooper.idleMainLooper()

        val stored = BloodPressureDataManager.getByDate(date)
        assertEquals("after coffee", stored.single().notes)
        // Editing the note is expected to mark the reading as not yet synced.
        assertFalse(stored.single().isSynced)
    }

    @Test
    fun symptomsSavedOnAReadingComeBackWithIt() {
        val symptoms = SymptomsAndOtherCategoriesViewModel(app)
        symptoms.setSymptomsType(0)
        symptoms.loadSymptoms()
        // first throws if HEADACHE is missing from the unselected list, so the loaded list must
        // hold it and must not preselect it.
        val headache = symptoms.unselectedItemsData.value!!.first { it.id == "HEADACHE" }
        headache.selected = true
        symptoms.updateBpSymptom(headache)
        // A typed name with no list entry, which the dialog later shows as manual.
        symptoms.addSymptomByName("Ringing ears")
        symptoms.saveSymptoms()

        // The history row's symptom dialog reads what is stored for the reading's day.
        val dialog = BPSymptomsDialogViewModel(app)
        dialog.loadSymptoms(SymptomsDataManager.getTodaySymptoms())
        ShadowLooper.idleMainLooper()

        val shown = dialog.symptomsLiveData.value!!
        // The listed symptom is expected before the typed one, and isManual is true only for the
        // typed one.
        assertEquals(listOf("Headache", "Ringing ears"), shown.map { it.title })
        assertEquals(listOf(false, true), shown.map { it.isManual })
        // Two rows are shown, yet only one is expected to count as selected.
        assertEquals(1, dialog.selectedCount)
    }
}
