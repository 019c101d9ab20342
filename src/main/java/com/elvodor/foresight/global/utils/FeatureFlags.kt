package com.elvodor.foresight.global.utils

import com.elvodor.foresight.utility.constants.SurveyTriggers

/**
 * Features that the older screens switch on by flag: the cancellation survey and the in-app
 * message trigger key that brings it up.
 */
object FeatureFlags {

    fun isSurveyEnabled(): Boolean = true

    fun triggerKey(trigger: SurveyTriggers): String = trigger.name
}
