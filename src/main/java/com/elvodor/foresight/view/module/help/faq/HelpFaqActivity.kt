/*
 * Displays the FAQ page in a web view handed to the base class and reports how long the user
 * stayed on it. onCreate inflates the binding before loading, so both createWebView and the load
 * can reach the view. Without network, a dialog appears instead, and either of its buttons closes
 * the screen. Time on the page runs from the latest onResume to the back press.
 */
package com.elvodor.foresight.view.module.help.faq

import app.analytics.AnalyticsTracker
import android.os.Bundle
import androidx.core.view.b0_2
import com.elvodor.foresight.view.base.BaseWebViewActivity
import com.elvodor.foresight.view.utilities.CustomWebView
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import config.FeatureFlags
import databinding.FragmentEulaPrivacyWebViewBinding
import com.elvodor.foresight.global.utils.NetworkUtils

class HelpFaqActivity : BaseWebViewActivity() {

    /**
     * Cleared in onDestroy; getBinding() throws while it is null.
     */
    private var binding: FragmentEulaPrivacyWebViewBinding? = null

    private var resumeTimeMillis: Long = 0
    private var backPressTimeMillis: Long = 0
    private var elapsedTime: String? = null

    override fun createWebView(): CustomWebView? = getBinding().webView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentEulaPrivacyWebViewBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        loadWebContent()
        b0_2.r0(getBinding().webView, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun getBinding(): FragmentEulaPrivacyWebViewBinding = binding!!

    private fun loadWebContent() {
        // The page load and onPageLoadRequested run only with network; otherwise no URL is
        // requested at all.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadPage(FeatureFlags.getFaqUrl())
            onPageLoadRequested()
        } else {
            showNetworkError()
        }
    }

    private fun showNetworkError() {
        showAlertDialog(
            message = getString(R.string.def_network_error),
            positiveButtonLabel = getString(R.string.def_ok),
            isDismissAllowed = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(dialogTag: String?) {
                    super.onBottomClicked(dialogTag)
                    finish()
                }

                override fun onPrimaryClicked(dialogTag: String?) {
                    super.onPrimaryClicked(dialogTag)
                    finish()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressTimeMillis = System.currentTimeMillis()
        // Measured from the most recent onResume, because each resume overwrites the start time;
        // for example, a resume at 10000 ms and a back press at 14500 ms send "4500".
        elapsedTime = (backPressTimeMillis - resumeTimeMillis).toString()
        elapsedTime?.let { AnalyticsTracker.trackTimeOnPage(it) }
    }
}
