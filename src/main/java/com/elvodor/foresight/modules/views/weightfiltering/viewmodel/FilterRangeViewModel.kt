/*
 * Backs the screen where the user switches weight filtering on or off and picks a tolerance range.
 * Two range items are built in init, one marked selected if it matches the profile's saved range,
 * and selectedRange points at the chosen one. Each change to the range or the switch recomputes
 * whether the screen differs from the saved profile and posts that to applyEnabled. saveFilter
 * writes both settings back through a repository that holds a context, so the save also starts a
 * profile sync.
 */
package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.weightfiltering.WeightFilterRange.RANGE_PLUS_OR_MINUS_FIVE
import com.elvodor.foresight.modules.views.weightfiltering.WeightFilterRange.RANGE_PLUS_OR_MINUS_TEN
import com.elvodor.foresight.modules.views.weightfiltering.data.WeightFilterRepository
import com.elvodor.foresight.modules.views.weightfiltering.models.WeightFilterRangeListItem

internal class FilterRangeViewModel  constructor(application: Application)
 : WeightFormatViewModel(application){

    private val application: Application
    private val filterRepository: WeightFilterRepository

    internal val filterRanges: ArrayList<WeightFilterRangeListItem> = ArrayList()
    /**
     * Points at exactly one item of filterRanges; selectRange keeps only that item's isSelected
     * true.
     */
    internal var selectedRange: WeightFilterRangeListItem
    /**
     * Read once in init; isFilteringActive and the range checks compare against this snapshot,
     * which saveFilter then updates.
     */
    private val profile: UserProfile?
    private val weightUnit: String
    internal val applyEnabled = MutableLiveData<Boolean>()
    internal val filteringEnabled = MutableLiveData<Boolean>()

    internal val isFilteringActive: Boolean
        get() = profile?.isWeightFilteringActive == 1

    internal val currentWeight: Float?
        get() {
            // The latest reading wins. Without one, the profile's weight is used, and with neither
            // it yields 0f rather than null.
            val weight: Weight? = filterRepository.getLatestWeight()
            return if (weight != null) {
                weight.measurement
            } else {
                val userWeight = profile?.weight
                if (profile != null && userWeight != null) userWeight.toFloat() else 0f
            }
        }

    // without a saved range the +/-5 option counts as the saved one
    private fun matchesSavedRange(range: Int): Boolean =
        (profile == null || profile.weightRange == -1) && range == 5 || profile?.weightRange == range

    init {
        // Given the application context, so saves made by saveFilter also trigger syncUserProfile.
        filterRepository = WeightFilterRepository( application )
        this.application = application
        // weightUnit and profile must both be set before the items below are built, because
        // formatRangeLabel and matchesSavedRange read them.
        this.weightUnit = filterRepository.getWeightUnit()
        this.profile = filterRepository.getUserProfile()

        filterRanges.add( WeightFilterRangeListItem( RANGE_PLUS_OR_MINUS_FIVE.value,
            formatRangeLabel( RANGE_PLUS_OR_MINUS_FIVE.value ),
            matchesSavedRange( RANGE_PLUS_OR_MINUS_FIVE.value )))

        filterRanges.add( WeightFilterRangeListItem( RANGE_PLUS_OR_MINUS_TEN.value,
            formatRangeLabel( RANGE_PLUS_OR_MINUS_TEN.value ),
            matchesSavedRange( RANGE_PLUS_OR_MINUS_TEN.value ) ) )

        selectedRange = findSelectedRange()
    }

    private fun findSelectedRange(): WeightFilterRangeListItem {
        for ( item in filterRanges ) {
            if ( item.isSelected ) {
                return item
            }
        }
        // When no item is selected, for example because the saved range matches neither value, the
        // last item becomes selectedRange while its isSelected stays false.
        return filterRanges.last()
    }

    /**
     * this method returns the current weight text: the latest weight
     * reading if there is one, otherwise the weight stored on userProfile,
     * formatted according to the user's weight unit
     *
     * @return the formatted current weight, or an empty String if there is none
     */
    internal val currentWeightText: String
        get() = currentWeight?.let {
            formatWeight(application, weightUnit, it)
        } ?: ""

    /**
     * this method gets the scaleName of the HN300T2 by querying DeviceListManager for
     * the device.
     *
     * @return the name of the scale if available, null otherwise
     */
    internal val scaleName: String?
        get() = DeviceListManager.hN300T2DeviceConfiguration?.let { DeviceListManager.getDeviceName( it ) }

    internal val weightRange: Int
        get() = if ( profile != null ) profile.weightRange else 5

    private fun hasPendingChanges(): Boolean =
        !matchesSavedRange( selectedRange.range ) || filteringEnabled.value != isFilteringActive

    private fun formatRangeLabel(value: Int): String =
        "+/-" + formatWeight(application, weightUnit, value.toFloat()!!);

    internal fun selectRange(isChecked: Boolean, position: Int) {
        // Unchecked events are ignored, so the user cannot clear the selection by unchecking it.
        if ( !isChecked ) return;

        selectedRange.isSelected = false
        selectedRange = filterRanges[ position ]
        selectedRange.isSelected = true

        applyEnabled.postValue( hasPendingChanges())
    }

    internal fun setAllRanges(enabled: Boolean) {
    // Changes only isEnabled; which item is selected stays as it was.
    for ( item in filterRanges) {
        item.isEnabled = enabled
    }
    }

    internal fun setFilteringEnabled( enabled: Boolean) {
        // Stores the argument. setValue must be called on the main thread.
        this.filteringEnabled.value = enabled
        // hasPendingChanges reads the value set synchronously just above.
        applyEnabled.postValue( hasPendingChanges())
    }

    fun saveFilter() {
        // With a null profile nothing is changed, but saveProfile still runs and can start a sync.
        // A null filteringEnabled is stored as 0.
        profile?.weightRange = selectedRange.range
        profile?.isWeightFilteringActive = if(filteringEnabled.value == true) 1 else 0
        filterRepository.saveProfile( profile )
        // The profile now matches the screen, so Apply is turned off until the next change.
        applyEnabled.postValue( false );
    }
}
