/*
 * Hosts a three-tab diary screen (notes, symptoms, tags) for the blood pressure reading named by
 * the date extra passed in. On creation it loads that reading into the view model, copies its
 * consumed and symptom keys into the view model's key sets, loads option lists and shows the notes
 * tab. Tab clicks swap the fragment in one container and restyle the tab headers. The save button
 * follows the view model's saveEnabled live data, and a finished save hands the date and request
 * code back to the caller.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.notes.MyDiaryNotesFragment
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.symptoms.MyDiarySymptomsFragment
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.tags.MyDiaryTagsFragment
import com.elvodor.omronconnect.R
import nb.ActivityMyDiaryBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class MyDiaryActivity : BaseActivity() {

    // region - vars
    private lateinit var binding: ActivityMyDiaryBinding
    private lateinit var viewModel: MyDiarySymptomsViewModel
    private val lastReadingDate by lazy {
        // Falls back to 0 when the extra is absent; being lazy, the intent is read on first use
        // rather than at construction.
        intent.getLongExtra("BP_LAST_READING_DATE", 0)
    }

    // endregion

    // region - init methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDiaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before observeSaveEnabled, which reads the lateinit viewModel that initData
        // assigns.
        initData()
        bindClickListeners()
        observeSaveEnabled()
    }

    private fun initData() {
        this.viewModel = ViewModelProvider(this)[MyDiarySymptomsViewModel::class.java]
        // The loaded reading is stored first because the key copying below reads it back from this
        // live data.
        viewModel.bloodPressure().value =
            viewModel.loadBloodPressure(lastReadingDate)
        // init viewModel
        viewModel.bloodPressure().value?.consumed?.map { map ->
            map.key
        }?.let {
            // Only the map keys are kept; a null reading or map adds nothing.
            viewModel.consumedKeys().addAll(it)
        }
        viewModel.bloodPressure().value?.symptoms?.map { map ->
            map.key
        }?.let {
            viewModel.symptomKeys().addAll(it)
        }
        viewModel.loadSymptomOptions()
        viewModel.loadTagOptions()

        // When symptoms are hidden, both the header and its divider are removed.
        if (viewModel.isSymptomsHidden()) {
            ViewUtils2.gone(binding.tvSymptoms)
            ViewUtils2.gone(binding.viewDividerSymptoms)
        }
        setupToolbar()
        // Notes is the starting tab, shown under the same tag its click handler uses.
        showFragment(MyDiaryNotesFragment.newInstance("Blood Pressure"), "MY_DIARY_NOTES_FRAGMENT")
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, false)
        setToolbarTitle(getString(R.string.bp_my_diary))
        setupActionButton(
            text = getString(R.string.def_cancel)
        ) {
            // Finishes without calling setResult, unlike the save path.
            finish()
        }
        setToolbarButtonEnabled(true)
    }

    // endregion

    // region - on click methods
    private fun bindClickListeners() {
        binding.tvNotes.setOnClickListener {
            showFragment(MyDiaryNotesFragment.newInstance("Blood Pressure"), "MY_DIARY_NOTES_FRAGMENT")
            selectTab(binding.tvNotes, binding.viewDividerNotes)
            // Argument order matters: the two other headers first, then their dividers in the same
            // order.
            unselectTabs(binding.tvSymptoms, binding.tvTags, binding.viewDividerSymptoms, binding.viewDividerTags)
        }

        binding.tvSymptoms.setOnClickListener {
            showFragment(MyDiarySymptomsFragment.create(), "MyDiarySymptomsFragment")
            selectTab(binding.tvSymptoms, binding.viewDividerSymptoms)
            unselectTabs(binding.tvNotes, binding.tvTags, binding.viewDividerNotes, binding.viewDividerTags)
        }

        binding.tvTags.setOnClickListener {
            showFragment(MyDiaryTagsFragment.newInstance(), "MyDiaryTagsFragment")
            selectTab(binding.tvTags, binding.viewDividerTags)
            unselectTabs(binding.tvSymptoms, binding.tvNotes, binding.viewDividerSymptoms, binding.viewDividerNotes)
        }

        binding.btnSave.setOnClickListener {
            showLoadingIndicator()
            // The callback runs once saving completes; only then is the loader hidden and the
            // result returned.
            viewModel.save {
                hideLoadingIndicator()
                val intent = Intent()
                intent.putExtra("BP_LAST_READING_DATE", lastReadingDate)
                // Echoes the caller's request code, defaulting to 1 when none was passed.
                intent.putExtra("requestCode", getIntent().getIntExtra("requestCode", 1))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun showFragment(
        fragment: Fragment,
        TAG: String
    ) {
        replaceFragment(
            fragment = fragment,
            containerId = R.id.fl_container,
            tag = TAG
        )

    }
    // endregion

    // region - Utility methods
    private fun selectTab(
        appCompatTextView: AppCompatTextView,
        view: View
    ) {
        appCompatTextView.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_my_diary_selected_tab)
        ViewUtils2.gone(view)
        // Gone followed by visible leaves the divider visible.
        ViewUtils2.visible(view)
    }

    /**
     * Expects exactly four items: two text views, then the dividers matching them by position;
     * fewer throw, and wrong types fail the casts.
     */
    private fun unselectTabs(
        vararg any: Any
    ) {
        (any[0] as AppCompatTextView).background = ContextCompat.getDrawable(this, R.drawable.shape_bg_my_diary_unselected_tab)
        (any[1] as AppCompatTextView).background = ContextCompat.getDrawable(this, R.drawable.shape_bg_my_diary_unselected_tab)
        // A divider is shown only when its header is not gone, so a hidden symptoms tab keeps its
        // divider hidden.
        if ((any[0] as View).visibility != View.GONE) ViewUtils2.visible((any[2] as View))
        if ((any[1] as View).visibility != View.GONE) ViewUtils2.visible((any[3] as View))
        // Unselected dividers all get this stroke colour.
        val color = ContextCompat.getColor(this, R.color.stroke_rounded_rectangle)
        (any[2] as View).setBackgroundColor(color)
        (any[3] as View).setBackgroundColor(color)
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getRootContainer(): Toolbar {
        return binding.toolbar.toolbar
    }
    // endregion

    // region - observers
    private fun observeSaveEnabled() {
        // Null values are ignored; true enables the button, false disables it, each also swapping
        // description and background.
        viewModel.saveEnabled().observe(this) {
            it?.let {
                if (it) {
                    ViewUtils2.enable(binding.btnSave)
                    binding.btnSave.contentDescription = getString(R.string.def_save)
                    binding.btnSave.background = AppCompatResources.getDrawable(this, R.drawable.def_enabled_btn_bg)
                } else {
                    ViewUtils2.disable(binding.btnSave)
                    binding.btnSave.contentDescription = getString(R.string.def_save_disabled)
                    binding.btnSave.background = AppCompatResources.getDrawable(this, R.drawable.def_disabled_btn_bg)
                }
            }
        }
    }
    // endregion
}
