/*
 * Shows the share-report screen. The content frame holds either the reports list fragment or an
 * intro fragment, chosen by whether ShareReportViewModel has any reports. The view model comes
 * from a ViewModelProvider bound to this activity, so a configuration change returns the same
 * instance. It must be assigned before setupContentFragment reads it. The binding lives only
 * between onCreate and onDestroy.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsIntroFragment
import com.elvodor.omronconnect.R

import com.elvodor.foresight.modules.views.history.sharereport.ShareReportViewModel

import databinding.PremiumReportFeatureBinding

class PremiumReportFeatureActivity: BaseActivity() {

    /**
     * lateinit. Reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var shareReportViewModel: ShareReportViewModel

    private var _binding: PremiumReportFeatureBinding? = null

    // This property is only valid between onCreate and onDestroy.
    private val binding get() = _binding!!

    override fun getToolbarTitleView(): TextView = binding.viewToolbar.tvToolbarTitle

    override fun getToolbarButton(): AppCompatButton = binding.viewToolbar.toolbarButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = PremiumReportFeatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before setupContentFragment, which calls hasReports on it.
        shareReportViewModel = ViewModelProvider(this)[ShareReportViewModel::class.java]
        initToolbar()
        // Runs on every onCreate, including recreation after a configuration change, so the
        // list-or-intro choice is made again each time.
        setupContentFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun initToolbar() {
        val toolbar = binding.viewToolbar.toolbar
        setupToolbar(toolbar, true)
        val title = getString(R.string.def_share_report)
        setToolbarTitle(title)
    }

    private fun setupContentFragment() {
        // True puts the reports list in the frame, false puts the intro fragment there.
        if (shareReportViewModel.hasReports()) {
            replaceFragment(PremiumReportsFragment.newInstance(false), R.id.content_frame)
        } else {
            replaceFragment(PremiumReportsIntroFragment.newInstance(false), R.id.content_frame)
        }
    }
}
