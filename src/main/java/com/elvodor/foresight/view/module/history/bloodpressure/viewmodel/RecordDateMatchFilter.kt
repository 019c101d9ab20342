/*
 * Predicate that keeps a BpRecord only when its date() equals the given date exactly.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord

class RecordDateMatchFilter(private val date: Long) : (BpRecord) -> Boolean {
    override fun invoke(bp: BpRecord): Boolean {
        return (bp.date() == date)
    }
}
