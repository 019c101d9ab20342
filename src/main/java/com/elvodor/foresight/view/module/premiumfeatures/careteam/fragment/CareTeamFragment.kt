/*
 * Shows the user's care team inside HomeActivity and lets them remove members, edit and save
 * member settings, add members and send a report. Members are loaded by the view model, fetched
 * online or read offline, and the LiveData observers registered in observeResults refresh the
 * list, toolbar button and banner from the results. Actions that would leave the screen with
 * unsaved edits go through showActionDialog, keyed by an integer action type, which offers Save or
 * a "do not save" path that runs the action. onAttach must run first to capture homeActivity, then
 * onCreateView creates the view model and binding, and onViewCreated registers observers and may
 * start a load.
 */
package com.elvodor.foresight.view.module.premiumfeatures.careteam.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.careteam.activity.CareTeamAddMemberActivity
import com.elvodor.foresight.view.module.premiumfeatures.careteam.activity.CareTeamSendReportActivity
import com.elvodor.foresight.view.module.premiumfeatures.careteam.activity.CareTeamWalkThroughActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import adapters.CareTeamMemberAdapter
import careteam.CareTeamMember
import careteam.CareTeamViewModel2
import databinding.FragmentCareTeamBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker

/**
 * Acts as the click listener for the four views wired in bindClickListeners, and receives the
 * member adapter's state-change and delete callbacks.
 */
class CareTeamFragment :
    BaseFragment(),
    View.OnClickListener,
    CareTeamMemberAdapter.CareTeamMemberAdapterListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if any callback
     * touches views after the view is destroyed.
     */
    private var _binding: FragmentCareTeamBinding? = null
    private val binding get() = _binding!!

    // ViewModel reference
    lateinit var careTeamViewModel: CareTeamViewModel2

    /**
     * Assigned in onAttach by an unchecked cast, so attaching this fragment to any other activity
     * throws ClassCastException.
     */
    private lateinit var homeActivity: HomeActivity
    private var adapter: CareTeamMemberAdapter? = null
    /**
     * Holds the bottom-navigation item picked while edits were pending, so dialog action 4 can
     * navigate to it after discarding.
     */
    private var selectedMenuItem: MenuItem? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }


    /* -----------------------------------------------------
     * Create View
     * ----------------------------------------------------- */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // With the fragment as owner, the provider returns the same view model when only the view
        // is recreated, so flags such as isMemberListLoaded and the members list survive
        // onDestroyView.
        careTeamViewModel = ViewModelProvider(this)[CareTeamViewModel2::class.java]
        _binding = FragmentCareTeamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /* -----------------------------------------------------
     * View Created
     * ----------------------------------------------------- */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment can be created hidden; in that case the lock screen menu is updated later,
        // when onHiddenChanged reports it visible.
        if (!isHidden) {
            (containerActivity as HomeActivity).updateLockScreenMenu(
                careTeamViewModel.isMemberListLoaded,
                LockScreenMenuName.CARE_TEAM
            )
        }
        // Observers are registered before updateEmptyState, which may start a load whose results
        // they must handle.
        updateTitle()
        observeResults()
        bindClickListeners()
        updateEmptyState()

    }

    override fun onResume() {
        super.onResume()

        // Reloads on return to the screen only when the view model flags that a refresh is needed.
        if (careTeamViewModel.needsRefresh) {
            loadCareTeamMembers()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (containerActivity as HomeActivity).setBottomNavVisible(!hidden)
        if (!hidden) {
            updateTitle()
            // On being shown again, the toolbar button, empty state and lock menu are recomputed,
            // and updateEmptyState reloads the list if it was loaded before.
            updateAddMemberButton()
            updateEmptyState()
            (containerActivity as HomeActivity).updateLockScreenMenu(
                careTeamViewModel.isMemberListLoaded,
                LockScreenMenuName.CARE_TEAM
            )
        }
    }

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 100 is the request code openAddMemberScreen puts in its intent; results without data,
        // with another code, or with the added flag false or missing are ignored.
        if (requestCode == 100 && data != null) {
            val isAdded = data.getBooleanExtra(
                "EXTRA_CARE_TEAM_MEMBER_ADDED",
                false
            )
            if (isAdded) {
                loadCareTeamMembers()
            }
        }
    }

    /**
     * Runs after every member-list emission and does nothing while online. Offline, a user with a
     * care team keeps the list and gets the banner, while a user without one gets only an error
     * message.
     */
    private fun handleNetworkStatus() {
        val activity = requireBaseActivity()
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (careTeamViewModel.hasCareTeam()) {
                showNoNetworkBanner()
                homeActivity.notificationBannerView.setBannerVisibility(true)
            } else {
                activity.showErrorMessage(
                    activity.getString(R.string.def_network_error)
                )
            }
        }
    }


    /**
     * The loading indicator shown here is hidden by the memberList and removeMemberResult
     * observers, or by updateListVisibility.
     */
    private fun loadCareTeamMembers() {

        requireBaseActivity().showLoadingIndicator()

        if (NetworkUtils.isNetworkAvailable(requireBaseActivity())) {
            careTeamViewModel.fetchMembers(this)
        } else {
            // Offline, cached members are loaded instead and the no-network banner is filled in
            // and made visible.
            careTeamViewModel.loadOfflineMembers()
            showNoNetworkBanner()
            homeActivity.notificationBannerView.setBannerVisibility(true)
        }
    }


    private fun observeResults() {

        observeMemberList()

        // A successful removal triggers a full reload of the list; a failure shows the result's
        // message in a dialog with a single OK button.
        careTeamViewModel.removeMemberResult.observe(viewLifecycleOwner) {

            requireBaseActivity().hideLoadingIndicator()

            if (it.isSuccess) {
                loadCareTeamMembers()
            } else {
                requireBaseActivity().showCustomDialog(
                    it.message, primaryButtonText = getString(R.string.def_ok)
                )
            }
        }

        // Either outcome of a save is reported in a dialog, the success text from resources or the
        // failure's own message.
        careTeamViewModel.saveResult.observe(viewLifecycleOwner) {

            requireBaseActivity().hideLoadingIndicator()

            if (it.isSuccess) {

                requireBaseActivity().showCustomDialog(
                    getString(R.string.care_team_update_success_alert_message),
                    primaryButtonText = getString(R.string.def_ok)
                )

            } else {
                requireBaseActivity().showCustomDialog(
                    it.message,

                    primaryButtonText = getString(R.string.def_ok)
                )
            }
        }
    }


    private fun observeMemberList() {

        // Null and empty emissions both mark the view model as having no members. A non-empty list
        // replaces the view model's members through clear then addMembers, so repeated emissions
        // do not duplicate entries. notifyMembersChanged runs after updateListVisibility has built
        // a fresh adapter over that list.
        careTeamViewModel.memberList.observe(viewLifecycleOwner) { members ->
            requireBaseActivity().hideLoadingIndicator()
            if (members != null) {
                if (members.isEmpty()) {
                    careTeamViewModel.hasMembers = false
                    updateListVisibility()
                } else {
                    careTeamViewModel.hasMembers = true
                    careTeamViewModel.members.clear()
                    careTeamViewModel.addMembers(members)
                    updateListVisibility()
                    careTeamViewModel.notifyMembersChanged()
                }
            } else {
                careTeamViewModel.hasMembers = false
                updateListVisibility()
            }
            // Network banner and toolbar button are re-evaluated on every emission, including
            // empty ones.
            handleNetworkStatus()
            updateAddMemberButton()
        }
    }


    /**
     * Rebuilds the list view whenever a care team exists. Save starts disabled at half opacity
     * because no edits exist yet in the fresh adapter.
     */
    private fun updateListVisibility() {
        requireBaseActivity().hideLoadingIndicator()
        if (careTeamViewModel.hasCareTeam()) {

            ViewUtils.show(binding.llMemberListContainer)
            ViewUtils.hide(binding.llNoCareTeamMember)

            setupRecyclerView()
            ViewUtils.disable(binding.btnSaveChanges)
            ViewUtils2.applyLinkStyle(binding.tvSendReport)
            binding.btnSaveChanges.alpha = 0.5f
            // Null entries count as not accepted. For example, members with statuses PENDING and
            // ACCEPTED enable Send Report, and all PENDING leaves it disabled at 0.5 alpha.
            val hasAccepted =
                careTeamViewModel.members.any { it?.status == "ACCEPTED" }

            if (hasAccepted) {
                ViewUtils.enable(binding.tvSendReport)
                binding.tvSendReport.alpha = 1f

            } else {
                ViewUtils.disable(binding.tvSendReport)
                binding.tvSendReport.alpha = 0.5f
            }

        } else {

            // Without a care team, the empty layout replaces the list only while online; offline
            // the views are left as they were.
            if (NetworkUtils.isNetworkAvailable(requireBaseActivity())) {
                ViewUtils.hide(binding.llMemberListContainer)
                ViewUtils.show(binding.llNoCareTeamMember)

                ViewUtils2.applyLinkStyle(binding.tvTellMeMore)
            }
        }
    }

    override fun onMemberStateChanged(member: CareTeamMember) {
        updateSaveButtonState(member)
    }

    private fun updateSaveButtonState(member: CareTeamMember) {

        // True when the member has at least one permission whose type is 1; an empty permission
        // list gives false and keeps Save disabled.
        val hasEditPermission =
            member.permissions.any {
                it.permissionType == 1
            }

        // Both conditions are needed. For example, unsaved changes on a member without a type-1
        // permission still leave Save disabled.
        val shouldEnableSave =
            careTeamViewModel.hasUnsavedChanges() &&
                    hasEditPermission

        if (shouldEnableSave) {

            ViewUtils.enable(binding.btnSaveChanges)
            binding.btnSaveChanges.alpha = 1f

        } else {

            ViewUtils.disable(binding.btnSaveChanges)
            binding.btnSaveChanges.alpha = 0.5f
        }
    }

    private fun openAddMemberScreen() {

        if (NetworkUtils.isNetworkAvailable(requireBaseActivity())) {

            val activity = requireBaseActivity()
            // The launcher comes from the base fragment; the result is expected back through
            // onFragmentActivityResult, which checks the same value 100.
            val launcher = activityResultLauncher

            val intent = Intent(activity, CareTeamAddMemberActivity::class.java)
            intent.putExtra("requestCode", 100)
            launcher.launch(intent)

        } else {
            requireBaseActivity().showErrorMessage(
                getString(R.string.def_network_error)
            )
        }
    }

    private fun openSendReportScreen() {

        if (NetworkUtils.isNetworkAvailable(requireBaseActivity())) {

            val activity = requireBaseActivity()
            // Called before starting the report screen, as the tell-me-more branch in onClick also
            // does.
            activity.prepareForNavigation()
            val intent = Intent(activity, CareTeamSendReportActivity::class.java)
            activity.startActivity(intent)

        } else {
            requireBaseActivity().showErrorMessage(
                getString(R.string.def_network_error)
            )
        }
    }

    /**
     * A previously loaded list is reloaded. Otherwise the empty layout is shown and no load is
     * started here.
     */
    private fun updateEmptyState() {
        if (careTeamViewModel.isMemberListLoaded) {
            loadCareTeamMembers()
        } else {
            ViewUtils.show(binding.llNoCareTeamMember)
        }
    }

    // Add Member
    private fun onAddMemberClicked() {

        // Called from the toolbar button; the btn_add_member branch in onClick calls
        // openAddMemberScreen directly instead.
        if (careTeamViewModel.hasUnsavedChanges()) {
            showActionDialog(1)
        } else {
            openAddMemberScreen()
        }
    }

    override fun onDeleteMemberClicked(member: CareTeamMember) {

        AnalyticsTracker.trackEvent(
            "CARE_TEAM_MEMBER_LISTING_SCREEN",
            "DELETE_CARE_TEAM_MEMBER_ACTION"
        )

        // The member is passed into the dialog so that choosing "do not save" can still remove it
        // through action 0.
        if (careTeamViewModel.hasUnsavedChanges()) {

            showActionDialog(0, member)

        } else {
            confirmRemoveMember(member)
        }
    }

    /**
     * Pending edits block bottom-navigation changes until the user saves or discards them in
     * dialog 4.
     */
    fun setPendingMenuItem(item: MenuItem) {
        selectedMenuItem = item
        showActionDialog(4)
    }
    /**
     * Removal needs a network connection and asks for a yes/no confirmation first; offline it
     * shows the sign-in screen's no-network message.
     */
    private fun confirmRemoveMember(member: CareTeamMember) {

        val activity = requireBaseActivity()

        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.showCustomDialog(
                activity.getString(R.string.care_team_remove_confirm_message),
                secondaryButtonText = activity.getString(R.string.def_no),
                primaryButtonText = activity.getString(R.string.def_yes),
                isRadioButtonVisible = true,
                customUIInterface = object : CustomDialogFragment.CustomDialogListener {
                    // This is the same callback that showActionDialog uses for its Save choice,
                    // here answering the Yes button.
                    override fun onBottomClicked(buttonLabel: String) {
                        activity.showLoadingIndicator()
                        // The removeMemberResult observer hides the indicator and reloads on
                        // success.
                        careTeamViewModel.removeMember(
                            this@CareTeamFragment,
                            member.memberId
                        )
                    }
                }
            )

        } else {
            activity.showErrorMessage(
                activity.getString(R.string.sign_in_no_network_error)
            )
        }
    }


    /**
     * Online, the indicator stays up until the saveResult observer hides it. Offline, it is hidden
     * at once and an error is shown.
     */
    private fun saveChanges() {
        requireBaseActivity().showLoadingIndicator()
        if (NetworkUtils.isNetworkAvailable(requireBaseActivity())) {
            careTeamViewModel.saveCareTeam(this@CareTeamFragment)
        } else {
            requireBaseActivity().hideLoadingIndicator()
            requireBaseActivity().showErrorMessage(
                getString(R.string.def_network_error)
            )
        }
    }

    private fun showNoNetworkBanner() {
        val bannerView = homeActivity.notificationBannerView
        bannerView.setBannerTitle(getString(R.string.medication_internet_not_available))
        bannerView.setBannerDescription(getString(R.string.sign_in_no_network_error))
        // Passes null as the banner's click handler, replacing any handler another screen may have
        // set.
        bannerView.setOnBannerViewClicked(null)
    }

    override fun onClick(view: View?) {

        // A null view gives a null id, so no branch runs.
        when (view?.id) {

            R.id.tv_tell_me_more -> {
                AnalyticsTracker.trackEvent(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "CARE_TEAM_TELL_ME_MORE_ACTION"
                )
                val activity = requireBaseActivity()
                activity.prepareForNavigation()

                val intent = Intent(activity, CareTeamWalkThroughActivity::class.java)
                activity.startActivity(intent)

            }

            R.id.btn_add_member -> {

                AnalyticsTracker.trackEvent(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "ADD_CARE_TEAM_MEMBER_ACTION"
                )
                openAddMemberScreen()
            }


            R.id.btn_save_changes -> {

                AnalyticsTracker.trackEvent(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "CARE_TEAM_SAVE_CHANGES_ACTION"
                )
                saveChanges()
            }

            R.id.tv_send_report -> {

                AnalyticsTracker.trackEvent(
                    "CARE_TEAM_MEMBER_LISTING_SCREEN",
                    "CARE_TEAM_SEND_REPORT_MANUALLY_ACTION"
                )

                // Pending edits route through dialog action 3, which opens the report screen only
                // after the user saves or chooses not to.
                if (careTeamViewModel.hasUnsavedChanges()) {
                    showActionDialog(3)
                } else {
                    openSendReportScreen()
                }
            }
        }
    }

    private fun setupRecyclerView() {

        val viewModel = careTeamViewModel

        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireBaseActivity())

        // The adapter receives the view model's own members and selectedMembers collections, so
        // edits made in rows land directly in view model state. A new layout manager and adapter
        // are built on every call.
        adapter = CareTeamMemberAdapter(
            requireBaseActivity(),
            viewModel.members,
            viewModel.selectedMembers,
            this
        )

        binding.recyclerView.adapter = adapter
    }

    private fun bindClickListeners() {
        binding.tvTellMeMore.setOnClickListener(this)
        binding.btnAddMember.setOnClickListener(this)
        binding.btnSaveChanges.setOnClickListener(this)
        binding.tvSendReport.setOnClickListener(this)
    }

    private fun updateAddMemberButton() {

        // The add button appears only when a care team exists, and its click goes through
        // onAddMemberClicked so pending edits prompt first.
        requireBaseActivity().configureToolbarButton(
            isVisible = careTeamViewModel.hasCareTeam(),
            text = getString(R.string.care_team_add_member_button_text),
            isLeft = false,
            showBubble = false,
            iconRes = R.drawable.ic_add_care
        ) {
            onAddMemberClicked()
        }
    }

    private fun updateTitle() {

        (containerActivity as HomeActivity).toolbarTitleView
            ?.text = (containerActivity as HomeActivity).getString(R.string.care_team_title)
    }

    /**
     * Leaving the care team always asks first, via dialog action 5.
     */
    fun promptLeaveCareTeam() {
        showActionDialog(5)
    }

    // Asks whether to save pending changes; "do not save" runs the given action
    private fun showActionDialog(
        actionType: Int,
        careTeamMember: CareTeamMember? = null
    ): CustomDialogFragment {

        val activity = requireBaseActivity()

        // Returns the shown dialog. Save calls saveChanges and does not run the requested action.
        // For "do not save", only actions 4 and 5 call discardChanges; actions 0, 1 and 3 proceed
        // with edits still in the view model. Unknown action types do nothing.
        return activity.showCustomDialog(
            activity.getString(R.string.edit_medication_save_data_message),
            secondaryButtonText = activity.getString(R.string.edit_medication_do_not_save_label),
            primaryButtonText = activity.getString(R.string.def_save),
            isRadioButtonVisible = true,
            customUIInterface = object :CustomDialogFragment.CustomDialogListener{
                override fun onSecondaryClick(buttonLabel: String) {
                    when (actionType) {

                        // delete member
                        0 -> {
                            // With no member supplied, action 0 does nothing.
                            careTeamMember?.let {
                                confirmRemoveMember(it)
                            }
                        }
                        // add member
                        1 -> {
                            openAddMemberScreen()
                        }
                        // back
                        2 -> {
                            // Action 2 finishes the whole host activity, not just this fragment.
                            activity.finish()
                        }
                        // send report
                        3 -> {
                            openSendReportScreen()
                        }
                        // bottom navigation
                        4 -> {
                            careTeamViewModel.discardChanges()
                            // Navigation is invoked directly first, then the bottom bar's selected
                            // item is set to the same id.
                            if (selectedMenuItem != null) {
                                homeActivity.onNavigationItemSelected(selectedMenuItem!!)

                                homeActivity.binding.bottomNavigation.selectedItemId =
                                    (selectedMenuItem!!.itemId)
                            }
                        }

                        // leave care team
                        5 -> {
                            careTeamViewModel.discardChanges()
                            // After discarding, the host activity refreshes its care team state.
                            homeActivity.refreshCareTeamState()
                        }
                    }
                }

                override fun onBottomClicked(buttonLabel: String) {
                    saveChanges()
                }
            }
        )
    }
}
