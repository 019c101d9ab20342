package com.elvodor.foresight.modules.views.subscription

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkManager
import com.elvodor.foresight.global.cloudsync.SyncWorker
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.callGetUserProfile
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.careteam.CareTeamFragment
import com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import app.home.menu.HomeMenuProvider
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.CloudServer

/** The premium features of a user without a subscription, and buying one. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionGateTest {
    private lateinit var session: CloudServerSession

    @Before
    fun startServer() { session = CloudServerSession() }

    private fun signIn() = session.signIn("ada@example.com", "Correct-Horse-7")

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase(); BillingClient.setPurchases(emptyList()) }

    @Test
    fun aFreeUserOpeningPremiumFeaturesMeetsTheSubscriptionOptions() {
        signIn()
        val screen = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)

        // The Profile option of premium features leads a free user to the subscription options.
        assertTrue(screen is SubscriptionOptionsExtendedActivity)
        assertFalse(SubscriptionPrefs(ForesightApplication.appContext).isPremiumFeatures)
    }

    @Test
    fun aFreeUserOfTheUsIsOfferedBothPlansAndOnlyThePlanWithEcgTicksIt() {
        signIn()
        val screen = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        val options = screen.findViewById<ViewGroup>(R.id.ll_options_container)
        CloudServerSession.awaitMain({ options.childCount > 0 }, 20_000)
        val table = options.getChildAt(0) as ViewGroup
        assertEquals(listOf("Premium", "Premium with ECG"), planColumns(table))
        assertEquals(listOf(false, true), ticks(table)[screen.getString(R.string.subscription_benefits_option_6)])
        assertEquals(listOf(true, true), ticks(table)[screen.getString(R.string.subscription_benefits_option_1)])
    }

    @Test
    fun aUserOfCanadaIsOfferedThePlanWithCanadasBenefits() {
        session.signIn("cara@example.com", "Correct-Horse-7", "CA", "{}")
        val screen = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        assertTrue(screen is SubscriptionOptionsExtendedActivity)
        val options = screen.findViewById<ViewGroup>(R.id.ll_options_container)
        CloudServerSession.awaitMain({ options.childCount > 0 }, 20_000)
        // The benefits the plan ticks, each with a tick to see: Canada's plan adds the fourth.
        val table = options.getChildAt(0) as ViewGroup
        assertEquals(listOf("Premium"), planColumns(table))
        val ticked = (0 until table.childCount).map { table.getChildAt(it) }
            .filter { it.findViewById<ImageView>(R.id.iv_icon_one)?.let { tick -> tick.visibility == View.VISIBLE && tick.drawable != null } == true }
            .map { it.findViewById<TextView>(R.id.tv_subscription_benefit_title).text.toString() }
        assertEquals(listOf(R.string.subscription_benefits_option_1, R.string.subscription_benefits_option_4).map { screen.getString(it) }, ticked)
    }

    /** Canada's plan names its first benefit (insights, the plan's own feature) and the care team (the fourth). */
    @Test
    fun aCanadianPurchaseOpensTheInsightsAndTheCareTeamThatItsPlanNames() {
        session.signIn("cara@example.com", "Correct-Horse-7", "CA", "{}")
        val named = listOf(HistoricalInsightsFragment::class.java.name, CareTeamFragment::class.java.name)
        fun menu() = HomeMenuProvider.loadMenuItems().map { it.rootViewController }
        assertEquals(emptyList<String>(), named.filter { it in menu() })

        subscribe(session)
        CloudServerSession.nextStarted()
        assertEquals(named, named.filter { it in menu() })
        named.forEach { screen ->
            val home = CloudServerSession.openMenuScreen(screen)
            assertTrue(home.supportFragmentManager.fragments.any { it.javaClass.name == screen })
        }
    }

    @Test
    fun aPurchaseTheServerValidatesMakesTheUserPremium() {
        signIn()
        subscribe(session, validated = true)

        assertEquals(SubscriptionSuccessActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
        assertTrue(SubscriptionPrefs(ForesightApplication.appContext).isPremiumFeatures)
        assertEquals(MONTHLY, UserProfileManager.getSubscription()?.productId)
    }

    @Test
    fun aPurchaseTheServerDoesNotValidateLeavesTheUserFree() {
        signIn()
        subscribe(session, validated = false)

        assertTrue(session.requested("transaction/upload"))
        assertFalse(SubscriptionPrefs(ForesightApplication.appContext).isPremiumFeatures)
        assertNull(UserProfileManager.getSubscription()?.productId)
    }

    /** On a screen 320 dp wide the options' buttons break their words only between words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as drawn
    fun theOptionsButtonsKeepTheirWordsWholeOnANarrowScreen() {
        signIn()
        val screen = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        val options = screen.findViewById<ViewGroup>(R.id.ll_options_container)
        CloudServerSession.awaitMain({ options.childCount > 0 }, 20_000)
        assertEquals(listOf("Subscribe now", "Subscribe now"), buttonLines(screen, R.id.btn_subscribe).map { it.joinToString("") })
    }

    companion object {
        const val MONTHLY = "com.elvodor.omronconnect.premium.bp_monthly"

        /** The lines of each shown button of this id, the screen laid out at its width, with each line broken between words. */
        fun buttonLines(screen: Activity, id: Int): List<List<String>> {
            val root = screen.window.decorView
            val size = screen.resources.displayMetrics
            root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, size.widthPixels, size.heightPixels)
            val found = ArrayList<View>().also { root.findViewsWithText(it, "Subscribe", View.FIND_VIEWS_WITH_TEXT) }
            return found.filter { it.id == id && it.isShown }.map { button -> (button as TextView).layout.let { lines ->
                (0 until lines.lineCount).map { button.text.substring(lines.getLineStart(it), lines.getLineEnd(it)) }
            }.also { lines -> assertTrue(lines.toString(), lines.dropLast(1).all { it.endsWith(" ") }) } }
        }

        /** The plans a table of plans names, one column each, left to right. */
        fun planColumns(table: ViewGroup): List<String> = (table.getChildAt(0) as ViewGroup).let { row ->
            (1 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() } }

        /** Each benefit row of a table of plans, by its title: whether each plan's column shows a tick. */
        fun ticks(table: ViewGroup): Map<String, List<Boolean>> = (1 until table.childCount).map { table.getChildAt(it) as ViewGroup }
            .filter { it.getChildAt(0)?.findViewById<TextView>(R.id.tv_subscription_benefit_title) != null && it.findViewById<View>(R.id.iv_icon_one) != null }
            .associate { row -> row.getChildAt(0).findViewById<TextView>(R.id.tv_subscription_benefit_title).text.toString() to
                (1 until row.childCount).map { row.getChildAt(it).findViewById<ImageView>(R.id.iv_icon_one).visibility == View.VISIBLE } }

        /**
         * A free user (the account the app fetches from the server) opens the subscription
         * options from Profile and subscribes to the monthly plan. The store stand-in holds the
         * purchase; the server knows its receipt only when [validated]. Returns after the upload.
         */
        fun subscribe(session: CloudServerSession, validated: Boolean = true): Activity {
            callGetUserProfile(ForesightApplication.appContext)
            // Any sync still running (unique work) ends before the purchase.
            CloudServerSession.awaitMain({ UserProfileManager.getSubscription() != null && WorkManager.getInstance(ForesightApplication.appContext)
                .getWorkInfosForUniqueWork(SyncWorker::class.java.name).get().all { it.state.isFinished } }, 20_000)
            val screen = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
            CloudServerSession.awaitMain({ screen.findViewById<View>(R.id.btn_subscribe) != null }, 20_000)
            BillingClient.setPurchases(listOf(Purchase("""{"orderId":"GPA.1","productId":"$MONTHLY","purchaseTime":${System.currentTimeMillis()},"purchaseToken":"receipt-1","acknowledged":false}""", "")))
            if (validated) CloudServer.registerPurchase("receipt-1", MONTHLY, System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
            // This purchase's own upload (an earlier screen's may have been sent before it).
            val uploads = session.requestCount("transaction/upload")
            screen.findViewById<View>(R.id.btn_subscribe).performClick()
            CloudServerSession.awaitMain({ session.requestCount("transaction/upload") > uploads }, 20_000)
            // The server's answer comes back on the main looper; a validated one stores the plan.
            val answered = System.currentTimeMillis() + 1500
            CloudServerSession.awaitMain({ System.currentTimeMillis() > answered &&
                (!validated || UserProfileManager.getSubscription()?.productId == MONTHLY) }, 20_000)
            return screen
        }
    }
}
