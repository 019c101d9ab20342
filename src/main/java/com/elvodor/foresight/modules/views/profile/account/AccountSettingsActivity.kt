/*
 * Runs the account settings screen: it edits the user's name, marketing opt-in and profile photo,
 * and handles the cloud storage switch, biometric sign-in buttons, account deletion and
 * unenrolment. Most actions follow one pattern: check the network, show the loading indicator,
 * trigger work on AccountViewModel, then observe a LiveData whose result hides the indicator and
 * either shows an error dialog or moves on. bindProfile fills the form from the observed profile
 * and records the starting name and opt-in, which updateSaveState compares against to enable or
 * disable Save. Profile picture refreshes go through ProfileImageUpdateTask, which waits one
 * second and then reloads the image from either a newly picked path or the path stored in
 * UserPreferences.
 */
package com.elvodor.foresight.modules.views.profile.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.utils.UriFileResolver
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.getStringById
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.clearLocalData
import com.elvodor.foresight.global.utils.deleteProfileFile
import com.elvodor.foresight.global.utils.uicomponents.ImagePickerDialogManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionCancelInstructionsActivity
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.country.CountryRepository
import app.databinding.ProfileAccountBinding
import com.vansuita.pickimage.bean.PickResult
import com.vansuita.pickimage.listeners.IPickResult
import com.elvodor.omronconnect.R
import com.vansuita.pickimage.bundle.PickSetup

import kotlinx.android.synthetic.main.activity_account_settings.*

import java.io.File

class AccountSettingsActivity : BaseActivity(),
    ProfileImagePickerDialogFragment.OnDeleteListener, IPickResult {

    private lateinit var accountSettingsViewModel: AccountViewModel
    /**
     * Name shown when the profile was last bound; it stays null until the first bindProfile, and
     * while null updateSaveState skips its unchanged-form check.
     */
    private var initialName: String? = null
    /**
     * Opt-in state at the last bind, compared with the checkbox in updateSaveState.
     */
    private var initialOptIn: Boolean = false
    private var userProfile: UserProfile? = null
    /**
     * Path of the image to show; set by a pick, cleared to an empty string by a photo delete, or
     * read from UserPreferences by the delayed refresh. saveProfile copies it into the profile
     * only when it is non-null.
     */
    private var profileImagePath: String? = null
    private lateinit var subscriptionViewModel: SubscriptionPurchaseViewModel
    /**
     * The subscription result LiveData that already has an observer, so observeSubscriptionCancel
     * can avoid attaching a second one to the same instance.
     */
    private var subscriptionCancelObserved: LiveData<*>? = null
    /**
     * Created with the activity as its argument; saveProfile uses it only when the view model
     * reports that the login state changed.
     */
    private val cloudSyncManager = SyncScheduler(this)

    /**
     * Both view models are created before the layout is bound because the binding takes
     * accountSettingsViewModel. The observers are registered before the Save button and the cloud
     * section are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountSettingsViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        // The subscription view model is given this activity as soon as it is created, before any
        // of its calls in saveProfile or observeSubscriptionCancel.
        subscriptionViewModel =
            ViewModelProvider(this)[SubscriptionPurchaseViewModel::class.java].apply {
                attachActivity(this@AccountSettingsActivity)
            }
        val binding = DataBindingUtil.setContentView<ProfileAccountBinding>(
            this,
            R.layout.activity_account_settings
        )
        // The binding needs a lifecycle owner so LiveData bound in the layout updates the views.
        binding.lifecycleOwner = this
        binding.setViewModel(accountSettingsViewModel)
        // Starts a profile refresh and observes the result; each emitted profile goes through
        // bindProfile, which also sets up the change listeners and the cloud section again.
        observeProfileChanges()
        setupObservers()
        observeOptOut()
        setupClickListeners()
        setupToolbar()
        // The toolbar Save action logs an analytics event and then saves with showLoading set to
        // true, which turns on the subscription progress display on the network path.
        setupActionButton(true, getString(R.string.def_save)) {
            AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_SAVE_ACTION")
            saveProfile(true)
        }
        // Runs here with the view model's current flags and runs again from bindProfile after each
        // profile is bound.
        setupCloudStorageSection()
    }

    /**
     * Button visibility is recalculated on every resume, so a biometric setup finished elsewhere
     * is reflected when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        updateAuthButtons()
    }

    private fun setupToolbar() {
        setupToolbar(toolbar, true)
        setToolbarTitle(getString(R.string.account_settings_title))
    }

    override fun getActionButton(): AppCompatButton {
        return toolbar_button
    }

    override fun getTitleView(): TextView {
        return tv_toolbar_title
    }

    /**
     * Called from every bindProfile; both listeners recalculate the Save state on each edit, and
     * the checkbox listener also logs an analytics event.
     */
    private fun setupChangeListeners() {
        cb_opt.setOnCheckedChangeListener { _, _ ->
            AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_CHECK_BOX_ACTION")
            updateSaveState()
        }
        et_name.onTextChange {
            updateSaveState()
        }
    }

    /**
     * Save is disabled early only when the name and opt-in match their bound values and the login
     * state has changed; in every other case Save follows isBiometricEnabled(). Example: name
     * "Ann" unchanged, box unchanged, isLoginStateChanged false, biometric flag true, so Save is
     * enabled.
     */
    private fun updateSaveState() {
        val name = initialName
        // initialName must be non-null here, so before the first bind this check never disables
        // Save.
        if (name != null && name == et_name.text.toString() && initialOptIn == cb_opt.isChecked) {
            if (accountSettingsViewModel.isLoginStateChanged) {
                setSaveEnabled(false)
                return
            }
        }
        if (accountSettingsViewModel.isBiometricEnabled()) {
            setSaveEnabled(true)
        } else {
            setSaveEnabled(false)
        }
    }

    /**
     * Does nothing when no profile has been bound yet. The edited fields are written into the
     * profile and marked unsynced with the current time before it is saved through the view model,
     * and that local save happens before the network check below.
     */
    private fun saveProfile(showLoading: Boolean) {
        userProfile?.let {
            it.isOptin = cb_opt.isChecked
            it.name = et_name.text.toString().trim()
            profileImagePath?.let { newPath -> it.profilePhoto = newPath }
            it.isSynced = false
            it.updatedTimestamp = System.currentTimeMillis()

            accountSettingsViewModel.saveUserProfile(it)
            it.isCloudUser = showLoading

            // With a changed login state the save only schedules a cloud sync and closes the
            // screen; no loading indicator or dialog is shown.
            if (accountSettingsViewModel.isLoginStateChanged) {
                cloudSyncManager.scheduleSync()
                finish()
            } else {
                // Otherwise a network is required. The result arrives through the subscription
                // LiveData, and on success the screen shows the profile-updated dialog, which
                // closes it.
                if (isNetworkAvailable()) {
                    showLoadingIndicator()
                    subscriptionViewModel.setProgressVisible(showLoading)
                    observeSubscriptionCancel(it)
                } else {
                    showNoNetworkDialog()
                }
            }
        }
    }

    /**
     * Wires the photo, delete, biometric and unenrol buttons. Every action that needs the server
     * checks isNetworkAvailable first and shows the no-network dialog instead.
     */
    private fun setupClickListeners() {
        ibtn_change_profile_image.setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_CHANGE_IMAGE_ACTION")
            // The picker is told whether a photo is currently set (non-empty path), and it reports
            // back through onPickResult or onDeleteClick.
            ImagePickerDialogManager().newInstanceForScreen(
                PickSetup(),
                !(profileImagePath.isNullOrEmpty()),
                AccountSettingsActivity::class.java.name
            ).showWith(this@AccountSettingsActivity)
        }

        // The delete button only opens the confirmation; the request itself is sent from
        // deleteAccount after the user confirms.
        btn_delete_profile.setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_DELETE_ACCOUNT_ACTION")
            if (isNetworkAvailable()) {
                showDeleteConfirmation()
            } else {
                showNoNetworkDialog()
            }
        }

        // When fingerprint sign-in is enabled, the button label is reset and only the stored
        // preference is turned off. When it is disabled, the view model starts the setup prompt. A
        // null state ignores the tap.
        btn_finger_print_auth.setOnClickListener {
            when (accountSettingsViewModel.isTouchIdEnabled) {
                true -> {
                    AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_DELETE_TOUCHID_ACTION")
                    btn_finger_print_auth.text = getString(R.string.account_settings_fingerprint_auth_label)
                    UserPreferences(this).setTouchIdEnabled(false)
                }
                false -> {
                    AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_SETUP_TOUCHID_ACTION")
                    accountSettingsViewModel.promptFingerprintSetup(this)
                }
                // Unknown state: the tap is ignored.
                null -> {}
            }
        }

        btn_face_auth.setOnClickListener {
            when (accountSettingsViewModel.isFaceIdEnabled) {
                true -> {
                    AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_DELETE_FACEID_ACTION")
                    btn_face_auth.text = getString(R.string.face_id_set_up_button_title)
                    UserPreferences(this).setFaceIdEnabled(false)
                }
                false -> {
                    AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_SETUP_FACEID_ACTION")
                    accountSettingsViewModel.promptFaceIdSetup(this)
                }
                null -> {}
            }
        }

        btn_unenroll_from_vital_sight.setOnClickListener {
            showVitalSightUnenrollDialog()
        }
    }

    private fun setupObservers() {
        observeFingerPrintStatus()
        observeFaceIdStatus()
    }

    /**
     * Fingerprint visibility follows availability, but when isFingerPrintEnabled is true the face
     * button is shown and the fingerprint button hidden. As a result, both are never visible after
     * this runs.
     */
    private fun updateAuthButtons() {
        if (accountSettingsViewModel.isFingerPrintAvailable) {
            btn_finger_print_auth.show()
        } else {
            btn_finger_print_auth.hide()
        }
        if (accountSettingsViewModel.isFingerPrintEnabled) {
            btn_face_auth.show()
            btn_finger_print_auth.hide()
        } else {
            btn_face_auth.hide()
        }
    }

    /**
     * Each status is handed back to the view model first, so the menu text read on the next line
     * reflects that status.
     */
    private fun observeFingerPrintStatus() {
        accountSettingsViewModel.getFingerPrintStatus().observe(this) { status ->
            accountSettingsViewModel.setFingerprintResult(status)
            btn_finger_print_auth.text = accountSettingsViewModel.fingerPrintMenuText.value.toString()
        }
    }

    private fun observeFaceIdStatus() {
        accountSettingsViewModel.getFaceIdStatus().observe(this) { status ->
            accountSettingsViewModel.setFaceIdResult(status)
            btn_face_auth.text = accountSettingsViewModel.faceIdMenuText.value.toString()
        }
    }

    /**
     * Loads profileImagePath into the avatar with a circle placeholder, dark in night mode and
     * white otherwise, that is also used on error. Nothing happens when the path is null.
     */
    private fun loadProfileImage() {
        var placeholder = R.drawable.shape_white_circle
        // isNightModeEnabled may return null, which is treated as light mode.
        if (UserPreferences(this).isNightModeEnabled() == true) {
            placeholder = R.drawable.shape_dark_circle
        }
        // The path text decides whether Glide receives a file Uri or a File. Both requests skip
        // the disk and memory caches, so a new image written to the same path is read again
        // instead of served from the cache.
        profileImagePath?.let { path ->
            if (!path.toLowerCase().contains("android.permission-group.STORAGE") &&
                !path.toLowerCase().contains("EMULATED")
            ) {
                Glide.with(this).load(Uri.fromFile(File(path)))
                    .apply(RequestOptions().centerCrop().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(iv_profile_pic)
            } else {
                Glide.with(this).load(File(path))
                    .apply(RequestOptions().centerCrop().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(iv_profile_pic)
            }
        }
    }

    /**
     * Local data is cleared before SignInActivity starts in a new, cleared task, so the user
     * cannot go back to this screen.
     */
    private fun logoutAndNavigateToSignIn() {
        clearLocalData(true)
        startActivity(Intent(this, SignInActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        finish()
    }

    /**
     * Pending view model requests are cancelled before the result of the account deletion is
     * observed; the outcome is handled in observeDeleteAccount.
     */
    private fun deleteAccount() {
        if (isNetworkAvailable()) {
            showLoadingIndicator()
            accountSettingsViewModel.cancelPendingRequests()
            observeDeleteAccount()
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * Reached when the user chooses to delete past readings. The view model resets preferences,
     * and the result comes through userResponseState in observeUserProfile.
     */
    private fun deleteCloudReadings() {
        if (isNetworkAvailable()) {
            showLoadingIndicator()
            accountSettingsViewModel.resetPreferences()
            observeUserProfile()
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * The message joins two strings with a blank line between them. Only the confirm button has a
     * handler; cancel and close just dismiss the dialog.
     */
    private fun showVitalSightUnenrollDialog() {
        showCustomDialog(
            title = getString(R.string.vital_sight_popup_unenroll_title),
            message =
                "${getString(R.string.vital_sight_popup_unenroll)}\n\n${getString(
                    R.string.vital_sight_popup_unenroll_detail_description
                )}",
            rightButtonText = getString(R.string.def_confirm),
            leftButtonText = getString(R.string.def_cancel),
            showCloseButton = true,
            descriptionFont = resources.getDimension(R.dimen.text_desc_popup_unenroll_from_vital_sight),
            listener = object : CustomDialogFragment.CustomDialogListener {
                // After confirming, login data is cleared through the view model and the sign-out
                // state decides between logging out and showing an error.
                override fun onRightClick(tag: String?) {
                    if (this@AccountSettingsActivity.isNetworkAvailable()) {
                        AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_UNENROLL_VITAL_SIGHTS_ACTION")
                        showLoadingIndicator()
                        accountSettingsViewModel.clearLoginData()
                        observeCloudUnenroll()
                    } else {
                        showNoNetworkDialog()
                    }
                }
            }
        )
    }

    /**
     * A true loading state ends the spinner and shows the profile-updated dialog, which closes the
     * screen; false emissions are ignored.
     */
    private fun observeOptOut() {
        accountSettingsViewModel.getLoadingState().observe(this) { success ->
            if (success) {
                hideLoadingIndicator()
                showProfileUpdatedDialog()
            }
        }
    }

    /**
     * Opt-out dialog used when isHeartGuidePresent is true. Cancel or close puts cloud storage
     * back to Yes, while Confirm moves on only when the agreement checkbox is ticked.
     */
    private fun showOptOutHgDialog() {
        showCustomDialog(
            title = getString(R.string.opt_out_hg_dialog_title),
            message = getString(R.string.opt_out_hg_dialog_message),
            rightButtonText = getString(R.string.def_confirm),
            leftButtonText = getString(R.string.def_cancel),
            showCloseButton = true,
            checkboxText = getString(R.string.understand_and_agree_label),
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onCrossClick(tag: String?) {
                    onCloudStorageEnabled()
                }

                override fun onLeftClick(tag: String?) {
                    onCloudStorageEnabled()
                }

                // With the box unticked the dialog gives no further action and the switch stays at
                // No.
                override fun onRightCheckedClick(tag: String?, isChecked: Boolean?) {
                    if (isChecked == true) {
                        cancelCloudSubscription()
                    }
                }
            }
        )
    }

    /**
     * Opt-out dialog used when there is no HeartGuide and no active subscription. Cancel and close
     * restore the switch from isCloudUserEnabled instead of forcing Yes.
     */
    private fun showCloudOptOutDialog() {
        showCustomDialog(
            message = getString(R.string.cloud_opt_out_dialog_message),
            rightButtonText = getString(R.string.def_confirm),
            leftButtonText = getString(R.string.def_cancel),
            showCloseButton = true,
            checkboxText = getString(R.string.understand_and_agree_label),
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onCrossClick(tag: String?) {
                    tb_cloud_storage.setLeftSelected(accountSettingsViewModel.isCloudUserEnabled)
                }
                override fun onLeftClick(tag: String?) {
                    tb_cloud_storage.setLeftSelected(accountSettingsViewModel.isCloudUserEnabled)
                }

                override fun onRightCheckedClick(tag: String?, isChecked: Boolean?) {
                    if (isChecked == true) {
                        cancelCloudSubscription()
                    }
                }
            }
        )
    }

    // Asks whether past readings should also be deleted from the cloud
    private fun cancelCloudSubscription() {
        showCustomDialog(
            message = getString(R.string.delete_your_past_reading_from_cloud_message),
            leftButtonText = getString(R.string.def_no),
            rightButtonText = getString(R.string.def_yes),
            showCloseButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                // Yes deletes the readings on the server; No saves the profile with showLoading
                // false; close only restores the switch.
                override fun onRightClick(tag: String?) {
                    deleteCloudReadings()
                }

                override fun onLeftClick(tag: String?) {
                    saveProfile(false)
                }

                override fun onCrossClick(tag: String?) {
                    tb_cloud_storage.setLeftSelected(accountSettingsViewModel.isCloudUserEnabled)
                }
            }
        )
    }

    /**
     * Opt-out dialog used when there is an active subscription; cancel and close put cloud storage
     * back to Yes.
     */
    private fun showPremiumOptOutDialog() {
        showCustomDialog(
            title = getString(R.string.opt_out_premium_dialog_title),
            message = getString(R.string.opt_out_premium_dialog_message),
            bottomText = getString(R.string.stop_billing_cycle_message),
            leftButtonText = getString(R.string.def_cancel),
            rightButtonText = getString(R.string.lifetime_subscription_show_me_how_label),
            showCloseButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onCrossClick(tag: String?) {
                    onCloudStorageEnabled()
                }

                override fun onLeftClick(tag: String?) {
                    onCloudStorageEnabled()
                }
                // Request code 100 is matched in onActivityResult; an OK result from the
                // instructions screen turns cloud storage back on.
                override fun onRightClick(tag: String?) {
                    val intent = Intent(this@AccountSettingsActivity, SubscriptionCancelInstructionsActivity::class.java)
                    startActivityForResult(intent, 100)
                }
            }
        )
    }

    /**
     * The profile argument is not read here. The identity check compares LiveData instances, so
     * repeated saves that get the same instance do not add observers, while a new instance is
     * observed.
     */
    private fun observeSubscriptionCancel(userprofile: UserProfile) {
        // If getApiResultLiveData returns null, the field becomes null and the safe call below
        // attaches nothing.
        if (subscriptionCancelObserved === subscriptionViewModel.getApiResultLiveData()) return
        subscriptionCancelObserved = subscriptionViewModel.getApiResultLiveData()
        subscriptionViewModel.getApiResultLiveData()?.observe(this) { result ->
            result?.let {
                hideLoadingIndicator()
                when (it.isSuccess) {
                    true -> {
                        accountSettingsViewModel.refreshMenu()
                        showProfileUpdatedDialog()
                    }
                    false -> {
                        showCustomDialog(
                            it.errorMessage,
                            rightButtonText = getString(R.string.def_ok)
                        )
                    }
                }
            }
        }
    }

    /**
     * The refresh is requested before observing, and each non-null profile is bound, so a profile
     * emitted after a save or a readings delete fills the form again.
     */
    private fun observeProfileChanges() {
        accountSettingsViewModel.refreshUserProfile()
        accountSettingsViewModel.getUserProfile().observe(this) { profile ->
            profile?.let { bindProfile(it) }
        }
    }

    /**
     * On success the menu is refreshed, the returned user data is synced into UserProfileManager,
     * and the profile is reloaded, which binds the form again. The loading indicator is hidden
     * only on failure.
     */
    private fun observeUserProfile() {
        accountSettingsViewModel.userResponseState?.observe(this) {
            it?.run {
                if (this.isSuccess) {
                    accountSettingsViewModel.refreshMenu()
                    // A missing response body or data skips the sync, but the profile is still
                    // refreshed.
                    this.responseBody?.data?.let { profileData ->
                        UserProfileManager.instance.syncUserDetail(profileData)
                    }
                    accountSettingsViewModel.refreshUserProfile()
                } else {
                    hideLoadingIndicator()
                    showCustomDialog(
                        this.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                        showCloseButton = true
                    )
                }
            }
        }
    }

    /**
     * The loading indicator is hidden for both outcomes. On success local data is cleared and the
     * app restarts at the splash screen in a cleared task.
     */
    private fun observeDeleteAccount() {
        accountSettingsViewModel.deleteAccountState.observe(this) {
            it?.run {
                hideLoadingIndicator()
                if (isSuccess) {
                    clearLocalData(true)
                    startActivity(Intent(this@AccountSettingsActivity, SplashActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // Tells the splash screen that it was opened by the account deletion flow.
                        putExtra("IS_DELETE_ACCOUNT_FLOW", true)
                    })
                    finish()
                } else {
                    showCustomDialog(
                        this.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                        showCloseButton = true
                    )
                }
            }
        }
    }

    /**
     * Handles the result of a photo delete started in onDeleteClick.
     */
    private fun observeProfilePhotoDelete() {
        accountSettingsViewModel.baseResponseState.observe(this) { result ->
            result?.run {
                hideLoadingIndicator()
                if (this.isSuccess) {
                    // On success the local file is removed and the path becomes an empty string.
                    // The profile is saved with it, and the empty path is stored in preferences,
                    // so the delayed refresh reads it and shows the camera icon.
                    deleteProfileFile()
                    profileImagePath = ""
                    userProfile?.profilePhoto = profileImagePath
                    userProfile?.let { profile ->
                        accountSettingsViewModel.saveUserProfile(profile)
                        profile.profilePhoto?.let { UserPreferences(this@AccountSettingsActivity).setProfilePic(it) }
                        // No argument, so the refresh takes the path from preferences, which was
                        // just cleared.
                        runImageUpdate()
                    }
                } else {
                    showCustomDialog(
                        this.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                    )
                }
            }
        }
    }

    /**
     * A successful unenrol logs out and returns to sign-in; a failure shows the server's error
     * message.
     */
    private fun observeCloudUnenroll() {
        accountSettingsViewModel.getSignOutState().observe(this) { result ->
            result?.run {
                hideLoadingIndicator()
                if (this.isSuccess) {
                    logoutAndNavigateToSignIn()
                } else {
                    showCustomDialog(
                        this.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                    )
                }
            }
        }
    }

    /**
     * Both OK and close finish the activity, so every success path that uses this dialog also
     * leaves the screen.
     */
    private fun showProfileUpdatedDialog() {
        showCustomDialog(
            message = getString(R.string.account_settings_profile_updated_success_message),
            rightButtonText = getString(R.string.def_ok),
            showCloseButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onCrossClick(tag: String?) {
                    finish()
                }
                override fun onRightClick(tag: String?) {
                    finish()
                }
            }
        )
    }

    /**
     * Fills the form from the profile. The name is read back from the field into initialName, so
     * the comparison in updateSaveState uses the same text the field holds.
     */
    private fun bindProfile(profile: UserProfile) {
        userProfile = profile
        et_name.setText(profile.name)
        // Puts the cursor after the last character of the name.
        et_name.text?.length?.let { et_name.setSelection(it) }
        et_email.setText(profile.email)
        initialName = et_name.text.toString()
        // A null onboarding flag counts as not complete, and then the photo is not refreshed.
        if (accountSettingsViewModel.isOnBoardingComplete == true) {
            runImageUpdate()
        }
        profile.country?.let {
            et_country.setText(CountryRepository(this).findCountry(it)?.countryName)
        }
        cb_opt.isChecked = profile.isOptin
        initialOptIn = profile.isOptin
        // The listeners are attached after the values are set. Save is then forced off, so any
        // listener that fired during this bind still leaves Save disabled.
        setupChangeListeners()
        setSaveEnabled(false)
        setupCloudStorageSection()
    }

    /**
     * An empty path means the refresh reads the stored path from UserPreferences instead.
     */
    private fun runImageUpdate(imagePath: String = "") {
        runOnUiThread(ProfileImageUpdateTask(this, imagePath))
    }

    /**
     * A null result or Uri, or a Uri that cannot be turned into a path, makes the pick do nothing.
     */
    override fun onPickResult(result: PickResult?) {
        val imagePath = result?.uri?.let { UriFileResolver.getPathFromUri(this, it) }

        if (imagePath != null) {
            val isCompressionSuccessful = accountSettingsViewModel.compressProfileImage(imagePath)

            // The picked image is accepted only if the view model compresses it. The marker set
            // here makes the delayed refresh enable Save, because the refresh receives a non-empty
            // path.
            if (isCompressionSuccessful) {
                profileImagePath = imagePath
                UserPreferences(this).setProfilePicUiChanged(true)
                if (profileImagePath != null) {
                    UserPreferences(this).setProfilePic(imagePath)
                    runImageUpdate(imagePath)
                }
            } else {
                showCustomDialog(
                    getString(R.string.account_settings_unsupported_image_message),
                    rightButtonText = getString(R.string.def_ok)
                )
            }
        }
    }

    /**
     * Delete callback from the picker dialog. It stops sync through the view model and then waits
     * for the base response in observeProfilePhotoDelete.
     */
    override fun onDeleteClick() {
        if (isNetworkAvailable()) {
            AnalyticsTracker.instance.trackScreenAction("PROFILE_ACCOUNT_SETTINGS", "ACCOUNT_SETTINGS_DELETE_IMAGE_ACTION")
            showLoadingIndicator()
            accountSettingsViewModel.stopSync()
            observeProfilePhotoDelete()
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * Second confirmation shown only for a JP country code; OK starts the deletion and cancel just
     * closes the dialog.
     */
    private fun showDeleteConfirmationJp() {
        showCustomDialog(
            secondaryMessage = resources.getStringById(R.string.account_settings_delete_confirmation_message_jp),
            rightButtonText = getString(R.string.def_ok),
            leftButtonText = getString(R.string.def_cancel),
            showCloseButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onRightClick(tag: String?) {
                    deleteAccount()
                }
            }
        )
    }

    /**
     * The country code is checked by prefix, and a null code becomes an empty string, which gives
     * the EU text. Example: "JP" gets the standard message and then a second dialog, while "DE"
     * gets the EU message and deletes after one OK.
     */
    private fun showDeleteConfirmation() {
        val description = if (RegionConfigManager.instance.getUserCountryCode(this).orEmpty().startsWith("JP")) {
            resources.getString(R.string.account_settings_delete_confirmation_message)
        } else {
            resources.getStringById(R.string.account_settings_delete_confirmation_message_eu)
        }
        showCustomDialog(
            secondaryMessage = description,
            rightButtonText = getString(R.string.def_ok),
            leftButtonText = getString(R.string.def_cancel),
            showCloseButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onRightClick(tag: String?) {
                    // Japan asks for a second confirmation before deleting
                    if (RegionConfigManager.instance.getUserCountryCode(this@AccountSettingsActivity).orEmpty().startsWith("JP")) {
                        showDeleteConfirmationJp()
                    } else {
                        deleteAccount()
                    }
                }
            }
        )
    }

    /**
     * The section is shown only when isPinSet is true. The switch starts from
     * isBiometricEnabled(), with the left button meaning Yes and the right meaning No.
     */
    private fun setupCloudStorageSection() {
        if (accountSettingsViewModel.isPinSet) {
            rlv_cloud_storage?.show()
            iv_cloud_storage_help.setOnClickListener {
                showCustomDialog(
                    message = getString(R.string.account_settings_cloud_sync_tooltip_message),
                    showCloseButton = true
                )
            }
            tb_cloud_storage.setButtonLabels(getString(R.string.def_yes), getString(R.string.def_no))
            tb_cloud_storage.setLeftSelected(accountSettingsViewModel.isBiometricEnabled())
            btn_left.setOnClickListener {
                setCloudStorageEnabled(true)
            }
            btn_right.setOnClickListener {
                setCloudStorageEnabled(false)
            }
        } else {
            rlv_cloud_storage?.hide()
        }
    }

    /**
     * The switch and the view model flag change first, and Save is recalculated. Turning storage
     * off then opens one of three dialogs, but not when the login state has changed.
     */
    private fun setCloudStorageEnabled(enabled: Boolean) {
        tb_cloud_storage.setLeftSelected(enabled)
        accountSettingsViewModel.setBiometricEnabled(enabled)
        updateSaveState()
        if (!enabled) {
            if (accountSettingsViewModel.isLoginStateChanged) return
            // Dialog choice: isHeartGuidePresent wins over an active subscription, and the plain
            // cloud opt-out is the fallback.
            if (accountSettingsViewModel.isHeartGuidePresent) {
                showOptOutHgDialog()
            } else {
                if (accountSettingsViewModel.isSubscriptionActive) {
                    showPremiumOptOutDialog()
                } else {
                    showCloudOptOutDialog()
                }
            }
        }
    }

    /**
     * Only the OK result from the instructions screen (request 100) turns storage back on; any
     * other result leaves the switch as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            onCloudStorageEnabled()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets the switch and the view model back to Yes and recalculates Save; used by several cancel
     * paths and by the returned instructions result.
     */
    private fun onCloudStorageEnabled() {
        tb_cloud_storage.setLeftSelected(true)
        accountSettingsViewModel.setBiometricEnabled(true)
        updateSaveState()
    }

    /**
     * Runs on the UI thread through runOnUiThread, so the Handler created in run uses the main
     * looper. It only schedules the one-second delayed refresh below.
     */
    inner class ProfileImageUpdateTask(
        private val activity: AccountSettingsActivity,
        private val imagePath: String
    ) : Runnable {
        override fun run() {
            Handler().postDelayed(
                DelayedImageRefreshTask(this),
                1000L
            )
        }

        /**
         * The refresh is skipped if the activity has been destroyed during the delay. Otherwise it
         * chooses the path, loads the image, and switches between the camera icon and the picture.
         */
        inner class DelayedImageRefreshTask(private val task: ProfileImageUpdateTask) : Runnable {
            override fun run() {
                if (!task.activity.isDestroyed) {
                    // An empty imagePath means "use the stored preference", which is how refreshes
                    // after a bind and after a photo delete pick up the current value.
                    task.activity.profileImagePath =
                        if (task.imagePath.isEmpty()) UserPreferences(task.activity).getProfilePic()
                        else task.imagePath
                    task.activity.loadProfileImage()
                    // With no path, the avatar shows a white circle and the camera icon; otherwise
                    // the picture is shown and the camera icon hidden.
                    if (task.activity.profileImagePath.isNullOrEmpty()) {
                        task.activity.iv_profile_pic.setImageDrawable(
                            ContextCompat.getDrawable(
                                task.activity,
                                R.drawable.shape_white_circle
                            )
                        )
                        task.activity.iv_camera.show()
                    } else {
                        task.activity.iv_profile_pic.show()
                        task.activity.iv_camera.hide()
                    }
                    // After a picture change (a pick, or an upload the sync made), Save is enabled
                    // only for a newly picked image (non-empty imagePath), and the marker is cleared.
                    if (UserPreferences(task.activity).isProfilePicUiChanged() == true) {
                        task.activity.setSaveEnabled(task.imagePath.isNotEmpty())
                        UserPreferences(task.activity).setProfilePicUiChanged(false)

                        task.activity.iv_profile_pic.show()
                        task.activity.iv_camera.hide()
                    }
                }
            }
        }
    }

}
