/*
 * Builds a non-cancelable dialog from one shared layout. Callers obtain it through FACTORY.create,
 * set any of the public text, icon and option properties, and then show it. Once the view exists,
 * onViewCreated runs one update method per property. Most of these reveal and fill their view only
 * when the property is non-null, so properties must be set before the view is created. Taps
 * forward the constructor's argument to the listener, usually after dismissing the dialog. Margins
 * are recomputed whenever the configuration changes.
 */
package com.elvodor.foresight.global.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.resource.ids.ViewIds

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.autoSizeText
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.iconSpannable
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.isTablet
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.omronconnect.R

/**
 * The dialog never interprets argument. It only passes it back in every listener callback, so one
 * listener can tell several dialogs apart.
 */
class CustomDialogFragment(
    private var argument: String? = null

) : DialogFragment() {

    /**
     * Assigned in onCreateView. Every update method that reads it must therefore run from
     * onViewCreated or later, or the lateinit access throws.
     */
    private lateinit var dialogView: View
    /**
     * Every callback uses a safe call. With no listener, a tap only dismisses, or does nothing
     * when the right button keeps the dialog open.
     */
    var listener: CustomDialogListener? = null

    /**
     * Every method has an empty default body, so an implementation overrides only the taps it
     * cares about.
     */
    interface CustomDialogListener {
        fun onLeftClick(argument: String?) {}
        fun onRightClick(argument: String?) {}
        fun onCrossClick(argument: String?) {}
        /**
         * Called instead of onRightClick when a checkbox is shown and a listener is set.
         * checkboxChecked reports the checkbox's state at tap time.
         */
        fun onRightCheckedClick(argument: String?, checkboxChecked: Boolean?) {}
        fun onBottomClick(argument: String?) {}
    }

    /**
     * The name most screens use for a dialog's button listener.
     */
    interface DialogListener : CustomDialogListener

    /** The older screens' listener: the action button is the primary one; the cross asks to close. */
    interface ActionListener : CustomDialogListener {
        fun onPrimaryClicked(dialogKey: String?) {}
        fun onCloseRequested(dialogKey: String?) {}
        /**
         * Routing the right button and the cross to the new names means an implementation that
         * overrides only onPrimaryClicked or onCloseRequested still receives those taps.
         */
        override fun onRightClick(argument: String?) = onPrimaryClicked(argument)
        override fun onCrossClick(argument: String?) = onCloseRequested(argument)
    }

    /**
     * Starts false and is changed only by the checkbox listener. Without checkboxText it stays
     * false, and the right-button handler ignores it on that path.
     */
    private var checkboxChecked: Boolean? = false

    var title: String? = null
    /**
     * Shown with LinkMovementMethod so spans inside it can be tapped. A non-null title still
     * replaces it (see onViewCreated).
     */
    var spannedTitle: SpannableStringBuilder? = null

    var largeTitle: String? = null

    /**
     * For this and the other icon fields, 0 hides the image view, any other value shows it, and
     * null leaves the layout's default visibility.
     */
    var largeIconRes: Int? = null
    var deviceBackIconRes: Int? = null
    var smallIconRes: Int? = null

    // text messages
    var message: String? = null
    var secondaryMessage: String? = null
    var messageLabel: String? = null

    var leftButtonText: String? = null
    var rightButtonText: String? = null

    var showCloseButton: Boolean = false
    var hint: String? = null
    /**
     * Read only inside updateHint, so it has no effect unless hint is also set.
     */
    var maxLength: Int? = null

    var leftButtonBackgroundRes: Int? = null
    /**
     * Applied as raw pixels (COMPLEX_UNIT_PX), so callers must pass a pixel size, not sp.
     */
    var messageTextSize: Float? = null
    var bottomText: String? = null
    var checkboxText: String? = null
    var centerIconRes: Int? = null
    var centerMessage: String? = null
    var bottomIconRes: Int? = null
    /**
     * Applied to the message view only when message is set.
     */
    var gravity: Int? = null
    var alignMessageEnd : Boolean = false

    companion object FACTORY {
        /**
         * The preferred entry point: sets the listener and retains the instance across
         * configuration changes, so the listener and argument survive rotation.
         */
        fun create(argument: String? = null, optionsListener: CustomDialogListener? = null):
                CustomDialogFragment {
            val dialogFragment = CustomDialogFragment(argument)
            dialogFragment.listener = optionsListener
            dialogFragment.retainInstance = true
            return dialogFragment
        }
    }

    /**
     * Shows the checkbox only when checkboxText is set. Only the right button's background toggles
     * between enabled and disabled drawables; the button stays clickable, and the click handler
     * enforces the checked state instead.
     */
    private fun updateCheckbox() {
        checkboxText?.let { text ->
            val checkBox: CheckBox = requireView().findViewById<AppCompatCheckBox>(ViewIds.cb_msg)
            checkBox.showView()
            checkBox.text = text
            requireView().findViewById<AppCompatButton>(ViewIds.btn_right).background = AppCompatResources.getDrawable(requireContext(), R.drawable.def_disabled_btn_bg)
            requireView().findViewById<AppCompatCheckBox>(ViewIds.cb_msg)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    checkboxChecked = buttonView.isChecked
                    if (checkboxChecked == true) {
                        requireView().findViewById<AppCompatButton>(ViewIds.btn_right).background = AppCompatResources.getDrawable(requireContext(), R.drawable.def_enabled_btn_bg)
                    } else {
                        requireView().findViewById<AppCompatButton>(ViewIds.btn_right).background = AppCompatResources.getDrawable(requireContext(), R.drawable.def_disabled_btn_bg)
                    }
                }
        }
    }

    /**
     * Gives the window a transparent inset background and sets margins on ll_parent according to
     * device type and orientation. It runs after the view exists and again on every configuration
     * change.
     */
    private fun updateDialogLayout() {
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val backgroundDrawable = InsetDrawable(
            colorDrawable,
            resources.getInteger(R.integer.legacy_other_default_image_margin_top)
        )
        // The transparent inset replaces the window's default background, leaving the layout's own
        // drawing visible.
        dialog?.window?.setBackgroundDrawable(backgroundDrawable)

        // Dialog width margin
        val requiredDialogWidthMargin =
            resources.getInteger(R.integer.landscape_mode_dialog_margin)

        // Dialog height margin
        val requiredDialogHeightMargin = resources.getInteger(R.integer.landscape_mode_dialog_margin)

        val activity: Activity? = activity
        val config: Configuration? =
            activity?.resources?.configuration
        // For Landscape mode, height margin will remain zero
        val heightMargin = if (getActivity()?.let { it.isTablet() } == true || (config?.orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    requiredDialogHeightMargin.toFloat(),
                    resources.displayMetrics
            ).toInt()
        } else {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        }

        // For portrait mode, width margin will remain zero
        val widthMargin = if (getActivity()?.let { it.isTablet() } == true || (config?.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    requiredDialogWidthMargin.toFloat(),
                    resources.displayMetrics
            ).toInt()
        } else {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        }

        // Width fills the parent minus the margins; height follows the content.
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)

        layoutParams.setMargins(
                widthMargin,
                heightMargin,
                widthMargin,
                heightMargin
        )

        val rootLayout = dialogView.findViewById<LinearLayoutCompat>(ViewIds.ll_parent)
        rootLayout.layoutParams = layoutParams
    }

    /**
     * Puts the message into tv_message, then applies gravity and text size. An icon replaces a
     * placeholder only when messageLabel is set and the message contains one of the three
     * placeholder strings.
     */
    private fun updateMessage() {
        message?.let { msg ->
            val messageTextView = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_message)
            messageTextView.showView()
            var spannedMessage: SpannableString? = null
            messageLabel?.let {
                // messageLabel selects which placeholder receives its icon. If the message
                // contains a placeholder but messageLabel matches none of the three,
                // spannedMessage stays null and the view is given null text.
                if (msg.contains(getString(R.string.placeholder_bluetooth_label))
                        || msg.contains(getString(R.string.placeholder_transfer_label))
                        || msg.contains(getString(R.string.placeholder_clock_label))) {
                    if (it == getString(R.string.placeholder_transfer_label)) {
                        spannedMessage = msg.iconSpannable(
                                iconId = R.drawable.ic_transfer_icon_white,
                                stringId = R.string.placeholder_transfer_label
                        )
                    } else if (it == getString(R.string.placeholder_bluetooth_label)) {
                        spannedMessage = msg.iconSpannable(
                                iconId = 2131231283, // bluetooth icon drawable
                                stringId = R.string.placeholder_bluetooth_label
                        )
                    } else if (it == getString(R.string.placeholder_clock_label)) {
                        spannedMessage = msg.iconSpannable(
                                iconId = R.drawable.ic_clock_round,
                                stringId = R.string.placeholder_clock_label
                        )
                    }
                    val tvMessage = dialogView.findViewById<TextView>(ViewIds.tv_message)
                    tvMessage.text = spannedMessage
                } else {
                    // The else branch and the elvis both set plain text: one for a label with no
                    // placeholder in the message, the other for no label at all.
                    messageTextView.bindText(msg)
                }
            } ?: messageTextView.bindText(msg)

            gravity?.let {
                val tvMessage = dialogView.findViewById<TextView>(ViewIds.tv_message)
                tvMessage.gravity = it
            }
            // messageTextSize is treated as pixels, so it overrides the layout's size unit.
            messageTextSize?.let { dialogView.findViewById<AppCompatTextView>(ViewIds.tv_message).setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        }
    }

    /**
     * Unlike the other updaters, this one explicitly hides the secondary view when
     * secondaryMessage is null. requireView works because onViewCreated runs after onCreateView
     * returns.
     */
    private fun updateSecondaryMessage() {
        secondaryMessage?.let { msg ->
            val messageTextView = requireView().findViewById<AppCompatTextView>(ViewIds.tv_secondary_message)
            messageTextView.showView()
            val tvSecondaryMessage =
                requireView().findViewById<TextView>(ViewIds.tv_secondary_message)
            tvSecondaryMessage?.apply {
                text = msg
            }
        } ?: run {
            val messageTextView = requireView().findViewById<AppCompatTextView>(ViewIds.tv_secondary_message)
            messageTextView.gone()
        }
    }

    private fun updateTitle() {
        title?.let {
            val titleTextView = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_title)
            titleTextView.showView()
            val tvTitle = dialogView.findViewById<TextView>(ViewIds.tv_title)
            tvTitle.text = it
        }
    }

    /**
     * Runs after both title updaters, so a non-null largeTitle replaces title or spannedTitle and
     * enlarges the text to the text_xlarge dimension in pixels.
     */
    private fun updateLargeTitle() {
        largeTitle?.let {
            val titleTextView = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_title)
            titleTextView.showView()
            val tvTitle = dialogView.findViewById<TextView>(ViewIds.tv_title)
            tvTitle.text = it
            val tvTitleText = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_title)
            tvTitleText?.apply {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dialogView.resources.getDimension(R.dimen.text_xlarge)
                )
            }
        }
    }

    /**
     * The input field appears only when hint is set. That same hint decides whether the right
     * button dismisses.
     */
    private fun updateHint() {
        hint?.let {
            val textField = dialogView.findViewById<AppCompatEditText>(ViewIds.edt_text)
            textField.showView()
            val editTextText = dialogView.findViewById<AppCompatEditText>(ViewIds.edt_text)
            editTextText.hint = it
            maxLength?.let { max ->
                dialogView.findViewById<AppCompatEditText>(ViewIds.edt_text).filters =
                    arrayOf(InputFilter.LengthFilter(max))
            }
            // Typing hides any error previously shown by showError.
            dialogView.findViewById<AppCompatEditText>(ViewIds.edt_text).onTextChange { s ->
                val tvError = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_error)
                tvError?.gone()
            }
        }
    }

    private fun updateLargeIcon() {
        largeIconRes?.let {
            val largeIcon = dialogView.findViewById<AppCompatImageView>(ViewIds.iv_large_icon)
            // Inside let the value is never null, so this reduces to a check against 0. A value of
            // 0 hides the view and is still passed to setImageResource.
            if (it == null || it != 0)
                largeIcon.showView()
            else
                largeIcon.gone()
            dialogView.findViewById<AppCompatImageView>(ViewIds.iv_large_icon).setImageResource(
                it
            )
        }
    }

    /**
     * Applied after updateMessage so the end alignment is set on the already filled message view.
     */
    private fun updateMessageAlignment() {
        if (alignMessageEnd) {
            view?.findViewById<TextView>(ViewIds.tv_message)?.apply {
                textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            }
        }
    }

    private fun updateLeftButton() {
        leftButtonText?.let {
            val button = dialogView.findViewById<AppCompatButton>(ViewIds.btn_left)
            button.showView()
            val leftBtn = dialogView.findViewById<AppCompatButton>(ViewIds.btn_left)
            leftBtn.text = it
            // The drawable is loaded from the application instance rather than the fragment's
            // context.
            leftButtonBackgroundRes?.let { bgRes ->
                dialogView.findViewById<AppCompatButton>(ViewIds.btn_left).background = ContextCompat.getDrawable(ForesightApplication.accessor.instance, bgRes)
            }
        }
    }

    private fun updateRightButton() {
        rightButtonText?.let {
            val button = dialogView.findViewById<AppCompatButton>(ViewIds.btn_right)
            button.showView()
            val rightButton = dialogView.findViewById<AppCompatButton>(ViewIds.btn_right)
            rightButton.text = it
        }
    }

    private fun updateSmallIcon() {
        smallIconRes?.let {
            val smallIcon = dialogView.findViewById<AppCompatImageView>(ViewIds.iv_small_icon)
            if (it == null || it != 0)
                smallIcon.showView()
            else
                smallIcon.gone()
            dialogView.findViewById<AppCompatImageView>(ViewIds.iv_small_icon).setImageResource(
                it
            )
        }
    }

    private fun updateDeviceBackIcon() {
        deviceBackIconRes?.let {
            val deviceBackIcon = dialogView.findViewById<AppCompatImageView>(ViewIds.iv_device_back_icon)
            if (it == null || it != 0)
                deviceBackIcon.showView()
            else
                deviceBackIcon.gone()
            dialogView.findViewById<AppCompatImageView>(ViewIds.iv_device_back_icon).setImageResource(
                it
            )
        }
    }

    private fun updateCenterIcon() {
        centerIconRes?.let {
            val centerIcon = dialogView.findViewById<AppCompatImageView>(ViewIds.iv_center_icon)
            if (it == null || it != 0)
                centerIcon.showView()
            else
                centerIcon.gone()

            dialogView.findViewById<AppCompatImageView>(ViewIds.iv_center_icon).setImageResource(
                it
            )
        }
    }

    private fun updateBottomIcon() {
        bottomIconRes?.let {
            val bottomIcon = dialogView.findViewById<AppCompatImageView>(ViewIds.iv_bottom_icon)
            if (it == null || it != 0)
                bottomIcon.showView()
            else
                bottomIcon.gone()
            dialogView.findViewById<AppCompatImageView>(ViewIds.iv_bottom_icon).setImageResource(
                it
            )
        }
    }

    private fun updateCenterMessage() {
        centerMessage?.let { msg ->
            val messageTextView = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_center_message)
            messageTextView.showView()
            val tvCenterMessage = dialogView.findViewById<TextView>(ViewIds.tv_center_message)
            tvCenterMessage.text = msg
        }
    }

    /**
     * LinkMovementMethod lets ClickableSpans in the builder receive taps. It stays set even if a
     * later plain title replaces the text.
     */
    private fun updateSpannedTitle() {
        spannedTitle?.let { spannableStringBuilder ->
            val titleTextView = dialogView.findViewById<AppCompatTextView>(ViewIds.tv_title)
            titleTextView.showView()
            val tvTitle = dialogView.findViewById<TextView>(ViewIds.tv_title)
            tvTitle.text = spannableStringBuilder
            val tvTitleText = dialogView.findViewById<TextView>(ViewIds.tv_title)
            tvTitleText?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Public and reading requireView, so it must only be called while the view exists.
     * autoSizeText runs after the text is assigned.
     */
    fun updateBottomText() {
        bottomText?.let { text ->
            val bottomTextView = requireView().findViewById<TextView>(ViewIds.tv_bottom)
            bottomTextView.showView()
            bottomTextView?.apply {
                this.text = text
                autoSizeText()
            }
        }
    }

    /**
     * Recomputes margins so a rotation switches between the portrait and landscape margin rules.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the platform title bar; the layout supplies its own tv_title.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so ll_parent's margins come from updateDialogLayout rather
        // than from XML root params.
        val view = inflater.inflate(R.layout.fragment_custom_dialog, null)
        // Back presses and outside touches cannot dismiss the dialog; only the buttons can.
        isCancelable = false
        dialogView = view

        return view
    }

    override fun onStart() {
        super.onStart()
        // Forces full width here because the window size is applied when the dialog starts, after
        // onViewCreated.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order decides which title wins. The second updateTitle overrides spannedTitle's text,
        // and updateLargeTitle later overrides both.
        updateTitle()
        updateSpannedTitle()
        updateTitle()
        updateMessage()
        updateSecondaryMessage()
        updateLeftButton()
        updateRightButton()
        updateCloseButton()
        updateLargeIcon()
        updateDeviceBackIcon()
        updateSmallIcon()
        updateLargeTitle()
        updateHint()
        updateBottomText()
        updateCheckbox()
        updateCenterIcon()
        updateCenterMessage()
        updateBottomIcon()
        updateMessageAlignment()

        // Dismisses before calling the listener, so the listener sees the dialog already closing.
        view.findViewById<AppCompatImageButton>(ViewIds.ibtn_cross).setOnClickListener {
            dismiss()
            listener?.onCrossClick(argument)
        }

        view.findViewById<AppCompatButton>(ViewIds.btn_left).setOnClickListener {
            dismiss()
            listener?.onLeftClick(argument)
        }

        // When hint is set the dialog stays open, and getInputText and showError can still reach
        // its views.
        view.findViewById<AppCompatButton>(ViewIds.btn_right).setOnClickListener {
            // With a checkbox and no hint, the dialog closes only once the box is checked. For
            // example, tapping while unchecked keeps it open, and onRightCheckedClick still
            // receives false.
            if (checkboxText != null) {
                if (hint == null && checkboxChecked == true) {
                    dismiss()
                }
                // onRightCheckedClick returns Unit, so the run block executes only when listener
                // is null.
                listener?.onRightCheckedClick(argument, checkboxChecked) ?: run {
                    if (hint == null && checkboxChecked == true)
                        dismiss()
                    listener?.onRightClick(argument)
                }
            } else {
                if (hint == null) {
                    dismiss()
                }
                listener?.onRightClick(argument)
            }
        }

        // tv_bottom gets a click listener even when bottomText is null and the view stays at its
        // layout visibility.
        view.findViewById<AppCompatTextView>(ViewIds.tv_bottom).setOnClickListener {
            dismiss()
            listener?.onBottomClick(argument)
        }

        // Margins are set last, once the view and all content exist.
        updateDialogLayout()
    }

    /**
     * Adds the fragment with a plain commit. If the transaction throws IllegalStateException, the
     * exception is caught and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        } catch (ex: IllegalStateException) {
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    private fun AppCompatTextView.bindText(text: String?) {
        this.text = text
    }

    /**
     * When no view exists, editText?.text is null and toString() returns the string "null" rather
     * than an empty string.
     */
    fun getInputText(): String {
        val editText = view?.findViewById<AppCompatEditText>(ViewIds.edt_text)
        return editText?.text.toString()
    }

    /**
     * A null errString leaves the error view unchanged. Typing in the input field hides it again.
     */
    fun showError(errString: String?) {
        errString?.let { err ->
            val errorTextView = requireView().findViewById<AppCompatTextView>(ViewIds.tv_error)
            errorTextView?.apply {
                showView()
                text = err
            }
        }
    }

    /**
     * invisible rather than gone keeps the cross's space in the layout when it is hidden.
     */
    private fun updateCloseButton() = if (showCloseButton) {
        val ibtnCross = dialogView.findViewById<AppCompatImageButton>(ViewIds.ibtn_cross)
        ibtnCross.showView()
    } else {
        val ibtnCross = dialogView.findViewById<AppCompatImageButton>(ViewIds.ibtn_cross)
        ibtnCross.invisible()
    }
}
