/*
 * Extends HistoryViewModel with two loaders that run parsers against ForesightApplication.instance
 * rather than the Application passed to the constructor. Each call runs its parser again and hands
 * back the parser's ArrayList directly; nothing is kept in the view model.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.app.Application
import android.content.Context
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.ekganalysis.EKGAnalysisParser
import com.elvodor.foresight.global.parsers.ekganalysis.model.EKGAnalysisReport
import com.elvodor.foresight.global.parsers.otcrecommendations.OTCRecommendationsParser
import com.elvodor.foresight.global.parsers.otcrecommendations.model.OTCRecommendation
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import java.util.ArrayList

class EkgHistoryViewModel(application: Application) : HistoryViewModel(application) {

    private val appContext: Context = ForesightApplication.instance

    /**
     * Parsing runs on whichever thread calls this; nothing here moves the work to another thread.
     */
    fun loadAnalysisReports(): ArrayList<EKGAnalysisReport> {
        val results = EKGAnalysisParser.parse(appContext)
        return results
    }

    fun loadOtcRecommendations(): ArrayList<OTCRecommendation> {
        val results = OTCRecommendationsParser.parse(appContext)
        return results
    }
}
