/*
 * Shows the profile screen inside HomeActivity as a grid of profile options and runs the logout
 * flow from a toolbar button. ProfileViewModel supplies the options through LiveData, which refill
 * the profileOptions list handed to the adapter. It also answers the checks on transfers, local
 * data and unsynced data that decide which dialog appears. The toolbar's logout goes through
 * confirmLogout, which shows either the transfer-wait dialog or a confirmation whose action calls
 * performLogout. performLogout signs out and restarts the app at SignInActivity.
 */
package com.elvodor.foresight.view.module.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elvodor.foresight.utility.parser.models.ProfileOption
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import profile.ProfileOptionsAdapter
import profile.ProfileViewModel
import databinding.FragmentProfileBinding
import util.AppUtils
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import session.SessionManager
import decoration.SpacingItemDecoration

/**
 * The fragment can be hidden and shown rather than recreated, so toolbar setup runs both on view
 * creation and on each switch back to visible.
 */
class ProfileFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so onViewCreated, onResume and the logout paths must run after it.
     */
    private lateinit var profileViewModel: ProfileViewModel

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * This same list instance is passed to the adapter and later cleared and refilled in place by
     * the LiveData observer.
     */
    val profileOptions = arrayListOf<ProfileOption>()
    /**
     * Lazy because requireContext needs the fragment to be attached; the first read happens in
     * onViewCreated.
     */
    private val optionsAdapter by lazy {
        ProfileOptionsAdapter(requireContext(), profileOptions)
    }

    private fun performLogout() {
        // If a transfer is still running, the user only gets the wait dialog and no sign-out is
        // attempted.
        if (profileViewModel.isTransferInProgress()) {
            showTransferWaitDialog()
        } else {
            val homeActivity = containerActivity as HomeActivity
            // Disabled so the logout button cannot start a second sign-out while one is running;
            // the callback re-enables it whatever the result.
            homeActivity.toolbarButton?.isEnabled = false
            profileViewModel.signOut { success ->
                (containerActivity as HomeActivity).toolbarButton?.isEnabled = true
                // A failed sign-out shows the same transfer-wait dialog as a running transfer.
                if (success) {
                    // Guests have their user data cleared, while signed-in users have the app
                    // state and session reset and their email and session token carried over.
                    if (profileViewModel.isGuestUser()) {
                        AppUtils.clearUserData(true)
                        baseActivity.resetRelaunchFlags()
                        val intent = Intent(baseActivity, SignInActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK makes SignInActivity the root of a
                        // fresh task, so Back cannot return to the signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        baseActivity.startActivity(intent, null)
                    } else {
                        AppUtils.resetAppState()
                        SessionManager.resetSession()
                        val userPreferences = UserPreferences(baseActivity)
                        baseActivity.resetRelaunchFlags()
                        val intent = Intent(baseActivity, SignInActivity::class.java)
                        // Puts the stored email into the sign-in intent under the "EMAIL" key.
                        intent.putExtra("EMAIL", userPreferences.email)
                        userPreferences.email?.let { email ->
                            userPreferences.email = email
                        }
                        profileViewModel.getSessionToken(baseActivity)
                            ?.let { token -> userPreferences.sessionToken = token }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        baseActivity.startActivity(intent, null)

                        AnalyticsTracker.trackEvent(
                            "PROFILE",
                            "LOGOUT_ACTION"
                        )
                        // The event is tracked and flushed before this activity is finished.
                        AnalyticsTracker.flush()

                        baseActivity.finish()
                    }
                } else {
                    showTransferWaitDialog()
                }
            }
        }
    }

    /**
     * Logout is offered only when hasPendingData is false. Every other case shows the
     * transfer-wait dialog.
     */
    private fun confirmLogout() {
        if (hasPendingData()) {
            showTransferWaitDialog()
        } else {
            if (profileViewModel.hasUnsyncedData()) {
                // The dialog with a discard choice appears only when both a pending upload and
                // unsynced device data exist. Otherwise the plain logout confirmation is used.
                if (profileViewModel.hasPendingUpload() && profileViewModel.hasUnsyncedDeviceData())
                    baseActivity.showCustomDialog(
                        message = getString(R.string.profile_logout_unsynced_data_message),
                        secondaryButtonText = getString(R.string.profile_logout),
                        primaryButtonText = getString(R.string.def_ok),
                        cancelable = true,
                        actionListener = object : CustomDialogFragment.ActionListener {
                            override fun onSecondaryClick(tag: String?) {
                                performLogout()
                            }

                            override fun onBottomClicked(tag: String?) {
                                // This choice discards the data and does not log out.
                                profileViewModel.discardUnsyncedData()
                            }
                        })
                else
                    baseActivity.showCustomDialog(
                        message = getString(R.string.profile_logout_message),
                        secondaryButtonText = getString(R.string.def_cancel),
                        primaryButtonText = getString(R.string.def_continue),
                        cancelable = true,
                        actionListener = object : CustomDialogFragment.ActionListener {
                            override fun onBottomClicked(tag: String?) {
                                performLogout()
                            }
                        })
            } else {
                baseActivity.showCustomDialog(
                    message = getString(R.string.profile_logout_message),
                    secondaryButtonText = getString(R.string.def_cancel),
                    primaryButtonText = getString(R.string.def_continue),
                    cancelable = true,
                    actionListener = object : CustomDialogFragment.ActionListener {
                        override fun onBottomClicked(tag: String?) {
                            performLogout()
                        }
                    })
            }
        }
    }

    private fun setupToolbar() {
        var homeActivity = containerActivity as HomeActivity
        homeActivity.setHeaderVisible(false)
        homeActivity.setFooterVisible(false)

        with(baseActivity) {
            // Guests get no logout button, so confirmLogout is only reachable for signed-in users
            // from this toolbar.
            if (!profileViewModel.isGuestUser())
                setToolbarButton(true, getString(R.string.profile_logout), false, false) {
                    confirmLogout()
                }

            setToolbarTitle(R.string.profile_screen_title)
        }
    }

    private fun showTransferWaitDialog() {
        baseActivity.showCustomDialog(
            message = getString(R.string.def_readings_transfer_wait),
            primaryButtonText = getString(R.string.def_ok),
            cancelable = true,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model instance is kept across configuration
        // changes.
        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        _binding = FragmentProfileBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes visible again. The first display is handled in
        // onViewCreated.
        if (!hidden) {
            setupToolbar()
            (containerActivity as HomeActivity).refreshTabs()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the options are reloaded each time the screen returns to the
        // foreground.
        profileViewModel.refresh(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The column count comes from a resource, so it can differ by device configuration.
        binding.rvProfileOptions.layoutManager =
            GridLayoutManager(context, resources.getInteger(R.integer.profile_column_count))
        binding.rvProfileOptions.adapter = optionsAdapter
        binding.rvProfileOptions.addItemDecoration(
            SpacingItemDecoration(resources.getDimension(R.dimen.margin_profile_item_decoration).toInt())
        )

        if (!isHidden) {
            setupToolbar()
            (containerActivity as HomeActivity).refreshTabs()
        }

        // Each emission replaces the whole list and redraws every item with notifyDataSetChanged.
        profileViewModel.profileOptionsLiveData.observe(this) { options ->
            profileOptions.clear()
            profileOptions.addAll(options)
            optionsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * True when a transfer is running or local data exists; either one blocks logout in
     * confirmLogout.
     */
    private fun hasPendingData() =
        profileViewModel.isTransferInProgress() || profileViewModel.hasLocalData()

    companion object
}
