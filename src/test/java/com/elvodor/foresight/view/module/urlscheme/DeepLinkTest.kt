/*
 * Feeds deep links to URLSchemeManagerActivity and records the screens it starts. started() clears
 * the queue of started activities, builds the trampoline with an ACTION_VIEW intent for the link,
 * runs the main looper, requires the trampoline to be finishing, and then drains every started
 * intent. open() reduces those intents to class names, and openScreen() requires exactly one and
 * builds it. Each test resets the view-model factory's static instance first, so screens read the
 * current test's Application.
 */
package com.elvodor.foresight.view.module.urlscheme

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.prefs.country.CountryPreferences
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.SubscriptionGateTest
import com.elvodor.foresight.modules.views.subscription.SubscriptionManageActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionOptionsExtendedActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A deep link of each type that the trampoline handles lands on its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /**
     * A getter, so each use reads the Application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The screens that the trampoline started for [link]. */
    private fun open(link: String): List<String?> = started(link).map { it.component?.className }

    private fun started(link: String): List<Intent> {
        // Clearing first means only starts caused by this link are returned.
        shadowOf(app).clearNextStartedActivities()
        val activity = Robolectric.buildActivity(URLSchemeManagerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // Runs work the trampoline posted to the main looper, so its starts and its finish have
        // happened before the check.
        ShadowLooper.idleMainLooper()
        assertTrue(link, activity.isFinishing)
        // generateSequence stops at the first null, so this pops every queued start in order.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    /** The one screen that the trampoline started for [link], opened. */
    private fun openScreen(link: String): Activity {
        // single() throws unless the link started exactly one screen.
        val intent = started(link).single()
        // Loads the screen's class by name and builds it with the trampoline's own intent, so it
        // sees the link's extras.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            .also { CloudServerSession.idle() }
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
            "subscription_promotion" to "modules.views.subscription.SubscriptionOptionsExtendedActivity",
            "subscription_purchase" to "modules.views.subscription.SubscriptionOptionsExtendedActivity",
            "subscription_purchase_fr" to "modules.views.subscription.SubscriptionOptionsExtendedActivity",
            "subscription_payment_flow" to "modules.views.subscription.SubscriptionOptionsExtendedActivity")
        for ((host, screen) in screens) {
            val started = open("examplehealth://$host")
            // Membership is checked, so a link may also start other screens. The message names the
            // host and everything that was started.
            assertTrue("$host: $started", "com.elvodor.foresight.$screen" in started)
        }
        // A link of no known type only closes the trampoline.
        assertTrue(open("examplehealth://unknown").none { it!!.substringAfter("foresight.") in screens.values })
    }

    @Test
    fun subscriptionLinksOpenTheScreensOfAFreeAndOfASubscribedUser() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val session = CloudServerSession()
        try {
            session.signIn("ada@example.com", "Correct-Horse-7")
            // A free user meets the subscription options, as from Profile.
            for (host in listOf("subscription_promotion", "subscription_payment_flow")) {
                assertEquals(host, SubscriptionOptionsExtendedActivity::class.java, openScreen("examplehealth://$host").javaClass)
            }
            // After subscribing, the screen that subscribe started is popped, so it is not
            // mistaken for one of the links' screens.
            SubscriptionGateTest.subscribe(session)
            CloudServerSession.nextStarted()
            // A subscriber: the premium features with the plan, and the payment screen of the plan.
            val premium = openScreen("examplehealth://subscription_promotion?promotionId=7")
            // The subscriber's screen shows the plan name once the subscription has loaded, so the
            // name is read only after it is non-empty.
            CloudServerSession.awaitMain({ premium.findViewById<TextView>(R.id.tv_my_subscription_name_value).text.isNotEmpty() }, 20_000)
            val plan = premium.findViewById<TextView>(R.id.tv_my_subscription_name_value).text.toString()
            val manage = openScreen("examplehealth://subscription_payment_flow")
            assertEquals(SubscriptionManageActivity::class.java, manage.javaClass)
            // The payment link leads to the manage screen, which names the same plan, with monthly
            // as its type.
            assertEquals(plan, manage.findViewById<TextView>(R.id.tv_my_subscription_name).text.toString())
            assertEquals(manage.getString(R.string.subscription_monthly), manage.findViewById<TextView>(R.id.tv_my_subscription_type).text.toString())
        } finally {
            session.stop()
            // Clears the stubbed purchases, so later tests start without a subscription.
            BillingClient.setPurchases(emptyList())
        }
    }

    @Test
    fun aLinkWithAnUnencodedSpaceClosesWithoutOpeningAScreen() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        CountryPreferences(app).setCountry("US")
        // started() still requires the trampoline to finish; nothing else may be started.
        assertEquals(emptyList<String?>(), open("examplehealth://subscription_promotion?x=a b"))
    }
}
