/*
 * Describes a notification's display text, image and action, mapped by Gson from matching JSON
 * keys.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.notification

import com.google.gson.annotations.SerializedName

/**
 * All six properties are non-null Strings with no defaults, so code constructing one directly must
 * supply each.
 */
data class NotificationResponse(
    @SerializedName("title")
    var title: String,
    @SerializedName("subTitle")
    var subTitle: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("imageUrl")
    var imageUrl: String,
    @SerializedName("action")
    var action: String,
    @SerializedName("actionLabel")
    var actionLabel: String
)
