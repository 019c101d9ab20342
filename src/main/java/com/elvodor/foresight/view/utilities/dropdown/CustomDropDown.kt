/*
 * Provides a spinner that reads its styling attributes once at construction and passes them to an
 * adapter built in `setItems` from the keys of a map. The spinner has no items or listeners until
 * `setItems` is called. That method picks one of three item layouts, replaces the adapter, and
 * installs two listeners. The touch listener marks the next selection as user-driven, logs
 * analytics for four specific view ids and hides the keyboard. The selection listener reports the
 * chosen key to `dropDownItemSelectionListener` together with that flag.
 */
package com.elvodor.foresight.view.utilities.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import ol.SpinnerAdapter
import app.analytics.AnalyticsTracker
import w9.Styleable

class CustomDropDown(context: Context, attrs: AttributeSet) : AppCompatSpinner(context, attrs) {

    interface DropDownItemSelectionListener {
        fun onItemChosen(value: String, userInteracted: Boolean)
    }

    private var textColor = 0
    private var backgroundColor = 0
    private var textAlignment = 0
    private var textStyle = 0
    private var backgroundResId = 0
    private var itemLayoutResId = 0
    /**
     * Set on ACTION_DOWN and cleared after the next reported selection, so selections made in code
     * are reported with false.
     */
    private var userInteracted = false
    /**
     * Holds the last selected key, or null when the none row at position 0 is chosen.
     */
    private var selectedValue: String? = null

    var dropDownItemSelectionListener: DropDownItemSelectionListener? = null

    init {
        // The indices read below are positions within Styleable.DropDownView; -1 and 0 are the
        // fallbacks when an attribute is absent.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.DropDownView,
            0,
            0
        )


        try {
            textColor = attributes.getColor(5, -1)
            backgroundColor = attributes.getColor(4, -1)
            textAlignment = attributes.getInt(2, 0)
            textStyle = attributes.getInt(0, 0)
            backgroundResId = attributes.getResourceId(3, -1)
            itemLayoutResId = attributes.getResourceId(1, -1)
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            attributes.recycle()
        }
    }

    /**
     * Only the map's keys, in iteration order, reach the adapter; the values are not read here.
     */
    fun setItems(
        items: Map<String, Any>,
        addNoneOption: Boolean = false,
        adjustTextAlignment: Boolean = false,
        isLargeText: Boolean = false
    ) {
        // Large text takes priority over right alignment: with both flags true, the item layout is
        // the large-text one while the dropdown rows still use the right-aligned layout.
        val layoutResId = if (isLargeText) R.layout.list_item_spinner_large_text
        else if (adjustTextAlignment)  R.layout.list_item_spinner_right_aligned
        else R.layout.list_item_spinner

        val adapter = SpinnerAdapter(
            context, layoutResId, R.id.tv_country, items.keys.toTypedArray()
        ).apply {
            setTextColor(textColor)
            setBackgroundColor(backgroundColor)
            setTextAlignment(textAlignment)
            setTextStyle(textStyle)
            setBackgroundResId(backgroundResId)
            setItemLayoutResId(itemLayoutResId)
            setAddNoneOption(addNoneOption)
            setAdjustTextAlignment(adjustTextAlignment)
            if(adjustTextAlignment)
            setDropDownViewResource(R.layout.list_item_spinner_dropdown_right_aligned)
            else
            setDropDownViewResource(R.layout.list_item_spinner_dropdown)
        }
        // Each call replaces the adapter and both listeners rather than adding to them.
        this.adapter = adapter;

        this.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                userInteracted = true

                // Get the ID of the spinner.
                val spinnerID = view.resources.getResourceEntryName(view.id)

                // check which drop down has been touched by user and send respective analytics

                if( spinnerID != null){

                // The hour and meridian drop downs for the same boundary log the same event; any
                // other id logs nothing.
                when(spinnerID){
                    "hour_start_time_drop_down" -> AnalyticsTracker.logEvent("AUTO_SLEEP","PROFILE_AUTO_SLEEP_START_TIME_ACTION")
                    "hour_end_time_drop_down" -> AnalyticsTracker.logEvent("AUTO_SLEEP","PROFILE_AUTO_SLEEP_STOP_TIME_ACTION")

                    "meridian_start_time_drop" -> AnalyticsTracker.logEvent("AUTO_SLEEP","PROFILE_AUTO_SLEEP_START_TIME_ACTION")
                    "meridian_end_time_drop" -> AnalyticsTracker.logEvent("AUTO_SLEEP","PROFILE_AUTO_SLEEP_STOP_TIME_ACTION")

                }
            }
            }
            // Runs on every touch event, not only ACTION_DOWN; returning false leaves the event to
            // the spinner so its popup still opens.
            hideKeyboard()
            false
        }

        this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // With addNoneOption, position 0 counts as no selection, so nothing is reported to
                // the listener.
                selectedValue = if (position == 0 && addNoneOption) {
                    null
                } else {
                    selectedItem as String?
                }

                // The first selection the spinner reports after the adapter is set also arrives
                // here, with userInteracted still false.
                selectedValue?.let {
                    dropDownItemSelectionListener?.onItemChosen(it, userInteracted)
                    // Cleared only after a report, so touching and then choosing the none row
                    // keeps the flag true for the next selection.
                    userInteracted = false
                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }
}
