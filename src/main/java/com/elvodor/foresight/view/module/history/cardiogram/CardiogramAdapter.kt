/*
 * Turns a list of cardiogram recordings into history rows. Each inflated row looks up its two text
 * views once in ViewHolder, and onBindViewHolder fills them from the item at that position.
 * updateItems and clear replace the whole backing list and call notifyDataSetChanged, so every
 * visible row is bound again.
 */
package com.elvodor.foresight.view.module.history.cardiogram

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.global.utils.DateUtils
import com.elvodor.omronconnect.R

/**
 * The rows of the cardiogram history: the date of each recording and its heart rate; a tap on a
 * row goes to the click listener. The adapter keeps its own copy of the list it is given.
 */
class CardiogramAdapter(private val context: Context, items: List<Cardiogram>) :
    RecyclerView.Adapter<CardiogramAdapter.ViewHolder>() {

    /**
     * Later changes to the caller's list do not reach the rows until updateItems is called with
     * them.
     */
    private val items = ArrayList(items)
    private var onItemClick: ((Cardiogram) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tv_cardiogram_date)
        val tvValue: TextView = view.findViewById(R.id.tv_cardiogram_value)
    }

    fun setOnItemClickListener(listener: (Cardiogram) -> Unit) {
        onItemClick = listener
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun updateItems(newItems: List<Cardiogram>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cardiogram_history, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A recording without a measurement is dated from start time 0 rather than being skipped.
        holder.tvDate.text = DateUtils.formatDate(DateUtils.defaultPattern(), item.measurement?.startTime ?: 0L)
        // Missing analysis or heart rate shows "--" before the unit string, so a row reads as the
        // number or "--" followed by that string.
        holder.tvValue.text = "${item.afibAnalysis?.hr ?: "--"} ${context.getString(R.string.def_bpm_title)}"
        // The listener is read at tap time, so one set after binding still gets taps; with none
        // set, taps do nothing.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Start time serves as the id, with the position as fallback when there is no measurement; two
     * recordings with the same start share an id.
     */
    override fun getItemId(position: Int): Long = items[position].measurement?.startTime ?: position.toLong()
}
