/*
 * Builds a severity-level badge from an inflated layout. The constructor reads three styleable
 * attributes (label text, level colour and border colour) and pushes them into child views found
 * by id. A missing colour falls back to a resource colour or to transparent. Callers can later
 * change the border and the text, but the level fill colour is set only from XML, because its
 * setter is private and only init calls it.
 */
package com.elvodor.foresight.global.utils.uicomponents.ekgseveritylevel

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.utils.Utils
import com.elvodor.omronconnect.R
import app.resource.ids.StyleableAttrs
import app.resource.ids.ViewIds

class CustomEKGSeverityLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    /**
     * These hold the values read in init; the public setters do not update them.
     */
    private var severityLevel: String? = null
    private var levelViewColor = 0
    private var strokeColor = 0

    init {
        // Inflation must come first, because every setter below looks up its child by id inside
        // this layout.
        inflate(context, R.layout.layout_ekg_severity, this)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, StyleableAttrs.EKGSeverityLevelView, 0, 0
        )
        try {
            severityLevel = typedArray.getString(R.styleable.EKGSeverityLevelView_severityLevelText)
            levelViewColor =
                typedArray.getColor(
                    R.styleable.EKGSeverityLevelView_severityLevelColor,
                    ContextCompat.getColor(context, R.color.ekg_severity_level_text_color)
                )
            strokeColor = typedArray.getColor(
                R.styleable.EKGSeverityLevelView_severityBorderColor,
                ContextCompat.getColor(context, android.R.color.transparent)
            )

            // The three setters apply the attribute values at once, so the badge is drawn
            // correctly before any caller code runs.
            setLevelBackground(strokeColor)
            setLevelViewColor(levelViewColor)
            setSeverityLevel(severityLevel)
        } finally {
            // Recycling in finally frees the TypedArray even when a setter throws.
            typedArray.recycle()
        }
    }

    private fun setLevelViewColor(color: Int) {
        val levelView = findViewById<AppCompatTextView>(ViewIds.tv_ekg_level_view)
        levelView?.setBackgroundColor(color)
    }

    fun setLevelBackground(color: Int) {
        val linearLayout = findViewById<LinearLayoutCompat>(ViewIds.ll_severity_level)

        // mutate() gives this view its own drawable state, so the stroke change does not reach
        // other views that share the same background drawable.
        val severityLevelBg = linearLayout?.background?.mutate() as GradientDrawable

        // The stroke width always comes from the stroke_severity_level dimension; only the colour
        // varies.
        severityLevelBg.setStroke(
            context.resources.getDimensionPixelSize(R.dimen.stroke_severity_level), color
        )
    }

    fun setSeverityLevel(severityLevelText: String?) {
        val severityLevel = findViewById<AppCompatTextView>(ViewIds.tv_ekg_level)
        // A null text leaves the label empty.
        severityLevel?.text = severityLevelText
    }
}
