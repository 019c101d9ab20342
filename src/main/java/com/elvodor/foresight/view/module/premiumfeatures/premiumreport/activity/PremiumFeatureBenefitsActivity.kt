/*
 * Shows the screen that follows a premium subscription and steers the user to the next screen from
 * it. onCreate first copies the NavigationData extra into the view model and then fills the title,
 * end-date and reward-points texts for free subscribers. After that it lists the benefit items and
 * sets the label and click handling of the single action button. The button, returns from launched
 * screens (request code 20, handled in onRequestResult) and the YouTube dialog lead to the
 * CardioSignal promotion, the YouTube instruction video, connected devices or home. The view
 * model's navigationData is the shared state: every route edits it and forwards it, and its
 * resultCode doubles as a retry flag read in onResume.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.Gravity
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.DeviceInstructionVideoActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.view.module.subscription.activity.CardioSignalPromotionActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

import com.elvodor.foresight.global.utils.AppUtils

import databinding.PremiumFeatureBenefitsBinding

import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

import com.elvodor.foresight.entities.intentDataParsing.NavigationData

import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionSettings

import app.youtube.YouTubeVideoManager

class PremiumFeatureBenefitsActivity : BaseActivity() {

    private lateinit var viewModel: PremiumFeatureBenefitsViewModel
    private lateinit var benefitsAdapter: PremiumFeatureBenefitsAdapter

    /**
     * Nullable so onDestroy can drop the view hierarchy, and requireBinding throws if read before
     * inflation in onCreate or after onDestroy.
     */
    private var binding: PremiumFeatureBenefitsBinding? = null
    private val requireBinding get() = binding!!

    // =========================
    // 🔥 NAVIGATION
    // =========================
    private fun launchCardioSignalPromotion() {
        // The "requestCode" extra of 20 is what onRequestResult matches when this screen returns,
        // and the same navigation data travels on to the promotion screen.
        getActivityResultLauncher().launch(
            Intent(this, CardioSignalPromotionActivity::class.java).apply {
                putExtra("requestCode", 20)
                putExtra(
                    "EXTRA_NAVIGATION_DATA",
                    viewModel.navigationData
                )
            }
        )
    }

    private fun navigateToConnectedDevices() {
        // The shared navigationData is changed before it is put into the intent, so the target
        // screen 2 travels with it; if navigationData is null, nothing is set and a null extra is
        // sent.
        viewModel.navigationData?.setTargetScreen(2)
        getActivityResultLauncher()
        startActivity(
            Intent(this, ConnectedDevicesActivity::class.java).apply {
                putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
                // CLEAR_TOP reuses an existing ConnectedDevicesActivity in the back stack and
                // drops the screens above it, and finish() below removes this screen in any case.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            },
            null
        )
        finish()
    }

    private fun navigateToHome() {
        viewModel.navigationData?.apply {
            setClearBackStack(true)
            setFlowStep(4)
            setTargetScreen(2)
        }

        getActivityResultLauncher()
        startActivity(
            Intent(this, HomeActivity::class.java).apply {
                putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
                // CLEAR_TASK together with NEW_TASK wipes the current task so Home becomes its
                // root, and nothing in it can lead back here.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            },
            null
        )
        finish()
    }

    private fun openYoutubeInstructionVideo() {
        // The in-app video screen is offered only when the YouTube app is installed; otherwise the
        // dialog lets the user install it or skip.
        if (AppUtils.isPackageInstalled(this, "com.google.android.youtube")) {
            val intent = Intent(this, DeviceInstructionVideoActivity::class.java).apply {
                putExtra("requestCode", 20)
                putExtra("instruction_video", YouTubeVideoManager().getHeartGuideVideoId())
            }
            getActivityResultLauncher().launch(intent)
        } else {
            showYoutubeAppDialog()
        }
    }

    /**
     * Reached only from the dialog's skip button. It records the AppSettings flag and then takes
     * the same profile-or-home split as the action button's fallback.
     */
    private fun navigateAfterSubscription() {
        AppSettings(this).setFlag(true)
        if (viewModel.navigationData?.screenTag == ScreenTags.PROFILE) {
            navigateToConnectedDevices()
        } else {
            navigateToHome()
        }
    }

    // =========================
    // 🔥 UI SETUP
    // =========================
    private fun initToolbar() {
        val toolbar = requireBinding.viewToolbar.toolbar
        setupToolbar(toolbar, false)
        setToolbarTitle(
            getString(R.string.hg_pairing_cloud_benefits_screen_title)
        )
    }

    private fun setupRecyclerView() {
        benefitsAdapter = PremiumFeatureBenefitsAdapter()
        requireBinding.rvPremiumFeatureBenefits.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = benefitsAdapter
        }
    }

    /**
     * Also loads the benefit list. It must run after loadSubscriptionMessages, since both the list
     * context and the label depend on navigationData's screenTag.
     */
    private fun updateActionButtonLabel() {
        benefitsAdapter.submitList(viewModel.getBenefitItems())
        val isProfile =
            viewModel.navigationData?.screenTag == ScreenTags.PROFILE

        requireBinding.btnPremiumFeatureBenefitsAction.setText(
            if (isProfile) R.string.def_got_it_label
            else R.string.def_goto_dashboard
        )
    }

    // =========================
    // 🔥 DIALOG
    // =========================
    private fun showYoutubeAppDialog() {
        showCustomDialog(
            message = getString(R.string.enable_youtube_app_message),
            title = getString(R.string.enable_youtube_app_title),
            secondaryMessage = SpannableString(
                getString(R.string.enable_youtube_app_steps)
            ).toString(),
            leftButtonText = getString(R.string.def_skip),
            rightButtonText = getString(R.string.def_ok),
            gravity = Gravity.START,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onRightClick(callerScreen: String?) {
                    super.onRightClick(callerScreen)
                    // Marking the result as cancelled makes onResume, on return from the store
                    // page, reset it to RESULT_OK and call openYoutubeInstructionVideo again, so
                    // the installation check is repeated.
                    viewModel.navigationData?.setResultCode(RESULT_CANCELED)
                    AppUtils.openAppStorePage(
                        this@PremiumFeatureBenefitsActivity,
                        "com.google.android.youtube"
                    )
                }

                override fun onLeftClick(callerScreen: String?) {
                    super.onLeftClick(callerScreen)
                    navigateAfterSubscription()
                }
            }
        )
    }

    // =========================
    // 🔥 DATA LOAD
    // =========================
    private fun loadSubscriptionMessages() {
        // API 33 and newer use the typed overload; older versions use the untyped call, and the
        // safe cast yields null when the extra is missing or of another type.
        viewModel.navigationData = if (AppUtils.isApi33OrHigher()) {
            intent.getParcelableExtra(
                "EXTRA_NAVIGATION_DATA",
                NavigationData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }

        // Only free subscribers get their title, end date and reward instructions filled in; for
        // anyone else these views keep what the layout defines.
        if (viewModel.isFreeSubscriber()) {
            showFreeUserInstructions()

            when {
                // The branches are checked in order, so a device that counts as both free one-year
                // and lifetime gets the one-year message.
                viewModel.isFreeOneYearSubscription(viewModel.navigationData?.device?.deviceId) -> {
                    requireBinding.tvPremiumFeatureBenefitsTitle.setText(
                        R.string.premium_features_free_one_year_subscription_success_message
                    )
                }

                viewModel.isLifetimeSubscription(viewModel.navigationData?.device?.deviceId) -> {
                    requireBinding.tvPremiumFeatureBenefitsTitle.setText(
                        R.string.lifetime_premium_subscription_hg_title
                    )
                }

                else -> {
                    // Removes every "IXDADEX" substring from the display name. For example, "IXDADEX
                    // X" becomes " X", keeping its leading space.
                    requireBinding.tvPremiumFeatureBenefitsTitle.text = String.format(
                        "%s",
                        getString(
                            R.string.premium_features_free_subscription_success_message,
                            viewModel.navigationData?.device?.displayName?.replace(
                                "IXDADEX", ""
                            )
                        )
                    )
                }
            }

            // Shares getEndDateText with the reward instruction, so both texts show the same end
            // date.
            requireBinding.tvPremiumFeatureBenefitsEndDateMessage.text = String.format(
                "%s",
                getString(
                    R.string.free_subscription_end_date_message,
                    viewModel.getEndDateText()
                )
            )
        }
    }

    private fun showFreeUserInstructions() {
        ViewUtils2.show(requireBinding.tvPremiumFeatureBenefitsEndDateMessage)
        ViewUtils2.show(requireBinding.tvEarnRewardPointsDuringOfferPeriod)

        // The redeem instruction gets the end date put into its placeholder and is then added
        // after the reward-points sentence with one space, giving "<reward text> <redeem text with
        // date>".
        val instruction = String.format(
            resources.getString(R.string.free_user_redeem_points_instruction),
            viewModel.getEndDateText()
        )

        val finalText = String.format(
            "%s %s",
            resources.getString(R.string.free_user_reward_points_instruction),
            instruction
        )

        requireBinding.tvEarnRewardPointsDuringOfferPeriod.text = finalText
    }

    // =========================
    // 🔥 LIFECYCLE
    // =========================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PremiumFeatureBenefitsBinding.inflate(layoutInflater)
        setContentView(requireBinding.root)

        // The view model is scoped to this activity, but loadSubscriptionMessages reassigns
        // navigationData from the intent on every onCreate.
        viewModel = ViewModelProvider(this)[PremiumFeatureBenefitsViewModel::class.java]

        // Must come before updateActionButtonLabel and the click handlers, which all read the
        // navigationData set here.
        loadSubscriptionMessages()
        initToolbar()
        setupRecyclerView()
        updateActionButtonLabel()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireBinding.btnPremiumFeatureBenefitsAction.setOnClickListener {
            // The CardioSignal decision is handed the free one-year check for the current device.
            // It takes priority over the later branches because the when stops at the first match.
            val shouldShowCardio =
                viewModel.shouldLaunchCardioSignal(
                    viewModel.isFreeOneYearSubscription(
                        viewModel.navigationData?.device?.deviceId
                    )
                )

            when {
                shouldShowCardio -> {
                    launchCardioSignalPromotion()
                }

                viewModel.isPremiumPromoEligible()
                        && viewModel.isLifetimeSubscription(
                    viewModel.navigationData?.device?.deviceId
                ) -> {
                    // Marks the promotion as shown before the video opens, so the flag is saved
                    // even when the YouTube dialog appears instead.
                    SubscriptionSettings().markShown(true)
                    openYoutubeInstructionVideo()
                }

                viewModel.navigationData?.screenTag == ScreenTags.PROFILE -> {
                    // Sends the menu-change broadcast through the application context before
                    // leaving for connected devices, the same sequence used in onRequestResult.
                    LocalBroadcastManager.getInstance(
                        ForesightApplication.getInstance()
                    ).sendBroadcast(
                        Intent("MENU_CHANGE_ACTION")
                    )
                    navigateToConnectedDevices()
                }

                else -> navigateToHome()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A cancelled result is left only by the dialog's store button. Resetting it first lets
        // the video retry happen once per return, not on every later resume.
        if (viewModel.navigationData?.resultCode == RESULT_CANCELED) {
            viewModel.navigationData?.setResultCode(RESULT_OK)
            openYoutubeInstructionVideo()
        }
    }

    override fun onRequestResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Both the promotion screen and the video screen are launched with 20, so returns from
        // either land here whatever their result code is. The route then depends only on promo
        // eligibility and screenTag.
        if (requestCode == 20) {
            if (viewModel.isPremiumPromoEligible()) {
                openYoutubeInstructionVideo()
            } else {
                if (viewModel.navigationData?.screenTag == ScreenTags.PROFILE) {
                    LocalBroadcastManager.getInstance(
                        ForesightApplication.getInstance()
                    ).sendBroadcast(
                        Intent("MENU_CHANGE_ACTION")
                    )
                    navigateToConnectedDevices()
                } else {
                    navigateToHome()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding after super.onDestroy so the view hierarchy is no longer held by this
        // activity.
        binding = null
    }

    /**
     * Supplies the title TextView from the inflated toolbar layout to BaseActivity; like any
     * requireBinding access, it is valid only between onCreate and onDestroy.
     */
    override fun getToolbarTitleView(): TextView {
        return requireBinding.viewToolbar.tvToolbarTitle
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
