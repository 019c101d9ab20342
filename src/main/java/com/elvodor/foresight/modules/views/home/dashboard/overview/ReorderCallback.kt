/*
 * Adapts ItemTouchHelper to a ReorderAdapter so that dragging reorders list items. A drag may move
 * in all four directions, which suits both grid and list layouts. Each step of a drag reports its
 * source and target positions through onItemMoved. When the gesture ends, onDragFinished is called
 * before the helper resets the view.
 */
package com.elvodor.foresight.modules.views.home.dashboard.overview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ReorderCallback(private val adapter: ReorderAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean {
        // Long press does not start a drag, so a drag must be started some other way.
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs once the drag or its settle animation ends, so the adapter can act on the final
        // order instead of on each step.
        adapter.onDragFinished()
        super.clearView(recyclerView, viewHolder)
    }

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells the helper the move was applied, so the drag carries on from the
        // new position.
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // No swipe direction is allowed, so no swipe ever completes and onSwiped has nothing to
        // do.
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /* implemented by the adapter whose items are reordered */
    interface ReorderAdapter {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onDragFinished()
    }
}
