package com.elvodor.foresight.modules.views.insights

import android.widget.TextView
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

/** Historical insights, from the menu of a subscribed user. */
@RunWith(RobolectricTestRunner::class)
class HistoricalInsightsTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase(); BillingClient.setPurchases(emptyList()) }

    @Test
    fun aSubscriberWithoutReadingsSeesThatTheDayHasNoInsights() {
        SubscriptionGateTest.subscribe(session)
        CloudServerSession.nextStarted()
        val home = CloudServerSession.openMenuScreen(HistoricalInsightsFragment::class.java.name)
        val message = home.findViewById<TextView>(R.id.tv_insights_error)
        CloudServerSession.awaitMain({ session.requested("historical-insights") && message.isShown }, 20_000)

        assertEquals(home.getString(R.string.historical_insights_no_data), message.text.toString())
    }
}
