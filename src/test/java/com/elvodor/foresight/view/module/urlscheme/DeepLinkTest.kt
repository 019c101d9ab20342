package com.elvodor.foresight.view.module.urlscheme

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Issue 18: a deep link of each type that the trampoline handles lands on its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screens that the trampoline started for [link]. */
    private fun open(link: String): List<String?> {
        shadowOf(app).clearNextStartedActivities()
        val activity = Robolectric.buildActivity(URLSchemeManagerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(link, activity.isFinishing)
        return generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
    }

    @Test
    fun eachLinkTypeLandsOnItsScreen() {
        // The view-model factory keeps the first test's Application in a static; this test's app is the one the screen must read.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        CountryPreferences(app).setCountry("US")
        UserPreferences(app).setLoggedIn(false) // signed out: each link opens its screen at once
        val screens = mapOf(
            "pkb_integration" to "modules.views.ocglobalmigration.OcMigrationPromptActivity",
            "oc_migration_flow" to "modules.views.ocglobalmigration.OcMigrationPromptActivity",
            "messaging" to "global.view.notificationmanager.NotificationManagerActivity",
            "cardio_signal" to "modules.views.home.HomeActivity",
            "subscription_promotion" to "modules.views.subscription.SubscriptionsPremiumActivity",
            "subscription_purchase" to "modules.views.subscription.SubscriptionOptionsExtendedActivity",
            "subscription_purchase_fr" to "modules.views.subscription.SubscriptionOptionsExtendedActivity",
            "subscription_payment_flow" to "modules.views.subscription.SubscriptionManageActivity")
        for ((host, screen) in screens) {
            val started = open("examplehealth://$host")
            assertTrue("$host: $started", "com.elvodor.foresight.$screen" in started)
        }
        // A link of no known type only closes the trampoline.
        assertTrue(open("examplehealth://unknown").none { it!!.substringAfter("foresight.") in screens.values })
    }

    @Test
    fun aSignedInUsersSubscriptionLinkOpensItsScreen() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val session = CloudServerSession()
        try {
            session.signIn("ada@example.com", "Correct-Horse-7")
            // The installed build is newer than the first: the link's own screen opens, not the splash screen.
            val started = open("examplehealth://subscription_promotion")
            assertEquals(listOf("com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity"), started)
        } finally {
            session.stop()
        }
    }
}
