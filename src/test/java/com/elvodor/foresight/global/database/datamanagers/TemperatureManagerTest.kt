/*
 * Exercises the temperature store and the screens around it under Robolectric. Two end-to-end
 * tests drive sign-in, the dashboard's temperature tile, either manual entry or a thermometer
 * transfer, and the history list against a CloudServerSession server. The remaining tests call
 * TemperatureManager.instance directly with readings built by reading(). Every test shares the
 * local database, which clearStore empties after each one, and both UI tests stop their server and
 * call refreshMenus in finally so that later tests start from the same menus. Times are whole-hour
 * offsets from now, so the ordering assertions do not depend on the wall clock.
 */
package com.elvodor.foresight.global.database.datamanagers

import android.Manifest
import android.content.Intent
import app.ixdadex.session.LibraryTry
import app.thermometer.ThermometerReceiver
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.home.dashboard.temperature.ThermometerInstructionActivity
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.ThermometerRegistrationActivity
import com.elvodor.foresight.modules.views.temperature.recording.TemperatureRecordingActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.modules.views.history.temperature.TemperatureHistoryFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.temperature.AddTemperatureReadingsActivity
import com.elvodor.foresight.modules.views.home.dashboard.temperature.TemperatureFragment
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemperatureManagerTest {

    /**
     * One hour in milliseconds. Readings sit at whole-hour offsets from now, so their order is
     * fixed whatever the clock reads.
     */
    private val hour = 3_600_000L
    /**
     * JUnit builds a fresh instance for each test method, so within one test every timestamp is
     * relative to the same instant.
     */
    private val now = System.currentTimeMillis()

    @After
    fun clearStore() {
        // Runs after every test, failing ones included, so readings saved by one test never show
        // up in another test's counts or lists.
        RealmManager.clearDatabase()
    }

    /**
     * Puts the same value in both temperature fields and sets localTime equal to date. A test that
     * needs a different localTime overrides it afterwards, as the import test does.
     */
    private fun reading(date: Long, celsius: Float) = Temperature().apply {
        this.date = date
        temperatureInCelsius = celsius
        temperature = celsius
        localTime = date
    }

    /** The dashboard's temperature tile, opened once the menus offer it. */
    private fun openTemperatureTile(): TemperatureFragment {
        // The menus are refreshed before HomeActivity is built so that the dashboard offers the
        // tile.
        CloudServerSession.refreshMenus()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Lets the home screen's pending main-thread work finish so that the dashboard fragment
        // exists before it is looked up.
        CloudServerSession.idle()
        // single() fails the test unless exactly one DashboardFragment is attached.
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            .onTileSelected(CloudServerSession.mainTile(109))
        CloudServerSession.idle()
        // The cast fails unless selecting the tile put a TemperatureFragment into fl_container.
        return home.supportFragmentManager.findFragmentById(R.id.fl_container) as TemperatureFragment
    }

    /**
     * Expects a reading uploaded straight to the server to arrive through UI sign-in. Two manual
     * entries made on the tile follow it, so the history must reach three rows, with stored values
     * in the order 36.6, 37.2, 38.1.
     */
    @Test
    fun aUserOfTheUkAddsReadingsOnTheTemperatureTileAndSeesThemInHistory() {
        // Each UI test owns its server and stops it in finally, even when an assertion fails.
        val server = CloudServerSession()
        try {
            // A reading of the user's thermometer is on the server: sign-in brings it, and with it the tile.
            val email = "tom@example.com"
            server.post("signup", """{"name":"Tom","emailAddress":"$email","password":"Secret-123","country":"GB","ocPolicy":[{"1.0":1}]}""")
            // The account is confirmed through the link in its last mail before the login below.
            server.open(server.linkInLastMail(email))
            // The access token from the login answer authorises the upload on the next lines.
            val token = JsonParser.parseString(server.post("login", """{"emailAddress":"$email","password":"Secret-123"}""")).asJsonObject["accessToken"].asString
            // It carries the phone's offset (in seconds) and local date, as the app uploads a reading.
            val offset = java.util.TimeZone.getDefault().getOffset(now - 2 * hour)
            // With an offset of 3_600_000 ms, measurementLocalDate lies 3_600_000 after
            // measurementDate and timeZone is sent as "3600".
            server.post("sync/temp", """{"measurements":[{"measurementDate":${now - 2 * hour},"measurementLocalDate":${now - 2 * hour + offset},"timeZone":"${offset / 1000}","temperatureInCelsius":"36.6","temperature":"36.6","deviceTemperatureUnit":0,"deviceLocalName":"THERMOMETER","userNumberInDevice":"1","isManualEntry":"0","deleteFlag":"0","levelKey":-1}]}""", token)
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            // The country is chosen on the sign-in screen before the credentials are typed.
            signIn.onSelected("United Kingdom", true)
            signIn.findViewById<EditText>(R.id.tiedt_email).setText(email)
            signIn.findViewById<EditText>(R.id.tiedt_password).setText("Secret-123")
            signIn.findViewById<View>(R.id.btn_goto_dashboard).performClick()
            // The intent started by the sign-in click is taken and discarded here.
            CloudServerSession.nextStarted()

            val tile = openTemperatureTile()
            val home = tile.requireActivity()
            // Each value goes through a fresh AddTemperatureReadingsActivity, built from the
            // intent that the tile's manual-entry link starts.
            for (value in listOf("37.2", "38.1")) {
                tile.requireView().findViewById<View>(R.id.tv_temperature_add_manual_reading).performClick()
                val add = Robolectric.buildActivity(AddTemperatureReadingsActivity::class.java, CloudServerSession.nextStarted()).setup().get()
                add.findViewById<EditText>(R.id.edt_temperature).setText(value)
                // The toolbar button saves. After idling, the activity must be finishing, which is
                // how the test sees that the save completed.
                add.findViewById<View>(R.id.toolbar_button).performClick()
                CloudServerSession.idle()
                assertTrue(add.isFinishing)
            }

            // History is opened directly, with the fragment's class name as
            // EXTRA_HISTORY_IDENTIFIER, rather than through navigation.
            val history = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(home, HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", TemperatureHistoryFragment::class.java.name)).setup().get()
            val list = history.findViewById<RecyclerView>(R.id.rv_history_component)
            // Waits on the main thread for up to ten seconds for three rows: the downloaded
            // reading plus the two manual ones.
            CloudServerSession.awaitMain({ list.adapter?.itemCount == 3 }, 10_000)
            // Expected in time order: first the server reading from two hours back, then the two
            // entries in the order they were made.
            assertEquals(listOf(36.6f, 37.2f, 38.1f), TemperatureManager.instance.getActiveTemperatures().map { it.temperatureInCelsius })
        } finally {
            server.stop()
            // Restores the menus even after a failure, so later tests see the same tile set.
            CloudServerSession.refreshMenus()
        }
    }

    /**
     * Registers the thermometer from device selection and takes the first reading at the end of
     * pairing, then a second one from the dashboard tile. It expects the success dialog, both
     * readings stored and listed, and both values on the server account.
     */
    @Test
    @Config(instrumentedPackages = ["j.f.a.b.util"])
    fun behindTheTestsKeyAUserOfTheUkRegistersTheThermometerMeasuresTwiceAndTheReadingsReachTheServer() {
        val server = CloudServerSession()
        try {
            // The permission is granted before any thermometer screen is built.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            // signIn returns the intent from which device selection is built below.
            val selectionIntent = server.signIn("thermo.uk@example.com", "Secret-123", "GB", "{}")
            // The test key is installed only after sign-in and is removed in finally.
            LibraryTry.initializeWithTestKey()
            /** Measures from the instructions, which hand the transfer's result on; returns them. */
            fun measure(celsius: Float, instruction: Intent): ThermometerInstructionActivity {
                // Sets the value the thermometer receiver delivers for this transfer. finally
                // resets it to null.
                ThermometerReceiver.getInstance().attach(celsius)
                val screen = Robolectric.buildActivity(ThermometerInstructionActivity::class.java, instruction).setup().get()
                screen.findViewById<View>(R.id.acb_start_transfer).performClick()
                // The start-transfer click starts the recording screen. Its intent is used both to
                // build that screen and to route its result back.
                val started = CloudServerSession.nextStarted()
                val recording = Robolectric.buildActivity(TemperatureRecordingActivity::class.java, started).setup().get()
                // Allows the recording up to 20 seconds to finish on its own.
                CloudServerSession.awaitMain({ recording.isFinishing }, 20000)
                // Robolectric does not pass results between activities by itself, so the
                // recording's result code and intent are handed to the instruction screen by hand,
                // keyed by the intent that started it.
                shadowOf(screen).receiveResult(started, shadowOf(recording).resultCode, shadowOf(recording).resultIntent)
                return screen
            }

            // Device selection offers the thermometer: registered, its first reading is taken.
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            // The thermometer is picked by its position in getIxdadexDevices, found by name.
            // indexOfFirst gives -1 if no device is named Thermometer.
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.name == "Thermometer" })
            val registration = Robolectric.buildActivity(ThermometerRegistrationActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            registration.findViewById<View>(R.id.btn_yes).performClick()
            val paired = Robolectric.buildActivity(DevicePairingActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            // The pairing screen's action button starts the instructions for the first reading,
            // 37.4.
            paired.findViewById<View>(R.id.btn_action_button).performClick()
            measure(37.4f, CloudServerSession.nextStarted())

            // The dashboard's temperature tile records the second.
            val tile = openTemperatureTile()
            val home = tile.requireActivity()
            // This time the instructions start from the tile's record link, so the home activity
            // is the one waiting for their result.
            tile.requireView().findViewById<View>(R.id.tv_record_temperature).performClick()
            val instruction = CloudServerSession.nextStarted()
            val measured = measure(38.0f, instruction)
            // The transfer ends in the tile's success dialog.
            shadowOf(home).receiveResult(instruction, shadowOf(measured).resultCode, shadowOf(measured).resultIntent)
            CloudServerSession.idle()
            // single() requires exactly one dialog fragment on screen.
            val dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
            assertEquals(home.getString(R.string.def_transfer_successful_message), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals(listOf(37.4f, 38.0f), TemperatureManager.instance.getActiveTemperatures().map { it.temperatureInCelsius })

            val history = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(home, HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", TemperatureHistoryFragment::class.java.name)).setup().get()
            CloudServerSession.awaitMain({ history.findViewById<RecyclerView>(R.id.rv_history_component).adapter?.itemCount == 2 }, 10_000)
            // The !! fails if the account is missing, while a null at any later step only keeps
            // the wait going. Sorting makes the order in which entries reached the server
            // irrelevant.
            fun sent() = server.account("thermo.uk@example.com")!!["_data"]?.asJsonObject?.get("temperature")?.asJsonObject
                ?.entrySet()?.map { it.value.asJsonObject["temperatureInCelsius"].asFloat }?.sorted()
            // The upload runs in the background, so the test polls for up to 20 seconds until both
            // values are on the account.
            CloudServerSession.awaitMain({ sent() == listOf(37.4f, 38.0f) }, 20_000)
        } finally {
            // Clears the attached value so no later test receives a leftover reading.
            ThermometerReceiver.getInstance().attach(null)
            LibraryTry.removeTestKey()
            server.stop()
            CloudServerSession.refreshMenus()
        }
    }

    /**
     * Readings are saved out of order at 1, 3 and 2 hours back. A 4 h to 1.5 h window holds the 3
     * h and 2 h readings, and its latest is 36.9. The overall latest is 37.2. The active list runs
     * oldest first, and a 10 h to 5 h window is empty.
     */
    @Test
    fun savedReadingsAreFoundByTheRangeLatestAndSortedQueries() {
        TemperatureManager.instance.saveTemperature(reading(now - hour, 37.2f))
        TemperatureManager.instance.saveTemperature(reading(now - 3 * hour, 36.4f))
        TemperatureManager.instance.saveTemperature(reading(now - 2 * hour, 36.9f))

        // 90 * 60_000 ms is 1.5 hours, so the upper bound falls between the 2 h and the 1 h
        // reading.
        val inRange = TemperatureManager.instance.getLatestInRange(now - 4 * hour, now - 90 * 60_000L)
        assertEquals(36.9f, inRange!!.temperatureInCelsius)
        assertEquals(37.2f, TemperatureManager.instance.getLatestTemperature()!!.temperatureInCelsius)
        assertEquals(
            listOf(now - 3 * hour, now - 2 * hour, now - hour),
            TemperatureManager.instance.getActiveTemperatures().map { it.localTime }
        )
        // A window that holds no reading gives null.
        assertNull(TemperatureManager.instance.getLatestInRange(now - 10 * hour, now - 5 * hour))
    }

    /**
     * A second save at the same date keeps a single row, holding the later value.
     */
    @Test
    fun savingUnderAStoredDateReplacesTheReading() {
        TemperatureManager.instance.saveTemperature(reading(now - hour, 36.6f))
        TemperatureManager.instance.saveTemperature(reading(now - hour, 38.1f))

        val stored = TemperatureManager.instance.getTemperaturesByDate(now - hour)
        assertEquals(1, stored.size)
        assertEquals(38.1f, stored[0].temperatureInCelsius)
    }

    /**
     * deleteByDate flags rather than removes. The count stays 2 and the row is marked isDelete,
     * but it drops out of the latest and active queries.
     */
    @Test
    fun deletedReadingStaysStoredButLeavesTheScreenQueries() {
        TemperatureManager.instance.saveTemperature(reading(now - 2 * hour, 36.5f))
        TemperatureManager.instance.saveTemperature(reading(now - hour, 37.5f))

        TemperatureManager.instance.deleteByDate(now - hour)

        assertEquals(2L, TemperatureManager.instance.getCount())
        assertTrue(TemperatureManager.instance.getTemperaturesByDate(now - hour)[0].isDelete)
        assertEquals(36.5f, TemperatureManager.instance.getLatestTemperature()!!.temperatureInCelsius)
        assertEquals(listOf(now - 2 * hour), TemperatureManager.instance.getActiveTemperatures().map { it.localTime })
    }

    /**
     * saveAllTemperatures skips a reading whose localTime matches a stored one and adds the other,
     * so the count is 2.
     */
    @Test
    fun importSkipsAReadingAtAnAlreadyStoredLocalTime() {
        TemperatureManager.instance.saveTemperature(reading(now - hour, 36.8f))
        // Its date is one millisecond later than the stored reading's while localTime is
        // identical, so only localTime can make it a duplicate.
        val sameMoment = reading(now - hour + 1, 39.0f).apply { localTime = now - hour }

        TemperatureManager.instance.saveAllTemperatures(arrayListOf(sameMoment, reading(now - 2 * hour, 36.1f)))

        assertEquals(2L, TemperatureManager.instance.getCount())
        // 36.8 rather than 39.0 shows that the stored reading was kept and not overwritten.
        assertEquals(36.8f, TemperatureManager.instance.getLatestTemperature()!!.temperatureInCelsius)
    }
}
