package com.elvodor.foresight.modules.views.home

import com.elvodor.foresight.global.utils.uicomponents.customstripedprogress.CustomStripedProgressView
import kotlinx.android.synthetic.main.activity_home.*

internal fun com.elvodor.foresight.modules.views.home.HomeActivity.updateMigrationProgress(progress: Float) {
    // Views must be touched on the main thread, whatever thread the caller runs on.
    runOnUiThread {
        val view: CustomStripedProgressView = progress_view
        // Takes progress as a fraction and passes a percent, so 0.25 becomes 25.
        view.animateProgress(
            this@updateMigrationProgress,
            (progress * 100)
        )
    }
}
