/*
 * Builds a vertical comparison table of subscription plans, with one column per plan. The
 * constructor adds a header row of plan titles, then one row per feature with a tick cell for each
 * plan, and in the option view an optional monthly/yearly switch. Price and subscribe rows are
 * added only when updateSkus supplies product details. The manage view gets separate monthly and
 * yearly rows; every other view type gets one subscribe row for the selected period. updateSkus
 * stores the SKU list in viewModel and monthlySelected holds the chosen period, so flipping the
 * switch can rebuild the subscribe row. Before updateSkus has run, flipping the switch rebuilds
 * nothing.
 */
package com.elvodor.foresight.global.utils.uicomponents.subscription

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.billing.SubscriptionManager
import app.billing.SubscriptionOptions
import app.region.RegionConfigManager
import com.android.billingclient.api.SkuDetails
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.toBoldSpannable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.DividerView
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R

/**
 * Table view driven by viewType, which must be one of the companion constants. Any other value,
 * including null, leaves the view with no rows. The listener is optional, and every callback is
 * skipped when it is null.
 */
class SubscriptionOptionsView(
    context: Context,
    private val subscriptionOptions : List<SubscriptionOptionDetail>,
    private val showYearlySwitch: Boolean,
    private val listener: SubscriptionOptionsListener?,
    private val viewType: String?

) : LinearLayout(context) {

    /**
     * The same instance is assigned to the first cell of every row, so titles line up with prices.
     * With two plans, the title gets 2/(2+1.2+1.2), about 45% of the width, and each plan column
     * about 27%.
     */
    private val titleParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f)
    private val columnParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f)

    /**
     * Starts on monthly. The switch handler sets it and addSubscribeRow reads it, so the subscribe
     * row shows monthly prices until the switch is turned on.
     */
    private var monthlySelected = true
    /**
     * Caches the last list passed to updateSkus so the subscribe row can be rebuilt when the
     * period changes. It is null until updateSkus runs.
     */
    private val viewModel = ProductListHolder()

    /**
     * Reassigned on every addSubscribeRow call to the row just created.
     */
    private lateinit var subscribeRow : LinearLayout

    /**
     * Set only during header construction in init and never reset to false. With no downgrade
     * option stored it becomes true as soon as there is one plan. With one stored, it is true only
     * in the manage view and only when some plan's monthly or yearly itemStatus is 1.
     */
    var hasSavings = false
        private set

    init {
        // The constructor's properties are initialised before this block, so buildRows can already
        // use the shared layout params and viewType.
        orientation = VERTICAL
        buildRows(subscriptionOptions)
    }

    //Switch to handle table builders flow for manage subscription option and for other options
    private fun buildRows(options : List<SubscriptionOptionDetail>) {
        // There is no else branch, so an unrecognised viewType builds no rows at all.
        when (viewType) {
            COMPARE_SUBSCRIPTION_VIEW , MANAGE_SUBSCRIPTION_VIEW -> {
                addTitleRow(options)
                addBenefitRows(options)
            }
            SUBSCRIPTION_OPTION_VIEW -> {
                addTitleRow(options)
                addBenefitRows(options)
                // Only the option view can show the period switch, and only when showYearlySwitch
                // is true.
                addYearlySwitchRow(options)
            }
        }
    }

    /**
     * Groups tick statuses by localized feature title across all plans, keeping first-seen title
     * order. Plan A with features X=true, Y=false and plan B with X=true, Y=true gives {X: [true,
     * true], Y: [false, true]}. Each list holds one entry per plan that lists the feature, in plan
     * order.
     */
    private fun buildFeatureMap(options : List<SubscriptionOptionDetail>): LinkedHashMap<String, MutableList<Boolean>> {
        val featureMap = linkedMapOf<String, MutableList<Boolean>>()
        // Feature id 0 is kept only in the option view. Ids 5 and 7 are kept only when EKG is
        // available for the user and no BP subscription upgrade is needed.
        options.forEach { optionType ->
            optionType.featureStatus.forEach { detail ->
               if ((viewType == SUBSCRIPTION_OPTION_VIEW || detail.id != 0) &&
                   (RegionConfigManager.instance.isEkgAvailableForUser() && !UserProfileManager.instance.needsBpSubscriptionUpgrade() || detail.id != 5)) {

                   if ((RegionConfigManager.instance.isEkgAvailableForUser() && !UserProfileManager.instance.needsBpSubscriptionUpgrade() || detail.id != 7)) {

                       // Feature id 1 is dropped only when the EKG condition above fails and the
                       // region is EU.
                       if ((RegionConfigManager.instance.isEkgAvailableForUser() && !UserProfileManager.instance.needsBpSubscriptionUpgrade() || !RegionConfigManager.instance.isEu() || detail.id != 1)) {
                           // A null localized title becomes the empty key, so every untitled
                           // feature merges into one row. Any two features with the same localized
                           // title also share a row.
                           val title = getLocalizedString(detail.title)
                               ?: ""  // Ensure title is not null
                           // A missing status counts as not included, so no tick is shown.
                           val status = detail.status
                               ?: false  // Handle possible null status

                           // Appends this plan's status to an existing title, or starts a
                           // one-element list for a new title.
                           if (featureMap[title] != null) {
                               featureMap[title]?.add(status)
                           } else {
                               val statusList = mutableListOf<Boolean>()
                               statusList.add(status)
                               featureMap[title] = statusList
                           }
                       }
                   }
               }
            }
        }
        return featureMap
    }

    //Add the table body data from constructor
    private fun addBenefitRows(options: List<SubscriptionOptionDetail>) {

        // Drives the alternating row background: rows 0, 2, 4 get the benefit column colour and
        // odd rows are white.
        var index = 0
        val eachFeatureMap = buildFeatureMap(options)
        // Because the map is a LinkedHashMap, rows appear in the order titles were first seen
        // across the plans.
        for ((key, value) in eachFeatureMap) {
            val benefitsItem = LinearLayout(context)
            benefitsItem.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Inflated without a parent, so the layout params are set explicitly before adding the
            // view to the row.
            val benefitsTitle = LayoutInflater.from(context)
                .inflate(R.layout.item_subscription_benefits_title, null)
            val benefitsTitleText =
                benefitsTitle.findViewById<View>(R.id.tv_subscription_benefit_title) as AppCompatTextView
            benefitsTitleText.text = key
            benefitsTitle.layoutParams = titleParams

            benefitsItem.addView(benefitsTitle)

            // Height is MATCH_PARENT so each tick cell fills the row height set by the title text.
            // Its weight matches columnParams so ticks sit under the header columns.
            val optionParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.2f)

            value.forEach { status ->
                val benefitsColumnOne = LayoutInflater.from(context)
                    .inflate(R.layout.item_subscription_detail_column_tick, null)
                val benefitsColumnOneIcon =
                    benefitsColumnOne.findViewById<View>(R.id.iv_icon_one) as ImageView
                // One cell per status, in the same order as the plans that supplied them.
                if (status) {
                    show(benefitsColumnOneIcon)
                } else {
                    hide(benefitsColumnOneIcon)
                }
                benefitsColumnOne.layoutParams = optionParams
                benefitsItem.addView(benefitsColumnOne)
            }

            if(index % 2 == 0){
                benefitsItem.setBackgroundColor(context.getColor(R.color.subscription_benefit_column_color))
            }else{
                benefitsItem.setBackgroundColor(context.getColor(R.color.def_white))
            }
            index ++
            addView(benefitsItem)
        }
    }

    //Add the table header title from constructor
    private fun addTitleRow(options: List<SubscriptionOptionDetail>) {

        val rowView = LinearLayout(context)
        rowView.orientation = HORIZONTAL
        rowView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A 1-pixel-high spacer with the title weight of 2, so plan titles start above the first
        // tick column rather than above the feature names.
        val emptyTitle = View(context)
            emptyTitle.layoutParams = LayoutParams(0, 1, 2f)
            rowView.addView(emptyTitle)

        options.forEach { detail ->

            val downgradeOption = SubscriptionPrefs(context).subscriptionDowngradeOption
            // Read again for each plan. An empty or missing downgrade option marks savings for
            // every plan.
            if(!downgradeOption.isNullOrEmpty()) {
                if (viewType == MANAGE_SUBSCRIPTION_VIEW && !SubscriptionPrefs(context).subscriptionDowngradeOption.isNullOrEmpty()) {
                    if (detail.monthly?.itemStatus == 1) {
                        hasSavings = true
                    } else if (detail.yearly?.itemStatus == 1) {
                        hasSavings = true
                    }
                }
            }else{
                hasSavings = true
            }

            val rowViewTitle = LayoutInflater.from(context)
                .inflate(R.layout.item_subscription_detail_column_title, null)
            val benefitsTitleIcon =
                rowViewTitle.findViewById<View>(R.id.iv_icon) as ImageView
            val benefitsTitleText =
                rowViewTitle.findViewById<View>(R.id.tv_title) as AppCompatTextView

            benefitsTitleText.text = getLocalizedString(detail.title)
            benefitsTitleIcon.setImageFromResourceName(detail.iconImageName)
            rowViewTitle.layoutParams = columnParams
            // The manage view shows plan titles without icons.
            if(viewType == MANAGE_SUBSCRIPTION_VIEW)
                hide(benefitsTitleIcon)
            rowView.addView(rowViewTitle)
        }

        addView(rowView)
    }

    //Add the switch to handle monthly/yearly subscription data
    private fun addYearlySwitchRow(options : List<SubscriptionOptionDetail>) {
        // When false, no switch exists, so monthlySelected stays true and the subscribe row only
        // ever shows monthly prices.
        if (showYearlySwitch) {
            val benefitsItem = LinearLayout(context)
            benefitsItem.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val benefitsTitle = LayoutInflater.from(context)
                .inflate(R.layout.item_subscription_benefits_switch, null)
            val benefitsSwitch = benefitsTitle.findViewById<View>(R.id.switch_yearly) as SwitchCompat

            // Checked means yearly. The row is rebuilt before the listener is told, so the
            // listener sees the updated prices.
            benefitsSwitch.setOnCheckedChangeListener { _, isChecked ->
                monthlySelected = !isChecked
                removeAndRebuildSubscribeRow(options)
                listener?.onPeriodToggled(monthlySelected)
            }
            benefitsItem.addView(benefitsTitle)
            addView(benefitsItem)
        }
    }


    /**
     * Manage view row of monthly prices, with a column only for plans whose monthly itemStatus is
     * non-zero. The title cell is added once, before the first such column. If no plan qualifies,
     * the row is added with no cells.
     */
    private fun addMonthlyRow(options: List<SubscriptionOptionDetail>, skus: List<SkuDetails?>) {
        val monthlyRow = LinearLayout(context)
        monthlyRow.id = R.id.subscribe_monthly
        monthlyRow.orientation = HORIZONTAL
        monthlyRow.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val rowViewTitle = LayoutInflater.from(context)
            .inflate(R.layout.item_subscription_benefits_title, null)
        val benefitsTitleText =
            rowViewTitle.findViewById<View>(R.id.tv_subscription_benefit_title) as AppCompatTextView
        val compareOptionsButton =
            rowViewTitle.findViewById<View>(R.id.btn_compare_options) as AppCompatButton
        compareOptionsButton.setOnClickListener {
            listener?.onCompareOptionsClicked()
        }

        benefitsTitleText.text = context.getString(R.string.compare_subscription_monthly_fee)
        rowViewTitle.layoutParams = titleParams
        // Becomes false if any qualifying plan also has a non-zero yearly itemStatus. The button's
        // visibility is set once, after the loop.
        var showCompareButton = true
        var isTitleView = false

        options.forEach { detail ->
            if((detail.monthly?.itemStatus ?: 0) != 0) {
                if((detail.yearly?.itemStatus ?: 0) != 0){
                    showCompareButton = false
                }
                val rowViewMonthly = LayoutInflater.from(context)
                    .inflate(R.layout.item_subscription_manage_column_subscribe, null)

                val benefitsTitleTextOne =
                    rowViewMonthly.findViewById<View>(R.id.tv_subscription_price_one) as AppCompatTextView
                val benefitsTitleTextTwo =
                    rowViewMonthly.findViewById<View>(R.id.tv_subscription_price_savings) as AppCompatTextView
                hide(benefitsTitleTextTwo)

                // single throws unless the list has exactly one SKU whose id equals the prefix
                // plus this plan's monthly identifier. Missing or duplicated products therefore
                // fail the whole rebuild.
                val monthlySku = skus.single { sku ->
                    sku?.sku == SubscriptionManager.subscriptionIdPrefix + detail.monthly?.identifier
                }

                var monthlyPrice = monthlySku?.price
                // Drops a whole-number suffix: "$4.00" becomes "$4", while "$4.50" is unchanged.
                monthlyPrice = monthlyPrice?.replace(".00", "")
                benefitsTitleTextOne.text =
                    String.format(context.getString(R.string.subscription_monthly_price),monthlyPrice)

                val subscribeButton = rowViewMonthly.findViewById<View>(R.id.btn_subscribe) as AppCompatButton
                subscribeButton.text =context.getString(R.string.subscription_monthly_button_title)

                val downgradeOption = SubscriptionPrefs(context).subscriptionDowngradeOption
                // When a downgrade option is stored, an itemStatus of -1 disables the button.
                // Otherwise the click reports whether itemStatus is 1 as the isUpdate flag.
                if (!downgradeOption.isNullOrEmpty() && detail.monthly?.itemStatus == -1) {
                    subscribeButton.disable()
                } else {
                    show(subscribeButton)
                    subscribeButton.setOnClickListener {
                        listener?.onSubscribeClicked(monthlySku, detail.monthly?.itemStatus == 1)
                    }
                }

                rowViewMonthly.layoutParams = columnParams

                if (!isTitleView) {
                    monthlyRow.addView(rowViewTitle)
                    isTitleView = true
                }

                monthlyRow.addView(rowViewMonthly)
            }
        }

        if (showCompareButton) {
            show(compareOptionsButton)
        } else {
            hide(compareOptionsButton)
        }

        addView(monthlyRow)
    }

    /**
     * Builds the option view's subscribe row for the current period. The header label and every
     * column's price, savings text and click target follow monthlySelected. It is tagged with
     * R.id.subscribe so it can be found and replaced later.
     */
    private fun addSubscribeRow(options: List<SubscriptionOptionDetail>, skus: List<SkuDetails?>) {
        subscribeRow = LinearLayout(context)
        subscribeRow.id = R.id.subscribe
        subscribeRow.orientation = HORIZONTAL
        subscribeRow.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val subscribeTitle = LayoutInflater.from(context)
            .inflate(R.layout.item_subscription_benefits_sub_title, null)
        val benefitsTitleTextOne =
            subscribeTitle.findViewById<View>(R.id.tv_subscription_benefit_sub_title_one) as AppCompatTextView
        val benefitsTitleTextTwo =
            subscribeTitle.findViewById<View>(R.id.tv_subscription_benefit_sub_title_two) as AppCompatTextView
        val divider =
            subscribeTitle.findViewById<View>(R.id.dv_title_divider) as DividerView

        // Monthly hides the second label and the divider. Yearly shows both, with the savings
        // title under the period label.
        if (monthlySelected) {
            show(benefitsTitleTextOne)
            hide(benefitsTitleTextTwo)
            hide(divider)
            benefitsTitleTextOne.text = context.getText(R.string.monthly_subscription_label)
        } else {
            show(benefitsTitleTextOne)
            show(benefitsTitleTextTwo)
            show(divider)
            benefitsTitleTextOne.text = context.getText(R.string.yearly_subscription_label)
            benefitsTitleTextTwo.text = context.getText(R.string.subscription_yearly_savings_title)
        }

        subscribeTitle.layoutParams = titleParams
        subscribeRow.addView(subscribeTitle)

        options.forEach { detail ->
            val subscribeColumn = LayoutInflater.from(context)
                .inflate(R.layout.item_subscription_detail_column_subscribe, null)
            val subscribeButton = subscribeColumn.findViewById<View>(R.id.btn_subscribe) as AppCompatButton
            val learnMoreButton = subscribeColumn.findViewById<View>(R.id.btn_learn_more) as AppCompatButton
            val benefitsTitleTextOne =
                subscribeColumn.findViewById<View>(R.id.tv_subscription_price_one) as AppCompatTextView
            val dividerCenter = subscribeColumn.findViewById<View>(R.id.dv_center) as DividerView
            val benefitsTitleTextTwo =
                subscribeColumn.findViewById<View>(R.id.tv_subscription_price_savings) as AppCompatTextView

            // Both lookups run in either period, so every plan needs exactly one monthly and
            // exactly one yearly SKU in the list, or single throws.
            val monthlySku = skus.single { sku ->
                sku?.sku == SubscriptionManager.subscriptionIdPrefix + detail.monthly?.identifier
            }
            val yearlySku = skus.single { sku ->
                sku?.sku == SubscriptionManager.subscriptionIdPrefix +  detail.yearly?.identifier
            }

            if (monthlySelected) {
                show(benefitsTitleTextOne)
                hide(benefitsTitleTextTwo)
                hide(dividerCenter)

                // The price text is built from the monthly SKU, and the button sends that SKU to
                // onPlanSelected.
                var monthlyPrice = monthlySku?.price
                monthlyPrice = monthlyPrice?.replace(".00", "")
                benefitsTitleTextOne.text =
                    String.format(context.getString(R.string.subscription_monthly_price),monthlyPrice)
                subscribeButton.setOnClickListener {
                    listener?.onPlanSelected(monthlySku)
                }
            } else {
                show(benefitsTitleTextOne)
                show(benefitsTitleTextTwo)
                show(dividerCenter)

                // Yearly mode shows the yearly price, trimmed the same way, and the button sends
                // the yearly SKU.
                var yearlyPrice = yearlySku?.price
                yearlyPrice = yearlyPrice?.replace(".00","")
                benefitsTitleTextOne.text =
                    String.format(context.getString(R.string.subscription_yearly_price),yearlyPrice)

                // The savings text comes from the yearly price and the monthly price and
                // priceCurrencyCode of the monthly product.
                benefitsTitleTextTwo.text = SubscriptionOptions().formatPrice(yearlySku?.price,monthlySku?.price,monthlySku?.priceCurrencyCode)

                subscribeButton.setOnClickListener {
                    listener?.onPlanSelected(yearlySku)
                }
            }

            // Passes the plan's type rather than a SKU, so it works before any period is chosen.
            learnMoreButton.setOnClickListener {
                listener?.onLearnMoreClicked(detail.type)
            }

            val text = resources.getString(R.string.vital_sight_learn_more)
            learnMoreButton.text = text.toBoldSpannable()
            subscribeColumn.layoutParams = columnParams
            subscribeRow.addView(subscribeColumn)
        }

        addView(subscribeRow)
    }

    /**
     * Manage view row of yearly prices and savings, with a column only for plans whose yearly
     * itemStatus is non-zero. The compare button's visibility is left as the layout defines it,
     * and the row always uses the coloured background.
     */
    private fun addYearlyRow(options: List<SubscriptionOptionDetail>, skus: List<SkuDetails?>) {
        val yearlyRow = LinearLayout(context)
        yearlyRow.id = R.id.subscribe_yearly
        yearlyRow.orientation = HORIZONTAL
        yearlyRow.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val rowViewTitle = LayoutInflater.from(context)
            .inflate(R.layout.item_subscription_manage_title, null)
        val compareOptionsButton =
            rowViewTitle.findViewById<View>(R.id.btn_compare_options) as AppCompatButton
        compareOptionsButton.setOnClickListener {
            listener?.onCompareOptionsClicked()
        }

        rowViewTitle.layoutParams = titleParams
        var isTitleView = false

        options.forEach { detail ->

            if((detail.yearly?.itemStatus ?: 0) != 0) {
                val rowViewYearly = LayoutInflater.from(context)
                    .inflate(R.layout.item_subscription_manage_column_subscribe, null)

                val benefitsTitleTextOne =
                    rowViewYearly.findViewById<View>(R.id.tv_subscription_price_one) as AppCompatTextView
                val benefitsTitleTextTwo =
                    rowViewYearly.findViewById<View>(R.id.tv_subscription_price_savings) as AppCompatTextView
                show(benefitsTitleTextTwo)

                // Both SKUs are needed because savings are worked out from the yearly and monthly
                // prices. Each must match exactly once, or single throws.
                val monthlySku = skus.single { sku ->
                    sku?.sku == SubscriptionManager.subscriptionIdPrefix + detail.monthly?.identifier
                }
                val yearlySku = skus.single { sku ->
                    sku?.sku == SubscriptionManager.subscriptionIdPrefix + detail.yearly?.identifier
                }

                var yearlyPrice = yearlySku?.price
                yearlyPrice = yearlyPrice?.replace(".00","")
                benefitsTitleTextOne.text =
                    String.format(context.getString(R.string.subscription_yearly_price),yearlyPrice)

                // The extra false argument is passed through to formatPrice, and the result is
                // inserted into the yearly saving string.
                val savingPrice = SubscriptionOptions().formatPrice(yearlySku?.price,monthlySku?.price,monthlySku?.priceCurrencyCode, false)
                benefitsTitleTextTwo.text =
                    String.format(context.getString(R.string.subscription_yearly_saving),savingPrice)

                val subscribeButton = rowViewYearly.findViewById<View>(R.id.btn_subscribe) as AppCompatButton
                subscribeButton.text = context.getString(R.string.subscription_yearly_button_title)

                val downgradeOption = SubscriptionPrefs(context).subscriptionDowngradeOption
                // Uses the same enable rule as the monthly row, applied to the yearly itemStatus.
                if (!downgradeOption.isNullOrEmpty() && detail.yearly?.itemStatus == -1) {
                    subscribeButton.disable()
                } else {
                    show(subscribeButton)
                    subscribeButton.setOnClickListener {
                        listener?.onSubscribeClicked(yearlySku, detail.yearly?.itemStatus == 1)
                    }
                }

                rowViewYearly.layoutParams = columnParams

                if (!isTitleView) {
                    yearlyRow.addView(rowViewTitle)
                    isTitleView = true
                }

                yearlyRow.addView(rowViewYearly)
            }
        }

        yearlyRow.setBackgroundColor(context.getColor(R.color.subscription_benefit_column_color))
        addView(yearlyRow)
    }

    /**
     * Removes the current subscribe row and appends a new one built for the current period. The
     * switch row stays above it, so the new row takes the old row's place at the end. If
     * updateSkus has not run, the old row is still removed and nothing replaces it.
     */
    private fun removeAndRebuildSubscribeRow(options: List<SubscriptionOptionDetail>) {
        val existing = findViewById<View>(R.id.subscribe) as? LinearLayout
        existing?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        viewModel.items?.let { skus ->
            addSubscribeRow(options, skus)
        }
    }


    /**
     * Caches the SKUs and replaces any price rows built earlier, so repeated calls do not stack
     * duplicate rows. It changes the view tree, so like any Android view update it must run on the
     * main thread.
     */
    fun updateSkus(skus: List<SkuDetails?>) {
        viewModel.items = skus

        // The manage view adds the monthly row before the yearly row. Both are appended after the
        // benefit rows.
        if(viewType == MANAGE_SUBSCRIPTION_VIEW) {
            removeViewById(R.id.subscribe_yearly)
            removeViewById(R.id.subscribe_monthly)
            addMonthlyRow(subscriptionOptions , skus)
            addYearlyRow(subscriptionOptions, skus)
        }else{
            removeViewById(R.id.subscribe)
            addSubscribeRow(subscriptionOptions, skus)
        }
    }

    //Remove view by id to add and rebuild with updated data
    fun removeViewById(id: Int) {
        val existing = findViewById<View>(id) as? LinearLayout
        existing?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }


    /**
     * Callbacks for table actions. onPlanSelected comes from the option view's subscribe row.
     * onSubscribeClicked comes from the manage view's rows and carries whether the plan's
     * itemStatus is 1.
     */
    interface SubscriptionOptionsListener {
        fun onCompareOptionsClicked()
        fun onPlanSelected(sku: SkuDetails?)
        fun onSubscribeClicked(plan : SkuDetails?,isUpdate : Boolean)
        fun onPeriodToggled(isMonthly: Boolean)
        fun onLearnMoreClicked(type : String?)
    }

    /**
     * The accepted values for viewType. They are private, so callers must pass the same literal
     * strings.
     */
    companion object {
        private const val SUBSCRIPTION_OPTION_VIEW = "subscription_option_view"
        private const val COMPARE_SUBSCRIPTION_VIEW = "compare_subscription_view"
        private const val MANAGE_SUBSCRIPTION_VIEW = "manage_subscription_view"
    }


}
