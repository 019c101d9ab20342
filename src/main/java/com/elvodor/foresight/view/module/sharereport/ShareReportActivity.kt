/*
 * Hosts the share-report flow in a single content frame and picks its first screen from the intent
 * extras. onCreate inflates the binding, gets the view model, reads the dates and the selected
 * option, sets up the toolbar and then routes. The options screen appears only when premium was
 * requested, the view model allows it and the feature flag is on. Every other path opens the
 * report fragment directly. The binding lives from onCreate until onDestroy, so the toolbar
 * getters must not run after destruction.
 */
package com.elvodor.foresight.view.module.sharereport

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.sharereport.fragment.ShareReportFragment
import com.elvodor.foresight.view.module.sharereport.fragment.ShareReportOptionsFragment
import com.elvodor.omronconnect.R
import fk.ShareReportViewModel
import nb.ActivityShareReportBinding
import sc.FeatureFlags

class ShareReportActivity : BaseActivity() {
    /**
     * Both dates read as 0, not null, when the extra is absent, because readIntentExtras uses
     * getLongExtra with a default.
     */
    private var startDate: Long? = null
    private var endDate: Long? = null
    private var selectedOption : String? = null
    private lateinit var shareReportViewModel: ShareReportViewModel

    private var binding: ActivityShareReportBinding? = null
    /**
     * Throws if read before onCreate inflates the binding or after onDestroy clears it.
     */
    private val getBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareReportBinding.inflate(layoutInflater)
        setContentView(getBinding.root)
        shareReportViewModel = ViewModelProvider(this)[ShareReportViewModel::class.java]
        readIntentExtras()
        setupToolbar()
        val isPremiumSelected = intent.getBooleanExtra("EXTRA_IS_PREMIUM", false)
        // Routing must come after readIntentExtras, because it passes on the fields that method
        // fills.
        routeToScreen(isPremiumSelected, shareReportViewModel.isPremiumAllowed)
    }

    private fun readIntentExtras() {
        startDate = intent.getLongExtra("EXTRA_START_DATE", 0)
        endDate = intent.getLongExtra("EXTRA_END_DATE", 0)
        selectedOption = intent.getStringExtra("EXTRA_SELECTED_OPTION")
    }

    private fun routeToScreen(isPremiumSelected: Boolean, isPremiumAllowed: Boolean) {
        if (isPremiumSelected && isPremiumAllowed) {
            showOptionsScreen(startDate, endDate, selectedOption)
        } else {
            showReportFragment(startDate, endDate, selectedOption, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override val toolbarButton: AppCompatButton
        get() = getBinding.toolbar.toolbarButton

    override val toolbarTitleView: TextView
        get() = getBinding.toolbar.tvToolbarTitle

    private fun setupToolbar() {
        val toolbar = getBinding.toolbar.toolbar
        setupToolbar(toolbar, true)
        val toolbarTitle = getString(R.string.def_share_report)
        setToolbarTitleText(toolbarTitle)
    }

    private fun showOptionsScreen(startDate: Long?, endDate: Long?, selectedOption: String?) {
        if (FeatureFlags.isShareOptionsEnabled()) {
            startFragment(
                ShareReportOptionsFragment.newInstance(startDate, endDate, selectedOption),
                R.id.content_frame
            )
        } else {
            // This is the path taken when the flag is off. No selected option is passed here, so
            // the fragment receives the default null.
            showReportFragment(startDate, endDate, addToBackStack = true)
        }
    }

    /**
     * Public so that the options fragment can open the report. True pushes the fragment onto the
     * back stack, and false adds it without a back stack entry.
     */
    fun showReportFragment(startDate: Long?, endDate: Long?, selectedOption: String? = null, addToBackStack: Boolean) {
        if (!addToBackStack) {
            addFragmentWithoutBackStack(
                ShareReportFragment.newInstance(startDate, endDate, selectedOption),
                R.id.content_frame
            )
        } else {
            startFragment(
                ShareReportFragment.newInstance(startDate, endDate, selectedOption),
                R.id.content_frame
            )
        }
    }
}
