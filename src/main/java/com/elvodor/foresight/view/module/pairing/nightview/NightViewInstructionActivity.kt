/*
 * Shows the NightView setup steps as a list read from a string array resource. The
 * EXTRA_IS_FROM_USER_MANUAL intent extra drives both the toolbar setup and whether the Done button
 * appears. Done returns resultCode 21 to the caller and closes the screen.
 */
package com.elvodor.foresight.view.module.pairing.nightview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import nb.NightViewInstructionBinding
import sh.InstructionAdapter

class NightViewInstructionActivity : BaseActivity() {

    private var _binding: NightViewInstructionBinding? = null
    private val binding get() = _binding!!
    private var isFromUserManual = false

    override val toolbarTitleView: TextView
        get() = binding.toolbar.toolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = NightViewInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before the toolbar and list are set up, because both depend on it. A missing extra
        // counts as false, so Done is shown.
        isFromUserManual = intent.getBooleanExtra("EXTRA_IS_FROM_USER_MANUAL", false)
        setupToolbarAndTitle()
        setupInstructions()
    }

    private fun setupToolbarAndTitle() {
        setupToolbar(binding.toolbar.toolbar, isFromUserManual)
        setToolbarTitleText(getString(R.string.nightview_instruction_title))
    }

    private fun setupInstructions() {
        val instructions: List<String> =
            resources.getStringArray(R.array.nightview_instructions).toList()
        val adapter = InstructionAdapter(this, instructions)
        binding.instructionList.apply {
            layoutManager = LinearLayoutManager(this@NightViewInstructionActivity)
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }

        // Hide the button if opened from user manual
        binding.doneButton.visibility = if (isFromUserManual) View.GONE else View.VISIBLE
        binding.doneButton.setOnClickListener {
            // The intent's "requestCode" extra, or 1 if absent, goes into the result intent along
            // with resultCode 21.
            setResult(
                21,
                createRequestIntent(intent.getIntExtra("requestCode", 1))
            )
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped after super so this field stops holding the destroyed activity's views.
        _binding = null
    }

    companion object {
    }
}
