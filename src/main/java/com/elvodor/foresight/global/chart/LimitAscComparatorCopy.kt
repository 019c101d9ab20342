/*
 * Sorts limit lines by their limit, lowest first; elements must be non-null LimitLines.
 */
package com.elvodor.foresight.global.chart

import com.github.mikephil.charting.components.LimitLine

class LimitAscComparatorCopy <T>: Comparator <T> {
  override fun compare(first: T?, second: T?): Int {
    return compareValues((first as LimitLine)?.limit, (second as LimitLine)?.limit)
  }
}
