package com.elvodor.foresight.modules.views.subscription

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.modules.views.careteam.CareTeamFragment
import com.elvodor.foresight.modules.views.careteam.addmember.CareTeamAddMemberActivity
import com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The premium jobs (care team, premium report, insights, rewards), each from the menu of a subscribed user. */
@RunWith(RobolectricTestRunner::class)
class SubscribedMenuTest {
    private lateinit var session: CloudServerSession

    @Before
    fun subscribe() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        SubscriptionGateTest.subscribe(session)
        CloudServerSession.nextStarted()
    }

    @After
    fun stop() { session.stop(); BillingClient.setPurchases(emptyList()) }

    private fun shownDialogMessage(screen: androidx.fragment.app.FragmentActivity): String {
        CloudServerSession.awaitMain({ screen.supportFragmentManager.fragments.any { it is DialogFragment } }, 20_000)
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        return dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString()
    }

    @Test
    fun addingACareTeamMemberSendsTheInvitation() {
        val home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        home.findViewById<View>(R.id.btn_add_member).performClick()
        val add = Robolectric.buildActivity(CareTeamAddMemberActivity::class.java, CloudServerSession.nextStarted()).setup().get()

        val member = add.findViewById<RecyclerView>(R.id.rv_care_team_member).findViewHolderForAdapterPosition(0)!!.itemView
        member.findViewById<EditText>(R.id.et_care_member_name).setText("Bob")
        member.findViewById<EditText>(R.id.et_care_member_email).setText("bob@example.com")
        add.onSelected(add.getString(R.string.weekly_history_label), false)
        add.findViewById<View>(R.id.btn_finish_setup).performClick()

        assertEquals(add.getString(R.string.care_team_add_successful_alert_message), shownDialogMessage(add))
        assertTrue(session.requested("add-caregiver"))
    }

    @Test
    fun aPremiumReportOfAPeriodWithoutReadingsShowsTheServersAnswer() {
        val home = CloudServerSession.openMenuScreen(PremiumReportsFragment::class.java.name)

        // The last 30 days are chosen; the server finds no readings, and the app shows its message for that.
        home.findViewById<View>(R.id.btn_show_report).performClick()
        assertEquals("There are no readings for the selected period.", shownDialogMessage(home))
    }

    @Test
    fun historicalInsightsWithoutReadingsSayTheDayHasNone() {
        val home = CloudServerSession.openMenuScreen(HistoricalInsightsFragment::class.java.name)
        val message = home.findViewById<TextView>(R.id.tv_insights_error)
        CloudServerSession.awaitMain({ session.requested("historical-insights") && message.isShown }, 20_000)

        assertEquals(home.getString(R.string.historical_insights_no_data), message.text.toString())
    }

    @Test
    fun theRewardsIntroductionShowsTheServersProgramme() {
        val home = CloudServerSession.openMenuScreen(RewardsIntroductionFragment::class.java.name)
        CloudServerSession.awaitMain({ home.findViewById<TextView>(R.id.tv_rewards_bottom_info) != null }, 20_000)

        assertEquals("Earn points for measuring regularly and redeem them for gift cards.",
            home.findViewById<TextView>(R.id.tv_rewards_bottom_info).text.toString())
    }
}
