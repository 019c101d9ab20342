/*
 * Shows the night view instructions as a numbered list, with a done button that finishes the
 * activity with result 21. The boolean extra "EXTRA_IS_FROM_USER_MANUAL" drives both the toolbar
 * setup and whether the done button appears. The instruction text comes from a string array
 * resource, and InstructionListAdapter localizes and numbers each entry.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.nightview

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.nightview.adapter.InstructionListAdapter
import com.elvodor.omronconnect.R

class NightViewInstructionActivity : BaseActivity() {

    /**
     * Defaults to false when the extra is absent.
     */
    private var fromUserManual = false

    private fun setupInstructionList() {
        //set up adapter
        val instructions = resources.getStringArray(R.array.nightview_instructions).asList()
        val adapter = InstructionListAdapter(this, instructions)
        findViewById<RecyclerView>(ViewIds.rv_instructions)?.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off, so the list does not run its own nested scroll.
        findViewById<RecyclerView>(ViewIds.rv_instructions)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.rv_instructions).adapter = adapter

        // When the screen is opened from the user manual, the button is GONE, so result 21 is set
        // only on the other path.
        findViewById<AppCompatButton>(ViewIds.btn_done).visibility = if (fromUserManual) View.GONE else View.VISIBLE
        findViewById<AppCompatButton>(ViewIds.btn_done).setOnClickListener {
            setResult(21)
            finish()
        }
    }

    private fun initToolbar() {
        val context: Context = this

        // If the toolbar view is missing, setup is skipped, but the title is still set below.
        findViewById<Toolbar>(ViewIds.toolbar)?.let {
            setupToolbar(it, fromUserManual)
        }

        setToolbarTitle(context.getString(R.string.nightview_instruction_title))
    }

    /**
     * Returns the toolbar title TextView for BaseActivity.
     */
    override fun getTitleView() = findViewById<TextView>(ViewIds.tv_toolbar_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.nightview_instructions_activity)

        // Read before initToolbar and setupInstructionList, since both depend on
        // fromUserManual.
        fromUserManual = intent.getBooleanExtra("EXTRA_IS_FROM_USER_MANUAL", false)

        initToolbar()

        setupInstructionList()
    }

    companion object

}
