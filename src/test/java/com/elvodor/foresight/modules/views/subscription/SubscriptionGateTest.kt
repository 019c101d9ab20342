package com.elvodor.foresight.modules.views.subscription

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The premium features of a user without a subscription. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionGateTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun aFreeUserOpeningPremiumFeaturesMeetsTheSubscriptionOptions() {
        val screen = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)

        // The Profile option of premium features leads a free user to the subscription options.
        assertTrue(screen is SubscriptionOptionsExtendedActivity)
        assertFalse(SubscriptionPrefs(ForesightApplication.appContext).isPremiumFeatures)
    }
}
