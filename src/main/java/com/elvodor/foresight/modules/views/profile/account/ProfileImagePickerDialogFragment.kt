/*
 * Shows a dialog for picking a profile image from the camera or the gallery, with an optional
 * delete button. onCreateView fixes the order: resolve listeners from the host activity, read the
 * PickSetup and delete flag from arguments and build the GalleryImagePicker controller, then
 * decide which sources are usable. If the setup asks for a system dialog, the controller's chooser
 * is launched and the custom card is hidden; otherwise the card is styled and its buttons are
 * wired. Subclasses supply the IPickClick handlers and use requestCamera, requestGallery and
 * createImageResultTask. Controller state survives recreation through onSaveInstanceState, and a
 * static tag picks the analytics screen name.
 */
package com.elvodor.foresight.modules.views.profile.account

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.CardBase
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.omronconnect.R
import com.vansuita.pickimage.async.AsyncImageResult
import com.vansuita.pickimage.bean.PickResult
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.enums.EPickType
import com.vansuita.pickimage.listeners.IPickCancel
import com.vansuita.pickimage.listeners.IPickClick
import com.vansuita.pickimage.listeners.IPickResult
import com.vansuita.pickimage.util.Util

/**
 * <p>A {@link DialogFragment} that shows the camera and gallery buttons to choose a image.</p>
 */
abstract class ProfileImagePickerDialogFragment : DialogFragment(), IPickClick {


    /**
     * Inflated root, set in onCreateView; all view lookups go through it.
     */
    private var rootView: View? = null
    private var pickSetup: PickSetup? = null
    /**
     * Built in setupArguments, so it is null before onCreateView runs.
     */
    private var pickController: GalleryImagePicker? = null
    /**
     * Tri-state: null until resolvePickTypes first runs, then true when at least one source is
     * usable or false when neither is.
     */
    private var permissionChecked: Boolean? = null
    private var resultListener: IPickResult? = null
    private var clickListener: IPickClick? = null
    private var cancelListener: IPickCancel? = null
    /**
     * Read from the IS_DELETE argument; it controls whether the delete row is shown.
     */
    private var isDelete: Boolean = false
    private var deleteListener: OnDeleteListener? = null

    companion object {
        /**
         * Shared by every instance, so the last setPickTag call decides the screen name for any
         * dialog shown afterwards.
         */
        private var targetClassName = ""

        fun getPickTag(): String = targetClassName

        fun setPickTag(pickTag: String) {
            targetClassName = pickTag
        }
    }


    /**
     * Set this before the dialog is created: resolveListeners only falls back to the activity
     * while resultListener is still null.
     */
    protected open fun setOnPickResult(onPickResult: IPickResult): ProfileImagePickerDialogFragment {
        this.resultListener = onPickResult
        return this
    }

    /**
     * Check if get success or error.
     *
     * @return true if success, false if error
     */
    private fun resolvePickTypes(): Boolean? {
        // The flags are computed only once; later calls return the cached result.
        if (this.permissionChecked == null) {
            this.permissionChecked = true

            // pickController must already exist here, because setupArguments runs before this in
            // onCreateView. resolveListeners also runs first and always sets clickListener, so the
            // camera also depends on the controller's isCamerasAvailable() and
            // wasCameraPermissionDeniedForever().
            this.cameraEnabled = EPickType.CAMERA.inside(this.pickSetup?.pickTypes) && (this.clickListener == null ||
                    this.pickController?.isCamerasAvailable()!! && !this.pickController!!.wasCameraPermissionDeniedForever())
            this.galleryEnabled = EPickType.GALLERY.inside(this.pickSetup?.pickTypes)

            // Example: pickTypes containing only GALLERY gives cameraEnabled false and
            // galleryEnabled true, so the result is true and only the gallery row is shown.
            if (!this.cameraEnabled && !this.galleryEnabled) {
                val e = Error(this.getString(R.string.account_settings_provider_not_found))
                this.permissionChecked = false

                // With no result listener the error can't be delivered, so it is thrown out of
                // onCreateView.
                if (this.resultListener == null) {
                    throw e
                } else {
                    this.notifyError(e)
                }
            }
        }

        return this.permissionChecked
    }

    /**
     * Wraps the Error in an Exception inside a PickResult, delivers it, then closes the dialog;
     * with no result listener it does nothing.
     */
    private fun notifyError(e: Error) {
        if (this.resultListener != null) {
            val ir = PickResult()
            ir.setError(Exception(e))
            this.resultListener?.onPickResult(ir)
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Listeners that are already set are kept. A missing click listener falls back to the
     * activity, or to this fragment, whose IPickClick methods subclasses implement. Result and
     * cancel listeners come only from the activity.
     */
    private fun resolveListeners() {
        if (this.clickListener == null) {
            this.clickListener = if (this.activity is IPickClick) {
                this.activity as IPickClick
            } else {
                this
            }
        }

        if (this.resultListener == null && this.activity is IPickResult) {
            this.resultListener = this.activity as IPickResult
        }

        if (this.cancelListener == null && this.activity is IPickCancel) {
            this.cancelListener = this.activity as IPickCancel
        }
    }

    private fun applyPickSetup() {
        this.pickSetup?.let {
            val bgColor = it.backgroundColor

            // Disabled sources keep their default background because they are hidden just below.
            if (this.cameraEnabled) {
                Util.background(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_camera), Util.getAdaptiveRippleDrawable(bgColor))
            }

            if (this.galleryEnabled) {
                Util.background(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_gallery), Util.getAdaptiveRippleDrawable(bgColor))
            }
        }

        this.setChooserVisible(false)
        Util.gone(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_camera), !this.cameraEnabled)
        Util.gone(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_gallery), !this.galleryEnabled)
        // The delete row appears only when IS_DELETE was true.
        Util.gone(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_delete), !this.isDelete)

        this.pickSetup?.let {
            this.pickSetup?.iconGravity?.let { gravity ->
                Util.setIcon(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_camera), it.cameraIcon, gravity)
            }
        }

        this.pickSetup?.let {
            this.pickSetup?.iconGravity?.let { gravity ->
                Util.setIcon(this.rootView?.findViewById<AppCompatTextView>(ViewIds.tv_gallery), it.galleryIcon, gravity)
            }
        }

        this.pickSetup?.let {
            // Passes the setup's dim amount to the dialog behind the card.
            Util.setDimAmount(it.dimAmount, this.dialog)
        }
    }

    private fun bindClickListeners() {
        this.rootView?.findViewById<TextView>(ViewIds.tv_camera)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickListener?.onCameraClick()
            }
        })

        this.rootView?.findViewById<TextView>(ViewIds.tv_gallery)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickListener?.onGalleryClick()
            }
        })

        this.rootView?.findViewById<TextView>(ViewIds.tv_delete)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The host is notified before the dialog is dismissed.
                deleteListener?.onDeleteClick()
                dismissAllowingStateLoss()
            }
        })

        this.rootView?.findViewById<TextView>(ViewIds.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cancelListener?.onCancelClick()

                dismiss()
            }
        })
    }

    /**
     * Dismisses the dialog after a short delay.
     *
     * @return a placeholder view
     */
    private fun dismissLater(): View {
        // The placeholder gives onCreateView a non-null view to return while the dismiss waits the
        // 20 ms delay.
        val view = View(this.context)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }
        }, 20)
        return view
    }

    protected fun createImageResultTask(): AsyncImageResult {
        // The task turns the controller's captured image into a PickResult using the same setup.
        val result = AsyncImageResult(this.pickController, this.pickSetup)

        result.setOnFinish(object : AsyncImageResult.OnFinish {
            override fun onFinish(imageResult: PickResult) {
                this@ProfileImagePickerDialogFragment.resultListener?.onPickResult(imageResult)

                // Skips dismissing once the fragment has been detached from its host.
                if (this@ProfileImagePickerDialogFragment.isAdded) {
                    this@ProfileImagePickerDialogFragment.dismissAllowingStateLoss()
                }
            }
        })

        return result
    }

    /**
     * Hides the image chooser card and shows either the chooser container or the loader container.
     */
    protected fun setChooserVisible(visible: Boolean) {
        Util.gone(this.rootView?.findViewById<CardView>(ViewIds.cv_image_chooser), false)
        Util.gone(this.rootView?.findViewById<LinearLayoutCompat>(ViewIds.ll_chooser_container), visible)
        Util.gone(this.rootView?.findViewById<LinearLayoutCompat>(ViewIds.ll_loader_container), !visible)
    }

    /**
     * Analytics and trigger camera request to the phone provider.
     */
    protected fun requestCamera() {

        // The screen is tracked even when no controller exists; the permission action is tracked
        // only when one does.
        AnalyticsTracker.trackScreen("PROFILE_ACCOUNT_SETTINGS_CAMERA")
        this.pickController?.let {
            AnalyticsTracker.trackScreenAction(this.getScreenName(), "PERMISSION_CAMERA_ACCESS")
            // The camera opens only when this call returns true.
            if (it.requestCameraPermissions(this)) {
                it.launchCamera(this)
            }
        }
    }

    /**
     * Analytics and trigger gallery request to the phone provider.
     */
    protected fun requestGallery() {
        AnalyticsTracker.trackScreen("PROFILE_ACCOUNT_SETTINGS_PHOTO_GALLERY")
        this.pickController?.let {
            AnalyticsTracker.trackScreenAction(this.getScreenName(), "PERMISSION_READ_WRITE_EXTERNAL_STORAGE")
            if (it.requestGalleryPermissions(this)) {
                it.launchGallery(this, "")
            }
        }
    }


    /**
     * <p>If the requested PickSetup is a system dialog, this dialog
     * presents it and doesn't show the custom chooser modal.</p>
     *
     * @return true if is a system dialog, false otherwise.
     * @throws NullPointerException If PickSetup isn't set.
     */
    protected fun handleSystemDialog(): Boolean {
        // Throws if the setup or its isSystemDialog flag is null.
        val isSysteDialog = this.pickSetup?.isSystemDialog
            ?: throw NullPointerException()

        var picking = false

        if (isSysteDialog) {
            picking = true
            // Only the custom card is hidden; the system chooser replaces it.
            this.rootView?.findViewById<CardView>(ViewIds.cv_image_chooser)?.hide()

            // With the camera enabled, launchSystemChooser() runs only if
            // requestCameraPermissions(this) passes; otherwise it runs without that check.
            if (this.cameraEnabled) {
                if (this.pickController?.requestCameraPermissions(this) == true) {
                    this.pickController?.launchSystemChooser(this)
                }
            } else {
                this.pickController?.launchSystemChooser(this)
            }
        }

        // True tells onCreateView to skip styling and wiring the custom buttons.
        return picking
    }

    override fun getContext(): Context? {
        // When the fragment is detached, falls back to the controller's activity, so callbacks
        // that use context still get one.
        var ctx = super.getContext()

        if (ctx == null) {
            if (this.pickController != null) {
                ctx = this.pickController?.activity
            }
        }

        return ctx
    }

    override fun onAttach(context: Context) {
        // The host must implement OnDeleteListener; any other context fails this cast during
        // attach.
        deleteListener = context as OnDeleteListener
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<CardBase>(inflater, R.layout.dialog_image_picker, container, false)
        this.rootView = binding.root

        this.resolveListeners()
        this.setupArguments(savedInstanceState)

        // Once resolvePickTypes has run, its result is never null, so this always yields either
        // the root view or the delayed-dismiss placeholder.
        return this.resolvePickTypes()?.let {
            if (it) {
                if (!this.handleSystemDialog()) {
                    this.applyPickSetup()
                    this.bindClickListeners()
                }

                binding.root
            } else {
                this.dismissLater()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val bundle = Bundle()
        // Stores the controller state under "bundle"; setupArguments reads that key back into the
        // new controller.
        this.pickController?.let {
            it.onSaveInstanceState(bundle)
            outState.putBundle("bundle", bundle)
        }
    }

    private fun setupArguments(bundle: Bundle?) {
        val dialog = this.dialog

        if (dialog != null) {
            val window = dialog.window
            // The window is set up here, inside onCreateView, before the dialog is given its
            // content view.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The cast fails if arguments or SETUP_TAG are missing, so callers must always supply a
        // PickSetup.
        this.pickSetup = (this.arguments?.getSerializable("SETUP_TAG") as PickSetup)
        // A missing IS_DELETE key reads as false; the throw happens only when arguments themselves
        // are null.
        this.isDelete = this.arguments?.getBoolean("IS_DELETE")
            ?: throw NullPointerException()
        val state = bundle?.getBundle("bundle")
        this.pickController = GalleryImagePicker(this.requireActivity() as AppCompatActivity, this.pickSetup, state)
    }

    /**
     * Defaults until resolvePickTypes overwrites them from the setup and camera checks.
     */
    private var cameraEnabled = true
    private var galleryEnabled = true

    /**
     * Implemented by the host activity; called when the delete row is tapped, just before the
     * dialog closes.
     */
    interface OnDeleteListener {
        fun onDeleteClick()

    }

    fun getScreenName(): String {
        var screenName = ""
        // Maps the shared tag to an analytics screen; any other tag keeps the initial blank name.
        when (targetClassName) {
            AddMedicationActivity::class.java.name -> screenName = "ADD_MEDICATION_DETAILS_SCREEN"
            AccountSettingsActivity::class.java.name -> screenName = "PROFILE_ACCOUNT_SETTINGS"
        }
        return screenName
    }
}
