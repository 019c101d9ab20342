package com.elvodor.foresight.modules.views.home.dashboard.sleep

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.region.RegionConfigManager
import auth.LoginResponse
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.entities.vitals.BodyMotion
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.github.mikephil.charting.components.YAxis
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenFragment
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import io.realm.RealmList

/** Job 32: a paired wrist monitor (HeartGuide group) brings the sleep tile, which opens the sleep screen; a paired oximeter brings the oxygen tile. */
@RunWith(RobolectricTestRunner::class)
class SleepTileTest {

    @After
    fun clearStore() {
        // The tile's chart jobs end here, not on the main looper of the next test.
        repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        RealmManager.clearDatabase()
        CloudServerSession.refreshMenus()
    }

    @Test
    fun aPairedWristMonitorBringsTheSleepTileThatOpensSleep() {
        val home = openSleepTile()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fl_container) is SleepFragment)
    }

    @Test
    fun lastNightIsDrawnOnTheSleepTile() {
        // The tile shows the sleep that ended today, so it ends a minute ago (also just after midnight).
        val end = System.currentTimeMillis() - 60_000L
        val start = end - 8 * 3600_000L
        SleepDataManager.saveSleep(Sleep().apply {
            startDate = start; localStartTime = start
            endDate = end; localEndTime = endDate
            totalSleepTime = 450
            bodyMotionLevel = RealmList(*listOf(0L to 3L, 60L to 1L, 300L to 0L).map { (minute, level) ->
                BodyMotion().apply { value = RealmList(minute, 0L, level) }
            }.toTypedArray())
        })
        val home = openSleepTile()
        val tile = home.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
        val chart = tile.findViewById<ForesightLineChartView>(R.id.sleep_chart)
        // Drawn from the chart job's background thread; the tile shows it once the job finished.
        CloudServerSession.awaitMain({ tile.findViewById<View>(R.id.ll_empty).visibility == View.GONE }, 10000)
        assertEquals(6, chart.data.entryCount)
    }

    /** The sleep tile shows no blank band above it and scrolls down to its auto-sleep settings. */
    @Test
    fun theSleepTileHasNoBlankBandAndScrolls() {
        val home = openSleepTile()
        val tile = home.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
        assertEquals(listOf(View.GONE, null), listOf(home.findViewById<View>(R.id.vw_notification_banner).visibility, tile.findViewById<View>(R.id.toolbar)))
        tile.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        tile.layout(0, 0, 320, 200)
        assertTrue(tile.canScrollVertically(1))
    }

    /** With no sleep recorded, the tile's chart shows no time labels (each read 23:55, one over another). */
    @Test
    fun withNoSleepTheChartHasNoTimeLabels() {
        val home = openSleepTile()
        val chart = home.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView().findViewById<ForesightLineChartView>(R.id.sleep_chart)
        CloudServerSession.awaitMain({ chart.data != null && chart.axisLeft.axisMaximum == 3.6f }, 10000)
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1080, 600)
        chart.draw(Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)))
        assertEquals(emptyList<String>(), (0 until chart.xAxis.mEntryCount).map { chart.xAxis.getFormattedLabel(it) })
    }

    /** With two nights on a 320 dp phone the tile's texts and help icons show, and the chart's time labels stand apart. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-xxhdpi")
    fun withTwoNightsTheTileShowsItsTextsAndTimeLabelsStandApart() {
        val today = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis())
        listOf(today - 24 * 3600_000L, today).forEach { night ->
            SleepDataManager.saveSleep(Sleep().apply {
                startDate = night - 65 * 60_000L; localStartTime = startDate
                endDate = startDate + 8 * 3600_000L; localEndTime = endDate
                totalSleepTime = 450
                bodyMotionLevel = RealmList(*listOf(0L to 3L, 60L to 1L, 300L to 0L).map { (minute, level) ->
                    BodyMotion().apply { value = RealmList(minute, 0L, level) }
                }.toTypedArray())
            })
        }
        val tile = openSleepTile().supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
        CloudServerSession.awaitMain({ tile.findViewById<View>(R.id.ll_empty).visibility == View.GONE }, 10000)
        assertTrue(listOf(R.id.tv_sleep_time_section, R.id.tv_edit_goal).all { tile.findViewById<TextView>(it).text.isNotEmpty() })
        assertTrue(listOf(R.id.iv_help_asleep_time, R.id.iv_help_low_movement, R.id.iv_help_high_movement).all { tile.findViewById<ImageView>(it).drawable != null })

        val chart = tile.findViewById<ForesightLineChartView>(R.id.sleep_chart)
        chart.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 960, 600)
        chart.draw(Canvas(Bitmap.createBitmap(960, 600, Bitmap.Config.ARGB_8888)))
        val axis = chart.xAxis
        val paint = Paint().apply { textSize = axis.textSize; typeface = axis.typeface }
        val at = FloatArray(axis.mEntryCount * 2) { if (it % 2 == 0) axis.mEntries[it / 2] else 0f }
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(at)
        // Labels are centred on their values, so neighbours stand apart when their centres lie more than a label's width apart.
        val gaps = (1 until axis.mEntryCount).map { at[it * 2] - at[it * 2 - 2] - paint.measureText(axis.getFormattedLabel(it)) }
        assertTrue(gaps.toString(), gaps.isNotEmpty() && gaps.all { it > 0 })
    }

    /** A signed-in user of the US whose paired device has the local name and address. */
    private fun signedInWithDevice(localName: String, uuid: String) {
        val app = RuntimeEnvironment.getApplication()
        RegionConfigManager.setCountry(app, "US")
        RegionConfigManager.loadRegionSettings(app)
        UserPreferences(app).apply { setLoggedIn(true); setAccessToken("token") }
        UserProfileManager.saveLoginProfile(null, LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
        RealmManager.getDefaultRealm().executeTransaction {
            it.insertOrUpdate(ConnectedDevice().apply {
                this.localName = localName; this.uuid = uuid; isActive = true; this.app = "OCM"
            })
        }
    }

    private fun openSleepTile(): HomeActivity {
        // The group in the local name (characters 4-7 after the underscore) is the wrist monitor's 336.
        signedInWithDevice("BLEsmart_00000150AABBCCDDEEFF", "AA:BB:CC:DD:EE:FF")
        CloudServerSession.refreshMenus()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        dashboard.onTileSelected(CloudServerSession.mainTile(105))
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun aPairedOximeterBringsTheOxygenTileWithItsLastReading() {
        // Group 2 with included group 400 (0190 in hex in the local name) is the pulse oximeter.
        signedInWithDevice("BLEsmart_00020190AABBCCDDEE04", "AA:BB:CC:DD:EE:04")
        val at = System.currentTimeMillis() - 60_000L
        OxygenManager.saveOxygen(Oxygen().apply { date = at; localTime = at; oxygenLevel = 97; pulse = 64 })
        CloudServerSession.refreshMenus()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        dashboard.onTileSelected(CloudServerSession.mainTile(110))
        ShadowLooper.idleMainLooper()

        val oxygen = home.supportFragmentManager.findFragmentById(R.id.fl_container) as OxygenFragment
        assertEquals("97", oxygen.requireView().findViewById<View>(R.id.oxygen_value_view_spo2).findViewById<TextView>(R.id.tv_oxygen_value).text.toString())
    }
}
