package com.elvodor.foresight.modules.views.goals

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.region.RegionConfigManager
import auth.LoginResponse
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Pending: passes alone, but in the full run the activity tile never shows within 10 s (the tile
 * list of MenuOptionManager is kept from earlier tests); the refresh below is not yet verified.
 *
 * Job 33: the activity tile's "edit goal" opens the goals screen, and a saved steps goal is stored. */
@RunWith(RobolectricTestRunner::class)
class GoalsTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun stepsGoalSetFromTheActivityTileIsStored() {
        val app = RuntimeEnvironment.getApplication()
        // Saving goals schedules a sync: this test's application gets its WorkManager, as CloudServerSession gives one.
        val configuration = androidx.work.Configuration.Builder().setExecutor(androidx.work.impl.utils.SynchronousExecutor()).build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, configuration,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.taskExecutor)))
        RegionConfigManager.setCountry(app, "US")
        RegionConfigManager.loadRegionSettings(app)
        UserPreferences(app).setLoggedIn(true)
        UserProfileManager.saveLoginProfile(null, LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
        ActivityDataManager.saveActivity(Activity().apply { startDate = System.currentTimeMillis(); localTime = startDate })
        // As the sign-in does after importing the user's data: the dashboard tiles are worked out again.
        CloudServerSession.refreshMenus()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tiles = home.findViewById<RecyclerView>(R.id.rv_tiles)
        val deadline = System.currentTimeMillis() + 10000
        var activityTile = -1
        while (activityTile < 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            tiles.adapter?.let { adapter ->
                tiles.measure(0, 0); tiles.layout(0, 0, 2000, 200)
                activityTile = (0 until adapter.itemCount).firstOrNull { i ->
                    tiles.findViewHolderForAdapterPosition(i)?.itemView
                        ?.findViewById<android.widget.TextView>(R.id.tv_dashboard_item)?.text == "Activity"
                } ?: -1
            }
            Thread.sleep(20)
        }
        tiles.findViewHolderForAdapterPosition(activityTile)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.actv_edit_goal).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(GoalsSettingActivity::class.java.name, started.component!!.className)

        val goals = Robolectric.buildActivity(GoalsSettingActivity::class.java, started).setup().get()
        // The sleep goal's drop-down shows its value in the theme's text colour, not the default white.
        val sleepHours = goals.findViewById<android.widget.Spinner>(R.id.dropdown_sleep_hr)
        assertEquals(0xFF212121.toInt(), (sleepHours.adapter.getView(sleepHours.selectedItemPosition, null, sleepHours) as android.widget.TextView).currentTextColor)
        goals.findViewById<EditText>(R.id.et_daily_steps).setText("9000")
        goals.findViewById<View>(R.id.toolbar_button).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(goals.isFinishing)
        assertEquals(9000, UserProfileManager.getUserProfile()!!.userGoals!!.dailySteps)
    }
    @Test
    fun aGoalWeightEnteredInKilogramsIsStoredInKilograms() {
        val app = RuntimeEnvironment.getApplication()
        RegionConfigManager.setCountry(app, "US")
        RegionConfigManager.loadRegionSettings(app)
        UserProfileManager.saveLoginProfile(null, LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
        // As the set-up of a body composition scale opens it (the scale's local name).
        val goals = Robolectric.buildActivity(GoalsSettingActivity::class.java, Intent(app, GoalsSettingActivity::class.java)
            .putExtra("EXTRA_DEVICE", "BLEsmart_0001012CAABBCCDDEEFF")).setup().visible().get()
        // A scale's goals are its weight: the blood-pressure fields (that goal is off in the United States) and the sleep drop-downs hide with their groups.
        assertFalse(listOf(R.id.et_systolic, R.id.et_diastolic, R.id.dropdown_sleep_hr).any { goals.findViewById<View>(it).isShown })
        goals.findViewById<View>(R.id.radio_btn_kg).performClick()
        goals.findViewById<EditText>(R.id.acedt_weight).setText("70")
        goals.findViewById<View>(R.id.btn_device_setup).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(70.0, UserProfileManager.getUserProfile()!!.userGoals!!.weight, 0.001)
        assertEquals("kg", UserProfileManager.getUserProfile()!!.weightUnit)
    }

    /** A stone user setting up a scale: 10 st with the pound field left empty shows as its kilograms when kg is picked. */
    @Test
    fun tenStonesWithNoPoundsShowAsTheirKilogramsWhenKgIsPicked() {
        val session = CloudServerSession()
        try {
            session.signIn("stan@example.com", "Correct-Horse-7", "GB", """{"weightPrefUnit":"st"}""")
            val app = RuntimeEnvironment.getApplication()
            val goals = Robolectric.buildActivity(GoalsSettingActivity::class.java, Intent(app, GoalsSettingActivity::class.java)
                .putExtra("EXTRA_DEVICE", "BLEsmart_0001012CAABBCCDDEEFF")).setup().visible().get()
            goals.findViewById<EditText>(R.id.acedt_weight).setText("10")
            goals.findViewById<View>(R.id.radio_btn_kg).performClick()

            assertEquals("63.5", goals.findViewById<EditText>(R.id.acedt_weight).text.toString())
        } finally {
            session.stop()
        }
    }

    @Test
    fun inGermanyABloodPressureGoalIsSetFromProfile() {
        val session = com.elvodor.omronconnect.CloudServerSession()
        try {
            session.signIn("goal@example.com", "Secret-123", "DE", "{}")
            val goals = com.elvodor.omronconnect.CloudServerSession.openFromProfile(GoalsSettingActivity::class.java)
            assertEquals(View.VISIBLE, goals.findViewById<View>(R.id.ll_blood_pressure).visibility)
            // The steps and blood pressure fields stand under their labels.
            assertEquals(listOf("Daily steps", "Blood pressure goal"), listOf(R.id.tv_daily_steps, R.id.tv_blood_pressure_title)
                .map { goals.findViewById<android.widget.TextView>(it).text.toString() })
            // A systolic out of range is refused with the range that the check allows.
            goals.findViewById<EditText>(R.id.et_systolic).setText("250")
            goals.findViewById<EditText>(R.id.et_diastolic).setText("82")
            goals.findViewById<View>(R.id.toolbar_button).performClick()
            assertEquals("Please enter a systolic value between 60 and 230 mmHg.", goals.findViewById<android.widget.TextView>(R.id.tv_blood_pressure_error).text.toString())
            goals.findViewById<EditText>(R.id.et_systolic).setText("128")
            goals.findViewById<EditText>(R.id.et_diastolic).setText("82")
            goals.findViewById<View>(R.id.toolbar_button).performClick()
            com.elvodor.omronconnect.CloudServerSession.awaitMain({ goals.isFinishing }, 20_000)

            assertEquals(128 to 82, UserProfileManager.getUserProfile()!!.userGoals!!.let { it.systolic to it.diastolic })
            // The server keeps the goal as the app sends it.
            fun sent() = session.account("goal@example.com")!!.getAsJsonObject("attributes").getAsJsonObject("goals")
            com.elvodor.omronconnect.CloudServerSession.awaitMain({ sent()?.get("sys")?.asString == "128" }, 20_000)
            assertEquals("82", sent()["dia"].asString)
        } finally {
            session.stop()
        }
    }
}
