/*
 * Renders Sleep records as collapsible history rows in a RecyclerView. Each row shows a date,
 * total sleep against the goal, and start and end times, and its expanded part shows time spent at
 * each motion level. onCreateViewHolder inflates the row and the holder's init adds the details
 * layout once. onBindViewHolder calls bind, which rebuilds every text, listener, visibility and
 * arrow angle from the Sleep item and the view model's selections list. resetSelections or
 * refreshSelections must fill that list to at least the item count, otherwise rows stay collapsed
 * and their arrow taps do nothing.
 */
package com.elvodor.foresight.modules.views.history.sleep

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.getActivity
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setNumberText
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatTotalSleep
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * Binds one row per Sleep entry. Each row's expanded state is kept in
 * sleepHistoryViewModel.selections, indexed by adapter position. It is not kept in the view holder,
 * so it survives recycling.
 */
internal class SleepHistoryAdapter(
        private val context: Context,
        private val sleepList: List<Sleep>,
        val is24Hour: Boolean,
        val useTimeZoneOffset : Boolean,
        sleepGoal: Int,
        val sleepHistoryViewModel: SleepHistoryViewModel,
        private val onSleepAnalysisOpenAction: (startTime:Long)->Unit
) : RecyclerView.Adapter<SleepHistoryAdapter.SleepHistoryViewHolder>() {

    /**
     * Changing the goal calls notifyDataSetChanged so every row is rebound and the goal text from
     * formatTotalSleep is rebuilt with the new value.
     */
    var sleepGoal: Int = sleepGoal
        set(value) {
            field = value
            notifyDataSetChanged() }

    inner class SleepHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Runs once per holder, not per bind, so the details layout is added to its container
            // only once. The container is passed as parent only for layout params, with
            // attachToRoot false, and addView attaches the result.
            itemView.findViewById<FrameLayout>(ViewIds.fl_container_history_row_details)
                    .addView(LayoutInflater.from(itemView.context)
                            .inflate(
                                    R.layout.layout_sleep_history_row_details,
                                    itemView.findViewById(ViewIds.fl_container_history_row_details),
                                    false))
        }

        fun bind(sleep: Sleep) {
            // A startDate of 0 is treated as a missing record date, so the header shows a
            // placeholder in a different text style.
            if (sleep.startDate != 0L) {
                bindStartTime(sleep, itemView.findViewById(ViewIds.tv_sleep_time))
                // The text appearance is set in both branches so a recycled holder does not keep
                // the other branch's style.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time)
                        .setTextAppearance(R.style.ViewWrapContent_SleepHistoryTimeRegular)
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time).text = itemView.context.getString(R.string.def_empty_value)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time)
                        .setTextAppearance(R.style.ViewWrapContent_HistoryItemText)
                // Keeps the left, top and right padding as they are and sets only the bottom
                // padding to padding_medium.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time).setPadding(itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time).paddingLeft, itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time).paddingTop, itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_time).paddingRight, itemView.resources.getDimensionPixelSize(R.dimen.padding_medium))

            }
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_asleep_time).setImageDrawable(DrawableResolver.getDrawable("help"))
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_high_movement).setImageDrawable(DrawableResolver.getDrawable("help"))
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_low_movement).setImageDrawable(DrawableResolver.getDrawable("help"))

            // Listeners are reassigned on each bind. Each tap logs an analytics screen action
            // first, then opens the matching hint dialog.
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_asleep_time).setOnClickListener {
                AnalyticsTracker.instance.trackScreenAction("HISTORY_SLEEP", "HISTORY_SLEEP_ASLEEP_TIME_POP_UP_ACTION")
                showAsleepTimeHint()
            }
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_low_movement).setOnClickListener {
                AnalyticsTracker.instance.trackScreenAction("HISTORY_SLEEP", "HISTORY_SLEEP_LOW_MOVEMENT_POP_UP_ACTION")
                showLowMovementHint()
            }
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_hint_high_movement).setOnClickListener {
                AnalyticsTracker.instance.trackScreenAction("HISTORY_SLEEP", "HISTORY_SLEEP_HIGH_MOVEMENT_POP_UP_ACTION")
                showHighMovementHint()
            }

            itemView.findViewById<AppCompatTextView>(ViewIds.actv_goal_achieved_sleep).text = formatTotalSleep(sleep.totalSleepTime, sleepGoal)
            // The label is lowercased in the default locale and its first letter capitalized, so
            // "TOTAL SLEEP TIME" becomes "Total sleep time", followed by the formatted
            // totalSleepTime.
            val totalSleepTimeLabel = "${itemView.context.getString(R.string.total_sleep_time_value_label)
                    .toLowerCase(Locale.getDefault()).capitalize()} ${ForesightDateUtils.formatDuration(sleep.totalSleepTime)}"
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_total_sleep).text = totalSleepTimeLabel
            val arrow: AppCompatImageView = itemView.findViewById(ViewIds.iv_sleep_history_arrow)
            // The size check comes before indexing, so a row whose position has no stored flag is
            // shown collapsed instead of throwing IndexOutOfBoundsException.
            if (sleepHistoryViewModel.selections.size > adapterPosition
                    && sleepHistoryViewModel.selections[adapterPosition]) {
                itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_toggle_container).show()
            } else {
                itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_toggle_container).hide()
            }
            // Listen to arrow changes
            arrow.setOnClickListener { toggleArrow() }

            val startTime: Array<String> = ForesightDateUtils.splitFormattedDate(sleep.startDate, sleep.timeZone, is24Hour, ConnectedDeviceRepository.instance.hasHeartGuideConfigured())
            // applyCaseFormat with "APPEND_COLON" turns each metric label into a caption for the
            // value beside it.
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_history_asleep_time).text = applyCaseFormat(itemView.resources.getString(R.string.asleep_time_label), "APPEND_COLON")
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_history_low_movement).text = applyCaseFormat(itemView.resources.getString(R.string.low_movement_label), "APPEND_COLON")
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_history_high_movement).text = applyCaseFormat(itemView.resources.getString(R.string.high_movement_label), "APPEND_COLON")
            // A two-part result shows its second part in the separate unit view. A one-part result
            // is shown alone with the unit view hidden, and any other size shows label_no_value.
            itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_start).text =
                    if (startTime.size == 2) {
                        itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_start_unit).show()
                        itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_start_unit).text = startTime[1]
                        startTime[0]
                    } else {
                        itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_start_unit).hide()
                        if (startTime.size == 1) startTime[0] else itemView.context.getString(R.string.label_no_value)
                    }

            // The end time follows the same one-part, two-part and fallback rules as the start
            // time above.
            val endTime: Array<String> = ForesightDateUtils.splitFormattedDate(sleep.endDate, sleep.timeZone, is24Hour, ConnectedDeviceRepository.instance.hasHeartGuideConfigured())
            itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_end).text =
                    if (endTime.size == 2) {
                        itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_end_unit).show()
                        itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_end_unit).text = endTime[1]
                        endTime[0]
                    } else {
                        itemView.findViewById<AppCompatTextView>(ViewIds.actv_sleep_end_unit).hide()
                        if (endTime.size == 1) endTime[0] else itemView.context.getString(R.string.label_no_value)
                    }
            // requireNoNulls throws IllegalArgumentException if any entry is null. Indices 0, 1
            // and 2 feed the asleep, low-movement and high-movement values, so the array needs at
            // least three entries.
            val sleepDuration: Array<Long> = SleepDataManager.sumBodyMotionLevels(sleep.bodyMotionLevel).requireNoNulls()
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_history_asleep_time_value).setNumberText(sleepDuration[0])
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_history_low_movement_value).setNumberText(sleepDuration[1])
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_sleep_history_high_movement_value).setNumberText(sleepDuration[2])

            // The callback receives localStartTime, not startDate, to identify which night's
            // analysis to open.
            itemView.findViewById<RelativeLayout>(ViewIds.rl_sleep_analysis).setOnClickListener { onSleepAnalysisOpenAction(sleep.localStartTime) }
            // The arrow starts at 0° and only the expanded case rotates it to 180°, so a recycled
            // holder does not keep the previous row's rotation.
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_sleep_history_arrow).rotation = 0f
            // Uses the same bounds guard as the container visibility above, so only rows with a
            // stored true flag get the 180° angle.
            if (sleepHistoryViewModel.selections.isNotEmpty() && adapterPosition < sleepHistoryViewModel.selections.size) {
                val isSelected = sleepHistoryViewModel.selections[adapterPosition]
                if (isSelected) {
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_sleep_history_arrow).rotation = 180f
                }
            }
        }

        /**
         * Formats the header as "MMM dd yyyy" from the record's endDate in its time zone, applying
         * the offset only when useTimeZoneOffset is true.
         */
        private fun bindStartTime(sleepData: Sleep, startTimeView: TextView) {
            startTimeView.run {
                text =
                        if (sleepData.startDate != 0L) {
                            ForesightDateUtils.formatDateWithOffset("MMM dd yyyy", sleepData.endDate, sleepData.timeZone,useTimeZoneOffset)
                        } else {
                            itemView.context.getString(R.string.label_no_value)
                        }
            }
        }
        private fun showHintDialog(
                @StringRes title: Int,
                @StringRes message: Int
        ) {
            // The cast throws ClassCastException if the context's activity is not a BaseActivity.
            // The dialog is cancelable, so it can be dismissed without a button.
            val baseActivity: BaseActivity = context.getActivity() as BaseActivity
            baseActivity.showMessageDialog(
                    title = context.resources.getString(title),
                    message = context.resources.getString(message),
                    isCancelable = true
            )
        }

        /**
         * Each hint dialog uses the metric's own label as its title and its hint text as the
         * message.
         */
        private fun showAsleepTimeHint() {
            showHintDialog(
                    R.string.asleep_time_label,
                    R.string.asleep_time_hint_message
            )
        }

        private fun showHighMovementHint() {
            showHintDialog(
                    R.string.high_movement_label,
                    R.string.high_movement_hint_message
            )
        }

        private fun showLowMovementHint() {
            showHintDialog(
                    R.string.low_movement_label,
                    R.string.low_movement_hint_message
            )
        }

        /**
         * Toggles the expanded state of this row: animates the arrow,
         * shows or hides the detail container and flips the stored state.
         */
        private fun toggleArrow() {
            // A missing position, or one without a stored state, cannot be toggled.
            if (adapterPosition == RecyclerView.NO_POSITION || sleepHistoryViewModel.selections.size <= adapterPosition) return
            // Both animations are loaded on every tap; the one to play depends on the state before
            // the flip.
            val animRotateDown = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_down)
            val animRotateUp = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_up)
            // Clears the static 180° angle that bind sets for expanded rows, so it does not add to
            // the animation's own rotation.
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_sleep_history_arrow).rotation = 0f
            // An expanded row plays the rotate-up animation and a collapsed row plays the
            // rotate-down animation.
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_sleep_history_arrow).startAnimation(
                    if (sleepHistoryViewModel.selections[adapterPosition]) animRotateUp
                    else animRotateDown)
            // Visibility is chosen from the old flag, which is why the flip comes last. Flipping
            // first would hide the container on expand and show it on collapse.
            if (!sleepHistoryViewModel.selections[adapterPosition]) {
                itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_toggle_container).show()
            } else {
                itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_toggle_container).hide()
            }
            // Storing the new flag lets a later bind, including one after recycling, restore the
            // same expanded state and arrow angle.
            sleepHistoryViewModel.selections[adapterPosition] = !sleepHistoryViewModel.selections[adapterPosition]
        }
    }

    /**
     * The item count comes from sleepList alone and does not depend on how many selection flags
     * exist.
     */
    override fun getItemCount(): Int = sleepList.size

    /**
     * All binding work is in the holder's bind, which reads the Sleep at this position.
     */
    override fun onBindViewHolder(holder: SleepHistoryViewHolder, position: Int) = holder.bind(sleepList[position])

    /**
     * Deselects all items in the RecyclerView
     */
    fun resetSelections() {
        // Replaces the list with a new one instead of clearing the old one, then adds one false
        // per item. No notify is issued here, so visible rows keep their look until they are
        // rebound.
        sleepHistoryViewModel.selections = ArrayList()
        initSelections(sleepList.size)
    }

    /**
     * Appends to whatever the list already holds: 3 stored flags plus size 2 gives 5 entries, with
     * the first three unchanged.
     */
    private fun initSelections(size: Int) {
        for (x in 0 until size) {
            sleepHistoryViewModel.selections.add(false)
        }
    }

    /**
     * Existing flags are kept and size new false flags are appended. The rebinding that
     * notifyDataSetChanged requests happens on a later layout pass, after initSelections has run.
     */
    fun refreshSelections(size: Int){
        notifyDataSetChanged()
        initSelections(size)
    }

    /**
     * The row is inflated with the parent for layout params but not attached, as RecyclerView
     * attaches it itself.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): SleepHistoryViewHolder = SleepHistoryViewHolder(LayoutInflater.from(context).inflate(
            R.layout.item_history_sleep,
            parent,
            false
    ))
}
