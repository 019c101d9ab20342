/*
 * Shows the home menu entries so the user can reorder them by dragging, then returns the new order
 * as JSON to the caller. onCreate gets the view model, sets up a toolbar with an Edit button,
 * builds the adapter and the drag helper, and only then fills the list, since filling it notifies
 * the adapter. Tapping Edit swaps in a disabled Save button and attaches dragging. Each move
 * compares the list with the original order to enable or disable Save. Tutorial overlays come one
 * at a time from the view model's LiveData, and each dismissal requests the next one.
 */
package com.elvodor.foresight.modules.views.home.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.dashboard.overview.ReorderCallback
import com.elvodor.omronconnect.R

class MenuRearrangementActivity : BaseActivity() {
    private val menuItems = arrayListOf<HomeMenuItem>()
    /**
     * A copy of the filtered list taken before any move, used as the baseline for enabling Save.
     */
    private val originalItems = arrayListOf<HomeMenuItem>()
    private lateinit var menuRearrangementAdapter: MainMenuAdapter
    private lateinit var menuRearrangementViewModel: MenuRearrangementViewModel
    /**
     * Built in setupMenuList but attached to the RecyclerView only in startEditMode, so dragging
     * stays off until Edit is tapped.
     */
    private lateinit var touchHelper: ItemTouchHelper

    override fun getActionButton(): AppCompatButton? = findViewById(R.id.toolbar_button)

    override fun getTitleView(): TextView? = findViewById(R.id.tv_toolbar_title)

    override fun getRootContainer(): Toolbar? = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_rearrangement)
        menuRearrangementViewModel = ViewModelProvider(this)[MenuRearrangementViewModel::class.java]

        initToolbar()
        setupMenuList()
        // Must run after setupMenuList: it calls notifyDataSetChanged on the adapter,
        // which is lateinit and is only set there.
        populateMenuItems()

        // Start overlay
        menuRearrangementViewModel.loadOverlays()
        // Asking for the first overlay before observing still works, because LiveData hands its
        // latest value to a new observer.
        menuRearrangementViewModel.showNextOverlay()
        observeOverlays()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, showBackButton = true)

        val title = getString(R.string.menu_edit_title)
        setToolbarTitle(title)
        setHomeButtonEnabled(true)

        showEditButton()
    }

    private fun showEditButton() = setupActionButton(
        true,
        getString(R.string.def_edit), false, false,
        listener = {
            startEditMode()
        }
    )

    private fun setupMenuList() {
        menuRearrangementAdapter = MainMenuAdapter(menuItems)

        val callback = ReorderCallback(menuRearrangementAdapter)
        touchHelper = ItemTouchHelper(callback)

        val rvMenuItemList = findViewById<RecyclerView>(R.id.rv_menu_item_list)
        rvMenuItemList.adapter = menuRearrangementAdapter
        // Saving is enabled only while the order differs from the original one
        menuRearrangementAdapter.setMovedCallback {
            // A differing index enables Save and stops the loop. A matching index disables Save
            // and moves on, so Save ends enabled only if some slot differs. Example: original
            // A,B,C and current B,A,C differ at index 0, so Save is on. Back at A,B,C every index
            // matches, so Save is off.
            for (i in 0 until menuItems.size) {
                if (originalItems[i] != menuItems[i]) {
                    setSaveEnabled(true)
                    break
                }
                setSaveEnabled(false)
            }
        }
    }

    private fun populateMenuItems() {
        menuItems += menuRearrangementViewModel.menuItems
        // Removes the dashboard entry and this screen's own entry, matched by rootViewController,
        // so neither of them appears for reordering.
        menuItems.removeAll {
            it.rootViewController == "com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment"
        }
        menuItems.removeAll {
            it.rootViewController == "com.elvodor.foresight.modules.views.home.menu.MenuRearrangementActivity"
        }
        // Copies the references into a separate list, so later reordering of menuItems does not
        // change this baseline order.
        originalItems += menuItems

        menuRearrangementAdapter.notifyDataSetChanged()
    }

    /**
     * Save starts disabled until the move callback finds an order that differs.
     */
    private fun showSaveButton() = setupActionButton(
        true,
        getString(R.string.def_save), false, false,
        listener = {
            saveMenuOrder()
        }
    ).also { setSaveEnabled(false) }

    private fun saveMenuOrder() {
        // Detaching the helper stops further drags before the list is serialized. The caller reads
        // the JSON under menu_rearrangement_list with result code 20.
        touchHelper.attachToRecyclerView(null)
        val returnIntent = Intent()
        returnIntent.putExtra("menu_rearrangement_list", Gson().toJson(menuItems))
        setResult(20, returnIntent)
        finish()
    }

    private fun observeOverlays() {
        menuRearrangementViewModel.overlayDetails.observe(this, Observer { details ->
            details?.let {
                this.showOverlay(it)
            }
        })
    }

    private fun startEditMode() {
        showSaveButton()
        touchHelper.attachToRecyclerView(findViewById(R.id.rv_menu_item_list))
        menuRearrangementAdapter.setDragEnabled(true)

        // Posted to the RecyclerView so the next overlay is looked up after the current UI pass,
        // once the Save button and drag state are in place.
        findViewById<RecyclerView>(R.id.rv_menu_item_list).post {
            menuRearrangementViewModel.showNextOverlay()
        }
    }

    private fun showOverlay(details: TutorialOverlayDetailsItem) {
        // If isToolbarButton is null or the resource name has no id, the overlay is dropped and no
        // next overlay is requested.
        val isActionButton = details.isToolbarButton ?: return
        val id = getIdentifierFromResourceName("id", details.viewResourceName) ?: return
        // Toolbar-button targets are searched only inside the toolbar container.
        val targetView = if (!isActionButton) this@MenuRearrangementActivity.findViewById<View>(id)
        else getRootContainer()?.findViewById<View>(id)

        targetView?.let { target ->
            if (target.visibility == View.VISIBLE) {
                // Targets other than the drag handle request the next overlay on dismiss. The drag
                // handle is anchored to the handle in the first visible row instead, and that
                // overlay has no onDismiss, so it does not advance the sequence.
                if (target.id != R.id.ll_drag_menu) showTutorialOverlay(details, target, onDismiss = {
                    menuRearrangementViewModel.showNextOverlay()
                })
                else {
                    val recyclerView = this.findViewById<RecyclerView>(R.id.rv_menu_item_list)
                    val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION) {
                        val view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                        val rowPinToHome = view?.findViewById<LinearLayoutCompat>(R.id.ll_drag_menu)
                        rowPinToHome?.let { root ->
                            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                                showTutorialOverlay(details, root)
                            } else {
                                root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                    override fun onLayoutChange(
                                        view: View,
                                        left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                                    ) {
                                        view.removeOnLayoutChangeListener(this)
                                        showTutorialOverlay(details, root)
                                    }
                                })
                            }
                        }
                    }
                }
            } else {
                // A target that exists but is not visible hands the overlay back to the view
                // model. A target that is not found drops the overlay.
                menuRearrangementViewModel.addOverlay(details)
            }
        }
    }
}
