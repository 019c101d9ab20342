/*
 * Shows a list of PKBSettingsData rows in a RecyclerView, each with a name, icon, help image and
 * an on/off ToggleButton. Binding sets the toggle's labels and selected side from the item, then
 * dims and disables the row's two buttons when the adapter-wide enabled flag is false. When the
 * user flips a toggle, the change is logged to analytics, written into the item's isSelected and
 * passed to the callback together with the whole list. The list is held by reference, so the
 * callback sees the same objects the adapter edits.
 */
package com.elvodor.foresight.modules.views.pkb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import settings.model.PKBSettingsData
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * enabled is one flag applied to every row at bind time; setEnabled replaces it later.
 */
class PkbSettingsAdapter(
    private val context: Context,
    private val adapterCallback: PkbSettingsCallback,
    private val pkbSettingsList: ArrayList<PKBSettingsData>,
    private var enabled: Boolean) : RecyclerView.Adapter<PkbSettingsAdapter.PkbSettingsViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * The owner implements this to react to a toggle; it receives the adapter's own list, already
     * updated, plus the item that changed.
     */
    interface PkbSettingsCallback {
        fun onSettingChanged(settingsList: java.util.ArrayList<PKBSettingsData>, pkbSettingsData: PKBSettingsData)
    }

    override fun getItemCount(): Int {
        return pkbSettingsList.size
    }

    /**
     * Every row uses the same layout, so the single view type 0 is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PkbSettingsViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val inflate: View = inflater.inflate(R.layout.item_pkb_settings_adapter, viewGroup, false)
        return PkbSettingsViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: PkbSettingsViewHolder, position: Int) {
        holder.bind(pkbSettingsList[position], enabled)
    }

    /**
     * Declared inner so bind can reach the adapter's private helpers, list and callback.
     */
    inner class PkbSettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs whenever a row is shown, including on recycled views, so every field is reset from
         * the current item. The toggle listener is set again on each bind so its closure refers to
         * this pkbSettingsData. The returned toggle is not used by onBindViewHolder.
         */
        fun bind(pkbSettingsData: PKBSettingsData, enabled: Boolean): ToggleButton {
            itemView.apply {
                bindToggleAndHelp(pkbSettingsData, this)
                setButtonsAlpha(enabled, this)

                val nameTextView: TextView = findViewById(ViewIds.tv_pkb_settings)
                nameTextView.text = pkbSettingsData.name
                val iconImageView: AppCompatImageView = findViewById(ViewIds.iv_pkb_settings)
                iconImageView.setImageDrawable(pkbSettingsData.imageDrawable)

                val helpImageView: AppCompatImageView = findViewById(ViewIds.iv_pkb_settings_help)
                helpImageView.setImageDrawable(pkbSettingsData.helpDrawable)

                val toggleButton: ToggleButton = findViewById(ViewIds.tb_pkb_settings)
                toggleButton.setOnToggleListener {
                    applySettingToggle(pkbSettingsData, this, it)
                }

                return toggleButton
            }
        }
    }

    /**
     * The steps run in order: log, update the toggle's look, update the model, notify the
     * callback. it is the new state passed by the toggle listener.
     */
    private fun applySettingToggle(pkbSettingsData: PKBSettingsData, view: View, it: Boolean) {
        logSettingChange(pkbSettingsData, it)
        view.findViewById<ToggleButton>(ViewIds.tb_pkb_settings).setLeftSelected(it)
        pkbSettingsData.isSelected = it
        // The item's isSelected has already changed here, so the callback can read the new value
        // from either argument.
        adapterCallback.onSettingChanged(pkbSettingsList, pkbSettingsData)
    }

    /**
     * Sets the toggle labels to def_on and def_off, makes the help image visible, and restores the
     * toggle's selected side from item.isSelected, so a recycled row does not keep the previous
     * item's state.
     */
    private fun bindToggleAndHelp(item: PKBSettingsData, view: View) {
        // binding the toggle labels here
        view.findViewById<ToggleButton>(ViewIds.tb_pkb_settings)
            .setButtonLabels(view.context.getString(R.string.def_on), view.context.getString(R.string.def_off))

        val parent: RelativeLayout = view.findViewById(ViewIds.rl_pkb_settings_container)
        val layoutParams = parent.layoutParams as RecyclerView.LayoutParams

        val toggleParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        toggleParams.setMargins(0, 0, 0, 0)

        val helpImageView = view.findViewById<AppCompatImageView>(ViewIds.iv_pkb_settings_help)

        showView(helpImageView)

        view.findViewById<ToggleButton>(ViewIds.tb_pkb_settings).setLeftSelected(item.isSelected)
    }

    /**
     * Changes the look (alpha 1.0 or 0.5) and the enabled state together for the row's btn_left
     * and btn_right.
     */
    private fun setButtonsAlpha(enabled: Boolean, view: View) {
        if (enabled) {
            view.findViewById<AppCompatButton>(ViewIds.btn_right).alpha = 1.0f
            view.findViewById<AppCompatButton>(ViewIds.btn_left).alpha = 1.0f
            enableView(view.findViewById(ViewIds.btn_left))
            enableView(view.findViewById(ViewIds.btn_right))
        } else {
            view.findViewById<AppCompatButton>(ViewIds.btn_right).alpha = 0.5f
            view.findViewById<AppCompatButton>(ViewIds.btn_left).alpha = 0.5f
            disableView(view.findViewById(ViewIds.btn_left))
            disableView(view.findViewById(ViewIds.btn_right))
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their look until they are bound again.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Maps a setting id and its new state to an analytics action on PKB_SETTINGS_SCREEN. For
     * example, id 4 switched on sends "PKB_SETTING_BLOOD_PRESSURE_" followed by the def_yes string
     * uppercased with the default locale, and switched off uses def_no instead. The suffix comes
     * from a string resource, so it follows the device's language.
     */
    private fun logSettingChange(pkbSettingsData: PKBSettingsData, it: Boolean) {
        // Ids 11, 4, 7, 6, 5 and 12 map to temperature, blood pressure, weight, sleep, activity
        // and oxygen tracking; any other id logs nothing.
        when (pkbSettingsData.id) {
            11 -> if (it) {
                AnalyticsTracker
                    .trackScreenAction("PKB_SETTINGS_SCREEN",
                        "PKB_SETTING_TEMPERATURE_" + context.resources.getString(R.string.def_yes).uppercase(Locale.getDefault()))
            } else {
                AnalyticsTracker
                    .trackScreenAction("PKB_SETTINGS_SCREEN",
                        "PKB_SETTING_TEMPERATURE_" + context.resources.getString(R.string.def_no).uppercase(Locale.getDefault()))
            }
            4 -> if (it) {
                AnalyticsTracker
                    .trackScreenAction("PKB_SETTINGS_SCREEN",
                        "PKB_SETTING_BLOOD_PRESSURE_" + context.resources.getString(R.string.def_yes).uppercase(Locale.getDefault()))
            } else {
                AnalyticsTracker
                    .trackScreenAction("PKB_SETTINGS_SCREEN",
                        "PKB_SETTING_BLOOD_PRESSURE_" + context.resources.getString(R.string.def_no).uppercase(Locale.getDefault()))
            }
            7 -> if (it) {
                AnalyticsTracker.trackScreenAction("PKB_SETTINGS_SCREEN", "PKB_SETTING_WEIGHT_" + context.resources.getString(R.string.def_yes).uppercase(Locale.getDefault()))
            } else {
                AnalyticsTracker.trackScreenAction("PKB_SETTINGS_SCREEN", "PKB_SETTING_WEIGHT_" + context.resources.getString(R.string.def_no).uppercase(Locale.getDefault()))
            }
            6 -> if (it) {
                AnalyticsTracker.trackScreenAction("PKB_SETTINGS_SCREEN", "PKB_SETTING_SLEEP_" + context.resources.getString(R.string.def_yes).uppercase(Locale.getDefault()))
            } else {
                AnalyticsTracker.trackScreenAction("PKB_SETTINGS_SCREEN", "PKB_SETTING_SLEEP_" + context.resources.getString(R.string.def_no).uppercase(Locale.getDefault()))
            }
            5 -> if (it) {
                AnalyticsTracker.trackScreenAction("PKB_SETTINGS_SCREEN", "PKB_SETTING_ACTIVITY_" + context.resources.getString(R.string.def_yes).uppercase(Locale.getDefault()))
            } else {
                AnalyticsTracker.trackScreenAction("PKB_SETTINGS_SCREEN", "PKB_SETTING_ACTIVITY_" + context.resources.getString(R.string.def_no).uppercase(Locale.getDefault()))
            }
            12 -> {
                if (it) {
                    AnalyticsTracker.trackScreenAction(
                        "PKB_SETTINGS_SCREEN", "PKB_SETTING_OXYGEN_TRACKING_" + context.resources.getString(R.string.def_yes).uppercase(Locale.getDefault())
                    )
                } else {
                    AnalyticsTracker.trackScreenAction(
                        "PKB_SETTINGS_SCREEN", "PKB_SETTING_OXYGEN_TRACKING_" + context.resources.getString(R.string.def_no).uppercase(Locale.getDefault())
                    )
                }
            }
        }
    }

}
