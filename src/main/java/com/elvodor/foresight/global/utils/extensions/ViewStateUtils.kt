package com.elvodor.foresight.global.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.global.utils.isPackageInstalled
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

// The visibility, enabled-state and keyboard helpers under the names that other callers use.
fun View.display() = show()
fun View.remove() = hide()
fun View.goneView() = hide()
fun View.invisibleView() = makeInvisible()
fun View.collapse() = hide()
fun View.collapseView() = hide()
@JvmName("collapseViewNullable") fun collapseView(view: View?) { view?.hide() }
fun View.enableButton() = enableView()
fun View.enableClick() = enableView()
fun setViewEnabled(view: View?) = enableView(view)
fun setViewDisabled(view: View?) = disableView(view)
fun View.setSelectedState(selected: Boolean) { isSelected = selected }
fun View.showSoftKeyboard() = showKeyboard()
fun hideKeyboardFor(view: View?) { view?.hideKeyboard() }
fun showKeyboardFor(view: View?) { view?.showKeyboard() }

/** Disables a button once it is tapped, so a second tap does nothing. */
fun View.setClickGuard() = disableView()

/** A row with nothing to show takes no space. */
fun View.applyEmptyItemStyle() = hide()

/** Keeps the text on one line, ending it with an ellipsis. */
fun TextView.applySingleLineStyle() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}

/** The tooltip's secondary message stays hidden until a message is set. */
fun View.applyDefaultLayout() = hide()

/** Shows the view again after its content changed and lays it out anew. */
fun View.refreshLayout() {
    show()
    requestLayout()
}

/** The view's end margin, or null when its layout has no margins. */
fun getMarginFromView(view: View): Int? = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd

/** The activity behind a context, or null when there is none. */
fun getActivity(context: Context?): Activity? = context.getActivity()

fun Context.isGooglePlayServicesAvailable(): Boolean = isPackageInstalled(this, "com.google.android.gms")

fun TabLayout.addTabSelectedListener(onSelected: (tab: TabLayout.Tab) -> Unit) = onTabSelectedListener(onSelected = onSelected)
fun TabLayout.addTabSelectionListener(onTabSelected: (tab: TabLayout.Tab) -> Unit) = onTabSelectedListener(onSelected = onTabSelected)
fun TabLayout.onTabSelected(onSelected: (tab: TabLayout.Tab) -> Unit) = onTabSelectedListener(onSelected = onSelected)

/** Starts activity T with an intent that block may add extras and flags to. */
inline fun <reified T : Activity> Context.startActivity(noinline block: Intent.() -> Unit = {}) =
    startActivity(Intent(this, T::class.java).apply(block))
