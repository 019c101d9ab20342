/*
 * Shows the premium reports list in the content frame. When the launch intent carries the
 * report-generated notification flag, it then starts the reports history fragment in the same
 * frame. The view binding exists only from onCreate to onDestroy, and every toolbar accessor reads
 * through it.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment.PremiumReportsFragment
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment.PremiumReportsHistoryFragment
import com.elvodor.omronconnect.R

import databinding.PremiumReportBinding

class PremiumReportActivity : BaseActivity() {

    /**
     * Kept nullable so onDestroy can release the inflated views.
     */
    private var _binding: PremiumReportBinding? = null

    // This property is only valid between onCreate and onDestroy.
    private val binding get() = _binding!!

    /**
     * Goes through binding, so a call before onCreate inflates or after onDestroy clears it throws
     * a NullPointerException from the `!!`.
     */
    override fun getToolbarTitleView(): TextView = binding.viewToolbar.tvToolbarTitle

    override fun getToolbarButton(): AppCompatButton = binding.viewToolbar.toolbarButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflation has to come before setContentView and initToolbar, because both read binding.
        _binding = PremiumReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        showPremiumReports()
        // Runs after showPremiumReports, so a notification launch starts the history fragment
        // after the list, in the same frame.
        checkNotificationExtra()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this line any binding access throws.
        _binding = null
    }

    private fun initToolbar() {
        val toolbar = binding.viewToolbar.toolbar
        setupToolbar(toolbar, true)
        val title = getString(R.string.def_premium_reports)
        setToolbarTitleText(title)
    }

    private fun showPremiumReports() {
        startFragment(PremiumReportsFragment.newInstance(false), R.id.content_frame)
    }

    private fun showPremiumReportsHistory() {
        startFragment(PremiumReportsHistoryFragment.newInstance(false), R.id.content_frame)
    }

    /**
     * This activity is also launched when the user taps
     * a report generated notification.
     */
    private fun checkNotificationExtra() {
        val data = intent
        data?.let { intent ->
            val extra = intent.getBooleanExtra("EXTRA_IS_FROM_REPORT_GENERATED_NOTIFICATION", false)
            if (extra) {
                showPremiumReportsHistory()
            }
        }
    }
}
