/*
 * Runs medication reading work through jobs from AsyncJobRunnerFactory and publishes the outcomes
 * in two LiveData fields that the view model exposes. Each operation hands over a listener:
 * onJobStarted does the work and stores its outcome in a captured local var, and onJobFinished
 * publishes it. Because onJobFinished sets LiveData.value, which LiveData allows only on the main
 * thread, the runner must call it there. Sending readings chains into publishReadingResult, which
 * fetches today's readings, saves them on success and posts to readingResult.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherence

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.network.response.ApiResult
import com.elvodor.foresight.global.cloudsync.MedicationReadingSync
import com.elvodor.foresight.global.cloudsync.sendMedicationReadings
import com.elvodor.foresight.entities.medication.MedicationReading
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.CalendarEvent
import com.elvodor.foresight.modules.views.medication.MedicationReminderScheduler
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import java.util.Calendar

class MedicationAdherenceRepository(context: Context) {

    private val _calendarEvents = MutableLiveData<List<CalendarEvent>>()
    private val _readingResult = MutableLiveData<ApiResult<MedicationReadingResponse>>()

    val calendarEvents: MutableLiveData<List<CalendarEvent>>
        get() = _calendarEvents

    val readingResult: MutableLiveData<ApiResult<MedicationReadingResponse>>
        get() = _readingResult

    /**
     * Queried again on every access, not cached.
     */
    val storedReadings: List<MedicationReading>
        get() = MedicationDataManager.getUnsyncedReadings()

    fun syncMedicationReadings() {
        // Bridges the two callbacks; it stays null unless onJobStarted assigns it.
        var result: ApiResult<MedicationReadingResponse>? = null
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                result = sendMedicationReadings(broadcast = false)
            }

            override fun onJobFinished() {
                publishReadingResult(result)
            }
        })
    }


    /**
     * Holds on to the caller's Calendar rather than a copy, so the month built is whatever the
     * Calendar holds when the job runs.
     */
    fun loadCalendarEvents(calendar: Calendar) {
        var events: List<CalendarEvent> = ArrayList()
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                events = MedicationDataManager.buildCalendarDays(calendar)
            }

            override fun onJobFinished() {
                _calendarEvents.value = events
            }
        })
    }

    /**
     * With the default null, observers get this method's own fetch result. fetchMedicationReadings
     * passes its send result instead, so that result is posted, or the fetch result if the send
     * result is null.
     */
    fun publishReadingResult(apiResult: ApiResult<MedicationReadingResponse>? = null) {

        // Start and end of today
        val startDate = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis())
        val endDate = ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis())

        // Fetch today's readings and store them when the server reports success
        var result: ApiResult<MedicationReadingResponse>? = null
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                result = MedicationReadingSync.fetchMedicationReadings(startDate, endDate)

                // Readings are saved only when the call succeeded and the body's own success flag
                // is true; the result is published either way.
                if (result != null && result!!.isSuccess) {
                    val response = result!!.responseBody
                    if (response != null && response.success) {
                        MedicationDataManager.saveReadingsFromServer(response.data, startDate, endDate)
                     }
                }
            }
            override fun onJobFinished() {
                 if (apiResult != null) {
                     _readingResult.value = apiResult
                 } else {
                    _readingResult.value = result
                 }
            }
        })

    }

    fun fetchMedicationReadings() {
        var result: ApiResult<MedicationReadingResponse>? = null
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                result = sendMedicationReadings(broadcast = false)
            }

            override fun onJobFinished() {
                publishReadingResult(result)
            }
        })
    }

    /**
     * Example: with "skipped" and no timestamp, an unconsumed entry gets consumedTime set to the
     * start of today. With "unconsumed", the times are left alone. Any other status sets
     * consumedTime to now, or to specificTimeStamp exactly. originalConsumedTime is set only while
     * it is still 0.
     */
    fun updateDayStatus(dayMedication: MedicationDay, updatedStatus: String, specificTimeStamp: Long = 0) {

        val updatedDayMedications = ArrayList<MedicationDay>()
        var dayIndex: Int? = null
        var customDeviceUUID: String? = null
        // Read before consumedTime changes below, so dayIndex is non-null only for an entry that
        // was unconsumed before this call.
        if (dayMedication.consumedTime == 0L) {
            dayIndex = dayMedication.frequencyIndex
        }

        if (updatedStatus.equals("skipped", ignoreCase = true)) {
            if (dayMedication.consumedTime == 0L) {
                if (specificTimeStamp == 0L) {
                    dayMedication.consumedTime = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis())
                    dayMedication.timeZone = ForesightDateUtils.getTimeZoneOffsetMillis().toString()
                } else {
                    dayMedication.consumedTime = ForesightDateUtils.getStartOfDayMillis(specificTimeStamp)
                    dayMedication.timeZone = ForesightDateUtils.getOffsetAt(specificTimeStamp).toString()
                }
            }
            if (dayMedication.originalConsumedTime == 0L) {
                dayMedication.originalConsumedTime = dayMedication.consumedTime
            }
        } else if (!updatedStatus.equals("unconsumed", ignoreCase = true)) {
            if (specificTimeStamp == 0L) {
                dayMedication.consumedTime = System.currentTimeMillis()
                dayMedication.timeZone = ForesightDateUtils.getTimeZoneOffsetMillis().toString()
            } else {
                dayMedication.consumedTime = specificTimeStamp
                dayMedication.timeZone = ForesightDateUtils.getOffsetAt(specificTimeStamp).toString()
            }
            if (dayMedication.originalConsumedTime == 0L) {
                dayMedication.originalConsumedTime = dayMedication.consumedTime
            }
        }
        // A missing timestamp counts as today. Only updates for today pass the medication id,
        // which pushDayUpdates needs in order to store today's returned readings.
        if (specificTimeStamp == 0L || ForesightDateUtils.isSameDay(System.currentTimeMillis(), specificTimeStamp)) {
            customDeviceUUID = dayMedication.medicationId
        }
        dayMedication.status = updatedStatus

        updatedDayMedications.add(dayMedication)
        // Rescheduling runs with the new status and times already set, before the push job starts.
        MedicationReminderScheduler.rescheduleDayMedication(dayMedication)
        pushDayUpdates(dayIndex, updatedDayMedications, customDeviceUUID)
    }

    /**
     * id is the frequency index of an entry that was unconsumed before the update; s is non-null
     * only for updates dated today.
     */
    private fun pushDayUpdates(id: Int?, dayMedications: ArrayList<MedicationDay>, s: String?) {
        var result: ApiResult<MedicationReadingResponse>? = null
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                result = sendMedicationReadings(MedicationDataManager.buildSendMedicationReadingRequest(MedicationDataManager.convertDayEntriesToReadings(dayMedications), id), false)
            }

            override fun onJobFinished() {
                // Today's returned readings are stored only when an id was passed
                if (s != null && result != null && result!!.responseBody != null && result!!.responseBody!!.data != null) {
                    MedicationDataManager.saveReadingsFromServer(result!!.responseBody!!.data, ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis()), ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis()), s)
                }
                // Posted even when null or failed, so the fragment's observer still rebuilds the
                // calendar.
                _readingResult.value = result

            }

        })

    }


}
