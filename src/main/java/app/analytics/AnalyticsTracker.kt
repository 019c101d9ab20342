/*
 * Sends usage events to Segment from one shared object. ensureAnalyticsKey has to run first,
 * because until it builds the client every tracking call does nothing, as it also does while the
 * app is in the background. The key comes from AnalyticsKeyStore or, when none is stored, from
 * RegionConfigManager, and a random tag is saved beside it. Tracking calls build a Properties bag
 * from a UserID plus caller data, helper methods turn device models into such data, and the alias
 * methods at the end forward to the same few calls.
 */
package app.analytics

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.modules.connectivitymanager.models.ConnectedDeviceDetails
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import ekg.parser.model.EKGConfigDevice
import app.region.RegionConfigManager
import java.util.HashMap
import java.util.UUID

object AnalyticsTracker {

    /**
     * Segment client; it stays null until setupAnalytics builds it, and while it is null each
     * tracking call returns without sending.
     */
    private var analytics: Analytics? = null

    /** The one tracker; callers reach it as AnalyticsTracker.instance (shared, getInstance()). */
    val instance: AnalyticsTracker get() = this
    val shared: AnalyticsTracker get() = this
    /**
     * JvmName renames this to instanceOf() on the JVM, because the getter of instance already
     * compiles to getInstance() and the two would clash; Java callers use instanceOf().
     */
    @JvmName("instanceOf") fun getInstance(): AnalyticsTracker = this

    /**
     * With no stored key, a new UUID tag is saved, and the region key, if there is one, is saved
     * and used to build the client. With a stored key and no client yet, the client is built from
     * the stored key. With both present, nothing happens. If the region key is null, nothing is
     * built and the next call starts over with a new tag.
     */
    fun ensureAnalyticsKey() {
        val analyticsKey = AnalyticsKeyStore(ForesightApplication.accessor.getAppContext()).analyticsKey
        if (analyticsKey.isNullOrEmpty()) {
            val key = RegionConfigManager.getAnalyticsKey()
            // The tag is written before the key is checked so that setupAnalytics can read it
            // back; it is rewritten on every call that finds no stored key.
            AnalyticsKeyStore(ForesightApplication.accessor.getAppContext()).analyticsTag = UUID.randomUUID().toString()
            if(key != null) {
                AnalyticsKeyStore(ForesightApplication.accessor.getAppContext()).analyticsKey = key
                setupAnalytics(key)
            }
        } else if (analytics == null) {
            setupAnalytics(analyticsKey)
        }
    }

    /**
     * Reads the tag back from the store instead of taking it as an argument, so the tag must
     * already be saved when this runs.
     */
    private fun setupAnalytics(key: String) {
        val builder = Analytics.Builder(ForesightApplication.accessor.getAppContext(), key)
        builder.trackApplicationLifecycleEvents()
        builder.tag(AnalyticsKeyStore(ForesightApplication.accessor.getAppContext()).analyticsTag)
        analytics = builder.build()
    }

    /**
     * Puts Screen Name and UserID in first and the caller's entries after them, so a caller key
     * with the same name replaces them. For example, trackScreenAction("Home", "Tap", a map of
     * Count to 2) sends Tap with Screen Name Home, the UserID and Count 2.
     */
    fun trackScreenAction(screenName: String, actionName: String, dataMap: HashMap<String, Any>? = null) {
        if (ForesightApplication.accessor.isForeground()) {
            analytics?.also { analytics ->
                val properties = Properties()
                properties.putValue("Screen Name", screenName)
                // Logged-in users are sent as their encryptKeyProvider value, and everyone else as
                // GUEST_USER.
                properties.putValue("UserID", if (UserPreferences(ForesightApplication.accessor.getAppContext()).isLoggedIn()) UserPreferences(ForesightApplication.accessor.getAppContext()).encryptKeyProvider else "GUEST_USER")
                dataMap?.also { dictionary ->
                    for ((key, value) in dictionary) {
                        properties.putValue(key, value)
                    }
                }
                analytics.track(actionName, properties)
            }
        }
    }

    /**
     * Uses the screen name itself as the event name, with UserID as the only property.
     */
    fun trackScreen(screenName: String) {
        if (ForesightApplication.accessor.isForeground()) {
            analytics?.also { analytics ->
                val properties = Properties()
                properties.putValue("UserID", if (UserPreferences(ForesightApplication.accessor.getAppContext()).isLoggedIn()) UserPreferences(ForesightApplication.accessor.getAppContext()).encryptKeyProvider else "GUEST_USER")
                analytics.track(screenName, properties)
            }
        }
    }

    fun trackActionWithErrorCode(actionName: String, errorCode: Int? = null, properties: HashMap<String, Any>? = null) {
        if (ForesightApplication.accessor.isForeground()) {
            analytics?.also { analytics ->
                val segmentProperties = Properties()
                // Unlike the other tracking calls, this takes encryptKeyProvider without checking
                // isLoggedIn.
                segmentProperties.putValue("UserID", UserPreferences(ForesightApplication.accessor.getAppContext()).encryptKeyProvider)
                errorCode?.also { code ->
                    if(code > 0) {
                        segmentProperties.putValue("TransferErrorCode", code)
                    }
                }
                // Caller entries go in last and replace UserID or TransferErrorCode if they use
                // those keys.
                properties?.also { dictionary ->
                    for ((key, value) in dictionary) {
                        segmentProperties.putValue(key, value)
                    }
                }

                analytics.track(actionName, segmentProperties)
            }
        }
    }

    fun trackApiCall(apiName: String, status: String, statusCode: String) {
        if (ForesightApplication.accessor.isForeground()) {
            analytics?.also { analytics ->
                val properties = Properties()
                if (UserPreferences(ForesightApplication.accessor.getAppContext()).isLoggedIn())
                    properties.putValue("UserID", UserPreferences(ForesightApplication.accessor.getAppContext()).encryptKeyProvider)
                else
                    properties.putValue("UserID", "GUEST_USER")

                // A blank apiName sends nothing, even though UserID was already set; otherwise the
                // event name gets an _API suffix, so Login becomes Login_API.
                if (apiName.isNotBlank()) {
                    val screenName = apiName + "_API"

                    properties.putValue("Status", status)
                    properties.putValue("StatusCode", statusCode)
                    properties.putValue("OS_TYPE", "Android")

                    analytics.track(screenName, properties)
                }
            }
        }
    }

    // Helpers
    fun connectedDeviceProperties(device: ConnectedDevice?): HashMap<String, Any> {
        // A null device or a blank localName gives an empty map. Otherwise DeviceLocalName is
        // always set. DeviceIdentifier is set only if DeviceListManager finds a device with that
        // name and that device has an identifier. DeviceUserList is set only if the user list is
        // non-empty.
        device?.also { connectedDevice ->
            val dataMap = HashMap<String, Any>()
            if (connectedDevice.localName.isNotBlank()) {
                dataMap["DeviceLocalName"] = connectedDevice.localName
                val ixdadexDevice = DeviceListManager.getDeviceFromLocalName(connectedDevice.localName)
                ixdadexDevice?.also { device ->
                    device.identifier?.also {
                        dataMap["DeviceIdentifier"] = it
                    }
                }

                if (connectedDevice.userNumberList.size > 0) {
                    dataMap["DeviceUserList"] = connectedDevice.userNumberList
                }
            }
            return dataMap
        }
        return HashMap<String, Any>()
    }

    fun connectedDeviceDetailsProperties(device: ConnectedDeviceDetails): HashMap<String, Any> {
        val dataMap = HashMap<String, Any>()
        device.localName?.also {  name ->
            dataMap["DeviceLocalName"] = name
        }
        return dataMap
    }

    /**
     * Like the helpers below it, this returns an empty map for a null model and holds
     * DeviceIdentifier only when the identifier is non-null.
     */
    fun identifierProperties(device: EKGConfigDevice?): HashMap<String, Any> {
        device?.also { device ->
            val dataMap = HashMap<String, Any>()
            device.identifier?.also { identifier ->
                dataMap["DeviceIdentifier"] = identifier
            }
            return dataMap
        }
        return HashMap<String, Any>()
    }

    fun smartCapProperties(cap: SmartCap?): HashMap<String, Any> {
        cap?.also { smartCap ->
            val dataMap = HashMap<String, Any>()
            smartCap.identifier?.also { identifier ->
                dataMap["DeviceIdentifier"] = identifier
            }
            return dataMap
        }
        return HashMap<String, Any>()
    }

    fun ixdadexDeviceProperties(device: IxdadexDevice?): HashMap<String, Any> {
        device?.also { device ->
            val dataMap = HashMap<String, Any>()
            device.identifier?.also { identifier ->
                dataMap["DeviceIdentifier"] = identifier
            }

            return dataMap
        }
        return HashMap<String, Any>()
    }

    fun teleHealthDeviceProperties(device: TeleHealthDevice?): HashMap<String, Any> {
        device?.also { device ->
            val dataMap = HashMap<String, Any>()
            device.identifier?.also { identifier ->
                dataMap["DeviceIdentifier"] = identifier
            }
            return dataMap
        }
        return HashMap<String, Any>()
    }

    fun telehealthProperties(): HashMap<String, Any> {
        val dataMap = HashMap<String, Any>()
        // A fixed tag for telehealth events; a new map is built on each call, so callers may add
        // to it.
        dataMap["DeviceType"] = "TELEHEALTH"
        return dataMap
    }

    // The same two calls under the names that the screens use.
    fun trackEvent(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    /**
     * Each of these forwards to trackScreenAction after toDataMap drops null values from the data.
     */
    fun logEvent(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun track(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun trackAction(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun logAction(screen: String, action: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screen, action, toDataMap(dataMap))
    fun logScreenAction(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun trackScreenEvent(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun sendAnalyticsEvent(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun reportPress(screenName: String, actionName: String, dataMap: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(dataMap))
    fun logEventClick(screenName: String, actionName: String, eventParams: Map<String, Any?>? = null) = trackScreenAction(screenName, actionName, toDataMap(eventParams))
    fun logFirebaseEvent(screenName: String, eventName: String, paramsNode: Map<String, Any?>? = null) = trackScreenAction(screenName, eventName, toDataMap(paramsNode))
    /**
     * With one argument, trackEvent, like logEvent below, records a screen view through
     * trackScreen.
     */
    fun trackEvent(screenName: String) = trackScreen(screenName)
    /**
     * A call with a map or null as the second argument lands here, not on the three-argument
     * trackEvent, and goes to trackActionWithErrorCode, so the event has no Screen Name and no
     * error code.
     */
    fun trackEvent(actionName: String, dataMap: Map<String, Any?>?) = trackActionWithErrorCode(actionName, null, toDataMap(dataMap))
    fun logEvent(screenName: String) = trackScreen(screenName)
    fun logScreen(screenName: String) = trackScreen(screenName)
    fun recordScreen(screenName: String) = trackScreen(screenName)
    fun trackPageView(screenName: String) = trackScreen(screenName)
    fun getTeleHealthDeviceProperties(device: TeleHealthDevice?) = teleHealthDeviceProperties(device)
    fun getTelehealthProperties() = telehealthProperties()

    /**
     * Returns null for null input, otherwise a new map without the null-valued entries; for
     * example, a to 1 and b to null becomes just a to 1.
     */
    private fun toDataMap(dataMap: Map<String, Any?>?): HashMap<String, Any>? =
        dataMap?.let { map -> HashMap<String, Any>().also { result -> map.forEach { (key, value) -> if (value != null) result[key] = value } } }
}
