/*
 * The dashboard's daily overview builds a card list from the view model's dashboard items and
 * hands the adapter the view models that each card reads. onCreateView must run first, because it
 * creates the lateinit view models that onViewCreated and refreshContent use. refreshContent
 * builds a new adapter and then starts the loads, and their LiveData results reach that adapter
 * through observers registered once per view. Tutorial overlays run as a chain: each overlay,
 * whether shown or passed over, asks the view model for the next one. A single host given through
 * setListener receives both card choices and OK results.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.activity.ActivityViewModel
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel
import com.elvodor.foresight.modules.views.home.dashboard.ekg.EkgDashboardViewModel
import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenViewModel
import com.elvodor.foresight.modules.views.home.dashboard.sleep.SleepViewModel
import com.elvodor.foresight.modules.views.home.dashboard.temperature.TemperatureViewModel
import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightDashboardViewModel
import com.elvodor.foresight.modules.views.medication.medicationtoday.MedicationTodayViewModel
import com.elvodor.omronconnect.R

/**
 * The daily overview: one card per type of today's readings, enabled ones first and medication
 * last. Choosing a card asks the dashboard to open that type's tile, and a screen opened from here
 * that ends with RESULT_OK is reported back to the dashboard.
 */
class BelreFenFragment : DashboardComponentFragment(), BelreFenAdapter.OverviewSelectionListener {

    /**
     * Set only by setListener; until then the null-safe calls below drop card choices and results
     * without effect.
     */
    private var actionListener: ActionListener? = null
    private var resultListener: ResultListener? = null
    private lateinit var belreFenViewModel: BelreFenViewModel
    private lateinit var activityViewModel: ActivityViewModel
    private lateinit var oxygenViewModel: OxygenViewModel
    private lateinit var temperatureViewModel: TemperatureViewModel
    private lateinit var medicationTodayViewModel: MedicationTodayViewModel

    /**
     * The two bounds require one object that implements both interfaces, so after this call both
     * fields hold the same host.
     */
    fun <T> setListener(listener: T) where T : ActionListener, T : ResultListener {
        actionListener = listener
        resultListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider(this) scopes each model to the fragment, so the provider in
        // refreshContent returns these same instances.
        belreFenViewModel = ViewModelProvider(this).get(BelreFenViewModel::class.java)
        activityViewModel = ViewModelProvider(this).get(ActivityViewModel::class.java)
        oxygenViewModel = ViewModelProvider(this).get(OxygenViewModel::class.java)
        temperatureViewModel = ViewModelProvider(this).get(TemperatureViewModel::class.java)
        medicationTodayViewModel = ViewModelProvider(this).get(MedicationTodayViewModel::class.java)
        return inflater.inflate(R.layout.fragment_daily_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Today's steps, goal, oxygen and temperature are posted; each one rebinds the cards.
        val rebind = Observer<Any?> {
            (view.findViewById<RecyclerView>(R.id.rv_daily_overview).adapter as? BelreFenAdapter)?.run {
                // The goal is read again on every emission, so a profile that loads after the
                // steps still updates the cards.
                stepGoal = activityViewModel.getDailyStepsGoal()
                // The emission does not say which card changed, so every card is bound again.
                notifyDataSetChanged()
            }
        }
        // rebind looks the adapter up on each call, so these observers keep working after
        // refreshContent replaces it; the as? cast turns an emission that comes before any adapter
        // exists into a no-op.
        activityViewModel.getActivityLiveData().observe(viewLifecycleOwner, rebind)
        activityViewModel.getUserProfileLiveData().observe(viewLifecycleOwner, rebind)
        oxygenViewModel.oxygenLiveData.observe(viewLifecycleOwner, rebind)
        temperatureViewModel.getTemperatureLiveData().observe(viewLifecycleOwner, rebind)
        // The medication list is handed to the adapter directly, so it needs its own observer
        // rather than a plain rebind.
        medicationTodayViewModel.todayMedications.observe(viewLifecycleOwner) {
            (view.findViewById<RecyclerView>(R.id.rv_daily_overview).adapter as? BelreFenAdapter)?.setMedicationDayList(it)
        }
        belreFenViewModel.tutorialOverlayEvent.observe(viewLifecycleOwner) { showOverlay(it) }
        (activityAs as HomeActivity).setHelpClickListener {
            // The host is cast to HomeActivity, so any other host throws ClassCastException; help
            // uses the plain load and starts the chain again, while start-up below uses the load
            // with preferences.
            belreFenViewModel.loadTutorialOverlays()
            belreFenViewModel.showNextTutorialOverlay()
        }
        // This runs after the observers are registered, so the results of the first loads it
        // starts are caught.
        refreshContent()
        belreFenViewModel.loadTutorialOverlaysWithPreferences()
        belreFenViewModel.showNextTutorialOverlay()
    }

    /**
     * Shows the overlay over its view; one whose view is not shown is passed over for the next.
     */
    private fun showOverlay(item: TutorialOverlayDetailsItem) {
        // A name with no matching id, or an id with no view, gives null here.
        val target = requireContext().getIdentifierFromResourceName("id", item.viewResourceName)
            ?.let { findViewConsideringActivity(it) }
        // A null target fails this check just as a hidden view does, so the chain moves to the
        // next overlay instead of stopping.
        if (target?.isShown != true) return belreFenViewModel.showNextTutorialOverlay()
        // The lambda runs when the overlay is closed: it records the dismissal first and then asks
        // for the next overlay.
        showTutorialOverlay(item, target) {
            belreFenViewModel.dismissTutorialOverlay(item)
            belreFenViewModel.showNextTutorialOverlay()
        }
    }

    /**
     * Rebuilds all of the content each time: date label, settings, item order, a new adapter and
     * new loads.
     */
    override fun refreshContent() {
        requireView().findViewById<TextView>(R.id.tv_date_daily_overview).text =
            ForesightDateUtils.formatDate("MMM dd yyyy", System.currentTimeMillis())
        // Settings are applied before the items are taken, so all the steps below work on the
        // current settings.
        belreFenViewModel.applyAppSettings()
        val items = belreFenViewModel.getDashboardItems()
        // Both calls get the same list and their return values are not used, so the adapter
        // receives the items as these calls leave them.
        belreFenViewModel.updateViewListVisibility(items)
        belreFenViewModel.arrangeViewList(items)
        // Uses the same fragment scope as onCreateView; the blood pressure, weight, sleep and EKG
        // models are needed only by the adapter and are not kept in fields.
        val provider = ViewModelProvider(this)
        requireView().findViewById<RecyclerView>(R.id.rv_daily_overview).adapter =
            BelreFenAdapter(requireContext(), items, this).apply {
                setBloodPressureViewModel(provider.get(BloodPressureViewModel::class.java))
                setWeightDashboardViewModel(provider.get(WeightDashboardViewModel::class.java))
                setSleepDashboardViewModel(provider.get(SleepViewModel::class.java))
                setBaseEKGViewModel(provider.get(EkgDashboardViewModel::class.java))
                setTemperatureViewModel(temperatureViewModel)
                setActivityDataViewModel(activityViewModel)
                setOxygenViewModel(oxygenViewModel)
                setBelreFenViewModel(belreFenViewModel)
                // A vital switched off in the settings shows its card in the disabled form.
                bpDisabled = !belreFenViewModel.bpEnabled
                ekgDisabled = !belreFenViewModel.ekgEnabled
                activityDisabled = !belreFenViewModel.activityEnabled
                sleepDisabled = !belreFenViewModel.sleepEnabled
                weightDisabled = !belreFenViewModel.weightEnabled
                muscleFatDisabled = !belreFenViewModel.muscleFatEnabled
                temperatureDisabled = !belreFenViewModel.temperatureEnabled
                oxygenDisabled = !belreFenViewModel.oxygenEnabled
            }
        // The loads start only once the new adapter is set, so the observers deliver their results
        // to it.
        activityViewModel.loadActivity()
        activityViewModel.loadUserProfile()
        oxygenViewModel.loadOxygenForToday()
        temperatureViewModel.loadTodayTemperature()
        medicationTodayViewModel.loadTodayMedications()
    }

    /**
     * The card's view type is passed on unchanged as the action id.
     */
    override fun onOverviewSelected(viewType: Int) {
        actionListener?.onActionSelected(viewType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so an OK result from any screen started here is reported,
        // and every other result code is ignored.
        if (resultCode == Activity.RESULT_OK) resultListener?.onResultReceived()
    }

    companion object {
        /**
         * Takes no arguments; the host attaches its listeners through setListener.
         */
        fun create(): BelreFenFragment = BelreFenFragment()
    }

    interface ActionListener {
        fun onActionSelected(id: Int)
    }

    interface ResultListener {
        fun onResultReceived()
    }
}
