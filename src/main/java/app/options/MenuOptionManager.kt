package app.options

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.historyoptions.model.HistoryOption
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import dashboard.model.DashboardItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MenuOptionManager {

  val instance: MenuOptionManager
      get() = this

  /**
   * Returns immediately and runs the syncs in order on a background coroutine. Listeners learn
   * that the syncs are done only through the VITAL_SYNC_ACTION local broadcast sent after the last
   * one.
   */
  fun refresh() {
    GlobalScope.launch {
      MenuOptionManager.syncDeviceFlags()
      MenuOptionManager.syncBelmeLix()
      MenuOptionManager.syncOverviewItems()
      // Extended-overview regions sync share-report items, and the others sync category ids, never
      // both.
      if(RegionConfigManager.isDashboardOverviewExtended){
        MenuOptionManager.syncShareReportItems()
      }else {
        MenuOptionManager.syncCategoryIds()
      }
      MenuOptionManager.syncMainItems()
      MenuOptionManager.syncHistoryOptions()
      MenuOptionManager.syncShareReportOptions()
      val intent = Intent("VITAL_SYNC_ACTION")
      LocalBroadcastManager.getInstance(ForesightApplication.appContext).sendBroadcast(intent)
    }
  }

  /**
   * These casts are unchecked, so sorting any element of another type throws ClassCastException.
   */
  class HistoryOptionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as HistoryOption).id, (b as HistoryOption).id)
  }

  /**
   * Orders by id, exactly as ItemOrderComparator does.
   */
  class ItemIndexComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as DashboardItem).id, (b as DashboardItem).id)
  }
  
  class ItemOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as DashboardItem).id, (b as DashboardItem).id)
  }
  
  class IntValueComparator<T> : Comparator<T> {
    /**
     * Both values are truncated by toInt(), so 1.2 and 1.9 compare equal.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as Number).toInt(), (b as Number).toInt())
  }

  class ShareReportOptionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as ShareReportOption).id, (b as ShareReportOption).id)
  }
}
