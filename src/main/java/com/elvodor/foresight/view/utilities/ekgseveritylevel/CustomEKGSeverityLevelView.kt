/*
 * Inflates a severity-level layout and applies three styled attributes when it is built. These are
 * a label text, a colour for the level view's background and a stroke colour on the layout's
 * `GradientDrawable` background. The public setters let callers change the label and the stroke
 * later, while the level view colour is set only here.
 */
package com.elvodor.foresight.view.utilities.ekgseveritylevel

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.utils.Utils
import com.elvodor.omronconnect.R
import nb.EkgSeverityLevelBinding
import w9.Styleable

class CustomEKGSeverityLevelView(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayoutCompat(context, attrs) {
    var binding: EkgSeverityLevelBinding
    private var severityLevel: String? = null
    private var levelViewColor: Int = 0
    /**
     * Defaults to transparent, so the stroke is invisible unless the attribute is given.
     */
    private var levelBackgroundColor: Int = 0

    init {
        binding = EkgSeverityLevelBinding.inflate(LayoutInflater.from(context), this, true)

        // The indices read below are positions within Styleable.EkgSeverityLevelRightBar.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.EkgSeverityLevelRightBar,
            0,
            0
        )

        try {
            severityLevel = attributes.getString(2)
            levelViewColor = attributes.getColor(
                1,
                ContextCompat.getColor(context, R.color.ekg_severity_level_text_color)
            )
            levelBackgroundColor = attributes.getColor(
                0,
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            // The setters run inside try, so the TypedArray is still recycled if one of them
            // throws.
            setLevelBackground(levelBackgroundColor)
            setLevelViewColor(levelViewColor)
            setSeverityLevel(severityLevel)
        } finally {
            attributes.recycle()
        }
    }

    fun setLevelBackground(@ColorInt levelBackgroundColor: Int) {
        // mutate() gives this view its own drawable state, so changing the stroke does not affect
        // other views that share the background resource; the cast requires the layout's
        // background to be a GradientDrawable.
        val layoutBgDrawable: GradientDrawable = binding.severityLevelLayout.background.mutate() as GradientDrawable
        // getDimensionPixelSize already gives pixels, rounded to whole pixels.
        layoutBgDrawable.setStroke(context.resources.getDimensionPixelSize(R.dimen.stroke_severity_level), levelBackgroundColor)
    }

    /**
     * A null level clears the label.
     */
    fun setSeverityLevel(severityLevel: String?) {
        binding.tvSeverityLevel.text = severityLevel
    }

    private fun setLevelViewColor(@ColorInt levelViewColor: Int) {
        binding.levelView.setBackgroundColor(levelViewColor)
    }

}
