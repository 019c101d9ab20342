/*
 * Provides a compound view that inflates its binding into itself and shows a title, value and
 * unit. It reads these from the XML attributes cvTitle, cvValue and cvUnit. The public setters can
 * also change each text later. Only the (Context, AttributeSet?) constructor exists.
 */
package com.elvodor.foresight.view.module.dashboard.cardiogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import nb.ViewCardiogramValueBinding
import com.elvodor.omronconnect.R

class CardiogramValueView: LinearLayout {
    lateinit var binding: ViewCardiogramValueBinding

    constructor(context: Context, attrs: AttributeSet?) : super (context, attrs) {
        binding = ViewCardiogramValueBinding.inflate(LayoutInflater.from(context), this, true)

        // Passing zero for both default style arguments means values come only from the XML
        // attributes and the theme.
        val styledAttributes = context.theme
                .obtainStyledAttributes(attrs, R.styleable.CardiogramValueView, 0, 0)

        try {
            // Attributes that are absent yield null, which leaves the matching text empty.
            val title = styledAttributes.getString(R.styleable.CardiogramValueView_cvTitle)
            val value = styledAttributes.getString(R.styleable.CardiogramValueView_cvValue)
            val unit = styledAttributes.getString(R.styleable.CardiogramValueView_cvUnit)


            setTitle(title)
            setValue(value)
            setUnit(unit)

        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            styledAttributes.recycle()
        }
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setUnit(unit: String?) {
        binding.tvUnit.text = unit
    }

    fun setValue(value: String?) {
        binding.tvValue.text = value
    }


}
