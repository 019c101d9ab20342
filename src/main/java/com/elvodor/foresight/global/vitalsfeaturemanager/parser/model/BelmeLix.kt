/*
 * Gson model for a JSON object holding a DEVICES object and a DISABLE_RULES list of strings;
 * either key, when absent, leaves its property null.
 */
package com.elvodor.foresight.global.vitalsfeaturemanager.parser.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelmeLix(

    @Expose
    @SerializedName("DEVICES")
    var devices: Devices? = null,

    @Expose
    @SerializedName("DISABLE_RULES")
    var disableRules: List<String>? = null
)
