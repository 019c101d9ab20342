/*
 * Turns the bundled subscription_success_feature_list JSON resource into a list of features, each
 * with an id, a title and an image.
 */
package com.elvodor.foresight.global.parsers.subscriptionsuccess

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.subscriptionsuccess.model.SubscriptionSuccessFeature
import com.elvodor.omronconnect.R

/**
 * Description : Subscription success feature list
 */
object SubscriptionSuccessFeatureListParser :
    JsonParser<SubscriptionSuccessFeature>(R.raw.subscription_success_feature_list) {

    override fun parse(context: Context): ArrayList<SubscriptionSuccessFeature> {
        super.parse(context)
        val gson = Gson()
        // Gson reads the text as a JSON array into an object array, which is then copied into a
        // new ArrayList for the caller.
        return gson.fromJson(
            jsonStr,
            Array<SubscriptionSuccessFeature>::class.java
        ).toCollection(ArrayList())
    }
}
