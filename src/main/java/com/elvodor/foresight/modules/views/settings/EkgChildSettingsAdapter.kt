/*
 * Shows one row per EKG option in a RecyclerView: a localized title, an optional description and a
 * dropdown of the option's sub-options. During binding, onBindViewHolder fills the dropdown and
 * then, for option ids 0, 5, 6 and 7, hands it to a helper. Each helper preselects the entry whose
 * value matches the saved UserEKGSettings field. It then installs a listener that writes the
 * chosen value through EkgSettingsViewModel and logs an analytics action. Other ids get an empty
 * listener.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGOptions
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGSubOptions
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.R

/**
 * Adapter for child items for different EKG setting
 */
class EkgChildSettingsAdapter(context: Context, private val optionList: List<EKGOptions>, private var ekgSettingsViewModel: EkgSettingsViewModel, private val userEKGSettings: UserEKGSettings) : RecyclerView.Adapter<EkgChildSettingsAdapter.EkgChildViewHolder>() {

    /**
     * Label-to-label map for the dropdown. It is shared by all rows and overwritten on each bind,
     * so it only holds the last bound row's entries. Duplicate labels collapse into one entry.
     */
    private lateinit var spinnerItemMap: Map<String, String>

    /**
     * Inflates without attaching to the parent, since the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EkgChildViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_ekg_setting_item_child_view, parent, false)
        return EkgChildViewHolder(v)
    }

    override fun onBindViewHolder(holder: EkgChildViewHolder, position: Int) {
        val item = optionList[position]
        holder.title.text = getLocalizedString(item.title)
        // A blank or missing localized description hides the view, so a recycled row does not keep
        // the previous row's text.
        if (getLocalizedString(item.description).isNullOrEmpty()) {
            holder.description.visibility = View.GONE
        } else {
            holder.description.visibility = View.VISIBLE
            holder.description.text = getLocalizedString(item.description)
        }
        val spinnerOptions = arrayListOf<String>()
        if (item.subOptions != null) {
            for (index in item.subOptions!!.indices) {
                // Option id 0 is the duration option. Its localized keys are format patterns that
                // need a number filled in, while other ids use the localized text as it is.
                if (item.id == 0) {
                    if (getLocalizedString(item.subOptions!![index].key) != null) {
                        // Number filled into the localized duration label
                        val `val` = when (item.subOptions!![index].value) {
                            30 -> "30"
                            60 -> "1"
                            120 -> "2"
                            180 -> "3"
                            240 -> "4"
                            else -> "5"
                        }
                        spinnerOptions.add(String.format(getLocalizedString(item.subOptions!![index].key)!!, `val`))
                    }
                } else {
                    // Sub-options whose key has no localization are left out. The select listeners
                    // index subOptions by dropdown position, so the two line up only while every
                    // key localizes.
                    getLocalizedString(item.subOptions!![index].key)?.let { spinnerOptions.add(it) }
                }
            }

            spinnerItemMap = spinnerOptions.map { Pair(it, it) }.toMap()
            bindSpinnerItems(holder.picker, spinnerItemMap)
        }

        // Ids 0, 5, 6 and 7 require non-null subOptions because of the !! calls. In the else
        // branch, any other id gets a no-op listener, which replaces one left on a recycled holder
        // so that it cannot write another option's setting.
        when (item.id) {
            0 -> bindDurationSpinner(item.subOptions!!, holder.picker)
            7 -> bindFilterTypeSpinner(item.subOptions!!, holder.picker)
            6 -> bindPaperSizeSpinner(item.subOptions!!, holder.picker)
            5 -> bindMainsFilterSpinner(item.subOptions!!, holder.picker)
            else -> holder.picker.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View, pos: Int, l: Long) {}

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            })
        }
    }

    /**
     * Forwards the labels and two flags to CustomDropDown.populate.
     */
    private fun bindSpinnerItems(spinner: CustomDropDown, maps: Map<String, String>) {
        spinner.populate(maps, false, true)
    }

    override fun getItemCount(): Int {
        return optionList.size
    }

    /**
     * The item id is just the adapter position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Selects the first sub-option whose value equals the saved filter type. If none matches, no
     * selection call is made here.
     */
    private fun bindFilterTypeSpinner(subOptions: ArrayList<EKGSubOptions>, filterPicker: CustomDropDown) {
        for (index in 0 until subOptions.size) {
            if (userEKGSettings.filterType == subOptions[index].value) {
                filterPicker.setSelection(index)
                break
            }
        }

        filterPicker.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View, pos: Int, l: Long) {
                ekgSettingsViewModel.setFilterType(subOptions[pos].value)
                // The raw localized label is appended to the event name. If the key has no
                // localization, string concatenation appends "null".
                AnalyticsTracker.instance.trackScreenAction("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_ACTIONS_FILTER_TYPE_SELECT_" + getLocalizedString(subOptions[pos].key))
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    /**
     * Same pattern as the filter type binder, but it matches and writes the maximum recording
     * duration.
     */
    private fun bindDurationSpinner(subOptions: ArrayList<EKGSubOptions>, durationPicker: CustomDropDown) {
        for (index in 0 until subOptions.size) {
            if (userEKGSettings.maxDuration == subOptions[index].value) {
                durationPicker.setSelection(index)
                break
            }
        }

        durationPicker.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View, pos: Int, l: Long) {
                ekgSettingsViewModel.setMaxDuration(subOptions[pos].value)
                // Spaces in the label become underscores. Note that this label comes from the raw
                // key, not from the formatted dropdown text, so the number filled in for display
                // is not part of the event.
                AnalyticsTracker.instance.trackScreenAction("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_ACTION_RECORDING_DURATION_SELECT_" + getLocalizedString(subOptions[pos].key)?.replace(" ", "_"))
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    /**
     * Preselects and writes the paper size, in the same way as the other binders.
     */
    private fun bindPaperSizeSpinner(subOptions: ArrayList<EKGSubOptions>, paperSizePicker: CustomDropDown) {
        for (index in 0 until subOptions.size) {
            if (userEKGSettings.paperSize == subOptions[index].value) {
                paperSizePicker.setSelection(index)
                break
            }
        }

        paperSizePicker.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View, pos: Int, l: Long) {
                ekgSettingsViewModel.setPaperSize(subOptions[pos].value)
                AnalyticsTracker.instance.trackScreenAction("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_ACTION_PAPER_SIZE_SELECT_" + getLocalizedString(subOptions[pos].key))
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    /**
     * Preselects and writes the mains filter. Its analytics label has spaces replaced with
     * underscores.
     */
    private fun bindMainsFilterSpinner(subOptions: ArrayList<EKGSubOptions>, mainsFilterPicker: CustomDropDown) {
        for (index in 0 until subOptions.size) {
            if (userEKGSettings.mainsFilter == subOptions[index].value) {
                mainsFilterPicker.setSelection(index)
                break
            }
        }

        mainsFilterPicker.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View, pos: Int, l: Long) {
                ekgSettingsViewModel.setMainsFilter(subOptions[pos].value)
                AnalyticsTracker.instance.trackScreenAction("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_ACTION_MAINS_FILTER_SELECT_" + getLocalizedString(subOptions[pos].key)?.replace(" ", "_"))
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    /**
     * Looks up the title, description and dropdown views once per holder, so binding does not
     * search the view tree again.
     */
    inner class EkgChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_child_title)
        val description: TextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_child_description)
        val picker: CustomDropDown = itemView.findViewById(ViewIds.child_picker)
    }

}
