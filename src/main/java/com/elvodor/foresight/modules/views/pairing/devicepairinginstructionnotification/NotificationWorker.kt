/*
 * Background job for device-pairing instructions that runs after a network connection exists. If
 * the "sent" flag is false and notifications are allowed, it waits ten seconds, shows the
 * instruction notification and reports it with full details. Otherwise it either asks the server
 * to email the instructions or sends a bare tracking report, depending on the API-type extra.
 * Every exception ends the run as a failure, so WorkManager does not retry it.
 */
package com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.SendEmailPairingInstructionsApiCall
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.TrackDevicePairingInstructionApiCall
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels.SendEmailPairingInstructionsRequest
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels.TrackDevicePairingInstructionRequest
import com.elvodor.foresight.global.utils.areNotificationsEnabled
import device.instruction.notification.DeviceInstructionNotifier
import app.region.RegionConfigManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class NotificationWorker (
    var context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            coroutineScope {
                // These keys must match the ones NotificationScheduler writes.
                val extraFrom = inputData.getString("EXTRA_IS_FROM_LIST")
                val extraModel = inputData.getString("EXTRA_IS_DEVICE_MODEL")
                val extraApiType = inputData.getString("EXTRA_IS_API_TYPE")
                // Show the instruction notification only if it was not sent yet and notifications are allowed
                if (NotificationPreferences(context).isNotificationSent() == false && checkPermission())
                {
                    // 10 * 1000 ms is a ten-second wait. If the work is cancelled during the wait,
                    // the exception goes to the catch below.
                    delay(10 * 1000)
                    DeviceInstructionNotifier.showInstructionNotification(context)
                    trackDevicePairingInstruction(true,extraFrom,extraModel)
                }
                else{
                    // Only an exact match on this string sends the email. Any other value,
                    // including null, sends a tracking report instead.
                    if (extraApiType == "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE")
                    {
                        sendEmailPairingInstructions(extraFrom,extraModel)
                    }
                    else
                    {
                        trackDevicePairingInstruction(false)
                    }
                }
                Result.success()

            }
        } catch (throwable: Throwable) {
            // failure() means no retry, and the unique work is finished, so the scheduler can
            // queue a new run.
            Result.failure()
        }

    }

    private fun checkPermission(): Boolean {
        // Both the app's own user setting and the system-level notification permission must be on.
        return UserProfileManager.isNotificationEnabled() && areNotificationsEnabled(ForesightApplication.getInstance())
    }

    /**
     * With isNotificationTrigger false, only sendEmail=false is sent and every other field is
     * null. With true, the request gets the app locale, "android", extraFrom as phoneModel and
     * extraModel as deviceModel.
     */
    private fun trackDevicePairingInstruction(isNotificationTrigger : Boolean, extraFrom:String? = null, extraModel: String? = null){
        val trackDevicePairingInstructionRequest = TrackDevicePairingInstructionRequest(
            sendEmail = isNotificationTrigger,
            locale = if (isNotificationTrigger) RegionConfigManager.getAppLocale() else null,
            platform = if (isNotificationTrigger) "android" else null,
            phoneModel = if (isNotificationTrigger) extraFrom else null,
            deviceModel = if (isNotificationTrigger) extraModel else null
        )

        val trackDevicePairingInstructionApiCall =
            TrackDevicePairingInstructionApiCall(trackDevicePairingInstructionRequest)
        // Any exception thrown here reaches the catch in doWork and fails the run.
        trackDevicePairingInstructionApiCall.execute()
    }

    private fun sendEmailPairingInstructions(extraFrom: String?, extraModel: String?) {
        // Unlike the tracking request, this one always sets the locale and platform.
        val sendEmailPairingInstructionsRequest = SendEmailPairingInstructionsRequest(
            locale =  RegionConfigManager.getAppLocale(),
            plateform = "android",
            phoneModel = extraFrom,
            deviceModel = extraModel
        )

        val sendEmailPairingInstructionsApiCall =
            SendEmailPairingInstructionsApiCall(sendEmailPairingInstructionsRequest)
        sendEmailPairingInstructionsApiCall.execute()

    }

}
