/*
 * Wraps a single notification's details in the shared base response body under the JSON key data.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.notification

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

import com.google.gson.annotations.SerializedName

data class NotificationDetailResponse(
    @SerializedName("data")
    var data: NotificationResponse? = null
): BaseResponseBody()
