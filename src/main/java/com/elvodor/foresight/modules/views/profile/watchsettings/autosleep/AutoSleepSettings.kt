package com.elvodor.foresight.modules.views.profile.watchsettings.autosleep

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.connectivity.DeviceTransferManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * AutoSleepSettings from user profile.
 */
class AutoSleepSettings {

    private val startTime = MutableLiveData<Calendar>()
    private val endTime = MutableLiveData<Calendar>()
    private val enabled = MutableLiveData<Boolean>()

    /**
     * Read once when the instance is created. Later profile changes in UserProfileManager are not
     * seen here.
     */
    private var userProfile: UserProfile? =
        UserProfileManager.userProfile

    private val scheduler: SyncScheduler = SyncScheduler(ForesightApplication.getInstance())

    init {
        startTime.value = buildStartCalendar()
        endTime.value = buildEndCalendar()
        // Stays null when there is no profile. saveSleepWindow then stores false.
        enabled.value = userProfile?.let { isProfileAutoSleepEnabled(it) }
    }

    /**
     * [isProfileAutoSleepEnabled] returns if the AutoSleep is enabled in
     * current profile or not
     * @param profile
     */
    private fun isProfileAutoSleepEnabled(profile: UserProfile): Boolean {
        return profile.isAutoSleepEnabled
    }

    /**
     * [saveProfile] marks the profile as not synced, saves it, syncs the
     * user profile and passes the connected device on.
     */
    private fun saveProfile(profile: UserProfile?) {
        if (profile != null) {
            // A null profile is not saved, but the sync and the device step still run.
            profile.isSynced = false
            UserProfileManager.saveProfile(profile)
        }
        syncUserProfile(ForesightApplication.getInstance())

        startHeartGuideTransfer()
    }

    /**
     * [buildEndCalendar] builds end calendar. takes the end time from the
     * profile, or 07:00 when there is none.
     * @return calendar with the end time.
     */
    private fun buildEndCalendar(): Calendar {
        //24 hour of day
        val endCalendar = Calendar.getInstance()
        // Defaults to 07:00 today. A stored end time replaces both the date and the time.
        endCalendar[Calendar.HOUR_OF_DAY] = 7
        endCalendar[Calendar.MINUTE] = 0
        endCalendar[Calendar.SECOND] = 0
        userProfile?.let {
            it.autoSleepEndTime?.let { autoSleepEndTime -> endCalendar.time = autoSleepEndTime }
        }
        return endCalendar
    }

    /**
     * [buildStartCalendar] builds start calendar. takes the start time from the
     * profile, or 21:00 when there is none.
     * @return calendar with the start time.
     */
    private fun buildStartCalendar(): Calendar {
        //24 hour of day
        val startCalendar = Calendar.getInstance()
        // Defaults to 21:00 today. A stored start time replaces both the date and the time.
        startCalendar[Calendar.HOUR_OF_DAY] = 21
        startCalendar[Calendar.MINUTE] = 0
        startCalendar[Calendar.SECOND] = 0
        userProfile?.let {
            it.autoSleepStartTime?.let { autoSleepStartTime -> startCalendar.time = autoSleepStartTime }
        }

        return startCalendar
    }


    /**
     * [saveSleepWindow] encode inputs into 24 hour format, persist
     * UserProfile with changed sleep window and schedule a sync.
     *
     * @param startHour concerned hour of day.
     * @param startMeridian indicates whether selected hour is represented
     * in am or pm. empty in case of 24 hour format.
     * @param endHour  concerned hour of day.
     * @param endMeridian  indicates whether selected hour is represented
     * in am or pm. empty in case of 24 hour format.
     */
    fun saveSleepWindow(
        startHour: String,
        startMeridian: String,
        endHour: String,
        endMeridian: String
    ) {

        // Both hours must be numeric strings, or toInt throws NumberFormatException.
        var mappedStartHour = startHour.toInt()
        var mappedEndHour = endHour.toInt()

        //decode meridian
        if (!TextUtils.isEmpty(startMeridian)) {
            // Compared with def_am ignoring case, and any other non-empty meridian counts as PM.
            // For example 12 AM -> 0, 7 AM -> 7, 12 PM -> 12, 9 PM -> 21.
            if (startMeridian.equals(
                    ForesightApplication.getInstance().resources.getString(R.string.def_am),
                    true
                )
            ) {
                if (mappedStartHour == 12) {
                    mappedStartHour -= 12
                }
            } else {
                if (mappedStartHour != 12) {
                    mappedStartHour += 12
                }
            }
        }

        if (!TextUtils.isEmpty(endMeridian)) {
            if (endMeridian.equals(
                    ForesightApplication.getInstance().resources.getString(R.string.def_am),
                    true
                )
            ) {
                if (mappedEndHour == 12) {
                    mappedEndHour -= 12
                }
            } else {
                if (mappedEndHour != 12) {
                    mappedEndHour += 12
                }
            }
        }

        //24 hour of day
        val s = Calendar.getInstance()
        // Only the hour comes from the input. The date is today's, and minutes and seconds are
        // zero.
        s[Calendar.HOUR_OF_DAY] = mappedStartHour
        s[Calendar.MINUTE] = 0
        s[Calendar.SECOND] = 0

        val e: Calendar = Calendar.getInstance()
        e[Calendar.HOUR_OF_DAY] = mappedEndHour
        e[Calendar.MINUTE] = 0
        e[Calendar.SECOND] = 0

        // Without a profile nothing is stored, but scheduleSync below still runs.
        userProfile?.let {
            it.isAutoSleepEnabled = enabled.value ?: false
            it.autoSleepStartTime = s.time
            it.autoSleepEndTime = e.time
            it.isSynced = false
            saveProfile(userProfile)
        }

        scheduler.scheduleSync()

    }

    /**
     * [setEnabled] this will change enabled state of AutoSleepWindow
     * @param isEnabled autoSleep
     */
    fun setEnabled(isEnabled: Boolean) {
        enabled.value = isEnabled
    }

    /**
     * [startHeartGuideTransfer] passes the connected device, if any,
     * to [DeviceTransferManager]
     */
    private fun startHeartGuideTransfer() {
        val connectedDevice = ConnectedDeviceRepository.getHeartGuideDevice()
        connectedDevice?.let {
            // Runs only when a device is stored. The call disconnects that device through
            // DeviceTransferManager.
            DeviceTransferManager.disconnectPeripheral(IxdadexPeripheral(it.localName, it.uuid))
        }
    }

    val startTimeStore: LiveData<Calendar>
        get() = startTime

    val endTimeStore: LiveData<Calendar>
        get() = endTime

    val enabledState: LiveData<Boolean>
        get() = enabled
}
