/*
 * Subscribes the signed-in account, opens the premium screen from the profile, follows its manage
 * button to the subscription management screen and checks the yearly saving text once it fills in;
 * purchases are cleared after each test.
 */
package com.elvodor.foresight.modules.views.subscription

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Managing a monthly plan offers the yearly one with its saving, said once. */
@RunWith(RobolectricTestRunner::class)
class PlanSavingTest : CloudServerSession.SignedIn() {

    @After
    fun clearPurchases() { BillingClient.setPurchases(emptyList()) }

    @Test
    fun theYearlyPlansSavingReadsOnce() {
        SubscriptionGateTest.subscribe(server)
        // Takes the intent started during subscribing and discards it, so the next nextStarted
        // call returns the one started by the manage button.
        CloudServerSession.nextStarted()
        val premium = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        val manage = premium.findViewById<View>(R.id.bt_manage_subscription)
        CloudServerSession.awaitMain({ manage.hasOnClickListeners() }, 20_000)
        manage.performClick()
        val screen = Robolectric.buildActivity(SubscriptionManageActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val saving = screen.findViewById<TextView>(R.id.tv_yearly_savings)
        // The text is read only once it is non-empty; twelve months at 9.99 are 119.88, and less
        // the yearly 9.99 that leaves the 109.89 expected.
        CloudServerSession.awaitMain({ saving.text.isNotEmpty() }, 20_000)
        // The store stand-in lists both plans at $9.99: twelve months cost $109.89 more than a year.
        assertEquals("Save $109.89 a year", saving.text.toString())
    }
}
