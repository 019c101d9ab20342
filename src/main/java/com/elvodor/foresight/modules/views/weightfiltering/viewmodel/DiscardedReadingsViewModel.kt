/*
 * Lists the weight readings marked as discarded and lets the user select some or all of them, then
 * restore or delete them. Two parallel lists are kept in step: weights holds the entities and
 * items holds their display rows, so index i in one matches index i in the other. Selection is
 * tracked both as a count and as a list of entities. After every restore or delete the count
 * message is rebuilt from the remaining rows.
 */
package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.weightfiltering.data.WeightFilterRepository
import com.elvodor.foresight.modules.views.weightfiltering.models.DiscardedReadingsListItem
import com.elvodor.omronconnect.R
import java.util.Calendar

internal class DiscardedReadingsViewModel  constructor(application: Application)
 : WeightFormatViewModel(application){

    private val application: Application

    private val repository: WeightFilterRepository
    internal val weightUnit: String
    /**
     * Starts from the repository count and is reset to items.size after each removal; selectAll
     * and isAllSelected compare against it.
     */
    private var totalCount: Int = 0
    private var selectedCount: Int = 0
    /**
     * Must stay index-aligned with items, since toggleSelection turns a list position into
     * weights[position].
     */
    private val weights: ArrayList<Weight> = ArrayList()
    private val selectedWeights: ArrayList<Weight> = ArrayList()
    @get:JvmName("getCountMessage")
    internal val countMessage = MutableLiveData<String>()
    internal val items: ArrayList<DiscardedReadingsListItem> = ArrayList()

    /**
     * weightUnit has to be set before loadWeights, because buildItems formats each reading with
     * it.
     */
    init {
        this.application = application
        this.repository = WeightFilterRepository()
        this.weightUnit = repository.getWeightUnit();
        this.totalCount = repository.getWeightCount()
        updateCountMessage()
        loadWeights()
    }

    private fun updateCountMessage() {
        // The resource string is used as a format pattern with totalCount as its single argument.
        val message = String.format(application.getString(R.string.discarded_readings_count_label), totalCount)
        countMessage.postValue(message)
    }

    private fun loadWeights() {
        repository.getWeights()?.let { weights.addAll(it) }
        items.addAll(buildItems( weights ))
    }

    private fun removeSelected() {
        for (weight in selectedWeights){
            // The index is read before the weight is removed, so the matching row can be dropped
            // from items at the same position.
            val index = weights.indexOf(weight)
            weights.remove(weight)
            items.removeAt(index)
        }
        selectedWeights.clear()

        selectedCount = 0
        totalCount = items.size
        updateCountMessage()
    }

    /**
     * this method builds the items to be displayed on the list
     *
     * @param weights the list of all DiscardedWeight readings to be loaded
     */
    private fun buildItems(weights: List<Weight>?): List<DiscardedReadingsListItem> {
        val result: MutableList<DiscardedReadingsListItem> = ArrayList()
        // A null or empty list yields an empty result, and no rows are added.
        if (weights != null && weights.isNotEmpty()) {
            for (weight in weights) {
                val item = DiscardedReadingsListItem(formatDate(weight),
                        formatWeight(application, weightUnit, weight.measurement))
                result.add(item)
            }
        }
        return result
    }

    internal val isAllSelected: Boolean
        get() = selectedCount > 0 && selectedCount == totalCount

    /**
     * Sets every row's checkbox state and rebuilds selectedWeights from scratch, so any earlier
     * individual toggles are replaced.
     */
    internal fun selectAll(isChecked: Boolean) {
        for (item in items) {
            item.isSelected = isChecked
        }
        selectedWeights.clear()

        if (isChecked) {
            selectedCount = totalCount
            selectedWeights.addAll(weights)
        } else {
            selectedCount = 0
        }
    }

    /**
     * The count moves on every call with no check for repeats, so callers must report each check
     * or uncheck once. position is an index into weights.
     */
    internal fun toggleSelection(isChecked: Boolean, position: Int) {
        if (isChecked) {
            selectedCount++
            selectedWeights.add(weights[position])
        } else {
            selectedCount--
            selectedWeights.remove(weights[position])
        }
    }

    internal fun discardSelected() {
        // Does nothing while nothing is selected.
        if (selectedCount <= 0) return

        for (weight in selectedWeights) {
            // Setting discarded to 0 restores the readings, and the rows are then removed from
            // this list.
            weight.setDiscarded(0)
        }

        repository.deleteWeights(selectedWeights)
        removeSelected()
    }

    internal fun deleteSelected() {
        if (selectedCount <= 0) return

        for (weight in selectedWeights) {
            // Unlike discardSelected, this keeps the discarded state and sets deleteFlag instead.
            weight.deleteFlag = 1
        }

        repository.deleteWeights(selectedWeights)
        removeSelected()
    }

    internal fun formatDate(weight: Weight): String {

        // A zero start date is replaced by the current time and written back onto the weight
        // object itself, not just into the text.
        if (weight.getStartDate() == 0L){
            // set a missing start date to the current time
            val calendar = Calendar.getInstance()
            weight.setStartDate(calendar.getTimeInMillis())
        }

        // Read on every call, so each row follows the user's current day-month preference.
        val dayMonthFormat: Boolean = UserProfileManager.isDayMonthFormat()
        return ForesightDateUtils.formatDateWithOffset(
                "MMM dd yyyy, h:mm a",
                weight.getStartDate(),
                weight.getTimeZone(),
                dayMonthFormat)
    }

}
