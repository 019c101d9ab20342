package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import android.content.Context
import app.subscription.SubscriptionFeatures

/** Whether the user's plan includes the medication features (the subscription check stays in force). */
class PremiumReportsChecker(context: Context) {
    fun isEligible(): Boolean = SubscriptionFeatures.hasHeartAccess()
}
