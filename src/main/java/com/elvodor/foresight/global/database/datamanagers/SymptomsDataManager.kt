package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SymptomSync
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.user.SymptomData
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.global.datasource.network.symptoms.responsemodels.SymptomCloudData
import com.elvodor.foresight.global.parsers.symptomsandothercategories.SymptomsAndOtherCategoriesParser
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import io.realm.RealmObject
import java.util.ArrayList
import java.util.Calendar

object SymptomsDataManager{

	val instance: SymptomsDataManager get() = this
	private val repository = DatabaseServices()

//region Realm DB
	/**
	 * Get all Symptoms that has not been synced (backed up to server / cloud)
	 * @return List of <Symptoms>, unsorted order
	 */
	fun getUnsynced(): List<Symptoms> =
			RealmManager.getDefaultRealm().use { realm ->
				val realmQuery = realm.where(Symptoms::class.java)
				realmQuery.equalTo("isSynced", false)
				// The realm is closed when use returns, so results are copied out; managed objects
				// would be unusable afterwards.
				realm.copyFromRealm(realmQuery.findAll())
			}

	/**
	 * Get all Symptoms
	 * @return List of <Symptoms>, unsorted order
	 */
	fun getAll(): List<Symptoms> =
			RealmManager.getDefaultRealm().use { realm ->
				val realmQuery = realm.where(Symptoms::class.java)
				realm.copyFromRealm(realmQuery.findAll())
			}

	/**
	 * Get all Symptoms that falls in between given time range
	 */
	fun getByCreatedDateRange(start: Long, end: Long): List<Symptoms> =
			RealmManager.getDefaultRealm().use { realm ->
				val realmQuery = realm.where(Symptoms::class.java)
				realmQuery.between("createdDate", start, end)
				realm.copyFromRealm(realmQuery.findAll())
			}

	/**
	 * Get the first Symptoms that falls in between given time range, copied out of realm
	 * @return null if there is no valid result
	 */
	fun findByCreatedDate(start: Long, end: Long): Symptoms? =
			RealmManager.getDefaultRealm().use { realm ->
				val realmQuery = realm.where(Symptoms::class.java)
				realmQuery.between("createdDate", start, end)
				realmQuery.and()
				val result = realmQuery.findFirst()
				// Returns a detached copy so the caller can read it after the realm closes; an
				// invalid or missing match yields null.
				if (result != null && RealmObject.isValid(result)) realm.copyFromRealm(result) else null
			}

	fun getTodaySymptoms(): Symptoms? {
		val calInstance = Calendar.getInstance()
		val start = ForesightDateUtils.getStartOfDayMillis(calInstance.timeInMillis)
		val end = ForesightDateUtils.getEndOfDayMillis(Calendar.getInstance().timeInMillis)
		return findByCreatedDate(start, end)
	}


	/**
	 * Saves multiple Symptoms to Realm DB
	 */
	private fun saveAll(listSymptoms: ArrayList<Symptoms>) =
			repository.saveList(listSymptoms)

	/**
	 * Saves a Symptoms to Realm DB
	 */
	private fun saveSymptoms(realmData: Symptoms) = repository.save(realmData)

//endregion



	//region Cloud sync
	fun isManualId(id: String): Boolean {
		return id.contains("_MANUAL_")
	}

	/**
	 * Imports all cloud backed up data into realm
	 * Process:
	 *      1. Parse Cloud data into SymptomsData
	 *      2. Save all parsed data to local db
	 */
	fun importFromCloud(symptomDataResponseList: ArrayList<SymptomCloudData>) {

		val parsedData = ArrayList<Symptoms>()

		if (symptomDataResponseList.isNotEmpty()) {

			for (cloud in symptomDataResponseList) {
				val item = Symptoms()
				item.createdDate = cloud.symptomDate
				cloud.symptom?.forEach { (key, value) ->
					if (value.toInt() == 1) {
						val data = SymptomData().apply {
							this.key = key
							this.isSelected = true
						}
						//original id is being separated base on it manual id above with a 13 digit of number which is time in mills.
						if (isManualId(key)) {
							item.getManualSymptoms().add(data)
						} else if (!isManualId(key)) {
							item.getNormalSymptoms().add(data)
						}
					}
				}
				// Entries with no selected symptoms are still saved, keeping their createdDate.
				parsedData.add(item)
			}
			// An empty response list saves nothing.
			saveAll(parsedData)
		}
	}


	/**
	 * Marks all symptoms as Synced / Backed up to cloud
	 */
	fun syncPending() {
		// Items are detached copies, so changing synced alone does not persist; each one must be
		// saved back.
		getUnsynced().forEach {
			it.isSynced = true
			saveSymptoms(it)
		}
	}
	/**
	 * Marks all symptoms as not synced and save to db
	 */
	fun markAllUnsynced() {
		getAll().forEach {
			it.isSynced = false
			repository.save(it)
		}
	}

	/**
	 * Adds a Syncable object to the DB that is not yet backed up to cloud,
	 * then starts the cloud sync of symptoms.
	 */
	fun saveUnsynced(symptoms: Symptoms?) {
		symptoms?.let {
			it.isSynced = false
			saveSymptoms(it)
			// Sync starts only after the save, so the record is already stored as unsynced when
			// sync runs.
			SymptomSync.syncSymptoms()
		}
	}

	fun createDetails(key: String,selected: Boolean,currentlyActive: Boolean,currentLanguage:Int): SymptomAndOtherCategoriesDetails{
		var title:String?=key
		var imageUrl:String?=null
		val uniqueID: String
		if (currentlyActive){
			uniqueID = key
			// Manual entries have no parsed category, so the title is the base name, without the
			// marker and timestamp.
			title = getBaseId(key)
		}else{
			//Should be unique id(Static id)
			uniqueID = key
			// Looks up the title and image of the symptom in the parsed categories
			val parsedData = SymptomsAndOtherCategoriesParser(currentLanguage, 0).parse(ForesightApplication.getInstance())
			for ( item in parsedData){
				if (key == item.id){
					//final id use here is base on selected language using in device for these symptoms
					title=getLocalizedString(item.title).toString()
					//Only symptoms that has ui will have a image url since manual entries will have a default image,
					imageUrl = item.image
					break
				}
			}
		}
		return SymptomAndOtherCategoriesDetails().apply {
			id = uniqueID
			this.title = getLocalizedString(title).toString()
			image = imageUrl
			this.selected = selected
			isManual = currentlyActive
		}
	}

	// Returns the part of the id before the manual marker
	fun getBaseId(key:String): String {
		// "Cough_MANUAL_1700000000000" gives "Cough"; a key without the marker comes back
		// unchanged.
		return key.split("_MANUAL_")[0]
	}

	/**
	 * A UNIX Timestamp in milliseconds is appended to the given name
	 * to build a manual id
	 */
	fun createManualId(name: String): String = name + "_MANUAL_" + Calendar.getInstance().timeInMillis
	//endregion
}
