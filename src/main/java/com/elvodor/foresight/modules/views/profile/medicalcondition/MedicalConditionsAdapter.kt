/*
 * Backs a swipeable list of yes/no medical-condition rows and binds each row's toggle, label,
 * delete action and, for the "bloodpressure" and "cholesterol" keys when answered yes, a two-field
 * numeric panel. A toggle tap runs through onToggleChanged. It writes the answer into the row's
 * MedicalCondition, notifies the callback, copies or clears the panel numbers in the one shared
 * UserMedicalConditions, rebinds every row and sends an analytics event. The numeric panels write
 * into that same UserMedicalConditions through NumericTextWatcher instances, which textWatchers
 * tracks per field so a rebind replaces a watcher instead of stacking another. Each edit
 * re-validates against the row view stored for that key at its last bind. Swipe state lives in
 * swipeItemManager, and a single shared listener closes the other rows whenever one starts to
 * open.
 */
package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.elvodor.foresight.global.database.entities.user.MedicalCondition
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.WeakHashMap

/**
 * medicalConditionsList is the caller's own ArrayList, so addCondition and removeCondition change
 * a list the caller also sees. userMedicalCondition is the one object every row writes into.
 * medicalConditionNameWithKeyMap supplies display labels and also decides which rows show a delete
 * control.
 */
class MedicalConditionsAdapter(private val context: Context,
                               private val medicalConditionsAdapterCallback: MedicalConditionsCallback,
                               private val medicalConditionsList: ArrayList<MedicalCondition>,
                               private val userMedicalCondition: UserMedicalConditions,
                               private val medicalConditionNameWithKeyMap: HashMap<String, String>) :
        RecyclerSwipeAdapter<MedicalConditionsAdapter.MedicalConditionViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Tracks which swipe rows are open by adapter position. bind registers each row with it, the
     * delete click and the swipe listener close rows through it, and it is never reassigned, so
     * the safe calls always reach it.
     */
    private var swipeItemManager: SwipeItemRecyclerMangerImpl? = SwipeItemRecyclerMangerImpl(this)
    /**
     * Row view last bound for "bloodpressure" with a yes answer. validateBloodPressure writes its
     * error text here and does nothing while it is null. The cholesterol pair below works the same
     * way for validateCholesterol.
     */
    private var bloodPressureView: View? = null
    /**
     * Set to the answer by applyConditionValue and set to true by updateBottomPanel. Only
     * applyConditionValue ever sets it back to false. isBloodPressureOpen reads it, and
     * cholesterolOpen follows the same rules.
     */
    private var bloodPressureOpen: Boolean = false
    private var cholesterolOpen: Boolean = false
    private var cholesterolView: View? = null
    /**
     * Holds at most one adapter-added watcher per edit field. Keys are weak, so an entry can drop
     * out once its field is no longer referenced elsewhere.
     */
    private val textWatchers = WeakHashMap<AppCompatEditText, TextWatcher>()

    /**
     * Tells the swipe library which child id in each row is the SwipeLayout it should manage.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_item_medical
    }

    /**
     * The id is the position, so a row's id changes whenever an item before it is added or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return medicalConditionsList.size
    }

    /**
     * Every row uses the single item_medical_condition layout inflated in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: MedicalConditionViewHolder, position: Int) {
        holder.bind(medicalConditionsList[position])

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MedicalConditionViewHolder {
        val view = inflater.inflate(R.layout.item_medical_condition, viewGroup, false)
        return MedicalConditionViewHolder(view)
    }

    /**
     * A key found in the map shows the mapped label. Any other key shows as written with hyphens
     * turned into spaces, so "sleep-apnea" becomes "sleep apnea".
     */
    private fun translateConditionKey(key: String): String? {
        return if (medicalConditionNameWithKeyMap.containsKey(key))
            medicalConditionNameWithKeyMap[key]
        else
            key.replace("-", " ")
    }

    inner class MedicalConditionViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs on every rebind, including the notifyDataSetChanged after each toggle, so every
         * listener set here replaces the one from the previous bind.
         */
        fun bind(medicalCondition: MedicalCondition) {
            // A null answer leaves the toggle's selection as it was.
            medicalCondition.value?.let {
                itemView.findViewById<ToggleButton>(ViewIds.tb_medical_condition).setLeftSelected(it)
            }
            // The left button is labelled yes and the right no, matching the true/false passed by
            // the two click handlers below.
            itemView.findViewById<ToggleButton>(ViewIds.tb_medical_condition).setButtonLabels(
                    itemView.context.getString(R.string.def_yes),
                    itemView.context.getString(R.string.def_no))

            val deleteIconView = itemView.findViewById<AppCompatImageView>(ViewIds.iv_delete)

            // The delete icon is looked up by drawable name through DrawableResolver on each bind.
            deleteIconView!!.background = DrawableResolver.getDrawable("ic_delete_white")
            medicalCondition.key?.let {
                val tvMedicalCondition = itemView.findViewById<AppCompatTextView>(ViewIds.tv_medical_condition)
                tvMedicalCondition!!.text = translateConditionKey(it)
            }

            // A left tap records true and a right tap records false for this condition.
            itemView.findViewById<AppCompatButton>(ViewIds.btn_left).setOnClickListener {
                onToggleChanged(medicalCondition, itemView, true)
            }

            itemView.findViewById<AppCompatButton>(ViewIds.btn_right).setOnClickListener {
                onToggleChanged(medicalCondition, itemView, false)
            }

            val swipeItemMedical = itemView.findViewById<SwipeLayout>(ViewIds.swipe_item_medical)
            // PullOut mode slides the hidden actions in beside the row instead of revealing them
            // underneath it.
            swipeItemMedical!!.setShowMode(SwipeLayout.ShowMode.PullOut)

            val llSwipeLayoutMedicalCondition =
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_swipe_layout_medical_condition)
            val swipeLayoutMedical = itemView.findViewById<SwipeLayout>(ViewIds.swipe_item_medical)
            // Dragging from the right edge reveals the layout that holds the delete control.
            swipeLayoutMedical!!.addDrag(SwipeLayout.DragEdge.Right,
                    llSwipeLayoutMedicalCondition)

            // Lets the manager restore or close this row's swipe state for its current position.
            swipeItemManager?.bind(
                    itemView.findViewById<SwipeLayout>(ViewIds.swipe_item_medical), adapterPosition
            )

            val swipeLayout = itemView.findViewById<SwipeLayout>(ViewIds.swipe_item_medical)
            addSwipeListener(swipeLayout)

            // Closes any open swipe rows first, then hands the condition and the shared user
            // object to the callback. The list itself is not changed here.
            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete).setOnClickListener {
                swipeItemManager?.closeAllItems()
                medicalConditionsAdapterCallback.onConditionChanged(medicalCondition, userMedicalCondition)
            }
            // Runs last so the delete control and the numeric panel reflect the state set above.
            refreshDeleteButton(itemView, medicalCondition)
            updateBottomPanel(itemView, medicalCondition)
        }
    }

    /**
     * Removing before adding keeps a recycled row from carrying the same shared listener twice
     * after repeated binds.
     */
    private fun addSwipeListener(layout: SwipeLayout?) {
        layout!!.removeSwipeListener(swipeListener)
        layout.addSwipeListener(swipeListener)
    }

    /**
     * One listener instance is shared by every row. Only onStartOpen acts, and the other callbacks
     * are left empty.
     */
    private val swipeListener = object : SwipeLayout.SwipeListener {
            override fun onOpen(layout: SwipeLayout?) {
            }

            override fun onHandRelease(layout: SwipeLayout?, leftOffset: Float, topOffset: Float) {
            }

            override fun onStartOpen(layout: SwipeLayout?) {
                // Closing every other row as soon as one starts opening keeps one swipe row open
                // at a time.
                swipeItemManager?.closeAllExcept(layout)
            }

            override fun onClose(layout: SwipeLayout?) {
            }

            override fun onUpdate(layout: SwipeLayout?, top: Int, dragdrawable: Int) {
            }

            override fun onStartClose(layout: SwipeLayout?) {
            }
    }


    /**
     * The order matters. The model value is set before the callback and before applyConditionValue
     * reads the fields. notifyDataSetChanged then rebinds every row, so updateBottomPanel shows or
     * hides each panel from the new values. Analytics is sent last and reads the value already
     * stored.
     */
    private fun onToggleChanged(medicalCondition: MedicalCondition, itemView: View, status: Boolean) {
        val tbMedicalCondition = itemView.findViewById<ToggleButton>(ViewIds.tb_medical_condition)
        tbMedicalCondition.setLeftSelected(status)
        medicalCondition.value = status
        medicalConditionsAdapterCallback.onConditionsUpdated(userMedicalCondition)
        // Only the blood pressure and cholesterol keys do anything here. Other keys fall through
        // unchanged.
        applyConditionValue(medicalCondition, itemView, status)
        notifyDataSetChanged()
        trackConditionAnswer(medicalCondition)
    }

    /**
     * Maps each known key to a fixed pair of event names. A null answer counts as "NO" because
     * only an exact true picks the "YES" name.
     */
    private fun trackConditionAnswer(medicalCondition: MedicalCondition) {
        medicalCondition.key?.let {
            // Keys not listed here send no event.
            when (it) {
                "bloodpressure" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_HYPERTENSION_HIGH_BLOOD_PRESSURE_YES"
                            else
                                "MEDICAL_CONDITIONS_HYPERTENSION_HIGH_BLOOD_PRESSURE_NO")
                }
                "angina" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_ANGINA_YES"
                            else
                                "MEDICAL_CONDITIONS_ANGINA_NO")
                }
                "myocardialinfarction" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_MYOCARDIAL_INFARCTION_HEART_ATTACK_YES"
                            else
                                "MEDICAL_CONDITIONS_MYOCARDIAL_INFARCTION_HEART_ATTACK_NO")
                }
                "coronaryheartdisease" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_CORONARY_HEART_DISEASE_YES"
                            else
                                "MEDICAL_CONDITIONS_CORONARY_HEART_DISEASE_NO")
                }
                "valvedisease" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_VALVE_DISEASE_YES"
                            else
                                "MEDICAL_CONDITIONS_VALVE_DISEASE_NO")
                }
                "murmur" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_HEART_MURMUR_YES"
                            else
                                "MEDICAL_CONDITIONS_HEART_MURMUR_NO")
                }
                "cardiomyopathy" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_CARDIOMYOPATHY_YES"
                            else
                                "MEDICAL_CONDITIONS_CARDIOMYOPATHY_NO")
                }
                "atrialfibrillation" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_ATRIAL_FIBRILLATION_YES"
                            else
                                "MEDICAL_CONDITIONS_ATRIAL_FIBRILLATION_NO")
                }
                "diabetesmellitus" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_DIABETES_MELLITUS_YES"
                            else
                                "MEDICAL_CONDITIONS_DIABETES_MELLITUS_NO")
                }
                "cholesterol" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_HIGH_CHOLESTEROL_YES"
                            else
                                "MEDICAL_CONDITIONS_HIGH_CHOLESTEROL_NO")
                }
                "significantpalpitations" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_PALPITATION_YES"
                            else
                                "MEDICAL_CONDITIONS_PALPITATION_NO")
                }
                "heartfailure" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_HEART_FAILURE_YES_YES"
                            else
                                "MEDICAL_CONDITIONS_HEART_FAILURE_YES_NO")
                }
                "longqtsyndrome" -> {
                    AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_MEDICAL_CONDITIONS",
                            if (medicalCondition.value == true)
                                "MEDICAL_CONDITIONS_LONG_QT_SYNDROME_YES"
                            else
                                "MEDICAL_CONDITIONS_LONG_QT_SYNDROME_NO")
                }
            }
        }
    }

    /**
     * Copies or clears the panel numbers for a toggled blood pressure or cholesterol row. Turning
     * the answer off hides the panel and nulls both stored values. Turning it on takes whatever is
     * already typed in the two fields.
     */
    private fun applyConditionValue(medicalCondition: MedicalCondition, itemView: View, status: Boolean) {
        medicalCondition.key?.let {
            when (it) {
                "bloodpressure" -> {
                    bloodPressureOpen = status
                    if (!status) {
                        // resetBottomPanels runs before the values are nulled, so the panel is
                        // hidden before the model is cleared.
                        resetBottomPanels(itemView)
                        userMedicalCondition.systolic = null
                        userMedicalCondition.diastolic = null
                    } else {
                        if (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).text != null
                                && itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).text.toString().trim().isNotEmpty()) {
                            userMedicalCondition.systolic = (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).text.toString().trim()).toDoubleOrNull()
                        }
                        if (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).text != null
                                && itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).text.toString().trim().isNotEmpty()) {
                            userMedicalCondition.diastolic = (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).text.toString().trim()).toDoubleOrNull()
                        }
                    }
                }
                "cholesterol" -> {
                    // Cholesterol reuses the same two field ids as blood pressure. The first field
                    // holds HDL and the second holds the total.
                    cholesterolOpen = status
                    if (!status) {
                        resetBottomPanels(itemView)
                        userMedicalCondition.hdl = null
                        userMedicalCondition.totalCholestrol = null
                    } else {
                        if (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).text != null
                                && itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).text.toString().trim().isNotEmpty()) {
                            userMedicalCondition.hdl = (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).text.toString().trim()).toDoubleOrNull()
                        }
                        if (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).text != null
                                && itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).text.toString().trim().isNotEmpty()) {
                            userMedicalCondition.totalCholestrol = (itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).text.toString().trim()).toDoubleOrNull()
                        }
                    }
                }
            }
        }
    }

    /**
     * remove drops the first element equal to the argument and does nothing if none matches. A
     * full rebind follows either way.
     */
    fun removeCondition(medicalCondition: MedicalCondition) {
        medicalConditionsList.remove(medicalCondition)
        notifyDataSetChanged()
    }

    /**
     * Appends to the end of the list, so the new row appears last after the full rebind.
     */
    fun addCondition(medicalCondition: MedicalCondition) {
        medicalConditionsList.add(medicalCondition)
        notifyDataSetChanged()
    }

    private fun refreshDeleteButton(itemView: View, medicalCondition: MedicalCondition) {
        updateDeleteButton(itemView, medicalCondition)
    }

    /**
     * Rows whose key has a mapped label get no delete control. Only conditions outside the map can
     * be deleted.
     */
    private fun updateDeleteButton(itemView: View, medicalCondition: MedicalCondition) {
        if (!medicalConditionNameWithKeyMap.containsKey(medicalCondition.key))
            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete)!!.show()
        else
            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete)!!.hide()
    }

    /**
     * Decides per row whether to show the numeric panel or view_medical_condition. It also records
     * the row view and the open flag that the validators and the is...Open getters rely on.
     */
    private fun updateBottomPanel(itemView: View, medicalCondition: MedicalCondition) {
        // With a null answer, nothing below runs and both views keep whatever visibility the
        // recycled row already had.
        medicalCondition.value?.let {
            when {
                it && medicalCondition.key != null -> {
                    when (medicalCondition.key) {
                        "bloodpressure" -> {
                            bloodPressureOpen = true
                            // Any later bind of a yes "bloodpressure" row replaces this reference,
                            // and validation then targets that newer view.
                            bloodPressureView = itemView
                            itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_bottom_view)!!.show()
                            itemView.findViewById<View>(ViewIds.view_medical_condition)!!.hide()
                            bindBloodPressureFields(itemView)
                        }
                        "cholesterol" -> {
                            cholesterolOpen = true
                            cholesterolView = itemView
                            itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_bottom_view)!!.show()
                            itemView.findViewById<View>(ViewIds.view_medical_condition)!!.hide()
                            bindCholesterolFields(itemView)
                        }
                        else -> {
                            // A yes answer on any other key gets no numeric panel.
                            itemView.findViewById<View>(ViewIds.view_medical_condition)!!.show()
                            itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_bottom_view)!!.hide()
                        }
                    }
                }
                else -> {
                    itemView.findViewById<View>(ViewIds.view_medical_condition)!!.show()
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_bottom_view)!!.hide()
                }
            }
        }
    }

    /**
     * Returns only the diastolic text to append. The newline goes in only when systolic text is
     * already there, so the two messages sit on separate lines without a leading blank line.
     */
    private fun appendDiastolicError(text: String): String {
        return if (text.isNotEmpty()) {
            "\n" + context.getString(R.string.bp_error_message_diastolic)
        } else {
            context.getString(R.string.bp_error_message_diastolic)
        }
    }

    /**
     * Puts the row back to its no-panel look, the same state updateBottomPanel gives to a row with
     * a no answer.
     */
    private fun resetBottomPanels(itemView: View) {
        itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_bottom_view)!!.hide()
        itemView.findViewById<View>(ViewIds.view_medical_condition)!!.show()
    }

    /**
     * A stored value above zero is shown formatted. Otherwise the field is cleared and the unit
     * hint is shown. DecimalFormat uses a plain pattern with a dot separator and up to three
     * decimals, so 120.0 shows as "120".
     */
    private fun bindBloodPressureFields(itemView: View) {
        val df = DecimalFormat("0.###", DecimalFormatSymbols(Locale.US))
        // Watchers are removed before setText so that filling the fields from the model does not
        // fire them, which would write the model back and run validation during a bind.
        removeTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view))
        removeTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view_diastolic_values))
        // Each bind starts with the error hidden. The error appears again only after an edit
        // triggers validateBloodPressure.
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_error)!!.hide()

        itemView.findViewById<AppCompatTextView>(ViewIds.tv_bottom_view_title)!!.text = itemView.context.getString(R.string.def_systolic)

        // Zero or negative stored values show as an empty field with the unit hint rather than as
        // a number. For example, 118.25 shows as "118.25".
        val systolic = userMedicalCondition.systolic
        if (systolic != null && systolic.toDouble() > 0) {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).setText(df.format(systolic.toDouble()))
        } else {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).setText("")
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).hint = itemView.context.getString(R.string.def_mm_hg)
        }

        if (userMedicalCondition.systolic == null) {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).hint = itemView.context.getString(R.string.def_mm_hg)
        }

        itemView.findViewById<AppCompatTextView>(ViewIds.tv_bottom_view_title_diastolic)!!.text =
                itemView.context.getString(R.string.def_diastolic)

        val diastolic = userMedicalCondition.diastolic
        if (diastolic != null && diastolic.toDouble() > 0) {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).setText(df.format(diastolic.toDouble()))
        } else {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).setText("")
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).hint = itemView.context.getString(R.string.def_mm_hg)
        }

        if (userMedicalCondition.diastolic == null) {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).hint = itemView.context.getString(R.string.def_mm_hg)
        }

        // From now on each keystroke stores the parsed value (null for blank or non-numeric text),
        // notifies the callback and re-validates both blood pressure numbers.
        addTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view)) {
            userMedicalCondition.systolic = it
            medicalConditionsAdapterCallback.onConditionsUpdated(userMedicalCondition)
            validateBloodPressure()
        }

        addTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view_diastolic_values)) {
            userMedicalCondition.diastolic = it
            medicalConditionsAdapterCallback.onConditionsUpdated(userMedicalCondition)
            validateBloodPressure()
        }
    }

    /**
     * Works like bindBloodPressureFields but with HDL in the first field and total cholesterol in
     * the second, using the same watcher order and the same format. It does not repeat the
     * null-only hint step.
     */
    private fun bindCholesterolFields(itemView: View) {
        val df = DecimalFormat("0.###", DecimalFormatSymbols(Locale.US))
        removeTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view))
        removeTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view_diastolic_values))
        // Each bind starts with the error hidden, and it appears again only after an edit runs
        // validateCholesterol.
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_error)!!.hide()
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_bottom_view_title)!!.text =
                itemView.context.getString(R.string.medical_condition_hdl_label)

        // A positive stored HDL such as 1.2345 shows as "1.234" under the three-decimal pattern.
        // Zero, negative or null shows as an empty field with the unit hint.
        val hdl = userMedicalCondition.hdl
        if (hdl != null && hdl.toDouble() > 0) {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).setText(df.format(hdl.toDouble()))
        } else {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).setText("")
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view).hint = itemView.context.getString(R.string.medical_condition_cholesterol_unit)
        }

        itemView.findViewById<AppCompatTextView>(ViewIds.tv_bottom_view_title_diastolic)!!.text =
                itemView.context.getString(R.string.def_total_label)

        val totalCholestrol = userMedicalCondition.totalCholestrol
        if (totalCholestrol != null && totalCholestrol.toDouble() > 0) {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).setText(
                    df.format(
                            totalCholestrol.toDouble())
            )
        } else {
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).setText("")
            itemView.findViewById<AppCompatEditText>(ViewIds.edt_bottom_view_diastolic_values).hint =
                    itemView.context.getString(R.string.medical_condition_cholesterol_unit)
        }

        // Each HDL keystroke stores the parsed value or null, notifies the callback and re-checks
        // both cholesterol values.
        addTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view)) {
            userMedicalCondition.hdl = it
            medicalConditionsAdapterCallback.onConditionsUpdated(userMedicalCondition)
            validateCholesterol()
        }

        addTextWatcher(itemView.findViewById(ViewIds.edt_bottom_view_diastolic_values)) {
            userMedicalCondition.totalCholestrol = it
            medicalConditionsAdapterCallback.onConditionsUpdated(userMedicalCondition)
            validateCholesterol()
        }
    }

    /**
     * Adds a watcher to the field, replacing the one this adapter added to it before.
     */
    private fun addTextWatcher(editText: AppCompatEditText, listener: (Double?) -> Unit) {
        // Removing first keeps a single watcher per field even when the same recycled field is
        // bound many times.
        removeTextWatcher(editText)
        val watcher = NumericTextWatcher(listener)
        // The map entry is what lets removeTextWatcher later detach exactly this instance.
        textWatchers[editText] = watcher
        editText.addTextChangedListener(watcher)
    }

    /**
     * Only watchers this adapter registered can be removed. Any other watcher on the field stays
     * attached.
     */
    private fun removeTextWatcher(editText: AppCompatEditText) {
        textWatchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
    }

    /**
     * Reports the flag that applyConditionValue and updateBottomPanel maintain.
     */
    fun isBloodPressureOpen(): Boolean {
        return bloodPressureOpen
    }

    /**
     * Makes the view visible and then sets its text.
     */
    private fun showErrorText(view: AppCompatTextView, text: String) {
        view.show()
        view.text = text
    }

    fun isCholesterolOpen(): Boolean {
        return cholesterolOpen
    }

    /**
     * Does nothing until a yes cholesterol row has been bound. Both HDL and total must be present
     * and above zero. There is no upper limit. Any failure shows the same single message, so HDL
     * 1.2 with no total shows the error, while 1.2 and 5.0 hide it.
     */
    fun validateCholesterol() {
        if (cholesterolView != null) {
            var hasError = false

            val hdl = userMedicalCondition.hdl
            // A null or non-positive value counts as invalid for HDL, and the same test below
            // applies to the total.
            if (hdl != null && hdl.toDouble() <= 0) {
                showErrorText(cholesterolView!!.findViewById(ViewIds.tv_error),
                        cholesterolView!!.context.getString(R.string.medical_condition_invalid_cholesterol_error_message))
                hasError = true
            } else if (hdl == null) {
                showErrorText(cholesterolView!!.findViewById(ViewIds.tv_error),
                            cholesterolView!!.context.getString(R.string.medical_condition_invalid_cholesterol_error_message))
                    hasError = true
            }

            val totalCholestrol = userMedicalCondition.totalCholestrol
            if (totalCholestrol != null && totalCholestrol.toDouble() <= 0) {
                showErrorText(cholesterolView!!.findViewById(ViewIds.tv_error),
                            cholesterolView!!.context.getString(R.string.medical_condition_invalid_cholesterol_error_message))
                hasError = true
            } else if (totalCholestrol == null) {
                showErrorText(cholesterolView!!.findViewById(ViewIds.tv_error),
                        cholesterolView!!.context.getString(R.string.medical_condition_invalid_cholesterol_error_message))
                hasError = true
            }

            // hasError is the single decision point. The earlier calls only set the same text
            // again, and this branch settles whether the error ends up shown or hidden.
            if (hasError) {
                showErrorText(cholesterolView!!.findViewById(ViewIds.tv_error),
                            cholesterolView!!.context.getString(R.string.medical_condition_invalid_cholesterol_error_message))
            } else {
                cholesterolView!!.findViewById<AppCompatTextView>(ViewIds.tv_error).hide()
            }
        }
    }

    /**
     * Does nothing until a yes blood pressure row has been bound. The systolic message comes first
     * and the diastolic message follows on a new line. For example, systolic 250 with diastolic 90
     * shows only the systolic message, and 120 with 30 shows only the diastolic message with no
     * newline.
     */
    fun validateBloodPressure() {
        if (bloodPressureView != null) {
            var errorMessage = ""

            val systolic = userMedicalCondition.systolic?.toDouble()
            // A positive systolic is accepted from 60 to 230 inclusive. A null or zero systolic
            // also gets the systolic message.
            if (systolic != null && systolic > 0
                    && (systolic < 60 || systolic > 230)) {

                errorMessage += bloodPressureView!!.context.getString(R.string.bp_error_message_systolic)

            } else if (systolic == null) {
                errorMessage += bloodPressureView!!.context.getString(R.string.bp_error_message_systolic)
            } else if (systolic == 0.toDouble()) {
                errorMessage += bloodPressureView!!.context.getString(R.string.bp_error_message_systolic)
            }

            val diastolic = userMedicalCondition.diastolic?.toDouble()
            // A positive diastolic is accepted from 40 to 160 inclusive. A null or zero diastolic
            // also gets the diastolic message.
            if (diastolic != null && diastolic > 0
                    && (diastolic < 40 || diastolic > 160)) {
                errorMessage += appendDiastolicError(errorMessage)
            } else if (diastolic == null) {
                errorMessage += appendDiastolicError(errorMessage)
            } else if (diastolic == 0.toDouble()) {
                errorMessage += appendDiastolicError(errorMessage)
            }

            // An empty message means both numbers passed, so the error view is hidden.
            if (errorMessage.isNotEmpty()) {
                showErrorText(bloodPressureView!!.findViewById(ViewIds.tv_error), errorMessage)
            } else {
                bloodPressureView!!.findViewById<AppCompatTextView>(ViewIds.tv_error).hide()
            }
        }
    }

    /**
     * onConditionsUpdated fires after every toggle tap and every numeric keystroke.
     * onConditionChanged fires only when the delete control is tapped.
     */
    interface MedicalConditionsCallback {
        fun onConditionsUpdated(userMedicalConditions: UserMedicalConditions)
        fun onConditionChanged(condition: MedicalCondition, userMedicalConditions: UserMedicalConditions)
    }

    // Passes the trimmed input on as a number, or null when it is blank or not a number.
    class NumericTextWatcher(private val listener: (Double?) -> Unit) : TextWatcher {

        /**
         * Only the final text is used, so " 7.5 " passes 7.5 and "abc" passes null. A null
         * Editable becomes the string "null", which also parses to null.
         */
        override fun afterTextChanged(condition: Editable?) {
            condition.toString().let {
                if (it.trim().isNotEmpty()) {
                    listener.invoke(it.trim().toDoubleOrNull())
                } else {
                    listener.invoke(null)
                }
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }
    }
}
