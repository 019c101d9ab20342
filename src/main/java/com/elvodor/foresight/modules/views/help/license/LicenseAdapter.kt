/*
 * Lists licenses, each with an HTML title and detail. Rows marked expandable hide the detail
 * behind an arrow; other rows always show the detail and hide the arrow. A tap flips the item's
 * expanded flag, records the position and rebinds that row, which then shows or hides the detail
 * from the flag.
 */
package com.elvodor.foresight.modules.views.help.license

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_license.view.*

class LicenseAdapter(
    private val context: Context,
    private val licenseList: ArrayList<LicenseItem>,
) : RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder>() {

    // Stays -1 until the first tap and is never reset.
    private var selectedPosition = -1
    class LicenseViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseAdapter.LicenseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_license, parent, false)
        return LicenseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
        val item = licenseList[position]

        holder.itemView.apply {
            // A null localized string clears the text.
            tv_license_title.text = getLocalizedString(item.licenseDetail.title)?.let {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            tv_license_detail.text = getLocalizedString(item.licenseDetail.detail)?.let {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            if (item.licenseDetail.expandable) {
                // Hiding first means an expandable row starts closed before any tap, whatever
                // state a recycled view had.
                ll_license_child_items.hide()
                ibtn_showAnswer.show()
                if (selectedPosition == -1) {
                    // collapsed-state arrow drawable
                    ibtn_showAnswer.setImageResource(R.drawable.faq_arrow_collapsed)
                }

                // After the first tap, each expandable row follows its own flag. For example,
                // tapping row 2 sets its expanded flag to true, and the rebind shows its detail
                // while the other rows stay closed.
                if (selectedPosition != -1) {
                    updateExpandState(ll_license_child_items, ibtn_showAnswer, item.expanded)
                }
            } else {
                ll_license_child_items.show()
                ibtn_showAnswer.hide()
            }

            // Bind callbacks directly to item click listener and image button click listener
            holder.itemView.setOnClickListener { toggleExpanded(position) }
            ibtn_showAnswer.setOnClickListener { toggleExpanded(position) }
        }
    }

    // Non-expandable rows also flip the flag on tap, but their binding ignores it, so nothing
    // visibly changes.
    private fun toggleExpanded(position: Int) {
        val item = licenseList[position]
        item.expanded = !item.expanded
        notifyItemChanged(position)
        selectedPosition = position
    }

    override fun getItemCount() = licenseList.size

    private fun updateExpandState(llLicense: LinearLayoutCompat, ivArrowBtn: AppCompatImageButton, isExpanded: Boolean) {

        if (isExpanded){
            ivArrowBtn.setImageResource(R.drawable.faq_arrow_expanded)
            llLicense.show()
        } else {
            ivArrowBtn.setImageResource(R.drawable.faq_arrow_collapsed)
            llLicense.hide()
        }
    }
}
