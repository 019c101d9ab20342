/*
 * Exercises the manual entry screens for blood pressure, temperature and weight, and the
 * dashboard's blood pressure tile, under Robolectric. Entry tests fill the EditTexts, tap the
 * toolbar button and idle the main looper. They then check either that the activity is finishing
 * with one stored Realm row, or that an error view shows and nothing was stored. Tile tests sign a
 * fake CloudServerSession in, save readings through BloodPressureDataManager, reach the tile
 * through openBpTile and stop the session in finally. clearStore empties Realm after every test,
 * and readHelpTips, which DailyOverviewTest also calls, reads the help tooltips in the order they
 * appear.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.modules.views.home.dashboard.weight.add_reading.AddWeightReadingActivity
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.bloodpressure.TruReadBloodPressure
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.truread.BPTruReadDialogFragment
import com.elvodor.foresight.entities.vitals.Temperature
import app.resource.ids.ViewIds
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddBPReadingsActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureFragment
import com.elvodor.foresight.modules.views.home.dashboard.temperature.AddTemperatureReadingsActivity
import com.elvodor.foresight.modules.views.home.dashboard.temperature.TemperatureViewModel
import androidx.lifecycle.ViewModelProvider
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Adding readings by hand: a good reading is stored and shown on its tile, a bad or incomplete one is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ManualReadingTest {

    @After
    fun clearStore() {
        // Empties the database after each test, so the counts of zero and the single() lookups in
        // the next test start from an empty store.
        RealmManager.clearDatabase()
    }

    /**
     * Counts the stored BloodPressure rows in the default Realm instance.
     */
    private fun bpCount() = Realm.getDefaultInstance().where(BloodPressure::class.java).count()

    /**
     * Builds and sets up a fresh add screen, types the three values as strings and taps Add only
     * while it is enabled. It then idles the main looper, so work posted by the tap has run before
     * the caller checks the result.
     */
    private fun enterBp(sys: String, dia: String, pulse: String): AddBPReadingsActivity {
        val activity = Robolectric.buildActivity(AddBPReadingsActivity::class.java).setup().get()
        activity.findViewById<AppCompatEditText>(R.id.edt_systolic).setText(sys)
        activity.findViewById<AppCompatEditText>(R.id.edt_diastolic).setText(dia)
        activity.findViewById<AppCompatEditText>(R.id.edt_pulse).setText(pulse)
        // A disabled button takes no tap.
        activity.findViewById<View>(R.id.toolbar_button).takeIf { it.isEnabled }?.performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun bloodPressureReadingIsStoredAndScreenCloses() {
        // 150/95 with a pulse of 72 passes the screen's checks, so the reading is stored and the
        // activity finishes.
        val activity = enterBp("150", "95", "72")
        assertTrue(activity.isFinishing)
        // The pulse field stands after its label, as the systolic and diastolic ones do.
        val pulse = activity.findViewById<View>(R.id.edt_pulse)
        // The view just before edt_pulse in its parent must be the label whose text is Pulse:.
        assertEquals("Pulse:", (pulse.parent as ViewGroup).run { (getChildAt(indexOfChild(pulse) - 1) as TextView).text.toString() })
        val stored = Realm.getDefaultInstance().where(BloodPressure::class.java).findAll()
        assertEquals(1, stored.size)
        assertEquals(150L, stored[0]!!.systolic)
        assertEquals(95L, stored[0]!!.diastolic)
        assertEquals(72L, stored[0]!!.pulse)
        // Readings typed into this screen are flagged as manual.
        assertTrue(stored[0]!!.isManual)
    }

    /** Signed in, the dashboard's blood pressure tile shows the reading entered by hand with its units. */
    @Test
    fun theTileShowsTheReadingWithItsUnits() {
        // Signed in without a region or settings, and the session is stopped in finally even when
        // an assertion fails.
        val session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        try {
            // The reading is entered before the home screen is built, so the tile reads it from
            // the store.
            enterBp("150", "95", "72")
            val tile = openBpTile().second
            // shown joins the value TextView and the unit TextView inside one value view with a
            // space: 150 and mmHg give 150 mmHg.
            fun shown(view: Int) = listOf(ViewIds.tv_bp_value, ViewIds.tv_bp_unit)
                .joinToString(" ") { tile.findViewById<View>(view).findViewById<TextView>(it).text }
            assertEquals("150 mmHg", shown(R.id.bp_value_view_systolic))
            assertEquals("95 mmHg", shown(R.id.bp_value_view_diastolic))
            assertEquals("72 bpm", shown(R.id.bp_value_view_pulse))
            // Read from the top: systolic, diastolic, pulse.
            val values = listOf(R.id.bp_value_view_systolic, R.id.bp_value_view_diastolic, R.id.bp_value_view_pulse).map { tile.findViewById<View>(it) }
            // getLocationInWindow fills [x, y], and sorting by y must leave the list unchanged, so
            // systolic sits above diastolic and diastolic above pulse.
            assertEquals(values, values.sortedBy { IntArray(2).also(it::getLocationInWindow)[1] })
            // With a stored reading, the no-readings label must not show.
            assertFalse(tile.findViewById<View>(R.id.tv_no_readings_label).isShown)
        } finally {
            session.stop()
        }
    }

    /** A remote-monitoring user's tile names its values and units in a colour that shows on the tile. */
    @Test
    fun aRemoteMonitoringUsersTileShowsItsLabelsAndUnits() {
        // A Canadian sign-in whose settings JSON sets rpmUser to 1.
        val session = CloudServerSession().apply { signIn("rita@example.com", "Correct-Horse-7", "CA", """{"rpmUser":1}""") }
        try {
            val at = System.currentTimeMillis() - 60_000L
            BloodPressureDataManager.save(BloodPressure().apply { date = at; localTime = at; systolic = 134L; diastolic = 84L; pulse = 66L })
            CloudServerSession.refreshMenus()
            val tile = openBpTile().second
            for ((view, label) in listOf(R.id.bp_value_view_systolic to "Systolic", R.id.bp_value_view_diastolic to "Diastolic")) {
                val title = tile.findViewById<View>(view).findViewById<TextView>(ViewIds.tv_bp_title)
                val unit = tile.findViewById<View>(view).findViewById<TextView>(ViewIds.tv_bp_unit)
                // The title is trimmed before comparing, while the unit text must match exactly.
                assertEquals(label to "mmHg", title.text.toString().trim() to unit.text.toString())
                // The check fails only when the title or unit text colour is exactly Color.WHITE.
                assertFalse(listOf(title, unit).any { it.currentTextColor == android.graphics.Color.WHITE })
            }
        } finally {
            session.stop()
        }
    }

    /**
     * Builds and shows HomeActivity, asks its single DashboardFragment to select the tile that
     * mainTile(101) returns, and idles. It then returns the activity together with the view of its
     * one BloodPressureFragment, and single() throws when there is none or more than one.
     */
    private fun openBpTile(): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        CloudServerSession.idle()
        // A US dashboard starts on its daily overview tile; the user taps the blood pressure tile.
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            .onTileSelected(CloudServerSession.mainTile(101))
        CloudServerSession.idle()
        // Both the top-level fragments and each one's children are searched, so the tile fragment
        // is found at either level.
        return home to home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<BloodPressureFragment>().single().requireView()
    }

    /** Closed in the background with the note dialog of the blood pressure tile open, the app opens again on that tile. */
    @Test
    fun theAppClosedInTheBackgroundWithTheBpNoteDialogOpenOpensAgain() {
        val session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible()
            CloudServerSession.idle()
            home.get().supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
                .onTileSelected(CloudServerSession.mainTile(101))
            CloudServerSession.idle()
            // The note icon is tapped on the live tile so that its dialog is open when the state
            // is saved.
            home.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<BloodPressureFragment>().single()
                .requireView().findViewById<View>(R.id.iv_bp_note).performClick()
            CloudServerSession.idle()
            val state = Bundle()
            // The activity is paused before saving its state and then stopped, as when the app
            // goes to the background.
            home.pause().saveInstanceState(state).stop()

            // A new HomeActivity is created from the saved Bundle, and the restored fragments,
            // nested ones included, must contain the blood pressure tile.
            val reopened = Robolectric.buildActivity(HomeActivity::class.java).setup(state).get()
            CloudServerSession.idle()
            assertTrue(reopened.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.any { it is BloodPressureFragment })
        } finally {
            session.stop()
        }
    }

    /** Help (?) on the blood pressure tile shows the tile's tips one by one, each closed by a tap, and again at the next tap on help. */
    @Test
    fun theHelpButtonOnTheBpTileShowsItsTipsOneByOneEachTimeItIsTapped() {
        val session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        try {
            // A monitor's reading of today, so the tile shows its average too.
            val now = System.currentTimeMillis()
            // maxOf keeps the reading within today. At 00:00:30, for example, now minus a minute
            // would fall yesterday, so the start of today is used.
            val at = maxOf(now - 60_000L, ForesightDateUtils.getStartOfDayMillis(now))
            BloodPressureDataManager.save(BloodPressure().apply { date = at; localTime = at; systolic = 120L; diastolic = 80L; pulse = 70L })
            val home = openBpTile().first
            // Two rounds, so the same tips must show again on the second tap of help.
            repeat(2) {
                assertEquals(listOf("Tap here to add a blood pressure reading by hand.", "Your average blood pressure is shown here."),
                    readHelpTips(home))
            }
        } finally {
            session.stop()
        }
    }

    /** A monitor's TruRead reading: the tile's TruRead header, tapped, opens the individual readings. */
    @Test
    fun theTruReadHeaderOpensTheIndividualReadings() {
        val session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        try {
            val now = System.currentTimeMillis() - 60_000L
            BloodPressureDataManager.save(BloodPressure().apply {
                // The reading holds three TruRead entries a minute apart, with systolics of 126,
                // 127 and 128, so the header ends with their count in parentheses.
                date = now; localTime = now; systolic = 128L; diastolic = 82L; pulse = 66L
                (0 until 3).forEach { i -> truRead.add(TruReadBloodPressure().apply { date = now - i * 60_000L; systolic = 126L + i; diastolic = 80L; pulse = 66L }) }
            })
            val (home, tile) = openBpTile()
            val header = tile.findViewById<TextView>(R.id.tv_truread_header)
            assertTrue(header.text.endsWith("(3)"))
            // The tap on the header goes to the TruRead row that holds it.
            (header.parent as View).performClick()
            CloudServerSession.idle()
            // The dialog is looked up on the activity's fragment manager by its tag, not by type.
            assertTrue(home.supportFragmentManager.findFragmentByTag("BP_TRUREAD_DIALOG_FRAGMENT") is BPTruReadDialogFragment)
        } finally {
            session.stop()
        }
    }

    @Test
    fun systolicOutOfRangeIsRefusedWithItsMessage() {
        // A systolic of 231 is refused with only the systolic error shown, while the diastolic
        // error stays GONE and nothing is stored.
        val activity = enterBp("231", "80", "70")
        val error = activity.findViewById<TextView>(R.id.tv_systolic_error)
        assertEquals(View.VISIBLE, error.visibility)
        // The expected text comes from the string resource itself, so the check follows whatever
        // that resource says.
        assertEquals(activity.getString(R.string.add_bp_systolic_error), error.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_diastolic_error).visibility)
        assertFalse(activity.isFinishing)
        assertEquals(0L, bpCount())
    }

    @Test
    fun emptyFieldKeepsAddDisabledAndStoresNothing() {
        // An empty pulse keeps Add disabled, so enterBp never taps it and the screen stays open.
        val activity = enterBp("120", "80", "")
        assertFalse(activity.findViewById<View>(R.id.toolbar_button).isEnabled)
        assertFalse(activity.isFinishing)
        assertEquals(0L, bpCount())
    }

    @Test
    fun temperatureOutOfRangeIsRefusedWithTheRangeMessage() {
        val activity = Robolectric.buildActivity(AddTemperatureReadingsActivity::class.java).setup().get()
        activity.findViewById<AppCompatEditText>(R.id.edt_temperature).setText("60")
        activity.findViewById<View>(R.id.toolbar_button).performClick()
        ShadowLooper.idleMainLooper()
        val error = activity.findViewById<TextView>(R.id.tv_temperature_error)
        // The expected message is taken from TemperatureViewModel.getErrorMessage, so the check
        // follows whatever range that method names.
        val expected = ViewModelProvider(activity).get(TemperatureViewModel::class.java).getErrorMessage()
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(expected, error.text.toString())
        assertFalse(activity.isFinishing)
        // A refused temperature must leave no Temperature row in the store.
        assertEquals(0L, Realm.getDefaultInstance().where(Temperature::class.java).count())
    }

    /** A lone "." is no temperature: Add shows the range message and the screen stays open. */
    @Test
    fun aTemperatureOfALoneDotIsRefusedWithTheRangeMessage() {
        val activity = Robolectric.buildActivity(AddTemperatureReadingsActivity::class.java).setup().get()
        activity.findViewById<AppCompatEditText>(R.id.edt_temperature).setText(".")
        activity.findViewById<View>(R.id.toolbar_button).performClick()
        ShadowLooper.idleMainLooper()
        val error = activity.findViewById<TextView>(R.id.tv_temperature_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(ViewModelProvider(activity).get(TemperatureViewModel::class.java).getErrorMessage(), error.text.toString())
        assertFalse(activity.isFinishing)
    }

    /** Signed in in the United States: 400 lbs (within the pound limits) is kept at the day and time picked, and sent. */
    @Test
    fun aWeightInPoundsIsStoredAtThePickedDayAndTimeAndSent() {
        // Signed in with only the e-mail and password, and the session is stopped in finally.
        val session = CloudServerSession().apply { signIn("wes@example.com", "Correct-Horse-7") }
        try {
            val add = Robolectric.buildActivity(AddWeightReadingActivity::class.java).setup().visible()
            val screen = add.get()
            // The second pounds field stays GONE, so acet_weight alone takes the value.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.acet_weight_lb).visibility)
            screen.findViewById<AppCompatEditText>(R.id.acet_weight).setText("400")
            // Yesterday, picked through the platform DatePickerDialog that the screen shows as a
            // DialogFragment and confirmed with its positive button.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
            screen.findViewById<View>(R.id.actv_date).performClick()
            CloudServerSession.idle()
            (screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as DatePickerDialog).run {
                updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            screen.findViewById<View>(R.id.actv_time).performClick()
            CloudServerSession.idle()
            screen.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single().requireView().run {
                // Sets 07:10 on the radial layout of the material time picker and confirms with
                // its OK view.
                findViewById<RadialPickerLayout>(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker).setTime(Timepoint(7, 10))
                findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
            }
            // Add is tapped only after the date and time are set, so the stored reading carries
            // them.
            screen.findViewById<View>(R.id.toolbar_button).performClick()
            CloudServerSession.idle()

            assertTrue(screen.isFinishing)
            val stored = Realm.getDefaultInstance().where(Weight::class.java).findAll().single()
            // The weight is stored in kilograms: 400 lb × 0.45359 ≈ 181.44 kg, checked within
            // 0.05.
            assertEquals(181.4f, stored.measurement, 0.05f)
            day.set(Calendar.HOUR_OF_DAY, 7); day.set(Calendar.MINUTE, 10)
            // Dividing both values by 60000 compares whole minutes, ignoring the seconds and
            // milliseconds the Calendar took from the clock.
            assertEquals(day.timeInMillis / 60_000, stored.startDate / 60_000)
            // sent() reads the weight object under _data in the fake server's copy of the account.
            // awaitMain waits up to 20 seconds for one entry there, and its measurementDate must
            // equal the stored startDate.
            fun sent() = session.account("wes@example.com")!!.getAsJsonObject("_data")?.getAsJsonObject("weight")
            CloudServerSession.awaitMain({ sent()?.size() == 1 }, 20_000)
            assertEquals(stored.startDate, sent()!!.entrySet().single().value.asJsonObject["measurementDate"].asLong)
            // The screen is torn down before finally stops the session.
            add.pause().stop().destroy()
        } finally {
            session.stop()
        }
    }

    /** A British stone user on a German device (decimal comma): 11,5 st, pounds left empty, is stored as its kilograms and the screen closes. */
    @Test
    @Config(qualifiers = "de-rDE")
    fun stonesWithADecimalCommaAreSavedAsKilograms() {
        // A British sign-in with st as the preferred weight unit. Under the de-DE qualifier a
        // comma is the decimal separator, so 11,5 means 11.5.
        val session = CloudServerSession().apply { signIn("stan@example.com", "Correct-Horse-7", "GB", """{"weightPrefUnit":"st"}""") }
        try {
            val add = Robolectric.buildActivity(AddWeightReadingActivity::class.java).setup().visible()
            val screen = add.get()
            screen.findViewById<AppCompatEditText>(R.id.acet_weight).setText("11,5")
            screen.findViewById<View>(R.id.toolbar_button).performClick()
            CloudServerSession.idle()

            assertTrue(screen.isFinishing)
            // 11.5 st is 161 lb, which is about 73.03 kg, checked within 0.1.
            assertEquals(73.0f, Realm.getDefaultInstance().where(Weight::class.java).findAll().single().measurement, 0.1f)
            add.pause().stop().destroy()
        } finally {
            session.stop()
        }
    }
}

/** Taps help (?) on the home screen and reads its tips one by one as a user does: each tip read, then closed by a tap. */
internal fun readHelpTips(home: Activity): List<String> {
    // tip() returns the last TooltipView added directly under the window's decor view, or null
    // when none is attached.
    fun tip() = (home.window.decorView as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
        .filterIsInstance<TooltipView>().lastOrNull()
    // texts gathers the non-blank TextView texts of a tip depth first, and each tip's texts are
    // then joined with spaces into one string.
    fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() })
    // Help is tapped on whichever screen is passed in, and idle() lets the first tooltip attach
    // before the loop looks for it.
    home.findViewById<View>(R.id.iv_help).performClick()
    CloudServerSession.idle()
    val shown = mutableListOf<String>()
    // The loop stops when no tooltip remains or after three tips, so a tip that never closes
    // cannot keep it running.
    while (tip() != null && shown.size < 3) {
        shown += texts(tip()!!).joinToString(" ")
        // The user reads the tip, then taps it; it fades out.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        tip()!!.performClick()
        // Two more seconds after the tap let the tooltip finish fading before tip() looks for the
        // next one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }
    return shown
}
