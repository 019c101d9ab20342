package com.elvodor.foresight.modules.views.ssomigration

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Data sharing with the companion-app account, opened from the app settings. */
@RunWith(RobolectricTestRunner::class)
class SSOMigrationTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun sharingAllDataIsSavedOnceTheServerHasIt() {
        val settings = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java)
        settings.findViewById<View>(R.id.tv_ixdadex_connect).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(SSOMigrationActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_sso_options)
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_oc_data_option).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        // The screen closes once the server has taken the profile.
        CloudServerSession.awaitMain({ screen.isFinishing }, 20_000)

        val future = UserProfileManager.getUserProfile()!!.ixdadexConnectSyncData!!.future!!
        assertEquals(1, future.bp)
        assertEquals(1, future.weight)
    }
}
