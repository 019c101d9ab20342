/*
 * Response model wrapping a VitalSightDetails object under data, beside BaseResponseBody fields.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels

import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetVitalSightDetailsResponse(
    var data: VitalSightDetails
) : BaseResponseBody()
