/*
 * Shows one downloaded report PDF and lets the user share it. onCreate gets the ViewModel, starts
 * observing the download status, and then reads the file name, URL and subject from the intent's
 * nested bundle to start the download. A true status loads the saved file into pdfView; any
 * failure shows a dialog that closes the screen. Sharing goes through a content URI for the file.
 * Every file in the reports directory is deleted when the activity is destroyed for good.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.utils.ForesightFileProvider
import com.elvodor.foresight.global.utils.deleteFiles
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.premiumfeatures.ShowPremiumReportViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_show_premium_report.*
import java.io.File

class ShowPremiumReportActivity : BaseActivity() {

    private lateinit var sharePdfFile: File
    private lateinit var showPremiumReportViewModel: ShowPremiumReportViewModel
    private var fileName: String? = null
    private var fileUrl: String? = null
    /**
     * Starts out non-null, so it only becomes null if the bundle holds no subject entry.
     */
    private var subject: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same ViewModel after a configuration change, so the status
        // LiveData and its last value are kept.
        showPremiumReportViewModel = ViewModelProvider(this).get(ShowPremiumReportViewModel::class.java)


        setContentView(R.layout.activity_show_premium_report)
        setupToolbar(toolbar, true)
        // The observer is registered before the download starts. After recreation it receives the
        // kept status again, and onCreate also requests the download again.
        observeDownloadStatus()

        readExtrasAndDownloadReport()
        // The title depends on whether the file name contains the analysis-report file-name text,
        // formatted without its variable part.
        if (fileName?.contains(getString(R.string.analysis_report_pdf_file, "")) == true) {
            setTitleText(R.string.ekg_report_title)
        } else {
            setTitleText(R.string.def_premium_reports)
        }
    }

    private fun readExtrasAndDownloadReport() {
        //receive the report url and location
        intent.extras?.getBundle("bundle")?.let {
            fileName = it.getString("EXTRA_PREMIUM_REPORT_FILE_NAME")
            fileUrl = it.getString("EXTRA_PREMIUM_REPORT_URL")
            subject = it.getString("EXTRA_PREMIUM_REPORT_SUBJECT")
        }

        // The download starts and the loading indicator shows only when both the URL and the name
        // are present.
        fileUrl?.let {
            fileName?.let {
                showPremiumReportViewModel.downloadReport(this, fileUrl ?: "", fileName ?: "")
                showLoadingIndicator()
            }
        }
    }

    private fun observeDownloadStatus() {
        showPremiumReportViewModel.getDownloadStatus().observe(this, Observer {
            // The indicator is hidden on every status, whether it is success or failure.
            hideLoadingIndicator()
            if (it) {

                // The path is rebuilt the same way the repository saved it: the reports directory
                // plus the file name.
                val file = File(
                    com.elvodor.foresight.global.utils.getFileInFilesDir(
                        "reports"
                    ), fileName
                )
                if (file.exists()) {
                    sharePdfFile = file
                    // sharePdfFile is set only once the file is known to exist, before loading it.
                    pdfView.fromFile(file)
                        .enableSwipe(true)
                        .onError {
                            // A rendering failure reported by the PDF view leads to the same
                            // dialog as a failed download.
                            showReportErrorDialog()
                        }
                        .load()
                } else {
                    showReportErrorDialog()
                }


            } else {
                showReportErrorDialog()
            }
        })

    }

    //this feature share the report between installed application
    private fun shareReportFile() {
        // If sharing is requested before a successful load, the method falls back to the file
        // already on disk and also loads it into the view. It returns without sharing when there
        // is no name or no file.
        if (!::sharePdfFile.isInitialized) {
            if (fileName == null) return
            val file =
                File(
                    com.elvodor.foresight.global.utils.getFileInFilesDir(
                        "reports"
                    ), fileName
                )
            if (!file.exists()) return
            sharePdfFile =
                File(
                    com.elvodor.foresight.global.utils.getFileInFilesDir(
                        "reports"
                    ), fileName
                )
            pdfView.fromFile(file)
                .enableSwipe(true)
                .load()
        }

        // The authority string must match the provider declared for the app, or no URI can be
        // built.
        val fileUri =
            ForesightFileProvider.getUriForFile(
                this, "com.elvodor.omronconnect.fileprovider",
                sharePdfFile
            )
        // The read-permission flag lets the receiving app open the content URI without any storage
        // permission.
        val intent = Intent(Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_STREAM, fileUri)
            .setType("application/pdf")
        subject?.let {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        // The chooser lets the user pick the app that receives the PDF.
        startActivity(Intent.createChooser(intent, getString(R.string.def_share_report)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_show_premium_report_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_share -> {
                shareReportFile()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Clears every file in the reports directory, not only this report, on each destroy,
        // except recreation for a configuration change.
        if (!isChangingConfigurations) {
            // The directory is cleared only on a final destroy, because a recreated activity still
            // needs to show the file.
            deleteFiles(
                com.elvodor.foresight.global.utils.getFileInFilesDir(
                    "reports"
                )
            )
        }
        super.onDestroy()
    }

    override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }


    /**
     * The dialog cannot be cancelled, so the OK button is the only way to dismiss it.
     */
    private fun showReportErrorDialog() {

        // Launch the error dialog; confirming it closes the screen

        showErrorDialog(
            message = getString(R.string.def_something_went_wrong),
            okayText = getString(R.string.def_ok),
            isCancelable = false,
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    finish()
                }
            }
        )
    }
}
