/*
 * Runs the reset-password screen: it reads an email passed in the intent, offers a country picker
 * when more than one country exists, validates the email and network, and asks
 * ResetPasswordViewModel to send the request. The view model holds the email and the selected
 * country code. The activity observes its LiveData to enable the button and place the cursor, then
 * observes the repository result to show a success message or an error. Leaving the screen always
 * reopens SignInActivity with the typed email.
 */
package com.elvodor.foresight.modules.views.resetpassword

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.showKeyboard
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import app.analytics.AnalyticsTracker
import app.databinding.AbstractResetPasswordBinding
import app.prefs.country.CountryPreferences
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

/**
 *
 * The `ResetPasswordActivity` class handles UI and interactions related to resetting the password.
 *
 */
class ResetPasswordActivity : BaseActivity(), CustomDropDown.ItemSelectionListener {

    private lateinit var resetPasswordViewModel: ResetPasswordViewModel
    /**
     * Maps each country's display name to its Country; duplicate names keep the last entry. It is
     * filled by setupCountryPicker and read by onSelected, so the picker must be filled before its
     * listener is attached, as onCreate does.
     */
    private lateinit var countryMap: Map<String, Country>

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    /**
     * Sets up the binding, toolbar, country picker and live data observers
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetPasswordViewModel = ViewModelProvider(this)[ResetPasswordViewModel::class.java]
        val activityResetPasswordBinding = DataBindingUtil.setContentView<AbstractResetPasswordBinding>(
            this,
                R.layout.activity_reset_password
        )
        // Without a lifecycle owner the binding would not react to the view model's LiveData.
        activityResetPasswordBinding.lifecycleOwner = this
        activityResetPasswordBinding.setViewModel(resetPasswordViewModel)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        setTitleText(R.string.reset_password_title)
        // Loaded before the observers are attached; LiveData keeps the value, so observeViewModel
        // still receives it once the activity is active.
        resetPasswordViewModel.loadEmailFromIntent(intent)
        // Also loads the default country code, so the button can enable without a dropdown pick.
        setupCountryPicker()
        setupListeners()
        observeViewModel()
        UserPreferences(this).setUserLoggedOut(true)
    }

    /**
     * Hides the error message
     */
    private fun hideErrorMessage() {
        val titleError = findViewById<AppCompatTextView>(ViewIds.tv_signin_error_reset)
        titleError.hide()
    }

    /**
     * Observing the data from viewModel
     */
    private fun observeViewModel() {
        resetPasswordViewModel.emailLiveData.observe(this) { email ->
            updateButtonState(email)
        }
        // Moves the cursor to the end of the preloaded email (a length of 12 puts it after the
        // twelfth character), then focuses the field and opens the keyboard.
        resetPasswordViewModel.emailLengthLiveData.observe(this) { length ->
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).setSelection(length)
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).requestFocus()
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).showKeyboard()
        }
    }

    /**
     * Observes the reset password API result
     */
    private fun observeResetResult() {
        resetPasswordViewModel.getResetResultLiveData().observe(
            this,
        ) { results ->
            hideLoadingIndicator()
            if (results != null) {
                // Success, or a failure without an error code
                val isCompleted = results.isSuccess ||
                        results.errorCode.isNullOrEmpty()
                if (isCompleted) {
                    showResetPasswordMessage()
                } else if (!isCompleted) {
                    // The first three codes show a modal dialog and USER_NOT_FOUND shows the
                    // message inline; any other code only hides the loading indicator.
                    when (results.errorCode) {
                        "INTERNAL_SERVER_ERROR",
                        "INVALID_PARAMETER",
                        "REQUIRED_PARAMETER" -> showErrorDialog(
                            results.errorMessage,
                            true,
                        )

                        "USER_NOT_FOUND" -> showErrorDialog(
                            results.errorMessage,
                            false,
                        )
                    }
                }
            }
        }
    }

    /**
     * Goes back to the sign in screen
     */
    override fun onBackPressed() {
        // Back always goes to sign-in with the current email instead of popping the stack.
        openSignIn()
    }

    /**
     * Opens the sign in screen with the entered email and closes this one
     */
    private fun openSignIn() {
        val intent = Intent(this, SignInActivity::class.java)
        // Uses the same "EMAIL" key that loadEmailFromIntent reads, so the address carries between
        // the two screens.
        intent.putExtra(
                "EMAIL",
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).getText().toString().trim()
        )
        startActivity(intent)
        // Finishing removes this screen, so back from sign-in does not return here.
        finish()
    }

    /**
     * Button click handling
     */
    private fun onResetPasswordClicked() {
        val email =
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).getText().toString().trim()
        // Checks run in order: an email failing matchesRegex is reported before connectivity, and
        // the request is sent only when both pass.
        if (!email.matchesRegex()) {
            val errorInvalidEmail = getString(R.string.def_invalid_email)
            showInlineError(errorInvalidEmail)
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).requestFocus()
        } else if (!isNetworkAvailable()) {
            val stringNewMacAddressError = getString(R.string.sign_in_no_network_error)
            showInlineError(stringNewMacAddressError)
        } else {
            showLoadingIndicator()
            findViewById<AppCompatTextView>(ViewIds.tv_reset_password_message).hide()
            hideErrorMessage()
            resetPasswordViewModel.submitReset()
            // Observed after submitReset because requestReset replaces the repository's LiveData,
            // so observing earlier would watch the old instance.
            observeResetResult()
        }
        // Tracked on every click, whichever branch ran.
        AnalyticsTracker.trackScreenAction(
                "PASSWORD_RESET",
                "RESET_PASSWORD_ACTION",
        )
    }

    /**
     * Fills the country picker, or hides it when there is at most one country
     */
    private fun setupCountryPicker() {
        val countries: ArrayList<Country> = resetPasswordViewModel.getCountries()
        countryMap = countries.map { it.countryName to it }.toMap()
        resetPasswordViewModel.loadSelectedCountry()
        // With zero or one country, the label and dropdown are hidden and the default code from
        // loadSelectedCountry is used.
        if (countryMap.size <= 1) {
            findViewById<AppCompatTextView>(ViewIds.tv_select_country_label_reset).hide()
            findViewById<CustomDropDown>(ViewIds.country_picker_reset).hide()
        } else {
            findViewById<CustomDropDown>(ViewIds.country_picker_reset).populate(
                countryMap,
                true
            )
            findViewById<AppCompatTextView>(ViewIds.tv_select_country_label_reset).show()
            findViewById<CustomDropDown>(ViewIds.country_picker_reset).show()
        }
    }

    /**
     * Shows the reset password message matching the stored country
     */
    private fun showResetPasswordMessage() {
        // Rebuilding the picker also resets selectedCountryCode to the default through
        // loadSelectedCountry.
        setupCountryPicker()
        findViewById<AppCompatTextView>(ViewIds.tv_reset_password_message).show()
        resetPasswordViewModel.trackCountryCode()
        val regionHelper = CountryPreferences(this).country
        // A null stored code leaves the text unchanged. "US", "CA" or an empty code give the inbox
        // message, and any other code, such as "DE", gives the general reset message.
        if (regionHelper != null) {
            findViewById<AppCompatTextView>(ViewIds.tv_reset_password_message).text =
                    if (regionHelper.isNotEmpty() && regionHelper != "US" && regionHelper != "CA") {
                        getString(R.string.reset_password_message)
                    } else {
                        getString(R.string.reset_password_inbox_message)
                    }
        }
    }

    /**
     *Click settlement of reset button
     */
    private fun setupListeners() {
        findViewById<AppCompatButton>(ViewIds.btn_reset_password).setOnClickListener{
            onResetPasswordClicked()
        }

        // Dropdown selections arrive in onSelected.
        findViewById<CustomDropDown>(ViewIds.country_picker_reset).dropDownItemSelectionListener = this
    }

    /**
     * Handling button active based on email value
     */
    private fun updateButtonState(email: String) {
        if (email.isNotEmpty() && resetPasswordViewModel.selectedCountryCode != null) {
            hideErrorMessage()
            findViewById<AppCompatTextView>(ViewIds.tv_reset_password_message).hide()
            findViewById<AppCompatButton>(ViewIds.btn_reset_password).isEnabled = true
        } else {
            findViewById<AppCompatButton>(ViewIds.btn_reset_password).isEnabled = false
        }
    }

    private fun showInlineError(message: String) {
        findViewById<AppCompatTextView>(ViewIds.tv_reset_password_message).hide()
        // The let runs only when the error view is found.
        findViewById<AppCompatTextView>(ViewIds.tv_signin_error_reset)?.let {
            it.text = message
            it.show()
        }
    }

    /**
     * Error dialog message
     */
    private fun showErrorDialog(message: String, logout: Boolean) {
        // Clears the stored country before either form of error, so a later success message reads
        // an empty code.
        CountryPreferences(this).country = ""
        if (logout) {
            showMessageDialog(message, positiveButtonText = getString(R.string.def_ok))
        } else {
            showInlineError(message)
        }
    }

    /**
     * Country dropdown handling
     */
    override fun onSelected(
        value: String,
        locationPermissionRequired: Boolean
    ) {
        // A name missing from countryMap gives null, which disables the button in
        // updateButtonState. selectedCountryCode gates the button and the request, while
        // countryCode is what trackCountryCode applies after success.
        resetPasswordViewModel.selectedCountryCode = countryMap.get(value)?.countryCode
        resetPasswordViewModel.countryCode = countryMap.get(value)?.countryCode
        var textValue =
            findViewById<TextInputEditText>(ViewIds.tiedt_email_reset).getText().toString()
        updateButtonState(textValue.trim())

    }
}
