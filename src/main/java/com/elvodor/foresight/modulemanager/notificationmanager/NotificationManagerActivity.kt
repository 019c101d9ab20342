/*
 * Routes a tapped notification: onCreate reads the launching intent's extras, stores them in
 * AppState and InsightNotificationPrefs, then picks a path from two things, whether the app is in
 * the foreground and which activity is current. In the foreground away from Home and
 * DeviceSelection, it restarts at SplashActivity with extras that depend on the type. In the
 * foreground on one of those two screens, it acts in place by setting flags, starting a sync or
 * opening a URL. In the background on DeviceSelection it only records the type. In every other
 * case it opens a URL for type 4 or starts a fresh HomeActivity task. The activity finishes itself
 * on every path, and cancelInsightNotifications does not use the intent at all.
 */
package com.elvodor.foresight.modulemanager.notificationmanager

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.module.splash.SplashActivity
import jd.AppUtils
import kc.AppState
import nc.NotificationCenter
import rc.InsightNotificationPrefs
import sb.DeviceBrandResolver
import sc.FeatureFlags
import zd.SyncTrigger

/*
 Notification manager class is an entry point for all notification open actions. It filters the
 notification type and routes it depending on the application state and the current screen.
 */

class NotificationManagerActivity : BaseActivity() {

    /**
     * Compares canonical class names, so the result is true only when the current activity is
     * neither HomeActivity nor DeviceSelectionActivity.
     */
    private fun isNotOnHomeOrDeviceSelection(): Boolean {
        return AppUtils.getCurrentActivityName() != HomeActivity::class.java.canonicalName &&
            AppUtils.getCurrentActivityName() != DeviceSelectionActivity::class.java.canonicalName
    }

    private fun handleNotificationIntent() {
        AppState.setOpenedFromNotification(true)
        // A missing type becomes -1, which matches no listed case: it forwards the insight flag to
        // Splash, does nothing in the foreground on Home, and launches Home otherwise.
        val type = intent.getIntExtra("NOTIFICATION_TYPE", -1)
        val notificationId = intent.getStringExtra("NOTIFICATION_ID")
        // The category arrives as a string and is parsed here, so "7" becomes 7 and a missing
        // value becomes -1; a non-numeric string makes toInt throw.
        val categoryType = intent.getStringExtra("DEVICE_CATEGORY")?.toInt() ?: -1
        val syncType = intent.getStringExtra("REMINDER_SYNC_TYPE")
        val dialogRequired = intent.getBooleanExtra("REMINDER_IS_AFIB_DIALOG_REQUIRED", false)
        // These values are stored before routing, so the screens opened later can read them even
        // when the values are not passed on as extras.
        AppState.setNotificationType(type)
        AppState.setNotificationId(notificationId)
        AppState.setReminderSyncType(syncType)
        AppState.setDeviceCategory(categoryType)

        InsightNotificationPrefs(this).saveNotificationType(type)

        // Branches are tested in order and only the first match runs, so the foreground checks
        // take priority over the background ones.
        when {
            !ForesightApplication.isAppInBackground() && isNotOnHomeOrDeviceSelection() -> {
                launchActivity<SplashActivity> {
                    when (type) {
                        3 -> {
                            // `intent` here is the incoming notification intent, so its PKB flag
                            // is copied onto the Splash intent; defaults to false when absent.
                            putExtra("IS_NOTIFICATION_PKB", intent.getBooleanExtra("IS_NOTIFICATION_PKB", false))
                            AppState.setPkbNotificationPending(true)
                        }
                        4 ->
                            putExtra("DEVICE_INSTRUCTION_TYPE", type)
                        300 -> {
                            putExtra("NOTIFICATION_TYPE", type)
                            putExtra("NOTIFICATION_ID", notificationId)
                            // A null notification id skips removing the stored entry, but the
                            // extras are still forwarded.
                            notificationId?.let {
                                InsightNotificationPrefs(this@NotificationManagerActivity).removeNotification(it)
                            }
                        }
                        400 ->
                            putExtra("PREMIUM_REPORT_TYPE", type)
                        500 ->
                            putExtra("NOTIFICATION_TYPE", type)
                        501 -> {
                            putExtra("NOTIFICATION_TYPE", type)
                            putExtra("device_instruction_notification_category", categoryType)
                        }
                        502 -> {
                            putExtra("NOTIFICATION_TYPE", type)
                            putExtra("REMINDER_SYNC_TYPE", syncType)
                            putExtra("REMINDER_IS_AFIB_DIALOG_REQUIRED", dialogRequired)
                        }
                        else ->
                            putExtra("IS_NOTIFICATION_INSIGHT", intent.getBooleanExtra("IS_NOTIFICATION_INSIGHT", false))
                    }
                }
            }

            // Reached only in the foreground while Home or DeviceSelection is current, so no
            // screen is launched for types 2, 1, 3 and 300.
            !ForesightApplication.isAppInBackground() -> {
                when (type) {
                    4 -> {
                        // Finishes before opening the URL; the shared finish at the end runs as
                        // well.
                        this.finish()
                        NotificationCenter().cancelNotifications()
                        // The feature flag chooses between the configured feature URL and a
                        // fallback resolved from the device brand string in Build.BRAND.
                        if (FeatureFlags.isFeatureEnabled()) {
                            AppUtils.launchFeatureUrl(
                                this,
                                FeatureFlags.getFeatureUrl()
                            )
                        } else {
                            AppUtils.launchFallback(this, DeviceBrandResolver().resolve(Build.BRAND))
                        }
                    }
                    2 -> {
                        HomeActivity.setForInsight(true)
                    }
                    1 -> {
                        InsightNotificationPrefs(this).setNotificationPending(true)
                    }
                    3 -> {
                        // Uses the application context, which stays valid after this activity
                        // finishes at the end of this method.
                        val syncTriggers = SyncTrigger(ForesightApplication.getAppContext())
                        syncTriggers.start()
                        AppState.setPkbNotificationPending(true)
                    }
                    300 -> {
                        notificationId?.let { InsightNotificationPrefs(this).removeNotification(it) }
                    }
                }
            }

            // The type was already stored above, so this branch launches nothing.
            ForesightApplication.isAppInBackground() && AppUtils.getCurrentActivityName() == DeviceSelectionActivity::class.java.canonicalName -> {
                AppState.setNotificationType(type)
            }

            else -> {
                // Covers the background case away from DeviceSelection; type 4 opens a URL and
                // skips launching Home.
                if (type == 4) {
                    NotificationCenter().cancelNotifications()
                    if (FeatureFlags.isFeatureEnabled()) {
                        AppUtils.launchFeatureUrl(
                            this,
                            FeatureFlags.getFeatureUrl()
                        )
                    } else {
                        AppUtils.launchFallback(this, DeviceBrandResolver().resolve(Build.BRAND))
                    }
                } else {
                    when (type) {
                        3 -> {
                            val syncTriggers = SyncTrigger(ForesightApplication.getAppContext())
                            syncTriggers.start()
                            AppState.setPkbNotificationPending(true)
                        }
                        300 -> {
                            notificationId?.let { InsightNotificationPrefs(this).removeNotification(it) }
                        }
                    }
                    AppState.setNotificationType(type)
                    launchActivity<HomeActivity> {
                        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so
                        // Home becomes the task's only activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
            }
        }
        // This activity has no screen of its own; it closes after routing on every path.
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routing runs once, during creation, and reads the intent that started this activity.
        handleNotificationIntent()
    }
    // Cancels every active notification whose category marks it as an insight notification
    fun cancelInsightNotifications(context: Context) {
        // Categories are matched case-insensitively, and a notification with no category is
        // skipped before the comparison.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications
        for (notification in activeNotifications) {
            if (notification.notification.category != null && notification.notification.category.equals(
                    "IS_NOTIFICATION_INSIGHT", true
                )) {
                // Cancels by id alone, passing no tag.
                notificationManager.cancel(notification.id)
            }
        }
    }
}
