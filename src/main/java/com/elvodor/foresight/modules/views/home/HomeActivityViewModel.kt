/*
 * Holds the home screen's state across configuration changes and forwards its queries and actions
 * to app-wide singletons, preference stores and managers. Most methods are single-call
 * pass-throughs. The shared mutable state is listLoaded, forceRefresh and connectedDevice:
 * submitDeviceErrors and updateSyncState read and write these fields before handing them to
 * DeviceTransferManager. pkbEnabled is read once at construction, so later profile changes are not
 * seen by an existing instance.
 */
package com.elvodor.foresight.modules.views.home

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel

import app.billing.SubscriptionManager
import app.connectivity.DeviceTransferManager
import app.home.menu.HomeMenuProvider
import app.migration.MigrationManager
import app.migration.MigrationPrefs
import app.migration.model.MigrationState
import googlefit.GoogleFitManager
import googlefit.GoogleFitPrefs

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.gfsync.GoogleFitUpdateScheduler
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.topActivityName
import com.elvodor.foresight.modules.views.ekg.result.EKGKardiaReadingResultActivity
import com.elvodor.foresight.modules.views.ekg.result.omroncomplete.EKGIxdadexCompleteReadingResultActivity
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs

class HomeActivityViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Returns false only when the stored migration status is -413, and true for every other value.
     */
    fun isConnectionOk(): Boolean {
        val context = ForesightApplication.getInstance()
        val status = MigrationPrefs(context).getMigrationStatus()
        return status != -413

    }

    fun hasUnsyncedData(): Boolean {
        return SubscriptionManager().shouldShowPrompt()

    }

    /**
     * Assigned once in init from the user profile and never reassigned, so it keeps that value for
     * the life of this view model.
     */
    val pkbEnabled: Boolean

    var connectedDevice: ConnectedDevice? = null

    var listLoaded = false
    var pendingDisconnect = false
    var forceRefresh = false
    var syncInProgress = false
    var selectedIndex: Int = 0
    var pairingStep: Int = 0
    var bannerVisible = false
    var tabPosition = 1
    private var segmentPosition = 0

    fun getSegmentPosition(): Int = segmentPosition

    fun setSegmentPosition(position: Int) {
        segmentPosition = position
    }

    fun getHistoryTabPosition(): Int = tabPosition

    fun setHistoryTabPosition(position: Int) {
        tabPosition = position
    }

    init {
        pkbEnabled = UserProfileManager.isRpmUser()


    }

    fun refreshMenu() {
        MenuPreferences().clearRepositionedList()

    }

    fun getMenuItems(): ArrayList<HomeMenuItem> {
        return HomeMenuProvider.getVisibleMenuItems()
    }

    fun getSecondaryMenuItems(): ArrayList<HomeMenuItem> {
        return HomeMenuProvider.hiddenItems
    }

    fun getMenuItemCount(): Int {
        return HomeMenuProvider.menuItemCount
    }

    fun isAcAppRootUser(): Boolean {
        return UserProfileManager.isAcAppRoot()
    }

    /**
     * True unless the top activity is one of the two EKG result screens; the check compares fully
     * qualified class names.
     */
    fun isOnEkgResultScreen(): Boolean {
        val topName = topActivityName()
        return topName != EKGIxdadexCompleteReadingResultActivity::class.java.name && topName != EKGKardiaReadingResultActivity::class.java.name
    }

    /**
     * Reads the heart-rate permission-canceled flag, which enableHealthPermissions sets when
     * HEART_RATE is requested.
     */
    fun isFitnessConnected(): Boolean {
        return GoogleFitPrefs(ForesightApplication.getInstance()).isHeartRatePermissionCanceled
    }

    /**
     * Reads the sleep flag that enableHealthPermissions sets for SLEEP_DATA.
     */
    fun isHealthSyncEnabled(): Boolean {
        return GoogleFitPrefs(ForesightApplication.getInstance()).isSleepPermissionCanceled
    }

    fun needsDataMigration(): Boolean {
        return UserProfileManager.isOcAppRoot()
    }

    fun hasMedications(): Boolean {
        return MedicationDataManager.isSmartCapSetupComplete()
    }

    fun trySync(syncedBefore: Boolean): Boolean {
        return SubscriptionManager().shouldRefreshStatus(syncedBefore)
    }

    fun saveDataPreference(enable: Boolean = true) {
        ConnectedDeviceRepository.updateAutoSyncService(enable)
    }

    /**
     * Marks the list as loaded even for null input; restartTransfer runs only when errors are
     * given, and it uses the current forceRefresh value.
     */
    fun submitDeviceErrors(deviceErrors: List<Pair<String, String>>?) {
        listLoaded = true
        deviceErrors?.let {
            DeviceTransferManager.restartTransfer(deviceErrors, forceRefresh)
        }
    }

    /**
     * listLoaded mirrors enabled, and the device is cleared before the transfer starts, so
     * updateSyncState(false) always passes (false, null, false).
     */
    fun updateSyncState(enabled: Boolean, fromDashDirect: Boolean = false) {
        listLoaded = enabled
        if (!enabled) {
            connectedDevice = null
        }
        DeviceTransferManager.startDashboardTransfer(enabled, connectedDevice, fromDashDirect)
    }

    /**
     * Returns the first pair whose code is outside the fixed ignore set and whose first element is
     * not reported as telehealth, or null if there is none; for example, [(a,"6030"),(b,"1234")]
     * yields (b,"1234").
     */
    fun findFirstActionableFailure(list: List<Pair<String, String>>): Pair<String, String>? {
        return list.firstOrNull { error ->
            val code = error.second
            if (code == "6030" || code == "6029" ||
                code == "6019" || code == "6029" ||
                code == "6016" || code == "6110" ||
                DeviceListManager.checkIfTeleHealth(error.first)
            ) {
                // The labelled return exits only the lambda, rejecting this element so that
                // firstOrNull moves on to the next one.
                return@firstOrNull false
            }
            true
        }
    }

    /**
     * Only ever sets flags to true and never clears them; options other than SLEEP_DATA and
     * HEART_RATE are ignored.
     */
    fun enableHealthPermissions(permissionDataOptions: ArrayList<String>) {
        if (permissionDataOptions.contains("SLEEP_DATA"))
            GoogleFitPrefs(ForesightApplication.getInstance()).isSleepPermissionCanceled = true
        if (permissionDataOptions.contains("HEART_RATE"))
            GoogleFitPrefs(ForesightApplication.getInstance()).isHeartRatePermissionCanceled = true

    }

    /**
     * Does nothing unless premium features and Google Fit are both enabled; it then starts the
     * data sync if basic permissions exist, and otherwise asks the activity to request them.
     */
    fun startGoogleFitSyncIfEligible(activity: AppCompatActivity) {
        if (SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures &&
            GoogleFitPrefs(ForesightApplication.getInstance()).isGoogleFitEnabled
        ) {
            if (GoogleFitManager.hasBasicPermissions()) {
                GoogleFitUpdateScheduler(ForesightApplication.getInstance()).startGoogleFitDataSync()
            } else {
                GoogleFitManager.requestBasicPermissions(activity)
            }
        }
    }

    /**
     * Builds the migration state with the second argument fixed to false; PromptContentExtra can
     * carry the result in an intent.
     */
    fun createPromptContent(context: Context): MigrationState {
        return MigrationManager.buildMigrationState(context, false)
    }
}
