package com.elvodor.foresight.modules.views.history.ekg

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.global.database.entities.vitals.EKGFileObject
import com.elvodor.foresight.modules.views.ekg.recording.EKGRecordingActivity
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.symptomsandothercategories.SymptomsAndOtherCategoryActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.evdabex.api.EcgEvaluation
import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.EvdaBexKitLite
import com.evdabex.ecg.record.RecordEkgFragment
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.FragmentActivity
import app.resource.ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.util.Calendar

/**
 * Job 19: the EKG history shows a row for each recording made on the recording screen, with its date. Job 20: a symptom
 * picked through a row's symptoms button is counted on that button when the history opens again.
 * A saved recording schedules a sync, whose token refresh goes to the server stand-in of each test's session: sent
 * with no session, it built the app's one HTTP client on the JVM's direct route, so later sign-ins missed the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EkgHistoryTest : CloudServerSession.Started() {

    private fun store(count: Int, daysApart: Int = 1, voice: String = "", url: String = "") {
        for (i in 0 until count) {
            val at = System.currentTimeMillis() - 3_600_000L - i * daysApart * 86_400_000L
            // As the app keeps a recording: its local time is its instant shifted by the phone's offset.
            val offset = java.util.TimeZone.getDefault().getOffset(at).toLong()
            EKGDataManager.saveRecording(EKGRecording().apply {
                uuid = "ekg-$i"; recordedAt = at; timeZone = offset.toString(); localTime = at + offset; duration = 30_000L
                device = EKGRecordingDevice(deviceType = "ACKDeviceTypeMobile")
                voiceNotes = voice; if (url.isNotEmpty()) audioFile = EKGFileObject(url = url)
            })
        }
    }

    private fun openHistory(): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", EKGHistoryFragment::class.java.name)
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        return list
    }

    @Test
    @Config(qualifiers = "h1200dp")  // both rows on screen: the list fills the room below the date filter
    fun twoRecordingsMadeOnTheRecordingScreenAreListedWithTheirDates() {
        // Behind the ECG SDK licence: the test keys the SDK stand-in, whose screen records what it is given.
        EvdaBexKitLite.setKeyedForTest(RuntimeEnvironment.getApplication())
        try {
            for (i in 0 until 2) {
                val screen = Robolectric.buildActivity(EKGRecordingActivity::class.java).setup().get()
                CloudServerSession.idle()
                screen.supportFragmentManager.fragments.filterIsInstance<RecordEkgFragment>().single().record(EvdaBexEcg().apply {
                    uuid = "ekg-$i"; recordedAtMs = System.currentTimeMillis() - 3_600_000L - i * 86_400_000L; durationMs = 30_000L
                    ecgEvaluation = EcgEvaluation().apply { kaiResult = "normal"; averageHeartRate = 70f + i }
                })
            }
        } finally {
            EvdaBexKitLite.setKeyedForTest(null)
        }
        val list = openHistory()
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(1) != null }, 20_000)
        val date = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_date).text
        assertTrue(date.toString(), date.isNotEmpty())
        // The bpm reads at the size of the row's label beside it.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(row.findViewById<TextView>(ViewIds.tv_ekg_label).textSize, row.findViewById<TextView>(ViewIds.tv_value_bpm).textSize)
    }

    @Test
    fun symptomPickedOnARowIsCountedOnItsSymptomsButton() {
        // Saving the recording's categories schedules a sync: the application gets its WorkManager,
        // whose work does not run here (this job is the local count, not the upload).
        val configuration = androidx.work.Configuration.Builder().setExecutor { }.build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.taskExecutor)))
        store(1)
        openHistory().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.bt_symptoms).performClick()
        val open = CloudServerSession.nextStarted()
        @Suppress("UNCHECKED_CAST")
        val symptoms = Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<FragmentActivity>, open).setup().visible().get()
        CloudServerSession.idle()
        symptoms.findViewById<RecyclerView>(ViewIds.rv_normal_symptoms).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        symptoms.findViewById<View>(ViewIds.toolbar_button).performClick()
        CloudServerSession.idle()

        val row = openHistory().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(symptoms.getString(R.string.symptoms_title) + " (1)", row.findViewById<TextView>(ViewIds.bt_symptoms).text.toString())
    }

    @Test
    fun aRecordingsSymptomsScreenTurnedLeavesTheDaysBloodPressureSymptomsAlone() {
        DatabaseServices().save(Symptoms().apply { createdDate = System.currentTimeMillis(); isSynced = true })
        val intent = Intent(RuntimeEnvironment.getApplication(), SymptomsAndOtherCategoryActivity::class.java)
            .putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", 1L).putExtra("EXTRA_EKG_CATEGORY_TYPE", 101)
        Robolectric.buildActivity(SymptomsAndOtherCategoryActivity::class.java, intent).setup().recreate()
        CloudServerSession.idle()
        assertTrue(SymptomsDataManager.getUnsynced().isEmpty())
    }

    @Test
    fun playingARecordingWhoseAudioFileIsMissingLeavesTheListUsable() {
        val missing = RuntimeEnvironment.getApplication().filesDir.path + "/missing.m4a"
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), IOException(missing))
        store(1, voice = missing, url = "https://127.0.0.1:8089/audio.m4a")
        val list = openHistory()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.ib_play_audio).performClick()
        CloudServerSession.idle()
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.ib_play_audio).isShown)
    }

    @Test
    fun aRecordingNotYetDownloadedPlaysFromItsAddress() {
        val url = "https://127.0.0.1:8089/audio.m4a"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(30_000, 0))
        store(1, url = url)
        val list = openHistory()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.ib_play_audio).performClick()
        CloudServerSession.idle()
        val play = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageButton>(ViewIds.ib_play_audio)
        assertEquals(R.drawable.ic_pause_circle_outline, Shadows.shadowOf(play.drawable).createdFromResId)
    }

    @Test
    fun aCustomRangeListsOnlyTheRecordingsInIt() {
        store(2, daysApart = 20)
        val list = openHistory()
        val screen = generateSequence(list.context) { (it as? android.content.ContextWrapper)?.baseContext }.filterIsInstance<FragmentActivity>().first()
        // The Custom tab, then a start date three days back picked in the calendar, and Set.
        // The calendar that reopens the range shows only on the Custom tab (it stood beside cl_custom_date, shown on every tab).
        assertTrue(!screen.findViewById<View>(R.id.iv_calendar).isShown)
        val tabs = screen.findViewById<View>(R.id.csv_date_history_component).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
        CloudServerSession.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_custom_date).visibility)
        screen.findViewById<View>(R.id.tv_start_date).performClick()
        CloudServerSession.idle()
        val picker = screen.supportFragmentManager.fragments.filterIsInstance<DatePickerDialogFragment>().single().dialog as DatePickerDialog
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -3) }
        picker.updateDate(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.findViewById<View>(R.id.btn_set).performClick()
        CloudServerSession.awaitMain({ list.adapter!!.itemCount == 1 }, 20_000)
    }
}
