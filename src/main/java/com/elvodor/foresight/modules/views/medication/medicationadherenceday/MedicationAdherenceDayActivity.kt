/*
 * Shows one day's medication doses through data binding: the view model holds the selected date
 * and the dose list, and the adapter renders them. The day is taken from the intent, and
 * refreshDate then loads it, with new lists passed to the adapter by an observer. Marking a dose
 * calls updateMedicationStatus; when the saved reading arrives, the loading indicator is hidden
 * and the same day is loaded again.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherenceday

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.MedicationAdherenceDayBinding
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter
import com.elvodor.omronconnect.R

/**
 * One day of the adherence calendar: the day's doses, which can be marked consumed, skipped or not
 * consumed within the last week, and buttons to the previous and next day.
 */
class MedicationAdherenceDayActivity : BaseActivity(), MedicationAdherenceDayAdapter.OnItemActionListener {

    private lateinit var viewModel: MedicationAdherenceDayViewModel
    private lateinit var adapter: MedicationAdherenceDayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MedicationAdherenceDayViewModel::class.java)
        val binding = DataBindingUtil.setContentView<MedicationAdherenceDayBinding>(this, R.layout.activity_medication_adherence_day)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // The calendar passes the day as "MMM dd yyyy" text.
        intent.getStringExtra("EXTRA_KEY_MEDICATION_DATE")?.let { viewModel.setSelectedDate(it) }
        // The adapter starts with the list the view model currently holds, and swipe actions are
        // on only while the day is within the last week.
        adapter = MedicationAdherenceDayAdapter(this, viewModel.medicationItems, this, viewModel.isWithinLastWeek())
        binding.setAdherenceState(adapter)

        viewModel.medicationItemsLiveData.observe(this) { items ->
            viewModel.medicationItems = items
            adapter.setListItems(items)
        }
        viewModel.medicationReadingLiveData.observe(this) {
            hideLoadingIndicator()
            // Loading the same day again shows the status that was just saved.
            viewModel.refreshDate()
        }
        findViewById<AppCompatButton>(R.id.btn_previous_day).setOnClickListener { showDay(-1) }
        // The binding's primary button moves forward one day, and the named button moves back one.
        binding.primaryButton.setOnClickListener { showDay(1) }
        viewModel.refreshDate()
    }

    /**
     * days is a signed offset, for example -1 for the previous day; swipe is set again before the
     * reload so the actions fit the new day.
     */
    private fun showDay(days: Int) {
        viewModel.moveDays(days)
        adapter.setSwipeEnabled(viewModel.isWithinLastWeek())
        viewModel.refreshDate()
    }

    override fun onConsumedClicked(position: Int) = updateStatus(position, "consumed")

    override fun onSkipClicked(position: Int) = updateStatus(position, "skipped")

    override fun onNotConsumedClicked(position: Int) = updateStatus(position, "unconsumed")

    private fun updateStatus(position: Int, status: String) {
        // The calendar reloads its month when this screen returns OK.
        setResult(RESULT_OK)
        // The indicator is hidden by the reading observer in onCreate once the update reports
        // back.
        showLoadingIndicator()
        viewModel.updateMedicationStatus(position, status)
    }
}
