/*
 * A full-screen, non-cancelable dialog. Its title, message, two button texts and icon are stored
 * through setters before showing. When the view is created, each non-null value is applied and its
 * view is shown; null values leave the layout as inflated. The cancel, ok and settings buttons
 * each dismiss the dialog and then call the matching ActionListener method. Those methods do
 * nothing by default, so callers override only what they need.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.elvodor.omronconnect.R
import nb.CustomFullScreenBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

class CustomFullScreenDialogFragment  : DialogFragment() {
    private var listener: ActionListener? = null
    private var title: String? = null
    private var message: String? = null
    private var okText: String? = null
    private var settingsText: String? = null
    private var iconRes: Int? = null
    private lateinit var dialogView: View

    lateinit var binding: CustomFullScreenBinding

    interface ActionListener{
        /**
         * Default bodies let an implementer leave out any of the three callbacks.
         */
        fun onSettings() {

        }
        fun onCancel() {

        }
        fun onOk() {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CustomFullScreenBinding.inflate(LayoutInflater.from(context));
        isCancelable = false
        dialogView = binding.root
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The setters only store fields. Values set after this point do not reach the views until
        // the view is created again.
        updateTitle()
        updateMessage()
        updateOkButton()
        updateSettingsButton()
        updateIcon()

        binding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
        binding.btnOk.setOnClickListener {
            onOkClick(it)
        }
        binding.btnSettings.setOnClickListener {
            onSettingsClick(it)
        }
    }

    private fun updateIcon() {
        // A null icon leaves the image as inflated. A value of 0 hides the image and is still
        // passed to setImageResource.
        iconRes?.let { res ->
            if(res == 0) {
                binding.ivLargeIcon.hide()
            } else {
                binding.ivLargeIcon.show()
            }
            binding.ivLargeIcon.setImageResource(res)
        }
    }

    private fun updateTitle() {
        title?.let {
            binding.tvTitle.show()
            binding.tvTitle.text = it
        }
    }

    private fun updateMessage() {
        message?.let {
            binding.tvMessage.show()
            binding.tvMessage.text = it
            // Only on API level 30 (Android 11) is the message aligned to the start edge.
            if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                binding.tvMessage.gravity = Gravity.START
            }
        }
    }

    private fun updateOkButton() {
        okText?.let {
            binding.btnOk.show()
            binding.btnOk.text = it
        }
    }

    private fun updateSettingsButton() {
        settingsText?.let {
            binding.btnSettings.show()
            binding.btnSettings.text = it
        }
    }

    private fun onCancelClick(v: View) {
        // The dialog is dismissed before the callback, so the callback runs with the dialog
        // already going away.
        dismiss()
        listener?.onCancel()
    }

    private fun onOkClick(v: View) {
        dismiss()
        listener?.onOk()
    }

    private fun onSettingsClick(v: View) {
        dismiss()
        listener?.onSettings()
    }

    /**
     * Adds the dialog with a committed transaction. If the manager throws IllegalStateException,
     * for example after its state is saved, the dialog is simply not shown and the caller gets no
     * error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {}
    }

    /**
     * Every instance uses the full-screen dialog style.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }

    fun setListener(listener:ActionListener?) {
        this.listener = listener
    }

    fun setTitle(title: String?) {
        this.title = title
    }
    fun setMessage(message: String?) {
        this.message = message
    }

    fun setOkText(okText: String?) {
        this.okText = okText
    }

    fun setSettingsText(settingsText: String?) {
        this.settingsText = settingsText
    }

    fun setIconRes(iconRes: Int?) {
        this.iconRes = iconRes
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(listener: ActionListener?): CustomFullScreenDialogFragment {
            val instance = CustomFullScreenDialogFragment()
            instance.setListener(listener)
            // The instance is kept across configuration changes, so the listener and the stored
            // texts survive a rotation.
            instance.retainInstance = true
            return instance
        }
    }
}
