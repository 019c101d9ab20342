/*
 * Asks the system to show its Bluetooth enable prompt by posting a runnable to the main looper.
 * That runnable starts the REQUEST_ENABLE activity with the caller's context, so requestEnable
 * returns before the prompt appears.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BluetoothEnabler {
    private static final String TAG = "h";

    public BluetoothEnabler() {}

    /**
     * Bluetooth有効化要求をメインスレッドから発行する
     */
    public static void requestEnable(final Context context) {
        LogUtil.logSilent(TAG, DebugLog.eLogKind.S);

        // Binding the handler to the main looper makes startActivity run on the UI thread,
        // whatever thread calls requestEnable.
        Handler handler = new Handler(Looper.getMainLooper());

        final class EnableRequest implements Runnable {
            Context context = null;

            @Override
            public final void run() {
                LogUtil.logSilent(TAG, DebugLog.eLogKind.S);

                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity; without
                // it Android refuses to start the activity from such a context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

                LogUtil.logSilent(TAG, DebugLog.eLogKind.E);
            }
        }

        EnableRequest rq = new EnableRequest();

        LogUtil.logSilent(TAG, DebugLog.eLogKind.S, context);
        // The context field must be set before the post, because run reads it on the main thread.
        rq.context = context;
        LogUtil.logSilent(TAG, DebugLog.eLogKind.E);

        handler.post(rq);

        LogUtil.logSilent(TAG, DebugLog.eLogKind.E);
    }
}
