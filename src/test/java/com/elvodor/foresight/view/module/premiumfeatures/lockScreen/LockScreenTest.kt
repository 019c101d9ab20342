package com.elvodor.foresight.view.module.premiumfeatures.lockScreen

import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A premium lock screen covers the menu screen it locks and leads to the benefits. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest : CloudServerSession.SignedIn() {
    @Test
    fun theLockScreenCoversTheLockedScreenAndOffersTheBenefits() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.updateLockScreen(false, LockScreenMenuName.REWARDS)
        CloudServerSession.idle()

        // Opaque and taking the taps, so nothing of the locked screen shows or answers beneath it.
        val lock = home.supportFragmentManager.findFragmentByTag("LOCK_SCREEN_REWARDS")!!.requireView()
        assertNotNull(lock.background)
        assertTrue(lock.isClickable)

        lock.findViewById<android.view.View>(R.id.btn_learn_more_subs).performClick()
        assertEquals(SubscriptionBenefitsActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
    }
}
