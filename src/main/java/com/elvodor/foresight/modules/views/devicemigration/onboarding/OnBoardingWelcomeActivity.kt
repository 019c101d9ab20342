/*
 * Shows a welcome screen for migrated users and picks its texts and buttons from one of three
 * user-type extras passed in the launching intent. onCreate gets three activity-scoped view
 * models, reads the extras, binds the content and wires the clicks, in that order, because both
 * binding and click handling branch on the fields the extras fill. Content is chosen by
 * precedence: an OC type wins, then a US migrated type, otherwise the general migrated content.
 * For one OC type the Kardia button asks for consent, starts observing a result and calls
 * stopAuthentication, and that result then drives the post-sign-in routing.
 */
package com.elvodor.foresight.modules.views.devicemigration.onboarding

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.MigratedUSUserType
import com.elvodor.foresight.global.utils.MigratedUserType
import com.elvodor.foresight.global.utils.OCUserType
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.openPlayStore
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceListActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_on_boarding_welcome.*

class OnBoardingWelcomeActivity : BaseActivity() {
    // The view models come from ViewModelProvider(this), so they are scoped to this activity and
    // outlive configuration changes. They are lateinit and set only in onCreate, so any use before
    // that throws.
    private lateinit var viewModel: OnBoardingViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    private lateinit var signInViewModel: SignInViewModel

    // Each type stays null when its extra is absent. More than one may be set, but setupScreen
    // uses ocUserType first, then migratedUsUserType, and reads migratedUserType only in the
    // fallback branch.
    private var migratedUserType : MigratedUserType? = null
    private var ocUserType : OCUserType? = null
    private var migratedUsUserType: MigratedUSUserType? = null
    // This flag keeps a second consent confirmation from adding another observer to the same
    // LiveData, which would run the success path twice per result. It is not saved, so a recreated
    // activity starts again at false.
    private var isObservingSignIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_welcome)
        viewModel = ViewModelProvider(this).get(OnBoardingViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)

        // This must run before setupScreen and setupClickListeners, since both of them read the
        // type fields it fills.
        readIntentExtras()
        setupScreen()
        setupClickListeners()
    }

    private fun readIntentExtras() {
        // A present extra of another type makes the as cast throw ClassCastException, while a
        // missing extra leaves the field null.
        intent.getSerializableExtra("EXTRA_MIGRATED_USER_TYPE")?.let { migratedUserType = it as MigratedUserType }
        intent.getSerializableExtra("EXTRA_OC_USER_TYPE")?.let { ocUserType = it as OCUserType }
        intent.getSerializableExtra("EXTRA_US_MIGRATED_USER_TYPE")?.let { migratedUsUserType = it as MigratedUSUserType }
    }

    override fun getRootContainer(): Toolbar {
        return toolbar
    }

    override fun getTitleView(): TextView {
        return tv_toolbar_title
    }

    private fun setupScreen() {
        setupToolbar(toolbar)
        setTitleText(R.string.onboarding_welcome_label)
        // The title is the label, a space and viewModel.userName. Every bind method sets the same
        // text again, so the result does not depend on which branch runs.
        val userName = "${getString(R.string.onboarding_welcome_label)} ${viewModel.userName}"
        tv_welcome_title.text = userName
        // The let returns the Unit from bindOcUserContent, which is non-null, so a set OC type
        // stops the Elvis chain there. For example, if only EXTRA_US_MIGRATED_USER_TYPE was
        // passed, bindUsMigratedContent runs.
        ocUserType?.let {
            bindOcUserContent()
        } ?: migratedUsUserType?.let {
            bindUsMigratedContent()
        } ?: bindMigratedContent()
    }

    private fun bindMigratedContent() {
        setTitleText(R.string.onboarding_welcome_label)
        val userName = "${getString(R.string.onboarding_welcome_label)} ${viewModel.userName}"
        tv_welcome_title.text = userName
        // The generic premium texts apply only when no migrated type was passed. When a type is
        // set, the when below decides, and some branches check hasGrandfatheredPremium again.
        if (viewModel.hasGrandfatheredPremium() && migratedUserType == null) {
            tv_welcome_info.text = getString(R.string.onboarding_welcome_premium_info)
            tv_welcome_desc.text = getString(R.string.onboarding_welcome_premium_info_description)
        } else {
             // Types not listed here, and a null type without grandfathered premium, reach else
             // and keep the layout's default texts.
             when(migratedUserType) {
                 MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITH_SUBSCRIPTION -> {
                     if (viewModel.hasGrandfatheredPremium()) {
                         tv_welcome_info.hideView()
                         tv_welcome_desc.text = getString(R.string.onboarding_welcome_grand_father_user_with_ixdadex_complete_with_subscription_info_description)
                     } else {
                         tv_welcome_info.hideView()
                         tv_welcome_desc.text =getString(R.string.onboarding_welcome_user_with_ixdadex_complete_with_subscription_info_description)
                     }
                 }
                 MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION -> {
                     // Among the migrated types, only this one hides the Kardia app button.
                     btn_kardia_app.hideView()
                     tv_welcome_info.hideView()
                     tv_welcome_desc.text = getString(R.string.onboarding_welcome_user_with_ixdadex_complete_without_subscription_info_description)
                 }
                 MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION -> {
                     if (viewModel.hasGrandfatheredPremium()) {
                         tv_welcome_info.text = getString(R.string.onboarding_welcome_grand_father_user_with_ekg_data_without_ixdadex_complete_with_subscription_info)
                         tv_welcome_desc.text = getString(R.string.onboarding_welcome_grand_father_user_with_ekg_data_without_ixdadex_complete_with_subscription_info_description)
                     } else {
                         tv_welcome_info.text = getString(R.string.onboarding_welcome_user_with_ekg_data_without_ixdadex_complete_with_subscription_info)
                         tv_welcome_desc.text = getString(R.string.onboarding_welcome_user_with_ekg_data_without_ixdadex_complete_with_subscription_info_description)
                     }
                 }
                 MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION -> {
                     tv_welcome_info.hideView()
                     tv_welcome_desc.text = getString(R.string.onboarding_welcome_user_with_ekg_data_without_ixdadex_complete_without_subscription_info_description)
                 }
                 //migrated_user_without_ekg_data_without_ixdadex_complete_with_subscription
                 MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION -> {
                     if (viewModel.hasGrandfatheredPremium()) {
                         tv_welcome_info.text = getString(R.string.onboarding_welcome_premium_info)
                         tv_welcome_desc.text = getString(R.string.onboarding_welcome_premium_info_description)
                     } else {
                         tv_welcome_info.text = getString(R.string.onboarding_welcome_info)
                         tv_welcome_desc.text = getString(R.string.onboarding_welcome_info_description)
                     }
                 }
                 else -> {}
             }
        }
    }

    private fun bindUsMigratedContent() {
        setTitleText(R.string.onboarding_welcome_label)
        val userName = "${getString(R.string.onboarding_welcome_label)} ${viewModel.userName}"
        tv_welcome_title.text = userName
        // The info line is hidden before the when for every US type, so each branch mainly sets
        // the description.
        tv_welcome_info.hideView()
        when(migratedUsUserType) {
            MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITH_SUBSCRIPTION -> {
                if (viewModel.hasGrandfatheredPremium()) {
                    tv_welcome_desc.text = getString(R.string.onboarding_welcome_user_with_grand_father_premium_subscription_with_ekg_kardia_6l_data_description)
                }else{
                    tv_welcome_desc.text = getString(R.string.onboarding_welcome_user_with_subscription_with_ekg_kardia_6l_data_description)
                }
            }
            MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITHOUT_SUBSCRIPTION -> {
                tv_welcome_desc.text = getString(R.string.onboarding_welcome_user_without_subscription_with_ekg_kardia_6l_data_description)
            }
            // Without grandfathered premium, this type sets nothing and the description keeps its
            // layout text. With premium, the description is the premium description, a blank line
            // and then the choose-options text.
            MigratedUSUserType.USER_WITH_SUBSCRIPTION -> {
                if (viewModel.hasGrandfatheredPremium()) {
                    tv_welcome_info.text = getString(R.string.onboarding_welcome_premium_info)
                    tv_welcome_desc.text = getString(R.string.onboarding_welcome_premium_info_description)+"\n\n"+getString(R.string.onboarding_choose_options)
                }
            }
            else -> {}
        }
    }

    private fun bindOcUserContent() {
        setTitleText(R.string.onboarding_welcome_label)
        // The first showing starts the 15-day EKG period whose days left the text below shows
        if (signInViewModel.getEkgThresholdStartDateText().isNullOrEmpty()) {
            signInViewModel.refreshProfile()
        }
        tv_welcome_info.hideView()
        // Only OC users get the def_continue label. For them the continue click goes straight to
        // proceedAfterSignIn, with no analytics.
        btn_continue_onboarding.text = getString(R.string.def_continue)
        when(ocUserType) {
            OCUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                // Each OC description is a format string that takes getEkgDaysRemaining as its
                // single argument.
                tv_welcome_desc.text = getString(R.string.onboarding_user_with_ekg_data_without_ixdadex_complete_without_app_version_info_description, signInViewModel.getEkgDaysRemaining())
            }
            OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                tv_welcome_desc.text = getString(R.string.onboarding_ac_migrated_user_with_ekg_data_without_ixdadex_complete_without_app_version_info_description, signInViewModel.getEkgDaysRemaining())
            }
            // Users who already have the Ixdadex Complete feature get no Kardia app button.
            OCUserType.USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                tv_welcome_desc.text = getString(R.string.onboarding_user_with_ixdadex_complete_without_app_version_info_description, signInViewModel.getEkgDaysRemaining())
                btn_kardia_app.hideView()
            }
            else -> {}
        }
    }

    private fun proceedAfterSignIn() {
        // The checks run in order, so the EKG reminder wins over local auth. Both of those
        // branches finish this activity, so back does not return to the welcome screen.
        when {
            signInViewModel.shouldShowEkgReminder(this) -> {
                launchActivity<OCDeviceListActivity>()
                finish()
            }
            signInViewModel.isLocalAuthEnabled(this) -> {
                // The receiver gets everything inside one extra named "bundle": the profile email
                // and country, SIGN_UP_FLOW and MIGRATED_USER set to true, and the EULA page title
                // and URL type.
                val bundle = Bundle().apply {
                    putString("EMAIL", signInViewModel.getProfileEmail())
                    putString("COUNTRY_CODE", signInViewModel.getProfileCountry())
                    putBoolean("SIGN_UP_FLOW", true)
                    putBoolean("MIGRATED_USER", true)
                    putString("PAGE_TITLE", getString(R.string.terms_eula))
                    putString("URL_TYPE", "EULA")
                }
                launchActivity<TermAndPolicyActivity> {
                    putExtra("bundle", bundle)
                }
                finish()
            }
            else -> {
                checkSignInState(signInViewModel, dailyReportViewModel)
            }
        }
    }

    private fun startObservingSignIn() {
        // A success continues the post-sign-in flow and also opens the store listing. A failure
        // shows a dialog only when there is a message. The loading indicator is hidden in every
        // case, even for a null result. The observer is registered only once per screen.
        if (isObservingSignIn) return
        isObservingSignIn = true
        // The activity is the lifecycle owner, so the callbacks stop when it is destroyed. The
        // observer is registered in onRightClick before stopAuthentication is called.
        signInViewModel.getLogoutResult().observe(this) { result ->
            result?.let {
                if (result.isSuccess) {
                    proceedAfterSignIn()
                    // The store listing opens after proceedAfterSignIn has already launched its
                    // next screen or called checkSignInState.
                    openPlayStore(this, "com.evdabex.aliveecg")
                } else {
                    val message = result.errorMessage
                    // errorMessage is used with isNotEmpty and no null check. An empty message
                    // hides the loading indicator without showing a dialog.
                    if (message.isNotEmpty()) {
                        showMessageDialog(message)
                    }
                }
            }
            hideLoadingIndicator()
        }
    }

    private fun setupClickListeners() {
        btn_continue_onboarding.setOnClickListener {
            // Users without an OC type are tracked. They go to the privacy screen when canSyncData
            // allows it, otherwise to checkSignInState. That launch does not finish this activity,
            // so back returns here.
            if (ocUserType != null) {
                proceedAfterSignIn()
            }else {
                    AnalyticsTracker.instance.trackScreenAction(
                        "OC_MIGRATION_ONBOARDING_SCREEN",
                        "OC_MIGRATION_ONBOARDING_CONTINUE_ACTION"
                    )
                    if (viewModel.canSyncData(this)) {
                        launchActivity<OnBoardingPrivacyActivity>()
                    } else {
                        checkSignInState(signInViewModel, dailyReportViewModel)
                }
            }
        }

        btn_kardia_app.setOnClickListener {
            if (ocUserType != null) {
                // Only the AC-migrated OC type goes through consent. Other OC types open the store
                // listing with no tracking, and non-OC users are tracked first.
                if (ocUserType == OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
                    promptKardiaConsent()
                } else {
                    openPlayStore(this, "com.evdabex.aliveecg")
                }
            }else {
                AnalyticsTracker.instance.trackScreenAction(
                    "OC_MIGRATION_ONBOARDING_SCREEN",
                    "OC_MIGRATION_ONBOARDING_KARDIA_APP_ACTION"
                )
                openPlayStore(this, "com.evdabex.aliveecg")
            }
        }
    }

    // Only onRightClick is overridden, so cancelling does nothing. On confirm with a network, the
    // loading indicator stays until the observer hides it. Without a network, only the error
    // dialog shows and stopAuthentication is not called.
    private fun promptKardiaConsent() {
        val description =getString(R.string.onboarding_kardia_app_user_consent_popup_description)
        showDialog(description,cancel =getString(R.string.def_cancel),isCancelable = true,confirmText = getString(R.string.def_confirm), listener = object :
            CustomDialogFragment.DialogListener {
            override fun onRightClick(value: String?) {
                super.onRightClick(value)
                if (this@OnBoardingWelcomeActivity.isNetworkAvailable()) {
                    showLoadingIndicator()
                    startObservingSignIn()
                    signInViewModel.stopAuthentication()
                } else {
                    showErrorDialog()
                }
            }
        })
    }

    // The dialog has a single OK button and no listener, so dismissing it leaves the user on this
    // screen.
    private fun showMessageDialog(message: String) {
        showDialog(message, confirmText = getString(R.string.def_ok))
    }
}
