/*
 * Shows a list of videos fetched through VideoListingViewModel. onCreate sets the title from the
 * video-type extra, reads the pairing-link arguments, sets up the FAQ button and an adapter over
 * the shared videos list, then registers two observers and starts the first fetch. The response
 * observer hands each response to the view model, which publishes item batches. The item observer
 * appends each batch to videos; while more can be loaded and the first load is not yet done, it
 * issues one forced reload and sets initialLoadDone. readPairingLinkExtra runs before
 * bindViewModelObservers, so the response observer always sees the pairing arguments.
 */
package com.elvodor.foresight.view.module.videolisting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.youtube.YoutubeVideoItem
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.youtube.YoutubeVideosResponse
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import nb.ActivityVideoListingBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.gone
import app.analytics.AnalyticsTracker
import yk.VideoListAdapter
import yk.VideoListingViewModel

class VideoListingActivity : BaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(VideoListingViewModel::class.java)
    }

    /**
     * Stays false until the item observer starts the forced second load. It decides whether the
     * loading indicator is shown and is passed on to the view model.
     */
    private var initialLoadDone = false
    /**
     * The adapter holds this same list, so added items appear after notifyDataSetChanged. The list
     * is never cleared here, so batches accumulate.
     */
    private val videos = arrayListOf<YoutubeVideoItem>()
    private var pairingLinkArgs: Array<String>? = null
    private var adapter: VideoListAdapter? = null
    private lateinit var binding: ActivityVideoListingBinding
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoListingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        readPairingLinkExtra()
        setupFaqButton()
        setupVideoList()
        bindViewModelObservers()
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    private fun initToolbar() {
        val toolbarView = binding.toolbar.toolbar
        setupToolbar(toolbarView, true)

        val videoViewType = intent.getStringExtra("EXTRA_VIDEO_VIEW")
        // Any other value, including a missing extra, falls back to the generic title.
        val titleId = if (videoViewType == "VIDEO_VIEW_TYPE_EKG") {
            R.string.ekg_videos_title
        } else {
            R.string.view_videos_title
        }
        setToolbarTitle(titleId)
    }

    private fun readPairingLinkExtra() {
        intent?.let {
            pairingLinkArgs = it.getStringArrayExtra("EXTRA_IS_PAIRING_LINK_SCREEN")
        }
    }

    /**
     * The click listener is attached even when the button is hidden with gone().
     */
    private fun setupFaqButton() {
        val showFaq = viewModel.isFaqVisible()
        if (!showFaq) {
            binding.btnGoToPairingFaq.gone()
            binding.tvFrequentlyAskQuestions.gone()
        }

        binding.btnGoToPairingFaq.setOnClickListener {
            AnalyticsTracker.trackAction(
                "HELP_VIDEO_LISTING_SCREEN",
                "FAQ_PAIRING_ACTION"
            )
            openVideo(viewModel.faqVideoId())
        }
    }

    private fun setupVideoList() {
        // A tapped row opens YoutubeVideoActivity with VIDEO_ID, whereas the FAQ button opens its
        // video through AppUtils.openYoutubeVideo.
        adapter = VideoListAdapter(videos) { videoId ->
            launchActivity<YoutubeVideoActivity> {
                putExtra("VIDEO_ID", videoId)
            }
        }
        binding.videoRecyclerView.adapter = adapter
    }

    private fun bindViewModelObservers() {
        viewModel.videosResponseLiveData().observe(this) { response ->
            if (response != null) {
                val videoType = intent.getStringExtra("EXTRA_VIDEO_VIEW")
                // With a type extra, the view model's showVideosForType also receives the pairing
                // arguments; without one, processVideos gets null as its first argument.
                videoType?.let {
                    viewModel.showVideosForType(it, response, initialLoadDone, pairingLinkArgs)
                } ?: viewModel.processVideos(null, response, initialLoadDone)
            } else {
                // On a null response, an empty YoutubeVideosResponse is processed if more can be
                // loaded and either the first load is still pending or videos already exist, so
                // the item pipeline still runs. Otherwise the loader is hidden and an error dialog
                // is shown.
                if (viewModel.canLoadMore() && (!initialLoadDone || videos.isNotEmpty())) {
                    viewModel.processVideos(null, YoutubeVideosResponse(), initialLoadDone)
                } else {
                    hideLoadingIndicator()
                    showErrorDialog(getString(R.string.def_error_loading_videos))
                }
            }
        }

        viewModel.videoItemsLiveData().observe(this) { videoItems ->
            videoItems ?: return@observe
            videos.addAll(videoItems)
            // Trace: the first batch arrives with initialLoadDone false and canLoadMore true, so
            // loadVideos(true) runs. Because the flag is set only after that call, the loader
            // shows again. The next batch takes the else branch, which refreshes the adapter,
            // hides the loader and shows an error if the list is still empty. The first batch
            // therefore becomes visible only together with the second.
            if (viewModel.canLoadMore() && !initialLoadDone) {
                loadVideos(true)
                initialLoadDone = true
            } else {
                adapter?.notifyDataSetChanged()
                hideLoadingIndicator()
                if (videos.isEmpty()) {
                    showErrorDialog(getString(R.string.def_error_loading_videos))
                }
            }
        }

        // The initial fetch is not forced.
        loadVideos(false)
    }

    private fun loadVideos(forceRefresh: Boolean) {
        // When offline, the fetch is skipped and the error dialog's retry button calls loadVideos
        // again.
        if (!NetworkUtils.isConnectedToNetwork(this)) {
            showErrorDialog(getString(R.string.def_network_error))
            return
        }
        // The loading indicator is shown only while the first load is pending.
        if (!initialLoadDone) {
            showLoadingIndicator()
        }
        viewModel.fetchVideos(forceRefresh)
    }

    private fun openVideo(videoId: String) {
        if (NetworkUtils.isConnectedToNetwork(this)) {
            AppUtils.openYoutubeVideo(this, videoId)
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * The bottom button retries with forceRefresh set to canLoadMore(); the secondary and primary
     * buttons both close the activity.
     */
    private fun showErrorDialog(alertMessage: String) = showCustomDialog(
        message = alertMessage,
        secondaryTitle = getString(R.string.def_cancel),
        bottomTitle = getString(R.string.def_try_again),
        showDialogIcon = true,
        listener = object : CustomDialogFragment.ActionListener {
            override fun onBottomClicked(tag: String?) {
                super.onBottomClicked(tag)
                loadVideos(viewModel.canLoadMore())
            }

            override fun onSecondaryClick(tag: String?) {
                super.onSecondaryClick(tag)
                finish()
            }

            override fun onPrimaryClicked(tag: String?) {
                super.onPrimaryClicked(tag)
                finish()
            }
        })

    companion object
}
