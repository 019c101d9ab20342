/*
 * Reads and writes the analytics key and tag as values in the shared PreferenceStore; each new
 * instance calls init on that store with its context before either property is used.
 */
package app.analytics

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class AnalyticsKeyStore(context: Context) {

    private var settings = PreferenceStore.also {
        it.init(context)
    }

    var analyticsKey : String
        get() = settings.getValue("ANALYTICS_KEY", "", true)
        set(analyticsKey) { settings.putValue("ANALYTICS_KEY", analyticsKey, true) }

    var analyticsTag : String
        get() = settings.getValue("ANALYTICS_TAG", "", true)
        set(analyticsTag) { settings.putValue("ANALYTICS_TAG", analyticsTag, true) }
}
