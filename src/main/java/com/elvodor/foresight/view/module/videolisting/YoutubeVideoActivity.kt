/*
 * Plays a single video in landscape with the android-youtube-player library, with autoplay and
 * controls on. onCreate reads VIDEO_ID and then initializes the player view. When the player
 * reports ready, it is stored, a YouTubePlayerTracker is attached and the video loads from
 * startSecond. startSecond is the shared resume point: onPause records the tracker's current
 * second and onResume reloads from it. When playback ends, startSecond resets to 0 and the video
 * reloads, so it loops. onDestroy releases the player view.
 */
package com.elvodor.foresight.view.module.videolisting

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.elvodor.foresight.view.base.BaseActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import nb.ActivityYoutubeVideoBinding

class YoutubeVideoActivity : BaseActivity() {
    /**
     * Stays null when the extra is missing, and then no video is ever loaded.
     */
    private var videoId: String? = null
    /**
     * Set only in onReady. Until then the safe calls in onResume skip loading, so the first load
     * comes from onReady.
     */
    private var youTubePlayer: YouTubePlayer? = null
    private var playbackTracker: YouTubePlayerTracker? = null
    /**
     * For example, pausing at 42.5 seconds makes onResume reload at 42.5; when playback ends the
     * value goes back to 0.
     */
    private var startSecond: Float = 0f
    private lateinit var binding: ActivityYoutubeVideoBinding
    private var playerView: YouTubePlayerView? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYoutubeVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readVideoIdExtra()
        initYoutubePlayer()
    }

    private fun initYoutubePlayer() {
        playerView = binding.youtubePlayerView
        // Forces landscape before the player is initialized.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val listener = object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@YoutubeVideoActivity.youTubePlayer = youTubePlayer
                playbackTracker = YouTubePlayerTracker()
                // The tracker is registered as a listener so that its currentSecond follows
                // playback.
                playbackTracker?.let { this@YoutubeVideoActivity.youTubePlayer?.addListener(it) }
                videoId?.let { this@YoutubeVideoActivity.youTubePlayer?.loadVideo(it, startSecond) }
            }


            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                super.onStateChange(youTubePlayer, state)
                // On ENDED the video restarts from 0, which makes playback loop.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    startSecond = 0f
                    videoId?.let { this@YoutubeVideoActivity.youTubePlayer?.loadVideo(it, startSecond) }
                }
            }
        }

        val options =
            IFramePlayerOptions.Builder().controls(1).autoplay(1).build()
        playerView?.initialize(listener, options)
    }

    private fun readVideoIdExtra() {
        intent.getStringExtra("VIDEO_ID")?.let {
            videoId = it
        }
    }

    override fun onDestroy() {
        // The player view is released before super.onDestroy.
        playerView?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        playbackTracker?.let {
            // The tracker is null until the player is ready, so pausing before that keeps the
            // previous startSecond.
            startSecond = it.currentSecond
        }
    }

    override fun onResume() {
        super.onResume()
        videoId?.let {
            youTubePlayer?.loadVideo(it, startSecond)
        }
    }
}
