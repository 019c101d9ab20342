/*
 * Binds a list of EKG analysis entries into RecyclerView rows, each showing a localized title and
 * description from the item_analysis_category layout. onCreateViewHolder inflates a row with the
 * adapter's context, onBindViewHolder hands the entry at that position to the holder's bind, and
 * getItemCount reports the list size. When an entry's localized description equals the app's
 * unreadable-description string, bind appends a tappable label that opens a web page. Other
 * descriptions are set as plain text.
 */
package com.elvodor.foresight.modules.views.ekg.readingdetails

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import ekg.analysis.model.EkgAnalysis
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

/**
 * The list is held by reference, so changes to it appear only after the owner notifies the
 * adapter.
 */
class AnalysisCategoryAdapter(private val context: Context, private val analysisCategories: ArrayList<EkgAnalysis>) :
    RecyclerView.Adapter<AnalysisCategoryAdapter.AnalysisCategoryViewHolder>() {

    override fun onBindViewHolder(holder: AnalysisCategoryViewHolder, position: Int) {
        holder.bind(analysisCategories[position])
    }

    override fun getItemCount(): Int {
        return analysisCategories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalysisCategoryViewHolder {
        return AnalysisCategoryViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_analysis_category, parent, false)
        )
    }

    inner class AnalysisCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The match is exact string equality after localization, so the label appears only when
         * the entry's description resolves to the same text as the current locale's
         * unreadable_description resource.
         */
        fun bind(analysisCategoryItem: EkgAnalysis): Unit? {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_category_title).text = analysisCategoryItem.name.getLocalizedString()
            // An unreadable result gets a clickable "learn more" link appended to its description
            return if (analysisCategoryItem.description.getLocalizedString() == itemView.resources.getString(R.string.unreadable_description)) {
                val learnMoreString =
                    itemView.resources.getString(R.string.instant_analysis_label_description)
                val spannableString =
                    SpannableString(analysisCategoryItem.description.getLocalizedString() + " " + learnMoreString)
                // The description comes first and is followed by one space, so the label starts at
                // the description length plus one. For example, a 20-character description puts
                // the label at index 21, unless the label text already occurs inside the
                // description.
                val firstIndex = spannableString.indexOf(learnMoreString)
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        val learnMoreIntent =
                            Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://evdabex.zendesk.com/hc/en-us/articles/115015801528?utm_source=kardia-app/"))
                        // The page opens in whatever app handles ACTION_VIEW for the URI, started
                        // from the row view's context.
                        itemView.context.startActivity(learnMoreIntent)
                    }
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
                // its edges.
                spannableString.setSpan(
                    clickableSpan,
                    firstIndex,
                    firstIndex + learnMoreString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_category_description)?.text =
                    spannableString
                // Visibility is set only in this branch, and the plain-text branch leaves it as
                // the layout or an earlier binding of a recycled row left it.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_category_description)?.visibility = View.VISIBLE
                // LinkMovementMethod routes taps to the ClickableSpan; without it the label would
                // show but do nothing when tapped.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_category_description)?.movementMethod =
                    LinkMovementMethod.getInstance()
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_category_description)?.setLinkTextColor(Color.BLUE)
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_category_description)?.text = analysisCategoryItem.description.getLocalizedString()
                // Unit is returned explicitly so both branches yield the function's Unit? result.
                Unit
            }
        }
    }

}
