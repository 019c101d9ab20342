package com.elvodor.foresight.modules.views.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.SignedInSession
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
    private lateinit var session: SignedInSession

    @Before
    fun signIn() { session = SignedInSession() }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase() }

    @Test
    fun switchingNotificationsIsStoredInTheProfileForUpload() {
        val screen = SignedInSession.openFromProfile(AppWatchSettingsActivity::class.java) as AppWatchSettingsActivity
        // The first row is the notifications switch: its left button "On" is selected while they are on.
        val list = screen.findViewById<RecyclerView>(R.id.rv_app_settings)
        SignedInSession.await { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val before = row.findViewById<View>(R.id.btn_left).isSelected
        row.findViewById<View>(if (before) R.id.btn_right else R.id.btn_left).performClick()
        SignedInSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals(!before, profile.appSettings!!.isNotificationEnabled)
        assertFalse(profile.isSynced)
    }
}
