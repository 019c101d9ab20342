package com.elvodor.foresight.modules.views.home.dashboard.weight

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayScreenName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.global.utils.uicomponents.ScaledSuperscriptSpan
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.abs

/**
 * Dashboard view model for weight. It turns stored readings, the goal and the profile unit into
 * formatted text, a goal percentage and a change message. refreshAll pushes the latest, previous
 * and reference readings into LiveData and then rebuilds the change and goal messages. It also
 * steps through the tutorial overlays one at a time. Unit-dependent text reads either the live
 * profile unit through settings or the cached unitCode from the base class, so the two can differ
 * until loadUnitLabel runs again.
 */
class WeightDashboardViewModel : WeightViewModelBase() {
    private val weightDataSource = WeightDashboardData()

    fun getLatestWeightLive() = weightDataSource.latestWeightLive

    fun getPreviousWeightLive() = weightDataSource.previousWeightLive

    fun getReferenceWeightLive() = weightDataSource.referenceWeightLive

    fun getUserGoals() = weightDataSource.getUserGoals()

    fun getGoalWeight(): Float? {
        // The stored goal as Float; null without a profile, goals or goal weight. Callers convert
        // it for display, as the chart activity does for lbs.
        return getUserGoals()?.weight?.toFloat()
    }

    fun getWeightUnit() = settings.weightUnit

    fun getWeightUnitLabel(): String {
        // Reads the profile on each call. A null or unrecognised unit falls to the stone label.
        return when (settings.weightUnit) {
            "kg" -> ForesightApplication.instance.getString(R.string.def_kg)
            "lbs" -> ForesightApplication.instance.getString(R.string.def_lbs)
            else -> ForesightApplication.instance.getString(R.string.def_stone)
        }
    }

    /**
     * Empty until loadWeights runs; getWeights returns this snapshot and does not query again.
     */
    private var weights: List<Weight> = emptyList()

    /**
     * lateinit: one of the two load methods must run before checkNextTutorial, or the first access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tutorialOverlays: MutableList<TutorialOverlayDetailsItem>
    val tutorialOverlayEvent = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val overlayFinishedLive = MutableLiveData<Boolean>()
    var expanded: Boolean = false

    fun loadTutorialsCheckData() {
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayScreenName.EXTENDED_WEIGHT,
            TutorialOverlayFetchType.CHECK_DATA
        )
    }

    fun loadTutorialsWithPreferences() {
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayScreenName.EXTENDED_WEIGHT,
            TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
        )
    }

    fun loadWeights() {
        weights = weightDataSource.getRecentWeights()
    }

    fun checkNextTutorial() {
        // Each call takes one overlay off the list and emits it once. When the list is exhausted,
        // overlayFinishedLive becomes true and stays true on later calls.
        tutorialOverlays.pop()?.let {
            tutorialOverlayEvent.value = it
        } ?: run {
            // No more overlays
            overlayFinishedLive.value = true
        }
    }


    fun isBcmSupported() = DeviceListManager.isBCMSupported()

    /**
     * Read once when the view model is built; a later profile change is not seen until a new
     * instance is created.
     */
    private val featureEnabled = UserProfileManager.isRpmUser()

    fun isSpecialFlagSet() = weightDataSource.hasAnyWeights()

    fun isFeatureEnabled() = featureEnabled

    val goalPercentLive = MutableLiveData<Int>()
    val changeMessageLive = MutableLiveData<String?>()

    var goalMessage: String = ""
        private set

    private fun buildChangeMessage(context: Context) {
        // twoWeights index 0 is the newer reading and index 1 the older, as used below; fewer than
        // two leaves message null.
        val twoWeights = weightDataSource.getRecentTwoWeights()
        var changeActive = false

        val message = twoWeights.takeIf { it.size > 1 }?.let { list ->
            val daysBetween = abs(
                ForesightDateUtils.getDaysBetween(
                    list[1].startDate,
                    list[0].startDate
                )
            )
            // Example: 80.5 then 80.0 stored gives 0.5, positive, so the message is kept; 80.0
            // then 80.5 gives -0.5 and null is posted.
            val changeMeasurement = list[0].measurement - list[1].measurement
            // Only a weight loss is reported
            changeActive = changeMeasurement > 0
            var valueFormatted = ""
            // Stone uses the signed difference split into stones and pounds; the other units
            // format its absolute value.
            if (unitCode == "st") {
                val valuesStone = UnitConverter.toStonePoundsFloat(changeMeasurement)
                valueFormatted =
                    (DecimalFormat("#.#").format(valuesStone[0]) + " " + getWeightUnitLabel() +
                            " " + DecimalFormat("#.#").format(valuesStone[1]) + ForesightApplication.instance.getString(
                        R.string.def_lb
                    )
                            + " ")
            } else {
                valueFormatted = (formatWeightValue(abs(changeMeasurement)) + " "
                        + getWeightUnitLabel() + " ")
            }
            // Example in kg: a 0.5 change over 3 days gives "0.5 kg " plus the lost-in label, " 3
            // " and the days label; on the same day only the lost label follows.
            if (daysBetween == 0) {
                if (changeMeasurement > 0) valueFormatted += context.getString(R.string.def_lost_label)
            } else {
                if (changeMeasurement > 0) valueFormatted += context.getString(R.string.def_lost_in_label)
                valueFormatted += (" " + daysBetween + " "
                        + context.getString(R.string.def_days_label))
            }
            valueFormatted
        }

        // Posts null for any gain, an unchanged weight or fewer than two readings.
        changeMessageLive.value = if (changeActive) message else null
    }

    fun refreshAll(context: Context) {
        // LiveData refreshes come first. The two message builders read the data source directly
        // and do not depend on these values. All steps set LiveData, so refreshAll must run on the
        // main thread.
        weightDataSource.refreshReferenceWeight()
        weightDataSource.refreshPreviousWeight()
        weightDataSource.refreshLatestWeight()
        buildChangeMessage(context)
        updateGoalMessage(context)
    }

    fun getWeights() = weights

    fun formatStoneWithUnits(weight: Float): SpannableString {
        val stoneLabel = ForesightApplication.instance.getString(R.string.def_stone)
        val poundLabel = ForesightApplication.instance.getString(R.string.def_lb)
        // values[0] is whole stones and values[1] the remaining pounds.
        val values = splitStoneAndPounds(weight)
        val text = DecimalFormat("#.##").format(values[0]) + stoneLabel +
                DecimalFormat("#.##").format(values[1]) + poundLabel
        // indexOf finds the first occurrence, so each label is assumed to appear once in the text.
        val stoneIndex = text.indexOf(stoneLabel)
        val poundIndex = text.indexOf(poundLabel)
        val spannable = SpannableString(text)
        // Each unit label is drawn as a superscript at 0.35 scale; the numbers keep normal size.
        spannable.setSpan(ScaledSuperscriptSpan(0.35f), stoneIndex, stoneLabel.length + stoneIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ScaledSuperscriptSpan(0.35f), poundIndex, poundLabel.length + poundIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun getBmi(weight: Float): Float {
        // Returns 0 when there is no profile or no height, so callers cannot tell that case from a
        // computed value.
        UserProfileManager.getUserProfile()?.height?.let {
            return UnitConverter.calculateBmi(weight, it.toFloat())
        }
        return 0f
    }

    /**
     * Reads the unit from the profile on every call. Kilograms keep two decimals; other units are
     * rounded to one, pounds converted from the stored kilograms first.
     */
    fun formatWeightValue(weight: Float): String {
        val weightValue = when (settings.weightUnit) {
            "kg" -> DecimalFormat("#.##").format(weight)
            "lbs" -> DecimalFormat("#.#").format(UnitConverter.roundTenth(UnitConverter.kgToLbs(weight)))
            else -> DecimalFormat("#.#").format(UnitConverter.roundTenth(weight))
        }
        return formatNumberString(weightValue)
    }

    fun formatWeightWithUnit(weight: Float): SpannableString {
        val label = getWeightUnitLabel()
        val text = formatWeightValue(weight) + label
        val labelIndex = text.indexOf(label)
        val spannable = SpannableString(text)
        spannable.setSpan(ScaledSuperscriptSpan(0.35f), labelIndex, label.length + labelIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun updateGoalMessage(context: Context) {
        // Missing goal or latest reading becomes 0. The check below then skips the update, and
        // goalMessage and goalPercentLive keep their earlier values. A missing reference reading
        // becomes a start of 0.
        val floatValueGoal = getGoalWeight() ?: 0f
        val startValue: Float =
            weightDataSource.getReferenceWeight()?.measurement ?: 0f
        val endValue: Float = weightDataSource.getLatestWeight()?.measurement ?: 0f
        if (endValue != 0f && floatValueGoal != 0f) {
            // A start above the goal is treated as a loss goal; otherwise it is a gain goal,
            // including start equal to goal.
            if (startValue > floatValueGoal) {
                if (endValue <= floatValueGoal) {
                    goalMessage = context.getString(R.string.extended_weight_goal_reached_message)
                    goalPercentLive.value = 100
                } else {
                    val remaining = endValue - floatValueGoal
                    val startVsGoal = startValue - floatValueGoal
                    val lostSoFar = startValue - endValue

                    goalMessage = awayFromGoalMessage(context, remaining)

                    // Example: start 90, goal 80, latest 85 gives remaining 5, startVsGoal 10,
                    // lostSoFar 5 and 50 percent. Here startVsGoal is always positive, so there is
                    // no division by zero.
                    val percent = percentOf(lostSoFar, startVsGoal)
                    goalPercentLive.value = percent
                }
            } else {
                if (endValue >= floatValueGoal) {
                    goalMessage = context.getString(R.string.extended_weight_goal_reached_message)
                    goalPercentLive.value = 100
                } else {
                    val remaining = floatValueGoal - endValue
                    goalMessage = awayFromGoalMessage(context, remaining)

                    val gainedSoFar = endValue - startValue
                    val totalNeeded = floatValueGoal - startValue
                    // Example: start 60, goal 70, latest 65 gives 50 percent. The guard covers
                    // start equal to goal, and the percent is negative if the latest reading is
                    // below the start.
                    val percent = if (totalNeeded == 0f) 0 else percentOf(gainedSoFar, totalNeeded)
                    goalPercentLive.value = percent
                }
            }
        }
    }

    /** "<remaining> <unit> away" text of the goal message; stones show as stones and pounds. */
    private fun awayFromGoalMessage(context: Context, remaining: Float): String =
        if (unitCode == "st") {
            val values = UnitConverter.toStonePoundsFloat(remaining)
            DecimalFormat("#.#").format(values[0]) + " " + getWeightUnitLabel() + " " +
                    DecimalFormat("#.#").format(values[1]) + " " + ForesightApplication.instance.getString(R.string.def_lb) +
                    String.format(context.getString(R.string.def_away_from_max_limit), "")
        } else {
            formatWeightValue(remaining) + " " + getWeightUnitLabel() +
                    String.format(context.getString(R.string.def_away_from_max_limit), "")
        }

    fun formatReadingSummary(startDate: Long, timeZone: Long, showLastReading: Boolean): String {
        // Formats date and time using the profile flags and whether a HeartGuide device is
        // present.
        val summary = ForesightDateUtils.formatDateTimeWithPattern(
            startDate,
            timeZone,
            weightDataSource.isMetric,
            weightDataSource.isMetricSystem(),
            weightDataSource.hasHeartGuide
        )
        return if (showLastReading)
            // With showLastReading, the summary becomes the argument of the last-reading label
            // resource; otherwise it is returned as is.
            ForesightApplication.instance.getString(R.string.weight_last_weight_reading_label, summary)
        else summary
    }

    fun formatWeightDate(weight: Weight): String {
        // A missing start date falls back to the current time
        if (weight.startDate == 0L) {
            // Writes the current time back into the passed Weight, so the caller's object keeps it
            // after this call.
            weight.startDate = Calendar.getInstance().timeInMillis
        }
        return ForesightDateUtils.formatDateWithOffset(
            "MMM dd yyyy",
            weight.startDate,
            weight.timeZone,
            UserProfileManager.isDayMonthFormat()
        )
    }

    fun checkTutorialOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        TutorialOverlayManager.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }

    private fun percentOf(value: Float, of: Float): Int =
        ((value * 100) / of).toInt()
}
