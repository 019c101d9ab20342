/*
 * Converts network Insight objects into UserInsight Realm entities and stores them through a
 * shared DatabaseServices writer, while getInsights returns detached copies of every stored row.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.user.UserInsight
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.Insight

object UserInsightManager {
    private val writer = DatabaseServices()

    private fun toUserInsight(insight: Insight): UserInsight = UserInsight().also {
        it.message = insight.message
        it.messageId = insight.messageId
        it.title = insight.title
        it.type = insight.type
        it.typeCode = insight.typeCode
    }

    private fun saveInsights(data: List<UserInsight>) = writer.saveList(data)

    fun getInsights(): List<UserInsight> =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(UserInsight::class.java).findAll().let { realm.copyFromRealm(it) }
        }

    fun storeInsights(data: List<Insight>?) {
        // A null list writes nothing; mapIndexed ignores its index, so each insight maps one to
        // one to a new entity.
        data?.let { saveInsights(it.mapIndexed { _, insight -> toUserInsight(insight) }) }
    }
}
