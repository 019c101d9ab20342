/*
 * Checks PushListenerService with data-only messages of two types. Each message must post a
 * notification carrying its title and body, and the notification's content intent must start
 * NotificationManagerActivity. That activity must in turn start SplashActivity with the routing
 * flag for the message's type. signIn creates a signed-in CloudServerSession and gives the
 * activity manager one app task, and stop stops the session after the test.
 */
package com.elvodor.foresight.global.notification

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.CloudServerSession
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

/** Push messages received while the app is in the background. */
@RunWith(RobolectricTestRunner::class)
class PushListenerServiceTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        // The tapped notification runs in the app's task (Robolectric keeps none by itself).
        val activities = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        val task = ShadowAppTask.newInstance()
        // An empty RecentTaskInfo is enough for the task to be listed.
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo())
        shadowOf(activities).setAppTasks(listOf(task))
    }

    @After
    fun stop() { session.stop() }

    @Test
    fun aPushMessageOfEachTypeShowsItsNotificationAndItsTapOpensTheScreenItRoutesTo() {
        // Type 200 is a partner health-record message, any other type an insight.
        for ((type, routed) in listOf("200" to "IS_NOTIFICATION_PKB", "7" to "IS_NOTIFICATION_INSIGHT")) {
            // Each type gets a fresh service instance.
            val service = Robolectric.buildService(PushListenerService::class.java).get()
            // Title and body travel as separate data keys; the type and frequency travel inside a
            // JSON string under pinpoint.jsonBody.
            service.onMessageReceived(RemoteMessage.Builder("app@push").setData(mapOf(
                "pinpoint.notification.title" to "Title $type",
                "pinpoint.notification.body" to "Body $type",
                "pinpoint.jsonBody" to """{"TYPE":"$type","FREQUENCY":"weekly"}"""
            )).build())

            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Matching on the title, and taking the last match, keeps the first iteration's
            // notification from being picked up in the second.
            val shown = shadowOf(manager).allNotifications.last { it.extras.getString(Notification.EXTRA_TITLE) == "Title $type" }
            assertEquals("Body $type", shown.extras.getString(Notification.EXTRA_TEXT))

            // savedIntent is the intent that the notification's pending intent would start when
            // tapped.
            val tap = shadowOf(shown.contentIntent).savedIntent
            assertEquals(NotificationManagerActivity::class.java.name, tap.component?.className)
            Robolectric.buildActivity(NotificationManagerActivity::class.java, tap).setup()
            // Returns what NotificationManagerActivity started during setup.
            val next = CloudServerSession.nextStarted()
            assertEquals(SplashActivity::class.java.name, next.component?.className)
            assertTrue(next.getBooleanExtra(routed, false))
        }
    }
}
