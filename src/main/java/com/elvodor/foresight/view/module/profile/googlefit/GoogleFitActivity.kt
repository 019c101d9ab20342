/*
 * Lets the user link or unlink the app with Google Fit through one toggle button. onCreate creates
 * the view model and data-bound layout, sets up the toolbar, observes the base class's sync live
 * data and loads the stored link state. Unlinking happens at once through GoogleFitLinkHelper and
 * the view model. Linking only starts a flow whose success arrives in onActivityResult with
 * request code 1. There the view model marks the link, clears and resyncs data, and a result is
 * set for the caller.
 */
package com.elvodor.foresight.view.module.profile.googlefit

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import fitness.GoogleFitLinkHelper
import databinding.ActivityGoogleFitBinding
import logging.TaggedLogger
import app.analytics.AnalyticsTracker
import googlefit.GoogleFitViewModel

class GoogleFitActivity : BaseActivity() {
    private lateinit var googleFitViewModel: GoogleFitViewModel

    private var binding: ActivityGoogleFitBinding? = null

    private val getBinding get() = checkNotNull(binding)

    companion object {
        // Lives in the companion, so it is shared by every instance; set from outside through
        // setLinkPending and cleared by the sync observer.
        private var linkPending = false
        fun setLinkPending(status: Boolean) {
            linkPending = status
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first: it assigns googleFitViewModel and binding, which every later step uses.
        initBinding()

        setupToolbar()

        observeLinkState()
        googleFitViewModel.loadLinkState()
        TaggedLogger.log(
            "GOOGLE FIT",
            "Google Fit link preference status when google fit screen launched - " + googleFitViewModel.isLinked()
        )
        getBinding.btnToggleLink.setOnClickListener {
            toggleLink()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    private fun initBinding() {
        googleFitViewModel = ViewModelProvider(this)[GoogleFitViewModel::class.java]
        // bind layout and setup binding parameters
        binding = DataBindingUtil.setContentView<ActivityGoogleFitBinding>(this, R.layout.activity_google_fit)
        // Without a lifecycle owner the layout's LiveData binding expressions would not update.
        getBinding.setLifecycleOwner(this)
        getBinding.setViewModel(googleFitViewModel)
    }

    /**
     * Setup toolbar params
     */
    private fun setupToolbar() {
        val toolbar = getBinding.toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.app_setting_share_data)
    }

    /**
     * Listen to live data for changes
     */
    private fun observeLinkState() {
        // Resetting the value to false after handling true makes the signal one-shot: the true is
        // consumed and the following false emission is ignored.
        getGoogleFitSyncLiveData().observe(this) { pendingLink ->
            if (pendingLink) {
                linkPending = false
                getGoogleFitSyncLiveData().value = false
            }
        }
    }

    /**
     * Toggle google fit link button
     */
    private fun toggleLink() {
        TaggedLogger.log("GOOGLE FIT","Google Fit link preference status - " + googleFitViewModel.isLinked())
        TaggedLogger.log("GOOGLE FIT","Google fit link/unlinked button tapped")
        // The branch follows the view model's current link state.
        if (googleFitViewModel.isLinked()) {
            // Unlinking clears both the helper's link and the view model state, then drops synced
            // data.
            GoogleFitLinkHelper.unlink(this@GoogleFitActivity)
            googleFitViewModel.unlink()
            googleFitViewModel.clearSyncData()
            TaggedLogger.log("GOOGLE FIT","Google Fit un-linked successfully")
            TaggedLogger.log("GOOGLE FIT","Google Fit link preference status - " + googleFitViewModel.isLinked())
            AnalyticsTracker.trackEvent(
                "GOOGLE_FIT_SCREEN",
                "SHARE_DATA_WITH_GOOGLE_FIT_UNLINK_ACTION"
            )
        } else {
            // The view model is not marked linked here; that only happens in onActivityResult once
            // the flow returns OK.
            GoogleFitLinkHelper.link(this@GoogleFitActivity)
            TaggedLogger.log("GOOGLE FIT","Google Fit link preference status - " + googleFitViewModel.isLinked())
            AnalyticsTracker.trackEvent(
                "GOOGLE_FIT_SCREEN",
                "SHARE_DATA_WITH_GOOGLE_FIT_LINK_ACTION"
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getToolbarTitleView(): TextView {
        return getBinding.toolbar.tvToolbarTitle
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TaggedLogger.log("GOOGLE FIT","Google Fit linked result code for onActivityResult" + requestCode)
        // Only an OK result with request code 1 counts as a completed link; anything else just
        // passes to super.
        if (resultCode == RESULT_OK && requestCode == 1) {
            googleFitViewModel.markLinked()
            googleFitViewModel.clearSyncData()
            googleFitViewModel.syncData()
            TaggedLogger.log("GOOGLE FIT","Google Fit linked successfully")
            // The result intent carries the requestCode extra this screen was started with,
            // defaulting to 1.
            setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
