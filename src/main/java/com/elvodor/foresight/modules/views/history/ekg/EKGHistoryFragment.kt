package com.elvodor.foresight.modules.views.history.ekg

import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.SwipeLayout.Status
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import kotlin.jvm.internal.Ref

class EKGHistoryFragment : BaseFragment() {

    /**
     * All work happens in init, so each construction runs the lookup and the swipe setup once
     * against the row currently chosen from the history list.
     */
    inner class SwipeRevealRunnable {
        /**
         * Held in an ObjectRef so the posted lambdas and listeners below share one holder; when
         * element is replaced by a child SwipeLayout, they see the new value.
         */
        var ref = Ref.ObjectRef<View>()

        init {
            // view here is the fragment's root view, not a row.
            val rvRecord = view?.findViewById<RecyclerView>(ViewIds.rv_history_component)
            ref.element = rvRecord?.layoutManager?.findViewByPosition((rvRecord?.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

            // Looked up on the row before element may be narrowed to a child SwipeLayout, so the
            // delete view is searched for across the whole row.
            val deleteView = ref.element?.findViewById<RelativeLayout>(R.id.rl_delete_reading)

            // The row is either a SwipeLayout itself or a ViewGroup holding one; only the first
            // SwipeLayout child is used, because of the break.
            if (ref.element is SwipeLayout) {
                if((ref.element as SwipeLayout).openStatus!= Status.Open) {
                    // Handler() binds to the calling thread's Looper; the lambda reads ref.element
                    // when it runs 250 ms later, not when it is posted.
                    Handler().postDelayed({ (ref.element as SwipeLayout).open(true) }, 250)
                }
                else {
                    // When the row is already Open, the tutorial is shown over the delete view
                    // first; the overlay check and a(true) run only in its callback.
                    this@EKGHistoryFragment.showTutorialThen(tutorialItem, deleteView, shouldUpdateTutorial = false) {
                        TutorialOverlayManager.checkOverlayEnabled(tutorialItem.tutorialKey())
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
                            this@EKGHistoryFragment.showTutorialThen(tutorialItem, deleteView, shouldUpdateTutorial = false) {
                                TutorialOverlayManager.checkOverlayEnabled(tutorialItem.tutorialKey())
                                (ref.element as SwipeLayout).close(true)
                            }
                        }
                        break
                    }
                }
            }

            // A row that is laid out with no pending layout gets its listener at once; otherwise
            // attaching waits for the next layout pass.
            ref.element?.let { view ->
                if(ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
                {
                    (ref.element as SwipeLayout).addSwipeListener(SwipeDeleteListener(ref, deleteView))
                }
                else
                {
                    // This listener removes itself on its first call, so it attaches at most once
                    // per row.
                    view.addOnLayoutChangeListener(LayoutChangeSwipeListener(ref, deleteView))
                }
            }
        }

        /**
         * Re-reads the row from the list when the layout pass happens, instead of reusing the row
         * found in init.
         */
        inner class ReadingLayoutChangeListener: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                // Removed first so this runs once per registration, even if a later step triggers
                // another layout.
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
                        this@EKGHistoryFragment.showTutorialThen(tutorialItem, deleteView, shouldUpdateTutorial = false) {
                            TutorialOverlayManager.checkOverlayEnabled(tutorialItem.tutorialKey())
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
                                this@EKGHistoryFragment.showTutorialThen(tutorialItem, deleteView, shouldUpdateTutorial = false) {
                                    TutorialOverlayManager.checkOverlayEnabled(tutorialItem.tutorialKey())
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
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                v.removeOnLayoutChangeListener(this)

                var trueStateSwipeListener = object : SwipeLayout.SwipeListener{

                    override fun onOpen(layout: SwipeLayout?) {}

                    override fun onUpdate(layout: SwipeLayout?, downX: Int, downY: Int) {}

                    override fun onHandRelease(layout: SwipeLayout?, upX: Float, upY: Float) {}

                    override fun onStartClose(layout: SwipeLayout) {
                        // Ignore swipe events that follow the last handled one within a second
                        if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                        // Stamped before the tutorial opens, so a second event inside the window
                        // is dropped. For example, events at 5000 ms and 5600 ms differ by 600 ms,
                        // which is under 1000, so the second is ignored.
                        this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                        this@EKGHistoryFragment.showTutorialThen(tutorialItem, deleteView, shouldUpdateTutorial = false) {
                            TutorialOverlayManager.checkOverlayEnabled(tutorialItem.tutorialKey())
                            // Cleared when the tutorial finishes so the next swipe after it is not
                            // swallowed by the one-second window.
                            this@EKGHistoryFragment.lastSelectedTime = 0
                            (ref.element as SwipeLayout).close(true)
                        }
                    }

                    // Shares lastSelectedTime with b, so a b and a c arriving within a second of
                    // each other are also debounced against one another.
                    override fun onClose(layout: SwipeLayout) {
                        if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                        this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                        registerBackHandler().onReadingSwiped()
                        run { (ref.element as SwipeLayout).removeSwipeListener(this) }
                    }

                    override fun onStartOpen(layout: SwipeLayout?) {}

                }
                (ref.element as SwipeLayout).addSwipeListener(trueStateSwipeListener)

            }
        }

        /**
         * Same handling as the anonymous listener in LayoutChangeSwipeListener, used when the row
         * was already laid out in init.
         */
        inner class SwipeDeleteListener(private val ref: Ref.ObjectRef<View>, private val deleteView: RelativeLayout?) : SwipeLayout.SwipeListener {

            override fun onOpen(layout: SwipeLayout?) {}

            override fun onStartClose(layout: SwipeLayout) {
                // Ignore swipe events that follow the last handled one within a second
                if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                this@EKGHistoryFragment.showTutorialThen(tutorialItem, deleteView, shouldUpdateTutorial = false) {
                    TutorialOverlayManager.checkOverlayEnabled(tutorialItem.tutorialKey())
                    this@EKGHistoryFragment.lastSelectedTime = 0
                    (ref.element as SwipeLayout).close(true)
                }
            }

            override fun onClose(layout: SwipeLayout) {
                if (SystemClock.elapsedRealtime() - this@EKGHistoryFragment.lastSelectedTime < 1000) return
                this@EKGHistoryFragment.lastSelectedTime = SystemClock.elapsedRealtime()

                registerBackHandler().onReadingSwiped()
                (ref.element as SwipeLayout).removeSwipeListener(this)
            }

            override fun onStartOpen(layout: SwipeLayout?) {}

            override fun onUpdate(layout: SwipeLayout?, downX: Int, downY: Int) {}

            override fun onHandRelease(layout: SwipeLayout?, upX: Float, upY: Float) {}

        }
    }
}
