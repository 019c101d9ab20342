package androidx.window.layout

import android.app.Activity

public interface g_2 {

    /**
     * Takes the callback that later receives an Activity together with its v_2.
     */
    public fun a(callback: a_2)

    public fun b(activity: Activity)

    public fun c(activity: Activity)

    /** Callback invoked with an activity and its layout info. */
    public interface a_2 {

        public fun a(activity: Activity, info: v_2)
    }
}
