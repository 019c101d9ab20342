package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Each record is keyed by emailAddress, its primary key; isSynced starts false and
 * updatedTimestamp starts at 0.
 */
open class UserQuestionnaire : RealmObject() {

    /**
     * The chronic diseases/conditions that the user have claimed to suffer
     */
    lateinit var chronicDisease: RealmList<DiseaseData>

    /**
     * The CVD related diseases/conditions that the user have claimed to suffer
     */
    lateinit var cvdDisease: RealmList<DiseaseData>

    /**
     * The education of the user.
     */
    var education: String? = null

    /**
     * The email address associated with these user's data
     */
    @PrimaryKey
    lateinit var emailAddress: String

    /**
     * The ethnicity of the user.
     */
    var ethnicity: String? = null

    /**
     * The family status of the user.
     */
    var familyStatus: String? = null

    /**
     * The genetic CVD family/individual.
     */
    var geneticCvd: String? = null

    /**
     * The job information of user
     */
    var jobDescription: String? = null

    /**
     * Other chronic diseases 's name that the user have claimed to suffer
     */
    lateinit var otherChronicDiseases: RealmList<DiseaseData>

    /**
     * Other healthcare complaints 's name that the user have claimed to suffer
     */
    lateinit var otherHealthComplaints: RealmList<DiseaseData>

    /**
     * Other 's name that the user have claimed to
     */
    lateinit var others: RealmList<DiseaseData>

    /**
     * The recommended blood pressure
     */
    var recommendedBloodPressure: String? = null

    /**
     * Is synced
     */
    var isSynced = false

    /**
     * Timestamp value of updations
     */
    var updatedTimestamp: Long = 0L

    /**
     * Every lateinit list is assigned here, so reading one on a new instance never throws
     * UninitializedPropertyAccessException. The nullable strings start as empty text rather than
     * null until a value is set.
     */
    init {
        chronicDisease = RealmList()
        cvdDisease = RealmList()
        otherChronicDiseases = RealmList()
        ethnicity = ""
        familyStatus = ""
        education = ""
        geneticCvd = ""
        recommendedBloodPressure = ""
        jobDescription = ""
        otherHealthComplaints = RealmList()
        others = RealmList()
        emailAddress = ""
    }
}
