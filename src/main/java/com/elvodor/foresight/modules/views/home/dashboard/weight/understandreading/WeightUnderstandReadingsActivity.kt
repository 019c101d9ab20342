/*
 * Hosts a two-tab screen that explains weight readings, where a segment control swaps a single
 * container between a general measurements fragment and a weight-measuring fragment. onCreate sets
 * the layout, toolbar and title, then setupSegmentView wires the tabs, logs the default tab's
 * analytics action and shows the measurements fragment first. Each tab tap builds a fresh fragment
 * through newInstance and replaces the container's contents. Every switch logs one analytics
 * action under the same screen name.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading

import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

class WeightUnderstandReadingsActivity : BaseActivity() {

    override fun getTitleView(): TextView? {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(MeasurementsViewModel::class.java)
        // The layout must be set before setupSegmentView runs, because it looks up the segment
        // view and the fragment container.
        setContentView(R.layout.activity_weight_understanding_reading)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        setToolbarTitle(getString(R.string.def_understanding_your_reading))
        setupSegmentView()
    }


    /**
     * The order matters: index 0 is the measurements tab and index 1 the weight tab, which is what
     * the position test in showSegmentContent relies on.
     */
    private fun getSegmentLabels(): ArrayList<String> {
        return arrayListOf(
            getString(R.string.weight_understand_readings_measurements_label),
            getString(R.string.weight_understand_readings_measurements_weight_label)
        )
    }


    private fun setupSegmentView() {
        val segmentView = findViewById<CustomSegmentView>(R.id.rg_weight_readings_base)
        // Because of the safe call, if the segment view is absent the tabs are skipped, but the
        // analytics event and the first fragment below still run.
        segmentView?.run {

            setTabs(getSegmentLabels(),   intArrayOf(R.color.def_tab_selected_color, R.color.def_tab_unselected_color))
            setCustomPadding(0, resources.getDimensionPixelSize(R.dimen.padding_small), 0, resources.getDimensionPixelSize(R.dimen.padding_small))

            setSegmentClickListener { i: Int -> showSegmentContent(i) }
            setTextSize(R.dimen.text_small)
        }
        AnalyticsTracker.instance.trackScreenAction(
            "UNDERSTAND_YOUR_READING_MEASUREMENT_SCREEN",
            "MEASUREMENT_ACTION"
        )

        // The initial content is shown here rather than through the click listener, so the first
        // tab has content before any tap.
        showFragment(UnderstandReadingsMeasurementsFragment.newInstance())
    }

    private fun showSegmentContent(position: Int) {

        // Any position other than 0 opens the weight fragment, so a third label added to
        // getSegmentLabels would also land here.
        if (position != 0) {
            AnalyticsTracker.instance.trackScreenAction(
                "UNDERSTAND_YOUR_READING_MEASUREMENT_SCREEN",
                "MEASURING_YOUR_WEIGHT_ACTION"
            )
            showFragment(UnderstandReadingsWeightMeasurementsFragment.newInstance())
        } else {
            AnalyticsTracker.instance.trackScreenAction(
                "UNDERSTAND_YOUR_READING_MEASUREMENT_SCREEN",
                "MEASUREMENT_ACTION"
            )
            showFragment(UnderstandReadingsMeasurementsFragment.newInstance())
        }
    }

    /**
     * This callback only fires for configuration changes the activity declares it handles itself,
     * so the existing segment view is refreshed rather than recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<CustomSegmentView>(R.id.rg_weight_readings_base).refreshAdapter()
    }

    /**
     * Every content change goes through this one container id, so each call replaces whatever
     * fragment was shown there before.
     */
    private fun showFragment(fragment: BaseFragment) {
        replaceFragment(fragment, R.id.weight_understand_reading_container)
    }
}
