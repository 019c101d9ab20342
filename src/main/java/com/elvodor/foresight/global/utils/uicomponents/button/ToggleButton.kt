/*
 * A two-button toggle view inflated from view_toggle_btn. Labels come from XML attributes or from
 * setButtonLabels. Clicks report true for the left button and false for the right, and
 * setLeftSelected marks exactly one button as selected. Clicks do not change the selected state
 * themselves, so whoever handles the click callback has to call setLeftSelected.
 */
package com.elvodor.foresight.global.utils.uicomponents.button

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.resource.ids.StyleableAttrs
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class ToggleButton(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        // Inflation must happen first, because setButtonLabels looks up both buttons among the
        // inflated children.
        inflate(context, R.layout.view_toggle_btn, this)
        // An unset label attribute yields null, which leaves that button blank.
        val typedValue = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.ToggleButtonView, 0, 0)

        try {
            setButtonLabels(
                typedValue.getString(R.styleable.ToggleButtonView_toggleLeftLabel),
                typedValue.getString(R.styleable.ToggleButtonView_toggleRightLabel)
            )
        } finally {
            // Recycling inside finally releases the styled-attribute array even when setting the
            // labels throws.
            typedValue.recycle()
        }
    }

    fun setButtonLabels(leftLabel: String?, rightLabel: String?) {
        findViewById<AppCompatButton>(ViewIds.btn_left).text = leftLabel
        findViewById<AppCompatButton>(ViewIds.btn_right).text = rightLabel
    }

    fun setOnToggleListener(onClick: (Boolean) -> Unit) {
        findViewById<AppCompatButton>(ViewIds.btn_left).setOnClickListener { onClick.invoke(true) }
        findViewById<AppCompatButton>(ViewIds.btn_right).setOnClickListener { onClick.invoke(false) }
    }

    /**
     * Each call selects one button and clears the other, so afterwards the pair never shows both
     * or neither as selected.
     */
    fun setLeftSelected(selected: Boolean) {
        if (selected) {
            findViewById<AppCompatButton>(ViewIds.btn_left).isSelected = true
            findViewById<AppCompatButton>(ViewIds.btn_right).isSelected = false
        } else {
            findViewById<AppCompatButton>(ViewIds.btn_left).isSelected = false
            findViewById<AppCompatButton>(ViewIds.btn_right).isSelected = true
        }
    }
}
