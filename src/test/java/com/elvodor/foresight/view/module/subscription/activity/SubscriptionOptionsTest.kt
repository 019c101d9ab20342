/*
 * Checks the subscription screens for a signed-in US account with the store stubbed. It covers the
 * prices in the older options list, the order of the benefit texts, a single copy of the
 * comparison title, and the promotion's irregular-heartbeat line. Each test builds its activity,
 * waits for its content to fill, and reads the views that are bound. RecyclerViews are measured
 * and laid out by hand at a fixed size, so every row the assertions read is bound to a view.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The older subscription options screen lists the store's options with their prices. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionOptionsTest : CloudServerSession.SignedIn() {
    @Test
    fun eachOptionOfTheStoreShowsItsPrice() {
        // Opened as the benefits screen opens it, after sign-in.
        val app = RuntimeEnvironment.getApplication()
        // The extra opens the screen as the benefits flow does after sign-in.
        val screen = Robolectric.buildActivity(SubscriptionOptionsActivity::class.java,
            Intent(app, SubscriptionOptionsActivity::class.java).putExtra("subscription_benefit_sign_in_flow", true)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the store's four options are in the adapter. The second argument bounds the
        // wait.
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) == 4 }, 20000)
        // The list has no parent to size it, so it is measured 1080 wide and up to 8000 tall. That
        // is enough for all four rows to be laid out and for findViewHolderForAdapterPosition to
        // return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)

        val prices = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_subscription_title).text.toString() }
        // The options alternate between monthly and yearly, each at the stubbed price.
        assertEquals(listOf("$9.99 per month", "$9.99 per year", "$9.99 per month", "$9.99 per year"), prices)
    }

    /**
     * The benefits list shows the footnote (option 8) only with several plans, as the United States'
     * two plans, and the ECG benefit (option 6) keeps the mark that points to it.
     */
    @Test
    fun theBenefitsOfSeveralPlansKeepTheFootnoteAndItsMark() {
        val screen = Robolectric.buildActivity(SubscriptionBenefitsActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_subscription_benefits)
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 0 }, 20000)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)

        // Only attached children are read. If the 4000-pixel layout were too short to hold every
        // row, fewer texts would be read and the comparison would fail.
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ViewIds.tv_benefit_item).text.toString() }
        // All eight benefit strings, in order 1 to 8, are resolved through the screen's own
        // resources.
        val expected = listOf(R.string.subscription_benefits_option_1, R.string.subscription_benefits_option_2, R.string.subscription_benefits_option_3,
            R.string.subscription_benefits_option_4, R.string.subscription_benefits_option_5, R.string.subscription_benefits_option_6,
            R.string.subscription_benefits_option_7, R.string.subscription_benefits_option_8).map { screen.getString(it) }
        assertEquals(expected, shown)
    }

    /** The comparison screen names itself once, in its toolbar; its benefit rows hold no copy of the Compare button. */
    @Test
    fun theComparisonScreenShowsItsTitleOnce() {
        val screen = Robolectric.buildActivity(com.elvodor.foresight.modules.views.subscription.SubscriptionComparisionActivity::class.java).setup().visible().get()
        val table = screen.findViewById<android.view.ViewGroup>(ViewIds.ll_subscription_container)
        CloudServerSession.awaitMain({ table.childCount > 0 }, 20000)
        val shown = ArrayList<View>()
        // findViewsWithText matches by case-insensitive containment, so any other view that
        // contains the title text would also appear in the result.
        screen.window.decorView.findViewsWithText(shown, screen.getString(R.string.compare_subscription_options_title), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(listOf(ViewIds.tv_toolbar_title), shown.map { it.id })
    }

    /** Without a plan, the promotion names an irregular heartbeat only when one was detected. */
    @Test
    fun thePromotionNamesADetectedIrregularHeartbeatOnly() {
        val app = RuntimeEnvironment.getApplication()
        // One promotion screen is built with the detected flag true and one with it false. Each
        // records only the visibility of the irregular-heartbeat line.
        val shown = listOf(true, false).map { detected ->
            Robolectric.buildActivity(CardioSignalPromotionActivity::class.java, Intent(app, CardioSignalPromotionActivity::class.java)
                .putExtra("IS_IRREGULAR_HEART_BEAT_DETECTED", detected)).setup().get()
                .findViewById<TextView>(R.id.tv_irregular_heartbeat_detection).visibility
        }
        // With the flag, the line is VISIBLE; without it, the line is GONE, so it takes no space.
        assertEquals(listOf(View.VISIBLE, View.GONE), shown)
    }
}
