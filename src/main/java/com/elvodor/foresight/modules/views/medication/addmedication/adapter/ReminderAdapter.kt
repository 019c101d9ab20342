package com.elvodor.foresight.modules.views.medication.addmedication.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.omronconnect.R

import app.resource.ids.ViewIds

/**
 * ReminderAdapter displays the list of reminders allocated
 * to a specific medication.
 *
 * @param context the context used for inflating the layout
 * @param listItems the list of reminders to be displayed
 * @param listener interface which allows the user to handle
 * a deletion or edit of a reminder from the list
 */
class ReminderAdapter(
    private val context: Context,
    private val listItems: List<MedicationReminderTime>,
    private val listener: ReminderActionListener?
) : com.daimajia.swipe.adapters.RecyclerSwipeAdapter<ReminderAdapter.ReminderViewHolder>() {

    /**
     * swipeManager used to manage the swiping behaviour within the list
     */
    private val swipeManager = com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this)

    private val swipeListener = object : SwipeLayout.SwipeListener {
        // Only this swipe callback passes the layout on to swipeManager; the other callbacks
        // below are left empty.
        override fun onStartOpen(layout: SwipeLayout) {
            swipeManager.closeAllExcept(layout)
        }

        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}
        override fun onOpen(layout: SwipeLayout) {}
        override fun onUpdate(layout: SwipeLayout, dx: Int, dy: Int) {}
        override fun onStartClose(layout: SwipeLayout) {}
        override fun onClose(layout: SwipeLayout) {}
    }

    class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Id of the swipe layout inside each list item
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.sl_medication_reminder

    /**
     * The row count follows listItems, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(reminderItemViewHolder: ReminderViewHolder, position: Int) {
        // The position comes from RecyclerView and stays within 0 until listItems.size.
        val medicationReminderTime = listItems[position]
        val itemView = reminderItemViewHolder.itemView
        swipeManager.bind(itemView, position)
        val tvMedicationReminderTime = itemView.findViewById<AppCompatTextView>(ViewIds.tv_reminder_time)
        val date = medicationReminderTime.date
        tvMedicationReminderTime.text = date
        itemView.findViewById<RelativeLayout>(ViewIds.rl_delete).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    itemView.findViewById<SwipeLayout>(ViewIds.sl_medication_reminder).close(false)
                    val listener = listener
                    // With no listener, a delete tap does nothing beyond the swipe layout call
                    // above.
                    listener?.onDelete(position)
                }
            })
        }
        itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_edit_reminder)
            .apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A null listener makes the edit tap do nothing.
                        listener?.onEdit(position)
                    }
                })
            }
        val swipeLayout = itemView.findViewById<SwipeLayout>(ViewIds.sl_medication_reminder)
        swipeLayout.removeSwipeListener(swipeListener)
        swipeLayout.addSwipeListener(swipeListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_medication_reminder, parent, false)
        return ReminderViewHolder(view)
    }

    /**
     * interface which allows the user to handle actions on the
     * reminder list
     */
    interface ReminderActionListener {
        /**
         * The position is the index into listItems that the row was bound with.
         */
        fun onDelete(position: Int)
        fun onEdit(position: Int)
    }
}
