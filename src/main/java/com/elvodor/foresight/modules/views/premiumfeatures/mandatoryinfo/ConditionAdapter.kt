/*
 * Shows each DiseaseData entry of the given Realm list as a row with its key as text and a close
 * button. Tapping the button removes that entry from the same list instance the caller passed in,
 * notifies the optional listener, then redraws all rows.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.omronconnect.R
import io.realm.RealmList

class ConditionAdapter(context: Context, val diseaseDataList: RealmList<DiseaseData>, val listener: ConditionRemovedListener? = null) : RecyclerView.Adapter<ConditionAdapter.ConditionViewHolder>() {

    /**
     * Created once from the constructor context and reused for every row.
     */
    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        holder.bind(diseaseDataList[position])
    }

    override fun getItemCount(): Int {
        return diseaseDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionViewHolder {
        val view = inflater.inflate(R.layout.list_item_add_condition, parent, false)
        return ConditionViewHolder(view)
    }

    interface ConditionRemovedListener {
        fun onConditionRemoved()
    }

    inner class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: DiseaseData?) {
            // A null entry sets the text to null, leaving the row blank.
            itemView.findViewById<AppCompatTextView>(R.id.tv_row).text = data?.key
            // Removes the tapped condition from the list and informs the listener
            itemView.findViewById<AppCompatImageView>(R.id.btn_close).setOnClickListener {
                val position = adapterPosition
                // The holder may no longer be bound to a row, so bail out rather than remove an
                // invalid index.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                diseaseDataList.removeAt(position)
                listener?.onConditionRemoved()
                // Rebinding every row keeps each remaining holder's position in step with the
                // shortened list.
                notifyDataSetChanged()
            }
        }
    }
}
