package com.elvodor.foresight.modules.views.personalinformation

import android.app.Application
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.PersonalPreferences
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.isWeightInRange
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * [PersonalInfoViewModel] holds the personal information values of the user profile
 * and builds the options shown in the height, stride and weight inputs.
 *
 * Profile data is read and stored through [PersonalInformationHelper].
 * @param application The Android Application, required for initializing [AndroidViewModel].
 */
class PersonalInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created per ViewModel instance with the Application, not an Activity, so it does not hold a
     * screen context.
     */
    private val profileRepository: PersonalInformationHelper = PersonalInformationHelper(application)

    // Data State
    private var selectedProfile: UserProfile? = null

    /**
     * Profile handed in through [setProfile].
     */
    val profile: UserProfile?
        get() = selectedProfile

    // LiveData (For values needing strict Observer reactivity in the View)
    /**
     * LiveData that notifies the UI of changes to the height value as text.
     */
    val heightText = MutableLiveData<String>()

    /**
     * LiveData that holds the integer parts of the height measurement.
     */
    val heightDigits = MutableLiveData<IntArray>()

    /**
     * LiveData that notifies the UI of changes to the stride length as text.
     */
    val strideText = MutableLiveData<String>()

    // Setter for the Fragment
    /**
     * Updates the profile object held by the ViewModel.
     *
     * @param userProfile The new [UserProfile] object to set as the current profile.
     */
    fun setProfile(userProfile: UserProfile) {
        // Only affects the profile property. getCurrentProfile and loadProfile still read from the
        // helper.
        selectedProfile = userProfile
    }

    // Validation Logic
    /**
     * Validates if the weight value provided is within the acceptable range
     * for the given measurement unit.
     *
     * @param weightInput The raw string value from the UI's input field.
     * @param unit The current measurement unit.
     * @return true if the weight is a valid number and falls within the defined limits.
     */
    fun isWeightValid(weightInput: String?, unit: String): Boolean {
        return isWeightInRange(weightInput, unit)
    }

    /**
     * Validates if the stride value provided is a number within the stride limits.
     * A null value counts as valid.
     *
     * @param strideInput The raw string value from the UI's input field.
     * @return true if the stride is null, or a valid number that falls within the defined limits.
     */
    fun isStrideValid(strideInput: String?): Boolean {
        val lo = getHeightRange("stride")
        val hi = getStrideRange("stride")
        // Check if the string is a valid number format
        val numberRegex = Regex("\\d+(?:\\.\\d+)?")
        // The pattern must match the whole string, so "12" and "12.5" pass while ".5", "12.", "-3"
        // and "1e2" fail. A non-null match therefore makes the toFloat call below safe from
        // NumberFormatException.
        val match = strideInput?.let { s -> if (numberRegex.matches(s)) s else null }

        // No stride entered counts as valid. Input that is present but non-numeric is rejected.
        return if (strideInput == null) {
            true
        } else if (match != null) {
            // Input is rejected if either limit is unavailable. Both bounds are inclusive.
            if (lo != null && hi != null) {
                val value = strideInput.toFloat()
                value >= lo && value <= hi
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Checks whether [heightValue] lies between the minimum height and the maximum height
     * computed by [getHeightFeetList].
     *
     * @param heightValue The height value to check.
     * @return `true` if a minimum exists and the value falls within the limits.
     */
    fun isHeightInRange(heightValue: Float): Boolean {
        val min = getHeightRange("height")
        // maxHeightValue is only assigned in getHeightFeetList. Until that runs it is 0.0, so
        // every positive height is out of range.
        val max = maxHeightValue.toFloat()
        return if (min != null) {
            heightValue >= min && heightValue <= max
        } else {
            false
        }
    }

    /**
     * Validates if the weight given in Stones and Pounds is within the acceptable range.
     *
     * @param weightInput An array containing the Stones and Pounds parts.
     * @return `true` if the weight falls within the defined limits.
     */
    fun isWeightInRange(weightInput: FloatArray): Boolean {
        val lo = UserMetricConfig.minWeightPound
        val hi = UserMetricConfig.maxWeightPound
        val weightValue = UnitConverter.stonePoundsToFloat(weightInput)
        // The stones/pounds parts are first combined into a single pound value, then checked
        // against inclusive pound limits.
        return (weightValue >= lo) && (weightValue <= hi)
    }

    // UI Range Calculation Logic
    /**
     * The maximum weight split into Stones/Pounds parts.
     */
    val weightSliderValues: FloatArray
        get() {
            val weightMinFloat = UserMetricConfig.maxWeightPound
            return UnitConverter.splitStonePounds(weightMinFloat.toFloat())
        }

    /**
     * The minimum weight split into Stones/Pounds parts.
     */
    val heightSliderValues: FloatArray
        get() {
            val minVal = UserMetricConfig.minWeightPound
            return UnitConverter.splitStonePounds(minVal.toFloat())
        }


    /**
     * Returns the lowest value for [unitType], built from its minimum inches and feet.
     */
    fun getHeightRange(unitType: String): Float? {
        return UserMetricConfig.heightFromFeetInchesBoxed(
            UserMetricConfig.getMinInch(unitType),
            UserMetricConfig.getMinFeet(unitType)
        )
    }

    /**
     * Returns the highest value for [unitType], built from its maximum inches and feet.
     */
    fun getStrideRange(unitType: String): Float? {
        return UserMetricConfig.heightFromFeetInchesLong(
            UserMetricConfig.getMaxInch(unitType),
            UserMetricConfig.getMaxFeet(unitType)
        )
    }

    /**
     * Assigned only by getHeightFeetList. It falls back to 0.0 when heightFromFeetInchesLong
     * returns null.
     */
    private var maxHeightValue: Double = 0.0
    var maxHeight: Long = 0
        private set

    /**
     * Checks if the weight units provided by [RegionConfigManager] include "stones".
     *
     * @return `true` if "st" is listed in the available units, or if the unit list is null.
     */
    private fun supportsStones(): Boolean {
        val availableUnits = RegionConfigManager.getAvailableWeightUnits()
        // A null unit list counts as stones being supported, so the stride field is shown.
        return availableUnits?.contains("st") ?: true
    }

    fun getMinWeight(unitType: String): Float{
        return if(unitType == "kg"){
            UnitConverter.toPounds(UserMetricConfig.minWeightPound.toFloat())
        } else {
            UserMetricConfig.minWeightPound.toFloat()
        }
    }

    fun getMaxWeight(unitType: String): Float{
        return if(unitType == "kg"){
            UnitConverter.toPounds(UserMetricConfig.maxWeightPound.toFloat())
        }else{
            UserMetricConfig.maxWeightPound.toFloat()
        }
    }
    /**
     * Determines the visibility of the 'Stride' measurement input field.
     * @return [View.VISIBLE] if stones are supported, otherwise [View.GONE].
     */
    val strideVisibility: Int
        get() = if (supportsStones()) View.VISIBLE else View.GONE

    /**
     * Splits the stored profile height into feet and inches texts when its unit is "feet".
     * Updates [heightFeetText] and [heightInchesText].
     */
    fun formatProfileHeight() {
        val profile = getCurrentProfile()
        if (profile != null) {
            // The feet and inches texts change only for a stored height in "feet" that can be
            // split. Otherwise they keep their earlier values.
            profile.height?.toDouble()?.let { heightVal ->
                val heightUnit = profile.heightUnit
                if (heightUnit != null) {
                    if (heightUnit == "feet") {
                        val parts = splitFeetInches(heightVal)
                        if (parts != null) {
                            heightFeetText = String.format("%s'", parts[0])
                            heightInchesText = String.format("%s\"", parts[1])
                        }
                    } else {
                        heightVal.toString()
                    }
                }
            }
        }
    }

    // Helper State for Fragment
    /** Parsed height/stride components from profile for dropdowns. */
    var heightFeetText: String = ""
    var heightInchesText: String = ""
    var strideFeetText: String = ""
    var strideInchesText: String = ""

    // Simplified Logic for Spinners (Feet/Inches)
    /**
     * A list of feet options for the height dropdown, preceded by the prompt text.
     * Also stores the maximum feet and maximum height used by [isHeightInRange].
     */
    fun getHeightFeetList(context: Context): ArrayList<String> {
        val feetList = ArrayList<String>()
        val minVal = UserMetricConfig.getMinFeet("height")
        // Users under acAppRoot get a different maximum feet for maxHeight and maxHeightValue. The
        // options added below always run up to getMaxFeet("height").
        val isAcApp = UserProfileManager.isAcAppRoot()
        if(isAcApp){
            maxHeight = UserMetricConfig.getMaxFeetForMigratedUser("height")
            maxHeightValue = UserMetricConfig.heightFromFeetInchesLong(
                UserMetricConfig.getMaxInch("height"),
                UserMetricConfig.getMaxFeetForMigratedUser("height")
            )?.toDouble() ?: 0.0
        }else{
            maxHeight = UserMetricConfig.getMaxFeet("height")
            maxHeightValue = UserMetricConfig.heightFromFeetInchesLong(
                UserMetricConfig.getMaxInch("height"),
                UserMetricConfig.getMaxFeet("height")
            )?.toDouble() ?: 0.0
        }
        feetList.add(context.getString(R.string.def_feet))
        val maxVal = UserMetricConfig.getMaxFeet("height")
        feetList.add(context.getString(R.string.def_feet))
        for (i in minVal..maxVal) {
            feetList.add("$i'")
        }
        return feetList
    }

    /**
     * A list of inch options from the minimum height inches up to 11, preceded by the prompt text.
     */
    fun getHeightInchesRange(context: Context): ArrayList<String> {
        val minVal = UserMetricConfig.getMinInch("height")
        val inchList = ArrayList<String>()
        inchList.add(context.getString(R.string.def_inches))
        // Inclusive range. A minimum of 4 gives 4" through 11", eight options after the prompt. A
        // minimum above 11 leaves only the prompt.
        for (i in minVal..11L) {
            inchList.add("$i\"")
        }
        return inchList
    }

    /**
     * A list of inch options for the height dropdown, from 0 up to the maximum height inches,
     * preceded by the prompt text.
     */
    fun getHeightInchesList(context: Context): ArrayList<String> {
        val maxVal = UserMetricConfig.getMaxInch("height")
        val list = ArrayList<String>()
        list.add(context.getString(R.string.def_inches))
        var i = 0L
        // Inclusive of maxVal, so a maximum of 11 gives 12 options after the prompt. A negative
        // maximum leaves only the prompt.
        while (i <= maxVal) {
            list.add("$i\"")
            i++
        }
        return list
    }

    /**
     * A list of inch options "0" through "11", preceded by the prompt text.
     */
    fun getHeightInchesOptions(context: Context): ArrayList<String> {
        return ArrayList<String>().apply {
            add(context.getString(R.string.def_inches))
            // With the prompt at index 0, spinner position n corresponds to n-1 inches.
            for (i in 0..11) {
                add("$i\"")
            }
        }
    }

    /**
     * A list of feet options for the stride dropdown, preceded by the prompt text.
     * Also splits the stored stride into [strideFeetText] and [strideInchesText].
     */
    fun getStrideFeetList(context: Context): ArrayList<String> {
        val feetList = ArrayList<String>()
        val minVal = UserMetricConfig.getMinFeet("stride")
        val maxVal = UserMetricConfig.getMaxFeet("stride")

        // The stride texts are set only when the stored stride unit is "feet" and the value can be
        // split. Otherwise they keep their earlier values.
        val profile: UserProfile? = getCurrentProfile()
        if (profile != null) {
            profile.stride?.toDouble()?.let { heightVal ->
                val heightUnit = profile.strideUnit
                if (heightUnit != null) {
                    if (heightUnit == "feet") {
                        val parts = splitFeetInches(heightVal)
                        if (parts != null) {
                            strideFeetText = String.format("%s'", parts[0])
                            strideInchesText = String.format("%s\"", parts[1])
                        }
                    } else {
                        heightVal.toString()
                    }
                }
            }
        }
        feetList.add(context.getString(R.string.def_feet))
        for (i in minVal..maxVal) {
            feetList.add("$i'")
        }
        return feetList
    }

    /**
     * A list of inch options for the stride dropdown, with the prompt text first
     * and numeric values 0 through 11.
     * Also splits the stored stride into [strideFeetText] and [strideInchesText].
     */
    fun getStrideInchesList(context: Context): ArrayList<String> {
        val inchList = ArrayList<String>()
        // Same stride parsing as getStrideFeetList, so calling either one fills strideFeetText and
        // strideInchesText.
        val profile: UserProfile? = getCurrentProfile()
        if (profile != null) {
            profile.stride?.toDouble()?.let { heightVal ->
                val heightUnit = profile.strideUnit
                if (heightUnit != null) {
                    if (heightUnit == "feet") {
                        val parts = splitFeetInches(heightVal)
                        if (parts != null) {
                            strideFeetText = String.format("%s'", parts[0])
                            strideInchesText = String.format("%s\"", parts[1])
                        }
                    } else {
                        heightVal.toString()
                    }
                }
            }
        }
        inchList.add(context.getString(R.string.def_inches))
        for (i in 0L..11L) {
            inchList.add("$i\"")
        }
        return inchList
    }

    // Values loaded from the stored profile
    /** Height of the loaded profile. */
    var height: Double? = null
        private set

    /** Weight of the loaded profile. */
    var weight: Double? = null
        private set

    /** Stride of the loaded profile. */
    var stride: Double? = null
        private set

    /** Date of Birth of the loaded profile. */
    var dateOfBirth: String? = null
        private set

    /** Mutable boolean flag indicating if the current height unit is Centimeters. */
    var isHeightCms: Boolean = false
        private set

    /** Mutable boolean flag indicating if the current weight unit is Kilograms. */
    var isWeightKg: Boolean = false
        private set

    /** Mutable boolean flag indicating if the current weight unit is Pounds. */
    var isWeightLbs: Boolean = false
        private set

    /** Mutable boolean flag indicating if the current weight unit is Stones. */
    var isWeightSt: Boolean = false
        private set

    /** Whether the stride is calculated automatically. */
    var strideAuto: Boolean = true
        private set

    /** Mutable boolean flag indicating if the gender is Male. */
    var isMale: Boolean? = null

    /** Mutable year input field for Date of Birth. */
    var birthYear: Int? = null

    /** Mutable month input field for Date of Birth. */
    var birthMonth: Int? = null

    /** Mutable day input field for Date of Birth. */
    var birthDay: Int? = null

    /** Personal preferences of the loaded profile. */
    var personalPreferences: List<PersonalPreferences>? = ArrayList()
        private set

    // Shadow copy for editing
    /** The temporary UserProfile object used for form editing before final save. */
    var editedProfile: UserProfile? = null
        private set

    /** Same copy as [editedProfile]. */
    val profileSnapshot: UserProfile?
        get() = editedProfile

    /** Accepts a height unit without storing it. */
    fun setHeightUnit(value: String) {
    }

    /** Converts [target] with [UnitConverter.toPounds]. */
    fun convertWeight(target: Float): Float {
        return UnitConverter.toPounds(target)
    }

    /** Hands [profile] to the helper to store. */
    fun saveProfile(profile: UserProfile?) {
        profileRepository.resetProfileSync(profile)
    }

    /** Returns the current, non-edited user profile from the repository. */
    fun getCurrentProfile(): UserProfile? {
        return profileRepository.getUserProfile()
    }

    // Public Accessors
    val isProfileLinked: Boolean
        get() {
            return profileRepository.hasConnectedDevice()
        }

    val isHeartGuideEnabled: Boolean
        get() {
            return profileRepository.isHeartGuideEnabled()
        }

    val isProfileRecorded: Boolean
        get() {
            return profileRepository.hasSingleDevice()
        }

    val isProfileSaved: Boolean
        get() {
            return profileRepository.hasPairingData()
        }

    /**
     * LiveData holding the edited copy of the loaded [UserProfile].
     */
    val profileLiveData: MutableLiveData<UserProfile> = MutableLiveData<UserProfile>()

    val needsStrideEntry: Boolean
        get() {
            val edited = this.editedProfile
            // True when the edited copy has a height but no stride. False before loadProfile has
            // produced a copy.
            return edited?.height != null && edited.stride == null
        }

    /**
     * Loads data from the repository into the local state variables
     * and publishes an editable copy through [profileLiveData].
     */
    fun loadProfile() {
        // Does nothing when there is no stored profile or it is not valid. In that case every
        // field keeps its earlier value.
        val p = getCurrentProfile() ?: return
        if (!p.isValid) return
        // 1. Load Raw Values
        height = p.height
        weight = p.weight
        stride = p.stride
        dateOfBirth = p.dateOfBirth

        // set birth date components (year, month, day) from "yyyyMMdd"
        val dobRaw = this.dateOfBirth
        // Expects "yyyyMMdd", for example "19850317", which gives 1985, 3 and 17. A non-empty
        // string shorter than six characters throws StringIndexOutOfBoundsException, and non-digit
        // characters throw NumberFormatException.
        if (dobRaw != null && dobRaw.length > 0) {
            val yyyy = dobRaw.substring(0, 4)
            birthYear = yyyy.toInt()
            val mm = dobRaw.substring(4, 6)
            birthMonth = mm.toInt()
            // substring(6) takes everything after the month, so the day is whatever follows the
            // sixth character.
            val dd = dobRaw.substring(6)
            birthDay = dd.toInt()
        }

        // Update flags based on units
        this.isHeightCms = p.heightUnit == "cms"
        this.isWeightKg = p.weightUnit == "kg"
        this.isWeightLbs = p.weightUnit == "lbs"
        this.isWeightSt = p.weightUnit == "st"
        val isStrideCms = p.strideUnit == "cms"
        this.strideAuto = p.isStrideAuto
        val genderStr = p.gender
        // A null or blank gender leaves isMale as it was, which is null on the first load. Any
        // value other than "male", compared case-insensitively, sets false.
        if (genderStr != null && !genderStr.isBlank()) {
            isMale = genderStr.equals("male", ignoreCase = true)
        }
        personalPreferences = p.personalPreferences

        // Snapshot of the loaded profile for editing
        val userProfile = UserProfile()

        userProfile.height = p.height
        userProfile.weight = p.weight
        userProfile.stride = p.stride
        userProfile.dateOfBirth = p.dateOfBirth
        userProfile.heightUnit = p.heightUnit
        userProfile.weightUnit = p.weightUnit
        userProfile.strideUnit = p.heightUnit
        userProfile.isStrideAuto = p.isStrideAuto
        userProfile.gender = p.gender
        userProfile.personalPreferences = p.personalPreferences

        editedProfile = userProfile
        // setValue is the LiveData main-thread setter, so loadProfile has to run on the main
        // thread.
        profileLiveData.setValue(editedProfile)
    }

    /** Retrieves the corresponding IxdadexDevice object from the DeviceListManager
     * using a local device name. */
    fun getDeviceByLocalName(strDeviceLocalName: String): IxdadexDevice? {
        return DeviceListManager.getDeviceFromLocalName(strDeviceLocalName)
    }

    /** Combines the Height feet/inches spinner texts into a single value for [heightText]. */
    fun updateHeightFromFeetInches(inch: String, feet: String) {
        // Returns only when both texts are empty. If just one is empty, that part counts as 0, so
        // feet "5'" with empty inches gives 5 ft 0 in.
        if (TextUtils.isEmpty(inch) && TextUtils.isEmpty(feet)){
            return
        }
        val feet = if (feet.length > 0) feet.replace("'","") else "0"
        val inch = if (inch.length > 0) inch.replace("\"", "") else "0"
        // Text still non-numeric after the unit mark is stripped becomes 0 instead of throwing.
        val inchInt =
            try{ inch.toInt() }
            catch (e: Exception){0}
        val feetInt =
            try{ feet.toInt() }
            catch (e: Exception){0}
        // The third element is the fraction of an inch, always 0 here.
        val parts = intArrayOf(feetInt,inchInt,0)
        val height = UnitConverter.fromFootInchFraction(parts)
        heightText.value = height.toString()
    }

    /** Combines the Stride feet/inches texts into a single value for [strideText]. */
    fun updateStrideFromFeetInches(inch: String, feet: String) {
        // strideText is updated only when both parts are present and the inch text has no decimal
        // point. Otherwise it keeps its previous value.
        if (inch.isNotEmpty() && feet.isNotEmpty() && inch.contains(".").not()){
            val newInch = UserMetricConfig.parseHeightFeetInches(inch, feet)
            strideText.value = newInch.toString()
        }
    }

    fun updateHeightText(heightVal: Float) {
        val newVal = UnitConverter.toScaledInt(heightVal, 4098)
        // Locale.US keeps the digits and formatting the same whatever the device locale is.
        val updatedHeight = String.format(Locale.US, "%.0f", newVal)
        heightText.value = updatedHeight // Notify Fragment via LiveData
        heightDigits.value = UnitConverter.toFootInchesFraction(newVal)
    }

    fun getWeightUnitLabel(projectWeightUnit: ProfileConstants.WeightUnit): String {
        return when(projectWeightUnit){
            // Every WeightUnit other than IS_KG and IS_LBS maps to "st".
            ProfileConstants.WeightUnit.IS_KG -> "kg"
            ProfileConstants.WeightUnit.IS_LBS -> "lbs"
            else -> "st"
        }
    }

    fun applyWeightInputFilter(editText: EditText, weightUnit: String) {
        // kg accepts up to two decimals and lbs up to one.
        when (weightUnit) {
            "kg" -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(2))
            }
            "lbs" -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(1))
            }
            else -> {
                // Other units take whole numbers only
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    /**
     * Splits a height or stride value into its feet and inches parts,
     * or returns null when the value cannot be split.
     */
    fun splitFeetInches(value: Double): IntArray? {
        // Returns null when either UnitConverter step gives null. Otherwise the parts from
        // toFootInchesFraction are returned.
        if (UnitConverter.feetInchesOrNull(value) != null) {
            val parts = UnitConverter.toFootInchesFraction(value.toFloat())
            if (parts != null) {
                return parts
            }
        }
        return null
    }
}
