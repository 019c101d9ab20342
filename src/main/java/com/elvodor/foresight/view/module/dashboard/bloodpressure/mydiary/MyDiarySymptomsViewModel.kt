package com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.SymptomData
import com.elvodor.foresight.global.parsers.symptomsandothercategories.SymptomsAndOtherCategoriesParser
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import io.realm.RealmList

/**
 * The diary of one reading (blood pressure or weight): its notes, and for blood pressure the
 * symptoms and the consumed items (tags) picked from the predefined lists or added by name.
 */
class MyDiarySymptomsViewModel(application: Application) : AndroidViewModel(application) {

    private var vitalType: String? = null
    private val bloodPressure = MutableLiveData<BloodPressure?>()
    private val weight = MutableLiveData<Weight?>()
    private val notes = ObservableField<String>()
    private val saveEnabled = MutableLiveData<Boolean>()
    private val consumedKeys = ArrayList<String>()
    private val symptomKeys = ArrayList<String>()
    private val symptomOptions = ArrayList<SymptomAndOtherCategoriesDetails>()
    private val tagOptions = ArrayList<SymptomAndOtherCategoriesDetails>()
    private var optionType = MyDiaryOptions.SYMPTOMS
    private val predefinedSymptoms = MutableLiveData<ArrayList<SymptomAndOtherCategoriesDetails>>()
    private val selectedSymptoms = MutableLiveData<ArrayList<SymptomAndOtherCategoriesDetails>>()
    private var normalCount = 0
    private var manualCount = 0
    private var limitWarningShown = false
    private var warningVisible = false

    fun bloodPressure() = bloodPressure
    fun weight() = weight
    fun notes() = notes
    fun saveEnabled() = saveEnabled
    fun consumedKeys() = consumedKeys
    fun symptomKeys() = symptomKeys
    fun predefinedSymptoms() = predefinedSymptoms
    fun selectedSymptoms() = selectedSymptoms
    fun optionType() = optionType
    fun viewMode() = normalCount
    fun selectedCount() = manualCount
    fun hasShownLimitWarning() = limitWarningShown
    fun isWarningVisible() = warningVisible

    fun setVitalType(type: String) {
        vitalType = type
    }

    fun loadBloodPressure(date: Long): BloodPressure? = BloodPressureDataManager.getByDate(date).firstOrNull()

    fun loadWeight(date: Long): Weight? = WeightDataManager.getWeightsByStartDate(date).firstOrNull()

    /** The symptoms tab stays out where the region has no symptom feature. */
    fun isSymptomsHidden() = !RegionConfigManager.instance.isSymptomFeatureEnabled()

    fun loadSymptomOptions() {
        symptomOptions.clear()
        symptomOptions.addAll(parseOptions(R.raw.bp_symptoms, 0))
    }

    /** The consumed items are the diet entries of the categories list. */
    fun loadTagOptions() {
        tagOptions.clear()
        tagOptions.addAll(parseOptions(R.raw.ekg_symptoms_and_other_options, 105))
    }

    private fun parseOptions(resId: Int, type: Int) =
        SymptomsAndOtherCategoriesParser(resId, type).parse(getApplication()).onEach {
            it.title = it.title.getLocalizedString().toString()
        }

    /** Shows the symptoms of the reading and the symptoms left to pick. */
    fun loadSymptoms() {
        optionType = MyDiaryOptions.SYMPTOMS
        postLists()
    }

    /** Shows the consumed items of the reading and the items left to pick. */
    fun reset() {
        optionType = MyDiaryOptions.TAGS
        postLists()
    }

    private fun keysOf(option: MyDiaryOptions) = if (option == MyDiaryOptions.SYMPTOMS) symptomKeys else consumedKeys

    private fun postLists() {
        val keys = keysOf(optionType)
        val resId = if (optionType == MyDiaryOptions.SYMPTOMS) R.raw.bp_symptoms else R.raw.ekg_symptoms_and_other_options
        val options = if (optionType == MyDiaryOptions.SYMPTOMS) symptomOptions else tagOptions
        val manager = SymptomsDataManager.instance
        // Picked predefined items come first, then the ones added by name.
        val selected = ArrayList(keys.sortedBy { manager.isManualId(it) }.map { manager.createDetails(it, true, manager.isManualId(it), resId) })
        normalCount = keys.count { !manager.isManualId(it) }
        manualCount = keys.size - normalCount
        predefinedSymptoms.value = ArrayList(options.filter { it.id !in keys }.map { it.copy(selected = false) })
        selectedSymptoms.value = selected
    }

    /** A tap in the predefined list picks the item; a tap in the picked list drops it. */
    fun toggleSymptom(item: SymptomAndOtherCategoriesDetails) {
        val keys = keysOf(optionType)
        if (item.selected) {
            if (item.id !in keys) keys.add(item.id)
        } else {
            keys.remove(item.id)
        }
        saveEnabled.value = true
        postLists()
    }

    fun isAlreadyAdded(name: String, option: MyDiaryOptions) = keysOf(option).any {
        SymptomsDataManager.instance.getBaseId(it).trim().equals(name, true)
    }

    fun addSymptom(name: String, option: MyDiaryOptions) {
        keysOf(option).add(SymptomsDataManager.instance.createManualId(name))
        saveEnabled.value = true
        if (option == optionType) postLists()
    }

    /** Stores the notes (and the picks of a blood pressure reading) on the reading, then syncs. */
    fun save(onSaved: () -> Unit) {
        bloodPressure.value?.let { reading ->
            reading.notes = notes.get()
            reading.symptoms = toSymptomData(symptomKeys)
            reading.consumed = toSymptomData(consumedKeys)
            reading.isSynced = false
            BloodPressureDataManager.save(reading)
        }
        weight.value?.let { reading ->
            reading.notes = notes.get()
            WeightDataManager.markUnsyncedAndSave(arrayListOf(reading))
        }
        SyncScheduler(getApplication()).scheduleSync()
        onSaved()
    }

    private fun toSymptomData(keys: List<String>) = RealmList<SymptomData>().apply {
        keys.forEach { key -> add(SymptomData().apply { this.key = key; isSelected = true }) }
    }
}
