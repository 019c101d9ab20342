/*
 * Builds the subscription plans offered to the current user and formats their prices.
 * getSortedOptions narrows the parsed plan list by region and profile in filterOptions. It then
 * tags each plan's yearly or monthly item with a status from the rule map built by
 * getItemStatusMap and addProductRules, sorts by id and keeps the first plan of each type.
 * getUniqueOptions does the same filtering and de-duplication without statuses or sorting. Both
 * pass every kept plan through stripHiddenFeatures, which edits the plan's feature and benefit
 * lists in place.
 */
package app.billing

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscription.ProrationRuleParser
import com.elvodor.foresight.global.parsers.subscription.SubscriptionOptionDetailParser
import com.elvodor.foresight.global.parsers.subscription.SubscriptionRuleParser
import com.elvodor.foresight.global.parsers.subscription.model.FeatureStatus
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.getCurrencySymbol
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.subscription.SubscriptionPeriodIds
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import app.region.RegionConfigManager
import io.realm.RealmList

class SubscriptionOptions : SubscriptionManager() {

    /**
     * Returns product keys mapped to non-zero statuses; its key order drives the matching loop in
     * getSortedOptions.
     */
    private fun getItemStatusMap(): LinkedHashMap<String, Int> {
        val userSubscription = getSubscription()
        val availableProducts = userSubscription?.availableProducts
        val productsRules = SubscriptionRuleParser.getSubscriptionRule().rulesMap
        val optionsStatusMap: LinkedHashMap<String, Int> = LinkedHashMap()

        // A null subscription also enters this branch, but its availableProducts is then null, so
        // addProductRules returns at once and the map stays empty.
        if (userSubscription?.subscriptionStatus == null || userSubscription.subscriptionStatus?.startsWith("unsubscribed") == true) {
            addProductRules(availableProducts, productsRules, optionsStatusMap)
        }
        // Runs after the free rules, so a key in both sets ends with the current product's value
        // while keeping its first insertion position.
        userSubscription?.productId?.let {
            addProductRules(availableProducts, productsRules, optionsStatusMap, it)
        }

        return optionsStatusMap
    }

    private fun filterOptions(): ArrayList<SubscriptionOptionDetail> {
        val options = SubscriptionOptionDetailParser.parse(ForesightApplication.getInstance())!!
        // A profile counts as BP-only when EKG is unavailable for the user or the profile still
        // needs the BP subscription upgrade.
        val isBpOnlyProfile = !RegionConfigManager.isEkgAvailableForUser() || UserProfileManager.needsBpSubscriptionUpgrade()

        return if (isBpOnlyProfile) {
            val hasAppVersion = UserProfileManager.hasAppVersion()
            val hasPremiumFeatures = hasAppVersion && SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures
            // EKG options stay listed only for premium users whose product id does not contain "BP"
            if (!hasAppVersion || !hasPremiumFeatures ||
                (UserProfileManager.getSubscription()?.productId?.contains("BP", ignoreCase = true) != false)) {
                // A null product id makes the comparison above true, so users with no product also
                // lose the "BP+EKG" and "EKG" plans.
                val filtered = ArrayList(options.filter { !(it.type == "BP+EKG" || it.type == "EKG") })
                // In Canada, any feature of the first remaining plan whose localized title equals
                // the option 4 string is switched on and its title is appended to that plan's
                // benefit texts.
                if (RegionConfigManager.isCanada()) {
                    filtered[0].featureStatus.withIndex().forEach {
                        if (getLocalizedString(it.value.title) == ForesightApplication.getInstance().getString(R.string.subscription_benefits_option_4)) {
                            filtered[0].featureStatus[it.index].status = true
                            val array: ArrayList<String> = filtered[0].benefits?.benefitsText as ArrayList<String>
                            array.add(array.lastIndex + 1, filtered[0].featureStatus[it.index].title.toString())
                            filtered[0].benefits?.benefitsText = array
                        }
                    }
                }
                filtered
            } else {
                options
            }
        } else {
            options
        }
    }

    /**
     * Without a product id the "free" rule set is used; with one, the id minus the subscription
     * prefix selects the set. For a product id of prefix + "gold", rules["gold"] is read, and an
     * entry "silver" -> 2 is written only if availableProducts holds prefix + "silver". Zero
     * values are skipped.
     */
    private fun addProductRules(
        availableProducts: RealmList<String>?,
        rules: HashMap<String, HashMap<String, Int>>?,
        result: HashMap<String, Int>,
        productId: String? = null
    ) {
        if (availableProducts == null) {
            return
        }
        if (productId != null) {
            rules?.get(productId.replace(SubscriptionManager.subscriptionIdPrefix, ""))?.let { productRules ->
                productRules.forEach {
                    if (it.value != 0 && availableProducts.contains(SubscriptionManager.subscriptionIdPrefix + it.key)) {
                        result[it.key] = it.value
                    }
                }
            }
        } else {
            rules?.get("free")?.let { freeRules ->
                freeRules.forEach {
                    if (it.value != 0 && availableProducts.contains(SubscriptionManager.subscriptionIdPrefix + it.key)) {
                        result[it.key] = it.value
                    }
                }
            }
        }
    }

    /**
     * Chooses between the parsed rule's upgrade and downgrade strings.
     */
    fun getProrationValue(upgrade: Boolean): String? {
        val prorationRule = ProrationRuleParser.getProrationRule()
        return if (upgrade) {
            prorationRule.upgrade
        } else {
            prorationRule.downgrade
        }
    }

    /**
     * A plan is added once for each status key matching its yearly or monthly identifier, so
     * duplicates can occur here before the final type filter.
     */
    fun getSortedOptions(): List<SubscriptionOptionDetail> {
        val options = filterOptions()
        val optionsStatusMap = getItemStatusMap()
        val sortedOptions = ArrayList<SubscriptionOptionDetail>()

        for (instance in optionsStatusMap.keys) {
            for (option in options) {
                if (instance == option.yearly?.identifier || instance == option.monthly?.identifier) {
                    when {
                        // When both identifiers equal the key, only the yearly item gets the
                        // status because this branch is checked first.
                        instance == option.yearly?.identifier -> option.yearly?.let {
                            it.itemStatus = optionsStatusMap[instance] ?: 0
                        }
                        instance == option.monthly?.identifier -> option.monthly?.let {
                            it.itemStatus = optionsStatusMap[instance] ?: 0
                        }
                    }
                    stripHiddenFeatures(option)
                    sortedOptions.add(option)
                }
            }
        }

        // sortWith is stable, so plans with equal ids keep the order of the status keys.
        if (sortedOptions.size > 1) {
            sortedOptions.sortWith(OptionIdComparator())
        }

        val unique = HashSet<String?>()
        // Keeps the first plan of each type in sorted order; a null type is kept once.
        return ArrayList<SubscriptionOptionDetail>().apply { for (o in sortedOptions) { if (unique.add(o.type)) add(o) } }
    }

    /**
     * Keeps parse order and drops later plans that repeat a type.
     */
    fun getUniqueOptions(): List<SubscriptionOptionDetail> {
        val options = filterOptions()
        val unique = HashSet<String?>()
        val result = ArrayList<SubscriptionOptionDetail>().apply { for (o in options) { if (unique.add(o.type)) add(o) } }

        for (option in result) { stripHiddenFeatures(option) }

        return result.toMutableList()
    }

    /**
     * Removes the feature titled option 3 and the benefit key option 4 unless the region has
     * rewards premium; the casts expect both lists to be ArrayLists.
     */
    private fun stripHiddenFeatures(detail: SubscriptionOptionDetail) {
        if (RegionConfigManager.isRewardsPremium()) {
            return
        }
        val feature = detail.featureStatus.find { it.title == "subscription_options_feature_status_option_3" }
        val benefitKey = detail.benefits?.benefitsText?.firstOrNull { it == "subscription_options_benefits_option_4" }
        feature?.let { (detail.featureStatus as ArrayList<FeatureStatus>).remove(it) }
        benefitKey?.let { (detail.benefits?.benefitsText as ArrayList<String>).remove(it) }
    }

    /**
     * A price with both ',' and '.' treats commas as thousand separators ("1,299.99" -> 1299.99);
     * otherwise a comma becomes the decimal point ("12,99" -> 12.99). The result is yearlyPrice
     * times 12 minus price: price "99.99", yearlyPrice "9.99" gives 119.88 - 99.99 = "19.89",
     * while "100" and "10" give "20.00", trimmed to "20".
     */
    fun formatPrice(price: String?, yearlyPrice: String?, currency: String?, withReducedText: Boolean = true): String {
        // Without a currency code the dash resource stands in for the symbol.
        val currencySymbol = currency?.let { getCurrencySymbol(it) } ?: ForesightApplication.getInstance().getString(R.string.def_dash)
        val currencyPriceFloat = price?.let {
            if (it.contains(",") && it.contains("."))
                it.filter { c -> c.isDigit() || c == '.' }.toDouble()
            else
                it.replace(',', '.').filter { c -> c.isDigit() || c == '.' }.toDouble()
        }
        val yearlyPriceFloat = yearlyPrice?.let {
            if (it.contains(",") && it.contains("."))
                it.filter { c -> c.isDigit() || c == '.' }.toDouble()
            else
                it.replace(',', '.').filter { c -> c.isDigit() || c == '.' }.toDouble()
        }
        val fullYearPriceFloat = yearlyPriceFloat?.times(12)
        val priceReduced = if (currencyPriceFloat != null) {
            String.format("%.2f", fullYearPriceFloat?.minus(currencyPriceFloat)).replace(".00", "")
        } else {
            null
        }

        // The resource string receives the symbol and amount as its two format arguments;
        // otherwise they are simply joined.
        return if (withReducedText) {
            String.format(ForesightApplication.getInstance().getString(R.string.subscription_yearly_price_with_currency_symbol), currencySymbol, priceReduced)
        } else {
            "$currencySymbol$priceReduced"
        }
    }

    /**
     * Maps the five period ids to positions 0 to 4 in the order checked; any other tag, including
     * null, gives null.
     */
    fun indexOfPeriod(tag: String?): Int? {
        return when (tag) {
            SubscriptionPeriodIds.firstPeriodId() -> 0
            SubscriptionPeriodIds.secondPeriodId() -> 1
            SubscriptionPeriodIds.thirdPeriodId() -> 2
            SubscriptionPeriodIds.fourthPeriodId() -> 3
            SubscriptionPeriodIds.fifthPeriodId() -> 4
            else -> null
        }
    }

    /**
     * Orders plans by id; compareValues puts a null id before any non-null id.
     */
    class OptionIdComparator : Comparator<SubscriptionOptionDetail> {
        override fun compare(option1: SubscriptionOptionDetail, option2: SubscriptionOptionDetail): Int {
            return compareValues(option1.id, option2.id)
        }
    }
}
