/*
 * Builds the ordered list of home-screen menu entries and splits it between a five-slot bottom bar
 * and an overflow list. loadMenuItems either restores an arrangement saved as JSON in
 * MenuPreferences or parses the bundled menu options. It then removes entries based on region,
 * user profile and subscription checks, matching each entry by its rootViewController class name,
 * and on the default path reorders by position. getVisibleMenuItems calls loadMenuItems every
 * time, which refreshes menuItemCount and hiddenItems, so callers should read those two shared
 * fields only after such a call.
 */
package app.home.menu

import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.menuoptions.MenuOptionsParser
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import app.region.RegionConfigManager
import app.subscription.SubscriptionFeatures

object HomeMenuProvider {

    /**
     * Holds the size of the list loadMenuItems last returned, counted before getVisibleMenuItems
     * inserts its "more" placeholder.
     */
    var menuItemCount = 0
        private set
    /**
     * getVisibleMenuItems clears and refills this same list instance with every entry past the
     * fifth bar slot.
     */
    val hiddenItems = arrayListOf<HomeMenuItem>()

    /**
     * Removes the insights entry when the region or user has no access to it,
     * and always removes a disabled insights entry.
     */
    private fun applyFreeUserFilters(menuList: ArrayList<HomeMenuItem>) {
        // Insights survives only when both the region check and the cloud-user check pass.
        if (!RegionConfigManager.instance.hasBasicInsightsAccess()) {
            menuList.removeAll {
                it.rootViewController == "com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment"
            }
        } else if (!UserProfileManager.instance.isCloudUserEnabled()) {
            menuList.removeAll {
                it.rootViewController == "com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment"
            }
        }
        menuList.removeAll {
            it.rootViewController == "com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment" &&
            !it.isEnabled
        }
    }

    private fun applySubscriptionFilters(menuList: ArrayList<HomeMenuItem>) {
        // This runs after both load paths, so a region without premium rewards loses the rewards
        // entry even from a saved arrangement.
        if (!RegionConfigManager.instance.isRewardsPremium()) {
            menuList.removeAll {
                it.rootViewController == "com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment"
            }
        }
    }

    private fun hasActiveSubscription(): Boolean {
        // A new SubscriptionPrefs is built on each call, so the flag is read fresh each time
        // rather than kept here.
        val prefs = SubscriptionPrefs(ForesightApplication.getAppContext())
        return prefs.isPremiumFeatures
    }

    /**
     * This method will return the saved menu item list in preference.
     * If preference is null or empty then we build the menu items from the menu options.
     */
    fun loadMenuItems(): ArrayList<HomeMenuItem> {
        // A saved arrangement takes precedence, and defaults are rebuilt only when nothing is
        // stored.
        val savedJson = MenuPreferences().getRepositionedList()
        var menuList: ArrayList<HomeMenuItem>

        if (savedJson.isNullOrEmpty()) {
            val menuOptionsParser = MenuOptionsParser(R.raw.menu_options_premium)
            menuList = menuOptionsParser.parse(ForesightApplication.getAppContext())

            if (RegionConfigManager.instance.isNavigationExtended()) {
                if (UserProfileManager.instance.isRpmUser()) {
                    menuList.removeAll { menuItem ->
                        menuItem.rootViewController == "com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment"
                    }
                    val profileMenuItems = menuList.filter { menuItem ->
                        menuItem.rootViewController == "com.elvodor.foresight.modules.views.profile.ProfileFragment"
                    } as ArrayList<HomeMenuItem>
                    // first() throws when nothing matches, so the parsed options must contain a
                    // profile entry. Setting it to position 3 lets the later sort move it ahead of
                    // entries with higher positions.
                    val profileMenuItem = profileMenuItems.first()
                    profileMenuItem.position = 3
                }
                applyFeatureFilters(menuList)
                // Example: a user without an active subscription gets insights at 3 and rewards,
                // if it survived the filters, at 4. For an RPM user profile is also 3, and the
                // stable sort keeps profile and insights in their parsed order.
                if (!hasActiveSubscription() ||
                    UserProfileManager.instance.isLifetimeNonCloudUser()) {

                    val insightsMenuItems = menuList.filter { menuItem ->
                        menuItem.rootViewController == "com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment"
                    } as ArrayList<HomeMenuItem>
                    val insightsMenuItem = insightsMenuItems.first()
                    insightsMenuItem.position = 3

                    val findReward = menuList.filter { menuItem ->
                        menuItem.rootViewController == "com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment"
                    } as ArrayList<HomeMenuItem>
                    if (findReward.isNotEmpty()) {
                        val findRewardItem = findReward.first()
                        findRewardItem.position = 4
                    }
                }
                // Sorting happens only on the default path, and a saved list keeps the order it
                // was stored in.
                sortMenuItems(menuList)
            } else {
                // Without extended navigation, seven entry types are stripped and help and profile
                // move to positions 3 and 4. Both entries must be present because first() is used
                // on them.
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.medication.MedicationBaseFragment"
                }
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment"
                }
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment"
                }
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment"
                }
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.careteam.CareTeamFragment"
                }
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.home.menu.MenuRearrangementActivity"
                }
                menuList.removeAll { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.reminders.RemindersFragment"
                }

                val helpMenuItems = menuList.filter { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.help.HelpFragment"
                } as ArrayList<HomeMenuItem>
                val helpMenuItem = helpMenuItems.first()
                helpMenuItem.position = 3

                val profileMenuItems = menuList.filter { menuItem ->
                    menuItem.rootViewController == "com.elvodor.foresight.modules.views.profile.ProfileFragment"
                } as ArrayList<HomeMenuItem>
                val profileMenuItem = profileMenuItems.first()
                profileMenuItem.position = 4
                sortMenuItems(menuList)
            }
        } else {
            val gson = Gson()
            val array = gson.fromJson(savedJson, Array<HomeMenuItem>::class.java)
            // Entries come back with the positions and flags they were saved with, and no sort is
            // done here.
            menuList = array.toMutableList() as ArrayList<HomeMenuItem>
        }

        applySubscriptionFilters(menuList)
        // The free-user pass also drops a disabled insights entry restored from saved JSON.
        applyFreeUserFilters(menuList)
        menuItemCount = menuList.size
        return menuList
    }

    /**
     * Removes menu options that the user's subscription features don't
     * allow access to.
     */
    private fun applyFeatureFilters(menuList: ArrayList<HomeMenuItem>) {
        if (!SubscriptionFeatures.hasHeartAccess()) {
            menuList.removeAll { it.rootViewController == "com.elvodor.foresight.modules.views.medication.MedicationBaseFragment" }
        }
        if (!SubscriptionFeatures.hasDeviceAccess()) {
            menuList.removeAll { it.rootViewController == "com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment" }
        }
        // Rewards is removed only for subscribers lacking special access. Non-subscribers keep it
        // at this point, and it is given position 4 afterward.
        if (!SubscriptionFeatures.hasSpecialAccess() && hasActiveSubscription()) {
            menuList.removeAll { it.rootViewController == "com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment" }
        }
        if (!SubscriptionFeatures.hasPremiumPlan()) {
            menuList.removeAll { it.rootViewController == "com.elvodor.foresight.modules.views.careteam.CareTeamFragment" }
        }
    }

    private fun sortMenuItems(menuList: java.util.ArrayList<HomeMenuItem>) {
        // Sorts ascending by position. Kotlin's sortWith on a MutableList is stable, so entries
        // with equal positions keep their current relative order.
        if (menuList.size > 1) {
            menuList.sortWith { obj1: HomeMenuItem, obj2: HomeMenuItem ->
                obj1.position.compareTo(obj2.position)
            }
        }
    }

    /**
     * This methods will return menu items which we will show on the bottom bar.
     * The remaining items are kept in the "hiddenItems" list.
     */
    fun getVisibleMenuItems(): ArrayList<HomeMenuItem> {
        // The list is a shared field, so it is cleared first; otherwise repeated calls would add
        // duplicates.
        hiddenItems.clear()
        val menuList: ArrayList<HomeMenuItem> = loadMenuItems()
        val menuItemsList = ArrayList<HomeMenuItem>()

        // Example: seven entries become eight with the placeholder at index 2. The bar then shows
        // entries one and two, the placeholder, and entries three and four, while entries five to
        // seven go to hiddenItems. With exactly five entries no placeholder is added and nothing
        // is hidden.
        if (menuList.size > 5) {
            // Placeholder item in the middle slot of the bottom bar, with the placeholder icon
            menuList.add(2, HomeMenuItem(0, menuImage = "ic_menu_more"))
        }

        for (i in menuList.indices) {
            if (i < 5) {
                menuItemsList.add(menuList[i])
            } else {
                hiddenItems.add(menuList[i])
            }
        }
        return menuItemsList
    }
}
