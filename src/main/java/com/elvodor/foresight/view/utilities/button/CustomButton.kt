package com.elvodor.foresight.view.utilities.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import nb.CustomButtonBinding
import w9.Styleable

/**
 * A compound view whose visible content comes from the inflated binding layout.
 */
class CustomButton : LinearLayout {

    /**
     * The binding object for the custom button layout.
     */
    var binding: CustomButtonBinding

    /**
     * Constructs a new [CustomButton] instance.
     *
     * @param context The context in which the view is running.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // The layout is attached to this view as its child.
        binding = CustomButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        val a = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.CustomButtonView,
            0, 0
        )

        // finally recycles the typed array even if applying the attributes throws.
        try {
            // getDimension returns pixels, and a result of 0 is treated as "not set".
            applyAttributes(
                a.getString(4),
                a.getDrawable(0),
                a.getColorStateList(5),
                a.getDimension(6, 0.0f),
                a.getLayoutDimension(3, 0),
                a.getLayoutDimension(1, 0),
                a.getLayoutDimension(2, 0)
            )
        } finally {
            a.recycle()
        }
    }

    /**
     * Applies the custom attributes to the button.
     *
     * @param text The text to display on the button.
     * @param background The background drawable of the button.
     * @param textColor The color state list for the text color of the button.
     * @param textSize The size of the text on the button.
     * @param containerWidth The width of the button container.
     * @param containerHeight The height of the button container.
     * @param containerMarginEnd The end margin of the button container.
     */
    private fun applyAttributes(
        text: String?,
        background: Drawable?,
        textColor: ColorStateList?,
        textSize: Float,
        containerWidth: Int,
        containerHeight: Int,
        containerMarginEnd: Int
    ) {
        binding.label.text = text
        binding.label.setTextColor(textColor)

        // Zero keeps the layout's own text size. The value is already in pixels, so it is applied
        // in PX to avoid scaling it twice.
        if (textSize != 0.0f) {
            binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        binding.container.background = background

        // Width and height must both be given, otherwise the inflated layout params stay and the
        // margin is ignored. MATCH_PARENT and WRAP_CONTENT are nonzero, so they pass this check.
        if (containerWidth != 0 && containerHeight != 0) {
            val layoutParams =
                LinearLayoutCompat.LayoutParams(containerWidth, containerHeight).apply {
                    marginEnd = containerMarginEnd
                }
            binding.container.layoutParams = layoutParams
        }
    }
}
