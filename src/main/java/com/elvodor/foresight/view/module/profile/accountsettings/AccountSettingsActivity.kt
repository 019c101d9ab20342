/*
 * Runs the account settings screen. It loads the user profile through AccountSettingsViewModel and
 * fills the name, email, country, opt-in, cloud storage, language, photo and biometric controls,
 * and it enables the toolbar Save button from the view model's change check. Saving writes the
 * edited UserProfile back through the view model. The save callback then goes one of four ways: a
 * success dialog, a subscription check, a remote settings sync, or a restart into HomeActivity.
 * Cloud opt-out, account deletion, photo removal and logout each run through chains of dialogs and
 * LiveData observers, and several of these observers are guarded so each LiveData instance gets
 * one observer. The view binding exists from onCreate until onDestroy.
 */
package com.elvodor.foresight.view.module.profile.accountsettings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile.GetUserResponse
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.user.UserProfile
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.profile.ProfileImagePickerDialogFragment
import com.elvodor.foresight.view.module.splash.SplashActivity
import com.elvodor.foresight.view.module.subscription.activity.SubscriptionCancelInstructionsActivity
import com.elvodor.foresight.view.utilities.ImagePickerDialogManager
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R

import java.io.File
import java.util.Calendar

import jd.AppUtils
import jd.FileUtils
import jd.LocationPermissionHelper

import kj.Language

import lj.AccountSettingsViewModel

import nb.ActivityAccountSettingsBinding

import oc.KeepAppState

import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import od.addAfterTextChanged
import od.applyClickableSpan
import od.applyLinkStyle
import od.getFormattedString

import qk.SubscriptionViewModel
import qm.PickedImage

import rc.ReminderDataManager

import sb.CountryRepository
import sc.FeatureFlags

import app.analytics.AnalyticsTracker
import tm.ImagePickListener

/**
 * Implements the listener interfaces through which the photo picker reports a removed or picked
 * image and the language drop-down reports a chosen item.
 */
class AccountSettingsActivity : BaseActivity(), ProfileImagePickerDialogFragment.DismissListener,
    ImagePickListener, CustomDropDown.DropDownSelectionListener {

    /**
     * Assigned in onCreate and cleared in onDestroy. The binding getter asserts non-null, so any
     * access outside that window throws a NullPointerException.
     */
    private var _binding: ActivityAccountSettingsBinding? = null
    private val binding: ActivityAccountSettingsBinding
        get() = _binding!!
    /**
     * Profile from the latest profileLiveData emission. saveAccountSettings edits and saves this
     * same object and does nothing while it is null.
     */
    private var userProfile: UserProfile? = null
    private lateinit var accountSettingsViewModel: AccountSettingsViewModel
    /**
     * Null means no photo was picked this session, so saving keeps the profile's existing photo.
     * The empty string is set after a successful deletion and clears the photo on the next save.
     */
    private var profilePhotoPath: String? = null

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    /**
     * populateProfile runs on every profile emission. This flag attaches the name text watcher
     * once per activity instance.
     */
    private var nameWatcherAdded = false
    /**
     * These four fields each remember the LiveData instance already observed. The matching observe
     * function returns early for that instance, and attaches a new observer only when the view
     * model exposes a different instance.
     */
    private var nonCloudUserObserved: LiveData<*>? = null
    private var logoutObserved: LiveData<*>? = null
    private var photoDeleteObserved: LiveData<*>? = null
    private var subscriptionObserved: LiveData<*>? = null
    /**
     * Newest profile passed to observeSubscription. The single subscription observer reads it when
     * a result arrives, so a repeated save uses the latest profile rather than the first one.
     */
    private var subscriptionProfile: UserProfile? = null

    /**
     * Language code accepted from the picker. An empty value means no language change, so save
     * paths skip persisting a locale and end without relaunching HomeActivity.
     */
    private var localeCode: String = ""
    /**
     * Keyed by display name, because the drop-down reports the chosen display name. It is assigned
     * in setupLanguagePicker, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languagesMap: Map<String, Language>

    /**
     * Called from onResume, so device support is checked again each time the screen returns. Face
     * ID takes precedence: when both are supported, the face branch hides the fingerprint button
     * that the first check just showed.
     */
    private fun updateAuthButtons() {
        val vm = accountSettingsViewModel
        if (vm.hasFingerprintSupport()) {
            ViewUtils.show(binding.btnFingerPrintAuth)
        } else {
            ViewUtils.hide(binding.btnFingerPrintAuth)
        }
        if (vm.hasFaceIdSupport()) {
            ViewUtils.show(binding.btnFaceAuth)
            ViewUtils.hide(binding.btnFingerPrintAuth)
        } else {
            ViewUtils.hide(binding.btnFaceAuth)
        }
    }

    /**
     * When fingerprint is on, a tap turns it off locally: the button label goes back to the set-up
     * text and ReminderDataManager stores false. When it is off, the tap asks the view model to
     * enable it and leaves the label unchanged here.
     */
    private fun onFingerprintToggle(activity: AccountSettingsActivity, view: View) {
        when (activity.accountSettingsViewModel.fingerprintEnabled()) {
            true -> {
                AnalyticsTracker.trackEvent(
                    "PROFILE_ACCOUNT_SETTINGS",
                    "ACCOUNT_SETTINGS_DELETE_TOUCHID_ACTION"
                )
                activity.binding.btnFingerPrintAuth.text =
                    activity.getString(R.string.account_settings_fingerprint_auth_label)
                activity.binding.btnFingerPrintAuth.contentDescription =
                    activity.getString(R.string.account_settings_fingerprint_auth_label)
                ReminderDataManager(activity).setTouchIdEnabled(false)
            }

            false -> {
                AnalyticsTracker.trackEvent(
                    "PROFILE_ACCOUNT_SETTINGS",
                    "ACCOUNT_SETTINGS_SETUP_TOUCHID_ACTION"
                )
                activity.accountSettingsViewModel.enableFingerprint(activity)
            }

            else -> Unit
        }
    }

    /**
     * Updates the toggle, the view model and the Save state first. Only when sync is being turned
     * off for a user who is not already a cloud user does it then pick one warning. Premium
     * subscribers get the billing dialog. HG members get a policy dialog whose message depends on
     * isHgUnlimited. Other premium members get a generic policy dialog. Everyone else gets the
     * plain opt-out dialog.
     */
    private fun setCloudSyncEnabled(enabled: Boolean) {
        binding.toggleCloudStorage.setChecked(enabled)
        accountSettingsViewModel.setCloudSyncEnabled(enabled)
        updateSaveButtonState()
        if (!enabled && !accountSettingsViewModel.isCloudUser()) {
            if (accountSettingsViewModel.isPremiumUser()) {
                showPremiumOptOutDialog()
            } else if (accountSettingsViewModel.isHgMember()) {
                val title = getString(R.string.opt_out_hg_dialog_title)
                val message = if (accountSettingsViewModel.isHgUnlimited()) {
                    getString(R.string.opt_out_hg_dialog_message)
                } else {
                    getString(R.string.opt_out_hg_dialog_message_one_year)
                }
                showPolicyConfirmDialog(title, message)
            } else if (accountSettingsViewModel.hasPremiumMembership()) {
                showPolicyConfirmDialog(
                    getString(R.string.alert_premium_member_title),
                    getString(R.string.alert_premium_member_message)
                )
            } else {
                showCloudOptOutDialog()
            }
        }
    }

    /**
     * Cancel and confirm both force sync back on through resetCloudSync. Only an onConfirm
     * callback with isDismiss true moves on to the delete-cloud-data question.
     */
    private fun showPolicyConfirmDialog(title: String, message: String) {
        showDialog(
            heading = title,
            longMessage = message,
            leftButtonTitle = getString(R.string.def_cancel),
            rightButtonTitle = getString(R.string.def_confirm),
            showDismissButton = true,
            dismissButtonTitle = getString(R.string.understand_and_agree_label),
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onConfirm(dialogTag: String?, isDismiss: Boolean?) {
                    if (isDismiss == true) {
                        showDeleteCloudDataDialog()
                    }
                }

                override fun onPrimaryClicked(dialogTag: String?) {
                    resetCloudSync()
                }

                override fun onSecondaryClick(dialogTag: String?) {
                    resetCloudSync()
                }
            }
        )
    }

    /**
     * Undoes setCloudSyncEnabled(false): restores on in both the toggle and the view model, then
     * recomputes Save.
     */
    private fun resetCloudSync() {
        binding.toggleCloudStorage.setChecked(true)
        accountSettingsViewModel.setCloudSyncEnabled(true)
        updateSaveButtonState()
    }

    /**
     * Copies the form into the held profile, marks it unsynced with a fresh timestamp, and saves
     * it. The callback then decides the next step. With cloud sync chosen, a cloud user sees the
     * success dialog and any other user gets a subscription check. Without cloud sync, a new
     * locale is persisted and the app restarts at home; otherwise finishAfterSave runs.
     */
    private fun saveAccountSettings(cloudSyncSelected: Boolean) {
        userProfile?.let {
            it.isOptin = binding.cbOptIn.isChecked
            // The opt-in date changes only when the checkbox differs from the stored value, so
            // re-saving the same choice keeps the original date.
            if (accountSettingsViewModel.getStoredOptIn() != binding.cbOptIn.isChecked) {
                it.optInDate = Calendar.getInstance().timeInMillis
            }
            it.name = binding.etName.text.toString().trim()

            profilePhotoPath?.let { path -> it.profilePhoto = path }
            it.synced = false
            it.updatedTimestamp = System.currentTimeMillis()
            // The locale is always filled. For example, when localeCode is "fr" the profile gets
            // "fr". When localeCode is empty, the view model's current locale string is written.
            it.locale = if (localeCode.isNotEmpty()) {
                localeCode
            } else {
                accountSettingsViewModel.locale().toString()
            }

            accountSettingsViewModel.saveProfile(it) {
                if (cloudSyncSelected) {
                    if (it.isCloudUser) {
                        showProfileUpdatedDialog()
                    } else {
                        subscriptionViewModel.onAppLaunched(false)
                        observeSubscription(it)
                    }
                } else {
                    if (localeCode.isNotEmpty()) {
                        accountSettingsViewModel.persistLocale(localeCode)
                        launchHomeAndFinish()
                    } else {
                        finishAfterSave()
                    }
                }
            }
        }
    }

    /**
     * The primary action saves with cloud sync off. The secondary action restores the toggle from
     * the view model and disables Save. The dismiss action calls deleteAccount, which does nothing
     * but show an error when offline.
     */
    private fun showDeleteCloudDataDialog() {
        showDialog(
            longMessage = getString(R.string.delete_your_past_reading_from_cloud_message),
            leftButtonTitle = getString(R.string.def_no),
            rightButtonTitle = getString(R.string.def_yes),
            showDismissButton = true,
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onPrimaryClicked(dialogTag: String?) {
                    saveAccountSettings(false)
                }

                override fun onSecondaryClick(dialogTag: String?) {
                    binding.toggleCloudStorage.setChecked(accountSettingsViewModel.isCloudSyncEnabled())
                    setToolbarButtonEnabled(false)
                }

                override fun onDismissClick(dialogTag: String?) {
                    deleteAccount()
                }
            }
        )
    }

    /**
     * Same gate as showPolicyConfirmDialog, but cancel and confirm restore the toggle from the
     * view model's stored value instead of forcing it on.
     */
    private fun showCloudOptOutDialog() {
        showDialog(
            longMessage = getString(R.string.cloud_opt_out_dialog_message),
            leftButtonTitle = getString(R.string.def_cancel),
            rightButtonTitle = getString(R.string.def_confirm),
            showDismissButton = true,
            dismissButtonTitle = getString(R.string.understand_and_agree_label),
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onConfirm(dialogTag: String?, isDismiss: Boolean?) {
                    if (isDismiss == true) {
                        showDeleteCloudDataDialog()
                    }
                }

                override fun onPrimaryClicked(dialogTag: String?) {
                    binding.toggleCloudStorage.setChecked(accountSettingsViewModel.isCloudSyncEnabled())
                    setToolbarButtonEnabled(false)
                }

                override fun onSecondaryClick(dialogTag: String?) {
                    binding.toggleCloudStorage.setChecked(accountSettingsViewModel.isCloudSyncEnabled())
                    setToolbarButtonEnabled(false)
                }
            }
        )
    }

    /**
     * Cancel and confirm both keep cloud sync on. The dismiss action opens the cancellation
     * instructions with request code 100, and a RESULT_OK for code 100 in onRequestResult also
     * calls resetCloudSync.
     */
    private fun showPremiumOptOutDialog() {
        showDialog(
            heading = getString(R.string.opt_out_premium_dialog_title),
            longMessage = getString(R.string.opt_out_premium_dialog_message),
            showCheckBox = getString(R.string.stop_billing_cycle_message),
            leftButtonTitle = getString(R.string.def_cancel),
            rightButtonTitle = getString(R.string.lifetime_subscription_show_me_how_label),
            showDismissButton = true,
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onPrimaryClicked(dialogTag: String?) {
                    resetCloudSync()
                }

                override fun onSecondaryClick(dialogTag: String?) {
                    resetCloudSync()
                }

                override fun onDismissClick(dialogTag: String?) {
                    launchActivity<SubscriptionCancelInstructionsActivity>(requestCode = 100)
                }
            }
        )
    }

    /**
     * Both callbacks lead to finishAfterSave.
     */
    private fun showProfileUpdatedDialog() {
        showDialog(
            longMessage = getString(R.string.account_settings_profile_updated_success_message),
            rightButtonTitle = getString(R.string.def_ok),
            showDismissButton = true,
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onSecondaryClick(dialogTag: String?) {
                    finishAfterSave()
                }

                override fun onDismissClick(dialogTag: String?) {
                    finishAfterSave()
                }
            }
        )
    }

    /**
     * A remote sync runs only when all three hold: network available, a new locale chosen, and the
     * feature flag on. In that case observeSaveResult relaunches home when the result arrives.
     * Otherwise a locale change restarts home with a cleared task, and with no locale change the
     * activity simply finishes.
     */
    private fun finishAfterSave() {
        val isNetworkAvailable: Boolean =
            NetworkUtils.isNetworkAvailable(ForesightApplication.appContext)
        if (isNetworkAvailable && localeCode.isNotEmpty() && FeatureFlags.isNewFeatureEnabled()) {
            showLoadingIndicator()
            accountSettingsViewModel.syncAccountSettings(this)
            observeSaveResult()
        } else {
            if (localeCode.isNotEmpty()) {
                launchHomeAndFinish()
            } else {
                finish()
            }
        }
    }

    /**
     * Shown only when the view model supports cloud storage and the user is not a guest. Clicks go
     * to the toggle's inner views: viewCache turns sync on and tvSecondOption turns it off. This
     * runs from onCreate and again from populateProfile. setOnClickListener replaces the earlier
     * listeners, and the toggle is reset to the stored state each time.
     */
    private fun setupCloudStorageSection() {
        val isCloudStorageEnabled =
            accountSettingsViewModel.supportsCloudStorage() && !accountSettingsViewModel.isGuestUser()
        if (isCloudStorageEnabled) {
            ViewUtils.show(binding.rlvCloudStorage)
            binding.ivCloudStorageInfo.setOnClickListener {
                onCloudSyncTooltip(
                    this,
                    it
                )
            }
            binding.toggleCloudStorage.setLabels(getString(R.string.def_yes), getString(R.string.def_no))
            binding.toggleCloudStorage.setChecked(accountSettingsViewModel.isCloudStorageOn())
            binding.toggleCloudStorage.binding.viewCache.setOnClickListener { onCloudSyncOn(this, it) }
            binding.toggleCloudStorage.binding.tvSecondOption.setOnClickListener { onCloudSyncOff(this, it) }
        } else {
            ViewUtils.hide(binding.rlvCloudStorage)
        }
    }

    private fun setupListeners() {
        // setOnCheckedChangeListener replaces any earlier listener, so re-running this keeps one
        // checkbox handler.
        binding.cbOptIn.setOnCheckedChangeListener { _, _ ->
            AnalyticsTracker.trackEvent(
                "PROFILE_ACCOUNT_SETTINGS",
                "ACCOUNT_SETTINGS_CHECK_BOX_ACTION"
            )
            updateSaveButtonState()
        }
        if (!nameWatcherAdded) {
            binding.etName.addAfterTextChanged { updateSaveButtonState() }
            nameWatcherAdded = true
        }
    }

    /**
     * Builds a display-name-to-Language map. With toMap, a duplicate display name keeps the later
     * Language. With one language or none, both the label and the picker are hidden.
     */
    private fun setupLanguagePicker() {
        languagesMap =
            accountSettingsViewModel.languages().map { it.displayName to it }
                .toMap()
        if (languagesMap.size > 1) {
            ViewUtils.show(binding.tvPreferredLanguageLabel)
            ViewUtils.show(binding.languagePicker)
            binding.languagePicker.setItems(languagesMap, false)
        } else {
            ViewUtils.hide(binding.tvPreferredLanguageLabel)
            ViewUtils.hide(binding.languagePicker)
        }
    }

    /**
     * Runs on each profile emission. Fields are filled first, listeners attached next, and then
     * setToolbarButtonEnabled(false) clears any Save enablement that the text or checkbox
     * assignments triggered through listeners from an earlier run.
     */
    private fun populateProfile(userProfile: UserProfile) {
        this.userProfile = userProfile
        binding.etName.setText(userProfile.name)
        binding.etName.contentDescription = userProfile.name
        // Places the cursor at the end of the name.
        binding.etName.text?.let { binding.etName.setSelection(it.length) }
        binding.etEmail.setText(userProfile.email)
        binding.etEmail.contentDescription = userProfile.email

        accountSettingsViewModel.setAccountName(binding.etName.text.toString())

        // Only a true result reloads the photo. applyPhotoPath() with no argument reads the stored
        // path.
        if (accountSettingsViewModel.isPhotoUpdatePending() == true) {
            applyPhotoPath()
        }

        // A null country leaves tvCountry untouched. A code that findByCode does not resolve sets
        // null text.
        userProfile.country?.let {
            val country = CountryRepository.findByCode(it)
            binding.tvCountry.text = country?.countryName
            binding.tvCountry.contentDescription = country?.countryName
        }

        binding.cbOptIn.isChecked = userProfile.isOptin
        accountSettingsViewModel.setOptIn(userProfile.isOptin)

        setupListeners()
        setToolbarButtonEnabled(false)
        setupCloudStorageSection()
        setupLanguagePicker()
        hideEmailIfNeeded()
    }

    /**
     * Chooses which policy links show. LinkedPolicy shows the analytics and privacy spans.
     * PolicyLinkOnly shows only the analytics span. NoPolicy hides both link views. ExternalPolicy
     * shows the Learn More link bound to its own URL.
     */
    private fun applyPolicyState(state: AccountSettingsViewModel.PolicyDefinition) {
        when (state) {
            is AccountSettingsViewModel.LinkedPolicy -> {
                ViewUtils.hide(binding.tvLearnMore)
                setupAnalyticsLink(state.analyticsUrl)
                setupPrivacyLink(state.privacyUrl)
            }

            is AccountSettingsViewModel.PolicyLinkOnly -> {
                ViewUtils.hide(binding.tvLearnMore)
                ViewUtils.hide(binding.tvPrivacyPolicy)
                setupAnalyticsLink(state.url)
            }

            is AccountSettingsViewModel.NoPolicy -> {
                ViewUtils.hide(binding.tvLearnMore)
                ViewUtils.hide(binding.tvPrivacyPolicy)
            }

            is AccountSettingsViewModel.ExternalPolicy -> {
                ViewUtils.hide(binding.tvPrivacyPolicy)
                ViewUtils.show(binding.tvLearnMore)
                binding.tvLearnMore.setOnClickListener { onPolicyClick(this, state, it) }
            }
        }
    }

    /**
     * Logs the cookie-policy event and opens the URL from the ExternalPolicy state captured when
     * the listener was attached.
     */
    private fun onPolicyClick(
        activity: AccountSettingsActivity,
        state: AccountSettingsViewModel.ExternalPolicy,
        view: View,
    ) {
        AnalyticsTracker.trackEvent(
            "PROFILE_ACCOUNT_SETTINGS",
            "TERM_COOKIE_POLICY"
        )
        activity.openPolicyUrl(state.url)
    }

    /**
     * If the view model returns a null URL, only the analytics event happens.
     */
    private fun onPrivacyPolicyClick(activity: AccountSettingsActivity, view: View) {
        AnalyticsTracker.trackEvent(
            "PROFILE_ACCOUNT_SETTINGS",
            "PRIVACY_WEB_POLICY"
        )
        val privacyUrl = activity.accountSettingsViewModel.privacyPolicyUrl()
        privacyUrl?.let { url -> activity.openPolicyUrl(url) }
    }

    private fun onCloudSyncOn(activity: AccountSettingsActivity, view: View) {
        activity.setCloudSyncEnabled(true)
    }

    private fun onCloudSyncOff(activity: AccountSettingsActivity, view: View) {
        activity.setCloudSyncEnabled(false)
    }

    /**
     * The toggle represents opting out, so checked means not sharing. For example, onShareOn
     * passes true: the toggle is checked and setShareData(false) is stored.
     */
    private fun showShareOptOutState(enabled: Boolean) {
        binding.toggleOptOutAnalytics.setChecked(enabled)
        accountSettingsViewModel.setShareData(!enabled)
        updateSaveButtonState()
    }

    /**
     * The policy state is computed once, at creation. The analytics toggle starts as the inverse
     * of isDataShared, matching showShareOptOutState.
     */
    private fun setupPolicySection() {
        val vm = accountSettingsViewModel
        val state = vm.policyState(this)
        applyPolicyState(state)
        binding.tvPersonalInfo.setOnClickListener { onPrivacyPolicyClick(this, it) }

        binding.tvLearnMore.applyLinkStyle()
        binding.tvPersonalInfo.applyLinkStyle()

        binding.toggleOptOutAnalytics.setLabels(getString(R.string.def_yes), getString(R.string.def_no))
        binding.toggleOptOutAnalytics.setChecked(!vm.isDataShared())

        binding.toggleOptOutAnalytics.binding.viewCache.setOnClickListener { onShareOn(this, it) }
        binding.toggleOptOutAnalytics.binding.tvSecondOption.setOnClickListener { onShareOff(this, it) }
    }

    /**
     * Only the name text and the checkbox are passed in. Any other pending choice affects Save
     * only through the view model's own hasChanges logic.
     */
    private fun updateSaveButtonState() {
        val hasChanges = accountSettingsViewModel.hasChanges(
            binding.etName.text.toString(),
            binding.cbOptIn.isChecked
        )
        setToolbarButtonEnabled(hasChanges)
    }

    /**
     * Only hides, and never re-shows, the email views for guest users.
     */
    private fun hideEmailIfNeeded() {
        if (accountSettingsViewModel.isGuestUser()) {
            ViewUtils.hide(binding.etEmail)
            ViewUtils.hide(binding.tvEmailAddress)
        }
    }

    /**
     * applyClickableSpan receives "[" and "]" as start and end markers around the span in the
     * label text. LinkMovementMethod is needed so that touches reach the span's onClick.
     */
    private fun setupAnalyticsLink(url: String) {
        binding.tvOptoutAnalytics.applyClickableSpan(
            fullText = getString(
                R.string.accounts_settings_opt_out_analytics_tracking_us_user_label
            ),
            startChar = "[",
            endChar = "]",
            clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    AnalyticsTracker.trackEvent(
                        "PROFILE_ACCOUNT_SETTINGS",
                        "TERM_COOKIE_POLICY"
                    )
                    openPolicyUrl(url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color =
                        getColor(R.color.account_settings_learn_more_text_color)
                }
            }
        )
        binding.tvOptoutAnalytics.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Same construction as setupAnalyticsLink, for the privacy policy label and its own analytics
     * event.
     */
    private fun setupPrivacyLink(url: String) {
        binding.tvPrivacyPolicy.applyClickableSpan(
            fullText = getString(R.string.account_settings_privacy_policy_label),
            startChar = "[",
            endChar = "]",
            clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    AnalyticsTracker.trackEvent(
                        "PROFILE_ACCOUNT_SETTINGS",
                        "TERM_PRIVACY_POLICY_ACTION"
                    )
                    openPolicyUrl(url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color =
                        getColor(R.color.account_settings_learn_more_text_color)
                }
            }
        )
        binding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Second confirmation step, reached from showDeleteAccountConfirmation only for the JP region.
     * Only the dismiss action continues, to performLogout.
     */
    private fun showDeleteConfirmation() {
        val message =
            resources.getFormattedString(R.string.account_settings_delete_confirmation_message_jp)

        showDialog(
            msg = message,
            leftButtonTitle = getString(R.string.def_cancel),
            rightButtonTitle = getString(R.string.def_ok),
            showDismissButton = true,
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onDismissClick(dialogTag: String?) {
                    performLogout()
                }
            }
        )
    }

    private fun observeAll() {
        observeFingerprintLabel()
        observeFaceIdLabel()
    }

    /**
     * Also registers this activity as the language drop-down's selection listener, which routes
     * choices to onItemChosen.
     */
    private fun setupClickListeners() {
        binding.rlvProfileImage.setOnClickListener { onChangeImageClick(this, it) }
        binding.btnDeleteAccount.setOnClickListener { onDeleteAccountClick(this, it) }
        binding.btnFingerPrintAuth.setOnClickListener { onFingerprintToggle(this, it) }
        binding.btnFaceAuth.setOnClickListener { onFaceIdToggle(this, it) }
        binding.languagePicker.setDropDownItemSelectionListener(this)
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, true)
        setToolbarTitleText(getString(R.string.account_settings_title))
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the back stack, so HomeActivity becomes the only
     * activity. finish() ends this one as well.
     */
    private fun launchHomeAndFinish() {
        launchActivity<HomeActivity> {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        finish()
    }

    /**
     * View models are created before setContentView so the binding can receive one. _binding is
     * assigned before any observe call because the observers, including the profile load in
     * observeProfile, write to the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountSettingsViewModel = ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.initialize(this)
        val activityBinding = DataBindingUtil.setContentView<ActivityAccountSettingsBinding>(
            this,
            R.layout.activity_account_settings
        )
        activityBinding.lifecycleOwner = this
        activityBinding.viewModel = accountSettingsViewModel
        _binding = activityBinding
        observeSaveState()
        observeLoading()
        observeProfile()
        observeAll()
        observeSaveEnabled()
        setupClickListeners()
        setupToolbar()
        showToolbarButton(true, getString(R.string.def_save)) {
            AnalyticsTracker.trackEvent(
                "PROFILE_ACCOUNT_SETTINGS",
                "ACCOUNT_SETTINGS_SAVE_ACTION"
            )
            // Save passes the view model's current cloud storage state, which selects the cloud
            // branch of saveAccountSettings.
            saveAccountSettings(accountSettingsViewModel.isCloudStorageOn())
        }
        setupCloudStorageSection()
        setupPolicySection()
    }

    override fun onResume() {
        super.onResume()
        updateAuthButtons()
    }

    /**
     * Acts only on immutable selections. Example: if the chosen name maps to code "de" and
     * setLanguage("de") returns true, localeCode becomes "de" and Save is enabled; if it returns
     * false, localeCode becomes empty and Save is disabled. A name missing from the map gives a
     * null code, and toString turns it into the text "null".
     */
    override fun onItemChosen(value: String, isImmutable: Boolean) {
        if (isImmutable) {
            localeCode = if (accountSettingsViewModel.setLanguage(languagesMap[value]?.code.toString())) {
                setToolbarButtonEnabled(true)
                languagesMap[value]?.code.toString()
            } else {
                setToolbarButtonEnabled(false)
                ""
            }
            accountSettingsViewModel.setLocale(localeCode)
        }
    }

    /**
     * Network is required only for non-guests. A guest's removal resets the session and opens
     * SignInActivity with a cleared task. Other users get a logged event, a loading indicator, a
     * deletion request and the photoDeleteResult observer.
     */
    override fun onRemovePhoto() {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(this)
        if (!isNetworkAvailable && !accountSettingsViewModel.isGuestUser()) {
            showDefaultError()
            return
        }
        if (accountSettingsViewModel.isGuestUser()) {
            AppUtils.resetSession(true)
            launchActivity<SignInActivity> {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        } else {
            AnalyticsTracker.trackEvent(
                "PROFILE_ACCOUNT_SETTINGS",
                "ACCOUNT_SETTINGS_DELETE_IMAGE_ACTION"
            )
            showLoadingIndicator()
            accountSettingsViewModel.requestPhotoDeletion()
            observePhotoDelete()
        }
    }

    private fun showTransferWaitDialog() {
        showDialog(
            heading = getString(R.string.def_readings_transfer_wait),
            rightButtonTitle = getString(R.string.def_ok),
            showDismissButton = true
        )
    }

    /**
     * Opens the URL only when the network is available; otherwise shows the default error.
     */
    private fun openPolicyUrl(url: String) {
        val isNetworkAvailable: Boolean =
            NetworkUtils.isNetworkAvailable(this)
        if (isNetworkAvailable) {
            AppUtils.openWebUrl(this, url)
        } else {
            showDefaultError()
        }
    }

    /**
     * On success, the returned user data is written through UserDataManager. Its callback then
     * clears pending changes and reloads the profile, which re-runs populateProfile. On failure,
     * loading is hidden and the server message is shown.
     */
    private fun observeNonCloudUser() {
        if (nonCloudUserObserved === accountSettingsViewModel.nonCloudUserResult) return
        nonCloudUserObserved = accountSettingsViewModel.nonCloudUserResult
        accountSettingsViewModel.nonCloudUserResult.observe(this) { result ->
            result?.let {
                if (it.isSuccess) {
                    AnalyticsTracker.trackEvent(
                        "PROFILE_ACCOUNT_SETTINGS",
                        "NON_CLOUD_USER_SELECT_YES_ACTION"
                    )
                    (it.data as GetUserResponse?)?.data?.let { user ->
                        UserDataManager.updateUser(user) {
                            accountSettingsViewModel.clearPendingChanges()
                            accountSettingsViewModel.reloadProfile()
                        }
                    }
                } else {
                    hideLoadingIndicator()
                    showDialog(
                        heading = it.message,
                        rightButtonTitle = getString(R.string.def_ok),
                        showDismissButton = true
                    )
                }
            }
        }
    }

    /**
     * loadProfile is called before observing. LiveData delivers its latest value to a newly active
     * observer, so a value set early still reaches populateProfile. Null profiles are ignored.
     */
    private fun observeProfile() {
        with(accountSettingsViewModel) {
            loadProfile()
            profileLiveData.observe(this@AccountSettingsActivity) { profile ->
                profile?.let(::populateProfile)
            }
        }
    }

    /**
     * Supplies the views from the included toolbar layout for the toolbar overrides.
     */
    override fun getToolbarButton(): AppCompatButton = this.binding.toolbar.toolbarButton
    override fun getToolbarTitleView(): TextView = this.binding.toolbar.tvToolbarTitle

    /**
     * JP and GDPR regions get the plain message, and all others get the formatted EU message. On
     * the dismiss action, JP adds the second confirmation, and other regions go straight to
     * performLogout.
     */
    private fun showDeleteAccountConfirmation() {
        val message =
            if (FeatureFlags.getRegion(this).equals("JP") || FeatureFlags.isGdprRegion()) {
                resources.getString(R.string.account_settings_delete_confirmation_message)
            } else {
                resources.getFormattedString(R.string.account_settings_delete_confirmation_message_eu)
            }
        showDialog(
            msg = message,
            leftButtonTitle = getString(R.string.def_cancel),
            rightButtonTitle = getString(R.string.def_ok),
            showDismissButton = true,
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onDismissClick(dialogTag: String?) {
                    if (FeatureFlags.getRegion(this@AccountSettingsActivity).equals("JP")) {
                        showDeleteConfirmation()
                    } else {
                        performLogout()
                    }
                }
            }
        )
    }

    /**
     * Maps loading states to the indicator. Any other state is ignored.
     */
    private fun observeLoading() {
        accountSettingsViewModel.loadingState.observe(this) { state ->
            when (state) {
                is AccountSettingsViewModel.LoadingState.Loading -> showLoadingIndicator()
                is AccountSettingsViewModel.LoadingState.Finished -> {
                    hideLoadingIndicator()
                }

                else -> Unit
            }
        }
    }

    /**
     * Saved shows the readings-transfer wait dialog, SaveFailed shows the default error, and other
     * states are ignored.
     */
    private fun observeSaveState() {
        accountSettingsViewModel.saveState.observe(this) { state ->
            when (state) {
                is AccountSettingsViewModel.SaveState.Saved -> {
                    showTransferWaitDialog()
                }

                is AccountSettingsViewModel.SaveState.SaveFailed -> {
                    showDefaultError()
                }

                else -> Unit
            }
        }
    }

    /**
     * A true value hides loading and shows the success dialog, whose buttons lead to
     * finishAfterSave. False is ignored.
     */
    private fun observeSaveEnabled() {
        accountSettingsViewModel.saveEnabled.observe(this) { enabled ->
            if (enabled) {
                hideLoadingIndicator()
                showProfileUpdatedDialog()
            }
        }
    }

    /**
     * Any non-null result, successful or not, hides loading and relaunches home.
     */
    private fun observeSaveResult() {
        accountSettingsViewModel.saveResult.observe(this) { result ->
            result?.let {
                hideLoadingIndicator()
                launchHomeAndFinish()
            }
        }
    }

    /**
     * observeNonCloudUser runs after requestAccountDeletion and before submitAccountDeletion. It
     * therefore picks up the LiveData instance current after the request and is attached before
     * submission delivers a result.
     */
    private fun deleteAccount() {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(this)
        if (isNetworkAvailable) {
            showLoadingIndicator()
            accountSettingsViewModel.requestAccountDeletion()
            observeNonCloudUser()
            accountSettingsViewModel.submitAccountDeletion()
        } else {
            showDefaultError()
        }
    }

    /**
     * On success, the session is reset and the app restarts at SplashActivity with a cleared task.
     * On failure, the sign-in state is cleared and the message is shown.
     */
    private fun observeLogout() {
        if (logoutObserved === accountSettingsViewModel.logoutResult) return
        logoutObserved = accountSettingsViewModel.logoutResult
        accountSettingsViewModel.logoutResult.observe(this) { result ->
            result?.let {
                hideLoadingIndicator()
                if (it.isSuccess) {
                    AppUtils.resetSession(false)
                    launchActivity<SplashActivity> {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    finish()
                } else {
                    accountSettingsViewModel.clearSignInState()
                    showDialog(
                        heading = it.message,
                        rightButtonTitle = getString(R.string.def_ok),
                        showDismissButton = true
                    )
                }
            }
        }
    }

    /**
     * This method only reports network availability to the view model and attaches the
     * logoutResult observer.
     */
    private fun performLogout() {
        accountSettingsViewModel.updateNetworkState(NetworkUtils.isNetworkAvailable(this))
        observeLogout()
    }

    /**
     * On success, the image cache is cleared and the path is blanked both here and on the profile.
     * After the profile is saved, the empty photo path is stored and applyPhotoPath() reloads from
     * storage. Failures show the message without a dismiss button.
     */
    private fun observePhotoDelete() {
        if (photoDeleteObserved === accountSettingsViewModel.photoDeleteResult) return
        photoDeleteObserved = accountSettingsViewModel.photoDeleteResult
        accountSettingsViewModel.photoDeleteResult.observe(this) { result ->
            result?.let {
                hideLoadingIndicator()
                if (it.isSuccess) {
                    AppUtils.clearProfileCache()
                    profilePhotoPath = ""
                    userProfile?.profilePhoto = ""
                    userProfile?.let { profile ->
                        accountSettingsViewModel.saveProfile(profile) {
                            profile.profilePhoto?.let { photo ->
                                ReminderDataManager(this).savePhotoPath(photo)
                            }
                            applyPhotoPath()
                        }
                    }
                } else {
                    showDialog(
                        heading = it.message,
                        rightButtonTitle = getString(R.string.def_ok)
                    )
                }
            }
        }
    }

    /**
     * Code 100 is used for the cancellation instructions, and RESULT_OK for it keeps sync on. Code
     * 123 is the permission request code from onChangeImageClick, and RESULT_OK for it reopens the
     * picker, passing whether a photo path is set.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            resetCloudSync()
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            ImagePickerDialogManager().create(
                this,
                !profilePhotoPath.isNullOrEmpty(),
                AccountSettingsActivity::class.java.name
            ).showInActivity(this)
        }
    }

    /**
     * A null image, a null uri or an unresolved path is ignored silently. For a supported image,
     * the photo-enabled flag is set before applyPhotoPath runs, so that delayed refresh enables
     * Save. An unsupported file shows a dialog and leaves the current photo unchanged.
     */
    override fun onImagePicked(image: PickedImage?) {
        image?.uri?.let { uri ->
            val path = FileUtils.getPathFromUri(this, uri)
            if (path != null) {
                if (accountSettingsViewModel.isSupportedImage(path)) {
                    profilePhotoPath = path
                    ReminderDataManager(this).setPhotoEnabled(true)
                    profilePhotoPath?.let {
                        ReminderDataManager(this).savePhotoPath(path)
                        applyPhotoPath(path)
                    }
                } else {
                    showDialog(
                        heading = getString(R.string.account_settings_unsupported_image_message),
                        rightButtonTitle = getString(R.string.def_ok)
                    )
                }
            }
        }
    }

    /**
     * subscriptionProfile is updated before the guard, so a repeated save uses the newest profile
     * with the existing observer. On success, optInAnalytics true requires analytics opt-in, and
     * false or null requires opt-out. Both routes then run onAllow, which logs, clears pending
     * changes, persists any chosen locale, clears KeepAppState and shows the success dialog.
     */
    private fun observeSubscription(userProfile: UserProfile) {
        subscriptionProfile = userProfile
        if (subscriptionObserved === subscriptionViewModel.subscriptionLiveData) return
        subscriptionObserved = subscriptionViewModel.subscriptionLiveData
        subscriptionViewModel.subscriptionLiveData?.observe(this) { result ->
            val userProfile = subscriptionProfile ?: return@observe
            result?.let {
                hideLoadingIndicator()
                if (it.isSuccess) {
                    val onAllow: () -> Unit = {
                        if (userProfile.isCloudUser) {
                            AnalyticsTracker.trackEvent(
                                "PROFILE_ACCOUNT_SETTINGS",
                                "CLOUD_USER_SELECT_YES_ACTION"
                            )
                        } else {
                            AnalyticsTracker.trackEvent(
                                "PROFILE_ACCOUNT_SETTINGS",
                                "NON_CLOUD_USER_SELECT_NO_ACTION"
                            )
                        }
                        accountSettingsViewModel.clearPendingChanges()

                        if (localeCode.isNotEmpty()) {
                            accountSettingsViewModel.persistLocale(localeCode)
                        }

                        KeepAppState.clear()
                        showProfileUpdatedDialog()
                    }
                    when (userProfile.optInAnalytics) {
                        true -> accountSettingsViewModel.requireAnalyticsOptIn { onAllow() }
                        else -> accountSettingsViewModel.requireAnalyticsOptOut { onAllow() }
                    }
                } else {
                    showDialog(
                        heading = it.message,
                        rightButtonTitle = getString(R.string.def_ok)
                    )
                }
            }
        }
    }

    /**
     * Drops the binding reference after super.onDestroy. Later access through binding throws,
     * which is why applyPhotoPath checks isDestroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun observeFaceIdLabel() {
        accountSettingsViewModel.faceIdSelections.observe(this) { value ->
            updateFaceIdLabel(value)
        }
    }

    private fun observeFingerprintLabel() {
        accountSettingsViewModel.fingerprintSelections.observe(this) { value ->
            updateFingerprintLabel(value)
        }
    }

    /**
     * Reads faceIdLabel immediately after storing the selection, so the button shows the new label
     * only if setFaceIdSelection updates it synchronously.
     */
    private fun updateFaceIdLabel(value: String?) {
        accountSettingsViewModel.setFaceIdSelection(value)
        binding.btnFaceAuth.text = accountSettingsViewModel.faceIdLabel.value.toString()
        binding.btnFaceAuth.contentDescription = accountSettingsViewModel.faceIdLabel.value.toString()
    }

    /**
     * Mirrors onFingerprintToggle: when Face ID is on, the label resets and ReminderDataManager
     * stores false. When it is off, the view model is asked to enable it.
     */
    private fun onFaceIdToggle(activity: AccountSettingsActivity, view: View) {
        when (activity.accountSettingsViewModel.faceIdEnabled()) {
            true -> {
                AnalyticsTracker.trackEvent(
                    "PROFILE_ACCOUNT_SETTINGS",
                    "ACCOUNT_SETTINGS_DELETE_FACEID_ACTION"
                )
                activity.binding.btnFaceAuth.text =
                    activity.getString(R.string.face_id_set_up_button_title)
                activity.binding.btnFaceAuth.contentDescription =
                    activity.getString(R.string.face_id_set_up_button_title)
                ReminderDataManager(activity).setFaceIdEnabled(false)
            }

            false -> {
                AnalyticsTracker.trackEvent(
                    "PROFILE_ACCOUNT_SETTINGS",
                    "ACCOUNT_SETTINGS_SETUP_FACEID_ACTION"
                )
                activity.accountSettingsViewModel.enableFaceId(activity)
            }

            else -> Unit
        }
    }

    /**
     * Same as updateFaceIdLabel, for the fingerprint button.
     */
    private fun updateFingerprintLabel(value: String?) {
        accountSettingsViewModel.setFingerprintSelection(value)
        binding.btnFingerPrintAuth.text =
            accountSettingsViewModel.fingerprintLabel.value.toString()
        binding.btnFingerPrintAuth.contentDescription =
            accountSettingsViewModel.fingerprintLabel.value.toString()
    }

    // Refreshes the profile picture a second later; an empty path reloads the stored one.
    private fun applyPhotoPath(path: String = "") {
        // The Handler is created inside runOnUiThread, so it binds to the main looper. The
        // one-second delay can outlast the activity, hence the isDestroyed check before touching
        // binding.
        runOnUiThread {
            Handler().postDelayed({
                if (!isDestroyed) {
                    // applyPhotoPath() reads the stored path, as after a deletion or a pending
                    // update. applyPhotoPath(path) from onImagePicked uses the picked path
                    // directly.
                    profilePhotoPath = if (path.isEmpty()) {
                        ReminderDataManager(this).loadPhotoPath()
                    } else {
                        path
                    }

                    loadProfilePhoto()

                    // With no path, the white circle and the camera icon show. Otherwise the
                    // picture shows and the camera is hidden.
                    if (profilePhotoPath.isNullOrEmpty()) {
                        binding.ivProfilePic.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@AccountSettingsActivity,
                                R.drawable.shape_white_circle
                            )
                        )

                        ViewUtils.show(binding.ivCamera)
                    } else {
                        ViewUtils.show(binding.ivProfilePic)
                        ViewUtils.hide(binding.ivCamera)
                    }

                    // The photo-enabled flag, set in onImagePicked, makes this one-shot. Save is
                    // enabled only when an explicit path was passed, and the flag is cleared so
                    // later reloads leave Save alone.
                    if (ReminderDataManager(this).isPhotoEnabled() == true) {
                        setToolbarButtonEnabled(path.isNotEmpty())
                        ReminderDataManager(this).setPhotoEnabled(false)

                        ViewUtils.show(binding.ivProfilePic)
                        ViewUtils.hide(binding.ivCamera)
                    }
                }
            }, 1000L)
        }
    }

    /**
     * The placeholder follows dark mode. A null path skips loading, and the current image stays.
     */
    private fun loadProfilePhoto() {
        val placeholderId = if (ReminderDataManager(this).isDarkMode() == true) {
            R.drawable.shape_dark_circle
        } else {
            R.drawable.shape_white_circle
        }

        profilePhotoPath?.let { path ->
            when {
                path.toLowerCase().startsWith(Manifest.permission_group.STORAGE) ||
                        path.toLowerCase().startsWith("EMULATED") -> {
                    Glide.with(this)
                        .load(File(path))
                        .apply(
                            RequestOptions()
                                .d()
                                .i(placeholderId)
                                .V(placeholderId)
                                .diskCacheStrategy(DiskCacheStrategy.b)
                                .e0(true)
                        )
                        .into(binding.ivProfilePic)
                }

                else -> {
                    Glide.with(this)
                        .load(Uri.fromFile(File(path)))
                        .apply(
                            RequestOptions()
                                .d()
                                .i(placeholderId)
                                .V(placeholderId)
                                .diskCacheStrategy(DiskCacheStrategy.b)
                                .e0(true)
                        )
                        .into(binding.ivProfilePic)
                }
            }
        }
    }

    /**
     * On Android 13 and above, the source choice uses the newer helper and falls back to camera
     * permissions. Older versions use the legacy helper and gallery permissions. In both, code 1
     * opens the picker dialog and code 2 shows the media permission dialog. Any other code
     * requests permissions with code 123, the code onRequestResult checks.
     */
    private fun onChangeImageClick(activity: AccountSettingsActivity, view: View) {
        AnalyticsTracker.trackEvent(
            "PROFILE_ACCOUNT_SETTINGS",
            "ACCOUNT_SETTINGS_CHANGE_IMAGE_ACTION"
        )
        if (AppUtils.isAndroid13OrAbove()) {
            LocationPermissionHelper.showImageSourceChoice(activity) { requestCode ->
                when (requestCode) {
                    1 -> ImagePickerDialogManager().create(
                        activity,
                        !activity.profilePhotoPath.isNullOrEmpty(),
                        AccountSettingsActivity::class.java.name
                    ).showInActivity(activity)
                    2 -> activity.showMediaPermissionDialog()
                    else -> activity.requestPermissions(
                        LocationPermissionHelper.cameraPermissions(),
                        123
                    )
                }
            }
        } else {
            LocationPermissionHelper.showImageSourceChoiceLegacy(activity) { requestCode ->
                when (requestCode) {
                    1 -> ImagePickerDialogManager().create(
                        activity,
                        !activity.profilePhotoPath.isNullOrEmpty(),
                        AccountSettingsActivity::class.java.name
                    ).showInActivity(activity)
                    2 -> activity.showMediaPermissionDialog()
                    else -> activity.requestPermissions(
                        LocationPermissionHelper.galleryPermissions(),
                        123
                    )
                }
            }
        }
    }

    /**
     * Checks the network before confirming. Offline, the default error shows and no dialog opens.
     */
    private fun onDeleteAccountClick(activity: AccountSettingsActivity, view: View) {
        AnalyticsTracker.trackEvent(
            "PROFILE_ACCOUNT_SETTINGS",
            "ACCOUNT_SETTINGS_DELETE_ACCOUNT_ACTION"
        )
        val isNetworkAvailable: Boolean =
            NetworkUtils.isNetworkAvailable(activity)
        if (isNetworkAvailable) {
            activity.showDeleteAccountConfirmation()
        } else {
            activity.showDefaultError()
        }
    }

    /**
     * Shows the tooltip text with a single dismiss button and no listener.
     */
    private fun onCloudSyncTooltip(activity: AccountSettingsActivity, view: View) {
        activity.showDialog(
            longMessage = activity.getString(R.string.account_settings_cloud_sync_tooltip_message),
            showDismissButton = true
        )
    }

    /**
     * The first toggle option means opting out, so it passes true.
     */
    private fun onShareOn(activity: AccountSettingsActivity, view: View) {
        activity.showShareOptOutState(true)
    }

    private fun onShareOff(activity: AccountSettingsActivity, view: View) {
        activity.showShareOptOutState(false)
    }
}
