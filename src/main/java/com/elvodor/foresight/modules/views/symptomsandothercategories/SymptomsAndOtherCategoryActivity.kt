/*
 * Shows a fragment for one category of items belonging to a record, with the record id and
 * category type both taken from intent extras. onCreate reads the extras before calling super, so
 * both values are set before the layout, toolbar and fragment are built. The toolbar title comes
 * from the category type and is also passed to the fragment. The save button starts disabled. When
 * pressed, it asks the fragment to finish with its result, which relies on addSymptomsFragment
 * having assigned the fragment field at the end of onCreate.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

open class SymptomsAndOtherCategoryActivity : BaseActivity() {
    private var recordUniqueId: Long = 0
    private var categoryType = 0
    private lateinit var symptomsAndOtherCategoryFragment: SymptomsAndOtherCategoryFragment
    /**
     * Without extras, or with a key missing, both fields stay 0, so the title falls to the else
     * branch.
     */
    private fun readIntentExtras() {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            recordUniqueId = extras.getLong("EXTRA_EKG_RECORD_UNIQUE_ID")
            categoryType = extras.getInt("EXTRA_EKG_CATEGORY_TYPE")
        }
    }

    /**
     * Toolbar title for the category type
     *
     * @return toolbar title
     */
    private fun getToolbarTitle():String{
        // For example, type 102 gives the activities string, while 103, 104 or 0 all give the
        // others string.
        val toolbarTitle:String = when (categoryType) {
            101 ->
                getString(R.string.symptoms_title)

            102 ->
                getString(R.string.def_activities)
            105 ->
                getString(R.string.def_diets)
            else ->
                getString(R.string.def_others)
        }
        return toolbarTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        readIntentExtras()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_symptoms_and_other_options)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar,true)
        setActionButtonEnabled(false)
        setupActionButton(true, getString(R.string.def_save)) { finishWithFragmentResult() }
        setToolbarTitle(getToolbarTitle())
        addSymptomsFragment()
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    private fun addSymptomsFragment() {
        // The title is computed again here, so the fragment receives the same text as the toolbar.
        symptomsAndOtherCategoryFragment = SymptomsAndOtherCategoryFragment.newInstance(true, recordUniqueId, categoryType, getToolbarTitle())
        replaceFragment(symptomsAndOtherCategoryFragment, R.id.content_frame)
    }

    private fun finishWithFragmentResult() {
        symptomsAndOtherCategoryFragment.finishWithResult()
    }
}
