/*
 * Shows a horizontal row of selectable tabs through a lazily created CustomSegmentAdapter, which
 * reads this view's tab list through arrayList. Construction reads a starting index from the
 * styled attributes and inflates the binding. setTabsAndSelectors then fills the tabs, and
 * setStyle, setTextColor, setTextSize and setViewType pass appearance settings to the adapter. The
 * selected index can be read or set, and segment clicks go to a callback given by the caller.
 */
package com.elvodor.foresight.view.utilities.historydatefilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.elvodor.omronconnect.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import nb.CustomSegmentBinding

import pl.CustomSegmentAdapter
import pl.RewardsTab

import w9.Styleable

import zk.SpacingItemDecoration

class CustomSegmentView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    lateinit var binding: CustomSegmentBinding

    private val tabs = ArrayList<RewardsTab>()
    private val customSegmentAdapter: CustomSegmentAdapter by lazy {
        // arrayList returns tabs itself rather than a separate list, so the adapter sees every
        // later addAll once it is notified.
        CustomSegmentAdapter(context, arrayList)
    }

    val arrayList: ArrayList<RewardsTab>
         get() = tabs

    private var initialPosition = 0

    init {
        val ta = context.theme.obtainStyledAttributes(
            attributeSet,
            Styleable.attributes,
            0, 0)

        // Attribute index 0 gives the starting selected index, defaulting to 0 when the attribute
        // is absent.
        initialPosition = ta.getInt(0, 0)

        initView()
    }

    fun setTabsAndSelectors(tabsArrayList: ArrayList<RewardsTab>, selectorArray: IntArray) {
        // The selection is set to the initial position before the new tabs are appended to any
        // already held and the adapter is notified.
        customSegmentAdapter.setSelectedPosition(initialPosition)
        customSegmentAdapter.setSelectors(selectorArray)

        //add items all to tabs arrayList
        tabs.addAll(tabsArrayList)
        customSegmentAdapter.notifyDataSetChanged()
    }

    fun initView() {

        val inflater = LayoutInflater.from(context)
        binding = CustomSegmentBinding.inflate(inflater, this)

        binding.apply {
            id.adapter = customSegmentAdapter
        }

        orientation = HORIZONTAL
    }

    fun setStyle(selectedColor: Int, normalColor: Int, borderColor: Int, borderWidth: Int) {
        customSegmentAdapter.setSelectedColor(selectedColor)
        customSegmentAdapter.setNormalColor(normalColor)
        customSegmentAdapter.setBorderColor(borderColor)
        customSegmentAdapter.setBorderWidth(borderWidth)
    }

    fun setTextColor(color: Int) {
        customSegmentAdapter.setTextColor(color)
    }

    fun setTextSize(dimenResId: Int) {
        // Pixels are divided by density before reaching the adapter, so 24 px at density 2.0 gives
        // 12.
        val sizeInSp = resources.getDimension(dimenResId).div(resources.displayMetrics.density)
        customSegmentAdapter.setTextSizeSp(sizeInSp)
    }


    /**
     * Sets the adapter's view type.
     * View type 1 also adds item spacing and re-renders the list.
     */

    fun setViewType(viewType: Int) {
        customSegmentAdapter.setViewType(viewType)
        if (viewType == 1) {
            // The spacing is the margin_xxsmall dimension cut to whole pixels and passed with 0 as
            // the second argument.
            binding.id.addItemDecoration(SpacingItemDecoration(resources.getDimension(R.dimen.margin_xxsmall).toInt(), 0))
            refreshAdapter()
        }

    }
    fun refreshAdapter(){
        customSegmentAdapter.notifyDataSetChanged()
    }

    /**
     * Re-inflates the view on the main thread after a short delay.
     */

    fun refresh() {
        // The 100 ms wait runs in an outer coroutine on the default dispatcher. initView then runs
        // in a second launch on Dispatchers.Main because it touches views.
        GlobalScope.launch {
            delay(100.toLong())
            GlobalScope.launch(Dispatchers.Main) {
                initView()
            }
        }
    }

    fun getPosition(): Int {
        // The adapter's index is the initial position until setTabsAndSelectors or setPosition
        // changes it.
        return customSegmentAdapter.getSelectedPosition()
    }

    fun setPosition(posi: Int) {
        // This sets the index without notifying the adapter, so call refreshAdapter to redraw.
        customSegmentAdapter.setSelectedPosition(posi)
    }

    fun setSegmentClickListener(segmentClick : (Int) -> Unit) {
        customSegmentAdapter.setOnSegmentClick(segmentClick)
    }
}
