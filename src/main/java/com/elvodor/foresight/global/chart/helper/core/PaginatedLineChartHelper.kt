package com.elvodor.foresight.global.chart.helper.core

import android.content.Context
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.gestures.LineChartGestureListener
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import io.realm.RealmModel

/**
 * Holds paged chart items and reacts to chart gestures; subclasses do the loading and drawing.
 */
abstract class PaginatedLineChartHelper<T : RealmModel>(
    private val chartView: ForesightLineChartView,
    private val activityContext: Context
) : LineChartGestureListener.LineChartInteractionListener {
    var items: ArrayList<T> = arrayListOf()
    /**
     * Read once at construction, so later display metric changes are not picked up.
     */
    protected val density = activityContext.resources.displayMetrics.density
    protected var padding = 0f
    protected var spacing = 0f
    var scale = 0f

    /**
     * Stays null until setPaginationChartListener is called, the only place that sets it.
     */
    var paginationListener: Reloadable? = null
        private set
    var entries: List<ChartDataSet>? = null

    val isChartVisible
        get() = chartView.loading

    var isPaged = false
    var enabled = true

    fun setPaginationChartListener(paginationChartListener: Reloadable) {
        paginationListener = paginationChartListener
    }

    fun setLoading(loading: Boolean) {
        chartView.loading = loading
    }

    /**
     * Loads more data when user scrolls through graph
     * @param page = next page that we want to load.
     */
    abstract fun loadPage(page: Int)

    /**
     * Responsible for initial chart load and redraw for scaling
     * @param items = vital items that will get plotted on the chart
     * @param hasNext = when there's a next page to load set this parameter to true
     * @param isRedraw = set to true if chart is only to be redrawn on scale and not to load new data
     */
    abstract fun loadGraph(
        page: Int,
        items: ArrayList<T>,
        hasNext: Boolean = false,
        isRedraw: Boolean = false
    )

    /**
     * Merges @param list with stored items
     */
    open fun mergeItems(list: List<T>): ArrayList<T> {
        // New items go first and stored items after, and duplicates are kept. The stored items
        // list is left unchanged, and an empty input yields a copy of it.
        val tempItems = ArrayList<T>()
        tempItems.addAll(list)
        tempItems.addAll(this.items)
        return tempItems
    }

    abstract fun appendItems(entries: ArrayList<T>)
    abstract fun insertItemsAt(updatedBpItems: ArrayList<T>, current: Int)
}
