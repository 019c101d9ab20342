/*
 * Dialog listener whose primary button clears AppState's in-app-message-shown flag; other buttons
 * keep the default handling.
 */
package com.elvodor.foresight.view.base

import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import kc.AppState

class DismissDialogListener : CustomDialogFragment.ActionListener {

	override fun onPrimaryClicked(key: String?) {
		AppState.setInAppMessageShown(false)
	}
}
