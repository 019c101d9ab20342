/*
 * Holds the sleep screen's state. After load() it mirrors the settings' times and auto-sleep flag.
 * Edits to the flag stay here until saveSettings() passes them to the settings, which save and
 * sync them. It also tracks whether the display is turned to landscape. startTime and endTime are
 * lateinit, so reading them before load() throws.
 */
package com.elvodor.foresight.modules.views.home.dashboard.sleep

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.sleep.Sleep

class SleepViewModel(application: Application) : AndroidViewModel(application) {
    private var autoSleepEnabled: Boolean? = null
    private var landscape: Boolean = false
    lateinit var endTime: String
    private val settings: AutoSleepSettings = AutoSleepSettings()

    /**
     * Copied from the settings once, when the view model is created.
     */
    val autoSleepSupported: Boolean = settings.isAutoSleepSupported()

    val isHeartGuidePresent: Boolean = settings.isHeartGuidePresent()

    lateinit var startTime: String

    fun getAutoSleepEnabled(): Boolean? = autoSleepEnabled

    fun getTodaySleep(): Sleep? = settings.getTodaySleep()

    fun getLatestSleepTime(): Long = settings.getLatestSleepTime()

    /**
     * Stays false until updateOrientation has run.
     */
    fun isLandscape(): Boolean {
        return landscape
    }

    fun load() {
        settings.load()
        startTime = settings.startTime
        endTime = settings.endTime
        autoSleepEnabled = settings.getAutoSleepEnabled()
    }

    fun saveSettings() {
        // Sends the flag last set here, or the loaded one if it was never changed.
        settings.setAutoSleepEnabled(autoSleepEnabled)
    }

    fun setAutoSleepEnabled(autoSleepEnabled: Boolean?) {
        this.autoSleepEnabled = autoSleepEnabled
    }

    fun updateOrientation() {
        val windowManager = ForesightApplication.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val rotation = display.rotation

        // Landscape when the display is turned by 90 or 270 degrees
        landscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
    }
}
