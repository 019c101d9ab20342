package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserMedicalConditions : RealmObject() {

    public var conditions: RealmList<MedicalCondition>? = null

    @PrimaryKey
    var emailAddress: String? = null

    public var diastolic: Double? = null

    public var hdl: Double? = null

    public var systolic: Double? = null

    public var totalCholestrol: Double? = null

    /**
     * Returns true when exactly one list is null, or when both are present and differ
     * in size, in keys, or in the value stored under a shared key.
     */
    private fun listsEqual(x1: RealmList<MedicalCondition>?, x2: RealmList<MedicalCondition>?): Boolean {

        if (x1 == null && x2 == null) return false
        // A null list paired with a non-null one skips this block and yields true.
        if (x1 != null && x2 != null) {
            if (x1.size != x2.size) return true

            // A key missing from the other list is a difference; shared keys compare their values.
            x1.forEach { ic ->
                if (x2.none { it.key == ic.key }) return true
                x2.forEach { jc ->
                    if (ic.key == jc.key) {
                        if (ic.value != jc.value) {
                            return true
                        }
                    }
                }
            }
        }
        return x1 == null || x2 == null

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false

        val that = other as UserMedicalConditions

        if (diastolic != that.diastolic) return false
        if (systolic != that.systolic) return false
        if (hdl != that.hdl) return false
        if (totalCholestrol != that.totalCholestrol) return false
        // A true result from listsEqual signals a difference, so it rejects here; emailAddress is
        // never compared.
        if ((listsEqual(conditions, that.conditions))) return false

        return true
    }
}
