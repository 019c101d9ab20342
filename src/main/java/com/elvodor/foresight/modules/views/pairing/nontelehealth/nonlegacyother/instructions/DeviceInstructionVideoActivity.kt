/*
 * Plays one YouTube instruction video, whose id comes from the "instruction_video" intent extra,
 * in a chromeless player. The activity finishes with result 20 when the video ends, or when an
 * error arrives while the video is not playing. The playback position is kept in videoPosition: it
 * is captured on pause, saved into the instance state bundle, and used to reload the video on
 * resume. onCreate reads the extra before initPlayer, so the initialization callback has the id
 * when it loads. Both a started video and a finished video mark the first-time video as played in
 * PairingVideoPrefs.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions

import android.os.Bundle
import app.resource.ids.ViewIds
import app.youtube.YouTubeVideoManager
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.elvodor.foresight.modules.views.pairing.PairingVideoPrefs
import com.elvodor.omronconnect.R

class DeviceInstructionVideoActivity: YouTubeBaseActivity(), YouTubePlayer.PlayerStateChangeListener {

    /**
     * Set only by a successful initialization, so the lifecycle calls on it do nothing until then.
     */
    private var player: YouTubePlayer? = null
    /**
     * Position in milliseconds, taken from the player's currentTimeMillis.
     */
    private var videoPosition: Int = 0
    private var backAllowed: Boolean = false
    private var instructionVideo: String? = null

    /**
     * If the intent has no extras, instructionVideo stays null.
     */
    private fun loadVideoFromIntent() {
        val intentData = intent.extras
        if (intentData != null) {
            instructionVideo = intentData.getString("instruction_video")
        }
    }

    private fun initPlayer() {
        val youTubePlayerView = findViewById<YouTubePlayerView>(ViewIds.playerview_hg)
        // Initialization is asynchronous, and the player becomes available only in the listener
        // below.
        youTubePlayerView.initialize(YouTubeVideoManager().getYouTubeApiKey(), object:
            YouTubePlayer.OnInitializedListener {

            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider,
                youTubePlayer: YouTubePlayer,
                wasRestored: Boolean
            ) {

                player = youTubePlayer
                player?.let {
                    // clear bit 4 of the player's flags
                    it.setFullscreenControlFlags(it.fullscreenControlFlags and 4.inv())
                    it.setPlayerStateChangeListener(this@DeviceInstructionVideoActivity)
                    it.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
                    // A restored player keeps its restored state, so the video is loaded here only
                    // on a fresh start.
                    if (!wasRestored) {
                        it.loadVideo(instructionVideo)
                    }
                }
            }

            // Failure is ignored, and player stays null.
            override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {

            }
        })
    }

    /**
     * Result code 20 reports to the caller that the video flow is done, whether the video ended or
     * failed.
     */
    private fun finishWithResult() {
        PairingVideoPrefs(this).setFirstTimeVideoPlayed(true)
        setResult(20)
        finish()
    }

    override fun onBackPressed() {
        // back is only honoured when backAllowed is set
        if (backAllowed)
            super.onBackPressed()
    }

    override fun onVideoEnded() = finishWithResult()

    override fun onLoading() {
        //Implementation isn't required
    }

    override fun onAdStarted() {
        //Implementation isn't required
    }

    override fun onLoaded(s: String) {
        //Implementation isn't required
    }

    override fun onVideoStarted() {
        // Marking the flag on start means that leaving mid-video still counts as played.
        PairingVideoPrefs(this).setFirstTimeVideoPlayed(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hg_instructions)

        // A fresh launch keeps position 0, and a recreated activity resumes from the saved
        // milliseconds.
        if (savedInstanceState != null) {
            videoPosition = savedInstanceState.getInt("video_current_position")
        }

        loadVideoFromIntent()
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's resources when the activity is destroyed.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Reading currentTimeMillis can throw IllegalStateException, and in that case the player
        // view is initialized again instead of storing a position.
        try {
            player?.run {
                videoPosition = currentTimeMillis
            }
        }catch (e: IllegalStateException) {
            //happens when the player is not in a valid state
            initPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the stored position. For example, pausing at 42000 ms resumes at 42000 ms.
        player?.loadVideo(instructionVideo, videoPosition)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads.
        outState.putInt("video_current_position", videoPosition)
    }

    override fun onError(reason: YouTubePlayer.ErrorReason) {
        // Resumes from the saved position when the player is playing. Otherwise the activity finishes
        // with result 20.
        if (player != null && player!!.isPlaying) {
            player?.loadVideo(instructionVideo, videoPosition)
        } else {
            finishWithResult()
        }
    }

}
