/*
 * Shows the user's redemption history as rows of date, points redeemed and cash value, backed by a
 * mutable list that updateHistory refills in place. When the list is empty, the adapter reports
 * one row and fills it with placeholder text instead of data. Binding branches on whether the list
 * is empty, not on position.
 */
package com.elvodor.foresight.modules.views.rewards.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ViewIds

import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RedemptionList
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.formatThousands
import com.elvodor.foresight.global.utils.getCurrencySymbol
import com.elvodor.omronconnect.R

import java.util.ArrayList

class RedemptionHistoryAdapter(private val context: Context, redemptionHistoryList: ArrayList<RedemptionList>) :
    RecyclerView.Adapter<RedemptionHistoryAdapter.RedemptionViewHolder>() {

    private val history = redemptionHistoryList

    // An empty history still shows one placeholder row
    override fun getItemCount(): Int {
        return if (history.isNotEmpty()) {
            history.size
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedemptionViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_rewards_redemption_history,
            parent,
            false
        )
        return RedemptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RedemptionViewHolder, position: Int) {
        // With an empty list the only position is 0, so history is never indexed out of range
        // here.
        if (history.isEmpty()) {
            holder.showEmpty()
        } else {
            val item = history[position]
            holder.bind(item)
        }
    }

    inner class RedemptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Points get thousands grouping, but the cash value is printed as stored, after the symbol
         * that getCurrencySymbol derives from the record's unit.
         */
        fun bind(redemptionList: RedemptionList) = itemView.apply {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_date).text =
                ForesightDateUtils.formatDate("MMM dd yyyy", redemptionList.date)
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_redeem_points).text =
                formatThousands(redemptionList.totalRewardsRedeemed)
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_cash).text =
                "${getCurrencySymbol(redemptionList.unit)}${redemptionList.cashValue}"
        }

        /**
         * Puts the same empty-value string in all three columns of the placeholder row.
         */
        fun showEmpty() = itemView.apply {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_date).text = context.getText(R.string.def_empty_value)
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_redeem_points).text =
                context.getText(R.string.def_empty_value)
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_cash).text = context.getText(R.string.def_empty_value)
        }
    }

    /**
     * Because the count can switch between the single placeholder row and real rows, the whole
     * data set is marked changed rather than individual items.
     */
    fun updateHistory(redemptionList: ArrayList<RedemptionList>) {
        history.clear()
        history.addAll(redemptionList)
        notifyDataSetChanged()
    }
}
