/*
 * Suspending wrapper that initializes the push token registrar's configuration.
 */
package com.elvodor.foresight.modules.views.home

import com.elvodor.foresight.global.notification.PushTokenRegistrar

internal suspend fun startNotificationsAction() {
    PushTokenRegistrar.initializeConfig()
}
