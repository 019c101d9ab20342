/*
 * Shows the pulse oximeter pairing instructions. It reads NavigationData from the intent and
 * shapes the toolbar from its screenTags. Next logs an analytics event and launches the
 * non-telehealth instruction screen through activityResultLauncher, passing the same navigation
 * data on. The toolbar button either returns a result code to the caller or restarts Home as a
 * fresh task, and then finishes. The view binding is live only between onCreate and onDestroy.
 */
package com.elvodor.foresight.view.module.pairing.oximeter

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.R

import jd.AppUtils
import mh.BaseToolbarActivity
import nb.ActivityPulseOximeterInstructionBinding
import pb.NavigationData
import app.analytics.AnalyticsTracker

class PulseOximeterInstructionActivity : BaseToolbarActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so the binding getter below throws outside that
     * span.
     */
    private var _binding: ActivityPulseOximeterInstructionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPulseOximeterInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before setupViews, which reads navigationData.screenTags to set up the toolbar
        // and the button action.
        loadNavigationData()
        setupViews()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun launchNonTelehealthInstruction() {
        activityResultLauncher.launch(
            Intent(this, NonTelehealthInstructionActivity::class.java).apply {
                // Request code 0 is always sent here, whatever request code this screen was
                // started with.
                putExtra("requestCode", 0)
                putExtra("EXTRA_NAVIGATION_DATA", navigationData)
            }
        )
    }

    override fun setupViews() {
        super.setupViews()
        // The second argument is false only when opened from OXYGEN_TILE.
        setupToolbar(
            binding.toolbar.toolbar,
            navigationData.screenTags != ScreenTags.OXYGEN_TILE
        )
        setToolbarTitle(R.string.device_selection_device_pairing)
        // PROFILE and OXYGEN_TILE show the cancel label, and every other tag shows skip.
        val toolbarText = getString(
            when (navigationData.screenTags) {
                ScreenTags.PROFILE, ScreenTags.OXYGEN_TILE -> R.string.def_cancel
                else -> R.string.def_skip
            }
        )
        // Each branch falls through to finish(), so this screen closes after any button press.
        setButtonAction(
            toolbarText = toolbarText,
            isTeleDevice = false,
            toolbarButtonClick = {
                // Result codes tell the calling screen where pairing was cancelled from
                when (navigationData.screenTags) {
                    // The request code comes from this screen's own intent and defaults to 1 when
                    // absent. For example, a PROFILE launch with no extra returns result 100 for
                    // request code 1.
                    ScreenTags.PROFILE -> setResult(
                        100, createRequestIntent(
                            intent.getIntExtra("requestCode", 1)
                        )
                    )
                    ScreenTags.OXYGEN_TILE -> setResult(
                        150, createRequestIntent(
                            intent.getIntExtra("requestCode", 1)
                        )
                    )
                    else -> {
                        // Step is set to 1 on the shared navigation data before it is handed to
                        // Home.
                        navigationData.step = 1
                        startActivity(
                            Intent(this, HomeActivity::class.java).apply {
                                // NEW_TASK together with CLEAR_TASK drops the existing task's
                                // activities, so Home starts as the root of a new task.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                putExtra("EXTRA_NAVIGATION_DATA", navigationData)
                            },
                            null
                        )
                    }
                }
                finish()
            }
        )
    }

    private val binding: ActivityPulseOximeterInstructionBinding
        get() = _binding!!

    private fun setupListeners() {
        binding.btnNext.setOnClickListener { onNextClick(it) }
    }

    private fun loadNavigationData() {
        // API 33 and above use the typed lookup, while older versions cast the untyped extra. A
        // missing or mistyped extra gives a default NavigationData, so navigationData is never
        // null.
        navigationData = if (AppUtils.isAtLeastApi33()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        } ?: NavigationData()
    }

    private fun onNextClick(view: View) {
        AnalyticsTracker.trackEvent(
            trackingScreen = getTrackingScreen(),
            "DEVICE_PAIRING_NEXT_ACTION",
            getTrackingLabel(navigationData.trackingName)
        )
        launchNonTelehealthInstruction()
    }

}
