/*
 * Forwards the index of a clicked learn-more banner to the home activity.
 */
package com.elvodor.foresight.view.module.home

internal class LearnMoreBannerClickReference(private val receiver: HomeActivity) :
    Function1<Int, Unit> {
    override fun invoke(index: Int) { receiver.onLearnMoreBannerClick(index) }
}
