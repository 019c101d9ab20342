/*
 * Backs the blood pressure entry screen by reading and saving BloodPressure records through
 * BloodPressureDataManager and exposing them, plus a server-side average, as LiveData. Each local
 * write (edited notes or a new manual reading) marks the record unsynced and saves it before
 * asking SyncScheduler to schedule a cloud sync. The average comes from
 * BloodPressureAverageApiCall, whose result is observed for the caller's lifecycle owner and
 * reduced to its first entry. The Boolean properties query profile or device state on every access
 * instead of caching it.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.location.LocationPreferences
import app.network.response.ApiResult
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.datasource.network.bloodpressure.BloodPressureAverageApiCall
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureAverageData
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureAverageResponse
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class BloodPressureEntryViewModel(private val context: Context) {

    /**
     * Shared by updatePressureNotes and addManualPressure to request an upload after each save.
     */
    private val cloudSync = SyncScheduler(context)

    private val _pressureLiveData = SingleEventLiveData<BloodPressure>()

    private val averageLiveData = MutableLiveData<BloodPressureAverageData>()

    val pressureLiveData: SingleEventLiveData<BloodPressure>
        get() = _pressureLiveData

    /**
     * Posts the latest stored record to pressureLiveData, or null when getLatest yields null.
     */
    fun loadLatestPressure() {
        postPressure(BloodPressureDataManager.instance.getLatest())
    }

    val isDataSyncable: Boolean
        get() = UserProfileManager.getInstance().is24HourFormat()

    val isPressureSaved: Boolean
        get() = UserProfileManager.getInstance().isDayMonthFormat()

    val isHeartGuideConnected: Boolean
        get() = DeviceListManager.isHeartGuidePresent()

    val isNotificationEnabled: Boolean
        get() = UserProfileManager.getInstance().isRpmUser()

    /**
     * postValue lets the load run off the main thread and still deliver the value to observers.
     */
    private fun postPressure(pressure: BloodPressure?) = _pressureLiveData.postValue(pressure)

    /**
     * The call is started before the observer is attached, and delivery is tied to the owner's
     * lifecycle. A failure, a null body, null data or an empty list posts nothing, so
     * getAverageData keeps its previous value.
     */
    fun fetchAverage(lifecycleOwner: LifecycleOwner) {
        val apiCall = BloodPressureAverageApiCall()
        apiCall.execute()
        apiCall.baseUiEventLiveData
            .observe(lifecycleOwner, object : Observer<ApiResult<BloodPressureAverageResponse>> {
                override fun onChanged(apiResult: ApiResult<BloodPressureAverageResponse>) {
                    if (apiResult.isSuccess) {
                        val response: BloodPressureAverageResponse? = apiResult.responseBody
                        if (response != null && response.data != null && !response.data!!
                                .isEmpty()
                        ) { // only the first average entry is published
                            averageLiveData.postValue(response.data!![0])
                        }
                    }
                }
            })
    }

    fun getAverageData(): MutableLiveData<BloodPressureAverageData> {
        return averageLiveData
    }

    /**
     * A null pressure skips the save, but a sync is still scheduled. Clearing isSynced flags the
     * edited record for the next upload.
     */
    fun updatePressureNotes(pressure: BloodPressure?, notes: String?) {
        pressure?.apply {
            this.notes = notes
            isSynced = false
            BloodPressureDataManager.instance.save(this)
        }
        cloudSync.scheduleSync()
    }

    /**
     * Add manual reading
     */
    fun addManualPressure(systolic: Long, diastolic: Long, pulse: Long, date: Long) {
        // Manual readings are flagged isManual and start unsynced so the scheduled sync picks them
        // up.
        val pressure = BloodPressure()
        pressure.isManual = true
        pressure.systolic = systolic
        pressure.diastolic = diastolic
        pressure.pulse = pulse
        pressure.isSynced = false
        pressure.date = date
        // localTime is date shifted by the offset for that instant. For example, a date of 1000
        // with an offset of 60 gives a localTime of 1060.
        pressure.timeZone = ForesightDateUtils.getOffsetAt(date)
        pressure.localTime = date + pressure.timeZone.toLong()

        // Zip code and coordinates are copied from LocationPreferences when the reading is saved.
        val location = LocationPreferences(context)

        pressure.zipCode = location.zipcode
        pressure.latitude = location.latitude
        pressure.longtitude = location.longitude

        BloodPressureDataManager.instance.save(pressure)
        cloudSync.scheduleSync()
    }

    fun countBetween(start: Long, end: Long) =
        BloodPressureDataManager.instance.countBetween(start, end)
}
