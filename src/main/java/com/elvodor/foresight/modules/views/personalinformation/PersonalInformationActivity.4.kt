package com.elvodor.foresight.modules.views.personalinformation

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.personalroutines.model.PersonalRoutines
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.isBcmUser
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.collapse
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.omronconnect.R

class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private lateinit var viewModel: PersonalInfoViewModel
    private var isFromProfile = false
    private var isPairingFlow = false
    private var isMigrationPairFlow = false
    private var autoCalculate = false
    private var backButtonEnabled = false
    private var deviceIdentifier: String? = null
    private var selectedDateText: String? = null
    private var weightEnabled = true
    private var currentStep = 0
    private var datePickerDialog: DatePickerDialog? = null
    private lateinit var feetHeightMap: Map<String, String>
    private lateinit var inchesHeightMap: Map<String, String>
    private lateinit var feetWalkingMap: Map<String, String>
    private lateinit var inchesWalkingMap: Map<String, String>
    /**
     * Centimetres is the default height unit until the feet/inches option is chosen.
     */
    private var cmsHeightSelected = true
    private var device: IxdadexDevice? = null
    private var personalRoutines = ArrayList<PersonalRoutines>()

    private fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.tv_dob)?.text = getString(R.string.personal_information_dob).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_height)?.text = getString(R.string.personal_information_height).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_weight)?.text = getString(R.string.def_weight).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_gender)?.text = getString(R.string.def_gender).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_walking_stride)?.text = getString(R.string.personal_information_walking_stride).applyCaseFormat("APPEND_STAR")
        findViewById<RadioButton>(ViewIds.rb_st_weight).visibility = viewModel.getStrideVisibility()
        if (isPairingFlow){
            findViewById<AppCompatButton>(ViewIds.btn_next_goals).text = getString(R.string.vital_sight_next_pairing)
            isQuestionnaireComplete()
        }
        if (isFromProfile && !autoCalculate) {
            findViewById<AppCompatButton>(ViewIds.btn_next_goals).hide()
            findViewById<AppCompatTextView>(ViewIds.tv_personal_information).text = getString(R.string.personal_information_mandatory_health_information)
        } else {
            findViewById<AppCompatTextView>(ViewIds.tv_personal_information).text = getString(R.string.personal_information_mandatory_device_pairing)
            isQuestionnaireComplete()
        }
        // Height is formatted before the dropdowns are filled and the initial state is refreshed,
        // so those steps see the formatted value.
        viewModel.formatProfileHeight()

        // Each option maps to itself, so the dropdown's displayed text and stored value are the
        // same string.
        feetHeightMap = viewModel.getHeightFeetList(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_feet_height), feetHeightMap)
        inchesHeightMap = viewModel.getHeightInchesOptions(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_inches_height), inchesHeightMap)
        feetWalkingMap = viewModel.getStrideFeetList(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_feet_walking), feetWalkingMap)
        inchesWalkingMap = viewModel.getStrideInchesList(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_inches_walking), inchesWalkingMap)

        checkPkbPrompt()

        val ixdadexDevice = device
        if (ixdadexDevice != null) {
            // While a device is being set up, the action button gets no save handler; saving is
            // wired only for the no-device case below.
            setupActionButton(false)
            // The step records the pairing case: 2 for a body-composition device, 1 for any other
            // device. It stays 0 when no device is given, and refreshHeightFields reads it.
            if (DeviceListManager.isBodyComposition(ixdadexDevice)) currentStep = 2 else currentStep = 1
        } else {
            setupActionButton(isFromProfile, getString(R.string.def_save)) {
                AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "PERSONAL_DETAILS_SAVE_ACTION")
                onSaveClicked()
            }
        }
        refreshInitialState()
    }

    // The BCM check is evaluated, but only the auto-calculate flag decides the result.
    private fun isManualEntryRequired(): Boolean {
        val bcmUser = isBcmUser(this)
        var required = true
        // Manual entry is waived only when auto-calculation is on and the view model reports the
        // values as already auto-calculated; every other case returns true.
        if ((!bcmUser || autoCalculate) && autoCalculate) {
            if (viewModel.isAutoCalculated()) {
                required = false
            }
        }
        return required
    }

    private fun openNextStep() {
        if (isPairingFlow) {
            openDeviceSetup()
        } else {
            val intent = Intent(this, GoalsSettingActivity::class.java).apply {
                putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
                putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
                putExtra("EXTRA_DEVICE", this@PersonalInformationActivity.intent.getParcelableExtra<Parcelable>("EXTRA_DEVICE"))
                if (isMigrationPairFlow) {
                    putExtra("EXTRA_IS_DEVICE_FROM_HA_APP",
                            this@PersonalInformationActivity.intent.getBooleanExtra("EXTRA_IS_DEVICE_FROM_HA_APP", false))
                    // In the migration flow this replaces the parcelable device set above, so the
                    // next screen receives the migrated device's local name under the same key.
                    putExtra("EXTRA_DEVICE", getMigratedDeviceLocalName())
                }
            }
            // Request code 0 is the result this screen waits for from the goals screen.
            startActivityForResult(intent, 0)
        }
    }

    private fun openDeviceSetup() {
        val identifier = deviceIdentifier
        // Without an identifier there is nothing to pair, and the call does nothing. A telehealth
        // device takes precedence over direct pairing.
        if (identifier != null) {
            val teleHealthDevice: TeleHealthDevice? = DeviceListManager.getTeleHealthDeviceFromIdentifier(identifier)
            if (teleHealthDevice != null) {
                openTelehealthInstructions(teleHealthDevice)
            } else {
                startDevicePairing(identifier)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getHeightText().observe(this, Observer<String> {
            if (it != null) {
                // Height updates are applied only while the stride section is visible.
                if (findViewById<LinearLayoutCompat>(ViewIds.linear_layout_stride_title).visibility == View.VISIBLE) {
                    findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).clearFocus()
                    findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).setText(it.formatNumberString())
                }
            }
        })

        viewModel.getHeightDigitsLiveData().observe(this, Observer<IntArray> { digits ->
            digits?.let {
                if (findViewById<LinearLayoutCompat>(ViewIds.linear_layout_stride_title).visibility == View.VISIBLE)
                    applyHeight(it)
            }
        })
        viewModel.getStrideText().observe(this, Observer<String> {
            if (it != null) {
                findViewById<AppCompatEditText>(ViewIds.et_feet_height).setText(it.formatNumberString())
            }
        })
        viewModel.getProfileLiveData().observe(this, Observer<UserProfile> {
            // The display is refreshed only for a non-null profile.
            if(it!=null) invokeUpdateDisplay()
        })
    }

    private fun refreshHeightFields() {
        AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "YOUR_PERSONAL_DETAIL_HEIGHT_CM_ACTION")
        findViewById<RadioButton>(ViewIds.rb_feet_height).isChecked = false
        findViewById<LinearLayoutCompat>(ViewIds.ll_height_value).show()
        findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).collapse()
        findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).collapse()
        findViewById<AppCompatTextView>(ViewIds.actv_height_unit).show()
        if (viewModel.getHeightInchesText().isNotEmpty()) {
            if (viewModel.getHeightFeetText().isNotEmpty())
                // Converts the feet/inches selection into the height value before both texts are
                // cleared below, so that clearing must stay after this call. The unit marks are
                // stripped first, e.g. "5'" and "7\"" become "5" and "7".
                viewModel.updateHeightFromFeetInches(viewModel.getHeightInchesText()
                        .replace("\"", ""), viewModel.getHeightFeetText().replace("'", ""))
        }
        if (findViewById<LinearLayoutCompat>(ViewIds.linear_layout_stride_title).visibility == View.VISIBLE) {
            // Stride is converted only when the feet/inches unit was active for height; with
            // centimetres already selected the stride value is left as it is.
            if (viewModel.getStrideInchesText().isNotEmpty() && !cmsHeightSelected) {
                viewModel.updateStrideFromFeetInches(viewModel.getStrideInchesText()
                        .replace("\"", ""), viewModel.getStrideFeetText().replace("'", ""))
            }
        }
        // An empty height field would otherwise show a bare unit label.
        if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString() == "")
            findViewById<AppCompatTextView>(ViewIds.actv_height_unit).hide()
        popFragmentIfResumed()
        // Step 2 is the body-composition pairing case. There, auto-calculation hides the
        // walking-stride row regardless of profile validity.
        if (currentStep == 2) {
            if (autoCalculate)
                findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hide()
            else viewModel.isProfileValid().let { changed -> if (changed) findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).show() else findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hide() }
        } else {
            viewModel.isProfileValid().let { changed -> if (changed) findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).show() else findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hide() }
        }
        findViewById<CustomDropDown>(ViewIds.drop_down_feet_walking).collapse()
        findViewById<CustomDropDown>(ViewIds.drop_down_inches_walking).collapse()
        // Resets the feet/inches selections once they have been converted, so a later switch back
        // starts from empty dropdowns.
        viewModel.setHeightFeetText("")
        findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).clearFocus()
        findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).clearFocus()
        viewModel.setHeightInchesText("")
        popFragmentIfResumed()
        checkProfileChanged()
    }
}
