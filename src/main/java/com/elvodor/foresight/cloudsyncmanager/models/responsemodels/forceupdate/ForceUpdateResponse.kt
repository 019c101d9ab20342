package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.forceupdate

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import n8.a_2
import n8.c_2

/**
 * data may be null. The generated equals and hashCode use only data, never BaseResponseBody state.
 */
data class ForceUpdateResponse(
    @a_2
    @c_2("data")
    var data: ForceUpdateData?
) : BaseResponseBody()
