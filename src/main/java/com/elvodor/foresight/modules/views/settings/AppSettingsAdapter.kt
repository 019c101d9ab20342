/*
 * Shows a list of app and watch settings as on/off rows in a RecyclerView and keeps the caller's
 * list of isSelected flags in step with the user's toggles, changing that list in place. Each
 * row's view type is its item's type, which decides which image, help icon, divider and toggle the
 * row shows. An accepted toggle goes through onItemToggled, which logs an analytics event, writes
 * the flag and hands the whole list to the callback. The id 7 row gates the id 8 row: switching 7
 * off clears 8's flag and greys out its buttons, and binding 8 reads 7's flag at the stored
 * weightPosition. Switching off a row counted by allDependentItemsOff is refused with a message
 * once all the others are off.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import settings.model.AppAndWatchSettings
import app.region.RegionConfigManager
import com.elvodor.foresight.global.utils.extensions.getSpannableString
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_app_settings.view.*

class AppSettingsAdapter(
    private val context: Context,
    private val appSettingsAdapterCallback: AppSettingsAdapterCallback,
    private val appSettingsList: ArrayList<AppAndWatchSettings>
) : RecyclerView.Adapter<AppSettingsAdapter.AppSettingsItemViewHolder>() {
    private val inflater: LayoutInflater
    // Kept so setSectionEnabled can find the live holder of the id 8 row; while it is null, only
    // the model flag changes.
    private var recyclerView: RecyclerView? = null
    // Adapter position of the id 7 row, as stored by onBindViewHolder; it stays 0 until that row
    // has been bound.
    private var weightPosition: Int = 0

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        return appSettingsList.size
    }
    // Because the view type is the item's type, RecyclerView only reuses a holder for a row of the
    // same type. bindItemViews depends on this: it shows or hides views per type without undoing
    // what other types changed. For example, type 1 hides the toggle and no other type shows it
    // again.
    override fun getItemViewType(position: Int): Int {
        return appSettingsList[position].type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    // Runs when the id 7 row is toggled. It greys out the id 8 row's buttons, and when disabling
    // it also clears item 8's selected flag. If the id 8 row has no view holder, only the flag is
    // changed and bind applies the state later.
    private fun setSectionEnabled(enabled: Boolean) {
        val item = appSettingsList.firstOrNull { it.id == 8 }
        if (item != null) {
            val sectionPosition = appSettingsList.indexOf(item)
            val trackingItemViewHolder = (recyclerView?.findViewHolderForAdapterPosition(sectionPosition) as? AppSettingsItemViewHolder)
            val buttonsView = if (enabled) {
                trackingItemViewHolder?.itemView
            } else {
                // Only the disable path clears the flag, and enabling does not restore it. After 7
                // goes off and on again, the id 8 row stays off until the user switches it on.
                item.isSelected = false
                trackingItemViewHolder?.itemView
            }
            if (buttonsView != null) {
                applyButtonsEnabled(enabled, buttonsView)
            }
        }
    }

    // Reports whether every counted row but at most one is already off. nOffCount counts the rows
    // whose ids pass isDependentItem and that are off. toggleableCount starts at the list size and
    // drops by one for each item with id 0, 1, 2, 3, 8 or 13, so ids in neither set still count as
    // toggleable.
    private fun allDependentItemsOff(): Boolean {
        var nOffCount = 0
        var toggleableCount = appSettingsList.size
        for (item in appSettingsList) {
            if (isDependentItem(item)) {
                if (!item.isSelected) {
                    nOffCount++
                }
            }
            if (item.id == 3 || item.id == 2 || item.id == 8 || item.id == 1 || item.id == 0 || item.id == 13) {
                toggleableCount = toggleableCount - 1
            }
        }

        // Example: ids 0, 1, 4, 5, 6, 7 give toggleableCount 6 − 2 = 4. With only 4 on, nOffCount
        // is 3 and 3 >= 3 returns true, so switching 4 off is refused.
        return nOffCount >= (toggleableCount - 1)
    }

    // Every view type inflates the same layout; the differences come only from bindItemViews.
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): AppSettingsItemViewHolder {
        val view = inflater.inflate(R.layout.item_app_settings, viewGroup, false)
        return AppSettingsItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppSettingsItemViewHolder, position: Int) {
        holder.bind(appSettingsList[position])
        // The position is stored after holder.bind, so only later binds of the id 8 row read it.
        if(appSettingsList[position].id==7){
            weightPosition=position
        }
    }

    inner class AppSettingsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(appWatchSettings: AppAndWatchSettings) {
            bindItemViews(appWatchSettings, itemView)
            // The id 8 row's buttons are greyed out, and its toggle is forced to the right side,
            // while the item at weightPosition is off. Every other row gets full-alpha enabled
            // buttons, which undoes greying left on a recycled holder.
            if (appWatchSettings.id == 8 && !appSettingsList.get(weightPosition).isSelected)
                applyButtonsEnabled(false, itemView)
            else
                applyButtonsEnabled(true, itemView)

            itemView.tv_app_settings.text = appWatchSettings.name
            itemView.iv_app_settings.setImageDrawable(appWatchSettings.imageDrawable)
            itemView.iv_app_settings_help.setImageDrawable(appWatchSettings.helpDrawable)

            // Each bind passes a lambda that captures the item being bound, so the toggle acts on
            // that item.
            itemView.tb_app_settings.setOnToggleListener { isStatus ->
                if (isStatus) {
                    onItemToggled(appWatchSettings, itemView, true)
                } else if (isStatus.not()) {
                    // the last enabled tracking item may not be switched off
                    if (allDependentItemsOff() && (appWatchSettings.isSelected) && appWatchSettings.id != 8 && appWatchSettings.id != 3 && appWatchSettings.id != 0 && appWatchSettings.id != 1&& appWatchSettings.id != 13) {
                        // Refusal path: the row is selected, its id is not one of 8, 3, 0, 1 or
                        // 13, and the other counted rows are off. Only a message formatted with
                        // the app name is shown; the flag, analytics and callback are left
                        // untouched.
                        val sectionEnableMessage =
                            String.format(
                                itemView.tb_app_settings.context.getString(R.string.app_settings_section_enable_message),
                                itemView.tb_app_settings.context.getString(R.string.def_app_name)
                            )
                        appSettingsAdapterCallback.showMessage(sectionEnableMessage)
                    } else {
                        // Every other switch-off, including those ids and rows already deselected,
                        // takes the normal toggle path.
                        onItemToggled(appWatchSettings, itemView, false)
                    }
                }
            }
            // Only ids 0, 1, 7 and 13 get description text; see showHelpDialog.
            itemView.iv_app_settings_help.setOnClickListener { showHelpDialog(appWatchSettings.name,appWatchSettings.id) }
        }
    }
    // Sets visibility by type. Type 0 shows the help icon, hides image and divider, and uses a
    // bold font. Type 1 hides image, help, divider and the toggle itself, and uses a bold font.
    // Type 2 shows image and divider without help. Type 3 shows all three. Any other type changes
    // no visibility.
    private fun bindItemViews(item: AppAndWatchSettings, view: View) {
        view.tb_app_settings.setButtonLabels(view.context.getString(R.string.def_on), view.context.getString(R.string.def_off))
        when (item.type) {
            0 -> {
                view.iv_app_settings.hide()
                view.iv_app_settings_help.show()
                view.view_app_settings.hide()
                view.tv_app_settings.typeface = ResourcesCompat.getFont(view.context, R.font.lato_bold)
            }
            2 -> {
                view.iv_app_settings.show()
                view.iv_app_settings_help.hide()
                view.view_app_settings.show()
            }
            1 -> {
                view.iv_app_settings.hide()
                view.iv_app_settings_help.hide()
                view.view_app_settings.hide()
                view.tb_app_settings.hide()
                view.tv_app_settings.typeface = ResourcesCompat.getFont(view.context, R.font.lato_bold)
            }
            3 -> {
                view.iv_app_settings.show()
                view.iv_app_settings_help.show()
                view.view_app_settings.show()
            }
        }

        // Overrides the type-based help icon: the id 7 row shows it only when the list has no id 8
        // row and the region is not North America.
        if (item.id == 7) {
          val item= appSettingsList.firstOrNull { it.id == 8 }
            if(item==null&&!RegionConfigManager.isNorthAmerica()){
                view.iv_app_settings_help.show()
            }
            else{
                view.iv_app_settings_help.hide()
            }

        }
        // Restores the toggle from the model flag. For the id 8 row, bind may then force it to the
        // right side through applyButtonsEnabled(false, ...).
        view.tb_app_settings.setLeftSelected(item.isSelected)
    }

    // Runs in this order: analytics is logged, the id 8 row is updated for id 7, then the toggle
    // view and flag are set. The callback comes last, so it sees the new value in the list.
    private fun onItemToggled(item: AppAndWatchSettings, view: View, isStatus: Boolean) {
        trackToggle(item,isStatus)
        if (item.id == 7) {
            setSectionEnabled(isStatus)
        }
        view.tb_app_settings.setLeftSelected(isStatus)
        item.isSelected = isStatus
        appSettingsAdapterCallback.onSettingChanged(appSettingsList, item)
    }

    // Ids counted by allDependentItemsOff. Once all the others are off, the last of these that is
    // still on cannot be switched off.
    private fun isDependentItem(item: AppAndWatchSettings): Boolean {
        return item.id == 7 ||
                item.id == 6 ||
                item.id == 5 ||
                item.id == 4 ||
                item.id == 9 ||
                item.id == 11 ||
                item.id == 12
    }

    private fun showHelpDialog(title: String?, id: Int?) {
        AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_SETTING_HELP_ACTION")
        var description:String?=null
        // Any id not listed leaves description null, and the dialog is still requested with a null
        // message.
        when {
            id == 0 -> description =
                String.format(context.resources.getString(R.string.app_setting_push_notification_description),context.getString(R.string.def_app_name))
            id == 7 -> description =
                context.resources.getString(R.string.app_settings_weight_help)
            id == 1 -> description =
                String.format(context.getString(R.string.app_settings_night_mode_help),context.getString(R.string.def_app_name))
            id == 13 -> description =
                String.format(context.resources.getString(R.string.app_setting_insights_notification_description))
        }
        appSettingsAdapterCallback.showDialog(title, description)
    }

    // Disabling halves the alpha, disables both buttons and moves the toggle to the right side.
    // Enabling restores alpha and enables the buttons but leaves the selected side as it is.
    private fun applyButtonsEnabled(enabled: Boolean, view: View) {
        if (enabled) {
            view.btn_right.alpha = 1f
            view.btn_left.alpha = 1f
            view.btn_left.enable()
            view.btn_right.enable()
        } else {
            view.btn_right.alpha = 0.5f
            view.btn_left.alpha = 0.5f
            view.btn_left.disable()
            view.btn_right.disable()
            view.tb_app_settings.setLeftSelected(false)
        }
    }
    // showMessage receives the refusal text. showDialog receives the help title and a description
    // that may be null. onSettingChanged receives the whole changed list after each accepted
    // toggle.
    interface AppSettingsAdapterCallback {
        fun showMessage(message: String)
        fun showDialog(title: String?, message: String?)
        fun onSettingChanged(list: ArrayList<AppAndWatchSettings>, item: AppAndWatchSettings)
    }

    // Maps the id and new state to a YES or NO event under the same screen name. An id with no
    // branch, such as 8, logs nothing.
    private fun trackToggle(item: AppAndWatchSettings,isStatus: Boolean){
        when(item.id){

            0-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_NOTIFICATION_YES")}
                 else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_NOTIFICATION_NO")}

            1-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_NIGHT_MODE_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_NIGHT_MODE_NO")}

            4-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_BLOOD_PRESSURE_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_BLOOD_PRESSURE_NO")}

            5-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_ACTIVITY_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_ACTIVITY_NO")}

            6-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_SLEEP_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_SLEEP_NO")}

            7-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_WEIGHT_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_WEIGHT_NO")}


            9-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_EKG_TRACKING_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_EKG_TRACKING_NO")}


            11 -> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_TEMPERATURE_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_TEMPERATURE_NO")}

            12 -> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_OXYGEN_TRACKING_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_OXYGEN_TRACKING_NO")}

            13-> if(isStatus){AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_INSIGHTS_NOTIFICATION_YES")}
                else{AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS","APP_AND_WATCH_SETTING_INSIGHTS_NOTIFICATION_NO")}
        }
    }
}
