/*
 * Draws the user slots of a multi-user device as a list whose rows toggle selection when tapped.
 * Each row's look comes from two flags on its MultiUserDevicesModel: selected wins over
 * registered, and neither gives the available style. A tap changes the shared models directly,
 * clearing the other rows first when singleSelect is set. It then tells the listener the user
 * number and registered flag, and redraws every row so the cleared rows update too.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import settings.model.MultiUserDevicesModel
import com.elvodor.foresight.global.utils.indexToLetter
import com.elvodor.omronconnect.R

class MultiUserAdapter(
    private val context: Context,
    private val multiUserDevicesList: List<MultiUserDevicesModel>,
    private val multiUserSelected: MultiUserSelectedListener,
    private val selectedDeviceGroupIncludedGroupIDKey: String,
    private val singleSelect: Boolean
) : RecyclerView.Adapter<MultiUserAdapter.UserViewHolder>() {

    /**
     * Called once per tap, and only for rows with a non-null userNumber. The new selection state
     * is not passed, so a receiver has to track toggles itself.
     */
    interface MultiUserSelectedListener {

        fun onUserToggled(userNumber: String, isRegisteredUser: Boolean)

    }

    /**
     * Runs only when singleSelect is true. In that case every row except selectedPosition is
     * cleared.
     */
    private fun deselectOthers(selectedPosition: Int) {

        if (singleSelect) {

            for (i in multiUserDevicesList.indices) {

                if (i != selectedPosition) {
                    multiUserDevicesList[i].userSelected = false
                }

            }

        }

    }

    override fun getItemCount(): Int = multiUserDevicesList.size

    /**
     * Each row is inflated with the context given to the adapter rather than the parent's.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UserViewHolder =
        UserViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.list_item_multi_user, parent, false)
        )

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) =
        holder.bind(multiUserDevicesList[position])


    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(multiUserDevicesModel: MultiUserDevicesModel) {

            // The order of checks matters: a registered user that is also selected gets the
            // selected background, not the registered one.
            if (multiUserDevicesModel.userSelected) {

                itemView.findViewById<RelativeLayout>(ViewIds.rl_user_view)
                    .setBackgroundResource(R.drawable.multi_user_selected_bg)

                itemView.findViewById<AppCompatImageView>(ViewIds.acimg_user)
                    .setImageResource(2131231640)

                itemView.findViewById<AppCompatTextView>(ViewIds.actv_user_number).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.def_white)
                )

            } else if (multiUserDevicesModel.userRegistered) {

                itemView.findViewById<RelativeLayout>(ViewIds.rl_user_view)
                    .setBackgroundResource(R.drawable.multi_user_registered_bg)

                itemView.findViewById<AppCompatImageView>(ViewIds.acimg_user)
                    .setImageResource(2131231640)

                itemView.findViewById<AppCompatTextView>(ViewIds.actv_user_number).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.def_white)
                )

            } else {

                itemView.findViewById<RelativeLayout>(ViewIds.rl_user_view)
                    .setBackgroundResource(R.drawable.multi_user_available)

                itemView.findViewById<AppCompatImageView>(ViewIds.acimg_user)
                    .setImageResource(2131231637)

                itemView.findViewById<AppCompatTextView>(ViewIds.actv_user_number).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.gray_bg)
                )

            }

            // With a null userNumber the text is cleared so a recycled view shows no earlier number.
            itemView.findViewById<AppCompatTextView>(ViewIds.actv_user_number).text = ""
            multiUserDevicesModel.userNumber?.let {

                // Group "279" shows the user number as a letter
                if (selectedDeviceGroupIncludedGroupIDKey.equals("279", ignoreCase = true)) {
                    // Here userNumber must parse as an integer, or toInt throws.
                    itemView.findViewById<AppCompatTextView>(ViewIds.actv_user_number)
                        .text = indexToLetter(it.toInt())
                } else {
                    itemView.findViewById<AppCompatTextView>(ViewIds.actv_user_number).text =
                        it
                }

            }

            itemView.setOnClickListener {

                deselectOthers(adapterPosition)
                // The toggle runs after deselectOthers. With singleSelect, tapping the selected
                // row leaves no row selected, and tapping another row moves the selection. For
                // example, with row 0 selected, tapping row 2 clears row 0 and selects row 2.
                multiUserDevicesModel.userSelected = !multiUserDevicesModel.userSelected

                multiUserDevicesModel.userNumber?.let {
                    multiUserSelected.onUserToggled(it, multiUserDevicesModel.userRegistered)
                }

                // A full refresh is needed because deselectOthers may have changed rows other than
                // this one.
                notifyDataSetChanged()

            }

        }

    }

}
