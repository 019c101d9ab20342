/*
 * Each load reads every stored cardiogram, optionally keeps a date range, sorts newest first and
 * appends one page slice to cardiograms. The page index carries over between calls, so resetPaging
 * belongs before a switch between all recordings and a range, or before a new range; otherwise
 * slices of different queries mix in one list. The loadingPage, hasMore and itemCount values are
 * only stored for the caller; loadPage neither reads nor sets them.
 */
package com.elvodor.foresight.view.module.history.cardiogram

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.utils.DateUtils
import com.elvodor.foresight.modules.views.history.HistoryViewModel

/**
 * The cardiogram history: the stored recordings from the local store, newest first, a page at a
 * time, all of them or those that started within a date range.
 */
class CardiogramHistoryViewModel(application: Application) : HistoryViewModel(application) {

    private val cardiograms = ArrayList<Cardiogram>()
    private val dataChanged = MutableLiveData<Int>()
    private val loading = MutableLiveData<Boolean>()
    private val subtitle = MutableLiveData<String?>()
    private val emptyCount = MutableLiveData<Int?>()
    private val startDate = MutableLiveData<Long?>()
    private val endDate = MutableLiveData<Long?>()
    /**
     * Zero-based index of the next page; page n covers sorted items n*10 through n*10+9.
     */
    private var currentPage = 0
    /**
     * Null until the first load after a reset; with 23 recordings, successive loads give 10, 10,
     * 3, then 0.
     */
    private var lastPageSize: Int? = null
    private var loadingPage = false
    private var hasMore = true
    private var itemCount = 0

    fun cardiograms(): List<Cardiogram> = cardiograms
    fun dataChangedState(): LiveData<Int> = dataChanged
    fun loadingState(): LiveData<Boolean> = loading
    fun subtitleLive(): LiveData<String?> = subtitle
    fun emptyCountLive(): LiveData<Int?> = emptyCount
    fun startDateLive(): LiveData<Long?> = startDate
    fun endDateLive(): LiveData<Long?> = endDate
    fun startDate(): Long? = startDate.value
    fun endDate(): Long? = endDate.value
    fun setStartDate(date: Long?) { startDate.value = date }
    fun setEndDate(date: Long?) { endDate.value = date }
    fun currentPage(): Int = currentPage
    fun lastPageSize(): Int? = lastPageSize
    fun isLoadingPage(): Boolean = loadingPage
    fun setLoadingPage(loading: Boolean) { loadingPage = loading }
    fun hasMorePages(): Boolean = hasMore
    fun setHasMore(more: Boolean) { hasMore = more }
    fun setItemCount(count: Int) { itemCount = count }
    /**
     * selectedTab comes from HistoryViewModel.
     */
    fun setTabIndex(index: Int) { selectedTab.value = index }

    /** Drops the loaded pages, so the next load starts again from the first page. */
    fun resetPaging() {
        cardiograms.clear()
        currentPage = 0
        lastPageSize = null
    }

    /** The next page of all the recordings (the first one after [resetPaging]). */
    fun loadFirstPage() = loadPage(null, null)

    /** The next page of the recordings that started between [start] and [end]. */
    fun loadRange(start: Long, end: Long) = loadPage(start, end)

    private fun loadPage(start: Long?, end: Long?) {
        loading.value = true
        // use closes the realm after the query, and copyFromRealm detaches the objects so they
        // stay readable after that.
        val stored = RealmManager.getDefaultRealm().use { realm ->
            realm.copyFromRealm(realm.where(Cardiogram::class.java).findAll())
        }
        // The range applies only when both bounds are given and includes both ends; a recording
        // without a measurement counts as starting at 0. With currentPage 2, the first 20 sorted
        // items are dropped and the next 10 kept.
        val page = stored
            .filter { start == null || end == null || (it.measurement?.startTime ?: 0L) in start..end }
            .sortedByDescending { it.measurement?.startTime ?: 0L }
            .drop(currentPage * PAGE_SIZE)
            .take(PAGE_SIZE)
        cardiograms.addAll(page)
        lastPageSize = page.size
        // The counter advances even for an empty page, so loads past the end keep returning
        // nothing.
        currentPage++
        subtitle.value = if (start != null && end != null) {
            String.format(
                "%s - %s",
                DateUtils.formatDate(DateUtils.defaultPattern(), start),
                DateUtils.formatDate(DateUtils.defaultPattern(), end)
            )
        } else null
        // Holds the total loaded so far, not just this page; 0 means nothing to show.
        emptyCount.value = cardiograms.size
        loading.value = false
        // Posts the count after the increment, so the first load after a reset emits 1.
        dataChanged.value = currentPage
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
