package com.elvodor.foresight.view.utilities.customdialog

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.omronconnect.R
import jd.screenHeightPx
import jd.setAccessibilityLabel
import ll.ItemsAdapter
import nb.CustomDialogBinding
import od.addOnTextChanged
import od.makeGone
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import od.makeSelectableForScreenReader
import com.elvodor.foresight.global.utils.extensions.makeVisible
import od.onPopupResumed
import od.replaceWithIcon
import od.setSpannableText
import od.toIconSpannable

/**
 * The Foresight custom dialog fragment.
 *
 * By extending [androidx.fragment.app.DialogFragment], the contents of this class can be configured with different visual
 * elements before being shown on screen. That includes:
 * - The dialog key
 * - A [ActionListener] for the actions
 * - A large [String] as title
 * - A formatted title
 * - A normal [String] as title
 * - A main [String] as a message
 * - A secondary [String] as a second layer message under the primary one
 * - The [String] of the two default buttons, left and right
 * - Text for a top button
 * - Text for a bottom button
 * - Visibility of the close (cross) icon
 * - Large, small, device back, Cardiosignal, center and bottom icons
 * - Hint for an edit text
 * - Maximum number of characters in the edit text
 * - Label string to substitute with an icon in the message text
 * - Text for the checkbox option
 * - Footer text
 * - Link texts
 * - Background for the left button
 * - The text sizes of the main and secondary messages
 * - The list of items
 * - The message gravity (left, center, right, etc.)
 * - The message alignment (start, center, end, etc.)
 * - The title alignment
 * - The message to be rendered as [android.text.SpannableString]
 *
 * @see DialogFragment
 * @see ActionListener
 *
 * @param key The dialog key, passed to the listener.
 */
class CustomDialogFragment(
    private var key: String? = null
) : DialogFragment() {
    lateinit var binding: CustomDialogBinding

    private val defaultDuration = 500

    val viewCache = mutableMapOf<Int, View>()

    private var largeTitle: String? = null
    private var title: String? = null
    private var formattedTitle: SpannableStringBuilder? = null
    private var message: String? = null
    private var secondaryMessage: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    private var topButtonText: String? = null
    private var bottomButtonText: String? = null
    private var showCross = false
    private var checkBoxText: String? = null
    private var largeIconRes: Int? = null
    private var smallIconRes: Int? = null
    private var deviceBackIconRes: Int? = null
    private var cardiosignalIconRes: Int? = null
    private var centerIconRes: Int? = null
    private var bottomIconRes: Int? = null
    private var leftButtonBackground: Int? = null
    private var editHint: String? = null
    private var editMaxLength: Int? = null
    private var messageLabel: String? = null
    private var footerText: String? = null
    private var centerMessage: String? = null
    private var linkText: String? = null
    private var secondLinkText: String? = null
    private var items: Array<String>? = null
    private var messageGravity: Int? = null
    private var messageAlignment: Int? = null
    private var titleAlignment: Int? = null
    private var messageTextSize: Float? = null
    private var secondaryTextSize: Float? = null
    private lateinit var dialogView: View
    private var listener: ActionListener? = null
    /**
     * Stays false until the checkbox is toggled, so onConfirm and onCheckedConfirm get false, not
     * null, when the user never touches it.
     */
    private var checked: Boolean? = false
    private var rightButtonEnabled = false
    private var rightAlignMessage = false
    private var spannableMessage: SpannableString? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object Factory {
        /**
         * Factory method for creating a custom dialog builder.
         *
         * @return a new instance of this dialog builder
         */
        fun create(
            dialogKey: String? = null,
            listener: ActionListener? = null
        ): CustomDialogFragment =
            CustomDialogFragment(dialogKey)
                .apply {
                    setListener(listener)
                    // The builder fields live only in this instance, not in arguments, so the
                    // instance is retained to keep them and the listener across configuration
                    // changes.
                    retainInstance = true
                }
    }

    // setters
    fun setLargeTitle(text: String?) {
        largeTitle = text
    }

    fun setTitle(text: String?) {
        title = text
    }

    fun setFormattedTitle(text: SpannableStringBuilder?) {
        formattedTitle = text
    }

    fun setMessage(text: String?) {
        message = text
    }

    fun setSecondaryMessage(text: String?) {
        secondaryMessage = text
    }

    fun setLeftButtonText(text: String?) {
        leftButtonText = text
    }

    fun setRightButtonText(text: String?) {
        rightButtonText = text
    }

    fun setTopButtonText(text: String?) {
        topButtonText = text
    }

    fun setBottomButtonText(text: String?) {
        bottomButtonText = text
    }

    fun setShowCross(show: Boolean) {
        showCross = show
    }

    fun setLargeIconRes(iconRes: Int?) {
        largeIconRes = iconRes
    }

    fun setSmallIconRes(iconRes: Int?) {
        smallIconRes = iconRes
    }

    fun setDeviceBackIconRes(iconRes: Int?) {
        deviceBackIconRes = iconRes
    }

    fun setCardiosignalIconRes(iconRes: Int?) {
        cardiosignalIconRes = iconRes
    }

    fun setCenterIconRes(iconRes: Int?) {
        centerIconRes = iconRes
    }

    fun setBottomIconRes(iconRes: Int?) {
        bottomIconRes = iconRes
    }

    fun setLeftButtonBackground(backgroundRes: Int?) {
        leftButtonBackground = backgroundRes
    }

    fun setEditHint(hint: String?) {
        editHint = hint
    }

    fun setEditMaxLength(length: Int?) {
        editMaxLength = length
    }

    fun setMessageLabel(label: String?) {
        messageLabel = label
    }

    fun setCheckBoxText(text: String?) {
        checkBoxText = text
    }

    fun setFooterText(text: String?) {
        footerText = text
    }

    fun setCenterMessage(text: String?) {
        centerMessage = text
    }

    fun setLinkText(text: String?) {
        linkText = text
    }

    fun setSecondLinkText(text: String?) {
        secondLinkText = text
    }

    fun setMessageTextSize(size: Float?) {
        messageTextSize = size
    }

    fun setSecondaryTextSize(size: Float?) {
        secondaryTextSize = size
    }

    /**
     * Set the items for a list widget.
     *
     * The [messageLabel] is passed to the list adapter as well.
     *
     * @param arrayItems the actual list
     */
    fun setItems(arrayItems: Array<String>?) {
        items = arrayItems
    }

    /**
     * Set the text gravity of the main message
     *
     * Uses TextView default gravities
     *
     * @param gravity the gravity [Int]
     */
    fun setMessageGravity(gravity: Int?) {
        messageGravity = gravity
    }

    /**
     * Set the alignment of the main message
     *
     * Uses TextView default alignments
     *
     * @param alignment the alignment [Int]
     */
    fun setMessageAlignment(alignment: Int?) {
        messageAlignment = alignment
    }

    /**
     * Set the alignment of the title
     *
     * Uses TextView default alignments
     *
     * @param alignment the alignment [Int]
     */
    fun setTitleAlignment(alignment: Int?) {
        titleAlignment = alignment
    }

    /**
     * Align the main message to the start of the view
     *
     * @param rightAlign true if the message should be aligned to the view start
     */
    fun setRightAlignMessage(rightAlign: Boolean) {
        rightAlignMessage = rightAlign
    }

    /**
     * Set the disable/enable state of the right button
     *
     * Sometimes the right button has a dependency on an external circumstance of the application.
     *
     * @param enabled true if the right button is enabled
     */
    fun setRightButtonEnabled(enabled: Boolean) {
        rightButtonEnabled = enabled
    }

    fun setSpannableMessage(model: SpannableString?) {
        spannableMessage = model
    }

    // listener
    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    /**
     * Displays the dialog.
     *
     * An [IllegalStateException] while committing is ignored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager
                .beginTransaction()
                .apply {
                    add(this@CustomDialogFragment, tag)
                }
                .commit()
        } catch (ignore: IllegalStateException) {
        }
    }

    fun showFooterText() {
        footerText?.let { text ->
            binding.tvFooter.apply {
                makeVisible()
                this.text = text
                contentDescription = text
                makeSelectableForScreenReader()
            }
        }
    }

    /**
     * Valid only after onCreateView has set binding; calling it earlier throws for the
     * uninitialized lateinit.
     */
    fun getInputText(): String = binding.edtText.text.toString()

    fun showError(message: String?) {
        message?.let { text ->
            binding.tvError.apply {
                makeVisible()
                this.text = message
                contentDescription = text

                // Move the screen reader focus to the error after a short delay
                postDelayed({ sendAccessibilityAlert(this) }, 300)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout listener is registered again so the bottom pinning is recomputed for the new
        // screen height.
        observeLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CustomDialogBinding.inflate(LayoutInflater.from(context))

        // The dialog cannot be dismissed by back press or outside touch; only the buttons close
        // it.
        isCancelable = false

        dialogView = binding.root

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        onPopupResumed()
    }

    override fun onStart() {
        super.onStart()

        val dialog = this.dialog

        // Set after super.onStart, once the dialog window exists. It gives full width with height
        // following content, and adjustLayoutForHeight depends on that.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // tvTitle is written by bindTitle, bindFormattedTitle and bindLargeTitle, and the last one
        // run wins. A large title overrides both others, and a plain title overrides a formatted
        // one. The link movement method of a formatted title stays set.
        bindTitle()
        bindFormattedTitle()
        bindTitle()
        bindMessage()
        bindSecondaryMessage()
        bindLeftButton()
        bindRightButton()
        bindTopButton()
        bindBottomButton()
        bindCrossButton()
        bindLargeIcon()
        bindDeviceBackIcon()
        bindSmallIcon()
        bindLargeTitle()
        bindEditText()
        showFooterText()
        bindCheckBox()
        bindCenterIcon()
        bindCenterMessage()
        bindBottomIcon()
        // This runs after bindMessage, so a right-aligned message overrides any messageAlignment
        // given by the caller.
        applyMessageAlignment()
        bindItems()
        bindCardiosignalIcon()
        bindSpannableMessage()
        bindLinks()

        // configure clicks
        binding.ibtnCross.setOnClickListener(::onTopClick)
        binding.btnLeft.setOnClickListener(::onLeftClick)
        binding.btnRight.setOnClickListener(::onRightClick)
        binding.btnTop.setOnClickListener(::onIconClick)
        binding.btnBottom.setOnClickListener(::onBottomButtonClick)
        binding.tvFooter.setOnClickListener(::onBottomClick)
        // A tvLink click ends in onLinkClicked, and a tvSecondLink click ends in
        // onSecondLinkClicked.
        binding.tvLink.setOnClickListener(::onSecondLinkClick)
        binding.tvSecondLink.setOnClickListener(::onLinkClick)

        // configure the resize of the modal
        observeLayout()

        // Joins the two strings with a space to form the close button's screen reader label.
        val contentDesc =
            "%s %s".format(
                resources.getString(R.string.def_close_button),
                resources.getString(R.string.def_button)
            )

        binding.ibtnCross.setAccessibilityLabel(contentDesc)
    }

    //region view binding

    /**
     * The main title of the dialog.
     */
    private fun bindTitle() {
        title?.let { text ->
            binding.tvTitle.apply {
                makeVisible()
                this.text = text
                contentDescription = text
                titleAlignment?.let {
                    textAlignment = it
                }
                // Marks the title as a heading so screen readers can jump to it.
                ViewCompat.setAccessibilityHeading(binding.tvTitle, true)
            }
        }
    }

    /**
     * The formatted title of the dialog.
     */
    private fun bindFormattedTitle() {
        formattedTitle?.let { spanBuilder ->
            binding.tvTitle.apply {
                makeVisible()
                this.text = spanBuilder
                contentDescription = spanBuilder
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * The main message of the dialog.
     *
     * This method replaces a label placeholder in the message with its icon, and otherwise
     * a text corresponding to an AFIB icon with the actual icon.
     */
    private fun bindMessage() {
        message?.let { text ->
            binding.tvMessage.apply {
                makeVisible()

                // try to figure out if we should show a message label with an icon
                messageLabel?.let { label ->
                    if (text.contains(getString(R.string.placeholder_bluetooth_label))
                        || text.contains(getString(R.string.placeholder_transfer_label))
                        || text.contains(getString(R.string.placeholder_clock_label))
                    ) {
                        text.let { string ->
                            val spannable: SpannableString? =
                                when (label) {
                                    getString(R.string.placeholder_transfer_label) ->
                                        string.toIconSpannable(
                                            R.drawable.ic_transfer_icon_white,
                                            R.string.placeholder_transfer_label
                                        )
                                    getString(R.string.placeholder_bluetooth_label) ->
                                        string.toIconSpannable(
                                            R.mipmap.ic_foresight_status_bluetooth_24,
                                            R.string.placeholder_bluetooth_label
                                        )
                                    getString(R.string.placeholder_clock_label) ->
                                        string.toIconSpannable(
                                            R.drawable.ic_clock_round,
                                            R.string.placeholder_clock_label
                                        )
                                    else -> null
                                }

                            // If the label is none of the three placeholders, spannable is null
                            // here.
                            this.text = spannable
                            // The label is stripped from the description so the screen reader does
                            // not read the placeholder string aloud.
                            this.contentDescription = text.replace(label, "")
                        }
                    } else {
                        // do not try to replace
                        bindMessageText(this, text)
                    }
                } ?: let {
                    // do not try to replace
                    bindMessageText(this, text)
                }

                messageGravity?.let(::setGravity)
                messageAlignment?.let(::setTextAlignment)
                // Sizes are taken in raw pixels, not sp. The secondary size is applied only when a
                // main message is set.
                messageTextSize?.let {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
                secondaryTextSize?.let {
                    binding.tvSecondaryMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
            }
        }
    }

    /**
     * The secondary message of the dialog, hidden when not set.
     */
    private fun bindSecondaryMessage() {
        secondaryMessage?.let { text ->
            binding.tvSecondaryMessage.apply {
                makeVisible()
                this.text = text
                contentDescription = text
            }
        } ?: binding.tvSecondaryMessage.makeGone()
    }

    private fun bindSmallIcon() {
        smallIconRes?.let { icon ->
            binding.ivSmallIcon.apply {
                // A resource of 0 hides the view, and null leaves it at the layout's default
                // visibility. The same rule applies to every icon below.
                if (smallIconRes != 0) makeVisible() else makeGone()
                setImageResource(icon)
            }
        }
    }

    private fun bindLargeTitle() {
        largeTitle?.let { text ->
            val dialogView = dialogView

            binding.tvTitle.apply {
                makeVisible()
                this.text = text
                contentDescription = text

                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dialogView.resources.getDimension(R.dimen.text_xlarge)
                )
            }
        }
    }

    /**
     * Setup the Cross icon visibility
     */
    private fun bindCrossButton() {
        // Hidden with invisible, not gone, so the cross keeps its space in the layout.
        binding.ibtnCross.let { crossButton ->
            if (showCross) crossButton.makeVisible() else crossButton.makeInvisible()
        }
    }

    private fun bindEditText() {
        editHint?.let { hint ->
            binding.edtText.apply {
                makeVisible()
                this.hint = hint
                contentDescription = hint

                // A max length replaces the whole filters array with one LengthFilter.
                editMaxLength?.let { length ->
                    filters = arrayOf(InputFilter.LengthFilter(length))
                }

                // Any edit hides a previously shown error, so the error reflects only the last
                // submitted input.
                addOnTextChanged {
                    binding.tvError.makeGone()
                }
            }
        }
    }

    private fun bindSpannableMessage() {
        spannableMessage?.let { message ->
            binding.tvSpannableMessage.apply {
                makeVisible()
                setSpannableText(
                    message,
                    50,
                    com.evdabex.alivecorkitlite.R.color.black,
                    Typeface.create("lato_bold", Typeface.NORMAL)
                )
                contentDescription = message

                messageGravity?.let(::setGravity)
            }
        } ?: binding.tvSpannableMessage.makeGone()
    }

    private fun bindDeviceBackIcon() {
        deviceBackIconRes?.let { icon ->
            binding.ivDeviceBackIcon.apply {
                if (deviceBackIconRes != 0) makeVisible() else makeGone()
                setImageResource(icon)
            }
        }
    }

    private fun bindCardiosignalIcon() {
        cardiosignalIconRes?.let { icon ->
            binding.ivCardiosignalIcon.apply {
                if (cardiosignalIconRes != 0) makeVisible() else makeGone()
                setImageResource(icon)
            }
        }
    }

    private fun bindCenterIcon() {
        centerIconRes?.let { icon ->
            binding.ivCenterIcon.apply {
                if (centerIconRes != 0) makeVisible() else makeGone()
                setImageResource(icon)
            }
        }
    }

    private fun bindBottomIcon() {
        bottomIconRes?.let { icon ->
            binding.ivBottomIcon.apply {
                if (bottomIconRes != 0) makeVisible() else makeGone()
                setImageResource(icon)
            }
        }
    }

    private fun bindLargeIcon() {
        largeIconRes?.let { icon ->
            binding.ivLargeIcon.apply {
                if (largeIconRes != 0) makeVisible() else makeGone()
                setImageResource(icon)
            }
        }
    }

    private fun bindCheckBox() {
        // Right button looks disabled until the checkbox is checked, unless it is enabled
        checkBoxText?.let { text ->
            binding.checkBox.apply {
                makeVisible()
                this.text = text
                contentDescription = text

                // The right button starts with the disabled background unless rightButtonEnabled
                // is set. Only the background changes; the button stays clickable, and
                // onRightClick enforces the rule.
                binding.btnRight.background =
                    if (!rightButtonEnabled)
                        AppCompatResources.getDrawable(
                            requireContext(),
                            com.elvodor.omronconnect.R.drawable.def_disabled_btn_bg
                        )
                    else
                        AppCompatResources.getDrawable(
                            requireContext(),
                            com.elvodor.omronconnect.R.drawable.def_enabled_btn_bg
                        )

                setOnCheckedChangeListener(::onCheckChanged)
            }
        }
    }

    private fun bindItems() {
        items?.let { strings ->
            binding.rvItems.apply {
                makeVisible()
                // The message label is also passed to the list adapter.
                adapter = ItemsAdapter(strings, messageLabel)
            }
        }
    }

    private fun bindCenterMessage() {
        centerMessage?.let { text ->
            binding.tvCenterMessage.apply {
                makeVisible()
                this.text = text
                contentDescription = text
            }
        }
    }

    /**
     * Setup the link texts
     */
    private fun bindLinks() {
        // Each link is shown only when its text is set
        linkText?.let { text ->
            binding.tvLink.apply {
                makeVisible()
                this.text = text
                contentDescription = text
            }
        }
        secondLinkText?.let { text ->
            binding.tvSecondLink.apply {
                makeVisible()
                this.text = text
                contentDescription = text
            }
        }
    }

    /**
     * Setup the top button text
     */
    private fun bindTopButton() {
        topButtonText?.let { buttonText ->
            binding.btnTop.apply {
                makeVisible()
                text = buttonText
                contentDescription = buttonText
            }
        }
    }

    /**
     * Setup the right button text
     *
     * will only show up if a [rightButtonText] is supplied.
     */
    private fun bindRightButton() {
        // setup right botton value
        rightButtonText?.let { buttonText ->
            binding.btnRight.apply {
                makeVisible()
                text = buttonText
                contentDescription = buttonText
            }
        }
    }

    //endregion

    //region bind button
    private fun bindBottomButton() {
        bottomButtonText?.let { buttonText ->
            binding.btnBottom.apply {
                makeVisible()
                text = buttonText
                contentDescription = buttonText
            }
        }
    }

    private fun bindLeftButton() {
        leftButtonText?.let { buttontext ->
            binding.btnLeft.apply {
                makeVisible()
                text = buttontext
                contentDescription = buttontext

                leftButtonBackground?.let {
                    background =
                        ContextCompat.getDrawable(
                            ForesightApplication.appContext(),
                            it
                        )
                }
            }
        }
    }
    //endregion

    // Direction methods bound to user interaction
    private fun onCheckChanged(button: CompoundButton, isChecked: Boolean) {
        checked = button.isChecked
        // When the right button is forced enabled, the background is left alone and checking only
        // records the state.
        if (!rightButtonEnabled) {
            if (checked == true) {
                binding.btnRight.background =
                    AppCompatResources.getDrawable(
                        requireContext(),
                        com.elvodor.omronconnect.R.drawable.def_enabled_btn_bg
                    )
            } else {
                binding.btnRight.background = AppCompatResources.getDrawable(
                    requireContext(),
                    com.elvodor.omronconnect.R.drawable.def_disabled_btn_bg
                )
            }
        }
    }

    /**
     * The dialog is dismissed before any callback, so a listener may safely show a follow-up
     * dialog. When a checkbox exists, onCheckedConfirm always comes before onPrimaryClicked.
     */
    private fun onTopClick(view: View) {
        dismiss()
        if (checkBoxText != null) {
            listener?.onCheckedConfirm(key, checked)
        }
        listener?.onPrimaryClicked(key)
    }

    /**
     * Both the left button and the top button report onSecondaryClick, so the listener cannot tell
     * them apart.
     */
    private fun onLeftClick(view: View) {
        dismiss()
        listener?.onSecondaryClick(key)
    }

    /**
     * Each path differs in whether it dismisses. With a checkbox and no edit text, the dialog
     * closes only if the right button is enabled or the box is checked. With a listener, onConfirm
     * is the only callback and onBottomClicked is never reached. With an edit text, the dialog
     * stays open so the caller can read getInputText and call showError.
     */
    private fun onRightClick(view: View) {
        if (checkBoxText != null) {
            if (editHint==null) {
                if (rightButtonEnabled || checked == true) {
                    dismiss()
                }
            }
            listener?.let {
                it.onConfirm(key, checked)
                return
            }
        }

        // Without an edit text the dialog closes before onBottomClicked. With one, it stays open
        // and the listener decides when to dismiss.
        if (editHint==null) {
            dismiss()
        }

        listener?.onBottomClicked(key)
    }

    private fun onBottomButtonClick(view: View) {
        dismiss()
        listener?.onBottomClicked(key)
    }

    /**
     * A footer click reports onCloseRequested, not a button callback.
     */
    private fun onBottomClick(view: View) {
        dismiss()
        listener?.onCloseRequested(key)
    }

    private fun onIconClick(view: View) {
        dismiss()
        listener?.onSecondaryClick(key)
    }

    private fun onSecondLinkClick(view: View) {
        dismiss()
        listener?.onLinkClicked()
    }

    private fun onLinkClick(view: View) {
        dismiss()
        listener?.onSecondLinkClicked()
    }

    private fun bindMessageText(
        textView: AppCompatTextView,
        text: String
    ) {
        if (text.contains(getString(R.string.placeholder_afib_icon))
            && text.contains(getString(R.string.placeholder_afib_icon_text))
        ) {
            text.toIconSpannable(
                R.drawable.ic_afib_black,
                R.string.placeholder_afib_icon,
                true
            )?.replaceWithIcon(
                R.drawable.ic_afib_icon_text_small,
                R.string.placeholder_afib_icon_text,
                true
            )
        } else {
            text
        }.also(textView::setText)

        // TODO the day AFIB is true, set this as contentDescription instead..?
        textView.contentDescription = text
    }


    private fun applyMessageAlignment() {
        if (rightAlignMessage) {
            binding.tvMessage.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }
    }

    // layout observer (poor man anchors)
    private fun observeLayout() {
        // The listener fires on every global layout pass, so the height check repeats as content
        // or screen size changes.
        layoutListener?.let {
            binding.layoutContainer.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            adjustLayoutForHeight()
        }
        layoutListener = listener
        binding.layoutContainer.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    // Force the modal to be bound to the bottom if the content takes at least 7/8 of the screen
    private fun adjustLayoutForHeight() {
        val container = binding.layoutContainer
        val innerContent = binding.layoutContent

        activity?.let { activity ->
            val containerHeight = container.height
            val maxHeight = activity.screenHeightPx() * 7 / 8

            if (containerHeight >= maxHeight) {
                // The casts require layoutContainer inside a FrameLayout and layoutContent inside
                // a RelativeLayout. Any other parent type throws ClassCastException here.
                container.layoutParams = (container.layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.BOTTOM
                }

                innerContent.layoutParams =
                    (innerContent.layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.ABOVE, container.id)
                    }
            }
        }
    }

    // request the accessibility focus so the screen reader reads the error
    private fun AppCompatTextView.sendAccessibilityAlert(view: View) =
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)

    // remove the view references as the views don't exist anymore
    override fun onDestroyView() {
        super.onDestroyView()
        // viewCache holds views of the destroyed hierarchy, so it is emptied to avoid keeping
        // them.
        clearViews()
    }

    fun clearViews() {
        viewCache.clear()
    }

    //region listener
    /**
     * A dialog's listener.
     */
    interface ActionListener {

        /**
         * Cross button click.
         *
         * @param dialogKey (optional) the dialog id used in [create] method.
         */
        fun onPrimaryClicked(dialogKey: String?) {}

        /**
         * Right button click without a checkbox, or bottom button click.
         *
         * @param dialogKey (optional) the dialog id used in [create] method.
         */
        fun onBottomClicked(dialogKey: String?) {}

        /**
         * Left or top button click.
         *
         * @param dialogKey (optional) the dialog id used in [create] method.
         */
        fun onSecondaryClick(dialogKey: String?) {}

        /**
         * Footer text click.
         *
         * @param dialogKey (optional) the dialog id used in [create] method.
         */
        fun onCloseRequested(dialogKey: String?) {}

        /**
         * Link click.
         */
        fun onLinkClicked() {}

        /**
         * Second link click.
         */
        fun onSecondLinkClicked() {}

        /**
         * Right button click when a checkbox is shown.
         *
         * @param dialogKey (optional) the dialog id used in [create] method.
         */
        fun onConfirm(dialogKey: String?, checked: Boolean?) {}

        /**
         * Cross button click when a checkbox is shown, before [onPrimaryClicked].
         *
         * @param dialogKey (optional) the dialog id used in [create] method.
         */
        fun onCheckedConfirm(dialogKey: String?, checked: Boolean?) {}
    }

    //endregion
}
