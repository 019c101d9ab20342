/*
 * Shows a screen explaining blood pressure readings: a toolbar, a disclaimer message and a list of
 * readings with dividers. onCreate gets BpReadingGuidelineViewModel from ViewModelProvider, sets
 * the data-bound layout, then builds the toolbar and list. The list setup depends on both the view
 * model and the inflated layout, so this order must be kept.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class BPUnderstandReadingsActivity : BaseActivity() {

   private lateinit var bpUnderstandReadingViewModel: BpReadingGuidelineViewModel

   /**
    * Looks the view up in the current layout, so it finds the title only after setContentView.
    */
   override fun getTitleView(): TextView {
      return findViewById(ViewIds.tv_toolbar_title)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Created before the content is set up, because setupGuidelineList reads the
      // disclaimer and readings from it.
      bpUnderstandReadingViewModel = ViewModelProvider(this).get(BpReadingGuidelineViewModel::class.java)
      // Must come before initToolbar and setupGuidelineList, whose findViewById calls need the
      // layout in place.
      DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_bp_understand_readings)
      initToolbar()
      setupGuidelineList()
   }

   private fun initToolbar() {
      setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true)
      setTitleText(R.string.def_understanding_your_reading)
   }


   // Sets up the guideline list with its divider and the message above it
   private fun setupGuidelineList() {
      findViewById<RecyclerView>(ViewIds.rv_understand_reading).layoutManager =LinearLayoutManager(this)
      val decoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
      val drawable = getDrawable(R.drawable.shape_understand_bp_reading_list_divider)
      // If the drawable cannot be loaded, the decoration keeps its default divider.
      if (drawable != null) decoration.setDrawable(drawable)
      findViewById<RecyclerView>(ViewIds.rv_understand_reading).addItemDecoration(decoration)
      findViewById<AppCompatTextView>(ViewIds.tv_message).setText(bpUnderstandReadingViewModel.getDisclaimerMessageRes())
      // The adapter gets the readings once, and nothing here refreshes them later.
      findViewById<RecyclerView>(ViewIds.rv_understand_reading).adapter = GuidelineAdapter(bpUnderstandReadingViewModel.loadReadings())
   }
}
