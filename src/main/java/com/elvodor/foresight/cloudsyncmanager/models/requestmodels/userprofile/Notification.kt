/*
 * Gson model holding one nullable WatchModel under the JSON key android.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.SerializedName

data class Notification (
    @SerializedName("android") var android: WatchModel? = null
)
