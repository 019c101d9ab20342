package com.elvodor.foresight.modules.views.profile.events

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.RecordDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.Record

/**
 * This class interacts with the data sources to retrieve the information.
 */
class EventsRepository {

    /**
     * To fetch all events.
     */
    fun fetchRecords(onDataFetched: (List<Record>?) -> Unit) {
        // A null result is passed through to the caller unchanged.
        RecordDataManager.instance.fetchRecords { onDataFetched(it) }
    }


    /**
     * This is read on every call, not cached, so a device change shows up on the next bind.
     */
    fun hasHeartGuideConfigured(): Boolean {
        return ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
    }

    /**
     * The current profile setting is read on every call.
     */
    fun isDayMonthFormat(): Boolean {
        return UserProfileManager.instance.isDayMonthFormat()
    }

    fun is24HourFormat(): Boolean {
        return UserProfileManager.instance.is24HourFormat()
    }

    /**
     * To save or update event record
     */
    fun saveRecord(record: Record) {
        // This saves only. No reload is triggered from here.
        RecordDataManager.instance.saveRecord(record)
    }

    /**
     * To mark the event record as deleted
     */
    fun markRecordDeleted(record: Record) {
        // The record is marked deleted, not removed. The caller decides when to reload.
        RecordDataManager.instance.markRecordDeleted(record)
    }
}
