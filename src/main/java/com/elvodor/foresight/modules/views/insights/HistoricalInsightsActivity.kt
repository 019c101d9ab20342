/*
 * Sets up the historical insights screen: it inflates the layout, gives the base activity its
 * title view, toolbar and action button by view id, reads the navigation extras from the launching
 * intent and places a HistoricalInsightsFragment built from them into the insights container.
 */
package com.elvodor.foresight.modules.views.insights

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.InsightData
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.insights.history.InsightsViewModel
import com.elvodor.omronconnect.R

/**
 * Activity that hosts the historical insights screen
 */
class HistoricalInsightsActivity : BaseActivity() {

    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun getRootContainer(): Toolbar {
        return findViewById<Toolbar>(ViewIds.toolbar)
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById<AppCompatButton>(ViewIds.toolbar_button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historical_insights)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar)

        // These defaults only hold when intent is null; otherwise a missing full-screen extra
        // becomes false through getBooleanExtra's default, and a missing frequency or data extra
        // becomes null.
        var isFullScreen = true
        var insightFrequency: String? = ""
        var insightData: InsightData? = null
        intent?.let {
            isFullScreen = it.getBooleanExtra("EXTRA_IS_FULL_SCREEN_NAVIGATION", false)
            insightFrequency = it.getStringExtra("EXTRA_INSIGHT_FREQUENCY")
            insightData = it.getParcelableExtra("EXTRA_IS_INSIGHT_DATA")
        }

        val insightsViewModel = ViewModelProvider(this).get(InsightsViewModel::class.java)

        // The extras go into the fragment factory as read, so a null insight or frequency is
        // passed on unchanged.
        replaceFragment(HistoricalInsightsFragment.newInstance(isFullScreen, insightData, insightFrequency),
            R.id.insights_container, "HISTORICAL_INSIGHTS_FRAGMENT")
    }


}
