package com.elvodor.foresight.modules.views.rewards

import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.modules.views.subscription.SubscriptionGateTest
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rewards introduction, from the menu of a subscribed user. */
@RunWith(RobolectricTestRunner::class)
class RewardsIntroductionTest {
    private lateinit var session: SignedInSession

    @Before
    fun signIn() { session = SignedInSession() }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase(); BillingClient.setPurchases(emptyList()) }

    @Test
    fun theIntroductionShowsTheServersRewardsProgramme() {
        SubscriptionGateTest.subscribe(session)
        SignedInSession.nextStarted()
        val home = SignedInSession.openMenuScreen(RewardsIntroductionFragment::class.java.name)
        SignedInSession.await { home.findViewById<TextView>(R.id.tv_rewards_bottom_info) != null }

        assertEquals("Earn points for measuring regularly and redeem them for gift cards.",
            home.findViewById<TextView>(R.id.tv_rewards_bottom_info).text.toString())
    }
}
