/*
 * Hosts one history screen, chosen by the fragment class name in the launch intent's
 * EXTRA_HISTORY_IDENTIFIER extra. onCreate sets the lazily inflated binding as content, wires the
 * toolbar from it, then loads the initial fragment into content_frame. The binding stays cached
 * until onDestroy clears it. A blood pressure EKG screen with a positive reading date is created
 * directly, while any other identifier is instantiated through the fragment factory.
 */
package com.elvodor.foresight.view.module.history

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.history.ekg.fragment.BPEKGHistoryFragment
import com.elvodor.omronconnect.R
import nb.HistoryComponentBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

class HistoryComponentBaseActivity : BaseActivity() {

    private var binding: HistoryComponentBinding? = null

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * setContentView runs first so content_frame exists when loadInitialFragment adds a fragment
     * into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        setupToolbar()
        loadInitialFragment()
        setDisallowRecreate(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding; a later getBinding call would inflate a fresh one that is not the
        // content view.
        binding = null
    }


    override fun onBackPressed() {
        // Custom handling only with exactly one back-stack entry; otherwise default handling. The
        // last fragment must be a HistoryComponentFragment, or the cast throws.
        if (supportFragmentManager.backStackEntryCount == 1) {
            val frag = supportFragmentManager.fragments.last() as HistoryComponentFragment
            // If the fragment's toolbar is visible, back goes to the dispatcher. Otherwise the
            // activity finishes with RESULT_OK and a request intent built from the launch intent's
            // requestCode extra, which is 0 if absent.
            if (frag.isToolbarVisible()) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                setResult(
                    Activity.RESULT_OK,
                    createRequestIntent(intent.getIntExtra("requestCode", 0))
                )
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun loadInitialFragment() {
        // Without EXTRA_HISTORY_IDENTIFIER nothing is added, and content_frame stays empty.
        intent.getStringExtra("EXTRA_HISTORY_IDENTIFIER")
            ?.let { identifier ->
                val dateMillis = intent.getLongExtra("EXTRA_BP_READING_DATE", 0L)
                // A date of 0, the default when the extra is missing, sends even the EKG
                // identifier down the generic path. This branch calls addFragmentToBackStack with
                // tag BP_EKG, and the other calls addFragmentWithoutBackStack.
                if (identifier == "com.elvodor.foresight.view.module.history.ekg.fragment.BPEKGHistoryFragment" && dateMillis > 0) {
                    addFragmentToBackStack(
                        fragment = BPEKGHistoryFragment.newInstance(dateMillis),
                        containerViewId = R.id.content_frame,
                        tag = "BP_EKG"
                    )
                } else {
                    val bundle = Bundle()
                    // Only the weight screen receives an argument; every other identifier gets an
                    // empty bundle.
                    when (identifier) {
                        "com.elvodor.foresight.view.module.history.weight.WeightHistoryFragment" -> {
                            bundle.putBoolean(
                                "IS_FROM_MUSCLE_AND_FAT_DASHBOARD",
                                intent.getBooleanExtra(
                                    "IS_FROM_MUSCLE_AND_FAT_DASHBOARD",
                                    false
                                )
                            )
                        }
                    }
                    // identifier must be the fully qualified name of a Fragment class reachable
                    // through classLoader, or instantiation throws.
                    val fragment = supportFragmentManager.fragmentFactory.instantiate(
                        classLoader,
                        identifier
                    )
                    fragment.arguments = bundle
                    addFragmentWithoutBackStack(
                        fragment = fragment,
                        containerViewId = R.id.content_frame
                    )
                }
            }
    }

    fun setHelpIconVisible(visible: Boolean) {
        if (visible)
            getBinding().toolbarBinding.acivHelp.show()
        else
            getBinding().toolbarBinding.acivHelp.hide()
    }

    override fun getToolbarTitleView(): TextView {
        return getBinding().toolbarBinding.toolbarTitle
    }

    override fun getToolbarButton(): AppCompatButton {
        return getBinding().toolbarBinding.toolbarButton
    }

    private fun setupToolbar() {
        setupToolbar(getBinding().toolbarBinding.toolbar, true)
    }

    /**
     * Inflates on the first call and returns that same instance until onDestroy clears it.
     */
    fun getBinding(): HistoryComponentBinding {
        return inflateBinding()
    }

    private fun inflateBinding(): HistoryComponentBinding {
        if (binding == null) {
            binding = HistoryComponentBinding.inflate(layoutInflater)
        }
        return binding!!
    }
}
