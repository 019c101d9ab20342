/*
 * Shows a horizontal RecyclerView of tabs through CustomSegmentAdapter and exposes the backing
 * list as the public arrayList. init reads the starting tab from a styleable attribute and
 * inflates the layout. setTabs applies the start position and state colours, then appends the
 * given tabs. The other setters pass text, padding, style and selection to the adapter, and
 * refresh attaches the adapter again after a short delay.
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
import com.elvodor.foresight.global.utils.uicomponents.SpacingItemDecoration
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomSegmentView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var rootView: View? = null
    /**
     * This public list is passed to the adapter when the adapter is created, and setTabs adds to
     * it.
     */
    val arrayList = ArrayList<String>()
    private val customSegmentAdapter by lazy { CustomSegmentAdapter(context, arrayList) }
    private var initialPosition = 0

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                StyleableAttrs.DateTabSelectionHistoryValueView, 0, 0
            )

        initialPosition =
            typedArray.getInt(R.styleable.DateTabSelectionHistoryValueView_historySegmentType, 0)
        typedArray.recycle()

        initView()
    }

    /**
     * Called from init. Because attachToRoot is true, the layout becomes a child of this view.
     */
    fun initView() {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_custom_segment_view, this, true)

        val customSegmentRecyclerView: RecyclerView? =
            rootView?.findViewById(ViewIds.recyclerView_custom)
        customSegmentRecyclerView?.adapter = customSegmentAdapter

        orientation = HORIZONTAL
    }

    fun refreshAdapter() {
        // Reports a full data change, for example after arrayList or the adapter style has been
        // changed.
        customSegmentAdapter.notifyDataSetChanged() }

    fun refresh() {
        // After a 100 ms delay, the adapter is set again on the existing RecyclerView on the main
        // thread.
        GlobalScope.launch {
            delay(100)
            GlobalScope.launch(Dispatchers.Main) {
                rootView?.findViewById<RecyclerView>(ViewIds.recyclerView_custom)?.adapter = customSegmentAdapter
            }
        }
    }

    /**
     * Reads the selection straight from the adapter, so it reflects taps as well as setPosition.
     */
    fun getPosition() = customSegmentAdapter.selectedPosition

    fun setPosition(position: Int) { customSegmentAdapter.selectedPosition = position }

    fun setSegmentClickListener(segmentClick: (Int) -> Unit) {
        customSegmentAdapter.onTabSelected = segmentClick
    }

    fun setTextColor(color: Int) {
        customSegmentAdapter.textColor = color
    }

    fun setTextSize(size: Int) {
        customSegmentAdapter.textSize = context.resources.getDimension(size) / context.resources.displayMetrics.density
    }

    /**
     * Sets the adapter style and returns the adapter. Type 1 also adds a spacing decoration sized
     * from margin_xxsmall and notifies the adapter. Each call with type 1 adds another decoration,
     * because none are removed here.
     */
    fun setViewType(type: Int) = customSegmentAdapter.apply { style = type }.also {
        if (type == 1) {
            rootView?.findViewById<RecyclerView>(ViewIds.recyclerView_custom)?.addItemDecoration(
                SpacingItemDecoration(resources.getDimension(R.dimen.margin_xxsmall).toInt(), 0)
            )
            refreshAdapter()
        }
    }

    fun setTabs(tabsArrayList: ArrayList<String>, selectorArray: IntArray) {
        rootView?.apply {
            // The selection resets to initialPosition on every call. The tabs are appended without
            // clearing arrayList, so a second call places the new tabs after the old ones.
            customSegmentAdapter.selectedPosition = initialPosition
            customSegmentAdapter.stateColors = selectorArray
            arrayList.addAll(tabsArrayList)
            customSegmentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The values are stored only on the adapter; this view's own padding is unchanged.
     */
    fun setCustomPadding(left:Int, top:Int, right:Int, bottom:Int) {
        customSegmentAdapter.paddingLeft = left
        customSegmentAdapter.paddingTop = top
        customSegmentAdapter.paddingRight = right
        customSegmentAdapter.paddingBottom = bottom
    }
}
