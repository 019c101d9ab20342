/*
 * Card-style compound view showing an image, a data line, a value caption and a background color,
 * each settable from XML attributes or through public setters. The constructor inflates the
 * binding into this layout, then sends each attribute through the same setter a caller would use.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.InsightsSnapshotViewBinding
import resources.Styleable

class InsightsSnapshotView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Inflated with this as parent and attached, so the card, image and text views live inside
     * this layout.
     */
    var binding: InsightsSnapshotViewBinding = InsightsSnapshotViewBinding.inflate(LayoutInflater.from(context), this, true)
    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, Styleable.InsightsSnapshotView, 0, 0)
        try {
            setImageSrc(typedArray.getDrawable(2))
            val dataStr = typedArray.getString(1)
            // A missing data attribute skips setDataStr, leaving the layout's own text; the other
            // attributes are applied even when absent, so a missing caption sets null text.
            dataStr?.let {
                setDataStr(SpannableString(it))
            }
            setValueInfo(typedArray.getString(3))
            // White is the background used when no color attribute is given.
            setBgColor(typedArray.getColor(0, Color.WHITE))
        } finally {
            typedArray.recycle()
        }
    }

    fun setDataStr(dataStr: SpannableString?) {
        binding.tvData.apply {
            text = dataStr
            // The same text serves as content description, so screen readers read what is shown.
            contentDescription = dataStr
        }
    }

    fun setValueInfo(valueInfo: String?) {
        binding.tvValueInfo.apply {
            text = valueInfo
            contentDescription = valueInfo
        }
        binding.ivImage.apply {
            // The caption also labels the image, so both are announced with the same text.
            contentDescription = valueInfo
        }
    }

    fun setBgColor(bgColor: Int) {
        binding.cardView.apply {
            setCardBackgroundColor(bgColor)
        }
    }

    fun setImageSrc(imageSrc: Drawable?) {
        binding.ivImage.apply {
            setImageDrawable(imageSrc)
        }
    }
}
