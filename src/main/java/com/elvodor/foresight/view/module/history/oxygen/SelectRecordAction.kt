/*
 * A no-argument callback that, when invoked, asks the holder's chartUpdater to select item id. It
 * does nothing while chartUpdater is null.
 */
package com.elvodor.foresight.view.module.history.oxygen

import oxygenhistory.OxygenHistoryFragmentHolder

class SelectRecordAction(
    private val holder: OxygenHistoryFragmentHolder,
    private val id: Int
    ): Function0<Unit> {
    override fun invoke() {
        selectRecord()
    }

    fun selectRecord() {
        holder.chartUpdater?.selectItem(id)
    }
}
