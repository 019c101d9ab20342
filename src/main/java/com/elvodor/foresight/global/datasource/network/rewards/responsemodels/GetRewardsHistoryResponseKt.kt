/*
 * Reorders a map of PointsData by history item id. Entries whose key matches an item id come
 * first, in item order. The remaining entries follow in the receiver's own iteration order, except
 * "rewardsOneTime".
 */
@file:JvmName("GetRewardsHistoryResponseKt")

package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.elvodor.foresight.global.parsers.rewards.model.RewardsHistoryItem

fun HashMap<String, PointsData>.sort(
    rewardsHistoryItemList: ArrayList<RewardsHistoryItem>
): HashMap<String, PointsData> {

    // Insertion order follows the order of the history items
    var sortedHashMapData: HashMap<String, PointsData> = LinkedHashMap()

    for (rewardHistoryItem in rewardsHistoryItemList) {
        containsKey(rewardHistoryItem.id)

        // remove both fetches the entry and takes it out of the receiver, so the second pass sees
        // only unmatched keys, and unknown or repeated ids add nothing. E.g. keys {a, b, c} with
        // items [c, a] give c, a, then b.
        remove(rewardHistoryItem.id)?.let {
            sortedHashMapData[rewardHistoryItem.id] = it
        }
    }

    if (isNotEmpty())
        forEach { (key, pointData) ->
            // the one-time rewards entry is left out
            if (!key.equals("rewardsOneTime"))
                sortedHashMapData[key] = pointData
        }

    return sortedHashMapData
}
