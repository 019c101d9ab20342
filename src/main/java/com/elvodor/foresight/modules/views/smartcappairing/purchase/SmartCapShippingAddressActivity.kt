/*
 * Collects a shipping address, binds the form to AddressVerifyViewModel and checks every field
 * before asking the view model to verify the address. onCreate sets things up in a fixed order:
 * view model, binding, toolbar, state dropdown, intent extras, labels, observers, then the Done
 * button. A successful verification result is turned into address suggestions by the view model.
 * When the suggestions emit, the activity opens SmartCapVerifyAddressActivity with the recipient
 * name, the list and the add-medication flag. Field observers only clear error labels; showing
 * them is left to validateAll.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.global.parsers.usstates.model.USState
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

import app.analytics.AnalyticsTracker
import app.databinding.PurchaseFormBinding
import kotlinx.android.synthetic.main.activity_smart_cap_shipping_address.*
import kotlinx.android.synthetic.main.custom_drop_down.view.tv_country

class SmartCapShippingAddressActivity : BaseActivity(), CustomDropDown.ItemSelectionListener {

    /**
     * Read from the launching intent (false when the extra is absent) and passed on unchanged to
     * the verify screen.
     */
    private var isFromAddMedicationScreen = false
    /**
     * Holds the same keys given to the dropdown, so onSelected can map the chosen label back to
     * its USState; assigned in setUpAddressQuestionnaire, which runs before this activity is
     * registered as the dropdown listener.
     */
    private lateinit var stateMap: Map<String, USState>
    private lateinit var smartCapViewModel: AddressVerifyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before the binding gets it and before observeViewModel
        // attaches observers to its LiveData.
        smartCapViewModel = ViewModelProvider(this).get(AddressVerifyViewModel::class.java)
        val binding = DataBindingUtil.setContentView<PurchaseFormBinding>(
            this, R.layout.activity_smart_cap_shipping_address)
        binding.lifecycleOwner = this
        binding.setViewModel(smartCapViewModel)
        setUpToolbar()
        setUpAddressQuestionnaire()
        readIntentExtras()
        setupStatePickerAndLabels()
        observeViewModel()
        setOnClickListeners()
    }

    override fun getToolbarButton(): AppCompatButton = toolbar_button

    override fun getToolbarTitleView(): TextView = tv_toolbar_title

    private fun setUpToolbar() {
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.smart_cap_your_shipping_address_title)
    }

    private fun setUpAddressQuestionnaire() {
        state_picker.apply {
            // The "select" placeholder keeps its bare code as key, real states use "code-name"
            val statesList = smartCapViewModel.getStates()
                .map {
                    val stateCode = it.stateCode
                    if (stateCode == getString(R.string.def_select)) {
                        // The double-bang cannot fail here, because this branch only runs when
                        // stateCode equals a non-null string; with toMap, a repeated key keeps the
                        // last state.
                        stateCode!! to it
                    } else {
                        "$stateCode-${it.stateName}" to it
                    }
                }
                .toMap()
            stateMap = statesList
            populate(statesList, true)
        }
    }

    private fun readIntentExtras() = intent.apply {
        isFromAddMedicationScreen =
            getBooleanExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", false)
    }

    private fun setupStatePickerAndLabels() {
        state_picker.dropDownItemSelectionListener = this
        // Each label is the resource text followed by a colon, e.g. "Name" becomes "Name:".
        tv_name.text = String.format("%s:", getString(R.string.def_name))
        tv_city.text = String.format("%s:", getString(R.string.smart_cap_your_shipping_address_city))
        tv_zip.text = String.format("%s:", getString(R.string.smart_cap_your_shipping_address_zip))
    }

    private fun observeViewModel() = smartCapViewModel.apply {
        // Hides the indicator shown by the Done click; a null result is ignored, and a success
        // with no candidate data leaves the user on this screen without feedback.
        getAddressVerifyResult().observe(this@SmartCapShippingAddressActivity, Observer {
            hideLoadingIndicator()
            if (it != null) {
                if (it.isSuccess) {
                    it.responseBody?.let {
                        it.data?.candidate?.let {
                            smartCapViewModel.buildAddressSuggestions(it)
                        }
                    }
                } else {
                    showErrorDialog(it.errorMessage)
                }
            }
        })
        getSuggestedAddresses().observe(this@SmartCapShippingAddressActivity, Observer {
            startActivity(Intent(this@SmartCapShippingAddressActivity,
                SmartCapVerifyAddressActivity::class.java).apply {
                // Uses the current value of the recipient LiveData, which may be null if it was
                // never set.
                putExtra("NAME", getRecipientName().value)
                putParcelableArrayListExtra("SMART_CAP_ADDRESS_LIST", it)
                putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN",
                    isFromAddMedicationScreen)
            }, null)
        })
        // These observers ignore the emitted value and test the EditText text instead; they never
        // show an error, so an error shown by validateAll stays until its field has text.
        getRecipientName().observe(this@SmartCapShippingAddressActivity, Observer {
            clearErrorIfFilled(et_name, tv_name_error)
        })
        getCity().observe(this@SmartCapShippingAddressActivity, Observer {
            clearErrorIfFilled(et_city, tv_city_error)
        })
        getAddressLine1().observe(this@SmartCapShippingAddressActivity, Observer {
            clearErrorIfFilled(et_address_line1, tv_address_line1_error)
        })
        getZipCode().observe(this@SmartCapShippingAddressActivity, Observer {
            clearErrorIfFilled(et_zip_code, tv_zip_code_error)
        })
    }

    private fun setOnClickListeners() = btn_done.setOnClickListener {
        // Validation runs before the network check, so analytics, the loading indicator and the
        // request happen only when all fields pass and a network is available.
        if (validateAll()) {
            if (!isNetworkAvailable()) {
                showNetworkErrorDialog()
            } else {
                AnalyticsTracker.trackScreenAction(
                    "DOSE_SMART_ADD_SHIPPING_ADDRESS_SCREEN",
                    "DOSE_SMART_ADD_SHIPPING_DONE_ACTION"
                )
                showLoadingIndicator()
                smartCapViewModel.verifyAddress()
            }
        }
    }

    // Hides the field's error once the user has typed something into it
    private fun clearErrorIfFilled(editText: EditText, errorView: TextView) {
        if (editText.text.isNotEmpty()) errorView.hide()
    }

    override fun onSelected(value: String, userSelected: Boolean) {
        // Choosing the placeholder shows the state error and clears the state held by the view
        // model.
        if (value == getString(R.string.def_select)) {
            tv_state_error.show()
            smartCapViewModel.setState(null)
        } else {
            AnalyticsTracker.trackScreenAction(
                "DOSE_SMART_ADD_SHIPPING_ADDRESS_SCREEN",
                "DOSE_SMART_ADD_SHIPPING_SELECT_STATE_ACTION"
            )
            tv_state_error.hide()
            // The value is a "code-name" key, e.g. "CA-California"; an unknown key gives null,
            // which also clears the view model's state.
            var selectedState = stateMap[value]
            // The dropdown's label shows just the code, e.g. "CA", not the full key.
            state_picker.tv_country.text =
                selectedState?.stateCode
            smartCapViewModel.setState(selectedState?.stateCode)
        }
    }

    private fun showErrorDialog(message: String?) {
        showDialog(msg = message,
            rightButtonText = getString(R.string.def_ok))
    }

    /**
     * Every check runs instead of stopping at the first failure, so all error labels update in one
     * tap; the result is true only if none failed.
     */
    private fun validateAll(): Boolean {
        var allValidated = true
        if (smartCapViewModel.run {
            isRecipientEmpty()
        }) {
            tv_name_error.show()
            tv_name_error.text = getString(R.string.smart_cap_name_empty_message)
            allValidated = false
        } else if (smartCapViewModel.run {
            isNameWithoutSpace()
        }) {
            tv_name_error.show()
            tv_name_error.text = getString(R.string.smart_cap_name_invalid_message)
            allValidated = false
        } else {
            tv_name_error.hide()
        }
        if (smartCapViewModel.run {
            isAddressLine1Empty()
            }) {
            tv_address_line1_error.show()
            allValidated = false
        } else {
            tv_address_line1_error.hide()
        }
        if (smartCapViewModel.run {
            isCityEmpty()
            }) {
            tv_city_error.show()
            allValidated = false
        } else {
            tv_city_error.hide()
        }
        if (smartCapViewModel.run {
            isZipCodeEmpty()
            }) {
            tv_zip_code_error.show()
            allValidated = false
        } else {
            tv_zip_code_error.hide()
        }
        if (smartCapViewModel.run {
            isStateEmpty()
            }) {
            tv_state_error.show()
            allValidated = false
        } else {
            tv_state_error.hide()
        }
        return allValidated
    }
}
