package com.elvodor.foresight.modules.views.profile.watchsettings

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

/** Watch settings, opened from their Profile option. */
@RunWith(RobolectricTestRunner::class)
class WatchSettingsTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun aChangedDistanceUnitIsSavedToTheProfileForUpload() {
        val screen = CloudServerSession.openFromProfile(WatchSettingsActivity::class.java) as WatchSettingsActivity
        // The distance row (the seventh) is on ("left" selected) while the watch shows miles.
        val list = screen.findViewById<RecyclerView>(R.id.rv_watch_settings)
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 6 }, 20_000)
        list.scrollToPosition(6) // below the fold of the test screen
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(6) != null }, 20_000)
        val row = list.findViewHolderForAdapterPosition(6)!!.itemView
        val before = !row.findViewById<View>(R.id.btn_left).isSelected
        row.findViewById<View>(if (before) R.id.btn_left else R.id.btn_right).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals(!before, profile.watchSettings!!.isKmEnabled)
        assertFalse(profile.isSynced)
    }
}
