/*
 * Response model adding a deviceType string list to the common BaseResponseBody fields.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels

import com.elvodor.foresight.global.datasource.network.BaseResponseBody

class GetRPMKitDevicesResponse constructor(
    var deviceType: ArrayList<String>
) : BaseResponseBody()
