/*
 * Holds a fixed set of default insight message ids, built on first access.
 */
package com.elvodor.foresight.modules.views.insights

object InsightDefaults {
    val DEFAULT_INSIGHT_MESSAGE_IDS: Array<String> by lazy {
        arrayOf("555", "666", "777", "888")
    }
}
