package com.elvodor.foresight.modules.views.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App settings, opened from their Profile option. */
@RunWith(RobolectricTestRunner::class)
class AppWatchSettingsTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun switchingNotificationsIsStoredInTheProfileAndUploadedOnLeaving() {
        val screen = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java) as AppWatchSettingsActivity
        // The first row is the notifications switch: its left button "On" is selected while they are on.
        val list = screen.findViewById<RecyclerView>(R.id.rv_app_settings)
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val before = row.findViewById<View>(R.id.btn_left).isSelected
        row.findViewById<View>(if (before) R.id.btn_right else R.id.btn_left).performClick()
        CloudServerSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals(!before, profile.appSettings!!.isNotificationEnabled)
        assertFalse(profile.isSynced)

        // Leaving the changed settings uploads them (cloud backup).
        screen.onBackPressed()
        CloudServerSession.awaitMain({ UserProfileManager.getUserProfile()!!.isSynced }, 20_000)
        val kept = session.account("ada@example.com")["attributes"].asJsonObject["appSettings"].asJsonObject
        assertEquals(if (before) 0 else 1, kept["notification"].asInt)
    }
}
