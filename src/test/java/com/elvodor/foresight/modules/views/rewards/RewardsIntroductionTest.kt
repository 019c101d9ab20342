package com.elvodor.foresight.modules.views.rewards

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

/** The rewards introduction, from the menu of a subscribed user. */
@RunWith(RobolectricTestRunner::class)
class RewardsIntroductionTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase(); BillingClient.setPurchases(emptyList()) }

    @Test
    fun theIntroductionShowsTheServersRewardsProgramme() {
        SubscriptionGateTest.subscribe(session)
        CloudServerSession.nextStarted()
        val home = CloudServerSession.openMenuScreen(RewardsIntroductionFragment::class.java.name)
        CloudServerSession.awaitMain({ home.findViewById<TextView>(R.id.tv_rewards_bottom_info) != null }, 20_000)

        assertEquals("Earn points for measuring regularly and redeem them for gift cards.",
            home.findViewById<TextView>(R.id.tv_rewards_bottom_info).text.toString())
    }
}
