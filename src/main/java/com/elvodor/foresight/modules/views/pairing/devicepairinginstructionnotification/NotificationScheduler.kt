/*
 * Queues one background run of NotificationWorker that waits for a network connection and carries
 * the three optional strings as input data. The work is unique by the worker's class name, so a
 * new request is ignored while an earlier one is still queued or running.
 */
package com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.elvodor.foresight.global.app.ForesightApplication

class NotificationScheduler {

    fun enqueueNotificationWork(from : String? = null,model: String? = null,apiType: String? = null) {

        val constraints = Constraints.Builder().apply {
            setRequiredNetworkType(NetworkType.CONNECTED)
        }.build()

        val data: Data = Data.Builder().apply {
            // Null arguments are stored as missing values, and the worker then reads them as null.
            putString("EXTRA_IS_FROM_LIST",from)
            putString("EXTRA_IS_DEVICE_MODEL",model)
            putString("EXTRA_IS_API_TYPE",apiType)
        }.build()

        val instructionWork = OneTimeWorkRequest.Builder(NotificationWorker::class.java).apply {
            setConstraints(constraints)
            setInputData(data)
            addTag("DEVICE_INSTRUCTION_WORKER")
        }.build()

        // KEEP drops this request, including its input data, if work under the same name is still
        // unfinished.
        WorkManager.getInstance(ForesightApplication.getInstance()).enqueueUniqueWork(
            NotificationWorker::class.java.name,
            ExistingWorkPolicy.KEEP,
            instructionWork
        )
    }

    companion object {

    }
}
