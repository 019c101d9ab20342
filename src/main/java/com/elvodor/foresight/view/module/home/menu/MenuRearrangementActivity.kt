/*
 * Shows the home menu entries in a list the user can reorder by dragging, and returns the new
 * order to the caller. onCreate loads and filters the entries from the view model, keeps a copy of
 * that starting order and requests the first tutorial overlay. Tapping the toolbar button turns it
 * from edit into a disabled save button and attaches drag handling. The adapter's data-changed
 * callback compares the live list with the copy to enable save. Saving sends the item ids as a
 * JSON array in the result intent and finishes. Overlay details arrive through a LiveData observer
 * and are matched to a view by resource name.
 */
package com.elvodor.foresight.view.module.home.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elvodor.foresight.utility.parser.models.HomeMenuItem
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import ih.MenuRearrangementAdapter
import ih.MenuRearrangementViewModel
import ld.OverviewDragCallback
import nb.ActivityMenuRearrangementBinding
import od.ResourceUtils
import app.analytics.AnalyticsTracker

class MenuRearrangementActivity : BaseActivity() {
    private var _binding: ActivityMenuRearrangementBinding? = null
    private lateinit var menuRearrangementViewModel: MenuRearrangementViewModel
    private lateinit var menuRearrangementAdapter: MenuRearrangementAdapter
    private lateinit var touchHelper : ItemTouchHelper

    /**
     * menuItems is given to the adapter and read when saving; originalMenuItems keeps the filtered
     * starting order so that changes can be detected by comparing the two.
     */
    private val menuItems = arrayListOf<HomeMenuItem>()
    private val originalMenuItems = arrayListOf<HomeMenuItem>()

    /**
     * Valid only between the inflate in onCreate and onDestroy; reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMenuRearrangementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        menuRearrangementViewModel = ViewModelProvider(this)[MenuRearrangementViewModel::class.java]

        initToolbar()
        // Must run before loadMenuItems, which notifies the adapter created here.
        setupRecyclerView()
        loadMenuItems()
        menuRearrangementViewModel.loadTutorialOverlays()

        // The observer is registered after this request, but LiveData hands its latest value to a
        // new observer once the activity is started, so the first overlay is still delivered.
        menuRearrangementViewModel.showNextTutorialOverlay()

        setupObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun setupObservers() {
        // Null values are ignored, so posting null shows nothing.
        menuRearrangementViewModel.getTutorialOverlayDetails().observe(this) { tutorialDetails ->
            tutorialDetails?.let {
                handleTutorialOverlay(it)
            }
        }
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar.toolbar

        setupToolbar(toolbar, true)
        setToolbarTitleText(getString(R.string.menu_edit_title))
        setActionBarBackVisible(true)
        // The screen opens in view mode, with an edit button that leads to enterEditMode.
        setupEditButton()
    }

    private fun setupEditButton() {
        setToolbarButton(
            true,
            getString(R.string.def_edit),
            false,
            false
        ) { enterEditMode() }
    }

    private fun setupSaveButton() {
        setToolbarButton(
            true,
            getString(R.string.def_save),
            false,
            false
        ) { saveMenuOrder() }

        // Save starts disabled and is enabled only by the data-changed listener once the order
        // differs.
        setToolbarButtonEnabled(false)
    }

    private fun setupRecyclerView() {
        menuRearrangementAdapter = MenuRearrangementAdapter(menuItems)
        val callback = OverviewDragCallback(menuRearrangementAdapter)
        // Created here but not attached, so dragging stays off until enterEditMode attaches it.
        touchHelper = ItemTouchHelper(callback)

        binding.recyclerView.apply {
            adapter = menuRearrangementAdapter
        }

        // Walks both lists index by index. A matching index disables save, and the first mismatch
        // enables it and stops. Example: original [A,B,C], current [A,C,B]: index 0 disables,
        // index 1 enables and returns. With all indexes equal, save ends disabled. With an empty
        // list, nothing is called. originalMenuItems is indexed by menuItems.size, so both lists
        // must keep the same length.
        menuRearrangementAdapter.setOnDataChangedListener {
            val size = menuItems.size
            for (i in 0 until size) {
                if (originalMenuItems[i] != menuItems[i]) {
                    setToolbarButtonEnabled(true)
                    return@setOnDataChangedListener
                }

                setToolbarButtonEnabled(false)
            }
        }
    }

    private fun loadMenuItems() {
        menuItems.addAll(menuRearrangementViewModel.getHomeMenuItems())
        // The dashboard, this screen and the "more" entry are left out of the list
        menuItems.removeAll { it.rootViewController == "com.elvodor.foresight.view.module.dashboard.DashboardFragment" }
        menuItems.removeAll { it.rootViewController == "com.elvodor.foresight.view.module.home.menu.MenuRearrangementActivity" }
        menuItems.removeAll { it.rootViewController == "MENU_MORE" }

        // The snapshot is taken after filtering, so the comparison only covers entries that are
        // shown.
        originalMenuItems.addAll(menuItems)

        // A full refresh is needed because the list is filled after the adapter was built with it.
        menuRearrangementAdapter.notifyDataSetChanged()

    }

    private fun enterEditMode() {

        setupSaveButton()
        // Attaching the helper is what makes rows draggable.
        touchHelper.attachToRecyclerView(binding.recyclerView)
        menuRearrangementAdapter.setEditMode(true)


        // The next overlay is requested on a later pass of the message loop, after the edit-mode
        // change has been handed to the list.
        binding.recyclerView.post {
            menuRearrangementViewModel.showNextTutorialOverlay()
        }
    }

    private fun saveMenuOrder() {
        AnalyticsTracker.logEvent(
            "EDIT_MENU_SCREEN",
            "SAVE_MENU_ORDER_ACTION"
        )

        // Ids are collected in the current display order. For example, ids 3, 1, 2 become the JSON
        // text [3,1,2].
        val newOrder = mutableListOf<Int>()
        menuItems.forEach {
            newOrder.add(it.id)

        }

        // Detaching turns dragging off before the screen closes.
        touchHelper.attachToRecyclerView(null)

        val resultIntent = Intent().apply {
            putExtra("menu_rearrangement_list", Gson().toJson(newOrder))
            // Echoes the requestCode from the starting intent back to the caller, or 1 if none was
            // given.
            putExtra("requestCode", intent.getIntExtra("requestCode", 1))
        }

        setResult(20, resultIntent)
        finish()
    }

    private fun handleTutorialOverlay(tutorialDetails: TutorialOverlayDetailsItem) {

        // A null flag means no target is looked up, so the overlay is neither shown nor skipped.
        val isToolbarButton = tutorialDetails.isToolbarButton

        // true searches the toolbar's views and false searches the activity's. A resource name
        // that does not resolve yields no target.
        val targetView = if (isToolbarButton != null) {
            val isShowingOverlay = isToolbarButton!!

            val mappedId: Int? = ResourceUtils.getResourceId(this, "id", tutorialDetails.viewResourceName)?.toInt()
            mappedId?.let {
                if (!isShowingOverlay) {
                    findViewById<View>(it)
                } else {
                    getToolbar().findViewById<View>(it)
                }
            }
        } else {
            null
        }

        targetView?.let {
            if (it.visibility == View.VISIBLE) {

                // The drag handle is a per-row view, so the one used is re-found in the first
                // fully visible row.
                if (targetView.id == R.id.ll_drag_menu) {
                    val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager

                    // With no fully visible row, the method returns without showing or skipping
                    // the overlay.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                        return
                    }

                    val firstVisible =  layoutManager.findViewByPosition(
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    )
                    val llDragMenu = firstVisible?.findViewById<LinearLayoutCompat>(R.id.ll_drag_menu)

                    llDragMenu?.let {


                        // Shows now if the row is already laid out. Otherwise it waits for one
                        // layout pass, and the listener removes itself so that it fires only once.
                        if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                            showTutorialOverlay(tutorialDetails, it, isToolbarButton = true)
                        } else {
                            it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    view: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    view.removeOnLayoutChangeListener(this)
                                    showTutorialOverlay(tutorialDetails, it, isToolbarButton = true )
                                }
                            })
                        }
                    }
                } else {
                    // Only this branch chains the next overlay after the current one closes; the
                    // drag-handle branch passes no runAfterClosed.
                    showTutorialOverlay(tutorialDetails, it, isToolbarButton = true, runAfterClosed = { menuRearrangementViewModel.showNextTutorialOverlay() })
                }
            } else {
                // A hidden target is skipped through the view model instead of being shown.
                menuRearrangementViewModel.skipTutorialOverlay(tutorialDetails)
            }
        }
    }

    /**
     * Supplies BaseActivity's toolbar helpers with views from the included toolbar binding.
     */
    override fun getToolbar(): Toolbar = binding.toolbar.toolbar
    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle
    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton
}
