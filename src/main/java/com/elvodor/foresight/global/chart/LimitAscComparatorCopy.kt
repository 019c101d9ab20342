package com.elvodor.foresight.global.chart

import com.github.mikephil.charting.components.LimitLine

/**
 * Same ascending-limit order as LimitAscComparator, used for the filtered copy.
 */
class LimitAscComparatorCopy <T>: Comparator <T> {
  override fun compare(p0: T?, p1: T?): Int {
    return compareValues((p0 as LimitLine)?.limit, (p1 as LimitLine)?.limit)
  }
}
