/*
 * Response body that carries a list of InsightData records on top of BaseResponseBody.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

data class GetHistoricalInsightsResponse(
    var data: List<InsightData>
) : BaseResponseBody()
