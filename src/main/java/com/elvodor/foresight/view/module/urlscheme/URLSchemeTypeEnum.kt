/*
 * Lists the deep-link scheme kinds this package's code can tell apart.
 */
package com.elvodor.foresight.view.module.urlscheme

enum class URLSchemeTypeEnum {
    PKB,
    MESSAGING,
    CARDIO_SIGNAL,
    SUBSCRIPTION_PROMOTION,
    SUBSCRIPTION_PURCHASE,
    SUBSCRIPTION_PURCHASE_FR,
    SUBSCRIPTION_PAYMENT_FLOW,
    OC_MIGRATION_FLOW
}
