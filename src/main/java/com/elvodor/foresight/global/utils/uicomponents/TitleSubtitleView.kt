/*
 * A layout that inflates a title and a subtitle text view and sets both up from XML attributes:
 * text, colour, size, optional font, the subtitle's top padding, orientation and gravity. Setting
 * null text hides the matching view and non-null text shows it, so a missing text attribute leaves
 * that line hidden. The typed array is recycled in a finally block, so it is released even if
 * reading an attribute throws. Every later call finds the text views by id in the inflated layout.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.text.SpannableString
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.resource.ids.StyleableAttrs
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class TitleSubtitleView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayoutCompat(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_title_subtitle, this)
        // Attributes are read by their index in the TitleSubtitleView styleable array
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.TitleSubtitleView, 0, 0).apply {
            try {
                // Without tsOrientation, the view is vertical.
                orientation = getInt(R.styleable.TitleSubtitleView_tsOrientation, LinearLayoutCompat.VERTICAL)

                // A value of -1 marks an absent tsGravity, so the layout keeps its own gravity;
                // any non-negative value replaces it.
                val gravity = getInt(R.styleable.TitleSubtitleView_tsGravity, -1)
                if (gravity >= 0) this@TitleSubtitleView.gravity = gravity

                setTitle(getString(R.styleable.TitleSubtitleView_tsPrimary))
                setTitleTextColor(getColor(R.styleable.TitleSubtitleView_tsPrimaryColor,
                        ContextCompat.getColor(context, R.color.def_title_text)))
                // getDimension gives pixels, which is why the size setters use COMPLEX_UNIT_PX
                // rather than sp.
                setTitleTextSize(getDimension(R.styleable.TitleSubtitleView_tsPrimarySize,
                        context.resources.getDimension(R.dimen.def_title_text)))
                if (this.hasValue(R.styleable.TitleSubtitleView_tsPrimaryFont)) {
                    // The hasValue check keeps the -1 fallback id from being passed to getFont
                    // when the attribute is missing.
                    val typeFace = ResourcesCompat.getFont(context, getResourceId(R.styleable.TitleSubtitleView_tsPrimaryFont, -1))
                    findViewById<AppCompatTextView>(ViewIds.tv_title).typeface = typeFace
                }
                // Only the subtitle's top padding can come from tsSecondaryTopPadding; the other
                // three sides keep the layout's values.
                findViewById<AppCompatTextView>(ViewIds.tv_subtitle).run {
                    val left = paddingLeft
                    // Without the attribute, the fallback is the current top padding, so that
                    // padding stays as it is.
                    val top = getDimension(R.styleable.TitleSubtitleView_tsSecondaryTopPadding, paddingTop.toFloat()).toInt()
                    val right = paddingRight
                    val bottom = paddingBottom
                    setPadding(left, top, right, bottom)
                }
                setSubtitle(getString(R.styleable.TitleSubtitleView_tsSecondary))
                setSubtitleTextColor(getColor(R.styleable.TitleSubtitleView_tsSecondaryColor,
                        ContextCompat.getColor(context, R.color.def_subtitle_text)))
                setSubtitleTextSize(getDimension(R.styleable.TitleSubtitleView_tsSecondarySize,
                        context.resources.getDimension(R.dimen.def_subtitle_text)))
                if (this.hasValue(R.styleable.TitleSubtitleView_tsSecondaryFont)) {
                    val typeFace = ResourcesCompat.getFont(context, getResourceId(R.styleable.TitleSubtitleView_tsSecondaryFont, -1))
                    findViewById<AppCompatTextView>(ViewIds.tv_subtitle).typeface = typeFace
                }
            } finally {
                recycle()
            }
        }
    }

    // These private setters are only called from init to apply attribute values.
    private fun setTitleTextColor(color: Int) {
        findViewById<AppCompatTextView>(ViewIds.tv_title).setTextColor(color)
    }

    private fun setTitleTextSize(size: Float) {
        findViewById<AppCompatTextView>(ViewIds.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    private fun setSubtitleTextColor(color: Int) {
        findViewById<AppCompatTextView>(ViewIds.tv_subtitle).setTextColor(color)
    }

    private fun setSubtitleTextSize(size: Float) {
        findViewById<AppCompatTextView>(ViewIds.tv_subtitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    // Null hides the subtitle without clearing it, so its old text stays set.
    fun setSubtitle(text: String?) {
        findViewById<AppCompatTextView>(ViewIds.tv_subtitle).apply {
            if (text != null) {
                this.text = text
                this.show()
            } else this.hide()
        }
    }

    fun setTitle(text: String?) {
        findViewById<AppCompatTextView>(ViewIds.tv_title).apply {
            if (text != null) {
                this.text = text
                this.show()
            } else this.hide()
        }
    }

    // Unlike the String overload, this one always shows the title, and the spans in the text reach
    // the view.
    fun setTitle(title: SpannableString) {
        val tvTitle : TextView = findViewById(ViewIds.tv_title)
        tvTitle.text = title
        tvTitle.show()
    }
}
