/*
 * Holds the oxygen dashboard state and forwards work to OxygenRepository, the device transfer
 * manager, the tutorial overlay manager and the sync scheduler. loadOxygenForToday posts today's
 * newest reading to oxygenLiveData and also triggers the repository's latest-reading post, seen
 * here as repositoryOxygen. loadTutorialOverlays must run before showNextTutorial, which takes the
 * loaded items one at a time and flags hasNoTutorialLiveData once none remain. Input range checks,
 * mapping of device command results to codes on errorCodeLiveData, and date formatting that reads
 * currentOxygen make up the rest.
 */
package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.colors.codes.OxygenColorManager
import app.connectivity.DeviceTransferManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OxygenViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext: Context = ForesightApplication.appContext
    private val repository = OxygenRepository(appContext)
    private val pulseRangeChecker = OxygenColorManager(appContext)
    private val cloudSyncManager = SyncScheduler(ForesightApplication.appContext)

    val repositoryOxygen: MutableLiveData<Oxygen>
        get() = repository.oxygenLiveData

    val oxygenLiveData = MutableLiveData<Oxygen>()
    /**
     * Read by calcTimeInMillis on the main thread; leaving it null makes formatted times use 0.
     */
    var currentOxygen: Oxygen? = null
    var dashboardIndex : Int = 0
    val errorCodeLiveData = SingleEventLiveData<Int>()
    val tutorialItemLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val hasNoTutorialLiveData = MutableLiveData<Boolean>()

    private var tutorialOverlayItems: MutableList<TutorialOverlayDetailsItem> = ArrayList()
    /**
     * Looked up once when the view model is created; initDeviceTransfer uses this value even if
     * the registered oximeter changes later.
     */
    private var connectedDevice: ConnectedDevice? = ConnectedDeviceRepository.getOximeterDevice()
    var selectedDate: Date? = null

    fun loadTutorialOverlays() {
        tutorialOverlayItems = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.OXYGEN_DASHBOARD,
            fetchType = TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA
        )
    }

    fun loadOxygenForToday() {
        // Posts the newest reading of any day to repositoryOxygen, separate from today's reading
        // below.
        repository.refreshLatestOxygen()

        val startCalendar = Calendar.getInstance()
        // Both calendars hold the current moment, so the range runs from the start to the end of
        // today.
        val startOfDay = ForesightDateUtils.getStartOfDayMillis(startCalendar.time)

        val endCalendar = Calendar.getInstance()
        val endOfDay = ForesightDateUtils.getEndOfDayMillis(endCalendar.time)

        val oxygen = repository.getOxygenReading(startOfDay, endOfDay)
        oxygenLiveData.postValue(oxygen)
    }

    fun showNextTutorial() {
        tutorialOverlayItems.pop()?.let {
            // Uses setValue, so this must be called on the main thread.
            tutorialItemLiveData.value = it
        } ?: run {
            hasNoTutorialLiveData.value = true
        }
    }

    /**
     * Data Handling Functions
     */

    fun isAutoSyncEnabled(): Boolean { return repository.isAutoSyncEnabled() }

    fun isManualEntryAllowed(): Boolean { return repository.isManualEntryAllowed() }

    fun isHeartGuideConnected(): Boolean { return repository.isHeartGuideConnected() }

    fun getIsDeviceRegistered(): Boolean { return ConnectedDeviceRepository.isActiveOximeter() }

    fun getTransferState(): Boolean {
        return DeviceTransferManager.isTransferInProgress() || DeviceTransferManager.isUpdateInProgress()
    }

    fun initDeviceTransfer() {
        DeviceTransferManager.startDashboardTransfer(true, connectedDevice)
    }

    fun clearCloudSync() {
        cloudSyncManager.scheduleSync()
    }

    fun getPulseRangeCheckerCode(pulseCode: Int): Int {
        return pulseRangeChecker.getOxygenColor(pulseCode)
    }

    /**
     * Check if the pulse is in range
     */
    fun checkPulseRanges(pulseVal: String) : Boolean {
        // Both bounds are inclusive, so 40 and 180 pass; a non-numeric string makes toInt throw
        // NumberFormatException.
        return pulseVal.toInt() in 40..180
    }

    /**
     * Check if the oxygen level is in range
     */
    fun checkOxygenRanges(oxygenVal: String) : Boolean {
        // Inclusive range from UserMetricConfig; toFloat throws NumberFormatException on a
        // non-numeric string.
        return oxygenVal.toFloat() in UserMetricConfig.minOxygen..UserMetricConfig.maxOxygen
    }

    /**
     * Handling Errors
     */
    fun handleErrors(commandResult: CommandResult?) {

        // Because && binds tighter than ||, the middle case is "6029", or any resultCode other
        // than 4 with a code other than "6019". For example, resultCode 2 with "6001" gives 10,
        // while resultCode 4 with "6001" gives 7, and "6019" with any resultCode gives 7.
        val code = commandResult?.detailInfo?.let { errorCode ->
            when {
                errorCode.equals("6016", ignoreCase = true) -> 9
                errorCode.equals("6029", ignoreCase = true) ||
                        commandResult?.resultCode != 4 &&
                        !errorCode.equals("6019", ignoreCase = true) -> 10
                else -> 7
            }
        } ?: if (commandResult == null) 12 else 10

        viewModelScope.launch {
            errorCodeLiveData.postValue(code)
        }
    }

    private suspend fun calcTimeInMillis(): Long {
        var timeMillis: Long? = null
        // Reads currentOxygen and sets selectedDate on the main thread; the captured date leaves
        // the block through timeMillis.
        withContext(Dispatchers.Main) {
            this@OxygenViewModel.currentOxygen?.let { oxygen ->
                selectedDate = Date(oxygen.date)
                timeMillis = oxygen.date
            }
        }
        return timeMillis ?: 0L
    }

    /**
     * Date and Time Formatting
     */
    suspend fun formatDateBasedOnTimeAndTimeZone(oxygen: Oxygen): String {
        // The time comes from currentOxygen, not from the oxygen argument, while the time zone
        // comes from the argument.
        val measuredTimeMillis = calcTimeInMillis()
        return ForesightDateUtils.formatDateTimeWithPattern(
            measuredTimeMillis,
            oxygen.timeZone,
            isAutoSyncEnabled(),
            isManualEntryAllowed(),
            isHeartGuideConnected(),
        )
    }

    fun isDataValid(): Boolean {
        // Passes the two profile flags forwarded through isAutoSyncEnabled and
        // isHeartGuideConnected.
        return ForesightDateUtils.is24HourOrDefault(isAutoSyncEnabled(), isHeartGuideConnected())
    }

    /**
     * Check The current time to be After The past DateAndTime
     */
    fun isAfterTime(timestamp: Long): Boolean {
        // True unless the timestamp is later than now at minute precision.
        return !ForesightDateUtils.isAfterNowByMinute(timestamp)
    }

    fun saveOxygen(oxygenLevel: Long, pulse: Long, date: Long) {
        repository.saveOxygenReading(oxygenLevel, pulse, date)
    }

    fun checkTutorialOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        // Passes only the item's name to the manager.
        TutorialOverlayManager.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }

    var isDataAvailable = false
    var isPulseSet = false
}
