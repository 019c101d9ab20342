/*
 * Describes one tag keyed by its label, with a numeric id and a status flag.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TagItem : RealmObject() {
    @JvmField var id: Int = 0
    /**
     * The label, not the id, is the key, so ids may repeat, and as a nullable key at most one
     * stored tag can lack a label.
     */
    @PrimaryKey
    @JvmField var label: String? = null
    @JvmField var isStatus: Boolean = false

    fun getId(): Int = id
    fun getLabel(): String? = label
    fun isStatus(): Boolean = isStatus

    fun setId(id: Int) {
        this.id = id
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setStatus(isStatus: Boolean) {
        this.isStatus = isStatus
    }
}
