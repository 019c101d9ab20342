/*
 * Inflates a title and a subtitle TextView into this LinearLayoutCompat and styles them once, at
 * construction, from XML attributes. The init block reads the container's orientation and gravity,
 * then each TextView's text, color, pixel size and optional font, and recycles the attribute array
 * when done. The text setters show a TextView when given text and hide it when given null, so an
 * unset text attribute leaves that line hidden.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.elvodor.omronconnect.R

import databinding.TitleSubtitleBinding

import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

import res.Styleable

class TitleSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var binding: TitleSubtitleBinding

    init {
        // Passing this as the parent attaches the inflated views to this layout; binding must be
        // assigned here, before the attribute block below calls the setters that use it.
        binding = TitleSubtitleBinding.inflate(LayoutInflater.from(context), this)

        context.theme.obtainStyledAttributes(attrs, Styleable.TitleSubtitleView, 0, 0).apply {

            try {

                // Top linear layout
                setOrientation(getInt(1, LinearLayout.VERTICAL))
                // A default of -1 means gravity is changed only when the attribute is set, and any
                // value of 0 or more is passed through as is.
                val gravityId = getInt(0, -1)
                if (gravityId >= 0) setGravity(gravityId)

                // Title
                setTitle(getString(2))
                setTitleTextColor(
                    getColor(
                        3,
                        ContextCompat.getColor(context, R.color.def_title_text)
                    )
                )
                // getDimension already returns pixels, and setTitleTextSize applies them with
                // COMPLEX_UNIT_PX, so the size is not scaled a second time.
                setTitleTextSize(
                    getDimension(
                        5,
                        context.resources.getDimension(R.dimen.def_title_text)
                    )
                )

                // Title Font
                if (hasValue(4)) {
                    // The hasValue check means a font is loaded only when one is declared, so the
                    // -1 fallback id is never used on this path.
                    binding.tvTitle.typeface =
                        ResourcesCompat.getFont(context, getResourceId(4, -1))
                }

                // Subtitle
                binding.tvSubtitle.setPadding(
                    binding.tvSubtitle.paddingLeft,
                    getDimension(10, binding.tvSubtitle.paddingTop.toFloat()).toInt(),
                    binding.tvSubtitle.paddingRight,
                    binding.tvSubtitle.paddingBottom
                )
                // getString returns null when the attribute is absent, and setSubtitle then hides
                // the subtitle.
                setSubtitle(getString(6))
                setSubtitleTextColor(getColor(7, ContextCompat.getColor(context, R.color.def_black)))
                setSubtitleTextSize(
                    getDimension(
                        9,
                        context.resources.getDimension(R.dimen.def_subtitle_text)
                    )
                )

                // Subtitle Font
                if (hasValue(8)) {
                    binding.tvSubtitle.typeface =
                        ResourcesCompat.getFont(context, getResourceId(8, -1))
                }

            } finally {
                // Recycling in finally releases the TypedArray even if one of the lookups above
                // throws.
                recycle()
            }
        }
    }

    fun setTitle(value: String?) {
        if (value != null) {
            binding.tvTitle.text = value
            binding.tvTitle.show()
        } else {
            binding.tvTitle.hide()
        }
    }

    /**
     * Unlike the String overload, this one has no null case and always shows the title.
     */
    fun setTitle(value: SpannableString) {
        binding.tvTitle.text = value
        binding.tvTitle.show()
    }

    private fun setTitleTextColor(@ColorInt color: Int) {
        binding.tvTitle.setTextColor(color)
    }

    private fun setTitleTextSize(size: Float) {
        binding.tvTitle.setTextSize(COMPLEX_UNIT_PX, size)
    }

    fun setSubtitle(value: String?) {
        if (value != null) {
            binding.tvSubtitle.text = value
            binding.tvSubtitle.show()
        } else {
            binding.tvSubtitle.hide()
        }
    }

    private fun setSubtitleTextColor(@ColorInt color: Int) {
        binding.tvSubtitle.setTextColor(color)
    }

    private fun setSubtitleTextSize(size: Float) {
        binding.tvSubtitle.setTextSize(COMPLEX_UNIT_PX, size)
    }
}
