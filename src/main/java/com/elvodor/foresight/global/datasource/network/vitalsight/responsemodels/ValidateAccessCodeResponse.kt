/*
 * Response model adding a deviceType string list to BaseResponseBody, in the same shape as
 * GetRPMKitDevicesResponse.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels

import com.elvodor.foresight.global.datasource.network.BaseResponseBody

class ValidateAccessCodeResponse constructor(
    var deviceType: ArrayList<String>
) : BaseResponseBody()
