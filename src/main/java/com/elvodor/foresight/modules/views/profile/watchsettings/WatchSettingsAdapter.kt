/*
 * Shows a list of app and watch settings, one row each with a two-button toggle and a help icon,
 * and keeps each row's `isSelected` in step with what the user presses. A left press turns a
 * setting on and a right press turns it off; both lead to `applyToggleState`, which logs
 * analytics, updates the toggle and model, and hands the whole list to the callback. Gmail goes
 * through `handleToggleRequest`, which checks the notification listener first, while call and SMS
 * ask for runtime permissions before turning on. Rows that depend on the "all notifications" row
 * (id 0) hide their buttons while it is off. The `RecyclerView` captured on attach lets the
 * adapter restyle rows that are already bound.
 */
package com.elvodor.foresight.modules.views.profile.watchsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import settings.model.AppAndWatchSettings
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.NotificationListenerUtils
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.display
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_watch_settings.view.*

class WatchSettingsAdapter(private val context: Context, private val watchSettingsAdapterCallback: WatchSettingsAdapterCallback, private val appSettingsList: ArrayList<AppAndWatchSettings>) : RecyclerView.Adapter<WatchSettingsAdapter.WatchSettingsViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    // Set only in `onAttachedToRecyclerView`, so it stays null until then. While it is null,
    // `updateButtonsAlpha` and `setSettingState` change no views and only the model and callback
    // are updated.
    private var recyclerView: RecyclerView? = null
    // Asked by `handleToggleRequest` whether the app's notification listener is enabled in the OS.
    private var notificationListenerUtils = NotificationListenerUtils()


    // `onSettingsChanged` always gets the adapter's own list instance, already changed in place,
    // not a copy.
    interface WatchSettingsAdapterCallback {
        fun showHelp(title: String?, message: String?)
        fun onSettingsChanged(list: ArrayList<AppAndWatchSettings>)
        fun onPermissionRequired(isEnabled: Boolean)
    }

    override fun getItemCount() = appSettingsList.size

    // `onCreateViewHolder` ignores `viewType` and inflates the same layout for every row. The type
    // only keeps recycled holders in separate pools and picks the margins in
    // `configureItemLayout`.
    override fun getItemViewType(position: Int) = appSettingsList[position].type

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WatchSettingsViewHolder(layoutInflater.inflate(R.layout.item_watch_settings, parent, false))

    override fun onBindViewHolder(holder: WatchSettingsViewHolder, position: Int) = holder.bind(appSettingsList[position])

    inner class WatchSettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Handles the "on" press. The when branches are checked in order, so Gmail always goes to
        // `handleToggleRequest`. A call or SMS press without the needed permissions only starts a
        // permission request and leaves the toggle as it was. Once the permission is granted, the
        // next press falls through to the else branch.
        inner class WatchSettingsLeftClickListener(val mView: View, private val mViewHolder: WatchSettingsViewHolder, private val appSettings: AppAndWatchSettings) : View.OnClickListener {
            override fun onClick(view: View) {
                when {
                    // Gmail
                    appSettings.id == 2 ->
                        handleToggleRequest(mViewHolder.itemView, appSettings, true)
                    // Call
                    appSettings.id == 1 && !PermissionUtils.hasCorePermissions() ->
                        PermissionUtils.requestCallPermissions(mView.context)
                    // SMS
                    appSettings.id == 3 && !PermissionUtils.hasSmsPermissions() ->
                        PermissionUtils.requestSmsPermissions(mView.context)
                    else -> {
                        applyToggleState(appSettings, mViewHolder.itemView, true)
                    }
                }
            }
        }

        // If there is no row with id 0, this returns false, so every dependent row shows hidden
        // buttons.
        private fun areAllNotificationsEnabled(): Boolean {
            // id 0 is the "all notifications" setting
            return appSettingsList.find { it.id == 0 }?.isSelected ?: false
        }

        // The layout and toggle state are set first, then button visibility. Because holders are
        // recycled, every call must set both the visible and the hidden state.
        fun bind(appSettings: AppAndWatchSettings) = with(itemView) {
            configureItemLayout(appSettings, this)
            // For example, the SMS row (id 3) while the id 0 row has `isSelected` false gets both
            // buttons at 0.5 alpha and hidden. A row with id 5 is never hidden.
            if (needOSEnabledPermission(appSettings) && !areAllNotificationsEnabled()) {
                btn_left.setAlpha(0.5f)
                btn_right.setAlpha(0.5f)
                btn_left.hide()
                btn_right.hide()
            } else {
                btn_left.setAlpha(1.0f)
                btn_right.setAlpha(1.0f)
                btn_left.show()
                btn_right.show()
            }

            actv_app_settings.text = appSettings.name

            aciv_app_settings_help.setImageDrawable(appSettings.helpDrawable)

            // Listeners are set again on every bind so they capture this position's `appSettings`
            // and not the one a recycled holder showed before.
            aciv_app_settings_help.setOnClickListener {
                resolveHelpText(appSettings.name, appSettings.id)
            }

            btn_left.setOnClickListener(WatchSettingsLeftClickListener(this, this@WatchSettingsViewHolder, appSettings))
            // The "off" press never asks for call or SMS permissions, because turning a setting
            // off needs none. Only Gmail is routed through the listener check.
            btn_right.setOnClickListener {
                // Gmail
                if (appSettings.id == 2) {
                    handleToggleRequest(itemView, appSettings, false)
                } else {
                    applyToggleState(appSettings, itemView, false)
                }
            }
        }
    }

    // Order of steps: log, restyle dependent rows when the master row changes, update the toggle
    // view, update the model, then notify. The callback therefore always sees the new value.
    private fun applyToggleState(appSettings: AppAndWatchSettings, itemView: View, on: Boolean) {
        logToggleAnalytics(appSettings, on)

        // all notifications
        if (appSettings.id == 0) {
            // Only rows that are bound right now are restyled here. The other rows pick up the new
            // master state from `areAllNotificationsEnabled` when they are next bound.
            updateButtonsAlpha(on)
        }
        itemView.tb_app_settings.setLeftSelected(on)
        appSettings.isSelected = on
        watchSettingsAdapterCallback.onSettingsChanged(appSettingsList)
    }

    // Ids outside 0 to 7 log nothing. `setSettingState` calls this too, so changes that come from
    // outside the adapter are logged as well.
    private fun logToggleAnalytics(appSettings: AppAndWatchSettings, on: Boolean) {
        when (appSettings.id) {
            0 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_ALL_NOTIFICATIONS_YES" else "WATCH_SETTING_ALL_NOTIFICATIONS_NO")
            1 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_CALL_YES" else "WATCH_SETTING_CALL_NO")
            2 -> {
                ForesightApplication.isForeground = true
                    AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_GMAIL_YES" else "WATCH_SETTING_GMAIL_NO")
                }
            3 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_SMS_YES" else "WATCH_SETTING_SMS_NO")
            4 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", replaceAppNamePlaceholder(if (on) "WATCH_SETTING_{AppName}_APP_YES" else "WATCH_SETTING_{AppName}_APP_NO"))
            5 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_TIME_FORMAT_YES" else "WATCH_SETTING_TIME_FORMAT_NO")
            6 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_DATE_FORMAT_YES" else "WATCH_SETTING_DATE_FORMAT_NO")
            7 ->
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", if (on) "WATCH_SETTING_DISTANCE_YES" else "WATCH_SETTING_DISTANCE_NO")
        }
    }

    // With an app name of "My App", "WATCH_SETTING_{AppName}_APP_YES" becomes
    // "WATCH_SETTING_MY_APP_APP_YES". `toUpperCase` uses the default locale.
    private fun replaceAppNamePlaceholder(str: String): String {
        return str.replace("{AppName}", context.getString(R.string.def_app_name).replace(" ", "_").toUpperCase())
    }

    private fun updateButtonsAlpha(on: Boolean) {
        // Walks every position but skips rows that don't depend on the permission. Each matching
        // row gets the same look that `bind` gives it.
        for (i in 0 until appSettingsList.size) {
            if (needOSEnabledPermission(appSettingsList[i])) {
                // Rows without a bound view holder are skipped; bind applies their state later.
                val watchSettingsViewHolder = recyclerView?.findViewHolderForAdapterPosition(i) as? WatchSettingsViewHolder ?: continue
                if (on) {
                    watchSettingsViewHolder.itemView.apply {
                        btn_right.setAlpha(1.0f)
                        btn_left.setAlpha(1.0f)
                        btn_left.show()
                        btn_right.show()
                    }
                } else {
                    watchSettingsViewHolder.itemView.apply {
                        btn_right.setAlpha(0.5f)
                        btn_left.setAlpha(0.5f)
                        btn_left.hide()
                        btn_right.hide()
                    }
                }
            }
        }
    }

    // Both branches show the icon and divider. Child rows (any type other than 0) are indented by
    // `margin_large` on the left, and every row gets a top margin of `margin_small`.
    private fun configureItemLayout(appSettings: AppAndWatchSettings, itemView: View) {
        // type 0 is a parent row
        if (appSettings.type == 0) {
            val rl = itemView.rl_app_settings_container
            val layoutParams = rl.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(0, itemView.context.resources.getDimension(R.dimen.margin_small).toInt(), 0, 0)
            itemView.aciv_app_settings.display()
            itemView.view_app_settings.display()
        } else {
            val rl = itemView.rl_app_settings_container
            val layoutParams = rl.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(itemView.context.resources.getDimension(R.dimen.margin_large).toInt(), itemView.context.resources.getDimension(R.dimen.margin_small).toInt(), 0, 0)
            itemView.rl_app_settings_container.layoutParams = layoutParams
            itemView.view_app_settings.display()
            itemView.aciv_app_settings.display()
        }
        // Only the time format (5) and distance (7) rows get their own labels, so every other id
        // gets on/off labels.
        when (appSettings.id) {
            // time format
            5 ->
                itemView.tb_app_settings.setButtonLabels(itemView.context.getString(R.string.time_12hr_label), itemView.context.getString(R.string.time_24hr_label))
            // distance unit
            7 ->
                itemView.tb_app_settings.setButtonLabels(itemView.context.getString(R.string.def_miles), itemView.context.getString(R.string.def_km))
            else ->
                itemView.tb_app_settings.setButtonLabels(itemView.context.getString(R.string.def_on), itemView.context.getString(R.string.def_off))
        }
        // The left side is selected when the model says `isSelected`, so a recycled toggle shows
        // this row's state.
        itemView.tb_app_settings.setLeftSelected(appSettings.isSelected)
    }

    // Ids other than 1 to 4 leave `helpText` null, but `showHelp` is still called with the row
    // name and a null message. For id 4, the app name is put into the string's format placeholder.
    private fun resolveHelpText(name: String?, id: Int?) {
        var helpText: String? = null

        when (id) {
            1 -> {
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", "SHOW_CALL_HELP")
                helpText = context.getString(R.string.watch_settings_call_help)
            }

            2 -> {
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", "SHOW_GMAIL_HELP")
                helpText = context.getString(R.string.watch_settings_gmail_help)
            }

            3 -> {
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", "SHOW_SMS_HELP")
                helpText = context.getString(R.string.watch_settings_sms_help)
            }

            4 -> {
                AnalyticsTracker.trackScreenAction("PROFILE_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_COMPANION_APP_ACTION")
                helpText = context.getString(R.string.watch_settings_watch_help)
                helpText = String.format(helpText, context.getString(R.string.def_app_name))
            }
        }

        sendHelpMessage(name, helpText)
    }

    private fun sendHelpMessage(title: String?, msg: String?) {
        watchSettingsAdapterCallback.showHelp(title, msg)
    }

    // Turning on: if the listener is enabled, the setting is applied. If it is not enabled and the
    // row is not yet selected, the callback is asked for permission with true. Turning off: if the
    // listener is disabled, the setting is turned off at once. If the listener is enabled and the
    // row is selected, the callback gets false. In the other two cases, where the row is already
    // in the requested state, nothing happens.
    private fun handleToggleRequest(itemView: View, appSettings: AppAndWatchSettings, toggleState: Boolean) {
        if (toggleState) {
            if (notificationListenerUtils.isNotificationListenerEnabled(context)) {
                applyToggleState(appSettings, itemView, toggleState)
            } else {
                if (!appSettings.isSelected) {
                    watchSettingsAdapterCallback.onPermissionRequired(toggleState)
                }
            }
        } else {
            if (notificationListenerUtils.isNotificationListenerEnabled(context)) {
                if (appSettings.isSelected) {
                    watchSettingsAdapterCallback.onPermissionRequired(toggleState)
                }
            } else {
                applyToggleState(appSettings, itemView, toggleState)
            }
        }
    }

    // call, Gmail, SMS and app notifications depend on the OS notification permission
    private fun needOSEnabledPermission(notification: AppAndWatchSettings): Boolean {
        return notification.id == 4 || notification.id == 1 ||
                notification.id == 3 || notification.id == 2
    }

    // Sets a row's state by its id from outside the adapter. For example, `setSettingState(true,
    // 2)` finds the Gmail row, sets `isSelected`, logs "WATCH_SETTING_GMAIL_YES", updates the
    // toggle if the row is bound, and notifies the callback. It does not call
    // `updateButtonsAlpha`, even when id 0 changes.
    fun setSettingState(enable: Boolean, id: Int) {
        // indexOfFirst gives -1 when no row has this id, and then nothing changes. A row that is
        // not bound gets its toggle from the model when it is next bound.
        appSettingsList.indexOfFirst {
            it.id == id
        }.also {
            if (it < 0) return
            // This is null when the row is off screen or the adapter is not attached. The model is
            // still updated, and only the view update is skipped.
            val watchSettingsViewHolder = recyclerView?.findViewHolderForAdapterPosition(it) as? WatchSettingsViewHolder
            appSettingsList[it].isSelected = enable
            logToggleAnalytics(appSettingsList[it], enable)
            watchSettingsViewHolder?.itemView?.tb_app_settings?.setLeftSelected(enable)
            watchSettingsAdapterCallback.onSettingsChanged(appSettingsList)
        }
    }
}
