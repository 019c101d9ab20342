/*
 * Response body that carries one InsightData record on top of BaseResponseBody.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

data class GetInsightsResponse(
    var data: InsightData
) : BaseResponseBody()
