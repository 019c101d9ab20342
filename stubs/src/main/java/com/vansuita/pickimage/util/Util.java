// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/** View helpers of the picker dialog. */
public class Util {
    public static void background(View view, Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }

    public static Drawable getAdaptiveRippleDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static void gone(View view, boolean gone) {
        if (view != null) view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** The icon is put on the start side of the text; the gravity is not followed. */
    public static void setIcon(TextView textView, int icon, int gravity) {
        if (textView != null) textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public static void setDimAmount(float dimAmount, Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) dialog.getWindow().setDimAmount(dimAmount);
    }
}
