/*
 * Fetches one YouTube playlist by id and posts the result into the caller's LiveData. On failure
 * it posts null, which is how the video list screen's observer detects a failed load.
 */
package com.elvodor.foresight.modules.views.videoslisting

import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.datasource.network.BaseApiCall
import com.elvodor.foresight.global.datasource.network.youtube.YouTubeVideoListingApiCall
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideosResponse

class VideoListingRepository {

    fun fetchVideoListing(
        liveData: MutableLiveData<YoutubeVideosResponse>,
        playListId: String
    ) {
        val videoListingApiCall: BaseApiCall<YoutubeVideosResponse> =
            YouTubeVideoListingApiCall(playListId)
        videoListingApiCall.execute(
            onFailure = { liveData.postValue(null) },
            onSuccess = {
                liveData.postValue(it)
            })
    }
}
