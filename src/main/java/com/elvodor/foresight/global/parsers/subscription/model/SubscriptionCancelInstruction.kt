/*
 * Gson model for one cancellation instruction, pairing a numeric id with its description text;
 * both stay null when absent.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionCancelInstruction(
    @Expose
    @SerializedName("id")
    var id:Int? = null,
    @Expose
    @SerializedName("description")
    var description:String? = null
)
