/*
 * Holds process-wide state in its companion object and wires up libraries at startup. The init
 * block publishes the instance, and attachBaseContext applies the user's saved language. onCreate
 * assigns appContext, registers activity, sync-job and process-lifecycle observers, and
 * initializes logging, feature flags, connectivity, analytics and sync. appContext is lateinit, so
 * anything reading it must run after onCreate assigns it.
 */
package com.elvodor.foresight.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvodor.connectivitylibrary.ixdadex.OxygenViewModel
import ec.EKGRecordingMapper
import jc.LocaleHelper
import jd.AppUtils
import kd.DataLoader
import kd.JobCallback
import ld.ActivityCallbacks
import p9.ConnectionListener
import pd.Logger
import app.forceupdate.AppPreferences
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import sb.SyncInitializer
import sb.SyncManager
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import yb.DeviceManager

class ForesightApplication : Application()
{
    init
    {
        foresightApplication = this
    }

    companion object ApplicationCompanion
    {
        lateinit var foresightApplication: ForesightApplication

        lateinit var appContext : Context

        var inForeground = false

        // Reads through activityCallbacks on the published instance, and is null whenever that
        // tracker reports no current activity.
        val currentActivity: Activity?
            get() = foresightApplication.activityCallbacks.getCurrentActivity()

        // Set and cleared only by the DataLoader job callback registered in onCreate.
        var syncActive = false
    }

    private val activityCallbacks : ActivityCallbacks = ActivityCallbacks()

    private fun setCrashlyticsUserId()
    {
        val userPreferences = UserPreferences(appContext)
        // A logged-out user, or a logged-in one with no stored id, is written as an empty string,
        // so a previous user's id is overwritten.
        val userId = if(userPreferences.isLoggedIn()) (userPreferences.getUniqueId() ?: "") else ""
        FirebaseCrashlytics.getInstance().setCustomKey("uniqueID", userId)
    }

    override fun attachBaseContext(context: Context?)
    {
        // A null context has no language to read, so it goes to the superclass unchanged.
        context?.let { base ->
            val language = LocaleHelper.getSelectedLanguage(base)
            super.attachBaseContext(if (language != null) ContextWrapper(LocaleHelper.updateLocale(base, language)) else base)
        } ?: super.attachBaseContext(context)
    }

    override fun onCreate()
    {
        super.onCreate()
        // Assigned before anything else in onCreate because the logger, connectivity, crash-key
        // and sync callback code all read it.
        appContext = this.applicationContext
        registerActivityLifecycleCallbacks(activityCallbacks)

        if (AppUtils.isSyncEnabled()) {
            SyncManager().start()
        }

        registerSyncCallback()

        Logger.initialize(appContext)
        FeatureFlags.initialize(this)
        FeatureFlags.register(this)
        // Flags are loaded here, before the EKG check below reads them.
        FeatureFlags.load()

        // initialize EKGRecordingMapper
        if (FeatureFlags.isEkgEnabled()) {
            EKGRecordingMapper.initialize()
        }

        OxygenViewModel.initialize(appContext, Logger, object : ConnectionListener
        {
            override fun onChanged()
            {
                DeviceManager.refresh()
            }
        })
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
        AnalyticsTracker.initialize()
        SyncInitializer.initialize()
        setCrashlyticsUserId()

        AppPreferences(appContext).setPending(false)
    }

    private fun registerSyncCallback()
    {
        DataLoader.register(object : JobCallback
        {
            override fun onStart()
            {
                syncActive = true
                AppUtils.notifySyncStarted(appContext)
            }

            override fun onStop()
            {
                syncActive = false
            }
        })
    }
}
