/*
 * Keeps a versioned medicine-list JSON file in the files directory and its version in
 * AppPreferences. A list arrives from a file URL in a background job or from a server API call;
 * both paths save the file, delete the file of the previously stored version, store the new
 * version and refresh MedicationDataManager. The smart-cap sync flag is set by an API fetch and
 * cleared when a download job finishes.
 */
package com.elvodor.foresight.global.medicationmanager

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.medicinelist.MedicineListUrlApiCall
import com.elvodor.foresight.global.utils.deleteFileIfExists
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.utils.readTextFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.forceupdate.AppPreferences
import app.region.RegionConfigManager

fun downloadMedicineList(medicineListVersion: String, fileUrl: String) {
    AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
        override fun onJobStarted() {
            // A null result from readTextFile writes no file.
            readTextFile(fileUrl, true)?.let {
                saveMedicineListFile(medicineListVersion, it)
            }
        }

        override fun onJobFinished() {
            val loadMedicationsFromFile = MedicationDataManager.instance.loadMedicationsFromFile(
                medicineListVersion
            )
            // The old file is deleted and the version stored only when loading yielded a result;
            // the deletion reads the stored version before it is overwritten, so the old file, not
            // the new one, is removed.
            loadMedicationsFromFile?.let {
                deleteFileIfExists(
                    getFileInFilesDir(
                        getMedicineListFileName(fileVersion = AppPreferences(ForesightApplication.accessor.instance).getMedicineListVersion())
                    )
                )
                AppPreferences(ForesightApplication.accessor.instance).setMedicineListVersion(
                    medicineListVersion)
            }
            MedicationDataManager.instance.refresh()
            // Cleared whether or not loading succeeded, which lets fetchMedicineListIfNeeded start
            // an API fetch again.
            MedicationDataManager.instance.setSmartCapSync(false)
        }
    })
}

/**
 * Fetches the medicine list from the server, instead of its provided url and saves in to the medicine list file.
 */
fun fetchMedicineListIfNeeded(medicineListVersion: String) {
    if (MedicationDataManager.instance.isSmartCapConnectionEnabled()) {
        // Fetches only for a version other than the stored one and only while no earlier API fetch
        // has set the smart-cap sync flag.
        if (medicineListVersion != AppPreferences(ForesightApplication.accessor.instance).getMedicineListVersion() && !MedicationDataManager.instance.isSmartCapSync()) {
            val medicineListUrlApiCall = MedicineListUrlApiCall(medicineListVersion)
            // Main dispatcher because observeForever must run on the main thread; a failed
            // response or missing data changes nothing.
            GlobalScope.launch(Dispatchers.Main) {
                medicineListUrlApiCall.baseUiEventLiveData
                    .observeForever {
                        if (it.isSuccess) {
                            it.responseBody?.data?.let { data ->
                                MedicationDataManager.instance.setSmartCapSync(true)
                                deleteFileIfExists(
                                    getFileInFilesDir(
                                        getMedicineListFileName(fileVersion = AppPreferences(ForesightApplication.accessor.instance).getMedicineListVersion())
                                    )
                                )
                                saveMedicineListFile(medicineListVersion, data)
                                // The saved list becomes the current one, as after a download.
                                AppPreferences(ForesightApplication.accessor.instance).setMedicineListVersion(medicineListVersion)
                                MedicationDataManager.instance.refresh()
                            }
                        }
                    }
            }
            medicineListUrlApiCall.execute()
        }
    }
}

/**
 * Gets medicine list file name
 */
fun getMedicineListFileName(fileVersion: String) = RegionConfigManager.instance.getMedicinesList() + "_" + fileVersion + ".json"

/**
 * Saves downloaded medicine list file
 */
fun saveMedicineListFile(version: String, response: String?) {
    response?.let {
        // The name is the region's medicine-list prefix, an underscore, the version and .json, so
        // prefix meds and version 4 give meds_4.json; writeText replaces any existing file of that
        // name.
        getFileInFilesDir(getMedicineListFileName(version)).writeText(
            it
        )
    }
}
