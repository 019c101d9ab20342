package com.elvodor.foresight.global.datasource.network.inituser.responsemodel

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * This is a POJO class for all initmodal data
 */
data class InitUser(

    @SerializedName("data")
    var data: InitUserData

) : BaseResponseBody()
