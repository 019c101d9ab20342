package com.elvodor.foresight.utility.constants

/** The in-app message triggers that bring up each cancellation survey. */
enum class SurveyTriggers {
    TRIAL_SUBSCRIPTION_CANCELLATION_TRIGGER,
    PAID_SUBSCRIPTION_CANCELLATION_TRIGGER
}
