/*
 * Grants premium features by comparing the active product id with product id lists that the region
 * configuration supplies for each feature. The active id exists only while the subscription
 * preferences report premium features, so otherwise the list checks fail. Lifetime cloud users
 * pass most checks before any list is read. Each property and check reads preferences and
 * configuration again on every call.
 */
package app.subscription

import app.billing.SubscriptionManager
import app.region.RegionConfigManager
import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscriptionsuccess.SubscriptionSuccessFeatureListParser
import com.elvodor.foresight.global.parsers.subscriptionsuccess.model.SubscriptionSuccessFeature
import com.elvodor.foresight.modules.regionsettingsmanager.model.PremiumFeature
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs

object SubscriptionFeatures {
  /**
   * Null unless the subscription preferences mark premium features on; otherwise it is the
   * profile's subscription product id, which may itself be null.
   */
  val activeProductId: String?
    get() {
      val subscriptionPrefs = SubscriptionPrefs(ForesightApplication.appContext)
      return if (subscriptionPrefs.isPremiumFeatures) {
        UserProfileManager.getSubscription()?.productId
      } else null
    }

  /**
   * Starts from the parsed feature list and drops REWARDS unless rewards are premium in the
   * region. It then keeps a feature only when its configured subscription ids, each prefixed with
   * subscriptionIdPrefix, include the active product id, and the region's premium map marks that
   * feature true. Example: a configured id "m" with prefix "p" matches only an active id of "pm".
   */
  val subscriptionSuccessFeatures: ArrayList<SubscriptionSuccessFeature>
    get() {
      val subscribedFeatures = arrayListOf<SubscriptionSuccessFeature>()
      val listOfPremiumFeatures = RegionConfigManager.getPremiumFeatures()
      val allPremiumFeatures = SubscriptionSuccessFeatureListParser.parse(ForesightApplication.appContext)
      if (!RegionConfigManager.isRewardsPremium()) {
        allPremiumFeatures.find { it.id == "REWARDS" }?.let {
          allPremiumFeatures.remove(it)
        }
      }

      allPremiumFeatures.forEach { feature ->
        val config = RegionConfigManager.getAppConfiguration()
        // A missing configuration or entry becomes the text "null", which Gson parses to null, so
        // that feature is skipped.
        val premiumFeature = Gson().fromJson(config?.get(feature.id).toString(), PremiumFeature::class.java)
        val subscriptionIds = premiumFeature?.subscriptionIds?.map { "${SubscriptionManager.subscriptionIdPrefix}$it" }
        if (subscriptionIds?.contains(activeProductId) == true && listOfPremiumFeatures?.get(feature.id) == true) {
          subscribedFeatures.add(feature)
        }
      }
      return subscribedFeatures
    }

  /**
   * Requires cloud use, then lets lifetime users through, then checks the care-team id list.
   */
  fun hasPremiumPlan(): Boolean {
    if (!UserProfileManager.isCloudUserEnabled()) return false
    if (UserProfileManager.isLifetimeCloudUser()) return true
    val productIds = RegionConfigManager.getCareTeamSubscriptionIds()
    return productIds?.contains(activeProductId) == true
  }

  fun isPremiumOrPromoted(): Boolean {
    if (UserProfileManager.isLifetimeCloudUser()) return true
    // app flavor comparison
    if ("OCM" == "CC" && isSubscriptionFlowActive()) return true
    // A region with free historic insights passes without any subscription.
    if (RegionConfigManager.isHistoricInsightsFree()) return true
    return hasActiveSubscription()
  }

  fun hasHeartAccess(): Boolean {
    if (!UserProfileManager.isCloudUserEnabled()) return false
    if (UserProfileManager.isLifetimeCloudUser()) return true
    if ("OCM" == "CC" && isSubscriptionFlowActive()) return true
    // Heart access checks the medication id list, while hasDeviceAccess below checks the
    // premium-reports list.
    val productIds = RegionConfigManager.getMedicationSubscriptionIds()
    return productIds?.contains(activeProductId) == true
  }

  fun hasDeviceAccess(): Boolean {
    if (!UserProfileManager.isCloudUserEnabled()) return false
    if (UserProfileManager.isLifetimeCloudUser()) return true
    if ("OCM" == "CC" && isSubscriptionFlowActive()) return true
    val productIds = RegionConfigManager.getPremiumReportsSubscriptionIds()
    return productIds?.contains(activeProductId) == true
  }

  fun hasSpecialAccess(): Boolean {
    // Gated on the region's rewards-premium flag instead of on cloud use.
    if (!RegionConfigManager.isRewardsPremium()) return false
    if (UserProfileManager.isLifetimeCloudUser()) return true
    if ("OCM" == "CC" && isSubscriptionFlowActive()) return true
    val productIds = RegionConfigManager.getRewardsSubscriptionIds()
    return productIds?.contains(activeProductId) == true
  }

  private fun hasActiveSubscription(): Boolean {
    if (UserProfileManager.isLifetimeCloudUser()) return true
    // Only this path reads the insights id list.
    val productIds = RegionConfigManager.getInsightsSubscriptionIds()
    return productIds?.contains(activeProductId) == true
  }

  private fun isSubscriptionFlowActive(): Boolean =
    SubscriptionPrefs(ForesightApplication.appContext).isPremiumFeatures

}
