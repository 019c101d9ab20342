package com.elvodor.foresight.view.module.history.weight

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.databinding.LayoutWeightHistorySwipeBinding
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Lambda
import paging.EndlessScrollListener

/**
 * These keys name the note extras; a reader must use the same constants, so renaming a value
 * breaks extras that are already written.
 */
const val KEY_NOTE_VALUE = "KEY_NOTE_VALUE"
const val KEY_NOTE_DATE = "KEY_NOTE_DATE"
const val KEY_NOTE_POS = "KEY_NOTE_POS"

/**
 * スクロールリスナー
 * 取得済みデータ以降のデータ読み込みのために使用する
 */
class PagingScrollListener internal constructor(private val fragment: WeightHistoryFragment, layoutManager: RecyclerView.LayoutManager?) :
    EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override fun isLoading(): Boolean = fragment.isPendingLoad
    override fun hasNoData(): Boolean = fragment.hasNoData
    override fun toggleLoading() {
        // 次のデータ読み込みはフラグメント側に任せる
        fragment.loadMore()
    }
}

internal class NoteIntentExtras(private val value: String,
                                private val date: Long,
                                private val pos: Int) : Lambda<Unit>(1), (Intent) -> Unit {
    /**
     * Writes the value, date and position together, so the three extras always come from one note.
     */
    override fun invoke(p1: Intent) {
        p1.putExtra(KEY_NOTE_VALUE, value)
        p1.putExtra(KEY_NOTE_DATE, date)
        p1.putExtra(KEY_NOTE_POS, pos)
    }
}

/**
 * WeightHistoryFragment.getAdapterBinding への束縛済み関数リファレンス
 */
internal class AdapterBindingReference(receiver: Any) :
        FunctionReferenceImpl(1, receiver, WeightHistoryFragment::class.java, "getAdapterBinding", "getAdapterBinding(Lcom/elvodor/foresight/databinding/LayoutWeightHistorySwipeBinding;)V", 0),
        (LayoutWeightHistorySwipeBinding) -> Unit {

    override fun invoke(p1: LayoutWeightHistorySwipeBinding) = bindAdapterBinding(p1)
    /**
     * The receiver must be a WeightHistoryFragment; any other receiver throws ClassCastException
     * when invoked.
     */
    fun bindAdapterBinding(binding: LayoutWeightHistorySwipeBinding) = (receiver as WeightHistoryFragment).getAdapterBinding(binding)
}
