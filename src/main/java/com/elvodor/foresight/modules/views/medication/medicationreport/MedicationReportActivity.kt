/*
 * Shows a medication report for a chosen date range and lets the user change that range in an
 * inline picker panel. On start it either refreshes medication readings from the network and
 * rebuilds the report once the reading result arrives, or, when offline, shows a banner and builds
 * the report from stored data. The ViewModel holds two ranges: the applied
 * defaultStartDate/defaultEndDate used by every load, and the working startDate/endDate edited in
 * the panel, which the Set button copies into the applied range once it passes validation. Each
 * new report list passes through ReportListObserver into both the ViewModel and the adapter held
 * in the binding.
 */
package com.elvodor.foresight.modules.views.medication.medicationreport

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.databinding.MedicationReportBinding
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.modules.views.medication.medicationreport.adapter.MedicationReportAdapter
import com.elvodor.foresight.modules.views.medication.medicationreport.model.MedicationReportModel
import com.elvodor.omronconnect.R
import java.util.Calendar

class MedicationReportActivity : BaseActivity() {

    private lateinit var viewModel: MedicationReportViewModel
    private lateinit var binding: MedicationReportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        // Defaults are computed only when no non-configuration instance was retained; after a
        // configuration change the retained ViewModel keeps the range the user applied.
        if (lastNonConfigurationInstance == null) {
            viewModel.initDefaultDates()
        }
        // Observers are attached before loadReport starts any load.
        setupObservers()
        setupReportAdapter()
        initToolbar()
        loadReport()
        setDateSelectorClickListener()
        setDatePickerClickListeners()
    }

    private fun setupBinding() {
        viewModel = ViewModelProvider(this).get(MedicationReportViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_medication_report)
        binding.lifecycleOwner = (this)
        binding.setViewModel(viewModel)
    }

    private fun setupReportAdapter() {
        // The adapter starts empty and is stored as the binding's reportState variable, which
        // ReportListObserver reads back to push each new list.
        val adapter = MedicationReportAdapter(this, arrayListOf())
        binding.reportState = adapter
    }

    /**
     * Each opening discards unapplied picks by resetting the working dates to the applied range,
     * so the fields start from what the report currently shows.
     */
    private fun showDatePickerPanel() {
        viewModel.startDate = viewModel.defaultStartDate
        viewModel.endDate = viewModel.defaultEndDate
        updateDateTexts()
        show(findViewById(ViewIds.layout_date_picker))
        hide(findViewById<View>(ViewIds.iv_date_selector))
    }

    /**
     * LiveData replays its latest value on attach, so a reading result or report list already held
     * by the retained ViewModel is delivered again right after observing.
     */
    private fun setupObservers() {
        viewModel.getReadingResponse().observe(this, ReportReadingObserver(viewModel))
        viewModel.getReportLiveData().observe(this, ReportListObserver(viewModel, this))
    }

    /**
     * Writes the working dates, not the applied ones, into both picker fields and the header text;
     * cancelling or a new report list restores the header from the applied range.
     */
    private fun updateDateTexts() {
        val formattedStartDate = ForesightDateUtils.formatDate("MMM dd yyyy", viewModel.startDate)
        val formattedEndDate = ForesightDateUtils.formatDate("MMM dd yyyy", viewModel.endDate)

        viewModel.setDateRangeText(String.format(getString(R.string.def_hyphen_between_strings), formattedStartDate, formattedEndDate))

        findViewById<TextView>(ViewIds.tv_start_date).text = formattedStartDate
        findViewById<TextView>(ViewIds.tv_end_date).text = formattedEndDate
    }

    private fun loadReport() {
        // Offline, the report is built at once from stored data and no loading indicator is shown;
        // online, the build waits for the reading fetch to reach ReportReadingObserver.
        if (!isNetworkAvailable(this)) {
            val banner: NotificationBannerView = findViewById(ViewIds.vw_notification_banner)
            banner.setBannerShown(true)
            banner.setBannerTitle(getString(R.string.medication_internet_not_available))
            banner.setBannerDescription(getString(R.string.sign_in_no_network_error))
            viewModel.loadReportData()
        } else {
            fetchAdherence()
        }
    }

    private fun setDateSelectorClickListener() {
        findViewById<AppCompatImageView>(ViewIds.iv_date_selector).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.trackScreenAction("MEDICATION_REPORT_SCREEN", "MEDICATION_REPORT_CALENDAR_ACTION")
                showDatePickerPanel()
            }
        })
    }

    private fun setDatePickerClickListeners() {
        findViewById<AppCompatTextView>(ViewIds.tv_start_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDatePicker(1)
            }
        })
        findViewById<AppCompatTextView>(ViewIds.tv_end_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDatePicker(2)
            }
        })
        findViewById<AppCompatButton>(ViewIds.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Restores the header from the applied range, because picking dates changed it
                // through updateDateTexts; the working dates are reset the next time the panel
                // opens.
                viewModel.updateDateRangeText()
                hide(findViewById(ViewIds.tv_date_range_error))
                hide(findViewById(ViewIds.layout_date_picker))
                show(findViewById(ViewIds.iv_date_selector))
            }
        })
        findViewById<AppCompatButton>(ViewIds.btn_set).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                applyDateRange()
                show(findViewById<View>(ViewIds.iv_date_selector))
            }
        })

    }

    private fun fetchAdherence() {
        showLoadingIndicator()
        viewModel.loadAdherence()
    }

    /**
     * A target of 1 edits the start date and any other value edits the end date; the picker opens
     * at the current working value, and the same target is passed to DatePickedListener.
     */
    private fun openDatePicker(pickerTarget: Int) {
        val picker = if (pickerTarget == 1) {
            DatePickerDialogFragment(viewModel.startDate)
        } else {
            DatePickerDialogFragment(viewModel.endDate)
        }
        picker.setListener(DatePickedListener(viewModel, this, pickerTarget))
        picker.show(supportFragmentManager, "")
    }

    /**
     * Validates the working range before applying it: a span of 31 or more days by getDaysBetween,
     * or an end on an earlier day than the start, shows an error and leaves the panel open. A
     * valid range becomes the applied range, the header is refreshed and the report is rebuilt
     * from stored data without a new network fetch.
     */
    private fun applyDateRange() {
        val pickedStartDate = Calendar.getInstance().apply { timeInMillis = viewModel.startDate }
        val pickedEndDate = Calendar.getInstance().apply { timeInMillis = viewModel.endDate }

        if (ForesightDateUtils.getDaysBetween(pickedStartDate, pickedEndDate) >= 31) {
            show(findViewById(ViewIds.tv_date_range_error))
            findViewById<AppCompatTextView>(ViewIds.tv_date_range_error).setText(R.string.medication_report_max_date_range_error)
            return
        }

        val isEndDateBefore = ForesightDateUtils.isAfterDay(pickedStartDate, pickedEndDate)
        if (isEndDateBefore) {
            show(findViewById(ViewIds.tv_date_range_error))
            findViewById<AppCompatTextView>(ViewIds.tv_date_range_error).setText(R.string.def_end_date_validation_message)
        } else {
            hide(findViewById(ViewIds.tv_date_range_error))
            hide(findViewById<View>(ViewIds.layout_date_picker))
            viewModel.defaultStartDate = viewModel.startDate
            viewModel.defaultEndDate = viewModel.endDate
            viewModel.updateDateRangeText()
            viewModel.loadReportData()
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById(ViewIds.toolbar) as Toolbar
        setupToolbar(toolbar = (toolbar), showBackButton = (true))
        setTitleText(R.string.medication_report_title)
    }

    override fun getTitleView(): TextView {
        return findViewById((ViewIds.tv_toolbar_title))
    }

    /**
     * Ignores the result content, so a failed fetch also rebuilds the report from stored data, and
     * that rebuild is what hides the loading indicator.
     */
    internal class ReportReadingObserver(private val viewModel: MedicationReportViewModel) : Observer<ApiResult<MedicationReadingResponse>> {
        override fun onChanged(result: ApiResult<MedicationReadingResponse>) {
            viewModel.loadReportData()
        }
    }

    internal class ReportListObserver(private val viewModel: MedicationReportViewModel, private val activity: MedicationReportActivity)
        : Observer<ArrayList<MedicationReportModel>> {
        /**
         * The ViewModel updates emptyState and resets the header to the applied range before the
         * adapter shows the rows and the loading indicator is hidden.
         */
        override fun onChanged(dataList: ArrayList<MedicationReportModel>) {
            viewModel.updateReportList(dataList)
            activity.binding.reportState?.updateList(dataList)
            activity.hideLoadingIndicator()
        }
    }

    internal class DatePickedListener(private val viewModel: MedicationReportViewModel,
                                      private val activity: MedicationReportActivity,
                                      private val target: Int)
        : DatePickerDialogFragment.DateSelectionListener {
        override fun onDateSelected(formattedDate: String?, calendar: Calendar?) {
            calendar?.let {
                // The end date is moved to the end of its day so the last selected day is fully
                // included, while the start keeps the picker's time.
                if (target == 1) {
                    viewModel.startDate = it.timeInMillis
                    activity.updateDateTexts()
                } else {
                    viewModel.endDate = ForesightDateUtils.getEndOfDayMillis(it.timeInMillis)
                    activity.updateDateTexts()
                }
            }
        }
    }
}
