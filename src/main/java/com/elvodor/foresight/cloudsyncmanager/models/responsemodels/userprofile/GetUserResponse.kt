/*
 * Response body that adds a UserDetail under data to the inherited BaseResponseBody fields.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

data class GetUserResponse(
    var data: UserDetail
) : BaseResponseBody()
