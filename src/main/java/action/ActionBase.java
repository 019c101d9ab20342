/*
 * Base for actions that carry a priority and receive a CompletionLatch, which a caller can wait on
 * until the action signals that it is done.
 */
package action;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.LogUtil;

public abstract class ActionBase {

    protected int priority = 0;

    public int getPriority() {
        return this.priority;
    }

    public static class CompletionLatch {
        private boolean done = false;

        /**
         * Loops on wait so that spurious wakeups keep waiting, and subtracts the elapsed
         * nanoseconds converted to whole milliseconds. For example, a 500 ms timeout with a 200 ms
         * wakeup leaves 300 ms. It returns quietly on timeout or interrupt, so callers should
         * check isDone afterwards.
         */
        public synchronized void await(long timeoutMillis) {
            try {
                while (!done && timeoutMillis > 0) {
                    long start = System.nanoTime();
                    this.wait(timeoutMillis);
                    long end = System.nanoTime();
                    timeoutMillis -= (end - start) / (1000 * 1000);
                }
            }
            catch (InterruptedException stopped) {
                LogUtil.logThrowable("IDoAction", DebugLog.eLogKind.M, stopped, stopped.getMessage());
            }
        }

        public synchronized boolean isDone() {
            return done;
        }

        public synchronized void signal() {
            done = true;
            this.notifyAll();
        }
    }

    public abstract void execute(CompletionLatch control, Object eventId, Object... args);
}
