/*
 * Holds the walkthrough list for the activity in LiveData, which keeps its value across
 * configuration changes together with the view model.
 */
package com.elvodor.foresight.modules.views.careteam.walkthrough

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.parsers.careteam.model.CareTeamWalkThrough

class CareTeamWalkThroughViewModel(application: Application) : AndroidViewModel(application) {

    private var repository = CareTeamWalkThroughRepository()
    var walkThroughsLiveData = MutableLiveData<ArrayList<CareTeamWalkThrough>>()
        private set


    /**
     * Sets the value directly on the calling thread, so it must run on the main thread. A null
     * from the repository is stored as is, and the activity's observer then skips it.
     */
    fun loadWalkThroughs() {
        val data: ArrayList<CareTeamWalkThrough>? = repository.loadWalkThroughs()
        walkThroughsLiveData.value = data
    }
}
