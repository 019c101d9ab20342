/*
 * Reads subscription option details from an asset JSON file whose name SubscriptionManager
 * chooses, and returns them as a list.
 */
package com.elvodor.foresight.global.parsers.subscription

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.readAssetsFile
import app.billing.SubscriptionManager

object SubscriptionOptionDetailParser {

    fun parse(context: Context): ArrayList<SubscriptionOptionDetail>? {
        val gson = Gson()

        // A new SubscriptionManager is created on each call only to get the asset file name.
        val objectList: Array<SubscriptionOptionDetail> = gson.fromJson(
            context.assets.readAssetsFile(SubscriptionManager().getJsonFileName()),
            Array<SubscriptionOptionDetail>::class.java
        )

        return objectList.toCollection(ArrayList())
    }
}
