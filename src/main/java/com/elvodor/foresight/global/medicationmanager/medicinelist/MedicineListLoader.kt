/*
 * Parses lists of Medicine with Gson, either from a bundled asset chosen by the smart-cap state or
 * from a JSON string, using the two TypeToken subclasses for the generic list type.
 */
package com.elvodor.foresight.global.medicationmanager.medicinelist

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object MedicineListLoader {
    fun loadMedicineListFromAssets(context: Context): List<Medicine>? {
        var medicinesList: List<Medicine>? = null
        // Null is returned when the smart-cap connection is disabled.
        if (MedicationDataManager.instance.isSmartCapConnectionEnabled()) {
            val fileNamePrefix = MedicationDataManager.instance.getSmartCapState()
            val gson = Gson()
            // The asset name is the smart-cap state followed by -v1.0.json, so a state abc reads
            // abc-v1.0.json.
            medicinesList = gson.fromJson<List<Medicine>>(
                    context.assets.readAssetsFile(
                            fileName = "$fileNamePrefix-v1.0.json"
                    ), AssetListTypeToken().type
            )
        }
        return medicinesList
    }

    fun parseMedicineList(data: String): List<Medicine> {
        return Gson().fromJson<List<Medicine>>(data, JsonListTypeToken().type)
    }

}
