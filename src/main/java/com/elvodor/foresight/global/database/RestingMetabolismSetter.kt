/*
 * A per-object migration step that copies the integer restingMetabolism into the double
 * _restingMetabolism, so 1500 becomes 1500.0.
 */
package com.elvodor.foresight.global.database

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object RestingMetabolismSetter : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val newUnit = obj.getInt("restingMetabolism")
        obj.setDouble("_restingMetabolism", newUnit.toDouble())
    }
}
