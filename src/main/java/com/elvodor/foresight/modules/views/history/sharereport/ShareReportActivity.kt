/*
 * Hosts the share report flow. It reads the report dates and option from the launching intent,
 * sets up the toolbar and puts the first fragment into content_frame. When both premium flags are
 * true and the region enables premium reports, the options screen comes first. Otherwise the
 * report is shown directly. The options fragment also calls showReport back when the user picks
 * the standard report.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.region.RegionConfigManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class ShareReportActivity : BaseActivity() {

    // region Private Properties
    private lateinit var shareReportViewModel: ShareReportViewModel
    // endregion

    // region Private Properties
    private var startDate: Long? = null
    private var endDate: Long? = null
    private var selectedOption: String? = null
    // endregion


    private fun readIntentExtras() {
        // getLongExtra defaults to 0, so a missing date arrives as 0, never null.
        startDate = intent.getLongExtra("EXTRA_START_DATE",0)
        endDate = intent.getLongExtra("EXTRA_END_DATE",0)
        selectedOption = intent.getStringExtra("EXTRA_SELECTED_OPTION")
    }

    private fun initToolbar() {

        //setting up default toolbar for this activity here
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        val title = getString(R.string.def_share_report)
        setToolbarTitle(title)
    }

    private fun launchReport(istBPPremium : Boolean, isECGPremium : Boolean){
        // If either flag is false, the options screen is skipped and the frame is replaced with
        // the report.
        if (istBPPremium && isECGPremium) {
            showOptionsOrReport(startDate, endDate, selectedOption)
        } else {
            showReport(startDate, endDate, selectedOption, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_report)
        shareReportViewModel = ViewModelProvider(this)[ShareReportViewModel::class.java]
        readIntentExtras()
        initToolbar()
        val iSPremiumBpUser = intent.getBooleanExtra("EXTRA_IS_PREMIUM",false)
        // The second flag is the view model's isProfileFlagEnabled, read once at creation.
        launchReport(iSPremiumBpUser,shareReportViewModel.isProfileFlagEnabled)
    }

    override fun getActionButton(): AppCompatButton = findViewById(R.id.toolbar_button)
    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

    private fun showOptionsOrReport(
        startDate: Long?,
        endDate: Long?,
        selectedOption: String?,
    ) {
        // With premium reports off for the region, the fallback passes no selectedOption, so the
        // report receives null for it.
        if(RegionConfigManager.isPremiumReportsEnabled()) {
            replaceFragment(ShareReportOptionsFragment.newInstance(startDate, endDate, selectedOption), R.id.content_frame)
        } else {
            showReport(startDate, endDate, isReplace = true)
        }
    }

    fun showReport(startDate: Long?, endDate: Long?, selectedOption: String? = null, isReplace: Boolean) {
        // false adds the report on top of the current fragment, as the options screen requests.
        // true replaces whatever is in content_frame.
        if(!isReplace)
            addFragment(ShareReportFragment.newInstance(startDate, endDate, selectedOption), R.id.content_frame)
        else
            replaceFragment(ShareReportFragment.newInstance(startDate, endDate, selectedOption), R.id.content_frame)
    }


}
