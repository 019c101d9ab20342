/*
 * Shows the user-slot selection step of device pairing and turns the chosen slot numbers into a
 * pairing request. The host activity is stored in onAttach. onCreateView then creates the view
 * model, inflates the layout, reads the device and peripheral from the arguments, fills the header
 * and wires the confirm button and observers, in that order. The user list from the view model
 * fills the RecyclerView. Confirming rebuilds selectedUserIds, which may first go through a yes/no
 * dialog, and hands it to saveDeviceUsers. When the activity's statusMessage is null, pairing
 * starts with the same selectedUserIds and showMessage values.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import settings.model.MultiUserDevicesModel
import app.connectivity.DeviceImageLookup
import app.databinding.PairingBase
import app.logging.TaggedLogger

/**
 * MultiUserAdapter calls back into onUserToggled through the listener interface this class
 * implements.
 */
class MultiUserFragment : BaseFragment(), MultiUserAdapter.MultiUserSelectedListener {

    /**
     * Root of the inflated layout. Every findViewById helper here goes through it, so it must be
     * set before any of them run.
     */
    private lateinit var fragmentView: View

    private lateinit var selectedIxdadexDevice: IxdadexDevice
    private lateinit var ixdadexPeripheral: IxdadexPeripheral
    private lateinit var pairingActivity: DevicePairingActivity
    private lateinit var multiUserList: ArrayList<MultiUserDevicesModel>
    /**
     * Set only when the device carries a non-null included group key. The lazy adapter reads it
     * when the adapter is first built.
     */
    private lateinit var selectedDeviceGroupIncludedGroupIDKey: String

    /**
     * Scoped to this fragment and created at the start of onCreateView, before readArguments calls
     * loadUsers on it.
     */
    private var viewModel: MultiUserPairingViewModel? = null
    private var customDialog: CustomDialogFragment? = null
    /**
     * Holds the state from the most recent toggle only, not whether any user is selected. For
     * example, selecting user 1 and then deselecting user 2 leaves it false, so submitSelection
     * saves directly without a confirmation dialog.
     */
    private var userSelected: Boolean = false
    /**
     * True when the view model reports the peripheral's local name as already registered. It
     * drives the adapter's singleSelect, the visibility of the message text and the flag passed to
     * pairPeripheral.
     */
    private var showMessage: Boolean = false

    /**
     * Shared by submitSelection, the confirm dialog, the status observer and submit. It always
     * holds the result of the last submitSelection run, or is empty after a "No" answer.
     */
    private val selectedUserIds: ArrayList<Int> = ArrayList()

    /**
     * Fetched from the arguments
     *
     * */
    private fun readArguments() {
        // With no arguments bundle nothing is read, and the later reads of the lateinit fields
        // would throw.
        arguments?.apply {
            if (this.containsKey("EXTRA_DEVICE")) {
                this.getParcelable<IxdadexDevice>("EXTRA_DEVICE")?.run {
                    this@MultiUserFragment.selectedIxdadexDevice = this
                }
                // Reads selectedIxdadexDevice right after the parcelable is read. A missing or null
                // EXTRA_DEVICE leaves it uninitialized.
                selectedIxdadexDevice.deviceGroupIncludedGroupIDKey?.run {
                    selectedDeviceGroupIncludedGroupIDKey = this
                }
            }
            if (this.containsKey("IXDADEX_PERIPHERAL")) {
                // A hard cast, so a value of a different type throws ClassCastException.
                this@MultiUserFragment.ixdadexPeripheral =
                    this.getSerializable("IXDADEX_PERIPHERAL") as IxdadexPeripheral
            }

            // Expects IXDADEX_PERIPHERAL to be present. newInstance always puts both keys.
            viewModel?.loadUsers(ixdadexPeripheral)

            // Must be set before the lazy adapter is first built, because the adapter captures it
            // as singleSelect.
            showMessage =
                viewModel?.isDeviceRegistered(ixdadexPeripheral.localName) ?: false
        }

    }

    /**
     * [MultiUserPairingViewModel.userDevicesLiveData] observer, which displays
     * loaded users to the [RecyclerView], and the pairing status message observer
     *
     * */
    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel?.userDevicesLiveData?.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<MultiUserDevicesModel>> {
                override fun onChanged(t: ArrayList<MultiUserDevicesModel>) {
                    // An empty list is ignored, leaving whatever list and adapter were already in
                    // place.
                    if (t.isNotEmpty()) {
                        // The lazy adapter keeps the list it received when it was first created.
                        // Later emissions only replace this field, which submitSelection and the
                        // "No" handler read.
                        multiUserList = t
                        setupRecyclerView()
                    }
                }
            })
        // A non-null message shows a dialog. A null message means the pairing can go ahead.
        pairingActivity.devicePairingViewModel
            .statusMessage
            .observe(viewLifecycleOwner, object : Observer<String?> {
                override fun onChanged(t: String?) {
                    if (t != null) {
                        pairingActivity.showPairingMessageDialog(t)
                    } else {
                        // If the peripheral is null no pairing call is made, but the log line and
                        // showPairingStatus(true) still run.
                        pairingActivity.devicePairingViewModel.peripheral?.run {
                            pairingActivity.devicePairingViewModel
                                .pairPeripheral(this, selectedUserIds, showMessage)
                        }
                        TaggedLogger.log(
                            "Pairing",
                            "Save device to local database (%1\$s)",
                            LogUtils.describePeripheral(pairingActivity.devicePairingViewModel.peripheral)
                        )
                        pairingActivity.showPairingStatus(true)

                    }
                }
            }
            )
    }

    /**
     * Add assigned users to the list and proceed for save operations
     *
     * */
    private fun submitSelection() {
        // Rows with a null user number are skipped. selectedUserIds is rebuilt from the current
        // selection on every submit.
        selectedUserIds.clear()
        // Example: rows with numbers "1" and "3" selected and "2" unselected give [1, 3]. A
        // non-numeric number makes toInt throw NumberFormatException.
        for (user in multiUserList) {
            if (user.userSelected) {
                user.userNumber?.run {
                    selectedUserIds.add(
                        user.userNumber!!.toInt()
                    )
                }
            }
        }
        if (selectedUserIds.isNotEmpty()) {
            if (userSelected) {
                // Compares the two counts as nullable values. With a null viewModel both sides are
                // null and count as equal, which picks the all-assigned message.
                if (viewModel?.registeredUsers?.size == viewModel?.availableUsers?.size) {
                    // If the localized message is null, no dialog appears and nothing is saved.
                    getLocalizedString(selectedIxdadexDevice.allUsersAssignedMessage)?.run {
                        showConfirmUsersDialog(this)
                    }
                } else {
                    showConfirmUsersDialog(getString(R.string.multi_user_selected_user_spot_unavailability))
                }
            } else {
                // The last toggle was a deselection, so the users are saved without asking for
                // confirmation.
                viewModel?.saveDeviceUsers(ixdadexPeripheral, selectedUserIds)
            }
        } else {
            // The dialog is kept in customDialog so onDestroy can dismiss it.
            customDialog =
                requireBaseActivity().showCustomDialog(
                    getString(R.string.multi_user_no_user_select_message),
                    rightButtonText = getString(R.string.def_ok),
                    isCancellable = true
                )
        }
    }

    /**
     * Setup clickListener for submit button
     *
     * */
    private fun setupConfirmButton() {
        fragmentView.findViewById<AppCompatButton>(ViewIds.acbtn_confirm).setOnClickListener {
            submitSelection()
        }
    }

    /**
     * [RecyclerView] initialization and set it with the [MultiUserAdapter]
     *
     * */
    private fun setupRecyclerView() {
        // Runs on every non-empty emission and assigns the same lazily built adapter each time.
        fragmentView.findViewById<RecyclerView>(ViewIds.rv_users_list).run {
            itemAnimator = DefaultItemAnimator()
            adapter = multiUserAdapter
        }
    }

    /**
     * Adapter of the user list, created on first use
     *
     * */
    private val multiUserAdapter: MultiUserAdapter by lazy {
        MultiUserAdapter(
            context = pairingActivity,
            multiUserDevicesList = multiUserList,
            multiUserSelected = this,
            selectedDeviceGroupIncludedGroupIDKey = selectedDeviceGroupIncludedGroupIDKey,
            singleSelect = showMessage
        )
    }

    /**
     * Initialize the [DevicePairingActivity] header and the device texts and images
     *
     * */
    private fun updateHeader() {
        pairingActivity.run {
            setTitleText(R.string.device_selection_device_pairing)
            setHomeButtonEnabled(false)
        }
        //Update the device title
        if (::selectedIxdadexDevice.isInitialized) selectedIxdadexDevice.run {
            fragmentView.findViewById<AppCompatTextView>(ViewIds.actv_multiuser_title).apply {
                text = getLocalizedString(selectedIxdadexDevice.userSelectionMessage)
            }
            fragmentView.findViewById<AppCompatTextView>(ViewIds.actv_multiuser_subTitle).apply {
                text =
                    if (selectedIxdadexDevice.category.isValidStatus(selectedIxdadexDevice.isPrimary)) {
                        getLocalizedString(selectedIxdadexDevice.userSelectionTipMessage)?.format(
                            selectedIxdadexDevice.displayName
                        )
                    } else {
                        getLocalizedString(selectedIxdadexDevice.userSelectionTipMessage)?.format(
                            selectedIxdadexDevice.name
                        )
                    }
            }

            // For category 1, the main image shows userSelectionImage and the selection image is
            // hidden. For any other category, both images can be shown.
            when (selectedIxdadexDevice.category) {
                1 -> {
                    fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device)
                        .also {
                            it.show()
                        }
                    fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device_selection)
                        .also {
                            it.hide()
                        }
                    updateDeviceImage(
                        selectedIxdadexDevice.userSelectionImage,
                        selectedIxdadexDevice.category
                    )
                }
                else -> {
                    // For other categories, userSelectionImage goes to the selection image, and
                    // the main image is loaded separately below.
                    updateDeviceImage(
                        selectedIxdadexDevice.userSelectionImage,
                        selectedIxdadexDevice.category
                    )

                    val acimgDevice =
                        fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device)
                    acimgDevice.also { it.show() }

                    // Device image looked up by the device group keys, else the introduction image
                    val resourceName: String? = DeviceImageLookup.getImageUrl(
                        selectedIxdadexDevice.deviceGroupIDKey,
                        selectedIxdadexDevice.deviceGroupIncludedGroupIDKey
                    )

                    // Falls back to introductionImage when the group-key lookup returns null.
                    acimgDevice.setImageFromResourceName(
                        resourceName ?: selectedIxdadexDevice.introductionImage
                    )
                }
            }
            // The message view is only ever shown here, never hidden, so when showMessage is false
            // it keeps its layout visibility.
            if(showMessage) {
                fragmentView.findViewById<AppCompatTextView>(ViewIds.actv_multiuser_message).also {  it.show() }
            }
        }
    }

    /**
     * Internet check
     * Without a network connection a dialog is shown, else the device is saved with the selected users
     *
     * */
    fun submit() {
        when {
            !pairingActivity.isNetworkAvailable() -> {
                // Closing the no-network dialog with either button reports a failed pairing
                // status.
                pairingActivity.showNoNetworkDialog(listener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(msg: String?) {
                        pairingActivity.showPairingStatus(false)
                    }

                    override fun onCrossClick(msg: String?) {
                        pairingActivity.showPairingStatus(false)
                    }
                })
            }
            else -> {
                // Sends the IDs built by the most recent submitSelection, together with this
                // fragment, to the activity's view model.
                pairingActivity.devicePairingViewModel.saveDeviceToCloud(this, ixdadexPeripheral, selectedUserIds)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a DevicePairingActivity.
        pairingActivity = context as DevicePairingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this).get(MultiUserPairingViewModel::class.java)
        val binding = DataBindingUtil.inflate<PairingBase>(
            inflater,
            R.layout.fragment_multi_user,
            container,
            false
        ).apply {
            // The binding uses the fragment itself as lifecycle owner, unlike the observers, which
            // use viewLifecycleOwner.
            setLifecycleOwner(this@MultiUserFragment)
            viewModel = this@MultiUserFragment.viewModel
        }
        fragmentView = binding.root
        // The order matters. readArguments needs viewModel, updateHeader needs fragmentView and
        // the parsed device, and observeViewModel needs pairingActivity from onAttach.
        readArguments()
        updateHeader()
        setupConfirmButton()
        observeViewModel()
        AnalyticsTracker.instance.trackScreen(screenName = "PAIRING_USER_SELECTION_SCREEN")
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses whichever dialog was shown last, so it does not outlive the fragment.
        customDialog?.dismiss()
    }

    /**
     * Shows a yes/no dialog with the given message for the selected users
     *
     * */
    private fun showConfirmUsersDialog(msg: String) {
        customDialog =
            requireBaseActivity().showCustomDialog(
                msg,
                leftButtonText = getString(R.string.def_no),
                rightButtonText = getString(R.string.def_yes),
                isCancellable = true,
                listener = object : CustomDialogFragment.DialogListener {
                    // Disables the confirm button before saving, so the same selection cannot be
                    // submitted twice from this screen.
                    override fun onRightClick(msg: String?) {
                        fragmentView.findViewById<AppCompatButton>(ViewIds.acbtn_confirm)
                            .also { it.disable() }

                        viewModel?.saveDeviceUsers(ixdadexPeripheral, selectedUserIds)
                        AnalyticsTracker.instance.trackScreenAction(
                            screenName = "PAIRING_USER_SELECTION_SCREEN",
                            actionName = "CONFIRM_AND_RESUME_PAIRING_ACTION"
                        )
                    }

                    // "No" clears every row's selection and the collected IDs, then redraws the
                    // list so the user starts over.
                    override fun onLeftClick(msg: String?) {
                        if (selectedUserIds.isNotEmpty()) {

                            for (user: MultiUserDevicesModel in multiUserList) {
                                user.userSelected = false
                            }
                            multiUserAdapter.notifyDataSetChanged()
                            selectedUserIds.clear()
                        }
                    }
                })

    }

    /**
     * An Interface callbackListener which is triggered from [MultiUserAdapter]
     * once the user is manipulated
     *
     *
     * */
    override fun onUserToggled(userNumber: String, userSelected: Boolean) {
        // Only the toggle state is stored. The selection itself lives on the list rows and is read
        // at submit time.
        this.userSelected = userSelected

        AnalyticsTracker.instance.trackScreenAction(
            screenName = "PAIRING_USER_SELECTION_SCREEN",
            actionName = "USER_NUMBER_SELECTED_ACTION"
        )
    }

    /**
     * Show the user selection image, or hide the selection image when the name is empty
     *
     * @param imageName resource name of the image
     * @param category device category
     *
     * */
    private fun updateDeviceImage(imageName: String?, category: Int?) {
        // A null imageName leaves both images untouched. An empty one hides only the selection
        // image.
        if (imageName != null) {
            if (imageName.isNotEmpty()) {
                // Category 1 puts the image on the main device view. Other categories show and
                // fill the selection view instead.
                if (category == 1) {
                    fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device)
                        .setImageFromResourceName(imageName)
                } else {
                    fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device_selection)
                        .also { it.show() }

                    val multiUserDeviceSelection =
                        fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device_selection)
                    multiUserDeviceSelection.setImageFromResourceName(imageName)
                }
            } else {
                fragmentView.findViewById<AppCompatImageView>(ViewIds.acimg_multiuser_device_selection)
                    .also { it.hide() }
            }
        }
    }

    companion object {
        /**
         * Puts both argument keys that readArguments expects, so a fragment built here has its
         * device and peripheral available in onCreateView.
         */
        fun newInstance(
            ixdadexDevice: IxdadexDevice,
            ixdadexPeripheral: IxdadexPeripheral
        ): MultiUserFragment {
            return MultiUserFragment().apply {
                arguments = bundleOf(
                    "EXTRA_DEVICE" to ixdadexDevice,
                    "IXDADEX_PERIPHERAL" to ixdadexPeripheral
                )
            }
        }
    }


}
