/*
 * Converts questionnaire answers between the stored UserQuestionnaire, whose diseases are
 * RealmLists of DiseaseData key/value pairs, and HealthHistory, whose diseases are nested maps.
 * toProfileData turns lists into maps, nesting extra entries under an others key and oncology
 * under an oncology key. toUserQuestionnaire walks those maps back into RealmLists, with each
 * builder picking its own kind of entry from the same map. It also supplies question lists from
 * QuestionnaireParser and feet and inch picker values drawn from UserMetricConfig.
 */
package app.questionnaire

import android.content.Context
import app.questionnaire.model.HealthHistory
import app.questionnaire.model.QuestionnaireItem
import app.questionnaire.model.QuestionnaireBaseModel
import app.questionnaire.parser.QuestionnaireParser
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.omronconnect.R
import io.realm.RealmList

class QuestionnaireMapper {


    /**
     * Keys containing Oncology are folded into one nested map under oncology, whose single key 1
     * holds the text after the first colon, and the entry's own value is dropped. For example,
     * Oncology:Lung gives {oncology={1=Lung}}, and a second oncology entry would replace Lung.
     * Every other key maps straight to its value.
     */
    private fun buildChronicDiseaseMap(questionnaire: UserQuestionnaire): HashMap<String, Any> {
        val chronicDiseaseMap = LinkedHashMap<String, Any>()
        val oncologyDataMap = LinkedHashMap<String, String>()

        if (!questionnaire.chronicDisease.isNullOrEmpty()) {
            for (diseaseData in questionnaire.chronicDisease) {
                diseaseData.key?.let { key ->
                    if (key.contains("Oncology")) {
                        val splitStrings =
                            key.split(":", limit = 2) // key has the form "Oncology:<type>"
                        if (splitStrings.size < 2) {
                            oncologyDataMap["1"] = ""
                        } else {
                            oncologyDataMap["1"] = splitStrings[1]
                        }
                        chronicDiseaseMap["oncology"] = oncologyDataMap

                    } else {
                        // A null value throws here, as it does at the other !! calls below.
                        chronicDiseaseMap[key] = diseaseData.value!!
                    }
                }

            }
        }

        val otherChronicDiseases = LinkedHashMap<String, Any>()
        if (!questionnaire.otherChronicDiseases.isNullOrEmpty()) {
            for (diseaseData in questionnaire.otherChronicDiseases) {
                otherChronicDiseases[diseaseData.key!!] = diseaseData.value!!
            }
            // The others map is added only when extra diseases exist, so an empty list leaves no
            // others key for toUserQuestionnaire to find.
            chronicDiseaseMap["others"] = otherChronicDiseases
        }

        return chronicDiseaseMap
    }

    /**
     * Uses the same layout as the chronic map but without the oncology case: CVD answers map key
     * to value, and the questionnaire's others list is nested under others.
     */
    private fun buildCvdDiseaseMap(questionnaire: UserQuestionnaire): Map<String, Any> {
        val cvdDiseaseMap = LinkedHashMap<String, Any>()

        if (!questionnaire.cvdDisease.isNullOrEmpty()) {
            for (diseaseData in questionnaire.cvdDisease) {
                cvdDiseaseMap[diseaseData.key!!] = diseaseData.value!!
            }
        }

        val otherCvdDiseases = LinkedHashMap<String, Any>()
        if (!questionnaire.others.isNullOrEmpty()) {
            for (diseaseData in questionnaire.others) {
                otherCvdDiseases[diseaseData.key!!] = diseaseData.value!!
            }
            cvdDiseaseMap["others"] = otherCvdDiseases
        }

        return cvdDiseaseMap;
    }

    /**
     * Only the keys are kept and the stored values are dropped; buildOtherComplaintsRealmList
     * later restores each value as 1.
     */
    private fun buildOtherComplaintsList(questionnaire: UserQuestionnaire): ArrayList<String> {
        val otherHealthComplaintsList = ArrayList<String>()
        if (!questionnaire.otherHealthComplaints.isNullOrEmpty()) {
            for (diseaseData in questionnaire.otherHealthComplaints) {
                otherHealthComplaintsList.add(diseaseData.key!!)
            }
        }
        return otherHealthComplaintsList
    }

    /**
     * Both question builders call QuestionnaireParser on the application instance and differ only
     * in the isMandatory flag.
     */
    fun getBasicQuestions(): ArrayList<QuestionnaireItem> {
        return QuestionnaireParser(isMandatory = false)
            .parse(ForesightApplication.getInstance())
    }

    fun getExtendedQuestions(): ArrayList<QuestionnaireItem> {
        return QuestionnaireParser(isMandatory = true)
            .parse(ForesightApplication.getInstance())
    }


    /**
     * Gives the picker labels 0" through 11", which is twelve entries. When def is null or empty,
     * the def_inches label comes first, making thirteen.
     */
    private fun buildInchesList(context: Context, def: String?): ArrayList<String> {
        val inchList: ArrayList<String> = ArrayList()
        var inches = 0
        if (def.isNullOrEmpty()) {
            def.also { inchList.add(context.getString(R.string.def_inches)) }
        }
        while (inches <= 11) {
            inchList.add("$inches\"")
            inches++
        }
        return inchList
    }


    fun getHeightValues(): FloatArray {
        return UnitConverter.splitStonePounds(UserMetricConfig.getMaxWeightPound())
    }

    fun getWeightValues(): FloatArray {
        return UnitConverter.splitStonePounds(UserMetricConfig.getMinWeightPound())
    }

    /**
     * Lists every foot from UserMetricConfig's height minimum to its maximum, inclusive, formatted
     * like 5'. The def_feet label comes first when def is null or empty. For example, a minimum of
     * 4 and a maximum of 7 give 4' 5' 6' 7'.
     */
    private fun buildFeetList(context: Context, def: String?): ArrayList<String> {
        val feetList: ArrayList<String> = ArrayList()
        var feet = UserMetricConfig.getMinFeet("height")
        val maxFeet = UserMetricConfig.getMaxFeet("height")
        if (def.isNullOrEmpty()) {
            def.also { feetList.add(context.getString(R.string.def_feet)) }
        }
        while (feet <= maxFeet) {
            feetList.add("$feet'")
            feet++
        }
        return feetList
    }

    /**
     * In the EU region, the first question with itemId 4 is removed from the extended list; find
     * stops at the first match.
     */
    fun getFilteredQuestions(): ArrayList<QuestionnaireItem> {
        val fullQuestions = this.getExtendedQuestions()
        if (RegionConfigManager.isEu()) {
            val genderItem = fullQuestions.find { it.itemId == 4 }
            if (genderItem != null) {
                fullQuestions.remove(genderItem)
            }
        }
        return fullQuestions

    }

    fun getWeightForUnit(unitType: String): Float {
        return if (unitType == "kg")
            UnitConverter.toPounds(UserMetricConfig.getMinWeightPound()) else UserMetricConfig.getMinWeightPound()
    }

    fun getHeightForUnit(unitType: String): Float {
        return if (unitType == "kg")
            UnitConverter.toPounds(UserMetricConfig.getMaxWeightPound()) else UserMetricConfig.getMaxWeightPound()
    }

    /**
     * Each label maps to itself. toMap keeps the list order, and duplicate labels would collapse
     * into one entry.
     */
    fun getFeetMap(context: Context, feet: String?): Map<String, String> {
        return buildFeetList(context, feet).map { it to it }.toMap()
    }

    fun getInchesMap(context: Context, inches: String?): Map<String, String> {
        return buildInchesList(context, inches).map { it to it }.toMap()
    }

    /**
     * Returns the item at selectedIndex, or null instead of throwing when the index is negative or
     * past the end.
     */
    fun getItemAt(items: ArrayList<String>, selectedIndex: Int): String? {
        for (itemAtPosition in items.indices) {
            if (selectedIndex == itemAtPosition) {
                return items[itemAtPosition]
            }
        }
        return null
    }


    /**
     * Oncology entries expand back to one DiseaseData per nested pair, and numeric entries become
     * DiseaseData directly. Anything else, such as the nested others map, is skipped here and left
     * to buildOtherChronicDiseases.
     */
    private fun buildChronicDiseases(chronicDisease: Iterator<Map.Entry<String, Any?>>): RealmList<DiseaseData> {
        val chronicDiseaseList = RealmList<DiseaseData>()
        while (chronicDisease.hasNext()) {
            val entry = chronicDisease.next()
            val key = entry.key
            if (key.startsWith("oncology")) {
                // A value under an oncology key that is not a map throws ClassCastException.
                val oncologyMap = entry.value as Map<String, Any>
                if (!oncologyMap.isNullOrEmpty()) {
                    for (map in oncologyMap) {
                        val diseaseData = DiseaseData()
                        // Reverses buildChronicDiseaseMap, so {1=Lung} becomes key Oncology:Lung
                        // with value 1. A nested key that is not an integer string makes toInt
                        // throw NumberFormatException.
                        diseaseData.key = "Oncology:" + map.value
                        diseaseData.value = map.key.toInt()

                        chronicDiseaseList.add(diseaseData)
                    }
                }

            } else {
                // Numbers may arrive as Int or Double. A Double is truncated, so 2.0 and 2.9 both
                // store 2, and non-numeric values are dropped.
                if (entry.value is Int || entry.value is Double) {
                    val diseaseData = DiseaseData()
                    diseaseData.key = entry.key
                    diseaseData.value = when (entry.value) {
                        is Double -> (entry.value as Double).toInt()
                        else -> entry.value as Int
                    }
                    chronicDiseaseList.add(diseaseData)
                }
            }
        }

        return chronicDiseaseList
    }

    /**
     * Collects only the nested map under a key starting with others. If several such keys hold
     * non-empty maps, the last one visited replaces the earlier result.
     */
    private fun buildOtherCvdDisease(cvdDisease: Map<String, Any?>): RealmList<DiseaseData> {
        var otherDiseaseList = RealmList<DiseaseData>()
        for (entry in cvdDisease) {
            val key = entry.key
            if (key.startsWith("others")) {
                val othersMap = entry.value as Map<String, Any>
                if (othersMap.isNotEmpty()) {
                    otherDiseaseList = toDiseaseDataSet(
                        othersMap.entries
                    )
                }
            }
        }
        return otherDiseaseList
    }


    /**
     * Keeps Int and Double values, truncating the Doubles, and drops every other type; an empty
     * set yields an empty list.
     */
    private fun toDiseaseDataSet(entrySet: Set<Map.Entry<String, Any?>>): RealmList<DiseaseData> {
        val diseaseDataList = RealmList<DiseaseData>()
        for ((key, value) in entrySet) {
            if (value is Int || value is Double) {
                val diseaseData = DiseaseData()
                diseaseData.key = key
                diseaseData.value = when (value) {
                    is Double -> value.toInt()
                    else -> value as Int
                }

                diseaseDataList.add(diseaseData)
            }
        }

        return diseaseDataList
    }

    /**
     * Takes the numeric top-level CVD entries. The nested others map fails the type check, so it
     * lands only in buildOtherCvdDisease's list.
     */
    private fun buildCvdDisease(cvdDisease: Map<String, Any?>): RealmList<DiseaseData> {
        val cvdDiseaseList = RealmList<DiseaseData>()

        for (entry in cvdDisease) {
            if (entry.value is Int || entry.value is Double) {
                val diseaseData = DiseaseData()
                diseaseData.key = entry.key
                diseaseData.value = when (entry.value) {
                    is Double -> (entry.value as Double).toInt()
                    else -> entry.value as Int
                }

                cvdDiseaseList.add(diseaseData)
            }
        }

        return cvdDiseaseList
    }

    /**
     * The caller must ensure the value is an Int or a Double; anything else, including null, fails
     * the cast.
     */
    private fun createDiseaseItem(entry: Map.Entry<String, Any?>): DiseaseData {
        val diseaseData = DiseaseData()
        diseaseData.key = entry.key
        diseaseData.value = when (entry.value) {
            is Double -> (entry.value as Double).toInt()
            else -> entry.value as Int
        }

        return diseaseData
    }

    /**
     * Every complaint gets value 1, since the map form kept only the keys; a null list yields an
     * empty RealmList.
     */
    private fun buildOtherComplaintsRealmList(otherComplaints: ArrayList<String>?): RealmList<DiseaseData> {
        val otherComplaintsList = RealmList<DiseaseData>()
        if (otherComplaints != null) {
            for (complaint in otherComplaints) {
                val diseaseData = DiseaseData()
                diseaseData.key = complaint
                diseaseData.value = 1
                otherComplaintsList.add(diseaseData)
            }
        }

        return otherComplaintsList
    }

    /**
     * Copies the profile fields directly and rebuilds the three disease collections from the
     * stored questionnaire as maps and a key list.
     */
    fun toProfileData(
        userProfile: UserProfile,
        userQuestionnaire: UserQuestionnaire
    ): QuestionnaireBaseModel {
        val profileData = QuestionnaireBaseModel()
        profileData.height = userProfile.height
        profileData.heightPrefUnit = userProfile.heightUnit
        profileData.weight = userProfile.weight
        profileData.weightPrefUnit = userProfile.weightUnit
        profileData.gender = userProfile.gender
        profileData.dateOfBirth = userProfile.dateOfBirth
        val questionnaire = HealthHistory()
        questionnaire.ethnicity = userQuestionnaire.ethnicity
        questionnaire.jobDescription = userQuestionnaire.jobDescription
        questionnaire.education = userQuestionnaire.education
        questionnaire.recommendedBloodPressure = userQuestionnaire.recommendedBloodPressure
        questionnaire.familyStatus = userQuestionnaire.familyStatus
        questionnaire.geneticCvd = userQuestionnaire.geneticCvd
        questionnaire.cvdDisease = buildCvdDiseaseMap(userQuestionnaire)
        questionnaire.chronicDisease = buildChronicDiseaseMap(userQuestionnaire)
        questionnaire.otherHealthComplaints = buildOtherComplaintsList(userQuestionnaire)

        profileData.questionnaire = questionnaire
        return profileData
    }

    /**
     * Collections whose input is null or empty are not assigned and keep UserQuestionnaire's own
     * defaults; emailAddress is set only when it is non-null.
     */
    fun toUserQuestionnaire(emailAddress: String?, questionnaireData: HealthHistory): UserQuestionnaire {
        val userQuestionnaire = UserQuestionnaire()
        if (emailAddress != null) {
            userQuestionnaire.emailAddress = emailAddress
        }
        userQuestionnaire.ethnicity = questionnaireData.ethnicity
        userQuestionnaire.education = questionnaireData.education
        userQuestionnaire.familyStatus = questionnaireData.familyStatus
        userQuestionnaire.geneticCvd = questionnaireData.geneticCvd
        userQuestionnaire.recommendedBloodPressure = questionnaireData.recommendedBloodPressure
        userQuestionnaire.jobDescription = questionnaireData.jobDescription

        if (!questionnaireData.otherHealthComplaints.isNullOrEmpty()) {
            userQuestionnaire.otherHealthComplaints =
                buildOtherComplaintsRealmList(questionnaireData.otherHealthComplaints)
        }

        val cvdDisease = questionnaireData.cvdDisease
        // Both lists come from the same map: buildOtherCvdDisease reads only the others entry, and
        // buildCvdDisease reads only the numeric ones.
        if (!cvdDisease.isNullOrEmpty()) {
            userQuestionnaire.others =
                buildOtherCvdDisease(cvdDisease)
            userQuestionnaire.cvdDisease = buildCvdDisease(cvdDisease)
        }

        val chronicDisease = questionnaireData.chronicDisease
        if (!chronicDisease.isNullOrEmpty()) {
            // Each builder gets its own iterator because an iterator is used up after one pass;
            // sharing one would leave the second builder with nothing.
            userQuestionnaire.otherChronicDiseases =
                buildOtherChronicDiseases(chronicDisease.entries.iterator())
            userQuestionnaire.chronicDisease =
                buildChronicDiseases(chronicDisease.entries.iterator())
        }

        return userQuestionnaire
    }

    /**
     * Skips every key not starting with others, then converts that nested map's numeric entries
     * through createDiseaseItem, which relies on the Int or Double check done here first.
     */
    private fun buildOtherChronicDiseases(otherChronicDisease: Iterator<Map.Entry<String, Any?>>): RealmList<DiseaseData> {
        val otherChronicDiseaseList = RealmList<DiseaseData>()
        while (otherChronicDisease.hasNext()) {
            val entry = otherChronicDisease.next()
            val key = entry.key
            if (!key.startsWith("others")) {
                continue
            }

            val otherChronicDiseaseMap = entry.value as Map<String, Any>
            if (!otherChronicDiseaseMap.isNullOrEmpty()) {
                for (map in otherChronicDiseaseMap) {
                    if (map.value is Int || map.value is Double) {
                        otherChronicDiseaseList.add(createDiseaseItem(map))
                    }
                }


            }

        }

        return otherChronicDiseaseList
    }

}
