/*
 * Shows a list of blood pressure reading guidelines in a RecyclerView, one
 * item_bp_understand_reading row each. bind fills in the localized status, the stage if there is
 * one, the systolic and diastolic text and the connector, then colors the row from the guideline's
 * color string. The systolic and diastolic strings are split into a value and a label above or
 * below it, depending on whether their first line is a plain number. A null entry, a null
 * localized systolic or diastolic string, or an empty color leaves those views as a recycled
 * holder last set them.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HistoryDetailBaseBinding
import com.elvodor.foresight.global.parsers.understandbpreading.model.BPReadingGuideline
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class GuidelineAdapter(private val guidelineList: List<BPReadingGuideline?>) : RecyclerView.Adapter<GuidelineAdapter.GuidelineViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidelineViewHolder =
        GuidelineViewHolder(parent = parent)

    override fun getItemCount(): Int = guidelineList.size

    override fun onBindViewHolder(holder: GuidelineViewHolder, position: Int) {
        holder.bind(guidelineList[position])
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches each row itself.
     */
    class GuidelineViewHolder(parent: ViewGroup, private val binding: HistoryDetailBaseBinding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.context), R.layout.item_bp_understand_reading, parent, false)) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(bpReadingGuideline: BPReadingGuideline?) {
            bpReadingGuideline?.let { guideline ->
                binding.tvReadingStatus.text = guideline.status.getLocalizedString()
                if (guideline.stage.isNotEmpty()) {
                    binding.tvReadingStage.show()
                    binding.tvReadingStage.text = guideline.stage.getLocalizedString()
                } else {
                    binding.tvReadingStage.hide()
                }
                guideline.systolic.getLocalizedString()?.let { systolic ->
                    bindSystolic(systolic)
                }
                guideline.diastolic.getLocalizedString()?.let { diastolic ->
                    bindDiastolic(diastolic)
                }
                binding.tvConnector.text = guideline.combination.getLocalizedString()
                applyBackgroundColor(guideline.color)
            }
        }

        private fun bindDiastolic(s: String) {
            // A two-line string of 120 then mmHg gives the value 120 with mmHg below it, while
            // Less than then 80 puts the text above and 80 as the value. Only the first and last
            // lines are used, so any middle lines are dropped.
            if (s.contains("\n")) {
                val lines = s.lines()
                // Matches an optional minus sign, digits and an optional decimal part, so 80 or
                // 80.5 count as numbers but 80 mmHg does not.
                if (lines.first().matches("""-?\d+(\.\d+)?""".toRegex())) {
                    binding.tvDiastolicLabelAbove.hide()
                    binding.tvDiastolicValue.text = lines.first()
                    binding.tvDiastolicLabelBelow.show()
                    binding.tvDiastolicLabelBelow.text = lines.last()
                } else {
                    binding.tvDiastolicLabelAbove.show()
                    binding.tvDiastolicLabelAbove.text = lines.first()
                    binding.tvDiastolicValue.text = lines.last()
                    binding.tvDiastolicLabelBelow.hide()
                }
            } else {
                // With no line break, the whole string is the value and both labels are hidden.
                binding.tvDiastolicLabelAbove.hide()
                binding.tvDiastolicValue.text = s
                binding.tvDiastolicLabelBelow.hide()
            }
        }

        /**
         * Follows the same rules as bindDiastolic, for the systolic views.
         */
        private fun bindSystolic(s: String) {
            if (s.contains("\n")) {
                val lines = s.lines()
                if (lines.first().matches("""-?\d+(\.\d+)?""".toRegex())) {
                    binding.tvSystolicLabelAbove.hide()
                    binding.tvSystolicValue.text = lines.first()
                    binding.tvSystolicLabelBelow.show()
                    binding.tvSystolicLabelBelow.text = lines.last()
                } else {
                    binding.tvSystolicLabelAbove.show()
                    binding.tvSystolicLabelAbove.text = lines.first()
                    binding.tvSystolicValue.text = lines.last()
                    binding.tvSystolicLabelBelow.hide()
                }
            } else {
                binding.tvSystolicLabelAbove.hide()
                binding.tvSystolicValue.text = s
                binding.tvSystolicLabelBelow.hide()
            }
        }

        private fun applyBackgroundColor(color: String) {
            if (color.isNotEmpty()) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse;
                // the strip and border use the color unchanged.
                binding.viewStatusColor.setBackgroundColor(Color.parseColor(color))
                binding.viewStatusBorder.setBackgroundColor(Color.parseColor(color))
                // The background keeps the same color with alpha (255 * 0.15).toInt() = 38, about
                // 15% opacity, replacing any alpha given in the string.
                binding.viewStatusBackground.setBackgroundColor(
                    ColorUtils.setAlphaComponent(
                        Color.parseColor(color),
                        (255 * 0.15).toInt()
                    )
                )
            }
        }
    }
}
