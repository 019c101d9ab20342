/*
 * Exposes the help options as LiveData: loadHelpOptions builds the filtered list on the calling
 * thread and posts it, possibly null, for observers to receive on the main thread.
 */
package com.elvodor.foresight.modules.views.help

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.parsers.help.model.HelpOption

class HelpViewModel(application: Application) : AndroidViewModel(application) {

    private var optionsBuilder = HelpOptionsBuilder()
    val helpOptions = MutableLiveData<List<HelpOption>>()

    fun loadHelpOptions(context: Context) {
        helpOptions.postValue(optionsBuilder.buildHelpOptions(context))
    }


}
