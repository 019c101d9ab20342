package com.elvodor.foresight.modules.views.insights.history

import android.app.Application
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import settings.model.BpValues
import app.subscription.SubscriptionFeatures
import app.bloodpressure.BloodPressureManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetHistoricalInsightsResponse
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.Insight
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.InsightData
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.modules.views.insights.InsightDefaults
import com.elvodor.foresight.modules.views.insights.viewmodel.HistoricalInsightsViewModel as HistoricalInsightsRepository
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ViewModel that manages historical insights data and date selection.
 *
 * ## Responsibilities
 *  - Tracks selected date ranges (week / month) using `Calendar` instances.
 *  - Fetches historical insight summaries from the repository.
 *  - Provides formatted vital-sign data (e.g. BP values, weight) for the snapshot section.
 */
class HistoricalInsightsViewModel(application: Application) : AndroidViewModel(application) {


    private val insightsRepository = HistoricalInsightsRepository()
    var initialized = false

    // ----- Selected date range calendars -----
    var startCalendar: Calendar = Calendar.getInstance()
    var endCalendar: Calendar = Calendar.getInstance()

    // ----- LiveData tracking start/end dates for insight queries -----
    /** The start date of the selected week range. */
    private val startDate = MutableLiveData<Date?>()

    /** The end date of the selected week range. */
    private val endDate = MutableLiveData<Date?>()

    /** The start date of the selected month range. */
    private val weekStartDate = MutableLiveData<Date?>()

    /** The end date of the selected month range. */
    private val weekEndDate = MutableLiveData<Date?>()

    /**
     * The start date of the selected date range (week or month) as Unix timestamp in milliseconds.
     */
    val startMillis = MutableLiveData<Long?>()

    /**
     * The end date of the selected date range (week or month) as Unix timestamp in milliseconds.
     */
    val endMillis = MutableLiveData<Long?>()

    val frequency = MutableLiveData<Int>()

    // ---------- LiveData from repository ----------

    /** Historical insights result from the repository. */
    val insightsResult: MutableLiveData<ApiResult<GetHistoricalInsightsResponse>> =
        insightsRepository.historicalInsights

    val hgEnabled: Boolean = UserProfileManager.isRpmUser()


    init {
        initDefaultDates()
    }

    /**
     * Provides the frequency titles (daily, weekly, monthly).
     *
     * @return List of uppercase titles.
     */
    val frequencyLabels: ArrayList<String>
        get() {
            val titles = arrayOf<String>(
                getApplication<ForesightApplication>().getString(R.string.daily_history_label)
                    .uppercase(),
                getApplication<ForesightApplication>().getString(R.string.weekly_history_label)
                    .uppercase(),
                getApplication<ForesightApplication>().getString(R.string.subscription_monthly)
                    .uppercase()
            )
            // The title order must match the frequency indexes used by frequencyKey and
            // frequencyToIndex: 0 daily, 1 weekly, 2 monthly.
            return arrayListOf(*titles)
        }

    val isSubscribed: Boolean
        get() = RegionConfigManager.isEu()

    val isOnline: Boolean
        get() = SubscriptionFeatures.isPremiumOrPromoted()

    private val frequencyKey: String
        /** Returns the API frequency key based on the current [frequency] selection. */
        get() = when (frequency.value) {
            // These keys must match the strings that frequencyToIndex accepts, so a notification's
            // frequency maps back to the same index.
            1 -> "weekly"
            2 -> "monthly"
            else -> "daily"
        }

    /** Initializes week and month start/end dates to the current period if not already set. */
    private fun initDefaultDates() {
        // The Elvis operator keeps any value already set. When called from init, all four values
        // are filled from today's week and month.
        startDate.value = startDate.value
            ?: ForesightDateUtils.getWeekStartDate(false, ForesightDateUtils.todayCalendar, true)
        endDate.value = endDate.value
            ?: ForesightDateUtils.getWeekEndDate(false, ForesightDateUtils.todayCalendar, true)
        weekStartDate.value = weekStartDate.value
            ?: ForesightDateUtils.getMonthStartDate(false, ForesightDateUtils.todayCalendar, true)
        weekEndDate.value = weekEndDate.value
            ?: ForesightDateUtils.getMonthEndDate(false, ForesightDateUtils.todayCalendar, true)
    }

    // ========================================================================
    // Public Actions
    // ========================================================================

    /**
     * Fetches historical insights for a specific date (used by the calendar picker).
     *
     * Computes start/end of the selected day in the UTC timezone and delegates
     * to the repository. Callers should observe [insightsResult] for the response.
     *
     * @param selectedDateMillis Unix timestamp of the date selected in the picker.
     * @param lifecycleOwner Lifecycle owner for LiveData subscription in the repository.
     */
    fun loadInsightsForDate(selectedDateMillis: Long, lifecycleOwner: LifecycleOwner) {
        val utcTimeZone = TimeZone.getTimeZone("UTC")

        // Build a Calendar for the selected date in UTC
        val selectedCal =
            Calendar.getInstance(utcTimeZone)
        // Shifts the picked instant by ForesightDateUtils.getTimeZoneOffsetMillis() before the UTC
        // day is taken. Without the shift, the UTC day can be the one next to the date shown in
        // the picker when the offset crosses midnight.
        selectedCal.timeInMillis = selectedDateMillis + ForesightDateUtils.getTimeZoneOffsetMillis()
        val selectedUtcDate = selectedCal.time

        // Day range: start and end of the selected date (UTC) in milliseconds
        val startMillis = ForesightDateUtils.getStartOfDayMillis(selectedUtcDate, utcTimeZone)
        val endMillis = ForesightDateUtils.getEndOfDayMillis(selectedUtcDate, utcTimeZone)

        // No frequency key is passed here, unlike loadInsightsForRange.
        insightsRepository.fetchHistoricalInsights(lifecycleOwner, startMillis, endMillis)
    }

    /**
     * Called when a date is selected in the calendar picker.
     *
     * Updates the corresponding date range (week or month) based on the
     * current [frequency] selection.
     *
     * @param date The [Calendar] representing the user-selected date.
     */
    fun onDateSelected(date: Calendar?) {
        // A daily selection (0) or an unset frequency leaves every range unchanged.
        when (frequency.value) {
            // Weekly passes only the timestamp, which updateDates reads in UTC. Monthly passes the
            // Calendar with its own time zone.
            1 -> updateDates(date?.timeInMillis)

            2 -> updateDateRange(date)
        }
    }

    /**
     * Maps a notification payload value to its corresponding insight frequency index.
     *
     * @param insightFrequencyFromNotification The frequency key from the push notification payload.
     * @return `1` (weekly), `2` (monthly), or `0` (daily) as the default.
     */
    fun frequencyToIndex(insightFrequencyFromNotification: String): Int {
        when (insightFrequencyFromNotification) {
            "weekly" -> return 1
            "monthly" -> return 2
            else -> return 0
        }
    }

    /**
     * Fetches historical insights for a specific start/end date range.
     *
     * @param startMillis Start time as Unix timestamp (ms).
     * @param endMillis End time as Unix timestamp (ms).
     * @param lifecycleOwner Lifecycle owner for LiveData subscription.
     */
    fun loadInsightsForRange(startMillis: Long, endMillis: Long, lifecycleOwner: LifecycleOwner) {
        val utcTimeZone = TimeZone.getTimeZone("UTC")
        // Both ends are widened to whole UTC days: start to the start of its day, end to the end
        // of its day. The frequency key follows the current frequency value.
        insightsRepository.fetchHistoricalInsights(
            lifecycleOwner,
            ForesightDateUtils.getStartOfDayMillis(Date(startMillis), utcTimeZone),
            ForesightDateUtils.getEndOfDayMillis(Date(endMillis), utcTimeZone),
            this.frequencyKey
        )
    }

    /**
     * Formats a BP value pair into a displayable string.
     *
     * @return Formatted SpannableString (e.g. "119/79").
     */
    fun formatRatio(context: Context, startMillis: Long, endMillis: Long): SpannableString? {
        val bloodPressureValue = getRatio(context, startMillis, endMillis)
        if (bloodPressureValue != null) {
            return SpannableString(
                bloodPressureValue.systolic.toString() + "/"
                        + bloodPressureValue.diastolic
            )
        }

        return null
    }

    /**
     * Formats a weight value into a displayable string with smaller units.
     *
     * @return Formatted string (e.g. "147.8lbs").
     */
    fun formatWeight(startMillis: Long, endMillis: Long): SpannableString? {
        val latestWeight: Weight? = this.insightsRepository.getLatestWeight(startMillis, endMillis)
        if (latestWeight != null) {
            val weightVal = latestWeight.measurement
            val userProfile: UserProfile? = this.insightsRepository.getUserProfile()
            // A missing profile or a missing unit falls back to pounds.
            val weightUnit = userProfile?.weightUnit ?: "lbs"
            if ("st" == weightUnit) {
                val stoneLabel = ForesightApplication.getInstance()
                    .getString(R.string.def_stone)
                val lbLabel = ForesightApplication.getInstance().getString(R.string.def_lb)

                // Index 0 is shown as the stone part and index 1 as the pound part. "#.##" drops
                // trailing zeros, so 10.0 becomes "10".
                val splitWeight = UnitConverter.toStonePoundsFloat(weightVal)

                val res =
                    DecimalFormat("#.##").format(splitWeight[0]) + " " + stoneLabel + " " +
                        DecimalFormat("#.##").format(splitWeight[1]) + " " + lbLabel

                // The labels are located in the built text so that the 0.6 size span covers only
                // the unit words, not the numbers.
                val stoneLabelIndex = res.indexOf(stoneLabel)
                val lbIndex = res.indexOf(lbLabel)

                val dWeightFont = SpannableString(res)
                dWeightFont.setSpan(
                    RelativeSizeSpan(0.6f),
                    stoneLabelIndex,
                    stoneLabelIndex + stoneLabel.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                dWeightFont.setSpan(
                    RelativeSizeSpan(0.6f),
                    lbIndex,
                    lbIndex + lbLabel.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                return dWeightFont
            } else {
                // lbs or kg
                var weightText: String?
                if ("lbs".equals(weightUnit, ignoreCase = true)) {
                    weightText = formatNullableNumber(UnitConverter.kgToLbs(weightVal))
                } else {
                    weightText = weightVal.toString()
                }

                val weightFinal = formatNumberString(weightText) + weightUnit

                val dWeightFont = SpannableString(weightFinal)

                // The unit follows the number. For example, in "147.8lbs" the span covers indexes
                // 5 to 8.
                val startIndex = weightFinal.indexOf(weightUnit)
                dWeightFont.setSpan(
                    RelativeSizeSpan(0.6f),
                    startIndex,
                    startIndex + weightUnit.length,
                    0
                )

                return dWeightFont
            }
        }

        return null
    }

    /**
     * The pattern is applied through ForesightDateUtils.formatWithLocale to the calendar's
     * instant.
     */
    fun formatDate (dateFormat: String, selectedDate: Calendar): String  {
        val date = selectedDate.time
        return ForesightDateUtils.formatWithLocale(dateFormat, date.time)
    }

    /** The selected day (or month) as its label under the slider says it. */
    fun getDateLabel(selectedDate: Calendar, isMonthlySelected: Boolean, locale: Locale): String =
        SimpleDateFormat(if (isMonthlySelected) "MMMM yyyy" else "EEEE, MMM dd", locale).format(selectedDate.time)

    fun formatSnapshotTitle(selectedDate: Calendar, isMonthlySelected: Boolean): String {
        val timeFrameTitle = if (isMonthlySelected) {
            val calPrev = Calendar.getInstance()
            calPrev.time = selectedDate.time
            // The title names the previous month, matching the range that getRangeStart builds for
            // the monthly view.
            calPrev.add(Calendar.MONTH, -1)
            formatDate("MMMM", calPrev)
        } else {
            getApplication<ForesightApplication>().getString(R.string.historical_insights_snapshot_week_title)
        }
        return String.format(
            getApplication<ForesightApplication>().getString(R.string.historical_insights_snapshot_health_title),
            timeFrameTitle
        )
    }

    fun filterInsights(insights: List<Insight>?): List<Insight> {
        val filteredInsights: MutableList<Insight> = ArrayList<Insight>()

        insights?.let {
            for (insight in insights) {
                // The default id list is rebuilt for each insight. Insights whose messageId is in
                // it are dropped and the rest keep their order. Null input gives an empty list.
                if (!listOf(*InsightDefaults.DEFAULT_INSIGHT_MESSAGE_IDS)
                        .contains(insight.messageId)
                ) {
                    filteredInsights.add(insight)
                }
            }
        }

        return filteredInsights
    }



    fun getRangeStart(selectedDate: Calendar, isMonthlySelected: Boolean): Long {

        val calPrev = Calendar.getInstance()
        calPrev.time = selectedDate.time

        if (isMonthlySelected) {
            calPrev.add(Calendar.MONTH, -1)
        } else {
            // Adding -1 to WEEK_OF_MONTH moves back seven days and can cross into the previous
            // month. Together with getRangeEnd, this gives the seven days ending the day before
            // selectedDate.
            calPrev.add(Calendar.WEEK_OF_MONTH, -1)
        }

        return ForesightDateUtils.getStartOfDayMillis(calPrev.time)
    }

    fun getRangeEnd(selectedDate: Calendar): Long {
        val calPrev = Calendar.getInstance()
        calPrev.time = selectedDate.time

        // The range ends on the day before selectedDate, so the selected day itself is never
        // included.
        calPrev.add(Calendar.DATE, -1)
        return ForesightDateUtils.getEndOfDayMillis(calPrev.time)
    }

    // ========================================================================
    // Snapshot Data Helpers
    // ========================================================================
    fun getRatio(context: Context, startMillis: Long, endMillis: Long): BpValues? {
        val bloodPressureManager = BloodPressureManager(
            context,
            startMillis,
            endMillis
        )
        // When the manager reports isUsingDefaults, null is returned, so formatRatio also returns
        // null.
        if (bloodPressureManager.isUsingDefaults) {
            return null
        }
        return bloodPressureManager.getSummary()
    }

    /**
     * Computes the percentage of the daily step goal achieved.
     *
     * @return Formatted string (e.g. "36 %").
     */
    fun formatStepsProgress(startMillis: Long, endMillis: Long): SpannableString? {
        var value: SpannableString? = null
        val goals: UserGoals? = this.insightsRepository.getUserGoals()
        if (goals != null) {
            var totalSteps = 0
            val activities: List<Activity> = this.insightsRepository.getActivities(startMillis, endMillis)
            for (activity in activities) {
                val steps: ActivitySteps? = activity.steps

                val measurement: Float? = steps?.measurement

                // Fractional step counts are truncated per record. Records with no steps add 0.
                totalSteps += measurement?.toInt() ?: 0
            }


            // Zero total steps gives null, not "0 %". A zero goal or an empty list makes
            // dailySteps 0, and any positive total then takes the "100 %" branch.
            if (totalSteps != 0) {
                // The goal is multiplied by the number of activity records, so each record counts
                // as one day's goal. For example, a goal of 5000 with 3 records gives 15000, and
                // 5400 steps shows "36 %".
                val dailySteps: Int = goals.dailySteps * activities.size
                if (totalSteps >= dailySteps) {
                    value = SpannableString("100 %")
                } else {
                    // DecimalFormat() uses the default locale's grouping and HALF_EVEN rounding
                    // with no decimals, so 36.5 shows as "36".
                    val df = DecimalFormat()
                    df.setMaximumFractionDigits(0)

                    value = SpannableString(
                        df.format((totalSteps.toFloat() / dailySteps * 100).toDouble()) + " %"
                    )
                }
            }
        }

        return value
    }


    // ========================================================================
    // Private Helpers
    // ========================================================================
    /**
     * Updates the weekly date range based on a selected date.
     *
     * Sets [startDate], [endDate], [startMillis], and [endMillis].
     *
     * @param selectedDateInMillis Selected date in milliseconds within the desired week.
     */
    private fun updateDates(selectedDateInMillis: Long?) {
        if (selectedDateInMillis != null) {
            val utcTimeZone = TimeZone.getTimeZone("UTC")
            val calendarStart =
                Calendar.getInstance(utcTimeZone)
            calendarStart.setTimeInMillis(selectedDateInMillis)

            // calendarStart is in UTC, so the week bounds are taken from the UTC date of the
            // selected instant.
            this.startDate.setValue(ForesightDateUtils.getWeekStartDate(false, calendarStart, true))
            this.endDate.setValue(ForesightDateUtils.getWeekEndDate(false, calendarStart, true))

            // A null week bound leaves the previous startMillis or endMillis in place.
            val start = this.startDate.getValue()
            if (start != null) {
                this.startMillis.setValue(start.getTime())
            }

            val end = this.endDate.getValue()
            if (end != null) {
                this.endMillis.setValue(end.getTime())
            }
        }
    }

    /**
     * Updates the monthly date range based on a selected calendar date.
     *
     * Sets [weekStartDate], [weekEndDate], [startMillis], and [endMillis].
     *
     * @param selectedCal Calendar date within the desired month.
     */
    private fun updateDateRange(selectedCal: Calendar?) {
        // selectedCal may be null and is passed through as is. A null month bound leaves the
        // previous startMillis or endMillis in place.
        this.weekStartDate.setValue(ForesightDateUtils.getMonthStartDate(false, selectedCal, true))
        this.weekEndDate.setValue(ForesightDateUtils.getMonthEndDate(false, selectedCal, true))

        val start = this.weekStartDate.getValue()
        if (start != null) {
            this.startMillis.setValue(start.getTime())
        }

        val end = this.weekEndDate.getValue()
        if (end != null) {
            this.endMillis.setValue(end.getTime())
        }
    }

    fun findBpFrequency(insightData: InsightData): String? {
        val insights = insightData.insights
        if (insights != null && (!insights.isEmpty())) {
            for (insight in insightData.insights!!) {
                // The first "bp" insight in list order whose messageId is not "555" wins. Both
                // comparisons ignore case.
                if (insight.type.equals("bp", ignoreCase = true) && !insight.messageId.equals("555", ignoreCase = true)) {
                    return insight.frequency
                }
            }
        }
        return null
    }
}
