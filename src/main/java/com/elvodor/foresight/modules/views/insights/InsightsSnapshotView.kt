/*
 * A card view that shows an icon, a value text, a caption and a background colour, filled either
 * from XML attributes or later through its setters. The constructor first inflates the layout into
 * itself, so the setters' view lookups can find their children. It then reads the styled
 * attributes and routes each one through the matching setter.
 */
package com.elvodor.foresight.modules.views.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.resource.ids.StyleableAttrs
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class InsightsSnapshotView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_insights_category_overview, this)
        // With both default style arguments 0, values come only from attrs and the theme; when
        // attrs is null, as SnapshotAdapter passes, the image is cleared, the caption set to null
        // and the background white unless the theme supplies them.
        val attributeArray = context
            .theme
            .obtainStyledAttributes(
                attrs,
                StyleableAttrs.InsightsSnapshotView,
                0,
                0
            )
        try {
            setImageSrc(attributeArray.getDrawable(R.styleable.InsightsSnapshotView_snapshotImage))
            val dataString = attributeArray.getString(R.styleable.InsightsSnapshotView_snapshotData)
            // The value text is only set when the attribute is present, so the layout's own text
            // stays otherwise.
            dataString?.let { setDataStr(SpannableString(it)) }
            setValueInfo(attributeArray.getString(R.styleable.InsightsSnapshotView_snapshotValueInfo))

            setBgColor(
                attributeArray.getColor(
                    R.styleable.InsightsSnapshotView_snapshotBgColor,
                    Color.WHITE
                )
            )
        } finally {
            // Recycling in finally releases the TypedArray even if a setter throws.
            attributeArray.recycle()
        }
    }

    /**
     * Sets the category icon
     * @param icon -
     */
    fun setImageSrc(icon: Drawable?) {
        findViewById<AppCompatImageView>(ViewIds.iv_category)
            .setImageDrawable(icon)
    }

    fun setDataStr(dataStr: SpannableString?) {
        findViewById<TextView>(ViewIds.tv_value).text = dataStr
    }

    fun setValueInfo(unitData: String?) {
        findViewById<TextView>(ViewIds.tv_value_info).text = unitData
    }

    /**
     * The cast requires cv_root to be a CardView; any other view type throws ClassCastException.
     */
    fun setBgColor(@ColorInt color: Int) {
        (findViewById<View>(ViewIds.cv_root) as CardView).setCardBackgroundColor(color)
    }
}
