/*
 * Pairs a OneTrust consent purpose with whether the user granted it.
 */
package com.elvodor.foresight.modulemanager.consentmanager.model

data class UserConsent(
        val purpose: OneTrustPurpose,
        val status: Boolean
)
