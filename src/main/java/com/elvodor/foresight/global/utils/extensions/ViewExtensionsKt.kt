/*
 * View helpers for visibility, enabled state, soft-keyboard control, screen-edge distance, button
 * check styling and a nullable-id view lookup. Most helpers set one property; the keyboard helpers
 * go through InputMethodManager.
 */
package com.elvodor.foresight.global.utils.extensions

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

fun View.disable() {
    isEnabled = false
}

fun View.enable() {
    isEnabled = true
}

fun View.getDistanceFromScreenRightEnd(): Int {
    val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    // Real metrics give the full display width, the base for the gap to the right edge.
    manager.defaultDisplay.getRealMetrics(metrics)
    val posOnScreen = IntArray(2)

    this.getLocationOnScreen(posOnScreen)
    val baseActivity = this.context.getActivity() as BaseActivity
    // The result is width minus left x minus view width: 1080 - 900 - 100 gives 80, or -5 on a
    // landscape tablet. The cast throws unless the context resolves to a BaseActivity.
    return ((metrics.widthPixels -
            posOnScreen[0] -
            width)
            -
            // Extra offset on tablets in landscape
            if (baseActivity.isTablet() &&
                baseActivity.isLandscape()
            ) {
                85
            } else {
                0
            })
}

//Set GONE
fun View.gone() {
    visibility = View.GONE
}
/**
 * Hides the soft keyboard from this view's window.
 */
fun View.hideKeyboard(): Boolean {
    val inputMethodManager =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Returns the input method manager's result for the hide request on this view's window token.
    return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/** The keyboard goes when a touch elsewhere takes the focus from this view. */
fun View.hideKeyboardOnTouch() = setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }

fun View.invisible() {
    visibility = View.INVISIBLE
}
fun View.showKeyboard() {
    val inputMethodManager = context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first because the soft input is shown for the focused view.
    this.requestFocus()
    inputMethodManager.showSoftInput(this, 0)
}
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Sets checked or unchecked attributes on the button.
 *
 */

fun AppCompatButton.setChecked(checked: Boolean) {
    // Only the look changes: a blue background with white text when checked, the personal-prefs
    // shape with accent text when not.
    if (checked) {
        setBackgroundResource(R.drawable.shape_round_rectangle_blue_bg)
        setTextColor(ContextCompat.getColor(context, R.color.def_white))
    } else {
        setBackgroundResource(R.drawable.shape_round_rectangle_personal_prefs)
        setTextColor(ContextCompat.getColor(context, R.color.def_accent))
    }
}

inline fun <reified T : View> View.findViewById(@IdRes id: Int?): T? {
    // A null id returns null without a lookup; otherwise the call goes to View's own findViewById,
    // since members win over extensions.
    return if (id == null) {
        null
    } else {
        findViewById(id)
    }
}
