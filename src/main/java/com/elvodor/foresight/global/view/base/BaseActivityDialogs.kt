package com.elvodor.foresight.global.view.base

/**
 * The standard dialogs of [BaseActivity] in the forms that screens import by name.
 */

/**
 * The dialog a screen shows when it cannot reach the network.
 */
fun BaseActivity.showDefaultDialog() = showNoNetworkDialog()

fun showNetworkError(activity: BaseActivity) = activity.showNoNetworkDialog()

@JvmName("showNetworkErrorOn")
fun BaseActivity.showNetworkError() = showNoNetworkDialog()

/**
 * Confirms that a medication was saved.
 */
fun showMedicationSavedDialog(
    activity: BaseActivity,
    message: String?,
    positiveButtonText: String? = null,
    isCancelable: Boolean = false
) = activity.showMessageDialog(message, positiveButtonText, isCancelable = isCancelable)
