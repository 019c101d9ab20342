/*
 * Exercises the sleep history screen and the sleep data manager's paging with nights saved
 * directly into the local Realm store. The first test opens the history container for the sleep
 * fragment and waits until both nights are listed and the chart is visible. It then checks a row's
 * layout and narrows the range through a helper shared with the activity history test. The second
 * test saves twelve daily nights and checks that two findRecent pages together return them all, in
 * order.
 */
package com.elvodor.foresight.modules.views.history.sleep

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.modules.views.history.activity.ActivityHistoryTest
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 19: sleep history opens on its "all" tab listing every stored night; its custom range shows the picked dates. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SleepHistoryTest {

    /**
     * Clearing the store after each test keeps one test's nights out of the next.
     */
    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun allTabListsEveryNight() {
        for (night in 0 until 2) {
            // Night 0 starts nine hours ago and night 1 two days earlier, at now minus 57 hours,
            // so a narrower range can drop the older one.
            val start = System.currentTimeMillis() - 9 * 3_600_000L - night * 2 * 86_400_000L
            SleepDataManager.saveSleep(Sleep().apply {
                startDate = start; localStartTime = start; endDate = start + 8 * 3_600_000L; localEndTime = endDate; totalSleepTime = 450
            })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", SleepHistoryFragment::class.java.name)
        // visible() attaches the window, so the recycler lays out rows and
        // findViewHolderForAdapterPosition can return them.
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)
        // The chart shows once its background drawing is done, which must not run on into the next step or test
        val chart = screen.findViewById<View>(R.id.fbcv_history_component)

        // Waiting for the second row's holder as well as the count means both rows are laid out
        // before the first row's positions are read.
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null && chart.visibility == View.VISIBLE }, 5_000)
        // A row's bed time ends before its wake time begins.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<View>(R.id.actv_sleep_start).right < row.findViewById<View>(R.id.actv_sleep_end).left)
        ActivityHistoryTest.pickCustomRange(screen.supportFragmentManager.findFragmentById(R.id.content_frame) as HistoryComponentFragment, 4, 2)
        // Only one of the two nights is left once the custom range is picked, and the chart must
        // show again for that range.
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 1 && chart.visibility == View.VISIBLE }, 5_000)
    }

    @Test
    fun theNextPageOfRecentNightsHoldsTheOlderOnes() {
        // Twelve nights one day apart, newest first, each beginning nine hours before a multiple
        // of a day ago.
        val starts = (0 until 12).map { night -> System.currentTimeMillis() - 9 * 3_600_000L - night * 86_400_000L }
        for (start in starts) SleepDataManager.saveSleep(Sleep().apply {
            startDate = start; localStartTime = start; endDate = start + 8 * 3_600_000L; localEndTime = endDate; totalSleepTime = 450
        })
        // Called with 0 for the first page.
        val first = SleepDataManager.findRecent(0)
        // The next page starts from the oldest local start time of the first page; the joined
        // pages must equal the twelve starts exactly, so they neither overlap nor skip a night.
        assertEquals(starts, (first + SleepDataManager.findRecent(first.last().localStartTime)).map { it.localStartTime })
    }
}
