package com.elvodor.foresight.modules.views.careteam

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.modules.views.careteam.addmember.CareTeamAddMemberActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionGateTest
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The care team, from the menu of a subscribed user. */
@RunWith(RobolectricTestRunner::class)
class CareTeamTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase(); BillingClient.setPurchases(emptyList()) }

    @Test
    fun addingAMemberSendsTheInvitation() {
        SubscriptionGateTest.subscribe(session)
        CloudServerSession.nextStarted()
        val home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        home.findViewById<View>(R.id.btn_add_member).performClick()
        val add = Robolectric.buildActivity(CareTeamAddMemberActivity::class.java, CloudServerSession.nextStarted()).setup().get()

        val member = add.findViewById<RecyclerView>(R.id.rv_care_team_member).findViewHolderForAdapterPosition(0)!!.itemView
        member.findViewById<EditText>(R.id.et_care_member_name).setText("Bob")
        member.findViewById<EditText>(R.id.et_care_member_email).setText("bob@example.com")
        add.onSelected(add.getString(R.string.weekly_history_label), false)
        add.findViewById<View>(R.id.btn_finish_setup).performClick()
        CloudServerSession.awaitMain({ add.supportFragmentManager.fragments.any { it is DialogFragment } }, 20_000)

        assertTrue(session.requested("add-caregiver"))
        val dialog = add.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals(add.getString(R.string.care_team_add_successful_alert_message),
            dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
    }
}
