/*
 * RecyclerView adapter that draws one checkbox row per CareTeamMemberViewModel and turns taps into
 * status values on those same objects. bind sets the row's text and checked state, then installs a
 * click listener that writes 1 or 0 into the bound member, notifies CheckBoxClickListener and
 * redraws every row. The adapter keeps the caller's list by reference, so status changes are
 * visible through that list.
 */
package com.elvodor.foresight.modules.views.careteam.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.omronconnect.R

/**
 * Shows one checkbox row per member, labelled with the member's name. Ticking a row writes status 1
 * or 0 into that member object.
 */
class RecipientAdapter(context: Context, recipientList: ArrayList<CareTeamMemberViewModel>,
                       checkBoxClickListener: CheckBoxClickListener) :
    RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    private val inflater: LayoutInflater
     var recipients: ArrayList<CareTeamMemberViewModel>
         private set
      var checkBoxListener: CheckBoxClickListener
          private set

    init {
        inflater = LayoutInflater.from(context)
        this.recipients = recipientList
        this.checkBoxListener = checkBoxClickListener
    }

    /**
     * Only swaps the reference; the caller must trigger a refresh for the new list to be drawn.
     */
    fun updateList(careTeamList: ArrayList<CareTeamMemberViewModel>) {
        recipients = careTeamList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        val view: View = inflater.inflate(R.layout.list_item_multiple_choice, parent, false)
        return RecipientViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        holder.bind(recipients[position])
    }

    override fun getItemCount(): Int {
        return recipients.size
    }


    inner class RecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(careTeamMember: CareTeamMemberViewModel): CareTeamMemberViewModel {
            val textView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_check_box)
            // The row label is taken from photoUrl.
            textView.text = careTeamMember.photoUrl

            val checkBox = itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_item)
            // Checked only when status is exactly 1; 0 or any other value shows unchecked.
            checkBox.isChecked = careTeamMember.status == 1
            // The listener is re-installed on every bind so a recycled row writes to the member it
            // currently shows, not an earlier one.
            bindCheckBox(careTeamMember)

            // Tapping the label toggles the checkbox
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_check_box).setOnClickListener { mView: View? ->
                itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_item).performClick()
            }
            return careTeamMember
        }

        private fun bindCheckBox(careTeamMember: CareTeamMemberViewModel) {
            itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_item)
                .setOnClickListener { mView ->
                    if ((mView as CheckBox).isChecked) {
                        careTeamMember.status = 1
                    } else {
                        careTeamMember.status = 0
                    }

                    // Runs after status is written, so the listener sees the updated member.
                    checkBoxListener.onSelectionChanged()
                    // Redraws all rows, which re-binds every checkbox listener.
                    notifyDataSetChanged()
                }
        }

    }

    /**
     * Carries no data; implementers read the member statuses to find the selection.
     */
    interface CheckBoxClickListener {
        fun onSelectionChanged()
    }
}
