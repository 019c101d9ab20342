/*
 * Robolectric tests for the activity history screen. openHistory seeds two step days two days
 * apart, launches the history host on the activity fragment, and keeps its controller so
 * clearStore can pause, stop and destroy it before clearing the database. The tests wait on the
 * main thread through CloudServerSession.awaitMain or idle before checking the list, the chart,
 * the date pickers and the error text. pickCustomRange in the companion selects tab 3, fills both
 * date fields through their DatePickerDialogFragment and taps Set. The refusal test repeats those
 * steps by hand so it can inspect the picker's opening date and the error view.
 */
package com.elvodor.foresight.modules.views.history.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Job 19: activity history opens on its "all" tab listing the stored days that have steps; its custom
 * range is picked with the date fields' pickers, shown in the fields and listed; an end before the start is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ActivityHistoryTest {

    /**
     * Stays null in tests that never call openHistory; the safe calls in clearStore then skip the
     * lifecycle teardown.
     */
    private var controller: ActivityController<HistoryComponentBaseActivity>? = null

    @After
    fun clearStore() {
        // The activity is torn down before the store is cleared, so no screen is still open when
        // its data is removed.
        controller?.pause()?.stop()?.destroy()
        RealmManager.clearDatabase()
    }

    private fun openHistory(): HistoryComponentBaseActivity {
        for (day in 0 until 2) {
            // Day 0 starts one hour back; day 1 starts a further 172,800,000 ms (two days)
            // earlier. The two readings fall on different days, with 4000 and 4001 steps.
            val start = System.currentTimeMillis() - 3_600_000L - day * 2 * 86_400_000L
            ActivityDataManager.saveActivity(Activity().apply {
                startDate = start; steps = ActivitySteps().apply { measurement = 4000f + day; startDate = start }
            })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", ActivityHistoryFragment::class.java.name)
        // visible() attaches the window so the views are laid out and view holders can be found by
        // position.
        controller = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible()
        return controller!!.get()
    }

    @Test
    fun allTabListsEveryDayWithSteps() {
        val screen = openHistory()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)

        // The chart shows once its background drawing is done, which must not run on into the next test
        val chart = screen.findViewById<View>(R.id.fbcv_history_component)
        // Waits up to 5,000 ms for both seeded days to be listed, the second row to be bound and
        // the chart to be shown.
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null && chart.visibility == View.VISIBLE }, 5_000)
    }

    @Test
    fun aGoogleFitDayWithStepsIsTheTopDayAndIsListed() {
        val start = System.currentTimeMillis() - 3_600_000L
        ActivityGFManager.saveActivities(listOf(ActivityGF().apply {
            startDate = start; steps = ActivityStepsGF().apply { measurement = 5000f; startDate = start }
        }))
        // Both the top step count for today and the full list since time 0 are expected to hold
        // the Google Fit day's 5000 steps.
        assertEquals(listOf(5000f, listOf(5000f)), listOf(ActivityDataManager.findTopStepsToday()?.steps?.measurement,
            ActivityDataManager.getActivitiesSince(0).map { it.steps?.measurement }))
    }

    @Test
    fun backClosesTheHistoryScreen() {
        val screen = openHistory()
        screen.onBackPressed()
        CloudServerSession.idle()
        // Back is expected to finish the host activity once pending main-thread work has run.
        org.junit.Assert.assertTrue(screen.isFinishing)
    }

    @Test
    fun aCustomRangePickedInItsDateFieldsIsShownAndListed() {
        val screen = openHistory()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.content_frame) as HistoryComponentFragment
        // A start one day back and an end of today: the day-0 reading, one hour back, falls in the
        // range; the day-1 reading, about two days back, does not, so one row is expected.
        pickCustomRange(fragment, 1, 0)
        val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)

        val chart = screen.findViewById<View>(R.id.fbcv_history_component)
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 1 && chart.visibility == View.VISIBLE }, 5_000)
    }

    @Test
    fun theCustomFieldsOpenTheirPickersOnTheirDatesAndAnEndBeforeTheStartIsRefused() {
        val fragment = openHistory().supportFragmentManager.findFragmentById(R.id.content_frame) as HistoryComponentFragment
        // Tab index 3 is the custom segment, as in pickCustomRange.
        fragment.onTabSelected(3, true)
        CloudServerSession.idle()
        val view = fragment.requireView()
        val (start, end) = listOf(R.id.tv_start_date, R.id.tv_end_date).map { view.findViewById<TextView>(it) }
        // The same pattern the fields are checked with; month names follow the default locale.
        val dates = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())
        // With no range stored the fields hold the last ten days, and the start's picker opens on its date.
        assertEquals(dates.format(Calendar.getInstance().apply { add(Calendar.DATE, -10) }.time), start.text.toString())
        start.performClick()
        CloudServerSession.idle()
        // single() fails if an earlier picker is still attached, which is why each picker is
        // dismissed before the next field is tapped.
        var picker = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<DatePickerDialogFragment>().single().dialog as DatePickerDialog
        // GregorianCalendar takes the same 0-based month that DatePicker reports, so the picker's
        // fields pass straight through.
        assertEquals(start.text.toString(), dates.format(GregorianCalendar(picker.datePicker.year, picker.datePicker.month, picker.datePicker.dayOfMonth).time))
        // Cancel closes the start picker without changing the start field.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        CloudServerSession.idle()

        // An end twenty days back, before the start, is refused: the field keeps its date and the error says why.
        val shownEnd = end.text.toString()
        end.performClick()
        CloudServerSession.idle()
        picker = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<DatePickerDialogFragment>().single().dialog as DatePickerDialog
        // Twenty days back lies before the default start of ten days back, so this end date must
        // be refused.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -20) }
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        CloudServerSession.idle()
        val error = view.findViewById<TextView>(R.id.tv_date_range_error)
        // All three values are compared at once: the unchanged end text, the validation message
        // and the error's visibility.
        assertEquals(listOf(shownEnd, fragment.getString(R.string.def_end_date_validation_message), View.VISIBLE),
            listOf(end.text.toString(), error.text.toString(), error.visibility))
    }

    companion object {
        /**
         * Taps the custom segment, picks the dates [startDaysAgo] and [endDaysAgo] days back in the pickers that
         * the row of date fields opens, taps Set and checks that the fields show the picked dates.
         */
        fun pickCustomRange(fragment: HistoryComponentFragment, startDaysAgo: Int, endDaysAgo: Int) {
            fragment.onTabSelected(3, true)
            CloudServerSession.idle()
            val fields = fragment.requireView().findViewById<View>(R.id.view_custom_date)
            // Each field is paired with its offset. map returns the formatted dates in
            // start-then-end order for the final comparison.
            val picked = listOf(R.id.tv_start_date to startDaysAgo, R.id.tv_end_date to endDaysAgo).map { (field, daysAgo) ->
                fields.findViewById<View>(field).performClick()
                CloudServerSession.idle()
                val picker = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<DatePickerDialogFragment>().single().dialog as DatePickerDialog
                // add with a negative day count rolls back across month and year boundaries.
                val day = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
                picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                CloudServerSession.idle()
                // The lambda's last expression is the text that the field should show for this
                // date.
                SimpleDateFormat("MMM dd yyyy", Locale.getDefault()).format(day.time)
            }
            fields.findViewById<View>(R.id.btn_set).performClick()
            CloudServerSession.idle()
            // The fields are read after Set, so the range they show must survive the Set tap.
            assertEquals(picked, listOf(R.id.tv_start_date, R.id.tv_end_date).map { fields.findViewById<TextView>(it).text.toString() })
        }
    }
}
