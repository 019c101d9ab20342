/*
 * Loads the asset file named by the region configuration and maps its JSON text onto an AwsConfig
 * object tree through Gson.
 */
package com.elvodor.foresight.global.parsers.aws

import android.content.Context
import app.region.RegionConfigManager
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.aws.model.AwsConfig
import com.elvodor.foresight.global.utils.extensions.readAssetsFile
import org.json.JSONObject

object AwsParser {

    // Returns null when no AWS config asset file is configured.
    fun parse(context: Context): AwsConfig? {
        return RegionConfigManager.instance.getAwsFileName()?.let { file ->
            val gson = Gson()
            val json = context.assets.readAssetsFile(file)
            // The text passes through org.json first, so malformed JSON throws JSONException here;
            // Gson then reads the re-serialized string.
            gson.fromJson(JSONObject(json).toString(), AwsConfig::class.java)
        }
    }
}
