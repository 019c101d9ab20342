/*
 * Loads a named asset file as text and deserializes it with Gson into a YouTubeSettings object.
 */
package com.elvodor.foresight.global.parsers.youtubesettings

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.youtubesettings.model.YouTubeSettings
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object YouTubeSettingsParser {
    fun parse(context: Context, fileName: String): YouTubeSettings {
        // A new Gson instance is built on each call; nothing is cached.
        return Gson().fromJson(context.assets.readAssetsFile(fileName), YouTubeSettings::class.java) as YouTubeSettings
    }
}
