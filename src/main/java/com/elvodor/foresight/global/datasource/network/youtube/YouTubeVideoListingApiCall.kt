/*
 * Builds the Retrofit call that fetches a playlist's video list: getCall asks YouTubeVideoManager
 * for a URL from the playlist id, then passes it, with the app's package name, to the API service.
 */
package com.elvodor.foresight.global.datasource.network.youtube

import app.youtube.YouTubeVideoManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideosResponse
import retrofit2.Call

class YouTubeVideoListingApiCall(private val playListId: String): BaseApiCall<YoutubeVideosResponse>() {

    override fun getCall(): Call<YoutubeVideosResponse>? {
        val url = YouTubeVideoManager().getVideoUrl(playListId)
        // If no URL comes back, or the service instance is null, getCall returns null and no
        // request is built.
        return url?.let {
            getApiServiceInstance(IBaseApiService::class.java)?.getVideoListFromYoutube(
                ForesightApplication.appContext.packageName,
                "YOUR_ANDROID_CERT_SHA1",
                it
            )
        }
    }

}
