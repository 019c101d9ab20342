/*
 * Four user categories: two with the named device and two without, each split by subscription.
 */
package com.elvodor.foresight.global.utils

enum class MigratedUSUserType {
    USER_WITH_KARDIA_MOBILE_6L_WITH_SUBSCRIPTION,
    USER_WITH_KARDIA_MOBILE_6L_WITHOUT_SUBSCRIPTION,
    USER_WITH_SUBSCRIPTION,
    USER_WITHOUT_SUBSCRIPTION
}
