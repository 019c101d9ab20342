/*
 * Converts between dp and px using system density; results truncate toward zero.
 */
package com.elvodor.foresight.global.utils.extensions

import android.content.res.Resources

fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun pxToDp(px: Int): Int {
    return (px / Resources.getSystem().displayMetrics.density).toInt()
}
