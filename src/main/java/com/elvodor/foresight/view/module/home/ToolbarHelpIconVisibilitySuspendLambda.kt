/*
 * Switches to the main dispatcher before running the help icon visibility lambda, so it can be
 * called from any coroutine context.
 */
package com.elvodor.foresight.view.module.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ToolbarHelpIconVisibilitySuspendLambda(
    private val visible: Boolean,
    private val activity: HomeActivity
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            ToolbarHelpIconVisibilityLambda(visible, activity).invoke()
        }
    }
}
