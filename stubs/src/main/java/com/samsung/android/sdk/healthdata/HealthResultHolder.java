// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata): not on any registry,
// and it needs the Samsung Health app on a phone. Records are kept in memory in this process.
package com.samsung.android.sdk.healthdata;

/** A result that arrives later; here it is ready at once and handed over on registration. */
public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    public interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    public static class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;

        private final int status;
        private final int count;

        public BaseResult(int status, int count) {
            this.status = status;
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public int getCount() {
            return count;
        }
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public T await() {
        return result;
    }

    public void setResultListener(ResultListener<T> listener) {
        listener.onResult(result);
    }
}
