/*
 * Backs a symptom-picking screen that runs in one of two modes: blood-pressure symptoms kept in
 * today's Symptoms record, or EKG categories kept per timestamp and data source. setSymptomsType
 * must run first, because it picks the raw resource that the parser turns into the full catalogue.
 * loadSymptoms or loadEkgData then splits that catalogue into selected and unselected lists,
 * publishes them through LiveData and sets the manual and normal counts. Toggle calls change the
 * lists and the backing record together, and saveSymptoms or saveEkgCategories writes that record.
 * Tutorial overlay items are fetched into a list and handed out one per request.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories

import android.annotation.SuppressLint
import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData
import com.elvodor.foresight.global.database.entities.user.SymptomData
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.global.parsers.symptomsandothercategories.SymptomsAndOtherCategoriesParser
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.pop
import com.elvodor.omronconnect.R
import io.realm.RealmList
import java.util.Calendar

class SymptomsAndOtherCategoriesViewModel(@SuppressLint("StaticFieldLeak") private  val application: Application) : AndroidViewModel(application) {

    /**
     * Zero means the blood-pressure list and any other value the EKG list; it is also passed to
     * the parser and to the EKG data manager.
     */
    private var dataSource = 0
    private var symptoms: Symptoms? = null
    /**
     * In the blood-pressure flow both counts are recomputed from the record's list sizes. In the
     * EKG flow they are changed step by step as items are added or removed.
     */
    var manualCount: Int = 0
        private set
    var normalCount: Int = 0
        private set
    /**
     * Set by loadEkgData and never reset here; addSymptomByName uses it to choose which update
     * path runs.
     */
    private var useEkgFlow: Boolean = false
    private var symptomsResId: Int = 0
    /**
     * The LiveData fields are given these same list instances, so later in-place changes reach
     * observers as soon as a value is posted again.
     */
    private var selectedItems = arrayListOf<SymptomAndOtherCategoriesDetails>()
    private var ekgCategories:ArrayList<EKGCategoryData>? = arrayListOf()
    val selectedItemsData = MutableLiveData<ArrayList<SymptomAndOtherCategoriesDetails>>()
    val unselectedItemsData = MutableLiveData<ArrayList<SymptomAndOtherCategoriesDetails>>()
    private var unselectedItems = arrayListOf<SymptomAndOtherCategoriesDetails>()
    private val tutorialOverlayItems = arrayListOf<TutorialOverlayDetailsItem>()
    val tutorialOverlayEvent = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val tutorialUnavailable = MutableLiveData<Boolean>()
    val overlaySymptomsAvailable = MutableLiveData<Boolean>()
    var tutorialEnabled: Boolean = false

    /**
     * Runs before each load, so reloading does not add to lists or counts left over from an
     * earlier load.
     */
    private fun clearLists() {
        selectedItems.clear()
        unselectedItems.clear()
        manualCount = 0
        normalCount = 0
    }
    
    /**
     * Keeps the stored order and each entry's isSelected flag; the same resource id is passed for
     * every entry.
     */
    private fun convertSymptoms(data: RealmList<SymptomData>,manualItems: Boolean, resId: Int) : ArrayList<SymptomAndOtherCategoriesDetails> {
        val symptoms = arrayListOf<SymptomAndOtherCategoriesDetails>()
        data.forEach {
            val details = SymptomsDataManager.instance.createDetails(it.key,it.isSelected,manualItems,resId)
            symptoms.add(details)
        }

        return symptoms
    }

    /**
     * Sends the next queued overlay as a one-shot event. Once the queue is empty, it raises
     * tutorialUnavailable instead.
     */
    fun requestTutorialOverlay() {
        val item = tutorialOverlayItems.pop()
        if (item != null) {
            tutorialOverlayEvent.value = item
        } else {
            tutorialUnavailable.value = true
        }
    }

    /**
     * Does nothing until a record has been loaded or created by updateBpSymptom.
     */
    fun saveSymptoms() {
        symptoms?.let {
            SymptomsDataManager.instance.saveUnsynced(it)
        }
    }

    /**
     * A catalogue entry counts as selected when a normal record entry has the same key and
     * isSelected set; only the entries that do not match go to the unselected list. The selected
     * list is built from the record, not from the catalogue: normal entries first, then manual
     * ones.
     */
    fun loadSymptoms() {
        clearLists()
        // Always parses with data source 0, whatever setSymptomsType stored.
        val allSymptoms = SymptomsAndOtherCategoriesParser(symptomsResId,0).parse(application)
        symptoms = SymptomsDataManager.instance.getTodaySymptoms()
            allSymptoms.forEach { symptom ->
                val selectedSymptom = SymptomAndOtherCategoriesDetails().apply {
                    id = symptom.id
                    image = symptom.image
                    title = symptom.title.getLocalizedString().toString()
                    selected = symptom.selected
                    isManual = false
                }
                symptoms?.let {
                    if (it.normalSymptoms != null && it.normalSymptoms.isNotEmpty()) {
                        it.normalSymptoms.forEach { symptomData ->
                            if (symptomData.key == symptom.id && symptomData.isSelected) {
                                selectedSymptom.selected = true
                            }
                        }
                    }
                }
                if (!selectedSymptom.selected) {
                    unselectedItems.add(selectedSymptom)
                }
            }
        unselectedItemsData.value = unselectedItems

        // When there is no record for today, selectedItemsData is not posted, so observers keep
        // its earlier value. normalCount counts every stored normal entry, including any whose
        // isSelected is false.
        symptoms?.let {
            if (it.normalSymptoms != null && it.normalSymptoms.isNotEmpty()) {
                selectedItems.addAll(convertSymptoms(it.normalSymptoms,false,symptomsResId))
                normalCount = it.normalSymptoms.size
            }

            if (it.manualSymptoms != null && it.manualSymptoms.isNotEmpty()) {
                selectedItems.addAll(convertSymptoms(it.manualSymptoms,true,symptomsResId))
                manualCount = it.manualSymptoms.size
            }
            selectedItemsData.value = selectedItems
        }

    }

    /**
     * Like loadSymptoms, but a catalogue entry is matched by its localized title against each
     * category's displayName, not by id.
     */
    fun loadEkgData(ts: Long) {
        useEkgFlow = true
        clearLists()
        // Unlike loadSymptoms, this passes the stored data source to the parser.
        val allSymptoms = SymptomsAndOtherCategoriesParser(symptomsResId,dataSource).parse(application)
        ekgCategories?.clear()
        // Replaces the working category list with what is stored for this timestamp and source;
        // later toggles change this copy until saveEkgCategories.
        ekgCategories?.addAll(EKGDataManager.instance.findCategoryData(ts, dataSource) as List<EKGCategoryData>)
        allSymptoms.forEach { symptom ->
            val selectedSymptom = SymptomAndOtherCategoriesDetails().apply {
                id = symptom.id
                image = symptom.image
                title = symptom.title.getLocalizedString().toString()
                selected = symptom.selected
                isManual = false
            }
            ekgCategories?.let {
                if (it.isNotEmpty()) {
                    it.forEach { ekgData ->
                        if (ekgData.displayName == symptom.title.getLocalizedString()) {
                            selectedSymptom.selected = true
                        }
                    }
                }
            }
            if (!selectedSymptom.selected) {
                unselectedItems.add(selectedSymptom)
            }
        }
        unselectedItemsData.value = unselectedItems

        ekgCategories?.let {
            it.forEach { ekgData ->
                selectedItems.add(ekgData.toDetails())
                if (ekgData.isManual) {
                    manualCount++
                } else {
                    normalCount++
                }
            }
            // Kotlin's sortBy is stable, so the second sort by isManual keeps the length order
            // inside each group. Example: manual "Fatigue" (7), "Dizziness" (9), "Chest pain" (10)
            // ends as Dizziness, Chest pain, Fatigue, because false sorts before true.
            if (selectedItems.size > 1) {
                selectedItems.sortBy { itemDetails ->
                    itemDetails.title.getLocalizedString()?.length
                }
            }
            // manual entries go after the predefined ones
            if (selectedItems.size > 1) {
                selectedItems.sortBy { itemDetails ->
                    itemDetails.isManual
                }
            }
            selectedItemsData.value = selectedItems
        }

    }

    /**
     * checkDataOnly picks the fetch type. The current overlaySymptomsAvailable value is passed in
     * a bundle and is null if it was never set.
     */
    fun loadTutorialOverlays(checkDataOnly: Boolean) {
        tutorialOverlayItems.clear()
        tutorialOverlayItems.addAll(TutorialOverlayManager.instance.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.SYMPTOMS_DASHBOARD,
            if (checkDataOnly) TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA
            else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES,
            bundleOf("OVERLAY_SYMPTOMS_AVAILABLE" to overlaySymptomsAvailable.value)
        ))
    }

    /**
     * Must be called before either load; otherwise symptomsResId is still 0 when the parser runs.
     */
    fun setSymptomsType(type: Int) {
         dataSource = type
        // any non-zero data source uses the EKG symptom list
        symptomsResId = if (dataSource != 0) {
            R.raw.ekg_symptoms_and_other_options
        } else {
            R.raw.bp_symptoms
        }
    }

    fun addSymptomByName(name: String) {
        // The new item is selected and manual, with an id built from the typed name.
        val details = SymptomsDataManager.instance.createDetails(SymptomsDataManager.instance.createManualId(name), true, true, symptomsResId)
        if (useEkgFlow) {
            updateEkgSymptom(details)
        } else {
            updateBpSymptom(details)
        }
    }

    /**
     * Only manual categories count; a category matches when the base id of its displayName equals
     * the given name exactly.
     */
    fun isManualEkgSymptom(manualSymptomName: String): Boolean {
        ekgCategories?.forEach {
            if (it.isManual && EKGDataManager.instance.baseId(it.displayName) == manualSymptomName) {
                return true
            }
        }
        return false
    }

    fun isManualSymptom(manualSymptomName: String): Boolean {
        symptoms?.let {
            for (data in it.manualSymptoms) {
                // Only the stored base id is trimmed; the name passed in is compared as given.
                if (SymptomsDataManager.instance.getBaseId(data.key).trim() == manualSymptomName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * id and title both take the displayName, and no image is set, so manual and predefined
     * categories look the same apart from isManual.
     */
    private fun EKGCategoryData.toDetails() : SymptomAndOtherCategoriesDetails {
        return SymptomAndOtherCategoriesDetails().apply {
            id = displayName
            title = displayName
            selected = true
            isManual = this@toDetails.isManual
        }
    }

    /**
     * Creates today's record on first use, stamped with the current time. A deselected manual item
     * is dropped entirely, while a deselected predefined item goes back to the unselected list.
     */
    fun updateBpSymptom(symptomAndOtherCategoriesDetails: SymptomAndOtherCategoriesDetails) {
        if (symptoms == null) {
            symptoms = Symptoms()
            symptoms?.let {
                val calendar = Calendar.getInstance()
                it.createdDate = calendar.timeInMillis
            }

        }
        symptoms?.let {
            if (!symptomAndOtherCategoriesDetails.selected) {
                selectedItems.remove(symptomAndOtherCategoriesDetails)
                if (SymptomsDataManager.instance.isManualId(symptomAndOtherCategoriesDetails.id)) {
                    // Looks up the stored entry by key, so removal works whatever the entry's
                    // isSelected flag holds.
                    val symptom = it.manualSymptoms.firstOrNull { current -> current.key == symptomAndOtherCategoriesDetails.id }
                    symptom?.let { sym ->
                        it.manualSymptoms.remove(sym)
                    }
                } else {
                    AnalyticsTracker.instance.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN","BP_TODAY_SYMPTOMS_ACTION")
                    unselectedItems.add(symptomAndOtherCategoriesDetails)
                    val symptom = it.normalSymptoms.firstOrNull { current -> current.key == symptomAndOtherCategoriesDetails.id }
                    symptom?.let { sym ->
                        it.normalSymptoms.remove(sym)
                    }
                }
            } else {
                val newSymptom = SymptomData().apply {
                    key = symptomAndOtherCategoriesDetails.id
                    isSelected = true
                }
                if (SymptomsDataManager.instance.isManualId(symptomAndOtherCategoriesDetails.id)) {
                    selectedItems.add(symptomAndOtherCategoriesDetails)
                    it.manualSymptoms.add(newSymptom)
                } else {
                    AnalyticsTracker.instance.trackScreenAction("BP_DASHBOARD_LATEST_READING_SCREEN","BP_SYMPTOMS_SELECTION_ACTION")
                    AnalyticsTracker.instance.trackScreenAction("BP_DASHBOARD_LATEST_READING_SCREEN","BP_TODAY_SYMPTOMS_ACTION")
                    // Inserting at the normal-list size before appending to it places the item
                    // after the last predefined entry and before any manual ones. Example: with 2
                    // normal and 1 manual, the insert index is 2.
                    selectedItems.add(it.normalSymptoms.size,symptomAndOtherCategoriesDetails)
                    unselectedItems.remove(symptomAndOtherCategoriesDetails)
                    it.normalSymptoms.add(newSymptom)
                }
            }
            // Recomputed from the record rather than adjusted step by step, so the counts always
            // match the stored list sizes.
            normalCount = symptoms?.normalSymptoms?.size ?: 0
            manualCount = symptoms?.manualSymptoms?.size ?: 0
            unselectedItemsData.value = unselectedItems
            selectedItemsData.value = selectedItems
        }
    }

    /**
     * On deselect, whether an item is manual comes from its isManual flag. On select, it comes
     * from EKGDataManager.isManualId on its id.
     */
    fun updateEkgSymptom(symptomAndOtherCategoriesDetails: SymptomAndOtherCategoriesDetails) {
        if (ekgCategories == null) {
            ekgCategories = arrayListOf()
        }
        ekgCategories?.let { categories ->
            if (!symptomAndOtherCategoriesDetails.selected) {
                selectedItems.remove(symptomAndOtherCategoriesDetails)
                if (!symptomAndOtherCategoriesDetails.isManual) {
                    normalCount--
                    unselectedItems.add(symptomAndOtherCategoriesDetails)
                } else {
                    manualCount--
                }
                // Categories are keyed by display text, so the item's localized title must equal
                // the stored displayName for the removal to find it.
                val category = categories.firstOrNull { current -> current.displayName == symptomAndOtherCategoriesDetails.title.getLocalizedString() }
                category?.let { cat ->
                    categories.remove(cat)
                }
            } else {
                val newCategory = EKGCategoryData().apply {
                    displayName = symptomAndOtherCategoriesDetails.title.getLocalizedString().toString()
                    isManual = symptomAndOtherCategoriesDetails.isManual
                }
                if (EKGDataManager.instance.isManualId(symptomAndOtherCategoriesDetails.id)) {
                    selectedItems.add(symptomAndOtherCategoriesDetails)
                    categories.add(newCategory)
                    manualCount++
                } else {
                    // Inserting at normalCount puts the item after the predefined entries. The
                    // sorts below then reorder the list in any case.
                    selectedItems.add(normalCount,symptomAndOtherCategoriesDetails)
                    unselectedItems.remove(symptomAndOtherCategoriesDetails)
                    categories.add(newCategory)
                    normalCount++
                }
            }
            // The unselected list is kept in alphabetical order of localized title; the selected
            // list uses the same two-pass length-then-manual sort as loadEkgData.
            if (unselectedItems.size > 1) {
                unselectedItems.sortBy { itemDetails ->
                    itemDetails.title.getLocalizedString()
                }
            }
            unselectedItemsData.value = unselectedItems
            if (selectedItems.size > 1) {
                selectedItems.sortBy { itemDetails ->
                    itemDetails.title.getLocalizedString()?.length
                }
            }
            // manual entries go after the predefined ones
            if (selectedItems.size > 1) {
                selectedItems.sortBy { itemDetails ->
                    itemDetails.isManual
                }
            }
            selectedItemsData.value = selectedItems

        }

    }

    /**
     * Overwrites the stored categories for this timestamp and data source with the working list,
     * which includes any deselections.
     */
    fun saveEkgCategories(ts: Long) {
        ekgCategories?.let { categories ->
            EKGDataManager.instance.replaceCategoryData(categories,ts,dataSource)
        }
    }

    /**
     * Only the overlay's name is passed on; this method does not emit an event or clear the queue.
     */
    fun dismissTutorialOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        TutorialOverlayManager.instance.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }
}
