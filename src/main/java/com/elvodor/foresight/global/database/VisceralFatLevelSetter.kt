/*
 * A per-object migration step that copies the integer visceralFatLevel into the double
 * _visceralFatLevel, so 12 becomes 12.0.
 */
package com.elvodor.foresight.global.database

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object VisceralFatLevelSetter: RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val newUnit = obj.getInt("visceralFatLevel")
        obj.setDouble("_visceralFatLevel", newUnit.toDouble())
    }
}
