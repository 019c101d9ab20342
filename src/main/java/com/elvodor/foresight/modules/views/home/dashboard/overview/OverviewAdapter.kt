/*
 * Shows the dashboard overview as a RecyclerView of health tiles, each an Int from the passed list
 * choosing which of six layouts is inflated and bound. Readings and disabled flags live in adapter
 * fields shared by all tiles: data setters store a value and redraw the whole list, while the
 * disabled-flag and color setters only store theirs and wait for refresh() or a later data setter.
 * Binding looks up every child view by ID on each pass, switches it between a normal and a greyed
 * "disabled" look, and sets a click listener that records an analytics action and reports the tile
 * type. Drag reordering swaps entries in the passed list itself, and the listener hears of the new
 * order only once the drag ends.
 */
package com.elvodor.foresight.modules.views.home.dashboard.overview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.GoogleFitTileBase
import app.databinding.AbstractBcmWeightBinding
import app.databinding.ActivityDataBinding
import app.databinding.AbstractBpReadingBinding
import app.databinding.BaseSleepBinding
import app.databinding.AbstractWeightBinding
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.applyAutoSize
import com.elvodor.foresight.global.utils.extensions.calculateAutoSize
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatDoubleValue
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatOneDecimal
import com.elvodor.foresight.global.utils.formatWithPattern
import com.elvodor.foresight.global.utils.roundTenth
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.toHoursAndMinutes
import com.elvodor.omronconnect.R
import java.util.Collections

/**
 * Tile type codes: they are the values stored in overviewItemList, the RecyclerView view types,
 * and the argument passed to OverviewListener.onTileSelected. Any other value in the list makes
 * onCreateViewHolder throw.
 */
private const val BP = 0
private const val ACTIVITY = 1
private const val SLEEP = 2
private const val WEIGHT_BCM = 3
private const val WEIGHT = 4
private const val MUSCLE_FAT = 5

/**
 * overviewItemList is kept by reference and reordered in place by onItemMoved, so the caller's
 * list object sees the new order. For that to work it must be mutable at runtime.
 */
class OverviewAdapter(
    private val context: Context,
    private val overviewItemList: List<Int>,
    private val listener: OverviewListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ReorderCallback.ReorderAdapter {

    /**
     * The DrawableResolver object serves two purposes: it is handed to every inflated binding as
     * its variable, and its resolveResourceId turns names such as "overview_bp" into the drawable
     * IDs used for tile icons.
     */
    private val clickHandler = DrawableResolver
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    init {
        RegionConfigManager.instance.isUsOrCanada()
    }

    /**
     * Setting these flags does not redraw anything; a tile shows its new state only after
     * refresh() or one of the data setters calls notifyDataSetChanged. weightDisabled covers both
     * the BCM weight tile and the plain weight tile.
     */
    private var bloodPressureDisabled = false
    private var muscleFatDisabled = false
    private var sleepDisabled = false
    private var weightDisabled = false
    private var activityDisabled = false
    /**
     * Latest readings shared by every tile that shows them. Null means the bind writes no values,
     * so views keep whatever text they last held.
     */
    private var bloodPressure: BloodPressure? = null
    private var activity: Activity? = null
    private var sleep: Sleep? = null
    private var weight: Weight? = null
    private var weightUnit: String? = null
    /**
     * Holds a color resource ID, not a color value, because it is resolved through
     * ContextCompat.getColor. Once set, it is applied on every enabled blood pressure bind that
     * has data and is never cleared.
     */
    private var textColor: Int? = null

    /**
     * Backgrounds and labels as inflated, kept once per view ID so an enabled bind can put them back.
     */
    private val tileDefaults = HashMap<Int, Any?>()

    /**
     * Saves the tile's background the first time its view ID is seen, before any change, and later
     * swaps between the shared disabled shape and that saved background. The map is keyed by ID,
     * so every recycled tile with the same ID restores the same default. If the inflated
     * background was null, null is stored and an enabled bind leaves the tile without a
     * background.
     */
    private fun applyTileBackground(tile: View, disabled: Boolean) {
        if (!tileDefaults.containsKey(tile.id)) tileDefaults[tile.id] = tile.background?.constantState
        // newDrawable gives each tile its own Drawable instance built from the saved
        // ConstantState, instead of one Drawable object shared across several views.
        tile.background = if (disabled) ContextCompat.getDrawable(tile.context, R.drawable.shape_overview_items_disable)
            else (tileDefaults[tile.id] as Drawable.ConstantState?)?.newDrawable(tile.context.resources)
    }

    /**
     * Same first-seen caching as applyTileBackground, but for label text. A disabled bind shows
     * the overview_disabled string and an enabled bind puts back the text the label had when it
     * was first seen.
     */
    private fun applyTileLabel(label: TextView, disabled: Boolean) {
        if (!tileDefaults.containsKey(label.id)) tileDefaults[label.id] = label.text
        label.text = if (disabled) label.context.getString(R.string.overview_disabled) else tileDefaults[label.id] as CharSequence?
    }

     /**
      * Like the other flag setters, this does not notify the adapter.
      */
     fun setBloodPressureDisabled(bloodPressureDisabled: Boolean) {
        this.bloodPressureDisabled = bloodPressureDisabled
    }

     fun setMuscleFatDisabled(muscleFatDisabled: Boolean) {
        this.muscleFatDisabled = muscleFatDisabled
    }

     fun setSleepDisabled(sleepDisabled: Boolean) {
        this.sleepDisabled = sleepDisabled
    }

     fun setWeightDisabled(weightDisabled: Boolean) {
        this.weightDisabled = weightDisabled
    }

    /**
     * One row per entry in the list, with no header or footer rows.
     */
    override fun getItemCount(): Int {
        return overviewItemList.size
    }

    /**
     * The stored Int is returned as the view type, so onCreateViewHolder and onBindViewHolder
     * branch on the same tile code.
     */
    override fun getItemViewType(position: Int): Int {
        return overviewItemList[position]
    }

    /**
     * There is no else branch. An unknown type never reaches this point, because
     * onCreateViewHolder has already thrown for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            BP -> bindBloodPressure(holder as BloodPressureViewHolder)
            ACTIVITY -> bindActivity(holder as ActivityViewHolder)
            SLEEP -> bindSleep(holder as SleepViewHolder)
            WEIGHT_BCM -> bindBcmWeight(holder as BcmWeightViewHolder)
            WEIGHT -> bindWeight(holder as WeightViewHolder)
            MUSCLE_FAT -> bindMuscleFat(holder as MuscleFatViewHolder)
        }
    }

    /**
     * Each branch inflates the layout with attachToRoot false, since RecyclerView attaches the row
     * itself, sets the resolver as the binding variable, and wraps the root in a holder class that
     * matches the type. Binding later relies on that match when it casts the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {

            BP -> {
                val binding: ActivityDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_overview_bp,
                    parent,
                    false
                )
                binding.setViewModel(clickHandler)
                return BloodPressureViewHolder(binding.root)
            }

            ACTIVITY -> {
                val binding: GoogleFitTileBase = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_overview_activity,
                    parent,
                    false
                )
                binding.setCardData(clickHandler)
                return ActivityViewHolder(binding.root)
            }

            SLEEP -> {
                val binding: BaseSleepBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_overview_sleep,
                    parent,
                    false
                )
                binding.setUiState(clickHandler)
                return SleepViewHolder(binding.root)
            }

            WEIGHT_BCM -> {
                val binding: AbstractBcmWeightBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_overview_bcm_weight,
                    parent,
                    false
                )
                binding.setViewModel(clickHandler)

                return BcmWeightViewHolder(binding.root)
            }

            WEIGHT -> {
                val binding: AbstractWeightBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_overview_weight,
                    parent,
                    false
                )
                binding.setUiState(clickHandler)

                return WeightViewHolder(binding.root)
            }

            MUSCLE_FAT -> {
                val binding: AbstractBpReadingBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_overview_muscle_fat,
                    parent,
                    false
                )
                binding.setHandler(clickHandler)
                return MuscleFatViewHolder(binding.root)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Moves one entry by swapping neighbours step by step. For example, from 1 to 3 swaps (1,2)
     * then (2,3), so the item lands at 3 and the entries that were at 2 and 3 move up by one. From
     * 3 to 1 swaps (3,2) then (2,1). Equal positions swap nothing.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(overviewItemList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(overviewItemList, i, i - 1)
            }
        }
        // Tells RecyclerView about the single move so it can animate it rather than redraw every
        // row.
        notifyItemMoved(fromPosition, toPosition)
    }

     /**
      * The only way to apply changes made through the disabled-flag setters or setTextColor
      * without also setting data.
      */
     fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter. The color shows on the next blood pressure bind.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

     /**
      * The holders only carry the type for the casts in onBindViewHolder. They cache no child
      * views, so each bind calls findViewById again.
      */
     class BloodPressureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
     class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
     class SleepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
     class BcmWeightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
     class MuscleFatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
     class WeightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

     /**
      * onTileSelected receives one of the tile type constants, and onOrderChanged is called from
      * onDragFinished.
      */
     interface OverviewListener {
         fun onTileSelected(tileType: Int)
         fun onOrderChanged()
     }

    /**
     * Order changes are reported once, when the drag ends, not on every onItemMoved step.
     */
    override fun onDragFinished() {
        listener?.onOrderChanged()
    }

    /**
     * Sets both icons to their enabled or disabled drawables, then shows either the readings with
     * their labels and units or only the disabled message. Every view is set on each bind, because
     * a recycled tile may still carry the other state.
     */
    private fun bindBloodPressure(holder: BloodPressureViewHolder) {
        val view = holder.itemView

        // The disabled text goes into a separate view here rather than through applyTileLabel, so
        // the tile's own label text is left as it is.
        if (bloodPressureDisabled) {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_bp_tile), true)
            view.findViewById<ImageView>(R.id.iv_heart_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_bp_disable"))
            view.findViewById<ImageView>(R.id.iv_pulse_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_pulse_disable"))
            view.findViewById<AppCompatTextView>(R.id.tv_systolic_value).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_diastolic_value).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_pulse_value).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_dia).hide()
            view.findViewById<TextView>(R.id.tv_pulse).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_diastolic_unit).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_systolic_unit).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_pulse_unit).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_sys).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_bp_tile_disable).show()
            view.findViewById<TextView>(R.id.tv_bp_tile_disable).text = view.context.getString(R.string.overview_disabled)
        }
        else {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_bp_tile), false)
            view.findViewById<ImageView>(R.id.iv_heart_icon).background=ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_bp"))
            view.findViewById<ImageView>(R.id.iv_pulse_icon).background=ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_pulse"))
            // With no blood pressure reading the value views keep their previous text, but the
            // show() calls below still make them visible.
            bloodPressure?.let {
                view.findViewById<TextView>(R.id.tv_systolic_value).text = it.systolic.toString()
                view.findViewById<TextView>(R.id.tv_diastolic_value).text = it.diastolic.toString()
                view.findViewById<TextView>(R.id.tv_pulse_value).text = it.pulse.toString()
                // Only systolic and diastolic get the color; the pulse value keeps its layout
                // color.
                textColor?.let { color ->
                    view.findViewById<AppCompatTextView>(R.id.tv_systolic_value)
                        .setTextColor(ContextCompat.getColor(view.context, color))
                    view.findViewById<AppCompatTextView>(R.id.tv_diastolic_value)
                        .setTextColor(ContextCompat.getColor(view.context, color))
                }
            }
            view.findViewById<AppCompatTextView>(R.id.tv_systolic_value).show()
            view.findViewById<AppCompatTextView>(R.id.tv_diastolic_value).show()
            view.findViewById<AppCompatTextView>(R.id.tv_pulse_value).show()
            view.findViewById<AppCompatTextView>(R.id.tv_dia).show()
            view.findViewById<TextView>(R.id.tv_pulse).show()
            view.findViewById<AppCompatTextView>(R.id.tv_diastolic_unit).show()
            view.findViewById<AppCompatTextView>(R.id.tv_systolic_unit).show()
            view.findViewById<AppCompatTextView>(R.id.tv_pulse_unit).show()
            view.findViewById<AppCompatTextView>(R.id.tv_sys).show()
            view.findViewById<AppCompatTextView>(R.id.tv_bp_tile_disable).hide()
        }
        // A new listener replaces the old one on each bind. It fires whether or not the tile is
        // disabled.
        view.findViewById<RelativeLayout>(R.id.rl_bp_tile).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ITEM_SELECT_ACTION")

            listener?.onTileSelected(
                BP
            )
        }
    }

    /**
     * Follows the same pattern as the blood pressure tile: icons switch between enabled and
     * disabled drawables, and values are shown or replaced by the disabled message.
     */
    private fun bindActivity(holder: ActivityViewHolder) {

        val view = holder.itemView
        if(activityDisabled) {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_activity_tile), true)
            view.findViewById<TextView>(R.id.tv_activity_tile_disable).show()
            view.findViewById<TextView>(R.id.tv_activity_tile_disable).text = view.context.getString(R.string.overview_disabled)
            view.findViewById<ImageView>(R.id.iv_steps_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_steps_disable"))
            view.findViewById<ImageView>(R.id.iv_calories_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_calories_disable"))
            view.findViewById<AppCompatTextView>(R.id.tv_steps).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_calories).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_steps_value).hide()
            view.findViewById<TextView>(R.id.tv_calories_values).hide()

        } else {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_activity_tile), false)
            // Users in Japan get a separate steps icon
            view.findViewById<ImageView>(R.id.iv_steps_icon).background= if (RegionConfigManager.instance.getUserCountry(view.context)?.contains("JP") == true) ContextCompat.getDrawable(view.context, 2131231693) else ContextCompat.getDrawable(view.context, 2131231259)
            view.findViewById<ImageView>(R.id.iv_calories_icon).background=ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_calories"))
            activity?.let {
                // Each value is written only when both the field and its measurement are non-null.
                // The conversion goes through Float and then toInt, which drops the fraction, so
                // 1234.7 shows as 1234.
                it.steps?.measurement?.toFloat()?.let { steps ->
                    view.findViewById<AppCompatTextView>(R.id.tv_steps_value).text = steps.toInt().toString()
                }
                it.calories?.measurement?.toFloat()?.let { calories ->
                    view.findViewById<TextView>(R.id.tv_calories_values).text = calories.toInt().toString()
                }
                // Called only when an activity reading exists. With no reading, the Google Fit
                // icon keeps the visibility it was last given.
                bindGoogleFitIcon(view, it)
            }
            view.findViewById<TextView>(R.id.tv_activity_tile_disable).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_steps).show()
            view.findViewById<AppCompatTextView>(R.id.tv_calories).show()
            view.findViewById<AppCompatTextView>(R.id.tv_steps_value).show()
            view.findViewById<TextView>(R.id.tv_calories_values).show()

        }
        view.findViewById<RelativeLayout>(R.id.rl_activity_tile).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ITEM_SELECT_ACTION")

            listener?.onTileSelected(
                ACTIVITY
            )
        }
    }

    /**
     * Matches "GF" anywhere in the app string, ignoring case, so both "gf" and "GoogleFit" match.
     * A null app value counts as no match.
     */
    private fun bindGoogleFitIcon(view: View, activityData: Activity) {
        if (activityData.app?.contains("GF", ignoreCase = true) == true) {
            view.findViewById<AppCompatImageView>(R.id.iv_google_fit_app_icon).show()
        } else {
            view.findViewById<AppCompatImageView>(R.id.iv_google_fit_app_icon).makeInvisible()
        }
    }

    /**
     * A disabled bind hides the hour and minute views and swaps the label through applyTileLabel.
     * An enabled bind restores the background and label and, when a sleep reading exists, fills in
     * hours and minutes.
     */
    private fun bindSleep(holder: SleepViewHolder) {
        val view = holder.itemView
        if(sleepDisabled) {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_tile_sleep), true)
            view.findViewById<ImageView>(R.id.iv_sleep_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_sleep_disable"))
            view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_mins).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_hrs).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_hrs).hide()
            view.findViewById<AppCompatTextView>(R.id.tv_minute).hide()
            applyTileLabel(view.findViewById<TextView>(R.id.tv_tile_sleep), true)
        } else {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_tile_sleep), false)
            applyTileLabel(view.findViewById<TextView>(R.id.tv_tile_sleep), false)
            // When sleep is null, only the background and label above are restored, not even the icon.
            sleep?.also {
                view.findViewById<ImageView>(R.id.iv_sleep_icon).background= ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_sleep"))
                // The result is read as two entries, index 0 for hours and index 1 for minutes.
                val totalSleepTime = it.totalSleepTime.toHoursAndMinutes()
                // A total of zero hours and zero minutes shows the label_no_value string in the
                // hours view and hides the other three. For example, [7, 30] instead shows 7 and
                // 30 with both unit labels.
                if (totalSleepTime[0]==0 && totalSleepTime[1]==0) {
                    view.findViewById<AppCompatTextView>(R.id.tv_hrs).hide()
                    view.findViewById<AppCompatTextView>(R.id.tv_minute).hide()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_mins).hide()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_hrs).show()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_hrs).text =
                        view.context.getString(
                            R.string.label_no_value
                        )
                }
                else {
                    view.findViewById<AppCompatTextView>(R.id.tv_hrs).show()
                    view.findViewById<AppCompatTextView>(R.id.tv_minute).show()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_mins).show()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_hrs).show()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_hrs).text =
                        totalSleepTime[0].toString()
                    view.findViewById<AppCompatTextView>(R.id.tv_sleep_value_mins).text =
                        totalSleepTime[1].toString()
                }

            }

        }

        // The listener is set again on every bind and also fires while the tile is disabled.
        view.findViewById<RelativeLayout>(R.id.rl_tile_sleep).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ITEM_SELECT_ACTION")

            listener?.onTileSelected(
                SLEEP
            )
        }
    }

    /**
     * Weight tile that also shows BMI and resting metabolism. A disabled bind turns the value
     * texts and their backgrounds def_gray and shows the disable overlay; an enabled bind restores
     * the colors and the normal layout.
     */
    private fun bindBcmWeight(holder: BcmWeightViewHolder) {
        val view = holder.itemView
        if (weightDisabled) {
            view.findViewById<LinearLayout>(R.id.ll_large_weight_meta).makeInvisible()
            view.findViewById<TextView>(R.id.tv_large_weight_meta_disable).show()
            view.findViewById<TextView>(R.id.tv_bmi_disable).show()
            view.findViewById<LinearLayout>(R.id.lin_bmi).makeInvisible()
            applyTileBackground(view.findViewById<LinearLayout>(R.id.lin_large_weight_tile), true)
            view.findViewById<ImageView>(R.id.iv_bcm_weight_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_weight_disable"))
            view.findViewById<AppCompatTextView>(R.id.tv_large_weight_bmi_value).setBackgroundColor(ContextCompat.getColor(view.context,R.color.def_gray))
            view.findViewById<AppCompatTextView>(R.id.tv_large_weight_bmi_value).setTextColor(ContextCompat.getColor(view.context,R.color.def_gray))

            view.findViewById<TextView>(R.id.tv_large_weight_meta_value).setBackgroundColor(ContextCompat.getColor(view.context,R.color.def_gray))
            view.findViewById<TextView>(R.id.tv_large_weight_meta_value).setTextColor(ContextCompat.getColor(view.context,R.color.def_gray))
            view.findViewById<RelativeLayout>(R.id.rv_disable).show()
            view.findViewById<LinearLayout>(R.id.lin_weight).hide()
        }
        else {
            applyTileBackground(view.findViewById<LinearLayout>(R.id.lin_large_weight_tile), false)
            view.findViewById<ImageView>(R.id.iv_bcm_weight_icon).background= ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_weight"))
            // The weight value comes from formatWeight. When the unit is "st", the unit view is
            // blanked because formatStone already includes the stone and pound labels.
            weight?.let {
                view.findViewById<TextView>(R.id.tv_large_weight_value).text = it.formatWeight(view.context)
                // Stone and pounds carry their own labels.
                view.findViewById<TextView>(R.id.tv_large_weight_unit).text = if (weightUnit == "st") "" else weightUnit ?: view.context.getString(R.string.def_kg)
                // BMI and resting metabolism are written only when positive. A zero or negative
                // value leaves the text from the previous bind.
                if (it.bmi>0)
                    view.findViewById<AppCompatTextView>(R.id.tv_large_weight_bmi_value).text = it.bmi.toDouble().formatDoubleValue().formatNumberString()
                if (it.restingMetabolism>0)
                    view.findViewById<TextView>(R.id.tv_large_weight_meta_value).text = it.restingMetabolism.formatOneDecimal().formatNumberString()
            } ?:run {
                view.findViewById<TextView>(R.id.tv_large_weight_unit).text = weightUnit ?: view.context.getString(R.string.def_kg)
            }
            view.findViewById<LinearLayout>(R.id.ll_large_weight_meta).show()
            view.findViewById<TextView>(R.id.tv_large_weight_meta_disable).hide()
            view.findViewById<TextView>(R.id.tv_bmi_disable).hide()
            view.findViewById<LinearLayout>(R.id.lin_bmi).show()
            view.findViewById<RelativeLayout>(R.id.rv_disable).hide()
            view.findViewById<LinearLayout>(R.id.lin_weight).show()
            // These colors are set on every enabled bind to undo the def_gray that a disabled bind
            // applies to both text and background.
            view.findViewById<AppCompatTextView>(R.id.tv_large_weight_bmi_value).setBackgroundColor(ContextCompat.getColor(view.context,R.color.white))
            view.findViewById<AppCompatTextView>(R.id.tv_large_weight_bmi_value).setTextColor(ContextCompat.getColor(view.context,R.color.def_text_color))
            view.findViewById<TextView>(R.id.tv_large_weight_meta_value).setBackgroundColor(ContextCompat.getColor(view.context,R.color.def_white))
            view.findViewById<TextView>(R.id.tv_large_weight_meta_value).setTextColor(ContextCompat.getColor(view.context,R.color.def_text_color))
        }

        // Reports WEIGHT_BCM, not WEIGHT, so the listener can tell the two weight tiles apart.
        view.findViewById<LinearLayout>(R.id.lin_large_weight_tile).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ITEM_SELECT_ACTION")
            listener?.onTileSelected(WEIGHT_BCM)
        }
    }



    /**
     * Kilogram values use the two-fraction-digit pattern directly. Any other unit, including a
     * null weightUnit, goes through roundTenth first and then a one-fraction-digit pattern; lbs
     * is converted from the stored kilograms first, st shows as stone and pounds.
     */
    private fun Weight.formatWeight(context: Context): String {
        return if (weightUnit == context.getString(R.string.def_kg))
            // Which branch runs depends on weightUnit: "lbs" converts kilograms to pounds, rounds
            // to a tenth, then formats with "#.#"; "st" is handed to formatStone; the branch below
            // catches null and every other string.
            this.measurement.formatWithPattern("#.##")
        else if (weightUnit == "lbs") UnitConverter.kgToLbs(this.measurement).roundTenth().formatWithPattern("#.#")
        else if (weightUnit == "st") formatStone(context)
        else this.measurement.roundTenth().formatWithPattern("#.#")
    }

    /** The stored kilograms as stone and pounds, for example "12 st 8.4 lb". */
    private fun Weight.formatStone(context: Context): String =
        UnitConverter.lbsToStone(UnitConverter.kgToLbs(measurement).roundTenth()).let {
            "%s %s %s %s".format(it[0].formatWithPattern("#"), context.getString(R.string.def_stone), it[1].formatWithPattern("#.#"), context.getString(R.string.def_lb))
        }

    /**
     * Three values go on this tile, body fat, visceral fat and skeletal muscle, each written only
     * when positive. A disabled bind hides all three groups and shows their disabled texts
     * instead.
     */
    private fun bindMuscleFat(holder: MuscleFatViewHolder) {
        val view = holder.itemView
        if(muscleFatDisabled) {
            applyTileBackground(view.findViewById<LinearLayout>(R.id.ll_muscle_tile), true)
            view.findViewById<ImageView>(R.id.iv_muscle_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_muscle_fat_disabled"))
            view.findViewById<LinearLayout>(R.id.ll_body_fat).makeInvisible()
            view.findViewById<LinearLayout>(R.id.ll_visceral_fat).makeInvisible()
            view.findViewById<LinearLayout>(R.id.ll_skeletal_disable).makeInvisible()
            view.findViewById<TextView>(R.id.tv_body_fat_disable).show()
            view.findViewById<TextView>(R.id.tv_visceral_fat_disable).show()
            view.findViewById<TextView>(R.id.tv_skeletal_muscle_disable).show()
        }else {
            applyTileBackground(view.findViewById<LinearLayout>(R.id.ll_muscle_tile), false)
            view.findViewById<ImageView>(R.id.iv_muscle_icon).background= ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_muscle_and_fat"))
            weight?.let {
                // A zero or negative percentage leaves the text from the previous bind in place.
                if (it.bodyFatPercentage.let { unit -> unit>0  }) {
                    view.findViewById<TextView>(R.id.tv_body_fat_value_muscle).text = it.bodyFatPercentage.toDouble().formatDoubleValue().formatNumberString().toString()
                    // calculateAutoSize is applied to the overview_weight_text_size integer before
                    // it is passed to applyAutoSize, while the skeletal value below passes that
                    // integer directly.
                    view.findViewById<TextView>(R.id.tv_body_fat_value_muscle).applyAutoSize(view.findViewById<TextView>(R.id.tv_body_fat_value_muscle).calculateAutoSize(view.context.resources.getInteger(R.integer.overview_weight_text_size)))
                }
                if (it.skeletalMusclePercentage.let { unit -> unit>0  }) {
                    // %% in the format string produces a literal percent sign after the number.
                    // The body fat value above gets no sign here.
                    view.findViewById<TextView>(R.id.tv_skeletal_value_muscle).text = "%s%%".format(it.skeletalMusclePercentage.toDouble().formatDoubleValue().formatNumberString())
                    view.findViewById<TextView>(R.id.tv_skeletal_value_muscle).applyAutoSize(view.context.resources.getInteger(R.integer.overview_weight_text_size))
                }
                // Visceral fat goes through formatOneDecimal instead of the formatDoubleValue path
                // used for the two percentages.
                if (it.visceralFatLevel>0)
                    view.findViewById<TextView>(R.id.tv_visceral_fat_value_muscle).text = it.visceralFatLevel.formatOneDecimal().formatNumberString()
            }
            view.findViewById<LinearLayout>(R.id.ll_body_fat).show()
            view.findViewById<LinearLayout>(R.id.ll_visceral_fat).show()
            view.findViewById<LinearLayout>(R.id.ll_skeletal_disable).show()

            view.findViewById<TextView>(R.id.tv_body_fat_disable).hide()
            view.findViewById<TextView>(R.id.tv_visceral_fat_disable).hide()
            view.findViewById<TextView>(R.id.tv_skeletal_muscle_disable).hide()
        }
        view.findViewById<LinearLayout>(R.id.ll_muscle_tile).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ITEM_SELECT_ACTION")
            listener?.onTileSelected(MUSCLE_FAT)
        }

    }

    /**
     * Single weight value tile. When disabled, the tile_weight label shows the disabled text and
     * the value is hidden; when enabled, the label shows the current-weight text.
     */
    private fun bindWeight(holder: WeightViewHolder) {
        val view = holder.itemView
        if (weightDisabled) {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_weight_tile), true)
            view.findViewById<ImageView>(R.id.iv_weight_icon).background = ContextCompat.getDrawable(view.context, clickHandler.resolveResourceId("overview_weight_disable"))
            // Set through visibility directly, while the enabled branch uses show(). On enabled
            // binds with no weight reading, the value view is shown but keeps its previous text.
            view.findViewById<AppCompatTextView>(R.id.tv_weight_value).visibility = View.GONE
            view.findViewById<AppCompatTextView>(R.id.tv_weight).text = view.context.getString(R.string.overview_disabled)
        }
        else {
            applyTileBackground(view.findViewById<RelativeLayout>(R.id.rl_weight_tile), false)
            view.findViewById<ImageView>(R.id.iv_weight_icon).background =ContextCompat.getDrawable(view.context,clickHandler.resolveResourceId("overview_weight"))
            view.findViewById<AppCompatTextView>(R.id.tv_weight_value).show()
            view.findViewById<AppCompatTextView>(R.id.tv_weight).text = view.context.getString(R.string.overview_current_weight)
            weight?.let {
                // This compares against the literal "kg" rather than the def_kg resource. All
                // paths use the two-fraction-digit pattern; lbs is converted from the stored kg.
                val weightValue = if (weightUnit == "kg")
                    it.measurement.formatWithPattern("#.##")
                else if (weightUnit == "lbs") UnitConverter.kgToLbs(it.measurement).roundTenth().formatWithPattern("#.##")
                else it.measurement.roundTenth().formatWithPattern("#.##")
                // The value and unit are joined with a space, for example "70.5 kg".
                // Stone and pounds carry their own labels.
                view.findViewById<AppCompatTextView>(R.id.tv_weight_value).text = if (weightUnit == "st") it.formatStone(view.context) else "%s %s".format(weightValue, weightUnit ?: view.context.getString(R.string.def_kg))
            }
        }
        // Reports WEIGHT, as opposed to the WEIGHT_BCM code sent by the other weight tile.
        view.findViewById<RelativeLayout>(R.id.rl_weight_tile).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ITEM_SELECT_ACTION")
            listener?.onTileSelected(WEIGHT)
        }
    }

    /**
     * Each data setter stores its value and redraws every row, not just the tiles that use it.
     */
    fun setBloodPressure(bloodPressure: BloodPressure?) {
        this.bloodPressure = bloodPressure
        notifyDataSetChanged()
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
        notifyDataSetChanged()
    }

    fun setSleep(sleep: Sleep?) {
        this.sleep = sleep
        notifyDataSetChanged()
    }
    /**
     * Formatting compares this string with the def_kg resource, "kg", "lbs" and "st". A null value
     * is shown with the def_kg label.
     */
    fun setWeightUnit(weightUnit: String?) {
        this.weightUnit = weightUnit
        notifyDataSetChanged()
    }

    fun setWeight(weight: Weight?) {
        this.weight = weight
        notifyDataSetChanged()
    }

    /**
     * Like the other disabled-flag setters, this needs refresh() or a data setter before the tile
     * changes.
     */
    fun setActivityDisabled(disabled: Boolean) {
        activityDisabled = disabled
    }

}
