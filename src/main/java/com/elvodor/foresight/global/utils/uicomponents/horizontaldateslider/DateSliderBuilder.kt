package com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.elvodor.foresight.global.utils.extensions.getActivity
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * Builder class to construct DateSlider instances
 */
class DateSliderBuilder(
    private val context: Context,
    val sliderView: DateSliderView
) {
    /**
     * Both range ends default to the time the builder was created, until setDateRange replaces
     * them.
     */
    var startDate: Calendar = Calendar.getInstance()
        private set

    var endDate: Calendar = Calendar.getInstance()
        private set

    var viewType: Int = 0
        private set

    var visibleCount: Int = 0
        private set

    var dateFormat: String? = null
        private set

    var labelFormat: String? = null
        private set

    var monthFormat: String? = null
        private set

    var selectedIndex: Int = -1
        private set

    var primaryColor: Int = -1
        private set

    var selectedBackground: Drawable? = null
        private set

    var textSize = -1f
        private set

    /**
     * Defaults to the time the builder was created. Applied to the slider only after construction,
     * in build().
     */
    private var defaultSelectedDate: Calendar = Calendar.getInstance()

    /**
     * Sets the date range for the slider
     * @param startDate start date
     * @param endDate end date
     * @return This builder for chaining
     */
    fun setDateRange(startDate: Calendar, endDate: Calendar): DateSliderBuilder {
        // Keeps the caller's Calendar objects rather than copies, so later changes to them by the
        // caller change this range.
        this.startDate = startDate
        this.endDate = endDate
        return this
    }

    /**
     * Sets the view type for date selection
     * @param viewType 1 for weeks, 2 for months, any other value for days
     * @return This builder for chaining
     */
    fun setViewType(viewType: Int): DateSliderBuilder {
        this.viewType = viewType
        return this
    }

    /**
     * Sets the number of visible items in slider
     * @param visibleCount visible items count
     * @return This builder for chaining
     */
    fun setVisibleCount(visibleCount: Int): DateSliderBuilder {
        this.visibleCount = visibleCount
        return this
    }

    /**
     * Sets the date format
     * @param dateFormat date format string
     * @return This builder for chaining
     */
    fun setDateFormat(dateFormat: String?): DateSliderBuilder {
        this.dateFormat = dateFormat
        return this
    }

    /**
     * Sets the month name format
     * @param monthFormat month name format string
     * @return This builder for chaining
     */
    fun setMonthFormat(monthFormat: String?): DateSliderBuilder {
        this.monthFormat = monthFormat
        return this
    }

    /**
     * Sets the default selected date
     * @param date default date
     * @return This builder for chaining
     */
    fun setDefaultSelectedDate(date: Calendar): DateSliderBuilder {
        this.defaultSelectedDate = date
        return this
    }

    fun setSelectedDate(date: Calendar): DateSliderBuilder = setDefaultSelectedDate(date)

    fun setMode(mode: Int): DateSliderBuilder = setViewType(mode)

    /**
     * Constructs a DateSlider instance with the configured settings
     * @return DateSlider instance
     */
    fun build(): DateSlider {
        // DateSlider is constructed from this builder, so unset values are filled in before it
        // reads them.
        applyDefaults()
        return DateSlider(this).also {
            // Applied after construction, so the slider already holds every builder value when the
            // default date is set.
            it.setDefaultSelectedDate(defaultSelectedDate)
        }
    }

    /**
     * Sets default values for properties not explicitly configured
     */
    private fun applyDefaults() {
        // Zero or negative means unset. Portrait shows 5 week or month items or 7 day items; any
        // other orientation shows 7 or 9. The adapter divides by this count, so it must end up
        // positive.
        if (visibleCount <= 0) {
            // Without an activity this is null, which takes the non-portrait branch.
            val orientation = context.getActivity()?.resources?.configuration?.orientation
            // view type 1 shows weeks, 2 shows months
            visibleCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (viewType == 1 || viewType == 2)
                    5
                else
                    7
            } else {
                if (viewType == 1 || viewType == 2)
                    7
                else
                    9
            }
        }
        // Zero and negative values both become -1, which matches no adapter position.
        if (selectedIndex <= 0) {
            selectedIndex = -1
        }
        if (primaryColor <= 0) {
            primaryColor = ContextCompat.getColor(context, R.color.def_primary)
        }
        if (selectedBackground == null) {
            // Used only when no background was supplied.
            selectedBackground = ContextCompat.getDrawable(context, R.drawable.shape_circle_white)
        }
    }
}
