/*
 * Supplies a fixed number of identical pages inflated from item_welcome_page. Binding sets
 * nothing, so every page shows the layout just as it was inflated.
 */
package com.elvodor.foresight.view.module.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.omronconnect.R

/**
 * The intro carousel's three pages (indices 0 to 2; the last one brings the begin button).
 */
class WelcomePagerAdapter(private val context: Context) :
    RecyclerView.Adapter<WelcomePagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(context).inflate(R.layout.item_welcome_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {}

    /**
     * The count is a constant, so it does not depend on any data.
     */
    override fun getItemCount(): Int = 3
}
