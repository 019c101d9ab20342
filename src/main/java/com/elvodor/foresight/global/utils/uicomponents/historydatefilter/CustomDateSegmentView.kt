/*
 * Shows a horizontal row of selectable tabs in a RecyclerView driven by CustomSegmentAdapter. The
 * adapter is given this view's tabs list. init reads the starting tab from a styleable attribute
 * and inflates the layout. setTabs then fills the list, applies the starting position and the
 * state colours, and notifies the adapter. The other setters pass values straight to adapter
 * properties.
 */
package com.elvodor.foresight.global.utils.uicomponents.historydatefilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.StyleableAttrs
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class CustomDateSegmentView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var rootView: View? = null
    private val tabs = ArrayList<String>()
    /**
     * The adapter is created lazily on first use, in initView, and receives the tabs list that
     * setTabs refills in place.
     */
    private val customSegmentAdapter by lazy { CustomSegmentAdapter(context, tabs) }
    private var initialPosition = 0

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                StyleableAttrs.DateTabSelectionHistoryValueView, 0, 0
            )

        // When unset, the first tab starts selected.
        initialPosition =
            typedArray.getInt(R.styleable.DateTabSelectionHistoryValueView_historySegmentType, 0)
        typedArray.recycle()
        initView()
    }

    fun setPosition(position: Int) {
        customSegmentAdapter.selectedPosition = position
    }

    fun setSegmentClickListener(segmentClick: (Int) -> Unit) {
        customSegmentAdapter.onTabSelected = segmentClick
    }

    fun setTextSize(size: Int) {
        // getDimension returns pixels, so dividing by density gives dp. For example, 24 px on a
        // 2.0 density screen becomes 12.
        customSegmentAdapter.textSize = context.resources.getDimension(size) / context.resources.displayMetrics.density
    }

    private fun initView() {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_custom_date_segment_view, this, true)

        val customSegmentRecyclerView: RecyclerView? =
            rootView?.findViewById(ViewIds.recyclerView_custom)

        customSegmentRecyclerView?.adapter = customSegmentAdapter

        // HORIZONTAL lays the inflated children out side by side.
        orientation = HORIZONTAL
    }

    fun setTabs(tabsArrayList: ArrayList<String>, selectorArray: IntArray) {
        rootView?.apply {
            customSegmentAdapter.wrapContent = true
            // Every call resets the selection to initialPosition, replacing any index set earlier
            // through setPosition.
            customSegmentAdapter.selectedPosition = initialPosition
            customSegmentAdapter.stateColors = selectorArray
            // Tabs are replaced, so a second call does not add duplicate entries.
            tabs.clear()
            tabs.addAll(tabsArrayList)
            customSegmentAdapter.notifyDataSetChanged()
        }
    }
}
