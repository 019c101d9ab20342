/*
 * Reads the subscription package rules from a JSON asset into one SubscriptionPackageRule, using
 * the application context.
 */
package com.elvodor.foresight.global.parsers.subscription

import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionPackageRule
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object SubscriptionRuleParser {

    fun getSubscriptionRule(): SubscriptionPackageRule {
        val gson = Gson()
        val context = ForesightApplication.appContext
        // The asset name is fixed, so each call rereads and reparses the file; nothing is cached.
        val json = context.assets.readAssetsFile("subscription_packages_rules.json")
        return gson.fromJson(
            json, SubscriptionPackageRule::class.java
        ) as SubscriptionPackageRule
    }

}
