/*
 * Stores one subscription record per id as a Realm object. It holds product, platform, payment and
 * status strings alongside prompt counters and start, end and expiry times kept as Long values.
 * Each field is a public JVM field with a hand-written getter and setter that only read or assign
 * it, with no checks or derived values. Realm requires the class to be open so it can generate its
 * proxy.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Subscription : RealmObject() {
    /**
     * Realm keeps this key unique, and every new instance starts with the same default, so set id
     * before saving a second record.
     */
    @PrimaryKey
    @JvmField var id: String = ""
    @JvmField var productId: String? = null
    @JvmField var platform: String? = null
    @JvmField var paymentSource: String? = null
    @JvmField var subscriptionStatus: String? = null
    /**
     * False on creation, and only setSynced changes it here.
     */
    @JvmField var isSynced: Boolean = false

    //Subscription details
    @JvmField var autoRenewStatus: Boolean? = null
    /**
     * Each time field here is zero until set, and no setter checks units or order, so an end date
     * earlier than the start date is stored as given.
     */
    @JvmField var expiryTimeMillis: Long = 0
    @JvmField var lastPrompt: Long = 0
    @JvmField var noOfPrompts: Long = 0
    @JvmField var subscriptionStartDate: Long = 0
    @JvmField var subscriptionEndDate: Long = 0
    @JvmField var subscriptionSource: String? = null
    @JvmField var transactionId: String? = null
    /**
     * Null and an empty list are both allowed and stay distinct.
     */
    @JvmField var availableProducts: RealmList<String>? = null

    fun getId(): String = id
    fun getProductId(): String? = productId
    fun getPlatform(): String? = platform
    fun getPaymentSource(): String? = paymentSource
    fun getSubscriptionStatus(): String? = subscriptionStatus
    fun isSynced(): Boolean = isSynced
    fun getAutoRenewStatus(): Boolean? = autoRenewStatus
    fun getExpiryTimeMillis(): Long = expiryTimeMillis
    fun getLastPrompt(): Long = lastPrompt
    fun getNoOfPrompts(): Long = noOfPrompts
    fun getSubscriptionStartDate(): Long = subscriptionStartDate
    fun getSubscriptionEndDate(): Long = subscriptionEndDate
    fun getSubscriptionSource(): String? = subscriptionSource
    fun getTransactionId(): String? = transactionId
    fun getAvailableProducts(): RealmList<String>? = availableProducts

    fun setId(id: String) {
        this.id = id
    }

    fun setProductId(productId: String?) {
        this.productId = productId
    }

    fun setPlatform(platform: String?) {
        this.platform = platform
    }

    fun setPaymentSource(paymentSource: String?) {
        this.paymentSource = paymentSource
    }

    fun setSubscriptionStatus(subscriptionStatus: String?) {
        this.subscriptionStatus = subscriptionStatus
    }

    fun setSynced(isSynced: Boolean) {
        this.isSynced = isSynced
    }

    fun setAutoRenewStatus(autoRenewStatus: Boolean?) {
        this.autoRenewStatus = autoRenewStatus
    }

    fun setExpiryTimeMillis(expiryTimeMillis: Long) {
        this.expiryTimeMillis = expiryTimeMillis
    }

    fun setLastPrompt(lastPrompt: Long) {
        this.lastPrompt = lastPrompt
    }

    fun setNoOfPrompts(noOfPrompts: Long) {
        this.noOfPrompts = noOfPrompts
    }

    fun setSubscriptionStartDate(subscriptionStartDate: Long) {
        this.subscriptionStartDate = subscriptionStartDate
    }

    fun setSubscriptionEndDate(subscriptionEndDate: Long) {
        this.subscriptionEndDate = subscriptionEndDate
    }

    fun setSubscriptionSource(subscriptionSource: String?) {
        this.subscriptionSource = subscriptionSource
    }

    fun setTransactionId(transactionId: String?) {
        this.transactionId = transactionId
    }

    fun setAvailableProducts(availableProducts: RealmList<String>?) {
        this.availableProducts = availableProducts
    }
}
