package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 18: the older subscription options screen lists the store's options with their prices. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionOptionsTest : CloudServerSession.SignedIn() {
    @Test
    fun eachOptionOfTheStoreShowsItsPrice() {
        // Opened as the benefits screen opens it, after sign-in.
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SubscriptionOptionsActivity::class.java,
            Intent(app, SubscriptionOptionsActivity::class.java).putExtra("subscription_benefit_sign_in_flow", true)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) == 2 && list.findViewHolderForAdapterPosition(1) != null }, 20000)

        val prices = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_subscription_title).text.toString() }
        assertEquals(listOf("$9.99 per month", "$9.99 per year"), prices)
    }
}
