package com.elvodor.foresight.modules.views.history.ekg

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 19: the EKG history shows a row for each recording, with its date. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EkgHistoryTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    @Test
    fun recordingsAreListedWithTheirDates() {
        for (i in 0 until 2) {
            val at = System.currentTimeMillis() - 3_600_000L - i * 86_400_000L
            EKGDataManager.saveRecording(EKGRecording().apply {
                uuid = "ekg-$i"; recordedAt = at; localTime = at; duration = 30_000L
                device = EKGRecordingDevice(deviceType = "ACKDeviceTypeMobile")
            })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), HistoryComponentBaseActivity::class.java)
            .putExtra("EXTRA_HISTORY_IDENTIFIER", EKGHistoryFragment::class.java.name)
        val screen = Robolectric.buildActivity(HistoryComponentBaseActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history_component)

        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(1) != null }, 5_000)
        val date = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_date).text
        assertTrue(date.toString(), date.isNotEmpty())
    }
}
