/*
 * Shows care team members as a RecyclerView list, one row per model in memberViewModels. Each row
 * holds a nested VitalOptionsAdapter for the member's vital options, a frequency drop-down filled
 * from frequencies, an invite-status badge and an expand toggle. The view holder is the listener
 * for both the nested adapter and the drop-down. Changes from either arrive in onVitalsChanged or
 * onSelected, which look up the row's model by adapterPosition and pass it to
 * viewClickListener.onMemberUpdated. Expansion is stored in each model's selected flag, so it
 * survives view recycling, and bindMember restores it without animation.
 */
package com.elvodor.foresight.modules.views.careteam.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.R.id.drop_down_frequency
import com.elvodor.omronconnect.R.id.ibtn_expand_vital_report
import com.elvodor.omronconnect.R.id.iv_care_member_delete
import com.elvodor.omronconnect.R.id.ll_care_team_data_editable_container
import com.elvodor.omronconnect.R.id.rv_care_team_vitals
import com.elvodor.omronconnect.R.id.tv_care_member_name
import com.elvodor.omronconnect.R.id.tv_care_member_status
import com.elvodor.omronconnect.R.id.tv_report_option_disabled

/**
 * Binds one row per CareTeamMemberViewModel. Row edits are made on the model objects in place and then
 * reported through viewClickListener.
 */
class CareTeamAdapter(private var context: Context,
                      private var memberViewModels: ArrayList<CareTeamMemberViewModel>,
                      private var frequencies: Map<String, Any>,
                      private var viewClickListener: CareTeamActionListener) :
        RecyclerView.Adapter<CareTeamAdapter.CareTeamMemberViewHolder>() {

    /**
     * The two rotation animations are loaded once and shared by every row. They are started on the
     * expand button only when the user toggles a row, never during binding.
     */
    private val rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_down)
    private val rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_up)

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = memberViewModels.size

    override fun onBindViewHolder(holder: CareTeamMemberViewHolder, position: Int) {
        holder.bindMember(memberViewModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CareTeamMemberViewHolder {
        val view = inflater.inflate(R.layout.list_item_care_team_member, parent, false)
        return CareTeamMemberViewHolder(view)
    }

    /**
     * Set on the delete icon of pending members so that a delete listener left from an earlier
     * binding of the recycled view cannot run. Setting any listener also makes the icon clickable,
     * so taps are taken and do nothing.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Holding both selection listeners lets the nested list and the drop-down report back to the
     * row without extra objects. The model is looked up from adapterPosition when a callback
     * fires, not captured at bind time.
     */
    inner class CareTeamMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), VitalOptionsAdapter.VitalSelectionListener, CustomDropDown.ItemSelectionListener {
        //Vital option and drop down item selection handlers
        override fun onVitalsChanged() {
            // VitalOptionsAdapter has already changed the option inside member.vitalOptionList, so
            // the member passed here carries the new active values.
            viewClickListener.onMemberUpdated(
                    memberViewModels[adapterPosition])
        }

        override fun onSelected(value: String, selected: Boolean) {
            // The chosen drop-down value is stored in memberKey. bindFrequency later matches it
            // against the values of frequencies to restore the selection.
            memberViewModels[adapterPosition].memberKey = value
            viewClickListener.onMemberUpdated(
                    memberViewModels[adapterPosition])
        }

        /**
         * Branches on inviteStatus: "ACCEPTED" is editable with delete, and "PENDING" is dimmed with
         * delete ignored. Anything else, null included, is dimmed with delete kept. Every branch
         * sets the listener, label, colours, enabled state and alpha because views are recycled.
         */
        private fun bindStatus(member: CareTeamMemberViewModel) {
            // The drawable is tinted in whichever branch runs and applied to the status label at
            // the end. If the lookup returns null, the label is given a null background.
            var background: Drawable? = itemView.context.getDrawable(R.drawable.def_white_rounded_bg)
            if (member.inviteStatus == "ACCEPTED") {
                itemView.findViewById<AppCompatImageView>(iv_care_member_delete).setOnClickListener {
                    viewClickListener.onMemberDeleteRequested(member)
                }

                background?.setColorFilter(itemView.context.getColor(R.color.care_team_member_approved_status_color),
                        PorterDuff.Mode.SRC_ATOP)
                itemView.findViewById<AppCompatTextView>(tv_care_member_status).text = itemView.context.getString(R.string.care_team_approved_status_label)
                itemView.findViewById<AppCompatTextView>(tv_care_member_status).setTextColor(itemView.context.getColor(R.color.care_team_member_approved_status_text_color))

                // The whole subtree is walked because enabling a ViewGroup does not change its
                // children's enabled state. The container's own state and alpha are then set to
                // match.
                setChildrenEnabled(true, itemView.findViewById(ll_care_team_data_editable_container))
                itemView.findViewById<LinearLayoutCompat>(ll_care_team_data_editable_container)?.enable()
                itemView.findViewById<LinearLayoutCompat>(ll_care_team_data_editable_container).alpha = 1f
            } else if (member.inviteStatus == "PENDING") {
                itemView.findViewById<AppCompatImageView>(iv_care_member_delete).setOnClickListener(NoOpClickListener)

                itemView.findViewById<AppCompatTextView>(tv_care_member_status).text = itemView.context.getString(R.string.care_team_pending_status_label)
                itemView.findViewById<AppCompatTextView>(tv_care_member_status).setTextColor(itemView.context.getColor(R.color.text_color_in_white_background))

                if (background != null) {
                    background.setColorFilter(itemView.context.getColor(R.color.care_team_member_pending_status_color),
                            PorterDuff.Mode.SRC_ATOP)
                }

                setChildrenEnabled(false, itemView.findViewById(ll_care_team_data_editable_container))
                itemView.findViewById<LinearLayoutCompat>(ll_care_team_data_editable_container)?.disable()
                itemView.findViewById<LinearLayoutCompat>(ll_care_team_data_editable_container).alpha = 0.5f
            } else {
                itemView.findViewById<AppCompatImageView>(iv_care_member_delete).setOnClickListener {
                    viewClickListener.onMemberDeleteRequested(member)
                }

                background?.setColorFilter(itemView.context.getColor(R.color.care_team_member_declined_status_color),
                        PorterDuff.Mode.SRC_ATOP)
                itemView.findViewById<AppCompatTextView>(tv_care_member_status).text = itemView.context.getString(R.string.care_team_declined_status_label)
                itemView.findViewById<AppCompatTextView>(tv_care_member_status).setTextColor(itemView.context.getColor(R.color.care_team_member_declined_status_text_color))

                setChildrenEnabled(false, itemView.findViewById(ll_care_team_data_editable_container))
                itemView.findViewById<LinearLayoutCompat>(ll_care_team_data_editable_container)?.disable()
                itemView.findViewById<LinearLayoutCompat>(ll_care_team_data_editable_container).alpha = 0.5f
            }

            itemView.findViewById<AppCompatTextView>(tv_care_member_status).setBackgroundDrawable(background)
        }

        private fun bindVitals(member: CareTeamMemberViewModel) {
            // A new layout manager and nested adapter are made on every bind. The inner list
            // therefore always shows the current member's vitalOptionList, with this holder as its
            // listener.
            itemView.findViewById<RecyclerView>(rv_care_team_vitals)?.layoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(rv_care_team_vitals)?.adapter = VitalOptionsAdapter(itemView.context, member.vitalOptionList, this)
        }

        private fun bindFrequency(selectedFrequency: String?) {
            // The drop-down is filled before a selection is made, so the index chosen below refers
            // to the entries just populated.
            itemView.findViewById<CustomDropDown>(drop_down_frequency).populate(frequencies)

            // Picks the first entry whose value equals selectedFrequency and selects it by its
            // place in iteration order. For example, with entries Daily to "D" and Weekly to "W"
            // and a memberKey of "W", the loop stops at index 1. When selectedFrequency is null or
            // nothing matches, setSelection is not called.
            for ((index, entry) in frequencies.entries.withIndex()) {
                if (entry.value == selectedFrequency) {
                    itemView.findViewById<CustomDropDown>(drop_down_frequency).setSelection(index)
                    break
                }
            }

            itemView.findViewById<CustomDropDown>(drop_down_frequency).setDropDownItemSelectionListener(this)
        }

        /**
         * The animate flag is false when called from bindMember and true from the expand button. A
         * rebound row therefore snaps to its stored state while a user toggle rotates the button.
         * Expanding shows the vitals list and requests focus for it.
         */
        private fun setExpandedState(expanded: Boolean, animate: Boolean, member: CareTeamMemberViewModel) {
            if (expanded) {
                if (animate) {
                    itemView.findViewById<AppCompatImageButton>(ibtn_expand_vital_report).startAnimation(rotateDownAnimation)
                }
                itemView.findViewById<RecyclerView>(rv_care_team_vitals)?.show()
                itemView.findViewById<RecyclerView>(rv_care_team_vitals)?.requestFocus()

                // An active option that is not enabled shows the notice
                val disabled = member.vitalOptionList.find { it.active == 1 && it.enabled == 0 }
                if (disabled != null) {
                    itemView.findViewById<AppCompatTextView>(tv_report_option_disabled)?.show()
                } else {
                    itemView.findViewById<AppCompatTextView>(tv_report_option_disabled)?.hide()
                }
            } else {
                if (animate) {
                    itemView.findViewById<AppCompatImageButton>(ibtn_expand_vital_report)?.startAnimation(rotateUpAnimation)
                }

                // Collapsing hides the disabled-option notice whatever the options hold, so the
                // notice shows only while the row is expanded.
                itemView.findViewById<RecyclerView>(rv_care_team_vitals)?.hide()
                itemView.findViewById<AppCompatTextView>(tv_report_option_disabled)?.hide()
            }
        }

        /**
         * Sets the enabled flag depth-first on every descendant, not on viewGroup itself.
         */
        private fun setChildrenEnabled(enabled: Boolean, viewGroup: ViewGroup) {
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                child.isEnabled = enabled
                if (child is ViewGroup) {
                    setChildrenEnabled(enabled, child)
                }
            }
        }

        fun bindMember(careTeamMemberViewModel: CareTeamMemberViewModel): CareTeamMemberViewModel {
            itemView.findViewById<AppCompatTextView>(tv_care_member_name).text = careTeamMemberViewModel.photoUrl
            // The notice is shown first, and the setExpandedState call below settles its final
            // visibility. It is hidden when the row is collapsed or when no option is both active
            // and not enabled.
            itemView.findViewById<AppCompatTextView>(tv_report_option_disabled)?.show()
            bindVitals(careTeamMemberViewModel)
            bindFrequency(careTeamMemberViewModel.memberKey)
            bindStatus(careTeamMemberViewModel)
            setExpandedState(careTeamMemberViewModel.selected, false, careTeamMemberViewModel)
            // The click flips the model's selected flag before updating the views, so the state is
            // kept when the row scrolls away and is bound again.
            itemView.findViewById<AppCompatImageButton>(ibtn_expand_vital_report).setOnClickListener {
                careTeamMemberViewModel.selected = !careTeamMemberViewModel.selected
                setExpandedState(careTeamMemberViewModel.selected, true, careTeamMemberViewModel)
            }
            return careTeamMemberViewModel
        }
    }

    /**
     * Implemented by the screen that owns the list. It receives the changed model after every
     * vital or frequency edit, and it receives the member whose delete icon was tapped when that
     * member is not pending.
     */
    interface CareTeamActionListener {
        fun onMemberUpdated(member: CareTeamMemberViewModel)

        fun onMemberDeleteRequested(member: CareTeamMemberViewModel)
    }
}
