/*
 * Provides a spinner that fills itself from the keys of a map and ignores the map's values. Text
 * colors, background and arrow icon come from the DropDownView styled attributes and are passed to
 * a DropDownAdapter. populate builds the adapter and installs both listeners. The touch listener
 * marks the next selection as user-made, logs analytics for four known view ids and hides the
 * keyboard. The selection listener reports the chosen string to ItemSelectionListener together
 * with that flag, then clears it.
 */
package com.elvodor.foresight.global.utils.uicomponents.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import app.resource.ids.StyleableAttrs
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.omronconnect.R

class CustomDropDown(context: Context, attrs: AttributeSet) : AppCompatSpinner(context, attrs) {

    /**
     * Set on touch-down and cleared after a delivered selection, so programmatic selections report
     * false.
     */
    private var userSelected = false
    /**
     * Holds null while the hint row at position 0 is selected.
     */
    private var selectedItem: String? = null
    var dropDownItemSelectionListener: ItemSelectionListener? = null

    /**
     * JvmName keeps this from clashing on the JVM with the property's generated setter, which has
     * the same signature.
     */
    @JvmName("changeDropDownItemSelectionListener")
    fun setDropDownItemSelectionListener(listener: ItemSelectionListener?) {
        dropDownItemSelectionListener = listener
    }
    private var textColor = -1
    private var hintTextColor = -1
    private var backgroundResId = -1
    private var drawableResId = -1

    init {
        // A missing resource falls back to -1, which the adapter treats as "not set". A missing
        // color also falls back to -1, which as an ARGB int is opaque white.
        val attributeArray =
            context.theme.obtainStyledAttributes(
                attrs,
                StyleableAttrs.DropDownView,
                0, 0
            )
        try {
            textColor =
                attributeArray.getColor(
                    R.styleable.DropDownView_dropDownTextColor,
                    -1
                )
            hintTextColor =
                attributeArray.getColor(
                    R.styleable.DropDownView_dropDownHintTextColor,
                    -1
                )
            backgroundResId =
                attributeArray.getResourceId(
                    R.styleable.DropDownView_dropDownBackground,
                    -1
                )
            drawableResId =
                attributeArray.getResourceId(R.styleable.DropDownView_dropDownArrowIcon, -1)
        } finally {
            attributeArray.recycle()
        }
    }

    /**
     * Items follow the map's key iteration order. For the closed item layout largeText wins over
     * rightAligned, but the popup layout still follows rightAligned alone. For example,
     * largeText=true with rightAligned=true gives large-text items and right-aligned popup rows.
     */
    fun populate(
        map: Map<String, Any?>,
        firstItemHint: Boolean = false,
        rightAligned: Boolean = false,
        largeText: Boolean = false
    ) {
        val adapter =
            if (largeText) {
                DropDownAdapter(
                    context,
                    R.layout.list_item_spinner_large_text,
                    R.id.tv_country,
                    map.keys.toTypedArray()
                )
            } else {
                if (rightAligned) {
                    DropDownAdapter(
                        context,
                        R.layout.list_item_spinner_right_aligned,
                        R.id.tv_country,
                        map.keys.toTypedArray()
                    )
                } else {
                    DropDownAdapter(
                        context,
                        R.layout.list_item_spinner,
                        R.id.tv_country,
                        map.keys.toTypedArray()
                    )
                }

            }

        adapter.setTextColor(textColor)
        adapter.setHintTextColor(hintTextColor)
        adapter.setBackgroundResId(backgroundResId)
        adapter.setDrawableResId(drawableResId)
        adapter.setFirstItemHint(firstItemHint)
        adapter.setRightAligned(rightAligned)
        if (rightAligned) {
            adapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown_right_aligned)
        } else {
            adapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown)
        }

        // Each populate call replaces the adapter and both listeners.
        this.adapter = adapter

        // Only ACTION_DOWN sets the flag and logs, so one tap logs once rather than once per move
        // or up event.
        this.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                userSelected = true

                // Converts the view's id into its resource entry name. The start and stop
                // analytics actions each belong to two ids, and any other id logs nothing.
                when (view.resources.getResourceEntryName(view.id)) {
                    "meridian_end_time_drop" -> {
                        AnalyticsTracker.instance.trackScreenAction(
                            "AUTO_SLEEP",
                            "PROFILE_AUTO_SLEEP_STOP_TIME_ACTION"
                        )
                    }
                    "meridian_start_time_drop" -> {
                        AnalyticsTracker.instance.trackScreenAction(
                            "AUTO_SLEEP",
                            "PROFILE_AUTO_SLEEP_START_TIME_ACTION"
                        )
                    }
                    "hour_end_time_drop_down" -> {
                        AnalyticsTracker.instance.trackScreenAction(
                            "AUTO_SLEEP",
                            "PROFILE_AUTO_SLEEP_STOP_TIME_ACTION"
                        )
                    }
                    "hour_start_time_drop_down" -> {
                        AnalyticsTracker.instance.trackScreenAction(
                            "AUTO_SLEEP",
                            "PROFILE_AUTO_SLEEP_START_TIME_ACTION"
                        )
                    }
                }

            }
            // Runs for every touch action, not just touch-down.
            this@CustomDropDown.hideKeyboard()
            // Returning false leaves the touch to the spinner, which then opens its popup as
            // usual.
            false
        }

        this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // With a hint, position 0 gives null, so the listener is skipped and userSelected
                // stays true until the next real selection.
                selectedItem =
                    if (position == 0 && firstItemHint) null else this@CustomDropDown.getSelectedItem() as String?
                selectedItem?.let {
                    // The flag is cleared only after a delivery, so it applies to exactly one
                    // reported selection.
                    dropDownItemSelectionListener?.onSelected(it, userSelected)
                    userSelected = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No implementation needed
            }
        }
    }

    /**
     * isManualSelected is true when a touch-down came before this selection.
     */
    interface ItemSelectionListener {
        fun onSelected(value: String, isManualSelected: Boolean)
    }
}
