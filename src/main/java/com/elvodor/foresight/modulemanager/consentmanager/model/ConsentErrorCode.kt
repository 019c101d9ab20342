/*
 * Kinds of consent failure that a ConsentError can report.
 */
package com.elvodor.foresight.modulemanager.consentmanager.model

enum class ConsentErrorCode {
    REQUIRED_PARAMS_MISSING,
    RESPONSE_DECODE_ERROR,
    UNKNOWN_ERROR,
    POLICY_NOT_ACCEPTED
}
