package com.elvodor.foresight.modules.views.profile.events

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.entities.vitals.Record

/**
 * This class stores and manages UI-related data of Events which are available for display on the screen.
 * The purpose of this class is to separate
 * the view data ownership from the UI controller logic.
 */
class EventsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = EventsRepository()
    private val records = MutableLiveData<List<Record>>()

    /**
     * Loads the event records.
     */
    fun loadRecords(): MutableLiveData<List<Record>> {
        // A null result is ignored, so observers keep the last posted list.
        repository.fetchRecords {
            it?.let {
                // postValue delivers to observers on the main thread, so the fetch callback may
                // run on any thread.
                records.postValue(it)
            }
        }
        // The same LiveData is returned on every call, so observers added once receive every later
        // reload.
        return records
    }

    fun is24HourFormat(): Boolean {
        return repository.is24HourFormat()
    }


    fun isDayMonthFormat(): Boolean {
        return repository.isDayMonthFormat()
    }

    fun hasHeartGuideConfigured(): Boolean {
        return repository.hasHeartGuideConfigured()
    }

    /**
     * To save updated record
     */
    fun saveRecord(record: Record) {
        repository.saveRecord(record)
    }

    /**
     * To mark record as deleted.
     */
    fun deleteRecord(record: Record) {
        // The record is marked deleted and then reloaded, so observers get a freshly fetched list.
        repository.markRecordDeleted(record)
        loadRecords()
    }
}
