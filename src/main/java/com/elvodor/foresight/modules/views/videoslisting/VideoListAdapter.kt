/*
 * Shows a list of YouTube video items in a RecyclerView. Each row gets the snippet's title and
 * description, both passed through stripTrademark, plus the default thumbnail loaded by Glide.
 * Tapping a row passes that item's video id to the callback given to the constructor. The adapter
 * only reads the list it is given, so whoever changes that list must notify the adapter.
 */
package com.elvodor.foresight.modules.views.videoslisting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.bumptech.glide.Glide
import com.elvodor.foresight.global.datasource.network.youtube.response.YoutubeVideoItem
import com.elvodor.foresight.global.utils.stripTrademark
import com.elvodor.omronconnect.R

class VideoListAdapter (private val youtubeVideoItems: ArrayList<YoutubeVideoItem>, private val onYouTubeVideoSelected: (videoId: String) -> Unit) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    override fun getItemCount(): Int = youtubeVideoItems.size

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bindVideo(youtubeVideoItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params without attaching
        // it, since RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_video, parent, false)
        return VideoViewHolder(view)
    }

    inner class VideoViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindVideo(youtubeVideoItem: YoutubeVideoItem) {
            val youtubeSnippet = youtubeVideoItem.youtubeSnippet
            // When the snippet is null nothing is bound, so the row's views and click listener
            // keep whatever they last held.
            youtubeSnippet?.let {
                itemView.findViewById<AppCompatTextView>(ViewIds.actvVideoTitle).text = stripTrademark(it.title)
                itemView.findViewById<AppCompatTextView>(ViewIds.actvVideoDescription).text = stripTrademark(it.description)
                Glide.with(itemView.context)
                    .load(it.youtubeThumbnails?.default?.url)
                    .into(itemView.findViewById<AppCompatImageView>(ViewIds.acivThumbnail))
                itemView.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The callback runs only when both the resource id and the video id are
                        // non-null; otherwise the tap does nothing.
                        it.youtubeResourceId?.videoId?.let { videoId ->
                            onYouTubeVideoSelected(videoId)
                        }
                    }
                })
            }
        }
    }

}
