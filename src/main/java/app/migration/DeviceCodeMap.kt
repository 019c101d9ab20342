/*
 * Loads a string-to-int map once, on first access of this object, and exposes it read-only.
 */
package app.migration

import app.assetconfig.IndexValuesLoader
import com.elvodor.foresight.global.app.ForesightApplication

object DeviceCodeMap {

    var deviceCodeMap: HashMap<String, Int> =
        IndexValuesLoader.loadIndexValues(ForesightApplication.instance)
        private set
}
