/*
 * Runs the companion-app import end to end under Robolectric. A package and a content provider
 * holding one monitor with two blood pressure readings are set up, the prompt opened from Profile
 * is tapped, and the home screen started by that tap runs the transfer. The test then checks the
 * stored readings and the history list. Sign-in before and teardown after give each test its own
 * session and an empty provider.
 */
package com.elvodor.foresight.modules.views.ocglobalmigration

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.companion.VitalDataProvider

/** Job 8: the import of the companion app's readings, started from Profile. */
@RunWith(RobolectricTestRunner::class)
class CompanionImportTest {
    /**
     * Set in signIn and stopped in stop, so each test works against a session of its own.
     */
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ida@example.com", "Correct-Horse-7", "GB", "{}") } }

    /**
     * Clearing the provider keeps one test's devices and readings out of the next.
     */
    @After
    fun stop() { session.stop(); VitalDataProvider.clear() }

    @Test
    fun theImportBringsTheCompanionAppsTwoReadingsIntoHistory() {
        // The companion app is installed, with a monitor and two of its readings.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "jp.co.ixdadex.healthcare.ixdadex_connect" })
        Robolectric.setupContentProvider(VitalDataProvider::class.java, VitalDataProvider.AUTHORITY)
        VitalDataProvider.addDevice("BPM-7", "SN-0042")
        // Drops the milliseconds, so 1_700_000_000_123 becomes 1_700_000_000_000.
        val now = System.currentTimeMillis() / 1000 * 1000
        // Timestamped one hour (3_600_000 ms) before now, so this reading is the newer of the two.
        VitalDataProvider.addReading("BPM-7", now - 3_600_000L, intArrayOf(1, 128, 0), intArrayOf(2, 84, 0), intArrayOf(3, 70, 0))
        VitalDataProvider.addReading("BPM-7", now - 7_200_000L, intArrayOf(1, 119, 0), intArrayOf(2, 77, 0), intArrayOf(3, 64, 0))

        val prompt = CloudServerSession.openFromProfile(OcMigrationPromptActivity::class.java)
        prompt.findViewById<View>(R.id.btn_action_button).performClick()
        // Built from the intent that the prompt's click started; setting it up lets the home
        // screen run the transfer.
        Robolectric.buildActivity(HomeActivity::class.java, CloudServerSession.nextStarted()).setup()
        // The transfer ends on the prompt that tells that the readings are moved.
        assertEquals(OcMigrationPromptActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
        // 119 comes first: its reading is two hours old, older than the one-hour-old 128.
        assertEquals(listOf(119L, 128L), BloodPressureDataManager.getAllSorted().map { it.systolic })

        val history = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, Intent(app, HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", BloodPressureHistoryFragment::class.java.name)).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_history_component)
        // Waits up to 5 s on the main thread until the history list holds both imported readings.
        CloudServerSession.awaitMain({ list.adapter?.itemCount == 2 }, 5_000)
    }
}
