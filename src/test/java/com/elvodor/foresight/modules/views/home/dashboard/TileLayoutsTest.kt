package com.elvodor.foresight.modules.views.home.dashboard

import android.view.View
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 64: a tile with no reading shows its no-readings message and none of the reading's parts. */
@RunWith(RobolectricTestRunner::class)
class TileLayoutsTest : CloudServerSession.Started() {

    private fun openTile(id: Int): View {
        CloudServerSession.refreshMenus()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        CloudServerSession.idle()
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            .onTileSelected(CloudServerSession.mainTile(id))
        repeat(20) { CloudServerSession.idle(); Thread.sleep(20) }
        return home.findViewById(R.id.fl_container)
    }

    private fun shown(tile: View, vararg ids: Int) = ids.map { tile.findViewById<View>(it).isShown }

    @Test
    fun theBloodPressureTileWithNoReadingShowsNoReadingLabels() {
        server.signIn("ada@example.com", "Correct-Horse-7", "GB", "{}")
        val tile = openTile(101)
        assertEquals(listOf(true, false, false), shown(tile, R.id.ll_msg_text_container, R.id.tv_nocturnal_reading_label, R.id.tv_afib_mode_label))
    }

    /** Issue 68: the unit switch stands between its two labels and names neither itself, so °F shows once. */
    @Test
    fun theTemperatureTileShowsFahrenheitOnce() {
        server.signIn("ada@example.com", "Correct-Horse-7", "GB", "{}")
        val at = System.currentTimeMillis() - 60_000L
        TemperatureManager.saveTemperature(Temperature().apply { date = at; localTime = at; temperatureInCelsius = 36.6f; temperature = 36.6f })
        val found = ArrayList<View>().also { openTile(109).findViewsWithText(it, "°F", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(listOf(R.id.tv_fahrenheit_unit), found.map { it.id })
    }

    @Test
    fun theTemperatureTileWithNoReadingHidesTheReadingsParts() {
        // The thermometer's reading brought the tile; it has been deleted since.
        server.signIn("ada@example.com", "Correct-Horse-7", "GB", "{}")
        val at = System.currentTimeMillis() - 60_000L
        TemperatureManager.saveTemperature(Temperature().apply { date = at; localTime = at; temperatureInCelsius = 36.6f; temperature = 36.6f })
        CloudServerSession.refreshMenus()
        RealmManager.getDefaultRealm().executeTransaction { it.delete(Temperature::class.java) }
        val tile = openTile(109)
        assertEquals(listOf(true, false, false, false), shown(tile, R.id.ll_empty_view, R.id.rl_last_reading, R.id.tv_temperature_value, R.id.cl_temperature_unit))
    }
}
