/*
 * Drives HomeActivity under Robolectric against a fake CloudServerSession that each test first
 * signs in with a region and a settings JSON. Readings are seeded through the data managers before
 * the home screen is built. Every screen comes from home(), which records its controller so that
 * stop() can tear down in reverse and then stop the session. Lists are measured and laid out by
 * hand through laidOut, so that view holders exist for lookups by adapter position. Overview cards
 * are found by their adapter view type rather than by position.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.belrefen.BelreFenFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureTabFragment
import com.elvodor.foresight.modules.views.home.dashboard.overview.OverviewFragment
import com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity
import com.elvodor.foresight.modules.views.settings.SettingsViewModel
import com.elvodor.foresight.modules.views.subscription.SubscriptionGateTest
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The dashboard's overview: the daily overview of today's readings where the region extends it, else the plain overview tile. */
@RunWith(RobolectricTestRunner::class)
class DailyOverviewTest {
    /**
     * Declared lateinit, and every test assigns it first, before any screen exists, because stop()
     * calls stop on it in teardown.
     */
    private lateinit var session: CloudServerSession
    /**
     * Holds the controller of every home screen built during the test, so teardown can pause, stop
     * and destroy each one, including screens a test never holds on to.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        // Reversed so the most recently built screen is torn down first, before the earlier ones
        // under it.
        screens.asReversed().forEach { it.pause().stop().destroy() }
        session.stop()
        // Empties the billing client's purchases so that no subscription made in this test carries
        // into the next one.
        BillingClient.setPurchases(emptyList())
    }

    /** The home screen, started as the launcher's start goes on after sign-in, on the dashboard's first tile. */
    private fun home(): HomeActivity {
        // setup() drives the activity through its creation lifecycle and visible() attaches its
        // window, so views get real sizes. The controller is recorded before idle() lets the
        // session's pending work settle, so the caller then reads a settled screen.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().also { screens += it }.get()
        CloudServerSession.idle()
        return home
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        // Measures at an exact width of 1080 px and a height of at most 5000 px, then lays out
        // over that box. The list then binds holders for every position that fits, and
        // findViewHolderForAdapterPosition can return them.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 5000)
    }

    @Test
    fun theDailyOverviewShowsTodaysReadingsAndDosesAndACardOpensItsTile() {
        // A US user (the overview starts on there) who switched ECG off, subscribed to the plan with medication.
        session = CloudServerSession().apply {
            // The settings JSON sets tracking.ekg to 0, which is the switched-off ECG whose card
            // is checked further down.
            signIn("ada@example.com", "Correct-Horse-7", "US", """{"appSettings":{"notification":1,"tracking":{"ekg":0}}}""")
        }
        SubscriptionGateTest.subscribe(session)
        val today = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis())
        // Index 0 saves 120/80 at one hour past local midnight, and index 1 saves 130/90 at two
        // hours. Both are morning readings, so the morning average is 125/85, as asserted below.
        listOf(120L to 80L, 130L to 90L).forEachIndexed { i, (sys, dia) ->
            val at = today + (i + 1) * 3_600_000L
            BloodPressureDataManager.save(BloodPressure().apply { date = at; localTime = at; systolic = sys; diastolic = dia; pulse = 70L })
        }
        // 72.5 kg shown to a US user in pounds: 72.5 × 2.2046 ≈ 159.8, the text the weight card is
        // checked for.
        WeightDataManager.saveWeight(Weight().apply { startDate = today + 60_000L; localTime = startDate; measurement = 72.5f })
        OxygenManager.saveOxygen(Oxygen().apply { date = today + 60_000L; localTime = date; oxygenLevel = 97; pulse = 64 })
        // 4321 steps are checked further down in their grouped form, 4,321.
        ActivityDataManager.saveActivity(Activity().apply { startDate = today + 60_000L; steps = ActivitySteps().apply { measurement = 4321f; startDate = today + 60_000L } })
        // A once-a-day medication with a reminder on each of the seven weekdays, so a dose falls
        // due today whatever day the test runs.
        MedicationDataManager.saveMedication(UserMedication().apply {
            id = "m1"; medicineID = "m1"; medicineName = "Amlodipine"; frequencyDay = 1; startDate = today
            reminderDays = RealmList<MedicationReminderDay>().apply {
                listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday").forEach { add(MedicationDataManager.createReminderDay(it, 1)) }
            }
        })
        // Runs after every reading and the medication are saved and before home() builds the
        // screen.
        CloudServerSession.refreshMenus()

        val home = home()
        val overview = home.supportFragmentManager.findFragmentById(R.id.fl_container)
        assertTrue(overview is BelreFenFragment)
        // The outer list is laid out once, and idle() then lets its adapter settle before any card
        // is looked up.
        val cards = laidOut(overview!!.requireView().findViewById(R.id.rv_daily_overview))
        CloudServerSession.idle()
        // card(id) takes the first adapter position whose view type equals id, lays the list out
        // again and returns that holder's view. first() throws when no card of that type is
        // present, which fails the test.
        fun card(id: Int) = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == id }
            .let { laidOut(cards).findViewHolderForAdapterPosition(it)!!.itemView }
        fun text(card: View, id: Int) = card.findViewById<TextView>(id).text.toString()

        // Today's morning average of the two readings; the weight, the oxygen, the steps and the dose.
        val bp = card(101).findViewById<RecyclerView>(R.id.rv_bp_daily_overview)
        // Row 0 of the inner list of card 101 holds the morning average. The spaces around 125 and
        // 85 stop them matching inside longer numbers, and the whole text is the failure message.
        val morning = text(laidOut(bp).findViewHolderForAdapterPosition(0)!!.itemView, R.id.tv_average_sys_dia_value)
        assertTrue(morning, " 125 " in morning && " 85 " in morning)
        // The trailing space after 159.8 requires the value to end there, followed by its unit,
        // rather than carry more digits.
        assertTrue(text(card(106), R.id.tv_weight_morning_weight_label).contains("159.8 "))
        // The stored oxygen level of 97 must show with a percent sign and nothing else.
        assertEquals("97%", text(card(110), R.id.tv_spo2_value))
        assertTrue(text(card(104), R.id.tv_steps_walked).startsWith("4,321"))
        // The medication card's own list is laid out separately, because its rows are bound only
        // after that pass.
        val doses = laidOut(card(108).findViewById(R.id.rv_medication_daily_overview))
        assertEquals("Amlodipine", text(doses.findViewHolderForAdapterPosition(0)!!.itemView, R.id.tv_med_name))
        // ECG, switched off, in the disabled form.
        assertEquals(R.id.cl_bp_tile, card(103).id)

        // A tap on the blood pressure card opens the blood pressure tile.
        card(101).performClick()
        CloudServerSession.idle()
        // The tap on the card and idle() must leave the blood pressure tab fragment in the
        // container in place of the overview.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fl_container) is BloodPressureTabFragment)
    }

    /** A day with a blood pressure reading and no weighing; the weight card shows its no-reading line alone. */
    @Test
    fun aDayWithoutAWeighingShowsTheWeightCardsNoReadingLineAloneAndEachAverageUnderItsName() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US", "{}") }
        // One hour past local midnight, so the single 128/82 reading falls in today's morning,
        // while no weight is saved.
        val at = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis()) + 3_600_000L
        BloodPressureDataManager.save(BloodPressure().apply { date = at; localTime = at; systolic = 128L; diastolic = 82L; pulse = 70L })
        CloudServerSession.refreshMenus()
        // home() is called inline, and its controller is still recorded in screens for teardown.
        val cards = laidOut(home().findViewById(R.id.rv_daily_overview))
        fun card(id: Int) = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == id }
            .let { laidOut(cards).findViewHolderForAdapterPosition(it)!!.itemView }

        val weight = card(106)
        assertEquals("No readings yet", weight.findViewById<TextView>(R.id.tv_weight_no_data).text.toString())
        val parts = listOf(R.id.tv_weight_morning, R.id.tv_weight_morning_weight_label, R.id.tv_weight_morning_divider, R.id.tv_weight_morning_bmi_label,
            R.id.view_divider_weight, R.id.tv_weight_evening, R.id.tv_weight_evening_weight_label, R.id.tv_weight_evening_divider, R.id.tv_weight_evening_bmi_label)
        // Filtering the morning and evening views by isShown, rather than asserting each one,
        // makes a failure list exactly the views still showing. isShown is false when the view or
        // any ancestor is not visible.
        assertEquals(emptyList<Int>(), parts.filter { weight.findViewById<View>(it).isShown })
        // The morning average's name stands above its value.
        val morning = laidOut(card(101).findViewById(R.id.rv_bp_daily_overview)).findViewHolderForAdapterPosition(0)!!.itemView
        // Destructuring maps the label and the value of the morning row, in that order.
        val (name, value) = listOf(R.id.tv_avg_label, R.id.tv_average_sys_dia_value).map { morning.findViewById<TextView>(it) }
        assertTrue(name.text.startsWith("Morning average"))
        // top and bottom are relative to each view's parent. So this means the label's bottom edge
        // is at or above the value's top edge, and the two tops are the failure message.
        assertTrue("${name.top} ${value.top}", name.bottom <= value.top)
    }

    /** With no blood pressure reading today the card says so. */
    @Test
    fun aDayWithoutABloodPressureReadingSaysSoOnItsCard() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US", "{}") }
        val cards = laidOut(home().findViewById(R.id.rv_daily_overview))
        // The same lookup as card() in the other tests: the first position of view type 101, laid
        // out so that its holder exists.
        val bp = laidOut(cards).findViewHolderForAdapterPosition((0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == 101 })!!.itemView
        val line = bp.findViewById<TextView>(R.id.tv_bp_no_data)
        assertTrue(line.isShown)
        // With nothing saved for today, the card shows the same no-readings text that the weight
        // card uses.
        assertEquals("No readings yet", line.text.toString())
    }

    /** The cards fill the overview's width. */
    @Test
    fun theCardsFillTheOverviewsWidth() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US", "{}") }
        val home = home()
        val cards = home.findViewById<RecyclerView>(R.id.rv_daily_overview)
        // No laidOut call is made here: the sizes come from the layout pass of the visible
        // activity, and the first card must span the container exactly.
        assertEquals(home.findViewById<View>(R.id.fl_container).width, cards.getChildAt(0).width)
    }

    /** Help (?) on the daily overview shows its tips one by one, each closed by a tap, and again at the next tap on help. */
    @Test
    fun theHelpButtonOnTheDailyOverviewShowsItsTipsOneByOne() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US", "{}") }
        val home = home()
        // With the empty settings and a US sign-in, the first tile is again the daily overview,
        // where the help tips are read.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fl_container) is BelreFenFragment)
        // The first tip points at the date header, which shows today's date.
        assertEquals(ForesightDateUtils.formatDate("MMM dd yyyy", System.currentTimeMillis()),
            home.findViewById<TextView>(R.id.tv_date_daily_overview).text.toString())
        // The tips are read in two rounds, so the same two tips in the same order must come back
        // on the second tap of help.
        repeat(2) {
            assertEquals(listOf("Your readings of today are shown below.", "Tap a card to open its tile."), readHelpTips(home))
        }
    }

    /** The activity card opens the activity tile, whose steps and calories stand after their names. */
    @Test
    fun theActivityTileNamesItsStepsAndCalories() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US", "{}") }
        val at = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis()) + 60_000L
        // One minute after midnight, so the 4321 steps count as today's activity.
        ActivityDataManager.saveActivity(Activity().apply { startDate = at; steps = ActivitySteps().apply { measurement = 4321f; startDate = at } })
        CloudServerSession.refreshMenus()
        val home = home()
        val cards = laidOut(home.findViewById(R.id.rv_daily_overview))
        // The card of view type 104 is the activity card, whose click opens the tile checked
        // below.
        val activity = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == 104 }
        laidOut(cards).findViewHolderForAdapterPosition(activity)!!.itemView.performClick()
        CloudServerSession.idle()
        val tile = home.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
        // labelOf returns the TextView just before the given view in its parent. For a view that
        // is first in its parent, getChildAt(-1) gives null and the cast fails.
        fun labelOf(id: Int) = tile.findViewById<View>(id).let { (it.parent as ViewGroup).run { getChildAt(indexOfChild(it) - 1) as TextView } }.text.toString()
        assertEquals("4,321", tile.findViewById<TextView>(R.id.actvTotalSteps).text.toString())
        // Steps must follow a Steps label, and calories a Calories burned label, in their parents'
        // child order.
        assertEquals(listOf("Steps", "Calories burned"), listOf(R.id.actvTotalSteps, R.id.actvCaloriesBurned).map(::labelOf))
    }

    @Test
    fun theOverviewTileIsHiddenAndShownAgainByItsSettingsSwitch() {
        // A Canadian sign-in starts on OverviewFragment rather than the daily overview that US
        // users get.
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "CA", "{}") }
        // A reading from a minute ago, so it is the latest one the blood pressure card shows.
        val at = System.currentTimeMillis() - 60_000L
        BloodPressureDataManager.save(BloodPressure().apply { date = at; localTime = at; systolic = 134L; diastolic = 84L; pulse = 66L })
        val overview = home().supportFragmentManager.findFragmentById(R.id.fl_container)
        assertTrue(overview is OverviewFragment)
        // The blood pressure card names each value with its unit, in reading order.
        val card = laidOut(overview!!.requireView().findViewById(R.id.rv_overview)).findViewById<View>(R.id.rl_bp_tile)
        // texts walks the card depth first and keeps only shown, non-empty TextViews. The
        // resulting list follows view-tree order, which is the reading order asserted next.
        fun texts(view: View): List<String> = if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else listOfNotNull((view as? TextView)?.takeIf { it.isShown && it.text.isNotEmpty() }?.text?.toString())
        assertEquals(listOf("Blood pressure", "Systolic", "134", "mmHg", "Diastolic", "84", "mmHg", "Pulse", "66", "bpm"), texts(card))

        // switchOverview opens the app settings from the profile and waits up to 20 seconds for
        // the first settings row. It then clicks the given button in the row whose item id is 3,
        // backs out and refreshes the menus.
        fun switchOverview(button: Int) {
            val settings = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java) as AppWatchSettingsActivity
            val list = settings.findViewById<RecyclerView>(R.id.rv_app_settings)
            CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
            // The row's index in the view model's live items is used as its adapter position in
            // the settings list.
            val row = ViewModelProvider(settings)[SettingsViewModel::class.java].liveItems.value!!.indexOfFirst { it.id == 3 }
            laidOut(list).findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(button).performClick()
            settings.onBackPressed()
            CloudServerSession.refreshMenus()
        }
        // Counts the entries in the adapter of the home screen's tile list.
        fun tiles(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.rv_tiles).adapter!!.itemCount
        // Each step builds a fresh home screen, so the tile count and the first tile are read
        // after the setting has changed.
        val shown = tiles(home())
        // btn_right must remove exactly one tile and leave a first tile other than
        // OverviewFragment.
        switchOverview(R.id.btn_right)
        val hidden = home()
        assertEquals(shown - 1, tiles(hidden))
        assertTrue(hidden.supportFragmentManager.findFragmentById(R.id.fl_container) !is OverviewFragment)
        // btn_left must bring OverviewFragment back as the first tile on the next home screen.
        switchOverview(R.id.btn_left)
        assertTrue(home().supportFragmentManager.findFragmentById(R.id.fl_container) is OverviewFragment)
    }
}
