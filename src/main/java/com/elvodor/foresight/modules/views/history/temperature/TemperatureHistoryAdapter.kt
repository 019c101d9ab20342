/*
 * Shows a list of temperature readings as swipeable rows, each revealing a delete action from the
 * right edge. The adapter owns the list reference and a swipe manager that tracks which rows are
 * open. `onBindViewHolder` fills each holder with the reading's date and value and wires the
 * delete tap. The tap goes through a confirmation dialog before the outer
 * `TemperatureSwipeOptionListener` is asked to delete. The adapter never removes items itself, so
 * the owner must call `setTemperatureList` afterwards to refresh the rows.
 */
package com.elvodor.foresight.modules.views.history.temperature

import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.visible
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import app.databinding.StepsViewBinding

import kotlinx.android.synthetic.main.item_temperature_history_reading.view.*

import java.text.DecimalFormat

class TemperatureHistoryAdapter(private val context: BaseActivity,
                                temperatureHistoryList: ArrayList<Temperature>,
                                private val swipeListener: TemperatureSwipeOptionListener,
                                private val showDate: Boolean,
                                private val hideDelete: Boolean,
                                private val showDeleteButton: Boolean,
                                private val showTime: Boolean)
    : com.daimajia.swipe.adapters.RecyclerSwipeAdapter<TemperatureHistoryAdapter.TemperatureViewHolder>() {

    /**
     * Holds the caller's list itself rather than a copy, and is replaced wholesale by
     * `setTemperatureList`.
     */
    private var temperatureList = temperatureHistoryList

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Tracks open and closed swipe state per bound position so recycled rows do not show another
     * row's open state.
     */
    private val swipeManager = com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this)
    /**
     * Starts false, so values show in Celsius until `setFahrenheit(true)` is called.
     */
    private var fahrenheit = false

    override fun getItemCount(): Int {

        return temperatureList.size
    }

    /**
     * The reading's date is used as the item id, so two readings with the same date share an id.
     */
    override fun getItemId(position: Int): Long {

        return temperatureList[position].date
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemperatureViewHolder {
        val view = inflater.inflate(R.layout.item_temperature_history_reading, parent, false)
        return TemperatureViewHolder(view)
    }

    override fun onBindViewHolder(temperatureViewHolder: TemperatureViewHolder, position: Int) {

        val temperature = temperatureList[position]
        temperatureViewHolder.bind(temperature)

        // Must run on every bind, because the holder may now represent a different position than
        // before.
        swipeManager.bind(temperatureViewHolder.itemView, position)
        // Holders are reused, so without this flag each rebind would stack another listener on the
        // same swipe layout.
        if (!temperatureViewHolder.swipeListenerAdded) {
        temperatureViewHolder.swipeListenerAdded = true
        temperatureViewHolder.itemView.sl_history_component?.addSwipeListener(object : SwipeLayout.SwipeListener {

            override fun onOpen(swipeLayout: SwipeLayout) {}

            override fun onStartOpen(swipeLayout: SwipeLayout) {

                // Closing every other row as soon as one starts opening keeps at most one row open
                // at a time.
                swipeManager.closeAllExcept(swipeLayout)
            }

            override fun onHandRelease(swipeLayout: SwipeLayout, x: Float, y: Float) {}

            override fun onStartClose(swipeLayout: SwipeLayout) {}

            override fun onClose(swipeLayout: SwipeLayout) {}

            override fun onUpdate(swipeLayout: SwipeLayout, left: Int, top: Int) {}
        })
        }
    }

    fun setTemperatureList(temperatureHistoryList: ArrayList<Temperature>) {
        this.temperatureList = temperatureHistoryList

        // Redraws every row, because no per-item change is known.
        notifyDataSetChanged()
    }


    fun setFahrenheit(isOn: Boolean) {
        this.fahrenheit = isOn
        // A full redraw makes every visible row call `bindTemperatureValue` again with the new
        // unit.
        notifyDataSetChanged()
    }

    inner class TemperatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var swipeListenerAdded = false

        /**
         * Runs once per holder: it inflates the swipe-menu layout, binds `DrawableResolver` as its
         * view model and adds it under `fl_swipe`.
         */
        init {

            val binding = DataBindingUtil.inflate<StepsViewBinding>(LayoutInflater.from(itemView.context),
                    R.layout.layout_swipe_blood_pressure_history, itemView.fl_swipe, false)

            binding.setViewModel(DrawableResolver)

            itemView.fl_swipe.addView(binding.root)
        }

        fun bind(temperatureData: Temperature) {

            itemView.sl_history_component?.setShowMode(SwipeLayout.ShowMode.PullOut)

            // Registers `fl_swipe` as the view pulled out when the row is dragged from the right
            // edge.
            itemView.sl_history_component?.addDrag(SwipeLayout.DragEdge.Right, itemView.fl_swipe)
            // Entries without a date cannot be swiped
            itemView.sl_history_component?.setSwipeEnabled(temperatureData.date != 0L)

            bindDate(temperatureData.date, temperatureData.timeZone)

            bindTemperatureValue(temperatureData)

            if (showDeleteButton) {
                itemView.rl_delete_reading.invisible()
            }
            // The listener is recreated on every bind, so it always carries the reading currently
            // shown by this holder.
            itemView.rl_delete_reading.setOnClickListener(DeleteClickListener(itemView, this, temperatureData))
        }

        private fun bindDate(date: Long, timeZone: Long?) {
            if (date != 0L) {
                itemView.tv_temperature_date_time.setTextAppearance(R.style.TemperatureHistoryRegular)
                // The left padding is set in both branches because recycled rows would otherwise
                // keep the padding of the previous reading.
                itemView.tv_temperature_date_time.setPadding(itemView.context.resources.getDimensionPixelSize(R.dimen.def_0dp), itemView.tv_temperature_date_time.paddingTop, itemView.tv_temperature_date_time.paddingRight, itemView.tv_temperature_date_time.paddingBottom)
                // When the reading has no zone, the raw offset of the default time zone is used
                // instead.
                val timezone = timeZone ?: ForesightDateUtils.getDefaultTimeZone().rawOffset.toLong()
                itemView.tv_temperature_date_time.text = ForesightDateUtils.formatDateTimeWithPattern(date, timezone, showDate, hideDelete, showTime, true)
            } else {
                itemView.tv_temperature_date_time.setTextAppearance(R.style.TemperatureHistoryNoData)
                itemView.tv_temperature_date_time.setPadding(itemView.context.resources.getDimensionPixelSize(R.dimen.padding_medium), itemView.tv_temperature_date_time.paddingTop, itemView.tv_temperature_date_time.paddingRight, itemView.tv_temperature_date_time.paddingBottom)
                itemView.tv_temperature_date_time.text = context.getString(R.string.def_empty_value)
            }

        }

        /**
         * Produces the reading text. A null reading or a value of exactly 0.0 shows the
         * empty-value string, while any other value is formatted with at most one decimal. For
         * example, 36.64 gives "36.6" and 37.0 gives "37", because `#.#` drops a trailing zero.
         */
        private fun bindTemperatureValue(temperature: Temperature?) {

            // `tv_manual` is reached through a safe call, so layouts without it are skipped.
            // Otherwise it is shown only for manual readings.
            itemView.tv_manual?.let {
                if (temperature != null && temperature.isManual) {
                    it.visible()
                } else {
                    it.gone()
                }
            }

            // Right padding is first reset to zero so a recycled row does not keep the wider
            // padding of a placeholder row.
            itemView.tv_reading_temperature.setPadding(itemView.tv_reading_temperature.paddingLeft, itemView.tv_reading_temperature.paddingTop, itemView.context.resources.getDimensionPixelSize(R.dimen.def_0dp), itemView.tv_reading_temperature.paddingBottom)
            var reading: String = itemView.context.getString(R.string.def_empty_value)
            if (temperature != null) {
                // A value of 0.0f keeps the empty placeholder with extra padding
                if (temperature.temperatureInCelsius != 0.0f) {

                    reading = if (fahrenheit) {
                        val value = UnitConverter.celsiusToFahrenheit(temperature.temperatureInCelsius)
                        // The converted value is formatted in the same way as Celsius. A null from
                        // `formatNumberString` becomes an empty string.
                        DecimalFormat("#.#").format(value).formatNumberString() ?: ""
                    } else {
                        DecimalFormat("#.#").format(temperature.temperatureInCelsius).formatNumberString() ?: ""
                    }
                } else {
                    itemView.tv_reading_temperature.setPadding(itemView.tv_reading_temperature.paddingLeft, itemView.tv_reading_temperature.paddingTop, itemView.context.resources.getDimensionPixelSize(R.dimen.padding_xlarge), itemView.tv_reading_temperature.paddingBottom)
                }
            } else {
                itemView.tv_reading_temperature.setPadding(itemView.tv_reading_temperature.paddingLeft, itemView.tv_reading_temperature.paddingTop, itemView.context.resources.getDimensionPixelSize(R.dimen.padding_xlarge), itemView.tv_reading_temperature.paddingBottom)
            }
            itemView.tv_reading_temperature.text = reading
        }

        inner class DeleteClickListener(private val itemView: View,
                                        private val holder: TemperatureViewHolder,
                                        private val temperature: Temperature) : View.OnClickListener {
            /**
             * `adapterPosition` is read at tap time, not at bind time, so it reflects any moves
             * made since binding. Nothing happens if the row has no swipe layout.
             */
            override fun onClick(view: View?) {
                itemView.sl_history_component?.let {
                    this@TemperatureHistoryAdapter.showDeleteDialog(holder.adapterPosition, temperature.date, it)
                }
            }
        }
    }

    /**
     * Readings whose date is 0 cannot be deleted. They get an error alert, and phones are also
     * locked to portrait. Otherwise a yes/no confirmation is shown.
     */
    private fun showDeleteDialog(itemPosition: Int, itemDate: Long, swipeLayout: SwipeLayout) {
        if (itemDate == 0L) {
            this.context.showAlertDialog(message = context.getString(R.string.def_unable_to_do_this_operation_now))
            if (!this.context.resources.getBoolean(R.bool.is_tablet)) {
                this.context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            val deleteAlert = this.context.getString(R.string.delete_reading_alert_message)

            context.showAlertDialog(message = deleteAlert,
                    negativeButtonText = context.getString(R.string.def_no),
                    positiveButtonText = context.getString(R.string.def_yes),
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onLeftClick(dialogKey: String?) {
                            // "No" only closes the row, with animation.
                            swipeLayout.close()
                        }

                        override fun onRightClick(dialogKey: String?) {
                            super.onRightClick(dialogKey)
                            // "Yes" passes the position and date to the listener and then closes
                            // the row without animation. The actual removal is up to the listener.
                            swipeListener.onDeleteRequested(itemPosition, itemDate)
                            swipeLayout.close(false)

                        }
                    })
        }
    }

    /**
     * Tells the swipe manager which view in each row is the `SwipeLayout`. The id is the same for
     * every position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {

        return R.id.sl_history_component
    }

    interface TemperatureSwipeOptionListener {

        /**
         * Receives the adapter position at tap time and the reading's date, which serves as the
         * key for deletion.
         */
        fun onDeleteRequested(position: Int, time: Long)
    }
}
