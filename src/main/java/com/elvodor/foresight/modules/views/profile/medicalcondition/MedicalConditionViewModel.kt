/*
 * Holds one user's medical-condition record for a profile screen. observeConditions fetches the
 * record from the repository and publishes it through LiveData. The add, remove, lookup and save
 * methods then act on that same cached object. saveConditions checks blood-pressure and
 * cholesterol readings against fixed ranges and requires readings for any enabled condition. It
 * then clears readings for unchecked sections, stamps the stored email and hands the record to the
 * repository. The methods that read the lateinit record need a fetch callback with a non-null
 * result to have run first.
 */
package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.MedicalCondition
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions
import com.elvodor.foresight.global.parsers.medicalconditions.model.MedicalConditionConfig
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

class MedicalConditionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Assigned only in the fetch callback; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userMedicalConditions: UserMedicalConditions
    private val repository = MedicalConditionsRepository()
    private val conditionsLiveData = MutableLiveData<UserMedicalConditions>()

    fun observeConditions(): LiveData<UserMedicalConditions> {
        // A null result leaves both the cached record and the LiveData unchanged; postValue
        // delivers on the main thread whatever thread the callback runs on.
        repository.fetchUserConditions{
            it?.let {
                userMedicalConditions = it
                conditionsLiveData.postValue(userMedicalConditions)
            }
        }
        return conditionsLiveData
    }

    fun hasCondition(key: String): Boolean {
        // Matches on key only, ignoring the condition's value, and returns false when the list is
        // null.
        return userMedicalConditions.conditions?.any { it.key == key } ?: false
    }

    fun removeCondition(condition: MedicalCondition) {
        // Relies on MedicalCondition equality to find the entry and does nothing when the list is
        // null.
        userMedicalConditions.conditions?.remove(condition)
    }

    fun getConditionTitleMap(context: Context): HashMap<String, String> {
        val resultMap = HashMap<String, String>()
        val parsedConditions: List<MedicalConditionConfig> = repository.loadConditionConfigs(context)
        parsedConditions.forEach {
            // Configs whose title has no localized string are skipped, so the map can lack some
            // keys.
            getLocalizedString(it.title)?.let { title ->
                resultMap[it.key] = title
            }
        }

        return resultMap
    }

    /**
     * Only present readings are checked: systolic must lie in 60..230 and diastolic in 40..160
     * inclusive, so 59 fails and 230 passes; hdl and total cholesterol must be above zero. Missing
     * readings pass here and are caught in saveConditions.
     */
    private fun areReadingsValid(isBpChecked: Boolean, isChkChecked: Boolean): Boolean {
        if (isBpChecked) {
            userMedicalConditions.systolic?.toInt()?.let {
                if (60 > it || 230 < it) {
                    return false
                }
            }
            userMedicalConditions.diastolic?.toInt()?.let {
                if (40 > it || 160 < it) {
                    return false
                }
            }
        }

        if (isChkChecked) {
            userMedicalConditions.hdl?.let {
                if (0 >= it) {
                    return false
                }
            }
            userMedicalConditions.totalCholestrol?.let {
                if (0 >= it) {
                    return false
                }
            }
        }

        return true
    }

    fun addCondition(condition: MedicalCondition) {
        userMedicalConditions.conditions?.add(condition)
    }

    fun saveConditions(isBpChecked: Boolean, isChkChecked: Boolean): Boolean {
        if (!areReadingsValid(isBpChecked, isChkChecked)) {
            return false
        }

        // An enabled bloodpressure or cholesterol condition with either reading null aborts the
        // save, even when its checkbox is unchecked.
        userMedicalConditions.conditions?.let { conditions ->
            for (condition in conditions) {
                if (condition.key == "bloodpressure") {
                    if (condition.value == true) {
                        if (userMedicalConditions.systolic == null || userMedicalConditions.diastolic == null) {
                            return false
                        }
                    }
                }
                if (condition.key == "cholesterol") {
                    if (condition.value == true) {
                        if (userMedicalConditions.hdl == null || userMedicalConditions.totalCholestrol == null) {
                            return false
                        }
                    }
                }
            }
        }

        // Runs only after validation, so readings of an unchecked section are dropped rather than
        // saved.
        if (!isBpChecked) {
            userMedicalConditions.systolic = null
            userMedicalConditions.diastolic = null
        }

        if (!isChkChecked) {
            userMedicalConditions.totalCholestrol = null
            userMedicalConditions.hdl = null
        }

        // Ensure email address is updated for saving
        val prefs = UserPreferences(ForesightApplication.instance)
        userMedicalConditions.emailAddress = prefs.getEmail()

        // Returns true once the update is handed off; the repository's outcome is not reported
        // back.
        repository.updateUserConditions(userMedicalConditions)

        return true
    }

    fun checkMedicalConditions(userMedicalConditions: UserMedicalConditions, onMedicalConditionCheckedSuccess: (Boolean) -> Unit) {
        // Works on the record passed in, not the cached one, and forwards the repository's flag
        // unchanged.
        repository.isUnchanged(userMedicalConditions) {
            onMedicalConditionCheckedSuccess.invoke(it)
        }
    }

}
