/*
 * Stores paired devices locally, saves them to the cloud, uploads pairing logs as an error report,
 * and can reset the overflow menu for some subscribed users. The two network methods start an API
 * call and then observe its result through the given LifecycleOwner. They turn each result into
 * one of two LiveData streams: null means success, and a string is the error message to show.
 * Local storage and menu refresh go through ConnectedDeviceRepository, MenuOptionManager,
 * MenuPreferences and a local broadcast.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.logging.LogUtils
import app.options.MenuOptionManager
import app.logging.TaggedLogger
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.datasource.network.savedevice.SaveUserDeviceApiCall
import com.elvodor.foresight.global.datasource.network.shareerrorreport.ShareErrorReportApiCall
import com.elvodor.foresight.global.datasource.network.shareerrorreport.requestmodels.ShareErrorReportRequest
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.encodeFileToBase64
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler

/**
 * Repository for device pairing
 */
class DevicePairingRepository(private val context: Context) {

    companion object

    /**
     * Gets null when the cloud save succeeds and the API error message when it fails.
     */
    val saveErrorLiveData = SingleEventLiveData<String>()

    /**
     * Gets null when the log upload succeeds and the API error message when it fails in any way.
     */
    val shareErrorLiveData = SingleEventLiveData<String>()

    /**
     * Returns whatever ConnectedDeviceRepository reports as active devices.
     */
    fun getConnectedDevices(): List<ConnectedDevice> {
        return ConnectedDeviceRepository.getActiveDevices()
    }

    /**
     * kgCategories is passed unchanged into the request built by ConnectedDeviceRepository and may
     * be null.
     */
    fun saveDeviceToCloud(
        lifecycleOwner: LifecycleOwner,
        ixdadexPeripheral: IxdadexPeripheral,
        kgCategories: ArrayList<Int>? = null
    ) {
        SaveUserDeviceApiCall(
            ConnectedDeviceRepository.createPeripheralRequest(
                ixdadexPeripheral,
                kgCategories
            )
        )
            .also {
                it.execute()
            }.also {
                // The observer stays tied to lifecycleOwner, so results are delivered only while
                // that owner's lifecycle is active.
                it.baseUiEventLiveData.observe(lifecycleOwner, Observer { apiResult ->
                    val response = apiResult.responseBody?.takeIf { apiResult.isSuccess }
                    if (response != null) {
                        if (response.success) {
                            // Clearing to null lets observers treat the save as successful.
                            saveErrorLiveData.value = null
                            TaggedLogger.log(
                                "Pairing",
                                "API call to save device to cloud successful (%1\$s)",
                                LogUtils.describePeripheral(ixdadexPeripheral)
                            )
                            // Cancel all current reminder alarms
                            if (DeviceListManager.isHeartGuide(ixdadexPeripheral.deviceGroupIncludedGroupIDKey)) ReminderScheduler.cancelAll()
                        } else {
                            // The server answered but rejected the save. The log records the
                            // body's error code, while observers receive the call's error message.
                            TaggedLogger.log(
                                "Pairing",
                                "API call to save device to cloud failed (%1\$s)",
                                LogUtils.describePeripheral(ixdadexPeripheral) + " ErrorBody - " + response.errorCode
                            )
                            saveErrorLiveData.value = apiResult.errorMessage
                        }
                    } else {
                        // No usable body, either from a failed call or an empty response. The
                        // call-level error code is logged.
                        TaggedLogger.log(
                            "Pairing",
                            "API call to save device to cloud failed (%1\$s)",
                            LogUtils.describePeripheral(ixdadexPeripheral) + " ErrorBody - " + apiResult.errorCode
                        )
                        saveErrorLiveData.value = apiResult.errorMessage
                    }
                })
            }
    }

    /**
     * Writes the peripheral to the local device store first, then refreshes the options menu so it
     * can reflect the new device.
     */
    fun saveDevice(
        ixdadexPeripheral: IxdadexPeripheral,
        categories: ArrayList<Int>? = null,
        isManualDeviceAdded: Boolean = false
    ) {
        ConnectedDeviceRepository
            .addIxdadexPeripheral(ixdadexPeripheral, categories, isManualDeviceAdded)
        //  Refresh Options Menu state
        MenuOptionManager.refresh()
    }

    /**
     * API to send logs
     */
    fun sendShareErrorReport(lifecycleOwner: LifecycleOwner) {
        // The request carries the app mode and the exported log archive as a Base64 string,
        // labelled with fixed type and file-type values.
        ShareErrorReportRequest().apply {
            app = UserProfileManager.getAppMode()
            file = encodeFileToBase64(LogUtils.exportLogsUri(context))
            type = "oc-pairing-logs"
            fileType = "zip"
        }.also {
            ShareErrorReportApiCall(it)
                .also { apiCall ->
                    // To execute API call
                    apiCall.execute()
                }
                .also { apiCall ->
                    apiCall.baseUiEventLiveData.observe(
                        lifecycleOwner,
                        Observer { shareErrorReportResponse ->
                            shareErrorReportResponse.responseBody?.let { res ->
                                // Use the response body only when the call succeeded
                                res.takeIf { shareErrorReportResponse.isSuccess }
                                    ?.let { body ->
                                        if (body.success)
                                            // A body that reports success clears the error. A
                                            // failed body, a failed call with a body, and a
                                            // missing body all post the call's error message.
                                            shareErrorLiveData.value = null
                                        else shareErrorLiveData.value =
                                            shareErrorReportResponse.errorMessage
                                    }
                                    ?: run { shareErrorLiveData.value =
                                        shareErrorReportResponse.errorMessage
                                    }

                            } ?: run {
                                // Return error
                                shareErrorLiveData.value =  shareErrorReportResponse.errorMessage
                            }
                        })
                }
        }
    }

    /**
     * Nothing happens unless cloud use is enabled and showOverflow is true.
     */
    fun showEkgMenuIfSubscribed(showOverflow: Boolean) {
        if (UserProfileManager.isCloudUserEnabled() && showOverflow) {
            val isSubscribedUser = UserProfileManager.getSubscription()?.subscriptionStatus.equals(
                "subscribed",
                true
            )
            // The product ID is read only for subscribed users and is otherwise treated as absent.
            val productId =
                if (isSubscribedUser) UserProfileManager.getSubscription()?.productId else null
            // Because && binds tighter than ||, the menu resets for a subscribed user whose
            // product ID contains "EKG" in any case. It also resets whenever the subscription's
            // product ID is null, including when there is no subscription at all.
            if (isSubscribedUser && productId != null && productId.contains("EKG", true) ||
                UserProfileManager.getSubscription()?.productId == null
            ) {
                // Clears the saved menu order and broadcasts MENU_CHANGE_ACTION so that listeners
                // can rebuild the menu.
                MenuPreferences().clearRepositionedList()
                LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                    .sendBroadcast(Intent("MENU_CHANGE_ACTION"))
            }
        }
    }
}
