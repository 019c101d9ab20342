/*
 * Forwards each notification posted on the device to the app as a local broadcast with action
 * "ACTION_NOTIFICATION_POSTED", carrying the StatusBarNotification under the extra
 * "statusBarNotification".
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * 通知受信サービス
 *
 */
public class OHQNotificationService extends NotificationListenerService {

    /**
     * Shared by all instances. The send in onNotificationPosted uses it, so setContext has to run
     * before notifications need forwarding.
     */
    private static Context appContext = null;
    
    /**
     * アプリコンテキスト設定
     * 
     * @return なし
     */
    protected static void setContext(Context context) {
        appContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onListenerConnected() {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {        
        /*通知受信の内容を通知*/
        
        try {
            Intent intent = new Intent("ACTION_NOTIFICATION_POSTED");
            intent.putExtra("statusBarNotification", statusBarNotification);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } catch (NullPointerException e) {
            // A NullPointerException during the send is logged and that notification is dropped,
            // so the exception does not propagate out of the listener callback.
            OhqLog.logFine("OHQNotificationService", DebugLog.eLogKind.M, "NullPointerException");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }
}
