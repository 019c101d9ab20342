/*
 * Tracks whether the whole process is in the foreground by observing process lifecycle events and
 * writing the shared ForesightApplication.inForeground flag; other events are ignored.
 */
package com.elvodor.foresight.app

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import n0.LocalBroadcastManager

class AppLifecycleListener : LifecycleEventObserver
{
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
    {
        if (event == Lifecycle.Event.ON_START)
        {
            onForeground()
        }
        else if (event == Lifecycle.Event.ON_STOP)
        {
            onBackground()
        }
    }

    fun onForeground()
    {
        ForesightApplication.inForeground = true
        // Only the foreground transition sends anything out, an APP_FOREGROUND_ACTION intent;
        // going to the background just clears the flag.
        LocalBroadcastManager.getInstance(ForesightApplication.appContext).d(Intent("APP_FOREGROUND_ACTION"))
    }

    fun onBackground()
    {
        ForesightApplication.inForeground = false
    }
}
