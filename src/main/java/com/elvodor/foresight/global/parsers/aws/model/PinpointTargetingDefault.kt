/*
 * Only Region is read from the targeting Default entry; Gson skips any other keys there.
 */
package com.elvodor.foresight.global.parsers.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PinpointTargetingDefault (

    @SerializedName("Region") @Expose   var region: String? = null
)
