/*
 * Hosts the premium reports list. It inflates the layout, sets up the toolbar with its title, then
 * places PremiumReportsFragment in the content frame. It also supplies the toolbar views that
 * BaseActivity asks for through its overrides.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_premium_report.*

class PremiumReportActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_report)

        initToolbar()
        // The toolbar is set up first, so it exists before the fragment is shown.
        showPremiumReportsFragment()
    }

    private fun initToolbar() {

        setupToolbar(toolbar, true)
        setToolbarTitle(this.getString(R.string.def_premium_reports))
    }

    private fun showPremiumReportsFragment() {
        val mFragment = PremiumReportsFragment.newInstance(false)
        replaceFragment(mFragment, R.id.content_frame)
    }

    // The cast throws an exception if the layout has no view with this id or if that view is not
    // an AppCompatButton.
    override fun getActionButton(): AppCompatButton = findViewById<View>(R.id.toolbar_button) as AppCompatButton

    override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

}
