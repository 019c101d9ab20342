/*
 * Creates ResultFuture objects bound to a Looper. fromResult returns one that already holds the
 * given result; fromSource returns one whose cancellation calls source.cancel().
 */
package health.data.stream;

import android.os.Looper;

import com.samsung.android.sdk.healthdata.f_2;

public final class FutureFactory {
    public static f_2<f_2.a_2> fromResult(f_2.a_2 result, Looper looper) {
        ResultFuture<f_2.a_2> future = new ResultFuture<>(looper);
        future.setResult(result);
        return future;
    }

    public static <T extends f_2.a_2> f_2<T> fromSource(final SyncTaskE.ResultSource source, Looper looper) {
        ResultFuture<T> future = new ResultFuture<T>(looper) {
            @Override
            protected void onCancel() {
                source.cancel();
            }
        };
        // The source receives the future only after the cancel hook is in place.
        source.setResultFuture(future);
        return future;
    }
}
