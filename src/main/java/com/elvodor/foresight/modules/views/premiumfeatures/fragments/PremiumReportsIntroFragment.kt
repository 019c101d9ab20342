/*
 * Shows an introductory screen for premium reports: after checking the network, it asks a
 * PremiumReportViewModel for static content and fills the headings, a feature list and an
 * information button from the observed result. The host, stored as a BaseActivity in onAttach,
 * handles the title, loading indicator, dialogs and navigation. When the host is a HomeActivity,
 * the toolbar and bottom navigation are toggled from the isFromHome flag read from the arguments.
 * The information button opens MandatoryQuestionnaireActivity with request code 102, and RESULT_OK
 * for that code moves on to premium reports. onAttach must run before onCreateView, because both
 * activity and isFromHome are read there.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.databinding.RecyclerButtonBinding
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentData
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.premiumfeatures.MandatoryQuestionnaireActivity
import com.elvodor.foresight.modules.views.premiumfeatures.PremiumReportViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo.PremiumInfoAdapter
import com.elvodor.omronconnect.R

class PremiumReportsIntroFragment : BaseFragment() {

    /**
     * Assigned in onAttach; being lateinit, any read before attach throws.
     */
    private lateinit var activity: BaseActivity
    private var premiumReportInfoAdapter: PremiumInfoAdapter? = null
    private lateinit var contentView: View
    /**
     * Overwritten in onAttach from the arguments. When true, HomeActivity shows the bottom
     * navigation and hides the toolbar; when false it does the reverse, and the back stack is
     * cleared before premium reports are shown.
     */
    private var isFromHome = true
    private lateinit var premiumReportInfoViewModel: PremiumReportViewModel

    companion object {
        fun newInstance(isFromHome: Boolean): PremiumReportsIntroFragment {
            return PremiumReportsIntroFragment().also {
                // Kept in the arguments, so a recreated fragment reads it again in onAttach. It
                // defaults to true.
                it.arguments = Bundle().apply { putBoolean("EXTRA_IS_FROM_HOME", isFromHome) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Scoped to this fragment, so the view model outlives view recreation while the fragment
        // itself lives.
        premiumReportInfoViewModel = ViewModelProvider(this).get(PremiumReportViewModel::class.java)
        val dataBinding: RecyclerButtonBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_premium_reports_intro, container, false
        )
        dataBinding.lifecycleOwner = this
        contentView = dataBinding.root

        // A hidden fragment skips this; onHiddenChanged sets the toolbar and title once it becomes
        // visible.
        if (!isHidden) {
            configureToolbar()
            setupTitle()
        }

        // The information button is hidden here and is shown again only by bindContent, once
        // content has loaded.
        fetchReportInfo()
        setInformationClickListener()
        hideInformationButton()
        return contentView
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            configureToolbar()
            setupTitle()
        }
    }

    /**
     * Besides hiding the button, this sets bottom navigation visibility on a HomeActivity host.
     */
    private fun hideInformationButton() {
        getHomeActivity()?.setBottomNavVisible(isFromHome)
        val informationButton = contentView.findViewById<AppCompatButton>(ViewIds.btn_information)
        informationButton.hide()
    }


    private fun setupTitle() {
        // An empty heading means no content has been bound yet, so the button is kept hidden; the
        // title is set either way.
        if (contentView.findViewById<AppCompatTextView>(ViewIds.tv_premium_reports_heading) != null) {
            val title = contentView.findViewById<AppCompatTextView>(ViewIds.tv_premium_reports_heading).text
            if (title.isNullOrEmpty()) {
                val informationButton = contentView.findViewById<AppCompatButton>(ViewIds.btn_information)
                informationButton.hide()
            }
        }
        activity.setTitleText(R.string.def_premium_reports)
    }

    private fun bindContent(staticContentData: StaticContentData) {

        contentView.findViewById<AppCompatTextView>(ViewIds.tv_premium_reports_heading).apply {
            text = staticContentData.mainHeader
        }

        contentView.findViewById<AppCompatTextView>(ViewIds.tv_premium_reports_info_1).apply {
            text = staticContentData.subHeader1
        }

        contentView.findViewById<AppCompatTextView>(ViewIds.tv_premium_reports_info_2).apply {
            // The second info view takes subHeader1Content, not a second subheader.
            text = staticContentData.subHeader1Content
        }

        contentView.findViewById<AppCompatButton>(ViewIds.btn_information).apply {
            show()
        }

        // The adapter is built only when the response includes a features list; without one the
        // list stays empty.
        staticContentData.features?.let {
            premiumReportInfoAdapter = PremiumInfoAdapter(
                activity,
                it
            )
        }

        //binding adapter
        contentView.findViewById<RecyclerView>(ViewIds.rv_report_info).apply {
            layoutManager = LinearLayoutManager(activity)
        }

        // On the first load with no features, premiumReportInfoAdapter is still null, so the list
        // shows nothing.
        contentView.findViewById<RecyclerView>(ViewIds.rv_report_info).apply {
            adapter = premiumReportInfoAdapter
        }
    }

    private fun fetchReportInfo() {
        // When offline, no observer is registered and no request is made; only the full screen
        // dialog is shown.
        if (requireBaseActivity().isNetworkAvailable()) {
            observeContent()
            requireBaseActivity().showLoadingIndicator()
            premiumReportInfoViewModel.fetchPremiumReportContent()
        } else {
            requireBaseActivity().showFullScreenDialog()
        }
    }


    private fun observeContent() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed. The
        // indicator is hidden for every result, and a success without data leaves the views
        // unchanged with the button still hidden.
        premiumReportInfoViewModel.staticContentLiveData.observe(viewLifecycleOwner, Observer { result ->
            requireBaseActivity().hideLoadingIndicator()
            if (result.isSuccess) {
                result.responseBody?.data?.let {
                    bindContent(staticContentData = it)
                }
            } else {
                requireBaseActivity().showSyncResultDialog(
                    result.errorMessage,
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
        })
    }

    private fun setInformationClickListener() {
        contentView.findViewById<AppCompatButton>(ViewIds.btn_information).apply {
            setOnClickListener {
                // The code 102 must match the check in onActivityResult.
                startActivityForResult(
                    Intent(activity, MandatoryQuestionnaireActivity::class.java).apply {
                        putExtra("EXTRA_IS_UPDATE", false)
                    },
                    102
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun getHomeActivity(): HomeActivity? {
        return activity as? HomeActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity.
        activity = context as BaseActivity
        isFromHome = arguments?.getBoolean("EXTRA_IS_FROM_HOME", true) ?: true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed questionnaire leaves this screen as it is.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (!isFromHome) activity.clearFragmentBackStack()
            activity.showPremiumReports(isFromHome)
        }
    }

    private fun configureToolbar() {
        // For any other host, the toolbar and back navigation are left alone, while the action
        // button and title below are still set.
        getHomeActivity()?.apply {
            setToolbarVisible(!isFromHome)
            setBackNavVisible(false)
        }

        activity.setupActionButton(false)

        activity.setTitleText(R.string.def_premium_reports)
    }
}
