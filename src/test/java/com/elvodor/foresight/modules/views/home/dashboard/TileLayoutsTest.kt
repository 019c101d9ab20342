/*
 * Signs a user in through the inherited `server` with a country, stores readings through the data
 * managers, opens one dashboard tile, and checks which of the tile's views are shown and what text
 * they draw. Each test keeps the same order: sign in, save any readings, then call `openTile`.
 * `openTile` refreshes the menus and builds `HomeActivity` from whatever is stored at that moment.
 * The `shown` and `drawn` helpers both read the view that `openTile` returns.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import android.view.View
import android.widget.TextView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tile with no reading shows its no-readings message and none of the reading's parts. */
@RunWith(RobolectricTestRunner::class)
class TileLayoutsTest : CloudServerSession.Started() {

    /**
     * Builds a visible `HomeActivity`, asks its `DashboardFragment` to select the tile with this
     * id, and returns the `fl_container` view that holds the tile. `single()` throws when the
     * activity holds no `DashboardFragment` or more than one.
     */
    private fun openTile(id: Int): View {
        // Refreshed before the activity is built, so the dashboard starts from the readings and
        // country the test has already stored.
        CloudServerSession.refreshMenus()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        CloudServerSession.idle()
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            .onTileSelected(CloudServerSession.mainTile(id))
        // Twenty rounds of idling with a 20 ms sleep between them, about 400 ms in all, give work
        // the tile starts off the main thread time to post its results before any view is read.
        repeat(20) { CloudServerSession.idle(); Thread.sleep(20) }
        return home.findViewById(R.id.fl_container)
    }

    /**
     * Gives one `isShown` flag per id, in the order the ids are passed. `isShown` is true only
     * when the view and every ancestor are visible and the view is attached to a window. An id the
     * tile lacks gives a null view, and reading it throws.
     */
    private fun shown(tile: View, vararg ids: Int) = ids.map { tile.findViewById<View>(it).isShown }

    /** The text of a view that is shown and has room on the screen. */
    private fun drawn(tile: View, id: Int) = tile.findViewById<TextView>(id).takeIf { it.isShown && it.width > 0 }?.text?.toString()

    /** A US user's tile, under its Last reading / Symptoms tabs, shows the last reading, its category and the averages. */
    @Test
    fun theUsBloodPressureTileUnderItsTabsShowsTheLastReadingItsCategoryAndTheAverages() {
        server.signIn("ada@example.com", "Correct-Horse-7", "US", "{}")
        val now = System.currentTimeMillis()
        // Two readings a minute apart, saved oldest first. The tile is expected to show the later
        // 118/76, so the assertions check the newest reading and not the first one saved.
        BloodPressureDataManager.save(BloodPressure().apply { date = now - 120_000L; localTime = date; systolic = 124L; diastolic = 80L; pulse = 70L })
        BloodPressureDataManager.save(BloodPressure().apply { date = now - 60_000L; localTime = date; systolic = 118L; diastolic = 76L; pulse = 66L })
        val tile = openTile(101)
        // The systolic number sits inside the `bp_value_view_systolic` view, so `tv_bp_value` is
        // looked up under that view and not in the whole tile.
        assertEquals("118", drawn(tile.findViewById(R.id.bp_value_view_systolic), ViewIds.tv_bp_value))
        assertEquals("Normal", drawn(tile, R.id.tv_bp_category))
        // Only checks that some average text is drawn. `orEmpty` turns the null of a hidden or
        // zero-width view into a blank string, so the assertion fails instead of throwing.
        assertTrue(drawn(tile, R.id.tv_average_sys_dia).orEmpty().isNotBlank())
    }

    @Test
    fun theUsBloodPressureTileWithNoReadingShowsItsNoReadingMessage() {
        server.signIn("ada@example.com", "Correct-Horse-7", "US", "{}")
        assertEquals("No readings yet", drawn(openTile(101), R.id.tv_bp_no_reading_display_label))
    }

    @Test
    fun theBloodPressureTileWithNoReadingShowsNoReadingLabels() {
        server.signIn("ada@example.com", "Correct-Horse-7", "GB", "{}")
        val tile = openTile(101)
        // The flags follow the ids in order: the message container is shown, while the nocturnal
        // and AFib labels are hidden for this GB user.
        assertEquals(listOf(true, false, false), shown(tile, R.id.ll_msg_text_container, R.id.tv_nocturnal_reading_label, R.id.tv_afib_mode_label))
    }

    /** The unit switch stands between its two labels and names neither itself, so °F shows once. */
    @Test
    fun theTemperatureTileShowsFahrenheitOnce() {
        server.signIn("ada@example.com", "Correct-Horse-7", "GB", "{}")
        val at = System.currentTimeMillis() - 60_000L
        TemperatureManager.saveTemperature(Temperature().apply { date = at; localTime = at; temperatureInCelsius = 36.6f; temperature = 36.6f })
        // `FIND_VIEWS_WITH_TEXT` collects every view whose text contains "°F", ignoring case. Only
        // one view, the unit label, may match.
        val found = ArrayList<View>().also { openTile(109).findViewsWithText(it, "°F", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(listOf(R.id.tv_fahrenheit_unit), found.map { it.id })
    }

    @Test
    fun theTemperatureTileWithNoReadingHidesTheReadingsParts() {
        // The thermometer's reading brought the tile; it has been deleted since.
        server.signIn("ada@example.com", "Correct-Horse-7", "GB", "{}")
        val at = System.currentTimeMillis() - 60_000L
        TemperatureManager.saveTemperature(Temperature().apply { date = at; localTime = at; temperatureInCelsius = 36.6f; temperature = 36.6f })
        // The menus are refreshed while the reading still exists, before it is deleted.
        CloudServerSession.refreshMenus()
        // Deletes every stored `Temperature` in one Realm transaction, so the tile opens with no
        // reading to show.
        RealmManager.getDefaultRealm().executeTransaction { it.delete(Temperature::class.java) }
        val tile = openTile(109)
        assertEquals(listOf(true, false, false, false), shown(tile, R.id.ll_empty_view, R.id.rl_last_reading, R.id.tv_temperature_value, R.id.cl_temperature_unit))
    }
}
