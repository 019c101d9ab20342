/*
 * Backs the dashboard overview screen: record lookups pass straight through to
 * OverviewDataProvider, while refreshSettings caches per-vital visibility flags from app settings.
 * It also keeps the order of the overview categories by reconciling the JSON id list saved through
 * RepositionPreferences with MenuOptionManager's current category ids, then writing the result
 * back. Call refreshSettings before reading the is...Enabled flags, since they all start true.
 */
package com.elvodor.foresight.modules.views.home.dashboard.overview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.colors.codes.BloodPressureColorsCodeManager
import dashboard.model.DashboardItem
import app.options.MenuOptionManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.entities.vitals.Weight
import java.lang.reflect.Type

class OverviewViewModel(application: Application) : AndroidViewModel(application) {
    private var activityEnabled = true
    private var bpEnabled = true
    private var dataProvider: OverviewDataProvider = OverviewDataProvider()
    private var muscleFatEnabled = true
    private var repositionIds = ArrayList<Int>()
    private val scoreCalculator: BloodPressureColorsCodeManager = BloodPressureColorsCodeManager(application)
    private var settings: AppSettings? = null
    private var sleepEnabled = true
    private var weightEnabled = true

    private fun loadSettings(): AppSettings? {
        return dataProvider.getSettings()
    }

    /**
     * Fetched from MenuOptionManager on every read; nothing is cached here.
     */
    val overviewCards: ArrayList<DashboardItem>
        get() {
            return MenuOptionManager.getOverviewItems()
        }

    /**
     * Decodes the saved order from JSON, so a stored "[2,0,1]" yields [2, 0, 1]; a null from Gson
     * makes syncRepositionIds keep its current list.
     */
    private fun loadSavedIds(): ArrayList<Int>? {
        val json: String? = RepositionPreferences(ForesightApplication.instance).getRepositionData()

        return if (json != null) {
            val type: Type? = object : TypeToken<List<Int>>() {
            }.getType()
            Gson().fromJson<ArrayList<Int>>(json, type)
        } else {
            ArrayList<Int>()
        }
    }

    val activity: Activity?
        get() {
            return this.dataProvider.getActivity()
        }

    fun getBloodPressure(): BloodPressure? {
        return dataProvider.getBloodPressure()
    }

    fun getSleep(): Sleep? {
        return dataProvider.getSleep()
    }

    fun getWeight(): Weight? {
        return dataProvider.getWeight()
    }

    /**
     * With no settings stored, the flags keep their earlier values, which are true on first use.
     */
    fun refreshSettings() {
        this.settings = loadSettings()
        this.settings?.let {
            this.bpEnabled = it.isBPEnabled
            this.activityEnabled = it.isActivityEnabled
            this.sleepEnabled = it.isSleepEnabled
            this.weightEnabled = it.isWeightEnabled
            this.muscleFatEnabled = it.isMuscleFatEnabled
            val overViewEnabled = it.isOverViewEnabled
        }
    }

    fun isActivityEnabled(): Boolean {
        return this.activityEnabled
    }

    fun isBpEnabled(): Boolean {
        return this.bpEnabled
    }

    fun isMuscleFatEnabled(): Boolean {
        return this.muscleFatEnabled
    }

    fun isSleepEnabled(): Boolean {
        return this.sleepEnabled
    }

    fun isWeightEnabled(): Boolean {
        return this.weightEnabled
    }

    // The menu's category ids replace the saved order when their counts differ.
    fun syncRepositionIds(): ArrayList<Int> {
        // The saved order comes first: saved [3,1,2] against four menu categories is replaced by
        // those four ids, while a saved list of the same size is kept even if its ids differ.
        val repositionIds = loadSavedIds()
        if (repositionIds != null) {
            this.repositionIds = repositionIds
        }
        val categoryIds: ArrayList<Int> = MenuOptionManager.getCategoryIds()
        if (categoryIds.size != this.repositionIds.size) {
            this.repositionIds = categoryIds
        }
        // Preferences are read and decoded again here; the list is sorted only when that decoding
        // gives null, so a decoded saved order is never resorted.
        if (loadSavedIds() == null) {
            this.repositionIds.sort()
        }
        // Writes the result back on every call, so the next sync starts from it.
        saveIds(this.repositionIds)
        return this.repositionIds
    }

    fun saveIds(ids: List<Int>) {
        val repositionPreferences: RepositionPreferences? =
            RepositionPreferences(ForesightApplication.instance)
        // Stored as a JSON array string, the format loadSavedIds decodes.
        val repositionJson = Gson().toJson(ids)
        repositionPreferences?.setRepositionData(repositionJson)
    }

    fun getWeightUnit(): String? {
        return dataProvider.getWeightUnit()
    }

    /**
     * Returns the Int that BloodPressureColorsCodeManager maps the systolic and diastolic pair to.
     */
    fun calculateScore(systolic: Int, diastolic: Int): Int {
        return scoreCalculator.getColorForBloodPressureValues(systolic, diastolic)
    }
}
