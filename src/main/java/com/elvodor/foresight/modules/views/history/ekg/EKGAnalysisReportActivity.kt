/*
 * Lists the EKG over-read reports passed in the launching intent and lets the user share one.
 * onCreate builds the adapter over the activity's own mutable overReads list and sets up the
 * toolbar. It then fills that list from the intent extra and tells the adapter to refresh. Sharing
 * starts from the toolbar button or from the adapter's click callback. Both go to
 * onViewReportClick, which packs the report URL, subject and file name into a bundle and opens
 * ShowPremiumReportActivity.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.premiumfeatures.activity.ShowPremiumReportActivity
import com.elvodor.omronconnect.R

class EKGAnalysisReportActivity : BaseActivity(), EKGOverReadsAdapter.OverReadsClickListener {

    /** EKG analysis report view model. **/
    private lateinit var ekgAnalysisReportViewModel: EkgHistoryViewModel

    /** EKG over reads adapter. **/
    private lateinit var ekgOverReadsAdapter: EKGOverReadsAdapter

    /** Over reads passed to [EKGAnalysisReportActivity] **/
    private var overReads = ArrayList<EKGOverReads>()

    override fun getRootContainer() : Toolbar = findViewById(ViewIds.toolbar)

    override fun getTitleView(): AppCompatTextView? = findViewById(ViewIds.tv_toolbar_title)

    override fun getActionButton(): AppCompatButton? = findViewById(ViewIds.toolbar_button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ekg_report)
        ekgAnalysisReportViewModel = ViewModelProvider(this).get(EkgHistoryViewModel::class.java)
        // The adapter holds this same list object, so items added later appear after
        // notifyDataSetChanged. The activity is passed as the click listener.
        ekgOverReadsAdapter = EKGOverReadsAdapter(this, overReads, ekgAnalysisReportViewModel, this)
        initToolbar()
        setupOverReadsList()
        intent?.apply {
            // getParcelableArrayListExtra returns null when the extra is absent, leaving the list
            // empty.
            getParcelableArrayListExtra<EKGOverReads>("KEY_OVERREADS")?.also {
                overReads.addAll(it)
            }
            // This is required because addAll changed the list behind the adapter's back.
            ekgOverReadsAdapter.notifyDataSetChanged()
            updateShareButton()
        }
    }

    /**
     * Attaches the over reads adapter to the list.
     */
    private fun setupOverReadsList() {
        this.findViewById<RecyclerView>(ViewIds.rv_overreads).adapter = ekgOverReadsAdapter
    }

    /**
     * Sets up the toolbar with its title and the share button.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        val title = getString(R.string.ekg_report_title)
        setToolbarTitle(title)
        getActionButton()?.apply {
            showView()
            setText(R.string.share)
            setOnClickListener {
                // The toolbar button shares the first over-read; with an empty list a click does
                // nothing.
                overReads.firstOrNull()?.let { onViewReportClick(it) }
            }
        }
    }

    /**
     * update share button
     */
    private fun updateShareButton() {
        // The button is hidden when there is exactly one over-read and shown for zero or several.
        // Example: 2 items show it.
        when (overReads.isNotEmpty() && overReads.size == 1) {
            true -> getActionButton()?.hideView()
            false -> getActionButton()?.showView()
        }
    }

    override fun onViewReportClick(overReadsData: EKGOverReads) {
        // The action is tracked on every call, even when no report ends up being opened.
        AnalyticsTracker.instance.trackScreenAction(
            "HISTORY_EKG_ANALYSIS_REPORT_DETAIL_SCREEN",
            "EKG_ANALYSIS_REPORT_SHARE_ACTION"
        )
        // Continues only when the PDF URL is non-null and non-empty; otherwise nothing is opened.
        if (overReadsData?.pdfFile?.url?.isNotEmpty() == true) {
            val bundle = Bundle()
            bundle.putString("EXTRA_PREMIUM_REPORT_URL", overReadsData?.pdfFile?.url)
            bundle.putString(
                "EXTRA_PREMIUM_REPORT_SUBJECT",
                getString(R.string.share_report_ekg_mail_subject, "${overReadsData?.createdAt}")
            )
            // Fills the analysis_report_pdf_file format with createdAt formatted as "MMMM dd yyyy"
            // and appends ".pdf".
            bundle.putString(
                "EXTRA_PREMIUM_REPORT_FILE_NAME",
                "${String.format(
                    getString(R.string.analysis_report_pdf_file),
                    overReadsData?.createdAt?.let {
                        ForesightDateUtils.formatWithLocale(
                            "MMMM dd yyyy",
                            it
                        )
                    })}.pdf"
            )
            bundle.putString(
                "EXTRA_PREMIUM_REPORT_SHARE_SUBJECT", String.format(
                    getString(R.string.analysis_report_share_subject),
                    overReadsData?.createdAt?.let {
                        ForesightDateUtils.formatWithLocale(
                            "MMMM dd yyyy",
                            it
                        )
                    }
                )
            )
            // The extras travel as one nested bundle under the "bundle" key rather than as
            // separate intent extras.
            val intentShareReport = Intent(this, ShowPremiumReportActivity::class.java)
            intentShareReport.putExtra("bundle", bundle)
            startActivity(intentShareReport, null)
        }
    }
}
