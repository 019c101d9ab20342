/*
 * Holds the state of one PDF share for the handler: the recording, the exported file and the
 * pending share option. It builds the mail subject from the recording. It forwards encryption
 * requests to a repository whose share result the handler observes.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.getForesightUri
import com.elvodor.foresight.global.utils.extensions.toBase64
import com.elvodor.omronconnect.R
import java.io.File

class EkgSharePdfViewModel : ViewModel() {
    private var shareOption: ShareFileOptionEnum? = null

    /**
     * This must be set through setPdfFile before getPdfUri or encryptPdf, otherwise reading it
     * throws.
     */
    private lateinit var pdfFile: File

    private lateinit var ekgRecording: EKGRecording

    fun getEkgRecording(): EKGRecording {
        return ekgRecording
    }

    fun setEkgRecording(ekgRecording: EKGRecording) {
        this.ekgRecording = ekgRecording
    }

    private val pdfRepository = PdfShareRepository()

    /**
     * Joins the EKG label, a spaced dash and the recording time, formatted with its time zone
     * offset in 12-hour form. A missing time or zone is treated as zero.
     */
    fun getShareSubject(): String {
        return StringBuilder().append(ForesightApplication.getInstance().getString(R.string.def_ekg))
            .append(" ").append("-").append(" ")
            .append(ForesightDateUtils.formatDateWithOffset(
                "MMM dd yyyy, hh:mm:ss a",
                ekgRecording.recordedAt ?: 0L,
                ekgRecording.timeZone?.toLong() ?: 0L,
                false))
            .toString()
    }

    fun getShareResultLiveData() = pdfRepository.getShareResult()

    fun getPdfUri() = pdfFile.getForesightUri()

    fun getShareOption() = shareOption

    fun setPdfFile(pdfFile: File) {
        this.pdfFile = pdfFile
    }

    fun selectEmailOption() {
        shareOption = ShareFileOptionEnum.SHARE_FILE_OPTION_MAIL
    }

    fun selectViewOption() {
        shareOption = ShareFileOptionEnum.SHARE_FILE_OPTION_VIEW
    }

    fun clearShareOption() {
        shareOption = null
    }

    /**
     * The whole file is read into Base64. Its name and folder go along so the downloaded encrypted
     * copy is saved at the same place.
     */
    fun encryptPdf(lifecycleOwner: LifecycleOwner, password: String) {
        val pdfBase64 = pdfFile.toBase64()
        pdfRepository.encryptPdf(
            lifecycleOwner,
            pdfFile.name,
            pdfFile.parent,
            pdfBase64,
            password
        )
    }
}
