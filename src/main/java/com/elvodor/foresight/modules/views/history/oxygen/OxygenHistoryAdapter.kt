/*
 * Shows oxygen readings in a RecyclerView whose rows swipe open to reveal a delete button, and
 * passes a confirmed delete to the SwipeOptionListener. onCreateViewHolder inflates each row and
 * attaches a swipe listener, the ViewHolder init block adds the swipe panel, and bind fills in the
 * date, values, colour and manual tag on every rebind. Rows whose date is 0 act as placeholders:
 * they can't be swiped, show the empty-value text as their date, and a delete attempt only shows
 * an error dialog.
 */
package com.elvodor.foresight.modules.views.history.oxygen

import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.databinding.StepsViewBinding
import app.analytics.AnalyticsTracker
import app.colors.codes.OxygenColorManager
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

/**
 * OxygenHistoryAdapter is responsible for binding & displaying the Oxygen history values in swipe list view (swipe to delete)
 * @param context is BaseActivity
 * @param oxygenHistoryList is ArrayList of Oxygen  which has oxygen readings from DB
 * @param oxygenHistorySwipeOptionListener receives the delete requests of the readings
 * @param showDayOfWeek is boolean for showing Day
 * @param showSeconds is boolean for showing Seconds
 * @param showDeleteButton is boolean that hides the Delete button when true
 * @param showAmPm is boolean for showing Am-Pm
 */
class OxygenHistoryAdapter(
    private val context: BaseActivity,
    private var oxygenHistoryList: ArrayList<Oxygen>,
    private val oxygenHistorySwipeOptionListener: SwipeOptionListener,
    private val showDayOfWeek: Boolean,
    private val showSeconds: Boolean,
    private val showDeleteButton: Boolean,
    private val showAmPm: Boolean
) : RecyclerSwipeAdapter<OxygenHistoryAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Tracks the open state of each row's SwipeLayout. onBindViewHolder registers every row with
     * it, and the swipe listener asks it to close the other rows.
     */
    private val swipeItemManager: SwipeItemRecyclerMangerImpl = SwipeItemRecyclerMangerImpl(this)

    override fun getItemCount(): Int {
        return oxygenHistoryList.size
    }

    /**
     * The item id is the reading's date, so two readings with the same epoch share an id and every
     * placeholder row has id 0.
     */
    override fun getItemId(position: Int): Long {
        return oxygenHistoryList[position].date
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflate the layout and return the ViewHolder
        val oxygenViewHolder = ViewHolder(inflater.inflate(R.layout.item_oxygen_history_reading, parent, false))
        // The listener is added once per created holder rather than on each bind, so recycled rows
        // don't pile up listeners.
        oxygenViewHolder.itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)?.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onOpen(layout: SwipeLayout) {
            }

            override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}

            override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}

            // Closing every other layout as soon as this one starts opening keeps at most one
            // delete panel open at a time.
            override fun onStartOpen(layout: SwipeLayout) {
                swipeItemManager.closeAllExcept(layout)
            }

            override fun onStartClose(layout: SwipeLayout) {}

            override fun onClose(layout: SwipeLayout) {}
        })
        return oxygenViewHolder
    }

    override fun onBindViewHolder(oxygenViewHolder: ViewHolder, position: Int) {
        oxygenViewHolder.bind(oxygenHistoryList[position])
        swipeItemManager.bind(oxygenViewHolder.itemView, position)
    }

    /**
     * refreshes the adapter data by updated value
     * @param oxygenHistoryList is ArrayList of Oxygen  which has oxygen readings from DB
     */
    fun setOxygenHistoryList(oxygenHistoryList: ArrayList<Oxygen>) {
        // The passed list is stored as is, not copied. notifyDataSetChanged rebinds every visible
        // row, which also refreshes the delete click handlers that capture each reading's date.
        this.oxygenHistoryList = oxygenHistoryList
        notifyDataSetChanged()
    }

    /**
     * The delete action is logged before the date check, so it is recorded for placeholder rows
     * too. A real reading gets a yes/no confirmation, and its position and date are passed on only
     * after a tap on yes.
     */
    private fun showDeleteDialog(position: Int, readingDateTime: Long, swipeLayout: SwipeLayout) {
        AnalyticsTracker.instance.trackScreenAction("HISTORY_OXYGEN","HISTORY_OXYGEN_DELETE_ACTION")
        if (readingDateTime != 0L) {
            val message = context.getString(R.string.delete_reading_alert_message)
            context.showCustomDialog(message = message,
                isCancellable = true,
                rightButtonText = context.getString(R.string.def_yes),
                leftButtonText = context.getString(R.string.def_no),
                listener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onLeftClick(type: String?) {
                        swipeLayout.close()
                    }

                    // Only this callback reaches the delete listener; the other one just calls
                    // swipeLayout.close() and nothing is removed there.
                    override fun onRightClick(type: String?) {
                        super.onRightClick(type)
                        oxygenHistorySwipeOptionListener.onDeleteRequested(position, readingDateTime)
                        // close(false) shuts the row without the smooth animation, unlike the
                        // plain close() used on the no button.
                        swipeLayout.close(false)
                        AnalyticsTracker.instance.trackScreenAction("HISTORY_OXYGEN","HISTORY_OXYGEN_DELETE_YES_POPUP_ACTION")
                    }
                })
        } else {
            // A reading whose date is 0 can't be deleted; this dialog only reports that the
            // operation is unavailable.
            context.showCustomDialog(
                message = context.getString(R.string.def_unable_to_do_this_operation_now), isCancellable = true
            )
            // The activity is then locked to portrait wherever the is_tablet resource is false.
            if (!context.resources.getBoolean(R.bool.is_tablet)) {
                context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * This is the same SwipeLayout id that onCreateViewHolder and bind look up in each row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.sl_history_component
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The oxygen text gets an OxygenColorManager colour only when both oxygen level and pulse
         * are above 0. For example, oxygen 97 with pulse 0 uses the default text colour.
         */
        private fun setReadingColor(oxygen: Oxygen?) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_reading_oxygen).setTextColor(
                if (oxygen != null && oxygen.oxygenLevel > 0 && oxygen.pulse > 0)
                    ContextCompat.getColor(context, OxygenColorManager(context).getOxygenColor(oxygen.oxygenLevel.toInt()))
                else
                    ContextCompat.getColor(context, R.color.def_text_color)
            )
        }

        private fun bindReadingValues(oxygen: Oxygen?) {
            val displayNull = itemView.context.getString(R.string.def_empty_value)
            // A null reading or a zero value counts as missing and becomes the def_empty_value
            // text.
            var displayOxygen = if (oxygen != null) if (oxygen.oxygenLevel != 0L) "${oxygen.oxygenLevel}" else null else null
            if (displayOxygen == null) displayOxygen = displayNull
            var displayPulse = if (oxygen != null) if (oxygen.pulse != 0L) "${oxygen.pulse}" else null else null
            if (displayPulse == null) displayPulse = displayNull
            // Only a real oxygen figure gets the percent sign. Oxygen 97 with pulse 0 shows "97%"
            // and the empty-value text for pulse.
            displayOxygen = if (displayOxygen != displayNull) "$displayOxygen%" else displayNull
            itemView.findViewById<TextView>(ViewIds.tv_reading_oxygen).text = displayOxygen
            itemView.findViewById<TextView>(ViewIds.tv_reading_pulse).text = displayPulse
        }

        /**
         * Runs once per holder. It inflates the swipe-out panel through data binding, sets
         * DrawableResolver as its variable and adds it to fl_swipe, which bind then registers as
         * the right-edge drag view.
         */
        init {
            val swipeLayout = itemView.findViewById<FrameLayout>(ViewIds.fl_swipe)
            val binding = DataBindingUtil.inflate<StepsViewBinding>(
                LayoutInflater.from(itemView.context), R.layout.layout_swipe_blood_pressure_history,
                itemView.findViewById<FrameLayout>(ViewIds.fl_swipe), false
            )
            binding.setViewModel(DrawableResolver)
            swipeLayout.addView(binding.root)
        }

        /**
         * Runs on every rebind of a recycled row, so the show mode, the right drag edge and the
         * delete click handler are set again each time.
         */
        fun bind(oxygenData: Oxygen) {
            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)?.showMode = SwipeLayout.ShowMode.PullOut
            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)
                ?.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById<FrameLayout>(ViewIds.fl_swipe))
            // Swipe is disabled for placeholder readings whose date is 0, so their delete panel
            // can't be pulled out.
            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)?.isSwipeEnabled = oxygenData.date != 0L
            bindDateTime(oxygenData.date, oxygenData.timeZone)
            bindReadingValues(oxygenData)
            setReadingColor(oxygenData)
            // The delete panel is hidden when showDeleteButton is true. When it is false, nothing
            // here changes the panel's visibility.
            when {
                showDeleteButton -> itemView.findViewById<RelativeLayout>(ViewIds.rl_delete_reading).hide()
            }
            when {
                oxygenData.isManual -> itemView.findViewById<AppCompatTextView>(ViewIds.tv_manual).show()
                else -> itemView.findViewById<AppCompatTextView>(ViewIds.tv_manual).makeInvisible()
            }
            // adapterPosition is read when the button is tapped, while the date is the one
            // captured during this bind.
            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete_reading).setOnClickListener {
                itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)
                    ?.let { it1 -> showDeleteDialog(adapterPosition, oxygenData.date, it1)
                }
            }
        }

        /*Accommodates epoch and epoch with zone*/
        private fun bindDateTime(readingEpoch: Long, zoneOffset: Long?) {
            when {
                readingEpoch != 0L -> {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time)
                        .setTextAppearance(R.style.BloodPressureHistoryRegular)
                    // Only the left padding differs between the two cases: 0 dp for real readings
                    // and padding_medium for placeholders. Top, right and bottom keep their
                    // current values.
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).setPadding(
                        itemView.context.resources.getDimensionPixelSize(R.dimen.def_0dp),
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).paddingTop,
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).paddingRight,
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).paddingBottom
                    )
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).apply {
                        // The reading's own zone offset is used first. The device default time
                        // zone's raw offset is used instead when the offset is null or formatting
                        // returns null.
                        text = if (zoneOffset != null)
                            ForesightDateUtils.formatDateTimeWithPattern(
                                readingEpoch, zoneOffset, showDayOfWeek, showSeconds, showAmPm, true
                            ) ?: ForesightDateUtils.formatDateTimeWithPattern(
                                readingEpoch,
                                ForesightDateUtils.getDefaultTimeZone().rawOffset.toLong(),
                                showDayOfWeek,
                                showSeconds,
                                showAmPm,
                                true
                            )
                        else
                            ForesightDateUtils.formatDateTimeWithPattern(
                                readingEpoch,
                                ForesightDateUtils.getDefaultTimeZone().rawOffset.toLong(),
                                showDayOfWeek,
                                showSeconds,
                                showAmPm,
                                true
                            )
                    }
                }
                else -> {
                    // An epoch of 0 marks a placeholder row, which gets the no-data style and
                    // def_empty_value in place of a date.
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time)
                        .setTextAppearance(R.style.BloodPressureHistoryNoData)
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).setPadding(
                        itemView.context.resources.getDimensionPixelSize(R.dimen.padding_medium),
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).paddingTop,
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).paddingRight,
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time).paddingBottom
                    )
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_oxygen_date_time)
                        .text = context.getString(R.string.def_empty_value)
                }
            }
        }
    }

    /**
     * SwipeOptionListener interface helps to perform swipe to delete on reading of list view
     */
    interface SwipeOptionListener {
        /**
         * Receives the row position and the reading's epoch after the user confirms a delete. The
         * adapter itself never removes the item from its list.
         */
        fun onDeleteRequested(itemPosition: Int, readingEpoch: Long)
    }
}
