/*
 * Hands screen orientation back to the user only while the fragment is still added, so a run after
 * removal changes nothing.
 */
package com.elvodor.foresight.modules.views.history.base

import android.content.pm.ActivityInfo
import com.elvodor.foresight.global.view.base.BaseActivity

class RestoreOrientationRunnable(
    private val activity: BaseActivity,
    private val fragment: HistoryComponentFragment
) : Runnable {
    override fun run() {
        if (fragment.isAdded) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
        }
    }
}
