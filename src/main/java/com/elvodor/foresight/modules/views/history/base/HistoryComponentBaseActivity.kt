package com.elvodor.foresight.modules.views.history.base

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment
import com.elvodor.omronconnect.R

class HistoryComponentBaseActivity : BaseActivity() {

  private fun initToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setupToolbar(toolbar,true)
  }

  /**
   * Shows the history fragment named in the intent extras in the content frame. The BP EKG
   * history is created with its reading date and tagged "BP_EKG".
   */
  private fun loadInitialFragment(){
   // Nothing is shown when the extra is absent. Any other value must be a fragment class name,
   // because the fragment factory instantiates it by that name.
   intent.getStringExtra("EXTRA_HISTORY_IDENTIFIER")?.let {
     val currentBPReadingDate=intent.getLongExtra("EXTRA_BP_READING_DATE",0)
      // The EKG branch needs a positive reading date. A missing date defaults to 0 and falls
      // through to plain instantiation, so that fragment is created without its date.
      if(it == "com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment" &&  currentBPReadingDate >0){
        val bpEKGHistoryFragment = BPEKGHistoryFragment.newInstance(currentBPReadingDate)
        replaceFragment(bpEKGHistoryFragment, R.id.content_frame,"BP_EKG")
      } else {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
          classLoader, it
        )
        replaceFragment(fragment, R.id.content_frame)
      }
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before the toolbar and content frame are looked up.
    setContentView(R.layout.activity_history_base)
    initToolbar()
    loadInitialFragment()
    setDisallowRecreate(true)
  }

  override fun getActionButton(): AppCompatButton {
    return findViewById<AppCompatButton>(R.id.toolbar_button)
  }

  override fun getTitleView(): TextView {
    return findViewById<TextView>(R.id.tv_toolbar_title)
  }


  /***
   * Helper Method to set visibility of Help Icon, on top toolbar.
   */
  fun setHelpIconVisible(isVisible: Boolean) {
    findViewById<AppCompatImageView>(R.id.aciv_help).apply {
      if (isVisible) show() else hide()
    }
  }

  /***
   * Forwards a successful result for request code 0 to the weight history fragment.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 0 && resultCode == RESULT_OK) {
      // The result reaches the fragment only if one is tagged with this class name. Otherwise it
      // is not forwarded.
      supportFragmentManager.findFragmentByTag("com.elvodor.foresight.modules.views.history.weight.WeightHistoryFragment")
        ?.onActivityResult(
          requestCode, resultCode, data
        )
    }
  }

  override fun onBackPressed() {
    // Closes the screen when a single back stack entry is left; otherwise the default handling applies
    if (supportFragmentManager.backStackEntryCount == 1) {
      finish()
    } else {
      super.onBackPressed()
    }
  }
}
