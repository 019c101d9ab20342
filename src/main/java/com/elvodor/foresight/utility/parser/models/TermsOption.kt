/*
 * Gson-mapped terms option with a title, a description, a link and a mandatory flag, plus a
 * purposeId and a OneTrustPurpose held in userConsent.
 */
package com.elvodor.foresight.utility.parser.models

import com.elvodor.foresight.modulemanager.consentmanager.model.OneTrustPurpose
import com.google.gson.annotations.SerializedName as c_2

data class TermsOption(
    @c_2("id") var id: Int? = null,
    @c_2("title") var title: String? = null,
    @c_2("selected") var selected: Boolean = false,
    @c_2("description") var description: String? = null,
    @c_2("isMandatory") var isMandatory: Boolean = false,
    @c_2("link") var link: String? = null,
    @c_2("features") var features: String? = null,
    @c_2("purposeId") var purposeId: String? = null,
    var userConsent: OneTrustPurpose? = null
)
