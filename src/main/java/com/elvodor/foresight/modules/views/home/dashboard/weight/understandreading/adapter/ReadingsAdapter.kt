/*
 * Renders a table of reading ranges in a RecyclerView using two row layouts. Items with a
 * localized title get a titled row with a title and a description. Items without one get an age
 * row with age, low, normal, high and very-high columns. The holder's bind recomputes the view
 * type from adapterPosition to pick the matching binder. Both binders stripe rows by parity and
 * night-mode preference, hide the table divider under the last row, and treat position 0 as a
 * header with spannable text and extra sizing.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.parsers.understandreading.model.ReadingsItem
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.toSpannable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.DividerView
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R

/**
 * The adapter keeps the caller's list as given and issues no change notifications, so counts and
 * types come from whatever that list holds when RecyclerView asks.
 */
class ReadingsAdapter(
    private val context: Context,
    private val readingsItems: List<ReadingsItem>
) : RecyclerView.Adapter<ReadingsAdapter.ReadingViewHolder>() {

    override fun getItemCount() = readingsItems.size

    // Items without a title are rows of the age table
    override fun getItemViewType(position: Int): Int {
        // isNullOrEmpty treats a whitespace-only title as present, so such an item gets type 0 and
        // the titled layout.
        return if (readingsItems[position].title.getLocalizedString().isNullOrEmpty()) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadingViewHolder {
        // Type 0 inflates the without-age layout and any other value the with-age layout, and bind
        // repeats the same type test so each binder runs against the layout it expects.
        return if (viewType == 0) {
            ReadingViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_reading_without_age, parent, false)
            )
        } else {
            ReadingViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_reading_with_age, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ReadingViewHolder, position: Int) {
        holder.bind(readingsItems[position])
    }

    /**
     * It is an inner class so it can call the adapter's getItemViewType, itemCount and
     * getReadingsItems directly.
     */
    inner class ReadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(readingsItem: ReadingsItem) {
            // The type is re-derived from the holder's adapterPosition, not from the item passed
            // in, so the choice follows the holder's current position in the adapter.
            if (getItemViewType(adapterPosition) == 0) {
                bindWithoutAge(readingsItem)
            } else {
                bindWithAge(readingsItem)
            }
        }

        private fun applyRowBackground(compat: LinearLayoutCompat) {

            val context: Context = itemView.context
            // A new UserPreferences is built on every bind, and a null night-mode value falls back
            // to day colors.
            val userPreferences = UserPreferences(context)
            val isNightModeEnabled = userPreferences.isNightModeEnabled() ?: false

            // Parity comes from the adapter position across both row types, so the stripes form
            // one sequence over the whole list: rows 0, 2 and 4 get the light shade and rows 1 and
            // 3 the dark one.
            if (adapterPosition % 2 == 1) {
                if (isNightModeEnabled) {
                    compat.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.weight_understand_readings_bg_dark_color_night
                        )
                    )
                } else {
                    compat.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.weight_understand_readings_bg_dark_color_day
                        )
                    )
                }

            } else {
                if (isNightModeEnabled) {

                    compat.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.weight_understand_readings_bg_light_color_night
                        )
                    )
                } else {

                    // Even rows in day mode use plain white instead of a dedicated light-color
                    // resource.
                    compat.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.def_white
                        )
                    )
                }
            }

        }

        private fun bindWithAge(item: ReadingsItem) {
            val dividerView = itemView.findViewById<DividerView>(R.id.dv_list)
            // Integer division places the middle divider on row size/2. With 7 items it shows on
            // row 3, and with 6 items also on row 3. Every other age row explicitly hides it, so a
            // recycled holder does not carry a stale divider.
            if (adapterPosition == (getReadingsItems().size / 2)) {
                show(dividerView)
            } else {
                hide(dividerView)
            }
            val compat = itemView.findViewById<LinearLayoutCompat>(R.id.ll_title_age)
            applyRowBackground(compat)

            // The last row hides the bottom table divider. Other rows show it again because a
            // recycled holder may have had it hidden.
            if (adapterPosition == itemCount - 1) {
                val tableDivider = itemView.findViewById<DividerView>(R.id.dv_table_list_age)
                hide(tableDivider)
            } else {
                show(itemView.findViewById<DividerView>(R.id.dv_table_list_age))
            }
            // Row 0 is the header: its container and each column get the fixed header height,
            // converted from getDimension's float pixels by truncating with toInt, and their text
            // is made spannable.
            if (adapterPosition == 0) {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll_title_age).layoutParams.height =
                    itemView.resources.getDimension(R.dimen.weight_readings_header_age_height).toInt()
                // requestLayout follows each in-place change to layoutParams, because mutating the
                // params object alone does not schedule a new layout pass.
                itemView.findViewById<LinearLayoutCompat>(R.id.ll_title_age).requestLayout()

                itemView.findViewById<AppCompatTextView>(R.id.tv_age)
                    .text = item.ageTitle.getLocalizedString().toString().toSpannable()

                itemView.findViewById<AppCompatTextView>(R.id.tv_age).layoutParams.height =
                    itemView.resources.getDimension(R.dimen.weight_readings_header_age_height).toInt()

                itemView.findViewById<AppCompatTextView>(R.id.tv_age).requestLayout()


                itemView.findViewById<AppCompatTextView>(R.id.tv_low)
                    .text = item.lowTitle.getLocalizedString().toString().toSpannable()

                itemView.findViewById<AppCompatTextView>(R.id.tv_low).layoutParams.height =
                    itemView.resources.getDimension(R.dimen.weight_readings_header_age_height).toInt()

                itemView.findViewById<AppCompatTextView>(R.id.tv_low).requestLayout()

                itemView.findViewById<AppCompatTextView>(R.id.tv_normal)
                    .text = item.normalTitle.getLocalizedString().toString().toSpannable()

                itemView.findViewById<AppCompatTextView>(R.id.tv_normal).layoutParams.height =
                    itemView.resources.getDimension(R.dimen.weight_readings_header_age_height).toInt()

                itemView.findViewById<AppCompatTextView>(R.id.tv_normal).requestLayout()

                // Double-quote characters are stripped only from the high and very-high labels,
                // and the age, low and normal text is shown unchanged.
                itemView.findViewById<AppCompatTextView>(R.id.tv_high)
                    .text = item.hightitle.getLocalizedString().toString().replace("\"", "").toSpannable()

                itemView.findViewById<AppCompatTextView>(R.id.tv_high).layoutParams.height =
                    itemView.resources.getDimension(R.dimen.weight_readings_header_age_height).toInt()

                itemView.findViewById<AppCompatTextView>(R.id.tv_high).requestLayout()

                itemView.findViewById<AppCompatTextView>(R.id.tv_very_high)
                    .text = item.veryHigh.getLocalizedString().toString().replace("\"", "").toSpannable()

                itemView.findViewById<AppCompatTextView>(R.id.tv_very_high).layoutParams.height =
                    itemView.resources.getDimension(R.dimen.weight_readings_header_age_height).toInt()

                itemView.findViewById<AppCompatTextView>(R.id.tv_very_high).requestLayout()

            } else {
                // Non-header age rows set plain strings, without the spannable conversion or the
                // height changes applied to row 0.
                itemView.findViewById<AppCompatTextView>(R.id.tv_age)
                    .text = item.ageTitle.getLocalizedString().toString()

                itemView.findViewById<AppCompatTextView>(R.id.tv_low)
                    .text = item.lowTitle.getLocalizedString().toString()

                itemView.findViewById<AppCompatTextView>(R.id.tv_normal)
                    .text = item.normalTitle.getLocalizedString().toString()

                itemView.findViewById<AppCompatTextView>(R.id.tv_high)
                    .text = item.hightitle.getLocalizedString().toString().replace("\"", "")

                itemView.findViewById<AppCompatTextView>(R.id.tv_very_high)
                    .text = item.veryHigh.getLocalizedString().toString().replace("\"", "")
            }

        }


        /**
         * The titled-row binder shares striping and last-row divider handling with bindWithAge,
         * but has no middle divider.
         */
        private fun bindWithoutAge(item: ReadingsItem) {
            val compat = itemView.findViewById<LinearLayoutCompat>(R.id.ll_title_without_age)
            applyRowBackground(compat)


            if (adapterPosition == itemCount - 1) {
                val tableDivider =
                    itemView.findViewById<DividerView>(R.id.dv_table_list_without_age)
                hide(tableDivider)
            } else {
                show(itemView.findViewById<DividerView>(R.id.dv_table_list_without_age))
            }

            // The header row gets spannable title and description text, and the description has
            // double quotes removed.
            if (adapterPosition == 0) {
                itemView.findViewById<AppCompatTextView>(R.id.tv_title).text =
                    item.title.getLocalizedString().toString().toSpannable()
                itemView.findViewById<AppCompatTextView>(R.id.tv_description).text =
                    item.description.getLocalizedString().toString().replace("\"", "").toSpannable()

                // A header whose title contains the localized BMI string switches to the BMI
                // variant: the title is copied into tv_bmi_description, the description text size
                // is changed, and the BMI container, title and BMI text are set to wrap content.
                if (item.title.getLocalizedString()
                        .contains(itemView.context.getString(R.string.def_bmi))
                ) {
                    show(itemView.findViewById<AppCompatTextView>(R.id.tv_bmi_description))

                    itemView.findViewById<AppCompatTextView>(R.id.tv_bmi_description).text =
                        item.title.getLocalizedString().toString().toSpannable()


                    // getDimension returns pixels, so dividing by scaledDensity converts back to
                    // sp before passing COMPLEX_UNIT_SP. For example, 36px at a scaledDensity of
                    // 2.0 gives 18sp.
                    itemView.findViewById<AppCompatTextView>(R.id.tv_description).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, itemView.resources
                            .getDimension(R.dimen.text_bmi_header_size) / itemView.resources.displayMetrics.scaledDensity
                    )


                    itemView.findViewById<LinearLayoutCompat>(R.id.ll_bmi_desc).layoutParams.width =
                        ViewGroup.LayoutParams.WRAP_CONTENT

                    itemView.findViewById<LinearLayoutCompat>(R.id.ll_bmi_desc).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT

                    itemView.findViewById<LinearLayoutCompat>(R.id.ll_bmi_desc).requestLayout()


                    itemView.findViewById<AppCompatTextView>(R.id.tv_title).layoutParams.width =
                        ViewGroup.LayoutParams.WRAP_CONTENT

                    itemView.findViewById<AppCompatTextView>(R.id.tv_title).requestLayout()


                    itemView.findViewById<AppCompatTextView>(R.id.tv_bmi_description).layoutParams.width =
                        ViewGroup.LayoutParams.WRAP_CONTENT

                    itemView.findViewById<AppCompatTextView>(R.id.tv_bmi_description).requestLayout()

                } else {
                    // A header without the BMI string hides the BMI text, so a recycled holder
                    // that once showed it does not keep it visible.
                    hide(itemView.findViewById<AppCompatTextView>(R.id.tv_bmi_description))
                }
            } else {
                // Non-header titled rows set only the title and quote-stripped description, and
                // they leave the BMI text's visibility and the header sizing as they were.
                itemView.findViewById<AppCompatTextView>(R.id.tv_title).text =
                    item.title.getLocalizedString()
                itemView.findViewById<AppCompatTextView>(R.id.tv_description).text =
                    item.description.getLocalizedString().toString().replace("\"", "")
            }
        }
    }

    /**
     * Returns the same list instance passed to the constructor; bindWithAge uses its size to
     * locate the middle row.
     */
    fun getReadingsItems(): List<ReadingsItem> {
        return readingsItems
    }
}
