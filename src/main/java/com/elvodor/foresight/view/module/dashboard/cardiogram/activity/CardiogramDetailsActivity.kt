/*
 * Shows the details of one cardiogram. onCreate gets the view model, inflates the data binding and
 * binds the view model to it. It then sets up the toolbar and asks the view model to load the
 * cardiogram whose id comes from the intent extras before refreshing it. Finally it observes
 * cardiogramLiveData. Each emitted cardiogram is stored back into the view model and rendered as
 * measurement time, an optional graph and a fixed message.
 */
package com.elvodor.foresight.view.module.dashboard.cardiogram.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.AppUtils
import com.elvodor.foresight.global.utils.ForesightDateUtils as DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nb.ActivityCardiogramDetailsBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class CardiogramDetailsActivity : BaseActivity() {

    private lateinit var cardiogramDetailsViewModel: CardiogramDetailsViewModel
    private lateinit var binding: ActivityCardiogramDetailsBinding


    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cardiogramDetailsViewModel = ViewModelProvider(this).get(CardiogramDetailsViewModel::class.java)

        binding = ActivityCardiogramDetailsBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // Without a lifecycle owner, LiveData used in binding expressions would not update the
        // layout.
        binding.lifecycleOwner = this
        binding.viewModel = cardiogramDetailsViewModel

        setupToolbar()
        // Loading starts before the observer is registered; LiveData still delivers its latest
        // value once the activity is started, so that value is not lost.
        loadCardiogramDetails()
        observeCardiogram()
    }

    /**
     * Function to setup tool bar
     */
    private fun setupToolbar(){
        setupToolbar(binding.toolbar.toolbar, true)
        setToolbarTitle(R.string.def_cardiosignal)
    }

    /**
     * Function to observe live data object
     */
    private fun observeCardiogram() {
        cardiogramDetailsViewModel.cardiogramLiveData.observe(this, Observer { onCardiogramChanged(it) })
    }

    /**
     * Function to load Details of Cardiosignal
     */
    private fun loadCardiogramDetails() {
        val bundle = intent.extras
        bundle?.let {
            // A missing id extra passes null to loadCardiogram. With no extras at all, loading is
            // skipped but refresh still runs.
            cardiogramDetailsViewModel.loadCardiogram(it.getString("EXTRA_CARDIOGRAM_DETAIL_ID"))
        }

        cardiogramDetailsViewModel.refresh()
    }

    private fun onCardiogramChanged(cardiogram: Cardiogram?) {
        // Stores the emitted cardiogram, which may be null, in the view model before the views are
        // filled.
        cardiogramDetailsViewModel.setCardiogram(cardiogram)
        populateDetails(cardiogram)
    }

    private fun populateDetails(cardiogram: Cardiogram?) {
        // Runs on the main thread inside lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // Falls back to DateUtils.getTimeZoneOffsetSeconds() when the measurement has no value; if both are
            // null the time text is left unchanged.
            val timeZone = cardiogram?.measurement?.timeZone ?: DateUtils.getTimeZoneOffsetSeconds()
            timeZone?.let {
                binding.tvMeasurementTime.text = cardiogramDetailsViewModel.formatTimestamp(it.toLong())
            }
            // The graph section is shown only for a non-null envelope and is never hidden here, so
            // it stays visible after a later emission without one.
            cardiogram?.graphEnvelope?.let {
                ViewUtils2.show(binding.llGraph)
                // The graph is sized to the full screen width, and the envelope is copied into a
                // new ArrayList.
                binding.cardiogramGraph.setGraphData(AppUtils.getScreenWidth(this@CardiogramDetailsActivity).toFloat(), true, it.toCollection(ArrayList()))
            }
            // The same fixed message is set on every emission, including a null cardiogram.
            binding.tvDetailMessage.text = getString(R.string.cardiogram_detail_message)
        }
    }


}
