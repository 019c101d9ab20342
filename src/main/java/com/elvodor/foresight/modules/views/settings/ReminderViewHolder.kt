package com.elvodor.foresight.modules.views.settings

import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton

/**
 * ViewHolder class for child reminder item in the settings RecyclerView.
 *
 * @property timeTitle The reminder's time title.
 * @property dayTitle The reminder's day title.
 * @property toggleTitle The reminder's toggle on/off title.
 * @property reminderTitle The reminder's type title.
 * @property reminderToggle to set the reminder time on or off
 * @property timeLayout The rel view to set the time
 * @property selectTimeText Displays the selected time
 * @property weekDaysLayout The constraint layout containing days of the week checkboxes.
 * @property sundayBox of the weekdays checkbox.
 * @property mondayBox of the weekdays checkbox.
 * @property tuesdayBox of the weekdays checkbox.
 * @property wednesdayBox of the weekdays checkbox.
 * @property thursdayBox of the weekdays checkbox.
 * @property fridayBox of the weekdays checkbox.
 * @property saturdayBox of the weekdays checkbox.
 */
internal class ReminderViewHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * All views are looked up once, when the holder is created, so the reminder layout must
     * contain every id below. Binding code reuses these references instead of searching the view
     * again.
     */
    val reminderTitle: TextView = view.findViewById(ViewIds.tv_title_parent_reminder)
    val toggleTitle : TextView = view.findViewById(ViewIds.tv_option_title_toggle)
    val dayTitle : TextView = view.findViewById(ViewIds.tv_option_title_day)
    val timeTitle : TextView = view.findViewById(ViewIds.tv_option_title_time)
    val reminderToggle : ToggleButton = view.findViewById(ViewIds.tb_ekg_reminder_settings)
    val timeLayout : RelativeLayout = view.findViewById(ViewIds.rel_reminder_time)
    val selectTimeText: TextView = view.findViewById(ViewIds.tv_select_time)
    val weekDaysLayout: ConstraintLayout = view.findViewById(ViewIds.constraint_week_days)
    /**
     * One checkbox per weekday, declared from Sunday through Saturday, all inside weekDaysLayout.
     * Code that maps checkboxes to days should keep this Sunday-first order.
     */
    val sundayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_su)
    val mondayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_mo)
    val tuesdayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_tu)
    val wednesdayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_we)
    val thursdayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_th)
    val fridayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_fr)
    val saturdayBox: CheckBox = view.findViewById(ViewIds.cb_reminder_day_sa)
}
