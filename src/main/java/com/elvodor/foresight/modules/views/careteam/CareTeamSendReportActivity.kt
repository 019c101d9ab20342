/*
 * Lets the user pick vitals and a date range for a care-team report, then opens the recipient
 * screen with those choices. onCreate loads vital options through the view model, builds the
 * vitals list, and sets a default window from 30 days ago to now. The start and end Calendar
 * fields are shared by the two date pickers, the date labels and the final intent, and each picker
 * may rewrite the other date. The recipient button is dimmed or restored from the adapter's
 * callback whenever the vital selection changes.
 */
package com.elvodor.foresight.modules.views.careteam

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.careteam.addmember.AddMemberViewModel
import com.elvodor.foresight.modules.views.careteam.adapters.VitalOptionsAdapter
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

class CareTeamSendReportActivity : BaseActivity(), View.OnClickListener, VitalOptionsAdapter.VitalSelectionListener {
    /**
     * Scoped to this activity through ViewModelProvider; it is read only while the vitals list is
     * being built.
     */
    private var viewModel: AddMemberViewModel? = null
    /**
     * Start and end of the report range; the picker callbacks may replace these objects with
     * clones rather than edit them, so no other object should keep a reference to them.
     */
    private lateinit var startDateCalendar: Calendar
    private lateinit var endDateCalendar: Calendar

    override fun getTitleView(): TextView? {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton? {
        return findViewById(R.id.toolbar_button)
    }

    /**
     * Only the three views registered in setClickListeners reach this handler; any other id, or a
     * null view, is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_select_recipients -> {
                openSelectRecipients()
            }
            R.id.tv_start_date -> {
                onStartDateClicked()
            }
            R.id.tv_end_date -> {
                onEndDateClicked()
            }
        }
    }

    /**
     * Assigned in setupVitalsList; onVitalsChanged and openSelectRecipients read its vitalOptions
     * to find the checked vitals.
     */
    private lateinit var vitalsAdapter: VitalOptionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_care_team_send_report)
        viewModel = ViewModelProvider(this).get(AddMemberViewModel::class.java)
        // Runs before setupViews, so setupVitalsList builds the adapter from whatever
        // getSelectedState holds after this call.
        viewModel?.loadVitalOptions()
        initToolbar()
        setupViews()
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.let {
            setupToolbar(it, true)
            setToolbarTitle(getString(R.string.care_team_send_report_title))
        }
    }

    private fun setupViews() {
        setupVitalsList()
        setClickListeners()
        // The default range ends now and starts 30 days earlier, at the current time of day.
        if (!::startDateCalendar.isInitialized) {
            startDateCalendar = Calendar.getInstance()
            startDateCalendar.add(Calendar.DAY_OF_MONTH, -30)
        }
        if (!::endDateCalendar.isInitialized) {
            endDateCalendar = Calendar.getInstance()
        }
        updateStartDateText()
        updateEndDateText()
    }

    private fun setClickListeners() {
        findViewById<AppCompatButton>(R.id.btn_select_recipients)?.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_start_date)?.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_end_date)?.setOnClickListener(this)
    }

    override fun onVitalsChanged() {
        // A vital counts as selected only when active equals 1, the same test openSelectRecipients
        // uses.
        val newSelectedVitalOptions = vitalsAdapter.vitalOptions.filter { it.active == 1 }
        if (newSelectedVitalOptions.isNotEmpty()) {
            findViewById<AppCompatButton>(R.id.btn_select_recipients)?.let {
                it.enable()
                // Full opacity with enable, half opacity with disable, so the button's look shows
                // whether at least one vital is checked.
                it.alpha = 1F
            }
        } else {
            findViewById<AppCompatButton>(R.id.btn_select_recipients)?.let {
                it.disable()
                it.alpha = 0.5F
            }
        }
    }

    private fun setupVitalsList() {
        viewModel?.let { model ->
            val vitalOptions = model.getSelectedState().vitalOptions
            findViewById<RecyclerView>(R.id.rv_care_team_vitals)?.run {
                this.layoutManager = LinearLayoutManager(this@CareTeamSendReportActivity)
            }
            vitalsAdapter = VitalOptionsAdapter(this, vitalOptions, this)
            findViewById<RecyclerView>(R.id.rv_care_team_vitals)?.run {
                this.adapter = vitalsAdapter
            }
        }
    }

    private fun onStartDateClicked() {
        AnalyticsTracker.trackScreenAction(
            "CARE_TEAM_VITAL_LISTING_SCREEN",
            "FROM_DATE_SELECTION_ACTION"
        )
        showDatePicker(0)
    }

    private fun onEndDateClicked() {
        AnalyticsTracker.trackScreenAction(
            "CARE_TEAM_VITAL_LISTING_SCREEN",
            "TO_DATE_SELECTION_ACTION"
        )
        showDatePicker(1)
    }

    private fun updateStartDateText() {
        findViewById<AppCompatTextView>(R.id.tv_start_date)?.let {
            it.text = ForesightDateUtils.formatDate("MMM dd yyyy", startDateCalendar.timeInMillis)
        }
    }

    private fun updateEndDateText() {
        findViewById<AppCompatTextView>(R.id.tv_end_date)?.let {
            it.text = ForesightDateUtils.formatDate("MMM dd yyyy", endDateCalendar.timeInMillis)
        }
    }

    // dateType: 0 picks the start date, 1 picks the end date; the range is kept within 30 days
    private fun showDatePicker(dateType: Int) {
        // The dialog opens on the date currently held for the side being edited.
        val calendar = if (dateType == 0) startDateCalendar else endDateCalendar
        val datePickerDialog = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            when (dateType) {
                0 -> {
                    startDateCalendar.set(Calendar.YEAR, year)
                    startDateCalendar.set(Calendar.MONTH, monthOfYear)
                    startDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    updateStartDateText()
                    val daysBetween = ForesightDateUtils.getDaysBetween(startDateCalendar, endDateCalendar)
                    // The start date is kept and the end is moved. Example: start picked 5 days
                    // ago while end is 20 days ago, so start is after end; end becomes start plus
                    // 30 days, 25 days in the future, which is later than now, so end is reset to
                    // now.
                    if (daysBetween <= 0 || daysBetween > 30 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
                        endDateCalendar = startDateCalendar.clone() as Calendar
                        endDateCalendar.add(Calendar.DAY_OF_MONTH, 30)
                        val currentCalendar = Calendar.getInstance()
                        if (currentCalendar.timeInMillis < endDateCalendar.timeInMillis) {
                            endDateCalendar = Calendar.getInstance()
                        }
                        updateEndDateText()
                    }
                }

                1 -> {
                    endDateCalendar.set(Calendar.YEAR, year)
                    endDateCalendar.set(Calendar.MONTH, monthOfYear)
                    endDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    updateEndDateText()
                    val daysBetween = ForesightDateUtils.getDaysBetween(startDateCalendar, endDateCalendar)
                    if (daysBetween <= 0 || daysBetween > 30 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
                        // The end date is kept and the start is moved to 30 days before it.
                        // Example: end picked at day 100 while start is day 110, so start becomes
                        // day 70; the start is not clamped to now, because it can only move
                        // backward.
                        startDateCalendar = endDateCalendar.clone() as Calendar
                        startDateCalendar.add(Calendar.DAY_OF_MONTH, -30)
                        updateStartDateText()
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        // Caps both pickers at today, so neither chosen date can lie in the future.
        datePickerDialog.setMaxDate(Calendar.getInstance())
        datePickerDialog.show(supportFragmentManager, "CARE_TEAM_DATE_PICKER")
    }

    private fun openSelectRecipients() {
        AnalyticsTracker.trackScreenAction(
            "CARE_TEAM_VITAL_LISTING_SCREEN",
            "CARE_TEAM_SELECT_RECEIPIENT_ACTION"
        )
        // Recomputed at click time from the adapter, so the intent carries the selection as it is
        // at that moment.
        val selectedVitals = vitalsAdapter.vitalOptions.filter { it.active == 1 }
        val intent = Intent(this@CareTeamSendReportActivity, CareTeamSelectRecipientActivity::class.java)
        // Both dates travel as epoch milliseconds and keep their time-of-day parts.
        intent.putExtra("EXTRA_SELECTED_START_DATE", startDateCalendar.timeInMillis)
        intent.putExtra("EXTRA_SELECTED_END_DATE", endDateCalendar.timeInMillis)
        // putParcelableArrayListExtra takes an ArrayList, so the filtered List is copied into one;
        // VitalOption therefore has to be Parcelable.
        intent.putParcelableArrayListExtra("EXTRA_SELECTED_VITALS", ArrayList<VitalOption>(selectedVitals))
        startActivity(intent, null)
    }
}
