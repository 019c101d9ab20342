/*
 * Shows a list of measurement explanations, one row per MeasurementsItem, each inflated from
 * item_understand_weight. The adapter passes each item to an inner view holder. The holder fills
 * in the localized title, description, optional error message, calculation and hint, and colours
 * the row by position and night mode. It then overrides section visibility for the fixed row
 * positions 0 to 4. Each row's readings go into a nested vertical RecyclerView through a
 * ReadingsAdapter, so the order of the measurements list decides each row's layout.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.understandreading.model.MeasurementsItem
import com.elvodor.foresight.global.parsers.understandreading.model.ReadingsItem
import com.elvodor.foresight.global.utils.extensions.boldLabel
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R

class UnderstandReadingAdapter(
    private val context: Context,
    private val measurements: List<MeasurementsItem>
) : RecyclerView.Adapter<UnderstandReadingAdapter.UnderstandReadingViewHolder>() {

    override fun onBindViewHolder(holder: UnderstandReadingViewHolder, position: Int) {
        // The adapter position is used directly as the index into measurements, so the list order
        // is the display order.
        holder.bind(measurements[position])
    }

    override fun getItemCount(): Int {
        return measurements.size
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself; passing parent
     * still lets the layout's parameters resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnderstandReadingViewHolder {
        return UnderstandReadingViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_understand_weight,
                parent,
                false
            )
        )
    }

    /**
     * Views are not cached; every bind looks each one up again by id on itemView.
     */
    inner class UnderstandReadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes a null readings list throw, so every bound item must carry non-null
         * readings.
         */
        private fun bindReadings(list: List<ReadingsItem>?) {
            val newList = arrayListOf<ReadingsItem>().apply {
                list!!.forEach {
                    // Each reading is changed in place so its type holds this row's position; for
                    // example, readings of the fifth row get type 4.
                    it.type = adapterPosition
                    add(it)
                }
            }
            // A new adapter and layout manager are built on every bind, replacing whatever the
            // nested list showed for a previously bound item.
            val readingsAdapter = ReadingsAdapter(itemView.context, newList)
            itemView.findViewById<RecyclerView>(ViewIds.rv_readings).setHasFixedSize(true)
            val mLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            itemView.findViewById<RecyclerView>(ViewIds.rv_readings).layoutManager = mLayoutManager
            itemView.findViewById<RecyclerView>(ViewIds.rv_readings).itemAnimator = DefaultItemAnimator()
            itemView.findViewById<RecyclerView>(ViewIds.rv_readings).adapter = readingsAdapter
        }

        // Alternates row colours, with separate colours for night mode
        private fun applyRowBackground() {
            // A missing preference counts as day mode.
            val isNightModeEnabled = UserPreferences(itemView.context).isNightModeEnabled() ?: false
            // Odd positions (1, 3) get the dark shade and even positions (0, 2, 4) the light one;
            // in day mode the light shade is plain white.
            if (adapterPosition % 2 == 1) {
                if (isNightModeEnabled) {
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.weight_understand_readings_bg_dark_color_night
                        )
                    )
                } else {
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.weight_understand_readings_bg_dark_color_day
                        )
                    )
                }
            } else {

                if (isNightModeEnabled) {
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.weight_understand_readings_bg_light_color_night
                        )
                    )
                } else {
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.def_white)
                    )
                }
            }
            // The title colour is the same in every row and mode.
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_title).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.weight_understand_readings_bmi_title_color
                )
            )
        }

        fun bind(measurementsItem: MeasurementsItem) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_title).text =
                getLocalizedString(measurementsItem.title)
            // Double quotes are stripped from the localized description, so a text such as
            // "Normal" shows as Normal.
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_description).text =
                "${getLocalizedString(measurementsItem.description)}"
                    .replace("\"", "")

            // The error line is hidden when its text is empty, so a recycled row does not keep a
            // previous item's message.
            if (!getLocalizedString(measurementsItem.errorReadingMessage).isNullOrEmpty()) {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_error_reading_message).show()
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_error_reading_message).text =
                    getLocalizedString(measurementsItem.errorReadingMessage)
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_error_reading_message).hide()
            }

            // The background depends on adapterPosition rather than on the item.
            applyRowBackground()

            // The calculation block appears only when the item has calculation text, with a bold
            // label from string resources.
            if (!getLocalizedString(measurementsItem.calculation).isNullOrEmpty()) {
                itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_calculation).show()
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_calculation).text =
                    boldLabel("${getLocalizedString(measurementsItem.calculation)}",
                    itemView.context.getString(R.string.weight_understand_readings_calculation_bold_label))
            } else {
                itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_calculation).hide()
            }

            itemView.findViewById<AppCompatTextView>(ViewIds.under_stand_bmi_tilte_tv).text =
                boldLabel("${getLocalizedString(measurementsItem.understandingTitle)}")


            if (!getLocalizedString(measurementsItem.hint).isNullOrEmpty()) {
                itemView.findViewById<AppCompatTextView>(ViewIds.hint_tv).show()
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.hint_tv).hide()
            }

            // Shown on every bind because position 4 hides it, and a recycled holder would
            // otherwise keep it hidden.
            itemView.findViewById<AppCompatTextView>(ViewIds.under_stand_bmi_tilte_tv).show()

            // Row-specific layout adjustments
            when (adapterPosition) {

                // Positions 0 and 2 centre the hint and hide the gender section.
                0, 2-> {
                    itemView.findViewById<AppCompatTextView>(ViewIds.hint_tv).gravity = Gravity.CENTER
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.gender_ll).hide()

                }
                // Only the gender section is shown here; the hint gravity is not set.
                1 -> {
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.gender_ll).show()
                }

                3 -> {
                    itemView.findViewById<AppCompatTextView>(ViewIds.hint_tv).gravity = Gravity.CENTER
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.gender_ll).show()

                }

                // Position 4 hides the calculation and understanding title even if the item has
                // them, and shows ll_main and the readings list. Positions above 4 get no
                // overrides.
                4 -> {
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_calculation).hide()
                    itemView.findViewById<AppCompatTextView>(ViewIds.under_stand_bmi_tilte_tv).hide()
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_main).show()
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.gender_ll).hide()
                    itemView.findViewById<RecyclerView>(ViewIds.rv_readings).show()
                }
            }
            // The hint text is set whether or not the hint view was hidden above.
            itemView.findViewById<AppCompatTextView>(ViewIds.hint_tv).text =
                getLocalizedString(measurementsItem.hint)
            // Readings are bound last, after every visibility change for this row.
            bindReadings(measurementsItem.readings)
        }
    }
}
