/*
 * Checks the Help menu's video list and what a tap on a video starts, all under Robolectric with a
 * signed-in session. The Help screen is opened, the row whose identifier is the video listing
 * activity is tapped, and the four titles the list binds are compared in order. A YouTube player
 * is then made resolvable, the queue of started activities is emptied, and the first row is
 * tapped, so the intent read afterwards can only come from that tap.
 */
package com.elvodor.foresight.modules.views.videoslisting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.modules.views.help.HelpFragment
import com.elvodor.foresight.modules.views.help.HelpOptionsBuilder
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Help's videos: the app's videos of the region's playlist, then its second playlist, from the video API; a tap plays one. */
@RunWith(RobolectricTestRunner::class)
class VideoListingTest : CloudServerSession.SignedIn() {
    @Test
    fun helpVideosListTheAppsVideosOfThePlaylistAndATapPlaysOne() {
        val home = CloudServerSession.openMenuScreen(HelpFragment::class.java.name)
        // indexOfFirst gives -1 when no help option carries the listing activity's identifier. The
        // `!!` fails at once if the builder returns null.
        val row = HelpOptionsBuilder().buildHelpOptions(ForesightApplication.appContext)!!
            .indexOfFirst { it.identifier == VideoListingActivity::class.java.name }
        val videos = CloudServerSession.openRow<VideoListingActivity>(home, R.id.rv_help, row)
        val list = videos.findViewById<RecyclerView>(R.id.rvVideos)
        // The list fills after its data arrives, so the titles are read only once at least four
        // items are bound.
        CloudServerSession.awaitMain({ list.adapter!!.itemCount >= 4 }, 10000)

        // The playlist's third video is not one the region's settings name; the second playlist follows whole.
        assertEquals(listOf("Setting up your wrist monitor", "Taking a reading with ECG", "Pairing your monitor with your phone",
            "When pairing does not work"), (0 until list.adapter!!.itemCount).map {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // so the `!!` fails there rather than reading a wrong row.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.actvVideoTitle).text.toString()
        })

        // On a phone with the YouTube app, its player plays the tapped video.
        val player = Intent("com.google.android.youtube.api.StandalonePlayerActivity.START").setPackage("com.google.android.youtube")
        // Registering a ResolveInfo for the player intent makes the package manager resolve it as
        // though the YouTube app were installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(player, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.youtube"; name = "StandalonePlayerActivity" }
        })
        // Pops every start already queued, for example those left by opening the screens, so the
        // next pop returns the tap's start.
        while (shadowOf(videos).nextStartedActivityForResult != null) { }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(videos).nextStartedActivityForResult
        assertEquals(player.action, started.intent.action)
        // The extra carries the first row's video id to the player.
        assertEquals("wristSetup1", started.intent.getStringExtra("video_id"))
    }
}
