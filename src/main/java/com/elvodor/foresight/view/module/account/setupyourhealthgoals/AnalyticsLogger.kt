/*
 * Records one AnalyticsTracker event under SETUP_YOUR_HEALTH_GOALS when the goals setup completes.
 */
package com.elvodor.foresight.view.module.account.setupyourhealthgoals

import app.analytics.AnalyticsTracker

/** The goals setup's analytics events. */
object AnalyticsLogger {

    fun logGoalsSetupComplete() =
        AnalyticsTracker.trackEvent("SETUP_YOUR_HEALTH_GOALS", "SETUP_YOUR_HEALTH_GOALS_COMPLETE")
}
