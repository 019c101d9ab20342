package com.elvodor.foresight.modules.views.subscription.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.subscription.SubscriptionCancelInstructionParser
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionCancelInstruction

/**
 * The ViewModel which provides the subscription cancel instructions
 */
class CancelInstructionsViewModel(application: Application) : AndroidViewModel(application) {

    /** Store the cancel instructions parsed for the application */
    var cancelInstructions : ArrayList<SubscriptionCancelInstruction>? = SubscriptionCancelInstructionParser.parse(ForesightApplication.getInstance())
}
