/*
 * Wraps the "FILE" value and derives a JSON file name from it.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class AwsConfigFile(
    @SerializedName("FILE") val file: String? = null
) {
    fun getFileName(): String? {
        // Null or blank gives null; "abc" becomes "abc.json".
        if(file.isNullOrBlank()) return null
        return "${file}.json"
    }
}
