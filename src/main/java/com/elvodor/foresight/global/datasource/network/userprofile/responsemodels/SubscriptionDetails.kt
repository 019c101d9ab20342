/*
 * Wraps the "android" object of a subscription reply; android stays null if that key is absent.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionDetails(
        @Expose
        @SerializedName("android")
        var android: SubscriptionAndroid? = null)
