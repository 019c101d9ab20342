/*
 * Shortcuts for showing, hiding, enabling and focusing views, highlighting bracketed text and
 * driving the soft keyboard. The View extensions do the work; the top-level functions and
 * ViewUtils forward to them with a nullable view, so a null view turns each call into a no-op.
 */
package com.elvodor.foresight.global.utils.extensions

import android.app.Activity
import android.graphics.Paint
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * show, showView and makeVisible set VISIBLE; hide and hideView set GONE, which also gives up the
 * view's layout space, unlike makeInvisible.
 */
fun View.show() { visibility = View.VISIBLE }
fun View.hide() { visibility = View.GONE }
fun View.showView() = show()
fun View.hideView() = hide()
fun View.makeVisible() = show()
fun View.makeInvisible() { visibility = View.INVISIBLE }
fun View.enableView() { isEnabled = true }
fun View.disableView() { isEnabled = false }

@JvmName("showNullable") fun show(view: View?) { view?.show() }
@JvmName("hideNullable") fun hide(view: View?) { view?.hide() }
@JvmName("showViewNullable") fun showView(view: View?) { view?.show() }
@JvmName("hideViewNullable") fun hideView(view: View?) { view?.hide() }
@JvmName("makeVisibleNullable") fun makeVisible(view: View?) { view?.show() }
@JvmName("enableViewNullable") fun enableView(view: View?) { view?.enableView() }
@JvmName("disableViewNullable") fun disableView(view: View?) { view?.disableView() }

/**
 * The view extensions for callers that pass the view as an argument.
 */
object ViewUtils {
    @JvmStatic fun show(view: View?) { view?.show() }
    @JvmStatic fun hide(view: View?) { view?.hide() }
    @JvmStatic fun visible(view: View?) { view?.show() }
    @JvmStatic fun gone(view: View?) { view?.hide() }
    @JvmStatic fun invisible(view: View?) { view?.makeInvisible() }
    @JvmStatic fun showView(view: View?) { view?.show() }
    @JvmStatic fun hideView(view: View?) { view?.hide() }
    @JvmStatic fun makeVisible(view: View?) { view?.show() }
    @JvmStatic fun makeGone(view: View?) { view?.hide() }
    @JvmStatic fun enable(view: View?) { view?.enableView() }
    @JvmStatic fun disable(view: View?) { view?.disableView() }
    @JvmStatic fun enableView(view: View?) { view?.enableView() }
    @JvmStatic fun disableView(view: View?) { view?.disableView() }
    @JvmStatic fun focus(view: View?) { view?.requestFocus() }
    @JvmStatic fun scrollToTop(view: View?) { view?.scrollTo(0, 0) }

    @JvmStatic fun underline(view: TextView?) {
        // The or keeps the paint's other flags and adds underlining.
        view?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    }

    /** Shows [text] with the part between [open] and [close] (markers left out) in [color]. */
    @JvmStatic fun highlightBracketedText(view: TextView, text: String, open: String, close: String, color: Int) {
        // Example: "a[bc]d" with "[" and "]" gives start 1 and end 4. The close marker is removed
        // first so start stays valid, leaving "abcd", and the span runs from 1 to 4 - 1 = 3,
        // covering "bc".
        val start = text.indexOf(open)
        val end = text.indexOf(close, start + 1)
        // If either marker is missing, the text is shown unchanged, markers included.
        if (start < 0 || end < 0) {
            view.text = text
            return
        }
        val plain = text.removeRange(end, end + close.length).removeRange(start, start + open.length)
        view.text = SpannableString(plain).apply {
            setSpan(ForegroundColorSpan(color), start, end - open.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @JvmStatic fun hideKeyboard(view: View?) {
        view ?: return
        (view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic fun showKeyboard(view: View?) {
        view ?: return
        // The input method shows the keyboard for the focused view, so focus is requested first.
        view.requestFocus()
        (view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, 0)
    }

    /** Runs afterChange after each edit of the view's text. */
    @JvmStatic fun addTextWatcher(view: TextView, afterChange: (Editable?) -> Unit) {
        // Each call adds another watcher and nothing here removes it, so two calls on one view run
        // afterChange twice per edit. Only afterTextChanged forwards.
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                afterChange(editable)
            }
        })
    }

    /**
     * Both are other names for addTextWatcher.
     */
    @JvmStatic fun addTextChangeListener(view: TextView, afterChange: (Editable?) -> Unit) = addTextWatcher(view, afterChange)
    @JvmStatic fun onTextChanged(view: TextView, afterChange: (Editable?) -> Unit) = addTextWatcher(view, afterChange)
}
