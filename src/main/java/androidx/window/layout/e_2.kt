/*
 * Functional interface whose single method returns a Rect.
 */
package androidx.window.layout

import android.graphics.Rect

public fun interface e_2 {
    public fun a(): Rect
}
