/*
 * Exposes share report options parsed from the application context.
 */
package com.elvodor.foresight.modules.views.history.base

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.sharereport.ShareReportOptionsParser
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption

class ShareReportOptionsProvider {
    /**
     * The getter calls the parser on every read with no caching here, so callers that need the
     * list repeatedly should keep the result.
     */
    val shareReportOptions: ArrayList<ShareReportOption>
        get() = ShareReportOptionsParser.parse(ForesightApplication.appContext)
}
