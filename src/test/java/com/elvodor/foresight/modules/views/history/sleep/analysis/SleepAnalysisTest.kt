/*
 * Saves one night directly into the local store, opens the sleep analysis screen for it by its
 * local start time and checks the total sleep time text; the store is cleared after the test.
 */
package com.elvodor.foresight.modules.views.history.sleep.analysis

import android.content.Intent
import android.widget.TextView
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Job 32: the sleep analysis of a stored night shows its total sleep time. */
@RunWith(RobolectricTestRunner::class)
class SleepAnalysisTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun storedNightShowsItsTotalSleepTime() {
        val start = System.currentTimeMillis() - 9 * 3600_000L
        SleepDataManager.saveSleep(Sleep().apply {
            startDate = start; localStartTime = start
            endDate = start + 8 * 3600_000L; localEndTime = endDate
            // 450 minutes is 7 hours and 30 minutes, the two parts the assertion looks for.
            totalSleepTime = 450
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), SleepAnalysisActivity::class.java)
            .putExtra(SleepAnalysisActivity.EXTRA_SLEEP_LOCAL_START_TIME, start)
        val screen = Robolectric.buildActivity(SleepAnalysisActivity::class.java, intent).setup().visible().get()
        // Runs the posted main-thread work so the screen has filled in the night before its text
        // is read.
        ShadowLooper.idleMainLooper()

        val total = screen.findViewById<TextView>(R.id.actv_total_sleep_time).text.toString()
        // Both parts are matched with the app's own unit strings, so the check holds whatever
        // those strings say.
        assertTrue(total, total.contains("7 " + screen.getString(R.string.def_hrs)) && total.contains("30 " + screen.getString(R.string.def_min)))
    }
}
