/*
 * When invoked, puts the EXTRA_VIDEO_VIEW extra with VIDEO_VIEW_TYPE_ALL on an Intent; the
 * companion holds one shared instance.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.activity

import android.content.Intent

class VideoViewAllLauncher : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_ALL")
    }

    companion object {

        val instance = VideoViewAllLauncher()

    }
}
