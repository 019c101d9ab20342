/*
 * Saves an EKG recording, given as a map of field names to values, through the shared
 * EKGDataManager and returns the created record, or null if none is returned.
 */
package com.elvodor.foresight.modules.views.ekg.recording

import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording

class EkgRecordRepository {

    fun saveRecord(ekgRecord: HashMap<String, Any?>): EKGRecording? {
        return EKGDataManager.instance.createRecording(ekgRecord)
    }
}
