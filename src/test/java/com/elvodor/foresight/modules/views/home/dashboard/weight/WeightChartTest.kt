package com.elvodor.foresight.modules.views.home.dashboard.weight

import android.view.View
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job 26: the full-screen weight chart plots the stored weights; with none it shows the empty view. */
@RunWith(RobolectricTestRunner::class)
class WeightChartTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun storedWeightsArePlotted() {
        val now = System.currentTimeMillis()
        for (day in 0 until 3) {
            WeightDataManager.saveWeight(Weight().apply {
                startDate = now - day * 86_400_000L; localTime = startDate
                measurement = 80f + day; weightInLbs = 176f + 2 * day; bmi = 24f
            })
        }
        val screen = Robolectric.buildActivity(WeightChartActivity::class.java).setup().get()
        val chart = screen.findViewById<ForesightLineChartView>(R.id.weight_chart)
        // The helper builds the chart's data in a coroutine that ends on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (chart.data == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, chart.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(3, chart.data.entryCount)
    }
}
