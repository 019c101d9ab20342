/*
 * Runs the user-selection step of device pairing: the user picks one or more user numbers on a
 * multi-user device, and pairing then starts for those numbers. Arguments give the device and any
 * preselected users, and the host activity's devicePairingViewModel gives the device record. The
 * user list arrives through LiveData, and the first non-empty emission attaches the adapter.
 * Confirm gathers the checked rows and either starts pairing or asks for confirmation first. A
 * null pairing message then saves the pending device with the chosen numbers. loadNavigationData
 * must run before updateDeviceInfo and before the lazy adapter is built, because both read the
 * fields it sets.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import ei.MultiUserViewModel
import ei.UserItem
import n9.DeviceEntity
import nb.FragmentMultiUserBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.hide
import od.loadImage
import com.elvodor.foresight.global.utils.extensions.show
import jd.AppUtils
import pb.NavigationData
import pd.Logger
import s9.Device2
import app.analytics.AnalyticsTracker
import zh.MultiUserAdapter

class MultiUserFragment : BaseFragment(), MultiUserAdapter.UserSelectionListener {
    /**
     * Set to null in onDestroyView, so every `binding!!` below throws if it runs after the view is
     * gone.
     */
    private var binding: FragmentMultiUserBinding? = null
    private var pairingViewModel: MultiUserViewModel? = null
    /**
     * Comes only from navigation data; when it is null the device views stay untouched, and the
     * multi-user confirm branch throws in requireNotNull.
     */
    private var selectedIxdadexDevice: Device2? = null
    /**
     * Assigned only when the user-list LiveData emits a non-empty list; tapping Confirm before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var multiUserList: ArrayList<UserItem>
    /**
     * Holds the flag from the latest adapter callback only, not whether any row is still checked.
     */
    private var multiUserSelected = false
    private var userSpotUnavailable = false
    private var confirmDialog: CustomDialogFragment? = null
    private lateinit var deviceData: DeviceEntity
    private lateinit var pairingActivity: DevicePairingActivity
    /**
     * Rebuilt from the checked rows on each Confirm tap and cleared when the dialog's secondary
     * action resets the rows.
     */
    private val selectedUserNumbers: ArrayList<Int> = ArrayList()

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws
     * NullPointerException.
     */
    val bindingFrag: FragmentMultiUserBinding
        get() = binding!!

    /**
     * Built once, on the first setupRecyclerView call, so it keeps the list and
     * userSpotUnavailable value seen at that moment; later list emissions reassign the field but
     * do not rebuild the adapter.
     */
    private val adapter: MultiUserAdapter by lazy {
        MultiUserAdapter(pairingActivity, multiUserList, pairingActivity.devicePairingViewModel.currentDevice(), this, userSpotUnavailable)
    }

    companion object {
        /**
         * loadNavigationData reads the same bundle key, so the two must stay in sync.
         */
        fun newInstance(navigationParsing: NavigationData): MultiUserFragment {
            return MultiUserFragment().apply {
                arguments = bundleOf("EXTRA_NAVIGATION_DATA" to navigationParsing)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if any other activity hosts this fragment; most methods depend
        // on this activity's view model.
        pairingActivity = context as DevicePairingActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so it is not shared with the activity's devicePairingViewModel.
        pairingViewModel = ViewModelProvider(this).get(MultiUserViewModel::class.java)

        binding = DataBindingUtil.inflate<FragmentMultiUserBinding>(
            inflater,
            R.layout.fragment_multi_user, container, false
        ).apply {
            // Lets the layout's binding expressions reach the fragment, for example
            // proceedPairing, and the view model.
            this.fragment = this@MultiUserFragment
            this.viewModel = pairingViewModel
        }

        // Order matters: this sets selectedIxdadexDevice and userSpotUnavailable, which
        // updateDeviceInfo and the adapter read.
        loadNavigationData()

        updateDeviceInfo()

        bindListeners()

        // Both observers use viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        observeViewModel()

        // Report the screen view
        AnalyticsTracker.trackScreen("PAIRING_USER_SELECTION_SCREEN")

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a confirm or info dialog that is still open when the fragment goes away.
        confirmDialog?.run {
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadNavigationData() {
        // Without arguments or the key, the fragment skips straight to reading the current device.
        arguments?.takeIf { it.containsKey("EXTRA_NAVIGATION_DATA") }?.run {
            // API 33 and above use the typed getParcelable; older versions cast the result. A
            // missing or wrong-typed value falls back to an empty NavigationData.
            val navigationData =
                (if (AppUtils.isApi33OrAbove()) getParcelable(
                    "EXTRA_NAVIGATION_DATA", NavigationData::class.java
                ) else getParcelable<Parcelable>(
                    "EXTRA_NAVIGATION_DATA"
                ) as? NavigationData) ?: NavigationData()
            navigationData.device?.let { selectedIxdadexDevice = it }
            navigationData.let { pairing ->
                pairing.userNumbers?.let {
                    // Carries preselected user numbers from an earlier step into the view model.
                    pairingViewModel?.setSelectedUsers(it)
                }
            }
        }
        // Throws if the activity has no current device; deviceData is later passed to startPairing
        // and startPairingFlow.
        deviceData = pairingActivity.devicePairingViewModel.currentDevice()!!
        // Treated as false while the view model is null.
        userSpotUnavailable =
            pairingViewModel?.run { isUserSpotUnavailable(deviceData.deviceId()) } ?: false
    }

    private fun observeViewModel() {
        pairingViewModel?.getUserListLiveData()?.observe(viewLifecycleOwner) {
            // Empty emissions are ignored, which leaves the list unset and the RecyclerView
            // without an adapter.
            if (it.isNotEmpty()) {
                multiUserList = it
                setupRecyclerView()
            }
        }
        pairingActivity.devicePairingViewModel.pairingMessage()?.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                pairingActivity.hideLoadingIndicator()
                pairingActivity.devicePairingViewModel.showPairingMessage(pairingActivity, message)
            } else {
                pairingActivity.devicePairingViewModel.pendingDevice()?.let { device ->
                    pairingActivity.devicePairingViewModel.saveDevice(
                        device, selectedUserNumbers, userSpotUnavailable
                    ) {
                        // Runs as the save callback: it logs, tracks the save, clears the loading
                        // state and any dialog, and marks pairing active.
                        Logger.logInfo("Pairing","Save device to local database (%1\$s)", Logger.describeDevice(pairingActivity.devicePairingViewModel.pendingDevice()))
                        AnalyticsTracker.trackDeviceSaved()

                        pairingActivity.hideLoadingIndicator()
                        confirmDialog?.run {
                            dismiss()
                        }
                        pairingActivity.setPairingActive(true)
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Runs on each non-empty emission and reattaches the same lazy adapter each time.
        binding!!.rvMultiuserList.itemAnimator = DefaultItemAnimator()
        binding!!.rvMultiuserList.adapter = adapter
    }

    private fun updateDeviceInfo() {
        pairingActivity.setActionBarTitle(R.string.device_selection_device_pairing)
        pairingActivity.setActionBarBackVisible(false)

        selectedIxdadexDevice?.let { device ->
            binding!!.tvDeviceName.text = AppUtils.toDisplayString(device.displayName())
            ViewCompat.r0(binding!!.tvDeviceName, true)

            val category = device.category
            binding!!.tvDeviceDetails.text = pairingActivity.devicePairingViewModel.formatDeviceInfo(device, 4)
            // For category 1, the main image shows the icon URL and the selection image is hidden.
            // For other categories, the selection image shows the icon and the main image shows
            // device.image.
            if (category == 1) {
                binding!!.acimgMultiuserDevice.show()
                binding!!.acimgMultiuserDeviceSelection.hide()
                loadDeviceImage(device.iconUrl(), category)
            } else {
                loadDeviceImage(device.iconUrl(), category)
                binding!!.acimgMultiuserDevice.show()
                binding!!.acimgMultiuserDevice.loadImage(device.image)
            }

            // Update user spot status.
            if (userSpotUnavailable) {
                binding!!.actvMultiuserMessage.show()
            }
        }
    }

    /**
     * A null URL changes nothing. An empty URL hides only the selection image, even for category
     * 1.
     */
    private fun loadDeviceImage(imageUrl: String?, category: Int) {
        imageUrl?.let {
            if (imageUrl.isNotEmpty()) {
                if (category == 1) {
                    binding!!.acimgMultiuserDevice.loadImage(imageUrl)
                } else {
                    binding!!.acimgMultiuserDeviceSelection.show()
                    binding!!.acimgMultiuserDeviceSelection.loadImage(imageUrl)
                }
            } else {
                binding!!.acimgMultiuserDeviceSelection.hide()
            }
        }
    }

    private fun bindListeners() {
        binding!!.acbtnConfirm.setOnClickListener { onConfirmClicked() }
    }

    private fun onConfirmClicked() {
        // For example, checked rows with numbers "1" and "3" and a checked row with a null number
        // give [1, 3].
        selectedUserNumbers.clear()
        for (user in multiUserList) {
            if (user.selected) {
                user.userNumber()?.let {
                    selectedUserNumbers.add(it.toInt())
                }
            }
        }

        // With nothing checked, an info dialog appears. If the last toggle was a selection, a
        // confirm dialog appears. Otherwise pairing starts directly.
        if (selectedUserNumbers.isNotEmpty()) {
            if (multiUserSelected) {
                // Compares the size of getUserNumbers with the size of getAvailableUserNumbers;
                // two nulls also count as equal.
                val numberOfAvailableUsers = pairingViewModel?.getUserNumbers()?.size
                val numberOfSelectedUsers = pairingViewModel?.getAvailableUserNumbers()?.size
                if (numberOfAvailableUsers == numberOfSelectedUsers) {
                    // The device's model name becomes the dialog text; a null display string shows
                    // no dialog.
                    AppUtils.toDisplayString(requireNotNull(selectedIxdadexDevice).modelName())
                        ?.let { showConfirmDialog(it) }
                } else {
                    showConfirmDialog(getString(R.string.multi_user_selected_user_spot_unavailability))
                }
            } else {
                pairingActivity.devicePairingViewModel.startPairing(
                    deviceData, selectedUserNumbers
                )
            }
        } else {
            val pairDialog = requireBaseActivity().showCustomDialog(
                getString(R.string.multi_user_no_user_select_message),
                confirmText = getString(R.string.def_ok),
                isCancellable = true
            )
            // Stored so that onDestroy can dismiss it.
            confirmDialog = pairDialog
        }
    }

    private fun showConfirmDialog(modelName: String) {
        confirmDialog = requireBaseActivity().showCustomDialog(
            modelName,
            cancelText = getString(R.string.def_no),
            confirmText = getString(R.string.def_yes),
            isCancellable = true,
            customDialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(text: String?) {
                    pairingActivity.showLoadingIndicator()
                    // Stops a second tap from starting another pairing while the loading indicator
                    // shows.
                    binding!!.acbtnConfirm.disableView()
                    pairingActivity.devicePairingViewModel.startPairing(
                        deviceData, selectedUserNumbers,
                    )
                    AnalyticsTracker.trackAction("PAIRING_USER_SELECTION_SCREEN", "CONFIRM_AND_RESUME_PAIRING_ACTION")
                }

                override fun onSecondaryClick(text: String?) {

                    // Unchecks every row, redraws the whole list and empties the selection, so the
                    // next Confirm gathers rows afresh.
                    if (selectedUserNumbers.isNotEmpty()) {
                        for (i in multiUserList.indices) {
                            multiUserList[i].setSelected(false)
                        }
                        adapter.notifyDataSetChanged()
                        selectedUserNumbers.clear()
                    }
                }
            }
        )
    }

    fun proceedPairing() {
        // `!= false` holds both when the list is empty and when the view model is null, so offline
        // pairing goes ahead in those cases. Otherwise both dialog buttons mark pairing inactive.
        if (NetworkUtils.isConnected(pairingActivity) || pairingViewModel?.isUserListEmpty() != false) {
            pairingActivity.devicePairingViewModel.startPairingFlow(
                this, deviceData, selectedUserNumbers
            )
        } else {
            pairingActivity.showConfirmationDialog(listener = object :
                CustomDialogFragment.CustomDialogListener {
                override fun onPrimaryClicked(label: String?) {
                    pairingActivity.setPairingActive(false)
                }

                override fun onBottomClicked(label: String?) {
                    pairingActivity.setPairingActive(false)
                }
            })
        }
    }

    override fun onUserNumberSelected(userNumber: String, selected: Boolean) {
        // Overwritten on each toggle, so checking one row and then unchecking another leaves it
        // false.
        multiUserSelected = selected

        AnalyticsTracker.trackAction("PAIRING_USER_SELECTION_SCREEN", "USER_NUMBER_SELECTED_ACTION")
    }
}
