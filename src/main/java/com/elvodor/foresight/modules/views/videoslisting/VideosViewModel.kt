package com.elvodor.foresight.modules.views.videoslisting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import app.youtube.YouTubeVideoManager
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideoItem
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideosResponse

/**
 * Keeps the playlist response and the list derived from it as separate LiveData, so a new filter
 * does not require a new fetch.
 */
class VideosViewModel(application: Application) : AndroidViewModel(application) {

    val videosResponse = MutableLiveData<YoutubeVideosResponse>()
    val videoItems = MutableLiveData<ArrayList<YoutubeVideoItem>?>()

    private val playlistLoader = VideoListingRepository()

    /**
     * Reads the settings again on every access, so this is true only while the configured
     * secondary playlist id is non-blank.
     */
    val hasSecondaryPlaylist: Boolean
        get() = YouTubeVideoManager().getSettings().secondaryPlaylistId.playListId.isNotBlank()

    fun getApiKey(): String? = RegionConfigManager.instance.getFaqPairingUrl()

    /**
     * Loads the primary or secondary playlist depending on [isSecondary].
     */
    fun loadPlaylist(isSecondary: Boolean) {
        val settings = YouTubeVideoManager().getSettings()
        val playlistId = if (isSecondary)
            settings.secondaryPlaylistId.playListId
        else
            settings.playlistId

        // The result is delivered through videosResponse rather than returned; observers of that
        // LiveData pick it up.
        playlistLoader.fetchVideoListing(videosResponse, playlistId)
    }

    fun filterVideos(
        videoViewType: String = "VIDEO_VIEW_TYPE_DEFAULT",
        youtubeVideosResponse: YoutubeVideosResponse,
        isFiltered: Boolean,
        sortedIds: ArrayList<String>? = null
    ) {
        // Get the list of video IDs for this view type
        val videoIds = YouTubeVideoManager().getVideoIdsForViewType(videoViewType, sortedIds)

        val filteredItems = ArrayList<YoutubeVideoItem>()

        // With isFiltered, only the pairing view type is limited to the configured ids. Without
        // it, the all view type lists nothing and every other type is limited to the configured
        // ids.
        if (isFiltered) {
            when (videoViewType) {
                "VIDEO_VIEW_TYPE_PAIRING" -> {
                    // Filter videos to only those in the configured list, preserving API response order
                    val matchingVideos = youtubeVideosResponse.youtubeVideoItems
                        ?.filter { video -> video.youtubeSnippet?.youtubeResourceId?.videoId in videoIds }
                    // A null item list adds nothing, so an empty list is posted.
                    if (matchingVideos != null) {
                        filteredItems.addAll(matchingVideos)
                    }
                }
                else -> {
                    // Other view types show all videos from the response
                    youtubeVideosResponse.youtubeVideoItems?.let {
                        filteredItems.addAll(it)
                    }
                }
            }
        } else {
            when (videoViewType) {
                "VIDEO_VIEW_TYPE_ALL" -> {
                    // Nothing is listed for this view type
                }
                else -> {
                    // Filter to only videos that are in the configured list, preserving API response order
                    val matchingVideos = youtubeVideosResponse.youtubeVideoItems
                        ?.filter { video -> video.youtubeSnippet?.youtubeResourceId?.videoId in videoIds }
                    if (matchingVideos != null) {
                        filteredItems.addAll(matchingVideos)
                    }
                }
            }
        }

        // Always posts a non-null list, possibly empty. postValue also allows this to be called
        // off the main thread.
        videoItems.postValue(filteredItems)
    }
}
