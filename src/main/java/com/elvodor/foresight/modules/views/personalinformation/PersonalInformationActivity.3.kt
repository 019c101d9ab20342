package com.elvodor.foresight.modules.views.personalinformation

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.databinding.PersonalInfoBinding
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.parsers.personalroutines.PersonalRoutinesParser
import com.elvodor.foresight.global.parsers.personalroutines.model.PersonalRoutines
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.getDecimalSeparator
import com.elvodor.foresight.global.utils.swapDecimalSeparator
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private var binding: PersonalInfoBinding? = null
    private var isFromProfile = false
    private lateinit var ocMigratedDeviceLocalName: String
    private var backButtonEnabled = false
    private var cmsHeightSelected = true
    private var weightEnabled = true
    private var cloudSync = SyncScheduler(this)

    private var personalRoutines = ArrayList<PersonalRoutines>()

    private lateinit var viewModel: PersonalInfoViewModel

    /**
     * The adapter is built over this same list object, so loadRoutines must clear and refill it in
     * place rather than assign a new list.
     */
    private val personalRoutinesAdapter = lazy { PersonalRoutinesAdapter(personalRoutines) }

    private fun setupToolbarAndTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, false)
        if (isFromProfile){
            val title = getString(R.string.personal_information_title)
            setToolbarTitle(title)
        }else{
            val title = getString(R.string.personal_information_your_personal_details)
            setToolbarTitle(title)
        }
        setHomeButtonEnabled(backButtonEnabled)
    }

    private fun setupFeetWalkingListeners() {

        findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).apply {

            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Only an explicit false counts as invalid. Any other result refreshes the
                    // profile state and hides the error.
                    val profile = viewModel.isStrideValid((text.toString().formatTwoDecimalsFromComma()))

                    if(profile == false) {
                        // Only re-show the error when it already carries a message
                        if (this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).text.isNotBlank())
                            invokeRefreshUi(this@PersonalInformationActivity)
                    } else {
                        refreshProfileState(this@PersonalInformationActivity)
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).hideView()
                    }
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    // Only user typing, while this field holds focus, clears auto-calculate. Text
                    // set by code while the field is unfocused leaves the checkbox as it is.
                    if (currentFocus == this@apply) {
                        this@PersonalInformationActivity.findViewById<AppCompatCheckBox>(ViewIds.checkbox_auto_calculate).isChecked =
                            false

                    }

                    if (p0.isNullOrEmpty())
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walking_unit).hideView()
                    else {
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walking_unit).showView()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                    // Calling setText here runs this watcher again. The cursor is moved to the end
                    // so typing continues after the rewritten text.
                    p0.toString().swapDecimalSeparator()?.let {
                        setText(it)
                        setSelection(it.length)
                    }
                    refreshProfileState(this@PersonalInformationActivity)
                    this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).hideView()
                    updateSaveState(this@PersonalInformationActivity)
                }
            })
        }
    }

    private fun registerVitalSyncReceiver() {

        /**
         * Height
         */

        findViewById<AppCompatEditText>(ViewIds.et_feet_height).apply {

            setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {

                    val inputValue = text.toString().formatTwoDecimalsFromComma()

                    // The pattern needs digits with an optional dot fraction. For example, "172.5"
                    // passes, but "172." and ".5" do not. Input that does not match skips
                    // validation and leaves the error view as it was.
                    if (inputValue != null && Regex("\\d+(?:\\.\\d+)?").matches(inputValue)) {

                        // takeIf turns false into null, so a null result below means the height
                        // failed validation.
                        val result = viewModel.validateHeightInput(inputValue.toFloat()).takeIf { it }

                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_error).hideView()

                        refreshProfileState(this@PersonalInformationActivity)

                        if (result == null)
                            invokeShowHeightError(this@PersonalInformationActivity)
                    }

                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    if (p0.isNullOrEmpty())
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.actv_height_unit).hideView()
                    else {
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.actv_height_unit).showView()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {

                    // The height error is cleared on every edit. It is shown again only when the
                    // field loses focus, through invokeShowHeightError.
                    this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_error).hideView()

                    p0.toString().swapDecimalSeparator()?.let {
                        setText(it)
                        setSelection(it.length)
                    }

                    val inputValue = p0.toString().formatTwoDecimalsFromComma()

                    refreshProfileState(this@PersonalInformationActivity)

                    // Same numeric pattern as the focus check. Text that does not match never
                    // reaches the view model, but the save state is still updated.
                    val instance = inputValue?.takeIf { Regex("\\d+(?:\\.\\d+)?").matches(it) }

                    if (instance != null) {
                        // The height is pushed to the view model only when getStrideInitial holds
                        // and either stride is not enabled or needsStrideEntry reports true.
                        if (getStrideInitial(this@PersonalInformationActivity)
                            && (!getStrideEnabled(this@PersonalInformationActivity) || viewModel.needsStrideEntry)
                        ) {
                            viewModel.validateHeightInput(instance.toFloat())
                            viewModel.updateHeightText(instance.toFloat())
                        }
                    }


                    updateSaveState(this@PersonalInformationActivity)
                }

            })
        }
    }

    /**
     * Weight
     */

    private fun checkWeightListeners() {

        // The watchers are attached only if the weight row is visible when this runs. A row that
        // becomes visible later gets no watchers unless this is called again.
        if (findViewById<LinearLayoutCompat>(ViewIds.ll_weight_value).visibility == View.VISIBLE) {

            /**
             * Weight
             */

            findViewById<AppCompatEditText>(ViewIds.et_weight).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    if (p0.isNullOrEmpty())
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).hideView()
                    else {
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).showView()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                   findViewById<AppCompatTextView>(ViewIds.tv_weight_error).hideView()

                    // A null separator is handled like a dot locale, so commas become dots. With a
                    // comma separator, "70.5" becomes "70,5".
                    if (getDecimalSeparator()?.contains(",") == true){
                        if(p0.toString().contains(".")){
                            val tempString = p0.toString().replace(".", ",")
                            // setText runs this watcher again. The second pass finds no "." left
                            // and skips the rewrite, so the refresh steps below run once per pass.
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setText(tempString)
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(
                                tempString.length
                            )
                        }
                    }else{
                        if(p0.toString().contains(",")){
                            val tempString = p0.toString().replace(",", ".")
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setText(tempString)
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(
                                tempString.length
                            )
                        }
                    }

                    cancelPendingNotification()
                    refreshProfileState(this@PersonalInformationActivity)
                    updateSaveState(this@PersonalInformationActivity)

                }
            })

            /**
             * Weight in pounds
             */

            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    if (p0.isNullOrEmpty())
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit_lbs).hideView()
                    else {
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit_lbs).showView()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                    findViewById<AppCompatTextView>(ViewIds.tv_weight_error).hideView()

                    // Same separator handling as the kilogram field, applied to the pound field.
                    if (getDecimalSeparator()?.contains(",") == true){
                        if(p0.toString().contains(".")){
                            val tempString = p0.toString().replace(".", ",")
                                findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setText(
                                tempString
                            )
                            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setSelection(tempString.length)
                        }
                    }else{
                        if(p0.toString().contains(",")){
                            val tempString = p0.toString().replace(",", ".")
                            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setText(
                                tempString
                            )
                            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setSelection(tempString.length)
                        }
                    }


                    cancelPendingNotification()
                    refreshProfileState(this@PersonalInformationActivity)
                    updateSaveState(this@PersonalInformationActivity)
                }
            })
        }
    }

    private fun loadRoutines() {
        // The list is cleared first so that repeated loads do not duplicate entries. Only items
        // where isStandard() is true are kept.
        personalRoutines.clear()
        for (item in PersonalRoutinesParser.parse(this)) {
            if (item.isStandard())
                personalRoutines.add(item)

        }
        findViewById<RecyclerView>(ViewIds.recyclerView_prefs).apply { adapter = registerPkbPushReceiver() }
        registerPkbPushReceiver().setOnSelectionChanged {
            // A profile is created if none exists, so the preference change has an object to be
            // written into.
            if (getViewModel(this).getProfile() == null)
                createProfile(this)
            getViewModel(this).getProfile()?.apply {
                setPersonalPreferences(getPersonalPreferences(this@PersonalInformationActivity))
                getViewModel(this@PersonalInformationActivity).setProfile(this)
            }
            getViewModel(this).getProfile()?.apply {
                // Save is enabled only when the current profile differs from the edited profile,
                // as compared by ==.
                val enableSave = this == getViewModel(this@PersonalInformationActivity).getEditedProfile()
                this@PersonalInformationActivity.setSaveEnabled(!enableSave)
            }
        }
    }
}
