package com.elvodor.foresight.view.module.pairing.telehealth

import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R

import jd.AppUtils
import nb.ActivityTeleHealthPairingBinding
import pb.NavigationData
import app.analytics.AnalyticsTracker

class TeleHealthPairingActivity : BaseActivity() {
    private var _binding: ActivityTeleHealthPairingBinding? = null
    private var navigationData = NavigationData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTeleHealthPairingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Loaded before the toolbar and scanning fragment are set up, so getNavigationData returns
        // the intent's data from then on.
        loadNavigationData()

        setupHeader()
        showScanningFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    private val binding: ActivityTeleHealthPairingBinding
        get() = _binding!!

    /**
     * Skipping super means the system back key never finishes this screen, during scanning or on
     * the result.
     */
    override fun onBackPressed() {
        // Do Nothing
    }

    private fun loadNavigationData() {
        // API 33 uses the typed overload; a missing or mistyped extra leaves a default
        // NavigationData.
        navigationData = if (AppUtils.isAtLeastApi33()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        } ?: NavigationData()
    }

    /**
     * Get Navigation data.
     *
     * @return NavigationData
     */
    fun getNavigationData(): NavigationData = navigationData

    private fun setupHeader() {
        setupToolbar(binding.toolbar.toolbar, isBackNavigation = true)
        setToolbarTitle(R.string.device_selection_device_pairing)
    }

    fun showPairingResult(isSuccess: Boolean, isUnknownResponse: Boolean) {
        // track pairing result screen
        if (isSuccess) {
            AnalyticsTracker.trackScreen("TELEHEALTH_PAIRING_COMPLETE_SCREEN")
        } else {
            AnalyticsTracker.trackScreen("TELEHEALTH_PAIRING_UNSUCCESSFUL_SCREEN")
        }
        // The status fragment replaces the container only when a device is set; the analytics
        // screen is recorded either way.
        navigationData.device?.let {
            replaceFragment(
                TelehealthPairingStatusFragment.newInstance(navigationData),
                R.id.fl_device_pairing_container
            )
        }
    }

    /**
     * Display scanning screen.
     */
    private fun showScanningFragment() {
        startFragment(
            TeleHealthScanningFragment(),
            R.id.fl_device_pairing_container
        )
    }
}
