package com.elvodor.foresight.modules.views.history

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import auth.LoginResponse
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.oxygen.OxygenHistoryFragment
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.modules.views.history.temperature.TemperatureHistoryFragment
import com.elvodor.foresight.modules.views.history.weight.WeightHistoryFragment
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import android.widget.TextView
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderBuilder
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView

/**
 * Job 19: a vital's history opened from the history grid shows the readings of the chosen
 * period; a period without readings shows the empty state; the list pages in on scroll and stops
 * at the last page; the "all" tab lists every reading, also after the custom tab; the week tab
 * lists the date slider's week; a custom range lists its own readings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HistoryPeriodTest {

    private val day = 86_400_000L
    private val now = System.currentTimeMillis()

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun store(date: Long, celsius: Float) {
        TemperatureManager.instance.saveTemperature(Temperature().apply {
            this.date = date
            localTime = date
            temperature = celsius
            temperatureInCelsius = celsius
        })
    }

    /** Opens the history the way a tile of the history grid does, with its identifier. */
    private fun <T : Fragment> openHistory(type: Class<T>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", type.name)
        val activity = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return type.cast(activity.supportFragmentManager.findFragmentById(R.id.content_frame))!!
    }

    private fun openTemperatureHistory() = openHistory(TemperatureHistoryFragment::class.java)

    @Test
    fun weekTabListsOnlyTheReadingsOfThisWeek() {
        store(now - 60_000L, 37.8f)
        store(now - 40 * day, 36.1f)

        val fragment = openTemperatureHistory()
        fragment.onTabSelected(1, false)
        ShadowLooper.idleMainLooper()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_history_component)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(now - 60_000L, list.adapter!!.getItemId(0))
        assertEquals(View.VISIBLE, list.visibility)
        val period = fragment.requireView().findViewById<View>(R.id.tv_date)
        assertEquals(View.VISIBLE, period.visibility)
        // Back on "all", the week's start bounds nothing, and no week's dates show.
        fragment.onTabSelected(0, true)
        ShadowLooper.idleMainLooper()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, period.visibility)
    }

    @Test
    fun bloodPressureListLoadsPagesOnScrollUntilTheLast() {
        for (i in 0 until 12) {
            val date = now - 60_000L - i * day
            BloodPressureDataManager.save(BloodPressure().apply {
                this.date = date; localTime = date; systolic = 120L + i; diastolic = 80L; pulse = 70L
            })
        }
        val list = openHistory(BloodPressureHistoryFragment::class.java).requireView()
            .findViewById<RecyclerView>(R.id.rv_history_component)
        // The readings load off the main thread; the first page holds the newest ten.
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 10 }, 5_000)
        repeat(2) {
            list.scrollBy(0, 20_000)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun periodWithoutReadingsShowsTheEmptyState() {
        store(now - 40 * day, 36.1f)

        val fragment = openTemperatureHistory()
        fragment.onTabSelected(1, false)
        ShadowLooper.idleMainLooper()

        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.rv_history_component).visibility)
    }

    @Test
    fun weekSliderMarksTheWeekOfItsDateWhicheverDayItStarts() {
        // Ten years before this Friday is a Sunday, in another week of its month than the Friday. It is set from its time,
        // as the screens set theirs (fields set one by one keep the week of the day the test runs).
        val friday = Calendar.getInstance().apply { timeInMillis = java.util.GregorianCalendar(2026, Calendar.DECEMBER, 18, 1, 0).timeInMillis }
        val start = (friday.clone() as Calendar).apply { add(Calendar.YEAR, -10) }
        val end = (friday.clone() as Calendar).apply { add(Calendar.DATE, 1) }
        val context = RuntimeEnvironment.getApplication()
        val slider = DateSliderBuilder(context, DateSliderView(context)).setDateRange(start, end).setMode(1)
            .setSelectedDate(friday.clone() as Calendar).build()
        assertEquals(friday[Calendar.WEEK_OF_YEAR], slider.dateAt(slider.selectedIndex)[Calendar.WEEK_OF_YEAR])
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun daySliderAtRestFindsTheDayInItsMiddle() {
        val end = Calendar.getInstance()
        val start = (end.clone() as Calendar).apply { add(Calendar.DATE, -30) }
        val chosen = (end.clone() as Calendar).apply { add(Calendar.DATE, -10) }
        val context = RuntimeEnvironment.getApplication()
        val view = DateSliderView(context)
        val slider = DateSliderBuilder(context, view).setDateRange(start, end).setMode(0).setSelectedDate(chosen).build()
        val width = context.resources.displayMetrics.widthPixels
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, 200)
        // The chosen day is scrolled into the middle of the strip, so the middle is where it is found again.
        assertEquals(slider.selectedIndex, view.findCenteredPosition(slider))
    }

    @Test
    fun weightHistoryAllTabListsEveryReading() {
        for (i in 0 until 2) {
            val date = now - 60_000L - i * 40 * day
            WeightDataManager.saveWeight(Weight().apply { startDate = date; localTime = date; measurement = 70f })
        }
        val fragment = openHistory(WeightHistoryFragment::class.java)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_history_component)
        val vm = fragment.getHistoryViewModel()
        // It opens on "all"; the user taps "week" (the date slider's week: only the recent reading),
        // then "all" again, then "custom" and "all" (the segments' taps).
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 }, 5_000)
        fragment.onTabSelected(1, true)
        CloudServerSession.awaitMain({ vm.allWeights.map { it.startDate } == listOf(now - 60_000L) && list.adapter!!.itemCount == 1 }, 5_000)
        // The slider marks this week.
        val slider = fragment.getDateSlider()!!
        assertEquals(Calendar.getInstance()[Calendar.WEEK_OF_YEAR], slider.dateAt(slider.selectedIndex)[Calendar.WEEK_OF_YEAR])
        fragment.onTabSelected(0, true)
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 && vm.selectedTab.value == 0 }, 5_000)
        fragment.onTabSelected(3, true)
        assertEquals(3, vm.selectedTab.value)
        // A custom range set with its fields lists only its own readings.
        val dates = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())
        fragment.requireView().findViewById<TextView>(R.id.tv_start_date).text = dates.format(now - 45 * day)
        fragment.requireView().findViewById<TextView>(R.id.tv_end_date).text = dates.format(now - 30 * day)
        fragment.requireView().findViewById<View>(R.id.btn_set).performClick()
        CloudServerSession.awaitMain({ vm.allWeights.map { it.startDate } == listOf(now - 60_000L - 40 * day) }, 5_000)
        fragment.onTabSelected(0, true)

        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 && vm.selectedTab.value == 0 }, 5_000)
    }

    @Test
    fun weightHistoryShowsTheRowsAndTheGoalInPoundsForAUserInLbs() {
        // A signed-in user in lbs; weights and goals are kept in kilograms.
        val app = RuntimeEnvironment.getApplication()
        UserPreferences(app).apply { setLoggedIn(true); setAccessToken("token") }
        UserProfileManager.saveLoginProfile(UserProfile().apply { weightUnit = "lbs"; userGoals = UserGoals().apply { weight = 77.11 } },
            LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
        WeightDataManager.saveWeight(Weight().apply { startDate = now - 60_000L - day; localTime = startDate; measurement = 80f })
        WeightDataManager.saveWeight(Weight().apply { startDate = now - 60_000L; localTime = startDate; measurement = 81.83f })
        val fragment = openHistory(WeightHistoryFragment::class.java)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_history_component)
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 }, 5_000)

        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_weight).text.toString() }
        assertEquals(listOf("180.4", "176.4"), rows)
        assertEquals("${fragment.getString(R.string.def_goal)} 170 lbs", fragment.requireView().findViewById<TextView>(R.id.tv_goal).text.toString())
        // In chart mode the chart plots both readings.
        val chart = fragment.requireView().findViewById<ForesightLineChartView>(R.id.flcv_history_component)
        CloudServerSession.awaitMain({ chart.data?.dataSets?.map { it.entryCount } == listOf(2) && chart.visibility == View.VISIBLE }, 5_000)
    }

    /** In a region without the compressed weight history, a user in kg opens the weight history from the history grid. */
    @Test
    fun weightHistoryMonthChartPlotsEachWeighingByDayInTheUsersUnit() {
        val session = CloudServerSession()
        try {
            session.signIn("kim@example.com", "Secret-123", "GB", """{"weightPrefUnit":"kg"}""")
            // Both days are taken from the recent weighing, so a run at midnight keeps them apart.
            val recent = now - 60_000L
            val other = if (Calendar.getInstance().apply { timeInMillis = recent }[Calendar.DAY_OF_MONTH] > 1) recent - day else recent + day
            listOf(other to 82.4f, recent to 81.9f).forEach { (date, kg) ->
                WeightDataManager.saveWeight(Weight().apply { startDate = date; localTime = date; measurement = kg; bmi = 24f })
            }
            CloudServerSession.refreshMenus()
            val grid = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name).findViewById<android.widget.GridLayout>(R.id.grid_layout)
            (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_history_option).text == "Weight history" }.performClick()
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            tabs.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()

            // One point a day, at its weight in kilograms.
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            val points = listOf(other, recent).sorted().map { (it / day).toFloat() }.zip(listOf(82.4f, 81.9f).let { if (other > now) it.reversed() else it })
            CloudServerSession.awaitMain({ chart.data?.dataSets?.map { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).run { x to y } } } == listOf(points) }, 8_000)

            // The Weekly tab marks this Monday-to-Sunday week and plots this week's weighings.
            tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
            val slider = screen.supportFragmentManager.fragments.filterIsInstance<WeightHistoryFragment>().single().getDateSlider()!!
            val monday = java.time.LocalDate.ofEpochDay(recent / day).with(java.time.DayOfWeek.MONDAY)
            val months = java.text.DateFormatSymbols(Locale.getDefault()).months
            val week = "${months[monday.monthValue - 1]} ${monday.dayOfMonth}-${months[monday.plusDays(6).monthValue - 1]} ${monday.plusDays(6).dayOfMonth},${monday.plusDays(6).year}"
            val weekPoints = points.filter { (x, _) -> x >= monday.toEpochDay() }
            CloudServerSession.awaitMain({
                slider.recyclerView.findViewHolderForAdapterPosition(slider.selectedIndex)?.itemView?.findViewById<TextView>(ViewIds.tv_date)?.text == week &&
                    chart.data?.dataSets?.map { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).run { x to y } } } == listOf(weekPoints)
            }, 8_000)
            // A day label stands at each weighing's x and names its day (they stood between the days, a day early).
            val axis = chart.xAxis
            CloudServerSession.awaitMain({ weekPoints.all { (at, _) -> (0 until axis.mEntryCount).any { axis.mEntries[it] == at &&
                axis.getFormattedLabel(it).substringAfterLast("\n") == java.time.LocalDate.ofEpochDay(at.toLong()).dayOfMonth.toString() } } }, 8_000)
            // The y axis spans the week's weighings (and the goal) to 20 kg above the heaviest, not from the label size (14);
            // on a Monday the other weighing is last week's.
            CloudServerSession.awaitMain({ chart.axisLeft.axisMinimum < 76.9f && Math.abs(chart.axisLeft.axisMaximum - (weekPoints.maxOf { it.second } + 20f)) < 0.01f }, 8_000)
        } finally {
            session.stop()
        }
    }

    /** A user in lbs taps All, Weekly, Monthly and Weekly again; each tab charts only its period's weighings. */
    @Test
    fun weightHistoryTabsChartOnlyTheirPeriodsWeighings() {
        val session = CloudServerSession()
        try {
            session.signIn("lee@example.com", "Secret-123", "US", """{"weightPrefUnit":"lbs"}""")
            // Ten days before the recent weighing is always before its week.
            val recent = now - 60_000L
            val earlier = recent - 10 * day
            listOf(earlier to 80f, recent to 81.9f).forEach { (date, kg) ->
                WeightDataManager.saveWeight(Weight().apply { startDate = date; localTime = date; measurement = kg; bmi = 24f })
            }
            CloudServerSession.refreshMenus()
            val grid = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name).findViewById<android.widget.GridLayout>(R.id.grid_layout)
            (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_history_option).text == "Weight history" }.performClick()
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            fun plotted() = chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
            // The range line names the days the chart shows once it is drawn.
            val range = screen.findViewById<TextView>(R.id.actv_date_range)
            fun rangeShown(): String {
                chart.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(1, chart.width), maxOf(1, chart.height), android.graphics.Bitmap.Config.ARGB_8888)))
                ShadowLooper.idleMainLooper()
                return range.text.toString()
            }
            val days = SimpleDateFormat("MMM dd yyyy", Locale.getDefault()).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            val week = days.format(recent)
            // In pounds: 80 kg is 176.4 lbs, 81.9 kg is 180.6 lbs. "All" opens with both.
            CloudServerSession.awaitMain({ plotted() == listOf(176.4f, 180.6f) }, 8_000)
            val month = { at: Long -> Calendar.getInstance().apply { timeInMillis = at }[Calendar.MONTH] }
            val sameMonth = month(earlier) == month(recent)
            val monthly = if (sameMonth) listOf(176.4f, 180.6f) else listOf(180.6f)
            val monthRange = if (sameMonth) screen.getString(R.string.def_hyphen_between_strings, days.format(earlier), week) else week
            listOf(Triple(1, listOf(180.6f), week), Triple(2, monthly, monthRange), Triple(1, listOf(180.6f), week)).forEach { (tab, weights, shown) ->
                tabs.findViewHolderForAdapterPosition(tab)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
                CloudServerSession.awaitMain({ plotted() == weights && rangeShown() == shown }, 8_000)
            }
        } finally {
            session.stop()
        }
    }

    /** Opens a history from the history grid as the signed-in user does. */
    private fun openFromGrid(title: String): android.app.Activity {
        CloudServerSession.refreshMenus()
        val grid = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name).findViewById<android.widget.GridLayout>(R.id.grid_layout)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_history_option).text == title }.performClick()
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        CloudServerSession.idle()
        return screen
    }

    /**
     * Readings ten days back (always before this week), a day back and today, at noon once it has passed, on three days:
     * the day-long window that ends at the newest starts on the day before at any time of day.
     */
    private val threeDays = minOf(now - 60_000L, now - now % day + 12 * 3_600_000L).let { listOf(it - 10 * day, it - day, it) }

    /**
     * Drawn, the chart's day-long window (by the hour) holds the newest reading, and the
     * range line names the window's first and last days.
     */
    private fun awaitWindowOnNewest(screen: android.app.Activity) {
        val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
        val range = screen.findViewById<TextView>(R.id.actv_date_range)
        val days = SimpleDateFormat("MMM dd yyyy", Locale.getDefault()).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        val shown = screen.getString(R.string.def_hyphen_between_strings, days.format(threeDays[1]), days.format(threeDays[2]))
        CloudServerSession.awaitMain({
            chart.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(1, chart.width), maxOf(1, chart.height), android.graphics.Bitmap.Config.ARGB_8888)))
            ShadowLooper.idleMainLooper()
            val newest = chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).x } }?.maxOrNull()
            newest != null && newest > 100_000f && chart.lowestVisibleX < newest && chart.highestVisibleX > newest - 0.5f &&
                range.visibility == View.VISIBLE && range.text.toString() == shown
        }, 8_000)
    }

    /** A user in lbs opens the weight history on All, with weighings on three days. */
    @Test
    fun weightHistoryAllOpensOnTheNewestWeighingWithItsRangeLine() {
        val session = CloudServerSession()
        try {
            session.signIn("lee@example.com", "Secret-123", "US", """{"weightPrefUnit":"lbs"}""")
            threeDays.forEach { date -> WeightDataManager.saveWeight(Weight().apply { startDate = date; localTime = date; measurement = 80f; bmi = 24f }) }
            awaitWindowOnNewest(openFromGrid("Weight history"))
        } finally {
            session.stop()
        }
    }

    /** Signs a user of the country in, stores oxygen readings on the three days and opens the oxygen history from the grid. */
    private fun openOxygenHistory(session: CloudServerSession, email: String, country: String): android.app.Activity {
        session.signIn(email, "Secret-123", country, "{}")
        threeDays.forEach { date -> OxygenManager.saveOxygen(Oxygen().apply { this.date = date; localTime = date; oxygenLevel = 95; pulse = 70 }) }
        return openFromGrid("Blood oxygen history")
    }

    /** A US user's oxygen history opens on All at the newest readings. */
    @Test
    fun usOxygenHistoryAllOpensOnTheNewestReading() {
        val session = CloudServerSession()
        try {
            awaitWindowOnNewest(openOxygenHistory(session, "uma@example.com", "US"))
        } finally {
            session.stop()
        }
    }

    /** A Canadian user's oxygen history opens on Daily at the newest readings, and returns there after Weekly, Monthly and Yearly. */
    @Test
    fun canadianOxygenDailyShowsTheNewestReadingOnOpeningAndAfterTheOtherTabs() {
        val session = CloudServerSession()
        try {
            val screen = openOxygenHistory(session, "cal@example.com", "CA")
            awaitWindowOnNewest(screen)
            val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            // Weekly and Monthly chart by the day, Yearly by the month.
            listOf(1, 2, 3).forEach { tab ->
                tabs.findViewHolderForAdapterPosition(tab)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
                CloudServerSession.awaitMain({ (chart.data?.entryCount ?: 0) > 0 && chart.xChartMax < 100_000f }, 8_000)
            }
            tabs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
            awaitWindowOnNewest(screen)
        } finally {
            session.stop()
        }
    }

    @Test
    fun oxygenHistoryListsStoredReadingsOnOpening() {
        // Two readings a day apart: both on the first page, newest first.
        for (i in 0 until 2) {
            OxygenManager.saveOxygen(Oxygen().apply { date = now - 60_000L - i * day; localTime = date; pulse = 70 })
        }
        val fragment = openHistory(OxygenHistoryFragment::class.java)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_history_component)
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 }, 5_000)
        // The chosen one of Oxygen / Pulse reads in another colour than the other.
        val tabs = listOf(R.id.tv_oxygen, R.id.tv_pulse).map { fragment.requireView().findViewById<TextView>(it) }
        assertNotEquals(tabs[0].currentTextColor, tabs[1].currentTextColor)
    }

    /** A US user (no compressed oxygen history) opens the oxygen history from the history grid. */
    @Test
    fun usOxygenHistoryChartsPulseOnPulseOxygenOnOxygenAndWeeklyByDay() {
        val session = CloudServerSession()
        try {
            session.signIn("uma@example.com", "Secret-123", "US", "{}")
            // Two readings of today, an hour apart (at 1 and 2 o'clock, so in this week whatever the time).
            val today = java.time.LocalDate.now().toEpochDay()
            OxygenManager.saveOxygen(Oxygen().apply { date = today * day + 3_600_000L; localTime = date; oxygenLevel = 94; pulse = 78 })
            OxygenManager.saveOxygen(Oxygen().apply { date = today * day + 7_200_000L; localTime = date; oxygenLevel = 97; pulse = 64 })
            CloudServerSession.refreshMenus()
            val grid = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name).findViewById<android.widget.GridLayout>(R.id.grid_layout)
            (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_history_option).text == "Blood oxygen history" }.performClick()
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            val plotted = { chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).run { x to y } } } }
            CloudServerSession.awaitMain({ plotted()?.map { it.second } == listOf(94f, 97f) }, 8_000)
            screen.findViewById<View>(R.id.tv_pulse).performClick()
            CloudServerSession.awaitMain({ plotted()?.map { it.second } == listOf(78f, 64f) }, 8_000)
            screen.findViewById<View>(R.id.tv_oxygen).performClick()
            CloudServerSession.awaitMain({ plotted()?.map { it.second } == listOf(94f, 97f) }, 8_000)
            // The Weekly tab charts by day: one point at today, their mean (it stayed by the hour).
            val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
            CloudServerSession.awaitMain({ plotted() == listOf(today.toFloat() to 96f) }, 8_000)
            // A day label stands at the point's x and names its day, and every label stands on a whole day (they stood between the days, a day early).
            val axis = chart.xAxis
            CloudServerSession.awaitMain({ (0 until axis.mEntryCount).any { axis.mEntries[it] == today.toFloat() &&
                axis.getFormattedLabel(it).substringAfterLast("\n") == java.time.LocalDate.ofEpochDay(today).dayOfMonth.toString() } &&
                (0 until axis.mEntryCount).all { axis.mEntries[it] % 1f == 0f } }, 8_000)
        } finally {
            session.stop()
        }
    }

    /** A US user's oxygen Weekly tab charts and lists this week's readings only, not one of ten days before. */
    @Test
    fun usOxygenWeeklyTabChartsAndListsOnlyThisWeeksReadings() = oxygenWeeklyTabChartsAndListsOnlyThisWeeksReadings("US")

    /** The same for a Canadian user, whose oxygen history is the compressed one (Daily, Weekly, Monthly, Yearly). */
    @Test
    fun canadianOxygenWeeklyTabChartsAndListsOnlyThisWeeksReadings() = oxygenWeeklyTabChartsAndListsOnlyThisWeeksReadings("CA")

    private fun oxygenWeeklyTabChartsAndListsOnlyThisWeeksReadings(country: String) {
        // This Sunday-to-Saturday week holds its first second (earlier in its day than the tab is opened) and one other
        // day: today, or on a Sunday the start of tomorrow (never later than the history's bound of now plus a day).
        // Ten days back is always before this week.
        val today = java.time.LocalDate.now()
        val sunday = today.with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY))
        val readings = listOf(
            sunday.toEpochDay() * day + 1_000L to 94L,
            if (today > sunday) today.toEpochDay() * day + 3_600_000L to 97L else today.plusDays(1).toEpochDay() * day to 97L,
            today.minusDays(10).toEpochDay() * day + 3_600_000L to 92L)
        val week = readings.take(2).map { it.first }
        val days = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())
        val period = "${days.format(sunday.toEpochDay() * day)} - ${days.format(sunday.plusDays(6).toEpochDay() * day)}"
        val session = CloudServerSession()
        try {
            session.signIn("${country.lowercase()}@example.com", "Secret-123", country, "{}")
            readings.forEach { (at, level) -> OxygenManager.saveOxygen(Oxygen().apply { date = at; localTime = at; oxygenLevel = level; pulse = 70 }) }
            CloudServerSession.refreshMenus()
            val grid = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name).findViewById<android.widget.GridLayout>(R.id.grid_layout)
            (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_history_option).text == "Blood oxygen history" }.performClick()
            val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            val chart = screen.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)
            val listed = { (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemId(it) } }
            CloudServerSession.awaitMain({ listed().size == 3 }, 8_000)
            val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
            // The chart's points stand on this week's days, the list holds its readings newest first, the period line names the week.
            CloudServerSession.awaitMain({ chart.data?.dataSets?.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).x } }?.sorted() == week.map { (it / day).toFloat() }.sorted() &&
                listed() == week.sortedDescending() && screen.findViewById<TextView>(R.id.tv_date).text.toString() == period }, 8_000)
        } finally {
            session.stop()
        }
    }

    /** The delete question's No keeps the reading, Yes deletes it, and the other reading stays listed. */
    @Test
    fun oxygenDeleteQuestionsYesDeletesTheReadingAndNoKeepsIt() {
        // A signed-in user: a delete is sent on to the cloud.
        val session = CloudServerSession()
        try {
            session.signIn("ada@example.com", "Correct-Horse-7")
            val older = now - 60_000L - day
            OxygenManager.saveOxygen(Oxygen().apply { date = now - 60_000L; localTime = date; pulse = 70 })
            OxygenManager.saveOxygen(Oxygen().apply { date = older; localTime = date; pulse = 70 })
            val fragment = openHistory(OxygenHistoryFragment::class.java)
            val screen = fragment.requireActivity()
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_history_component)
            CloudServerSession.awaitMain({ list.adapter!!.itemCount == 2 }, 5_000)
            // The newest row's delete, then the question's button that reads the given word.
            fun answer(word: Int) {
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_delete_reading).performClick()
                ShadowLooper.idleMainLooper()
                val dialog = screen.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().last { it.view != null }
                val (no, yes) = listOf(R.id.btn_left, R.id.btn_right).map { dialog.requireView().findViewById<TextView>(it) }
                // The question stands on its own background, with No and Yes side by side on one row.
                assertTrue(dialog.requireView().background != null && no.top == yes.top && no.right <= yes.left)
                listOf(no, yes).single { it.text.toString() == screen.getString(word) }.performClick()
                ShadowLooper.idleMainLooper()
            }
            answer(R.string.def_no)
            assertEquals(2, OxygenManager.getPastOxygen().size)
            assertEquals(2, list.adapter!!.itemCount)
            answer(R.string.def_yes)
            assertEquals(listOf(older), OxygenManager.getPastOxygen().map { it.date })
            CloudServerSession.awaitMain({ list.adapter!!.itemCount == 1 && list.adapter!!.getItemId(0) == older }, 5_000)
        } finally {
            session.stop()
        }
    }
}
