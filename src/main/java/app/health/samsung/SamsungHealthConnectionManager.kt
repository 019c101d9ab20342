/*
 * Holds the single link to the Samsung Health data store and pushes the app's unsynced vital
 * readings into it. initialize() must run before any other call, since it creates the store and
 * the writer that every report method and getter reads. The private callback keeps the connected
 * flag and forwards connect and failure events to one optional listener. readData() pulls unsynced
 * blood pressure, activity, sleep and weight records from the data managers. Each report method
 * writes only when consent is given and the matching permission is held, then marks that type
 * synced; errors are logged and an analytics event is still sent.
 */
package app.health.samsung

import android.content.Context
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.entities.vitals.Weight
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import app.analytics.AnalyticsTracker
import java.util.Date
import java.util.logging.Level
import java.util.logging.Logger

object SamsungHealthConnectionManager {
    private val TAG: String = SamsungHealthConnectionManager::class.java.simpleName
    private val LOGGER: Logger = Logger.getLogger(SamsungHealthConnectionManager::class.java.simpleName)

    // Samsung Health data store for communication between application and Samsung Health
    private lateinit var store: HealthDataStore
    private lateinit var samsungHealthVitalDataTypeReporter: SamsungHealthVitalDataWriter
    /**
     * Changed by the store callback and by setConnected; connect() does not reset it.
     */
    private var connected: Boolean = false
    /**
     * Only one listener is held: setting another replaces it, and null stops forwarding.
     */
    private var listener: ConnectionListener? = null

    interface ConnectionListener {
        fun onConnected()
        fun onConnectionError(error: HealthConnectionErrorResult?)
    }

    // Listener for store connection
    private val callback: HealthDataStore.ConnectionListener = object : HealthDataStore.ConnectionListener {
        override fun onConnected() {
            connected = true
            listener?.onConnected()
        }

        override fun onDisconnected() {
            connected = false
        }

        override fun onConnectionFailed(healthConnectionErrorResult: HealthConnectionErrorResult) {
            connected = false
            listener?.onConnectionError(healthConnectionErrorResult)
        }
    }

    /**
     * Calling this again replaces both the store and the writer with new ones built on the given
     * context.
     */
    private fun connect(context: Context) {
        // Create store for communication with application and Samsung Health
        store = HealthDataStore(context, callback)
        // Connect application to Samsung Health.
        // On success the 'callback' object's onConnected() is called.
        // On failure the 'callback' object's onConnectionFailed() is called.
        store.connectService()

        // The writer is built right after the connection is requested, not in onConnected, so it
        // exists even if the connection later fails.
        samsungHealthVitalDataTypeReporter = SamsungHealthVitalDataWriter(store)
    }

    private fun reportHeight(height: Float, measuredDate: Long) {
        try {
            // A new ConsentPreferences is built on each call, so the flag is read fresh every
            // time.
            val isConsentGiven = ConsentPreferences(ForesightApplication.getInstance()).isConsentGiven()
            if (isConsentGiven) {
                if (isHeightEnabled()) {
                    samsungHealthVitalDataTypeReporter.saveHeight(height, measuredDate)
                }
            }

        } catch (e: Exception) {
            // Any failure is logged at INFO and swallowed, including the exception from an
            // uninitialized writer, so the analytics call below still runs.
            LOGGER.log(Level.INFO, TAG, e)
        }

        // Sent even when nothing was written for lack of consent or permission.
        AnalyticsTracker.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_SEND_HEIGHT_READING")
    }

    fun reportBloodPressure(bloodPressureList: List<BloodPressure>) {
        try {
            val isConsentGiven = ConsentPreferences(ForesightApplication.getInstance()).isConsentGiven()
            if (isConsentGiven) {
                if (isBloodPressureEnabled()) {
                    bloodPressureList.forEach {
                        // Only readings with errorCodeKey 0 that are not flagged deleted are
                        // written; a reading with errorCodeKey 3 is skipped.
                        if (it.errorCodeKey == 0L && !it.isDelete) {
                            samsungHealthVitalDataTypeReporter.saveBloodPressure(it.systolic, it.diastolic, it.pulse, it.date)
                        }
                    }
                    // Runs after the loop whether or not any reading was written, but is skipped
                    // if a save throws.
                    BloodPressureDataManager.markSamsungHealthSynced()
                }
            }
        } catch (e: Exception) {
            LOGGER.log(Level.INFO,TAG,e)
        }
        AnalyticsTracker.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_SEND_BP_READING")
    }

    fun reportActivity(activityModelList: List<Activity>) {
        try {
            val isConsentGiven = ConsentPreferences(ForesightApplication.getInstance()).isConsentGiven()
            if (isConsentGiven) {
                if (isActivityEnabled()) {
                    // The whole list goes to the writer in one call, unlike the per-record loops
                    // of the other types, and nothing is filtered here.
                    samsungHealthVitalDataTypeReporter.saveActivities(activityModelList)
                    ActivityDataManager.markSamsungHealthSynced()
                }
            }
        } catch (e: Exception) {
            LOGGER.log(Level.INFO,TAG,e)
        }
        AnalyticsTracker.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_SEND_ACTIVITY_READING")
    }

    fun reportSleep(sleepDataList: List<Sleep>) {
        try {
            val isConsentGiven = ConsentPreferences(ForesightApplication.getInstance()).isConsentGiven()
            if (isConsentGiven) {
                if (isSleepEnabled()) {
                    sleepDataList.forEach {
                        // Each entry is written with only its start and end dates, and none is
                        // filtered.
                        samsungHealthVitalDataTypeReporter.saveSleep(it.startDate, it.endDate)
                    }
                    SleepDataManager.markSamsungHealthSynced()
                }
            }
        } catch (e: Exception) {
            LOGGER.log(Level.INFO,TAG,e)
        }
        AnalyticsTracker.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_SEND_SLEEP_READING")
    }

    fun reportWeight(weightDataList: List<Weight>) {
        try {
            //Sending user height
            val userProfile = UserProfileManager.userProfile
            // Height is sent before weight, with the current time as its measured date, and
            // reportHeight applies its own consent and height permission checks.
            if (userProfile != null) {
                val height = userProfile.height
                // A stored height of 170 is sent as 170.0f; a null height sends nothing.
                height?.let { reportHeight(it.toFloat(), Date().time) }
            }

            val isConsentGiven = ConsentPreferences(ForesightApplication.getInstance()).isConsentGiven()
            if (isConsentGiven) {
                if (isWeightEnabled()) {
                    weightDataList.forEach {
                        // Only entries whose deleteFlag is 0 are saved.
                        if (it.deleteFlag == 0) {
                            samsungHealthVitalDataTypeReporter.saveWeight(it.measurement, it.bodyFatPercentage, it.skeletalMusclePercentage, it.startDate)
                        }
                    }
                    WeightDataManager.markSamsungHealthSynced()
                }
            }
        } catch (e: Exception) {
            LOGGER.log(Level.INFO,TAG,e)
        }
        AnalyticsTracker.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_SEND_WEIGHT_READING")
    }

    /** Sends the readings that are not in the store yet: blood pressure, activity, sleep and weight. */
    fun readData() {
        // The four types run in this order, and each report method catches its own errors, so a
        // failure in one does not stop the rest.
        reportBloodPressure(BloodPressureDataManager.getUnsyncedSamsungHealth())
        reportActivity(ActivityDataManager.getUnsyncedSamsungHealthActivities())
        reportSleep(SleepDataManager.getUnsyncedSamsungHealthSleep())
        reportWeight(WeightDataManager.getUnsyncedSamsungHealthWeights())
    }

    fun isReporterEnabled(): Boolean {
        // Reads the lateinit writer directly, so it throws if initialize() has not run.
        return samsungHealthVitalDataTypeReporter.hasRequiredPermissions()
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun setConnected(status: Boolean) {
        // Overrides the flag that the store callback maintains.
        connected = status
    }

    fun initialize() {
        // Connects with the instance from ForesightApplication rather than a caller's context.
        connect(ForesightApplication.getInstance())
    }

    fun getStore(): HealthDataStore {
        // Throws UninitializedPropertyAccessException if called before initialize().
        return store
    }

    fun setListener(listener: ConnectionListener?) {
        this.listener = listener
    }

    fun getReporter(): SamsungHealthVitalDataWriter {
        return samsungHealthVitalDataTypeReporter
    }

    private fun isWeightEnabled(): Boolean {
        return samsungHealthVitalDataTypeReporter.hasWeightPermission()
    }

    private fun isHeightEnabled(): Boolean {
        return samsungHealthVitalDataTypeReporter.hasHeightPermission()
    }

    private fun isActivityEnabled(): Boolean {
        // Activity reporting depends only on the step count permission.
        return samsungHealthVitalDataTypeReporter.hasStepCountPermission()
    }

    private fun isBloodPressureEnabled(): Boolean {
        return samsungHealthVitalDataTypeReporter.hasBloodPressurePermission()
    }

    private fun isSleepEnabled(): Boolean {
        return samsungHealthVitalDataTypeReporter.hasSleepPermission()
    }

}
