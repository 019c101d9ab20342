/*
 * Shows one editable row per CareTeamMemberViewModel from a list shared with the activity. Each
 * bind copies the model's text and error values into the row and attaches text watchers that write
 * edits back and call the ViewUpdateListener. It also wires the delete icon. Adding and removing
 * rows changes the list and refreshes the whole adapter. Every row is then rebound, so the
 * visibility of each delete icon follows the current list size.
 */
package com.elvodor.foresight.modules.views.careteam.addmember

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.list_item_care_team_add_member.view.*

class CareTeamMemberAdapter(
        context: Context,
        var careTeamMemberViewModelList: ArrayList<CareTeamMemberViewModel>,
        var viewUpdateListener: ViewUpdateListener
) : RecyclerView.Adapter<CareTeamMemberAdapter.MemberViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = layoutInflater.inflate(R.layout.list_item_care_team_add_member, parent, false)
        return MemberViewHolder(view)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        // The position indexes the shared list directly, so that list must not change without a
        // notify call.
        val viewModel = careTeamMemberViewModelList[position]
        holder.bind(viewModel)
    }

    override fun getItemCount(): Int {
        return careTeamMemberViewModelList.size
    }

    fun addMember() {
        careTeamMemberViewModelList.add(CareTeamMemberViewModel())
        // A full refresh rebinds the existing rows, so the first row's delete icon shows again
        // once there are two rows.
        notifyDataSetChanged()
    }

    inner class MemberViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun removeMember(position: Int) {
            // adapterPosition is NO_POSITION while the row has no place in the adapter. Returning
            // early here avoids removeAt(-1).
            if (position == RecyclerView.NO_POSITION) return
            careTeamMemberViewModelList.removeAt(position)
            // After removal from two rows, rebinding hides the delete icon on the one row that
            // remains.
            notifyDataSetChanged()
        }

        private fun bindTextWatchers() {

            val itemView = this.itemView
            itemView.et_care_member_name.onTextChange {
                // The model is looked up by the holder's current position, so a recycled holder
                // writes into the row it now shows.
                val viewModel = careTeamMemberViewModelList[this.adapterPosition]
                // The name field's trimmed text is stored in photoUrl. For example, "  Ann "
                // becomes "Ann".
                viewModel.photoUrl = itemView.et_care_member_name.text.toString().trim()


                // Lets the activity recompute the finish button after each keystroke.
                viewUpdateListener.onViewUpdated()
            }

            itemView.et_care_member_email.onTextChange {
                val viewModel = careTeamMemberViewModelList[this.adapterPosition]
                viewModel.code = itemView.et_care_member_email.text.toString().trim()


                viewUpdateListener.onViewUpdated()
            }
        }

        fun bind(careTeamMemberViewModel: CareTeamMemberViewModel): CareTeamMemberViewModel {

            val itemView = this.itemView
            itemView.et_care_member_name.setText(careTeamMemberViewModel.photoUrl)
            itemView.et_care_member_email.setText(careTeamMemberViewModel.code)

            // A non-empty role is shown as the name error text, and an empty one hides the label.
            if (careTeamMemberViewModel.role.isEmpty()) {
                itemView.tv_name_error.hideView()
            } else {
                itemView.tv_name_error.text = careTeamMemberViewModel.role
                itemView.tv_name_error.showView()
            }

            if (careTeamMemberViewModel.email.isEmpty()) {
                itemView.tv_email_error.hideView()
            } else {
                itemView.tv_email_error.text = careTeamMemberViewModel.email
                itemView.tv_email_error.showView()
            }

            bindTextWatchers()

            itemView.iv_care_member_delete.setOnClickListener { removeMember(this@MemberViewHolder.adapterPosition) }

            // With a single row the delete icon is hidden, so the list cannot be emptied from the
            // screen.
            if (careTeamMemberViewModelList.size == 1) {
                itemView.iv_care_member_delete.hideView()
            } else {
                itemView.iv_care_member_delete.showView()
            }

            return careTeamMemberViewModel
        }

    }

    interface ViewUpdateListener {
        fun onViewUpdated()
    }
}
