/*
 * Shows help FAQs for the current region, either by opening a region-configured web page and
 * closing, or by fetching FAQ entries through FaqViewModel and listing them. onCreate creates the
 * view model, reads the toolbar title extra, sets up the toolbar, then calls showFaqs to choose
 * the path. The fetch path checks connectivity, offers a retry dialog when offline, and observes
 * the view model's faqs LiveData to fill the list or show an error. A successful response may also
 * carry a URL, which reveals a "more" menu action that opens that URL.
 */
package com.elvodor.foresight.modules.views.help.faq

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqDataResponse
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqQuestions
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

class HelpFaqActivity : BaseActivity() {
    /**
     * Assigned in onCreate before showFaqs, so every later use finds it initialised.
     */
    private lateinit var faqViewModel: FaqViewModel

    private var toolbarTitle: String? = null
    private var faqUrl: String? = null
    /**
     * Null until onCreateOptionsMenu runs. updateFaqUrl only changes its visibility when it is
     * already set.
     */
    private var moreMenuItem: MenuItem? = null

    /**
     * When offline, the "try again" button re-runs this same check. The user can retry repeatedly
     * until the network is back or they dismiss with OK.
     */
    private fun loadFaqsIfOnline() {
        if (this.isNetworkAvailable()) {
            this.loadFaqs()
        } else {
            showAlertDialog(
                this.getString(R.string.def_network_error),
                null,
                null,
                null,
                null,
                this.getString(R.string.def_ok),
                this.getString(R.string.def_try_again),
                listener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(tag: String?) {
                        loadFaqsIfOnline()
                    }
                })
        }
    }

    private fun readIntentExtras() {
        val intent = this.intent

        if (intent != null) {
            // Stays null when the extra is absent, and initToolbar then leaves the default title.
            this.toolbarTitle = intent.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    private fun initToolbar() {
        val toolbar = this.findViewById<Toolbar>(ViewIds.toolbar)
        this.setupToolbar(toolbar, true)

        val toolbarTitle = this.toolbarTitle
        if (toolbarTitle != null) {
            this.setToolbarTitle(toolbarTitle)
        }
    }

    /**
     * The action is tracked before the connectivity check, so taps made while offline are also
     * recorded.
     */
    private fun onMoreClicked() {
        AnalyticsTracker.trackScreenAction(
            "HELP_FAQS",
            "FAQ_MORE_ACTION"
        )

        if (this.isNetworkAvailable()) {
            openUrl(this, faqUrl)
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * The loading indicator is hidden on the first emission, whatever the result. The observer is
     * bound to this activity's lifecycle, so it stops when the activity is destroyed.
     */
    private fun loadFaqs() {
        this.showLoadingIndicator()
        this.faqViewModel.fetchFaqs()
        this.faqViewModel.faqs.observe(this, Observer<ApiResult<FaqDataResponse>> { response ->
            this@HelpFaqActivity.hideLoadingIndicator()
            // A null response, a success without faqData, or a failure with a null or empty
            // errorCode all show the generic not-found message. Only a failure carrying an
            // errorCode shows the server's errorMessage.
            if (response != null) {
                if (response.isSuccess) {
                    this@HelpFaqActivity.updateFaqUrl(response.responseBody?.faqUrl)

                    val faqData = response.responseBody?.faqData
                    if (faqData != null) {
                        this@HelpFaqActivity.populateFaqList(faqData)
                    } else {
                        this@HelpFaqActivity.showErrorDialog(
                            this@HelpFaqActivity.getString(
                                R.string.help_faq_not_found
                            )
                        )
                    }
                } else if (response.errorCode == null || response.errorCode!!.isEmpty()) {
                    this@HelpFaqActivity.showErrorDialog(
                        this@HelpFaqActivity.getString(
                            R.string.help_faq_not_found
                        )
                    )
                } else {
                    this@HelpFaqActivity.showErrorDialog(response.errorMessage)
                }
            } else {
                this@HelpFaqActivity.showErrorDialog(this@HelpFaqActivity.getString(R.string.help_faq_not_found))
            }
        })
    }

    private fun showFaqs() {
        // A non-empty region FAQ URL takes priority. The page opens and the activity finishes, so
        // no FAQ fetch or list ever happens on that path.
        val faqUrl = RegionConfigManager.getFaqUrl()
        if (faqUrl != null && !faqUrl.isEmpty()) {
            this.openFaqWebPage(faqUrl)
            this.finish()
        } else {
            this.loadFaqsIfOnline()
        }
    }

    /**
     * Receives the URL from showFaqs under the name countryCode and passes it to openUrl.
     */
    private fun openFaqWebPage(countryCode: String) {
        AnalyticsTracker.trackScreen("HELP_TERMS_FAQ")
        openUrl(this, countryCode)
    }

    /**
     * A null or empty URL leaves the stored URL and the menu item unchanged.
     */
    private fun updateFaqUrl(faqUrl: String?) {
        if (faqUrl != null && !faqUrl.isEmpty()) {
            this.faqUrl = faqUrl

            if (this.moreMenuItem != null) {
                this.moreMenuItem!!.setVisible(true)
            }
        }
    }

    /**
     * Shows a dialog with only an OK button and no callback.
     */
    private fun showErrorDialog(message: String?) {
        showAlertDialog(message, null, null, null, null, null, getString(R.string.def_ok))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before showFaqs(), which may trigger
        // fetchFaqs().
        this.faqViewModel = ViewModelProvider(this).get(FaqViewModel::class.java)
        // Content must be set before initToolbar, because it looks up the toolbar by view ID.
        this.setContentView(R.layout.activity_help_faq)
        this.readIntentExtras()
        this.initToolbar()
        // Called last because it may finish the activity right away.
        this.showFaqs()
    }

    /**
     * The "more" item starts hidden until a response supplies a URL. Its click is wired on the
     * action view's tv_faq_more directly, rather than through onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu_show_more_faq, menu)
        this.moreMenuItem = menu?.findItem(R.id.menu_more)
        if (this.moreMenuItem != null) {
            moreMenuItem!!.setVisible(false)
        }

        var tvMore: View? = null
        if (moreMenuItem != null) {
            tvMore = moreMenuItem!!.getActionView()?.findViewById<View>(R.id.tv_faq_more)
        }

        if (tvMore != null) {
            tvMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onMoreClicked()
                }
            })
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns the title TextView from the inflated layout, or null if it is called before
     * setContentView.
     */
    override fun getTitleView(): TextView? {
        return this.findViewById<TextView>(ViewIds.tv_toolbar_title)
    }

    /**
     * Reveals the list container, then gives rv_faqs a vertical layout manager and an adapter over
     * the fetched questions. The two lookups of rv_faqs find the same view.
     */
    private fun populateFaqList(faqs: ArrayList<FaqQuestions>) {
        val layout = this.findViewById<LinearLayoutCompat>(ViewIds.rl_faq)
        layout.show()

        val adapter = FaqAdapter(this, faqs)
        val recyclerView = this.findViewById<RecyclerView?>(ViewIds.rv_faqs)

        if (recyclerView != null) {
            recyclerView.layoutManager = LinearLayoutManager(this)
        }

        val faqlist = this.findViewById<RecyclerView?>(ViewIds.rv_faqs)

        if (faqlist != null) {
            faqlist.adapter = adapter
        }
    }
}
