/*
 * Routes a tapped notification and then closes itself. onCreate calls routeNotification, which
 * stores the notification type in NotificationState and picks a path from two checks: whether the
 * app is in the foreground, and which activity is at the base of the task. A background app with
 * some other base activity is relaunched through SplashActivity, with extras copied from the
 * incoming intent. Otherwise the type's action runs directly.
 */
package com.elvodor.foresight.global.view.notificationmanager

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.notification.NotificationState
import com.elvodor.foresight.global.utils.baseActivityName
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationScheduler
import com.elvodor.foresight.modules.views.signin.SignInHelper
import com.elvodor.foresight.modules.views.splash.SplashActivity
import app.region.RegionConfigManager

class NotificationManagerActivity : BaseActivity() {

    /**
     * True only when the base activity's canonical class name is neither HomeActivity's nor
     * DeviceSelectionActivity's. This decides whether routing goes through SplashActivity.
     */
    private fun isOtherActivityAtBase(): Boolean {
        return (baseActivityName() != HomeActivity::class.java.canonicalName &&
                baseActivityName() != DeviceSelectionActivity::class.java.canonicalName)
    }

    private fun routeNotification() {
        NotificationState.setInsightReceived(true)
        // A missing extra gives -1, which matches no numbered case. It gets the else extra on the
        // splash path and does nothing on the background path, but on the foreground path it still
        // restarts HomeActivity.
        val notificationType =
            intent.getIntExtra("NOTIFICATION_TYPE", -1)
        NotificationState.setNotificationType(notificationType)
        if (ForesightApplication.accessor.isForeground() == false && isOtherActivityAtBase()) {
            val splashIntent = Intent(this, SplashActivity::class.java)
            when (notificationType) {
                3 -> {
                    splashIntent.putExtra(
                        "IS_NOTIFICATION_PKB",
                        intent.getBooleanExtra("IS_NOTIFICATION_PKB", false)
                    )
                    NotificationState.setPkbReceived(true)
                }
                4 -> splashIntent.putExtra("DEVICE_INSTRUCTION_TYPE", notificationType)
                else -> splashIntent.putExtra(
                    "IS_NOTIFICATION_INSIGHT",
                    intent.getBooleanExtra("IS_NOTIFICATION_INSIGHT", false)
                )
            }
            startActivity(splashIntent)
        } else if (ForesightApplication.accessor.isForeground() == false) {
            // Reached when the app is in the background and HomeActivity or
            // DeviceSelectionActivity is at the base, so state is updated in place rather than
            // relaunching.
            if (notificationType == 4) {
                finish()
                NotificationScheduler().enqueueNotificationWork()
                openUrl(this, RegionConfigManager.getPairingInstructionUrl())
            } else if (notificationType == 2) {
                HomeActivity.openFromNotification(true)
            } else if (notificationType == 1) {
                NotificationPreferences(this).setNotificationReceived(true)
            } else if (notificationType == 3) {
                SignInHelper(ForesightApplication.accessor.appContext).fetchUser()
                NotificationState.setPkbReceived(true)
            }
        } else if (ForesightApplication.accessor.isForeground() &&
            baseActivityName() == DeviceSelectionActivity::class.java.canonicalName
        ) {
            // When the app is in the foreground with DeviceSelectionActivity at the base, only the
            // stored type is refreshed and no screen is opened.
            NotificationState.setNotificationType(notificationType)
        } else if (ForesightApplication.accessor.isForeground()) {
            if (notificationType == 4) {
                NotificationScheduler().enqueueNotificationWork()
                openUrl(this, RegionConfigManager.getPairingInstructionUrl())
            } else {
                if (notificationType == 3) {
                    SignInHelper(ForesightApplication.accessor.appContext).fetchUser()
                    NotificationState.setPkbReceived(true)
                }
                NotificationState.setNotificationType(notificationType)
                val homeActivity = Intent(this, HomeActivity::class.java)
                // NEW_TASK together with CLEAR_TASK drops the existing task, so HomeActivity
                // starts as its only activity.
                homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(homeActivity)
            }
        }
        finish()
    }

    /**
     * Cancels each active notification whose category contains IS_NOTIFICATION_INSIGHT, ignoring
     * case. Notifications with a null category are skipped, and cancellation is by id alone.
     */
    fun cancelInsightNotifications(context: Context) {
        val notificationManager =
            context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications

        for (notification in activeNotifications) {
            val category = notification.notification.category
            if (category != null &&
                category.contains("IS_NOTIFICATION_INSIGHT", ignoreCase = true)
            ) {
                notificationManager.cancel(notification.id)
            }
        }
    }

    /**
     * No layout is set; routing runs at once and always ends in finish().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeNotification()
    }
}
