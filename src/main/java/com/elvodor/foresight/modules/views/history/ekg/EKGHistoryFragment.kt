/*
 * Shows the EKG recordings of the period picked through the base's tabs and date slider:
 * loadReadings asks EkgHistoryListViewModel for them and the observers feed the results to
 * EkgHistoryAdapter. Each row action comes back through one of the adapter's listener interfaces:
 * delete, favorite, notes, categories, audio, over-reads and PDF share. loadReadings keeps the
 * last range, so deletes and scroll paging reuse it. Tutorial steps tied to list rows run after
 * the list's next pre-draw. The delete step opens a row's swipe layout, and a one-second timestamp
 * guard decides which close event moves to the next step. The fragment holds at most one
 * MediaPlayer, released before each new play and in onDestroyView.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EkgHistoryBinding
import app.resource.ids.ViewIds
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.SwipeLayout.Status
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsActivity
import com.elvodor.foresight.modules.views.ekg.sharereport.EkgSharePdfHandler
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.foresight.modules.views.notes.NoteDialogFragment
import com.elvodor.foresight.modules.views.symptomsandothercategories.SymptomsAndOtherCategoryActivity
import com.elvodor.omronconnect.R
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * EKG history: the recordings (with their blood pressure) of the selected period as a list; rows
 * open the reading, its notes, categories, over-reads, audio and PDF share. BPEKGHistoryFragment
 * shows one day of it.
 */
open class EKGHistoryFragment : HistoryComponentFragment(), EkgHistoryAdapter.DeleteListener,
    EkgHistoryAdapter.FavoriteListener, EkgHistoryAdapter.NoteClickListener, EkgHistoryAdapter.CategoryClickListener,
    EkgHistoryAdapter.PlayAudioListener, EkgHistoryAdapter.AnalysisReportListener, EkgHistoryAdapter.SharePdfListener {

    /** Range view model of the base; BPEKGHistoryFragment sets its own before onCreate. */
    private lateinit var historyViewModel: HistoryViewModel
    /**
     * Scoped to this fragment and created on first access; onCreate touches it only after
     * historyType is settled, so the tag it gets is final.
     */
    private val ekgViewModel by lazy { ViewModelProvider(this).get(EkgHistoryListViewModel::class.java) }
    /**
     * Built in loadHistoryData; updateRecordingsOf, onNoteClick and onPlayAudio use it and so need
     * that call to have happened first.
     */
    private lateinit var historyAdapter: EkgHistoryAdapter
    /**
     * Set by showTutorialStep; runnables and swipe listeners read this field when their callbacks
     * fire, so they always use the latest step.
     */
    private lateinit var tutorialItem: TutorialOverlayDetailsItem
    /**
     * Null whenever no recording is loaded for playback.
     */
    private var mediaPlayer: MediaPlayer? = null

    /** The reading day BPEKGHistoryFragment is opened on; null shows the chosen period. */
    var targetDate: Long? = null

    /** Swipe callbacks within a second of the last handled one are dropped. */
    private var lastSelectedTime: Long
        get() = getPendingTimestamp()
        set(value) = setPendingTimestamp(value)

    /**
     * Takes effect only when called before onCreate, since onCreate creates an EkgHistoryViewModel
     * only when this field was never set.
     */
    fun setViewModel(viewModel: HistoryViewModel) {
        historyViewModel = viewModel
    }

    /** The list's view model, which the tutorial runnables and observers drive. */
    fun getListViewModel(): EkgHistoryListViewModel = ekgViewModel

    /**
     * A historyType already set is kept and is not written to HistoryPreferences; only the "EKG"
     * fallback is stored there. super.onCreate runs last so the base sees the type and view model
     * chosen here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (historyType == null) {
            initHistoryType("EKG")
            HistoryPreferences(requireContext()).currentHistoryVital = "EKG"
        }
        if (!::historyViewModel.isInitialized) {
            historyViewModel = ViewModelProvider(this).get(EkgHistoryViewModel::class.java)
        }
        // Passed on every load; only "EKG" turns on paging when scrolling.
        ekgViewModel.historyTag = historyType ?: "EKG"
        super.onCreate(savedInstanceState)
    }

    /** The EKG layout: the base's date views with the list, its progress and the EKG overlay. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<EkgHistoryBinding>(inflater, R.layout.fragment_ekg_history_layout, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base has set up the view, so viewLifecycleOwner exists and the observers
        // stop with the view.
        observeViewModel()
    }

    override fun onDestroyView() {
        // Released before super so playback does not continue once the view is gone; clearing the
        // field lets the next onPlayAudio start from nothing.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Three observers are handed this fragment (two also the view model) so they can call back
        // into it; all are tied to the view's lifecycle.
        ekgViewModel.loadingState.observe(viewLifecycleOwner, ListLoadedObserver(this))
        ekgViewModel.countLiveData.observe(viewLifecycleOwner, ListCountObserver(ekgViewModel, this))
        ekgViewModel.emptyState.observe(viewLifecycleOwner, ProgressVisibilityObserver(ekgViewModel, this))
        ekgViewModel.currentTutorial.observe(viewLifecycleOwner, Observer { showTutorialStep(it) })
    }

    /** Row-anchored steps wait for the list's next pre-draw; a step with no anchor here is skipped. */
    private fun showTutorialStep(item: TutorialOverlayDetailsItem) {
        // Stored before the lookup; when there is no view yet, the step is kept but neither shown
        // nor skipped.
        tutorialItem = item
        val list = view?.findViewById<RecyclerView>(ViewIds.rv_history_component) ?: return
        // Any step whose anchor this screen lacks calls showNextTutorial, so the sequence moves
        // past it instead of stopping.
        when (item.viewResourceName) {
            "ll_ekg_button_container" -> list.doOnPreDraw { TutorialStartRunnable(it, this, item).run() }
            "ib_share_report" -> list.doOnPreDraw { TutorialStepRunnable(it, this, item).run() }
            "rl_delete_reading" -> list.doOnPreDraw { SwipeRevealRunnable(it, this, item).run() }
            else -> ekgViewModel.showNextTutorial()
        }
    }

    /** The list shows the view model's readings; an empty period shows the empty state. */
    fun setRecordCount(count: Int) {
        // Only a positive count hides ll_empty; a zero count leaves it as it is, and clearChart is
        // what shows it.
        showChartContainer(count > 0)
        if (count > 0) view?.findViewById<View>(R.id.ll_empty)?.visibility = View.GONE
    }

    fun updateRecordingsOf() {
        // Replaces the adapter's rows with the view model's current list, which may hold several
        // appended pages.
        historyAdapter.setItems(ekgViewModel.getReadings())
    }

    /** The range last loaded; null bounds (the "all" tab) load every recording. */
    private var rangeStart: Long? = null
    private var rangeEnd: Long? = null

    /**
     * The defaults reuse the stored range, so loadReadings() reloads the current period. Clearing
     * first makes this a fresh query; the scroll listener calls the view model without clearing,
     * so its pages append. The four middle arguments are passed as null here and in that listener.
     */
    private fun loadReadings(start: Long? = rangeStart, end: Long? = rangeEnd) {
        rangeStart = start
        rangeEnd = end
        ekgViewModel.clearReadings()
        ekgViewModel.loadReadings(start, end, null, null, null, null, ekgViewModel.historyTag)
    }

    override fun refreshChartData() {
        // Hands the base the two preference keys under which EKG's custom range is kept.
        restoreCustomDates("PREF_EKG_CUSTOM_START_DATE", "PREF_EKG_CUSTOM_END_DATE")
    }

    override fun clearChart() {
        // Shows the empty state; setRecordCount hides it again when a positive count arrives.
        view?.findViewById<View>(R.id.ll_empty)?.visibility = View.VISIBLE
    }

    /**
     * The list needs no chart setup; it is built in loadHistoryData.
     */
    override fun setupChart() {}

    override fun loadHistoryData() {
        // The fragment is passed seven times, once for each listener interface it implements. The
        // time and date format flags and the heart guide flag come from the view model.
        historyAdapter = EkgHistoryAdapter(requireContext(), ekgViewModel.getReadings(), this, this, this, this,
            this, this, this, -1, false, ekgViewModel.is24HourFormat, ekgViewModel.isDayMonthFormat, ekgViewModel.showHeartGuide)
        // Tapping a row opens the reading details, with the tapped recording supplied by
        // EkgRecordingExtraApplier.
        historyAdapter.recordingClickCallback = {
            requireBaseActivity().launchActivity<EKGReadingDetailsActivity>(EkgRecordingExtraApplier(it))
        }
        view?.findViewById<RecyclerView>(ViewIds.rv_history_component)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, the notifyItemChanged calls from audio playback redraw rows
            // without a change animation.
            itemAnimator = null
            adapter = historyAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // "EKG" pages from the newest recording; the next (older) page once the last row shows.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && ekgViewModel.historyTag == "EKG") {
                        // Fires only on a downward scroll that has reached the end
                        // (canScrollVertically(1) is false), using the stored range so the next
                        // page is added to the list already shown.
                        ekgViewModel.loadReadings(rangeStart, rangeEnd, null, null, null, null, ekgViewModel.historyTag)
                    }
                }
            })
        }
    }

    override fun onTabSelected(position: Int, isLoadData: Boolean) {
        // Weekly and monthly ranges arrive through onDateRangeChanged once the slider sets them.
        if (isLoadData && historyViewModel.selectedTab.value == position) return
        // 0 is the all tab with open bounds, 1 resets the date slider, 2 is monthly, and any other
        // position is treated as custom.
        when (position) {
            0 -> {
                onAllTabSelected(isLoadData)
                loadReadings(null, null)
            }
            1 -> resetDateSlider(isLoadData)
            2 -> onMonthlyTabSelected(isLoadData)
            else -> onCustomTabSelected(isLoadData)
        }
    }

    override fun onDateRangeChanged(startMillis: Long, endMillis: Long) {
        // Slider callback; the new bounds become the stored range.
        loadReadings(startMillis, endMillis)
    }

    override fun openShareScreen() {
        // Passing null opens the share report without a particular recording.
        showShareReport(null)
    }

    /**
     * The list is the container the base shows or hides through showChartContainer.
     */
    override fun getChartContainer(): View? = view?.findViewById(ViewIds.rv_history_component)

    override fun getHistoryViewModel(): HistoryViewModel = historyViewModel

    override fun loadCustomDateData() {
        // Either selected value may be null, and a null bound is passed on as open.
        loadReadings(historyViewModel.selectedStartMillis.value, historyViewModel.selectedEndMillis.value)
    }

    override fun onDelete(recordedAt: Long, position: Int, hasBp: Boolean, bpLoggedAt: Long?) {
        // The recording is deleted by its recordedAt. Its blood pressure is deleted only when
        // hasBp is true and bpLoggedAt is non-null. The current range is then reloaded from empty.
        ekgViewModel.deleteRecording(recordedAt)
        if (hasBp) bpLoggedAt?.let { ekgViewModel.deleteBloodPressure(it) }
        loadReadings()
    }

    override fun onFavoriteChanged(recordedAt: Long, isFavorite: Boolean) {
        // Saved through the view model only; the adapter row is not redrawn here.
        ekgViewModel.setRecordingFavorite(recordedAt, isFavorite)
    }

    override fun onNoteClick(ekgRecording: EKGRecording, bloodPressure: BloodPressure?) {
        // A recording without blood pressure gets an empty BloodPressure(), so the dialog always
        // receives one. EKG note edits update both the view model and the adapter row, while
        // blood-pressure note edits go only to the view model.
        NoteDialogFragment.create(ekgRecording, bloodPressure ?: BloodPressure(), object : NoteDialogFragment.OnNoteUpdateListener {
            override fun onEkgRecordingNotesUpdated(ekgRecording: EKGRecording) {
                ekgViewModel.updateRecording(ekgRecording)
                historyAdapter.updateRecording(ekgRecording)
            }

            override fun onBloodPressureNotesUpdated(bloodPressure: BloodPressure) {
                ekgViewModel.updateBloodPressure(bloodPressure)
            }
        }).show(childFragmentManager, NoteDialogFragment::class.java.name)
    }

    override fun onCategoryClick(recordedAt: Long, requestCode: Int) {
        // The requestCode travels with the recording id through RecordingIdCategoryExtraApplier.
        requireBaseActivity().launchActivity<SymptomsAndOtherCategoryActivity>(RecordingIdCategoryExtraApplier(recordedAt, requestCode))
    }

    /** One recording plays at a time; its local annotation file comes before the downloaded url. */
    override fun onPlayAudio(play: Boolean, audioAnnotations: String?, audioUrl: String?, position: Int) {
        // Any earlier player is released whether play is true or false, so a call with play=false
        // stops playback.
        mediaPlayer?.release()
        mediaPlayer = null
        // Adapter state is set first so the final notifyItemChanged draws it. Example: annotations
        // "" with a url plays the url; both null creates no player; play=false creates none
        // either.
        historyAdapter.isPlaying = play
        historyAdapter.selectedPosition = position
        (audioAnnotations?.takeIf { it.isNotEmpty() } ?: audioUrl)?.takeIf { play }?.let { source ->
            mediaPlayer = MediaPlayer().apply {
                setOnCompletionListener {
                    // At the end of playback the row switches back to its not-playing look.
                    historyAdapter.isPlaying = false
                    historyAdapter.notifyItemChanged(position)
                }
                // Prepared off the main thread; a file or address that fails there ends as a completion.
                setOnPreparedListener { start() }
                try {
                    // Set inside try because an unreadable source throws IOException here, before
                    // prepareAsync.
                    setDataSource(source)
                    prepareAsync()
                } catch (e: IOException) {
                    // A missing file plays nothing; the player is released with the next one or the view.
                    historyAdapter.isPlaying = false
                }
            }
        }
        // Runs in every case, including stop, no source and a failed source, so the row matches
        // isPlaying.
        historyAdapter.notifyItemChanged(position)
    }

    override fun onAnalysisReport(reports: List<EKGOverReads>) {
        // The row's over-read list reaches the analysis screen through OverreadsExtraApplier.
        requireBaseActivity().launchActivity<EKGAnalysisReportActivity>(OverreadsExtraApplier(reports))
    }

    override fun onSharePdf(ekgRecording: EKGRecording) {
        // A new handler per tap offers the report options for this recording.
        EkgSharePdfHandler().showReportOptions(requireBaseActivity(), ekgRecording)
    }

    /**
     * On construction it takes the first completely visible row and uses it as the swipe layout
     * when it is one, otherwise its first SwipeLayout child. A closed layout is opened after 250
     * ms; an open one shows the overlay over the delete view and closes afterwards. It then
     * attaches a swipe listener, now or after the next layout. The ObjectRef is shared with those
     * listeners so they act on the chosen layout.
     */
    inner class SwipeRevealRunnable {
        var ref = Ref.ObjectRef<View>()

        init {
            val rvRecord = view?.findViewById<RecyclerView>(ViewIds.rv_history_component)
            // When no row is completely visible the position is RecyclerView.NO_POSITION,
            // findViewByPosition returns null, and none of the later steps run.
            ref.element = rvRecord?.layoutManager?.findViewByPosition((rvRecord?.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

            // Looked up from the whole row before ref may be narrowed to its SwipeLayout child.
            val deleteView = ref.element?.findViewById<RelativeLayout>(R.id.rl_delete_reading)

            if (ref.element is SwipeLayout) {
                if((ref.element as SwipeLayout).openStatus!= Status.Open) {
                    // The 250 ms delay lets the row settle before it is animated open.
                    Handler().postDelayed({ (ref.element as SwipeLayout).open(true) }, 250)
                }
                else {
                    // When the row is already Open, the tutorial is shown over the delete view
                    // first; the overlay check and close(true) run only in its callback.
                    this@EKGHistoryFragment.showTutorialOverlay(tutorialItem, deleteView, stopStartLoader = false) {
                        TutorialOverlayManager.checkOverlayEnabled(tutorialItem.name)
                        (ref.element as SwipeLayout).close(true)
                    }
                }
            } else if (ref.element != null) {
                val viewGroup = ref.element as ViewGroup
                for (index in 0 until viewGroup.childCount) {
                    val item = (ref.element as ViewGroup).getChildAt(index)
                    if (item is SwipeLayout) {
                        // Narrows the shared ref to the SwipeLayout, so the listeners attached
                        // below close and unregister on it.
                        ref.element = (ref.element as ViewGroup).getChildAt(index)
                        var swipeLayout = ref.element as SwipeLayout
                        if(swipeLayout.openStatus!= Status.Open) {
                            Handler().postDelayed({ (ref.element as SwipeLayout).open(true) }, 250)
                        }
                        else
                        {
                            this@EKGHistoryFragment.showTutorialOverlay(tutorialItem, deleteView, stopStartLoader = false) {
                                TutorialOverlayManager.checkOverlayEnabled(tutorialItem.name)
                                (ref.element as SwipeLayout).close(true)
                            }
                        }
                        // Stops at the first SwipeLayout child.
                        break
                    }
                }
            }

            // A row that is laid out with no layout pending gets the swipe listener now; otherwise
            // LayoutChangeSwipeListener attaches one after the next layout pass.
            ref.element?.let { view ->
                if(ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
                {
                    (ref.element as SwipeLayout).addSwipeListener(SwipeDeleteListener(ref, deleteView))
                }
                else
                {
                    view.addOnLayoutChangeListener(LayoutChangeSwipeListener(ref, deleteView))
                }
            }
        }
    }

        /**
         * Repeats SwipeRevealRunnable's steps once from a layout change, removing itself first so
         * later layouts do not run them again.
         */
        inner class ReadingLayoutChangeListener: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                // Removed first so this runs once per registration.
                v.removeOnLayoutChangeListener(this)

                val ref = Ref.ObjectRef<View>()
                val rvRecord = view?.findViewById<RecyclerView>(ViewIds.rv_history_component)
                ref.element = rvRecord?.layoutManager?.findViewByPosition((rvRecord?.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

                val deleteView = ref.element?.findViewById<RelativeLayout>(R.id.rl_delete_reading)

                if (ref.element is SwipeLayout) {
                    if((ref.element as SwipeLayout).openStatus!= Status.Open) {
                        Handler().postDelayed({ (ref.element as SwipeLayout).open(true) }, 250)
                    }
                    else {
                        this@EKGHistoryFragment.showTutorialOverlay(tutorialItem, deleteView, stopStartLoader = false) {
                            TutorialOverlayManager.checkOverlayEnabled(tutorialItem.name)
                            (ref.element as SwipeLayout).close(true)
                        }
                    }
                } else if (ref.element != null) {
                    val viewGroup = ref.element as ViewGroup
                    for (index in 0 until viewGroup.childCount) {
                        val item = (ref.element as ViewGroup).getChildAt(index)
                        if (item is SwipeLayout) {
                            ref.element = (ref.element as ViewGroup).getChildAt(index)
                            var swipeLayout = ref.element as SwipeLayout
                            if(swipeLayout.openStatus!= Status.Open) {
                                Handler().postDelayed({ (ref.element as SwipeLayout).open(true) }, 250)
                            }
                            else
                            {
                                this@EKGHistoryFragment.showTutorialOverlay(tutorialItem, deleteView, stopStartLoader = false) {
                                    TutorialOverlayManager.checkOverlayEnabled(tutorialItem.name)
                                    (ref.element as SwipeLayout).close(true)
                                }
                            }
                            break
                        }
                    }
                }

                ref.element?.let { view ->
                    if(ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
                    {
                        (ref.element as SwipeLayout).addSwipeListener(SwipeDeleteListener(ref, deleteView))
                    }
                    else
                    {
                        view.addOnLayoutChangeListener(LayoutChangeSwipeListener(ref, deleteView))
                    }
                }
            }
        }

        inner class LayoutChangeSwipeListener(private val ref: Ref.ObjectRef<View>, private val deleteView: RelativeLayout?) :
            View.OnLayoutChangeListener {
            /**
             * Also runs once; on the first layout after registration it attaches a swipe listener
             * that behaves like SwipeDeleteListener.
             */
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                v.removeOnLayoutChangeListener(this)

                var trueStateSwipeListener = object : SwipeLayout.SwipeListener{

                    override fun onOpen(layout: SwipeLayout?) {}

                    override fun onUpdate(layout: SwipeLayout?, downX: Int, downY: Int) {}

                    override fun onHandRelease(layout: SwipeLayout?, upX: Float, upY: Float) {}

                    override fun onStartClose(layout: SwipeLayout) {
                        // Ignore swipe events that follow the last handled one within a second
                        if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                        // The timestamp is taken before the overlay shows, so close events
                        // arriving within the next second are ignored.
                        this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                        this@EKGHistoryFragment.showTutorialOverlay(tutorialItem, deleteView, stopStartLoader = false) {
                            TutorialOverlayManager.checkOverlayEnabled(tutorialItem.name)
                            // Reset to 0 once the overlay is dismissed, so the close(true) that
                            // follows passes the guard in onClose and moves the tutorial on.
                            this@EKGHistoryFragment.lastSelectedTime = 0
                            (ref.element as SwipeLayout).close(true)
                        }
                    }

                    override fun onClose(layout: SwipeLayout) {
                        // A close within a second of a handled event is ignored, so the close from
                        // the user's own swipe just after onStartClose does not skip the overlay.
                        if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                        this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                        getListViewModel().showNextTutorial()
                        // Unregisters itself so later swipes on this row do not advance the
                        // tutorial again.
                        run { (ref.element as SwipeLayout).removeSwipeListener(this) }
                    }

                    override fun onStartOpen(layout: SwipeLayout?) {}

                }
                (ref.element as SwipeLayout).addSwipeListener(trueStateSwipeListener)

            }
        }

        /**
         * Shows the delete step's overlay when the row starts to close. Once the overlay is
         * dismissed, the close it triggers advances the tutorial and removes this listener; the
         * one-second guard on lastSelectedTime filters out the extra close events.
         */
        inner class SwipeDeleteListener(private val ref: Ref.ObjectRef<View>, private val deleteView: RelativeLayout?) : SwipeLayout.SwipeListener {

            override fun onOpen(layout: SwipeLayout?) {}

            override fun onStartClose(layout: SwipeLayout) {
                // Ignore swipe events that follow the last handled one within a second
                if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                this@EKGHistoryFragment.showTutorialOverlay(tutorialItem, deleteView, stopStartLoader = false) {
                    TutorialOverlayManager.checkOverlayEnabled(tutorialItem.name)
                    // Zero lets the close(true) below pass onClose's guard, because
                    // elapsedRealtime counts milliseconds since boot.
                    this@EKGHistoryFragment.lastSelectedTime = 0
                    (ref.element as SwipeLayout).close(true)
                }
            }

            override fun onClose(layout: SwipeLayout) {
                if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                // Advances to the next step and then unregisters, so the listener acts once.
                getListViewModel().showNextTutorial()
                (ref.element as SwipeLayout).removeSwipeListener(this)
            }

            override fun onStartOpen(layout: SwipeLayout?) {}

            override fun onUpdate(layout: SwipeLayout?, downX: Int, downY: Int) {}

            override fun onHandRelease(layout: SwipeLayout?, upX: Float, upY: Float) {}

        }
}
