package shared.ui.views

import android.widget.EditText

/** Tints the text cursor of this field with [color]. */
fun EditText.changeCursorColor(color: Int) {
    textCursorDrawable?.setTint(color)
}
