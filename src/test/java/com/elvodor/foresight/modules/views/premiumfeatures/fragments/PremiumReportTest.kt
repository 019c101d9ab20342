package com.elvodor.foresight.modules.views.premiumfeatures.fragments

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.modules.views.subscription.SubscriptionGateTest
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The premium report, from the menu of a subscribed user. */
@RunWith(RobolectricTestRunner::class)
class PremiumReportTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase(); BillingClient.setPurchases(emptyList()) }

    @Test
    fun aReportOfAPeriodWithoutReadingsShowsTheServersAnswer() {
        SubscriptionGateTest.subscribe(session)
        CloudServerSession.nextStarted()
        val home = CloudServerSession.openMenuScreen(PremiumReportsFragment::class.java.name)

        // The last 30 days are chosen; the server finds no readings, and the app shows its message for that.
        home.findViewById<View>(R.id.btn_show_report).performClick()
        CloudServerSession.awaitMain({ home.supportFragmentManager.fragments.any { it is DialogFragment } }, 20_000)

        val dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals("There are no readings for the selected period.", dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
    }
}
