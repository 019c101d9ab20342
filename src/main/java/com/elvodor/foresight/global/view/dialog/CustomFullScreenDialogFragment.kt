package com.elvodor.foresight.global.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.visible
import com.elvodor.omronconnect.R

/**
 * Full-screen dialog that only its two buttons can close. Title, message, button text and icon are
 * read once in onViewCreated, so set them before the dialog is shown.
 */
class CustomFullScreenDialogFragment : DialogFragment() {

    // region variables

    /**
     * The view of this dialog.
     * It is initialized in [onCreateView]
     * and assigned to the result of inflating [R.layout.fragment_custom_full_screen_dialog]
     */
    private lateinit var dialogView: View

    /**
     * A listener that is invoked when the dialog is skipped or ok button is pressed.
     */
    var listener: Listener? = null

    /**
     * Null leaves tv_title as the layout defines it; non-null also makes it visible.
     */
    var title: String? = null

    /**
     * Resource of the large icon image of the dialog.
     * If this property is set to zero, it won't be displayed in the dialog.
     * This can be null to keep the default large icon.
     */
    var iconRes: Int? = null

    /**
     * Null leaves tv_message as the layout defines it; non-null also makes it visible.
     */
    var message: String? = null

    /**
     * Null keeps btn_ok as laid out; the click handler is attached either way.
     */
    var buttonText: String? = null

    // endregion

    // region companion

    companion object {

        /**
         * Properties and listener live only in fields, not in arguments.
         */
        fun newInstance(listener: Listener?) : CustomFullScreenDialogFragment {
            val dialog =  CustomFullScreenDialogFragment()
            dialog.listener = listener
            // Keeps this instance across configuration changes, so the listener and the properties
            // set on it are not lost to a fresh, empty instance.
            dialog.retainInstance = true
            return dialog
        }
    }

    // endregion

    // region methods

    /**
     * Sets the ok button text to the value of [buttonText].
     * No-op if [buttonText] is null.
     */
    private fun bindOkButton() = buttonText?.let { text ->
        dialogView.findViewById<AppCompatButton>(ViewIds.btn_ok).also { button ->
            button.visible()
            button.text = text
        }
    }

    /**
     * Sets the dialog's message to the value of [message].
     * No-op if [message] is null.
     */
    private fun bindMessage() = message?.let { text ->
        dialogView.findViewById<AppCompatTextView>(ViewIds.tv_message).also { title ->
            title.visible()
            title.text = text
        }
    }

    /**
     * Sets the dialog's title to the value of [title].
     * No-op if [title] is null.
     */
    private fun bindTitle() = title?.let { text ->
        dialogView.findViewById<AppCompatTextView>(ViewIds.tv_title).also { title ->
            title.visible()
            title.text = text
        }
    }

    /**
     * If [iconRes] is set to zero, the view is hidden using [hide].
     * Otherwise, the view is shown.
     * In both cases the image resource is set to the value of [iconRes].
     * No-op if [iconRes] is null.
     */
    private fun bindIcon() = iconRes?.let { res ->
        dialogView.findViewById<AppCompatImageView>(ViewIds.iv_large_icon).also { imageView ->
            if (res != 0) {
                imageView.visible()
            } else {
                imageView.hide()
            }
            // Runs for zero too, after the visibility change.
            imageView.setImageResource(res)
        }
    }

    // endregion

    // region overridden methods

    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Not cancelable, so back and outside taps do nothing; only skip and ok end the dialog and
        // notify the listener.
        return inflater.inflate(R.layout.fragment_custom_full_screen_dialog, container, false).also { view ->
            this.isCancelable = false
            // Must be assigned before onViewCreated, where every bind method reads it; reading it
            // earlier throws UninitializedPropertyAccessException.
            this.dialogView = view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bind properties to the dialog
        bindTitle()
        bindMessage()
        bindOkButton()
        bindIcon()
        // set button's on click listeners
        view.findViewById<AppCompatButton>(ViewIds.btn_skip).setOnClickListener {
            // Dismisses first, then notifies; with a null listener the dialog just closes.
            dismiss()
            listener?.onSkip()
        }
        view.findViewById<AppCompatButton>(ViewIds.btn_ok).setOnClickListener {
            dismiss()
            listener?.onOk()
        }
    }

    /**
     * If the commit throws IllegalStateException, it is swallowed: nothing appears and the
     * listener is never called.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {
            // The dialog is not shown when the transaction cannot be committed
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // endregion

    // region interface

    interface Listener {

        /**
         * Invoked when the user skipped this dialog.
         */
        fun onSkip() {

        }

        /**
         * Invoked when the user taps the ok button of this dialog.
         */
        fun onOk() {

        }
    }

    // endregion
}
