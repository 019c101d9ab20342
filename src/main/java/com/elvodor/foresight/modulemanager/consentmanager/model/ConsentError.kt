/*
 * Carries a single ConsentErrorCode so a consent failure can be passed around as one value.
 */
package com.elvodor.foresight.modulemanager.consentmanager.model

data class ConsentError(val code: ConsentErrorCode)
