/*
 * Mirrors process start and stop events into ForesightApplication.isForeground. Each return to the
 * foreground also sends a local broadcast with action APP_FOREGROUND_ACTION, so in-app receivers
 * can react.
 */
package com.elvodor.foresight.global.app

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * An Interface implementation to know the current foreground-background status of application.
 */
class AppLifecycleListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        ForesightApplication.isForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        ForesightApplication.isForeground = true
        // Sent after the flag is set, so receivers see the app as foreground; appContext must
        // already be set, which onCreate does before adding this observer.
        LocalBroadcastManager.getInstance(ForesightApplication.appContext)
            .sendBroadcast(Intent("APP_FOREGROUND_ACTION"))
    }

}
