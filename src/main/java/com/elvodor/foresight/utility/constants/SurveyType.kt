package com.elvodor.foresight.utility.constants

/** Which cancellation survey a user is shown: after a free trial or a paid subscription. */
enum class SurveyType {
    TRIAL,
    PAID
}
