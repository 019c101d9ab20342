package com.elvodor.foresight.modules.views.home.dashboard.weight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun aTappedWeightShowsItsValueInTheMarker() {
        val now = System.currentTimeMillis()
        WeightDataManager.saveWeight(Weight().apply { startDate = now - 60_000L; localTime = startDate; measurement = 81.5f; weightInLbs = 179.7f; bmi = 24f })
        val screen = Robolectric.buildActivity(WeightChartActivity::class.java).setup().get()
        val chart = screen.findViewById<ForesightLineChartView>(R.id.weight_chart)
        val deadline = System.currentTimeMillis() + 10_000
        while (chart.data == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1080, 800)
        val set = chart.data.getDataSetByIndex(0)
        val entry = set.getEntryForIndex(0)
        val point = chart.getTransformer(set.axisDependency).getPixelForValues(entry.x, entry.y)
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
        chart.draw(Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)))

        val shown = chart.marker.findViewById<TextView>(R.id.tv_content_bold).text.toString()
        assertTrue(shown, shown.contains("81.5") || shown.contains("179.7"))
    }
}
