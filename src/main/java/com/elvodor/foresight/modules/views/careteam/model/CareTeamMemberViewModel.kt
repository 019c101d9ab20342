/*
 * Care team member record whose equality is keyed on memberKey plus compatible vital options,
 * while hashCode uses memberKey alone, which stays consistent because equal members always share
 * memberKey.
 */
package com.elvodor.foresight.modules.views.careteam.model

open class CareTeamMemberViewModel {
    var code = ""
    var displayName = ""
    var role = ""
    var phone = ""
    var status = 0
    var selected = false

    var email = ""
    var memberKey = ""
    var photoUrl = ""
    var inviteStatus = ""

    var vitalOptionList = arrayListOf<VitalOption>()
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false

        // Exact class match, so an instance of a subclass is never equal to a base instance.
        if (CareTeamMemberViewModel::class.java != other.javaClass) return false

        other as CareTeamMemberViewModel

        if (this.memberKey != other.memberKey) {
            return false
        }

        // Option lists are compared on count and enabled per title, not with VitalOption.equals.
        if (hasConflictingOptions(this.vitalOptionList, other.vitalOptionList)) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return memberKey.hashCode()
    }

    /**
     * Reports a conflict when sizes differ or a same-title pair differs in enabled; e.g. [A
     * enabled=1] vs [A enabled=0] conflicts, while [A] vs [B] of equal size does not.
     */
    private fun hasConflictingOptions(
        list1: ArrayList<VitalOption>?,
        list2: ArrayList<VitalOption>?
    ): Boolean {
        if (list1 == null && list2 == null) {
            return true
        }

        if (list1 != null && list2 != null) {
            if (list1.size != list2.size) {
                return true
            }

            for (opt1 in list1) {
                for (opt2 in list2) {
                    if (opt1.title == opt2.title && opt1.enabled != opt2.enabled) {
                        return true
                    }
                }
            }
        }

        return false
    }
}
