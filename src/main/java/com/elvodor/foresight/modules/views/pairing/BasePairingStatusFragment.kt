/*
 * Shows the result screen after a device pairing attempt and sends the user on from there. The
 * next screen depends on whether pairing succeeded, the device type and the entry point that
 * opened the flow. onViewCreated reads the launch flags from the fragment arguments, sets the main
 * button label in two passes, then calls setupActionButton to attach the click handler. A click
 * either refreshes subscription status, once the cloud benefits screen has set pairingDone, or
 * runs goToNextPairingStep, which hands off to the migration, RPM kit, cloud benefits or
 * navigateAfterPairing paths. Instruction screens started for a result come back through
 * onActivityResult, which finishes the host or moves on to home or the connected devices list.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.NotificationListenerUtils
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.makeVisible
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.setTextAutoSize
import com.elvodor.foresight.global.utils.openYoutubeVideo
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.devicemigration.devicetest.ConnectedDeviceCache
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.temperature.ThermometerInstructionActivity
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationScheduler
import com.elvodor.foresight.modules.views.pairing.ekg.omroncomplete.recordinginstruction.IxdadexCompleteRecordingInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.DeviceInstructionVideoActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.nightview.NightViewInstructionActivity
import com.elvodor.foresight.modules.views.pairing.oxygen.OxygenRecordingInstructionActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.foresight.modules.views.weightfiltering.WeightFilterSetupActivity
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import app.migration.MigrationManager
import app.migration.model.MigrationState
import app.youtube.YouTubeVideoManager
import app.connectivity.DeviceImageLookup
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses can change behaviour only through setupActionButton, onPrimaryAction and
 * finishActivity, and can call scheduleHeartGuideTransfer and read isPairingStatus; all other
 * state and routing stay private here.
 */
abstract class BasePairingStatusFragment : BaseFragment() {

  /**
   * Read from the PAIRING_STATUS argument; when false the screen offers restart or connect again,
   * and most routing branches test it before anything else.
   */
  private var pairingStatus = false
  private var isRpmPairFlow = false
  private var isOcUsMigrationPairFlow = false
  private var isFromProfile = false
  private var isFromHome = false
  private var isFromDashboard = false
  private var isFromOxygenDashboard = false
  private var isRestartPairing = false
  /**
   * Set only when the EXTRA_DEVICE parcel is an IxdadexDevice; for any other parcel type, such as
   * TeleHealthDevice, it stays null and the device checks below run with null.
   */
  var device: IxdadexDevice? = null

  private lateinit var pairingViewModel: PairingStatusViewModel
  /**
   * Assigned only together with device, so when the argument is not an IxdadexDevice it stays null
   * and every subscription, toolbar and loading indicator call made through it is skipped.
   */
  private var pairingActivity: DevicePairingActivity? = null

  private lateinit var subscriptionViewModel: SubscriptionPurchaseViewModel
  /**
   * In-memory counter written to NotificationPreferences as the first-time-link count. It starts
   * at 0 for each fragment instance, so the stored value after an increment is 1 regardless of
   * what was stored before.
   */
  var instructionCount = 0

  // Request codes: 20 heart guide video, 21 night view, 111 thermometer, 150 oxygen recording
  @Suppress("DEPRECATION")
  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Return from the heart guide video, which navigateAfterPairing starts only for a successful
    // heart guide pairing, so the heart guide flag passed on is true.
    if (requestCode == 20) {
      if (isFromProfile) {
        navigateToConnectedDevices(true)
      } else {
        launchHomeActivity(true)
      }
    } else if (requestCode == 21) {
      // Return from the night view instructions; the heart guide flag is passed as false on this
      // path.
      if (isFromProfile) {
        navigateToConnectedDevices(false)
      } else {
        launchHomeActivity(false)
      }
    } else if (requestCode == 111 &&
      resultCode == Activity.RESULT_OK
    ) {
      // Thermometer and oxygen instructions close the pairing host only when they report
      // RESULT_OK; on any other result the user stays on this screen.
      activity?.setResult(Activity.RESULT_OK)
      activity?.finish()
    } else if ((requestCode == 150) &&
      (resultCode == Activity.RESULT_OK)
    ) {
      activity?.setResult(Activity.RESULT_OK)
      activity?.finish()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_pairing_status, container, false)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    (arguments?.getParcelable<Parcelable>("EXTRA_DEVICE"))?.let {
      // The type check keeps device null for non-Ixdadex parcels; the parcel is read again later
      // when that case matters.
      if (it is IxdadexDevice) {
        device = it
        pairingActivity = getActivityAs()
      }
    }
    // Scoped to this fragment, so the subscription result observed in observeSubscriptionResult
    // belongs to this screen only.
    subscriptionViewModel =
      ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
    pairingActivity?.let {
      subscriptionViewModel.attachActivity(it)
    }
    // Comparing with true turns a missing arguments bundle or missing key into false.
    pairingStatus = arguments?.getBoolean("PAIRING_STATUS") == true
    isRpmPairFlow = arguments?.getBoolean("EXTRA_IS_RPM_PAIR_FLOW") == true
    isOcUsMigrationPairFlow = arguments?.getBoolean("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW") == true
    isFromProfile = arguments?.getBoolean("EXTRA_IS_FROM_PROFILE") == true
    isFromHome = arguments?.getBoolean("EXTRA_IS_FROM_HOME") == true
    isFromDashboard = arguments?.getBoolean("EXTRA_IS_FROM_DASHBOARD", false)!!
    isFromOxygenDashboard = arguments?.getBoolean("IS_FROM_OXYGEN_DASHBOARD", false)!!
    isRestartPairing = arguments?.getBoolean("EXTRA_IS_RESTART_PAIRING") == true

    // Must be created before bindWatchVideoLink and the label logic below, which both query it.
    pairingViewModel = ViewModelProvider(this).get(PairingStatusViewModel::class.java)
    bindWatchVideoLink()

    // First label pass. On failure an audio thermometer gets connect again and every other device
    // restart pairing. On success the first matching case wins: migration flow with more than one
    // cached device, HN300T2 device, oxygen dashboard, profile, then the thermometer or dashboard
    // default.
    val nextButton = requireView().findViewById<AppCompatButton>(R.id.btn_action_button)
    if (!pairingStatus) {
      if (DeviceListManager.run { device.isAudioThermometer() }) {
        nextButton.setText(R.string.def_connect_again)
      } else {
        nextButton.setText(R.string.pairing_restart_pairing)
      }
    } else if (isOcUsMigrationPairFlow &&
      ConnectedDeviceCache.instance.cachedDevices.size > 1
    ) {
      nextButton.setText(R.string.oc_device_test_next)
    } else if (DeviceListManager.run { device.isHN300T2Device() }) {
      nextButton.setText(R.string.weight_filtering_setup_button_text)
    } else if (isFromOxygenDashboard) {
      nextButton.setText(R.string.oximeter_start_recording_label)
    } else if (isFromProfile) {
      nextButton.setText(R.string.def_got_it_label)
    } else {
      if (DeviceListManager.run { device.isAudioThermometer() }) {
        // Same hasAudioThermometer(false) test that navigateAfterPairing uses, so the
        // record-temperature label matches its launch of the thermometer instructions and connect
        // again matches its plain finish.
        if (ConnectedDeviceRepository.instance.hasAudioThermometer(false)) {
          nextButton.setText(R.string.thermometer_record_your_temperature_label)
        } else {
          nextButton.setText(R.string.def_connect_again)
        }
      } else {
        nextButton.setText(R.string.def_goto_dashboard)
      }
    }
    val activity = requireBaseActivity()
    // This second pass overrides the label set above for the RPM kit flow and for Ixdadex Complete
    // opened from the dashboard.
    if (pairingStatus) {
      // With exactly one RPM kit device left this is the last one, because goToNextPairingStep
      // removes the head of the list and goes home once it is empty; more than one means the
      // device list comes next.
      if (isRpmPairFlow) {
        activity.findViewById<AppCompatButton>(R.id.btn_action_button)
          .setText(
            if (DeviceListManager.rpmKitDevices.size == 1) {
              R.string.def_goto_dashboard
            } else {
              R.string.vital_sight_continue_pairing
            }
          )
      } else if (pairingStatus && isFromDashboard) {
        // Only Ixdadex Complete devices opened from the dashboard get the record EKG label, which
        // matches the direct jump to recording instructions in setupActionButton.
        if (DeviceListManager.isIxdadexComplete(device?.deviceGroupIncludedGroupIDKey)) {
          // Tells the dashboard to refresh its tiles now that an Ixdadex Complete device is paired.
          val intent = Intent("DASHBOARD_TILE_REFRESH_RECEIVER")
          LocalBroadcastManager
            .getInstance(activity)
            .sendBroadcast(intent)
          activity.findViewById<AppCompatButton>(R.id.btn_action_button)
            .setText(R.string.record_new_ekg)
        }
      }
    } else {
      // Failure branch; these labels replace the first pass, so its connect again and restart
      // pairing choices are repeated here.
      if (DeviceListManager.run { device.isAudioThermometer() }) {
        activity.findViewById<AppCompatButton>(R.id.btn_action_button)
          .setText(R.string.def_connect_again)
      } else {
        // The watch video link appears only while the stored first-time-link count is missing or
        // zero, the same condition under which showPairingInstructions takes its first-time path
        // instead of the unsuccessful dialog.
        if (pairingViewModel.isBloodPressureEnabled(device)) {
          val showCount = NotificationPreferences(
            ForesightApplication.appContext
          ).getFirstTimeLinkShown() ?: 0
          if (showCount <= 0) {
            val watchVideoLink =
              activity.findViewById<AppCompatTextView>(R.id.tv_watch_video_link)
            makeVisible(watchVideoLink)
            activity.findViewById<TextView>(R.id.tv_watch_video_link)
              .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
          }
        }
        // Set regardless of whether the link was shown, so every failed non-thermometer pairing
        // ends with the restart pairing label.
        activity.findViewById<AppCompatButton>(R.id.btn_action_button)
          .setText(R.string.pairing_restart_pairing)
        // Activity-level secondary button, separate from this fragment's setupActionButton; it
        // reads cancel when opened from the profile or oxygen dashboard and skip otherwise, and
        // both run onPrimaryAction.
        activity.setupActionButton(
          text = if (isFromProfile || isFromOxygenDashboard) {
            activity.getString(R.string.def_cancel)
          } else {
            activity.getString(R.string.def_skip)
          }
        ) {
          AnalyticsTracker.instance.trackScreenAction(
            "DEVICE_PAIRING",
            "DEVICE_PAIRING_SKIP_ACTION"
          )
          onPrimaryAction()
        }
      }
    }
    // Disables the activity home button for every outcome.
    activity.setHomeButtonEnabled(false)
    if (pairingStatus) {
      // After a successful heart guide pairing the permissions dialog takes priority; the
      // notification access dialog is shown here only when permissions are already granted,
      // otherwise the dialog's cancel button checks for it.
      if (pairingViewModel.isHeartGuide(device?.deviceGroupIncludedGroupIDKey)) {
        if (!PermissionUtils.arePermissionsGranted()) {
          showPermissionsDialog()
        } else if (!NotificationListenerUtils().isNotificationListenerEnabled(
            requireBaseActivity()
          )
        ) {
          requireBaseActivity().showWatchNotificationAccessDialog()
        }
      }
    }
    // Attached last so the click handler sees the flags and view model set up above.
    setupActionButton()
  }

  /**
   * Cannot be dismissed with back. Cancel marks onboarding complete and still checks notification
   * listener access; OK only requests the permissions and does not check notification access.
   */
  private fun showPermissionsDialog() {
    requireBaseActivity().showDialog(
      getString(R.string.hg_permissions_additional_info),
      leftButtonText = getString(R.string.def_cancel),
      rightButtonText = getString(R.string.def_ok),
      cancelableFlagOnBack = false,
      dialogListener = object : CustomDialogFragment.DialogListener {
        override fun onLeftClick(tag: String?) {
          super.onLeftClick(tag)
          pairingViewModel.markOnboardingComplete()
          if (!NotificationListenerUtils().isNotificationListenerEnabled(
              requireBaseActivity()
            )
          ) {
            requireBaseActivity().showWatchNotificationAccessDialog()
          }
        }

        override fun onRightClick(tag: String?) {
          super.onRightClick(tag)
          PermissionUtils.requestPermissions(requireBaseActivity())
        }
      }
    )
  }

  /**
   * The result arrives through the observer added in observeSubscriptionResult, which also hides
   * the loading indicator. Offline, only the network error dialog appears and no request is made.
   * Nothing happens at all when pairingActivity is null.
   */
  private fun refreshSubscriptionStatus() {
    pairingActivity?.let { activity ->
      if (activity.isNetworkAvailable()) {
        activity.showLoadingIndicator()
        subscriptionViewModel.getSubscriptionStatus()
      } else {
        activity.showNetworkErrorDialog()
      }
    }
  }

  /**
   * For blood pressure enabled devices the first skip, with a stored count of missing or zero, may
   * enqueue an instruction notification, stores the new count and moves on; a later skip with
   * count 1 or more shows the unsuccessful dialog instead. Other devices move on at once.
   */
  private fun showPairingInstructions() {
    if (pairingViewModel.isBloodPressureEnabled(device)) {
      val showCount = NotificationPreferences(
        ForesightApplication.appContext
      ).getFirstTimeLinkShown() ?: 0
      if (showCount <= 0) {
        // A null result compares unequal to false and counts as already sent, so nothing is
        // enqueued.
        if (NotificationPreferences(requireContext()).isNotificationSent() == false) {
          // Offline, the work is enqueued with the email API type as an extra argument; online,
          // the two-argument form is used.
          if (isNetworkReachable()) {
            NotificationScheduler().enqueueNotificationWork(
              pairingViewModel.getDeviceName(), device?.name
            )
          } else {
            NotificationScheduler().enqueueNotificationWork(
              pairingViewModel.getDeviceName(), device?.name,
              "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE"
            )
          }
        }
        // The count is written before moving on, so leaving and reopening this screen takes the
        // dialog path.
        instructionCount += 1
        NotificationPreferences(ForesightApplication.appContext).setFirstTimeLinkShown(
          instructionCount
        )
        goToNextPairingStep()
      } else {
        showPairingUnsuccessfulDialog()
      }
    } else {
      goToNextPairingStep()
    }
  }

  /**
   * Routes after a finished pairing. The profile and non-profile branches repeat the same heart
   * guide video and night view checks, then differ: profile ends in connected devices, the other
   * branch in thermometer, oxygen, weight setup or home.
   */
  private fun navigateAfterPairing() {
    if (isFromProfile) {
      if (pairingStatus &&
        pairingViewModel.isHeartGuide(
          device?.deviceGroupIncludedGroupIDKey
        )
      ) {
        // The video plays only while PairingVideoPrefs reports it unplayed; the early return
        // leaves the next step to onActivityResult with code 20.
        if (!PairingVideoPrefs(ForesightApplication.appContext).isFirstTimeVideoPlayed()) {
          val intent = Intent(activity, DeviceInstructionVideoActivity::class.java)
          intent.putExtra(
            "instruction_video",
            YouTubeVideoManager().getHeartGuideVideoId()
          )
          startActivityForResult(
            intent, 20
          )
          return
        }
      }
      if (pairingStatus &&
        pairingViewModel.isNightViewDevice(
          device?.deviceGroupIDKey, device?.deviceGroupIncludedGroupIDKey
        )
      ) {
        startActivityForResult(
          Intent(activity, NightViewInstructionActivity::class.java),
          21
        )
      } else {
        // HN300T2 devices go to weight filter setup even when opened from the profile.
        if (DeviceListManager.run { device.isHN300T2Device() }) {
          launchWeightFilterSetup()
        } else {
          // The heart guide flag is true only for a successful heart guide pairing whose video was
          // already played, since the unplayed case returned above.
          navigateToConnectedDevices(
            pairingStatus && pairingViewModel.isHeartGuide(
              device?.deviceGroupIncludedGroupIDKey
            )
          )
        }
      }
    } else {
      if (pairingStatus &&
        pairingViewModel.isHeartGuide(
          device?.deviceGroupIncludedGroupIDKey
        )
      ) {
        if (!PairingVideoPrefs(ForesightApplication.appContext).isFirstTimeVideoPlayed()) {
          val intent = Intent(activity, DeviceInstructionVideoActivity::class.java)
          intent.putExtra(
            "instruction_video",
            YouTubeVideoManager().getHeartGuideVideoId()
          )
          startActivityForResult(
            intent, 20
          )
          return
        }
      }
      if (pairingStatus &&
        pairingViewModel.isNightViewDevice(
          device?.deviceGroupIDKey, device?.deviceGroupIncludedGroupIDKey
        )
      ) {
        startActivityForResult(
          Intent(activity, NightViewInstructionActivity::class.java),
          21
        )
      } else {
        // Audio thermometers are routed here whether pairing succeeded or not: with a thermometer
        // stored the instructions open, otherwise the host just finishes.
        if (DeviceListManager.run { device.isAudioThermometer() }) {
          if (ConnectedDeviceRepository.instance.hasAudioThermometer(false)) {
            startActivityForResult(
              Intent(activity, ThermometerInstructionActivity::class.java),
              111
            )
          } else {
            finishActivity()
          }
        } else if (pairingStatus && isFromOxygenDashboard) {
          startActivityForResult(
            Intent(activity, OxygenRecordingInstructionActivity::class.java),
            150
          )
        } else {
          // A null device here means the argument was not an IxdadexDevice, so it is read again to
          // check for a TeleHealthDevice.
          if (device == null) {
            // Reading the argument again lets TeleHealthDevice pairings log their completion event
            // with the device properties before going home.
            arguments?.getParcelable<Parcelable>("EXTRA_DEVICE")?.let {
              if (it is TeleHealthDevice) {
                val analyticsTracker = AnalyticsTracker.instance
                val event = analyticsTracker.teleHealthDeviceProperties(it)
                analyticsTracker.trackScreenAction(
                  "TELEHEALTH_PAIRING_COMPLETE_SCREEN",
                  "TELEHEALTH_DEVICE_GO_TO_DASHBOARD_ACTION",
                  event
                )
              }
            }
          }
          // Checked after the analytics step so telehealth devices, with device still null, still
          // fall through to launchHomeActivity.
          if (DeviceListManager.run { device.isHN300T2Device() }) {
            launchWeightFilterSetup()
          } else {
            launchHomeActivity(
              pairingStatus && pairingViewModel.isHeartGuide(
                device?.deviceGroupIncludedGroupIDKey
              )
            )
          }
        }
      }
    }
  }

  /**
   * Cannot be dismissed with back. Skip enqueues the instruction notification and moves on without
   * changing the stored count; watch video logs the action and opens the video listing while this
   * screen stays open.
   */
  private fun showPairingUnsuccessfulDialog() {
    val activity = activity as BaseActivity
    val message = activity.getString(R.string.watch_video_pop_up_message)
    activity.showDialog(
      title = activity.getString(R.string.def_pairing_unsuccessful),
      rightButtonText = activity.getString(R.string.watch_video_button_title),
      leftButtonText = activity.getString(R.string.skip),
      msg = message,
      cancelableFlagOnBack = false,
      dialogListener = object : CustomDialogFragment.DialogListener {
        override fun onLeftClick(tag: String?) {
          showInstructionNotification()
        }

        override fun onRightClick(tag: String?) {
          AnalyticsTracker.instance.trackScreenAction(
            "DEVICE_PAIRING",
            "WATCH_PAIRING_VIDEO_ACTION"
          )
          openVideoListing()
        }
      }
    )
  }

  /**
   * The link view starts hidden in the layout unless onViewCreated makes it visible, but the
   * listener is attached every time.
   */
  private fun bindWatchVideoLink() {
    val watchVideoLink =
      requireView().findViewById<AppCompatTextView>(R.id.tv_watch_video_link)
    watchVideoLink.setOnClickListener {
      AnalyticsTracker.instance.trackScreenAction(
        "DEVICE_PAIRING",
        "WATCH_PAIRING_VIDEO_ACTION"
      )
      openVideoListing()
    }
  }

  /**
   * Runs only after a failed pairing of a device that is not a heart guide, and only when a heart
   * guide device is stored. It waits five seconds, then sends data to that stored peripheral.
   * whenStarted runs the block only while the fragment is at least started, suspends it below that
   * state and cancels it when the lifecycle is destroyed.
   */
  protected fun scheduleHeartGuideTransfer(deviceGroupId: String?) {
    if (!pairingStatus) {
      if (!pairingViewModel.isHeartGuide(deviceGroupId)) {
        ConnectedDeviceRepository.instance.getHeartGuideDevice()?.let { connectedDevice ->
          lifecycleScope.launch {
            whenStarted {
              withContext(Dispatchers.IO) {
                @Suppress("MagicNumber")
                delay(5_000)
              }
              DeviceTransferManager.sendData(
                IxdadexPeripheral(connectedDevice.localName, connectedDevice.uuid)
              )
            }
          }
        }
      }
    }
  }

  /**
   * Reads pairingDone at click time, so the same button has two meanings depending on whether the
   * cloud benefits screen has been shown.
   */
  open fun setupActionButton() {
    requireView().findViewById<AppCompatButton>(R.id.btn_action_button)
      .setOnClickListener {
        // pairingDone is set only by showCloudBenefitsScreen, which also registers the observer
        // that handles this refresh, so the refresh never runs without a listener for its result.
        if (pairingViewModel.pairingDone) {
          refreshSubscriptionStatus()
        } else {
          AnalyticsTracker.instance.trackScreenAction(
            "PAIRING_COMPLETE_SCREEN",
            "DEVICE_PAIRING_SUCCESS_GO_TO_ACTION"
          )
          // An Ixdadex Complete device paired from the dashboard skips the usual flow and goes
          // straight to recording instructions, closing the pairing host.
          if (isPairingStatus &&
            isFromDashboard &&
            DeviceListManager.isIxdadexComplete(
              device?.deviceGroupIncludedGroupIDKey
            )
          ) {
            val activity = activity as BaseActivity
            activity.launchActivity<IxdadexCompleteRecordingInstructionActivity> {
              putExtra("EXTRA_DEVICE_IDENTIFIER", device?.identifier)
            }
            activity.finish()
          } else {
            if (isPairingStatus) {
              // goToNextPairingStep runs first, and the subscription flag, profile reload and
              // video flag below run after it, even when it has already started finishing the host
              // or switched to the benefits screen.
              goToNextPairingStep()
              if (pairingViewModel.isHeartGuide(
                  device?.deviceGroupIncludedGroupIDKey
                ) &&
                RegionConfigManager.instance.getSubscriptionEnabled() == true
              ) {
                // Set only for heart guide devices in regions where RegionConfigManager enables
                // subscriptions.
                SubscriptionPrefs(ForesightApplication.appContext).apply {
                  isPremiumFeatures = true
                }
                resetPairing()
                if (isOcUsMigrationPairFlow) {
                  // Marks the heart guide video as played in the migration flow, so
                  // navigateAfterPairing will not start it later.
                  PairingVideoPrefs(ForesightApplication.appContext).setFirstTimeVideoPlayed(true)
                }
              }
            } else {
              // Failure path; this check uses isBloodPressureMonitor, while the link and
              // instruction logic elsewhere use isBloodPressureEnabled.
              if (pairingViewModel.isBloodPressureMonitor(device)) {
                instructionCount++
                NotificationPreferences(ForesightApplication.appContext).setFirstTimeLinkShown(
                  instructionCount
                )
              }
              finishActivity()
            }
          }
        }
      }
  }

  /**
   * Default secondary action; subclasses can replace it without changing the skip analytics logged
   * in onViewCreated.
   */
  open fun onPrimaryAction() {
    showPairingInstructions()
  }

  /**
   * Subclasses can override this to close differently; it is the exit used for failed pairings and
   * for thermometer pairings without a stored thermometer.
   */
  open fun finishActivity() {
    activity?.finish()
  }

  /**
   * Rewrites the current layout in place instead of opening a new screen. Setting pairingDone
   * turns the main button into the subscription refresh, and the bottom text becomes the decline
   * option that goes straight to navigateAfterPairing.
   */
  private fun showCloudBenefitsScreen() {
    pairingViewModel.pairingDone = true
    pairingActivity?.setToolbarTitle(getString(R.string.hg_pairing_cloud_benefits_screen_title))
    requireView().findViewById<TextView>(R.id.tv_introduction_message).setText(
      R.string.hg_pairing_cloud_benefits_screen_message
    )
    requireView().findViewById<TextView>(R.id.tv_top_pairing_message).setText(
      R.string.hg_pairing_cloud_benefits_screen_description
    )
    val imageView = requireView().findViewById<AppCompatImageView>(R.id.iv_device)
    // Falls back to the device's introduction image when the lookup returns null.
    val imageUrl = DeviceImageLookup.getImageUrl(
      device?.deviceGroupIDKey, device?.deviceGroupIncludedGroupIDKey
    ) ?: device?.introductionImage
    imageView.setImageFromResourceName(imageUrl)
    requireView().findViewById<AppCompatButton>(R.id.btn_action_button)
      .setText(R.string.hg_pairing_cloud_benefits_screen_yes_button_text)
    makeVisible(requireView().findViewById<AppCompatTextView>(R.id.tv_bottom_text))
    requireView().findViewById<AppCompatTextView>(R.id.tv_bottom_text).setTextAutoSize()
    requireView().findViewById<AppCompatTextView>(R.id.tv_bottom_text).setOnClickListener {
      navigateAfterPairing()
    }
    observeSubscriptionResult()
  }

  private fun observeSubscriptionResult() {
    // On success the menu order is reset and a menu change broadcast is sent. isFromProfile is
    // cleared, so navigateAfterPairing takes the non-profile branch. On failure the error message
    // is shown. The loading indicator is hidden for every emission, null included.
    subscriptionViewModel.getApiResultLiveData()?.observe(viewLifecycleOwner, { apiResult ->
      if (apiResult != null) {
        if (apiResult.isSuccess) {
          MenuPreferences().clearRepositionedList()
          LocalBroadcastManager.getInstance(ForesightApplication.appContext)
            .sendBroadcast(Intent("MENU_CHANGE_ACTION"))
          isFromProfile = false
          navigateAfterPairing()
        } else {
          pairingActivity?.let { activity ->
            activity.showDialog(
              apiResult.errorMessage,
              rightButtonText = getString(R.string.def_ok)
            )
          }
        }
      }
      pairingActivity?.hideLoadingIndicator()
    })
  }

  /**
   * When MigrationManager requires a migration prompt, that prompt replaces home with the same
   * pairing extras and a fresh task. Otherwise home receives the restart flag and the original
   * device parcel. Either way this host finishes.
   */
  private fun launchHomeActivity(isHeartGuidePairedStatus: Boolean = false) {
    val activity = activity as BaseActivity
    val migrationState: MigrationState = MigrationManager.buildMigrationState(
      ForesightApplication.appContext, false
    )
    if (migrationState.isMigrationPromptRequired) {
      activity.launchActivity<OcMigrationPromptActivity> {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra("EXTRA_PROMPT_CONTENT", migrationState)
        putExtra("IS_PAIR_FLOW", true)
        putExtra("IS_THERMOMETER_DEVICE_PAIRED", true)
        putExtra("IS_HG_PAIRED", isHeartGuidePairedStatus)
      }
    } else {
      activity.launchActivity<HomeActivity> {
        putExtra("IS_PAIR_FLOW", true)
        putExtra("IS_HG_PAIRED", isHeartGuidePairedStatus)
        putExtra("IS_THERMOMETER_DEVICE_PAIRED", true)
        putExtra("EXTRA_IS_RESTART_PAIRING", isRestartPairing)
        putExtra(
          "EXTRA_DEVICE",
          arguments?.getParcelable<Parcelable>("EXTRA_DEVICE")
        )
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
    }
    activity.finish()
  }

  /**
   * Only reloads the user profile through the view model.
   */
  private fun resetPairing() {
    pairingViewModel.loadUserProfile()
  }

  /**
   * Stops auto sync before opening weight filter setup, passes whether the flow came from the
   * profile and the original device parcel, then finishes this host.
   */
  private fun launchWeightFilterSetup() {
    val activity = activity as BaseActivity
    AutoSyncForegroundService.stopSync()
    activity.launchActivity<WeightFilterSetupActivity> {
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      putExtra("is_from_connected_device", isFromProfile)
      putExtra("EXTRA_IS_RESTART_PAIRING", isRestartPairing)
      putExtra(
        "EXTRA_DEVICE",
        arguments?.getParcelable<Parcelable>("EXTRA_DEVICE")
      )
    }
    activity.finish()
  }

  /**
   * Unlike showPairingInstructions, this neither reads nor updates the first-time-link count.
   */
  private fun showInstructionNotification() {
    if (NotificationPreferences(requireContext()).isNotificationSent() == false) {
      if (isNetworkReachable()) {
        NotificationScheduler().enqueueNotificationWork(
          pairingViewModel.getDeviceName(), device?.name
        )
      } else {
        NotificationScheduler().enqueueNotificationWork(
          pairingViewModel.getDeviceName(), device?.name,
          "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE"
        )
      }
    }
    goToNextPairingStep()
  }

  /**
   * CLEAR_TOP brings an existing connected devices screen to the front, passing whether a heart
   * guide was paired and the from-home flag.
   */
  private fun navigateToConnectedDevices(isHeartGuidePairedStatus: Boolean) {
    val activity = activity as BaseActivity
    activity.startActivity(
      Intent(activity, ConnectedDevicesActivity::class.java)
        .putExtra("IS_HG_PAIRED", isHeartGuidePairedStatus)
        .putExtra("EXTRA_IS_FROM_HOME", isFromHome)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )
    activity.finish()
  }

  /**
   * Order of precedence: migration flow returns RESULT_OK to its caller, the RPM kit flow advances
   * through its list, heart guide devices that should see it get the cloud benefits screen, and
   * everything else goes to navigateAfterPairing.
   */
  private fun goToNextPairingStep() {
    AnalyticsTracker.instance.trackScreenAction(
      "DEVICE_PAIRING",
      "DEVICE_PAIRING_NEXT_ACTION"
    )
    // Scanning is set from whether the device is a heart guide before any branch runs, so it holds
    // for every exit path.
    pairingViewModel.setScanning(
      pairingViewModel.isHeartGuide(device?.deviceGroupIncludedGroupIDKey)
    )
    if (isOcUsMigrationPairFlow) {
      activity?.setResult(Activity.RESULT_OK)
      activity?.finish()
    } else if (isRpmPairFlow) {
      val activity = activity as BaseActivity
      activity.setResult(100)
      // Drops the device just paired from the head of the kit list. Example: with 3 devices, 2
      // remain and the device list opens again; with 1, the list becomes empty and home opens.
      DeviceListManager.rpmKitDevices.removeAt(0)
      if (DeviceListManager.rpmKitDevices.size > 0) {
        activity.launchActivity<VitalSightDevicesListActivity>()
      } else {
        launchHomeActivity()
      }
    } else if (pairingViewModel.shouldShowHeartGuide(device?.deviceGroupIncludedGroupIDKey)) {
      showCloudBenefitsScreen()
    } else {
      navigateAfterPairing()
    }
  }

  /**
   * When the view model lists supported models, a supported phone plays its brand video directly
   * and an unsupported phone gets the pairing video list filtered to those models. With no models,
   * or a null list, the full video list opens.
   */
  private fun openVideoListing() {
    val brands: ArrayList<String>? = pairingViewModel.getSupportedModels()
    if (brands != null && brands.size > 0) {
      if (pairingViewModel.isPhoneSupported()) {
        val normalizedBrand = pairingViewModel.getNormalizedBrand()
        openYoutubeVideo(requireBaseActivity(), normalizedBrand)
      } else {
        val activity = activity as BaseActivity
        activity.launchActivity<VideoListingActivity> {
          putExtra("EXTRA_IS_PAIRING_LINK_SCREEN", brands)
          putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_PAIRING")
        }
      }
    } else {
      val activity = activity as BaseActivity
      activity.launchActivity<VideoListingActivity> {
        putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_ALL")
      }
    }
  }

  /**
   * Read-only access to the pairing result for subclasses and the click handler.
   */
  val isPairingStatus get() = pairingStatus
}
