/*
 * Drives one signed-in session through the home dashboard and then the blood pressure history
 * screen, with both sharing the data the test stores. A saved reading gives the day a history row.
 * Picking a symptom on the dashboard's symptoms tab and then leaving that tab stores it. The
 * history activity, told which fragment to host, then opens that row's symptoms dialog, which must
 * list exactly one item. The steps have to run in this order, and each waits on the main looper
 * before the next one reads views.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 20: a symptom picked on the dashboard's blood pressure symptoms tab is stored for the day
 * and comes back on that day's blood pressure history row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DashboardSymptomsTest {

    /**
     * A new session is created and signed in before each test and stopped after it, so no server
     * state carries across tests.
     */
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() = session.stop()

    @Test
    fun symptomPickedOnTheDashboardComesBackOnTheHistoryRow() {
        // One minute before now, so the reading falls on the current day, the day the picked
        // symptoms are stored under.
        val date = System.currentTimeMillis() - 60_000L
        BloodPressureDataManager.save(BloodPressure().apply { this.date = date; localTime = date; systolic = 128L; diastolic = 84L; pulse = 70L })
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // Pending main-looper work runs first, so the dashboard fragment exists. single() fails
        // the test if there is none or more than one.
        CloudServerSession.idle()
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            .onTileSelected(CloudServerSession.mainTile(101))
        CloudServerSession.idle()
        val tabs = home.findViewById<TabLayout>(ViewIds.tl_blood_pressure)
        // Index 1 is the symptoms tab. Index 0, selected later, is the tab whose selection
        // triggers storing.
        tabs.getTabAt(1)!!.select()
        CloudServerSession.idle()
        home.findViewById<RecyclerView>(ViewIds.rv_normal_symptoms).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Leaving the symptoms tab stores the day's symptoms.
        tabs.getTabAt(0)!!.select()
        CloudServerSession.idle()

        // The extra names the fragment class the base activity hosts, here the blood pressure
        // history.
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)
        val history = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_history_component)
        // Polls for up to 5000 ms until row 0 is bound, because the list may not be filled when
        // setup returns.
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 5_000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_symptoms).performClick()
        CloudServerSession.idle()

        val dialog = history.supportFragmentManager.findFragmentByTag("BP_SYMPTOMS") as DialogFragment
        // One item means only the symptom picked on the dashboard came back.
        assertEquals(1, dialog.requireView().findViewById<RecyclerView>(ViewIds.rv_symptoms).adapter!!.itemCount)
    }
}
