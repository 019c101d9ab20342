/*
 * Drives the full-screen weight chart and the dashboard's weight, body-composition and overview
 * tiles, with readings saved through `saveWeight` or `WeightDataManager` and the user set up by
 * `signIn`. Most tests call `signIn`, then `saveWeight`, then `openTile`, because `openTile`
 * refreshes the menus and starts `HomeActivity` from what is stored. Chart data arrives from a
 * coroutine, so `awaitNewData` polls until the chart holds a new data object. Extra looper idling
 * then lets the queued chart work finish before the chart is measured, laid out and drawn into a
 * bitmap. `clearStore` empties the database and restores the US region after every test.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.region.RegionConfigManager
import auth.LoginResponse
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.muscleandfat.MuscleAndFatChartActivity
import com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.WeightUnderstandReadingsActivity
import com.elvodor.foresight.modules.views.weightfiltering.DiscardedWeightReadingsActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Job 26: the full-screen weight chart plots the stored weights; with none it shows the empty view.
 * The dashboard's weight and body-composition tiles and the overview show the newest reading in the
 * user's unit.
 */
@RunWith(RobolectricTestRunner::class)
class WeightChartTest {

    /**
     * Restores the US region, the default country of `signIn`, and refreshes the menus, so the
     * next test starts with no readings and no changed country.
     */
    @After
    fun clearStore() {
        RealmManager.clearDatabase()
        RegionConfigManager.setCountry(RuntimeEnvironment.getApplication(), "US")
        RegionConfigManager.loadRegionSettings(RuntimeEnvironment.getApplication())
        CloudServerSession.refreshMenus()
    }

    @Test
    fun storedWeightsArePlotted() {
        val now = System.currentTimeMillis()
        // Three daily readings: day 0 is now at 80 kg (176 lb), day 1 is 81 kg (178 lb), and day 2
        // is 82 kg (180 lb), two days back.
        for (day in 0 until 3) {
            WeightDataManager.saveWeight(Weight().apply {
                startDate = now - day * 86_400_000L; localTime = startDate
                measurement = 80f + day; weightInLbs = 176f + 2 * day; bmi = 24f
            })
        }
        val screen = Robolectric.buildActivity(WeightChartActivity::class.java).setup().get()
        val chart = screen.findViewById<ForesightLineChartView>(R.id.weight_chart)
        // Passing null makes any non-null data count as new.
        awaitNewData(chart, null)
        assertEquals(View.VISIBLE, chart.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(3, chart.data.entryCount)

        // The y axis spans the helper's range (the weights, with room above for the markers), so they are not drawn in a band at its top.
        repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        // Exact 1280 by 800 specs give the chart a size even though it is never attached to a
        // window. Drawing it into a bitmap makes the transformer and content rectangle match a
        // drawn frame before pixel positions are read.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1280, 800)
        chart.draw(Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)))
        val set = chart.data.getDataSetByIndex(0)
        // Picks the entry with the smallest y. `minByOrNull` returns null only for an empty set,
        // which the `!!` turns into a failure.
        val entry = (0 until set.entryCount).map { set.getEntryForIndex(it) }.minByOrNull { it.y }!!
        // Pixel y grows downward, so the lowest weight should have a large y when the axis is not
        // squeezed into the top band.
        val lowest = chart.getTransformer(set.axisDependency).getPixelForValues(entry.x, entry.y).y
        val content = chart.viewPortHandler.contentRect
        // The lowest weight must lie below the top quarter of the content area. For example, with
        // top 40 and height 600 it must be below 190 px.
        assertTrue("$lowest in $content", lowest > content.top + content.height() / 4)
    }

    @Test
    fun theWeightTileShowsTheNewestReadingInPoundsWithOnePointEachAfterComingBack() {
        signIn("lbs")
        // Readings 26 and 2 hours back. The 2-hour one is the newest and is the value shown, while
        // both are plotted.
        saveWeight(26, 80f)
        saveWeight(2, 81.83f) // 180.4 lb
        val home = openTile(106)
        val chart = home.get().findViewById<ForesightLineChartView>(R.id.weight_chart)
        awaitNewData(chart, null)

        // Without a paired scale the tile shows the long view.
        assertEquals("180.4", home.get().findViewById<TextView>(R.id.tv_manual_weight_bcm).text.toString())
        // 80 kg and 81.83 kg become 176.4 and 180.4 lb, read oldest first.
        assertEquals(listOf(176.4f, 180.4f), chart.data.getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
        // The tile draws it: laid out on the screen, the chart has room.
        home.visible()
        // `visible()` attaches the window, and idling lets the layout pass run so the chart's
        // height can be read.
        ShadowLooper.idleMainLooper()
        assertTrue(chart.height > 0)
        // Resting metabolism stands beside its value.
        val metabolism = listOf(R.id.actv_bmi_category_title, R.id.tv_pulse_bmi_category_value).map { home.get().findViewById<TextView>(it) }
        assertEquals("Resting metabolism", metabolism[0].text.toString())
        // Same parent, the title's right edge at or before the value's left edge, and equal tops.
        // Together these put the title on the value's left in one row.
        assertTrue(metabolism[0].parent === metabolism[1].parent && metabolism[0].right <= metabolism[1].left && metabolism[0].top == metabolism[1].top)
        // The tile shows no empty text and no bare square.
        val tile = home.get().supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
        // Walks the tile's view tree level by level. Each step maps a level to the children of its
        // ViewGroups, and `ifEmpty` returns null to end the sequence once a level has no children.
        // `flatten` then yields every view, the tile included.
        val views = generateSequence(listOf(tile)) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null } }.flatten()
        // Fails on any shown TextView with empty text, or on any shown view with the `view_chart`
        // id. `&&` binds tighter than `||`, so the id check applies to views of any type.
        assertEquals(emptyList<View>(), views.filter { it.isShown && (it is TextView && it.text.isEmpty() || it.id == R.id.view_chart) }.toList())

        // The user leaves the dashboard and comes back.
        val shown = chart.data
        // Runs the activity back through pause, stop, restart, start and resume. The data captured
        // before is passed on, so the wait ends only once the chart has been given a new data
        // object.
        home.pause().stop().restart().start().resume()
        awaitNewData(chart, shown)
        // Still two entries after coming back, so the points are replaced and not added a second
        // time.
        assertEquals(2, chart.data.entryCount)
    }

    @Test
    fun onlyAManualWeighingIsMarkedManualOnTheWeightTile() {
        signIn("lbs")
        saveWeight(2, 81.92f) // 180.6 lb, from a scale
        val home = openTile(106)
        // Collects every view in the window whose text contains "Manual", ignoring case, and keeps
        // only the shown ones.
        fun marks() = ArrayList<View>().also { home.get().window.decorView.findViewsWithText(it, "Manual", View.FIND_VIEWS_WITH_TEXT) }.filter { it.isShown }
        assertEquals(emptyList<View>(), marks())

        // A weight added by hand is the newest now.
        home.pause()
        // Saved while the activity is paused, one hour back, so it is newer than the 2-hour
        // reading and must be picked up on resume.
        WeightDataManager.saveWeight(Weight().apply { startDate = System.currentTimeMillis() - 3_600_000L; localTime = startDate; measurement = 82f; bmi = 24f; isManual = true })
        home.resume()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(R.id.tv_manual_bcm_view), marks().map { it.id })
    }

    @Test
    fun theBodyCompositionTileShowsTheNewestReadingInKilograms() {
        signIn("kg")
        // Body fat and muscle are passed here. `saveWeight` sets both to -1 when they are left
        // out.
        saveWeight(26, 80f, bodyFat = 22f, muscle = 33f)
        saveWeight(2, 79.5f, bodyFat = 21f, muscle = 34f)
        val home = openTile(107)
        val chart = home.get().findViewById<ForesightLineChartView>(R.id.weight_chart)
        awaitNewData(chart, null)

        // 79.5 comes from the newer reading, shown in kilograms.
        assertEquals("79.5", home.get().findViewById<TextView>(R.id.tv_weight_value).text.toString())
        assertEquals("21%", home.get().findViewById<TextView>(R.id.tv_body_fat_value).text.toString())
        // Each value stands after its label.
        fun label(id: Int) = (home.get().findViewById<View>(id).parent as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text.toString() }
        // Each value's label is the first child of the value's parent group. The cast to TextView
        // throws if that child is some other view.
        assertEquals(listOf("Weight", "Body fat", "Skeletal muscle", "Visceral fat level"),
            listOf(R.id.tv_weight_value, R.id.tv_body_fat_value, R.id.tv_skeletal_muscle_value, R.id.tv_visceral_fat_level_value).map(::label))
        // `entryCount` sums the entries of every data set on the chart, and two readings give four
        // here.
        assertEquals(4, chart.data.entryCount)
    }

    /** A 24-hour user whose locale puts the month first (no HeartGuide, so the locale decides the order). */
    @Test
    fun theBodyCompositionTilesLastReadingPutsTheMonthFirstForA24HourUser() {
        signIn("kg")
        // Stores watch settings with the 12-hour flag off before the tile opens. `use` closes this
        // Realm instance when the block ends.
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction { it.insertOrUpdate(UserProfileManager.buildWatchSettings().apply { isIs12HrEnabled = false }) }
        }
        saveWeight(2, 79.5f, bodyFat = 21f, muscle = 34f)
        val home = openTile(107)
        awaitNewData(home.get().findViewById(R.id.weight_chart), null)

        val shown = home.get().findViewById<TextView>(R.id.tv_last_reading_value).text.toString()
        // The expected date uses the US locale, the "MMM dd yyyy" pattern and a time two hours
        // back, matching `saveWeight(2, ...)`. `contains` lets other text, such as a time, stand
        // around it.
        val monthFirst = java.text.SimpleDateFormat("MMM dd yyyy", java.util.Locale.US).format(java.util.Date(System.currentTimeMillis() - 2 * 3_600_000L))
        assertTrue(shown, shown.contains(monthFirst))
    }

    @Test
    fun theOverviewShowsTheNewestWeightInStoneAndPoundsAndFollowsAUnitChange() {
        // The plain overview of a region without the daily overview (the US has the daily one).
        signIn("st", "GB")
        // The user has turned the overview on in the settings.
        UserProfileManager.getUserProfile()!!.let { it.appSettings = UserProfileManager.buildAppSettings().apply { isOverViewEnabled = true }; UserProfileManager.saveProfile(it) }
        saveWeight(26, 80f)
        saveWeight(2, 81.83f) // 180.4 lb
        // Built only after the overview setting, readings and unit are stored.
        val home = openTile(100)
        val overview = home.get().findViewById<RecyclerView>(R.id.rv_overview)
        // Reads `tv_weight_value` from each laid-out child of the overview list and skips children
        // that have none.
        val shown = { (0 until overview.childCount).mapNotNull { overview.getChildAt(it).findViewById<TextView>(R.id.tv_weight_value)?.text?.toString() } }
        // 81.83 kg is about 180.4 lb, which is 12 stone (168 lb) plus 12.4 lb.
        assertEquals(listOf("12 st 12.4 lb"), shown())

        // The user switches to pounds in the profile and comes back.
        home.pause()
        // Changed while the activity is paused, so the new unit can only be seen after resume.
        UserProfileManager.getUserProfile()!!.let { it.weightUnit = "lbs"; UserProfileManager.saveProfile(it) }
        home.resume()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("180.4 lbs"), shown())
    }

    @Test
    fun understandingAWeighingShowsItsBmiTableAndNoFailedReadingNote() {
        signIn("kg")
        saveWeight(2, 79.5f)
        val home = openTile(106)
        home.get().findViewById<View>(R.id.tv_understand_reading).performClick()
        // The tap only records the started intent. `nextStarted` hands it to `buildActivity`, so
        // the screen is built with whatever the tile put in that intent.
        val screen = Robolectric.buildActivity(WeightUnderstandReadingsActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        ShadowLooper.idleMainLooper()
        // `findList` finds the first RecyclerView under the container, searching depth first.
        val rows = screen.findViewById<View>(R.id.weight_understand_reading_container).let { findList(it)!! }
        // Exact width and at most 1920 high, so the top rows are laid out and a view holder exists
        // for position 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 1920)

        val bmi = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("BMI", bmi.findViewById<TextView>(app.resource.ids.ViewIds.tv_bmi_title).text.toString())
        assertEquals(View.GONE, bmi.findViewById<View>(app.resource.ids.ViewIds.tv_error_reading_message).visibility)
        assertEquals(View.GONE, bmi.findViewById<View>(app.resource.ids.ViewIds.hint_tv).visibility)
        // Its table reads each BMI range with its weight status.
        val table = bmi.findViewById<RecyclerView>(app.resource.ids.ViewIds.rv_readings)
        // Five table rows, the header first, each read as "title: description".
        assertEquals(listOf("BMI: Weight status", "Less than 18.5: Underweight", "18.5 - 24.9: Normal", "25.0 - 29.9: Overweight", "30.0 or higher: Obese"),
            (0 until table.childCount).map { table.getChildAt(it).run { "${findViewById<TextView>(R.id.tv_title).text}: ${findViewById<TextView>(R.id.tv_description).text}" } })
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBodyFatTableReadsEachAgeWithItsRangesOnOneLine() {
        signIn("kg")
        saveWeight(2, 79.5f, bodyFat = 21f)
        openTile(106).get().findViewById<View>(R.id.tv_understand_reading).performClick()
        val screen = Robolectric.buildActivity(WeightUnderstandReadingsActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        ShadowLooper.idleMainLooper()
        val rows = findList(screen.findViewById(R.id.weight_understand_reading_container))!!
        // Allows up to 6000 px of height so every row of the list is laid out. The layout call
        // then uses the measured height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 640, rows.measuredHeight)

        // Adapter position 1 is the row whose table holds the age ranges.
        val table = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(app.resource.ids.ViewIds.rv_readings)
        fun cells(row: Int) = listOf(R.id.tv_age, R.id.tv_low, R.id.tv_normal, R.id.tv_high, R.id.tv_very_high).map { table.getChildAt(row).findViewById<TextView>(it) }
        val cells = cells(1)
        // Row 1 is the first data row after the header row 0.
        assertEquals(listOf("Women 20 - 39", "< 21.0", "21.0 - 32.9", "33.0 - 38.9", "39.0 or higher"), cells.map { it.text.toString() })
        // `distinct` leaves a single top only when all five cells start on the same line.
        assertEquals(listOf(cells[0].top), cells.map { it.top }.distinct())
        // The header row is tall enough to show its words.
        assertEquals(listOf("Age", "Low", "Normal", "High", "Very High"), cells(0).map { it.text.toString() })
        // Each header cell must be at least one line tall, so its words are not cut off.
        assertTrue(cells(0).all { it.height >= it.lineHeight })
        // On a 320dp phone each word stands whole in the part of its cell that shows, and apart from the next cell's.
        val header = table.getChildAt(0).findViewById<View>(R.id.ll_title_age)
        // 6 dp in pixels. At the xhdpi density of 2 this is 12 px.
        val gap = 6 * screen.resources.displayMetrics.density
        for (row in 0 until table.childCount) cells(row).forEachIndexed { i, cell ->
            val lines = (0 until cell.lineCount).map { cell.text.substring(cell.layout.getLineStart(it), cell.layout.getLineEnd(it)).trim() }
            // The words across all lines must equal the text's own words. A word broken over two
            // lines would appear as two pieces and fail.
            assertEquals(cell.text.split(" "), lines.flatMap { it.split(" ") })
            // Each header cell's top padding plus its text height must fit inside the header row,
            // less the row's own padding.
            if (row == 0) assertTrue(cell.text.toString(), cell.paddingTop + cell.layout.height <= header.height - header.paddingTop - header.paddingBottom)
            // Right edge of the cell's widest line: the cell's left, plus its left padding, plus
            // that line's width.
            val end = cell.left + cell.paddingLeft + (0 until cell.lineCount).maxOf { cell.layout.getLineWidth(it) }
            // Each cell's text must end at least `gap` before the next cell's text begins. The
            // last cell, index 4, has no neighbour to check.
            if (i < 4) cells(row)[i + 1].let { assertTrue("${cell.text} | ${it.text}", end + gap <= it.left + it.paddingLeft) }
        }
    }

    /**
     * Returns the view itself when it is a RecyclerView. Otherwise it returns the first
     * RecyclerView found among the children in order, depth first, or null when there is none.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    @Test
    fun inTheUnitedKingdomTheWeightTileLeadsToTheDiscardedWeighings() {
        signIn("kg", "GB")
        // A 70 kg goal and two readings, the newer 95 kg one marked discarded with 1, so the
        // discarded list should hold exactly one weighing.
        UserProfileManager.getUserProfile()!!.let { it.userGoals = UserGoals().apply { weight = 70.0 }; UserProfileManager.saveProfile(it) }
        saveWeight(26, 80f)
        saveWeight(2, 95f, discarded = 1)
        val home = openTile(106)
        val tile = home.get().supportFragmentManager.findFragmentById(R.id.fl_container)!!
        assertTrue(tile.toString(), tile is ExtendedWeightDashboardFragment)
        // The progress bar's ends (start weight and goal) are not drawn in white.
        val ends = listOf(R.id.tv_left_limit, R.id.tv_right_limit).map { tile.requireView().findViewById<TextView>(it) }
        // The left end shows the 80 kg older reading and the right end shows the 70 kg goal.
        assertEquals(listOf("80 kg", "70 kg"), ends.map { it.text.toString() })
        assertTrue(ends.none { it.currentTextColor == android.graphics.Color.WHITE })
        // The current, start and last weighings' dates each stand under their title.
        fun title(id: Int) = tile.requireView().findViewById<View>(id).findViewById<TextView>(app.resource.ids.ViewIds.tv_title).text.toString()
        assertEquals(listOf("Current weight", "Start weight", "Last reading"),
            listOf(R.id.vw_current_reading_label, R.id.vw_start_reading_label, R.id.vw_last_reading_label).map(::title))
        tile.requireView().findViewById<View>(R.id.tv_check_discarded_readings).performClick()

        // `visible()` attaches the window, and idling lets the list fill before its adapter count
        // is read.
        val discarded = Robolectric.buildActivity(DiscardedWeightReadingsActivity::class.java, CloudServerSession.nextStarted()).setup().visible().get()
        ShadowLooper.idleMainLooper()
        assertEquals(1, discarded.findViewById<RecyclerView>(R.id.rv_discarded_readings).adapter!!.itemCount)
    }

    @Test
    fun theHelpButtonOnTheWeightTileTellsHowToAddAWeight() {
        signIn("kg", "GB")
        val home = openTile(106).get()
        home.findViewById<View>(R.id.iv_help).performClick()
        ShadowLooper.idleMainLooper()
        val tips = ArrayList<View>()
        // Exactly one view in the window may carry the tip text.
        home.window.decorView.findViewsWithText(tips, "Tap here to add a weight by hand.", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, tips.size)
    }

    @Test
    fun theExpandedWeightChartKeepsItsTileAcrossTheRotation() {
        signIn("lbs")
        saveWeight(2, 81.83f)
        val home = openTile(106)
        home.get().findViewById<View>(R.id.img_expand_close_chart).performClick()

        // The screen turns to landscape, as the expand asked, and the activity is made again.
        RuntimeEnvironment.setQualifiers("+land")
        // `recreate` destroys and rebuilds the activity under the landscape qualifier. The checks
        // that follow see only what survives that rebuild.
        home.recreate()
        ShadowLooper.idleMainLooper()

        val tile = home.get().supportFragmentManager.findFragmentById(R.id.fl_container)
        assertTrue(tile.toString(), tile is WeightDashboardFragment)
        // The dashboard is still in full-screen mode after the rebuild.
        assertTrue(dashboard(home.get()).isFullScreenMode)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheExpandedBodyCompositionChartOpensItsOwnScreen() {
        signIn("kg")
        saveWeight(2, 79.5f, bodyFat = 21f, muscle = 34f)
        val home = openTile(107)
        home.get().supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
            .findViewById<View>(R.id.img_expand_close_chart).performClick()

        // On a screen of at least 600 dp the expand starts another activity, whose intent is read
        // through `nextStarted`.
        assertEquals(MuscleAndFatChartActivity::class.java.name, CloudServerSession.nextStarted().component!!.className)
    }

    /**
     * Sets and loads the region first, marks the user as signed in with a token, and saves a
     * profile with the given weight unit as the login profile. The country defaults to US, the
     * same region `clearStore` restores.
     */
    private fun signIn(unit: String, country: String = "US") {
        val app = RuntimeEnvironment.getApplication()
        RegionConfigManager.setCountry(app, country)
        RegionConfigManager.loadRegionSettings(app)
        UserPreferences(app).apply { setLoggedIn(true); setAccessToken("token") }
        UserProfileManager.saveLoginProfile(UserProfile().apply { weightUnit = unit },
            LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
    }

    /**
     * Stores one weight `hoursAgo` hours back, in kilograms with BMI 24. For example, 2 gives a
     * `startDate` of now minus 7,200,000 ms. `bodyFat` and `muscle` default to -1, and `discarded`
     * defaults to 0.
     */
    private fun saveWeight(hoursAgo: Long, kg: Float, bodyFat: Float = -1f, muscle: Float = -1f, discarded: Int = 0) {
        WeightDataManager.saveWeight(Weight().apply {
            startDate = System.currentTimeMillis() - hoursAgo * 3_600_000L; localTime = startDate
            measurement = kg; bmi = 24f; bodyFatPercentage = bodyFat; skeletalMusclePercentage = muscle; isDiscarded = discarded
        })
    }

    /**
     * `single()` throws unless the activity holds exactly one `DashboardFragment`.
     */
    private fun dashboard(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()

    /** Starts the home screen and taps the dashboard tile of this id. */
    private fun openTile(id: Int): ActivityController<HomeActivity> {
        // The menus are refreshed before the activity is built. `setup()` creates, starts and
        // resumes the activity, but `visible()` is not called, so tests that need layout call it
        // themselves.
        CloudServerSession.refreshMenus()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // Idling before and after the selection lets the dashboard finish creating and then place
        // the chosen tile in `fl_container`.
        dashboard(home.get()).onTileSelected(CloudServerSession.mainTile(id))
        ShadowLooper.idleMainLooper()
        return home
    }

    /** Waits until the chart holds data other than [shown] (its helper builds it in a coroutine). */
    private fun awaitNewData(chart: ForesightLineChartView, shown: Any?) {
        // Compares by identity with `!==`, so a rebuilt data object counts as new even when its
        // contents are equal.
        CloudServerSession.awaitMain({ chart.data != null && chart.data !== shown }, 10000)
    }

    /** A kg user taps a point on the dashboard weight tile's chart. */
    @Test
    fun aTappedPointOnTheWeightTileShowsTheUsersUnit() {
        signIn("kg")
        saveWeight(2, 79.5f)
        val home = openTile(106)
        val chart = home.get().findViewById<ForesightLineChartView>(R.id.weight_chart)
        awaitNewData(chart, null)
        repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1080, 800)
        val set = chart.data.getDataSetByIndex(0)
        // Pixel position of the first entry, which is where the tap below lands.
        val point = chart.getTransformer(set.axisDependency).getPixelForValues(set.getEntryForIndex(0).x, set.getEntryForIndex(0).y)
        // A down event and then an up event 50 ms later at the same point form a tap on that
        // entry.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
        // Drawing after the tap renders the marker, so its text view holds the tapped value.
        chart.draw(Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)))

        val shown = chart.marker.findViewById<TextView>(R.id.tv_content_bold).text.toString()
        // The value is followed directly by the kg unit string, with no space between.
        assertEquals("79.5" + home.get().getString(R.string.def_kg), shown)
    }

    @Test
    fun aTappedWeightShowsItsValueInTheMarker() {
        val now = System.currentTimeMillis()
        // Stored with both a kilogram and a pound value and with no user signed in, so the
        // assertion accepts either number in the marker.
        WeightDataManager.saveWeight(Weight().apply { startDate = now - 60_000L; localTime = startDate; measurement = 81.5f; weightInLbs = 179.7f; bmi = 24f })
        val screen = Robolectric.buildActivity(WeightChartActivity::class.java).setup().get()
        val chart = screen.findViewById<ForesightLineChartView>(R.id.weight_chart)
        awaitNewData(chart, null)
        // The data is set first; the chart job then applies the chart's options on the main thread and moves the view.
        repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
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
