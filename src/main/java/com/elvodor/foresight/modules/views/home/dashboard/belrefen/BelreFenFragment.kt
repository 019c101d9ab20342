package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.omronconnect.R

/**
 * The daily overview: one card per type of today's readings, enabled ones first and medication
 * last. Choosing a card asks the dashboard to open that type's tile, and a screen opened from here
 * that ends with RESULT_OK is reported back to the dashboard.
 */
class BelreFenFragment : DashboardComponentFragment(), BelreFenAdapter.OverviewSelectionListener {

    private var actionListener: ActionListener? = null
    private var resultListener: ResultListener? = null
    private lateinit var belreFenViewModel: BelreFenViewModel

    fun <T> setListener(listener: T) where T : ActionListener, T : ResultListener {
        actionListener = listener
        resultListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        belreFenViewModel = ViewModelProvider(this).get(BelreFenViewModel::class.java)
        return inflater.inflate(R.layout.fragment_daily_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshContent()
    }

    override fun refreshContent() {
        belreFenViewModel.applyAppSettings()
        val items = belreFenViewModel.getDashboardItems()
        belreFenViewModel.updateViewListVisibility(items)
        belreFenViewModel.arrangeViewList(items)
        requireView().findViewById<RecyclerView>(R.id.rv_daily_overview).adapter =
            BelreFenAdapter(requireContext(), items, this)
    }

    override fun onOverviewSelected(viewType: Int) {
        actionListener?.onActionSelected(viewType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) resultListener?.onResultReceived()
    }

    companion object {
        fun create(): BelreFenFragment = BelreFenFragment()
    }

    interface ActionListener {
        fun onActionSelected(id: Int)
    }

    interface ResultListener {
        fun onResultReceived()
    }
}
