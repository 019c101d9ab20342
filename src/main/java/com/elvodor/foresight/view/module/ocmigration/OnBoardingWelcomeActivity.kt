/*
 * Shows a welcome screen for migrated users. It picks the title, texts and visible buttons from up
 * to three user-type extras on the launching intent and from whether the view model reports a
 * premium user. onCreate reads the extras first, then fills the content, then wires the two
 * buttons. Both the content and the click handlers branch on the same fields: ocUserType wins over
 * migratedUsUserType, which wins over migratedUserType. Continue goes to the privacy screen or,
 * for OC users, to device migration or the terms screen. btnKardiaApp opens a store page, or for
 * one OC type a consent dialog that hooks into the sign-in state.
 */
package com.elvodor.foresight.view.module.ocmigration

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.elvodor.omronconnect.R

import com.elvodor.foresight.utility.constants.MigratedUSUserType
import com.elvodor.foresight.utility.constants.MigratedUserType
import com.elvodor.foresight.utility.constants.OCUserType
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.account.termsandconditions.activity.TermAndPolicyActivity
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.OCDeviceListActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment

import common.ConnectedDeviceInfo

import databinding.OnBoardingWelcomeBinding

import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hide

import app.analytics.AnalyticsTracker

import report.DailyReportViewModel
import onboarding.OnBoardingPrivacyViewModel

class OnBoardingWelcomeActivity : BaseActivity()
{

    //region Properties
    private lateinit var viewModel: OnBoardingPrivacyViewModel


    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Set at most once, by readMigrationExtras; it stays null when the extra is missing or has
     * another type. It is used only when neither ocUserType nor migratedUsUserType is set.
     */
    private var migratedUserType: MigratedUserType? = null
    /**
     * Chosen by setupContent only when ocUserType is null. It does not change the click handlers,
     * which test ocUserType alone.
     */
    private var migratedUsUserType: MigratedUSUserType? = null
    /**
     * Highest-priority selector. When it is non-null, both the content and both button handlers
     * take their OC-specific path, whatever the other two fields hold.
     */
    private var ocUserType: OCUserType? = null
    private lateinit var signInViewModel: SignInViewModel
    /**
     * Guards observeSignInState so each activity instance registers at most one LiveData observer.
     * It is never reset, and a recreated activity starts again at false.
     */
    private var isSignInStateObserved = false
    private var _binding: OnBoardingWelcomeBinding? = null
    /**
     * Valid only between the inflate in onCreate and the reset in onDestroy. Reading it outside
     * that window fails on the non-null assertion.
     */
    private val binding get() = _binding!!
    //endregion


    //region Main Methods
    override fun onCreate(savedInstanceState: Bundle?)
    {
        //region onCreate
        super.onCreate(savedInstanceState)
        _binding = OnBoardingWelcomeBinding.inflate(layoutInflater) // Inflate View Bindings witch belong to this activity/screen/windows .
        setContentView(binding.root) // Set ContentView to  binding.root  to display views .

        // All three view models are scoped to this activity through the same provider, so they
        // last across configuration changes of this screen.
        viewModel = ViewModelProvider(this).get(OnBoardingPrivacyViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)


        // Must run before setupContent and before any button click, since both branch on the
        // fields this call fills in.
        readMigrationExtras()
        setupContent()
        setupClickListeners()
        //endregion
    }
    //endregion


    //region OnDestroy
    override fun onDestroy()
    {
        super.onDestroy()
        // Drops the binding so the destroyed view hierarchy is no longer referenced. Any later
        // binding access would throw.
        _binding = null
    }
    //endregion


    //region readMigrationExtras
    private fun readMigrationExtras()
    {
        //region readMigrationExtras
        if (ConnectedDeviceInfo.isAndroid13OrAbove())
        {
            // On Android 13 and above, the typed overload returns null for a missing extra or one
            // of another class. The field is then left untouched rather than set to null.
            intent.getSerializableExtra("EXTRA_MIGRATED_USER_TYPE", MigratedUserType::class.java)?.let { migratedUserType = it }
            intent.getSerializableExtra("EXTRA_OC_USER_TYPE", OCUserType::class.java)?.let { ocUserType = it }
            intent.getSerializableExtra("EXTRA_US_MIGRATED_USER_TYPE", MigratedUSUserType::class.java)?.let { migratedUsUserType = it }
        }
        else
        {
            (intent.getSerializableExtra("EXTRA_MIGRATED_USER_TYPE") as? MigratedUserType)?.let { migratedUserType = it }
            (intent.getSerializableExtra("EXTRA_OC_USER_TYPE") as? OCUserType)?.let { ocUserType = it }
            (intent.getSerializableExtra("EXTRA_US_MIGRATED_USER_TYPE") as? MigratedUSUserType)?.let { migratedUsUserType = it }
        }
        //endregion
    }
    //endregion


    //region setupContent


    private fun setupMigratedUsUserMessages()
    {
        //region setupMigratedUsUserMessages
        setToolbarTitle(R.string.onboarding_welcome_label)
        // The title is the welcome label, a space, then the user name. For example, label
        // "Welcome" and name "X" give "Welcome X".
        binding.tvWelcomeTitle.text = "${getString(R.string.onboarding_welcome_label)} ${viewModel.getUserName()}"
        // Hidden before the when, so every migrated-US case starts with the info view hidden.
        binding.tvWelcomeInfo.hide()
        // A null value or any unlisted type falls to else. The description then keeps whatever the
        // layout holds. A non-premium USER_WITH_SUBSCRIPTION also sets nothing.
        when (migratedUsUserType)
        {
            // For this type the premium flag only picks between two description strings. Premium
            // users get the grandfathered text.
            MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITH_SUBSCRIPTION ->
            {
                //region USER_WITH_KARDIA_MOBILE_6L_WITH_SUBSCRIPTION
                if (viewModel.isPremiumUser())
                {
                    //region Old User
                    binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_with_grand_father_premium_subscription_with_ekg_kardia_6l_data_description)
                    //endregion
                }
                else
                {
                    //region New User
                    binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_with_subscription_with_ekg_kardia_6l_data_description)
                    //endregion
                }

                //endregion
            }

            MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITHOUT_SUBSCRIPTION ->
            {
                //region USER_WITH_KARDIA_MOBILE_6L_WITHOUT_SUBSCRIPTION
                binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_without_subscription_with_ekg_kardia_6l_data_description)
                //endregion
            }

            MigratedUSUserType.USER_WITH_SUBSCRIPTION ->
            {
                //region USER_WITH_SUBSCRIPTION
                if (viewModel.isPremiumUser())
                {
                    binding.tvWelcomeInfo.text = getString(R.string.onboarding_welcome_premium_info)
                    // The premium description and the choose-options text are joined with a blank
                    // line between them, in one view.
                    binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_premium_info_description) + "\n\n" + getString(R.string.onboarding_choose_options)
                }
                //endregion
            }
            else -> {}
        }
        //endregion
    }

    private fun setupMigratedUserMessages()
    {
        //region setupMigratedUserMessages
        setToolbarTitle(R.string.onboarding_welcome_label)
        binding.tvWelcomeTitle.text = "${getString(R.string.onboarding_welcome_label)} ${viewModel.getUserName()}"
        // Premium users with no migrated type get the generic premium texts. Anyone else enters
        // the when; a null type that is not premium reaches else and leaves the layout texts as
        // they are.
        if (viewModel.isPremiumUser() && migratedUserType == null)
        {
            binding.tvWelcomeInfo.text = getString(R.string.onboarding_welcome_premium_info)
            binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_premium_info_description)
        }
        else
        {
            when (migratedUserType)
            {
                // Both premium outcomes hide the info view. Only the description string differs.
                MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITH_SUBSCRIPTION ->
                {
                    //region USER_WITH_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
                    if (viewModel.isPremiumUser())
                    {
                        //region Old User
                        binding.tvWelcomeInfo.hide()
                        binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_grand_father_user_with_ixdadex_complete_with_subscription_info_description)
                        //endregion
                    }
                    else
                    {
                        //region New User
                        binding.tvWelcomeInfo.hide()
                        binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_with_ixdadex_complete_with_subscription_info_description)
                        //endregion
                    }

                    //endregion
                }

                // The only migrated-user case that hides btnKardiaApp.
                MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION ->
                {
                    //region USER_WITH_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
                    binding.btnKardiaApp.hide()
                    binding.tvWelcomeInfo.hide()
                    binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_with_ixdadex_complete_without_subscription_info_description)
                    //endregion
                }
                // Unlike the Ixdadex Complete cases, both branches here keep the info view and
                // fill it. Premium users get the grandfathered pair of strings.
                MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION ->
                {
                   //region USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
                   if (viewModel.isPremiumUser())
                   {
                       //region  Old User
                       binding.tvWelcomeInfo.text = getString(R.string.onboarding_welcome_grand_father_user_with_ekg_data_without_ixdadex_complete_with_subscription_info)
                       binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_grand_father_user_with_ekg_data_without_ixdadex_complete_with_subscription_info_description)
                       //endregion
                   }
                   else
                   {
                       //region New User
                       binding.tvWelcomeInfo.text = getString(R.string.onboarding_welcome_user_with_ekg_data_without_ixdadex_complete_with_subscription_info)
                       binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_with_ekg_data_without_ixdadex_complete_with_subscription_info_description)
                       //endregion
                   }
                    //endregion
                }

                // region USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
                MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION ->
                {
                   binding.tvWelcomeInfo.hide()
                   binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_user_with_ekg_data_without_ixdadex_complete_without_subscription_info_description)
                }
                // endregion USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION

                // region USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
                MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION ->
                {
                    // Premium users get the same two texts as the premium-without-type case above.
                    // The others get the standard welcome info and description.
                    if (viewModel.isPremiumUser())
                    {
                        //Old User
                        binding.tvWelcomeInfo.text = getString(R.string.onboarding_welcome_premium_info)
                        binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_premium_info_description)
                    }
                    else
                    {
                        //New User
                        binding.tvWelcomeInfo.text = getString(R.string.onboarding_welcome_info)
                        binding.tvWelcomeDescription.text = getString(R.string.onboarding_welcome_info_description)
                    }
                }
                // endregion
                else -> {}
            }
        }
        //endregion
    }

    private fun setupOcUserMessages()
    {
        //region setupOCUserMessages
        setToolbarTitle(R.string.onboarding_welcome_label)
        // Account info is loaded only when the current value is null or empty. The descriptions
        // below then pass getAccountName() as a format argument.
        if (signInViewModel.getAccountInfo().isNullOrEmpty()) signInViewModel.loadAccountInfo() // Fetch if Necessary
        binding.tvWelcomeInfo.hide()
        // Only the OC path overrides the Continue label. The other paths keep the label from the
        // layout.
        binding.btnContinue.text = getString(R.string.def_continue)
        // A subject-less when comparing ocUserType against each OC constant. Unlisted OC types
        // leave the description unchanged, though the info view is still hidden.
        when
        {
            ocUserType == OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION ->
            {
                //Ac migrated user with Ekg data no OC.
                // region USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
                binding.tvWelcomeDescription.text = getString(R.string.onboarding_ac_migrated_user_with_ekg_data_without_ixdadex_complete_without_app_version_info_description, signInViewModel.getAccountName())
                // endregion
            }

            ocUserType == OCUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION ->
            {
                // OC migrated user with Ekg data no OC.
                // region USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
                binding.tvWelcomeDescription.text = getString(R.string.onboarding_user_with_ekg_data_without_ixdadex_complete_without_app_version_info_description, signInViewModel.getAccountName())
                // endregion
            }

            ocUserType == OCUserType.USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION ->
            {
                // OC migrated user without Ekg data with OC.
                // region USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
                binding.tvWelcomeDescription.text = getString(R.string.onboarding_user_with_ixdadex_complete_without_app_version_info_description, signInViewModel.getAccountName())
                // Hidden here, and for the migrated type that has Ixdadex Complete without a
                // subscription.
                binding.btnKardiaApp.hide()
                // endregion
            }
            else ->
            {
                //Nothing to do.
            }
        }
        //endregion
    }

    /**
     * Called once from onCreate, after readMigrationExtras.
     */
    private fun setupContent()
    {
        // The toolbar comes from the included layout. It is the same view that getToolbar returns
        // further down.
        setupToolbar(binding.toolbar.toolbar)
        setToolbarTitle(R.string.onboarding_welcome_label)
        getString(R.string.onboarding_welcome_label)
        viewModel.getUserName()
        // The order of these checks sets the precedence. For example, an intent carrying both an
        // OC type and a US type shows the OC messages.
        if (ocUserType != null)
        {
            setupOcUserMessages()
        }
        else if (migratedUsUserType != null)
        {
            setupMigratedUsUserMessages()
        }
        else
        {
            setupMigratedUserMessages()
        }
    }
    //endregion

    //region proceedToNextScreen
    private fun proceedToNextScreen()
    {
        // Two routes. With devices to migrate, the device list opens and this screen closes at
        // once. Otherwise the terms status check reports back through a callback, and only then is
        // a screen chosen.
        if (signInViewModel.hasDevicesToMigrate(this))
        {
            launchActivity<OCDeviceListActivity>()
            finish()
        }
        else signInViewModel.checkTermsStatus(this) { success -> if (success)
            {
                // Carries the account's email and country code along with sign-up and migrated
                // flags. It also sets a title and URL type that select the EULA document.
                val bundle = Bundle().apply {
                    putString("EMAIL", signInViewModel.getEmail())
                    putString("COUNTRY_CODE", signInViewModel.getCountryCode())
                    putBoolean("SIGN_UP_FLOW", true)
                    putBoolean("MIGRATED_USER", true)
                    // Qualified with the activity so the resource lookup runs on the activity and
                    // not on the Bundle receiver of apply, whose getString takes a key.
                    putString("PAGE_TITLE", this@OnBoardingWelcomeActivity.getString(R.string.terms_eula))
                    putString("URL_TYPE", "EULA")
                }

                // The whole bundle travels under the single "bundle" extra rather than as
                // top-level extras. The screen closes so back does not return here.
                launchActivity<TermAndPolicyActivity> { putExtra("bundle", bundle) }
                finish()
            }
            else
            {
                // A failed terms check leaves this activity open and hands both the sign-in and
                // daily report view models to the shared fallback.
                handleSignInErrorWithFallback(signInViewModel, dailyReportViewModel)
            }
        }
    }
    //endregion

    //region setupClick Listeners
    /**
     * Sets up click listeners for the Continue and Kardia App buttons.
     *
     * Handles navigation and user actions for each button based on the current
     * onboarding step and user context.
     *
     */
    private fun setupClickListeners()
    {
        //region setupClickListeners1
        binding.btnContinue.setOnClickListener {
            // Handle "Continue" button click
            if (ocUserType != null)
            {
                // OC users skip the analytics event and the privacy check, and go straight to
                // migration or terms.
                proceedToNextScreen()
            }
            else
            {
                // Logged on every Continue tap by a non-OC user, before the privacy decision.
                AnalyticsTracker.logEvent("OC_MIGRATION_ONBOARDING_SCREEN", "OC_MIGRATION_ONBOARDING_CONTINUE_ACTION")

                if (viewModel.shouldShowPrivacyScreen(this@OnBoardingWelcomeActivity))
                {
                    // This activity is not finished here, unlike on the routes in
                    // proceedToNextScreen.
                    launchActivity<OnBoardingPrivacyActivity>()
                }
                else handleSignInErrorWithFallback(signInViewModel, dailyReportViewModel)
            }
        }
        //endregion

        //region setupClickListeners2
        binding.btnKardiaApp.setOnClickListener {
            // Handle "Kardia App" button click
            if (ocUserType != null)
            {
                // Only this OC type has to confirm through the consent dialog first. Every other
                // OC type, and every non-OC user, opens the store page directly.
                if (ocUserType == OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION)
                {
                    showKardiaConsentDialog()
                }
                else
                {
                    ConnectedDeviceInfo.openKardiaAppStore(this@OnBoardingWelcomeActivity, "com.evdabex.aliveecg")
                }
            }
            else
            {
                // Only the non-OC path logs this event. OC users open the store without it.
                AnalyticsTracker.logEvent("OC_MIGRATION_ONBOARDING_SCREEN", "OC_MIGRATION_ONBOARDING_KARDIA_APP_ACTION")
                ConnectedDeviceInfo.openKardiaAppStore(this@OnBoardingWelcomeActivity, "com.evdabex.aliveecg")
            }
        }
        //endregion
    }
    //endregion

    //region Show Kardia Consent Dialog .
    private fun showKardiaConsentDialog()
    {
        //region showKardiaConsentDialog
        showAlert(
            isCancelable =  true,
            description = getString(R.string.onboarding_kardia_app_user_consent_popup_description),
            secondaryButtonText = getString(R.string.def_cancel),
            primaryButtonText = getString(R.string.def_confirm),
            callback = object : CustomDialogFragment.CustomDialogListener
            {
                // Of these dialog overrides, only onBottomClicked adds behaviour; the rest just
                // call the default implementation.
                override fun onPrimaryClicked(s: String?) { super.onPrimaryClicked(s) }

                override fun onSecondaryClick(s: String?) { super.onSecondaryClick(s) }

                override fun onCheckedConfirm(s: String?, b: Boolean?) { super.onCheckedConfirm(s, b) }

                override fun onConfirm(s: String?, b: Boolean?) { super.onConfirm(s, b)}

                override fun onBottomClicked(s: String?)
                {
                    //region On Bottom Clicked
                    super.onBottomClicked(s)
                    // Offline taps show the network dialog and register nothing. The loading
                    // indicator is shown only when a connection is reported.
                    if (NetworkUtils.isConnected(this@OnBoardingWelcomeActivity))
                    {
                        this@OnBoardingWelcomeActivity.showLoadingIndicator()
                        // The first tap registers one observer on the LiveData, tied to this
                        // activity's lifecycle. Later taps reuse it.
                        observeSignInState()
                        // Runs after the observer is in place. The indicator shown above is hidden
                        // only by that observer's callback.
                        signInViewModel.clearErrors()
                    }
                    else showNetworkErrorDialog()
                    //endregion
                }

                override fun onLinkClicked() { super.onLinkClicked() }

                override fun onSecondLinkClicked() { super.onSecondLinkClicked() }

                override fun onCloseRequested(s: String?) { super.onCloseRequested(s) }
            }
        )
        //endregion
    }
    //endregion

    //region setupObservers
    /**
     * Observes [SignInViewModel.getSignInState] for authentication state changes.
     *
     * On each result:
     * - Success (`isSuccess() == true`):
     *   - Proceeds to next onboarding screen.
     *   - Opens the Kardia app in the store.
     * - Error:
     *   - Displays error dialog with the result's message, if it is not empty.
     *
     * Always hides the loading indicator after processing.
     */
    private fun observeSignInState()
    {
        // region observeSignInState
        if (isSignInStateObserved) return
        // The flag is set before observing, so a second tap returns early even if the first
        // registration has not yet delivered a value.
        isSignInStateObserved = true
        // Observing with the activity as lifecycle owner means values arrive only while it is
        // started. An existing LiveData value is delivered to the new observer right away.
        signInViewModel.getSignInState().observe(this)
        {
            // A null state skips both branches but still reaches hideLoadingIndicator below.
            it?.let {
                if (it.isSuccess())
                {
                    proceedToNextScreen()
                    // Runs right after proceedToNextScreen, so a success both continues onboarding
                    // and opens the store page.
                    ConnectedDeviceInfo.openKardiaAppStore(this@OnBoardingWelcomeActivity ,"com.evdabex.aliveecg")
                } // Proceed if Success
                else
                {
                    //There was an error signin in
                    val errorMessage = it.getMessage()
                    // An empty error message shows no dialog. The only visible effect is then the
                    // hidden loading indicator.
                    if (errorMessage.isNotEmpty()) showErrorDialog(errorMessage)
                }
            }
            // Hide loading indicator in ALL cases (success or error)
            hideLoadingIndicator()
        }
        //endregion
    }
    //endregion

    //region showErrorDialog
    /**
     * Displays an error dialog with the specified [msg].
     *
     * @param msg - Error message.
     */
    private fun showErrorDialog(msg: String)
    {
        // region showErrorDialog
        showAlert(
            description = msg,
            primaryButtonText = getString(R.string.def_ok),
            isCancelable =  false
        )
        // endregion
    }
    //endregion


    override fun getToolbarTitleView(): TextView = binding.toolbar.toolbarTitle

    /**
     * Hands BaseActivity the toolbar from the included layout. It and getToolbarTitleView read the
     * binding, so they are only valid while it is set.
     */
    override fun getToolbar(): Toolbar { return binding.toolbar.toolbar }


}  // End of OnBoardingWelcomeActivity.kt
