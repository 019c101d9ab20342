/*
 * Shows weight history readings as swipeable RecyclerView rows, each either a plain weight row
 * (weight, time, BMI, resting metabolism) or a muscle-and-fat row, depending on muscleAndFatMode.
 * The update methods only store the unit, stone value and mode that rows read when they are bound,
 * while setWeightHistoryList swaps the whole list and redraws. Every row has a pull-out delete
 * panel. Tapping it opens a confirmation dialog and passes the reading's startDate to
 * DeleteWeightReadingListener. A shared swipe item manager closes the other rows whenever one
 * starts to open.
 */
package com.elvodor.foresight.modules.views.history.weight

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.AbstractDeleteRowBinding
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.extensions.superscriptSuffix
import com.elvodor.foresight.global.utils.formatDoubleValue
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatOneDecimal
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import java.text.DecimalFormat

/**
 * showBmi, showRestingMetabolism and showTime are passed straight to the date formatter, and
 * hideDelete hides each row's delete panel. The delete path casts context to BaseActivity, so any
 * other context type makes that cast throw.
 */
class WeightHistoryAdapter(val context: Context, private var weightList: List<Weight>,
                           val deleteWeightReadingListener: DeleteWeightReadingListener, val showBmi: Boolean,
                           val showRestingMetabolism: Boolean, private val hideDelete: Boolean,
                           val showTime: Boolean) : com.daimajia.swipe.adapters.RecyclerSwipeAdapter<WeightHistoryAdapter.WeightViewHolder>() {

    /**
     * Tracks open and closed swipe state by adapter position. Each row is registered with it in
     * onBindViewHolder.
     */
    private val itemManager = com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this)
    /**
     * Stays null until updateStoneValue is called. bindWeightFields compares it only against 0f.
     */
    private var stoneValue: Float? = null
    private var weightUnit: String? = null
    /**
     * Read in two places: when a holder is created, to pick its layout, and on every bind, to pick
     * which fields to fill.
     */
    private var muscleAndFatMode = false

    override fun getItemCount(): Int {
        return weightList.size
    }

    /**
     * Shrinks the two unit labels to 12dp while the numbers keep the view's text size. For
     * example, a converter result of [10.0, 3.25] is formatted by "#.##" as "10", then the stone
     * label, then "3.25", then the pounds label. Each span starts where indexOf first finds that
     * label in the built string.
     */
    private fun formatStoneAndPounds(measurement: Float): SpannableString {
        val stoneString = context.getString(R.string.def_stone)
        val poundsString = context.getString(R.string.def_lb)

        val stonePounds = UnitConverter.toStonePoundsFloat(measurement)
        val strStonePounds = DecimalFormat("#.##").format(stonePounds[0]) + " " + stoneString + " " + DecimalFormat("#.##").format(stonePounds[1]) + " " + poundsString

        val stoneIndex = strStonePounds.indexOf(stoneString)
        val poundsIndex = strStonePounds.indexOf(poundsString)

        val ss = SpannableString(strStonePounds)
        ss.setSpan(AbsoluteSizeSpan(12, true), stoneIndex, stoneIndex + stoneString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(12, true), poundsIndex, poundsIndex + poundsString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * These three setters only store a value and do not notify the adapter. Rows show the new
     * value only after they are bound again, for example after setWeightHistoryList.
     */
    fun updateStoneValue(stoneValue: Float) {
        this.stoneValue = stoneValue
    }

    fun updateWeightUnit(weightUnit: String) {
        this.weightUnit = weightUnit
    }

    fun updateMuscleAndFatMode(muscleAndFatMode: Boolean) {
        this.muscleAndFatMode = muscleAndFatMode
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and then asks every row to rebind.
     */
    fun setWeightHistoryList(weightHistoryList: ArrayList<Weight>) {
        weightList = weightHistoryList
        notifyDataSetChanged()
    }

    /**
     * The layout is fixed when the holder is created. A holder made before a mode change keeps its
     * old layout, even though bind reads the current mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): WeightViewHolder {
        val view = if (muscleAndFatMode) {
            LayoutInflater.from(context).inflate(R.layout.item_history_muscle_and_fat, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_history_weight, parent, false)
        }

        return WeightViewHolder(view)
    }

    override fun onBindViewHolder(holder: WeightViewHolder, position: Int) {
        holder.bind(weightList[position])
        // Registers the row with the swipe manager after its fields are filled, so the manager
        // restores the open or closed state for this position.
        itemManager.bind(holder.itemView, position)

        val sl = holder.itemView.findViewById<com.daimajia.swipe.SwipeLayout>(ViewIds.sl_history_component)
        // Recycled holders still carry the listener from their last bind. Removing it first stops
        // listeners from piling up on one SwipeLayout.
        holder.swipeListener?.let { sl?.removeSwipeListener(it) }
        holder.swipeListener = object : com.daimajia.swipe.SwipeLayout.SwipeListener {
            override fun onHandRelease(layout: com.daimajia.swipe.SwipeLayout, leftOffset: Float, topOffset: Float) {

            }

            override fun onOpen(layout: com.daimajia.swipe.SwipeLayout) {
            }

            override fun onUpdate(layout: com.daimajia.swipe.SwipeLayout, left: Int, top: Int) {
            }

            override fun onStartOpen(layout: com.daimajia.swipe.SwipeLayout) {
                // Closes every other open row as soon as this one starts opening.
                itemManager.closeAllExcept(layout)
            }

            override fun onClose(layout: com.daimajia.swipe.SwipeLayout) {
            }

            override fun onStartClose(layout: com.daimajia.swipe.SwipeLayout) {
            }

        }.also { sl?.addSwipeListener(it) }

    }

    override fun getSwipeLayoutResourceId(i: Int): Int {
        return R.id.sl_history_component
    }

    inner class WeightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept on the holder so the next bind can remove exactly this listener.
         */
        var swipeListener: SwipeLayout.SwipeListener? = null

        init {
            val container = itemView.findViewById<FrameLayout>(ViewIds.fl_swipe)
            val inflater = LayoutInflater.from(itemView.context)
            // The swipe panel is inflated with attachToParent false and then added by hand on the
            // next lines. This runs once per holder, not once per bind.
            val binding = DataBindingUtil.inflate<AbstractDeleteRowBinding>(inflater, R.layout.layout_weight_history_swipe, itemView.findViewById<FrameLayout>(ViewIds.fl_swipe), false)
            binding.setHandler(DrawableResolver)
            container.addView(binding.root)
        }

        fun bind(weight: Weight) {

            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)?.setShowMode(SwipeLayout.ShowMode.PullOut)
            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)?.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(ViewIds.fl_swipe))
            // Swiping is allowed only for readings with a non-zero startDate. In weight mode,
            // bindWeightFields can override this afterwards based on the measurement.
            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)?.setSwipeEnabled(weight.startDate != 0L)
            if (muscleAndFatMode) {
                bindMuscleAndFatFields(itemView, weight)
            } else {
                bindWeightFields(itemView, weight)
            }

            // The click listener is replaced on every bind, so it always captures the reading
            // currently shown in the row.
            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete_reading).setOnClickListener {
                showDeleteConfirmation(weight.startDate, itemView.findViewById(ViewIds.sl_history_component))
            }

            // Nothing in bind shows the panel again, because hideDelete is fixed for the adapter's
            // lifetime.
            if (hideDelete) {
                itemView.findViewById<RelativeLayout>(ViewIds.rl_delete_reading).hideView()
            }
        }

        /**
         * Bind layout fields for weight history row
         */
        private fun bindWeightFields(view: View, weight: Weight) {
            bindMeasurement(view, weight, view.findViewById<AppCompatTextView>(ViewIds.tv_weight))

            bindStartDate(weight, view.findViewById<AppCompatTextView>(ViewIds.tv_weight_time))

            // A null stoneValue is not equal to 0f, so an unset value takes the bindBmiFields
            // branch.
            if (stoneValue == 0f) {
                // This overrides the startDate rule from bind: here swiping depends only on
                // whether a measurement exists.
                view.findViewById<SwipeLayout>(ViewIds.sl_history_component).setSwipeEnabled(weight.measurement != 0f)
                view.findViewById<TextView>(ViewIds.tv_bmi).text = view.context.getString(R.string.label_no_value)
                view.findViewById<AppCompatTextView>(ViewIds.tv_bmi_status).hideView()
                view.findViewById<TextView>(ViewIds.tv_resting_metabolism).text = view.context.getString(R.string.label_no_value)
            } else {
                bindBmiFields(weight)
            }
        }

        /**
         * Bind layout fields for muscle and fat history row
         */
        private fun bindMuscleAndFatFields(view: View, weight: Weight) {

            bindStartDate(weight, view.findViewById(ViewIds.tv_muscle_and_fat_time))
            bindMeasurement(view, weight, view.findViewById(ViewIds.tv_weight_muscle_and_fat))

            // A positive value is shown with a superscript "%", sized from padding_large. Zero or
            // a negative value shows the no-value label.
            view.findViewById<TextView>(ViewIds.tv_body_fat).text = if (weight.bodyFatPercentage > 0) superscriptSuffix(formatNumberString(formatDoubleValue(weight.bodyFatPercentage.toDouble())) + "%", "%", view.resources.getDimension(R.dimen.padding_large).toInt())
            else view.context.getString(R.string.label_no_value)

            view.findViewById<TextView>(ViewIds.tv_skeletal_muscle).text = if (weight.skeletalMusclePercentage > 0) superscriptSuffix(formatNumberString(formatDoubleValue(weight.skeletalMusclePercentage.toDouble())) + "%", "%", view.resources.getDimension(R.dimen.padding_large).toInt())
            else view.context.getString(R.string.label_no_value)

            // A visceral fat level above zero is shown with one decimal. Otherwise the no-value
            // label is shown.
            view.findViewById<TextView>(ViewIds.tv_fat_level).text = if (weight.visceralFatLevel > 0) formatOneDecimal(weight.visceralFatLevel)
            else view.context.getString(R.string.label_no_value)
        }

        /**
         * Bind start date for weight or muscle and fat history row
         */
        private fun bindStartDate(weight: Weight, view: TextView) {
            // Besides the text, the branch switches the text style and the left padding. Rows are
            // recycled, so both branches have to set all three.
            if (weight.startDate != 0L) {
                view.setTextAppearance(R.style.ViewWrapContent_HistoryItemTextSmall)
                view.setPadding(itemView.resources.getDimensionPixelSize(R.dimen.def_0dp),
                        view.paddingTop, view.paddingRight, view.paddingBottom)
                // The row's display flags are forwarded, so the formatter decides how much date
                // and time detail to show.
                view.text = ForesightDateUtils.formatDateTime(weight.startDate, weight.timeZone, showBmi, showRestingMetabolism, showTime)
            } else {
                view.setTextAppearance(R.style.ViewWrapContent_HistoryItemText_WeightText)
                view.setPadding(itemView.resources.getDimensionPixelSize(R.dimen.padding_medium),
                        view.paddingTop, view.paddingRight, view.paddingBottom)
                view.text = itemView.context.getString(R.string.label_no_value)
            }
        }

        /**
         * Load the measurement fields for weight or muscle and fat history row
         */
        private fun bindMeasurement(view: View, weight: Weight, textView: TextView) {
            // 70.456 kg gives "70.46". "st" uses the stone-and-pounds span; "lbs" is converted
            // from the stored kilograms. Any other unit, including a null one, is rounded to a
            // tenth first and shows one decimal. A zero measurement shows the no-value label.
            if (weight.measurement != 0f) {
                textView.text = when {
                    weightUnit.equals("kg") -> DecimalFormat("#.##").format(weight.measurement)
                    weightUnit.equals("st") -> formatStoneAndPounds(weight.measurement)
                    weightUnit.equals("lbs") -> DecimalFormat("#.#").format(UnitConverter.roundTenth(UnitConverter.kgToLbs(weight.measurement)))
                    else -> DecimalFormat("#.#").format(UnitConverter.roundTenth(weight.measurement))
                }

            } else {
                textView.text = view.context.getString(R.string.label_no_value)
            }
        }

        /**
         * Causes the layout fields for BMI and Resting Metabolism to display
         * either no value or the current reading based on if there is a valid reading
         * and if the reading includes BMI or Resting Metabolism.
         */
        private fun bindBmiFields(weight: Weight) {
            // A zero measurement means there is no reading, so every derived field is blanked and
            // swiping is turned off.
            if (weight.measurement != 0f) {
                val bmi = weight.bmi
                itemView.findViewById<TextView>(ViewIds.tv_bmi).text = if (bmi > 0) {
                    formatNumberString(bmi.toString())
                } else itemView.context.getString(R.string.label_no_value)

                // The BMI category label is shown only when there is a positive BMI to categorise.
                // It is hidden again otherwise, because rows are recycled.
                if (bmi > 0) {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_status).showView()
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_status).text = UnitConverter.getBmiCategory(bmi, itemView.context)
                } else {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_status).hideView()
                }

                itemView.findViewById<TextView>(ViewIds.tv_resting_metabolism).text = if (weight.restingMetabolism > 0) {
                    formatOneDecimal(weight.restingMetabolism)
                } else itemView.context.getString(R.string.label_no_value)
                // Swiping is re-enabled even when startDate is 0. A delete tap on such a row takes
                // the unable-to-do-this dialog path.
                itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component).setSwipeEnabled(true)
            } else {
                // This overwrites the time text that bindStartDate already set earlier in
                // bindWeightFields.
                itemView.findViewById<TextView>(ViewIds.tv_weight_time).text = itemView.context.getString(R.string.label_no_value)
                itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component).setSwipeEnabled(false)
                itemView.findViewById<TextView>(ViewIds.tv_resting_metabolism).text = itemView.context.getString(R.string.label_no_value)
                itemView.findViewById<TextView>(ViewIds.tv_bmi).text = itemView.context.getString(R.string.label_no_value)
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_bmi_status).hideView()
            }
        }

        /**
         * startDate is the key passed to the delete listener. A value of 0 never reaches it and
         * instead shows an information dialog.
         */
        private fun showDeleteConfirmation(startDate: Long, sl: SwipeLayout) {
            if (startDate != 0L) {
                //Analytical
                AnalyticsTracker.trackScreenAction("HISTORY_WEIGHT", "HISTORY_WEIGHT_DELETE_TAP_ACTION")
                (context as BaseActivity).showCustomDialog(
                        message = context.getString(R.string.delete_reading_alert_message),
                        leftButtonText = context.getString(R.string.def_no), rightButtonText = context.getString(R.string.def_yes),
                        listener = object : CustomDialogFragment.CustomDialogListener {
                            override fun onLeftClick(dialogTag: String?) {
                                // Choosing No only slides the row closed. The reading is kept.
                                sl.close()
                            }

                            override fun onRightClick(dialogTag: String?) {
                                super.onRightClick(dialogTag)
                                //Analytical
                                AnalyticsTracker.trackScreenAction("HISTORY_WEIGHT", "HISTORY_WEIGHT_DELETE_TAP_YES_ACTION")
                                // The listener is told first, and then the row snaps shut without
                                // animation.
                                deleteWeightReadingListener.onWeightDeleted(startDate)
                                sl.close(false)
                            }
                        })
            } else {
                (context as BaseActivity).showCustomDialog(
                        message = context.getString(R.string.def_unable_to_do_this_operation_now),
                        isCancellable = true)
                // On phones, showing this dialog also locks the activity to portrait. Tablets keep
                // their orientation.
                if (!context.resources.getBoolean(R.bool.is_tablet)) {
                    (context as Activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }

        }

    }

    /**
     * Receives the startDate of the reading the user confirmed for deletion.
     */
    interface DeleteWeightReadingListener {
        fun onWeightDeleted(weightStartDate: Long)
    }

}
