/*
 * Lets the user add diary notes to one weight reading, identified by a date passed in as an intent
 * extra. onCreate loads that reading into MyDiarySymptomsViewModel, sets up the toolbar, and
 * places the notes fragment in the container. The Save button follows the view model's saveEnabled
 * LiveData. Saving shows a loading indicator and waits for the view model's callback. The callback
 * then returns RESULT_OK with the same date and request code and finishes. Cancel finishes without
 * setting a result.
 */
package com.elvodor.foresight.view.module.dashboard.weight.mydiary

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.notes.MyDiaryNotesFragment
import com.elvodor.omronconnect.R
import databinding.ActivityMyDiaryWeightBinding
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiarySymptomsViewModel
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable

class MyDiaryWeightActivity  : BaseActivity() {

    private lateinit var binding: ActivityMyDiaryWeightBinding
    /**
     * Read lazily from the intent on first use; a missing extra gives 0L, which is then used both
     * for loadWeight and the returned result.
     */
    private val lastReadingDate by lazy { intent.getLongExtra("WEIGHT_LAST_READING_DATE", 0L)}
    private lateinit var viewModel : MyDiarySymptomsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDiaryWeightBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before observeViewModel, which reads the lateinit viewModel; reversing the
        // order would throw UninitializedPropertyAccessException.
        setupViewModel()
        setupClickListeners()
        observeViewModel()
    }

    override fun getRootContainer(): Toolbar =  binding.toolbar.toolbar

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(MyDiarySymptomsViewModel::class.java)

        (viewModel.weight()).value = viewModel.loadWeight(lastReadingDate)
        setupToolbar()
        showFragment(MyDiaryNotesFragment.newInstance("Weight"), "MY_DIARY_NOTES_FRAGMENT")
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, false)
        setToolbarTitle(getString(R.string.bp_my_diary))
        // Cancel calls finish without setResult, so the caller receives RESULT_CANCELED.
        setupActionButton(text = getString(R.string.def_cancel)) { finish() }
        setToolbarButtonEnabled(true)
    }

    private fun observeViewModel() {
        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.saveEnabled().observe(this) { enabled ->
            updateSaveButton(enabled)
        }
    }

    private fun setupClickListeners() {
        binding.btnNotes.setOnClickListener { onNotesClicked(it) }
        binding.btnSave.setOnClickListener { onSaveClicked(it) }
    }

    private fun onSaveClicked(view: View) {
        // The indicator is hidden only inside the save callback, so it stays up until that
        // callback runs.
        showLoadingIndicator()
        viewModel.save {
            hideLoadingIndicator()
            Intent().apply {
                putExtra("WEIGHT_LAST_READING_DATE", lastReadingDate)
                // Returns the caller's request code, or 1 if none was passed in.
                putExtra("requestCode", intent.getIntExtra("requestCode", 1))
            }.also {
                setResult(RESULT_OK, it)
            }
            finish()
        }
    }

    /**
     * A null value is ignored and the button keeps its current state and background.
     */
    private fun updateSaveButton(enabled: Boolean?) {
        enabled?.let {
            var drawable: Drawable?
            if (enabled) {
                binding.btnSave.enable()
                drawable = AppCompatResources.getDrawable(this, R.drawable.def_enabled_btn_bg)
            } else {
                binding.btnSave.disable()
                drawable = AppCompatResources.getDrawable(this, R.drawable.def_disabled_btn_bg)
            }
            binding.btnSave.background = drawable
        }
    }

    private fun showFragment(fragment: Fragment, tag : String) {
        // Uses replace, so a repeated call swaps out the fragment in fl_container instead of
        // stacking another one.
        replaceFragment(fragment, R.id.fl_container, tag)
    }

    /**
     * Each tap builds a new notes fragment that replaces the one currently shown.
     */
    private fun onNotesClicked(view: View) {
        showFragment(MyDiaryNotesFragment.newInstance("Weight"), "MY_DIARY_NOTES_FRAGMENT")
    }

}
