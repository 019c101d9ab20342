/*
 * Drives sharing of an EKG report PDF from a two-button dialog. showReportOptions must run first,
 * because it sets the activity and view model that every other method reads. Either button records
 * a share option and exports the PDF. A plain export is shown or mailed at once, while an
 * encrypted export goes to the server through the view model. The result observer set up in
 * initViewModel then hides the loading indicator and uses the stored option to pick the action, or
 * shows an error.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evdabex.ecg.record.EvdaBexPdfHelper
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.shareFileThroughExternalApp
import com.elvodor.foresight.global.utils.extensions.viewFileThroughExternalApp
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import app.ecg.mapper.EkgReportHelper
import java.io.File

class EkgSharePdfHandler {

    private lateinit var activity: BaseActivity
    private lateinit var viewModel: EkgSharePdfViewModel

    private fun initViewModel(recording: EKGRecording) {
        val activity = this.activity
        val viewModel = ViewModelProvider(activity).get(EkgSharePdfViewModel::class.java)

        viewModel.setEkgRecording(recording)

        // The view model is scoped to the activity, and this observer receives the result after
        // encryption and download end. On success it dispatches on the option stored before
        // export.
        viewModel.getShareResultLiveData().observe(activity, Observer<Pair<String?, Boolean>> { shareResult ->
            this.activity.hideLoadingIndicator()
            if (shareResult.second) {
                when (viewModel.getShareOption()) {
                    ShareFileOptionEnum.SHARE_FILE_OPTION_MAIL -> shareViaIntent()
                    ShareFileOptionEnum.SHARE_FILE_OPTION_VIEW -> openPdf()
                    else -> {}
                }
            } else {
                showError(shareResult.first)
            }
            // The option is cleared on both success and failure, so a later result does not act on
            // a stale option.
            viewModel.clearShareOption()
        })
        this.viewModel = viewModel
    }

    /**
     * onShowPdf runs the caller's action directly, onEncryptPdf starts the server round trip with
     * the given password, and onError shows the generic message.
     */
    private fun exportPdfThen(onShown: () -> Unit) {
        viewModel.setPdfFile(
            EkgReportHelper.exportPdf(this.activity, viewModel.getEkgRecording(),
                object : EvdaBexPdfHelper.PdfListener {
                    override fun onShowPdf(file: File) { onShown() }
                    override fun onEncryptPdf(file: File, password: String) { sharePdf(password) }
                    override fun onError() { showError() }
                }
            )
        )
    }

    /**
     * Without a network the no-internet dialog appears and no loading indicator starts. Otherwise
     * the indicator stays up until the share result observer hides it.
     */
    private fun sharePdf(password: String) {
        if (!isNetworkAvailable(this.activity)) {
            this.activity.showNoInternetDialog()
            return
        }

        this.activity.showLoadingIndicator()
        viewModel.encryptPdf(activity, password)
    }

    /**
     * A null message falls back to the generic error text, and the dialog cannot be cancelled.
     */
    private fun showError(message: String? = null) {
        this.activity.showMessageDialog(
            message ?: this.activity.getString(R.string.def_something_went_wrong),
            positiveButtonText = this.activity.getString(R.string.def_ok),
            isCancelable = false
        )
    }

    private fun emailPdf() {
        viewModel.selectEmailOption()
        // On the unencrypted path the option is cleared here, because the share result observer is
        // not involved.
        exportPdfThen {
            viewModel.clearShareOption()
            shareViaIntent()
        }
    }

    private fun viewPdf() {
        viewModel.selectViewOption()
        exportPdfThen {
            viewModel.clearShareOption()
            openPdf()
        }
    }

    private fun shareViaIntent() {
        this.activity.shareFileThroughExternalApp(viewModel.getPdfUri(),
            "application/pdf",
            R.string.def_share_report,
            viewModel.getShareSubject()
        )
    }

    private fun openPdf() {
        this.activity.viewFileThroughExternalApp(viewModel.getPdfUri(),
            "application/pdf", R.string.open_pdf_title)
    }

    fun showReportOptions(activity: BaseActivity, ekgRecording: EKGRecording) {
        AnalyticsTracker.trackScreen("EKG_REPORT_PDF_SCREEN")
        // The activity must be set before initViewModel, which reads it.
        this.activity = activity
        initViewModel(ekgRecording)
        activity.showMessageDialog(
            title = activity.getString(R.string.ekg_share_pdf_title),
            positiveButtonText = activity.getString(R.string.def_view_pdf_label),
            negativeButtonText = activity.getString(R.string.def_email_pdf_label),
            listener = object : CustomDialogFragment.DialogListener {
                // The right (positive) button opens the PDF, and the left (negative) button mails
                // it.
                override fun onRightClick(dialogTag: String?) {
                    super.onRightClick(dialogTag)
                    viewPdf()
                }

                override fun onLeftClick(dialogTag: String?) {
                    super.onLeftClick(dialogTag)
                    emailPdf()
                }
            },
            isCancelable = true
        )
    }
}
