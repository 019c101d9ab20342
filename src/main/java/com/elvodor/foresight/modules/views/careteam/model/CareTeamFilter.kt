/*
 * Holds a label, a member list that can only be changed in place, and vital options.
 */
package com.elvodor.foresight.modules.views.careteam.model

class CareTeamFilter {
    var label = ""
    var members = ArrayList<CareTeamMemberViewModel>()
        private set
    var vitalOptions = ArrayList<VitalOption>()
}
