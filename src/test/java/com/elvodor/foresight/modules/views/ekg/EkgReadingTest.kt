package com.elvodor.foresight.modules.views.ekg

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordData
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsActivity
import com.elvodor.foresight.modules.views.ekg.recording.EKGRecordingActivity
import com.elvodor.foresight.modules.views.ekg.result.EKGKardiaReadingResultActivity
import com.elvodor.omronconnect.R
import com.evdabex.ecg.record.RecordEkgFragment
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** ECG readings as a sync download stores them, shown on the result and details screens; recording needs the SDK licence. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EkgReadingTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun storedReading(kaiResult: String): EKGRecording {
        val json = """[{"uuid":"e-1","measurementDate":1700000000000,"duration":30000,"timeZone":"+00:00",
            "config":{"deviceType":"ACKDeviceTypeKardiaMobile","leadsConfig":1,"filterType":2},
            "evaluationResult":{"kaiResult":"$kaiResult","averageHeartRate":71.6}}]"""
        EKGDataManager.saveRecordsFromData(Gson().fromJson(json, Array<EKGRecordData>::class.java).toMutableList())
        return EKGDataManager.findAllRecordings().single()
    }

    private fun text(view: View?) = (view as TextView).text.toString()

    @Test
    fun storedReadingOpensInDetailsWithItsRateAndResult() {
        val intent = Intent().putExtra("EXTRA_EKG_RECORDING", storedReading("normal") as Parcelable)
        val details = Robolectric.buildActivity(EKGReadingDetailsActivity::class.java, intent).setup().get()
        assertEquals("72", text(details.findViewById(ViewIds.tv_bpm_value)))
        assertEquals(details.getString(R.string.nsr_detected_result), text(details.findViewById(ViewIds.tv_reading_info)))
    }

    @Test
    fun unreadableReadingShowsTheNoiseResultWithoutARate() {
        val intent = Intent().putExtra("EKG_RECORDING_RESULT", storedReading("unreadable") as Parcelable)
        val result = Robolectric.buildActivity(EKGKardiaReadingResultActivity::class.java, intent).setup().get()
        assertEquals(result.getString(R.string.noise_detected), text(result.findViewById(R.id.tv_ekg_result_title)))
        assertEquals(result.getString(R.string.def_long_dash), text(result.findViewById(R.id.tv_ekg_result_bpm)))
    }

    @Test
    fun recordingAttemptShowsTheLicenceErrorAndNoResult() {
        val recording = Robolectric.buildActivity(EKGRecordingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val container = recording.findViewById<android.view.ViewGroup>(R.id.fl_ekg_recording_container)
        assertEquals(RecordEkgFragment.LICENSE_ERROR_MESSAGE, text(container.getChildAt(0)))
        assertFalse(recording.isFinishing)
        assertNull(shadowOf(recording).nextStartedActivity)
    }
}
