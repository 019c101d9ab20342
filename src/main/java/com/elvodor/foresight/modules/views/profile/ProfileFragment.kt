/*
 * Shows the profile screen as a grid of options and handles logout from it. onCreateView obtains
 * the ProfileViewModel, onViewCreated sets up the RecyclerView and observes the view model's
 * options, and onResume asks the view model to reload them, which refills the shared profileItems
 * list. The action bar button opens a logout dialog whose content depends on pending sync, local
 * data and premium state. Logging out calls resetAllData, starts sign-in in a fresh task and
 * finishes the host activity.
 */
package com.elvodor.foresight.modules.views.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.parsers.profile.model.ProfileOption
import com.elvodor.foresight.global.utils.resetAllData
import com.elvodor.foresight.global.utils.uicomponents.SpacingItemDecoration
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.adapter.ProfileOptionAdapter
import com.elvodor.foresight.modules.views.profile.options.ProfileViewModel
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.R

class ProfileFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so any method that reads it before then throws.
     */
    private lateinit var profileViewModel: ProfileViewModel

    /**
     * Either a pending migration or a linked account counts as pending, and then the dialog only
     * asks the user to wait.
     */
    private fun isSyncPending(): Boolean {
        return profileViewModel.hasPendingMigration() || profileViewModel.hasLinkedAccount()
    }

    private fun logout() {
        resetAllData()
        // Preferences are read after resetAllData has run, so the email passed on is whatever is
        // still stored at that point.
        val userPrefs = UserPreferences(requireBaseActivity())
        val intent = Intent(requireBaseActivity(), SignInActivity::class.java).apply {
            putExtra("EMAIL", userPrefs.getEmail())
            // A null email leaves the previous email untouched; otherwise it is saved as the
            // previous one.
            userPrefs.getEmail()?.let { userPrefs.setPrevEmail(it) }
            // Together with CLEAR_TASK this makes sign-in the root of a new task with the existing
            // activities removed.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        requireBaseActivity().startActivity(intent, null)
        AnalyticsTracker.trackScreenAction(
            "PROFILE",
            "LOGOUT_ACTION"
        )
        requireBaseActivity().finish()
    }

    private fun showLogoutDialog() {
        // The three branches cover every case, so exactly one dialog shows. For example, with no
        // pending sync, local data present and a premium user, this test fails, the next fails,
        // and the unsynced-data dialog appears. With no pending sync and no local data, the plain
        // confirmation appears.
        if (!isSyncPending() && (!profileViewModel.hasLocalData() || !profileViewModel.isPremiumUser())) {
            requireBaseActivity().showDialog(
                msg = getString(R.string.profile_logout_message),
                leftButtonText = getString(R.string.def_cancel),
                rightButtonText = getString(R.string.def_continue),
                showCloseButton = true,
                dialogListener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(dialogName: String?) {
                        logout()
                    }
                }
            )
        } else if (isSyncPending()) {
            // This dialog has no listener, so closing it does nothing further.
            requireBaseActivity().showDialog(
                msg = getString(R.string.def_readings_transfer_wait),
                rightButtonText = getString(R.string.def_ok),
                showCloseButton = true
            )
        } else if (profileViewModel.hasLocalData() && profileViewModel.isPremiumUser()) {
            // OK schedules a sync and keeps the user signed in. The logout button logs out without
            // syncing.
            requireBaseActivity().showDialog(
                msg = getString(R.string.profile_logout_unsynced_data_message),
                leftButtonText = getString(R.string.profile_logout),
                rightButtonText = getString(R.string.def_ok),
                showCloseButton = true,
                dialogListener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(dialogName: String?) {
                        SyncScheduler(requireBaseActivity()).scheduleSync()
                    }

                    override fun onLeftClick(dialogName: String?) {
                        logout()
                    }
                }
            )
        }
    }

    /**
     * Runs whenever the fragment becomes visible, from onViewCreated or onHiddenChanged, because
     * HomeActivity's toolbar state is shared with other screens.
     */
    private fun setupActionBar() {
        getActivityAs<HomeActivity>().apply {
            setRefreshVisible(false)
            setToolbarVisible(false)

            requireBaseActivity().apply {
                setupActionButton(
                    visible = true,
                    text = getString(R.string.profile_logout),
                    false,
                    false
                ) {
                    showLogoutDialog()
                }
                setTitleText(R.string.profile_screen_title)
            }
        }
    }

    /**
     * The adapter holds this same list, and the observer edits it in place rather than replacing
     * it.
     */
    val profileItems = arrayListOf<ProfileOption>()
    /**
     * Created on first use in onViewCreated, when a context is available.
     */
    private val profileItemsAdapter by lazy { ProfileOptionAdapter(requireContext(), profileItems) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) setupActionBar()
    }

    override fun onResume() {
        super.onResume()
        // Options are reloaded on every resume, and the observer then refills the grid.
        profileViewModel.loadOptions(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses a safe call, so a layout without this id skips the setup silently.
        requireView().findViewById<RecyclerView>(ViewIds.rv_profile)?.apply {
            layoutManager =
                GridLayoutManager(
                    this@ProfileFragment.context,
                    this@ProfileFragment.resources.getInteger(R.integer.profile_column_count)
                )
        }

        requireView().findViewById<RecyclerView>(ViewIds.rv_profile)?.apply {
            adapter = profileItemsAdapter
        }

        requireView().findViewById<RecyclerView>(ViewIds.rv_profile)
            ?.addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimension(R.dimen.margin_profile_item_decoration).toInt()
                )
            )

        if (!this.isHidden) {
            setupActionBar()
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed, and a recreated
        // view does not stack observers.
        profileViewModel.options.observe(viewLifecycleOwner, object : Observer<List<ProfileOption>> {
            override fun onChanged(options: List<ProfileOption>) {
                profileItems.clear()
                profileItems.addAll(options)
                // The whole list is replaced, so every item is rebound.
                profileItemsAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
