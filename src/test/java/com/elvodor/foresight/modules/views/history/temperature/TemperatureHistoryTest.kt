package com.elvodor.foresight.modules.views.history.temperature

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.history.HistoryFragment
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A GB user's temperature history charts the readings of All, Weekly and Monthly through
 * its chart helper, in the user's unit, on a window that holds the latest readings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TemperatureHistoryTest {

    private val day = 86_400_000L
    private val hour = 3_600_000L
    // All days are taken from today: 36.4 nine days ago (before this week), 37.2 yesterday, 36.8 today, each at 1 o'clock.
    private val today = LocalDate.now().toEpochDay()
    private val days = listOf(today - 9, today - 1, today)

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    /** Signs the GB user in, stores the readings and opens the temperature history from the history grid; returns its chart. */
    private fun openChart(session: CloudServerSession, email: String, attributes: String): Pair<HistoryComponentBaseActivity, ForesightLineChartView> {
        session.signIn(email, "Secret-123", "GB", attributes)
        days.zip(listOf(36.4f, 37.2f, 36.8f)).forEach { (at, celsius) ->
            TemperatureManager.instance.saveTemperature(Temperature().apply {
                date = at * day + hour; localTime = date; temperature = celsius; temperatureInCelsius = celsius
            })
        }
        CloudServerSession.refreshMenus()
        val grid = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name).findViewById<GridLayout>(R.id.grid_layout)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_history_option).text == "Temperature" }.performClick()
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        CloudServerSession.idle()
        return screen to screen.findViewById(R.id.flcv_history_component)
    }

    private fun plotted(chart: ForesightLineChartView) =
        chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).run { x to y } } }

    /** The plotted points match (x, value) within a hundredth, stand inside the y axis, and the window holds the latest one. */
    private fun shows(chart: ForesightLineChartView, points: List<Pair<Float, Float>>): Boolean {
        val shown = plotted(chart) ?: return false
        return shown.size == points.size && shown.zip(points).all { (s, p) -> s.first == p.first && Math.abs(s.second - p.second) < 0.01f } &&
            points.all { it.second in chart.axisLeft.axisMinimum..chart.axisLeft.axisMaximum } &&
            chart.lowestVisibleX <= points.last().first && points.last().first <= chart.highestVisibleX
    }

    @Test
    fun gbUsersTemperatureHistoryChartsAllWeeklyAndMonthlyInCelsius() {
        val session = CloudServerSession()
        try {
            val (screen, chart) = openChart(session, "tess@example.com", "{}")
            val celsius = listOf(36.4f, 37.2f, 36.8f)
            // All is by the hour (steps of hours since 1970); Weekly and Monthly by the day.
            val all = days.map { (it * 24 + 1).toFloat() }.zip(celsius)
            val byDay = days.map { it.toFloat() }.zip(celsius)
            val monday = LocalDate.ofEpochDay(today).with(DayOfWeek.MONDAY).toEpochDay()
            val first = LocalDate.ofEpochDay(today).withDayOfMonth(1).toEpochDay()
            val weekly = byDay.filter { it.first >= monday }
            val monthly = byDay.filter { it.first >= first }
            CloudServerSession.awaitMain({ shows(chart, all) && chart.visibility == View.VISIBLE }, 8_000)
            val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            // Weekly, Monthly, then All again and Weekly again: each opens on its period's latest readings.
            listOf(1 to weekly, 2 to monthly, 0 to all, 1 to weekly).forEach { (tab, points) ->
                tabs.findViewHolderForAdapterPosition(tab)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
                CloudServerSession.awaitMain({ shows(chart, points) }, 8_000)
            }
        } finally {
            session.stop()
        }
    }

    /** A reading deleted from its row leaves the list, the store and the chart; No on the question keeps it. */
    @Test
    fun aDeletedReadingLeavesTheListAndTheChart() {
        val session = CloudServerSession()
        try {
            val (screen, chart) = openChart(session, "dora@example.com", "{}")
            val all = days.map { (it * 24 + 1).toFloat() }.zip(listOf(36.4f, 37.2f, 36.8f))
            CloudServerSession.awaitMain({ shows(chart, all) }, 8_000)
            val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)
            // No, then Yes on the newest row's delete question.
            listOf(ViewIds.btn_left to 3, ViewIds.btn_right to 2).forEach { (answer, left) ->
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_delete_reading).performClick()
                CloudServerSession.idle()
                screen.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().last().requireView().findViewById<View>(answer).performClick()
                CloudServerSession.awaitMain({ list.adapter!!.itemCount == left && TemperatureManager.instance.getActiveTemperatures().size == left &&
                    shows(chart, all.take(left)) }, 8_000)
            }
        } finally {
            session.stop()
        }
    }

    @Test
    fun fahrenheitUsersTemperatureHistoryChartsInFahrenheit() {
        val session = CloudServerSession()
        try {
            val (_, chart) = openChart(session, "finn@example.com", """{"temperaturePrefUnit":1}""")
            // 36.4, 37.2 and 36.8 °C are 97.52, 98.96 and 98.24 °F.
            val all = days.map { (it * 24 + 1).toFloat() }.zip(listOf(97.52f, 98.96f, 98.24f))
            CloudServerSession.awaitMain({ shows(chart, all) && chart.visibility == View.VISIBLE }, 8_000)
        } finally {
            session.stop()
        }
    }
}
