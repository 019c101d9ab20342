/*
 * On completion with a non-null callback, clears the activity's tutorial overlay and then runs the
 * callback; without one, completion does nothing.
 */
package com.elvodor.foresight.view.base

import vc.TutorialOverlay

class SyncDialogListener(private val callback: (() -> Unit)?, private val activity: BaseActivity) :
	TutorialOverlay.TutorialOverlayListener {
	override fun onComplete() {
		callback?.let {
			activity.setTutorialOverlay(null)
			it()
		}
	}

	override fun onReset() {
		activity.resetTutorialOverlayState()
	}
}
