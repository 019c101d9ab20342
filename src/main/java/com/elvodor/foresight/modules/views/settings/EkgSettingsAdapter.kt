/*
 * Shows the ECG settings screen as a list in which the row whose option id is 1 becomes a reminder
 * card and every other row becomes a titled group holding its own nested list of child options.
 * Values are read from the shared UserEKGSettings and EkgSettingsViewModel, which are handed
 * unchanged to each nested EkgChildSettingsAdapter. Taps on the reminder time area are passed back
 * through the TextSelectionListener with the text view to update.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGSettingOptions
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class EkgSettingsAdapter (
    private val context: Context,
    private var settingsList: ArrayList<EKGSettingOptions>,
    private var viewModel: EkgSettingsViewModel,
    private val userSettings: UserEKGSettings,
    private val callbacks: TextSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One pool is given to every nested child list, so their item views can be reused across
     * groups instead of each list inflating its own.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun getItemCount(): Int {
        return settingsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only id 1 maps to the reminder layout; any other id, including duplicates of other ids,
        // gets the basic group layout.
        return if (settingsList[position].id == 1) {
            VIEW_TYPE_REMINDERS
        } else {
            VIEW_TYPE_SETTINGS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_SETTINGS is inflated as a reminder row.
        return if (viewType != VIEW_TYPE_SETTINGS) {
            val cellForRowView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_ekg_settings_reminder, parent, false)
            ReminderViewHolder(cellForRowView)
        } else {
            val cellForRowView = LayoutInflater.from(context).inflate(
                R.layout.list_item_ekg_settings_basic, parent, false)
            ParentViewHolder(cellForRowView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParentViewHolder) {
            holder.titleView.text = settingsList[position].title.getLocalizedString()
            holder.childList.apply {
                // A fresh child adapter is created on every bind; options must be non-null for
                // group rows or the call throws.
                adapter = EkgChildSettingsAdapter(context, settingsList[position].options!!,
                    viewModel, userSettings)
                setRecycledViewPool(recycledViewPool)
            }
        } else if (holder is ReminderViewHolder) {
            holder.reminderTitle.text = settingsList[position].title.getLocalizedString()
            bindReminder(userSettings, viewModel, context, holder)
            bindReminderDays(userSettings, viewModel, context, holder)

            val options = settingsList[position].options
            // The three labels are taken by index 0, 1 and 2 for the toggle, day and time titles.
            if (options?.isNotEmpty() == true) {
                holder.toggleTitle.text = options[0]?.title.getLocalizedString()
                holder.dayTitle.text = options[1]?.title.getLocalizedString()
                holder.timeTitle.text = options[2]?.title.getLocalizedString()
            }

            // An empty stored time shows the "select time" prompt instead of a formatted value.
            if (userSettings.time.isEmpty()) {
                holder.selectTimeText.text =
                    context.resources.getString(R.string.select_time_label)
            } else {
                // The parse pattern follows the view model's 12/24-hour choice.
                val pattern = if (viewModel.is24Hour()) {
                    TWENTY_FOUR_HR_FORMAT
                } else {
                    TWELVE_HR_FORMAT
                }
                var time : Long? = null
                // If the chosen pattern yields null, the stored text gets a second try with HH:mm.
                // If both yield null, time stays null and the prompt is shown.
                ForesightDateUtils.parseDate(userSettings.time, pattern)?.let { timeVal ->
                    time = timeVal.time
                } ?: ForesightDateUtils.parseDate(userSettings.time,
                    TWENTY_FOUR_HR_FORMAT)?.let { timeVal ->
                    time = timeVal.time
                }
                time?.let {
                    // The offset for that instant is passed with the device and recording flags so
                    // the time is formatted for display.
                    val offset = ForesightDateUtils.getOffsetAt(it)
                    val formattedTime = ForesightDateUtils.formatTimeWithOffset(it,
                        offset, viewModel.isDeviceSupported(), viewModel.isRecordingEnabled())
                    holder.selectTimeText.text = formattedTime
                } ?: run {
                    holder.selectTimeText.text =
                        context.resources.getString(R.string.select_time_label)
                }
            }

            // The listener is reattached on each bind and hands the caller the text view to fill
            // after a time is picked.
            holder.timeLayout.setOnClickListener {
                callbacks.onTextSelected(holder.selectTimeText)
            }
        }
    }

    /**
     * Item ids are just positions, so they change whenever items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object {
        private const val TWELVE_HR_FORMAT = "hh:mm a"
        private const val TWENTY_FOUR_HR_FORMAT = "HH:mm"
        private const val VIEW_TYPE_REMINDERS = 2
        private const val VIEW_TYPE_SETTINGS = 1
    }
}
