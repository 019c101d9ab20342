package com.elvodor.foresight.view.utilities.button

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import nb.ToggleButtonBinding
import w9.Styleable

/**
 * A custom view that represents a toggle button with two labels.
 * The user can toggle between the two labels, and returns boolean values
 * representing the current state of the toggle.
 *
 */
@SuppressLint("CustomViewStyleable")
class ToggleButton : LinearLayout {

    var binding: ToggleButtonBinding

    /**
     * Constructs a new [ToggleButton].
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Attaches the inflated layout to this view as its child.
        binding = ToggleButtonBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        val a = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.ToggleButtonView, 0, 0)

        // finally recycles the typed array even if setLabels throws.
        try {
            val firstLabel = a.getString(1)
            val secondLabel =  a.getString(4)
            setLabels(firstLabel, secondLabel)
        } finally {
            a.recycle()
        }
    }

    /**
     * Sets listeners for toggling the button states.
     *
     * @param onToggleClick The function to invoke when a button is clicked.
     */
    fun setOnToggleClick(onToggleClick: (Boolean) -> Unit) {
        // Each call replaces the previous listeners. The callback receives true for the first
        // button and false for the second.
        binding.firstButton.setOnClickListener { onFirstClick(onToggleClick, it) }
        binding.secondButton.setOnClickListener { onSecondClick(onToggleClick, it) }
    }

    /**
     * Sets the labels for the two buttons in the toggle.
     *
     * @param firstString The label for the first button.
     * @param secondString The label for the second button.
     */
    fun setLabels(firstString: String?, secondString: String?) {
        binding.firstButton.text = firstString
        // The content description mirrors the label for accessibility, and a null label clears
        // both.
        binding.firstButton.contentDescription = firstString

        binding.secondButton.text = secondString
        binding.secondButton.contentDescription = secondString
    }

    /**
     * Sets the currently selected state of the toggle.
     *
     * @param isFirst If true, the first button is selected; if false, the second button is selected.
     */
    fun setChecked(isFirst: Boolean) {
        // Exactly one button is selected after this call. Clicks only report through the callback
        // and never change selection, so callers must call setChecked themselves.
        if (isFirst) {
            binding.firstButton.isSelected = true
            binding.secondButton.isSelected = false
        } else {
            binding.firstButton.isSelected = false
            binding.secondButton.isSelected = true
        }
    }

    /**
     * Handles the click event for the first button.
     *
     * @param onToggleClick The function to invoke when the first button is clicked.
     * @param view The view that was clicked.
     */
    private fun onFirstClick(onToggleClick: (Boolean) -> Unit, view: View) {
        // The clicked view is not used, and the result is always true for the first button.
        onToggleClick.invoke(true)
    }

    /**
     * Handles the click event for the second button.
     *
     * @param onToggleClick The function to invoke when the second button is clicked.
     * @param view The view that was clicked.
     */
    private fun onSecondClick(onToggleClick: (Boolean) -> Unit, view: View) {
        onToggleClick.invoke(false)
    }
}
