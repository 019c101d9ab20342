package com.elvodor.foresight.view.module.dashboard.cardiogram.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import io.realm.RealmObject

/**
 * Holds the cardiogram the details screen shows, read from the local store by its measurement id.
 */
class CardiogramDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val cardiogramLiveData: MutableLiveData<Cardiogram?> = MutableLiveData()
    private var measurementId: String? = null
    private var cardiogram: Cardiogram? = null

    fun loadCardiogram(measurementId: String?) {
        this.measurementId = measurementId
    }

    /** Reads the cardiogram of the loaded id again and hands it to the observers. */
    fun refresh() {
        cardiogramLiveData.value = RealmManager.getDefaultRealm().use { realm ->
            realm.where(Cardiogram::class.java).equalTo("measurementId", measurementId).findFirst()
                ?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
        }
    }

    fun setCardiogram(cardiogram: Cardiogram?) {
        this.cardiogram = cardiogram
    }

    /** The start time of the shown measurement, in the given time zone (seconds or a zone id). */
    fun formatTimestamp(timeZone: Long): String {
        return ForesightDateUtils.formatDateTimeWithPattern(
            cardiogram?.measurement?.startTime ?: 0L,
            ForesightDateUtils.getTimeZoneOffsetMillis(timeZone.toString()),
            UserProfileManager.is24HourFormat(),
            UserProfileManager.isDayMonthFormat(),
            ConnectedDeviceRepository.hasHeartGuideConfigured()
        )
    }
}
