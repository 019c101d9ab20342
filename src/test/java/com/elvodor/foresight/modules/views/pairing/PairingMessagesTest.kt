/*
 * Asserts that pairing screens show words rather than raw string resource names. keyNames walks a
 * view tree and flags visible texts that match a resource name with its underscores turned to
 * spaces. The first test reaches the not-found dialog and then the error screen through
 * PairingErrorReportTest.openPairing. It checks both for key names and checks the error screen's
 * explanations, images, title text and title order. The second test forces the success status on a
 * pairing activity for every device model and checks its introduction message.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pairing's dialog and its error screen read as sentences, none as a string's key name. */
@RunWith(RobolectricTestRunner::class)
class PairingMessagesTest : CloudServerSession.Started() {

    /** The shown texts under [view] that are only the name of a string resource. */
    private fun keyNames(view: View): List<String> {
        // Reflection over R.string lists every string name; a field named x_y becomes "x y".
        val names = R.string::class.java.fields.map { it.name.replace('_', ' ').lowercase() }.toSet()
        fun texts(v: View): List<String> = when {
            // Invisible or gone views and everything under them are skipped, because they are not
            // on screen.
            v.visibility != View.VISIBLE -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Requiring a space keeps one-word texts such as "OK" from matching a resource named ok,
        // so only names that had underscores can be flagged.
        return texts(view).filter { ' ' in it.trim() && it.trim().lowercase() in names }
    }

    private fun dialog(screen: DevicePairingActivity): CustomDialogFragment {
        CloudServerSession.awaitMain({ screen.supportFragmentManager.fragments.any { it is CustomDialogFragment } }, 20000)
        // last() takes the most recently added dialog when several are attached.
        return screen.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().last()
    }

    @Test
    fun theDeviceNotFoundDialogAndTheErrorScreenReadAsSentences() {
        server.signIn("pia@example.com", "Passw0rd!")
        val screen = PairingErrorReportTest.openPairing()
        val notFound = dialog(screen)
        assertEquals(emptyList<String>(), keyNames(notFound.requireView()))
        CloudServerSession.tapDialogButton(screen, ViewIds.btn_right)
        CloudServerSession.awaitMain({ screen.findViewById<View>(ViewIds.btn_share_report) != null }, 20000)
        // decorView spans the whole window, so every visible text on the error screen is checked.
        assertEquals(emptyList<String>(), keyNames(screen.window.decorView))
        // Each choice shown is explained in words beside its picture.
        val explanations = listOf(R.id.tv_this_may_happen, R.id.tv_pairing_mode_error, R.id.tv_watch_video_error, R.id.tv_device_error,
            R.id.tv_app_error, R.id.tv_app_error_faq).map { screen.findViewById<TextView>(it) }.filter { it.isShown }
        // Hidden explanations are ignored, but at least four of the six must be shown and every
        // shown one must have text.
        assertTrue(explanations.size >= 4 && explanations.all { it.text.isNotBlank() })
        assertTrue(listOf(R.id.iv_ixdadex_device, R.id.iv_pairing_mode_error, R.id.iv_watch_video_error, R.id.iv_device_error, R.id.iv_app_error,
            R.id.iv_app_error_faq).map { screen.findViewById<android.widget.ImageView>(it) }.filter { it.isShown }.all { it.drawable != null })
        // The title names the device after the whole phrase, not after its first word.
        assertEquals("Unable to pair your Blood pressure monitor", screen.findViewById<TextView>(ViewIds.tv_title).text.toString().replace('\u00A0', ' '))
        // The title reads before the screen's first choice, its Restart pairing button.
        val title = screen.findViewById<View>(ViewIds.tv_title)
        val page = title.parent as ViewGroup
        // indexOfChild returns -1 if the restart button is not a direct child of the title's
        // parent, which also fails this check.
        assertTrue(page.indexOfChild(title) < page.indexOfChild(screen.findViewById(ViewIds.btn_restart)))
    }

    /** The pairing success screen of every device model says in a sentence that it is paired. */
    @Test
    fun everyModelsPairingSuccessScreenSaysItIsPaired() {
        val app = RuntimeEnvironment.getApplication()
        // Each model gets its own activity built with only EXTRA_DEVICE, and no server sign-in
        // happens here.
        val said = DeviceListManager.devices.map { model ->
            val pairing = Robolectric.buildActivity(DevicePairingActivity::class.java,
                Intent(app, DevicePairingActivity::class.java).putExtra("EXTRA_DEVICE", model)).setup()
            // The success status is forced directly, without any pairing, and idle lets the status
            // fragment be added before it is looked up.
            pairing.get().showPairingStatus(true)
            CloudServerSession.idle()
            val status = pairing.get().supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container)!!
            // The activity is paused, stopped and destroyed after its text is read, so no screen
            // outlives its model's turn.
            status.requireView().findViewById<TextView>(ViewIds.tv_introduction_message).text.toString().also { pairing.pause().stop().destroy() }
        }
        // drop(5) removes "Your ", and the rest must already be lowercase: "Your blood pressure
        // monitor is paired." passes, "Your Blood Pressure Monitor is paired." fails.
        // said.toString() is the failure message, listing every text.
        assertTrue(said.toString(), said.isNotEmpty() && said.all { it.startsWith("Your ") && it.endsWith(" is paired.") && it.drop(5) == it.drop(5).lowercase() })
    }
}
