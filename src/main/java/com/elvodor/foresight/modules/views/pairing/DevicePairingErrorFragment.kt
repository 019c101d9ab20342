/*
 * Shows the screen for a failed device pairing inside DevicePairingActivity, which onAttach
 * captures and every other method relies on for its view model, dialogs and flow flags.
 * onCreateView sets the separator labels, routes all five buttons to onClick, subscribes to the
 * report-sharing result, configures the toolbar's Skip/Cancel action, then chooses one of two
 * error layouts from canPairDevice and fills the device header. Buttons restart pairing, share a
 * report, open web pages or open videos. The toolbar action queues pairing-instruction
 * notification work and then calls finishPairing, which picks the next screen from the host's
 * flowActive, isRestartPairing and ocUsMigrationPairFlow flags. setDevice must be called before
 * the view is created, because onCreateView reads device.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.logging.TaggedLogger
import app.resource.ids.ViewIds
import app.databinding.ControlPanelBinding
import app.connectivity.DeviceImageLookup
import app.analytics.AnalyticsTracker
import app.migration.MigrationManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.utils.openYoutubeVideo
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationScheduler
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.omronconnect.R

class DevicePairingErrorFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set only through setDevice and read throughout onCreateView; every use goes through safe
     * calls or is passed on as is.
     */
    private var device: IxdadexDevice? = null
    /**
     * Assigned in onAttach, which runs before onCreateView, so every method here can use it;
     * touching it before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var pairingActivity: DevicePairingActivity

    fun setDevice(device: IxdadexDevice) {
        this.device = device
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate<ControlPanelBinding>(
            inflater,
            R.layout.fragment_device_pairing_error,
            container,
            false
        )

        // All of these steps read pairingActivity, so they depend on onAttach having already run.
        setOrLabels(binding.root)
        setButtonListeners(binding.root)
        // Registered with viewLifecycleOwner, so the observer is removed when this view is
        // destroyed and a recreated view registers a new one.
        observeReportShared()
        setupToolbar()
        // A pairable device gets the watch-video layout; any other device gets the device-error
        // and app-error layout.
        updateErrorVisibility(binding.root)
        bindDeviceHeader(binding.root)

        return binding.root
    }

    private fun updateErrorVisibility(view: View) {
        if (!pairingActivity.devicePairingViewModel.canPairDevice(device)) {
            setErrorViewsVisible(view, false)
        } else {
            setErrorViewsVisible(view, true)
        }
    }

    /**
     * Each view is cast to AppCompatButton, so each id must exist in the layout as that type, or
     * the cast throws. All five buttons share onClick.
     */
    private fun setButtonListeners(view: View) {
        (view.findViewById<View>(ViewIds.btn_restart) as AppCompatButton).setOnClickListener(this)
        (view.findViewById<View>(ViewIds.btn_share_report) as AppCompatButton).setOnClickListener(this)
        (view.findViewById<View>(ViewIds.btn_visit_website) as AppCompatButton).setOnClickListener(
            this
        )
        (view.findViewById<View>(ViewIds.btn_goto_faq) as AppCompatButton).setOnClickListener(this)
        (view.findViewById<View>(ViewIds.btn_watch_video) as AppCompatButton).setOnClickListener(
            this
        )
    }

    private fun bindDeviceHeader(view: View) {
        // When the localized name is null or empty, only the device image is hidden, and the title
        // keeps whatever text the layout gives it.
        val deviceNameLabel = getLocalizedString(device?.name)
        if (deviceNameLabel == null || deviceNameLabel.isEmpty()) {
            val imgIxdadexDevice = view.findViewById<AppCompatImageView>(ViewIds.iv_ixdadex_device)
            imgIxdadexDevice.hide()
        } else {
            val imgIxdadexDevice = view.findViewById<AppCompatImageView>(ViewIds.iv_ixdadex_device)
            // Group image first, else the device's own introduction image.
            val imageFromName = DeviceImageLookup.getImageUrl(
                device?.deviceGroupIDKey,
                device?.deviceGroupIncludedGroupIDKey
            ) ?: device?.introductionImage
            imgIxdadexDevice.setImageFromResourceName(imageFromName)

            // The title prefix is the first word of the string plus a space, for example "Unable
            // to pair" gives "Unable ". A string with no space makes indexOf return -1, and
            // substring(0, -1) then throws.
            val staticText = this.getString(R.string.pairing_unable_to_pair_device)
            val index = staticText.indexOf(" ")
            val boldText = staticText.substring(0, index) + " "

            // isValidStatus on category and isPrimary decides whether the header shows displayName
            // or the raw name.
            val deviceName = if (isValidStatus(
                    device?.category,
                    device?.isPrimary
                )
            ) device?.displayName else device?.name
            val deviceText = getLocalizedString(deviceName)

            val titleTextView = view.findViewById<AppCompatTextView>(ViewIds.tv_title)
            // If deviceText is null, Kotlin string concatenation appends the literal text "null".
            titleTextView.text = boldText + deviceText
        }
    }

    /**
     * Wraps the localized "or" in dashes, so "or" becomes "-or-".
     */
    private fun setOrLabels(view: View) {
        val orText = resources.getString(R.string.pairing_or)
        // These three lookups use ?.let, so a missing view is skipped; the tv_or_faq lookup below
        // has no such guard and needs the view to exist.
        view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_option)?.let {
            it.text = "-$orText-"
        }
        view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_different_option)?.let {
            it.text = "-$orText-"
        }
        view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_option_watch)?.let {
            it.text = "-$orText-"
        }
        // tv_or_faq gets the separator only for a pairable device, the same condition under which
        // setErrorViewsVisible shows that view.
        if (pairingActivity.devicePairingViewModel.canPairDevice(device)) {
            val tvOrChooseDifferentFaq = view.findViewById<AppCompatTextView>(ViewIds.tv_or_faq)
            tvOrChooseDifferentFaq.text = "-$orText-"
        } else {
            val tvOrChooseDifferentFaq = view.findViewById<AppCompatTextView>(ViewIds.tv_or_faq)
            tvOrChooseDifferentFaq.text = ""
        }
    }

    /**
     * Shares the pairing report, or shows the no-network dialog when offline.
     */
    private fun shareReport() {
        // The loading indicator shown here is hidden only in the instructionText observer from
        // observeReportShared.
        if ((isNetworkAvailable(pairingActivity))) {
            pairingActivity.showLoadingIndicator()
            pairingActivity.devicePairingViewModel.observeConnection(viewLifecycleOwner)
        } else {
            pairingActivity.showNoNetworkDialog()
        }
    }

    private fun openNextScreen() {
        val baseActivity = activity as BaseActivity
        // Passes false as the second argument; the resulting state decides between the migration
        // prompt and the home screen.
        val migrationState = MigrationManager.buildMigrationState(
            ForesightApplication.getInstance(),
            false
        )

        if (migrationState.isMigrationPromptRequired) {
            // NEW_TASK with CLEAR_TASK starts a fresh task, so the back stack is dropped and back
            // cannot return to pairing.
            val ocMigrationPrompt = Intent(baseActivity, OcMigrationPromptActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(
                    "EXTRA_PROMPT_CONTENT",
                    migrationState
                )
                // Both targets get IS_PAIR_FLOW=true, so the next screen can tell it was opened
                // from pairing.
                putExtra("IS_PAIR_FLOW", true)
            }

            baseActivity.startActivity(ocMigrationPrompt)
        } else {
            val intent = Intent(baseActivity, HomeActivity::class.java)
            intent.putExtra("IS_PAIR_FLOW", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            baseActivity.startActivity(intent)
        }
        // The host is finished after either launch.
        baseActivity.finish()
    }

    /**
     * The outcome depends on the branch order. In an active flow, result 100 is always set. In an
     * inactive flow, ocUsMigrationPairFlow is checked before isRestartPairing and wins when both
     * are true.
     */
    private fun finishPairing() {
        if (pairingActivity.flowActive) {
            val activity = activity as BaseActivity
            if (pairingActivity.isRestartPairing) {
                activity.setResult(100)
                activity.finish()
            } else {
                activity.setResult(100)
                // Drops the head of the shared rpmKitDevices list, which must not be empty here or
                // removeAt throws. For example, 3 entries leave 2, so the device list opens again;
                // 1 entry leaves 0, so openNextScreen runs.
                DeviceListManager.rpmKitDevices
                    .removeAt(0)
                if (DeviceListManager.rpmKitDevices.size > 0) {
                    val intent =
                        Intent(activity, VitalSightDevicesListActivity::class.java)
                    // This branch starts the list screen without finishing the host activity.
                    activity.startActivity(intent)
                } else {
                    openNextScreen()
                }
            }
        } else {
            when {
                pairingActivity.ocUsMigrationPairFlow -> {
                    pairingActivity.setResult(Activity.RESULT_OK)
                    pairingActivity.finish()
                }
                pairingActivity.isRestartPairing -> {
                    //open connected device
                    val deviceIntent = Intent(
                        pairingActivity,
                        ConnectedDevicesActivity::class.java
                    )
                    // CLEAR_TOP reuses an existing ConnectedDevicesActivity in the task and closes
                    // every screen above it.
                    deviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    pairingActivity.startActivity(deviceIntent)
                    pairingActivity.finish()
                }
                else -> {
                    openNextScreen()
                }
            }
        }
    }

    private fun observeReportShared() {
        val shareDataResp =
            pairingActivity.devicePairingViewModel.instructionText
        // Every emission hides the loader first. A non-null message is shown in a dialog. A null
        // message, or a showCustomDialog call that returns null, leads to the generic success
        // dialog instead. Because of short-circuiting, a null message never opens the first
        // dialog.
        shareDataResp.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(message: String?) {
                pairingActivity.hideLoadingIndicator()
                if (message == null || pairingActivity.showCustomDialog(
                        title = message,
                        rightButtonText = getString(R.string.def_ok),
                        isCancellable = true,
                        listener = object : CustomDialogFragment.DialogListener {

                        }) == null
                ) {
                    pairingActivity.showCustomDialog(
                            title = getString(R.string.pairing_report_shared_success_message),
                            rightButtonText = getString(R.string.def_ok),
                            isCancellable = true,
                            listener = object : CustomDialogFragment.DialogListener {

                        })
                }
            }
        })
    }

    /**
     * Work is queued only for a pairable device, and only when isNotificationSent returns exactly
     * false. finishPairing runs in every case, so Skip and Cancel always leave this screen.
     */
    private fun sendPairingInstructions() {
        if (pairingActivity.devicePairingViewModel.canPairDevice(device)) {
            val preferences = NotificationPreferences(requireContext())
            if (preferences.isNotificationSent() == false) {
                if (isNetworkReachable()) {
                    val modelName =
                        pairingActivity.devicePairingViewModel.modelName
                    val notificationScheduler = NotificationScheduler()
                    // When the network is reachable, the work is queued with the model and device
                    // name only.
                    notificationScheduler.enqueueNotificationWork(modelName, device?.name)
                } else {
                    val modelName =
                        pairingActivity.devicePairingViewModel.modelName
                    val notificationScheduler = NotificationScheduler()
                    // When offline, the same work is queued with an extra type string as its third
                    // argument.
                    notificationScheduler.enqueueNotificationWork(
                        modelName,
                        device?.name,
                        "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE"
                    )
                }
            }
        }
        finishPairing()
    }

    private fun openVideoListing() {
        // A null or empty list goes to the full video listing. A non-empty list opens a video via
        // openYoutubeVideo when Bluetooth is on, and the pairing-specific listing otherwise.
        val pairingLinks = pairingActivity.devicePairingViewModel.brandVideoIds
        if (pairingLinks != null && pairingLinks.size > 0) {
            if (pairingActivity.devicePairingViewModel.isBluetoothEnabled) {
                openYoutubeVideo(
                    requireBaseActivity(),
                    pairingActivity.devicePairingViewModel.normalizedBrand
                )
            } else {
                val activity = activity as BaseActivity
                val intent = Intent(activity, VideoListingActivity::class.java)
                // The links list and a view type travel as extras, which VideoListingActivity
                // reads.
                intent.putExtra("EXTRA_IS_PAIRING_LINK_SCREEN", pairingLinks)
                intent.putExtra(
                    "EXTRA_VIDEO_VIEW",
                    "VIDEO_VIEW_TYPE_PAIRING"
                )
                activity.startActivity(intent)
            }
        } else {
            val activity = activity as BaseActivity
            val intent = Intent(activity, VideoListingActivity::class.java)
            intent.putExtra(
                "EXTRA_VIDEO_VIEW",
                "VIDEO_VIEW_TYPE_ALL"
            )

            activity.startActivity(intent)
        }
    }

    private fun setupToolbar() {
        val baseActivity = requireBaseActivity()
        val toolbar = baseActivity.findViewById<Toolbar>(ViewIds.toolbar)
        baseActivity.setupToolbar(toolbar, true)
        // The action label is Cancel when restarting pairing and Skip otherwise. Both labels run
        // the same handler: analytics, then sendPairingInstructions.
        baseActivity.setupActionButton(
            false, if (pairingActivity.isRestartPairing)
                baseActivity.getString(R.string.def_cancel)
            else baseActivity.getString(R.string.def_skip),
            false, false, null
        ) {
            AnalyticsTracker.trackScreenAction(
                "PAIRING_ERROR_SCREEN",
                "DEVICE_PAIRING_SKIP_ACTION",
                AnalyticsTracker.ixdadexDeviceProperties(device)
            )
            sendPairingInstructions()
        }
    }

    /**
     * Logs, then finishes the host without setting a result.
     */
    fun restartPairing() {
        TaggedLogger.log("Pairing", "Restart Pairing  %1\$s", *arrayOf(""))
        pairingActivity.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException if the fragment is attached to any activity other
        // than DevicePairingActivity.
        pairingActivity = context as DevicePairingActivity
    }

    override fun onClick(v: View?) {
        // Listeners were registered through ViewIds ids, so a branch fires only when those ids
        // equal these R.id values. A click with no matching id does nothing.
        when (v?.id) {
            R.id.btn_restart -> {
                AnalyticsTracker.trackScreenAction(
                    "PAIRING_ERROR_SCREEN",
                    "PAIRING_RESTART_ACTION", AnalyticsTracker.ixdadexDeviceProperties(device)
                )
                restartPairing()
            }
            R.id.btn_share_report -> {
                AnalyticsTracker.trackScreenAction(
                    "PAIRING_ERROR_SCREEN",
                    "DEVICE_PAIRING_SHARE_REPORT_ACTION",
                    AnalyticsTracker.ixdadexDeviceProperties(device)
                )
                shareReport()
            }
            R.id.btn_visit_website -> {
                AnalyticsTracker.trackScreenAction(
                    "PAIRING_ERROR_SCREEN",
                    "DEVICE_PAIRING_WEBVIEW_ACTION",
                    AnalyticsTracker.ixdadexDeviceProperties(device)
                )
                // The website button opens titleText as its URL, and the FAQ button below opens
                // subtitleText; both first check the network.
                openUrlIfOnline(pairingActivity.devicePairingViewModel.titleText)
            }
            R.id.btn_goto_faq -> {
                AnalyticsTracker.trackScreenAction(
                    "PAIRING_ERROR_SCREEN",
                    "FAQ_PAIRING_ACTION",
                    AnalyticsTracker.ixdadexDeviceProperties(device)
                )
                openUrlIfOnline(pairingActivity.devicePairingViewModel.subtitleText)
            }
            R.id.btn_watch_video -> {
                // This is the only action tracked without device properties.
                AnalyticsTracker.trackScreenAction(
                    "PAIRING_ERROR_SCREEN",
                    "WATCH_PAIRING_VIDEO_ACTION"
                )
                openVideoListing()
            }
        }
    }

    /**
     * show=true hides the device-error and app-error rows and shows the watch-video rows plus
     * tv_or_faq. show=false does the reverse, so exactly one group is visible at a time.
     */
    private fun setErrorViewsVisible(view: View, show: Boolean) {
        if (show) {
            view.findViewById<AppCompatImageView>(ViewIds.iv_device_error).hide()
            view.findViewById<AppCompatTextView>(ViewIds.tv_device_error).hide()
            view.findViewById<AppCompatButton>(ViewIds.btn_visit_website).hide()
            view.findViewById<AppCompatImageView>(ViewIds.iv_app_error).hide()
            view.findViewById<AppCompatTextView>(ViewIds.tv_app_error).hide()
            view.findViewById<AppCompatButton>(ViewIds.btn_share_report).hide()
            view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_option).hide()
            view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_different_option).hide()

            //watch video error layout
            view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_option_watch).show()
            view.findViewById<AppCompatImageView>(ViewIds.iv_watch_video_error).show()
            // The message text is set before the view is made visible.
            view.findViewById<AppCompatTextView>(ViewIds.tv_watch_video_error).text =
                getString(R.string.watch_video_error_message)
            view.findViewById<AppCompatTextView>(ViewIds.tv_watch_video_error).show()
            view.findViewById<AppCompatButton>(ViewIds.btn_watch_video).show()

            view.findViewById<AppCompatTextView>(ViewIds.tv_or_faq).show()
        } else {

            view.findViewById<AppCompatTextView>(ViewIds.tv_or_faq).hide()

            view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_option_watch).hide()
            view.findViewById<AppCompatImageView>(ViewIds.iv_watch_video_error).hide()
            view.findViewById<AppCompatTextView>(ViewIds.tv_watch_video_error).hide()
            view.findViewById<AppCompatButton>(ViewIds.btn_watch_video).hide()

            //only two error through device and app
            view.findViewById<AppCompatImageView>(ViewIds.iv_device_error).show()
            view.findViewById<AppCompatTextView>(ViewIds.tv_device_error).show()
            view.findViewById<AppCompatButton>(ViewIds.btn_visit_website).show()
            view.findViewById<AppCompatImageView>(ViewIds.iv_app_error).show()
            view.findViewById<AppCompatTextView>(ViewIds.tv_app_error).show()
            view.findViewById<AppCompatButton>(ViewIds.btn_share_report).show()
            view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_option).show()
            view.findViewById<AppCompatTextView>(ViewIds.tv_or_choose_different_option).show()
        }
    }

    private fun openUrlIfOnline(result: String?) {
        // Uses the same connectivity check as shareReport; when offline it shows the host's
        // no-network dialog and nothing is opened.
        if (isNetworkAvailable(pairingActivity)) {
            openUrl(requireBaseActivity(), result)
        } else {
            pairingActivity.showNoNetworkDialog()
        }
    }
}
