/*
 * Shows a list of DiseaseData entries as checkbox rows, each labelled with the entry's key and
 * ticked when its value is 1. A tap on the box, or on its label, which forwards the tap to the
 * box, writes 1 or 0 back into that entry. It then applies the rule that "No" excludes every other
 * option, tells the click listener, and redraws all rows. Entries are changed in place in the list
 * passed to the constructor, so whoever holds that list sees the new answers. The secondary
 * constructor turns each click into a callback that carries the question's index.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.omronconnect.R
import io.realm.RealmList

class DiseaseCheckboxAdapter(
    context: Context,
    private var diseaseList: RealmList<DiseaseData>,
    private var checkBoxClickListener: CheckBoxClickListener
) :
    RecyclerView.Adapter<DiseaseCheckboxAdapter.DiseaseViewHolder>() {
    private val layoutInflater: LayoutInflater =
        LayoutInflater.from(context)

    /** A checkbox list of one question: each click is reported with the question's [itemIndex]. */
    constructor(context: Context, diseaseList: RealmList<DiseaseData>, itemIndex: Int, listener: CheckBoxSelectionListener) :
        this(context, diseaseList, object : CheckBoxClickListener {
            // Every box in this list reports the same itemIndex, so the receiver learns which
            // question changed, not which option was tapped.
            override fun onCheckBoxClicked() = listener.onItemChecked(itemIndex)
        })

    fun getDiseaseList(): RealmList<DiseaseData> {
        return diseaseList
    }

    fun getCheckBoxClickListener(): CheckBoxClickListener {
        return checkBoxClickListener
    }

    inner class DiseaseViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null entry leaves the row's views as they are and returns null. Otherwise the label,
         * the tick and both click listeners are set again, replacing those from any earlier
         * binding of this recycled row.
         */
        fun bindDisease(diseaseItem: DiseaseData?): Unit? {
            return diseaseItem?.let { disease ->
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_check_box)
                    .setText(disease.key)
                val cbQuestion: AppCompatCheckBox =
                    itemView.findViewById(ViewIds.cb_questionnaire)
                // Only a value of exactly 1 shows as ticked; 0 or any other number shows unticked.
                cbQuestion.isChecked =
                    disease.value == 1
                setupCheckBoxClick(disease)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_check_box)
                    .setOnClickListener(CheckBoxTextClickListener(itemView))
            }
        }

        // Picking the "No" option clears all other options; picking any other option clears "No".
        private fun updateNoneOption(data: DiseaseData, context: Context) {
            // Keys are compared with the localized def_no text, so an entry counts as "No" only if
            // its key matches the current locale's string exactly. Example: with [A=1, No=0],
            // ticking No sets No=1, and this branch then sets A=0.
            if (data.key.equals(context.getString(R.string.def_no))) {
                for (i in 0 until getDiseaseList().size) {
                    val disease = getDiseaseList()[i]
                    if (disease != null && !disease.key.equals(context.getString(R.string.def_no))) {
                        disease.value = 0
                    }
                }
            } else {
                // Example: with [A=0, No=1], ticking A sets A=1, and this branch then sets No=0.
                // Unticking A also lands here and clears No, which is already 0 under this rule.
                for (i in 0 until getDiseaseList().size) {
                    val disease = getDiseaseList()[i]
                    if (disease != null && disease.key.equals(context.getString(R.string.def_no))) {
                        disease.value = 0
                    }
                }
            }
        }


        private fun setupCheckBoxClick(dataList: DiseaseData) {
            itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_questionnaire).setOnClickListener(
                DiseaseCheckBoxListener(
                    itemView,
                    dataList
                )
            )
        }

        /**
         * Makes a tap on the label behave like a tap on the box, so the box toggles and
         * DiseaseCheckBoxListener runs exactly as for a direct tap.
         */
        inner class CheckBoxTextClickListener(
            private val itemView: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_questionnaire).performClick()
            }
        }

        inner class DiseaseCheckBoxListener(
            private val itemView: View,
            private val dataList: DiseaseData
        ) : View.OnClickListener {

            /**
             * Android toggles the box before calling onClick, so isChecked is already the new
             * state. The "No" rule runs before the listener is told, so the listener sees final
             * values. The full redraw then shows boxes that the rule cleared in other rows.
             */
            override fun onClick(mView: View) {
                if ((mView as CheckBox).isChecked)
                    dataList.value = 1
                else
                    dataList.value = 0
                updateNoneOption(dataList, itemView.context)
                getCheckBoxClickListener().onCheckBoxClicked()
                this@DiseaseCheckboxAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DiseaseViewHolder {
        val view = layoutInflater.inflate(
            R.layout.list_item_checkbox_random_question,
            parent,
            false
        )
        return DiseaseViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: DiseaseViewHolder,
        position: Int
    ) {
        holder.bindDisease(diseaseList[position])
    }

    override fun getItemCount(): Int {
        return diseaseList.size
    }

    /**
     * Click callback with no arguments; the secondary constructor adapts it to
     * CheckBoxSelectionListener.
     */
    interface CheckBoxClickListener {
        fun onCheckBoxClicked()
    }

    /**
     * Receives the question index that was given to the secondary constructor.
     */
    interface CheckBoxSelectionListener {
        fun onItemChecked(position: Int)
    }
}
