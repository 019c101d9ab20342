/*
 * A LinearLayout that inflates its own layout and shows a title, a value and a unit. Each of these
 * can come from XML attributes or be set later through the public setters. It reads the
 * BPValueView styleable attributes. The title color defaults to white when it is not given, and it
 * is applied to all three texts through the default arguments of setTextColors. The typed array is
 * recycled in a finally block, so it is released even when applying an attribute throws. Each
 * setter finds its TextView again on every call instead of keeping a reference.
 */
package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.elvodor.omronconnect.R

/**
 * Widget to display an oxygen value with its title and unit.
 */
class OxygenValueView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        inflate(
            context,
            R.layout.view_oxygen_values,
            this
        )

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BPValueView,
            0,
            0
        )

        try {
            val title = typedArray.getString(
                R.styleable.BPValueView_bpTitle
            )
            val unit = typedArray.getString(
                R.styleable.BPValueView_bpUnit
            )
            val value = typedArray.getString(
                R.styleable.BPValueView_bpValue
            )

            val color = typedArray.getColor(R.styleable.BPValueView_bpTitleColor, Color.WHITE)

            setTitle(title)
            setValue(value)
            setUnit(unit)
            setTextColors(color)
        } finally {
            typedArray.recycle()
        }
    }

    fun setTitle(strTitle: String?) {
         findViewById<AppCompatTextView>(R.id.tv_oxygen_title).text =
            strTitle
    }

    fun setUnit(unit: String?) {
         findViewById<AppCompatTextView>(R.id.tv_oxygen_unit).text =
            unit
    }

    fun setValue(strValue: String?) {
         findViewById<AppCompatTextView>(R.id.tv_oxygen_value).text =
            strValue
    }

    /**
     * The value and unit colors default to the title color, so one argument tints all three texts.
     */
    fun setTextColors(tintTitle: Int, tintValue: Int = tintTitle, tintUnit: Int = tintTitle) {
         findViewById<AppCompatTextView>(R.id.tv_oxygen_title).setTextColor(tintTitle)
         findViewById<AppCompatTextView>(R.id.tv_oxygen_value).setTextColor(tintValue)
         findViewById<AppCompatTextView>(R.id.tv_oxygen_unit).setTextColor(tintUnit)
    }

}
