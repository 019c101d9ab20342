/*
 * Receives temperature readings and transfer outcomes from DeviceTransferManager as its progress
 * listener and republishes them through two LiveData streams for the screen. startRecording
 * registers the listener before connecting, and callbacks post their values from viewModelScope.
 * stopRecording only schedules a cloud sync, and onCleared unregisters the model if it is still
 * the current listener.
 */
package com.elvodor.foresight.modules.views.temperature.recording

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.connectivity.DeviceTransferManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import kotlinx.coroutines.launch

class TemperatureRecordingViewModel(application: Application) : AndroidViewModel(application),
    DeviceTransferManager.ProgressListener2 {

    var recording = false
    private var cloudSync = SyncScheduler(ForesightApplication.getInstance())

    val temperatureLiveData = SingleEventLiveData<Double>()
    val statusLiveData = SingleEventLiveData<Int>()

    val levelOne = 1
    val levelTwo = 2
    val levelThree = 3
    val levelFour = 4
    val levelFive = 5
    private var levelNone = 0

    /**
     * Registers as listener first so the connection's callbacks reach this model; if there is no
     * audio thermometer configuration, no connection starts but the listener stays registered.
     */
    fun startRecording() {
        DeviceTransferManager.setProgressListener(this)
        val audioThermometerConfiguration =
            DeviceListManager.getAudioThermometerConfiguration()
        audioThermometerConfiguration?.let {
            DeviceTransferManager.startModelConnect(it)
        }
    }

    fun stopRecording() {
        cloudSync.scheduleSync()
    }

    override fun onSignalChanged(value: Double) {
        viewModelScope.launch {
            temperatureLiveData.postValue(value)
        }
    }

    override fun onSuccess(success: Boolean) {
        viewModelScope.launch {
            // 1 for a successful transfer, 2 otherwise
            statusLiveData.postValue(if (success) 1 else 2)
        }
    }

    /**
     * Maps a reading to a level by falling through thresholds that are each exclusive: 26.0 is not
     * above 26 but is above 22, so it gives levelThree (3), and 14 or below gives 0.
     */
    fun getLevelForTemperature(temperature: Double): Int {
        return when {
            temperature > 30 -> levelFive
            temperature > 26 -> levelFour
            temperature > 22 -> levelThree
            temperature > 18 -> levelTwo
            temperature > 14 -> levelOne
            else -> levelNone
        }
    }

    /**
     * The failure type is posted unchanged on the same stream as the success codes 1 and 2.
     */
    override fun onFailure(type: Int) {
        viewModelScope.launch {
            statusLiveData.postValue(type)
        }
    }

    override fun onStart() {}

    override fun onStop() {

    }

    override fun onCleared() {
        // Only this model's own registration is dropped; a newer screen's listener stays.
        if (DeviceTransferManager.progressListener === this) DeviceTransferManager.setProgressListener(null)
        super.onCleared()
    }

}
