/*
 * Shows a horizontal row of selectable tabs through a CustomSegmentAdapter that is created lazily
 * over this view's own tab list. Construction reads a starting index from the styled attributes
 * and inflates the binding. After that, setTabsAndSelectors supplies the content, and selection is
 * moved by tab id or by index.
 */
package com.elvodor.foresight.view.utilities.historydatefilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import nb.CustomDateSegmentBinding

import pl.CustomSegmentAdapter
import pl.RewardsTab

import w9.Styleable

class CustomDateSegmentView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    lateinit var binding: CustomDateSegmentBinding

    private val tabs = ArrayList<RewardsTab>()
    /**
     * The adapter holds this same tabs list, so clearing and refilling it changes what the adapter
     * shows once it is notified.
     */
    private val customSegmentAdapter: CustomSegmentAdapter by lazy {
        CustomSegmentAdapter(context, tabs)
    }
    private var initialPosition = 0
    init {
        val ta = context.theme.obtainStyledAttributes(
            attributeSet,
            Styleable.attributes,
            0, 0)

        // Attribute index 0 gives the starting selected index, and 0 is used when it is absent.
        initialPosition = ta.getInt(0, 0)
        ta.recycle()

        initView()
    }



    private fun initView() {

        val inflater = LayoutInflater.from(context)
        binding = CustomDateSegmentBinding.inflate(inflater, this)

        binding.apply {
            id.adapter = customSegmentAdapter
        }

        orientation = HORIZONTAL
    }

    fun setTabsAndSelectors(
        tabsArrayList: ArrayList<RewardsTab>,
        selectorArray: IntArray
    ) {
        customSegmentAdapter.setSingleSelection(true)
        // Selection returns to the initial position each time the tabs are replaced, which
        // overrides any earlier setPosition.
        customSegmentAdapter.setSelectedPosition(initialPosition)
        customSegmentAdapter.setSelectors(selectorArray)
        tabs.clear()
        tabs.addAll(tabsArrayList)
        customSegmentAdapter.notifyDataSetChanged()
    }

    fun setPositionWithNotify(position: Int) {
        // For tab ids 3, 7, 9 and position 7, index 1 is selected, while an id that no tab has
        // changes nothing.
        val index = customSegmentAdapter.getItems().indexOfFirst { it.id == position  }
        if (index != -1) {
            customSegmentAdapter.setSelectedPosition(index)
            customSegmentAdapter.notifyDataSetChanged()
        }
    }

    fun setTextSize(dimenResId: Int) {
        // getDimension returns pixels, so 24 px at density 2.0 gives 12.
        val sizeInSp = resources.getDimension(dimenResId).div(resources.displayMetrics.density)
        customSegmentAdapter.setTextSizeSp(sizeInSp)
    }

    fun setPosition(posi: Int) {
        // There is no notify here, so the row redraws only when the adapter is next refreshed.
        customSegmentAdapter.setSelectedPosition(posi)
    }

    fun setSegmentClickListener(segmentClick : (Int) -> Unit) {
        customSegmentAdapter.setOnSegmentClick(segmentClick)
    }
}
