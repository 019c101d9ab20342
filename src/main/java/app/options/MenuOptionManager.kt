/*
 * Recomputes which dashboard, overview, category, history and share-report entries to show, on a
 * GlobalScope coroutine started by refresh. That coroutine first sets the eight device flags and
 * the matrix, then runs the update steps, then sends a local VITAL_SYNC_ACTION broadcast. Every
 * availability check reads that shared state, so the two load steps must come first. The getters
 * start a refresh when their list is empty but return at once without waiting for it. clearAllData
 * is a separate path that marks stored readings unsynced and zeroes sync timestamps and pagination
 * keys.
 */
package app.options

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.historyoptions.model.HistoryOption
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import dashboard.model.DashboardItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import belrefen.parser.BelreFenParser
import belrefen.model.BelreFenItem
import dashboard.parser.DashboardParser
import device.config.DeviceConfigManager
import app.belmelix.BelmeLixLoader
import auth.Refreshable
import app.subscription.SubscriptionFeatures
import com.elvodor.foresight.global.cloudsync.SyncPreferences
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.RecordDataManager
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.parsers.historyoptions.HistoryOptionParser
import com.elvodor.foresight.global.parsers.sharereport.ShareReportOptionsParser
import com.elvodor.foresight.global.utils.extensions.booleanFromInt
import com.elvodor.foresight.global.vitalsfeaturemanager.parser.model.BelmeLix

/**
 * Builds the dashboard, overview, category, history and share-report lists from parsed config,
 * keeping only entries whose data type counts as available. Availability for each type comes from
 * the connected device types, the device matrix row for each connected type, and finally stored
 * readings. The lists are kept across refreshes: an entry is added once when its type becomes
 * available and removed when it stops being available. Refreshes run on background threads, so each
 * update step changes a copy of its list and then stores the copy in place of the list callers hold.
 */
object MenuOptionManager : Refreshable() {

  /**
   * Returns the object itself, so instance and MenuOptionManager name the same state.
   */
  val instance: MenuOptionManager
      get() = this

  /**
   * Launches the whole rebuild on GlobalScope and returns immediately, so the lists change later
   * on a background thread. The order inside matters: loadDeviceTypes and loadBelmeLix set the
   * flags and matrix that every availability check reads. The broadcast goes out only after all
   * update steps have stored their lists, so receivers that call the getters then see the new
   * state. An exception in any step ends the coroutine before the broadcast is sent.
   */
  override fun refresh() {
    GlobalScope.launch {
      MenuOptionManager.loadDeviceTypes()
      MenuOptionManager.loadBelmeLix()
      MenuOptionManager.updateOverviewItems()
      // In extended regions only the share-report items are rebuilt and category ids keep their
      // previous contents. Elsewhere only category ids are rebuilt and the share-report items stay
      // as they were, which in a fresh process is empty.
      if(RegionConfigManager.isDashboardOverviewExtended()){
        MenuOptionManager.updateShareReportItems()
      }else {
        MenuOptionManager.updateCategoryIds()
      }
      // updateMainItems and updateOverviewItems each read only their own list, so their relative
      // order does not change the results.
      MenuOptionManager.updateMainItems()
      MenuOptionManager.updateHistoryOptions()
      MenuOptionManager.updateShareReportOptions()
      // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
      val intent = Intent("VITAL_SYNC_ACTION")
      LocalBroadcastManager.getInstance(ForesightApplication.appContext).sendBroadcast(intent)
    }
  }

    /**
     * Entries for the dashboard. updateMainItems replaces this with a new list on each refresh,
     * and getMainItems sorts it in place.
     */
    private var mainItems = ArrayList<DashboardItem>()
    private var overviewItems = ArrayList<DashboardItem>()
    /**
     * Holds category numbers 0 to 5 that updateCategoryIds derives from dashboard ids, not the
     * dashboard ids themselves.
     */
    private var categoryIds = ArrayList<Int>()
    /**
     * Filled only when the region's dashboard overview is extended; otherwise it stays as
     * initialised.
     */
    private var selectedShareReportItems = ArrayList<BelreFenItem>()

    /**
     * Parsed once, when the object is first used, from the application instance. The update steps
     * parse again only if this result is empty.
     */
    private var shareReportOptionsParsed = ShareReportOptionsParser.parse(ForesightApplication.getInstance())
    /**
     * The filtered subset of shareReportOptionsParsed, rebuilt by updateShareReportOptions.
     */
    private var shareReportOptions = ArrayList<ShareReportOption>()

    /**
     * Master list of dashboard entries. updateMainItems, updateCategoryIds and updateOverviewItems
     * all read it, and any of them may replace it by parsing again when it is empty.
     */
    private var dashboardItemsParsed = DashboardParser.parse(ForesightApplication.getInstance())
    /**
     * Master list for selectedShareReportItems, with the same rule of parsing again when empty.
     */
    private var shareReportItemsParsed: ArrayList<BelreFenItem> = BelreFenParser.parse(ForesightApplication.getInstance())

    /**
     * Connected device flags. They are all false until loadDeviceTypes runs, and only that method
     * writes them; each availability check walks them in its own fixed order.
     */
    private var hgEnabled = false
    private var completeEnabled = false
    private var ekgEnabled = false
    private var bpEnabled = false
    private var bcmEnabled = false
    private var weightScaleEnabled = false
    private var oximeterEnabled = false
    private var thermometerEnabled = false
    /**
     * Device matrix. It is null until loadBelmeLix runs, and each availability check loads it
     * first if it is still null.
     */
    private var belmeLix: BelmeLix? = null

    /**
     * Master list for historyOptions, parsed again by updateHistoryOptions when empty.
     */
    private var historyOptionsParsed = HistoryOptionParser.parse(ForesightApplication.getInstance())
    private var historyOptions = ArrayList<HistoryOption>()

    /**
     * Marks each listed data manager's records unsynced, deletes medication data, then zeroes the
     * stored last-sync times and pagination keys. It runs on the caller's thread and leaves the
     * menu lists and device flags untouched.
     */
    fun clearAllData() {
        BloodPressureDataManager.markAllUnsynced()
        ActivityDataManager.markAllUnsynced()
        ActivityGFManager.markAllUnsynced()
        EKGDataManager.markAllUnsynced()
        OxygenManager.markAllUnsynced()
        RecordDataManager.markAllUnsynced()
        // Medication is the only type whose data is deleted here; it is still marked unsynced by
        // the last manager call.
        MedicationDataManager.deleteMedicationData()
        ReminderDataManager.markAllUnsynced()
        WeightDataManager.markAllUnsynced()
        TemperatureManager.markAllUnsynced()
        SymptomsDataManager.markAllUnsynced()
        SleepDataManager.markAllUnsynced()
        MedicationDataManager.markAllUnsynced()

        resetSyncCounters()
        resetSyncState()
    }

    /**
     * Sets each last-sync time to 0L. Some types go through setter functions and others through
     * properties, so adding a type means using whichever form SyncPreferences offers for it.
     */
    private fun resetSyncCounters() {
        SyncPreferences.setLastSyncTimeBp(0L)
        SyncPreferences.lastSyncTimeActivity = 0L
        SyncPreferences.lastSyncTimeActivityGf = 0L
        SyncPreferences.setLastSyncTimeEkg(0L)
        SyncPreferences.setLastSyncTimeEvents(0L)
        SyncPreferences.setLastSyncTimeSleep(0L)
        SyncPreferences.setLastSyncTimeWeight(0L)
        SyncPreferences.setLastSyncTimeOxygen(0L)
        SyncPreferences.setLastSyncTimeReminder(0L)
        SyncPreferences.setLastSyncTimeSymptom(0L)
        SyncPreferences.lastSyncTimeUserMedication = 0L
        SyncPreferences.lastSyncTimeTrackingMedicine = 0L
        SyncPreferences.setLastSyncTimeTemperature(0L)
    }

    /**
     * Clears the pagination keys. Numeric keys are set to 0L; the medication-reading,
     * tracking-medicine and user-medication keys are strings and are set to "0".
     */
    private fun resetSyncState() {
        SyncPreferences.paginationKeyTimeBp = 0L
        SyncPreferences.setPaginationKeyTimeActivity(0L)
        SyncPreferences.setPaginationKeyTimeActivityGf(0L)
        SyncPreferences.paginationKeyTimeEkg = 0L
        SyncPreferences.paginationKeyEvents = 0L
        SyncPreferences.paginationKeyTimeSleep = 0L
        SyncPreferences.setPaginationKeyTimeWeight(0L)
        SyncPreferences.paginationMedicationReading = "0"
        SyncPreferences.paginationTrackingMedicine = "0"
        SyncPreferences.paginationKeyTimeSymptom = 0L
        SyncPreferences.paginationKeyTimeTemperature = 0L
        SyncPreferences.paginationKeyTimeOxygen = 0L
        SyncPreferences.paginationUserMedication = "0"
    }

    /**
     * Works on a copy of mainItems and stores it at the end. For each parsed entry with a handled
     * id, it adds that parsed entry when the matching data type is available and no entry with
     * that id is present; otherwise it removes the entry that is present. Parsed entries with
     * unhandled ids, such as 102, are neither added nor removed. Ids 100 and 99 are settled after
     * the loop.
     */
    private fun updateMainItems() {
        // The stored list keeps its previous contents until the rebuilt copy replaces it in one
        // assignment.
        val mainItems = ArrayList(mainItems)

        // Covers an empty first parse. If the new parse is empty too, the loop does nothing, and a
        // later first lookup for 100 or 99 throws NoSuchElementException when it is reached.
        if (dashboardItemsParsed.isEmpty()) {
            dashboardItemsParsed = DashboardParser.parse(ForesightApplication.getInstance())
        }

        dashboardItemsParsed.forEach { item ->

            when (item.id) {

                // Each branch uses the same shape keyed by id, adding when absent and removing
                // when present, so repeated refreshes keep at most one entry per handled id.
                104 -> {
                    if (isActivityDataAvailable()) {
                        if (mainItems.find { it.id == 104 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 104 }?.let { mainItems.remove(it) }
                    }
                }

                106 -> {
                    if (isWeightDataAvailable()) {
                        if (mainItems.find { it.id == 106 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 106 }?.let { mainItems.remove(it) }
                    }
                }

                107 -> {

                    if (isMuscleAndFatDataAvailable()) {
                        if (mainItems.find { it.id == 107 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 107 }?.let { mainItems.remove(it) }
                    }
                }

                105 -> {

                    if (isSleepDataAvailable()) {
                        if (mainItems.find { it.id == 105 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 105 }?.let { mainItems.remove(it) }
                    }
                }

                101 -> {

                    if (isBloodPressureDataAvailable()) {
                        if (mainItems.find { it.id == 101 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 101 }?.let { mainItems.remove(it) }
                    }
                }

                103 -> {

                    // Id 103 stands for either EKG kind here: it stays if BP+EKG data or plain EKG
                    // data is available.
                    if (isBpEkgDataAvailable() || isEkgDataAvailable()) {
                        if (mainItems.find { it.id == 103 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 103 }?.let { mainItems.remove(it) }
                    }
                }

                109 -> {
                    if (isTemperatureDataAvailable()) {
                        if (mainItems.find { it.id == 109 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 109 }?.let { mainItems.remove(it) }
                    }
                }

                110 -> {
                    if (isOxygenDataAvailable()) {
                        if (mainItems.find { it.id == 110 } == null) {
                            mainItems.add(item)
                        }
                    } else {
                        mainItems.find { it.id == 110 }?.let { mainItems.remove(it) }
                    }
                }
            }
        }

        // Adds the parsed entry 100 when the overview setting is on. first throws
        // NoSuchElementException if the parsed list has no id 100.
        if (isOverviewEnabled()) {
            if (mainItems.find { it.id == 100 } == null) {
                mainItems.add(dashboardItemsParsed.first {
                    it.id == 100
                })
            }
        } else {
            mainItems.find { it.id == 100 }?.let { mainItems.remove(it) }
        }

        // This block overrides the previous one. Extended regions always get 99 and lose 100.
        // Other regions get 100 only with the setting on and always lose 99. Example: an extended
        // region with the setting on ends with 99 only, because 100 is added above and then
        // removed here.
        if (RegionConfigManager.isDashboardOverviewExtended()) {
            if (mainItems.find { it.id == 99 } == null) {
                mainItems.add(dashboardItemsParsed.first {
                    it.id == 99
                })
            }

            mainItems.find { it.id == 100 }?.let { mainItems.remove(it) }

        } else {
            if (!isOverviewEnabled()) {
                mainItems.find { it.id == 100 }?.let { mainItems.remove(it) }
            } else if (mainItems.find { it.id == 100 } == null) {
                mainItems.add(dashboardItemsParsed.first {
                    it.id == 100
                })
            }
            mainItems.find { it.id == 99 }?.let { mainItems.remove(it) }
        }

        // Passing the list through a HashSet drops entries that are equal under DashboardItem's
        // equals and hashCode, but it loses their order; getMainItems sorts by id before
        // returning.
        MenuOptionManager.mainItems = ArrayList(HashSet(mainItems))
    }

    /**
     * Maps available data types to category numbers: 101 to 0, 104 to 1, 105 to 2, 106 to 3 or 4,
     * and 107 to 5. It uses the same copy-then-store pattern as updateMainItems, and refresh calls
     * it only in non-extended regions. Each case runs only for a parsed entry with that id, so if
     * the parsed list lacks an id, its category is neither added nor removed.
     */
    private fun updateCategoryIds() {
        val categoryIds = ArrayList(categoryIds)

        if (dashboardItemsParsed.isEmpty()) {
            dashboardItemsParsed = DashboardParser.parse(ForesightApplication.getInstance())
        }

        dashboardItemsParsed.forEach { item ->

            when (item.id) {
                104 -> {
                    if (isActivityDataAvailable()) {
                        if (categoryIds.find { it == 1 } == null) {
                            categoryIds.add(1)
                        }
                    } else {
                        categoryIds.find { it == 1 }?.let { categoryIds.remove(it) }
                    }
                }

                106 -> {
                    if (isWeightDataAvailable()) {
                        // Weight data picks exactly one of 3 and 4: 3 when a body composition or
                        // weight scale device is connected, and 4 otherwise. Example: with weight
                        // available and only hgEnabled set, 4 is added and 3 is removed.
                        if ((bcmEnabled || weightScaleEnabled)) {
                            if (categoryIds.find { it == 3 } == null) {
                                categoryIds.add(3)
                            }
                            categoryIds.find { it == 4 }?.let { categoryIds.remove(it) }
                        } else {
                            if (categoryIds.find { it == 4 } == null) {
                                categoryIds.add(4)
                            }
                            categoryIds.find { it == 3 }?.let { categoryIds.remove(it) }
                        }
                    } else {
                        // Without weight data, both weight categories are removed.
                        categoryIds.find { it == 3 }?.let { categoryIds.remove(it) }
                        categoryIds.find { it == 4 }?.let { categoryIds.remove(it) }
                    }
                }

                107 -> {
                    if (isMuscleAndFatDataAvailable()) {
                        if (categoryIds.find { it == 5 } == null) {
                            categoryIds.add(5)
                        }
                    } else {
                        categoryIds.find { it == 5 }?.let { categoryIds.remove(it) }
                    }
                }

                105 -> {
                    if (isSleepDataAvailable()) {
                        if (categoryIds.find { it == 2 } == null) {
                            categoryIds.add(2)
                        }
                    } else {
                        categoryIds.find { it == 2 }?.let { categoryIds.remove(it) }
                    }
                }

                101 -> {
                    if (isBloodPressureDataAvailable()) {
                        if (categoryIds.find { it == 0 } == null) {
                            categoryIds.add(0)
                        }
                    } else {
                        categoryIds.find { it == 0 }?.let { categoryIds.remove(it) }
                    }
                }
            }
        }
        // No dedup or sort is needed, because each number is added only when it is absent.
        MenuOptionManager.categoryIds = categoryIds
    }

    /**
     * Uses the same copy, add-if-absent and remove-otherwise pattern as updateMainItems over the
     * same parsed dashboard entries. Here 102 and 103 are separate entries, each tied to one EKG
     * kind.
     */
    private fun updateOverviewItems() {
        val overviewItems = ArrayList(overviewItems)

        if (dashboardItemsParsed.isEmpty()) {
            dashboardItemsParsed = DashboardParser.parse(ForesightApplication.getInstance())
        }

        dashboardItemsParsed.forEach { item ->

            when (item.id) {

                110 -> {
                    if (isOxygenDataAvailable()) {
                        if (overviewItems.find { it.id == 110 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 110 }?.let { overviewItems.remove(it) }
                    }
                }

                104 -> {

                    if (isActivityDataAvailable()) {
                        if (overviewItems.find { it.id == 104 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 104 }?.let { overviewItems.remove(it) }
                    }
                }

                106 -> {
                    if (isWeightDataAvailable()) {
                        if (overviewItems.find { it.id == 106 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 106 }?.let { overviewItems.remove(it) }
                    }
                }

                107 -> {

                    if (isMuscleAndFatDataAvailable()) {
                        if (overviewItems.find { it.id == 107 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 107 }?.let { overviewItems.remove(it) }
                    }
                }

                105 -> {

                    if (isSleepDataAvailable()) {
                        if (overviewItems.find { it.id == 105 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 105 }?.let { overviewItems.remove(it) }
                    }
                }

                101 -> {

                    if (isBloodPressureDataAvailable()) {
                        if (overviewItems.find { it.id == 101 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 101 }?.let { overviewItems.remove(it) }
                    }
                }

                // Only BP+EKG data keeps 102; plain EKG data keeps 103 below.
                102 -> {
                    if (isBpEkgDataAvailable()) {
                        if (overviewItems.find { it.id == 102 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 102 }?.let { overviewItems.remove(it) }
                    }
                }
                103 -> {
                    if (isEkgDataAvailable()) {
                        if (overviewItems.find { it.id == 103 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 103 }?.let { overviewItems.remove(it) }
                    }
                }

                109 -> {
                    if (isTemperatureDataAvailable()) {
                        if (overviewItems.find { it.id == 109 } == null) {
                            overviewItems.add(item)
                        }
                    } else {
                        overviewItems.find { it.id == 109 }?.let { overviewItems.remove(it) }
                    }
                }
            }
        }

        // With the overview setting off, both 100 and 99 are removed. With it on, only extended
        // regions add 99. This method never adds 100.
        if (!isOverviewEnabled()) {
            overviewItems.find { it.id == 100 }?.let { overviewItems.remove(it) }
            overviewItems.find { it.id == 99 }?.let { overviewItems.remove(it) }
        } else {
            if (RegionConfigManager.isDashboardOverviewExtended()) {
                if (overviewItems.find { it.id == 99 } == null) {
                    overviewItems.add(dashboardItemsParsed.first {
                        it.id == 99
                    })
                }
            } else {
                for (item in overviewItems) {
                    if (item.id == 100) {
                        break
                    }
                }
            }
        }
        // Stored unsorted; getOverviewItems sorts it by id.
        MenuOptionManager.overviewItems = overviewItems
    }

    /**
     * Uses the same pattern, keyed by identifier strings instead of numeric ids. An entry matches
     * only if its identifier equals one of these names exactly. The result is sorted by id here
     * rather than in the getter.
     */
    private fun updateHistoryOptions() {
        val historyOptions = ArrayList(historyOptions)

        if (historyOptionsParsed.isEmpty()) {

            historyOptionsParsed = HistoryOptionParser.parse(ForesightApplication.getInstance())
        }

        historyOptionsParsed.forEach { item ->

            when (item.identifier) {

                "com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment" -> {

                    // Each case repeats its identifier in both finds, so renaming one means
                    // changing all three occurrences in that case.
                    if (isBloodPressureDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }

                "com.elvodor.foresight.modules.views.history.activity.ActivityHistoryFragment" -> {
                    if (isActivityDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.activity.ActivityHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.activity.ActivityHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }

                "com.elvodor.foresight.modules.views.history.sleep.SleepHistoryFragment" -> {

                    if (isSleepDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.sleep.SleepHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.sleep.SleepHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }

                "com.elvodor.foresight.modules.views.history.weight.WeightHistoryFragment" -> {

                    if (isWeightDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.weight.WeightHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.weight.WeightHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }

                "com.elvodor.foresight.modules.views.history.ekg.EKGHistoryFragment" -> {

                    // EKG history follows plain EKG data only, and BPEKG history below follows
                    // BP+EKG data only. Dashboard id 103 differs, because it accepts either kind.
                    if (isEkgDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.ekg.EKGHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.ekg.EKGHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }

                "com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment" -> {
                    if (isBpEkgDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }

                "com.elvodor.foresight.modules.views.history.temperature.TemperatureHistoryFragment" -> {
                    if (isTemperatureDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.temperature.TemperatureHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.temperature.TemperatureHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }
                "com.elvodor.foresight.modules.views.history.oxygen.OxygenHistoryFragment" -> {
                    if (isOxygenDataAvailable()) {
                        if (historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.oxygen.OxygenHistoryFragment" } == null) {
                            historyOptions.add(item)
                        }
                    } else {
                        historyOptions.find { it.identifier == "com.elvodor.foresight.modules.views.history.oxygen.OxygenHistoryFragment" }?.let { historyOptions.remove(it) }
                    }
                }
            }
        }

        // HistoryOptionComparator orders the entries by HistoryOption id, ascending.
        if (historyOptions.size > 1) {
            historyOptions.sortWith(HistoryOptionComparator())
        }
        MenuOptionManager.historyOptions = historyOptions
    }

    /**
     * Uses the same pattern over the parsed share-report options, with this list's own numbering:
     * 101 blood pressure, 102 activity, 103 sleep, 104 weight, 106 temperature and 107 oxygen. Any
     * other id is left untouched. The list is sorted only in getShareReportOptions.
     */
    private fun updateShareReportOptions() {
        val shareReportOptions = ArrayList(shareReportOptions)

        if (shareReportOptionsParsed.isEmpty()) {
            shareReportOptionsParsed = ShareReportOptionsParser.parse(ForesightApplication.getInstance())
        }

        shareReportOptionsParsed.forEach { item ->

            when (item.id) {

                // Option 101 here follows plain BP data only, while getSupportedCodes also emits
                // 101 for BP+EKG data.
                101 -> {
                    if (isBloodPressureDataAvailable()) {
                        if (shareReportOptions.find { it.id == 101 } == null) {
                            shareReportOptions.add(item)
                        }
                    } else {
                        shareReportOptions.find { it.id == 101 }?.let { shareReportOptions.remove(it) }
                    }
                }

                102 -> {
                    if (isActivityDataAvailable()) {
                        if (shareReportOptions.find { it.id == 102 } == null) {
                            shareReportOptions.add(item)
                        }
                    } else {
                        shareReportOptions.find { it.id == 102 }?.let { shareReportOptions.remove(it) }
                    }
                }

                103 -> {
                    if (isSleepDataAvailable()) {
                        if (shareReportOptions.find { it.id == 103 } == null) {
                            shareReportOptions.add(item)
                        }
                    } else {
                        shareReportOptions.find { it.id == 103 }?.let { shareReportOptions.remove(it) }
                    }
                }

                104 -> {
                    if (isWeightDataAvailable()) {
                        if (shareReportOptions.find { it.id == 104 } == null) {
                            shareReportOptions.add(item)
                        }
                    } else {
                        shareReportOptions.find { it.id == 104 }?.let { shareReportOptions.remove(it) }
                    }
                }

                107 -> {
                    if (isOxygenDataAvailable()) {
                        if (shareReportOptions.find { it.id == 107 } == null) {
                            shareReportOptions.add(item)
                        }
                    } else {
                        shareReportOptions.find { it.id == 107 }?.let { shareReportOptions.remove(it) }
                    }
                }

                106 -> {
                    if (isTemperatureDataAvailable()) {
                        if (shareReportOptions.find { it.id == 106 } == null) {
                            shareReportOptions.add(item)
                        }
                    } else {
                        shareReportOptions.find { it.id == 106 }?.let { shareReportOptions.remove(it) }
                    }
                }
            }
        }
        MenuOptionManager.shareReportOptions = shareReportOptions
    }

    /**
     * Builds the share-report item list with dashboard-style ids, and only when refresh sees an
     * extended region. Most entries follow data availability, but 108 follows
     * SubscriptionFeatures.hasHeartAccess. The copy is sorted by id before it is stored.
     */
    private fun updateShareReportItems() {
        val selectedShareReportItems = ArrayList(selectedShareReportItems)

        if (shareReportItemsParsed.isEmpty()) {
            shareReportItemsParsed = BelreFenParser.parse(ForesightApplication.getInstance())
        }

        shareReportItemsParsed.forEach { item ->
            when (item.id) {
                101 -> {
                    if (isBloodPressureDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 101 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 101 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                104 -> {
                    if (isActivityDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 104 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 104 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                103 -> {
                    // Id 103 stays for either EKG kind, as on the dashboard.
                    if (isBpEkgDataAvailable() || isEkgDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 103 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 103 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                105 -> {
                    if (isSleepDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 105 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 105 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                106 -> {
                    if (isWeightDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 106 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 106 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                107 -> {
                    if (isMuscleAndFatDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 107 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 107 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                108 -> {
                    // Entry 108 depends on the subscription, not on any device or stored reading.
                    if (SubscriptionFeatures.hasHeartAccess()) {
                        if (selectedShareReportItems.find { it.id == 108 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 108 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                109 -> {
                    if (isTemperatureDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 109 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 109 }?.let { selectedShareReportItems.remove(it) }
                    }
                }

                110 -> {
                    if (isOxygenDataAvailable()) {
                        if (selectedShareReportItems.find { it.id == 110 } == null) {
                            selectedShareReportItems.add(item)
                        }
                    } else {
                        selectedShareReportItems.find { it.id == 110 }?.let { selectedShareReportItems.remove(it) }
                    }
                }
            }
        }

        selectedShareReportItems.sortWith(ShareReportItemComparator())
        MenuOptionManager.selectedShareReportItems = selectedShareReportItems
    }

    /**
     * If the list is empty, this starts a refresh and still returns the current list, so the first
     * call can get an empty list; the rebuilt list is in place by the time VITAL_SYNC_ACTION is
     * sent. When no type is available the list stays empty, and every call launches another
     * refresh. Sorting happens in place, so callers already holding the list see the new order.
     */
    fun getMainItems(): ArrayList<DashboardItem> {
        if (mainItems.isEmpty()) {
            refresh()
        }

        if (mainItems.size > 1) {
            mainItems.sortWith(ItemOrderComparator())
        }

        return mainItems
    }

    /**
     * Follows the same refresh-when-empty rule. It sorts through ItemIndexComparator, which orders
     * by id just like ItemOrderComparator.
     */
    fun getOverviewItems(): ArrayList<DashboardItem> {
        if (overviewItems.isEmpty()) {
            refresh()
        }

        if (overviewItems.size > 1) {
            overviewItems.sortWith(ItemIndexComparator())
        }

        return overviewItems
    }

    /**
     * Returned unsorted, in the order the categories were added. In extended regions this list is
     * never rebuilt, so while it is empty each call starts another refresh.
     */
    fun getCategoryIds(): ArrayList<Int> {
        if (categoryIds.isEmpty()) {
            refresh()
        }

        return categoryIds
    }

    /**
     * In non-extended regions this list is never rebuilt, so it stays empty and each call starts
     * another refresh.
     */
    fun getShareReportItems(): ArrayList<BelreFenItem> {
        if (selectedShareReportItems.isEmpty()) {
            refresh()
        }

        return selectedShareReportItems
    }

    /**
     * Already sorted by updateHistoryOptions, so no sorting happens here.
     */
    fun getHistoryOptions(): ArrayList<HistoryOption> {
        if (historyOptions.isEmpty()) {
            refresh()
        }

        return historyOptions
    }

    /**
     * Sorted in place by id when it holds more than one option.
     */
    fun getShareReportOptions(): ArrayList<ShareReportOption> {
        if (shareReportOptions.isEmpty()) {
            refresh()
        }

        if (shareReportOptions.size > 1) {
            shareReportOptions.sortWith(ShareReportOptionComparator())
        }

        return shareReportOptions
    }

    /**
     * Unlike the getters, this reloads the device flags and the matrix synchronously on the
     * caller's thread. It then returns share-report option ids: 101 for blood pressure of either
     * kind, 102 for activity and 103 for sleep. Example: BP+EKG data and sleep data without
     * activity gives [101, 103]. The flags it writes are the same fields refresh uses.
     */
    fun getSupportedCodes(): ArrayList<Int> {
        loadDeviceTypes()
        loadBelmeLix()

        val codes = ArrayList<Int>()

        if (isBloodPressureDataAvailable() || isBpEkgDataAvailable()) {
            codes.add(101)
        }

        if (isActivityDataAvailable()) {
            codes.add(102)
        }

        if (isSleepDataAvailable()) {
            codes.add(103)
        }

        if (codes.size > 1) {
            codes.sortWith(IntValueComparator())
        }

        return codes
    }

    /**
     * True only when the HG device setting is on and the user is not an RPM user; it ignores the
     * device flags and the matrix.
     */
    fun isHgAvailable(): Boolean = DeviceListManager.isHGDeviceEnabled &&
            !UserProfileManager.isRpmUser()

    /**
     * Reads and parses the raw resource again on each call; the field keeps only the latest
     * result.
     */
    private fun loadBelmeLix() {
        belmeLix = BelmeLixLoader.loadBelmeLix()
    }

    /**
     * Overwrites all eight flags from the device repository and data managers. Availability checks
     * therefore reflect the devices as of the last call here.
     */
    private fun loadDeviceTypes() {
        hgEnabled = ConnectedDeviceRepository.hasHeartGuide()
        completeEnabled = ConnectedDeviceRepository.hasCompleteDevice()
        bcmEnabled = ConnectedDeviceRepository.hasAnyBodyComposition()
        ekgEnabled = EKGDataManager.isKardiaDeviceActive()
        // bpEnabled comes from containsHeartGuideBodyComposition over all devices, not from a
        // separate BP query.
        bpEnabled =
            ConnectedDeviceRepository.containsHeartGuideBodyComposition(ConnectedDeviceRepository.getAllDevices())
        thermometerEnabled = ConnectedDeviceRepository.hasAudioThermometer(true)
        oximeterEnabled = ConnectedDeviceRepository.isActiveOximeter()
        weightScaleEnabled = ConnectedDeviceRepository.hasWeightScaleDevice()
    }

    /**
     * Saves default settings first if none exist. If the settings are still null afterwards, the
     * overview counts as off.
     */
    private fun isOverviewEnabled(): Boolean {
        if (UserProfileManager.getAppSettings() == null) {
            UserProfileManager.saveDefaultAppSettings()
        }
        return UserProfileManager.getAppSettings()?.isOverViewEnabled ?: false
    }

    /**
     * Looks up each connected device type in the matrix's activity column in a fixed order, and
     * skips the later lookups once one is true. A missing row or column passes 0 to
     * booleanFromInt. Stored activities are the last fallback. The other availability checks
     * follow this shape, each with its own column, order, early exits and fallbacks.
     */
    private fun isActivityDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.activity ?: 0)
        }

        if (!result && oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.activity ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.activity ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.activity ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.activity ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.activity ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.activity ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.activity ?: 0)
        }

        // The none row is used when none of these seven flags is set. oximeterEnabled is not among
        // them, so with only an oximeter connected this line replaces the oximeter result.
        // Example: with oximeter.activity 1 and none.activity 0, the none value wins and stored
        // activities then decide.
        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.activity ?: 0)
        }

        // Any stored activity makes the type available, whatever devices are connected.
        if (!result) {
            result = ActivityDataManager.countAllActivities() > 0
        }

        return result
    }

    /**
     * Same matrix walk on the bp column. If that finds nothing, any stored BP reading counts, and
     * after that the region's BloodPressureAdded flag, with null counting as false.
     */
    private fun isBloodPressureDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.bp ?: 0)
        }

        if (!result && oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.bp ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.bp ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.bp ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.bp ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.bp ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.bp ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.bp ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.bp ?: 0)
        }

        if (!result) {

            result = BloodPressureDataManager.count() > 0

            if (!result) {
                result = RegionConfigManager.getBloodPressureAdded() ?: false
            }
        }

        return result
    }

    /**
     * Returns false before looking at devices when the region does not offer EKG to the user or
     * the user is an RPM user. Otherwise it walks the bpEkg column, then falls back to
     * containsSakuraRecording over all EKG recordings, then to getLatestFromDeviceModel returning
     * a reading.
     */
    private fun isBpEkgDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        // Both gates come before any device flag, so they override the matrix and stored data
        // alike.
        if (!RegionConfigManager.isEkgAvailableForUser()) {
            return false
        }

        if (UserProfileManager.isRpmUser()) {
            return false
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.bpEkg ?: 0)
        }

        if (!result && oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.bpEkg ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.bpEkg ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.bpEkg ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.bpEkg ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.bpEkg ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.bpEkg ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.bpEkg ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.bpEkg ?: 0)
        }

        if (!result) {
            val dataManager = EKGDataManager
            result = dataManager.containsSakuraRecording(dataManager.findAllRecordings())
        }

        if (!result) {
            result = BloodPressureDataManager.getLatestFromDeviceModel() != null
        }

        return result
    }

    /**
     * Has the same early exits as isBpEkgDataAvailable, combined in one test. The walk differs:
     * oximeter is checked first, and hg, bcm, weightScale and bp are consulted only when no
     * complete device is connected. The final result also requires
     * DeviceConfigManager.hasAckDevice, so neither the matrix nor stored recordings count without
     * it.
     */
    private fun isEkgDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        if (UserProfileManager.isRpmUser() ||
            !RegionConfigManager.isEkgAvailableForUser()
        ) {
            return false
        }

        var result = false

        if (oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.ekg ?: 0)
        }

        // This line has no !result guard, so it replaces an earlier oximeter result. Example: with
        // oximeter.ekg 1, hg.ekg 0, hgEnabled true and completeEnabled false, result is false
        // after this line and the later checks decide.
        if (hgEnabled && !completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.ekg ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.ekg ?: 0)
        }

        if (!result && bcmEnabled && !completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.ekg ?: 0)
        }

        if (!result && weightScaleEnabled && !completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.ekg ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.ekg ?: 0)
        }

        if (!result && bpEnabled && !completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.ekg ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.ekg ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.ekg ?: 0)
        }

        // Falls back to the recordings accepted by containsNonSakuraRecording.
        if (!result) {
            val dataManager = EKGDataManager

            result = dataManager.containsNonSakuraRecording(
                dataManager.findAllRecordings()
            )
        }

        return DeviceConfigManager.hasAckDevice() && result
    }

    /**
     * Same walk on the muscleAndfat column. The fallback is any weight entry kept by
     * filterBodyComposition; a null result counts as none.
     */
    private fun isMuscleAndFatDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.muscleAndfat ?: 0)
        }

        if (!result && oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.muscleAndfat ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.muscleAndfat ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.muscleAndfat ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.muscleAndfat ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.muscleAndfat ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.muscleAndfat ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.muscleAndfat ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.muscleAndfat ?: 0)
        }

        if (!result) {
            val data = WeightDataManager.filterBodyComposition(
                WeightDataManager.getAllWeights()
            )

            result = data?.isEmpty()?.not() ?: false
        }

        return result
    }

    /**
     * Returns false when the region does not offer oxygen. The oximeter comes first in the walk
     * and the thermometer is not consulted. The none test below lists oximeterEnabled instead of
     * thermometerEnabled, so with only a thermometer connected the none row decides. Stored oxygen
     * readings are the last fallback.
     */
    private fun isOxygenDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        if (!RegionConfigManager.isOxygenAvailable()) {
            return false
        }

        var result = false

        if (oximeterEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.oximeter?.oxygen ?: 0
            )
        }

        if (!result && hgEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.hg?.oxygen ?: 0
            )
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.complete?.oxygen ?: 0
            )
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.bcm?.oxygen ?: 0
            )
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.weightScale?.oxygen ?: 0
            )
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.ekg?.oxygen ?: 0
            )
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(
                belmeLix?.devices?.bp?.oxygen ?: 0
            )
        }

        if (
            !hgEnabled &&
            !completeEnabled &&
            !bcmEnabled &&
            !weightScaleEnabled &&
            !ekgEnabled &&
            !bpEnabled &&
            !oximeterEnabled
        ) {
            result = booleanFromInt(
                belmeLix?.devices?.none?.oxygen ?: 0
            )
        }

        if (!result) {
            result = OxygenManager.count() > 0
        }

        return result
    }

    /**
     * Returns false whenever the HG device setting is off, even with stored sleep data. Otherwise
     * it does the usual walk on the sleep column, then checks for any stored sleep record; a null
     * list counts as none.
     */
    private fun isSleepDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        if (!DeviceListManager.isHGDeviceEnabled) {
            return false
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.sleep ?: 0)
        }

        if (!result && oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.sleep ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.sleep ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.sleep ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.sleep ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.sleep ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.sleep ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.sleep ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.sleep ?: 0)
        }

        if (!result) {
            val data = SleepDataManager.getAllSleep()
            result = data?.isEmpty()?.not() ?: false
        }

        return result
    }

    /**
     * Same walk on the weight column, then non-deleted stored weights, then the region's
     * WeightAdded flag, where null counts as false.
     */
    private fun isWeightDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.weight ?: 0)
        }

        if (!result && oximeterEnabled) {
            result = booleanFromInt(belmeLix?.devices?.oximeter?.weight ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.weight ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.weight ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.weight ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.weight ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.weight ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.weight ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.weight ?: 0)
        }

        if (!result) {
            result = WeightDataManager.countNonDeletedWeights() > 0

            if (!result) {
                result = RegionConfigManager.getWeightAdded() == true
            }
        }

        return result
    }

    /**
     * Returns false when the region does not offer temperature. The oximeter is not consulted in
     * this walk, and the none test does not list oximeterEnabled. Stored active temperatures are
     * the last fallback.
     */
    private fun isTemperatureDataAvailable(): Boolean {

        if (belmeLix == null) {
            loadBelmeLix()
        }

        if (!RegionConfigManager.isTemperatureAvailable()) {
            return false
        }

        var result = false

        if (hgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.hg?.temperature ?: 0)
        }

        if (!result && completeEnabled) {
            result = booleanFromInt(belmeLix?.devices?.complete?.temperature ?: 0)
        }

        if (!result && bcmEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bcm?.temperature ?: 0)
        }

        if (!result && weightScaleEnabled) {
            result = booleanFromInt(belmeLix?.devices?.weightScale?.temperature ?: 0)
        }

        if (!result && ekgEnabled) {
            result = booleanFromInt(belmeLix?.devices?.ekg?.temperature ?: 0)
        }

        if (!result && bpEnabled) {
            result = booleanFromInt(belmeLix?.devices?.bp?.temperature ?: 0)
        }

        if (!result && thermometerEnabled) {
            result = booleanFromInt(belmeLix?.devices?.thermometer?.temperature ?: 0)
        }

        if (!hgEnabled && !completeEnabled && !bcmEnabled &&
            !weightScaleEnabled && !ekgEnabled && !bpEnabled && !thermometerEnabled
        ) {
            result = booleanFromInt(belmeLix?.devices?.none?.temperature ?: 0)
        }

        if (!result) {
            val data = TemperatureManager.getActiveTemperatures()
            result = data?.isEmpty()?.not() ?: false
        }

        return result
    }

    /**
     * True when either EKG kind is available; each call recomputes the answer from the current
     * flags without reloading them.
     */
    fun hasEkgOrBpEkgMeasurement() = isEkgDataAvailable() || isBpEkgDataAvailable()

    /**
     * These wrappers expose the private checks as they stand. Unlike getSupportedCodes, they do
     * not reload the device flags first; the matrix is loaded only if it is still null.
     */
    fun isMuscleAndFatEnabled(): Boolean = isMuscleAndFatDataAvailable()

    fun isBloodPressureEnabled(): Boolean = isBloodPressureDataAvailable()

    fun isSleepEnabled(): Boolean = isSleepDataAvailable()
  /**
   * Orders HistoryOption entries by id, ascending. The type parameter is only cast, so using this
   * on any other element type throws ClassCastException.
   */
  class HistoryOptionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as HistoryOption).id, (b as HistoryOption).id)
  }

  /**
   * Orders DashboardItem entries by id, the same order as ItemOrderComparator, with the same cast
   * rule.
   */
  class ItemIndexComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as DashboardItem).id, (b as DashboardItem).id)
  }
  
  class ItemOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as DashboardItem).id, (b as DashboardItem).id)
  }
  
  /**
   * Compares any Number by its toInt value, so non-integer numbers are truncated before comparing.
   */
  class IntValueComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Number).toInt(), (b as Number).toInt())
  }

  /**
   * Orders ShareReportOption entries by id, with the same cast rule.
   */
  class ShareReportOptionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as ShareReportOption).id, (b as ShareReportOption).id)
  }

    /**
     * Typed to BelreFenItem, so no cast is involved; orders ascending by id.
     */
    class ShareReportItemComparator : Comparator<BelreFenItem> {
        override fun compare(
            item1: BelreFenItem,
            item2: BelreFenItem
        ): Int {
            return item1.id.compareTo(item2.id)
        }
    }
}
