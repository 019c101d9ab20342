/*
 * Wraps the force-update payload under the JSON key data and adds whatever fields BaseResponseBody
 * holds; data may be null.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.forceupdate

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class ForceUpdateResponse(
    @a_2
    @c_2("data")
    var data: ForceUpdateData?
) : BaseResponseBody()
