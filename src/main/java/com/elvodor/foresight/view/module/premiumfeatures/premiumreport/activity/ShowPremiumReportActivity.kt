/*
 * Downloads a PDF report named in the launch extras, shows it in a PDF view and lets the user
 * share it. loadReportFromIntent reads a nested "bundle" extra and starts the view model's load,
 * with a loading indicator, only when both a URL and a file name are present. The observer hides
 * the indicator, then either renders the file from the reports storage directory or shows an error
 * dialog that closes the screen. The file to share comes from the observer or from shareReport's
 * fallback. The reports directory is cleared when the activity is destroyed for good.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.utility.ForesightFileProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R

import premiumreport.ShowPremiumReportViewModel

import java.io.File

import util.AppUtils

import databinding.ShowPremiumReportBinding

/**
 * Loads PDF report into PDFView
 *
 */
class ShowPremiumReportActivity : BaseActivity() {

    /**
     * Assigned first in onCreate, before observeViewModel and loadReportFromIntent use it.
     */
    private lateinit var showPremiumReportViewModel: ShowPremiumReportViewModel
    /**
     * File name inside the reports directory; it also picks the toolbar title.
     */
    private var reportFileName: String? = null
    private var reportUrl: String? = null
    private var sharePdfFile: File? = null
    private var binding: ShowPremiumReportBinding? = null
    /**
     * Starts as an empty string, but loadReportFromIntent assigns whatever the extra holds, null
     * included.
     */
    private var reportSubject: String? = ""

    override fun getToolbarTitleView(): TextView = getBinding().viewToolbar.tvToolbarTitle


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPremiumReportViewModel = ViewModelProvider(this)[ShowPremiumReportViewModel::class.java]
        binding = ShowPremiumReportBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        val toolbar = getBinding().viewToolbar.toolbar
        setupToolbar(toolbar, true)
        // The observer is attached before loadReport is called in loadReportFromIntent.
        observeViewModel()
        loadReportFromIntent()

        // A null name makes `?.contains` yield null, and `== true` turns that into false, so the
        // general premium reports title is used.
        if (reportFileName?.contains(getString(R.string.analysis_report_pdf_file)) == true) {
            setToolbarTitleRes(R.string.ekg_report_title)
        } else {
            setToolbarTitleRes(R.string.def_premium_reports)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_show_premium_report_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // This runs on every destroy except recreation for a configuration change, so the reports
        // directory is emptied whenever this screen goes away.
        if (!isChangingConfigurations) {
            AppUtils.clearDirectory(AppUtils.getStorageDir("reports"))
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the share item is handled here; every other item falls through to super.
            R.id.menu_share -> {
                shareReport()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Throws a NullPointerException if called before onCreate assigns binding.
     */
    private fun getBinding() = binding!!

    private fun observeViewModel() {
        // The Boolean result tells whether the download succeeded; observe(this) ties delivery to
        // this activity's lifecycle.
        showPremiumReportViewModel.reportReady().observe(this) { downloadResult ->
            hideLoadingIndicator()
            if (downloadResult) {
                // Same directory and name that shareReport and onDestroy use.
                val pdfFile = File(AppUtils.getStorageDir("reports"), reportFileName!!)
                // If the result is true but the file is missing, the error dialog appears.
                if (pdfFile.exists()) {
                    sharePdfFile = pdfFile
                    // A file that exists but fails to render also ends in the error dialog,
                    // through onError.
                    getBinding().pdfView.fromFile(pdfFile).enableSwipe(true)
                        .onError { showErrorDialog() }.load()
                } else {
                    showErrorDialog()
                }
            } else {
                showErrorDialog()
            }
        }
    }


    private fun showErrorDialog() {
        // The dialog can't be cancelled, so its single button, which finishes the activity, is the
        // only way out.
        showCustomDialog(title = getString(R.string.def_something_went_wrong),
            primaryButtonTitle = getString(R.string.def_ok),
            isCancellable = false,
            actionListener = object : CustomDialogFragment.ActionListener {
                override fun onBottomClicked(tag: String?) {
                    finish()
                }
            })
    }

    private fun loadReportFromIntent() {
        // Values are read from a Bundle nested under "bundle". Without it, name and URL stay null
        // and no load starts.
        intent.extras?.let { bundle ->
            bundle.getBundle("bundle")?.let { extras ->
                reportFileName = extras.getString("EXTRA_PREMIUM_REPORT_FILE_NAME")
                reportUrl = extras.getString("EXTRA_PREMIUM_REPORT_URL")
                extras.getString("EXTRA_PREMIUM_REPORT_SUBJECT").also {
                    reportSubject = it
                }
            }
            // Both URL and name must be non-null. The indicator is shown only when a load actually
            // starts, and the observer hides it.
            reportUrl?.let { url ->
                reportFileName?.let { name ->
                    showPremiumReportViewModel.loadReport(this, url, name)
                    showLoadingIndicator()
                }
            }
        }
    }

    private fun shareReport() {
        // If sharing is tapped before the download callback, this falls back to the expected path
        // in the reports directory; without a file name or a file there, nothing is shared.
        if(sharePdfFile == null){
            if (reportFileName == null) return
            val file = File(AppUtils.getStorageDir("reports"), reportFileName!!)
            if (!file.exists()) return
            sharePdfFile = File(AppUtils.getStorageDir("reports"), reportFileName!!)
            // Also renders the fallback file, which covers the case where the observer has not
            // loaded it yet.
            getBinding().pdfView.fromFile(file).enableSwipe(true).load()
        }
        val docURI = ForesightFileProvider.getUri(
            this, "com.elvodor.omronconnect.fileprovider", sharePdfFile!!
        )
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
        // storage permission.
        val intent = Intent(Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_SUBJECT, reportSubject)
            .putExtra(Intent.EXTRA_STREAM, docURI)
            .setType("application/pdf")
        if (reportSubject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, reportSubject)
        }
        // The chooser asks the user to pick the target app every time, even when a default is set.
        startActivity(Intent.createChooser(intent, getString(R.string.def_share_report)))
    }
}
