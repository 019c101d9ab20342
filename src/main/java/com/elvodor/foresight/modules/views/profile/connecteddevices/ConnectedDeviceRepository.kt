/*
 * Wraps the connected-device, profile, weight and reminder data managers for the connected devices
 * screen, and reports the results of remote saves through one LiveData. deleteDeviceRemotely sends
 * the device to the server as a save request and posts every result, success or not, to
 * unpairStatus. Only when isUnpairing is true does a success also remove the Bluetooth bond; for a
 * device that resolves to a HeartGuide identifier it then migrates general reminders and
 * reschedules them. unpairDevice stores the device locally before making that same call with
 * isUnpairing left false.
 */
package com.elvodor.foresight.modules.views.profile.connecteddevices

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.logging.TaggedLogger
import app.network.response.ApiResult
import app.connectivity.DeviceTransferManager
import app.logging.LogUtils
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository as ConnectedDeviceDataManager
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.savedevice.SaveUserDeviceApiCall
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler

class ConnectedDeviceRepository(private val context: Context) {
    /**
     * Backing holder for the success flag of every call from deleteDeviceRemotely, including those
     * started by unpairDevice, so one stream carries results of both unpair and plain save calls.
     */
    private val unpairStatus: SingleEventLiveData<Boolean> = SingleEventLiveData()

    val unpairedStatus: SingleEventLiveData<Boolean>
        get() = unpairStatus

    fun deleteDevice(connectedDevice: ConnectedDevice) {
        // Hands the device to the data manager's markDeviceSynced; nothing here contacts the
        // server.
        ConnectedDeviceDataManager.markDeviceSynced(connectedDevice)
    }

    /**
     * The device goes out through a save request rather than a delete call, so the server learns
     * of the change from the device's own fields, such as isActive set false by the caller. The
     * observer is bound to lifecycleOwner, so a result that arrives after that owner is destroyed
     * is not delivered.
     */
    fun deleteDeviceRemotely(lifecycleOwner: LifecycleOwner, connectedDevice: ConnectedDevice, isUnpairing: Boolean = false) {
        val updateUserDeviceApiCall: ApiCall<BaseResponseBody> = SaveUserDeviceApiCall(ConnectedDeviceDataManager.toSaveRequest(connectedDevice))
        updateUserDeviceApiCall.baseUiEventLiveData.observe(lifecycleOwner, object : Observer<ApiResult<BaseResponseBody>?> {
            override fun onChanged(baseResponseBodyApiResult: ApiResult<BaseResponseBody>?) {
                val reportSubject = LogUtils.formatLocalNameAndUuid(connectedDevice.localName, connectedDevice.uuid)
                // The result is dereferenced with !!, so a null emission throws here. Bond removal
                // and reminder rework happen only for a successful unpair; a successful plain save
                // goes straight to posting the status.
                if (baseResponseBodyApiResult!!.isSuccess && isUnpairing) {
                    TaggedLogger.log("Unpairing", "API call to delete device successful (%1\$s)", reportSubject)
                    DeviceTransferManager.removeBond(connectedDevice.uuid)
                    TaggedLogger.log("Unpairing", "Delete device from local database - (%1\$s)", reportSubject)
                    // The local name is first resolved to a device group identifier. Only
                    // HeartGuide devices trigger the reminder migration and then a full
                    // reschedule, so the rescheduler works on the migrated reminders.
                    if (DeviceListManager.isHeartGuide(DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(connectedDevice.localName))) {
                        ReminderDataManager.migrateGeneralReminders()
                        ReminderScheduler.rescheduleAll()
                    }
                } else if (isUnpairing) {
                    TaggedLogger.log("Unpairing", "API call to delete device failed (%1\$s)", reportSubject)
                }
                unpairStatus.value = baseResponseBodyApiResult.isSuccess
            }
        })
        updateUserDeviceApiCall.execute()
    }

    fun getConnectedDevices(): List<ConnectedDevice> {
        // Sorting is delegated to DeviceListManager; the !! makes a null return throw instead of
        // yielding an empty list.
        return DeviceListManager.sortConnectedDeviceList(ConnectedDeviceDataManager.getActiveDevices())!!
    }

    val userProfile: UserProfile?
        get() = UserProfileManager.userProfile
    val latestWeight: Weight?
        get() = WeightDataManager.getLastWeightBeforeNow()

    fun refreshDevices() {
        // Called only for its side effect, with true; the returned value is discarded.
        ConnectedDeviceDataManager.hasConnectedIxdadexDevice(true)
    }

    fun resetWeightProfile() {
        // Turns weight filtering off and sets weightRange to -1, which makes
        // ConnectedDevicesViewModel.hasWeightRange false because it needs a range above zero. The
        // profile is saved only when present, but syncUserProfile runs either way.
        val userProfile = userProfile
        userProfile?.isWeightFilteringActive = 0
        userProfile?.weightRange = -1
        userProfile?.isSynced = false
        if (userProfile != null) {
            UserProfileManager.saveProfile(userProfile)
        }
        syncUserProfile(context)
    }

    fun unpairDevice(lifecycleOwner: LifecycleOwner, connectedDevice: ConnectedDevice) {
        // Saves locally first, then posts the same device to the server with isUnpairing false, so
        // no bond is removed despite the method's name; rename and auto-sync changes go through
        // here.
        saveDevice(connectedDevice)
        deleteDeviceRemotely(lifecycleOwner, connectedDevice)
    }

    private fun saveDevice(device: ConnectedDevice) {
        ConnectedDeviceDataManager.saveDevice(device)
    }

}
