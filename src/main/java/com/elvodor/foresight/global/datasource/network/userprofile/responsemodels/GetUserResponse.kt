/*
 * Wraps a UserDetail as the data property of a BaseResponseBody response.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetUserResponse(
    var data: UserDetail
) : BaseResponseBody()
