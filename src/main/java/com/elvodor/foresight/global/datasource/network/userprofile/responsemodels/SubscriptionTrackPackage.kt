/*
 * One entry of subscriptionTrackPackage in SubscriptionResponse, pairing a package name with its
 * subscribedDate.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so an entry lacking either key still parses.
 */
data class SubscriptionTrackPackage(
        @Expose
        @SerializedName("subscribedDate")
        var subscribedDate: Long? = null,

        @Expose
        @SerializedName("packageName")
        var packageName: String? = null)
