package com.elvodor.foresight.modules.views.personalinformation

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.getStringWithoutAsterisk
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.math.BigDecimal

/**
 * Personal information form. It gathers date of birth, gender, height, weight and stride into a
 * UserProfile and saves it through the view model.
 */
class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener  {
    private lateinit var viewModel: PersonalInfoViewModel

    private var goalValue : String? = null // selected gender [male/female]
    private var isFromProfile: Boolean = false
    private var isPairingFlow: Boolean = false

    private var autoCalculate: Boolean = false
    private var weightEnabled: Boolean = true
    // input TEXT for DOB
    private var inputText: String = ""

    /**
     * Set label texts.
     */
    private fun setupLabels() {
        findViewById<AppCompatTextView>(ViewIds.tv_dob).text = getStringWithoutAsterisk(R.string.personal_information_dob)
        findViewById<AppCompatTextView>(ViewIds.tv_gender).text = getStringWithoutAsterisk(R.string.def_gender)
        // With auto-calculate on, the height label keeps its layout text.
        if (!autoCalculate) {
            findViewById<AppCompatTextView>(ViewIds.tv_height).text = getStringWithoutAsterisk(R.string.personal_information_height)
        }
        findViewById<AppCompatTextView>(ViewIds.tv_personal_information).gone()
    }

    /**
     * Builds a profile from the form fields and hands it to the view model.
     */
    private fun collectProfileInputs() {
        val profile = UserProfile()
        // // To Extract Height
        if (findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked){
            profile.strideUnit = "cms"
            profile.heightUnit = "cms"
            val feet = findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString().trim()
            val formattedFeet = feet.formatTwoDecimalsFromComma()
            if(formattedFeet.isNotEmpty()) {
                profile.height = formattedFeet.toDouble()
            }
            val feetWalking = findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.toString().trim()
            val formattedFeetWalking = feetWalking.formatTwoDecimalsFromComma()
            if(formattedFeetWalking.isNotEmpty()) {
                // Only take the stride when its field is shown and the value is valid
                if (findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).visibility == View.VISIBLE) {
                    formattedFeetWalking.formatTwoDecimalsFromComma()
                        ?.takeIf { viewModel.isStrideValid(it) }
                        ?.let {
                            // Stride is rounded half up to two places, so 72.345 is stored as
                            // 72.35.
                            profile.stride = BigDecimal(it)
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toDouble()
                        }

                }

            }
        } else {
            profile.strideUnit = "feet"
            profile.heightUnit = "feet"
            if (viewModel.heightInchesText.isNotEmpty()) {
                if (viewModel.heightFeetText.isNotEmpty()) {
                    profile.height = UserMetricConfig.parseHeightFeetInches(viewModel.heightInchesText.replace("\"",""),viewModel.heightFeetText.replace("'",""))
                    // The feet/inch strings go in inches first, then feet, with the inch (") and
                    // foot (') marks stripped. Stride is derived from that same parsed height
                    // rather than read from its own field.
                    profile.stride = UnitConverter.toScaledInt(UserMetricConfig.parseHeightFeetInches(viewModel.heightInchesText.replace("\"",""),viewModel.heightFeetText.replace("'","")).toFloat(),4098).toDouble()
                }
            }
        }

        // // To Extract Weight and check its unit
        if (findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked){
            profile.weightUnit = "kg"
        }
        else if (findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked){
            profile.weightUnit = "lbs"
        }
        else{
            // Stone is the fallback whenever neither kg nor lbs is checked.
            profile.weightUnit = "st"
        }
        // A null view-model weight still leaves the unit set, with no weight.
        viewModel.weight?.let{ profile.weight = it.toDouble() }

        // //To Extract stride auto is true or false
        profile.strideAuto = findViewById<AppCompatCheckBox>(ViewIds.checkbox_auto_calculate).isChecked

        // //To Extract Birth Date
        if(findViewById<AppCompatTextView>(ViewIds.tv_yyyy_picker).text.toString().isNotEmpty()) {
            // Picker text must be all digits, since toInt throws NumberFormatException on anything
            // else. Empty pickers leave the earlier view-model value in place.
            viewModel.birthYear = findViewById<AppCompatTextView>(ViewIds.tv_yyyy_picker).text.toString().toInt()
        }
        if(findViewById<AppCompatTextView>(ViewIds.tv_dd_picker).text.toString().isNotEmpty()) {
            viewModel.birthDay = findViewById<AppCompatTextView>(ViewIds.tv_dd_picker).text.toString().toInt()
        }
        if(findViewById<AppCompatTextView>(ViewIds.tv_mm_picker).text.toString().isNotEmpty()) {
            viewModel.birthMonth = findViewById<AppCompatTextView>(ViewIds.tv_mm_picker).text.toString().toInt()
        }
        // This assignment always happens, so an empty inputText clears the date of birth. The save
        // path keeps the old date in that case.
        profile.dateOfBirth = inputText
        // //To Extract gender male or female
        goalValue?.let {
            profile.gender = it
            // This is case-insensitive, so "Male" also sets male. When goalValue is null, both
            // gender and male are left unchanged.
            viewModel.male = it.equals("male", ignoreCase = true)
        }
        viewModel.profile?.personalPreferences?.let {
            profile.personalPreferences = it
        }

        // Use freshly built preferences when the edited profile has any
        viewModel.editedProfile?.personalPreferences?.let {
            if(it.size > 0){
                profile.personalPreferences = buildPersonalPreferences()
            }
        }
        // This must stay last because the carry-over above reads the previous profile's
        // preferences before it is replaced.
        viewModel.profile = profile
    }


    /**
     * Applies the form values to the current profile and saves it.
     */
    private fun saveProfileForm(){
        // If this is null, each field write below is skipped and null is passed to saveProfile.
        val profile = viewModel.getCurrentProfile()
        if(inputText.isNotEmpty() && profile != null) { profile.dateOfBirth = inputText }
        // check for height cms or centimeter
        if (findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked){
            if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString().isNotEmpty()) {
                // Clear previous error
                findViewById<AppCompatTextView>(ViewIds.tv_feet_error).gone()
                val heightText = findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString()
                val formattedHeightText = heightText.formatTwoDecimalsFromComma()
                // This accepts digits with an optional fraction, such as "170" or "170.5", but not
                // "170." or ".5". On a mismatch the stored height keeps its previous value.
                if (!formattedHeightText.isNullOrEmpty() && formattedHeightText.matches(Regex("\\d+(?:\\.\\d+)?"))) {
                    viewModel.validateHeightCms(formattedHeightText.toFloat())
                    profile?.heightUnit = "cms"
                    profile?.strideUnit = "cms"
                    profile?.height = formattedHeightText.toDouble()
                    findViewById<AppCompatTextView>(ViewIds.tv_feet_error).gone()
                    checkProfileChanged()
                }
            }
            else{
                profile?.height = null
                viewModel.heightInchesText = ""
                viewModel.heightFeetText = ""
            }
            // The units switch to cms even when the height text failed the pattern.
            profile?.heightUnit = "cms"
            profile?.strideUnit = "cms"
        }
        else{
            // Imperial height needs both inch and foot text. If either is missing, the height and
            // both texts are cleared.
            if (viewModel.heightInchesText.isNotEmpty()) {
                if (viewModel.heightFeetText.isNotEmpty()){
                    profile?.let {
                        it.height = UserMetricConfig.parseHeightFeetInches(viewModel.heightInchesText.replace("\"",""),viewModel.heightFeetText.replace("'",""))
                    }
                }
                else{
                    profile?.height = null
                    viewModel.heightInchesText = ""
                    viewModel.heightFeetText = ""
                }
            }
            else{
                profile?.height = null
                viewModel.heightInchesText = ""
                viewModel.heightFeetText = ""
            }
            profile?.heightUnit = "feet"
            profile?.strideUnit = "feet"
        }
        // Save Auto Calculate value
        profile?.strideAuto = findViewById<AppCompatCheckBox>(ViewIds.checkbox_auto_calculate).isChecked

        if (!goalValue.isNullOrEmpty()) {
            goalValue?.let {
                profile?.gender = it
            }
        }
        // SAVE the weight and unit
        if (findViewById<RadioButton>(ViewIds.rb_kg_weight).visibility == View.VISIBLE){
            if(findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked){
                val weightInput = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().formatTwoDecimalsFromComma()
                weightInput?.let {
                    when {
                        !it.formatTwoDecimalsFromComma().isNullOrBlank() -> {
                            profile?.weight = it.toDouble()
                            profile?.weightUnit = "kg"
                        }
                        else -> {
                            profile?.weight = null
                            profile?.weightUnit = "kg"
                        }
                    }
                }
            }
            else if(findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked) {
                val weightInput = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString()
                if(weightInput.isNotEmpty()){
                    // An empty pounds field counts as 0, so 10 stone with no pounds becomes [10,
                    // 0].
                    var pounds = 0f
                    if (findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().isNotEmpty()) {
                        pounds = findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().formatTwoDecimalsFromComma().toFloat()
                    }
                    val list = floatArrayOf(
                        findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().formatTwoDecimalsFromComma().toFloat(),
                        pounds
                    )
                    if (list.isNotEmpty()) {
                        // The value is converted from stone and pounds to kg by
                        // stonePoundsToKgDefault, while the unit is recorded as "st".
                        profile?.weight = UnitConverter.stonePoundsToKgDefault(list).toDouble()
                        profile?.weightUnit = "st"
                    }
                }
                else{
                    profile?.weight = null
                    profile?.weightUnit = "st"
                }
            }
            else{
                val weightLb = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().formatTwoDecimalsFromComma()
                weightLb?.let {
                    when {
                        !weightLb.isNullOrBlank() -> {
                            profile?.weight = UnitConverter.toPounds(weightLb.toFloat()).toDouble()
                            profile?.weightUnit = "lbs"
                        }
                        else -> {
                            profile?.weight = null
                            profile?.weightUnit = "lbs"
                        }
                    }
                }
            }
        }

        // Any text here overwrites the stride, without the visibility and isStrideValid checks
        // applied when collecting inputs.
        if(!findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.isNullOrEmpty()) {
            if(profile != null) {
                profile.stride = findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.toString().formatTwoDecimalsFromComma()?.toDouble()
            }
        }

        // Unlike collectProfileInputs, the preferences are always rebuilt here.
        profile?.personalPreferences = buildPersonalPreferences()

        viewModel.saveProfile(profile)
        // The refresh runs after saveProfile, so it follows the save.
        refreshAfterSave()
    }

}
