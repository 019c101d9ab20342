/*
 * Shows an in-app message in a dialog that the back key and outside touches cannot dismiss. A
 * caller builds it through create(), fills the optional text, HTML and icon fields through the
 * setters, and then shows it. onViewCreated copies each non-null field into the inflated layout
 * and makes the matching view visible. It also wires the close and action buttons, each of which
 * dismisses the dialog and then passes the constructor argument to the callback. Margins are
 * worked out from orientation when the view is created and again on each configuration change.
 */
package com.elvodor.foresight.view.module.inappmessagingnotification

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.Glide
import com.elvodor.omronconnect.R

import databinding.InAppMessagingBinding

import com.elvodor.foresight.global.utils.ActivityUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView

class InAppMessagingNotificationDialogFragment(
    private val argument: String? = null
) : DialogFragment() {

    companion object {

        fun create(argument: String?, callback: Callback?): InAppMessagingNotificationDialogFragment {
            val dialog = InAppMessagingNotificationDialogFragment(argument)
            dialog.setCallback(callback)
            // A retained instance survives activity recreation, so content stored through the
            // setters and the callback are kept with it.
            dialog.retainInstance = true
            return dialog
        }

    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: InAppMessagingBinding? = null

    /**
     * Throws NullPointerException if called outside that window, for example after onDestroyView.
     */
    private fun getRequiredBinding(): InAppMessagingBinding {
        return binding!!
    }

    /**
     * Serves as Glide's lifecycle anchor in bindBottomIcon.
     */
    private lateinit var dialogView: View

    /**
     * These are read only once, in onViewCreated, so setters called after the view exists do not
     * change what is shown.
     */
    private var title: String? = null
    private var message: String? = null
    private var secondaryMessage: String? = null
    private var actionText: String? = null

    private var bottomIconUrl: String? = null

    private var callback: Callback? = null

    val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the title bar and applies the CustomDialog theme.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InAppMessagingBinding.inflate(inflater, container, false)
        // Because of this, only the close and action buttons can end the dialog.
        isCancelable = false

        dialogView = getRequiredBinding().root

        return getRequiredBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        // Makes the window full width, with its height wrapping the content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindTitle()
        bindMessage()
        bindSecondaryMessage()
        bindBottomIcon()
        bindActionButton()

        // Each listener passes this fragment explicitly, so the handlers read the callback and
        // argument from it.
        getRequiredBinding().btnClose.setOnClickListener { onCloseClicked(this@InAppMessagingNotificationDialogFragment, it) }
        getRequiredBinding().btnAction.setOnClickListener { onActionClicked(this@InAppMessagingNotificationDialogFragment, it) }
        updateLayoutMargins()
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Orientation may have changed, so both margin values are recomputed.
        updateLayoutMargins()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment through a transaction committed with commit(); if that throws
        // IllegalStateException, the exception is swallowed and nothing is shown.
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (ignored: IllegalStateException) {
        }
    }



    private fun onCloseClicked(frag: InAppMessagingNotificationDialogFragment, view: View) {
        // The dialog is dismissed before the callback runs.
        frag.dismiss()
        frag.callback?.onDismissed(frag.argument)
    }

    private fun onActionClicked(frag: InAppMessagingNotificationDialogFragment, view: View) {
        frag.dismiss()
        frag.callback?.onActionTriggered(frag.argument)
    }

    private fun bindTitle() {
        title?.let {
            getRequiredBinding().tvTitle.showView()
            getRequiredBinding().tvTitle.text = it
        }
    }

    private fun bindMessage() {
        message?.let {
            getRequiredBinding().tvMessage.showView()
            getRequiredBinding().tvMessage.text = it
        }
    }

    private fun bindSecondaryMessage() {
        if (secondaryMessage != null) {
            getRequiredBinding().wvSecondaryMessage.showView()
            // Renders as HTML with UTF-8. Unlike the other fields, a null value actively hides
            // this view.
            getRequiredBinding().wvSecondaryMessage.loadData(secondaryMessage!!, "text/html", "UTF-8")
        } else {
            getRequiredBinding().wvSecondaryMessage.hideView()
        }
    }

    private fun bindBottomIcon() {
        bottomIconUrl?.let {
            // A null or empty URL skips loading, so the icon keeps its layout visibility.
            if (it.isNotEmpty()) {
                getRequiredBinding().ivBottomLargeIcon.showView()
                Glide.with(dialogView).load(it).into(getRequiredBinding().ivBottomLargeIcon)
            }
        }
    }

    private fun bindActionButton() {
        actionText?.let {
            getRequiredBinding().btnAction.showView()
            getRequiredBinding().btnAction.text = it
        }
    }

    private fun updateLayoutMargins() {
        val drawable = ColorDrawable(Color.TRANSPARENT)
        // The transparent background is inset on every side by this integer resource, which
        // InsetDrawable takes as pixels.
        val inset = InsetDrawable(drawable, resources.getInteger(R.integer.legacy_other_default_image_margin_top))
        dialog?.window?.setBackgroundDrawable(inset)
        val sideMargin = resources.getInteger(R.integer.landscape_mode_dialog_margin)
        val verticalMargin = resources.getInteger(R.integer.landscape_mode_dialog_margin)
        // Becomes 0 only for a live activity in landscape. Portrait, a null activity or a
        // destroyed activity get sideMargin in dp; for example, 16 at density 2.0 gives 32 px.
        val topMargin = if (activity?.run { !ActivityUtils.isActivityDestroyed(this) } == true) {
            if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resources.getDimensionPixelOffset(R.dimen.def_0dp)
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    sideMargin.toFloat(),
                    resources.displayMetrics
                ).toInt()
            }
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                sideMargin.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        // The `!= true` test also admits a null activity, whose null orientation is not landscape,
        // so it gets 0. A live portrait activity also gets 0. Landscape or a destroyed activity
        // get verticalMargin in dp.
        val verticalBottomMarginPixels = if (activity?.run { ActivityUtils.isActivityDestroyed(this) } != true) {
            if (activity?.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                resources.getDimensionPixelOffset(R.dimen.def_0dp)
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    verticalMargin.toFloat(),
                    resources.displayMetrics
                ).toInt()
            }
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                verticalMargin.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The second value becomes both left and right; topMargin is used for both top and bottom.
        layoutParams.setMargins(
            verticalBottomMarginPixels,
            topMargin,
            verticalBottomMarginPixels,
            topMargin
        )
        getRequiredBinding().container.layoutParams = layoutParams
    }

    // Setters for dialog content
    fun setTitle(title: String?) {
        // This value only takes effect if it is set before onViewCreated.
        this.title = title
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setSecondaryMessage(secondaryMessage: String?) {
        this.secondaryMessage = secondaryMessage
    }

    fun setActionText(actionText: String?) {
        this.actionText = actionText
    }

    fun setBottomIconUrl(bottomIconUrl: String?) {
        this.bottomIconUrl = bottomIconUrl
    }

    fun setCallback(callback: Callback?) {
        // The callback is read when a button is clicked, so it may be replaced at any time before
        // that.
        this.callback = callback
    }

    // Callback interface
    interface Callback {
        /**
         * Called after the close button dismisses the dialog; the argument is the one given at
         * construction, possibly null.
         */
        fun onDismissed(argument: String?)
        /**
         * Called after the action button dismisses the dialog.
         */
        fun onActionTriggered(argument: String?)
    }

    // Clear view cache when needed
    fun clearViewCache() {
        // Runs on each onDestroyView.
        viewCache.clear()
    }

}
