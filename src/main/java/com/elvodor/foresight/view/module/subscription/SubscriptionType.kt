/*
 * Lists the subscription states, each paired with the string value that identifies it.
 */
package com.elvodor.foresight.view.module.subscription

enum class SubscriptionType(val value:String){
    NONE("none"),
    TRIAL("trial"),
    PAID_MONTHLY("paidMonthly"),
    PAID_YEARLY("paidYearly"),
    HEART_GUIDE("heartGuide"),
    FREE_PREMIUM("freePremium")

}
