/*
 * Lists earning categories, each with a title, header, optional footer, icon and a collapsible
 * nested list of point-earning measurements drawn by MeasuringPointsAdapter. Each item's isOpened
 * flag holds its open state, and expandedPosition records the one open row, so tapping another row
 * closes the first. Icons come from intro items parsed from the application and matched by
 * category name. Expanding or collapsing shows or hides the child layout and plays a rotation
 * animation on the toggle button.
 */
package com.elvodor.foresight.modules.views.rewards.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsEarnMoreMeasure
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsMoreInfo
import com.elvodor.foresight.global.parsers.rewards.RewardsIntroParser
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

import java.util.ArrayList

class MeasuringCategoryAdapter(private val context: Context, rewardsEarnMoreMeasureList: ArrayList<RewardsEarnMoreMeasure>) :
    RecyclerView.Adapter<MeasuringCategoryAdapter.CategoryViewHolder>() {

    private val measures = rewardsEarnMoreMeasureList
    /**
     * Parsed once here; loadCategoryIcon parses again if this comes back null or empty.
     */
    private var introItems = RewardsIntroParser.parse(ForesightApplication.getInstance())
    /**
     * Both animations are loaded once and shared by every row's toggle button.
     */
    private val expandAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_down)
    private val collapseAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down_rotate_up)

    /**
     * Index of the open row, or -1 when none is open; toggleExpanded keeps it in step with the
     * items' isOpened flags.
     */
    private var expandedPosition = -1

    override fun getItemCount(): Int {
        return measures.size
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_rewards_intro_measuring_category,
            parent, false
        )
        return CategoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = measures[position]
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_category).text = item.title
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_header).text = item.header
        loadCategoryIcon(
            holder.itemView.findViewById(ViewIds.iv_category_icon),
            item.categoryName
        )

        // A null or empty footer hides the footer view, so a recycled row never shows an older
        // footer.
        if (item.footer?.isNotEmpty() == true) {
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_footer).show()
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_footer).text = item.footer
        } else {
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_footer).hide()
        }
        setupMeasuringPoints(
            holder.itemView.findViewById(ViewIds.rv_measuring_points),
            item.moreInfo
        )

        // Until some row has been opened, binding leaves the child layout's visibility as the
        // layout or recycling left it. After that, each row follows its item's isOpened.
        if (expandedPosition != -1) {
            animateExpansion(
                holder.itemView.findViewById(ViewIds.ll_child_items),
                holder.itemView.findViewById(ViewIds.ibtn_showDetails),
                item.isOpened
            )
        }

        // The listener is replaced on each bind and keeps the position it was bound with. The
        // analytics action is logged before the toggle.
        holder.itemView.findViewById<AppCompatImageButton>(ViewIds.ibtn_showDetails).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "REWARDS_INTRODUCTION_4_SCREEN",
                "REWARDS_EXPAND_AND_COLLAPSE_ACTION"
            )
            toggleExpanded(position,
                holder.itemView.findViewById(ViewIds.ll_child_items),
                holder.itemView.findViewById(ViewIds.ibtn_showDetails)
            )
        }
    }

    private fun toggleExpanded(
        position: Int,
        linearLayoutCompat: LinearLayoutCompat,
        appCompatImageButton: AppCompatImageButton
    ) {
        // Example with row 0 open: tapping row 2 opens row 2, flips row 0 closed and rebinds it,
        // then sets expandedPosition to 2. Tapping row 2 again closes it and resets
        // expandedPosition to -1.
        measures[position].isOpened = !measures[position].isOpened
        animateExpansion(linearLayoutCompat, appCompatImageButton, measures[position].isOpened)
        // Flip the previously expanded item so only one stays open
        if (expandedPosition != -1 && expandedPosition != position) {
            measures[expandedPosition].isOpened = !measures[expandedPosition].isOpened
            notifyItemChanged(expandedPosition)
        }
        expandedPosition = if (expandedPosition == position) -1 else position
    }

    /**
     * Each bind installs a fresh nested adapter and layout manager. When rewardsMoreInfo is null,
     * the nested list is not touched.
     */
    private fun setupMeasuringPoints(recyclerView: RecyclerView?, rewardsMoreInfo: ArrayList<RewardsMoreInfo>?) {
        if (rewardsMoreInfo != null) {
            val adapter = MeasuringPointsAdapter(context, rewardsMoreInfo)
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun loadCategoryIcon(imageView: AppCompatImageView, categoryName: String?) {
        if (introItems.isNullOrEmpty()) {
            introItems = RewardsIntroParser.parse(ForesightApplication.getInstance())
        }
        // Only a single matching category supplies its own image
        val findCategory = introItems.filter { it.category == categoryName }
        // This fallback is used when no entry or several entries match, or when the single match
        // has a null image.
        var defaultImageName = "ic_rewards_default"
        if (findCategory.size == 1) {
            defaultImageName = findCategory[0].image ?: defaultImageName
        }
        imageView.setImageResource(DrawableResolver.resolveResourceId(defaultImageName))
    }

    private fun animateExpansion(
        linearLayoutCompat: LinearLayoutCompat,
        appCompatImageButton: AppCompatImageButton,
        opened: Boolean
    ) {
        // Collapsing runs only while the children are visible. Opening always replays the expand
        // rotation and shows the children, even if they were already showing.
        if (linearLayoutCompat.visibility == View.VISIBLE && !opened) {
            appCompatImageButton.startAnimation(collapseAnimation)
            linearLayoutCompat.hide()
        } else if (opened) {
            appCompatImageButton.startAnimation(expandAnimation)
            linearLayoutCompat.show()
            linearLayoutCompat.requestFocus()
        }
    }
}
