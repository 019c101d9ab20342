/*
 * Queues a JSON row for upload to a BigQuery table. insert enriches the caller's data with build,
 * app, user and device details, encodes it, stores it in a per-table local cache, and posts an
 * UploadTask to a HandlerThread kept for that table. Threads live in a static map keyed by the
 * project/dataset/table storage key, so tasks for one table run one after another on a single
 * looper. getUuid supplies a persistent per-install id, and setTankingMaxSize stores cache limits
 * and trims the stores.
 */
package app.bigquery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

import app.cache.tanking.TankingCache;
import app.sdk.cloud.rest.bigquery.util.JsonEncoder;
import app.sdk.cloud.rest.bigquery.util.StorageHelper;
import app.net.upload.UploadTask;

public class BigQueryRest {
    public static final String TAG = "BigQueryREST";

    /**
     * Shared by all calls; insert is static synchronized, so its own reads and writes of this map
     * are serialized.
     */
    public static Map<String, HandlerThread> handlerThreads = new HashMap<String, HandlerThread>();

    /**
     * Returns false when the data cannot be encoded or the table's thread is no longer alive, and
     * true once the upload task is posted. The upload's own outcome arrives later through
     * callback.
     */
    public static synchronized boolean insert(
            Context context,
            String projectId,
            String datasetId,
            String tableId,
            JsonParams data,
            BigQueryCallback callback,
            String cacheDescription,
            String sharedPreferences) {

        // 端末情報付与
        JsonParams commonData = new JsonParams();
        // Build fields are always attached, even when context is null.
        JsonParams device = new JsonParams();
        // JsonParams.put takes the value first and the key second.
        device.put(Build.BRAND, "brand");
        device.put(Build.DEVICE, "device");
        device.put(Build.HARDWARE, "hardware");
        device.put(Build.MANUFACTURER, "manufacture");
        device.put(Build.MODEL, "model");
        device.put(Build.PRODUCT, "product");
        device.put(Build.VERSION.INCREMENTAL, "incremental");
        device.put(Build.VERSION.RELEASE, "release");
        // SDK_INT is an int, so it binds to the long overload and is stored as a Long.
        device.put(Build.VERSION.SDK_INT, "sdk_int");
        commonData.put(device, "android");

        // Without a context, only the android block is added; the app, user and device blocks are
        // skipped.
        if(context != null) {

            // アプリ情報を付与
            JsonParams app = new JsonParams();
            // A failure here is printed, and the app block is still added with whatever keys were
            // set before the failure.
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = context.getApplicationInfo();
                String packageName = appInfo.packageName;
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                app.put(appInfo.loadLabel(packageManager).toString(), "name");
                app.put(info.versionName, "version");
                app.put(packageName, "id");

                Runtime runtime = Runtime.getRuntime();
                app.put((long)(runtime.totalMemory()/1024.0), "totalMemKB");                                   // 確保済みメモリ量(KB)
                // Used share of the allocated heap as a truncated percent; for example, 30 MB used
                // of 40 MB total gives 75.
                app.put((long)((double)(runtime.totalMemory() - runtime.freeMemory()) / runtime.totalMemory() * 100.0), "usedMem");   // 使用メモリ(%)
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
            commonData.put(app, "app");

            // ユーザー情報付与
            JsonParams user = new JsonParams();
            user.put(getUuid(context), "uuid");
            commonData.put(user, "user");

            // デバイス情報付与
            JsonParams deviceInfo = new JsonParams();
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if(pm != null) {
                // isInteractive is used from KITKAT_WATCH onward; older releases fall back to
                // isScreenOn.
                deviceInfo.put((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn()) ? "on" : "off", "screenState");
            }
            // Passing a null receiver for the sticky battery broadcast only returns its latest
            // intent, without subscribing.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if(batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);      // 現在のバッテリーレベルを取得
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);      // 現在のバッテリレベルの最大値を取得
                // Level over scale as a truncated percent; for example, 45 of 50 gives 90.
                deviceInfo.put((long)(((float)level / (float)scale) * 100.0f), "batteryLevel");     // パーセントに変換
                int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);    // バッテリーの状態を取得
                // Only charging and full get their own labels. Unknown, discharging and
                // not-charging all map to unplugged, and any other value leaves chargeState unset.
                switch(status)
                {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:                             // 不明
                        deviceInfo.put("unplugged", "chargeState");
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:                            // 充電中
                        deviceInfo.put("charging", "chargeState");
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:                         // 放電中
                        deviceInfo.put("unplugged", "chargeState");
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:                                // 満充電
                        deviceInfo.put("full", "chargeState");
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:                        // 充電していない
                        deviceInfo.put("unplugged", "chargeState");
                        break;
                    default:                                                                // 想定されていないその他の状態
                        break;
                }
            }
            deviceInfo.put(SystemClock.elapsedRealtime(), "bootMs");
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(System.currentTimeMillis());
            // timeUTC is epoch seconds as a double, while timeLocal is a formatted string in the
            // default time zone.
            deviceInfo.putUtc(time, "timeUTC");
            deviceInfo.put(TimeZone.getDefault().getID(), "timezone");
            deviceInfo.put(time, "timeLocal");

            // 共通情報マージ
            commonData.put(deviceInfo, "device");
        }

        // Common blocks are merged at the top level of the caller's data and overwrite any caller
        // keys named android, app, user or device.
        if(data != null) {
            data.putAll(commonData);
        }
        JSONObject json = JsonEncoder.encode(data);

        if(json == null) {
            // 直列化できないパラメータの場合はこの時点で終了
            Log.e(TAG, "[insert] invalid parameter : json format");
            return false;
        }

        // This one key names the table's thread, its storage and its cache entry.
        String storageKey =
            TankingCache.buildFileName(
                projectId,
                datasetId,
                tableId);

        HandlerThread handlerThread = handlerThreads.get(storageKey);
        if(handlerThread == null) {
            // 初回はテーブルごとのスレッドを生成し，保管領域を準備する
            handlerThread = new HandlerThread(storageKey);
            handlerThreads.put(storageKey, handlerThread);
            handlerThread.start();

            // On the first insert for a key, both the main store and its |cache companion are
            // prepared and migrated from SharedPreferences, and then removeAll is called on the
            // main key only.
            StorageHelper.prepare(context, storageKey);
            StorageHelper.prepare(context, storageKey + "|cache" );

            TankingCache.migrateSharedPreferences(context, storageKey);
            TankingCache.migrateSharedPreferences(context, storageKey + "|cache" );

            TankingCache.removeAll(context, storageKey);
        }

        // The row is cached even when the thread turns out not to be alive and false is returned.
        TankingCache.insertCacheData(context, TankingCache.buildFileName(projectId, datasetId, tableId), json.toString());

        // A new Handler is built on each call, but it uses the table thread's looper, so posted
        // tasks still run serially on that one thread.
        if(handlerThread.isAlive()) {
            Handler handler = new Handler(handlerThread.getLooper());
            Runnable task = new UploadTask(context, projectId, datasetId, tableId, callback, cacheDescription, sharedPreferences);
            handler.post(task);

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns null for a null context. Otherwise it reads the id from private preferences; on
     * first use it generates a random UUID and saves it, so later calls return the same value.
     */
    public static String getUuid(Context context) {

        if(null == context) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences("Elvodor Firestore Rest Api", Context.MODE_PRIVATE);
        String uuid = sp.getString("ApplicationUUID", null);
        if(uuid == null) {
            UUID uuid_ = UUID.randomUUID();
            uuid = uuid_.toString();
            sp.edit().putString("ApplicationUUID", uuid).apply();
        }

        // ログ用メッセージ（出力はしない）
        String logMessage = "[getUUID] uuid:" + uuid;

        return uuid;
    }

    /**
     * Does nothing for a null context or a negative trimSize. Otherwise it stores trimSize for the
     * table store and trimSize + 10 for its cache (100 gives 100 and 110), and trims each store
     * right away.
     */
    public static void setTankingMaxSize(Context context, String projectId, String datasetId, String tableId, int trimSize) {
        if(null == context) {
            return;
        }

        if(trimSize >= 0) {
            SharedPreferences sp = context.getSharedPreferences("Elvodor Firestore Rest Api", Context.MODE_PRIVATE);

            // データの保管上限数を設定する
            // 対象のDBに対し、保管上限数をtrimSizeに設定する
            String cacheDescription = TankingCache.buildFileName(projectId, datasetId, tableId);
            // The key is TankingMaxSize|<storage key>; the cache limit key appends |cache to it.
            String prefKey = "TankingMaxSize" + "|" + cacheDescription;
            sp.edit().putInt(prefKey, trimSize).apply();// DBに対する保管の上限数
            TankingCache.trimToMax(context, cacheDescription); // 上限数指定し直したので即トリム開始

            // キャッシュ保管上限数を設定する
            // 対象のテーブルキャッシュにトリムを行う
            String cacheNameKey = cacheDescription + "|cache";
            String cacheKey = prefKey + "|cache";
            sp.edit().putInt(cacheKey, trimSize + 10).apply();// キャッシュの上限数はtrimSize + 10
            TankingCache.trimToMax(context, cacheNameKey);

            // ログ用メッセージ（出力はしない）
            String logMessage = "[setTankingMaxSize] set MaxSize:" + trimSize + " into:" + cacheKey;
        }
    }
}
