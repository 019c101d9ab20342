/*
 * Screen for linking or unlinking Google Fit and starting a background sync of data from apps the
 * user picks. The link button either revokes access at once or requests permissions, and a
 * successful result with request code 1 then enables Google Fit in the view model and re-runs
 * setupSyncRow. The sync row leads through a confirmation dialog to the app picker, whose proceed
 * callback sets the companion flag syncAllData, locks the UI and enqueues the sync work. When true
 * is posted to the companion LiveData googleFitSyncResult, the observer clears the flag, unlocks
 * the UI and resets the value. The flag lives in the companion, so it outlives any one activity
 * instance, and onResume reapplies it to the views.
 */
package com.elvodor.foresight.modules.views.googlefit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.databinding.GoogleFitBinding
import googlefit.GoogleFitManager
import com.elvodor.foresight.global.gfsync.GoogleFitWorkEnqueuer
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_google_fit.*

class GoogleFitActivity : BaseActivity() {

    companion object {
        /**
         * Shared by all instances of this screen, so a sync started before the activity was
         * recreated still locks the new instance's UI; only updateSyncState reads it.
         */
        private var syncAllData = false

        /** Set true when a Google Fit sync of the selected apps has finished. */
        val googleFitSyncResult = MutableLiveData<Boolean>()

        fun setSyncAllData(value: Boolean) {
            syncAllData = value
        }
    }

    // Assigned in setupViewModel, which onCreate runs before anything that reads this.
    private lateinit var googleFitViewModel: GoogleFitViewModel

    private fun setupViewModel() {
        googleFitViewModel = ViewModelProvider(this).get(GoogleFitViewModel::class.java)
        // Inflates and sets the layout in one step; the synthetic view references used below
        // resolve only after this.
        val binding: GoogleFitBinding = DataBindingUtil.setContentView(this, R.layout.activity_google_fit)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(this)
        binding.setViewModel(googleFitViewModel)
    }

    // While a sync runs, the icon spins and the sync row and link button stop taking clicks, so no
    // second sync or unlink can start mid-transfer; otherwise the spin stops and clicks return. It
    // runs from onResume, from the proceed callback and from the sync-result observer.
    private fun updateSyncState() {
        if (syncAllData) {
            iv_sync_all_data.run {
                startRotateAnimation(this)
            }
            lin_sync.run {
                isClickable = false
            }
            btn_link.run {
                isClickable = false
            }
        } else {
            iv_sync_all_data.run {
                stopRotateAnimation(this)
            }
            lin_sync.run {
                isClickable = true
            }
            btn_link.run {
                isClickable = true
            }
        }
    }

    private fun initToolbar() {
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.app_setting_share_data)
    }

    private fun setupSyncRow() {
        // When the view model reports no availability, the row is hidden and gets no listener;
        // onActivityResult calls this again after a successful link.
        if (googleFitViewModel.isAvailable) {
            lin_sync.run {
                setOnClickListener {
                    showSyncAllDataDialog()
                }
            }
        } else {
            lin_sync.run {
                hideView(
                    this
                )
            }
        }
    }

    private fun showSyncAllDataDialog() {
        showDialog(
            title = getString(R.string.google_fit_sync_all_data_title),
            msg = getString(R.string.google_fit_sync_all_data_accept_message),
            rightButtonText = getString(R.string.def_accept_label),
            leftButtonText = getString(R.string.def_cancel),
            cancelableFlagOnBack = true,
            dialogListener = object : CustomDialogFragment.DialogListener {
                // Accepting opens the app picker; this listener overrides no other button
                // callback.
                override fun onRightClick(tag: String?) {
                    showDataTransferSelectionDialog()
                }
            })
    }

    private fun showDataTransferSelectionDialog() {

        val dialogFragment = GoogleFitDataTransferSelectionDialogFragment.newInstance(object : GoogleFitDataTransferSelectionDialogFragment.OnProceedClickListener {
            override fun onProceed(selectedApps: ArrayList<String>) {
                // The flag must be set before updateSyncState, which reads it to lock the
                // UI.
                setSyncAllData(true)
                updateSyncState()
                // The activity itself is passed as the context argument.
                val workEnqueuer = GoogleFitWorkEnqueuer(
                    applicationContext = this@GoogleFitActivity
                )
                workEnqueuer.enqueueSyncWork(selectedApps)
            }
        })

        dialogFragment.show(
            supportFragmentManager,
            "GOOGLE_FIT_DATA_TRANSFER_DIALOG_FRAGMENT"
        )
    }

    override fun getTitleView(): TextView = tv_toolbar_title

    // Order on success: mark enabled, refresh data, toggle state, set up the sync row, then report
    // RESULT_OK to the caller. The super call runs for every result, handled or not.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            googleFitViewModel.setGoogleFitEnabled()
            googleFitViewModel.refreshFitnessData()
            googleFitViewModel.toggleGoogleFit()
            setupSyncRow()
            setResult(RESULT_OK)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onLinkClicked() {
        // Unlinking updates the view model at once, whereas linking only starts the permission
        // request and the state changes later in onActivityResult.
        if (googleFitViewModel.isLinked) {
            GoogleFitManager.revokeAccess(this)
            googleFitViewModel.unlinkGoogleFit()
            googleFitViewModel.toggleGoogleFit()
            AnalyticsTracker.trackScreenAction(
                "GOOGLE_FIT_SCREEN",
                "SHARE_DATA_WITH_GOOGLE_FIT_UNLINK_ACTION"
            )
        } else {
            GoogleFitManager.requestAllPermissions(this)
            AnalyticsTracker.trackScreenAction(
                "GOOGLE_FIT_SCREEN",
                "SHARE_DATA_WITH_GOOGLE_FIT_LINK_ACTION"
            )
        }
    }

    private fun startRotateAnimation(imgView: View) {
        val rotate = AnimationUtils.loadAnimation(
            this@GoogleFitActivity, R.anim.rotate
        )
        imgView.startAnimation(rotate)
    }

    private fun stopRotateAnimation(imgView: View) {
        imgView.clearAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
        initToolbar()
        observeSyncResult()
        // Runs before the link listener is attached, so the first click sees the current link
        // state.
        googleFitViewModel.toggleLinkState()

        btn_link.run {
            setOnClickListener {
                onLinkClicked()
            }
        }
        setupSyncRow()
    }

    private fun observeSyncResult() {
        // Resetting the value to false matters because LiveData hands its latest value to each new
        // observer, so a recreated activity would otherwise see true again and unlock a sync that
        // is still running.
        googleFitSyncResult.observe(this, Observer { t ->
            if (t) {
                setSyncAllData(false)
                updateSyncState()
                googleFitSyncResult.value = false
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the shared flag, which may have changed while the screen was in the
        // background.
        updateSyncState()
    }
}
