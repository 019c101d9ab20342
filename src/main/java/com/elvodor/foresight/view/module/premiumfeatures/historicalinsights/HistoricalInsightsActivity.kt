/*
 * Opens the historical insights screen. It reads up to three launch extras (a full-screen flag, an
 * InsightData and a frequency string), sets up the toolbar and view model, and places a
 * HistoricalInsightsFragment built from those values into insights_container. The binding lives
 * from onCreate to onDestroy, and the toolbar getters read it.
 */
package com.elvodor.foresight.view.module.premiumfeatures.historicalinsights

import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights.InsightData
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import utils.AppUtils
import databinding.HistoricalInsightsBinding
import viewmodel.InsightBanner

class HistoricalInsightsActivity : BaseActivity() {

    private var _binding: HistoricalInsightsBinding? = null
    private val binding get() = _binding!!
    lateinit var viewModel: InsightBanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = HistoricalInsightsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.viewToolbar.toolbar)
        viewModel = ViewModelProvider(this).get(InsightBanner::class.java)

        // With no intent, the fragment gets full-screen true, an empty frequency and null data;
        // with an intent, a missing flag defaults to false and missing data or frequency stay
        // null.
        val isFullScreenNavigation: Boolean
        var insightData: InsightData? = null
        var insightFrequency: String? = null
        var intent = this.intent
        if (intent !=null){
            isFullScreenNavigation = intent.getBooleanExtra("EXTRA_IS_FULL_SCREEN_NAVIGATION", false)
            insightFrequency = intent.getStringExtra("EXTRA_INSIGHT_FREQUENCY")
            intent = this.intent
            // On API 33 and above the typed getParcelableExtra is used; on older releases the
            // untyped call plus a safe cast turns a parcel of any other type into null.
            insightData = if (AppUtils.isTiramisuOrAbove()) {
            intent.getParcelableExtra(
                "EXTRA_IS_INSIGHT_DATA",
                InsightData::class.java
            ) } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_IS_INSIGHT_DATA") as? InsightData
        }
        }else{
            isFullScreenNavigation = true
            insightFrequency = ""
        }

        val insightsFragment = HistoricalInsightsFragment.newInstance(isFullScreenNavigation,insightData,insightFrequency)

        replaceFragment(
            insightsFragment, R.id.insights_container,"HISTORICAL_INSIGHTS_FRAGMENT"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * These getters read the binding, so they throw if called before onCreate inflates it or after
     * onDestroy clears it.
     */
    override fun getToolbar(): Toolbar { return binding.viewToolbar.toolbar }
    override fun getToolbarTitleView(): TextView = binding.viewToolbar.tvToolbarTitle
    override fun getToolbarButton(): AppCompatButton = binding.viewToolbar.toolbarButton
}
