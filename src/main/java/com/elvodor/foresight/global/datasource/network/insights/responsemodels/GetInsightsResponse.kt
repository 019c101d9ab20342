/*
 * Current insights response: one InsightData alongside the BaseResponseBody fields.
 */
package com.elvodor.foresight.global.datasource.network.insights.responsemodels

import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetInsightsResponse constructor(
    var data : InsightData
) : BaseResponseBody()
