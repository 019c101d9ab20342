/*
 * Holds one symptom key and whether it is selected; with no primary key, equal keys may be stored
 * more than once.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class SymptomData : RealmObject() {
    @JvmField var key: String = ""

    @JvmField var isSelected: Boolean = false

    fun getKey(): String = key

    fun isSelected(): Boolean = isSelected

    fun setKey(key: String) {
        this.key = key
    }

    fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }
}
