/*
 * Historical insights response: a mutable InsightData list alongside the BaseResponseBody fields.
 */
package com.elvodor.foresight.global.datasource.network.insights.responsemodels

import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetHistoricalInsightsResponse(
    var data: MutableList<InsightData>
    ) : BaseResponseBody()
