/*
 * Checks the delayed follow-up that starts when the app opens from a "how to pair" notice. A
 * signed-in session with notifications switched on in its app settings opens the splash screen
 * with instruction type 4, which schedules the work. The test then waits until the server holds
 * two mails for the account, checks that exactly one notification with the expected title was
 * posted and that the second mail carries the pairing steps, and checks that the preference
 * records the notice as sent.
 */
package com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PairingInstructionNoticeTest {

    @Test
    fun theHowToPairFollowUpShowsTheNoticeAndTheServerMailsTheSteps() {
        val session = CloudServerSession()
        try {
            // The last argument is the account's app settings JSON; it switches the notification
            // setting on for this account.
            session.signIn("leo@example.com", "Passw0rd!", "US", """{"appSettings":{"notification":1}}""")
            val app = RuntimeEnvironment.getApplication()
            // The app opened from the "how to pair" notice schedules the follow-up work.
            Robolectric.buildActivity(SplashActivity::class.java,
                Intent(app, SplashActivity::class.java).putExtra("DEVICE_INSTRUCTION_TYPE", 4)).setup()

            // The worker waits 10 s, shows the notice, then asks the server to mail the steps.
            CloudServerSession.awaitMain({ session.mailsTo("leo@example.com").size == 2 }, 30000)
            // single() fails if no notification or more than one was posted.
            val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals(app.getString(R.string.watch_video_trouble_title), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            // Index 1 is the second of the two mails the wait required, the one sent after the
            // notice appears.
            assertTrue(session.mailsTo("leo@example.com")[1]["subject"].asString.startsWith("How to pair"))
            // Compared with true so that a null result fails as well.
            assertEquals(true, NotificationPreferences(app).isNotificationSent())
        } finally {
            session.stop()
        }
    }
}
