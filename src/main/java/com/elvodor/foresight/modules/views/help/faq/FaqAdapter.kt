/*
 * Shows FAQ questions and answers as rows that open and close on tap, with question and answer
 * text rendered from HTML. A tap on the row or its arrow button flips the item's
 * isAnswerViewOpened flag, records the position and asks the adapter to rebind that row. Binding
 * then sets the answer panel and arrow from the flag, but only once some row has been tapped.
 */
package com.elvodor.foresight.modules.views.help.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqQuestions
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_faq_help.view.*

class FaqAdapter(
    private val context: Context,
    private val faqQuestionsList: ArrayList<FaqQuestions>,
) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    // Stays -1 until the first tap and is never reset, so it only marks whether any tap has
    // happened yet.
    private var expandedPosition = -1

    class FaqViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqAdapter.FaqViewHolder {
        val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_faq_help, parent, false)
        return FaqViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        val item = faqQuestionsList[position]

        holder.itemView.apply {
            item.question?.let {
                // A null question or answer leaves that text view as it is.
                tv_faq_question.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            item.answer?.let {
                tv_faq_answer.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            // Before any tap, each row gets the collapsed arrow and its answer panel keeps the
            // layout's visibility.
            if (expandedPosition == -1) {
                // collapsed-state arrow drawable
                ibtn_showAnswer.setImageResource(R.drawable.faq_arrow_collapsed)
            }

            // notifyItemChanged only schedules the rebind, so by the time it runs toggleAnswer has
            // already set expandedPosition.
            if(expandedPosition != -1) {
                updateAnswerVisibility(ll_faq_child_items, ibtn_showAnswer, item.isAnswerViewOpened)
            }

            // Bind callbacks directly to item click listener and image button click listener
            holder.itemView.setOnClickListener { toggleAnswer(position) }
            ibtn_showAnswer.setOnClickListener { toggleAnswer(position) }
        }
    }

    private fun toggleAnswer(position: Int) {
        // The flag lives on the shared list item, so it survives view recycling and rebinds.
        faqQuestionsList[position].isAnswerViewOpened = !faqQuestionsList[position].isAnswerViewOpened
        notifyItemChanged(position)
        expandedPosition = position
    }

    override fun getItemCount() = faqQuestionsList.size

    // The third argument is the item's opened flag. When it is true, the answer is shown with the
    // expanded arrow. When it is false, a visible answer is hidden with the collapsed arrow, and
    // an already hidden one is left as it is.
    private fun updateAnswerVisibility(llAnswer: LinearLayoutCompat, ivArrowBtn: AppCompatImageButton, isCollapsed: Boolean) {

        if (llAnswer.visibility == View.VISIBLE && !isCollapsed) {
            ivArrowBtn.setImageResource(R.drawable.faq_arrow_collapsed)
            llAnswer.hide()
        } else if (isCollapsed){
            ivArrowBtn.setImageResource(R.drawable.faq_arrow_expanded)
            llAnswer.show()
        }
    }
}
