package com.elvodor.foresight.modules.views.help.contactus

import android.content.Intent
import android.net.Uri
import android.view.View
import com.elvodor.foresight.global.utils.extensions.FILE_PROVIDER_AUTHORITY
import com.elvodor.foresight.modules.views.help.HelpFragment
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Contact us, opened from the Help menu screen. */
@RunWith(RobolectricTestRunner::class)
class HelpContactUsTest : CloudServerSession.SignedIn() {
    @Test
    fun mailingSupportAttachesTheExportedAppLog() {
        val home = CloudServerSession.openMenuScreen(HelpFragment::class.java.name)
        // Contact us is the second Help option.
        val screen = CloudServerSession.openRow<HelpContactUsActivity>(home, R.id.rv_help, 1)
        screen.findViewById<View>(R.id.rl_email).performClick()

        val mail = CloudServerSession.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@foresight.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // The exported log travels through the app's file provider.
        val log = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(log)
        assertEquals(FILE_PROVIDER_AUTHORITY, log!!.authority)
    }
}
