/*
 * Tests ECG readings under Robolectric on SDK 35. Some tests save one recording parsed from
 * sync-style JSON through EKGDataManager and open it in the result or details screen. Others sign
 * in against a CloudServerSession and walk from the dashboard tile through device selection and
 * instructions to the recording screen. There they feed the SDK fragment a signal and follow Done
 * through sync back to home, history and details. Every test that keys the SDK, changes the
 * default time zone or starts a server undoes it in finally, and clearStore empties the database
 * after each test.
 */
package com.elvodor.foresight.modules.views.ekg

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordData
import com.elvodor.foresight.modules.views.devicemigration.onboarding.OnBoardingWelcomeActivity
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsActivity
import com.elvodor.foresight.modules.views.ekg.recording.EKGRecordingActivity
import com.elvodor.foresight.modules.views.ekg.result.EKGKardiaReadingResultActivity
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.ekg.EKGHistoryFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.ekg.deviceselection.EKGDeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction.KardiaInstructionActivity
import com.elvodor.foresight.modules.views.vitalsight.enrollment.VitalSightEnrollmentActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.evdabex.api.EcgEvaluation
import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.EvdaBexKitLite
import com.evdabex.ecg.record.RecordEkgFragment
import com.evdabex.view.RhythmStripView
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.TimeZone

/**
 * ECG readings as a sync download stores them, shown on the result and details screens; a new US user
 * reaches recording from the dashboard's ECG tile, which needs the SDK licence (a test's own key).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EkgReadingTest {

    @After
    fun clearStore() {
        // Wipes the local database after every test, so recordings saved by one test cannot break
        // the single() and count checks of the next.
        RealmManager.clearDatabase()
    }

    /**
     * Saves one recording built from JSON and reads it back; single() fails unless the store held
     * no other recording. evaluation is raw JSON spliced in after averageHeartRate, so it must be
     * empty or begin with a comma, as in ,"isInverted":true.
     */
    private fun storedReading(kaiResult: String, evaluation: String = ""): EKGRecording {
        val json = """[{"uuid":"e-1","measurementDate":1700000000000,"duration":30000,"timeZone":"+00:00",
            "config":{"deviceType":"ACKDeviceTypeKardiaMobile","leadsConfig":1,"filterType":2},
            "evaluationResult":{"kaiResult":"$kaiResult","averageHeartRate":71.6$evaluation}}]"""
        // Gson maps the JSON array onto EKGRecordData, and the recording is stored through
        // saveRecordsFromData rather than built by hand as an entity.
        EKGDataManager.saveRecordsFromData(Gson().fromJson(json, Array<EKGRecordData>::class.java).toMutableList())
        return EKGDataManager.findAllRecordings().single()
    }

    private fun text(view: View?) = (view as TextView).text.toString()

    @Test
    fun storedReadingOpensInDetailsWithItsRateAndResult() {
        // The cast picks the Parcelable overload of putExtra.
        val intent = Intent().putExtra("EXTRA_EKG_RECORDING", storedReading("normal") as Parcelable)
        val details = Robolectric.buildActivity(EKGReadingDetailsActivity::class.java, intent).setup().get()
        // The stored rate of 71.6 must show as 72, so the screen rounds rather than truncates.
        assertEquals("72", text(details.findViewById(ViewIds.tv_bpm_value)))
        assertEquals(details.getString(R.string.nsr_detected_result), text(details.findViewById(ViewIds.tv_reading_info)))
    }

    @Test
    fun unreadableReadingShowsTheNoiseResultWithoutARate() {
        // The result screen takes its recording under EKG_RECORDING_RESULT, not the details
        // screen's EXTRA_EKG_RECORDING.
        val intent = Intent().putExtra("EKG_RECORDING_RESULT", storedReading("unreadable") as Parcelable)
        val result = Robolectric.buildActivity(EKGKardiaReadingResultActivity::class.java, intent).setup().get()
        assertEquals(result.getString(R.string.noise_detected), text(result.findViewById(R.id.tv_ekg_result_title)))
        // With an unreadable result the rate shows a long dash, even though averageHeartRate is
        // still stored as 71.6.
        assertEquals(result.getString(R.string.def_long_dash), text(result.findViewById(R.id.tv_ekg_result_bpm)))
    }

    @Test
    fun anInvertedReadingOpensInTheResultWithItsStripInverted() {
        // The spliced text lands inside evaluationResult, so the inversion flag travels as part of
        // the evaluation.
        val intent = Intent().putExtra("EKG_RECORDING_RESULT", storedReading("normal", ""","isInverted":true""") as Parcelable)
        val result = Robolectric.buildActivity(EKGKardiaReadingResultActivity::class.java, intent).setup().get()
        assertTrue(result.findViewById<RhythmStripView>(R.id.rythm_strip_view_ekg_result_ecgview).isInverted)
    }

    /** A new US user goes from the dashboard's ECG tile through device selection and the device's instructions to recording. */
    private fun recordingScreenOfANewUser(server: CloudServerSession): EKGRecordingActivity {
        // signIn makes and signs in the account; home is then built directly, and idle runs its
        // pending work before the tile is used.
        server.signIn("ecg@example.com", "Secret-123")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        CloudServerSession.idle()
        return recordingScreenFrom(home)
    }

    private fun ecgTile(home: HomeActivity) {
        // single() requires exactly one dashboard fragment; the tile is selected by calling
        // onTileSelected with CloudServerSession.mainTile(103) directly, not by a tap.
        home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            .onTileSelected(CloudServerSession.mainTile(103))
        CloudServerSession.idle()
    }

    /** From the dashboard's ECG tile; Proceed before a device is chosen opens nothing. */
    private fun recordingScreenFrom(home: HomeActivity): EKGRecordingActivity {
        ecgTile(home)
        home.findViewById<View>(R.id.btn_start).performClick()
        val selection = started(EKGDeviceSelectionActivity::class.java)
        selection.findViewById<View>(ViewIds.acb_proceed).performClick()
        // peekNextStartedActivity looks without removing, so Proceed with no device chosen must
        // have started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // Choosing the first device row is what lets the second Proceed start the instruction
        // screen.
        selection.findViewById<RecyclerView>(ViewIds.rv_devices).getChildAt(0).performClick()
        selection.findViewById<View>(ViewIds.acb_proceed).performClick()
        started(KardiaInstructionActivity::class.java).findViewById<View>(ViewIds.acb_proceed).performClick()
        return started(EKGRecordingActivity::class.java)
    }

    /**
     * Takes the next started intent and fails unless it targets the expected class. It then builds
     * that screen from the intent, makes it visible and runs pending work, so each step of a flow
     * opens the next screen as the app would.
     */
    private fun <T : Activity> started(screen: Class<T>): T {
        val intent = CloudServerSession.nextStarted()
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().visible().get().also { CloudServerSession.idle() }
    }

    /**
     * single() asserts that the recording screen hosts exactly one RecordEkgFragment.
     */
    private fun sdkScreen(recording: EKGRecordingActivity) =
        recording.supportFragmentManager.fragments.filterIsInstance<RecordEkgFragment>().single()

    /** What the electrodes would give: a 30 s recording with its analysis. */
    private fun signal(uuid: String, kaiResult: String) = EvdaBexEcg().apply {
        // The signal was recorded a minute before now and lasts 30 000 ms; its rate of 71.6 is the
        // one later shown as 72.
        this.uuid = uuid; recordedAtMs = System.currentTimeMillis() - 60_000L; durationMs = 30_000L
        ecgEvaluation = EcgEvaluation().apply { this.kaiResult = kaiResult; averageHeartRate = 71.6f }
    }

    @Test
    fun unkeyedRecordingScreenShowsTheLicenceErrorAndRecordsNothing() {
        val server = CloudServerSession()
        try {
            val recording = recordingScreenOfANewUser(server)
            // text() casts the fragment's root view to a TextView, so without a key that view
            // holds only the licence error.
            assertEquals(RecordEkgFragment.LICENSE_ERROR_MESSAGE, text(sdkScreen(recording).view))
            // Feeding a signal anyway must start no screen, finish nothing and save nothing.
            sdkScreen(recording).record(signal("e-refused", "normal"))
            CloudServerSession.idle()
            assertFalse(recording.isFinishing)
            assertNull(shadowOf(recording).nextStartedActivity)
            assertTrue(EKGDataManager.findAllRecordings().isEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun keyedRecordingOfANewUserReachesTheResultTheDetailsAndTheServer() {
        val server = CloudServerSession()
        // The SDK is keyed before the flow starts, so the fragment shows its recording message;
        // finally unkeys it so later tests start unkeyed.
        EvdaBexKitLite.setKeyedForTest(RuntimeEnvironment.getApplication())
        try {
            val recording = recordingScreenOfANewUser(server)
            assertEquals(RecordEkgFragment.RECORDING_MESSAGE, text(sdkScreen(recording).view))
            sdkScreen(recording).record(signal("e-new", "normal"))
            val result = started(EKGKardiaReadingResultActivity::class.java)
            assertEquals("72", text(result.findViewById(R.id.tv_ekg_result_bpm)))
            // The algorithm's note and the strip's speed, gain and invert labels read as words.
            assertTrue(listOf(R.id.actvAlgorithmDescription, R.id.tv_ekg_results_speed, R.id.tv_ekg_results_gain, R.id.tv_ekg_results_invert_label)
                .all { text(result.findViewById(it)).isNotBlank() })
            assertEquals("ACKDeviceTypeMobile", EKGDataManager.findAllRecordings().single().device?.deviceType)

            result.findViewById<View>(R.id.actv_done).performClick()
            // Waits up to 20 000 ms until Done's sync marks the one recording synced, so the
            // server checks below run only after the upload.
            CloudServerSession.awaitMain({ EKGDataManager.findAllRecordings().single().isSynced }, 20_000)
            assertTrue(server.requested("sync/ekg-readings"))
            // The account's JSON text must contain the new uuid, showing the recording reached the
            // server.
            assertTrue(server.account("ecg@example.com").toString().contains("e-new"))

            // Done returns to home, and the tile's graph then opens the details of the recording
            // just made.
            val home = started(HomeActivity::class.java)
            ecgTile(home)
            home.findViewById<View>(R.id.ll_ekg_graph_view).performClick()
            val details = started(EKGReadingDetailsActivity::class.java)
            assertEquals("72", text(details.findViewById(ViewIds.tv_bpm_value)))
        } finally {
            EvdaBexKitLite.setKeyedForTest(null)
            server.stop()
        }
    }

    /** An account of the country (with its attributes) whose recording the server keeps, signed in on this phone. */
    private fun signInWithARecordingOnTheServer(server: CloudServerSession, email: String, country: String, attributes: String): Intent? {
        // attributes is raw JSON spliced after ocPolicy, so it is either empty or begins with a
        // comma.
        server.post("signup", """{"name":"Anna","emailAddress":"$email","password":"Secret-123","country":"$country","ocPolicy":[{"1.0":1}]$attributes}""")
        server.open(server.linkInLastMail(email))
        val token = JsonParser.parseString(server.post("login", """{"emailAddress":"$email","password":"Secret-123"}""")).asJsonObject["accessToken"].asString
        // The recording is uploaded with the account's token before the phone signs in, so until
        // sign-in downloads it, it exists only on the server.
        server.post("sync/ekg-readings", """{"measurements":[{"uuid":"e-kept","measurementDate":1700000000000,"duration":30000,"timeZone":"+00:00",
            "config":{"deviceType":"ACKDeviceTypeKardiaMobile","leadsConfig":1,"filterType":2},"evaluationResult":{"kaiResult":"normal","averageHeartRate":71.6}}]}""", token)
        // The account is there already: signIn's own sign-up and link change nothing.
        return server.signIn(email, "Secret-123", country, "{}")
    }

    @Test
    fun aUsUserWhosePlanHasEcgGetsTheServersRecordingsAtSignIn() {
        val server = CloudServerSession()
        try {
            // The plan ends 30 days ahead: 30 × 86 400 000 ms = 2 592 000 000 ms after now, so the
            // subscription is current at sign-in.
            val end = System.currentTimeMillis() + 30L * 86_400_000L
            signInWithARecordingOnTheServer(server, "plan@example.com", "US", ""","subscription":{"subscriptionStatus":"subscribed","subscriptionEndDate":$end,
                "subscriptionDetails":{"android":{"subscriptionAvailable":["com.elvodor.omronconnect.premium.ekg_monthly"]}},
                "pendingRenewalInfo":{"productId":"com.elvodor.omronconnect.premium.ekg_monthly","expiryTimeMillis":"$end"}}""")
            // Passes only once the store holds exactly the server's one recording, e-kept, within
            // 20 000 ms; a missing or duplicate copy fails.
            CloudServerSession.awaitMain({ EKGDataManager.findAllRecordings().map { it.uuid } == listOf("e-kept") }, 20_000)
        } finally {
            server.stop()
        }
    }

    /**
     * In Canada ECG is open to a user whose recordings the server keeps: sign-in shows the welcome with the days
     * the readings stay (the first showing starts the 15 days), its Continue the dashboard (after the offer of remote
     * monitoring and pairing), whose ECG tile leads to recording.
     */
    @Test
    fun aUserOfCanadaWithRecordingsOnTheServerSignsInThroughTheWelcomeToTheEcgTile() {
        val server = CloudServerSession()
        try {
            // The welcome screen is built from the intent sign-in started, so it receives whatever
            // sign-in passed.
            val welcome = Robolectric.buildActivity(OnBoardingWelcomeActivity::class.java,
                signInWithARecordingOnTheServer(server, "cara@example.com", "CA", "")).setup().visible().get()
            assertEquals(welcome.getString(R.string.onboarding_user_with_ekg_data_without_ixdadex_complete_without_app_version_info_description, "15"),
                text(welcome.findViewById(R.id.tv_welcome_desc)))
            // It reads from the top: the title (greeting the user), the text, then its buttons.
            assertEquals(welcome.getString(R.string.onboarding_welcome_label) + " Anna", text(welcome.findViewById(R.id.tv_welcome_title)))
            val order = listOf(R.id.toolbar, R.id.tv_welcome_title, R.id.tv_welcome_desc, R.id.btn_continue_onboarding, R.id.btn_kardia_app)
                .map { welcome.findViewById<View>(it) }
            // Sorting by each view's index in its parent and comparing the result with the listed
            // order checks their top-to-bottom order. This relies on the views sharing one parent,
            // where the child index gives their order.
            assertEquals(order, order.sortedBy { (it.parent as ViewGroup).indexOfChild(it) })
            CloudServerSession.refreshMenus()
            welcome.findViewById<View>(R.id.btn_continue_onboarding).performClick()
            // A new user of Canada is offered remote monitoring first, and declines it, then skips pairing.
            val enrollment = started(VitalSightEnrollmentActivity::class.java)
            // Waits until No has a click listener, because a tap before that would do nothing.
            CloudServerSession.awaitMain({ enrollment.findViewById<View>(R.id.bt_enroll_no).hasOnClickListeners() }, 20_000)
            enrollment.findViewById<View>(R.id.bt_enroll_no).performClick()
            // The toolbar button of device selection is the skip that leads on to home.
            started(DeviceSelectionActivity::class.java).findViewById<View>(R.id.toolbar_button).performClick()
            val home = started(HomeActivity::class.java)
            ecgTile(home)
            home.findViewById<View>(R.id.btn_start).performClick()
            // Only the target of the intent is checked; the device selection screen is not built.
            assertEquals(EKGDeviceSelectionActivity::class.java.name, CloudServerSession.nextStarted().component!!.className)
        } finally {
            server.stop()
        }
    }

    /** Each Done syncs: the server's copy, which has no local files, comes back over the recording. */
    private fun recordAndSync(recording: EKGRecordingActivity, uuid: String, kaiResult: String): HomeActivity {
        // Records, taps Done on the result, and waits up to 20 000 ms until every stored recording
        // is synced. It then returns the home screen Done started, which the next recording starts
        // from.
        sdkScreen(recording).record(signal(uuid, kaiResult))
        started(EKGKardiaReadingResultActivity::class.java).findViewById<View>(R.id.actv_done).performClick()
        CloudServerSession.awaitMain({ EKGDataManager.findAllRecordings().all { it.isSynced } }, 20_000)
        return started(HomeActivity::class.java)
    }

    /**
     * Two recordings on a phone an hour east of UTC, each synced by its Done: the server's copy comes back over each,
     * and each keeps its local time and its result on the tile, in history and in the details.
     */
    @Test
    @Config(qualifiers = "h1200dp")  // both history rows on screen
    fun twoRecordingsKeepTheirResultsAndTimesAfterTheirSyncs() {
        // The current default zone is kept so finally can restore it; otherwise later tests would
        // run in this zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val server = CloudServerSession()
        EvdaBexKitLite.setKeyedForTest(RuntimeEnvironment.getApplication())
        try {
            val first = recordAndSync(recordingScreenOfANewUser(server), "e-1", "normal")
            // The second recording starts from the home screen the first Done returned, not from a
            // new sign-in.
            val home = recordAndSync(recordingScreenFrom(first), "e-2", "afib")
            assertTrue(server.account("ecg@example.com").toString().contains("e-2"))
            // Each localTime must equal recordedAt plus the zone's offset at that instant. That
            // offset is 3 600 000 ms in winter and 7 200 000 ms in summer, so the server's copy
            // must have kept the local time.
            EKGDataManager.findAllRecordings().forEach { assertEquals(it.recordedAt!! + TimeZone.getDefault().getOffset(it.recordedAt!!), it.localTime) }

            ecgTile(home)
            // The tile shows the result of the later recording, e-2's afib.
            assertEquals(home.getString(R.string.possible_atrial_fibrillation), text(home.findViewById(R.id.tv_ekg_status)))
            // getGlobalVisibleRect returns false when no part of the view is on screen, so this
            // checks that the result is visible, not only set.
            assertTrue("the tile's result is on screen", home.findViewById<View>(R.id.tv_ekg_status).getGlobalVisibleRect(Rect()))
            val intent = Intent(home, HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", EKGHistoryFragment::class.java.name)
            val history = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible().get()
            val list = history.findViewById<RecyclerView>(R.id.rv_history_component)
            // Waits up to 5 000 ms for the second row's view holder, which exists only once both
            // rows are bound; the tall h1200dp screen lets both rows fit.
            CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(1) != null }, 5_000)
            val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            // Rows come newest first: e-2's atrial fibrillation, then e-1's normal result.
            assertEquals(listOf(R.string.possible_atrial_fibrillation, R.string.nsr_detected_result).map { history.getString(it) },
                rows.map { text(it.findViewById(ViewIds.tv_ekg_status)) })
            // Clicking the older row's chart opens that recording's details.
            rows[1].findViewById<View>(ViewIds.ekgcv_chart_view).performClick()
            assertEquals("72", text(started(EKGReadingDetailsActivity::class.java).findViewById(ViewIds.tv_bpm_value)))
        } finally {
            EvdaBexKitLite.setKeyedForTest(null)
            server.stop()
            TimeZone.setDefault(zone)
        }
    }

    /**
     * The result asks whose recording it is: its right button (Yes) keeps the recording as the user's, its left (No)
     * saves it as a guest's, on the phone and on the server.
     */
    @Test
    @Config(qualifiers = "h1200dp")  // both history rows on screen
    fun theResultsQuestionKeepsTheUsersRecordingAndItsNoMarksAGuests() {
        val server = CloudServerSession()
        EvdaBexKitLite.setKeyedForTest(RuntimeEnvironment.getApplication())
        try {
            sdkScreen(recordingScreenOfANewUser(server)).record(signal("e-mine", "normal"))
            val mine = started(EKGKardiaReadingResultActivity::class.java)
            // The ownership question must be the only dialog fragment on the result screen; its
            // view holds the message and both buttons.
            val question = mine.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single().requireView()
            assertEquals("This recording will be saved for Anna. Continue?", text(question.findViewById(ViewIds.tv_message)))
            assertEquals(listOf("No", "Yes, it's mine"), listOf(ViewIds.btn_left, ViewIds.btn_right).map { text(question.findViewById(it)) })
            // The right button keeps the recording as the signed-in user's, so the name shown is
            // the account's.
            CloudServerSession.tapDialogButton(mine, ViewIds.btn_right)
            assertEquals("Anna", text(mine.findViewById(R.id.tv_username)))
            mine.findViewById<View>(R.id.actv_done).performClick()
            CloudServerSession.awaitMain({ EKGDataManager.findAllRecordings().single().isSynced }, 20_000)

            // The second recording starts from the home screen the first Done started.
            sdkScreen(recordingScreenFrom(started(HomeActivity::class.java))).record(signal("e-guest", "normal"))
            val guest = started(EKGKardiaReadingResultActivity::class.java)
            CloudServerSession.tapDialogButton(guest, ViewIds.btn_left)
            assertEquals("Guest", text(guest.findViewById(R.id.tv_username)))
            guest.findViewById<View>(R.id.actv_done).performClick()
            CloudServerSession.awaitMain({ EKGDataManager.findAllRecordings().all { it.isSynced } }, 20_000)

            val guests = mapOf("e-mine" to false, "e-guest" to true)
            // On the phone, e-mine must not be a guest's recording and e-guest must be.
            assertEquals(guests, EKGDataManager.findAllRecordings().associate { it.uuid to it.isGuestUser })
            // The server keeps readings as the values of the account's _data.ekg object; its
            // isGuestUser is an int with 1 meaning guest, checked against the same map.
            val sent = server.account("ecg@example.com")!!.getAsJsonObject("_data").getAsJsonObject("ekg").entrySet().map { it.value.asJsonObject }
            assertEquals(guests, sent.associate { it["uuid"].asString to (it["isGuestUser"].asInt == 1) })

            // In history only the guest's row shows its guest label, with its word.
            val history = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(guest, HistoryComponentBaseActivity::class.java)
                .putExtra("EXTRA_HISTORY_IDENTIFIER", EKGHistoryFragment::class.java.name)).setup().visible()
            val list = history.get().findViewById<RecyclerView>(R.id.rv_history_component)
            CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(1) != null }, 5_000)
            // Every row has a guest label view; keeping only the visible ones must leave exactly
            // one, reading Guest.
            val labels = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(ViewIds.actv_guest_label) }
            assertEquals(listOf("Guest"), labels.filter { it.visibility == View.VISIBLE }.map { it.text.toString() })
            history.pause().stop().destroy()
        } finally {
            EvdaBexKitLite.setKeyedForTest(null)
            server.stop()
        }
    }
}
