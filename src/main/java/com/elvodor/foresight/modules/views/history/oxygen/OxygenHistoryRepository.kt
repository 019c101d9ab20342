package com.elvodor.foresight.modules.views.history.oxygen

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class OxygenHistoryRepository(private val context: Context) {
    private val cloudSync = SyncScheduler(context)
    val oxygenList = SingleEventLiveData<ArrayList<Oxygen>>()
    val selectedDate = MutableLiveData<Long>()

    /**
     * The local delete runs before the sync is scheduled, so the sync that follows already sees
     * the row removed.
     */
    fun deleteOxygen(timestamp: Long) {
        OxygenManager.deleteByDate(timestamp)
        cloudSync.scheduleSync()
    }

    /**
     * Uses postValue, so this may run off the main thread. Without bounds every past reading is
     * loaded, with them only the readings of that period. The cast throws if the manager returns
     * a list that is not an ArrayList.
     */
    fun loadOxygenData(startMillis: Long? = null, endMillis: Long? = null): ArrayList<Oxygen> {
        selectedDate.postValue(OxygenManager.count())
        val list = (if (startMillis != null && endMillis != null) OxygenManager.getOxygenInRange(startMillis, endMillis)
            else OxygenManager.getPastOxygen()) as ArrayList<Oxygen>
        oxygenList.postValue(list)
        return list
    }

}
