/*
 * Drives the share-report flow under Robolectric against a local stub cloud server that is started
 * before each test and stopped after it. The first test saves one blood-pressure reading on the
 * phone, posts the same reading to the server's sync endpoint with the signed-in token, fires the
 * history's share action, picks CSV and send-to-me, then unwraps the started share intent to check
 * its type, provider authority, file contents, subject and file name. The second test signs in a
 * German user with pounds and cloud storage off, stores two weights and reads the workbook built
 * on the phone. Each test signs in before any screen opens, because the screens and the upload
 * read the state the sign-in leaves.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.locale.LocaleManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.modules.views.history.HistoryFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import stubs.server.CloudServer
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.text.SimpleDateFormat

/**
 * Job 21: the history's share action opens the share screen, which asks the server to build the
 * report of the period from the readings it stores, downloads the file and hands it to a share intent,
 * its name and subject carrying the period's dates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ShareReportTest {

    /**
     * A getter, so each access returns the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created before and stopped after each test, so each test talks to its own server session.
     */
    private lateinit var session: CloudServerSession

    @Before
    fun start() { session = CloudServerSession() }

    @After
    fun stop() = session.stop()

    @Test
    fun csvReportOfThePeriodIsBuiltByTheServerAndShared() {
        session.signIn("ada@example.com", "Correct-Horse-7")
        // An hour before now; the same millisecond value goes into the local record and the sync
        // payload, so both describe one reading.
        val date = System.currentTimeMillis() - 3_600_000L
        // The reading is on the phone and, synced, on the server that builds the report.
        BloodPressureDataManager.save(BloodPressure().apply {
            this.date = date; localTime = date; systolic = 128L; diastolic = 84L; pulse = 70L; isSynced = true
        })
        // Proxy.NO_PROXY keeps the request on the loopback stub server even if the JVM has a proxy
        // configured.
        val sync = URL("http://127.0.0.1:${CloudServer.port()}/sync/bp").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        sync.requestMethod = "POST"
        sync.doOutput = true
        sync.setRequestProperty("Content-Type", "application/json")
        // The access token the sign-in stored in the preferences authorises the upload as this
        // user.
        sync.setRequestProperty("Authorization", "Bearer " + UserPreferences(app).getAccessToken())
        // The pressures and pulse are sent as strings while the date stays a number; these are the
        // values the CSV must later contain.
        sync.outputStream.use { it.write("""{"measurements":[{"measurementDate":$date,"systolic":"128","diastolic":"84","pulse":"70"}]}""".toByteArray()) }
        // A 200 response confirms the server took the reading before the report is requested.
        assertEquals(200, sync.responseCode)

        // The share item is sent straight to the history fragment's onOptionsItemSelected, without
        // inflating or tapping a toolbar menu.
        val home = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name)
        home.supportFragmentManager.findFragmentByTag(HistoryFragment::class.java.name)!!
            .onOptionsItemSelected(RoboMenuItem(R.id.menu_share))
        // The share screen is built from the intent the history started, so any extras the history
        // put on it reach the screen.
        val open = CloudServerSession.nextStarted()
        val activity = Robolectric.buildActivity(ShareReportActivity::class.java, open).setup().get()
        // Runs pending main-thread work so the screen has finished its setup before its radio
        // buttons are set.
        CloudServerSession.idle()
        activity.findViewById<RadioButton>(R.id.rb_csv).isChecked = true
        activity.findViewById<RadioButton>(R.id.rb_send_to_me).isChecked = true
        activity.findViewById<View>(R.id.btn_show_report).performClick()

        var shared: Intent? = null
        // Polls for up to 20 seconds, because the report is built by the server and downloaded
        // before the share intent is started.
        CloudServerSession.awaitMain({ shared = shadowOf(activity).nextStartedActivity; shared != null }, 20_000)
        // The share may come wrapped in a chooser; either way the inner intent is the one checked.
        val send = if (shared!!.action == Intent.ACTION_CHOOSER) shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else shared!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/csv", send.type)
        // The file is shared as a content Uri from the app's FileProvider, not as a raw file path.
        assertEquals("com.elvodor.omronconnect.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // single() fails if the reports folder holds no file or more than one, so exactly one
        // downloaded report is expected.
        val file = java.io.File(app.filesDir, "reports").listFiles()!!.single()
        val csv = file.readText()
        assertTrue(csv, csv.contains("128") && csv.contains("84") && csv.contains("70"))
        // The mail subject carries the period's two dates as the screen shows them, the file name
        // the same dates written out.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ShareReportFragment>().single().requireView()
        val dates = listOf(R.id.tv_start_date, R.id.tv_end_date).map { screen.findViewById<TextView>(it).text.toString() }
        val subject = send.getStringExtra(Intent.EXTRA_SUBJECT)!!
        assertTrue(subject, dates.all { subject.contains(it) })
        val locale = LocaleManager.getSavedLocale()
        // Each date shown on screen is parsed with the short month pattern and written again with
        // the full month name in the saved locale; for example, a shown month Mar becomes March in
        // the name that is checked.
        val longDates = dates.map { SimpleDateFormat("MMMM dd yyyy", locale).format(SimpleDateFormat("MMM dd yyyy", locale).parse(it)!!) }
        assertTrue(file.name, longDates.all { file.name.contains(it) } && file.name.endsWith(".csv"))
    }

    /**
     * The report built on the phone converts stored kilograms to pounds at one decimal, newest
     * first: 81.83 kg is about 180.4 lb and 80 kg about 176.4 lb.
     */
    @Test
    fun offlineReportOfAUserInPoundsListsTheWeightsInPounds() {
        // A user of the EU who keeps the readings off the cloud gets the report built on the phone.
        session.signIn("bea@example.com", "Correct-Horse-7", "DE", """{"weightPrefUnit":"lbs","cloudOpt":0}""")
        // The two weights are a day apart, at 26 and 2 hours before now.
        val now = System.currentTimeMillis()
        // Weights are kept in kilograms.
        WeightDataManager.saveWeight(Weight().apply { startDate = now - 26 * 3_600_000L; localTime = startDate; measurement = 80f })
        WeightDataManager.saveWeight(Weight().apply { startDate = now - 2 * 3_600_000L; localTime = startDate; measurement = 81.83f })

        val home = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name)
        home.supportFragmentManager.findFragmentByTag(HistoryFragment::class.java.name)!!
            .onOptionsItemSelected(RoboMenuItem(R.id.menu_share))
        val activity = Robolectric.buildActivity(ShareReportActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        CloudServerSession.idle()
        activity.findViewById<View>(R.id.btn_show_report).performClick()
        CloudServerSession.awaitMain({ shadowOf(activity).nextStartedActivity != null }, 20_000)

        val file = java.io.File(app.filesDir, "reports").listFiles()!!.single()
        // getSheetAt(1) is the second sheet, and every row's third cell is read as text, so the
        // header and the weights must all be stored as strings.
        val sheet = XSSFWorkbook(file).use { book -> book.getSheetAt(1).map { row -> row.getCell(2).stringCellValue } }
        // The header row carries the unit, followed by one row per weight.
        assertEquals(listOf("${app.getString(R.string.def_weight)} (lbs)", "180.4", "176.4"), sheet)
    }
}
