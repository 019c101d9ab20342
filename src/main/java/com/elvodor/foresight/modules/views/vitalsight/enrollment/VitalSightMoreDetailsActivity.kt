/*
 * Shows the VitalData entries passed in the launching intent as a list, with a titled toolbar and
 * a back button. onCreate sets the layout, copies the intent extra into vitalDetails, then sets up
 * the toolbar, the list and the button. The adapter is given the same list instance.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.VitalData
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_vital_sight_more_details.*

class VitalSightMoreDetailsActivity : BaseActivity() {

    override fun getTitleView(): TextView = tv_toolbar_title

    // Filled once, in readVitalDetails, and shared with the adapter.
    private val vitalDetails = arrayListOf<VitalData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the synthetic view references below, which look up views in this
        // layout.
        setContentView(R.layout.activity_vital_sight_more_details)

        readVitalDetails()
        // Must run before setupRecyclerView attaches the adapter, because nothing notifies the
        // adapter of items added afterwards.
        initToolbar()
        setupRecyclerView()
        setupGoBackButton()

    }

    private fun readVitalDetails() {
        // When the extra is absent, the call returns null and the list stays empty, so no rows are
        // shown.
        intent.getParcelableArrayListExtra<VitalData>("EXTRA_VITAL_SIGHT_MORE_DETAILS")?.let {
            vitalDetails.addAll(it)
        }

    }


    private fun initToolbar() {

        setupToolbar(toolbar, true)
        setTitleText(R.string.vital_sight_title)


    }

    private fun setupRecyclerView() {

        rv_vital_sight_details.layoutManager = LinearLayoutManager(this)
        rv_vital_sight_details.adapter = VitalDetailsAdapter(this, vitalDetails)
    }


    private fun setupGoBackButton() {
        // A tap logs the back action for the learn-more screen, then closes the activity.
        bt_go_back.setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "VITAL_SIGHT_LEARN_MORE_SCREEN",
                "LEARN_MORE_VITAL_ENROLLMENT_TAP_BACK_ACTION"
            )
            finish()
        }
    }
}
