/*
 * Shows the EKG over-read reports passed in through the launching intent and lets the user share
 * one as a PDF. onCreate inflates the binding and creates the view model and an adapter over the
 * overReads list. It then fills that list from the "KEY_OVERREADS" extra and refreshes the
 * adapter. A share can start from the adapter's listener callback or from the toolbar button,
 * which shares the first report. Both paths log an analytics event, build a bundle of URL,
 * subjects and file name, and open ShowPremiumReportActivity.
 */
package com.elvodor.foresight.view.module.history.ekg

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.entities.ekg.EKGOverReads
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.ShowPremiumReportActivity
import com.elvodor.omronconnect.R
import jd.AppUtils
import jd.DateUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import sg.EKGOverReadsAdapter
import app.analytics.AnalyticsTracker
import nb.EKGAnalysisReportBinding
import wg.EKGAnalysisViewModel

class EKGAnalysisReportActivity : BaseActivity(), EKGOverReadsAdapter.OverReadsListener {

    private var binding: EKGAnalysisReportBinding? = null
    private lateinit var viewModel: EKGAnalysisViewModel
    /**
     * The adapter holds this same list instance, so incoming reports are added in place and the
     * adapter is notified instead of the list being replaced.
     */
    private var overReads = ArrayList<EKGOverReads>()

    private lateinit var overReadsAdapter: EKGOverReadsAdapter


    private fun initToolbar() {
        val toolbar = binding!!.toolbarBinding.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitleText(getString(R.string.ekg_report_title))


        // The button starts hidden; updateShareButtonVisibility shows it only when the list holds
        // exactly one report, which is the one the click handler reads at index 0.
        val btnShareData = toolbarButton
        if (btnShareData != null) {
            ViewUtils2.gone(btnShareData)
            btnShareData.setText(com.evdabex.alivecorkitlite.R.string.share)

            btnShareData.setOnClickListener {
                shareFirstReport(this)
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EKGAnalysisReportBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        viewModel = ViewModelProvider(this)[EKGAnalysisViewModel::class.java]
        // Built before setupRecycler so the recycler can attach it, and before the intent is read
        // so the later notify reaches it.
        overReadsAdapter = EKGOverReadsAdapter(this, overReads, viewModel, this)

        initToolbar()
        setupRecycler()

        val intent = this.intent

        if (intent != null) {
            // The typed overload of getParcelableArrayListExtra exists from Android 13; older
            // versions need the deprecated untyped call.
            val incomes = if (AppUtils.isAndroid13OrAbove()) {
                intent.getParcelableArrayListExtra("KEY_OVERREADS",
                    EKGOverReads::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra("KEY_OVERREADS")
            }

            // A missing extra leaves the list empty, so the recycler shows nothing and the share
            // button stays hidden.
            incomes?.let {
                overReads.addAll(it)
            }

            overReadsAdapter.notifyDataSetChanged()

            updateShareButtonVisibility()
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the destroyed view hierarchy is not kept; the toolbar getters use !! and
        // throw if called after this.
        binding = null
    }

    private fun setupRecycler() {
        val recycler = binding!!.recyclerView
        recycler.adapter = overReadsAdapter
    }

    // Sharing from the toolbar is only offered when there is exactly one report
    private fun updateShareButtonVisibility() {
        val btnShare = toolbarButton ?: return
        // For example, zero or two reports hide the button and one report shows it.
        if (overReads.isNotEmpty() && overReads.size == 1) {
            ViewUtils2.visible(btnShare)
        } else {
            ViewUtils2.gone(btnShare)
        }
    }


    override fun getToolbar(): Toolbar {
        return binding!!.toolbarBinding.toolbar
    }

    override fun onShareRequested(overReads: EKGOverReads?) {
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_ANALYSIS_REPORT_DETAIL_SCREEN",
            "EKG_ANALYSIS_REPORT_SHARE_ACTION"
        )

        // The event above is logged first, so a tap is counted even when the report has no PDF URL
        // and nothing opens.
        if (overReads?.pdfFile?.url.isNullOrEmpty()) return

        val bundle = Bundle()
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_URL",
            overReads?.pdfFile?.url
        )

        // The mail subject uses createdAt as a raw string, while the file name and share subject
        // below use it formatted as "MMMM dd yyyy".
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_SUBJECT",
            getString(R.string.share_report_ekg_mail_subject, overReads?.createdAt.toString())
        )

        // The file name is the formatted resource string with ".pdf" appended.
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_FILE_NAME",
            "${
                java.lang.String.format(
                    getString(R.string.analysis_report_pdf_file),
                    overReads?.createdAt?.let { DateUtils.formatDate("MMMM dd yyyy", it) })
            }.pdf"
        )

        bundle.putString(
            "EXTRA_PREMIUM_REPORT_SHARE_SUBJECT",
            java.lang.String.format(
                getString(R.string.analysis_report_share_subject),
                overReads?.createdAt?.let { DateUtils.formatDate("MMMM dd yyyy", it) })
        )

        prepareActivityLaunch()
        val intent = Intent(this, ShowPremiumReportActivity::class.java)
        // All four values travel nested under the single "bundle" extra, not as top-level extras.
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    /**
     * Sends the first report down the same share path the adapter uses.
     */
    private fun shareFirstReport(activity: EKGAnalysisReportActivity) {
        activity.onShareRequested(overReads[0])
    }

    override fun getToolbarTitleView(): AppCompatTextView {
        return binding!!.toolbarBinding.tvToolbarTitle
    }
    override fun getToolbarButton(): AppCompatButton {
        return binding!!.toolbarBinding.toolbarButton
    }
}
