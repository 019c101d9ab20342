/*
 * Runnable that redraws every row of the questionnaire adapter, but only when the shared boolean
 * reference holds true at the moment it runs.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import androidx.appcompat.widget.AppCompatButton
import kotlin.jvm.internal.Ref

class DelayedRefreshRunnable(
    private val changed: Ref.BooleanRef,
    private val adapter: QuestionnaireAdapter,
    button: AppCompatButton
) : Runnable {
    override fun run() {
        if (changed.element) {
            adapter.notifyDataSetChanged()
        }
    }
}
