/*
 * Shows a dialog that lets the user take a profile image from the camera or gallery, delete it, or
 * cancel, and passes each choice to listeners taken from the host activity or set by a subclass.
 * onCreateView drives the flow: it inflates the layout, resolves listeners, reads the PickSetup
 * and delete flag from arguments, builds a PermissionHelper, then decides once which sources are
 * allowed. If neither source is allowed, the dialog reports an error and dismisses itself. If the
 * setup asks for the system dialog, the custom chooser is hidden; otherwise views and click
 * handlers are set up. Permission state survives recreation through the "bundle" entry written in
 * onSaveInstanceState and read back in readArguments.
 */
package com.elvodor.foresight.view.module.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.content.Context
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.AddMedicationActivity
import com.elvodor.foresight.view.module.profile.accountsettings.AccountSettingsActivity
import com.elvodor.omronconnect.R
import databinding.DialogImagePickerBinding
import com.vansuita.pickimage.bean.PickResult
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.enums.EPickType
import com.vansuita.pickimage.listeners.IPickCancel
import com.vansuita.pickimage.listeners.IPickClick
import com.vansuita.pickimage.listeners.IPickResult
import util.AppUtils
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.hideView
import imagepicker.PermissionHelper
import java.util.LinkedHashMap

abstract class ProfileImagePickerDialogFragment : DialogFragment(), IPickClick {
    private var pickResultListener: IPickResult? = null
    private var pickClickListener: IPickClick? = null
    private var pickCancelListener: IPickCancel? = null
    private lateinit var binding: DialogImagePickerBinding
    private var rootView: View? = null
    private var isCameraAllowed = true
    private var isGalleryAllowed = true
    /**
     * Cached outcome of resolvePickAvailability: null until its first run, then true or false, so
     * the check and its error happen only once.
     */
    private var pickCheckResult: Boolean? = null
    private var pickSetup: PickSetup? = null
    private var isDelete = false
    private var permissionHelper: PermissionHelper? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        // Shared by all instances; getScreenName returns an empty string unless this matches one
        // of two known activity class names.
        var callerClassName = ""
    }

    override fun getContext(): Context? {
        var context = super.getContext()
        // When the fragment is detached, super.getContext() is null; the value then comes from
        // permissionHelper's f(), and stays null while no helper exists.
        if (context == null && permissionHelper != null) {
            context = permissionHelper!!.f()
        }
        return context
    }

    /**
     * A listener that is already set keeps priority; otherwise the activity is used when it
     * implements the interface. The click listener falls back to this fragment, so it is never
     * null after this call.
     */
    private fun ensureListeners() {
        if (pickClickListener == null) {
            pickClickListener = if (activity is IPickClick) {
                activity as IPickClick
            } else {
                this
            }
        }
        if (pickResultListener == null && activity is IPickResult) {
            pickResultListener = activity as IPickResult
        }
        if (pickCancelListener == null && activity is IPickCancel) {
            pickCancelListener = activity as IPickCancel
        }
    }

    private fun deliverError(e: Error) {
        // Without a result listener the error is dropped and the dialog stays open;
        // resolvePickAvailability throws instead in that case.
        if (pickResultListener != null) {
            pickResultListener?.onPickResult(PickResult().setError(e))
            dismissAllowingStateLoss()
        }
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            dialog.window?.apply {
                // requestFeature must run before the window's content is set, which is why this
                // happens inside onCreateView, before the view is returned.
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        val args = arguments
        // The typed getSerializable overload is only available on newer API levels
        pickSetup =
            if (AppUtils.isAndroid13OrAbove()) args?.getSerializable("SETUP_TAG",
                    PickSetup::class.java) else args?.getSerializable(
                "SETUP_TAG") as? PickSetup
        // Arguments must exist, or the !! throws a NullPointerException; a missing IS_DELETE key
        // reads as false.
        isDelete = args?.getBoolean("IS_DELETE")!!
        // Null on first creation; on recreation it is the state written by onSaveInstanceState,
        // handed to the new helper.
        val permissionState = savedInstanceState?.getBundle("bundle")
        permissionHelper =
            PermissionHelper(requireActivity() as AppCompatActivity, pickSetup, permissionState)
    }

    private fun setupViews() {
        if (pickSetup != null) {
            @ColorInt val backgroundColor = pickSetup!!.backgroundColor
            if (isCameraAllowed) {
                vm.a_2.a(binding!!.cameraLayout, vm.a_2.c(backgroundColor))
            }
            if (isGalleryAllowed) {
                vm.a_2.a(binding!!.galleryLayout, vm.a_2.c(backgroundColor))
            }
        }
        // setupViews passes false here, so the options layout gets false and systemDialogLayout
        // gets true; the next three lines pass the negation of each flag, so a disallowed source,
        // or the delete row when IS_DELETE is false, gets true.
        setViewVisibility(false)
        vm.a_2.e(binding!!.cameraLayout, !isCameraAllowed)
        vm.a_2.e(binding!!.galleryLayout, !isGalleryAllowed)
        vm.a_2.e(binding!!.deleteLayout, !isDelete)
        if (pickSetup != null) {
            vm.a_2.g(binding!!.cameraLayout,
                pickSetup!!.cameraIcon,
                pickSetup!!.iconGravity)
        }
        if (pickSetup != null) {
            vm.a_2.g(binding!!.galleryLayout,
                pickSetup!!.galleryIcon,
                pickSetup!!.iconGravity)
        }
        if (pickSetup != null) {
            vm.a_2.f(pickSetup!!.dimAmount, dialog)
        }
    }

    /**
     * Returns this so the call can be chained; a listener set before onCreateView is kept by
     * ensureListeners in place of the activity.
     */
    protected open fun setOnImagePickResultListener(onPickResult: IPickResult): ProfileImagePickerDialogFragment {
        pickResultListener = onPickResult
        return this
    }

    private fun setupClickListeners() {
        binding!!.cameraLayout.setOnClickListener {
            pickClickListener?.onCameraClick()
        }
        binding!!.galleryLayout.setOnClickListener {
            pickClickListener?.onGalleryClick()
        }
        binding!!.deleteLayout.setOnClickListener {
            // Delete has no pick callback: the host's onDismiss, cast in onAttach, handles it
            // before the dialog closes, with state loss allowed.
            dismissListener?.onDismiss()
            dismissAllowingStateLoss()
        }
        binding!!.cancelButton.setOnClickListener {
            if (pickCancelListener != null) pickCancelListener!!.onCancelClick()
            dismiss()
        }
    }

    private fun scheduleDismiss(): View {
        // Returns an empty View so onCreateView still hands back a view; the dismiss runs 20 ms
        // later on the handler's looper, not during view creation.
        Handler().postDelayed({ dismiss() }, 20)
        return View(context)
    }

    // Decides which pick sources are offered; fails when neither camera nor gallery is usable
    private fun resolvePickAvailability(): Boolean? {
        if (pickCheckResult == null) {
            pickCheckResult = true
            // ensureListeners has already made pickClickListener non-null, so the camera is
            // allowed only when CAMERA is in the pick types, k() returns true and s() returns
            // false.
            isCameraAllowed =
                EPickType.CAMERA.inside(pickSetup?.pickTypes) && (pickClickListener == null
                    || !(!permissionHelper?.k()!! || permissionHelper!!.s()))
            isGalleryAllowed =
                EPickType.GALLERY.inside(pickSetup?.pickTypes)
            // Example: pick types holding only CAMERA while s() returns true leave both flags
            // false, so the dialog fails.
            if (!isCameraAllowed && !isGalleryAllowed) {
                val e =
                    Error(getString(R.string.account_settings_provider_not_found))
                pickCheckResult = false
                // With no result listener the Error propagates out of onCreateView; otherwise it
                // is delivered and the dialog is dismissed.
                if (pickResultListener == null) {
                    throw e
                } else {
                    deliverError(e)
                }
            }
        }
        return pickCheckResult
    }
    protected fun requestGalleryPermission() {
        AnalyticsTracker.logEvent("PROFILE_ACCOUNT_SETTINGS_PHOTO_GALLERY")
        if (permissionHelper != null) {
            // The screen name comes from callerClassName, so any other caller logs an empty
            // string.
            AnalyticsTracker.logPermissionRequest(getScreenName(), "PERMISSION_READ_WRITE_EXTERNAL_STORAGE")
            // The request is made only when q(this) returns true.
            if (permissionHelper!!.q(this)) {
                permissionHelper!!.requestPermission(this, "")
            }
        }
    }

    interface DismissListener {
        fun onDismiss()
    }
    private var dismissListener: DismissListener? = null

    protected fun handleSystemDialog(): Boolean {
        // pickSetup must be non-null here, or the !! throws; when isSystemDialog is false, nothing
        // changes and false is returned.
        if (pickSetup?.isSystemDialog!!) {
            hideView(binding!!.cvImageChooser)
            if (isCameraAllowed) {
                // With the camera allowed, n(this) runs only if q(this) returns true; with only
                // the gallery allowed, it runs without that check.
                if (permissionHelper != null && permissionHelper!!.q(this)) {
                    permissionHelper!!.n(this)
                }
            } else {
                if (permissionHelper != null) {
                    permissionHelper!!.n(this)
                }
            }
            // True makes onCreateView skip setupViews and setupClickListeners.
            return true
        }
        return false
    }

    protected fun setViewVisibility(isSystemDialogVisible: Boolean) {
        vm.a_2.e(binding!!.cvImageChooser, false)
        vm.a_2.e(binding!!.optionsLayout, isSystemDialogVisible)
        vm.a_2.e(binding!!.systemDialogLayout, !isSystemDialogVisible)
    }

    override fun onAttach(context: Context) {
        // The host context must implement DismissListener; any other context makes this cast throw
        // a ClassCastException during attach.
        dismissListener = context as DismissListener
        super.onAttach(context)
    }
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_image_picker, container, false)
        rootView = binding!!.root
        // Order matters: resolvePickAvailability reads the click listener set here and the setup
        // and helper created by readArguments, and setupViews reads the allow flags that
        // resolvePickAvailability sets.
        ensureListeners()
        readArguments(savedInstanceState)
        val ret = resolvePickAvailability()
        if (ret != null) {
            return if (ret) {
                if (!handleSystemDialog()) {
                    setupViews()
                    setupClickListeners()
                }
                binding!!.root
            } else {
                scheduleDismiss()
            }
        }
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val permissionState = Bundle()
        // Without a helper no entry is written, so readArguments later passes null to the new
        // helper.
        if (permissionHelper != null) {
            permissionHelper!!.p(permissionState)
            outState.putBundle(
                "bundle",
                permissionState)
        }
    }
    fun getScreenName(): String {
        // Example: a callerClassName equal to AccountSettingsActivity's name gives
        // "PROFILE_ACCOUNT_SETTINGS"; an empty or unmatched name gives an empty string.
        when (callerClassName) {
            AddMedicationActivity::class.java.name -> return "ADD_MEDICATION_DETAILS_SCREEN"
            AccountSettingsActivity::class.java.name -> return "PROFILE_ACCOUNT_SETTINGS"
            else -> return ""
        }
    }
    protected fun requestCameraPermission() {
        // The event is logged on every call, even when no helper exists and no permission is
        // requested.
        AnalyticsTracker.logEvent("PROFILE_ACCOUNT_SETTINGS_CAMERA")
        if (permissionHelper != null) {
            AnalyticsTracker.logPermissionRequest(getScreenName(), "PERMISSION_CAMERA_ACCESS")
            if (permissionHelper!!.q(this)) {
                permissionHelper!!.l(this)
            }
        }
    }

    // Builds the async loader for a picked image; its result goes to the result listener
    protected fun createImageResult(): pm.a_2 {
        return pm.a_2(permissionHelper, pickSetup).c { pickResult ->
            pickResultListener?.onPickResult(pickResult)
            // The result can arrive after the fragment is detached, so the dismiss runs only while
            // isAdded is true; the listener call happens either way.
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        // Cached views belong to the destroyed view hierarchy, so they are dropped here;
        // subclasses can override clearViewCache.
        super.onDestroyView()
        clearViewCache()
    }
    open fun clearViewCache() {
        viewCache.clear()
    }

}
