/*
 * Shows the screen for a failed device pairing inside DevicePairingActivity, reading the device,
 * navigation data and URLs from that activity's viewModel. onCreateView inflates the binding,
 * takes the device from the navigation data and then runs the setup helpers, which switch between
 * two sets of views depending on whether the device is pairable. Button taps are logged with
 * AnalyticsTracker and lead to a restart, a shared report, a web page or a video list. The
 * toolbar's skip action may send a pairing e-mail before it routes by navigation step and screen
 * tag. Replies to a shared report come back through the viewModel's messages and are shown as a
 * dialog.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.ocmigration.OcMigrationPromptActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.module.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import common.AppUtils
import databinding.FragmentDevicePairingErrorBinding
import helpers.ImageBinder
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import logging.Logger
import mailing.PairingEmailSender
import migration.GlobalMigrationLoader
import models.OmronDevice
import preferences.PromotionPreferences

class DevicePairingErrorFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onAttach, so any use before attach throws; every method here reaches the viewModel
     * through it.
     */
    private lateinit var pairingActivity: DevicePairingActivity
    /**
     * Non-null only between onCreateView and onDestroyView; the helpers use binding!!, so calling
     * them outside that window throws.
     */
    private var binding: FragmentDevicePairingErrorBinding? = null
    private var device: OmronDevice? = null

    /**
     * Non-null view of binding for outside callers; it throws once onDestroyView has cleared the
     * field.
     */
    val bindingFrag: FragmentDevicePairingErrorBinding
        get() = binding!!

    /**
     * Without a connection it only shows the no-network dialog. Otherwise the loading indicator
     * stays up until onMessageReceived hides it when the viewModel posts a reply.
     */
    private fun shareReport() {
        if (!NetworkUtils.isConnected(pairingActivity)) {
            pairingActivity.showNoNetworkDialog()
            return
        }
        pairingActivity.showLoadingIndicator()
        pairingActivity.viewModel.shareReport(viewLifecycleOwner)
    }

    /**
     * Passing true hides the device and app error rows and shows the watch-video group; false does
     * the reverse. The report check runs last so that it overrides either layout. For example, a
     * pairable device whose report actions are hidden ends up with no watch-video button.
     */
    private fun updateActionButtons() {
        if (!pairingActivity.viewModel.isPairable(device)) {
            setErrorViewsVisible(false)
        } else {
            setErrorViewsVisible(true)
        }

        if (pairingActivity.viewModel.shouldHideReportActions()) {
            hide(binding!!.btnShareReport)
            hide(binding!!.btnWatchVideo)
        }
    }

    private fun navigateAfterMigrationCheck() {
        val activity = activity as BaseActivity
        // Step 4 is set before the migration check so that the navigation data handed on carries
        // it on both paths.
        pairingActivity.viewModel.navigationData.step = 4
        val migration = GlobalMigrationLoader.getMigration(
            ForesightApplication.appContext, false
        )

        // The prompt gets the migration object and a pair-flow flag. NEW_TASK with CLEAR_TASK
        // replaces the whole task, so the pairing screens cannot be reached with Back.
        if (migration.isMigrationPromptRequired) {
            activity.launchActivity<OcMigrationPromptActivity> {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("EXTRA_PROMPT_CONTENT", migration)
                putExtra("IS_PAIR_FLOW", true)
            }
        } else {
            pairingActivity.viewModel.navigationData.step = 4
            activity.launchActivity<HomeActivity> {
                putExtra("EXTRA_NAVIGATION_DATA", pairingActivity.viewModel.navigationData)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        // Finishes the host activity on both paths after the next activity is launched.
        activity.finish()
    }


    /**
     * Routes by the navigation data in a fixed order. Step 0 returns RESULT_OK to whoever started
     * the pairing activity. The PROFILE tag goes back to connected devices, where CLEAR_TOP drops
     * the activities above it. Any other case goes through the migration check to home.
     */
    private fun handleSkip() {
        if (pairingActivity
                .viewModel
                .navigationData
                .step == 0
        ) {
            pairingActivity.setResult(Activity.RESULT_OK)
            pairingActivity.finish()
        } else if (pairingActivity
                .viewModel
                .navigationData
                .screenTag == ScreenTags.PROFILE
        ) {
            pairingActivity
                .launchActivity<ConnectedDevicesActivity> {
                    putExtra(
                        "EXTRA_NAVIGATION_DATA",
                        pairingActivity.viewModel.navigationData
                    )
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            pairingActivity.finish()
        } else {
            navigateAfterMigrationCheck()
        }
    }

    // For pairable devices, sends the pairing e-mail first unless the preference says otherwise
    private fun skipPairing() {
        if (pairingActivity.viewModel.isPairable(device)) {
            // A preference value of false sends the e-mail and then falls through to handleSkip.
            // Any other value skips the e-mail and returns early, so handleSkip runs exactly once
            // on every path.
            if (PromotionPreferences(requireContext()).isPairingEmailSent == false) {
                if (isLoggedIn()) {
                    val email = pairingActivity.viewModel.getUserEmail()
                    PairingEmailSender().sendEmail(email, getDeviceName())
                } else {
                    val email = pairingActivity.viewModel.getUserEmail()
                    PairingEmailSender().sendEmail(
                        email,
                        getDeviceName(),
                        "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE"
                    )
                }
            } else {
                handleSkip()
                return
            }
        }
        handleSkip()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the fragment to be hosted by DevicePairingActivity; any other host
        // throws ClassCastException here.
        pairingActivity = context as DevicePairingActivity
    }

    /**
     * The url is handed on as given, possibly null; only connectivity is checked first.
     */
    private fun openWebPage(url: String?) {
        if (NetworkUtils.isConnected(pairingActivity)) {
            AppUtils.openWebView(
                requireBaseActivity(),
                url
            )
        } else {
            pairingActivity.showNoNetworkDialog()
        }
    }


    private fun watchPairingVideo() {
        if (pairingActivity.viewModel.hasVideo()) {
            val videoUrl = pairingActivity.viewModel.getVideoUrl()
            // The list of pairing link screens is opened only when the video is flagged
            // unavailable and no URL exists. In every other case openWebPage gets the URL, which
            // is null when the flag says available but no URL was returned.
            if (!pairingActivity.viewModel.isVideoAvailable() && videoUrl == null) {
                val activity = activity as BaseActivity
                activity.launchActivity<VideoListingActivity> {
                    putExtra(
                        "EXTRA_IS_PAIRING_LINK_SCREEN",
                        pairingActivity.viewModel.pairingLinkScreens()?.toTypedArray()
                    )
                    putExtra(
                        "EXTRA_VIDEO_VIEW",
                        "VIDEO_VIEW_TYPE_PAIRING"
                    )
                }
            } else {
                openWebPage(videoUrl)
            }
        } else {
            // With no video for this device, the general list of all videos opens instead.
            val activity = activity as BaseActivity
            activity.launchActivity<VideoListingActivity> {
                putExtra(
                    "EXTRA_VIDEO_VIEW",
                    "VIDEO_VIEW_TYPE_ALL"
                )
            }
        }
    }

    /**
     * All five buttons share this fragment as the listener; onClick tells them apart by view id.
     */
    private fun setClickListeners() {
        binding!!.btnRestart.setOnClickListener(this)
        binding!!.btnShareReport.setOnClickListener(this)
        binding!!.btnVisitWebsite.setOnClickListener(this)
        binding!!.btnGotoFaq.setOnClickListener(this)
        binding!!.btnWatchVideo.setOnClickListener(this)
    }


    private fun bindDeviceInfo() {
        // The image and name are bound only when the sanitized name has text; otherwise only the
        // image view is hidden and tvDeviceName keeps its layout text.
        if (!AppUtils.sanitize(device?.name).isNullOrEmpty()) {
            ImageBinder.load(
                binding!!.ivIxdadexDevice,
                device?.image
            )

            val fullText =
                getString(R.string.pairing_unable_to_pair_device)

            // Keeps the text before the first space of the localized string. A string "W rest"
            // gives "W", and the label becomes "W" followed by the device name.
            val firstWord = fullText.substring(
                0,
                fullText.indexOf(" ")
            )

            // AppUtils decides from the category and the device's flag whether the display name or
            // the raw name is shown.
            val displayName =
                if (AppUtils.isDisplayNameUsed(
                        device?.category,
                        device?.isDisplayNameUsed
                    )
                )
                    device?.displayName
                else
                    device?.name

            binding!!.tvDeviceName.text =
                "$firstWord ${AppUtils.sanitize(displayName)}"
        } else {
            hide(binding!!.ivIxdadexDevice)
        }

    }

    /**
     * Runs before updateActionButtons, which later hides or shows these labels; this method only
     * sets their text.
     */
    private fun setOrLabels() {
        binding!!.tvOrChooseOption.text =
            "-${resources.getString(R.string.pairing_or)}-"

        binding!!.tvOrChooseDifferentOption.text =
            "-${resources.getString(R.string.pairing_or)}-"

        binding!!.tvOrChooseOptionWatch.text =
            "-${resources.getString(R.string.pairing_or)}-"

        // Conditional text
        if (pairingActivity.viewModel.isPairable(device)) {
            binding!!.tvOrFaq.text =
                "-${resources.getString(R.string.pairing_or)}-"
        } else {
            // A non-pairable device gets an empty FAQ divider, and setErrorViewsVisible(false)
            // also hides that view.
            binding!!.tvOrFaq.text = ""
        }
    }

    private fun setupToolbar() {
        val activity = requireBaseActivity()

        val toolbar = getContainerActivity<DevicePairingActivity>()
            .binding.toolbar.toolbar

        activity.setupToolbar(toolbar, true)

        // Coming from the profile, the button reads Cancel; in any other case it reads Skip. Both
        // go through the same skipPairing path.
        val skipLabel = if (pairingActivity.viewModel
                .navigationData.screenTag == ScreenTags.PROFILE
        )
            activity.getString(R.string.def_cancel)
        else
            activity.getString(R.string.def_skip)

        // The tap is logged with the device's tracking name before skipPairing routes away.
        activity.showSkipButton(skipText = skipLabel) {

            AnalyticsTracker.trackEvent(
                "PAIRING_ERROR_SCREEN",
                "DEVICE_PAIRING_SKIP_ACTION",
                AnalyticsTracker.getTrackingName(
                    device
                )
            )

            skipPairing()
        }

    }

    private fun setErrorViewsVisible(visible: Boolean) {
        if (visible) {
            hide(binding!!.ivDeviceError)
            hide(binding!!.tvDeviceError)
            hide(binding!!.btnVisitWebsite)
            hide(binding!!.ivAppError)
            hide(binding!!.tvAppError)
            hide(binding!!.btnShareReport)
            hide(binding!!.tvOrChooseOption)
            hide(binding!!.tvOrChooseDifferentOption)
            show(binding!!.tvOrChooseOptionWatch)

            // In the true branch the watch-video row appears only when the device is pairable,
            // which updateActionButtons has already checked before passing true.
            if (pairingActivity.viewModel.isPairable(device)) {
                show(binding!!.ivWatchVideoError)
                binding!!.tvWatchVideoError.text =
                    getString(R.string.watch_video_error_message)
                show(binding!!.tvWatchVideoError)
                show(binding!!.btnWatchVideo)
            }
            show(binding!!.tvOrFaq)
        } else {
            hide(binding!!.tvOrFaq)
            hide(binding!!.tvOrChooseOptionWatch)
            hide(binding!!.ivWatchVideoError)
            hide(binding!!.tvWatchVideoError)
            hide(binding!!.btnWatchVideo)
            show(binding!!.ivDeviceError)
            show(binding!!.tvDeviceError)
            show(binding!!.btnVisitWebsite)
            show(binding!!.ivAppError)
            show(binding!!.tvAppError)
            show(binding!!.btnShareReport)
            show(binding!!.tvOrChooseOption)
            show(binding!!.tvOrChooseDifferentOption)
        }
    }

    /**
     * Finishing the host activity returns the user to whatever was below it in the back stack.
     */
    fun restartPairing() {
        Logger.i(
            "Pairing"
            , "Restart Pairing  %1\$s",
            ""
        )
        pairingActivity.finish()
    }

    override fun onClick(v: View?) {
        // Each branch logs an analytics event before it acts. Watch-video is the one event sent
        // without a device tracking name. Taps with a null view or another id do nothing.
        when (v?.id) {
            R.id.btn_restart -> {
                AnalyticsTracker.trackEvent(
                    "PAIRING_ERROR_SCREEN",
                    "PAIRING_RESTART_ACTION",
                    AnalyticsTracker.getTrackingName(
                        device
                    )
                )
                restartPairing()
            }
            R.id.btn_share_report -> {
                AnalyticsTracker.trackEvent(
                    "PAIRING_ERROR_SCREEN",
                    "DEVICE_PAIRING_SHARE_REPORT_ACTION",
                    AnalyticsTracker.getTrackingName(
                        device
                    )
                )
                shareReport()
            }
            R.id.btn_visit_website -> {
                AnalyticsTracker.trackEvent(
                    "PAIRING_ERROR_SCREEN",
                    "DEVICE_PAIRING_WEBVIEW_ACTION",
                    AnalyticsTracker.getTrackingName(
                        device
                    )
                )
                openWebPage(pairingActivity.viewModel.getWebviewUrl())
            }
            R.id.btn_goto_faq -> {
                AnalyticsTracker.trackEvent(
                    "PAIRING_ERROR_SCREEN",
                    "FAQ_PAIRING_ACTION",
                    AnalyticsTracker.getTrackingName(
                        device
                    )
                )
                openWebPage(pairingActivity.viewModel.getFaqUrl())
            }
            R.id.btn_watch_video -> {
                AnalyticsTracker.trackEvent(
                    "PAIRING_ERROR_SCREEN",
                    "WATCH_PAIRING_VIDEO_ACTION"
                )
                watchPairingVideo()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_device_pairing_error,
            container,
            false
        )

        // The device must be read before the helpers below, since all of them look at it.
        device = pairingActivity.viewModel
            .navigationData.device
        // Called after device is read and before the helpers below query the viewModel.
        pairingActivity.viewModel.load()

        // Order matters: labels first, then listeners and the message observer, then the toolbar.
        // updateActionButtons sets visibility last, before the device name and image are bound.
        setOrLabels()
        setClickListeners()
        observeMessages()
        setupToolbar()
        updateActionButtons()
        bindDeviceInfo()

        return binding!!.root
    }

    /**
     * Falls back to the viewModel's fallback device when this screen has none; the result is null
     * if neither has a name.
     */
    private fun getDeviceName(): String? {
        return device?.name
            ?: pairingActivity.viewModel.getFallbackDevice()?.name
    }

    /**
     * Tied to viewLifecycleOwner, so messages stop arriving once the view is destroyed; when
     * messages is null, nothing is observed.
     */
    private fun observeMessages() {
        pairingActivity
            .viewModel
            .messages
            ?.observe(viewLifecycleOwner) { message ->
                onMessageReceived(
                    message
                )
            }
    }


    private fun onMessageReceived(message: String?) {
        pairingActivity.hideLoadingIndicator()

        // A non-null message counts as shown only when showCustomDialog returns non-null. A null
        // message, or a dialog that was not shown, falls through to the generic success dialog
        // below.
        val shown = message != null &&
                pairingActivity.showCustomDialog(
                    message = message,
                    rightButtonText = getString(R.string.def_ok),
                    isSingleButton = true,
                    listener = object : CustomDialogFragment.OnDialogClickListener {},
                ) != null

        if (!shown) {
            pairingActivity.showCustomDialog(
                message = getString(
                    R.string.pairing_report_shared_success_message
                ),
                rightButtonText = getString(R.string.def_ok),
                isSingleButton = true,
                listener = object : CustomDialogFragment.OnDialogClickListener {}
            )
        }
    }

    /**
     * Only replaces the field; views already bound keep the old device until the setup helpers run
     * again.
     */
    fun updateDevice(ixdadexDevice: OmronDevice) {
        device = ixdadexDevice
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the views do not outlive the fragment's view; later binding!!
        // calls throw.
        binding = null
    }
}
