/*
 * Shows or hides the home toolbar's help icon. It changes views without switching threads, so the
 * caller must already be on the main thread.
 */
package com.elvodor.foresight.view.module.home

import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

internal class ToolbarHelpIconVisibilityLambda(
    private val visible: Boolean,
    private val activity: HomeActivity
) {

    suspend operator fun invoke() {
        if (visible) activity.homeActivityBinding.viewToolbar.acivHelp.show()
        else activity.homeActivityBinding.viewToolbar.acivHelp.hide()
    }
}
