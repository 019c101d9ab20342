package com.elvodor.foresight.global.chart

import com.github.mikephil.charting.components.LimitLine

/**
 * Orders LimitLine elements by ascending limit. Other element types fail the cast.
 */
class LimitAscComparator <T>: Comparator <T> {
  override fun compare(p0: T?, p1: T?): Int {
    return compareValues((p0 as LimitLine)?.limit, (p1 as LimitLine)?.limit)
  }
}
