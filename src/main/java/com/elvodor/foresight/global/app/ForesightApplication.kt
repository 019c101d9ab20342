/*
 * Sets up process-wide state at startup and exposes it through a companion object: the instance,
 * its context, the foreground flag and the tracked activity. The instance is stored during
 * construction, and attachBaseContext sets the saved locale. onCreate then fills appContext before
 * the rest of its startup steps run. The companion's fields are lateinit, so reading them before
 * they are assigned throws.
 */
package com.elvodor.foresight.global.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.ActivityTracker
import app.analytics.AnalyticsTracker
import app.locale.LocaleManager
import app.logging.LogUtils
import app.connectivity.DeviceTransferManager
import app.ecg.mapper.EkgReportHelper
import app.health.samsung.SamsungHealthConnectionManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.datasource.network.TokenExpiryManager
import com.elvodor.foresight.global.utils.isSessionValid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Application class to initiate the application context.
 */

class ForesightApplication : Application() {

    /**
     * Runs in the constructor, before attachBaseContext and onCreate, so instance is readable from
     * the earliest point.
     */
    init {
        foresightApplication = this
    }

    private val activityCallbacks = ActivityTracker()

    companion object accessor {
        lateinit var appContext: Context
        lateinit var foresightApplication: ForesightApplication
        // Set by AppLifecycleListener on process start and stop; stays false until the first
        // start.
        var isForeground = false

        val currentActivity: Activity?
            get() = foresightApplication.activityCallbacks.currentActivity

        val instance: ForesightApplication
            get() = foresightApplication

        // Each JvmName here renames a function whose JVM signature would clash with the accessor
        // of a same-named property, such as the getter of instance.
        @JvmName("requireInstance")
        fun getInstance(): ForesightApplication = foresightApplication

        @JvmName("requireAppContext")
        fun getAppContext(): Context = appContext

        fun appContext(): Context = appContext

        fun context(): Context = appContext

        /** The app's language (older screens format their dates in it). */
        fun getLocale(): java.util.Locale = LocaleManager.getSavedLocale()

        @JvmName("updateAppContext")
        fun setAppContext(context: Context) {
            // Replaces the context every later reader gets, including the foreground broadcast.
            appContext = context
        }

        @JvmName("isInForeground")
        fun isForeground(): Boolean = isForeground

        @JvmName("findCurrentActivity")
        fun getCurrentActivity(): Activity? = currentActivity
    }

    fun isPackageInstalled(packageName: String): Boolean =
        com.elvodor.foresight.global.utils.isPackageInstalled(this, packageName)

    override fun attachBaseContext(base: Context) {
        // The saved language is set on the base context's resources. LocaleManager's
        // createLocalizedContext can't serve here: it needs the running application.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(LocaleManager.toLocale(LocaleManager.getSavedLanguage(base)))
        // Changes the base resources in place before super.attachBaseContext, so the attached
        // context already resolves strings in the saved language.
        base.resources.updateConfiguration(configuration, base.resources.displayMetrics)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first because the later steps and AppLifecycleListener read this lateinit
        // field.
        appContext = applicationContext

        // Registered during onCreate, before any activity starts, so the tracker sees the first
        // one.
        registerActivityLifecycleCallbacks(activityCallbacks)


        // Runs on a background thread without waiting, so it may finish after the steps below.
        GlobalScope.launch(Dispatchers.Default) {
            RegionConfigManager.updateAppLocale(appContext)
        }

        if (isSessionValid()) {
            TokenExpiryManager().forceLogoutUser()
        }

        LogUtils.initLogger(appContext)



        RegionConfigManager.loadRegionSettings(this)

        /* Device Transfer Manager Initialization */
        DeviceTransferManager.initClient(appContext)
        DeviceTransferManager.startListening()

        /* Samsung Health Service Initialization */
        SamsungHealthConnectionManager.initialize()

        // Initialize EKG SDK if available
        if (RegionConfigManager.isEkgAvailableForUser()) {
            EkgReportHelper.initializeSdk()
        }

        /* Tracks the foreground/background state of the process. */
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())

        AnalyticsTracker.ensureAnalyticsKey()

    }

}
