/*
 * Same behaviour as DismissDialogListener: the primary button clears AppState's
 * in-app-message-shown flag.
 */
package com.elvodor.foresight.view.base

import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import kc.AppState

class EmptyDialogListener : CustomDialogFragment.ActionListener {
	override fun onPrimaryClicked(key: String?) {
		AppState.setInAppMessageShown(false)
	}
}
