/*
 * Gson maps the response's JSON "data" array into upgradeDevice, which stays null when that key is
 * absent.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.deviceupgradepromotion

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.SerializedName

data class DeviceUpgradePromotionGetApiResponse(
    @SerializedName("data") var upgradeDevice: ArrayList<UpgradeDevice>? = null
) : BaseResponseBody()
