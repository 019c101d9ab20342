/*
 * Compound view that shows a blood pressure figure as title, value and unit texts. The init block
 * inflates view_bp_value into this layout, reads bpTitle, bpValue, bpUnit and bpTitleColor from
 * XML attributes, and applies them through the public setters. Callers can use the same setters
 * later to change the texts.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.resource.ids.StyleableAttrs
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class BPValueView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

   /**
    * getString gives null for an attribute that is not set, so that text view is left empty.
    */
   init {
      inflate(context, R.layout.view_bp_value, this)
      //Get Values of Attr
      context.theme.obtainStyledAttributes(attrs, StyleableAttrs.BPValueView, 0, 0).apply {
         try {
            val title: String? = getString(R.styleable.BPValueView_bpTitle)
            val value: String? = getString(R.styleable.BPValueView_bpValue)
            val unit: String? = getString(R.styleable.BPValueView_bpUnit)
            // A missing colour defaults to opaque white.
            val color = getColor(R.styleable.BPValueView_bpTitleColor, Color.WHITE)
            setTitle(title)
            setValue(value)
            setUnit(unit)
            setTextColors(color)
         } finally {
            // Done in finally, so the TypedArray is released even if reading an attribute throws.
            this.recycle()
         }
      }
   }

   fun setTitle(title: String?) {
      findViewById<AppCompatTextView>(ViewIds.tv_bp_title).text = title
   }

   fun setUnit(unit: String?) {
      findViewById<AppCompatTextView>(ViewIds.tv_bp_unit).text = unit
   }

   fun setValue(value: String?) {
      findViewById<AppCompatTextView>(ViewIds.tv_bp_value).text = value
   }

   /**
    * One colour paints all three texts by default. For example, setTextColors(white) makes all
    * white, while setTextColors(white, red) gives a red value and a white unit.
    */
   fun setTextColors(@ColorInt titleColor: Int, @ColorInt valueColor: Int = titleColor, @ColorInt unitColor: Int = titleColor) {
      findViewById<AppCompatTextView>(ViewIds.tv_bp_title).setTextColor(titleColor)
      findViewById<AppCompatTextView>(ViewIds.tv_bp_value).setTextColor(valueColor)
      findViewById<AppCompatTextView>(ViewIds.tv_bp_unit).setTextColor(unitColor)
   }
}
