/*
 * Holds the goal values that the goals screen edits, and checks them before they are saved.
 * loadProfile copies the stored profile and its goals into the public fields and the sleep labels.
 * The UI changes those fields, and saveGoals writes each non-null one back into the same UserGoals
 * and UserProfile objects. It then clears isSynced and saves locally, and uploadProfile sends the
 * unsynced profile through the repository. If loadProfile has not run, or found no profile,
 * saveGoals writes into the empty default objects. The validation helpers check text input against
 * fixed bounds or bounds from UserMetricConfig.
 */
package com.elvodor.foresight.modules.views.goals

import android.app.Application
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.isPackageInstalled
import com.elvodor.foresight.global.utils.isWeightInRange
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import app.region.RegionConfigManager
import app.options.MenuOptionManager
import java.math.BigInteger
import java.util.Locale

class GoalsViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context = ForesightApplication.accessor.appContext
    private val repository: GoalsProfileRepository = GoalsProfileRepository(application)
    val regionFlag = RegionConfigManager.getBpGoalsEnabled()
    val unitFlag = MenuOptionManager.isHgAvailable()
    /**
     * Set only once, in init, from isRpmUser, and is read-only from outside.
     */
    var hasSyncedProfile = false
        private set
    /**
     * These empty defaults stay in place until loadProfile replaces them with stored objects;
     * saveGoals writes into whichever objects are current.
     */
    private var goals: UserGoals = UserGoals()
    private var profile: UserProfile = UserProfile()
    var systolic: Int? = null
    var diastolic: Int? = null
    var dailySteps: Int? = null
    private var sleepMinutes: Int? = null
    var weight: Double? = null
    var weightUnit: String? = null
    var minutesText: String? = null
    var hoursText: String? = null
    private var heartAdvisorEnabled = false

    init {
        hasSyncedProfile = UserProfileManager.isRpmUser()
    }

    /**
     * True for any unit text starting with "st" in any case, such as "st" or "ST"; a null unit
     * gives false.
     */
    val isStoneUnit: Boolean
        get() = weightUnit?.startsWith("st", ignoreCase = true) == true

    // Hidden when the region's weight units leave out stones
    val advisorVisibility: Int
        get() = if (!isStoneUnitSupported()) {
            View.GONE
        } else {
            View.VISIBLE
        }

    fun setSleepMinutes(sleepMinutes: Int?) {
        this.sleepMinutes = sleepMinutes
    }

    fun setHeartAdvisorEnabled(heartAdvisorEnabled: Boolean) {
        this.heartAdvisorEnabled = heartAdvisorEnabled
    }

    /**
     * Integer division drops the remainder, so a 450-minute target gives 7.
     */
    val elapsedHours: Long
        get() = UserMetricConfig.getTargetSleep().toLong() / 60

    val targetBPHelpMessage: String
        get() = if (RegionConfigManager.isEu()) {
            context.getString(R.string.goals_target_bp_help_eu_message)
        } else {
            context.getString(R.string.goals_target_bp_help_message)
        }

    val maxWeightParts: FloatArray
        get() {
            return UnitConverter.splitStonePounds(UserMetricConfig.getMaxWeightPound())
        }

    val minWeightParts: FloatArray
        get() {
            return UnitConverter.splitStonePounds(UserMetricConfig.getMinWeightPound())
        }

    val defaultWeight: Double
        get() {
            return UserMetricConfig.getTargetSteps().toDouble()
        }

    /**
     * Builds a new list of 24 labels on each read, so a label's index equals its hour (0 to 23).
     */
    val hourOptions: ArrayList<String>
        get() {
            val hoursArray = ArrayList<String>()
            for (i in 0..23) {
                val hoursText = i.toString() + " " + context.getString(R.string.def_hrs)
                hoursArray.add(hoursText)
            }
            return hoursArray
        }

    val minuteOptions: ArrayList<String>
        get() {
            val minutesArray = ArrayList<String>()
            // 60 labels whose index equals the minute (0 to 59).
            for (i in 0..59) {
                val minutesText = i.toString() + " " + context.getString(R.string.def_min)
                minutesArray.add(minutesText)
            }
            return minutesArray
        }

    val minSteps: Long
        get() {
            return UserMetricConfig.getMinStepCount()
        }

    val maxSteps: Long
        get() {
            return UserMetricConfig.getMaxStepCount()
        }

    val minWeight: Double
        get() {
            return UserMetricConfig.getTargetDiastolic()
        }

    val maxWeight: Double
        get() {
            return UserMetricConfig.getTargetSystolic()
        }

    val uiEventLiveData: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = repository.getUiEventLiveData()

    fun loadProfile() {
        repository.loadUserProfile()?.let { profile ->
            weightUnit = profile.weightUnit
            this.profile = profile
            profile.userGoals?.let { goals ->
                this.goals = goals
                systolic = goals.systolic
                diastolic = goals.diastolic
                sleepMinutes = goals.sleepMinutes
                dailySteps = goals.dailySteps
                weight = goals.weight
                // The stored minutes are split across the two labels: 450 gives 30 in minutesText
                // and 7 in hoursText. Locale.US keeps the digits ASCII whatever the device locale.
                minutesText = String.format(
                    Locale.US,
                    "%d %s", goals.sleepMinutes % 60, context.getString(R.string.def_min)
                )
                hoursText = String.format(
                    Locale.US,
                    "%d %s", goals.sleepMinutes / 60, context.getString(R.string.def_hrs)
                )
            }
        }
    }

    val userProfileLiveData: MutableLiveData<UserProfile?>
        get() = repository.getUserProfileLiveData()

    fun connectDevice() {
        repository.connectDevice()
    }

    fun findDevice(localName: String): IxdadexDevice? {
        return DeviceListManager.getDeviceFromLocalName(localName)
    }

    fun uploadProfile(lifecycleOwner: LifecycleOwner) {
        repository.uploadUserProfile(lifecycleOwner)
    }


    /**
     * toInt throws NumberFormatException on empty or non-numeric text. Both bounds are inclusive,
     * so 60 and 230 pass.
     */
    fun isValidSystolic(systolicVal: String): Boolean {
        val systolic = systolicVal.toInt()
        return systolic >= 60 && systolic <= 230
    }

    /**
     * Inclusive range from 40 to 160, with the same exception for non-numeric text.
     */
    fun isValidDiastolic(diastolicVal: String): Boolean {
        val diastolic = diastolicVal.toInt()
        return diastolic >= 40 && diastolic <= 160
    }

    fun isValidWeightEntry(s: String?, weightUnit: String): Boolean {
        val isValidWeight: Boolean = isWeightInRange(s, weightUnit)
        return isValidWeight
    }

    fun getUnitLabel(selectedUnit: ProfileConstants.WeightUnit): String {
        // Any unit other than kg or lbs, including IS_ST, maps to "st".
        return when (selectedUnit) {
            ProfileConstants.WeightUnit.IS_KG -> "kg"
            ProfileConstants.WeightUnit.IS_LBS -> "lbs"
            else -> "st"
        }
    }

    fun setupWeightInputFilter(editText: EditText, weightUnit: String) {
        // lbs and kg accept decimal input, with DecimalDigitsInputFilter built from 1 and 2
        // respectively. Any other unit text switches to whole-number input only. It leaves the
        // filters already on the field as they are.
        when (weightUnit) {
            "lbs" -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(1))
            }
            "kg" -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(2))
            }
            else -> editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    val isHeartAdvisorInstalled: Boolean
        get() {
            return isPackageInstalled(
                ForesightApplication.accessor.appContext,
                "com.elvodor.heartadvisor"
            )
        }

    fun shouldShowHeartAdvisor(): Boolean {
        // Both are needed: the package must be installed and setHeartAdvisorEnabled must have set
        // the flag.
        return isHeartAdvisorInstalled && heartAdvisorEnabled
    }

    fun isWithinWeightRange(weightValue: FloatArray): Boolean {
        val minWeight = UserMetricConfig.getMinWeightPound()
        val maxWeight = UserMetricConfig.getMaxWeightPound()
        // The stone/pound parts are turned into one value and compared against the pound bounds,
        // with both ends inclusive.
        val weight = UnitConverter.stonePoundsToFloat(weightValue)
        return weight >= minWeight && weight <= maxWeight
    }

    private fun isStoneUnitSupported(): Boolean {
        // A null unit list counts as supporting stones, so advisorVisibility is then VISIBLE.
        return RegionConfigManager.getAvailableWeightUnits()?.contains("st") ?: true
    }

    fun getMaxWeightInUnit(unitType: String): Float {
        return when (unitType) {
            "kg" -> UnitConverter.toPounds(UserMetricConfig.getMaxWeightPound())
            else -> UserMetricConfig.getMaxWeightPound().toFloat()
        }
    }

    fun getMinWeightInUnit(unitType: String): Float {
        return when (unitType) {
            "kg" -> UnitConverter.toPounds(UserMetricConfig.getMinWeightPound())
            else -> UserMetricConfig.getMinWeightPound().toFloat()
        }
    }

    fun saveGoals() {
        // A null field keeps the goal's current value rather than clearing it.
        weight?.let { goals.weight = it }
        sleepMinutes?.let { goals.sleepMinutes = it }
        dailySteps?.let { goals.dailySteps = it }
        systolic?.let { goals.systolic = it }
        diastolic?.let { goals.diastolic = it }
        // The email is copied only when UserPreferences holds one.
        UserPreferences(context).email?.let { goals.userEmail = it }
        weightUnit?.let { profile.weightUnit = it }
        // Clearing isSynced before the local save means the saved profile counts as not yet
        // uploaded.
        profile.isSynced = false
        profile.userGoals = goals
        repository.saveUserProfile(profile)
    }

    /** Saves the goals, then onSaved runs. */
    fun saveGoals(onSaved: () -> Unit) {
        // onSaved runs right after the local save returns; it does not wait for any upload.
        saveGoals()
        onSaved()
    }

    fun getSelectedWeightUnit(radioGroup: RadioGroup): ProfileConstants.WeightUnit =
        when (radioGroup.checkedRadioButtonId) {
            R.id.rb_kg_weight -> ProfileConstants.WeightUnit.IS_KG
            R.id.rb_st_weight -> ProfileConstants.WeightUnit.IS_ST
            else -> ProfileConstants.WeightUnit.IS_LBS
        }

    /** The pounds part of a stone weight: a number below one stone (14 lb). */
    fun isValidPoundsInput(pounds: String): Boolean =
        formatTwoDecimalsFromComma(pounds).toFloatOrNull()?.let { it >= 0f && it < 14f } ?: false

    fun hasSavedProfiles(): Boolean {
        // True once at least one activity is stored; profiles are not counted.
        return repository.hasProfiles()
    }

    fun isValidSteps(steps: String): Boolean {
        val minSteps = UserMetricConfig.getMinStepCount()
        val maxSteps = UserMetricConfig.getMaxStepCount()
        // Empty text counts as valid.
        if (steps.isNotEmpty()) {
            // BigInteger parses text of any length, so a value above Long.MAX_VALUE, such as
            // "99999999999999999999", returns false here instead of making toLong throw.
            // Non-numeric text still throws NumberFormatException.
            val bigInputSteps = BigInteger(steps)
            if (bigInputSteps.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0) {
                return false
            }
            val stepsVal = steps.toLong()
            // Both configured bounds are inclusive.
            return !(minSteps > stepsVal || maxSteps < stepsVal)
        }
        return true
    }
}
