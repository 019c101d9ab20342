/*
 * Interface with two methods: one takes an activity, executor and consumer, the other only a
 * consumer.
 */
package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import java.util.concurrent.Executor

public interface p_2 {
    public fun a(
        activity: Activity,
        executor: Executor,
        consumer: Consumer<v_2>
    )

    public fun b(
        consumer: Consumer<v_2>
    )
}
