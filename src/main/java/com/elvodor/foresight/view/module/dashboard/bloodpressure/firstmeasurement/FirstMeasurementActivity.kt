/*
 * Shows the newest blood-pressure reading on a congratulations screen, colors it through the view
 * model, and offers two ways to leave. onCreate creates the view model and binding, attaches the
 * latestBloodPressure observer, then calls reloadData, so the reloaded reading arrives in
 * bindPressure. bindPressure stores that reading back in the view model with setBloodPressure.
 * Both button handlers read it again with getBloodPressure to decide whether to broadcast the AFib
 * popup action. The binding is cleared in onDestroy, so getBinding must only run while the
 * activity is alive.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.firstmeasurement

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import bindings.FirstMeasurementBinding
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class FirstMeasurementActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can release the view tree. Every access goes through getBinding, whose
     * !! throws if it is called after onDestroy.
     */
    private var binding: FirstMeasurementBinding? = null

    private lateinit var bloodPressureViewModel: BloodPressureViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bloodPressureViewModel =
            ViewModelProvider(this).get(BloodPressureViewModel::class.java)
        binding = FirstMeasurementBinding.inflate(layoutInflater)

        setContentView(getBinding().root)
        // Posting waits until after the first layout pass, so the scroll view has measured content
        // before it is reset to the top. The root is passed where a ScrollView is expected.
        getBinding().root.apply { post { scrollToTop(this) } }

        observeViewModel()
        setupClickListeners()
        AnalyticsTracker.trackEvent(
            "BP_CONGRATULATIONS_SCREEN",
            "BP_CONGRATULATIONS_SCREEN_VISITED"
        )
        // The observer is already attached at this point, so the reading produced by this reload
        // reaches bindPressure.
        bloodPressureViewModel.reloadData()
    }

    override fun onDestroy() {
        // Observers are removed before the binding is nulled, so no later delivery reaches
        // bindPressure with a null binding.
        bloodPressureViewModel.latestBloodPressure.removeObservers(this)
        binding = null
        super.onDestroy()
    }

    private fun getBinding(): FirstMeasurementBinding {
        return binding!!
    }

    private fun scrollToTop(view: ScrollView) {
        ViewUtils2.scrollToTop(view)
    }

    private fun observeViewModel() {
        bloodPressureViewModel.latestBloodPressure.observe(this) { bloodPressure ->
            bindPressure(bloodPressure)
        }
    }

    /**
     * A null reading leaves the screen unchanged. A non-null reading is cached in the view model
     * first, which is the value both click handlers check later.
     */
    private fun bindPressure(it: BloodPressure?) {
        val currentBinding = getBinding()
        it?.let { pressure ->
            bloodPressureViewModel.setBloodPressure(pressure)
            currentBinding.run {
                systolicView.setTitle(getString(R.string.def_systolic))
                systolicView.setUnit(getString(R.string.def_mm_hg))
                systolicView.setValue(pressure.systolic.toString())

                diastolicView.setTitle(getString(R.string.def_diastolic))
                diastolicView.setUnit(getString(R.string.def_mm_hg))
                diastolicView.setValue(pressure.diastolic.toString())

                pulseView.setTitle(getString(R.string.def_pulse))
                pulseView.setUnit(getString(R.string.def_pulse_unit))

                pulseView.setValue(pressure.pulse.toString())

                // toInt drops any fraction before the values are classified. The isSpecialMode
                // result is passed as the unavailablePulse flag, which switches the pulse tile to
                // its white-on-primary style.
                applyValueColors(
                    pressure.systolic.toInt(),
                    pressure.diastolic.toInt(),
                    BloodPressureDataManager.instance.isSpecialMode(pressure.measurementMode))

                // Both conditions must hold: the flag is above zero and the series equals "ppw".
                // For example, flag 2 with series "ppw" shows the icon and text, while flag 0
                // shows nothing. Nothing here ever hides them again.
                if (pressure.atrialFibrillationDetectionFlagKey > 0L &&
                    pressure.deviceSeries == "ppw"
                ) {
                    ViewUtils2.show(afibIcon)
                    ViewUtils2.show(possibleAfibText)
                }
            }
        }
    }

    /**
     * getBpColor is called twice with the same numbers: false gives the fill color and true gives
     * the text color. Both results are resource ids that ContextCompat resolves. Systolic and
     * diastolic get the same color set.
     */
    private fun applyValueColors(systolic: Int, diastolic: Int, unavailablePulse: Boolean) {
        val systolicDiastolicColor = ContextCompat.getColor(
            this, bloodPressureViewModel.getBpColor(systolic, diastolic, false)
        )
        val systolicDiastolicTextColor = ContextCompat.getColor(
            this, bloodPressureViewModel.getBpColor(systolic, diastolic, true)
        )

        getBinding().run {
            systolicView.setTextColors(
                systolicDiastolicTextColor,
                systolicDiastolicColor,
                systolicDiastolicTextColor
            )
            diastolicView.setTextColors(
                systolicDiastolicTextColor,
                systolicDiastolicColor,
                systolicDiastolicTextColor
            )

            if (unavailablePulse) {
                pulseView.setTextColors(
                    Color.WHITE,
                    ContextCompat.getColor(
                        this@FirstMeasurementActivity,
                        R.color.def_primary
                    ),
                    Color.WHITE
                )
            } else {
                // The single-argument overload receives only the primary color, unlike the
                // three-color call above.
                pulseView.setTextColors(
                    ContextCompat.getColor(
                        this@FirstMeasurementActivity,
                        R.color.def_primary
                    )
                )
            }
        }
    }

    private fun setupClickListeners() {
        getBinding().run {
            setUpReminderButton.setOnClickListener(this@FirstMeasurementActivity::onSetUpReminderClick)
            doLaterButton.setOnClickListener(this@FirstMeasurementActivity::onDoLaterClick)
        }
    }

    private fun onSetUpReminderClick(view: View) {
        AnalyticsTracker.trackEvent(
            "BP_CONGRATULATIONS_SCREEN",
            "BP_CONGRATULATIONS_SET_UP_REMINDER"
        )

        val latestPressure = bloodPressureViewModel.getBloodPressure()
        // This is the same test bindPressure uses for the AFib icon. getBloodPressure is null when
        // no reading has been bound, and then no broadcast is sent.
        if (latestPressure != null && latestPressure.atrialFibrillationDetectionFlagKey > 0L &&
            latestPressure.deviceSeries == "ppw"
        ) {
            LocalBroadcastManager.getInstance(ForesightApplication.instance)
                .sendBroadcast(Intent("SHOW_AFIB_POPUP_ACTION"))
        }

        // Unlike onDoLaterClick, this path neither finishes the activity nor sets a result.
        launchActivity<HomeActivity> {
            putExtra(HomeActivity.EXTRA_KEY_LAUNCH_REMINDER, true)
        }
    }

    private fun onDoLaterClick(view: View) {
        AnalyticsTracker.trackEvent(
            "BP_CONGRATULATIONS_SCREEN",
            "BP_CONGRATULATIONS_DO_LATER"
        )
        // The request code comes from the launching intent and defaults to 0 when absent. The
        // result is set before finish so the caller receives RESULT_OK.
        val resultIntent = createRequestIntent(intent.getIntExtra("requestCode", 0))
        setResult(RESULT_OK, resultIntent)
        val latestPressure = bloodPressureViewModel.getBloodPressure()
        if (latestPressure != null && latestPressure.atrialFibrillationDetectionFlagKey > 0L &&
            latestPressure.deviceSeries == "ppw"
        ) {
            LocalBroadcastManager.getInstance(ForesightApplication.instance)
                .sendBroadcast(Intent("SHOW_AFIB_POPUP_ACTION"))
        }

        finish()

    }
}
