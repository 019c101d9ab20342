/*
 * Hosts a setup screen that takes navigation data from its launching intent, hands it to
 * WeightFilterSetupViewModel, and then reacts to the view model's events. Those events open
 * Bluetooth or location settings, run a permission check, or move on to
 * WeightFilterMeasurementActivity. Button and link clicks go either to the view model or to
 * base-class navigation. Permission results are passed back to the view model together with this
 * activity.
 */
package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.omronconnect.R
import databinding.ActivityWeightFilterSetupBinding
import model.NavigationData
import util.AppUtils
import viewmodel.WeightFilterSetupViewModel
import viewmodel.WeightFilterSetupViewModel.Event
import weightfilter.WeightFilterBaseActivity

class WeightFilterSetupActivity : WeightFilterBaseActivity() {

    private lateinit var binding: ActivityWeightFilterSetupBinding
    private lateinit var viewModel: WeightFilterSetupViewModel

    /**
     * The order matters: the lateinit viewModel must be assigned before initNavigationData reads
     * it, and events are observed only after navigation data is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightFilterSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        createViewModel()
        initNavigationData()
        initToolbar()
        underlineLink()
        setClickListeners()
        observeEvents()
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }

    private fun createViewModel() {
        viewModel = ViewModelProvider(this)[WeightFilterSetupViewModel::class.java]
    }

    private fun initNavigationData() {
        // Tiramisu and above use the typed extra lookup, while older versions use the deprecated
        // form with a safe cast. In both cases a missing or wrongly typed extra falls back to a
        // default NavigationData.
        val navigationData = if (AppUtils.isTiramisuOrAbove()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        } ?: NavigationData()

        viewModel.setNavigationData(navigationData)
        // Reads the view model's navigationData rather than the local value. The weight filter
        // flag is true only when filterType equals 2, which WeightFilterSetupNowActivity sets
        // before it launches this screen.
        viewModel.setWeightFilter(viewModel.navigationData.filterType == 2)
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, false)
        configureActionBar(true)
        setToolbarButtonEnabled(false)
        setToolbarTitleRes(R.string.def_weight_filtering)
    }

    private fun underlineLink() {
        binding.tvLink.paintFlags = android.graphics.Paint.UNDERLINE_TEXT_FLAG
    }

    private fun setClickListeners() {
        binding.id.setOnClickListener { onConfirmClick(it) }
        binding.tvLink.setOnClickListener { onSecondaryClick(it) }
    }

    private fun observeEvents() {
        viewModel.events.observe(this) { event ->
            handleEvent(event)
        }
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.OpenSettings -> {
                // Only the exact string Bluetooth opens Bluetooth settings through startActivity;
                // any other destination opens location settings through launchIntent.
                if (event.destination == "Bluetooth") {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                } else {
                    launchIntent(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
            is Event.RequestPermission -> {
                viewModel.checkPermission(this)
            }
            is Event.NavigateToMeasurement -> {
                openMeasurement()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only requestCode and grantResults are forwarded; the permissions array is not passed on.
        viewModel.handlePermissionResult(requestCode, grantResults, this)
    }

    private fun onConfirmClick(view: View) {
        viewModel.confirmSetup(this)
    }

    private fun onSecondaryClick(view: View) {
        // Depending on isSetupComplete at the moment of the click, either finishes through
        // onSetupCompleted or calls openSetupNow with the view model's current navigation data.
        if (viewModel.isSetupComplete) {
            onSetupCompleted()
        } else {
            openSetupNow(viewModel.navigationData)
        }
    }

    private fun openMeasurement() {
        // prepareNavigation runs before the launch, and the view model's navigationData travels
        // under the same extra key this screen reads.
        prepareNavigation()
        val intent = Intent(this, WeightFilterMeasurementActivity::class.java).apply {
            putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
        }
        startActivity(intent, null)
    }
}
