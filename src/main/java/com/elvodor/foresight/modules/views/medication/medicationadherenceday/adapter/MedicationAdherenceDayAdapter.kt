package com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.list_item_medication_adherence_day.view.*

class MedicationAdherenceDayAdapter(
    private val context: Context,
    listItems: List<MedicationDay>,
    private val listener: OnItemActionListener?,
    private var swipeEnabled: Boolean,
) : com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {
    // Only setListItems replaces this list. Binding always reads the current one.
    private var listItems = listItems
    private val swipeItemManager = com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this)
    private val swipeListener = object : SwipeLayout.SwipeListener {
        override fun onOpen(layout: SwipeLayout) {}
        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}
        override fun onStartOpen(layout: SwipeLayout) {
            swipeItemManager.closeAllExcept(layout)
        }

        override fun onHandRelease(layout: SwipeLayout, leftOffset: Float, topOffset: Float) {}
        override fun onStartClose(layout: SwipeLayout) {}
        override fun onClose(layout: SwipeLayout) {}
    }

    interface OnItemActionListener {
        fun onConsumedClicked(position: Int)
        fun onSkipClicked(position: Int)
        fun onNotConsumedClicked(position: Int)
    }

    // Every row uses the same swipe layout id.
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.sl_medication_adherence
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A fresh holder wraps the recycled view, so bind reads listItems at the current position.
        ItemViewHolder(viewHolder.itemView).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_medication_adherence_day, parent, false)
        return ItemViewHolder(view)
    }

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
        // Rebinding every row applies the new swipe flag to rows already on screen.
        notifyDataSetChanged()
    }

    fun setListItems(updatedList: List<MedicationDay>) {
        listItems = updatedList
        // A full rebind keeps the position captured by each click listener in step with the new
        // list.
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val item = listItems[position]

            itemView.apply {
                // Registers this row with the swipe manager before the listeners are attached.
                swipeItemManager.bind(this, position)

                sl_medication_adherence.setSwipeEnabled(swipeEnabled)
                tv_medicine_name.text = item.medicineName
                bindStatus(item.status, item.consumedTime, item.timeZone)
                // Each listener reports the position captured at bind time. It stays valid only
                // until the list changes and rows rebind.
                btn_consumed.setOnClickListener {
                    sl_medication_adherence.close()
                    listener?.onConsumedClicked(position)
                }
                btn_skip.setOnClickListener {
                    sl_medication_adherence.close()
                    listener?.onSkipClicked(position)
                }
                btn_not_consumed.setOnClickListener {
                    sl_medication_adherence.close(false)
                    listener?.onNotConsumedClicked(position)
                }
                sl_medication_adherence.removeSwipeListener(swipeListener)
                sl_medication_adherence.addSwipeListener(swipeListener)
            }
        }

        private fun bindStatus(status: String, consumedTime: Long, timeZone: String) {
            // Statuses match exact lowercase text. Any other value, including an empty one, shows
            // the pending state.
            when (status) {
                "skipped" -> showSkippedState(consumedTime, timeZone)
                "consumed" -> showConsumedState(consumedTime, timeZone)
                else -> showPendingState()
            }
        }

        /**
         * Skipped rows offer only the consumed action, with no time or icon shown.
         */
        private fun showSkippedState(consumedTime: Long, timeZone: String) {
            itemView.apply {
                btn_consumed.show()
                btn_not_consumed.hide()
                btn_skip.hide()
                tv_skip.show()
                iv_status.hide()
                tv_time.hide()
            }
        }

        /**
         * Pending rows offer both skip and consumed.
         */
        private fun showPendingState() {
            itemView.apply {
                btn_skip.show()
                btn_consumed.show()
                btn_not_consumed.hide()
                tv_skip.hide()
                tv_time.hide()
                iv_status.show()
                iv_status.setImageResource(R.drawable.medication_status_pending)
            }
        }

        /**
         * Consumed rows offer only not-consumed and show the time taken.
         */
        private fun showConsumedState(consumedTime: Long, timeZone: String) {
            itemView.apply {
                btn_skip.hide()
                btn_consumed.hide()
                btn_not_consumed.show()
                tv_skip.hide()
                iv_status.show()
                iv_status.setImageResource(R.drawable.medication_status_taken)
                tv_time.show()
                // timeZone must be empty or a whole number, or toLong throws
                // NumberFormatException. The time follows the user's 24-hour preference and the
                // device setting.
                tv_time.text = String.format(
                    context.getString(R.string.def_strings_with_colon),
                    context.getString(R.string.medication_consumed_at_label),
                    ForesightDateUtils.formatTimeWithOffset(
                        consumedTime,
                        // No stored offset: fall back to the one in effect at the consumed time
                        if (timeZone.isEmpty()) ForesightDateUtils.getOffsetAt(consumedTime) else timeZone.toLong(),
                        UserProfileManager.instance.is24HourFormat(),
                        ConnectedDeviceRepository.instance.hasHeartGuideConfigured(),
                    ),
                )
            }
        }
    }
}
