/*
 * Shows today's date above a list of report rows, one row for each health area the menu options
 * support. Each row is built from the DailyReport parcelable passed in the intent. Its message is
 * a formatted string with the numbers in bold, or a fixed fallback string when the value is zero
 * or missing, and it carries an icon. Leaving by back or by the got-it button first sets a
 * postpone result when the base activity is the migration prompt.
 */
package com.elvodor.foresight.modules.views.dailyreports

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.ProfileListBinding
import app.report.model.DailyReport
import app.report.model.ReportUIDetail
import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.boldSubstring
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.baseActivityName
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_daily_report.*
import java.util.ArrayList

class DailyReportActivity : BaseActivity() {

    /**
     * Null when the intent carries no report, and every row then shows its fallback message.
     */
    private var report: DailyReport? = null

    // START OF LIFE-CYCLE METHODS
    override fun onBackPressed() {
        // Only when this screen sits over the migration prompt does the caller get
        // RESULT_POSTPONE; otherwise no result is set here.
        if (baseActivityName() == OcMigrationPromptActivity::class.java.canonicalName) {
            setResult(RESULT_POSTPONE)
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding: ViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_daily_report)
        (dataBinding as ProfileListBinding).setViewModel(DrawableResolver)
        // The key must match the one the launching code puts into the extras.
        report = intent?.extras?.getParcelable("EXTRA_DAILY_REPORT")

        showCurrentDate()
        setupReportList()
    }

    // START OF BUTTON ACTIONS
    fun onGotItButtonClicked(view: View) {
        // Tracks the action and then goes through onBackPressed, so the postpone result is set
        // exactly as on a back press.
        AnalyticsTracker.instance.trackScreenAction("DAILY_REPORT", "DAILY_REPORT_GOT_IT_ACTION")
        onBackPressed()
    }

    // START OF PRIVATE METHODS
    private fun bloodPressureReportDetail(): ReportUIDetail{
        val reportUIDetail = ReportUIDetail()
        // Missing averages become 0, and the check below turns that into the no-result message.
        val systolic: Int = report?.bloodPressureAverage?.averageSystolic ?: 0
        val diastolic: Int = report?.bloodPressureAverage?.averageDiastolic ?: 0
        val bloodPressureReport  = String.format(getString(R.string.daily_report_blood_pressure_message), systolic, diastolic)
        val spannedReport = SpannableStringBuilder(bloodPressureReport)
        // Each number's text is bolded inside the formatted message; for averages 120 and 80, the
        // substrings "120" and "80" are the ones made bold.
        boldSubstring(bloodPressureReport, systolic.toString(), spannedReport)
        boldSubstring(bloodPressureReport, diastolic.toString(), spannedReport)

        // If either average is zero or below, a missing one included, the plain no-result string
        // is shown instead of the bold message.
        val message: CharSequence = if (systolic <= 0 || diastolic <= 0) getString(R.string.daily_report_blood_pressure_no_result) else spannedReport

        reportUIDetail.message = message
        reportUIDetail.icon = DrawableResolver.resolveResourceId("blood_pressure")
        return reportUIDetail
    }

    private fun sleepReportDetail(): ReportUIDetail {
        val reportUISellDetail = ReportUIDetail()
        val totalSleepTime = report?.totalSleepTime ?: 0L
        // The duration is formatted as hours and minutes, and this same text is then searched for
        // and bolded in the message.
        val hourMinute  = ForesightDateUtils.formatDuration(totalSleepTime, isHourMinuteFormat = true)
        val totalSleepTimeReport  = getString(R.string.daily_report_sleep_result, hourMinute)
        val spannedReport = SpannableStringBuilder(totalSleepTimeReport)
        boldSubstring(totalSleepTimeReport, hourMinute, spannedReport)

        // A total of zero or less shows the no-sleep string instead.
        val message: CharSequence = if (totalSleepTime <= 0L) getString(R.string.daily_report_no_sleep_message) else spannedReport

        reportUISellDetail.message = message
        reportUISellDetail.icon = DrawableResolver.resolveResourceId("sleep")

        return reportUISellDetail
    }

    private fun stepsReportDetail(): ReportUIDetail {
        val reportUIDetail = ReportUIDetail()

        // A missing step count becomes 0, and boldSubstring then looks for the count's toString()
        // digits in the formatted message.
        val stepsCount = report?.steps?.steps ?: 0L
        val stepString  = getString(R.string.daily_report_steps_message, stepsCount)

        val spannedReport = SpannableStringBuilder(stepString)
        boldSubstring(stepString, stepsCount.toString(), spannedReport)

        val message: CharSequence = if (stepsCount <= 0L) getString(R.string.daily_report_no_steps_message) else spannedReport

        reportUIDetail.message = message
        reportUIDetail.icon = DrawableResolver.resolveResourceId("activity")

        // A Google Fit source adds the small badge icon; otherwise smallIcon stays unset for this
        // row.
        report?.steps?.let { activityReplication ->
            if(activityReplication.isFromGoogleFit) {
                reportUIDetail.smallIcon = R.drawable.ic_googlefit_white
            }
        }
        return reportUIDetail
    }

    private fun showCurrentDate() {
        val currentTimeInMillis = ForesightDateUtils.getNowMillis()
        // The date shown is the device's current time when the screen is created, not a date taken
        // from the report.
        val currentDate = ForesightDateUtils.formatDate(ForesightDateUtils.getDatePattern(1), currentTimeInMillis)
        val timestamp = tv_daily_report_date
        timestamp.text = currentDate
    }

    private fun setupReportList() {
        // Rows always appear in the order blood pressure, steps, sleep, whatever order the
        // supported codes come in. A code missing from the list drops its row, and with none of
        // the three the list is empty.
        val supportedOptions: List<Int> = MenuOptionManager.instance.getSupportedCodes()
        val rvReports = rv_daily_report
        val reportDetails: ArrayList<ReportUIDetail> = ArrayList()

        if(supportedOptions.contains(101)) {
            reportDetails.add(bloodPressureReportDetail())
        }

        if (supportedOptions.contains(102)) {
            reportDetails.add(stepsReportDetail())
        }

        if(supportedOptions.contains(103)) {
            reportDetails.add(sleepReportDetail())
        }

        // The adapter gets the list once, and the rows are not rebuilt later.
        rvReports.adapter = DailyReportAdapter(reportDetails)
    }

    companion object {
        /**
         * Result code set on back press when the screen was opened from the OC migration prompt.
         */
        const val RESULT_POSTPONE = 400
    }

}
