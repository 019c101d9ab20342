/*
 * Shows the care team member list inside HomeActivity, switching between an editable member list
 * and an empty-state panel, and sends the add, save, delete and send-report actions to
 * CareTeamViewModel. Each load starts in refreshMembers, which shows the loading indicator.
 * Results come back through LiveData observers. MemberListObserver sets isEditing and the members,
 * renders the list through updateMemberListState, then takes a snapshot that hasChanges later
 * compares against. While hasChanges is true, delete, send-report and the action button open an
 * unsaved-changes dialog whose integer type picks the action to run. onAttach must run before the
 * other callbacks because it sets homeActivity.
 */
package com.elvodor.foresight.modules.views.careteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.autoSizeText
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.careteam.addmember.CareTeamAddMemberActivity
import com.elvodor.foresight.modules.views.careteam.adapters.CareTeamAdapter
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.foresight.modules.views.careteam.walkthrough.CareTeamWalkThroughActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R

class CareTeamFragment : BaseFragment(),
    View.OnClickListener,
    CareTeamAdapter.CareTeamActionListener {

    /**
     * Assigned in onCreateView and read by the observers and by the nested dialog listeners
     * through the fragment reference.
     */
    private lateinit var viewModel: CareTeamViewModel
    /**
     * Replaced with a new adapter each time setupMemberList runs, which happens on every render
     * while editing.
     */
    private var memberAdapter: CareTeamAdapter? = null
    /**
     * Set in onAttach by a cast, so hosting this fragment in any activity other than HomeActivity
     * throws ClassCastException there.
     */
    private lateinit var homeActivity: HomeActivity

    companion object {
        /**
         * Matched in onActivityResult to tell the add-member screen's result apart from other
         * results.
         */
        private const val ADD_CARE_TEAM_REQUEST_CODE = 100
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The provider is keyed on the fragment, so the same view model and its members survive
        // when the view is inflated again.
        viewModel = ViewModelProvider(this)[CareTeamViewModel::class.java]
        return inflater.inflate(R.layout.fragment_care_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before refreshMembers starts a load, so its results have
        // somewhere to land; click listeners need the view that exists by now.
        setTitle()
        observeAll()
        setupClickListeners()
        refreshMembers()
    }

    private fun setupClickListeners() {
        view?.findViewById<AppCompatTextView>(R.id.tv_tell_me_more)
            ?.setOnClickListener(this)
        view?.findViewById<AppCompatButton>(R.id.btn_add_member)
            ?.setOnClickListener(this)
        view?.findViewById<AppCompatButton>(R.id.btn_save_changes)
            ?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_send_report)
            ?.setOnClickListener(this)
    }

    private fun observeAll() {
        observeMembers()

        // A successful delete reloads the whole list rather than removing the row locally; a
        // failure shows the result's error message.
        viewModel.getDeleteResultLiveData().observe(this) { result ->
            val baseActivity = requireBaseActivity()
            baseActivity.hideLoadingIndicator()

            if (result.isSuccess) {
                refreshMembers()
            } else {
                baseActivity.showDialog(
                    msg = result.errorMessage,
                    rightButtonText = baseActivity.getString(R.string.def_ok)
                )
            }
        }

        // A successful save only confirms with a dialog and does not reload, so the list keeps the
        // edited values shown.
        viewModel.getUpdateResultLiveData().observe(this) { result ->
            val baseActivity = requireBaseActivity()
            baseActivity.hideLoadingIndicator()

            if (result.isSuccess) {
                baseActivity.showDialog(
                    msg = baseActivity.getString(R.string.care_team_update_success_alert_message),
                    rightButtonText = baseActivity.getString(R.string.def_ok)
                )
            } else {
                baseActivity.showDialog(
                    msg = result.errorMessage,
                    rightButtonText = baseActivity.getString(R.string.def_ok)
                )
            }
        }

        // A members fetch that fails, or succeeds without a body, publishes no list, so the
        // indicator shown by refreshMembers is hidden here.
        viewModel.getMembersFetchResultLiveData().observe(this) { result ->
            val baseActivity = requireBaseActivity()
            baseActivity.hideLoadingIndicator()

            if (!result.isSuccess) {
                baseActivity.showDialog(
                    msg = result.errorMessage,
                    rightButtonText = baseActivity.getString(R.string.def_ok)
                )
            }
        }
    }

    /**
     * The loading indicator shown here is hidden later by MemberListObserver or by the
     * fetch-result observer, depending on what the load publishes.
     */
    private fun refreshMembers() {
        requireBaseActivity().showLoadingIndicator()

        if (isNetworkAvailable(requireBaseActivity())) {
            viewModel.reloadMembers(this)
        } else {
            // Offline, the view model's refreshMembers is called instead of reloadMembers, and the
            // offline banner is filled in and shown.
            viewModel.refreshMembers()
            showOfflineBanner()
            homeActivity.notificationBannerView.setBannerShown(true)
        }
    }

    private fun observeMembers() {
        viewModel.getMembersLiveData().observe(
            this,
            MemberListObserver(viewModel, this)
        )
    }

    /**
     * When isEditing is false and there is no network, neither branch runs, so the container and
     * empty-state views keep whatever visibility they had.
     */
    private fun updateMemberListState() {
        val baseActivity = requireBaseActivity()
        baseActivity.hideLoadingIndicator()

        if (viewModel.isEditing) {
            requireView().findViewById<RelativeLayout>(R.id.ll_member_list_container)!!.show()
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_no_care_team_member)?.hide()

            setupMemberList()

            // Save starts disabled on every render and is re-enabled only through onMemberUpdated
            // after an edit.
            requireView().findViewById<AppCompatButton>(R.id.btn_save_changes)!!.disable()

            requireView().findViewById<AppCompatTextView>(R.id.tv_send_report)?.autoSizeText()
            requireView().findViewById<AppCompatButton>(R.id.btn_save_changes)!!.alpha = 0.5f
            // Send report is enabled only when at least one member's inviteStatus is "ACCEPTED";
            // for example, statuses PENDING and ACCEPTED enable it, while two PENDING disable it
            // at alpha 0.5.
            val hasAcceptedMember =
                viewModel.members.any { it.inviteStatus == "ACCEPTED" }
            val tvSendReport = requireView().findViewById<AppCompatTextView>(R.id.tv_send_report)!!
            if (hasAcceptedMember) {
                tvSendReport.enable()
                tvSendReport.alpha = 1f
            } else {
                tvSendReport.disable()
                tvSendReport.alpha = 0.5f
            }
            return
        } else if (isNetworkAvailable(requireBaseActivity())) {
            requireView().findViewById<RelativeLayout>(R.id.ll_member_list_container)!!.hide()
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_no_care_team_member)?.show()
            requireView().findViewById<AppCompatTextView>(R.id.tv_tell_me_more)?.autoSizeText()
            return
        }
    }


    private fun setupMemberList() {
        requireView().findViewById<RecyclerView>(R.id.rv_care_team_member)
            ?.layoutManager = LinearLayoutManager(requireBaseActivity())

        // The adapter gets viewModel.members itself, so edits made in the rows change the same
        // list that hasChanges inspects.
        memberAdapter = CareTeamAdapter(
            requireBaseActivity(),
            viewModel.members,
            viewModel.buildFrequencyOptions(),
            this
        )

        requireView().findViewById<RecyclerView>(R.id.rv_care_team_member)
            ?.adapter = memberAdapter
    }

    /**
     * Called by the adapter after a row changes; the Save button state is recomputed from that
     * member.
     */
    override fun onMemberUpdated(careTeamMember: CareTeamMemberViewModel) {
        updateSaveButton(careTeamMember)
    }

    private fun updateSaveButton(vm: CareTeamMemberViewModel) {
        // Save is enabled only when the view model reports changes and the edited member keeps at
        // least one vital option with active == 1; for example, changes with every option at 0
        // leave it disabled.
        val isAnyOptionEnabled = vm.vitalOptionList.any { it.active == 1 }

        if (viewModel.hasChanges() && isAnyOptionEnabled) {
            requireView().findViewById<AppCompatButton>(R.id.btn_save_changes)!!.enable()
            requireView().findViewById<AppCompatButton>(R.id.btn_save_changes)!!.alpha = 1f
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btn_save_changes)!!.disable()
            requireView().findViewById<AppCompatButton>(R.id.btn_save_changes)!!.alpha = 0.5f
        }
    }

    override fun onMemberDeleteRequested(careTeamMemberViewModel: CareTeamMemberViewModel) {
        AnalyticsTracker.trackScreenAction(
            "CARE_TEAM_MEMBER_LISTING_SCREEN",
            "DELETE_CARE_TEAM_MEMBER_ACTION"
        )
        // With unsaved edits, type 0 carries the member so the delete confirmation can still
        // follow if the user declines to save.
        if (viewModel.hasChanges()) {
            showUnsavedChangesDialog(0, careTeamMemberViewModel)
        } else {
            showDeleteDialog(careTeamMemberViewModel)
        }
    }

    private fun showDeleteDialog(vm: CareTeamMemberViewModel) {
        val baseActivity = requireBaseActivity()

        if (isNetworkAvailable(baseActivity)) {
            baseActivity.showDialog(
                msg = baseActivity.getString(R.string.care_team_remove_confirm_message),
                leftButtonText = baseActivity.getString(R.string.def_no),
                rightButtonText = baseActivity.getString(R.string.def_yes),
                dialogListener = DeleteConfirmListener(baseActivity, this, vm)
            )
        } else {
            baseActivity.showErrorDialog(
                baseActivity.getString(R.string.sign_in_no_network_error)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_tell_me_more -> {
                AnalyticsTracker.trackScreenAction(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "CARE_TEAM_TELL_ME_MORE_ACTION"
                )
                requireBaseActivity().launchActivity<CareTeamWalkThroughActivity>()
            }

            // This button calls launchAddMember directly; the hasChanges check is made only in
            // onAddMemberClicked, which the action button uses.
            R.id.btn_add_member -> {
                AnalyticsTracker.trackScreenAction(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "ADD_CARE_TEAM_MEMBER_ACTION"
                )
                launchAddMember()
            }

            R.id.btn_save_changes -> {
                AnalyticsTracker.trackScreenAction(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "CARE_TEAM_SAVE_CHANGES_ACTION"
                )
                saveChanges()
            }

            R.id.tv_send_report -> {
                AnalyticsTracker.trackScreenAction(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "CARE_TEAM_SEND_REPORT_MANUALLY_ACTION"
                )
                // Type 3 lets the send-report screen open after the user declines to save.
                if (viewModel.hasChanges()) {
                    showUnsavedChangesDialog(3, null)
                } else {
                    launchSendReport()
                }
            }
        }
    }

    private fun onAddMemberClicked() {
        if (viewModel.hasChanges()) {
            showUnsavedChangesDialog(1, null)
        } else {
            launchAddMember()
        }
    }

    /**
     * Online, the indicator stays up until the update-result observer hides it; offline, it is
     * hidden at once and an error is shown.
     */
    private fun saveChanges() {
        requireBaseActivity().showLoadingIndicator()

        if (isNetworkAvailable(requireBaseActivity())) {
            viewModel.saveChanges(this)
        } else {
            val baseActivity = requireBaseActivity()
            baseActivity.hideLoadingIndicator()
            baseActivity.showErrorDialog(
                getString(R.string.def_network_error)
            )
        }
    }

    private fun launchAddMember() {
        if (isNetworkAvailable(requireBaseActivity())) {
            // The request code brings the result back to onActivityResult, which reloads the list
            // when a member was added.
            startActivityForResult(Intent(requireContext(), CareTeamAddMemberActivity::class.java), ADD_CARE_TEAM_REQUEST_CODE)
        } else {
            val baseActivity = requireBaseActivity()
            baseActivity.showErrorDialog(
                getString(R.string.def_network_error)
            )
        }
    }

    private fun launchSendReport() {
        if (isNetworkAvailable(requireBaseActivity())) {
            val baseActivity = requireBaseActivity()
            baseActivity.launchActivity<CareTeamSendReportActivity>()
        } else {
            val baseActivity = requireBaseActivity()
            baseActivity.showErrorDialog(
                getString(R.string.def_network_error)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded only when the add screen returns the EXTRA_CARE_TEAM_MEMBER_ADDED
        // flag as true; a missing intent or a false flag leaves it unchanged.
        if (requestCode == ADD_CARE_TEAM_REQUEST_CODE &&
            data?.getBooleanExtra("EXTRA_CARE_TEAM_MEMBER_ADDED", false) == true
        ) {
            refreshMembers()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    private fun setTitle() {
        (activityAs as HomeActivity).apply {
            // getString resolves on the HomeActivity receiver inside apply.
            getTitleView()?.text = getString(R.string.care_team_title)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume is gated on hasChanges, so a screen without edits keeps its list
        // without a new fetch.
        if (viewModel.hasChanges()) {
            refreshMembers()
        }
    }

    /**
     * When the fragment is shown again, the help button, title and action button are restored and
     * the list is reloaded; when it is hidden, only the help button is turned off.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activityAs as HomeActivity).updateHelpButton(!hidden)
        if (!hidden) {
            setTitle()
            setupAddMemberButton()
            refreshMembers()
        }
    }

    private fun setupAddMemberButton() {
        // The floating add button is visible only while isEditing is true, that is, while the list
        // has members; the empty-state panel has its own add button.
        requireBaseActivity().setupActionButton(
            visible = viewModel.isEditing,
            text = requireBaseActivity().getString(R.string.care_team_add_member_button_text),
            isMedium = false,
            isAnimated = false,
            icon = R.drawable.add_button,
            listener = { onAddMemberClicked() }
        )
    }

    /**
     * The type codes are listed at UnsavedChangesListener.onLeftClick; the callers shown here
     * ignore the returned dialog.
     */
    private fun showUnsavedChangesDialog(
        type: Int,
        member: CareTeamMemberViewModel?
    ): CustomDialogFragment? {
        val baseActivity = requireBaseActivity()
        return baseActivity.showDialog(
            msg = baseActivity.getString(R.string.edit_medication_save_data_message),
            leftButtonText = baseActivity.getString(R.string.edit_medication_do_not_save_label),
            rightButtonText = baseActivity.getString(R.string.def_save),
            dialogListener = UnsavedChangesListener(baseActivity, this, type, member)
        )
    }

    private fun showOfflineBanner() {
        val view = homeActivity.notificationBannerView
        view.setBannerTitle(getString(R.string.medication_internet_not_available))
        view.setBannerDescription(getString(R.string.sign_in_no_network_error))
        // Clearing the click handler makes the offline banner informational only.
        view.onBannerViewClicked = null
    }

    /**
     * Runs after every list update: offline with members shows the banner over the list, and
     * offline without members shows an error dialog instead.
     */
    private fun handleNetworkState() {
        val baseActivity = requireBaseActivity()
        if (!isNetworkAvailable(baseActivity)) {
            if (viewModel.isEditing) {
                showOfflineBanner()
                homeActivity.notificationBannerView.setBannerShown(true)
            } else {
                baseActivity.showErrorDialog(
                    baseActivity.getString(R.string.def_network_error)
                )
            }
        }
    }


    /**
     * A null list and an empty list are handled the same way, both leading to the empty-state
     * panel.
     */
    private class MemberListObserver(
        private val viewModel: CareTeamViewModel,
        private val fragment: CareTeamFragment
    ) : Observer<ArrayList<CareTeamMemberViewModel>?> {
        override fun onChanged(members: ArrayList<CareTeamMemberViewModel>?) {
            with(fragment) {
                requireBaseActivity().hideLoadingIndicator()

                when {
                    members == null -> {
                        viewModel.isEditing = false
                        updateMemberListState()
                    }

                    members.isEmpty() -> {
                        viewModel.isEditing = false
                        updateMemberListState()
                    }

                    else -> {
                        viewModel.isEditing = true
                        // This clears the old list object, which an earlier adapter may still
                        // hold, before the reference points to the newly published list.
                        viewModel.members.clear()
                        viewModel.members = members
                        // Rendering happens before the snapshot, and the snapshot is taken on
                        // every publish, so hasChanges measures edits against the most recently
                        // loaded members.
                        updateMemberListState()
                        viewModel.snapshotMembersForEdit()
                    }
                }

                handleNetworkState()
                // Runs after isEditing is set so that the action button's visibility matches the
                // new list state.
                setupAddMemberButton()
            }
        }
    }

    private class DeleteConfirmListener(
        private val baseActivity: BaseActivity,
        private val fragment: CareTeamFragment,
        private val member: CareTeamMemberViewModel
    ) : CustomDialogFragment.DialogListener {

        /**
         * Only the confirming right button acts; the member is identified to the view model by
         * displayName, and the delete-result observer hides the indicator.
         */
        override fun onRightClick(data: String?) {
            baseActivity.showLoadingIndicator()
            fragment.viewModel.deleteMember(fragment, member.displayName)
        }
    }

    private class UnsavedChangesListener(
        private val baseActivity: BaseActivity,
        private val fragment: CareTeamFragment,
        private val type: Int,
        private val member: CareTeamMemberViewModel?
    ) : CustomDialogFragment.DialogListener {

        /**
         * Saving runs only saveChanges; the deferred action coded by type is not run afterwards,
         * so the user has to trigger it again.
         */
        override fun onRightClick(data: String?) {
            fragment.saveChanges()
        }

        // type: 0 = delete member, 1 = add member, 2 = close screen, 3 = send report
        override fun onLeftClick(data: String?) {
            when (type) {
                0 -> {
                    // Type 0 needs a member, so a null member makes this a no-op.
                    member?.let {
                        fragment.showDeleteDialog(it)
                    }
                }

                1 -> {
                    fragment.launchAddMember()
                }

                2 -> {
                    baseActivity.finish()
                }

                3 -> {
                    fragment.launchSendReport()
                }
            }
        }
    }
}
