/*
 * Wraps WeightDataManager to save a Weight and to load the last weight recorded before the current
 * time, and inherits WeightUserSettings.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.add_reading

import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightUserSettings

class WeightReadingStore: WeightUserSettings() {

    fun saveWeight(weight: Weight) {
        WeightDataManager.saveWeight(weight)
    }

    fun loadWeight() = WeightDataManager.getLastWeightBeforeNow()
}
