/*
 * Binds a list of Activity records to history rows, each showing start time, steps with a percent
 * of the step goal, distance in km or miles, calories and aerobic steps, with a placeholder
 * wherever a value is null. Each row has a details container opened and closed from its arrow. The
 * open state per position lives in boolList, which bind reads and toggleDetails flips. boolList
 * must be sized with setItemCount or resetToggles before any row can expand, because positions
 * beyond its size stay collapsed.
 */
package com.elvodor.foresight.modules.views.history.activity

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps
import com.elvodor.foresight.global.database.entities.vitals.ActivityCalories
import com.elvodor.foresight.global.database.entities.vitals.ActivityDistance
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getAchievedPercentText
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.kmToMiles
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * allowToggle and allowExpand do not affect layout; they are only passed to
 * ForesightDateUtils.formatDateTime for the start time text.
 */
class ActivityHistoryAdapter(
    private val context: Context,
    activityList: List<Activity>,
    val allowToggle: Boolean,
    val allowExpand: Boolean
)
    : RecyclerView.Adapter<ActivityHistoryAdapter.ActivityViewHolder>() {

    /**
     * Never reassigned after construction, so the item count and resetToggles sizing always follow
     * the list given to the constructor.
     */
    private var activities: List<Activity> = activityList
    /**
     * Expanded flag per adapter position, where index i is true while row i's details are open. It
     * starts empty, so every row is collapsed and its arrow does nothing until flags are added.
     */
    private var boolList:ArrayList<Boolean> = ArrayList()
    /**
     * Goal used until setStepGoal is called; it is passed to getAchievedPercentText for every row that
     * has steps.
     */
    private var stepGoal: Float = 8000F
    /**
     * Chooses km (true) or miles (false) in formatDistance; it stays false until setMetric
     * receives a non-null true.
     */
    private var metric = false

    override fun getItemCount(): Int = activities.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivityViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history_activity, parent, false)
        return ActivityViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ActivityViewHolder,
        position: Int
    ) {
        holder.bind(activities[position])
    }

    fun setStepGoal(value: Float){
        stepGoal = value
        // Redraws every row so each percent text is recomputed against the new goal.
        notifyDataSetChanged()
    }

    /**
     * A null value keeps the current unit. No redraw is requested, so rows already bound keep
     * their old unit until they are rebound.
     */
    fun setMetric(value: Boolean?){
        value?.let {
            metric = it
        }
    }

    /**
     * Takes a distance in km. In imperial mode zero goes through DecimalFormat (e.g. "0") and
     * other values get one decimal, e.g. 3.14 mi gives "3.1". A null distance gives an empty
     * string.
     */
    private fun formatDistance(distance: Float?): String {
        val measure = if(metric){
            // The metric path applies no rounding: the km value's toString goes through
            // formatNumberString and the km label is appended.
            distance?.let { "%s%s".format(formatNumberString(it.toString()), context.getString(R.string.def_km)) } ?: ""
        }else {
            distance?.let {
                val miles = kmToMiles(it)
                if(miles == 0F) DecimalFormat().format(miles) + context.getString(R.string.def_mi)
                else {
                    // String.format uses the default locale, so the decimal separator here follows
                    // the device locale before formatNumberString sees it.
                    val distanceStr = "%.1f".format(miles)
                    formatNumberString(distanceStr) + context.getString(R.string.def_mi)
                }
            } ?: ""
        }
        return measure
    }

    /**
     * The adapter must be built with a BaseActivity context, because a tap on the hint casts
     * context to BaseActivity.
     */
    private fun showAerobicHint() {
        (context as BaseActivity).showFullScreenDialog(title = context.resources.getString(R.string.activity_hint_aerobic_title),
            message = context.resources.getString(R.string.activity_hint_aerobic_message),
            isCancelable = true)
    }

    /**
     * Requests a redraw, then appends size false flags. Existing flags are kept, so each call
     * lengthens boolList instead of replacing it.
     */
    fun setItemCount(size: Int) {
        notifyDataSetChanged()
        initBoolList(size)
    }

    /**
     * Only appends. To get a fresh state, boolList has to be replaced first, as resetToggles does.
     */
    private fun initBoolList(size: Int) {
        for (i in 0 until size) {
            boolList.add(false)
        }
    }

    /**
     * A position with no flag, including every position while boolList is empty, is shown
     * collapsed.
     */
    private fun updateToggleVisibility(position: Int, view: View) {
        if(boolList.size > position){
            if(boolList[position]){
                showView(view.findViewById(ViewIds.ll_toggle_container))
            } else{
                hideView(view.findViewById(ViewIds.ll_toggle_container))
            }
        } else {
            hideView(view.findViewById(ViewIds.ll_toggle_container))
        }
    }

    /**
     * Swaps in a new list sized to the current activities with every row collapsed. Rows already
     * on screen are not redrawn by this call.
     */
    fun resetToggles() {
        boolList = ArrayList()
        initBoolList(activities.size)
    }

    /**
     * Inner class so it can read boolList, stepGoal and the adapter's formatting helpers.
     */
    inner class ActivityViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * Inflates the details layout once per holder and adds it to the frame container, so
         * rebinding a recycled holder never adds a second copy.
         */
        init {
            itemView.findViewById<FrameLayout>(ViewIds.fl_container_history_row_details).addView(LayoutInflater.
            from(itemView.context).inflate(R.layout.layout_activity_history_row_details,
                itemView.findViewById(ViewIds.fl_container_history_row_details),
                false))
        }

        /**
         * Returns the Google Fit icon view after setting its visibility, or null if the layout has
         * no such view; onBindViewHolder ignores the return value.
         */
        fun bind(activityModel: Activity): AppCompatImageView? {
            // A startDate of 0 counts as no time: the row shows the placeholder in the larger
            // weight text style instead of a formatted time.
            if(activityModel.startDate != 0L) {
                setStartTimeText(activityModel, itemView.findViewById(ViewIds.tv_activity_time))
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_activity_time)
                    .setTextAppearance(R.style.ViewWrapContent_HistoryItemTextSmall)
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_activity_time).text =
                    itemView.context.getString(R.string.def_empty_value)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_activity_time)
                    .setTextAppearance(R.style.ViewWrapContent_HistoryItemText_WeightText)
            }
            val stepValue = activityModel.steps?.let {
                DecimalFormat().format(it.measurement)
            } ?: itemView.context.getString(R.string.def_empty_value)
            itemView.findViewById<TextView>(ViewIds.tv_steps).text = stepValue

            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_aerobic_steps).setImageDrawable(
                DrawableResolver.getDrawable("help")
            )
            if (activityModel.steps != null) {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved)
                    .setTextAppearance(R.style.ViewWrapContent_HistoryItemText)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).gravity =
                    Gravity.END
                // All whitespace is removed from the displayed step text before it goes to
                // getAchievedPercentText with stepGoal, so grouping spaces do not reach the
                // percent calculation.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).text = getAchievedPercentText(
                    stepValue.replace(Regex("\\s"), ""), stepGoal)
            } else {
                // With no steps there is no percent. The placeholder is centered, and the left
                // padding is set to padding_medium while the other sides keep their current
                // values.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).gravity =
                    Gravity.CENTER
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).setPadding(
                    itemView.context.resources.getDimensionPixelSize(R.dimen.padding_medium),
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).paddingTop,
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).paddingRight,
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).paddingBottom)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_goal_achieved).text =
                    itemView.context.getString(R.string.def_empty_value)
            }
            // The measurement is turned into text by formatNullableNumber and
            // formatTwoDecimalsFromComma, then parsed back with toFloat for the unit conversion.
            // If those helpers give null, formatDistance receives null and the cell shows an empty
            // string, not the placeholder.
            val distance = activityModel.distance?.let {
                val formatted = formatTwoDecimalsFromComma(formatNullableNumber(it.measurement))
                formatDistance(formatted?.toFloat())
            } ?: itemView.context.getString(R.string.def_empty_value)
            itemView.findViewById<TextView>(ViewIds.tv_activity_history_distance_value).text = distance

            // Calories and aerobic steps are rounded to the nearest whole number before
            // formatting, e.g. 120.5 becomes 121. A missing entity or a null measurement shows the
            // placeholder.
            val calories = activityModel.calories?.measurement?.roundToInt()?.let { formatNumberString(it.toString()) }
                ?: itemView.context.getString(R.string.def_empty_value)
            itemView.findViewById<TextView>(ViewIds.tv_calories_burned).text = calories

            val activeSteps = activityModel.aerobicSteps?.measurement?.roundToInt()?.let { formatNumberString(it.toString()) }
                ?: itemView.context.getString(R.string.def_empty_value)
            itemView.findViewById<TextView>(ViewIds.tv_activity_history_aerobic_steps_value).text = activeSteps

            // Reapplies this position's open state, because a recycled holder still shows the
            // state of the row it last displayed.
            updateToggleVisibility(adapterPosition, itemView)

            // The listeners are set again on every bind and replace the earlier ones, so each tap
            // acts on the holder's current position.
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_aerobic_steps).setOnClickListener {
                AnalyticsTracker.trackScreenAction("HISTORY_OPTIONS", "HISTORY_ACTIVITY_AEROBIC_STEP_POP_UP_ACTION")
                showAerobicHint()
            }

            itemView.findViewById<AppCompatImageView>(ViewIds.iv_arrow_history_row).setOnClickListener{
                toggleDetails()
            }

            // The icon is shown only when app equals "GF". Otherwise it is made invisible with
            // makeInvisible rather than passed to hideView.
            return itemView.findViewById<AppCompatImageView>(ViewIds.iv_google_fit_app)?.also { ivGoogleFitApp ->
                if(activityModel.app == "GF"){
                    showView(ivGoogleFitApp)
                } else{
                    ivGoogleFitApp.makeInvisible()
                }
            }
        }

        /**
         * Formats the start time in the record's own time zone with isTzManual set, passing
         * allowToggle and allowExpand through.
         */
        private fun setStartTimeText(activity: Activity, view: TextView) {
            view.text = if(activity.startDate != 0L){
                ForesightDateUtils.formatDateTime(activity.startDate, activity.timeZone, allowToggle, allowExpand, isTzManual = true)
            } else {
                itemView.context.getString(R.string.label_no_value)
            }
        }

        private fun toggleDetails() {
            // Taps are ignored while the holder has no position (adapterPosition is -1) or while
            // boolList has no flag for it.
            if(adapterPosition >= 0 && boolList.size > adapterPosition) {
                val dropDownRotateDown = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_down)
                val dropDownRotateUp = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_up)
                // The animation is chosen from the state before the flip: an open row plays
                // rotate-up as it closes, and a closed row plays rotate-down as it opens.
                if (boolList[adapterPosition]) {
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_arrow_history_row).startAnimation(dropDownRotateUp)
                } else{
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_arrow_history_row).startAnimation(dropDownRotateDown)
                }
                if (!boolList[adapterPosition]) {
                    showView(itemView.findViewById(ViewIds.ll_toggle_container))
                } else {
                    hideView(itemView.findViewById(ViewIds.ll_toggle_container))
                }
                // The flag is flipped last so both checks above read the same old state; later
                // binds use it to restore this row.
                boolList[adapterPosition] = !boolList[adapterPosition]
            }
        }
    }
}
