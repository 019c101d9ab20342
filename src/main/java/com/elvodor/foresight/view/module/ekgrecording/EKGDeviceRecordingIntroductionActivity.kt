/*
 * Shows an instructional YouTube video for an EKG device before recording starts, and lets the
 * user go on to recording or return home. onCreate reads the navigation data from the intent, then
 * sets up the toolbar, picks a video id, starts the embedded player and binds the buttons, in that
 * order, because each step reads what the earlier one set. The playback position is shared through
 * currentSecond: onPause saves it from the tracker, onResume hands it back to the player, and an
 * ended video resets it to zero. The landscape flag switches the screen between a landscape
 * player-only layout and a portrait layout with controls.
 */
package com.elvodor.foresight.view.module.ekgrecording

import adapter.EKGOverReadsAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGRecordingActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import databinding.RecordingIntroBinding
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.show
import navigation.NavigationData
import utils.formatDisplayName
import utils.isTiramisuOrAbove

class EKGDeviceRecordingIntroductionActivity : BaseActivity() {
    /**
     * Set in onCreate and cleared in onDestroy, so the binding getter throws if it is read outside
     * that window.
     */
    private var _binding: RecordingIntroBinding? = null

    private var playerView: YouTubePlayerView? = null

    private var youTubePlayer: YouTubePlayer? = null

    private var tracker: YouTubePlayerTracker? = null

    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime, used to debounce the record
     * button.
     */
    private var lastClickTime: Long = 0

    /**
     * Playback position in seconds, saved in onPause and handed back to the player in onResume.
     */
    private var currentSecond = 0f

    private var videoId: String? = null
    /**
     * Tracks which layout toggleOrientation last applied; it starts false, so the first tap
     * switches to landscape.
     */
    private var landscape = false

    /**
     * Starts as an empty NavigationData so the field is never null, even before the intent is
     * read.
     */
    private var navigationData: NavigationData = NavigationData()

    private val binding: RecordingIntroBinding
        get() {
            return _binding!!
        }

    private fun parseNavigationData() {
        val intent = intent
        // Android 13 and later use the typed getParcelableExtra; older versions use the untyped
        // call and a safe cast. A missing extra or one of the wrong type falls back to an empty
        // NavigationData.
        navigationData = if (isTiramisuOrAbove()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        } ?: NavigationData()
    }

    private fun setupVideoId() {
        val instructionalVideo = navigationData.device?.instructionalVideo
        // An empty instructionalVideo string counts as missing, so both null and "" fall back to
        // the adapter's default id.
        videoId = if (instructionalVideo != null && instructionalVideo.isNotEmpty()) {
            instructionalVideo
        } else {
            EKGOverReadsAdapter().defaultVideoId()
        }
    }

    private fun toggleOrientation() {
        // Entering landscape hides the play label, the record button and the toolbar. It sets the
        // player height to a dimension resource, forces landscape and swaps the button icon and
        // description to the collapse state.
        if (!landscape) {
            binding.tvPlayPause.invisible()
            binding.btBeginRecording.gone()
            binding.toolbar.toolbar.gone()
            binding.orientationButton.setImageResource(R.drawable.ic_vbutton_collapse)
            binding.orientationButton.contentDescription = getString(R.string.view_portrait_video)
            val layoutParams = binding.playerContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.height =
                    resources.getDimension(R.dimen.edge_length_device_image_medium).toInt()
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            binding.playerContainer.layoutParams = layoutParams
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            landscape = true
        } else {
            binding.tvPlayPause.show()
            binding.btBeginRecording.show()
            binding.toolbar.toolbar.show()
            binding.orientationButton.setImageResource(R.drawable.ic_vbutton_expand)
            binding.orientationButton.contentDescription = getString(R.string.view_landscape_video)
            val layoutParams = binding.playerContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            binding.playerContainer.layoutParams = layoutParams
            // Tablets get SCREEN_ORIENTATION_USER so they can rotate freely, while phones are
            // locked back to portrait.
            requestedOrientation = if (isTablet) {
                ActivityInfo.SCREEN_ORIENTATION_USER
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            landscape = false
        }
    }

    private fun bindClickListeners() {
        binding.btBeginRecording.setOnClickListener { view: View -> this.startRecording(view) }
        binding.orientationButton.setOnClickListener { view: View -> this.onOrientationClicked(view) }
    }

    private fun startRecording(view: View) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        activityResultLauncher
        val intent = Intent(this, EKGRecordingActivity::class.java)
        // The same navigation data is passed on unchanged to EKGRecordingActivity.
        intent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
        startActivity(intent)
        this.currentSecond = 0f
    }

    private fun initYouTubePlayer() {
        // The listener's parameters are also named youTubePlayer, so the activity reference is
        // needed to reach the activity's fields.
        val activity = this
        playerView = binding.playerContainer
        val listener: AbstractYouTubePlayerListener = object : AbstractYouTubePlayerListener() {
            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                super.onStateChange(youTubePlayer, state)
                // When the video ends, the position is reset to zero and the stored player is
                // called with the video id and zero.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    activity.currentSecond = 0f
                    if (activity.videoId != null) {
                        activity.youTubePlayer?.b(activity.videoId!!, activity.currentSecond)
                    }
                }
            }

            override fun j(youTubePlayer: YouTubePlayer) {
                // Runs when the player is ready. It stores the player and a new tracker, gives the
                // tracker to the player, and passes the id and saved position. Until this runs,
                // onResume's player call does nothing and onPause skips saving.
                activity.youTubePlayer = youTubePlayer
                activity.tracker = YouTubePlayerTracker()
                if (activity.tracker != null) youTubePlayer.c(activity.tracker!!)
                if (activity.videoId != null) youTubePlayer.b(
                    activity.videoId ?: "",
                    activity.currentSecond
                )
            }

            override fun onError(
                youTubePlayer: YouTubePlayer,
                error: PlayerConstants.PlayerError
            ) {
                super.onError(youTubePlayer, error)
            }
        }
        playerView?.initialize(
            listener,
            IFramePlayerOptions.Builder().d(0).e(1).build()
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.s(true)
            actionBar.t(false)
        }
        binding.toolbar.toolbar.setNavigationOnClickListener { view: View -> this.onNavigationClicked(view) }
        val cancelButton: Button = binding.toolbar.cancelButton
        cancelButton.show()
        cancelButton.text = getString(R.string.def_cancel)
        cancelButton.setOnClickListener { view: View -> this.onCancelClicked(view) }
        val titleText = binding.toolbar.titleText
        // Both the title and its content description show the formatted device name, and both are
        // empty when that name formats to null.
        titleText.text = formatDisplayName(navigationData.device?.name).orEmpty()
        titleText.contentDescription = formatDisplayName(navigationData.device?.name).orEmpty()
    }

    private fun onCancelClicked(view: View) {
        activityResultLauncher
        val intent = Intent(this, HomeActivity::class.java)
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is brought forward
        // and the activities above it are cleared. This screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        closeScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RecordingIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        parseNavigationData()
        setupScreen()
        setupToolbar()
        setupVideoId()
        initYouTubePlayer()
        bindClickListeners()
    }

    override fun onDestroy() {
        // The player view is handled before super.onDestroy, and the binding is cleared last.
        if (playerView != null) {
            playerView!!.j()
        }
        super.onDestroy()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The tracker exists only after the ready callback. If reading it throws
        // IllegalStateException, the player is initialized again and currentSecond keeps its
        // previous value.
        if (tracker != null) {
            try {
                this.currentSecond = tracker!!.k()
            }catch (e: IllegalStateException){
                initYouTubePlayer()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (videoId != null) {
            // Hands the saved position back to the player; if the player is not ready yet, the
            // safe call does nothing.
            youTubePlayer?.d(videoId!!, currentSecond)
        }
    }

    private fun onOrientationClicked(view: View) {
        toggleOrientation()
    }

    private fun onNavigationClicked(view: View) {
        closeScreen()
    }

    /**
     * Back, the toolbar navigation icon and closeScreen all just finish this activity without
     * setting a result.
     */
    override fun onBackPressed() {
        closeScreen()
    }

    private fun closeScreen() {
        finish()
    }
}
