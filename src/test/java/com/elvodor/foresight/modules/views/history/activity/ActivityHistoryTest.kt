package com.elvodor.foresight.modules.views.history.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 19: activity history opens on its "all" tab listing the stored days that have steps. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ActivityHistoryTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun allTabListsEveryDayWithSteps() {
        for (day in 0 until 2) {
            val start = System.currentTimeMillis() - 3_600_000L - day * 2 * 86_400_000L
            ActivityDataManager.saveActivity(Activity().apply {
                startDate = start; steps = ActivitySteps().apply { measurement = 4000f + day; startDate = start }
            })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", ActivityHistoryFragment::class.java.name)
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)

        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }, 5_000)
    }
}
