package com.elvodor.foresight.view.module.subscription.activity

/** In-memory state of this run of the app: whether the CardioSignal promotion is on screen. */
object AppState {
    var isPromotionShown: Boolean = false
}
