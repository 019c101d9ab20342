/*
 * Realm-stored health questionnaire for one user, keyed by emailAddress, holding five lists of
 * DiseaseData plus free-text profile answers, a sync flag and an update timestamp.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserQuestionnaire: RealmObject() {

    @PrimaryKey
    var emailAddress: String


    var chronicDisease: RealmList<DiseaseData>
    var cvdDisease: RealmList<DiseaseData>
    var others: RealmList<DiseaseData>
    var otherHealthComplaints: RealmList<DiseaseData>
    var otherChronicDiseases: RealmList<DiseaseData>

    var ethnicity: String?
    var recommendedBloodPressure: String?
    var geneticCvd: String?
    var familyStatus: String?
    var education: String?
    var jobDescription: String?

    var isSynced = false
    var updatedTimestamp:Long = 0

    /**
     * Every string, nullable or not, starts as an empty string and all five lists start empty, so
     * a fresh object holds no null values until a caller sets one.
     */
    init {
        emailAddress = ""
        ethnicity = ""
        recommendedBloodPressure = ""
        geneticCvd = ""
        familyStatus = ""
        education = ""
        jobDescription = ""

        cvdDisease = RealmList()
        others = RealmList()
        chronicDisease = RealmList()
        otherChronicDiseases = RealmList()
        otherHealthComplaints = RealmList()
    }

}
