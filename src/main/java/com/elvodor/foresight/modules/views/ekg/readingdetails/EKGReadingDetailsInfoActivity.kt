/*
 * Lists the analysis findings categories. onCreate sets the layout, obtains the reading-details
 * view model, sets the toolbar title, and then gives the view model's parsed analysis items to a
 * RecyclerView adapter.
 */
package com.elvodor.foresight.modules.views.ekg.readingdetails

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

/**
 * Declared open, so it can be subclassed. It reads no intent extras and shows the same list each
 * time it opens.
 */
open class EKGReadingDetailsInfoActivity : BaseActivity() {

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    private lateinit var ekgReadingDetailsViewModel: EKGReadingDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ekg_reading_info)
        ekgReadingDetailsViewModel = ViewModelProvider(this).get(EKGReadingDetailsViewModel::class.java)
        initToolbar()
        setupAnalysisList()
    }

    private fun setupAnalysisList() {
        // The adapter gets the list the view model parsed when it was created; nothing here
        // reloads or filters it.
        findViewById<RecyclerView>(ViewIds.rv_analysis_categories).adapter =
            AnalysisCategoryAdapter(this, ekgReadingDetailsViewModel.analysisItems)

    }

    private fun initToolbar() {
        setupToolbar(findViewById(ViewIds.toolbar), true)
        setToolbarTitle(this.getString(R.string.instant_analysis_algorithm_findings_title))
        // The title is sized in pixels from the medium text dimension, the same size the reading
        // details screen uses for its date title.
        findViewById<TextView>(ViewIds.tv_toolbar_title).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getResources().getDimension(R.dimen.text_medium)
        )
    }


}
