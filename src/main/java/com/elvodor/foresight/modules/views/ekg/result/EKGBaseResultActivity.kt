/*
 * Gives EKG result screens one shared way to open the report-sharing options for a recording
 * through EkgSharePdfHandler.
 */
package com.elvodor.foresight.modules.views.ekg.result

import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ekg.sharereport.EkgSharePdfHandler

abstract class EKGBaseResultActivity : BaseActivity() {
    protected fun shareReport(ekgRecording: EKGRecording) {
        EkgSharePdfHandler().showReportOptions(this, ekgRecording)
    }
}
