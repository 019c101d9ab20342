/*
 * Drives the Google Fit link screen: it publishes a status label, an action label and a flag
 * derived from isOcBpDataAvailable and isKardiaBpDataAvailable, and it starts or cancels the
 * background sync schedule. toggleLinkState reads isLinked when it is called and takes one of two
 * paths. The linked path sets the labels, schedules sync and may first sync sleep sessions. The
 * unlinked path resets the labels, clears the flag and cancels sync. Both paths assign LiveData
 * through value, so they must run on the main thread.
 */
package com.elvodor.foresight.modules.views.googlefit

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.options.MenuOptionManager
import googlefit.GoogleFitDataManager
import googlefit.GoogleFitManager
import googlefit.GoogleFitPrefs
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.gfsync.GoogleFitUpdateScheduler
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GoogleFitViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val appContext: Context = ForesightApplication.getInstance()
    val statusText = MutableLiveData<String>()
    val actionText = MutableLiveData<String>()
    val googleFitEnabled = MutableLiveData<Boolean>()

    fun refreshFitnessData() {
        GoogleFitDataManager.instance.readDailyBuckets { MenuOptionManager.instance.refresh() }
    }

    fun toggleGoogleFit() {
        // Writes the preference as the opposite of the manager's current enabled state. It does
        // not touch the labels, which are set only through toggleLinkState.
        GoogleFitPrefs(appContext).isGoogleFitEnabled = !isLinked
    }
    val isLinked get() = GoogleFitManager.instance.isEnabled

    val isAvailable get() = GoogleFitManager.instance.isUnavailable

    fun unlinkGoogleFit() {
        statusText.value = appContext.getString(R.string.def_status_unlinked)
        actionText.value = appContext.getString(R.string.def_link)
        googleFitEnabled.value = false
        GoogleFitUpdateScheduler(ForesightApplication.getInstance()).cancelGoogleFitDataSync()

    }

    fun setGoogleFitEnabled() {
        statusText.value = appContext.getString(R.string.def_status_linked)
        actionText.value = appContext.getString(R.string.def_unlink)
        syncWithGoogleFit()
        if( isAvailable ) {
            if (!GoogleFitPrefs(appContext).isOcBpDataAvailable && !GoogleFitPrefs(appContext).isKardiaBpDataAvailable) {
                // Launched on the main dispatcher in GlobalScope, so it is not cancelled when this
                // ViewModel is cleared. The flag is updated only when the sync callback fires.
                GlobalScope.launch(Dispatchers.Main) { GoogleFitDataManager.instance.syncSleepSessions { onRefreshComplete() } }
            } else {
                onRefreshComplete()
            }
        }
        // Runs whatever the premium and preference checks in syncWithGoogleFit decide, so on the
        // linked path the schedule is started even when those checks fail.
        GoogleFitUpdateScheduler(ForesightApplication.getInstance()).startGoogleFitDataSync()
    }

    private fun syncWithGoogleFit() {
        if (SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures && GoogleFitPrefs(ForesightApplication.getInstance()).isGoogleFitEnabled) {
            GoogleFitUpdateScheduler(ForesightApplication.getInstance()).startGoogleFitDataSync()
        }
    }

    fun toggleLinkState() {
        if (isLinked) setGoogleFitEnabled() else unlinkGoogleFit()
    }

    private fun onRefreshComplete() {
        // True when either source has data. For example, only isKardiaBpDataAvailable set gives
        // true, and neither set gives false.
        googleFitEnabled.value = GoogleFitPrefs(appContext).isOcBpDataAvailable || GoogleFitPrefs(appContext).isKardiaBpDataAvailable
    }
}
