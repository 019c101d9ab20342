/*
 * Nested model whose field names give the path culture, MobileData, ucPurposesData, purposes,
 * ending in the OneTrustPurpose list.
 */
package com.elvodor.foresight.modulemanager.consentmanager.model

data class OneTrustData(val culture: OneTrustCulture) {
    data class OneTrustCulture(val MobileData: OneTrustMobileData)
    data class OneTrustMobileData(val ucPurposesData: OneTrustUCPurpose)
    data class OneTrustUCPurpose(val purposes: List<OneTrustPurpose>)
}
