/*
 * Reads the proration rule from a JSON asset file into one ProrationRule.
 */
package com.elvodor.foresight.global.parsers.subscription

import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.subscription.model.ProrationRule
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object ProrationRuleParser {

    fun getProrationRule(): ProrationRule {
        val gson = Gson()
        // Uses the application's appContext rather than a passed Context, so this can be called
        // without a Context.
        val context = ForesightApplication.appContext
        val json = context.assets.readAssetsFile("proration_rules.json")
        return gson.fromJson(
            json, ProrationRule::class.java
        ) as ProrationRule
    }

}
