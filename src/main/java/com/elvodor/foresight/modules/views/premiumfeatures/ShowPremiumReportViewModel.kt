/*
 * Exposes the PDF download repository to the screen so that its download status lasts as long as
 * the ViewModel.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShowPremiumReportViewModel : ViewModel() {

    /**
     * Created once per ViewModel, so the status LiveData survives activity recreation along with
     * it.
     */
    private val repository = PdfDownloadRepository()

    fun getDownloadStatus(): MutableLiveData<Boolean> {
        return repository.getDownloadStatus()
    }

    fun downloadReport(lifecycleOwner: LifecycleOwner, fileUrl: String, fileName: String) {
        repository.downloadReport(lifecycleOwner, fileUrl, fileName)
    }
}
