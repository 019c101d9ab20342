/*
 * Image picker dialog that extends ProfileImagePickerDialogFragment, adding analytics events per
 * calling screen and its own handling of activity and permission results. Callers use create,
 * which chooses a gallery-only setup when no camera is available, records the calling screen in
 * the parent's static currentScreen, then builds a fresh instance with arguments through
 * newInstance; showInActivity or showInManager displays it. Because currentScreen is static and
 * shared, the analytics action names follow whichever screen called create last.
 */
package com.elvodor.foresight.view.utilities

import app.analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.AddMedicationActivity
import com.elvodor.foresight.view.module.profile.ProfileImagePickerDialogFragment
import com.elvodor.foresight.view.module.profile.accountsettings.AccountSettingsActivity
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.enums.EPickType
import helper.ToastHelper
import picker.ImagePickListener
import utils.AppUtils

class ImagePickerDialogManager : ProfileImagePickerDialogFragment() {

    /**
     * Maps the screen recorded by create to a camera analytics action; screens other than
     * AddMedicationActivity and AccountSettingsActivity get an empty string.
     */
    private fun getCameraAction(): String {

        return when {
            ProfileImagePickerDialogFragment.currentScreen == AddMedicationActivity::class.java.name -> "MEDICATION_CAMERA_POP_UP_ACTION"
            ProfileImagePickerDialogFragment.currentScreen == AccountSettingsActivity::class.java.name -> "ACCOUNT_SETTINGS_TAKE_IMAGE_FROM_CAMERA_ACTION"
            else -> ""
        }
    }

    /**
     * Gallery counterpart of getCameraAction, with the same empty-string fallback.
     */
    private fun getGalleryAction(): String {

        return when {
            ProfileImagePickerDialogFragment.currentScreen == AddMedicationActivity::class.java.name -> "MEDICATION_GALLERY_POP_UP_ACTION"
            ProfileImagePickerDialogFragment.currentScreen == AccountSettingsActivity::class.java.name -> "ACCOUNT_SETTINGS_TAKE_IMAGE_FROM_GALLERY_ACTION"
            else -> ""
        }
    }

    /**
     * Runs on an existing instance but returns a new one; the receiver itself is neither
     * configured nor shown.
     */
    fun create(context: Context, isDelete: Boolean, currentScreen: String): ImagePickerDialogManager {
        val setup: PickSetup = if (AppUtils.isCameraAvailable(context)) PickSetup() else PickSetup().setPickTypes(EPickType.GALLERY)
        // Must be set before the dialog's buttons are clicked, since the analytics helpers read
        // this static value at click time.
        ProfileImagePickerDialogFragment.currentScreen = currentScreen
        // No result listener is attached on this path.
        return createWithCallback(setup, null, isDelete)
    }

    fun createWithCallback(setup: PickSetup, resultListener: ImagePickListener?, isDelete: Boolean): ImagePickerDialogManager {
        val instance = newInstance(setup, isDelete)
        if (resultListener != null) instance.setOnPickResult(resultListener)
        return instance
    }

    fun newInstance(setup: PickSetup, isDelete: Boolean): ImagePickerDialogManager {
        val imagePickerDialogManager = ImagePickerDialogManager()

        val args = Bundle()
        // The setup and the delete flag travel in the arguments Bundle, so they survive the
        // fragment being recreated.
        args.putSerializable("SETUP_TAG", setup)
        args.putBoolean("IS_DELETE", isDelete)
        imagePickerDialogManager.arguments = args

        // Keeps the fragment object across configuration changes, so state held in fields rather
        // than arguments is also kept.
        imagePickerDialogManager.retainInstance = true
        return imagePickerDialogManager
    }

    override fun onCameraClicked() {
        requestCameraPermission()
        AnalyticsTracker.trackEvent(screenName, getCameraAction())
    }

    override fun onGalleryClicked() {
        requestGalleryPermission()
        AnalyticsTracker.trackEvent(screenName, getGalleryAction())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 99 is handled here; other codes are left to the parent call above.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                setViewVisibility(true)
                // On success the views are shown and the returned Intent goes to the parent's
                // createImageResult task; on cancel the dialog closes without throwing if state is
                // already saved.
                createImageResult().execute(data)
            } else dismissAllowingStateLoss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 99) {
            // The first result must be granted before the rest are checked; an empty array, as
            // from an interrupted request, is ignored.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                var allGranted = true
                for (grantResult in grantResults) {
                    // Folds every result into one flag; for example, [GRANTED, DENIED] gives
                    // false.
                    allGranted = allGranted && grantResult == PackageManager.PERMISSION_GRANTED
                }
                if (allGranted) {
                    // If handleSystemDialog returns false, the request is repeated for the kind
                    // that was asked: a CAMERA entry among the permissions means the camera
                    // request, otherwise the gallery one.
                    if (!handleSystemDialog()) {
                        var i = 0
                        var pos = -1
                        // Linear search for the first CAMERA entry; pos stays -1 if there is none.
                        while (i < permissions.size) {
                            val p = permissions[i]
                            if (p == Manifest.permission.CAMERA) {
                                pos = i
                                break
                            }
                            i++
                        }
                        if (pos == -1) requestGalleryPermission()
                        else requestCameraPermission()
                    }
                } else {
                    // Any denial closes the dialog; the toast appears only when more than one
                    // permission was requested.
                    dismissAllowingStateLoss()
                    if (grantResults.size > 1) ToastHelper.from(activity).show()
                }
            }
        }
    }

    protected fun setOnPickResult(onPickResult: ImagePickListener): ImagePickerDialogManager {
        // Returns the parent's result cast to this type so calls can be chained.
        return super.setPickResultListener(onPickResult) as ImagePickerDialogManager
    }

    fun showInActivity(activity: FragmentActivity): ImagePickerDialogManager {
        return showInManager(activity.supportFragmentManager)
    }

    fun showInManager(fragmentManager: FragmentManager): ImagePickerDialogManager {
        // Shows under a fixed tag and returns this same instance for chaining.
        super.show(fragmentManager, "PICK_IMAGE_BASE_DIALOG")
        return this
    }

}
