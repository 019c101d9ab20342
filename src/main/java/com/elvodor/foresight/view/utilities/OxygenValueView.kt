package com.elvodor.foresight.view.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import databinding.OxygenValueBinding
import res.Styleable

/**
 * Only the two-argument constructor exists, which is the one used for XML inflation.
 */
class OxygenValueView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    var binding: OxygenValueBinding

    init {

        binding = OxygenValueBinding.inflate(LayoutInflater.from(context), this, true)

        // Reads the BPValueView attribute set, so this view is configured with the same XML
        // attributes as that styleable.
        context.theme.obtainStyledAttributes(
            attrs, Styleable.BPValueView, 0, 0
        ).apply {
            try {
                val title = getString(0)
                val value = getString(4)
                val unit = getString(3)
                // Without a colour attribute, -1 (0xFFFFFFFF, opaque white) is applied to all
                // three texts.
                val color = getColor(1, -1)

                // Missing string attributes arrive as null and leave the texts empty.
                setTitle(title)
                setValue(value)
                setUnit(unit)
                setTextColors(color)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Sets the text colors for the title, value, and unit.
     * @param titleColor The title color, also the default for the other two.
     * @param valueColor The value color.
     * @param unitColor The unit color.
     */
    fun setTextColors(
        @ColorInt titleColor: Int, @ColorInt valueColor: Int = titleColor,
        @ColorInt unitColor: Int = titleColor
    ) {
        binding.titleText.setTextColor(titleColor)
        binding.valueText.setTextColor(valueColor)
        binding.unitText.setTextColor(unitColor)
    }

    /**
     * Sets the text for the title.
     * @param title The title text to set.
     */
    fun setTitle(title: String?) {
        binding.titleText.text = title
    }

    /**
     * Sets the text for the unit.
     * @param unit The unit text to set.
     */
    fun setUnit(unit: String?) {
        binding.unitText.text = unit
    }

    /**
     * Sets the text for the value.
     * @param value The value text to set.
     */
    fun setValue(value: String?) {
        binding.valueText.text = value
    }
}
