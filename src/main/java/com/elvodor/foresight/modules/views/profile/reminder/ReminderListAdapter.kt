/*
 * Shows a mixed list of section headers and reminder rows, where each item's getViewType picks the
 * layout: 0 for a header, 1 for a reminder row. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder casts both the holder and the item to the matching pair and fills in
 * the views. bindDays and setDayState color the seven day labels. When the user flips a row's
 * switch, the new state is written into that row's ReminderAdapterData and passed to the
 * constructor callback. setReminders swaps the whole list and rebinds every row.
 */
package com.elvodor.foresight.modules.views.profile.reminder

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class ReminderListAdapter(
    remindersCombinedList: List<ReminderListItem>,
    private val onToggleChangeForReminder: (reminderData: ReminderAdapterData, isChecked: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter keeps the passed list itself; setReminders is the only place that replaces
         * it, and any change to its contents needs a notify call to reach the screen.
         */
        private var reminders: List<ReminderListItem> = remindersCombinedList
        /**
         * Application context, used for the header strings and the day colors; the end date text
         * uses the row's own resources instead.
         */
        private val context: Context = ForesightApplication.appContext

        class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: AppCompatTextView = view.findViewById(R.id.tv_reminder_title)
        }

        class ReminderViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = reminders.size

        /**
         * Only 0 and 1 are handled here and in onCreateViewHolder, so getViewType must return one
         * of them.
         */
        override fun getItemViewType(position: Int): Int = reminders[position].getViewType()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = reminders[position]

            // The holder type and the item at the same position must agree; a header paired with a
            // ReminderItem, or the other way round, fails the cast.
            when (holder.itemViewType) {
                0 -> {
                    val titleHolder = holder as TitleViewHolder
                    val header = item as ReminderTypeHeader
                    // Any reminderType other than exactly "Medication", including "Measurements"
                    // and unknown values, gets the measurements title.
                    titleHolder.titleView.text = when (header.reminderType) {
                        "Medication" -> context.getString(R.string.menu_medication_title)
                        "Measurements" -> context.getString(R.string.weight_understand_readings_measurements_label)
                        else -> context.getString(R.string.weight_understand_readings_measurements_label)
                    }
                }

                1 -> {
                    val reminderHolder = holder as ReminderViewHolder
                    val reminderItem = item as ReminderItem
                    val data = reminderItem.reminderAdapterData

                    // A missing hour or minute is passed as 0, so hour 7 with a null minute is
                    // formatted as hour 7, minute 0, and both null as midnight.
                    val timeText =
                        ForesightDateUtils.formatTime(
                            hour = data.hour ?: 0,
                            minute = data.minute ?: 0,
                            isClockFormat24 = UserProfileManager.instance.is24HourFormat(),
                            isTzManual = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
                        )
                    // ReminderViewHolder caches no views, so every field is looked up with
                    // findViewById on each bind.
                    reminderHolder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).text = timeText

                    val toggle = reminderHolder.itemView.findViewById<SwitchCompat>(R.id.switch_reminder)
                    // This runs while the listener from an earlier binding of this recycled row is
                    // still attached; the isPressed check in that listener keeps this from
                    // reporting a change for the wrong reminder.
                    toggle.isChecked = data.isEnabled

                    reminderHolder.itemView.findViewById<AppCompatTextView>(R.id.tv_type).text =
                        getLocalizedString(data.type)

                    bindDays(holder, data.days)
                    // The end date is shown only for medication reminders whose endDate is above 0.
                    // The else branch clears text left over from a recycled row.
                    if (data.endDate > 0L && data.reminderType == "Medication"){
                        reminderHolder.itemView.findViewById<AppCompatTextView>(R.id.tv_end_date).text = reminderHolder.itemView.resources.getString(R.string.share_report_end_date) + " " + ForesightDateUtils.formatDate("dd/MM/yyyy",data.endDate)
                    }else {
                        reminderHolder.itemView.findViewById<AppCompatTextView>(R.id.tv_end_date).text = ""
                    }
                    // A new listener replaces the old one on every bind, so it always captures the
                    // reminderItem now at this position.
                    reminderHolder.itemView
                        .findViewById<SwitchCompat>(R.id.switch_reminder)
                        .setOnCheckedChangeListener { buttonView, isChecked ->
                            // Only user taps count, not programmatic changes while binding
                            if (buttonView.isPressed) {
                                val reminderData = reminderItem.reminderAdapterData
                                // Writing the choice into the stored row data means the next bind
                                // of this row reads it back through isEnabled and keeps the switch
                                // where the user left it.
                                reminderData.isEnabled = isChecked
                                reminderItem.reminderAdapterData = reminderData
                                onToggleChangeForReminder(
                                    reminderData,
                                    isChecked
                                )
                            }
                        }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                0 -> TitleViewHolder(
                    inflater.inflate(
                        R.layout.list_item_reminder_title,
                        parent,
                        false
                    )
                )
                1 -> ReminderViewHolder(
                    inflater.inflate(
                        R.layout.item_reminder,
                        parent,
                        false
                    )
                )
                else -> {
                    // Reached for any view type other than 0 or 1.
                    throw NullPointerException()
                }
            }
        }

    /**
     * Adopts the given list without copying it and redraws all rows, because notifyDataSetChanged
     * reports no per-item changes.
     */
    fun setReminders(reminderMenuDataList: ArrayList<ReminderListItem>) {
        reminders = reminderMenuDataList
        notifyDataSetChanged()
    }


    /**
     * When day is null the day views are left untouched, so they keep whatever state they were
     * last given.
     */
    private fun bindDays(holder: RecyclerView.ViewHolder, day: ReminderDay?) {
            holder.itemView.apply {

                // Check whether day is null or not
                if(day != null) {
                    // A day counts as on only when its value is exactly 1; 0, null or any other
                    // number shows it as off.
                    setDayState(findViewById(R.id.tv_sunday), findViewById(R.id.view_sunday), day.sunday)
                    setDayState(findViewById(R.id.tv_monday), findViewById(R.id.view_monday), day.monday)
                    setDayState(findViewById(R.id.tv_tuesday), findViewById(R.id.view_tuesday), day.tuesday)
                    setDayState(findViewById(R.id.tv_wednesday), findViewById(R.id.view_wednesday), day.wednesday)
                    setDayState(findViewById(R.id.tv_thursday), findViewById(R.id.view_thursday), day.thursday)
                    setDayState(findViewById(R.id.tv_friday), findViewById(R.id.view_friday), day.friday)
                    setDayState(findViewById(R.id.tv_saturday), findViewById(R.id.view_saturday), day.saturday)
                }
            }
        }

        /**
         * Both branches set text color, typeface and underline color together, so a recycled label
         * is fully reset; bindDays never passes shouldCheckForToday, so there it stays false and
         * only dayOfWeek decides.
         */
        private fun setDayState(view: TextView, underline: View, dayOfWeek: Int? = 0, shouldCheckForToday: Boolean = false) {
                if (dayOfWeek == 1 || shouldCheckForToday) {
                    view.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.selected_date_color
                        )
                    )
                    view.setTypeface(null, Typeface.BOLD)
                    underline.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_date_color))
                } else {
                    view.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.reminders_day_off_text_color
                        )
                    )
                    view.setTypeface(null, Typeface.NORMAL)
                    underline.setBackgroundColor(ContextCompat.getColor(context, R.color.def_screen_bg))
                }
        }

    }
