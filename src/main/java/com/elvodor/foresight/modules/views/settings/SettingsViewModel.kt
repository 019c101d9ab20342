/*
 * Turns the stored AppSettings and the dashboard tiles into the rows of the settings list and
 * passes edits back to AppSettingsRepository. buildItems calls loadTrackingSettings to gather the
 * tiles sorted by id. It then emits a notifications row, an optional insights row, a tracking
 * header, and one row per recognised tile id. The result is both returned and posted to liveItems.
 * saveSettings and clearSettings hand work straight to the repository, which also owns the
 * appSettings LiveData.
 */
package com.elvodor.foresight.modules.views.settings

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.options.MenuOptionManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.getSyncMode
import com.elvodor.omronconnect.R
import dashboard.model.DashboardItem
import dashboard.parser.DashboardParser
import settings.model.AppAndWatchSettings

/**
 * ViewModel responsible for managing application settings and tracking options.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Strings are resolved against this application-wide instance, not the Application passed to
     * the constructor.
     */
    private val context = ForesightApplication.instance

    private val repository = AppSettingsRepository(application)

    /**
     * A getter, so each read goes to the repository's current LiveData rather than a value
     * captured at construction.
     */
    val appSettings get() = repository.appSettingsLiveData


    /**
     * Replaced with a new list on every buildItems call, so a list already posted or returned is
     * not changed by a later build.
     */
    private var items = ArrayList<AppAndWatchSettings>()

    val liveItems = MutableLiveData<ArrayList<AppAndWatchSettings>>()


    /**
     * Filled by loadTrackingSettings, and read only by the row loop in buildItems.
     */
    private var trackingSettings = ArrayList<DashboardItem>()

    /**
     * Read once when the view model is created; later changes to isRpmUser() are not seen here.
     */
    val trackingEnabled: Boolean = UserProfileManager.isRpmUser()

    private fun loadTrackingSettings() {
        trackingSettings = ArrayList(MenuOptionManager.getMainItems())
        // The overview tile leaves the dashboard while its switch is off; where the region has the
        // overview section its row stays, so that the switch can show the tile again (the daily
        // overview's tile 99, listed whatever the switch, holds that row already).
        if (RegionConfigManager.getDashboardOverviewSection() == true && trackingSettings.none { it.id == 100 || it.id == 99 }) {
            // first throws if the parsed dashboard has no tile with id 100, so the parser output
            // must contain it whenever the region enables the overview section.
            trackingSettings.add(DashboardParser.parse(context).first { it.id == 100 })
        }
        // Sorting by ascending id fixes the row order. For example, tiles 105, 101, 100 become
        // 100, 101, 105, which gives the overview, blood-pressure and sleep rows in that order.
        if(trackingSettings.size > 1){
            trackingSettings.sortWith(TrackingComparator())
        }
    }

    /**
     * Casts both arguments to DashboardItem, so it only works on lists of DashboardItem. It orders
     * by id alone, and equal ids compare as 0.
     */
    private inner class TrackingComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val aID: Int = (a as DashboardItem).id
            val bID: Int = (b as DashboardItem).id
            return aID.compareTo(bID)
        }
    }

    /**
     * Only id, type and the selected flag drive the list. type is 0 for switch rows with help, 1
     * for the section header, 2 for tile rows, and 3 for the weight row that also carries help.
     */
    private fun createItem(id: Int, selected: Boolean,
                           name: String, imageDrawable: Drawable?, type: Int, helpDrawable: Drawable? = null)
    : AppAndWatchSettings{
        val item = AppAndWatchSettings()
        item.isSelected = selected
        item.name = name
        item.imageDrawable = imageDrawable
        item.type = type
        item.id = id
        item.helpDrawable = helpDrawable
        return item
    }

    fun clearSettings(){
        repository.loadSettings()
    }
    fun openSystemSettings(){
        getSyncMode(context)
    }

    fun isTrackingOn() : Boolean{
        // Elvis binds tighter than &&, so this is cloud-enabled && (pkb flag ?: false), and a null
        // pkb flag counts as off.
        return UserProfileManager.isCloudUserEnabled() && RegionConfigManager.getPkbEnabled() ?: false
    }

    fun saveSettings(appSettingsList : ArrayList<AppAndWatchSettings>){
        repository.updateWatchSettings(appSettingsList)
    }


    fun buildItems(appSettings: AppSettings): ArrayList<AppAndWatchSettings>{
        items = ArrayList()

        // Must run before the loop below, because the loop reads only the trackingSettings list
        // that this call fills.
        loadTrackingSettings()

        var option: AppAndWatchSettings?

        option = createItem(0, appSettings.isNotificationEnabled, context.getString(R.string.app_settings_notifications), null, 0, DrawableResolver.getDrawable("help"))
        items.add(option)


        // Without basic insights access no row with id 13 exists, so consumers must not expect it
        // by position.
        if (RegionConfigManager.hasBasicInsightsAccess()) {
            option = createItem(13, appSettings.isInsightsNotificationEnabled, context.getString(R.string.app_settings_insights_notifications), null, 0, DrawableResolver.getDrawable("help"))
            items.add(option)
        }


        // The header is never selected. Every row after it comes from a dashboard tile.
        option = createItem(2, false, context.getString(R.string.app_settings_tracking), null, 1)
        items.add(option)


        var foresightItem:DashboardItem

        // Each tile id maps to a fixed row id and AppSettings flag, for example 101 to row 4 with
        // isBPEnabled. A tile whose id is not listed, or whose name getLocalizedString returns as
        // null, adds no row.
        for (i in 0 until trackingSettings.size) {
            foresightItem = trackingSettings[i]

            // dashboard item id -> settings row
            when(foresightItem.id){

                101 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(4, appSettings.isBPEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                105 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(6, appSettings.isSleepEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }


                // Tiles 99 and 100 both yield row 3, which is driven by isOverViewEnabled, so
                // whichever overview tile is present controls the same setting.
                99, 100 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(3, appSettings.isOverViewEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                104 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(5, appSettings.isActivityEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                106 ->{
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        // Weight is the only tile row built with type 3 and a help drawable.
                        option = createItem(7, appSettings.isWeightEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 3, DrawableResolver.getDrawable("help"))
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                107 ->{
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(8, appSettings.isMuscleFatEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                103 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(9, appSettings.isEkgEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                109 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(11, appSettings.isTemperatureEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }

                110 -> {
                    val name = getLocalizedString(foresightItem.name)
                    name?.let{
                        option = createItem(12, appSettings.isOxygenEnabled, it, DrawableResolver.getDrawable(foresightItem.deselectedImage), 2)
                        option?.let {
                            items.add(it)
                        }
                    }
                }
            }
        }

        // postValue lets buildItems run off the main thread. Observers receive the list later on
        // the main thread, while the caller gets it at once through the return value.
        liveItems.postValue(items)
        return items
    }
}
