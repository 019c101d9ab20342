/*
 * Compound LinearLayout showing a title, a value and a unit, each in its own text view of an
 * inflated binding. The constructor reads these strings and one text color from the view's styled
 * attributes and passes them through the same public setters that callers use later, so XML and
 * code take one path.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.omronconnect.R
import databinding.BPValueViewBinding
import resources.Styleable

class BPValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Inflating with this as parent and attach set to true places the three text views inside this
     * layout.
     */
    var binding: BPValueViewBinding = BPValueViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val a = context.theme.obtainStyledAttributes(attrs, Styleable.BPValueView, 0, 0)

        try {

            val title = a.getString(0)
            val value = a.getString(4)
            val unit = a.getString(3)
            val textColor = a.getColor(1, Color.WHITE)

            setTitle(title)
            setValue(value)
            setUnit(unit)
            // Only one color is read, so the defaults apply it to title, value and unit alike.
            setTextColors(textColor)

        } finally {
            // Recycling in finally returns the TypedArray even if a getter throws; it must not be
            // read after this.
            a.recycle()
        }
    }

    /**
     * Passing one color tints all three views; value and unit colors can be given separately.
     */
    fun setTextColors(titleColor: Int, valueColor: Int = titleColor, unitColor: Int = titleColor) {
        binding.tvTitle.setTextColor(titleColor)
        binding.tvValue.setTextColor(valueColor)
        binding.tvUnit.setTextColor(unitColor)
    }

    fun setTitle(title: String?) {
        binding.tvTitle.apply {
            text = title
            // The title text doubles as its content description, so screen readers announce
            // exactly what is shown.
            contentDescription = title
        }
    }

    fun setUnit(unit: String?) {
        binding.tvUnit.apply {
            text = unit
            contentDescription = unit
        }
    }

    fun setValue(value: String?) {
        binding.tvValue.apply {
            text = value
            // A new delegate is built on each call so the node text follows the latest value;
            // unlike title and unit, the value view gets no content description.
            accessibilityDelegate = ValueAccessibilityDelegate(value)
        }
    }

    class ValueAccessibilityDelegate(private val text: String?) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // When the value equals the def_empty_value string resource, the node's text is set to
            // empty; any other value, null included, is passed through unchanged.
            info.text = if (text == ForesightApplication.instance.getString(R.string.def_empty_value)) "" else text
        }



    }
}
