package com.elvodor.foresight.modules.views.subscription

/**
 * The proration ids that proration_rules.json names for an upgrade or a downgrade, in the order of
 * the store's proration modes (0 to 4).
 */
object SubscriptionPeriodIds {
    fun firstPeriodId() = "UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY"
    fun secondPeriodId() = "IMMEDIATE_WITH_TIME_PRORATION"
    fun thirdPeriodId() = "IMMEDIATE_AND_CHARGE_PRORATED_PRICE"
    fun fourthPeriodId() = "IMMEDIATE_WITHOUT_PRORATION"
    fun fifthPeriodId() = "DEFERRED"
}
