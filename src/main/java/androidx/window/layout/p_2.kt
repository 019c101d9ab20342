package androidx.window.layout

import android.app.Activity
import androidx.core.util.a_2
import java.util.concurrent.Executor

public interface p_2 {
    public fun a(
        activity: Activity,
        executor: Executor,
        consumer: a_2<v_2>
    )

    /**
     * Takes only the consumer, with neither the activity nor the executor that a receives.
     */
    public fun b(
        consumer: a_2<v_2>
    )
}
