/*
 * Target of the PendingIntent built in AutoSyncWorker, so each scan-result broadcast arrives in
 * onReceive.
 */
package com.elvodor.foresight.modulemanager.connectivitymanager.foregroundservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScanResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
