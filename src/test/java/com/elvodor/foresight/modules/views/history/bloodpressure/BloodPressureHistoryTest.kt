package com.elvodor.foresight.modules.views.history.bloodpressure

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.oxygen.OxygenHistoryFragment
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
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar

/** Job 19/20: blood pressure history by period, and the device of a reading. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BloodPressureHistoryTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun store(date: Long, device: String, mode: Int = 0, systolic: Long = 128L) = BloodPressureDataManager.save(BloodPressure().apply {
        this.date = date; localTime = date; this.systolic = systolic; diastolic = 84L; pulse = 70L; deviceLocalName = device; measurementMode = mode
    })

    /** Two readings of this month (on different days unless today is the 1st), from two devices; the newer one nocturnal. */
    private fun openHistoryWithTwoReadings(more: Int = 0): Activity {
        val now = System.currentTimeMillis()
        val dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        store(now - 60_000L, "BLEsmart_00000064AABBCCDDEEFF", mode = 2)
        store(if (dayOfMonth > 1) now - 86_400_000L else now - 120_000L, "BLEsmart_0000006E112233445566")
        (1..more).forEach { store(now - (2 + it) * 60_000L, "BLEsmart_00000064AABBCCDDEEFF", systolic = 128L + it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().get()
        CloudServerSession.awaitMain({ list(screen).adapter!!.itemCount == minOf(2 + more, 10) }, 5_000)
        return screen
    }

    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.rv_history_component)

    /** Taps a period of the date segments (0 all, 1 week, 2 month, 3 custom). */
    private fun tapPeriod(screen: Activity, position: Int) {
        val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        tabs.scrollToPosition(position)
        CloudServerSession.idle()
        tabs.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
        CloudServerSession.idle()
    }

    @Test
    fun allTabListsEveryReadingAgainAfterAnotherPeriod() {
        val screen = openHistoryWithTwoReadings()
        tapPeriod(screen, 1)
        tapPeriod(screen, 0)
        CloudServerSession.awaitMain({ list(screen).adapter!!.itemCount == 2 }, 5_000)
    }

    @Test
    fun chartModeDrawsBothReadingsOnTheDiastolicAndSystolicLines() {
        val screen = openHistoryWithTwoReadings()
        val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
        CloudServerSession.awaitMain({ chart.data?.dataSets?.map { it.entryCount } == listOf(2, 2) && chart.visibility == View.VISIBLE }, 5_000)
    }

    /** A US user's Weekly and Monthly tabs move to the slider item of the first tap, and again on the second. */
    @Test
    fun theFirstTapOnAnEarlierSliderItemListsAndNamesThatWeekAndMonth() {
        val session = CloudServerSession()
        try {
            session.signIn("sam@example.com", "Secret-123", "US", "{}")
            // The previous Sunday-to-Saturday week's first second, the previous month's last half hour, today's first second.
            val zone = java.time.ZoneId.systemDefault()
            val today = java.time.LocalDate.now()
            val week = today.with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY))
            val at = { date: java.time.LocalDate, seconds: Long -> date.atStartOfDay(zone).toInstant().toEpochMilli() + seconds * 1_000L }
            val readings = listOf(at(week.minusWeeks(1), 5), at(today.withDayOfMonth(1).minusDays(1), 84_600), at(today, 1))
            readings.forEach { store(it, "BLEsmart_00000064AABBCCDDEEFF") }
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)).setup().get()
            val fragment = screen.supportFragmentManager.fragments.filterIsInstance<BloodPressureHistoryFragment>().single()
            // The listed readings are those of [from, to), and the period line names it.
            fun shows(from: java.time.LocalDate, to: java.time.LocalDate) = readings.filter { it >= at(from, 0) && it < at(to, 0) }.let { shown ->
                val period = if (from.dayOfMonth == 1 && to == from.plusMonths(1)) java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.US).format(at(from, 0))
                    else java.text.SimpleDateFormat("MMM dd yyyy", java.util.Locale.US).let { "${it.format(at(from, 0))} - ${it.format(at(to, -1))}" }
                CloudServerSession.awaitMain({ (0 until list(screen).adapter!!.itemCount).map { list(screen).adapter!!.getItemId(it) } == shown.sortedDescending() &&
                    screen.findViewById<TextView>(R.id.tv_date).text.toString() == period }, 5_000)
            }
            fun tapSlider(offset: Int) = fragment.getDateSlider()!!.let { slider ->
                slider.recyclerView.findViewHolderForAdapterPosition(slider.selectedIndex + offset)!!.itemView.performClick()
                CloudServerSession.idle()
            }
            val month = today.withDayOfMonth(1)
            listOf(Triple(1, week, 7L), Triple(2, month, 0L)).forEach { (period, start, days) ->
                val end = { from: java.time.LocalDate -> if (days > 0) from.plusDays(days) else from.plusMonths(1) }
                val earlier = if (days > 0) start.minusDays(days) else start.minusMonths(1)
                tapPeriod(screen, period)
                // The user looks at the tab a moment before tapping the slider.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                shows(start, end(start))
                tapSlider(-1)
                shows(earlier, end(earlier))
                tapSlider(1)
                shows(start, end(start))
            }
        } finally {
            session.stop()
        }
    }

    private fun tabs(screen: Activity) = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        .let { tabs -> (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<CompoundButton>(ViewIds.rbtn_custom) } }
    private fun labels(screen: Activity) = tabs(screen).map { it.text.toString() }

    /** On a small phone every period tab shows whole, Custom too. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as drawn
    fun everyPeriodTabShowsWholeOnASmallPhone() {
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)).setup().visible().get()
        CloudServerSession.idle()
        assertEquals(listOf("All", "Weekly", "Monthly", "Custom"), labels(screen))
        assertTrue(tabs(screen).all { val shown = Rect(); it.getGlobalVisibleRect(shown) && shown.width() == it.width })
    }

    /** In Canada, a compressed-history region: BP and oxygen history by day, week, month and year; the year charts two months. */
    @Test
    fun inCanadaTheYearlyTabChartsTheReadingsOfTwoMonths() {
        val session = CloudServerSession()
        try {
            session.signIn("cal@example.com", "Secret-123", "CA", "{}")
            val now = System.currentTimeMillis()
            store(now - 60_000L, "BLEsmart_00000064AABBCCDDEEFF")
            store(now - 40L * 86_400_000L, "BLEsmart_00000064AABBCCDDEEFF")
            val oxygen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", OxygenHistoryFragment::class.java.name)).setup().get()
            assertEquals(listOf("Daily", "Weekly", "Monthly", "Yearly"), labels(oxygen))
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)).setup().get()
            assertEquals(listOf("Daily", "Weekly", "Monthly", "Yearly"), labels(screen))
            tapPeriod(screen, 3)
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            CloudServerSession.awaitMain({ chart.data?.dataSets?.map { it.entryCount } == listOf(2, 2) }, 5_000)
            // The y axis runs from 5 below the lowest diastolic to 20 above the highest systolic (it started at the label size, 14).
            assertEquals(79f to 148f, chart.axisLeft.axisMinimum to chart.axisLeft.axisMaximum)
        } finally {
            session.stop()
        }
    }

    /** In Canada (compressed chart) the weekly and monthly tabs list and chart the readings again after the tap, and the list keeps them. */
    @Test
    fun inCanadaTheWeeklyAndMonthlyTabsListAndChartTheReadings() {
        val session = CloudServerSession()
        try {
            session.signIn("cal@example.com", "Secret-123", "CA", "{}")
            val now = System.currentTimeMillis()
            // Two readings this week (today and two days back, so on different days of the week chart) and one 40 days back.
            listOf(0L to 131L, 2L to 132L, 40L to 133L).forEach { (days, systolic) -> store(now - 60_000L - days * 86_400_000L, "BLEsmart_00000064AABBCCDDEEFF", systolic = systolic) }
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)).setup().get()
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            val charted = { chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }?.toSet() }
            CloudServerSession.awaitMain({ list(screen).adapter!!.itemCount == 3 && charted() == setOf(84f, 131f, 132f, 133f) }, 5_000)
            listOf(1, 2).forEach { period ->
                tapPeriod(screen, period)
                CloudServerSession.awaitMain({ list(screen).adapter!!.itemCount == 3 && charted() == setOf(84f, 131f, 132f, 133f) }, 5_000)
            }
            // The list shows the three rows too (it showed only the oldest).
            screen.findViewById<View>(R.id.bt_list).performClick()
            CloudServerSession.idle()
            assertEquals(3, list(screen).adapter!!.itemCount)
        } finally {
            session.stop()
        }
    }

    /** In Canada, the BP history's Daily tab shows the newest readings again after Weekly, Monthly and Yearly, with the range line on its window. */
    @Test
    fun inCanadaTheDailyTabShowsTheNewestReadingsAgainAfterTheOtherTabs() {
        val session = CloudServerSession()
        try {
            session.signIn("cal@example.com", "Secret-123", "CA", "{}")
            // Ten days back (always before this week), a day back and today, at noon once it has passed: three days, and the
            // day-long window that ends at the newest starts on the day before at any time of day.
            val now = System.currentTimeMillis().let { minOf(it - 60_000L, it - it % 86_400_000L + 12 * 3_600_000L) }
            listOf(now - 10 * 86_400_000L, now - 86_400_000L, now).forEach { store(it, "BLEsmart_00000064AABBCCDDEEFF") }
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)).setup().get()
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            CloudServerSession.awaitMain({ (chart.data?.entryCount ?: 0) > 0 }, 5_000)
            tapPeriod(screen, 1)
            tapPeriod(screen, 2)
            tapPeriod(screen, 3)
            CloudServerSession.awaitMain({ (chart.data?.entryCount ?: 0) > 0 && chart.xChartMax < 100_000f }, 5_000)
            tapPeriod(screen, 0)
            // Drawn, the day-long window (by the hour) holds the newest reading, and the range line names its days.
            val range = screen.findViewById<TextView>(R.id.actv_date_range)
            val days = java.text.SimpleDateFormat("MMM dd yyyy", java.util.Locale.getDefault()).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            val shown = screen.getString(R.string.def_hyphen_between_strings, days.format(now - 86_400_000L), days.format(now))
            CloudServerSession.awaitMain({
                chart.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(1, chart.width), maxOf(1, chart.height), android.graphics.Bitmap.Config.ARGB_8888)))
                CloudServerSession.idle()
                val newest = chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).x } }?.maxOrNull()
                newest != null && newest > 100_000f && chart.lowestVisibleX < newest && chart.highestVisibleX > newest - 0.5f && range.text.toString() == shown
            }, 5_000)
        } finally {
            session.stop()
        }
    }

    /** In Canada the oxygen history's yearly tab charts the oxygen levels of two months (this one and two back). */
    @Test
    fun inCanadaTheOxygenYearlyTabChartsTheReadingsOfTwoMonths() {
        val session = CloudServerSession()
        try {
            session.signIn("cal@example.com", "Secret-123", "CA", "{}")
            val now = System.currentTimeMillis()
            OxygenManager.saveOxygen(Oxygen().apply { date = now - 60_000L; localTime = date; oxygenLevel = 97; pulse = 64 })
            OxygenManager.saveOxygen(Oxygen().apply { date = now - 62L * 86_400_000L; localTime = date; oxygenLevel = 93; pulse = 72 })
            val controller = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", OxygenHistoryFragment::class.java.name)).setup()
            val chart = controller.get().findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            CloudServerSession.awaitMain({ chart.data != null }, 5_000)
            tapPeriod(controller.get(), 3)
            assertEquals(listOf(false, false, false, true), tabs(controller.get()).map { it.isChecked })
            CloudServerSession.awaitMain({ chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } } == listOf(93f, 97f) }, 5_000)
            assertEquals(88f to 117f, chart.axisLeft.axisMinimum to chart.axisLeft.axisMaximum)
            controller.pause().stop().destroy()
        } finally {
            session.stop()
        }
    }

    /** A row's delete area, which the adapters show or hide, holds its picture and word. */
    @Test
    fun aRowsDeleteAreaHoldsItsIconAndWord() {
        val screen = openHistoryWithTwoReadings()
        val row = list(screen).findViewHolderForAdapterPosition(0)!!.itemView
        val delete = row.findViewById<android.view.ViewGroup>(R.id.rl_delete_reading)
        val inside = generateSequence(listOf<View>(delete)) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null } }.flatten().toList()
        // Its picture shows, and nothing stands above it.
        assertTrue(inside.any { it is android.widget.ImageView && it.drawable != null })
        assertEquals(0, delete.top)
        // It fills its row's height, with no band of the page under it.
        assertEquals(row.height, delete.height)
        assertTrue(inside.any { it is TextView && it.text.toString() == screen.getString(R.string.history_delete_reading) })
    }

    /** Deleted readings' rows and chart points stay gone, one delete after another, with no exception on the way. */
    @Test
    fun deletedReadingsRowsStayGone() {
        val session = CloudServerSession()
        val uncaught = java.util.Collections.synchronizedList(ArrayList<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            session.signIn("ada@example.com", "Correct-Horse-7")
            val screen = openHistoryWithTwoReadings(more = 1)
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            val chartSystolics = { chart.data?.dataSets?.get(1)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y.toLong() } } }
            listOf(2, 1).forEach { left ->
                list(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_delete_reading).performClick()
                // The rows, the stored readings and the chart's systolic points (oldest first) are those left.
                CloudServerSession.awaitMain({ list(screen).adapter!!.itemCount == left &&
                    BloodPressureDataManager.getAllSorted().map { it.systolic }.let { it.size == left && chartSystolics() == it } }, 5_000)
            }
            assertEquals(listOf<Throwable>(), uncaught.toList())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            session.stop()
        }
    }

    /** With more readings than the list's first page, the chart plots the listed ones (oldest first), also as a delete removes a point. */
    @Test
    fun chartPlotsTheListedPageAsARowIsDeleted() {
        val session = CloudServerSession()
        try {
            session.signIn("ada@example.com", "Correct-Horse-7")
            val screen = openHistoryWithTwoReadings(more = 10)
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            val chartSystolics = { chart.data?.dataSets?.get(1)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y.toLong() } } }
            val stored = { BloodPressureDataManager.getAllSorted().map { it.systolic } }
            CloudServerSession.awaitMain({ chartSystolics() == stored().takeLast(10) }, 5_000)
            list(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_delete_reading).performClick()
            // The newest point goes at once; the other nine listed readings stay plotted until the list reloads.
            assertEquals(stored().takeLast(9), chartSystolics())
            CloudServerSession.awaitMain({ chartSystolics() == stored().takeLast(10) && stored().size == 11 }, 5_000)
        } finally {
            session.stop()
        }
    }

    /** The nocturnal filter asked for before any readings were posted posts an empty list (it posted nothing). */
    @Test
    fun nocturnalFilterBeforeAnyReadingsWerePostedPostsAnEmptyList() {
        val repository = BloodPressureHistoryRepository(RuntimeEnvironment.getApplication())
        repository.getAllBloodPressureReading(true)
        CloudServerSession.awaitMain({ repository.readingsLiveData.value != null }, 5_000)
        assertEquals(0, repository.readingsLiveData.value!!.size)
        assertEquals(0L, repository.countLiveData.value)
    }

    @Test
    fun deviceNameOfAReadingOpensItsDeviceDialogWithItsReadingType() {
        val screen = openHistoryWithTwoReadings() as HistoryComponentBaseActivity
        list(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_device_name).performClick()
        CloudServerSession.idle()

        val dialog = screen.supportFragmentManager.findFragmentByTag("DEVICE_NAME")!!.requireView()
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tv_device_model).visibility)
        assertEquals(screen.getString(R.string.def_nocturnal_reading), dialog.findViewById<TextView>(R.id.tv_type).text.toString())
    }
}
