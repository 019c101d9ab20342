/*
 * Runs as a WorkManager coroutine job that chooses among three outcomes from its input data. With
 * a device name it shows an auto-sync success notification. Otherwise, it calls the pairing email
 * or tracking API directly if the promotion flag is not false or notifications are not allowed. In
 * the remaining case it waits, shows an instruction notification and reports it to the tracking
 * API. The companion functions forward to the worker's private helpers, and any throwable turns
 * the result into a failure.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.pairing

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.pairinginstructionnotification.SendEmailPairingInstructionsRequest
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.pairinginstructionnotification.TrackDevicePairingInstructionRequest
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.omronconnect.R

import dc.NotificationSender

import jd.AppUtils

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import pa.SendEmailPairingInstructionsCall
import pa.TrackDevicePairingInstructionCall

import rc.PromotionPreferences

class NotificationWorker(val appContext: Context,params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return  try{
            coroutineScope {
                // All five keys are optional strings, and any of them may be null.
                val serialNo: String? = inputData.getString("EXTRA_IS_FROM_LIST")
                val deviceModel: String? = inputData.getString("EXTRA_IS_DEVICE_MODEL")
                val isFromAPI: String? = inputData.getString("EXTRA_IS_API_TYPE")
                val deviceName: String? = inputData.getString("DEVICE_NAME")
                val deviceCategory: String? = inputData.getString("DEVICE_CATEGORY")

                // A non-empty device name takes priority: only the success notification is shown,
                // and no pairing API is called.
                if (deviceName != null && deviceName.isNotEmpty()) {
                    val message = String.format(appContext.getString(R.string.background_transfer_success_message), deviceName)
                    NotificationSender.showNotification(
                        appContext,
                        message,
                        "auto_sync_completed_notification_category",
                        deviceCategory
                    )
                }
                else if(PromotionPreferences(appContext).isPromotionShown() != false || !isNotificationAllowed(this@NotificationWorker)){
                    // Only this exact type string sends the email. Any other value, including
                    // null, goes to tracking instead.
                    if(isFromAPI == "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE"){
                        sendPairingEmailFor(this@NotificationWorker,serialNo,deviceModel)
                    }else{
                        // Tracking with false sends only the flag, and every other field stays
                        // null.
                        trackPairingInstructionFor(this@NotificationWorker,false)
                    }
                } else {
                    // Waits ten seconds, since the argument is in milliseconds, before showing the
                    // instruction notification.
                    delay(10000)
                    NotificationSender.showNotification(appContext, appContext.getString(R.string.watch_video_trouble_title), "device_instruction_notification_category")
                    // Sends true together with the user id, "android", serial and model.
                    trackPairingInstructionFor(this@NotificationWorker,true,serialNo,deviceModel)
                }
                return@coroutineScope Result.success()
            }
        }catch (ex:Throwable){
            // Any throwable from the branches above, including from the API calls, marks the work
            // as failed rather than retried.
            Result.failure()
        }
    }

    private fun sendPairingEmail(serialNo: String?, deviceModel: String?) {
        val request = SendEmailPairingInstructionsRequest(
            receiverUserId = UserDataManager.currentUserId(),
            os = "android",
            serialNo = serialNo,
            deviceModel = deviceModel
        )
        // The return value of execute is ignored, so only a thrown exception reaches doWork's
        // catch.
        SendEmailPairingInstructionsCall(request).execute()
    }

    /**
     * When isNeedFilledDataForServer is false, every field except isPromotionShown is null,
     * whatever serial and model are passed.
     */
    private fun trackPairingInstruction(isNeedFilledDataForServer: Boolean, serialNo: String? = null, deviceModel: String? = null) {
        val request = TrackDevicePairingInstructionRequest(
            isPromotionShown = isNeedFilledDataForServer,
            receiverUserId = if (isNeedFilledDataForServer) UserDataManager.currentUserId() else null,
            os = if (isNeedFilledDataForServer) "android" else null,
            serialNo = if (isNeedFilledDataForServer) serialNo else null,
            deviceModel = if (isNeedFilledDataForServer) deviceModel else null)

        TrackDevicePairingInstructionCall(request).execute()
    }

    private fun canShowNotifications(): Boolean {
        // Requires both a logged-in user and a connection. If either is missing, doWork takes the
        // direct API branch.
        return UserDataManager.isLoggedIn()  && AppUtils.isConnected(ForesightApplication.instance)
    }

    /**
     * Each function forwards to the matching private method of the worker it is given.
     */
    companion object{
        fun isNotificationAllowed(notificationWorker: NotificationWorker): Boolean {
            return notificationWorker.canShowNotifications()
        }

        fun sendPairingEmailFor(notificationWorker: NotificationWorker,serialNo: String?, deviceModel: String?){
            notificationWorker.sendPairingEmail(serialNo,deviceModel)
        }

        fun trackPairingInstructionFor(notificationWorker: NotificationWorker,isNeedFilledDataForServer: Boolean, serialNo: String? = null, deviceModel: String? = null){
            notificationWorker.trackPairingInstruction(isNeedFilledDataForServer,serialNo,deviceModel)
        }
    }

}
