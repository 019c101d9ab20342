/*
 * Wraps TextWatcher so callers pass only the callbacks they need. Each call adds a new listener
 * and none is removed here, so repeated calls stack.
 */
package com.elvodor.foresight.global.utils.extensions

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

fun AppCompatEditText.onTextChange(
    beforeChange: ((String) -> Unit)? = null,
    onChange: ((String) -> Unit)? = null,
    afterChange: ((Editable?) -> Unit)? = null
) {
    this.addTextChangedListener(object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // A null sequence becomes the string "null" through toString, not an empty string.
            beforeChange?.invoke(s.toString())
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onChange?.invoke(s.toString())
        }

        override fun afterTextChanged(editable: Editable?) {
            afterChange?.invoke(editable)
        }

    })
}

/** Calls afterTextChanged with the field's text after each edit. */
fun android.widget.EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Only the after-change stage is reported; the other two callbacks are empty.
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) = afterTextChanged(editable.toString())
    })
}
