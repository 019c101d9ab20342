/*
 * Shows sub-menu entries in a full-width dialog pinned to the bottom of the screen, laid out as a
 * four-column grid with dividers, plus a cancel button that dismisses it. The factory sets the
 * list and the click callback, and it is the way to get a working instance. Both are handed to
 * OverflowMenuAdapter when the view is created, so taps on entries reach the callback, while the
 * cancel button only closes the dialog. The style is set in onCreate, and window size and gravity
 * are set in onStart.
 */
package com.elvodor.foresight.modules.views.home.menu.overflowmenu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem
import com.elvodor.foresight.modules.views.home.menu.overflowmenu.OverflowMenuAdapter.OverflowCallback
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_dialog_overflow_menu.*

class OverflowMenuDialogFragment(
    private val subMenuItems: ArrayList<HomeMenuItem> = arrayListOf()
) : DialogFragment(
) {

    // The callback and list are not in arguments; retainInstance keeps this same instance across
    // configuration changes so they stay set. After the process is gone the system recreates the
    // dialog with no arguments: it then has no entries and only its cancel.
    companion object Factory {

        fun createInstance(
            subMenuItems: ArrayList<HomeMenuItem>,
            overflowCallback: OverflowCallback
        ) =
            OverflowMenuDialogFragment(subMenuItems).apply {
                callback = overflowCallback
                retainInstance = true
            }
    }

    private var callback: OverflowCallback? = null

    override fun onStart() {
        super.onStart()
        // Size and gravity are set here because the dialog's window exists by onStart. Full width,
        // wrapped height and bottom gravity make the dialog sit on the bottom edge.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.OverflowMenuDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_dialog_overflow_menu,
            null
        )
        // The window's own background is made transparent so that only the layout's own drawing
        // shows around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        setupRecyclerView()

        this.fab_bottom_menu_cancel.setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {

        // With four columns, six entries fill one row of four and a second row of two.
        this.rv_menu.layoutManager =
            GridLayoutManager(
                context,
                4
            )

        val dividerItemDecorationHorizontal =
            DividerItemDecoration(
                context,
                DividerItemDecoration.HORIZONTAL
            )

        val dividerItemDecorationVertical =
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )

        // If the drawable is missing, both decorations keep their default divider; when it is
        // found, they share it.
        context?.getDrawable(R.drawable.shape_overflow_menu_divider)?.let {
            dividerItemDecorationHorizontal.setDrawable(it)
            dividerItemDecorationVertical.setDrawable(it)
        }

        this.rv_menu.addItemDecoration(dividerItemDecorationHorizontal)
        this.rv_menu.addItemDecoration(dividerItemDecorationVertical)
        this.rv_menu.adapter =
            OverflowMenuAdapter(
                subMenuItems,
                callback
            )
    }
}
