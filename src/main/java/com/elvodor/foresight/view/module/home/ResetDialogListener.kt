/*
 * Dialog listener that reacts only to the bottom button, opening HomeActivity's non-telehealth
 * instruction for the device with empty NavigationData; nothing happens when the device is null.
 */
package com.elvodor.foresight.view.module.home

import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment.ActionListener
import navigation.NavigationData
import pairing.Device2

class ResetDialogListener(private val device: Device2?, activity: HomeActivity): ActionListener {

    private val activity: HomeActivity

    init {
        this.activity = activity
    }

    override fun onBottomClicked(key: String?) {
        super.onBottomClicked(key)

        device?.let {
            activity.openNonTelehealthInstruction(it, NavigationData())
        }
    }
}
