/*
 * Shows a static layout that explains oxygen readings, with a toolbar that has a back button and a
 * fixed title.
 */
package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.os.Bundle
import android.widget.TextView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

/**
 * Activity to show understand your reading.
 */
class OxygenUnderstandReadingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oxygen_understand_readings)
        initToolbar()
    }

    private fun initToolbar() {
        setupToolbar(findViewById(R.id.toolbar), true)
        setTitleText(R.string.def_understanding_your_reading)
    }

    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

}
