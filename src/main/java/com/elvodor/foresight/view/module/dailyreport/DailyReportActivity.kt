/*
 * Shows a summary of the previous day, built from a DailyReportData passed in the launching intent
 * under "EXTRA_DAILY_REPORT". onCreate reads that extra, sets yesterday's date, builds one card
 * per enabled product code and wires the "don't show again" checkbox to the view model's
 * report-enabled flag. Tapping the got-it button with the box checked saves the profile and, when
 * online and not yet synced, starts a sync. The sync result, observed from the view model, either
 * closes the screen or shows an error. Each close path in this class calls onBackPressed, which
 * resets the view model's report and may return RESULT_OK.
 */
package com.elvodor.foresight.view.module.dailyreport

import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.module.account.termsandconditions.activity.TermAndPolicyActivity
import com.elvodor.foresight.view.module.ocmigration.OcMigrationPromptActivity
import com.elvodor.foresight.view.module.splash.SplashActivity
import com.elvodor.foresight.view.module.subscription.activity.SubscriptionBenefitsActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.dailyreports.DailyReportAdapter
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import jd.DateUtils
import jd.getPreviousActivityName
import com.elvodor.foresight.global.utils.extensions.highlightText
import jd.isTiramisuOrAbove
import ke.DailyReportData
import ke.DailyReportItem
import nb.DailyReportBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import sb.BluetoothSyncManager
import app.analytics.AnalyticsTracker
import tl.IconHelper
import y9.Resource

class DailyReportActivity : BaseActivity() {
    private lateinit var binding: DailyReportBinding
    private lateinit var dailyReportViewModel: DailyReportViewModel

    /**
     * Stays null when the intent has no extra or the parcel is another type; the item builders
     * then fall back to zero values and show their no-result messages.
     */
    private var dailyReport: DailyReportData? = null

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        binding = DataBindingUtil.setContentView<DailyReportBinding>(this, R.layout.activity_daily_report).apply {
            this.setIconHelper(IconHelper)
        }

        // Get bundled DailyReportData
        intent?.extras?.let {
            // Android 13 and later use the typed getParcelable overload; older versions use the
            // deprecated untyped call with a safe cast, so a parcel of the wrong type yields null
            // rather than a crash.
            dailyReport = if (isTiramisuOrAbove()) it.getParcelable(
                "EXTRA_DAILY_REPORT",
                DailyReportData::class.java
            ) else @Suppress("DEPRECATION") (it.getParcelable<Parcelable>("EXTRA_DAILY_REPORT") as? DailyReportData)
        }

        // The view model must exist before the steps below, since each of them reads or writes it.
        this.dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        this.setDateText()
        this.dailyReportViewModel.setChecked(isChecked = true)
        this.setupReportList()
        this.bindCheckListener()
        this.observeViewModel()
    }

    /**
     * With the box unchecked this only closes the screen. With it checked, the profile is saved
     * first, and the callback either closes at once (offline or already synced) or shows the
     * loader and syncs; in that case the loader is hidden and the screen closed later by
     * onReportEvent.
     */
    fun onGotItButtonClicked(view: View) {
        AnalyticsTracker.logEvent(
            screen = "DAILY_REPORT",
            action = "DAILY_REPORT_GOT_IT_ACTION",
        )
        if (binding.cbDontShowAgain.isChecked) {
            val currentUserProfile = UserDataManager.getCurrentUserProfile()
            currentUserProfile?.apply {
                // Stores the flag that onGotItCheckedChanged keeps as the inverse of the checkbox,
                // so a ticked box saves false; a null profile or null appSettings skips the write.
                appSettings?.dailyReportEnabled = this@DailyReportActivity.dailyReportViewModel.isReportEnabled()
            }
            this.dailyReportViewModel.updateUserProfile(currentUserProfile) {
                if (NetworkUtils.isNetworkAvailable(this@DailyReportActivity)) {
                    if (!this@DailyReportActivity.dailyReportViewModel.isSyncCompleted()) {
                        this@DailyReportActivity.showLoadingIndicator()
                        this.dailyReportViewModel.syncData(this@DailyReportActivity)
                    } else {
                        this@DailyReportActivity.onBackPressed()
                    }
                } else {
                    this@DailyReportActivity.onBackPressed()
                }
            }
        } else {
            this.onBackPressed()
        }
    }

    private fun setDateText() {
        // One day back from the current calendar, i.e. the day the report covers.
        val yesterday = DateUtils.formatDate(
            calendar = DateUtils.getCalendarDaysAgo(1),
            dateFormat = DateUtils.getDateFormat()
        )

        binding.tvDate.text = yesterday
    }

    private fun setupReportList() {
        // Card order is fixed by the if sequence below, not by the order of this list: 101 gives
        // the blood pressure card, 102 steps and 103 sleep. Absent codes give no card, and an
        // empty list gives an empty adapter.
        val reportTypes = BluetoothSyncManager.getEnabledProductCodes()

        binding.rvDailyReport.adapter = DailyReportAdapter(
            arrayListOf<DailyReportItem?>().apply {
                // Check if 101 BP enabled, add BP item as first card
                if (reportTypes.contains(101)) {
                    this.add(createBloodPressureItem())
                }
                // Check if 102 enabled, add steps item as second card
                if (reportTypes.contains(102)) {
                    this.add(createStepsItem())
                }
                // Check if 103 SLP enabled, add sleep item as third card
                if (reportTypes.contains(103)) {
                    this.add(createSleepItem())
                }
            }
        )
    }

    private fun onGotItCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // Inverted on purpose: ticking "don't show again" disables the report, and unticking
        // enables it again.
        this.dailyReportViewModel.setReportEnabled(!isChecked)
    }

    private fun observeViewModel() {
        this.dailyReportViewModel.getSyncResult().observe(this) {
            this@DailyReportActivity.onReportEvent(resource = it)
        }
    }

    private fun bindCheckListener() {
        binding.cbDontShowAgain.setOnCheckedChangeListener { buttonView, isChecked ->
            onGotItCheckedChanged(buttonView, isChecked)
        }
    }

    private fun onReportEvent(resource: Resource<*>?) {
        // A null resource is ignored entirely, so the loading indicator stays visible.
        resource?.apply {
            this@DailyReportActivity.hideLoadingIndicator()

            // On failure with an empty message the loader is hidden but no dialog appears and the
            // screen stays open.
            if (this.isSuccess) {
                this@DailyReportActivity.onBackPressed()
            } else {
                // Failed
                val errorMessage = this.message
                if (errorMessage.isNotEmpty()) {
                    this@DailyReportActivity.showErrorDialog(errorMessage)
                }
            }
        }
    }

    private fun showErrorDialog(message: String) {
        showMessageDialog(
            message = message,
            positiveLabel = getString(R.string.def_ok)
        )
    }

    override fun onBackPressed() {
        // If the previous screen is one of these, add RESULT_OK
        if (getPreviousActivityName() == OcMigrationPromptActivity::class.java.canonicalName ||
            getPreviousActivityName() == SubscriptionBenefitsActivity::class.java.canonicalName ||
            getPreviousActivityName() == SignInActivity::class.java.canonicalName ||
            getPreviousActivityName() == TermAndPolicyActivity::class.java.canonicalName ||
            getPreviousActivityName() == SplashActivity::class.java.canonicalName) {
            // Only the five listed callers receive an explicit result; any other caller gets
            // whatever result was set before.
            setResult(RESULT_OK, createRequestIntent(400))
        }

        // Clears the view model's report before super finishes the activity, so the next showing
        // starts from a reset state.
        this.dailyReportViewModel.resetReport()
        super.onBackPressed()
    }

    private fun createSleepItem(): DailyReportItem {
        return DailyReportItem().apply {
            // A missing report or duration counts as 0, which selects the no-sleep message; the
            // highlighted span is still built but discarded in that case.
            val sleepDuration = dailyReport?.sleepDuration ?: 0L
            val sleepDurationText = DateUtils.formatDuration(
                timeInMillis = sleepDuration,
                isIncludeMinutes = true
            )

            val dailyReportSleepResult = getString(R.string.daily_report_sleep_result, sleepDurationText)
            // Highlights the formatted duration inside the full sentence, so only the time part
            // stands out.
            val sleepSpan = dailyReportSleepResult.highlightText(sleepDurationText, SpannableStringBuilder(dailyReportSleepResult))
            this.message = if (sleepDuration <= 0L) {
                getString(R.string.daily_report_no_sleep_message)
            } else {
                sleepSpan
            }

            this.icon = IconHelper.getIcon("sleep")
        }
    }

    private fun createStepsItem(): DailyReportItem {
        return DailyReportItem().apply {
            // For example, 5000 steps gives the steps sentence with "5000" highlighted, while a
            // missing value or 0 gives the no-steps message.
            val stepCount = dailyReport?.steps?.stepCount ?: 0L

            val dailyReportStepsResult = getString(R.string.daily_report_steps_message, stepCount)
            val stepsSpan = dailyReportStepsResult.highlightText(stepCount.toString(), SpannableStringBuilder(dailyReportStepsResult))
            this.message = if (stepCount <= 0L) {
                getString(R.string.daily_report_no_steps_message)
            } else {
                stepsSpan
            }

            this.icon = IconHelper.getIcon("activity")

            // The Google Fit source icon is set only when the flag is true; false or a missing
            // steps entry leaves the item's default source icon.
            if (dailyReport?.steps?.isGoogleFit == true) {
                this.sourceIcon = R.drawable.ic_googlefit_white
            }
        }
    }

    private fun createBloodPressureItem(): DailyReportItem {
        return DailyReportItem().apply {
            val systolic = dailyReport?.bloodPressure?.systolic ?: 0
            val diastolic = dailyReport?.bloodPressure?.diastolic ?: 0

            val dailyReportBpResult = String.format(
                getString(R.string.daily_report_blood_pressure_message),
                systolic,
                diastolic
            )
            // Both numbers are highlighted on one builder: systolic first, then diastolic on the
            // result. For 120/80, both "120" and "80" stand out, and if the first call returns
            // null the whole span is null.
            val systolicSpan = dailyReportBpResult.highlightText(systolic.toString(), SpannableStringBuilder(dailyReportBpResult))
            val bpSpanText = systolicSpan?.let { dailyReportBpResult.highlightText(diastolic.toString(), it) }

            // If either value is zero or missing, the no-result string replaces the reading, so a
            // half-filled measurement is never shown.
            this.message = if (systolic <= 0 || diastolic <= 0) {
                getString(R.string.daily_report_blood_pressure_no_result)
            } else {
                bpSpanText
            }

            this.icon = IconHelper.getIcon("blood_pressure")
        }
    }
}
