/*
 * Builds the home dashboard's daily overview list, where each card shows today's data for one
 * measurement type, read from view models and data managers at bind time. onCreateViewHolder
 * inflates a layout by view type, and onBindViewHolder passes the holder to one bind method per
 * type, which looks up child views by id and fills them. The view models are lateinit and arrive
 * through setters after construction, so each must be set before a card that reads it is bound
 * with its data layout. Every tap logs one analytics action and then reports to
 * OverviewSelectionListener with the same number that served as the card's view type.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.AnalyticsTracker
import app.colors.codes.OxygenColorManager
import belrefen.model.BelreFenItem
import settings.model.BpValues
import app.databinding.AbstractActivityTrackerBinding
import app.databinding.ReportSectionBase
import app.databinding.AbstractEmptyStateBinding
import app.databinding.AbstractEkgGraphBinding
import app.databinding.RecyclerModelBinding
import app.databinding.CardBinding
import app.databinding.AbstractMeasurementBinding
import app.databinding.OverviewTitleBinding
import app.databinding.ItemContainerBinding
import app.databinding.DividerListBinding
import app.bloodpressure.BloodPressureManager
import app.ecg.mapper.EkgReportHelper

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.applySizeToSubstring
import com.elvodor.foresight.global.utils.extensions.setAutoSizeRange
import com.elvodor.foresight.global.utils.formatDoubleValue
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import com.elvodor.foresight.modules.views.home.dashboard.activity.ActivityViewModel
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel
import com.elvodor.foresight.modules.views.home.dashboard.ekg.EkgDashboardViewModel
import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenViewModel
import com.elvodor.foresight.modules.views.home.dashboard.sleep.SleepViewModel
import com.elvodor.foresight.modules.views.home.dashboard.temperature.TemperatureViewModel
import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightDashboardViewModel
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R

import java.text.DecimalFormat
import java.util.Locale

import kotlin.math.roundToInt

/**
 * One card per BelreFenItem, and the item's id picks the card type. Each type except
 * medication has two layouts, chosen by its matching *Disabled flag. All disabled variants share
 * item_daily_overview_disabled.
 */
class BelreFenAdapter(
    private val context: Context,
    private val belreFenItemList: List<BelreFenItem>,
    val listener: OverviewSelectionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Start of today in millis, recomputed from the clock on every read rather than stored, so
     * each bind uses the current day. The blood pressure, weight, muscle fat and EKG queries all
     * take their ranges from this value.
     */
    private val selectedDayStart: Long
        get() = ForesightDateUtils.getStartOfDayMillis(ForesightDateUtils.getNowMillis())

    /**
     * End of today, computed the same way. Each read calls getNowMillis separately, so a bind that
     * reads both bounds right at midnight can take them from two different days.
     */
    private val selectedDayEnd: Long
        get() = ForesightDateUtils.getEndOfDayMillis(ForesightDateUtils.getNowMillis())
    /**
     * The DrawableResolver object is handed to the single variable setter of every inflated
     * binding, whatever that setter is called in its layout.
     */
    private val measurementUnits = DrawableResolver

    /**
     * Built once from the constructor's context and reused to inflate every card.
     */
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Null until setMedicationDayList runs. While it is null, bindMedication leaves the medication
     * card's list section exactly as it was inflated.
     */
    private var medicationDayList: List<MedicationDay>? = null

    /**
     * Set through setBloodPressureViewModel. It is read only while binding the enabled blood
     * pressure card, where it is passed to each new BpAverageAdapter.
     */
    private lateinit var bloodPressureViewModel: BloodPressureViewModel
    /**
     * Read by bindSleep for the sleep text and by bindEkgWithRecording to validate a recording.
     * Reading it before setBelreFenViewModel runs throws UninitializedPropertyAccessException.
     */
    private lateinit var belreFenViewModel: BelreFenViewModel
    /**
     * Supplies unitCode, the number formatting and the unit label for the weight card.
     */
    private lateinit var weightDashboardViewModel: WeightDashboardViewModel
    /**
     * Supplies today's temperature LiveData, the user profile and Celsius formatting for the
     * temperature card.
     */
    private lateinit var temperatureViewModel: TemperatureViewModel
    /**
     * Read by bindActivity and by the stepsRemaining getter. Both fail if they run before
     * setActivityDataViewModel.
     */
    private lateinit var activityDataViewModel: ActivityViewModel
    /**
     * Supplies oxygenLiveData, with its SpO2 level and pulse, for the oxygen card.
     */
    private lateinit var oxygenViewModel: OxygenViewModel
    /**
     * Used only for getTodaySleep in the enabled sleep card.
     */
    private lateinit var sleepDashboardViewModel: SleepViewModel
    /**
     * Supplies the recording lookup, status, text and color for the EKG card.
     */
    private lateinit var baseEKGViewModel: EkgDashboardViewModel
    /**
     * Each flag is read twice: by onCreateViewHolder to pick the layout and by the bind method to
     * pick which ids to look up. The view type is only the item id, so both reads must see the
     * same value; a holder inflated under one value and bound under the other looks up ids that
     * its layout may not have.
     */
    var bpDisabled = false
    var activityDisabled = false
    var temperatureDisabled = false
    var ekgDisabled = false
    var sleepDisabled = false
    var weightDisabled = false
    var muscleFatDisabled = false
    var oxygenDisabled = false

    /**
     * Daily step target set by the caller. A null target becomes 0 through dailyStepGoal.
     */
    var stepGoal: Int? = null

    /**
     * Buffer for the morning and evening averages. bindBloodPressure clears and refills it on each
     * bind, and this same list object goes to the nested BpAverageAdapter.
     */
    private val bloodPressureReadings = ArrayList<BpValues>()

    /**
     * With a null goal this is 0, so any count of at least one whole step is above the goal in
     * bindActivity.
     */
    private val dailyStepGoal: Int
        get() = stepGoal ?: 0

    /**
     * Subtracts today's steps, rounded to the nearest int, from the goal and formats the result
     * with UnitConverter.formatWithCommas. For example, a goal of 8000 and 6000.4 steps give 2000.
     * Missing live data counts as 0 steps, so the full goal is returned.
     */
    private val stepsRemaining: String
        get() {
            val steps = activityDataViewModel.getActivityLiveData().value
            val remainingSteps = dailyStepGoal - (steps?.steps?.measurement?.roundToInt() ?: 0)
            return UnitConverter.formatWithCommas(remainingSteps)
        }

    /**
     * One card per entry. The list is fixed at construction and never changed here.
     */
    override fun getItemCount(): Int {
        return belreFenItemList.size
    }

    /**
     * The item id doubles as the view type, so one number selects both the layout in
     * onCreateViewHolder and the bind method in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return belreFenItemList[position].id
    }

    /**
     * Routes on holder.itemViewType, the id from getItemViewType. The position is not used,
     * because every bind reads today's data straight from the view models and managers. An id not
     * listed here is bound with nothing, even though onCreateViewHolder inflates the medication
     * layout for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            101 -> {
                this.bindBloodPressure(holder as BloodPressureViewHolder)
            }

            103 -> {
                this.bindEkgViewHolder(holder as EkgViewHolder)
            }

            104 -> {
                this.bindActivity(holder as ActivityViewHolder)
            }

            105 -> {
                this.bindSleep(holder as SleepViewHolder)
            }

            106 -> {
                this.bindWeight(holder as WeightViewHolder)
            }

            107 -> {
                this.bindMuscleFat(holder as MuscleFatViewHolder)
            }

            108 -> {
                this.bindMedication(holder as MedicationViewHolder)
            }

            109 -> {
                this.bindTemperature(holder as TemperatureViewHolder)
            }

            110 -> {
                this.bindOxygen(holder as OxygenViewHolder)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {


        // For each type, the branch inflates either the shared disabled layout or the type's own
        // data layout, as that type's flag says at creation time. It wraps the root view in the
        // type's holder class, and the bind method later searches that root by id.
        return when (viewType) {
            101 -> {
                if (bpDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    // Every binding, disabled or not, receives the same DrawableResolver object,
                    // through whichever variable name its layout declares.
                    itemRowBinding.setViewModel(measurementUnits)
                    BloodPressureViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<ReportSectionBase>(
                        layoutInflater,
                        R.layout.item_daily_overview_bp, parent, false
                    )
                    itemLayoutBinding.setCardData(measurementUnits)
                    BloodPressureViewHolder(itemLayoutBinding.root)
                }
            }

            103 -> {
                // Same pattern as blood pressure: the flag chooses between the shared disabled
                // layout and the EKG graph layout.
                if (ekgDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )

                    itemRowBinding.setViewModel(measurementUnits)
                    EkgViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<AbstractEkgGraphBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_ekg, parent, false
                    )
                    itemLayoutBinding.setHandler(measurementUnits)
                    EkgViewHolder(itemLayoutBinding.root)
                }
            }

            104 -> {
                // Activity follows the same pattern, with its own data layout.
                if (activityDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    itemRowBinding.setViewModel(measurementUnits)
                    ActivityViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<AbstractActivityTrackerBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_activity, parent, false
                    )
                    itemLayoutBinding.setSettings(measurementUnits)
                    ActivityViewHolder(itemLayoutBinding.root)
                }
            }


            105 -> {
                // Sleep follows the same pattern.
                if (sleepDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    itemRowBinding.setViewModel(measurementUnits)
                    SleepViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<OverviewTitleBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_sleep, parent, false
                    )
                    itemLayoutBinding.setVitals(measurementUnits)
                    SleepViewHolder(itemLayoutBinding.root)
                }
            }

            106 -> {
                // Weight follows the same pattern.
                if (weightDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    itemRowBinding.setViewModel(measurementUnits)
                    WeightViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<DividerListBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_weight, parent, false
                    )
                    itemLayoutBinding.setHeaderState(measurementUnits)
                    WeightViewHolder(itemLayoutBinding.root)
                }
            }

            107 -> {
                // The muscle fat flag is separate from the weight flag, so one of these two cards
                // can be disabled while the other is not.
                if (muscleFatDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    itemRowBinding.setViewModel(measurementUnits)
                    MuscleFatViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<CardBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_muscle_fat, parent, false
                    )
                    itemLayoutBinding.setUiState(measurementUnits)
                    MuscleFatViewHolder(itemLayoutBinding.root)
                }
            }

            109 -> {
                // Temperature follows the same pattern.
                if (temperatureDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    itemRowBinding.setViewModel(measurementUnits)
                    TemperatureViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<ItemContainerBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_temperature, parent, false
                    )
                    itemLayoutBinding.setItem(measurementUnits)
                    TemperatureViewHolder(itemLayoutBinding.root)
                }
            }

            110 -> {
                // Oxygen follows the same pattern.
                if (oxygenDisabled) {
                    val itemRowBinding = DataBindingUtil.inflate<AbstractEmptyStateBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_disabled,
                        parent,
                        false
                    )
                    itemRowBinding.setViewModel(measurementUnits)
                    OxygenViewHolder(itemRowBinding.root)
                } else {
                    val itemLayoutBinding = DataBindingUtil.inflate<AbstractMeasurementBinding>(
                        layoutInflater,
                        R.layout.item_daily_overview_oxygen, parent, false
                    )
                    itemLayoutBinding.setMeasurementState(measurementUnits)
                    OxygenViewHolder(itemLayoutBinding.root)
                }
            }
            else -> {
                // Every view type not listed above, 108 included, gets the medication layout.
                // Medication has no disabled variant and no flag.
                val itemRowBinding = DataBindingUtil.inflate<RecyclerModelBinding>(
                    layoutInflater,
                    R.layout.item_daily_overview_medication, parent, false
                )
                itemRowBinding.setViewModel(measurementUnits)
                MedicationViewHolder(itemRowBinding.root)
            }
        }
    }

    /**
     * The holder classes add nothing to RecyclerView.ViewHolder. Their types only let
     * onBindViewHolder cast to the right class, and each one keeps its inflated root in itemView.
     */
    class BloodPressureViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)

    class ActivityViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)

    class MedicationViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)

    class EkgViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)

    class SleepViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)

    class WeightViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)
    class OxygenViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)
    class MuscleFatViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)
    class TemperatureViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)

    /**
     * Fills the EKG card. The disabled branch only styles the shared disabled tile. The enabled
     * branch styles the header, looks up today's recording, and then hands the card to either
     * bindEkgWithRecording or bindEkgEmpty.
     */
    private fun bindEkgViewHolder(
        ekgViewHolder: EkgViewHolder
    ) {
        val listItem = ekgViewHolder.itemView
        if (ekgDisabled) {
            // Tints the icon with the disabled color. Disabled tiles get no header tint, unlike
            // the enabled branch.
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setColorFilter(
                    ContextCompat.getColor(
                        listItem.context,
                        R.color.disabled_daily_overview_icon_color
                    )
                )

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_ekg)
            // The icon is set after the tint; setColorFilter on the image view applies to
            // whichever drawable the view shows.
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231355))
            // cl_bp_tile is the tile id in the shared disabled layout. Every disabled card, not
            // just blood pressure, sets its click handler on this id.
            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(103)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_ekg)
            // The header background gets an SRC_IN filter from createColorFilter, which recolors
            // the drawable but keeps its shape.
            listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title).background.setColorFilter(
                createColorFilter(R.color.ekg_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231355))
            // The icon's background, not its image, gets the icon color, so the image keeps its
            // own colors on a tinted backdrop.
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.ekg_daily_overview_icon_color)
            )
            // findRecording over today's bounds decides only whether a recording exists today and
            // which device made it. The recording actually shown comes from getRecording or
            // loadRecording below.
            val baseResponse = baseEKGViewModel.findRecording(
                selectedDayStart,
                selectedDayEnd
            )
            if (baseResponse != null) {
                // Recordings from this one device type string go through the view model's status
                // before getRecording is called. Recordings from any other device use
                // loadRecording instead.
                if (baseResponse.device?.deviceType == "ACKDeviceTypeSakuraOne") {
                    // Status 2 always shows the empty state; any other status shows the current recording if present.
                    when (baseEKGViewModel.getStatus()) {
                        1 -> {
                            val liveData = baseEKGViewModel.getRecording()
                            if (liveData != null) {
                                bindEkgWithRecording(ekgViewHolder, liveData)
                            } else {
                                bindEkgEmpty(ekgViewHolder)
                            }
                        }

                        2 -> {
                            bindEkgEmpty(ekgViewHolder)
                        }

                        else -> {
                            val liveData = baseEKGViewModel.getRecording()
                            if (liveData != null) {
                                bindEkgWithRecording(ekgViewHolder, liveData)
                            } else {
                                bindEkgEmpty(ekgViewHolder)
                            }
                        }

                    }
                } else {
                    val liveData = baseEKGViewModel.loadRecording()
                    if (liveData != null) {
                        bindEkgWithRecording(ekgViewHolder, liveData)
                    } else {
                        bindEkgEmpty(ekgViewHolder)
                    }
                }
            } else {
                // With no recording today, the chart is hidden and the no-data text is shown.
                bindEkgEmpty(ekgViewHolder)
            }

            // The enabled layout's tile id is ll_ekg_tile. A tap reports 103, the same number as
            // the view type.
            listItem.findViewById<LinearLayout>(R.id.ll_ekg_tile)
                .setOnClickListener {
                    AnalyticsTracker.trackScreenAction(
                        "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                        "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                    )
                    listener?.onOverviewSelected(103)
                }
        }
    }

    /**
     * Builds an SRC_IN filter: the resolved color replaces the color of every drawn pixel but
     * keeps the drawable's alpha, so a background keeps its outline. The color is resolved with
     * the adapter's constructor context rather than the holder's.
     */
    private fun createColorFilter(colorResId: Int): PorterDuffColorFilter {
        return PorterDuffColorFilter(
            ContextCompat.getColor(context, colorResId),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Fills the blood pressure card with a morning average and an evening average. Each comes from
     * its own BloodPressureManager and is shown as one row of a nested vertical list.
     */
    private fun bindBloodPressure(holder: BloodPressureViewHolder) {
        val listItem = holder.itemView


        if (bpDisabled) {
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setColorFilter(
                    ContextCompat.getColor(
                        listItem.context,
                        R.color.disabled_daily_overview_icon_color
                    )
                )

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_blood_pressure)

            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(101)
            }
        } else {

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_blood_pressure)

            // Clearing comes first because the same buffer is reused on every bind; otherwise each
            // rebind would add two more rows to the list the nested adapter shows.
            bloodPressureReadings.clear()
            val amAvgBp = buildBloodPressureItem(true)
            val pmAvgBp = buildBloodPressureItem(false)
            bloodPressureReadings.add(amAvgBp)
            bloodPressureReadings.add(pmAvgBp)

            // The card counts as empty only when both halves have a systolic of 0. If either half
            // has data, both items, the empty half included, are handed to the nested adapter.
            if (amAvgBp.systolic == 0 && pmAvgBp.systolic == 0) {
                listItem.findViewById<AppCompatTextView>(R.id.tv_bp_no_data).visibility =
                    View.VISIBLE
                listItem.findViewById<RecyclerView>(R.id.rv_bp_daily_overview).visibility =
                    View.GONE
            } else {
                listItem.findViewById<AppCompatTextView>(R.id.tv_bp_no_data).visibility =
                    View.GONE
                listItem.findViewById<RecyclerView>(R.id.rv_bp_daily_overview).visibility =
                    View.VISIBLE

                // A new nested adapter is built on every bind. It takes the shared buffer and
                // bloodPressureViewModel, which must already be set.
                val adapter =
                    BpAverageAdapter(
                        listItem.context, bloodPressureReadings, bloodPressureViewModel
                    )

                val linearLayoutManager = LinearLayoutManager(
                    listItem.context,
                    RecyclerView.VERTICAL, false
                )

                listItem.findViewById<RecyclerView>(R.id.rv_bp_daily_overview).layoutManager =
                    linearLayoutManager

                listItem.findViewById<RecyclerView>(R.id.rv_bp_daily_overview).adapter = adapter
                // The nested list is frozen after its layout manager and adapter are attached. A
                // frozen RecyclerView suppresses scrolling, so the rows stay fixed inside the
                // card.
                listItem.findViewById<RecyclerView>(R.id.rv_bp_daily_overview).isLayoutFrozen =
                    true

            }

            // The enabled layout uses ll_bp_tile, while the disabled layout uses cl_bp_tile; both
            // report 101.
            listItem.findViewById<LinearLayout>(R.id.ll_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(101)
            }
        }
    }

    /**
     * Averages one half of today. Morning runs from the start of the day to getEndOfAmMillis, and
     * evening runs from the start plus 12 hours to the end of the day. Each call builds a fresh
     * BloodPressureManager for its range and returns that manager's display result, and
     * bindBloodPressure treats a systolic of 0 in that result as an empty half.
     */
    private fun buildBloodPressureItem(isMorning: Boolean): BpValues {

        return if (isMorning) {
            val selectedAmDayEnd = ForesightDateUtils.getEndOfAmMillis(selectedDayStart)
            val bpManager = BloodPressureManager(context, selectedDayStart, selectedAmDayEnd)
            bpManager.getDisplayResult()
        } else {
            // getMillisPlus12Hours takes a Date, so the start-of-day millis are wrapped in one
            // before the call.
            val selectedPmDayStart = ForesightDateUtils.getMillisPlus12Hours(
                java.util.Date(selectedDayStart)
            )
            val bpManager = BloodPressureManager(context, selectedPmDayStart, selectedDayEnd)

            bpManager.getDisplayResult()
        }
    }

    /**
     * Fills the activity card. With no steps it shows a message that depends on device setup;
     * otherwise it shows a progress bar and step texts measured against the goal, or a
     * congratulations text once the steps pass the goal. Many lookups here use safe calls, so a
     * view id missing from the layout skips that step instead of failing.
     */
    private fun bindActivity(holder: ActivityViewHolder) {

        val listItem = holder.itemView

        if (activityDisabled) {
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)?.setColorFilter(
                ContextCompat.getColor(
                    listItem.context,
                    R.color.disabled_daily_overview_icon_color
                )
            )
            // In the disabled layout, the title and icon are set even though no activity data is
            // read.
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title)?.text =
                listItem.context.getString(R.string.def_activity)

            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(R.drawable.ic_activity_white))

            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile)?.setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(104)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title)?.text =
                listItem.context.getString(R.string.def_activity)
            // The header and icon background are tinted the same way as in the other enabled
            // cards.
            listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title)?.background?.setColorFilter(
                createColorFilter(R.color.activity_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                ?.setImageDrawable(listItem.context.getDrawable(R.drawable.ic_activity_white))
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.activity_daily_overview_icon_color)
            )

            listItem.findViewById<LinearLayout>(R.id.ll_activity_tile)?.setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(104)
            }

            // Missing step data and exactly 0.0 steps both count as no data.
            if (activityDataViewModel.getActivityLiveData().value?.steps == null || activityDataViewModel.getActivityLiveData().value?.steps?.measurement == 0.0f) {
                listItem.findViewById<LinearLayout>(R.id.ll_activity)?.visibility = View.GONE
                listItem.findViewById<AppCompatTextView>(R.id.tv_activity_no_data)?.visibility =
                    View.VISIBLE
                // A separate no-data message is used when hasHeartGuideConfigured returns true.
                if (ConnectedDeviceRepository.hasHeartGuideConfigured()) {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_activity_no_data)?.text =
                        listItem.context.getString(R.string.activity_hg_no_data_readings)
                } else {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_activity_no_data)?.text =
                        listItem.context.getString(R.string.activity_no_data_readings)
                }
            } else {
                listItem.findViewById<AppCompatTextView>(R.id.tv_activity_no_data)?.visibility =
                    View.GONE
                listItem.findViewById<LinearLayout>(R.id.ll_activity)?.visibility = View.VISIBLE

                // The goal falls back to 0 when stepGoal is null.
                val stepCount: Int = dailyStepGoal

                // Steps are truncated here but rounded in stepsRemaining, so 7999.6 steps count as
                // 7999 for this comparison.
                val progressCount = activityDataViewModel.getActivityLiveData().value?.steps?.measurement?.toInt() ?: 0

                // Only a count strictly above the goal hides the bar and shows the congratulations
                // text. A count equal to the goal takes the other branch, showing a full bar and
                // zero steps remaining.
                if (progressCount > stepCount) {
                    listItem.findViewById<SeekBar>(R.id.seekbar_activity)?.visibility =
                        View.GONE
                    listItem.findViewById<RelativeLayout>(R.id.rl_activity_steps)?.visibility =
                        View.GONE
                    listItem.findViewById<SeekBar>(R.id.seekbar_activity)?.progress =
                        100
                    listItem.findViewById<AppCompatTextView>(R.id.tv_steps_away)?.visibility =
                        View.GONE
                    listItem.findViewById<AppCompatTextView>(R.id.tv_congratulations)?.visibility =
                        View.VISIBLE

                } else {

                    // Each branch sets the visibility of every toggled view, so a recycled holder
                    // shows no leftovers from the other state.
                    listItem.findViewById<SeekBar>(R.id.seekbar_activity)?.visibility =
                        View.VISIBLE
                    // The bar is disabled so it only displays progress and can't be dragged by the
                    // user.
                    listItem.findViewById<SeekBar>(R.id.seekbar_activity).isEnabled = false
                    listItem.findViewById<RelativeLayout>(R.id.rl_activity_steps)?.visibility =
                        View.VISIBLE
                    listItem.findViewById<AppCompatTextView>(R.id.tv_steps_away)?.visibility =
                        View.VISIBLE
                    listItem.findViewById<AppCompatTextView>(R.id.tv_congratulations)?.visibility =
                        View.GONE

                    val stepsWalked = activityDataViewModel.getActivityLiveData().value?.steps?.measurement ?: 0f
                    // The percentage of the goal is truncated toward zero. For example, 6000 of
                    // 8000 steps give 75, and 7999 of 8000 give 99.
                    val progress: Int = (stepsWalked / stepCount * 100).toInt()
                    listItem.findViewById<SeekBar>(R.id.seekbar_activity)?.progress = progress

                    // Shows the truncated step count, a space, and the localized label lowercased
                    // with the device's default locale.
                    listItem.findViewById<AppCompatTextView>(R.id.tv_steps_walked)?.text =
                        java.lang.String.format(
                            "%s %s",
                            UnitConverter.formatWithCommas(
                                activityDataViewModel.getActivityLiveData().value?.steps?.measurement?.toInt()
                            ),
                            listItem.context.getString(R.string.overview_steps_walked)
                                .lowercase(Locale.getDefault())
                        )

                    // The remaining count comes from stepsRemaining, which rounds the step count
                    // instead of truncating it.
                    listItem.findViewById<AppCompatTextView>(R.id.tv_steps_away)?.text =
                        java.lang.String.format(
                            "%s %s", stepsRemaining, listItem.context.getString(R.string.activity_snapshot_steps_away)
                        )

                }
            }
            // app_icon is visible only when the activity data's app field equals "GF". INVISIBLE
            // rather than GONE keeps its space in the layout in both cases.
            if (activityDataViewModel.getActivityLiveData().value != null && activityDataViewModel.getActivityLiveData().value?.app != null && activityDataViewModel.getActivityLiveData().value?.app == "GF") {
                listItem.findViewById<AppCompatImageView>(R.id.app_icon)
                    ?.visibility = View.VISIBLE
            } else {
                listItem.findViewById<AppCompatImageView>(R.id.app_icon)
                    ?.visibility = View.INVISIBLE
            }
        }
    }

    private fun groupMedicationsByKey(medicationDayList: List<MedicationDay>): Map<String, List<MedicationDay>> {
        val medicationDayMap = LinkedHashMap<String, List<MedicationDay>>()
        for (item in medicationDayList.indices) {
            medicationDayMap[medicationDayList[item].medicineName] = medicationDayList
        }
        return medicationDayMap
    }

    /**
     * Fills the sleep card. Its text comes from belreFenViewModel.getSleepDescription applied to
     * sleepDashboardViewModel.getTodaySleep, so both view models must be set before the enabled
     * card binds.
     */
    private fun bindSleep(holder: SleepViewHolder) {
        val listItem = holder.itemView

        if (sleepDisabled) {

            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setColorFilter(
                    ContextCompat.getColor(
                        listItem.context,
                        R.color.disabled_daily_overview_icon_color
                    )
                )
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_sleep)
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231495))
            // A tap on the disabled tile still reports 105, so the listener can't tell the two
            // variants apart by number.
            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(105)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_sleep)
            listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title).background.setColorFilter(
                createColorFilter(R.color.sleep_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231495))
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.sleep_daily_overview_icon_color)
            )
            listItem.findViewById<LinearLayout>(R.id.ll_sleep_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(105)
            }

            // The description is built from today's sleep value whatever it is; this method has no
            // separate no-data branch.
            val sleepData = sleepDashboardViewModel.getTodaySleep()
            listItem.findViewById<AppCompatTextView>(R.id.tv_sleep_content).text =
                belreFenViewModel.getSleepDescription(listItem.context, sleepData)
        }
    }

    /**
     * Fills the weight card with a morning row and an evening row, each holding the first weight
     * loadWeight finds in its half of today. If either half has a reading, both rows are filled,
     * and the half without one shows the empty-value text for weight and BMI. If neither half has
     * a reading, the rows are hidden and a no-data message is shown.
     */
    private fun bindWeight(holder: WeightViewHolder) {
        val listItem = holder.itemView
        if (weightDisabled) {

            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).setColorFilter(
                ContextCompat.getColor(
                    listItem.context,
                    R.color.disabled_daily_overview_icon_color
                )
            )

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_weight)
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231530))
            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(106)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_weight)
            listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title).background.setColorFilter(
                createColorFilter(R.color.weight_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231530))
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.weight_daily_overview_icon_color)
            )

            listItem.findViewById<LinearLayout>(R.id.ll_weight_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(106)
            }

            // Two separate queries, split at the same half-day boundary as the blood pressure
            // card.
            val morningWeight = loadWeight(true)
            val eveningWeight = loadWeight(false)


            if (morningWeight != null || eveningWeight != null) {
                listItem.findViewById<RelativeLayout>(R.id.rl_weight).visibility = View.VISIBLE
                listItem.findViewById<AppCompatTextView>(R.id.tv_weight_no_data).visibility =
                    View.GONE

                // is24HourOrDefault combines the profile's 24-hour setting with whether
                // hasHeartGuideConfigured returns true.
                val is24Hour = ForesightDateUtils.is24HourOrDefault(
                    UserProfileManager.is24HourFormat(),
                    ConnectedDeviceRepository.hasHeartGuideConfigured()
                )

                // 24-hour format gives fixed range labels, (00 - 12) and (12 - 00). Otherwise each
                // label is built as 12 plus the AM string, a dash, then 12 plus the PM string,
                // with the order reversed for evening.
                if (is24Hour) {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning).text =
                        String.format(
                            "%s %s",
                            listItem.context.getString(R.string.def_morning),
                            "(00 - 12)"
                        )
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening).text =
                        String.format(
                            "%s %s",
                            listItem.context.getString(R.string.def_evening), "(12 - 00)"
                        )
                } else {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning).text =
                        String.format(
                            "%s (%s%s - %s%s)",
                            listItem.context.getString(R.string.def_morning),
                            "12",
                            listItem.context.getString(R.string.def_am),
                            "12",
                            listItem.context.getString(R.string.def_pm)
                        )
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening).text =
                        String.format(
                            "%s (%s%s - %s%s)",
                            listItem.context.getString(R.string.def_evening),
                            "12",
                            listItem.context.getString(R.string.def_pm),
                            "12",
                            listItem.context.getString(R.string.def_am)
                        )
                }

                // The divider texts are set in code on every bind with data.
                listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_divider).text =
                    "|"
                listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_divider).text =
                    "|"

                // A reading whose measurement is 0 still shows the empty-value text for weight,
                // while its BMI is judged separately below.
                if (morningWeight != null) {
                    if (morningWeight.measurement != 0f) {
                        // For stone, toStonePoundsFloat returns two numbers, shown as index 0 with
                        // the stone label and index 1 with the pound label. Each is formatted with
                        // "#.#", so at most one decimal is shown and a whole value has none; for
                        // example, 11.0 prints as 11.
                        if (weightDashboardViewModel.unitCode == "st") {
                            val amSTLb = UnitConverter.toStonePoundsFloat(morningWeight.measurement)
                            listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_weight_label).text =
                                String.format(
                                    "%s %s %s %s %s",
                                    listItem.context.getString(R.string.def_weight),
                                    DecimalFormat("#.#").format(amSTLb[0]).toString(),
                                    listItem.context.getString(R.string.def_stone),
                                    DecimalFormat("#.#").format(amSTLb[1]).toString(),
                                    listItem.context.getString(R.string.def_lb)
                                )
                        } else {
                            // Other units use the view model's own formatting, followed by its
                            // unit label.
                            listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_weight_label).text =
                                String.format(
                                    "%s %s %s",
                                    listItem.context.getString(R.string.def_weight),
                                    weightDashboardViewModel.formatWeightValue(morningWeight.measurement),
                                    weightDashboardViewModel.getWeightUnitLabel()
                                )
                        }
                    } else {
                        listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_weight_label).text =
                            String.format(
                                "%s %s %s",
                                listItem.context.getString(R.string.def_weight),
                                listItem.context.getString(R.string.def_empty_value),
                                weightDashboardViewModel.getWeightUnitLabel()
                            )
                    }

                    // A BMI above 0 is formatted with formatNumberString; 0 or below shows the
                    // empty-value string.
                    val amBmiValue =
                        if (morningWeight.bmi > 0f) morningWeight.bmi.toString().formatNumberString() else listItem.context.getString(
                            R.string.def_empty_value
                        )

                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_bmi_label).text =
                        String.format(
                            "%s %s", listItem.context.getString(R.string.def_bmi), amBmiValue
                        )
                } else {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_weight_label).text =
                        String.format(
                            "%s %s %s",
                            listItem.context.getString(R.string.def_weight),
                            listItem.context.getString(R.string.def_empty_value),
                            weightDashboardViewModel.getWeightUnitLabel()
                        )
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_morning_bmi_label).text =
                        String.format(
                            "%s %s",
                            listItem.context.getString(R.string.def_bmi),
                            listItem.context.getString(R.string.def_empty_value)
                        )
                }

                // The evening row mirrors the morning row, using the evening reading and the
                // evening views.
                if (eveningWeight != null) {
                    if (eveningWeight.measurement != 0f) {
                        if (weightDashboardViewModel.unitCode == "st") {
                            val pmStLb = UnitConverter.toStonePoundsFloat(eveningWeight.measurement)
                            listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_weight_label).text =
                                String.format(
                                    "%s %s %s %s %s",
                                    listItem.context.getString(R.string.def_weight),
                                    DecimalFormat("#.#").format(pmStLb[0]).toString(),
                                    listItem.context.getString(R.string.def_stone),
                                    DecimalFormat("#.#").format(pmStLb[1]).toString(),
                                    listItem.context.getString(R.string.def_lb)
                                )
                        } else {
                            listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_weight_label).text =
                                String.format(
                                    "%s %s %s",
                                    listItem.context.getString(R.string.def_weight),
                                    weightDashboardViewModel.formatWeightValue(eveningWeight.measurement),
                                    weightDashboardViewModel.getWeightUnitLabel()
                                )
                        }
                    } else {
                        listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_weight_label).text =
                            String.format(
                                "%s %s %s",
                                listItem.context.getString(R.string.def_weight),
                                listItem.context.getString(R.string.def_empty_value),
                                weightDashboardViewModel.getWeightUnitLabel()
                            )
                    }

                    val pmBmiValue =
                        if (eveningWeight.bmi > 0f) eveningWeight.bmi.toString().formatNumberString() else listItem.context.getString(
                            R.string.def_empty_value
                        )

                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_bmi_label).text =
                        String.format(
                            "%s %s", listItem.context.getString(R.string.def_bmi), pmBmiValue
                        )
                } else {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_weight_label).text =
                        String.format(
                            "%s %s %s",
                            listItem.context.getString(R.string.def_weight),
                            listItem.context.getString(R.string.def_empty_value),
                            weightDashboardViewModel.getWeightUnitLabel()
                        )
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_evening_bmi_label).text =
                        String.format(
                            "%s %s",
                            listItem.context.getString(R.string.def_bmi),
                            listItem.context.getString(R.string.def_empty_value)
                        )
                }
            } else {
                listItem.findViewById<RelativeLayout>(R.id.rl_weight).visibility = View.GONE
                listItem.findViewById<AppCompatTextView>(R.id.tv_weight_no_data).visibility =
                    View.VISIBLE
                // With no reading, the take-readings message appears if a body composition monitor
                // or a weight scale is active; otherwise the generic no-data text appears.
                if (ConnectedDeviceRepository.isBodyCompositionActive() || ConnectedDeviceRepository.isWeightScaleActive()) {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_no_data).text =
                        listItem.context.getString(R.string.def_take_readings_message)

                } else {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_weight_no_data).text =
                        listItem.context.getString(R.string.activity_no_data_readings)

                }
            }
        }
    }

    /**
     * Uses the same half-day split as buildBloodPressureItem. It returns the first weight
     * getWeightsBetween lists for the range, or null when the list is empty; which reading comes
     * first depends on the data manager's ordering.
     */
    private fun loadWeight(isMorning: Boolean): Weight? {
        if (isMorning) {
            val selectedAmDayEnd = ForesightDateUtils.getEndOfAmMillis(selectedDayStart)
            val amWeight = WeightDataManager.getWeightsBetween(
                selectedDayStart, selectedAmDayEnd
            )
            return amWeight.firstOrNull()
        } else {
            val selectedPmDayStart = ForesightDateUtils.getMillisPlus12Hours(
                java.util.Date(selectedDayStart)
            )
            val pmWeight = WeightDataManager.getWeightsBetween(
                selectedPmDayStart, selectedDayEnd
            )
            return pmWeight.firstOrNull()
        }
    }

    /**
     * Fills the muscle fat card from the first weight anywhere in today, with no morning/evening
     * split. Body fat, skeletal muscle and visceral fat are each shown only when above 0, and
     * otherwise the no-value label is shown.
     */
    private fun bindMuscleFat(holder: MuscleFatViewHolder) {
        val listItem = holder.itemView
        if (muscleFatDisabled) {

            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).setColorFilter(
                ContextCompat.getColor(
                    listItem.context,
                    R.color.disabled_daily_overview_icon_color
                )
            )

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.muscle_fat_title)
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231418))
            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(107)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.muscle_fat_title)
            listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title).background.setColorFilter(
                createColorFilter(R.color.muscle_fat_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231418))
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.muscle_fat_daily_overview_icon_color)
            )
            listItem.findViewById<LinearLayout>(R.id.ll_muscle_fat_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(107)
            }

            // The whole day is queried here, unlike the two half-day queries of the weight card.
            val weight = WeightDataManager.getWeightsBetween(
                selectedDayStart, selectedDayEnd
            )
            val todayWeight = weight.firstOrNull()

            if (todayWeight != null) {
                listItem.findViewById<RelativeLayout>(R.id.rl_muscle_fat).visibility = View.VISIBLE
                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_no_data).visibility =
                    View.GONE
                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_body_fat).text =
                    listItem.context.getString(R.string.understanding_your_reading_body_fat_title) + ":"

                // The percentage is formatted, given a % suffix, and then only the % sign is
                // resized by applySizeToSubstring, to the padding_large dimension converted to an
                // int.
                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_body_fat_value).text =
                    if (todayWeight.bodyFatPercentage > 0) {
                        val value =
                            (formatDoubleValue(todayWeight.bodyFatPercentage.toDouble())).formatNumberString()
                        listItem.resources.getDimension(R.dimen.padding_large).toInt().run {
                            (value.plus("%")).applySizeToSubstring("%", this)
                        }
                    } else listItem.context.getString(R.string.label_no_value)

                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_skeletal).text =
                    listItem.context.getString(R.string.understanding_your_reading_skeletal_muscle_title) + ":"

                // Skeletal muscle uses the same percent formatting as body fat, with the size
                // passed inline.
                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_skeletal_value).text =
                    if (todayWeight.skeletalMusclePercentage > 0) (formatDoubleValue(todayWeight.skeletalMusclePercentage.toDouble())).formatNumberString()
                        .plus("%").applySizeToSubstring(
                            "%",
                            listItem.resources.getDimension(R.dimen.padding_large).toInt()
                        )
                    else listItem.context.getString(R.string.label_no_value)

                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_visceral).text =
                    listItem.context.getString(R.string.weight_visceral_fat_level_label) + ":"

                // Visceral fat is a level, so it gets no percent sign and no resized suffix.
                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_visceral_value).text =
                    if (todayWeight.visceralFatLevel > 0) (formatDoubleValue(todayWeight.visceralFatLevel.toDouble())).formatNumberString() else listItem.context.getString(
                        R.string.label_no_value
                    )
            } else {
                listItem.findViewById<RelativeLayout>(R.id.rl_muscle_fat).visibility = View.GONE
                listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_no_data).visibility =
                    View.VISIBLE
                // Only an active body composition monitor selects the take-readings message here.
                // A weight scale alone doesn't, unlike the weight card's no-data check.
                if (ConnectedDeviceRepository.isBodyCompositionActive()) {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_no_data).text =
                        listItem.context.getString(R.string.def_take_readings_message)

                } else {
                    listItem.findViewById<AppCompatTextView>(R.id.tv_muscle_fat_no_data).text =
                        listItem.context.getString(R.string.activity_no_data_readings)

                }

            }
        }
    }

    /**
     * Fills the medication card. Medication has no disabled layout, so the header, icon and click
     * handler are set on every bind, and the list section depends on medicationDayList.
     */
    private fun bindMedication(holder: MedicationViewHolder) {
        val listItem = holder.itemView
        listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
            listItem.context.getString(R.string.menu_medication_title)
        listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title).background.setColorFilter(
            createColorFilter(R.color.medication_daily_overview_color)
        )
        listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
            .setImageDrawable(listItem.context.getDrawable(2131231614))
        listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
            createColorFilter(R.color.medication_daily_overview_icon_bg_color)
        )

        // The list section is only updated once a medication list has been set.
        val medicationDays = medicationDayList
        if (medicationDays != null) {
            // An empty list, as opposed to an unset one, shows the no-data text and hides the
            // list.
            if (medicationDays.isEmpty()) {
                listItem.findViewById<AppCompatTextView>(R.id.tv_medication_no_data).visibility =
                    View.VISIBLE
                listItem.findViewById<RecyclerView>(R.id.rv_medication_daily_overview).visibility =
                    View.GONE
            } else {
                listItem.findViewById<AppCompatTextView>(R.id.tv_medication_no_data).visibility =
                    View.GONE
                listItem.findViewById<RecyclerView>(R.id.rv_medication_daily_overview).visibility =
                    View.VISIBLE

                // A fresh nested adapter is built on every bind from the map that
                // groupMedicationsByKey returns.
                val adapter = MedicationAdapter(
                    listItem.context, groupMedicationsByKey(medicationDays)
                )

                val linearLayoutManager = LinearLayoutManager(
                    listItem.context,
                    RecyclerView.VERTICAL, false
                )

                listItem.findViewById<RecyclerView>(R.id.rv_medication_daily_overview).layoutManager =
                    linearLayoutManager

                listItem.findViewById<RecyclerView>(R.id.rv_medication_daily_overview).adapter = adapter
                // As with the blood pressure list, the nested list is frozen after the layout
                // manager and adapter are attached, so it does not scroll inside the card.
                listItem.findViewById<RecyclerView>(R.id.rv_medication_daily_overview).isLayoutFrozen =
                    true
            }
        }

        // Unlike the other cards, this handler is set once per bind with no disabled branch, and
        // it reports 108.
        listItem.findViewById<LinearLayout>(R.id.ll_medication_tile).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
            )
            listener?.onOverviewSelected(108)
        }
    }

    /**
     * Fills the temperature card from the latest temperature LiveData value, converted to the
     * profile's unit.
     */
    private fun bindTemperature(holder: TemperatureViewHolder) {
        val listItem = holder.itemView
        if (temperatureDisabled) {
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).setColorFilter(
                ContextCompat.getColor(
                    listItem.context,
                    R.color.disabled_daily_overview_icon_color
                )
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231504))

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_temperature)
            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(109)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_temperature)
            listItem.findViewById<RelativeLayout>(R.id.lyt_daily_overview_title).background.setColorFilter(
                createColorFilter(R.color.temperature_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(2131231504))
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.temperature_daily_overview_icon_color)
            )

            // A missing reading or exactly 0 °C both count as no data.
            if (temperatureViewModel.getTemperatureLiveData().value == null || temperatureViewModel.getTemperatureLiveData().value?.temperatureInCelsius == 0f) {
                listItem.findViewById<AppCompatTextView>(R.id.tv_temperature_no_data).visibility =
                    View.VISIBLE
                listItem.findViewById<ConstraintLayout>(R.id.cl_last_reading).visibility =
                    View.GONE
            } else {
                listItem.findViewById<AppCompatTextView>(R.id.tv_temperature_no_data).visibility =
                    View.GONE
                listItem.findViewById<ConstraintLayout>(R.id.cl_last_reading).visibility =
                    View.VISIBLE
                val profile = temperatureViewModel.getUserProfile()
                // A profile with temperatureUnit 0 shows Celsius through formatTemperature. Any
                // other unit, or a missing profile, shows Fahrenheit from celsiusToFahrenheit.
                val lastResult =
                    if (profile != null && profile.temperatureUnit == 0) {
                        String.format(
                            "%s %s",
                            temperatureViewModel.formatTemperature(temperatureViewModel.getTemperatureLiveData().value?.temperatureInCelsius!!),
                            listItem.context.resources.getString(R.string.temperature_celsius_symbol)
                        )
                    } else {
                        String.format(
                            "%s %s",
                            UnitConverter.celsiusToFahrenheit(temperatureViewModel.getTemperatureLiveData().value!!.temperatureInCelsius),
                            listItem.context.resources.getString(R.string.temperature_fahrenheit_symbol)
                        )
                    }
                // The final text is the last-reading label, a colon and a space, then the value
                // with its unit symbol.
                listItem.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).text =
                    listItem.context.resources.getString(R.string.def_last_reading) + ": " + lastResult
            }

            // The enabled temperature tile is a LinearLayoutCompat, so the lookup uses that type
            // rather than LinearLayout.
            listItem.findViewById<LinearLayoutCompat>(R.id.ll_temperature_tile)
                .setOnClickListener {
                    AnalyticsTracker.trackScreenAction(
                        "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                        "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                    )
                    listener?.onOverviewSelected(109)
                }
        }
    }

    /**
     * Fills the oxygen card with the latest SpO2 level and pulse. The SpO2 text and its label are
     * colored by level through applyLevelColor.
     */
    private fun bindOxygen(holder: OxygenViewHolder) {
        val listItem = holder.itemView
        if (oxygenDisabled) {
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).setColorFilter(
                ContextCompat.getColor(
                    listItem.context,
                    R.color.disabled_daily_overview_icon_color
                )
            )

            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_oxygen)
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(R.drawable.overview_oxygen))
            listItem.findViewById<LinearLayout>(R.id.cl_bp_tile).setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                    "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                )
                listener?.onOverviewSelected(110)
            }
        } else {
            listItem.findViewById<AppCompatTextView>(R.id.tv_daily_overview_title).text =
                listItem.context.getString(R.string.def_oxygen)
            // This layout's header id is ll_overview_title, looked up as a plain View, unlike the
            // RelativeLayout headers of the other cards.
            listItem.findViewById<View>(R.id.ll_overview_title).background.setColorFilter(
                createColorFilter(R.color.oxygen_daily_overview_color)
            )
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview)
                .setImageDrawable(listItem.context.getDrawable(R.drawable.overview_oxygen))
            listItem.findViewById<AppCompatImageView>(R.id.img_daily_overview).background.setColorFilter(
                createColorFilter(R.color.oxygen_daily_overview_icon_color)
            )

            // No reading, or an oxygen level of 0, counts as no data.
            if (oxygenViewModel.oxygenLiveData.value == null || oxygenViewModel.oxygenLiveData.value?.oxygenLevel == 0L) {
                listItem.findViewById<AppCompatTextView>(R.id.tv_oxygen_no_data).visibility =
                    View.VISIBLE
                listItem.findViewById<ConstraintLayout>(R.id.cl_last_reading).visibility =
                    View.GONE
            } else {
                listItem.findViewById<AppCompatTextView>(R.id.tv_oxygen_no_data).visibility =
                    View.GONE
                listItem.findViewById<ConstraintLayout>(R.id.cl_last_reading).visibility =
                    View.VISIBLE
                // SpO2 gets a % suffix. Pulse is followed by the lowercased bpm string with no
                // space in between.
                val spO2 = "${oxygenViewModel.oxygenLiveData.value?.oxygenLevel!!}%"
                listItem.findViewById<AppCompatTextView>(R.id.tv_spo2_value).text = spO2
                listItem.findViewById<AppCompatTextView>(R.id.tv_pulse_value).text =
                    "${oxygenViewModel.oxygenLiveData.value?.pulse}${
                        listItem.context.getString(R.string.def_bpm_title)
                            .lowercase(Locale.getDefault())
                    }"
                // The level is converted to Int for the color lookup.
                val oLevel =
                    oxygenViewModel.oxygenLiveData.value?.oxygenLevel!!.toInt()
                applyLevelColor(
                    oLevel, listItem.findViewById(R.id.tv_spo2_value),
                    listItem.findViewById(R.id.tv_spo2_label)
                )
            }

            // The enabled oxygen tile is a ConstraintLayout, cl_oxygen_tile, and a tap reports
            // 110.
            listItem.findViewById<ConstraintLayout>(R.id.cl_oxygen_tile)
                .setOnClickListener {
                    AnalyticsTracker.trackScreenAction(
                        "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                        "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION"
                    )
                    listener?.onOverviewSelected(110)
                }

        }
    }

    /**
     * getOxygenColor maps the level to a color resource id, which is then resolved with the
     * adapter's context. The same color goes to both text views so the value and its label always
     * match.
     */
    private fun applyLevelColor(oLevel: Int, tvSpo2Value: AppCompatTextView, tvSpo2Label: AppCompatTextView) {
        val color = OxygenColorManager(context).getOxygenColor(oLevel)
        tvSpo2Value.setTextColor(
            ContextCompat.getColor(
                context, color
            )
        )
        tvSpo2Label.setTextColor(
            ContextCompat.getColor(
                context, color
            )
        )
    }

    /**
     * Receives a card's number when it is tapped, the same number used as its view type. The
     * disabled and enabled variants of a card report the same number.
     */
    interface OverviewSelectionListener {
        fun onOverviewSelected(viewType: Int)
    }

    /**
     * Stores the list and then rebinds every card, not only the medication card, since
     * notifyDataSetChanged invalidates the whole list.
     */
    fun setMedicationDayList(medicationDayList: List<MedicationDay>) {
        this.medicationDayList = medicationDayList
        notifyDataSetChanged()
    }

    /**
     * Must be called before the enabled EKG card binds, because bindEkgViewHolder reads this view
     * model first.
     */
    fun setBaseEKGViewModel(baseEKGViewModel: EkgDashboardViewModel) {
        this.baseEKGViewModel = baseEKGViewModel
    }

    /**
     * Must be called before the enabled activity card binds; the stepsRemaining getter depends on
     * it too.
     */
    internal fun setActivityDataViewModel(activityDataViewModel: ActivityViewModel) {
        this.activityDataViewModel = activityDataViewModel
    }

    /**
     * Needed before the enabled oxygen card binds.
     */
    fun setOxygenViewModel(oxygenDataViewModel: OxygenViewModel) {
        this.oxygenViewModel = oxygenDataViewModel
    }

    /**
     * Needed before the enabled sleep card binds.
     */
    fun setSleepDashboardViewModel(sleepDashboardViewModel: SleepViewModel) {
        this.sleepDashboardViewModel = sleepDashboardViewModel
    }

    /**
     * Needed before the enabled weight card binds.
     */
    fun setWeightDashboardViewModel(weightDashboardViewModel: WeightDashboardViewModel) {
        this.weightDashboardViewModel = weightDashboardViewModel
    }

    /**
     * Needed by both the sleep card and the EKG card when it has a recording.
     */
    fun setBelreFenViewModel(belreFenViewModel: BelreFenViewModel) {
        this.belreFenViewModel = belreFenViewModel
    }

    /**
     * Needed before the enabled temperature card binds.
     */
    internal fun setTemperatureViewModel(temperatureViewModel: TemperatureViewModel) {
        this.temperatureViewModel = temperatureViewModel
    }

    /**
     * Needed before the enabled blood pressure card binds with data.
     */
    fun setBloodPressureViewModel(bloodPressureViewModel: BloodPressureViewModel) {
        this.bloodPressureViewModel = bloodPressureViewModel
    }

    /**
     * Shows a recording in the EKG card: it shows the graph area, hands the chart its data, and
     * sets the status text, value text and status color from the recording's evaluation.
     */
    private fun bindEkgWithRecording(
        ekgViewHolder: EkgViewHolder,
        recording: EKGRecording
    ) {
        val listItem = ekgViewHolder.itemView
        listItem.findViewById<AppCompatTextView>(R.id.tv_ekg_no_data).visibility = View.GONE
        listItem.findViewById<View>(R.id.ekg_graph_view).visibility = View.VISIBLE
        // The graph area gets a white background in code rather than from the layout.
        listItem.findViewById<View>(R.id.ekg_graph_view).setBackgroundColor(
            ContextCompat.getColor(
                listItem.context, R.color.white
            )
        )
        // Scrolling is turned off so the chart shows a fixed preview inside the card.
        listItem.findViewById<EKGChartView>(R.id.ekgcv_chart_view).setScrollEnabled(false)

        // Chart data is set only when the recording has a files directory. setData is posted to
        // the chart's message queue, so it runs after this bind returns.
        if (recording.filesDirectory != null) {
            listItem.findViewById<EKGChartView>(R.id.ekgcv_chart_view)
                ?.post {
                    listItem.findViewById<EKGChartView>(R.id.ekgcv_chart_view)
                        ?.setData(recording)
                }
        }

        // Without an evaluation result, the status text, value text and color are all left as they
        // were.
        if (recording.evaluationResult != null) {
            // The status text and its auto-size range are set only when hasValidEkgRecording
            // passes. The value text and the status color below are set in either case.
            if (belreFenViewModel.hasValidEkgRecording(
                    recording.evaluationResult!!,
                    recording
                )
            ) {
                listItem.findViewById<AppCompatTextView>(R.id.tv_ekg_status)
                    ?.text =
                    EkgReportHelper.getEvaluationSummary(recording)
                // The auto-size bounds come from integer resources, so they can change per
                // configuration without code changes.
                listItem.findViewById<AppCompatTextView>(R.id.tv_ekg_status)?.setAutoSizeRange(
                    listItem.context.resources.getInteger(R.integer.ekg_status_min_size),
                    listItem.context.resources.getInteger(R.integer.ekg_status_max_size)
                )
            }

            // tv_value_bpm gets its text from getRecordingPath.
            listItem.findViewById<AppCompatTextView>(R.id.tv_value_bpm)?.text =
                baseEKGViewModel.getRecordingPath(recording)

            // getRecordingColor returns a color resource id, which is resolved here with the
            // holder's context.
            val color = baseEKGViewModel.getRecordingColor(recording)

            listItem.findViewById<AppCompatTextView>(R.id.tv_ekg_status)?.setTextColor(
                ContextCompat.getColor(
                    listItem.context, color
                )
            )
        }
    }

    /**
     * Only swaps visibility, turning the no-data text on and the graph area off. The status and
     * value texts from an earlier bind are left in place.
     */
    private fun bindEkgEmpty(holder: EkgViewHolder) {
        val listItem = holder.itemView

        listItem.findViewById<AppCompatTextView>(R.id.tv_ekg_no_data).visibility =
            View.VISIBLE
        listItem.findViewById<View>(R.id.ekg_graph_view).visibility = View.GONE

    }
}
