/*
 * Each test signs a user in to a fresh local CloudServerSession, opens the Help menu screen and
 * taps its rows as a user would. A row is found by its position in the list that
 * HelpOptionsBuilder builds, matched on the screen identifier the row carries. Rows that open a
 * page start a view intent, which is read back with nextStarted. Rows that open a screen come back
 * as a running activity from openRow. The server is stopped and the Realm store cleared after
 * every test, so no sign-in or stored data carries over.
 */
package com.elvodor.foresight.modules.views.help

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.help.about.HelpAboutActivity
import com.elvodor.foresight.modules.views.help.faq.HelpFaqActivity
import com.elvodor.foresight.modules.views.help.license.LicenseListActivity
import com.elvodor.foresight.modules.views.help.usermanual.HelpUserManualActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The Help menu screen's FAQ (a page, or the server's list where the region has no page), user manuals, About (with the licences) and heart education, opened as a user does. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest {
    /**
     * Set anew in startServer before each test, so no test reuses another's server or signed-in
     * account.
     */
    private lateinit var session: CloudServerSession

    @Before
    fun startServer() { session = CloudServerSession() }

    /**
     * JUnit runs this after a failing test too; clearing the database keeps one test's stored
     * profile out of the next.
     */
    @After
    fun stop() { session.stop(); RealmManager.clearDatabase() }

    /**
     * Rows of activity screens carry the activity's class name as their identifier.
     */
    private fun row(screen: Class<*>) = row(screen.name)

    /**
     * The options are built again on each call, after the sign-in, so the index fits the region of
     * the signed-in user; indexOfFirst gives -1 when no option carries that identifier.
     */
    private fun row(screen: String) =
        HelpOptionsBuilder().buildHelpOptions(ForesightApplication.appContext)!!.indexOfFirst { it.identifier == screen }

    /**
     * Reads only the first row; the !! fails when position 0 has no laid-out view holder, as with
     * an empty list.
     */
    private fun text(list: RecyclerView, id: Int) = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun helpOpensTheFaqPageTheManualsTheLicencesAndHeartEducation() {
        session.signIn("ada@example.com", "Correct-Horse-7")
        val home = CloudServerSession.openMenuScreen(HelpFragment::class.java.name)

        // The region has a FAQ page: the FAQ row opens it in the browser.
        CloudServerSession.openRow<HelpFaqActivity>(home, R.id.rv_help, row(HelpFaqActivity::class.java))
        // The FAQ row starts a browser view intent here, not the FAQ activity, so the started
        // intent is what gets checked.
        val page = CloudServerSession.nextStarted()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://127.0.0.1:8089/support/faq", page.dataString)
        // Fetching the same address from the local server proves the link leads to a real FAQ
        // page.
        assertTrue(session.open(page.dataString).contains("Frequently asked questions"))

        val manuals = CloudServerSession.openRow<HelpUserManualActivity>(home, R.id.rv_help, row(HelpUserManualActivity::class.java))
        assertEquals("Upper arm blood pressure monitor", text(manuals.findViewById(R.id.rv_user_manual), R.id.tv_device_name))

        val about = CloudServerSession.openRow<HelpAboutActivity>(home, R.id.rv_help, row(HelpAboutActivity::class.java))
        assertTrue(about.findViewById<TextView>(R.id.tv_copy_right).text.any(Char::isLetter))
        about.findViewById<TextView>(R.id.tv_license).performClick()
        // The licence tap only records the started intent, so the list screen is built from it;
        // idle lets its rows load.
        val licences = Robolectric.buildActivity(LicenseListActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        CloudServerSession.idle()
        assertEquals("Gson", text(licences.findViewById(R.id.rv_license), R.id.tv_license_title))

        // Heart education opens its page in the browser when online, and says the network is missing offline.
        val heartEducation = home.findViewById<RecyclerView>(R.id.rv_help)
            .findViewHolderForAdapterPosition(row("com.elvodor.foresight.modules.views.help.hearteducation.HeartEducationActivity"))!!.itemView
        heartEducation.performClick()
        assertEquals("https://www.evdabex.com/education", CloudServerSession.nextStarted().dataString)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An empty capabilities object leaves the active network with no capabilities, so the app
        // treats itself as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        heartEducation.performClick()
        CloudServerSession.idle()
        // The last dialog fragment is the one this second tap showed.
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().last()
        assertEquals(home.getString(R.string.def_network_error), dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
    }

    @Test
    fun inARegionWithoutAFaqPageTheFaqListsTheServersQuestions() {
        // A user of Germany, where the region names no FAQ page.
        session.signIn("ben@example.com", "Correct-Horse-7", "DE", "{}")
        val home = CloudServerSession.openMenuScreen(HelpFragment::class.java.name)

        val faq = CloudServerSession.openRow<HelpFaqActivity>(home, R.id.rv_help, row(HelpFaqActivity::class.java))
        val list = faq.findViewById<RecyclerView>(R.id.rv_faqs)
        // The questions arrive from the server off the main thread, so the test waits for all
        // three rows.
        CloudServerSession.awaitMain({ list.adapter?.itemCount == 3 }, 20_000)
        assertEquals("How do I pair a monitor?", text(list, R.id.tv_faq_question))
        // The answer shows, under its question, only after its arrow is tapped.
        val answer = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_faq_answer)
        assertFalse(answer.isShown)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ibtn_showAnswer).performClick()
        CloudServerSession.idle()
        // The holder is looked up again after the tap, since the row may have been rebound.
        val (question, shown) = listOf(R.id.tv_faq_question, R.id.tv_faq_answer).map { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(it) }
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        // Compares window positions: the answer's top must lie at or below the question's bottom
        // edge, so it stands under the question.
        assertTrue(shown.isShown && shown.text.isNotEmpty() && top(shown) >= top(question) + question.height)
    }
}
