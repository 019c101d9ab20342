/*
 * Shows an introduction screen before an EKG recording: it plays an instructional YouTube video
 * for the device passed in the intent and offers a button that starts the recording. The activity
 * extends YouTubeBaseActivity rather than an AppCompat activity, so it creates its own
 * AppCompatDelegate to set the layout and the toolbar. onCreate runs the setup in a fixed order:
 * the delegate first so the views exist, then the toolbar, the video id, the player and the
 * button. onPause saves the playing flag and the playback position, onResume uses them to reload
 * or cue the video, and the player callbacks update the same flag.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.videoview

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import androidx.appcompat.app.AppCompatCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import ekg.parser.model.EKGConfigDevice
import com.elvodor.foresight.global.utils.extensions.allowLandscapeIfTablet
import com.elvodor.foresight.global.utils.extensions.makeVisible
import com.elvodor.foresight.global.utils.getLocalizedString
import app.youtube.YouTubeVideoManager
import com.elvodor.foresight.modules.views.ekg.recording.EKGRecordingActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R

class EKGDeviceRecordingIntroductionActivity : YouTubeBaseActivity(), AppCompatCallback,
    YouTubePlayer.PlayerStateChangeListener {

    /**
     * Read from the intent on first use and null if the extra is missing, which is why every use
     * goes through a safe call.
     */
    private val ekgDevice by lazy {
        intent
            .getParcelableExtra<EKGConfigDevice>("EXTRA_DEVICE")
    }

    /**
     * Assigned in setupDelegate, which must run before setupToolbar because setSupportActionBar
     * goes through this delegate.
     */
    private lateinit var delegate: AppCompatDelegate

    private var lastClickTime: Long = 0

    private var youTubePlayer: YouTubePlayer? = null

    /**
     * Playback position in milliseconds; it is reset to 0 when the video ends or a recording
     * starts.
     */
    private var playbackTimeMillis = 0

    private var isVideoPlaying = false

    private var instructionalVideoUrl: String? = null

    // Uses the device's own video when it has one, otherwise the default video
    private fun resolveVideoUrl() {
        instructionalVideoUrl = if (!ekgDevice?.instructionalVideo.isNullOrEmpty()) {
            ekgDevice?.instructionalVideo
        } else {
            YouTubeVideoManager().getEkgVideoId()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDelegate(savedInstanceState)
        allowLandscapeIfTablet()
        setupToolbar()
        // Must run before initYouTubePlayer, because the success callback cues whatever
        // instructionalVideoUrl holds at that moment.
        resolveVideoUrl()
        initYouTubePlayer()
        setupRecordingButton()
    }

    private fun setupRecordingButton() {
        findViewById<AppCompatButton>(R.id.bt_begin_recording).setOnClickListener {
            // Ignore taps within a second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()
            this.startActivity(Intent(this, EKGRecordingActivity::class.java).apply {
                putExtra("EXTRA_DEVICE", ekgDevice)
            })
            // After the recording screen is launched, the player is replaced and the saved state
            // is cleared, so returning here cues the video from 0 instead of resuming playback.
            youTubePlayer?.release()
            youTubePlayer = null
            initYouTubePlayer()
            playbackTimeMillis = 0
            isVideoPlaying = false
        }
    }

    private fun initYouTubePlayer() {
        val youTubeVideoManager = YouTubeVideoManager()
        val youtubeOnInitializedListener = object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider,
                player: YouTubePlayer,
                wasRestored: Boolean
            ) {
                // Until this callback runs, youTubePlayer is null and the lifecycle methods leave
                // the video alone.
                youTubePlayer = player
                player.run {
                    setPlayerStateChangeListener(this@EKGDeviceRecordingIntroductionActivity)
                    setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
                    // A restored player keeps its own video and position, so only a fresh player
                    // is cued.
                    if (!wasRestored) {
                        cueVideo(instructionalVideoUrl)
                    }
                }
            }

            // A failure is ignored, so youTubePlayer stays null and the screen shows no video.
            override fun onInitializationFailure(
                provider: YouTubePlayer.Provider?,
                error: YouTubeInitializationResult?
            ) {}

        }
        findViewById<YouTubePlayerView>(R.id.ekg_device_recording_introduction_view)
            .initialize(youTubeVideoManager.getYouTubeApiKey(), youtubeOnInitializedListener)
    }

    private fun setupToolbar() {
        delegate.setSupportActionBar(findViewById(R.id.toolbar))
        delegate.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        // The navigation icon closes only this screen, while the cancel button below returns to
        // HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
        // HomeActivity in the task.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<AppCompatButton>(R.id.toolbar_button).run {
            makeVisible()
            setText(R.string.def_cancel)
            setOnClickListener {
                startActivity(Intent(this@EKGDeviceRecordingIntroductionActivity,
                    HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_toolbar_title).apply {
            // Falls back to an empty title when the localized lookup gives null.
            text = ekgDevice?.name.getLocalizedString() ?: ""
        }
    }

    private fun setupDelegate(savedInstanceState: Bundle?) {
        delegate = AppCompatDelegate.create(this, this)
        delegate.onCreate(savedInstanceState)
        delegate.setContentView(R.layout.activity_ekg_device_recording_introduction)
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy so it does not outlive the activity.
        youTubePlayer?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // If reading the player throws IllegalStateException, a new player is initialized instead
        // of saving its state.
        try {
            youTubePlayer?.let {
                isVideoPlaying = it.isPlaying
                playbackTimeMillis = it.currentTimeMillis
            } ?: run { isVideoPlaying = false }
        } catch (throwable: IllegalStateException) {
            initYouTubePlayer()
        }
    }

    // Continues playback if the video was playing when paused, otherwise only cues it
    override fun onResume() {
        super.onResume()
        // For example, a pause at 42000 ms while playing makes loadVideo restart playback at 42000
        // ms. Without a player, the player is initialized again and cues from the start.
        if (isVideoPlaying) {
            youTubePlayer?.run {
                loadVideo(instructionalVideoUrl, playbackTimeMillis)
            } ?: initYouTubePlayer()
        } else {
            youTubePlayer?.cueVideo(instructionalVideoUrl, playbackTimeMillis)
        }
    }

    override fun onLoading() {}

    override fun onLoaded(videoId: String?) {}

    override fun onVideoStarted() {
        isVideoPlaying = true
    }

    override fun onVideoEnded() {
        // The position is reset and the video is cued at 0, so a replay starts from the beginning
        // without playing on its own.
        isVideoPlaying = false
        playbackTimeMillis = 0
        youTubePlayer?.cueVideo(instructionalVideoUrl, playbackTimeMillis)
    }

    override fun onAdStarted() {}

    override fun onError(reason: YouTubePlayer.ErrorReason?) {
        // The video is cued again at the saved position only when the player still reports that it
        // is playing.
        if (youTubePlayer?.isPlaying == true) {
            youTubePlayer?.cueVideo(instructionalVideoUrl, playbackTimeMillis)
        }
    }

    override fun onSupportActionModeStarted(mode: ActionMode?) {}

    override fun onSupportActionModeFinished(mode: ActionMode?) {}

    /**
     * Returning null lets the system handle action modes with its default behavior.
     */
    override fun onWindowStartingSupportActionMode(callback: ActionMode.Callback?): ActionMode? {
        return null
    }
}
