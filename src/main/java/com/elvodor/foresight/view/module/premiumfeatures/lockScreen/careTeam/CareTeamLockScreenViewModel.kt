package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.careTeam

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.modules.views.careteam.addmember.AddMemberViewModel
import com.elvodor.foresight.modules.views.careteam.addmember.CareTeamMemberRepository
import com.elvodor.foresight.modules.views.careteam.model.VitalOption

/**
 * The report frequencies and vitals that the locked care team member preview shows: the same
 * choices that adding a member offers.
 */
class CareTeamLockScreenViewModel(application: Application) : AndroidViewModel(application) {

    fun frequencyItems(): Map<String, Any> = AddMemberViewModel(getApplication()).getFrequencyOptions()

    fun vitals(): ArrayList<VitalOption> = CareTeamMemberRepository().buildVitalOptions()
}
