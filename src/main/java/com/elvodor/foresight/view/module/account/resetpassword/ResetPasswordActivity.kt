/*
 * Runs the password-reset screen: the user enters an email, may pick a country, and taps submit,
 * which checks the email format and the network before asking ResetPasswordViewModel to send the
 * request. The view model's LiveData drives the screen: email changes set whether the submit
 * button is enabled, cursor events move focus, and the reset result shows either a "sent" message
 * with a tappable span or an error. The binding exists only from setContentView in onCreate until
 * onDestroy. Back navigation always goes to SignInActivity, carrying the typed email.
 */
package com.elvodor.foresight.view.module.account.resetpassword

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.utility.parser.models.Country
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R

import nb.ActivityResetPasswordBinding

import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

import rc.ConfigReader
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import jd.AppUtils

import app.analytics.AnalyticsTracker

import wd.ResetPasswordViewModel

import y9.Resource

class ResetPasswordActivity : BaseActivity(), CustomDropDown.DropDownItemSelectionListener {

    private lateinit var resetPasswordViewModel: ResetPasswordViewModel
    private var _binding: ActivityResetPasswordBinding? = null
    /**
     * The getter uses !!, so any access before setContentView in onCreate or after onDestroy
     * throws a NullPointerException.
     */
    private val binding: ActivityResetPasswordBinding
        get() = _binding!!
    /**
     * Keyed by country name, the string the drop-down hands back to onItemChosen;
     * populateCountryPicker fills it before anything reads it.
     */
    private lateinit var countryMap: Map<String, Country>
    /**
     * Holds the LiveData instance that already has an observer, so repeated submits do not
     * register onResetResult more than once on the same object.
     */
    private var resetResultObserved: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resetPasswordViewModel =
            ViewModelProvider(this).get(ResetPasswordViewModel::class.java)

        _binding = DataBindingUtil.setContentView<ActivityResetPasswordBinding>(
            this,
            R.layout.activity_reset_password
        )
            .apply {
                // Setting a lifecycle owner lets LiveData used in the layout's binding expressions
                // refresh the views.
                lifecycleOwner = this@ResetPasswordActivity
                viewModel = resetPasswordViewModel
            }

        setupToolbar(binding.toolbar.toolbar, true)
        setActivityTitle(R.string.reset_password_title)

        resetPasswordViewModel.loadIntent(intent)

        populateCountryPicker()
        setupListeners()
        observeViewModel()

        UserPreferences(this).setPreferenceEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.titleView
    }

    /**
     * Back does not simply pop this screen; it opens sign-in and finishes this activity.
     */
    override fun onBackPressed() {
        navigateToSignIn()
    }

    private fun observeViewModel() {
        resetPasswordViewModel.emailLiveData.observe(this, ::onEmailChanged)
        resetPasswordViewModel.emailCursorLiveData.observe(this, ::onEmailCursorChanged)
    }

    private fun onEmailChanged(email: String) {
        updateSubmitState(email)
    }

    private fun updateSubmitState(email: String) {
        // The button is enabled only when the email is non-empty and getErrorMessage() is
        // non-null; an empty email always disables it. The enabling branch also hides both the
        // error text and the sent message.
        if (email.isNotEmpty() && resetPasswordViewModel.getErrorMessage() != null) {
            hideSignInError()
            ViewUtils2.hide(binding.tvResetPasswordMessage)
            binding.btnSubmitReset.isEnabled = true
        } else {
            binding.btnSubmitReset.isEnabled = false
        }
    }

    /**
     * Moves the cursor to the position the view model pushes, then focuses the field and opens the
     * keyboard.
     */
    private fun onEmailCursorChanged(position: Int) {
        binding.tiedtEmailReset.setSelection(position)
        binding.tiedtEmailReset.requestFocus()
        ViewUtils2.showKeyboard(binding.tiedtEmailReset)
    }

    private fun setupListeners() {
        binding.btnSubmitReset.setOnClickListener { submitReset() }
        binding.countryPickerReset.setDropDownItemSelectionListener(this)
    }

    private fun submitReset() {
        val email = binding.tiedtEmailReset.text.toString().trim()
        // Checks run in order: format first, then connectivity. For example, "a@b" fails the
        // format check before the network is checked, and the request is sent only when both
        // checks pass.
        when {
            !AppUtils.isValidEmail(email) -> {
                showErrorMessage(getString(R.string.def_invalid_email))
                binding.tiedtEmailReset.requestFocus()
            }
            !NetworkUtils.isNetworkAvailable(this) -> {
                showErrorMessage(getString(R.string.sign_in_no_network_error))
            }
            else -> {
                showLoadingIndicator()
                ViewUtils2.hide(binding.tvResetPasswordMessage)
                hideSignInError()
                resetPasswordViewModel.requestReset()
                observeResetResult()
            }
        }
        // This is outside the when block, so the event is logged on every tap, including rejected
        // ones.
        AnalyticsTracker.trackEvent("PASSWORD_RESET", "RESET_PASSWORD_ACTION")
    }

    private fun hideSignInError() {
        ViewUtils2.hide(binding.tvSigninErrorReset)
    }

    private fun observeResetResult() {
        // The identity comparison means that if the view model returns a new LiveData instance, it
        // gets its own observer.
        if (resetResultObserved === resetPasswordViewModel.resetResultLiveData) return
        resetResultObserved = resetPasswordViewModel.resetResultLiveData
        resetPasswordViewModel.resetResultLiveData.observe(this, ::onResetResult)
    }

    private fun onResetResult(result: Resource<String>?) {
        // The indicator is hidden for every emission, including null ones.
        hideLoadingIndicator()
        if (result == null) return
        // A successful result or one without an error code counts as sent
        when {
            result.isSuccess
                    || result.errorCode.isNullOrEmpty() -> showResetSent()
            // Error codes other than these two leave the screen with only the loader hidden.
            result.errorCode == "INVALID_PARAMETER" -> showResetError(result.errorMessage)
            result.errorCode == "PROCESSING_ERROR" -> showResetError(
                result.errorMessage, false
            )
        }
    }

    private fun populateCountryPicker() {
        val countries = resetPasswordViewModel.getCountries()
        // If two countries share a name, toMap keeps the last one.
        countryMap = countries.map { it.countryName to it }.toMap()

        resetPasswordViewModel.onCountriesLoaded()

        // The picker and its label are shown only for two or more countries; with zero or one,
        // both are hidden.
        if (countryMap.size > 1) {
            binding.countryPickerReset.setItems(countryMap, true)
            ViewUtils2.show(binding.tvSelectCountryLabelReset)
            ViewUtils2.show(binding.countryPickerReset)
        } else {
            ViewUtils2.hide(binding.tvSelectCountryLabelReset)
            ViewUtils2.hide(binding.countryPickerReset)
        }
    }

    override fun onItemChosen(value: String, isUserSelection: Boolean) {
        val country = countryMap[value]
        // A name not in the map passes a null code to both setters.
        resetPasswordViewModel.setCountryCode(country?.countryCode)
        resetPasswordViewModel.setCountryCodeForReset(country?.countryCode)
        // Re-checks the button state against the current trimmed email after a country change.
        updateSubmitState(binding.tiedtEmailReset.text.toString().trim())
    }

    private fun showResetSent() {
        // After a successful reset, the picker is rebuilt and the view model's reset state is
        // cleared before the link text is set.
        populateCountryPicker()
        ViewUtils2.show(binding.tvResetPasswordMessage)
        resetPasswordViewModel.clearResetState()
        setupResetLinkText()
    }

    private fun setupResetLinkText() {
        ViewUtils.setClickableText(
            binding.tvResetPasswordMessage, getString(R.string.reset_password_message), " [", "]", object :
                ClickableSpan() {
                override fun onClick(widget: View) {
                    AnalyticsTracker.trackEvent("PASSWORD_RESET", "PASSWORD_RESET_HERE_ACTION")
                    // The dialog appears only when the package reported by the view model is not
                    // supported; otherwise this handler only logs the event.
                    if (!AppUtils.isPackageSupported(
                            this@ResetPasswordActivity,
                            resetPasswordViewModel.getSupportedAppPackage()
                        )
                    ) {
                        showAlertDialog(
                            getString(R.string.dialog_title_no_supported_app),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            getString(R.string.def_ok)
                        )
                    }
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    // Draws the tappable part underlined in white.
                    textPaint.isUnderlineText = true
                    textPaint.color = Color.WHITE
                }
            })
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        binding.tvResetPasswordMessage.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showErrorMessage(errorMessage: String) {
        ViewUtils2.hide(binding.tvResetPasswordMessage)
        binding.tvSigninErrorReset?.let {
            it.text = errorMessage
            ViewUtils2.show(it)
        }
    }

    /**
     * With showDialog true (the default), the message appears in an alert; with false, it is shown
     * inline in the error TextView.
     */
    private fun showResetError(errorMessage: String, showDialog: Boolean = true) {
        ConfigReader(this).write("")
        if (showDialog) {
            showAlertDialog(errorMessage, null, null, null, null, null, null, getString(R.string.def_ok))
        } else {
            showErrorMessage(errorMessage)
        }
    }

    private fun navigateToSignIn() {
        launchActivity<SignInActivity> {
            // Passes the trimmed email to sign-in under "EMAIL", and finish() then removes this
            // screen from the back stack.
            putExtra("EMAIL", binding.tiedtEmailReset.text.toString().trim())
        }

        finish()
    }
}
