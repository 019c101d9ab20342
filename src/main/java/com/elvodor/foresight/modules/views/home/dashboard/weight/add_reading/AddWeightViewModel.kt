/*
 * Holds the state of a manual weight-entry screen and turns it into a stored Weight record. That
 * state is the trimmed text input, a stone/pound pair and one Calendar for date and time. The
 * screen feeds input through setWeightInput, setWeightValues, setDate and setTime. saveWeight then
 * uses unitCode to pick the pair or the parsed text, stamps times, offset and location, writes the
 * record through WeightReadingStore and schedules a sync. The other members derive input setup,
 * range checks, error strings and labels from the UserMetricConfig pound limits and the current
 * unitCode.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.add_reading

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.isWeightInRange
import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightViewModelBase
import com.elvodor.omronconnect.R
import app.location.LocationPreferences
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import java.text.DecimalFormat
import java.util.Calendar

class AddWeightViewModel : WeightViewModelBase() {

    /**
     * Used twice: read once at construction for initialWeight, and written to on every saveWeight
     * call.
     */
    private val weightRepository = WeightReadingStore()

    /**
     * Null when loadWeight returns nothing; outside code can read it but only this class can
     * assign it.
     */
    var initialWeight: Float? = null
        private set

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so this block depends on
     * weightRepository being declared above it.
     */
    init {
        initialWeight = weightRepository.loadWeight()?.measurement
    }

    /**
     * Starts at the moment of construction; setDate and setTime overwrite only their own fields,
     * so milliseconds always keep their construction-time value.
     */
    private var calendar = Calendar.getInstance()

    /**
     * Stays null until setWeightInput is called; saveWeight reads it only when unitCode is not
     * "st".
     */
    private var weightInput: String? = null

    /**
     * Read only on the "st" path of saveWeight; null until setWeightValues is called.
     */
    private var weightValues: FloatArray? = null


    fun saveWeight() {
        val weight = Weight()

        if (unitCode == "st") {
            weight.measurement = UnitConverter.stonePoundsToKgDefault(weightValues)
        } else {
            // If the text is missing or does not parse, measurement keeps whatever value Weight()
            // starts with.
            getInputWeightKg()?.let {
                weight.measurement = it
            }
        }
        // BMI is set only when getBmi returns non-null, and it is computed from the measurement
        // chosen above, so this must stay after the measurement branch.
        getBmi()?.let {
            weight.bmi = UnitConverter.calculateBmi(weight.measurement, it.toFloat())
        }
        weight.isManual = true
        weight.updatedTimestamp = System.currentTimeMillis()
        // The display date and startDate come from the same calendar millis, so both describe the
        // same chosen moment.
        weight.primaryDateString = ForesightDateUtils.formatDate("dd-MM-yyyy", calendar.timeInMillis)
        weight.startDate = calendar.timeInMillis
        // The offset is looked up for startDate itself rather than for the current time, and
        // localTime is startDate plus that offset.
        weight.timeZone = ForesightDateUtils.getOffsetAt(weight.startDate)
        weight.localTime = weight.startDate + weight.timeZone
        weight.isSynced = false
        weight.zipCode = LocationPreferences(ForesightApplication.getInstance()).zipcode
        weight.latitude = LocationPreferences(ForesightApplication.getInstance()).latitude
        weight.longtitude = LocationPreferences(ForesightApplication.getInstance()).longitude
        // The reading is already stored, marked unsynced, when the sync is requested.
        weightRepository.saveWeight(weight)
        SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
    }

    /**
     * Returns the live instance rather than a copy, so a caller that changes it also changes what
     * saveWeight stores.
     */
    fun getCalendar(): Calendar {
        return calendar
    }

    fun setWeightValues(weightValues: FloatArray?) {
        this.weightValues = weightValues
    }

    /**
     * Copies only hour, minute and second; for example, setDate with 10 March followed by setTime
     * with 14:30:00 gives 10 March 14:30:00.
     */
    fun setTime(calendar: Calendar) {
        this.calendar.apply {
            set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        }
    }

    /**
     * Copies only year, month and day, leaving the time of day untouched.
     */
    fun setDate(calendar: Calendar) {
        this.calendar.apply {
            set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        }
    }


    fun setWeightInput(weightEditable: Editable) {
        weightInput = weightEditable.toString().trim()
    }

    /**
     * Text that fails toFloatOrNull after comma handling yields null; "kg" returns the number as
     * parsed, and every other unit passes it through UnitConverter.toPounds.
     */
    private fun getInputWeightKg(): Float? {

        val value = weightInput?.let {
            formatTwoDecimalsFromComma(it)
        }?.toFloatOrNull()
        return when (unitCode) {
            "kg" ->  value
            else -> value?.let { UnitConverter.toPounds(it) }
        }
    }

    /**
     * Returns settings.getHeight(); saveWeight passes this as the second argument of calculateBmi.
     */
    private fun getBmi(): Double? {
        return settings.getHeight()
    }

    /**
     * The result depends only on the 24-hour preference and hasValidBmi; no stored reading is
     * consulted.
     */
    fun isDuplicateReading(): Boolean {
        return ForesightDateUtils.is24HourOrDefault(UserProfileManager.is24HourFormat(), hasValidBmi())
    }

    fun isValidWeight(input: String?, weightUnit: String): Boolean {
        return isWeightInRange(input, weightUnit)
    }

    /**
     * "kg" allows decimals with two digits and "lbs" with one; any other unit gets whole numbers
     * only and keeps its existing filters.
     */
    fun configureInput(editText: EditText, weightUnit: String) {
        when (weightUnit) {
            "kg" -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.filters = arrayOf(DecimalDigitsInputFilter(2))
            }
            "lbs" -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.filters = arrayOf(DecimalDigitsInputFilter(1))
            }
            else -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    /**
     * The comparison is inclusive, so a pair that converts to exactly the minimum or maximum pound
     * limit passes.
     */
    fun isWithinRange(weightValue: FloatArray): Boolean {
        val minLbs = UserMetricConfig.getMinWeightPound()
        val maxLbs = UserMetricConfig.getMaxWeightPound()

        val inputKg = UnitConverter.stonePoundsToFloat(weightValue)

        return inputKg >= minLbs && inputKg <= maxLbs
    }

    fun getUnitErrorMessage(): String {
        val message: String
        // kg limits use formatNullableNumber and lbs limits are truncated by toInt(), e.g. 44.9
        // becomes 44; the stone branch uses "#.#", which prints 7.0 as "7".
        if (unitCode == "kg") {
            val minW = getMinWeight("kg").formatNullableNumber()
            val maxW = getMaxWeight("kg").formatNullableNumber()
            val errorMessage = ForesightApplication.getInstance().getString(R.string.def_weight_kg_error)
            message = String.format(errorMessage, minW, maxW)
        } else if (unitCode == "st") {
            val minW1 = DecimalFormat("#.#").format(getMinWeightStoneLb()[0])
            val minW2 = DecimalFormat("#.#").format(getMinWeightStoneLb()[1])
            val maxW1 = DecimalFormat("#.#").format(getMaxWeightStoneLb()[0])
            val maxW2 = DecimalFormat("#.#").format(getMaxWeightStoneLb()[1])
            val errorMessage = ForesightApplication.getInstance().getString(R.string.def_weight_stone_error_message)
            // Eight arguments fill the stone message, pairing each number with the def_stone or
            // def_lb string in the order min stone, min lb, max stone, max lb.
            message = String.format(errorMessage, minW1, ForesightApplication.getInstance().getString(R.string.def_stone), minW2, ForesightApplication.getInstance().getString(R.string.def_lb), maxW1, ForesightApplication.getInstance().getString(R.string.def_stone), maxW2, ForesightApplication.getInstance().getString(R.string.def_lb))
        } else {
            val minW = getMinWeight("lbs").toInt()
            val maxW = getMaxWeight("lbs").toInt()
            val errorMessage = ForesightApplication.getInstance().getString(R.string.def_weight_lbs_error)
            message = String.format(errorMessage, minW, maxW)
        }
        return message
    }

    fun getFormattedDate(): String {
        return ForesightDateUtils.formatDate("MMM dd yyyy", calendar.timeInMillis)
    }

    fun getFormattedTime(): String {
        return ForesightDateUtils.formatTime(calendar.timeInMillis, UserProfileManager.is24HourFormat(), hasValidBmi())
    }

    /**
     * Any unit string other than "kg" returns the raw pound limit unchanged.
     */
    private fun getMinWeight(unit: String): Float {
        return if (unit == "kg") {
            UnitConverter.toPounds(UserMetricConfig.getMinWeightPound().toFloat())
        } else {
            UserMetricConfig.getMinWeightPound().toFloat()
        }
    }

    private fun getMaxWeight(unit: String): Float {
        return if (unit == "kg") {
            UnitConverter.toPounds(UserMetricConfig.getMaxWeightPound().toFloat())
        } else {
            UserMetricConfig.getMaxWeightPound().toFloat()
        }
    }

    fun getInitialWeightText(): String? {
        return initialWeight?.let { formatWeight(it) }
    }

    /**
     * Index 0 and index 1 of the returned array are the values that getUnitErrorMessage shows with
     * the stone and lb labels.
     */
    fun getMaxWeightStoneLb(): FloatArray {
        return UnitConverter.splitStonePounds(UserMetricConfig.getMaxWeightPound().toFloat())
    }

    fun getMinWeightStoneLb(): FloatArray {
        return UnitConverter.splitStonePounds(UserMetricConfig.getMinWeightPound().toFloat())
    }

    fun getWeightLabel(): String {
        // In stone mode the label becomes unitLabel, " | ", then the def_lb string.
        val unit =  if (unitCode == "st"){"${unitLabel} | " + ForesightApplication.getInstance().getString(R.string.def_lb) } else unitLabel
        return ForesightApplication.getInstance().getString(R.string.weight_add_weight_label, unit)
    }

    /**
     * Unlike configureInput, "st" also gets a one-digit decimal filter here because every non-"kg"
     * unit takes the else branch.
     */
    fun getInputFilters(): Array<InputFilter> {
        return arrayOf(
            when (unitCode) {
                "kg" -> DecimalDigitsInputFilter(2)
                else -> DecimalDigitsInputFilter(1)
            }
        )
    }

    fun isToday(): Boolean{
        // The result is exactly what isAfterNowByMinute returns for the selected calendar time.
        return ForesightDateUtils.isAfterNowByMinute(calendar.timeInMillis)
    }

    /**
     * Returns settings.hasHeartGuide; isDuplicateReading and getFormattedTime both pass this value
     * on.
     */
    fun hasValidBmi(): Boolean {
        return settings.hasHeartGuide
    }

}
