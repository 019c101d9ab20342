/*
 * Lists YouTube playlist videos and plays the one tapped. onCreate wires up the toolbar, intent
 * extras, FAQ button and adapter, then observeViewModel subscribes and starts the first load. A
 * load goes from loadVideos to the view model's loadPlaylist and then videosResponse, whose
 * observer hands the response to filterVideos. The filtered batch then arrives through the view
 * model's videoItems and is appended to this activity's list. When a secondary playlist exists,
 * the initialized flag holds back the first batch until the secondary one has been fetched.
 */
package com.elvodor.foresight.modules.views.videoslisting

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.youtube.YouTubeVideoManager
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideoItem
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideosResponse
import com.elvodor.foresight.global.utils.extensions.isIntentAvailable
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.utils.openYoutubeVideo
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import java.util.ArrayList

class VideoListingActivity : BaseActivity() {
    private val videoListingViewModel by lazy {
        ViewModelProvider(this).get(
            VideosViewModel::class.java
        )
    }

    private val videoItems = ArrayList<YoutubeVideoItem>()
    private var pairingLinkList: ArrayList<String>? = null
    private var videoAdapter: VideoListAdapter? = null
    /**
     * False until the secondary playlist has been requested; it also decides whether loadVideos
     * shows the loading indicator and is passed to filterVideos as isFiltered.
     */
    private var initialized: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_listing)

        configureToolbar()
        readIntentExtras()
        setupFaqButton()
        setupVideoList()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a non-OK return from the standalone player started with request code 100 is
        // examined, and only when it carries data.
        if (requestCode != 100 || resultCode == RESULT_OK || data == null) return
        val result = YouTubeStandalonePlayer.getReturnedInitializationResult(data)
        if (result.isUserRecoverableError) {
            result.getErrorDialog(this, 101).show()
        }
    }

    private fun configureToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        // An EKG video type gets its own title; any other or missing type uses the general videos
        // title.
        val title = if (intent.getStringExtra("EXTRA_VIDEO_VIEW") == "VIDEO_VIEW_TYPE_EKG")
            R.string.ekg_videos_title
        else
            R.string.view_videos_title
        setTitleText(title)
    }

    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    private fun readIntentExtras() {
        intent?.let {
            pairingLinkList = intent.getStringArrayListExtra(
                "EXTRA_IS_PAIRING_LINK_SCREEN"
            )
        }
    }

    private fun setupFaqButton() {
        findViewById<AppCompatButton>(ViewIds.btn_go_to_pairing_faq).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "HELP_VIDEO_LISTING_SCREEN",
                "FAQ_PAIRING_ACTION"
            )
            // The value from getApiKey is opened as a link; when offline, openLink shows a
            // full-screen dialog instead.
            openLink(videoListingViewModel.getApiKey())
        }
    }

    private fun openLink(url: String?) {
        if (isNetworkAvailable(this)) {
            openUrl(this, url)
        } else showFullScreenDialog()
    }

    private fun setupVideoList() {
        // Taps pass the video id to playVideo; the adapter is given videoItems, the list that
        // later batches are appended to before notifyDataSetChanged.
        videoAdapter = VideoListAdapter(videoItems) {
            playVideo(it)
        }
        findViewById<RecyclerView>(ViewIds.rvVideos).adapter = videoAdapter
    }

    private fun observeViewModel() {
        videoListingViewModel.apply {
            // A non-null response is filtered by the video type extra when there is one; without
            // the extra, the lambda after the elvis operator is invoked to filter with defaults. A
            // null response means the load failed.
            videosResponse.observe(this@VideoListingActivity, Observer { response ->
                if (response != null) {
                    intent.getStringExtra("EXTRA_VIDEO_VIEW")?.let { videoType ->
                        filterVideos(
                            videoType,
                            response,
                            initialized,
                            pairingLinkList
                        )
                    } ?: {
                        filterVideos(
                            youtubeVideosResponse = response,
                            isFiltered = initialized
                        )
                    }.invoke()
                } else if (hasSecondaryPlaylist && (!initialized || this@VideoListingActivity.videoItems.isNotEmpty())) {
                    // Reached for a null response when a secondary playlist exists and either the
                    // first round is unfinished or videos are already listed: an empty response
                    // goes through filterVideos so the load carries on as if the playlist were
                    // empty.
                    filterVideos(youtubeVideosResponse = YoutubeVideosResponse(), isFiltered = initialized)
                } else {
                    // Otherwise the failure ends loading and offers a retry.
                    hideLoadingIndicator()
                    buildRetryDialog(getString(R.string.def_error_loading_videos))
                }
            })

            videoItems.observe(this@VideoListingActivity, Observer {
                it?.let {
                    this@VideoListingActivity.videoItems.addAll(it)
                    // Example with a secondary playlist: the first batch from loadVideos(false) is
                    // stored but not displayed, and loadVideos(true) fetches the secondary
                    // playlist. Because initialized is now true, that batch takes the else branch
                    // and both batches show together.
                    if (hasSecondaryPlaylist && !initialized) {
                        loadVideos(true)
                        initialized = true
                    } else {
                        videoAdapter?.notifyDataSetChanged()
                        hideLoadingIndicator()
                        // An empty list after the last round counts as a loading error.
                        if (this@VideoListingActivity.videoItems.isEmpty())
                            buildRetryDialog(getString(R.string.def_error_loading_videos))
                    }
                }
            })

            loadVideos(false)
        }
    }

    private fun playVideo(videoId: String) {

        // Pairing and all-video types open through openYoutubeVideo; other types use the
        // standalone player, whose failure comes back to onActivityResult under request code 100.
        if (intent.getStringExtra("EXTRA_VIDEO_VIEW") == "VIDEO_VIEW_TYPE_PAIRING" ||
            intent.getStringExtra("EXTRA_VIDEO_VIEW") == "VIDEO_VIEW_TYPE_ALL"
        ) {
            AnalyticsTracker.instance.trackScreenAction(
                "HELP_VIDEO_LISTING_SCREEN",
                "PLAY_VIDEO_ACTION"
            )
            openYoutubeVideo(this, videoId)
        } else {
            AnalyticsTracker.instance.trackScreenAction(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "PLAY_VIDEO_ACTION"
            )
            val intent = YouTubeStandalonePlayer.createVideoIntent(
                this,
                YouTubeVideoManager().getYouTubeApiKey(),
                videoId
            )

            if (isIntentAvailable(intent)) {
                startActivityForResult(intent, 100)
            } else {
                // No activity handles the player intent, so the service-missing dialog is shown
                // instead.
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(this, 101).show()
            }
        }
    }

    private fun buildRetryDialog(message: String): CustomDialogFragment? {
        val cancel = getString(R.string.def_cancel)
        val tryAgain = getString(R.string.def_try_again)
        return showCustomDialog(
            message = message,
            leftButtonText = cancel,
            rightButtonText = tryAgain,
            showCloseButton = true,
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    super.onRightClick(tag)
                    // Try again passes hasSecondaryPlaylist as the playlist choice.
                    loadVideos(videoListingViewModel.hasSecondaryPlaylist)
                }

                override fun onLeftClick(tag: String?) {
                    super.onLeftClick(tag)
                    // Cancel and the close cross both leave the screen rather than just dismissing
                    // the dialog.
                    finish()
                }

                override fun onCrossClick(tag: String?) {
                    super.onCrossClick(tag)
                    finish()
                }
            }
        )
    }

    private fun loadVideos(secondaryList: Boolean) {
        if (isNetworkAvailable(context = this)) {
            // The indicator is shown only while initialized is false. Offline, a network-error
            // retry dialog is built, and its try-again button calls back here.
            if (!initialized) showLoadingIndicator()
            videoListingViewModel.loadPlaylist(secondaryList)
        } else {
            buildRetryDialog(getString(R.string.def_network_error))
        }
    }

    companion object
}
