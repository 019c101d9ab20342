/*
 * Extends the profile image picker dialog so that gallery and camera taps send analytics events
 * chosen by the screen class name stored as the pick tag. It also handles activity and permission
 * results for request code 99. newInstanceForScreen stores that tag, then builds the fragment
 * through newInstanceWithCallback and newInstance, which put the PickSetup and the delete flag
 * into its arguments. showWith then displays the fragment under a fixed tag. After an OK result
 * the chooser is made visible and an image result task runs on the returned intent; when all
 * permissions are granted, the camera or gallery request is made again.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import app.picker.image.dialogs.PermissionSettingsPrompt
import app.analytics.AnalyticsTracker

import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.profile.account.AccountSettingsActivity
import com.elvodor.foresight.modules.views.profile.account.ProfileImagePickerDialogFragment

import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.listeners.IPickResult

class ImagePickerDialogManager : ProfileImagePickerDialogFragment() {

    /* Methods to track the action tapped */
    private fun resolvePickTypes(): String {
        return when (getPickTag()) {
            AddMedicationActivity::class.java.name -> "MEDICATION_GALLERY_POP_UP_ACTION"
            AccountSettingsActivity::class.java.name -> "ACCOUNT_SETTINGS_TAKE_IMAGE_FROM_GALLERY_ACTION"
            else -> {
                ""
            }
        }
    }

    /**
     * Returns the camera event name for the matching screen, or an empty string for any other tag.
     */
    private fun dismissLater(): String {
        return when (getPickTag()) {
            AddMedicationActivity::class.java.name -> "MEDICATION_CAMERA_POP_UP_ACTION"
            AccountSettingsActivity::class.java.name -> "ACCOUNT_SETTINGS_TAKE_IMAGE_FROM_CAMERA_ACTION"
            else -> {
                ""
            }
        }
    }

    override fun onGalleryClick() {
        requestGallery()
        // The event is tracked after requestGallery has been called, under the current screen
        // name.
        AnalyticsTracker.trackScreenAction(getScreenName(), resolvePickTypes())
    }

    override fun onCameraClick() {
        requestCamera()
        AnalyticsTracker.trackScreenAction(getScreenName(), dismissLater())
    }

    /* Method to show dialog based on the screen and other conditions */
    fun newInstanceForScreen(setup: PickSetup, isDelete: Boolean, currentScreen: String): ImagePickerDialogManager {
        // The tag is set through the parent class, not on the new instance, before the fragment is
        // built.
        ProfileImagePickerDialogFragment.setPickTag(currentScreen)
        // No callback is passed, so this path attaches no pick-result listener.
        return newInstanceWithCallback(setup, null, isDelete)
    }

    fun newInstanceWithCallback(setup: PickSetup, callback: IPickResult?, isDelete: Boolean): ImagePickerDialogManager {
        val manager = newInstance(setup, isDelete)
        if (callback != null) {
            // A null callback leaves the listener as it is.
            manager.setOnPickResult2(callback)
        }
        return manager
    }

    fun newInstance(setup: PickSetup, isDelete: Boolean): ImagePickerDialogManager {
        val fragment = ImagePickerDialogManager()
        val args = Bundle()
        args.putSerializable("SETUP_TAG", setup)
        args.putBoolean("IS_DELETE", isDelete)
        fragment.arguments = args
        // Retaining the instance keeps this fragment object across configuration changes of its
        // activity.
        fragment.setRetainInstance(true)
        return fragment
    }

    /**
     * Wraps the parent's setOnPickResult so the call returns this type for chaining.
     */
    protected fun setOnPickResult2(onPickResult: IPickResult): ImagePickerDialogManager {
        super.setOnPickResult(onPickResult)
        return this
    }

    /* Methods for the image picker library */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 99 is handled here; other codes go only to the parent.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                setChooserVisible(true)
                createImageResultTask().execute(intent)
            } else {
                // A cancelled or failed result closes the dialog, even if the state has already
                // been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 99) {
            // If the first result is denied, nothing further happens. If it is granted, the fold
            // checks every result; for example, [granted, denied] fails and dismisses the dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                val permissionsGranted = grantResults.fold(true) { acc, result ->
                    acc && (result == PackageManager.PERMISSION_GRANTED)
                }

                if (permissionsGranted) {
                    // The request is made again only when handleSystemDialog returns false.
                    if (!handleSystemDialog()) {
                        var indexPermission = -1

                        // If CAMERA is among the requested permissions the camera request is
                        // repeated; otherwise the gallery request is.
                        for (i in permissions.indices) {
                            if (permissions[i] == Manifest.permission.CAMERA) {
                                indexPermission = i
                                break
                            }
                        }

                        if (indexPermission != -1) {
                            requestCamera()
                        } else {
                            requestGallery()
                        }
                    }

                } else {
                    dismissAllowingStateLoss()

                    // The settings prompt appears only when more than one permission was
                    // requested.
                    if (grantResults.size > 1) {
                        PermissionSettingsPrompt.forActivity(activity).show()
                    }
                }
            }
        }
    }

    fun showWith(fragmentActivity: FragmentActivity): ImagePickerDialogManager {
        return showWith(fragmentActivity.supportFragmentManager)
    }

    fun showWith(fragmentManager: FragmentManager): ImagePickerDialogManager {
        // Shows the dialog under the fixed tag and returns this for chaining.
        super.show(fragmentManager, "PICK_IMAGE_BASE_DIALOG")
        return this
    }
}
