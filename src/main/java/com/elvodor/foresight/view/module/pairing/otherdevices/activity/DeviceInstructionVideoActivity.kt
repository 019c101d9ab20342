/*
 * Plays one instruction video in an embedded YouTube player with its controls hidden, passing the
 * LINK_EXTRA_VIDEO extra to loadVideo, and closes itself with a result when playback ends.
 * initPlayer attaches a listener to the player view. When the player is ready, that listener keeps
 * the player, registers a tracker and loads the video from playbackPosition. onPause reads the
 * tracker's current second into playbackPosition, and onSaveInstanceState stores it so that
 * onCreate and onResume can restart from the same point. Back presses are ignored until the player
 * reports an error, so normally the screen closes only when the video ends.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.activity

import android.os.Bundle
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import helper.ResultHelper

class DeviceInstructionVideoActivity : BaseActivity() {

    private var youTubePlayerView: YouTubePlayerView? = null

    private var youTubePlayer: YouTubePlayer? = null

    private var playbackTracker: YouTubePlayerTracker? = null

    /**
     * Seconds into the video at which loading starts. It is 0 on a fresh start and is updated only
     * in onPause.
     */
    private var playbackPosition: Float = 0F

    /**
     * Stays false until onError sets it, so onBackPressed does nothing while the video plays
     * without error.
     */
    private var exitAllowed = false

    private var instructionVideo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hg_instructions)
        // Only a recreated activity has saved state; a fresh start keeps the position at 0.
        savedInstanceState?.let { savedData ->
            playbackPosition = savedData.getFloat(STATE_VIDEO_CURRENT_POSITION)
        }
        readIntentExtras()
        initPlayer()
    }

    private fun readIntentExtras() {
        intent.extras?.let {
            instructionVideo = it.getString(LINK_EXTRA_VIDEO)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(STATE_VIDEO_CURRENT_POSITION, playbackPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        // must call release to clean up required resources
        youTubePlayerView?.release()
    }

    override fun onPause() {
        super.onPause()
        // The tracker exists only after onReady has run, so a pause before the player is ready
        // leaves the position unchanged.
        playbackTracker?.let {
            try {
                playbackPosition = it.currentSecond
            } catch (ignore: IllegalStateException) {
                // the position could not be read, so the player is set up again
                initPlayer()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The player is null until onReady runs, so on first start onReady does the loading; later
        // resumes reload the video from the position read in onPause.
        instructionVideo?.let { video ->
            youTubePlayer?.loadVideo(video, playbackPosition)
        }
    }

    /**
     * Until exitAllowed is true, the press is swallowed and the activity stays open.
     */
    override fun onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed()
        }
    }

    private fun initPlayer() {
        youTubePlayerView = findViewById(R.id.ypv_hg)
        val youTubePlayerListener = object : AbstractYouTubePlayerListener() {

            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@DeviceInstructionVideoActivity.youTubePlayer = youTubePlayer
                playbackTracker = YouTubePlayerTracker().also {
                    youTubePlayer.addListener(it)
                }
                instructionVideo?.let {
                    youTubePlayer.loadVideo(it, playbackPosition)
                }
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                super.onStateChange(youTubePlayer, state)
                // Reaching the end of the video is the only path to finishWithResult.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    finishWithResult()
                }
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                super.onError(youTubePlayer, error)
                exitAllowed = true
            }
        }
        // controls(0) hides the player's on-screen controls.
        val playerOptions = IFramePlayerOptions.Builder()
            .controls(0)
            .build()
        youTubePlayerView?.initialize(youTubePlayerListener, playerOptions)
    }

    private fun finishWithResult() {
        ResultHelper(this).sendResult(true)
        // Result code 20 is returned together with the intent this activity was started with,
        // extras included.
        setResult(RESULT_CODE_SERVICE_SETTINGS_ENABLE, intent)
        finish()
    }

    companion object {

        const val RESULT_CODE_SERVICE_SETTINGS_ENABLE = 20

        const val LINK_EXTRA_VIDEO = "instruction_video"

        private const val STATE_VIDEO_CURRENT_POSITION = "video_current_position"

    }

}
