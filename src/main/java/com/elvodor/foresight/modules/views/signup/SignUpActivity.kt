/*
 * Runs the account sign-up form: it collects country, name, email and password through
 * SignUpViewModel, which is bound to the layout, and lets the user move on to the EULA screen only
 * after several checks pass in turn. Tapping Next disables the button, and validateForm marks each
 * bad field inline. If the form is valid and the device is online, the chosen country is written
 * to RegionConfigManager and email availability is requested. A successful signUpResult then
 * starts the force-update check, and onUpdateResult opens TermAndPolicyActivity with the form
 * data. RegionConfigManager's country is shared state: it is set before the request and reset to
 * lastSelectedCountry if the request fails.
 */
package com.elvodor.foresight.modules.views.signup

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.forceupdate.ForceUpdateManager
import app.databinding.AbstractSignUpFormBinding
import app.region.RegionConfigManager
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.isConnectAppBuild
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity
import com.elvodor.omronconnect.R

/**
 * Acts as its own click listener, its own country-dropdown listener and its own force-update
 * callback, so every user action and async result returns to this class.
 */
class SignUpActivity : BaseActivity(),
    View.OnClickListener, CustomDropDown.ItemSelectionListener,
    ForceUpdateManager.UpdateCheckCallback {
    /**
     * Keyed by country display name, so a value from the dropdown can be looked up directly; built
     * in setupCountryPicker before any listener is attached, which keeps onSelected from reading
     * it uninitialised.
     */
    private lateinit var countryMap: Map<String, Country>
    private lateinit var signUpViewModel: SignUpViewModel
    /**
     * Both flags start false, meaning the field is masked; each toggle reads the flag to pick the
     * new state and flips it afterwards.
     */
    private var passwordVisible: Boolean = false
    private var confirmPasswordVisible: Boolean = false
    /**
     * Region country read at the end of onCreate and never reassigned; a failed request restores
     * it, and it is passed on to the EULA screen.
     */
    private var lastSelectedCountry: String? = null

    public override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        signUpViewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
        val binding: AbstractSignUpFormBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_sign_up)
        // Without a lifecycle owner, LiveData-backed bindings in the layout would not refresh when
        // the view model fields change.
        binding.lifecycleOwner = this
        binding.setSignUpFormState(signUpViewModel)
        findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.def_primary))
        setupToolbar(findViewById(R.id.toolbar), showBackButton = true)
        setToolbarTitle(R.string.sign_up_your_details)
        hideConnectMessageOnConnectBuild()
        hideErrorsOnInput()

        // Prefills the form from the launching intent; a missing key gives null, which leaves that
        // field empty.
        intent?.extras?.let {
            signUpViewModel.nameField.value = it.getString("NAME")
            signUpViewModel.setCountryCode(it.getString("COUNTRY_CODE"))
            signUpViewModel.emailField.value = it.getString("EMAIL")
        }
        // The picker is built before listeners are attached, so its preselection runs while no
        // selection listener is set on the dropdown.
        setupCountryPicker()
        setupListeners()
        lastSelectedCountry = RegionConfigManager.instance.getUserCountry(this)

    }

    override fun onResume() {
        // Both password fields are cleared whenever the screen comes back, for example on return
        // from the EULA screen. Next is re-enabled because a successful submit never re-enables
        // it.
        if (findViewById<AppCompatEditText>(R.id.et_password) != null && !findViewById<AppCompatEditText>(R.id.et_password).text.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.et_password).setText("")
        }
        if (findViewById<AppCompatEditText>(R.id.et_confirm_password) != null && !findViewById<AppCompatEditText>(R.id.et_confirm_password).text.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.et_confirm_password).setText("")
        }
        enableView(findViewById<AppCompatButton>(R.id.btn_next_terms))
        super.onResume()
    }


    /**
     * An unknown display name gives a null item, so the country code is cleared. The force-update
     * flag is true only for the code "US", and a null code compares as false.
     */
    override fun onSelected(value: String, forceUpdate: Boolean) {
        val selectedItem = countryMap[value]
        findViewById<AppCompatTextView>(R.id.tv_country_error).hideView()
        signUpViewModel.setCountryCode(selectedItem?.countryCode)
        signUpViewModel.forceUpdateFlag.value = signUpViewModel.selectedCountryCode.equals("US")
    }

    private fun setupListeners() {
        findViewById<CustomDropDown>(R.id.country_picker)
            .dropDownItemSelectionListener = this

        findViewById<AppCompatButton>(R.id.btn_next_terms).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ibtn_password_transformation)
            .setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ibtn_confirm_password_transformation)
            .setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_ccpa_notice).setOnClickListener(this)
    }

    /**
     * If the field is masked, the text is shown by removing its transformation method; otherwise
     * masking is restored. The caret is then moved back to the end of the text.
     */
    private fun toggleConfirmPasswordVisibility() {
        AnalyticsTracker.instance.trackScreenAction(
            "CREATE_ACCOUNT",
            "SHOW_OR_HIDE_CONFIRM_PASSWORD_ACTION"
        )
        if (!confirmPasswordVisible) {
            findViewById<AppCompatImageButton>(R.id.ibtn_confirm_password_transformation)
                .setImageResource(R.drawable.ic_show_password_dark)
            findViewById<AppCompatEditText>(R.id.et_confirm_password).transformationMethod = null
        } else {
            findViewById<AppCompatImageButton>(R.id.ibtn_confirm_password_transformation)
                .setImageResource(R.drawable.ic_hide_password_dark)
            findViewById<AppCompatEditText>(R.id.et_confirm_password).transformationMethod =
                PasswordTransformationMethod()
        }
        findViewById<AppCompatEditText>(R.id.et_confirm_password).text?.let {
            findViewById<AppCompatEditText>(R.id.et_confirm_password).setSelection(it.length)
        }
        confirmPasswordVisible = !confirmPasswordVisible
    }

    /**
     * Every failing path re-enables Next, which validateForm disabled before
     * validating.
     */
    private fun onValidationResult(isFormValid: Boolean) {
        if (isFormValid) {
            AnalyticsTracker.instance.trackScreenAction(
                "CREATE_ACCOUNT",
                "CREATE_YOUR_ACCOUNT_NEXT_TERM_ACTION"
            )
            if (this.isNetworkAvailable()) {
                showLoadingIndicator()
                // Region settings are loaded for the chosen country before the email check runs,
                // and the result observer is registered straight after the request.
                signUpViewModel.selectedCountryCode?.let {
                    RegionConfigManager.instance.setCountry(this, it)
                    RegionConfigManager.instance.loadRegionSettings(this)
                    signUpViewModel.checkEmailAvailability(signUpViewModel.emailField.value.toString())
                    observeSignUpResult()
                }
            } else {
                // Offline, the button must be re-enabled here, because validateForm left it
                // disabled.
                enableView(findViewById<AppCompatButton>(R.id.btn_next_terms))
                showNoInternetDialog()
            }
        } else {
            enableView(findViewById<AppCompatButton>(R.id.btn_next_terms))
        }
    }

    private fun observeSignUpResult() {
        // Null results are ignored. The loading indicator is hidden before branching, so it closes
        // whether the result succeeded or failed.
        signUpViewModel.signUpResult.observe(this, { result ->
            result?.let {
                hideLoadingIndicator()
                if (it.isSuccess) {
                    // On success the country is written again before the force-update check, whose
                    // callback continues to the EULA screen.
                    signUpViewModel.selectedCountryCode?.let {
                        RegionConfigManager.instance.setCountry(this, it)
                        checkForceUpdate()
                    }
                } else {
                    enableView(findViewById<AppCompatButton>(R.id.btn_next_terms))
                    // Restore the country that was selected before this attempt
                    RegionConfigManager.instance.setCountry(this, lastSelectedCountry ?: "")
                    // An existing account is shown inline under the email field, since the user
                    // can fix it by changing the email; every other error code opens a dialog.
                    when (it.errorCode) {
                        "USER_ALREADY_EXISTS" -> {
                            showSignUpError(it.errorMessage, false)
                        }
                        else -> {
                            showSignUpError(it.errorMessage, true)
                        }
                    }
                }
            }
        })
    }

    /**
     * Two analytics events are logged before the browser opens; the notice URL depends on the
     * selected country code, which may be null.
     */
    private fun openCcpaNotice() {
        AnalyticsTracker.instance.trackScreenAction(
            "CREATE_ACCOUNT",
            "CCPA_NOTICE_ACTION"
        )
        AnalyticsTracker.instance.trackScreenAction(
            "CREATE_ACCOUNT",
            "CCPA_NOTICE_LOADED_SUCCESS"
        )
        openUrl(
            this,
            RegionConfigManager.instance
                .getCcpaNoticeUrl(this, signUpViewModel.selectedCountryCode)
        )
    }

    /**
     * Each check runs without stopping early, so every error shows at once. For example, an empty
     * name with email "a@" shows both the name error and the invalid-email error, isFormValid ends
     * false, and onValidationResult re-enables Next.
     */
    private fun validateForm() {
        disableView(findViewById<AppCompatButton>(R.id.btn_next_terms))
        var isFormValid = true

        if (signUpViewModel.isCountryCodeEmpty()) {
            findViewById<AppCompatTextView>(R.id.tv_country_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_country_error).text =
                getString(R.string.sign_up_country_selection_error_message)
            isFormValid = false
        }

        if (signUpViewModel.isNameEmpty()) {
            findViewById<AppCompatTextView>(R.id.tv_name_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_name_error).text =
                getString(R.string.sign_up_user_name_empty)
            isFormValid = false
        }


        if (signUpViewModel.isEmailEmpty()) {
            findViewById<AppCompatTextView>(R.id.tv_email_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_email_error).text =
                getString(R.string.sign_up_email_empty)
            isFormValid = false
        } else if (!signUpViewModel.isEmailValid()) {
            findViewById<AppCompatTextView>(R.id.tv_email_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_email_error).text =
                getString(R.string.def_invalid_email)
            isFormValid = false
        }

        if (signUpViewModel.isPasswordEmpty()) {
            findViewById<AppCompatTextView>(R.id.tv_password_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_password_error).text =
                getString(R.string.sign_up_password_empty)
            isFormValid = false
        } else if (!signUpViewModel.isPasswordValid()) {
            findViewById<AppCompatTextView>(R.id.tv_password_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_password_error).text =
                getString(R.string.error_codes_invalid_password_format)
            isFormValid = false
        }

        // The empty message appears here only when both password fields are empty. If the password
        // is empty but the confirmation reads "abc", the code goes on to the match check instead.
        if (signUpViewModel.isPasswordEmpty() && signUpViewModel.isConfirmPasswordEmpty()) {
            findViewById<AppCompatTextView>(R.id.tv_confirm_password_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_confirm_password_error).text =
                getString(R.string.sign_up_password_empty)
            isFormValid = false
        } else if (!signUpViewModel.passwordsMatch()) {
            findViewById<AppCompatTextView>(R.id.tv_confirm_password_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_confirm_password_error).text =
                getString(R.string.sign_up_confirm_password_invalid)
            isFormValid = false
        }
        onValidationResult(isFormValid)
    }

    private fun setupCountryPicker() {
        // Names become keys, so if two countries share a name the later one wins. toMap keeps
        // insertion order, so the indices in the loop below follow the order the entries were
        // listed in.
        countryMap = signUpViewModel.countries.map {
            it.countryName to it
        }.toMap()
        // With zero or one country there is nothing to pick, so the label and the dropdown are
        // hidden and the country code stays as the extras set it.
        if (countryMap.size <= 1) {
            findViewById<AppCompatTextView>(R.id.tv_select_country_label).hideView()
            findViewById<CustomDropDown>(R.id.country_picker).hideView()
        } else {
            findViewById<CustomDropDown>(R.id.country_picker).populate(countryMap, firstItemHint = true)
            // Preselect the entry matching the current country code
            signUpViewModel.selectedCountryCode?.let {
                for ((index, entry) in countryMap.entries.withIndex()) {
                    if (entry.value.countryCode.equals(signUpViewModel.selectedCountryCode)) {
                        findViewById<CustomDropDown>(R.id.country_picker).setSelection(index)
                        break
                    }
                }
            }
        }
    }


    /**
     * Each observer reads the EditText's text, not the LiveData value. It only hides an error once
     * its field is non-empty; errors are shown only by validateForm.
     */
    private fun hideErrorsOnInput() {
        signUpViewModel.nameField.observe(this, {
            hideErrorIfNotEmpty(
                findViewById(R.id.et_name),
                findViewById(R.id.tv_name_error)
            )
        })
        signUpViewModel.emailField.observe(this, {
            hideErrorIfNotEmpty(
                findViewById(R.id.et_email),
                findViewById(R.id.tv_email_error)
            )
        })
        signUpViewModel.passwordField.observe(this, {
            hideErrorIfNotEmpty(
                findViewById(R.id.et_password),
                findViewById(R.id.tv_password_error)
            )
        })
        signUpViewModel.confirmPasswordField.observe(this, {
            hideErrorIfNotEmpty(
                findViewById(R.id.et_confirm_password),
                findViewById(R.id.tv_confirm_password_error)
            )
        })
    }

    private fun hideErrorIfNotEmpty(editText: EditText, errorTextView: TextView) {
        if (editText.text.isNotEmpty()) {
            errorTextView.hideView()
        }
    }

    /**
     * Connect builds hide tv_ixdadex_connect.
     */
    private fun hideConnectMessageOnConnectBuild() {
        if (isConnectAppBuild()) {
            findViewById<AppCompatTextView>(R.id.tv_ixdadex_connect).hideView()
        }
    }


    /**
     * The result code 100 is set before the activity finishes, so the caller receives it.
     */
    override fun onBackPressed() {
        setResult(100)
        super.onBackPressed()
        finish()
    }

    /**
     * A null view, or any other id, matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibtn_password_transformation -> {
                togglePasswordVisibility()
            }
            R.id.ibtn_confirm_password_transformation -> {
                toggleConfirmPasswordVisibility()
            }
            R.id.btn_next_terms -> {
                validateForm()
            }
            R.id.tv_ccpa_notice -> {
                openCcpaNotice()
            }
        }
    }

    /**
     * Hands the whole form, plus fixed sign-up flags and the EULA page settings, to
     * TermAndPolicyActivity inside a single extra named "bundle".
     */
    private fun openEulaScreen() {
        val bundle = Bundle().apply {
            putString("EMAIL", signUpViewModel.emailField.value)
            putString("PASSWORD", signUpViewModel.passwordField.value)
            putString("COUNTRY_CODE", signUpViewModel.selectedCountryCode)
            putString("NAME", signUpViewModel.nameField.value)
            putBoolean("SIGN_UP_FLOW", true)
            putBoolean("MIGRATED_USER", false)
            putString("PAGE_TITLE", getString(R.string.terms_eula))
            putString("URL_TYPE", "EULA")
            putString("LAST_SELECTED_COUNTRY", lastSelectedCountry)
        }
        Intent(this, TermAndPolicyActivity::class.java).apply {
            putExtra("bundle", bundle)
            // Inside apply, this is the Intent, so it starts the terms screen with no options.
            startActivity(this, null)
        }
    }

    private fun togglePasswordVisibility() {
        AnalyticsTracker.instance.trackScreenAction(
            "CREATE_ACCOUNT",
            "SHOW_OR_HIDE_PASSWORD_ACTION"
        )
        if (!passwordVisible) {
            findViewById<AppCompatImageButton>(R.id.ibtn_password_transformation)
                .setImageResource(R.drawable.ic_show_password_dark)
            findViewById<AppCompatEditText>(R.id.et_password).transformationMethod = null
        } else {
            findViewById<AppCompatImageButton>(R.id.ibtn_password_transformation)
                .setImageResource(R.drawable.ic_hide_password_dark)
            findViewById<AppCompatEditText>(R.id.et_password).transformationMethod =
                PasswordTransformationMethod()
        }
        findViewById<AppCompatEditText>(R.id.et_password).text?.let {
            findViewById<AppCompatEditText>(R.id.et_password).setSelection(it.length)
        }
        passwordVisible = !passwordVisible
    }

    /**
     * General errors open a modal dialog. The existing-account case instead reuses the email error
     * view, replacing any message it already showed.
     */
    private fun showSignUpError(message: String, isGeneralError: Boolean) {
        if (isGeneralError) {
            showAlertDialog(
                message,
                positiveButtonText = getString(R.string.def_ok)
            )
        } else {
            findViewById<AppCompatTextView>(R.id.tv_email_error).showView()
            findViewById<AppCompatTextView>(R.id.tv_email_error).text = message
        }
    }

    override fun onUpdateResult(
        isForceUpdateCheckRequired: Boolean,
        latestVersion: String?,
        updateTitle: String?,
        updateFailed: Boolean
    ) {
        // Only updateFailed picks the branch. A failure re-enables Next and shows a generic error;
        // otherwise the country is written again, or an empty string if none is selected, and the
        // EULA screen opens.
        if (updateFailed) {
            enableView(findViewById<AppCompatButton>(R.id.btn_next_terms))
            showErrorDialog(resources.getString(R.string.def_something_went_wrong))
        } else {
            RegionConfigManager.instance.setCountry(this, signUpViewModel.selectedCountryCode ?: "")
            this@SignUpActivity.openEulaScreen()
        }
    }

    private fun checkForceUpdate() {
        // The activity is passed in both parameters; as the UpdateCheckCallback it is where
        // onUpdateResult arrives.
        signUpViewModel.checkForceUpdate(this, this)
    }
}
