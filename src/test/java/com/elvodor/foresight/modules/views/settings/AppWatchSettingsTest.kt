/*
 * Exercises the app settings screen opened from Profile and the screens its rows open, for a user
 * who starts with notifications off. Tests click buttons in bound RecyclerView rows, then check
 * the stored user profile, the account kept by the session server, posted notifications, the
 * dashboard, or the intent a link starts. openFromRow opens settings, taps one row and builds the
 * started activity from the recorded intent; settingsList waits for the first row and lays the
 * list out tall enough that later view-holder lookups find their rows.
 */
package com.elvodor.foresight.modules.views.settings

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.health.samsung.ConsentPreferences
import app.health.samsung.SamsungHealthConnectionManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.googlefit.GoogleFitActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.medication.MedicationAlarmReceiver
import com.elvodor.foresight.modules.views.pkb.PKBIntroActivity
import com.elvodor.foresight.modules.views.pkb.PkbPreferences
import com.elvodor.foresight.modules.views.reminders.MeasurementReminderAlarmReceiver
import com.elvodor.foresight.modules.views.samsunghealth.SamsungHealthActivity
import com.elvodor.foresight.modules.views.ssomigration.SSOMigrationActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** App settings, opened from their Profile option, and the links that their rows open. */
@RunWith(RobolectricTestRunner::class)
class AppWatchSettingsTest {
    /**
     * Replaced before every test by signIn and stopped afterwards.
     */
    private lateinit var session: CloudServerSession

    /** A user whose notifications are off in the app settings the server keeps. */
    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7", "US", """{"appSettings":{"notification":0}}""") } }

    @After
    fun stop() { session.stop() }

    /** App settings' list, with its rows bound. */
    private fun settingsList(screen: AppWatchSettingsActivity): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.rv_app_settings)
        // Position 0 has a view holder only once the adapter has data, so this polls for up to 20
        // s; the 5000-pixel height then lets every row be laid out.
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 5000)
        return list
    }

    @Test
    fun notificationsTurnedOnAreUploadedAndLetDueRemindersPost() {
        val screen = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java) as AppWatchSettingsActivity
        // The first row is the notifications switch: its left button "On" is selected while they are on.
        val row = settingsList(screen).findViewHolderForAdapterPosition(0)!!.itemView
        // Unselected at first, because this user starts with notifications off.
        assertFalse(row.findViewById<View>(R.id.btn_left).isSelected)
        row.findViewById<View>(R.id.btn_left).performClick()
        // Runs the pending work so the change is stored before the profile is read.
        CloudServerSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertTrue(profile.appSettings!!.isNotificationEnabled)
        // Stored on the device but not yet uploaded, which isSynced false shows.
        assertFalse(profile.isSynced)

        // Leaving the changed settings uploads them (cloud backup).
        screen.onBackPressed()
        // Waits for up to 20 s until the upload started by leaving the screen marks the profile
        // synced.
        CloudServerSession.awaitMain({ UserProfileManager.getUserProfile()!!.isSynced }, 20_000)
        val kept = session.account("ada@example.com")["attributes"].asJsonObject["appSettings"].asJsonObject
        // The server-side value is now 1, where the user started at 0.
        assertEquals(1, kept["notification"].asInt)

        // A measurement reminder and a medication reminder fall due: each posts its notification.
        val message = app.getString(R.string.reminder_bp_notification_message)
        // Explicit intents go straight to each receiver; no alarm is scheduled for them.
        app.sendBroadcast(Intent(app, MeasurementReminderAlarmReceiver::class.java).putExtra("REMINDER_MESSAGE", message))
        app.sendBroadcast(Intent(app, MedicationAlarmReceiver::class.java).putExtra("ID", "1_0").putExtra("MEDICATION_ID", "1")
            .putExtra("CURRENT_TIME_STAMP", System.currentTimeMillis()))
        CloudServerSession.idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // any() is used because the list can hold several notifications: the measurement one is
        // matched by its text, the medication one below by its title.
        assertTrue(shown.any { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == message })
        assertTrue(shown.any { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == app.getString(R.string.medication_notification_title) })
    }

    @Test
    fun bloodPressureTurnedOffIsDisabledOnTheDashboard() {
        val screen = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java) as AppWatchSettingsActivity
        val list = settingsList(screen)
        // The blood-pressure row (setting 4): its right button "Off".
        val position = ViewModelProvider(screen)[SettingsViewModel::class.java].liveItems.value!!.indexOfFirst { it.id == 4 }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.btn_right).performClick()
        screen.onBackPressed()
        // Leaving the screen stores the change; idle lets that finish before the dashboard is
        // built.
        CloudServerSession.idle()

        // On the dashboard the blood-pressure tile shows that it is turned off.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        CloudServerSession.idle()
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        // The tile is selected directly on the fragment, and its disabled panel and text are then
        // checked.
        dashboard.onTileSelected(CloudServerSession.mainTile(101))
        CloudServerSession.idle()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_disable).visibility)
        assertEquals(app.getString(R.string.dashboard_bp_disabled), home.findViewById<TextView>(R.id.tv_disabled_text).text.toString())
    }

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens app settings from Profile, taps the row [rowId] and builds the screen that it starts. */
    private fun <T : android.app.Activity> openFromRow(rowId: Int, screen: Class<T>): T {
        // Only the intent recorded by the row click is used; the settings activity itself is not
        // kept.
        CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java).findViewById<View>(rowId).performClick()
        return Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun linkingTheFitnessPlatformAsksForItsPermissions() {
        val screen = openFromRow(R.id.tv_google_fit, GoogleFitActivity::class.java)
        screen.findViewById<View>(R.id.btn_link).performClick()

        // The platform's sign-in screen answers to request 1, which links in onActivityResult.
        assertEquals(1, shadowOf(screen).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun linkingTheHealthStoreGrantsItsPermissionsAndShowsLinked() {
        // Installing the package in the package manager shadow makes the health store's app look
        // installed to the linking screen.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.sec.android.app.shealth" })
        val screen = openFromRow(R.id.tv_samsung_health, SamsungHealthActivity::class.java)
        screen.findViewById<View>(R.id.btn_link).performClick()
        // Advances the main looper by one second so that steps of linking posted with a delay also
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(app.getString(R.string.def_status_linked), screen.findViewById<TextView>(R.id.tv_status).text.toString())
        // Linking leaves the reporter enabled and the consent recorded in ConsentPreferences.
        assertTrue(SamsungHealthConnectionManager.isReporterEnabled())
        assertTrue(ConsentPreferences(app).isConsentGiven())
    }

    @Test
    fun linkingThePartnerHealthRecordOpensItsSignInPageForThisApp() {
        val intro = openFromRow(R.id.tv_pkb, PKBIntroActivity::class.java)
        intro.findViewById<View>(R.id.btn_link_my_pkb_account).performClick()

        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("/pkb/apiAuthorize.action", browser.data!!.path)
        // The browser link carries this app's client_id; linking also turns on the stored
        // preference and closes the intro.
        assertEquals("foresight", browser.data!!.getQueryParameter("client_id"))
        assertTrue(PkbPreferences(app).isPkbEnabled())
        assertTrue(intro.isFinishing)
    }

    @Test
    fun creatingAPartnerHealthRecordAccountOpensItsPage() {
        val intro = openFromRow(R.id.tv_pkb, PKBIntroActivity::class.java)
        intro.findViewById<View>(R.id.tv_create_pkb_account).performClick()

        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The link ends in a backslash, which a browser reads as a slash.
        assertTrue(session.open(browser.dataString!!.replace('\\', '/')).contains("Create your health record account"))
        // Unlike linking, opening the create-account page leaves the intro screen open.
        assertFalse(intro.isFinishing)
    }

    @Test
    fun sharingAllDataWithTheCompanionAccountIsSavedOnceTheServerHasIt() {
        val screen = openFromRow(R.id.tv_ixdadex_connect, SSOMigrationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_sso_options)
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        // Ticks option 0's check box, which, by the checks below, shares both blood pressure and
        // weight.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_oc_data_option).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        // The screen closes once the server has taken the profile.
        CloudServerSession.awaitMain({ screen.isFinishing }, 20_000)

        // future holds the share choice for each kind of data, 1 where it is shared.
        val future = UserProfileManager.getUserProfile()!!.ixdadexConnectSyncData!!.future!!
        assertEquals(1, future.bp)
        assertEquals(1, future.weight)
    }

    @Test
    fun sharingOnlyTheWeightWithTheCompanionAccountSharesTheWeight() {
        val screen = openFromRow(R.id.tv_ixdadex_connect, SSOMigrationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_sso_options)
        // Waits for position 2, the weight-only option, whose text is checked next.
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(2) != null }, 20_000)
        val weight = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.widget.CheckBox>(R.id.cb_oc_data_option)
        assertEquals("Share my weight readings only", weight.text.toString())
        weight.performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.awaitMain({ screen.isFinishing }, 20_000)

        val future = UserProfileManager.getUserProfile()!!.ixdadexConnectSyncData!!.future!!
        // Each pair is bp to weight: blood pressure not shared (0), weight shared (1).
        assertEquals(0 to 1, future.bp to future.weight)
        // The same choice read back from the account the session server keeps, under attributes,
        // ixdadexConnectSync, future.
        val sent = session.account("ada@example.com")!!.getAsJsonObject("attributes").getAsJsonObject("ixdadexConnectSync").getAsJsonObject("future")
        assertEquals(0 to 1, sent["bp"].asInt to sent["weight"].asInt)
    }
}
