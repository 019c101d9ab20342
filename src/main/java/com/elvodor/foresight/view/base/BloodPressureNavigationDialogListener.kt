/*
 * Dialog action listener that runs the default handling first, then sends a def_blood_pressure
 * event outside the pair flow with the navigation type given at construction.
 */
package com.elvodor.foresight.view.base

import com.elvodor.foresight.datamanagers.SyncDataManager
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment

class BloodPressureNavigationDialogListener(private val navigationType: BaseActivity.NavigationType) :
	CustomDialogFragment.ActionListener {
	override fun onBottomClicked(key: String?) {
		super.onBottomClicked(key)
		SyncDataManager.sendEvent(
			"def_blood_pressure",
			isPairFlow = false,
			navigationType = navigationType
		)
	}

	/**
	 * The primary and bottom buttons lead to the same event.
	 */
	override fun onPrimaryClicked(key: String?) {
		super.onPrimaryClicked(key)
		SyncDataManager.sendEvent(
			"def_blood_pressure",
			isPairFlow = false,
			navigationType = navigationType
		)
	}
}
