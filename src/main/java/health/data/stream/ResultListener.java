package health.data.stream;

import com.samsung.android.sdk.healthdata.f_2;

/**
 * A listener for future results.
 *
 * @param <T> the type of the result.
 */
public interface ResultListener<T extends f_2.a_2> {
    /**
     * @param status result code
     * @param result result object
     */
    void onResult(int status, T result);
}
