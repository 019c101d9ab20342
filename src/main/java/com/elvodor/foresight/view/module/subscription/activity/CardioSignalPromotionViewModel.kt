package com.elvodor.foresight.view.module.subscription.activity

import androidx.lifecycle.ViewModel
import app.subscription.SubscriptionFeatures
import com.elvodor.foresight.entities.intentDataParsing.NavigationData
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository

/**
 * State of the CardioSignal promotion: where it was opened from (the extras) and what the user's
 * subscription and devices allow.
 */
class CardioSignalPromotionViewModel : ViewModel() {

    var isFromSubscriptionFlow = false
    var isDetectedIrregularHeartBeat = false
    var isSkipForDetectedIrrBeatCalled = false
    var isFlowFourSelected = false
    var navigationData: NavigationData = NavigationData()

    val isDetectedIrrBeat: Boolean get() = isDetectedIrregularHeartBeat

    /** The skip of an irregular-beat promotion counts the last three months. */
    val isDetectedInLastThreeMonths: Boolean get() = isSkipForDetectedIrrBeatCalled

    fun isSubscribed(): Boolean = SubscriptionFeatures.hasPremiumPlan()

    /** A detected irregular heartbeat lets the user download CardioSignal without a subscription. */
    fun canDownload(): Boolean = isDetectedIrregularHeartBeat

    /** Opened inside the subscription flow, the promotion ends that flow; else it answers its caller. */
    fun shouldFinishFlow(): Boolean = isFromSubscriptionFlow

    fun isSubscriptionSuccess(): Boolean = isFromSubscriptionFlow && isSubscribed()

    fun isDeviceCheckRequired(): Boolean = isFlowFourSelected

    fun isDeviceRegistered(deviceId: String?): Boolean =
        deviceId != null && ConnectedDeviceRepository.getActiveDevices().any { it.groupIdKey == deviceId }
}
