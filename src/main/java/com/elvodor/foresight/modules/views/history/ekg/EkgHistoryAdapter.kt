/*
 * Binds a list of EKGRecordingDisplay rows into a RecyclerView, one item_ekg_history view per row,
 * with a swipe-to-delete panel added to each holder once when it is created. For each row, bind
 * decides whether the play/share view goes into the first or the second play/share container,
 * based on sakuraOne or a loaded blood pressure. The same choice then decides where the play
 * button is found and where its click handler is attached. Taps go out through the listener
 * interfaces passed to the constructor, except favorite, which also changes the list and rebinds
 * the row. The public selectedPosition and isPlaying values are read only while binding or on a
 * play tap, so callers change them and then notify for rows to redraw.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.colors.codes.BloodPressureColorsCodeManager
import app.databinding.AbstractDeleteRowBinding
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.autoSizeText
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.toStyledText
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.history.ekg.summary.EKGRecordingDisplay
import com.elvodor.omronconnect.R

/**
 * Adapter-level guestUser, sakuraOne and showDate are used only when updateRecording builds a
 * replacement display item. bind reads the per-item copies held by each EKGRecordingDisplay
 * instead. Changing selectedPosition or isPlaying redraws nothing until the affected rows are
 * rebound.
 */
class EkgHistoryAdapter(
    private val activityContext: Context,
    private var ekgList: ArrayList<EKGRecordingDisplay>,
    val deleteEKGReadingListener: DeleteListener,
    val favoriteReadingListener: FavoriteListener,
    val ekgNoteClickListener: NoteClickListener,
    val ekgCategoryClickListener: CategoryClickListener,
    val playEKGReadingAudio: PlayAudioListener,
    val ekgAnalysisReportListener: AnalysisReportListener,
    val sharePDFClickListener: SharePdfListener,
    var selectedPosition: Int,
    var isPlaying : Boolean,
    private val guestUser: Boolean,
    private val sakuraOne: Boolean,
    private val showDate: Boolean
) : RecyclerView.Adapter<EkgHistoryAdapter.EkgViewHolder>() {

    /**
     * Called with the row's EKGRecording when its chart view is tapped. While null, chart taps do
     * nothing.
     */
    var recordingClickCallback: ((EKGRecording) -> Unit)? = null

    override fun getItemCount(): Int {
        return ekgList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EkgViewHolder {
        val view = LayoutInflater.from(activityContext).inflate(R.layout.item_ekg_history, parent, false)
        return EkgViewHolder(view)
    }

    /**
     * With an empty list the holder is not rebound and keeps whatever it showed last. Otherwise
     * position is used directly as an index into ekgList.
     */
    override fun onBindViewHolder(holder: EkgViewHolder, position: Int) {
        if (ekgList.isNotEmpty()) {
            val item = ekgList[position]
            holder.bind(item)

        }
    }

    /**
     * Scans from the start and replaces the first row whose recordedAt equals the new recording's,
     * keeping its index. The new display object is built from the adapter-level guestUser,
     * sakuraOne and showDate. Anything set directly on the old object, such as favorite flipped by
     * the favorite tap, is replaced by what the new object holds. If no row matches, the list and
     * the view are left untouched.
     */
    fun updateRecording(ekgRecording: EKGRecording) {
        for (i in 0 until ekgList.size) {
            if (ekgList[i].recordedAt == ekgRecording.recordedAt) {
                ekgList.removeAt(i)
                ekgList.add(
                    i, EKGRecordingDisplay(
                        ekgRecording,
                        guestUser,
                        sakuraOne,
                        showDate
                    )
                )
                // Only index i is redrawn, and the break means later rows with the same recordedAt
                // keep their old entries.
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so clearItems and the favorite tap
     * change that same list the caller holds.
     */
    fun setItems(ekgList: ArrayList<EKGRecordingDisplay>) {
        this.ekgList = ekgList
        notifyDataSetChanged()
    }

    /**
     * Ids follow row position, so an id names a slot in the list, not a particular recording.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Sends no change notification, so the RecyclerView keeps its old rows until a notify call or
     * setItems.
     */
    fun clearItems() {
        ekgList.clear()
    }

    /**
     * Inner so that bind and togglePlayback can read the adapter's listeners, ekgList,
     * selectedPosition and isPlaying directly.
     */
    inner class EkgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Runs once per holder, not per bind. The swipe row is inflated with fl_swipe as
             * parent only for layout params (attachToRoot false) and then added to it by hand.
             */
            init {
                val layout = itemView.findViewById<FrameLayout>(ViewIds.fl_swipe)
                val binding: AbstractDeleteRowBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(itemView.context),
                    R.layout.layout_weight_history_swipe,
                    itemView.findViewById<FrameLayout>(
                        ViewIds.fl_swipe
                    ),
                    false
                )
                binding.setHandler(DrawableResolver)
                layout.addView(binding.root)
            }

        /**
         * The selected row sends the opposite of isPlaying, and any other row always asks to play.
         * For example, with selectedPosition 3 and isPlaying true, a tap on row 3 sends
         * onPlayAudio(false, …, 3), while a tap on row 5 sends onPlayAudio(true, …, 5). Neither
         * selectedPosition nor isPlaying is changed here, so the listener owns that state.
         */
        private fun togglePlayback(item: EKGRecordingDisplay) {
            if (selectedPosition == adapterPosition) {
                playEKGReadingAudio.onPlayAudio(
                    !isPlaying,
                    item.voiceNotes,
                    item.audioUrl,
                    adapterPosition
                )
            } else {
                playEKGReadingAudio.onPlayAudio(
                    true,
                    item.voiceNotes,
                    item.audioUrl,
                    adapterPosition
                )
            }
        }

        /**
         * activityContext must be a BaseActivity, or the cast throws. onRightClick forwards the
         * given arguments to deleteEKGReadingListener. onLeftClick only closes the swipe row and
         * deletes nothing.
         */
        private fun showDeleteDialog(recordedAt: Long,layout: SwipeLayout, position: Int, hasBp: Boolean, bpLoggedAt: Long?){
            val activity = activityContext as BaseActivity
            activity.showAlertDialog(
                message = activity.getString(R.string.delete_reading_alert_message),
                listener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(text: String?) {
                        super.onLeftClick(text)
                        deleteEKGReadingListener.onDelete(recordedAt, position, hasBp, bpLoggedAt)
                    }

                    override fun onLeftClick(text: String?) {
                        layout.close()
                    }
                },
                negativeButtonText = activity.getString(R.string.def_no),
                positiveButtonText = activity.getString(R.string.def_yes),
            )
        }

        /**
         * Holders are recycled, so each branch below sets both the shown and the hidden state of
         * every view it touches; otherwise a view left hidden or colored by a previous row would
         * carry over. Text sizes are reapplied from dimens on each bind.
         */
        fun bind(ekgAndBPViewModel: EKGRecordingDisplay) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_label).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.resources.getDimension(R.dimen.text_small)
            )
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_value_bpm).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.resources.getDimension(R.dimen.ekg_bp_value)
            )
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_label_bpm).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.resources.getDimension(R.dimen.text_xsmall)
            )
            itemView.findViewById<AppCompatTextView>(ViewIds.actv_bp_label).text =
                itemView.resources.getString(R.string.def_blood_pressure) + ":"
            itemView.findViewById<TextView>(ViewIds.tv_date).text = ekgAndBPViewModel.dateText
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_value_bpm).text = ekgAndBPViewModel.getRecordingTitle()
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_status).text = ekgAndBPViewModel.getEvaluationText()
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_status).autoSizeText(
                minSize = itemView.resources.getInteger(R.integer.ekg_status_min_size),
                maxSize = itemView.resources.getInteger(R.integer.ekg_status_max_size)
            )
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_status).setTextColor(
                ContextCompat.getColor(itemView.context, ekgAndBPViewModel.getResultColor())
            )
            itemView.findViewById<Button>(ViewIds.bt_symptoms).text = ekgAndBPViewModel.symptomsLabel
            itemView.findViewById<Button>(ViewIds.bt_activity).text = ekgAndBPViewModel.activitiesLabel
            itemView.findViewById<Button>(ViewIds.bt_note).text =  ekgAndBPViewModel.historyNote
            itemView.findViewById<Button>(ViewIds.bt_other).text =  ekgAndBPViewModel.othersLabel
            itemView.findViewById<Button>(ViewIds.bt_diet).text = ekgAndBPViewModel.dietLabel

            // The favorite container is always shown, and only its star icon depends on the row's
            // favorite flag.
            itemView.findViewById<LinearLayout>(ViewIds.ll_favorite_container).show()
            if (ekgAndBPViewModel.favorite) {
                itemView.findViewById<ImageView>(ViewIds.iv_favourite_item).setImageResource(R.drawable.ic_favourite_star_selected)
            } else {
                itemView.findViewById<ImageView>(ViewIds.iv_favourite_item).setImageResource(R.drawable.ic_favourite_star)
            }
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_value_bpm).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.ekg_bpm_color)
            )
            if (ekgAndBPViewModel.guestUser) {
                itemView.findViewById<AppCompatTextView>(ViewIds.actv_guest_label).show()
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.actv_guest_label).hide()
            }
            // A new play/share view is inflated on every bind with no parent, so it takes its
            // layout params from whichever container it is added to below. It ends up in exactly
            // one of the two containers.
            val activity = activityContext as BaseActivity
            val shareButton = activity.layoutInflater.inflate(R.layout.layout_ekg_play_report, null)
            // The first container is used when sakuraOne is true or a blood pressure loads, and
            // the second otherwise. For example, sakuraOne false with no blood pressure gives
            // false, so the second container is used. Comparing with == true counts anything other
            // than true as false.
            val usesFirstContainer = ekgAndBPViewModel.sakuraOne == true || ekgAndBPViewModel.loadBloodPressure() != null
            if (usesFirstContainer) {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_title)
                    .text = itemView.context.getString(R.string.def_systolic)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_title)
                    .text = itemView.context.getString(R.string.def_diastolic)

                // The category shows the styled output of formatBloodPressure when a blood
                // pressure exists, and the no-value label otherwise.
                ekgAndBPViewModel.loadBloodPressure()?.let {
                    val category = ekgAndBPViewModel.formatBloodPressure(it)
                    itemView.findViewById<AppCompatTextView>(ViewIds.actv_bp_category)
                        .text = category.toStyledText()
                } ?: run {
                    itemView.findViewById<AppCompatTextView>(ViewIds.actv_bp_category)
                        .text = itemView.context.getString(R.string.label_no_value)
                }

                itemView.findViewById<Group>(ViewIds.group_bp).visibility = View.VISIBLE

                // The second container is made invisible here, so it keeps its space. With an EKG
                // timestamp the first container is shown; without one (a blood-pressure-only row)
                // the first container is hidden.
                if (ekgAndBPViewModel.ekgRecord.recordedAt != null) {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_bp_section).show()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)
                        ?.invisible()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.show()
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)
                        ?.invisible()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_bp_section).show()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.hide()
                }

                // The color is looked up with the values converted by toInt() and isNocturnal
                // false. That one color is applied to systolic, diastolic and the category text.
                // The displayed numbers use the unconverted values' toString().
                ekgAndBPViewModel.loadBloodPressure()?.let {
                    val diastolic = it.diastolic.toInt()
                    val systolic = it.systolic.toInt()

                    val colorCode = BloodPressureColorsCodeManager(itemView.context)
                        .getColorForBloodPressureValues(systolic, diastolic, isNocturnal = false)
                    val color = ContextCompat.getColor(itemView.context, colorCode)

                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_value)
                        .setTextColor(color)
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_value)
                        .setTextColor(color)
                    itemView.findViewById<AppCompatTextView>(ViewIds.actv_bp_category)
                        .setTextColor(color)

                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_value).text =
                        it.systolic.toString()
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_value).text =
                        it.diastolic.toString()

                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_unit).show()
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_unit).show()
                } ?: run {
                    // No blood pressure: placeholder text with units made invisible (keeping their
                    // space), and colors reset to def_black. The reset keeps a recycled holder
                    // from showing a previous row's pressure color.
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_value).text =
                        itemView.context.getString(R.string.label_no_value)
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_unit).invisible()

                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_value).text =
                        itemView.context.getString(R.string.label_no_value)
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_unit).invisible()

                    val defaultColor = ContextCompat.getColor(itemView.context, R.color.def_black)

                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_systolic_value)
                        .setTextColor(defaultColor)

                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_diastolic_value)
                        .setTextColor(defaultColor)

                    itemView.findViewById<AppCompatTextView>(ViewIds.actv_bp_category)
                        .setTextColor(defaultColor)
                }

                // The graph and the button row appear only when there is an EKG timestamp;
                // otherwise the no-reading section takes their place.
                if (ekgAndBPViewModel.ekgRecord.recordedAt != null) {
                    itemView.findViewById<View>(ViewIds.ekg_graph_container).show()
                    itemView.findViewById<ConstraintLayout>(ViewIds.ll_ekg_button_container).show()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_no_reading_section).hide()
                } else {
                    itemView.findViewById<View>(ViewIds.ekg_graph_container).hide()
                    itemView.findViewById<ConstraintLayout>(ViewIds.ll_ekg_button_container).hide()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_no_reading_section).show()
                }
                // Both containers are emptied before the new view is added, so repeated binds of
                // one holder do not stack copies. In the no-timestamp case the view still goes
                // into the first container, even though that container was hidden above.
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.removeAllViews()
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.removeAllViews()
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.addView(shareButton)

            } else {
                // Neither sakuraOne nor a blood pressure: the pressure group is removed from
                // layout and the first container is emptied and hidden. The play/share view goes
                // into the shown second container, and the graph is shown whatever recordedAt
                // holds.
                itemView.findViewById<Group>(ViewIds.group_bp).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.removeAllViews()
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.show()
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.hide()
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.removeAllViews()
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.addView(shareButton)

                itemView.findViewById<LinearLayout>(ViewIds.ll_bp_section).hide()

                itemView.findViewById<View>(ViewIds.ekg_graph_container).show()
                itemView.findViewById<ConstraintLayout>(ViewIds.ll_ekg_button_container).show()
                itemView.findViewById<LinearLayout>(ViewIds.ll_no_reading_section).hide()
            }
            // Rows without an EKG timestamp ignore share taps.
            itemView.findViewById<ImageButton>(ViewIds.ib_share_report).setOnClickListener {
                if (ekgAndBPViewModel.ekgRecord.recordedAt == null) return@setOnClickListener
                sharePDFClickListener.onSharePdf(ekgAndBPViewModel.ekgRecord)
            }

            // A non-null filesDirectory shows the chart and hides the empty placeholder. setData
            // is queued with post, so it runs after the current bind returns. Without a
            // filesDirectory the placeholder is shown instead, and the chart is not touched.
            if (ekgAndBPViewModel.ekgRecord.filesDirectory != null) {
                ThreadUtils.runOnUiThread(Runnable {
                    itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_view).show()
                    itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_empty_view).hide()
                    itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_view).post {
                        itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_view).setData(ekgAndBPViewModel.ekgRecord)
                    }
                    itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_view).setScrollEnabled(
                        false
                    )
                })

            } else {
                itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_view).hide()
                itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_empty_view).show()
            }
            // Three states, looked up inside the container chosen above. The selected row while
            // playing shows a visible pause icon with the progress bar hidden. The selected row
            // not playing shows the progress bar with the play button hidden. Every other row
            // shows a visible play icon.
            if (selectedPosition == adapterPosition) {
                if (isPlaying) {
                    // The container searched is the one the play view was placed in. The safe
                    // calls make a missing button a no-op.
                    if (usesFirstContainer) {
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ProgressBar>(ViewIds.pb_play_progress)?.hide()
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.show()
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.setImageResource(R.drawable.ic_pause_circle_outline)
                    } else {
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ProgressBar>(ViewIds.pb_play_progress)?.hide()
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.show()
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.setImageResource( R.drawable.ic_pause_circle_outline)
                    }
                } else {
                    if (usesFirstContainer) {
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ProgressBar>(ViewIds.pb_play_progress)?.show()
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.hide()
                    } else {
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ProgressBar>(ViewIds.pb_play_progress)?.show()
                        itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.hide()
                    }
                }
            } else {
                if (usesFirstContainer) {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ProgressBar>(ViewIds.pb_play_progress)?.hide()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.show()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.setImageResource(R.drawable.ic_play_circle_outline)
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ProgressBar>(ViewIds.pb_play_progress)?.hide()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.show()
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.setImageResource(R.drawable.ic_play_circle_outline)

                }
            }
            // Overrides only the play button's visibility set above. With no audio the button is
            // hidden even on the selected row, while the progress bar keeps whatever state the
            // previous block gave it.
            if (ekgAndBPViewModel.hasAudio) {
                if (usesFirstContainer) {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.show()

                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.show()
                }
            } else {
                if (usesFirstContainer) {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.hide()
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)?.hide()
                }
            }
            // Rows with an EKG timestamp delete by that timestamp and pass whether a blood
            // pressure exists, along with its date or null. Blood-pressure-only rows delete by the
            // pressure's date and pass it again as bpLoggedAt, with hasBp true. Rows with neither
            // ignore the tap. adapterPosition is read at tap time, not at bind time.
            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete_reading).setOnClickListener {
                when {
                    ekgAndBPViewModel.ekgRecord.recordedAt != null -> {
                        val recordedAt = ekgAndBPViewModel.ekgRecord.recordedAt ?: return@setOnClickListener
                        val hasBloodPressure = ekgAndBPViewModel.loadBloodPressure() != null
                        showDeleteDialog(
                            recordedAt,
                            itemView.findViewById<SwipeLayout>(ViewIds.sl_ekg_component),
                            adapterPosition,
                            hasBloodPressure,
                            ekgAndBPViewModel.loadBloodPressure()?.date
                        )
                    }
                    ekgAndBPViewModel.loadBloodPressure() != null -> {
                        val bloodPressureLoggedAt = ekgAndBPViewModel.loadBloodPressure()?.date ?: return@setOnClickListener
                        showDeleteDialog(
                            bloodPressureLoggedAt,
                            itemView.findViewById<SwipeLayout>(ViewIds.sl_ekg_component),
                            adapterPosition,
                            true,
                            bloodPressureLoggedAt
                        )
                    }
                    else -> return@setOnClickListener
                }
            }
            // The flag is flipped on the list entry at the tapped position, based on the bound
            // item's current value, and the row is rebound to redraw the star. The listener is
            // told only when an EKG timestamp exists, so a blood-pressure-only row changes locally
            // without being reported.
            itemView.findViewById<LinearLayout>(ViewIds.ll_favorite_container).setOnClickListener {
                ekgList[adapterPosition].favorite = !ekgAndBPViewModel.favorite
                notifyItemChanged(adapterPosition)
                ekgAndBPViewModel.ekgRecord.recordedAt?.let {
                    favoriteReadingListener.onFavoriteChanged(it, ekgList[adapterPosition].favorite)
                }
            }
            // Each category button sends the EKG timestamp with its own fixed request code: 101
            // here, then 102, 104 and 105 below. Rows without a timestamp ignore these taps.
            itemView.findViewById<Button>(ViewIds.bt_symptoms).setOnClickListener {
                if (ekgAndBPViewModel.ekgRecord.recordedAt == null) return@setOnClickListener
                ekgAndBPViewModel.ekgRecord.recordedAt?.let {
                    ekgCategoryClickListener.onCategoryClick(it, 101)
                }
            }
            itemView.findViewById<Button>(ViewIds.bt_activity).setOnClickListener {
                if (ekgAndBPViewModel.ekgRecord.recordedAt == null) return@setOnClickListener
                ekgAndBPViewModel.ekgRecord.recordedAt?.let {
                    ekgCategoryClickListener.onCategoryClick(it, 102)
                }
            }
            // Sends the recording from the list entry at the tapped position, together with the
            // blood pressure loaded from the bound item, which may be null.
            itemView.findViewById<Button>(ViewIds.bt_note).setOnClickListener {
                if (ekgAndBPViewModel.ekgRecord.recordedAt == null) return@setOnClickListener
                ekgAndBPViewModel.ekgRecord.recordedAt?.let {_ ->
                    ekgNoteClickListener.onNoteClick(ekgList[adapterPosition].ekgRecord, ekgAndBPViewModel.loadBloodPressure())
                }
            }
            itemView.findViewById<Button>(ViewIds.bt_other).setOnClickListener {
                if (ekgAndBPViewModel.ekgRecord.recordedAt == null) return@setOnClickListener
                ekgAndBPViewModel.ekgRecord.recordedAt?.let {
                    ekgCategoryClickListener.onCategoryClick(it, 104)
                }
            }
            itemView.findViewById<Button>(ViewIds.bt_diet).setOnClickListener {
                if (ekgAndBPViewModel.ekgRecord.recordedAt == null) return@setOnClickListener
                ekgAndBPViewModel.ekgRecord.recordedAt?.let {
                    ekgCategoryClickListener.onCategoryClick(it, 105)
                }
            }

            // Only the chart view forwards taps. The empty placeholder chart has no handler here.
            itemView.findViewById<EKGChartView>(ViewIds.ekgcv_chart_view).setOnClickListener {
                recordingClickCallback?.invoke(ekgAndBPViewModel.ekgRecord)
            }

            // The analysis report label is visible only when overReads has at least one entry. A
            // tap sends a List built from those entries with toList.
            if (!ekgAndBPViewModel.overReads.isNullOrEmpty()) {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_report).show()
            } else {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_report).hide()
            }
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_report).autoSizeText()
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_report)
                .setOnClickListener {
                    if (ekgAndBPViewModel.overReads.isNullOrEmpty()) return@setOnClickListener
                    ekgAndBPViewModel.overReads?.let { it1 ->
                        ekgAnalysisReportListener.onAnalysisReport(it1.toList())
                    }
                }
            // The handler goes on the play button inside the same container that received the
            // play/share view for this bind. It replaces any handler set by an earlier bind of
            // this holder.
            if (usesFirstContainer) {

                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container)?.findViewById<ImageButton>(ViewIds.ib_play_audio)
                    ?.setOnClickListener {
                        togglePlayback(ekgAndBPViewModel)
                    }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.ll_ekg_play_share_container_second)?.findViewById<ImageButton>(ViewIds.ib_play_audio)
                    ?.setOnClickListener {
                        togglePlayback(ekgAndBPViewModel)
                    }
            }
        }
    }

    /**
     * recordedAt is the EKG timestamp, or the blood pressure date for pressure-only rows. position
     * is the adapter position read when the delete button was tapped.
     */
    interface DeleteListener {
        fun onDelete(recordedAt: Long, position: Int, hasBp: Boolean, bpLoggedAt: Long?)
    }

    /**
     * Called only for rows with an EKG timestamp, after the row has already been flipped and
     * redrawn.
     */
    interface FavoriteListener {
        fun onFavoriteChanged(recordedAt: Long, isFavorite: Boolean)
    }

    interface NoteClickListener {
        fun onNoteClick(ekgRecording: EKGRecording, bloodPressure: BloodPressure?)
    }

    /**
     * requestCode is one of the fixed values sent by the category buttons: 101, 102, 104 or 105.
     */
    interface CategoryClickListener {
        fun onCategoryClick(recordedAt: Long, requestCode: Int)
    }
    interface SharePdfListener {
        fun onSharePdf(ekgRecording: EKGRecording)
    }

    /**
     * Receives the row's overReads converted with toList, and only when it has at least one entry.
     */
    interface AnalysisReportListener {
        fun onAnalysisReport(reports: List<EKGOverReads>)
    }
    /**
     * play is the value worked out in togglePlayback. audioAnnotations receives the row's
     * voiceNotes, and position is the row's adapter position at tap time.
     */
    interface PlayAudioListener {
        fun onPlayAudio(play: Boolean, audioAnnotations: String?, audioUrl: String?, position: Int)
    }
}
