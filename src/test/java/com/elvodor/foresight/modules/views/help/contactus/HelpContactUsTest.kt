/*
 * Each test signs a user in through the server that CloudServerSession.Started provides as server,
 * then opens Contact us from the Help menu. It taps one row and checks the intent that the tap
 * starts: mail, browser or dialer. The region given at sign-in decides which rows show, so Canada
 * has no privacy request row.
 */
package com.elvodor.foresight.modules.views.help.contactus

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.FILE_PROVIDER_AUTHORITY
import com.elvodor.foresight.modules.views.help.HelpFragment
import com.elvodor.foresight.modules.views.help.HelpOptionsBuilder
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Contact us, opened from the Help menu screen. */
@RunWith(RobolectricTestRunner::class)
class HelpContactUsTest : CloudServerSession.Started() {
    /**
     * Must run after signIn, since the Help rows are built for the signed-in user's region.
     */
    private fun openContactUs(): HelpContactUsActivity {
        val home = CloudServerSession.openMenuScreen(HelpFragment::class.java.name)
        val row = HelpOptionsBuilder().buildHelpOptions(ForesightApplication.appContext)!!
            .indexOfFirst { it.identifier == HelpContactUsActivity::class.java.name }
        // openRow taps the row at that index and returns the screen it opens.
        return CloudServerSession.openRow(home, R.id.rv_help, row)
    }

    @Test
    fun mailingSupportAttachesTheExportedAppLog() {
        server.signIn("ada@example.com", "Correct-Horse-7")
        val screen = openContactUs()
        screen.findViewById<View>(R.id.rl_email).performClick()

        val mail = CloudServerSession.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@foresight.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // The exported log travels through the app's file provider.
        val log = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(log)
        assertEquals(FILE_PROVIDER_AUTHORITY, log!!.authority)
    }

    @Test
    fun aUsUsersPrivacyRequestRowOpensThePrivacyRequestPage() {
        server.signIn("ada@example.com", "Correct-Horse-7")
        val screen = openContactUs()
        // The link is read from the screen first, so the test holds the row to whatever address it
        // shows.
        val link = screen.findViewById<TextView>(R.id.tv_ccpa_link).text.toString()
        screen.findViewById<View>(R.id.rl_ccpa).performClick()

        val browser = CloudServerSession.nextStarted()
        // Pairing action and data gives one assertion that reports both values when it fails.
        assertEquals(Intent.ACTION_VIEW to link, browser.action to browser.dataString)
        assertTrue(server.open(link).contains("Your privacy request"))
    }

    @Test
    fun inCanadaThePhoneRowDialsSupport() {
        server.signIn("cal@example.com", "Correct-Horse-7", "CA", "{}")
        val screen = openContactUs()
        // Canada has no privacy request row.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rl_ccpa).visibility)
        assertEquals("1-800-555-0199", screen.findViewById<TextView>(R.id.tv_contact_us_phone_number).text.toString())
        screen.findViewById<View>(R.id.rl_contactNumber).performClick()

        val dialer = CloudServerSession.nextStarted()
        // The dial intent carries the shown number under the tel scheme.
        assertEquals(Intent.ACTION_DIAL to "tel:1-800-555-0199", dialer.action to dialer.dataString)
    }
}
