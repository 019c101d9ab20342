/*
 * Binds SmartCapVerifyAddress items into rows, each with a type label, two address lines and a
 * checkbox, and uses taps to keep a single row selected. The list is the caller's own, so the
 * isSelected flags written here are visible to the caller. A checkbox tap on an unselected row
 * clears every other row's flag and sets its own. It then reports the row's adapter position to
 * AddressSelectedListener and rebinds all rows so that each checkbox mirrors its flag.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R
import settings.model.SmartCapVerifyAddress

class SmartCapVerifyAddressAdapter(
    private val context: Context,
    private val addressSelectedListener: AddressSelectedListener,
    private val addressList: ArrayList<SmartCapVerifyAddress>
) :
    RecyclerView.Adapter<SmartCapVerifyAddressAdapter.AddressViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = addressList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = layoutInflater.inflate(R.layout.item_smart_cap_verify_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(addressList[position])
    }

    interface AddressSelectedListener {
        fun onAddressSelected(position: Int)
    }

    inner class AddressViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        fun bind(addressModel: SmartCapVerifyAddress) {

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_address_type).text =
                addressModel.type

            // Joins the two street lines with a space, so "12 Main St" and "Apt 4" give "12 Main
            // St Apt 4", and a null second line shows the first line alone.
            val addressLine1Text = addressModel.addressLine2?.let {
                String.format("%s %s", addressModel.addressLine1, it)
            } ?: addressModel.addressLine1
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_address_line1).text =
                addressLine1Text

            // Joined with commas and no spaces, so city Springfield, state IL and zip 62701 give
            // "Springfield,IL,62701".
            val addressLine2Text =
                "${addressModel.city},${addressModel.state},${addressModel.zipCode}"
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_address_line2).text =
                addressLine2Text

            // Set on every bind because a recycled row would otherwise keep the previous item's
            // check state.
            itemView.findViewById<CheckBox>(ViewIds.cb_address).isChecked = addressModel.isSelected

            // A new listener is made on every bind to capture the current model, so a recycled row
            // never acts on an old item.
            bindCheckClick(addressModel)
        }

        private fun bindCheckClick(addressModel: SmartCapVerifyAddress) {

            itemView.findViewById<CheckBox>(ViewIds.cb_address)
                .setOnClickListener(
                    AddressCheckClickListener(
                        itemView = itemView,
                        holder = this,
                        addressModel = addressModel
                    )
                )
        }

        private inner class AddressCheckClickListener(
            private val itemView: View,
            private val holder: AddressViewHolder,
            private val addressModel: SmartCapVerifyAddress
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // A CheckBox flips its own state before onClick runs; an unselected row becomes
                // the only selection, while a tap on the already selected row just puts the check
                // back so it cannot be cleared.
                if (!addressModel.isSelected) {
                    deSelectOthers(holder.adapterPosition)
                    addressModel.isSelected = true
                    addressSelectedListener.onAddressSelected(holder.adapterPosition)
                    // Rebinds every row so the checkboxes whose flags were cleared redraw
                    // unchecked.
                    notifyDataSetChanged()
                } else if (addressModel.isSelected) {
                    // Tapping the selected address keeps it checked
                    itemView.findViewById<CheckBox>(ViewIds.cb_address).isChecked = true
                }
            }
        }
    }

    /**
     * Clears isSelected on every entry except the one at position, which is left unchanged.
     */
    private fun deSelectOthers(position: Int) {
        for (index in addressList.indices) {
            if (index != position) {
                addressList[index].isSelected = false
            }
        }
    }
}
