/*
 * A migration step that sets temperatureUnit on each object it is applied to, using
 * RegionConfigManager's index. As a result, every existing row gets the same value.
 */
package com.elvodor.foresight.global.database

import app.region.RegionConfigManager
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object TemperatureUnitSetter: RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {

        val defaultUnit = RegionConfigManager.getTemperatureUnitIndex()
        obj.setInt("temperatureUnit", defaultUnit)
    }
}
