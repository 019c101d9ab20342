/*
 * Wraps the BLE library's scanner as a process-wide singleton that starts and stops device scans,
 * reports adapter state, and hands out device sessions. The scanner's results are filtered against
 * caller-supplied Bundle conditions that are checked on the manufacturer-specific advertisement
 * bytes. Matching results are decoded into a "parseMsd" bundle and delivered to the listener on a
 * private HandlerThread. A small event state machine is fed screen on/off broadcasts; it switches
 * the scan mode and holds a partial wake lock for a limited time after the screen turns off.
 * Static settings are shared by all callers, and updateSettings re-applies the scan mode to the
 * live instance.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.le.ScanFilter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DeviceEventCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.IntResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;

import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.BleManager;
import ble.callback.BundleCallback;
import ble.callback.IntCallback;
import app.ble.gatt2.ServiceUuids;
import statemachine.BranchState;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import statemachine.StateGroup;
import action.Action;
import action.Guard;
import action.IntProvider;
import action.ResultListener;

/**
 * <h1>OHQの通信使用クラス</h1>
 * <p>
 * Bluetooth接続の状態、検出、機器との接続を行う為のクラス
 * </p>
 *
 */
public class OhqBleManager {
    /** ログタグ */
    private static final String           logTag          = "";
    /** OHQBleManagerのインスタンス */
    private static OhqBleManager          instance        = null;

    /** OHQBleManagerの設定 */
    protected static final Bundle         settings;

    /** Utility */
    private UtilityMarker utilityHelper = new UtilityMarker();


    /** static初期化 */
    static {
        // スキャンモードと画面OFF時のシャロー状態の保持時間(ミリ秒)
        Bundle bundle = new Bundle();
        // Default scan mode 3 is the one that updateScanMode resolves by screen state: bleScanMode
        // 2 with the screen on, 0 with it off.
        bundle.putInt("ohqDeviceScanMode", 3);
        // The shallow timeout is in milliseconds, so 60 * 1000 keeps the screen-off shallow state
        // for one minute before the timer moves to the deep state.
        bundle.putInt("ohqShallowScreenOffTimeout", 60 * 1000);
        // The static block fills in every key that settings can ever hold, because updateSettings
        // keeps only incoming keys already present in this bundle.
        settings = bundle;
    }

    /** Bluetoothの状態変化を通知するコールバック */
    private IntResultCallback                   stateListener          = null;
    /** stateListenerの同期用 */
    private Object                              stateLock              = new Object();
    /** BLEのステート変化を通知するコールバック */
    private IntCallback                         bluetoothStateCallback = new IntCallback() {
        @Override
        public final void onValue(int newState) {
            // Raw library states 1 and 2 pass through unchanged and any other value becomes 0, so
            // the listener only ever sees 0, 1 or 2.
            newState = convertBluetoothState(newState);
            // The lock ties this call to setStateListener, so a listener swapped concurrently is
            // either notified whole or not at all; the listener runs on the library's calling
            // thread while the lock is held.
            synchronized (stateLock) {
                if (stateListener != null) {
                    OhqLog.logWarning(logTag, "callback.onBluetoothStateChange",
                            DebugLog.eLogKind.S, newState);
                    stateListener.onResult(newState);
                    OhqLog.logWarning(logTag, "callback.onBluetoothStateChange",
                            DebugLog.eLogKind.E);
                }
            }
        }
    };
    /** startScan登録のコールバックHashMap */
    private HashMap<DeviceEventCallback, BundleCallback> scanCallbacks  = new HashMap<DeviceEventCallback, BundleCallback>();

    /**  画面ON/OFFを受け取るBroadcastReceiver */
    private BroadcastReceiver                   screenReceiver         = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the two screen actions registered in the constructor's IntentFilter reach this
            // receiver; each becomes a state machine event whose transition result is ignored by
            // issueEventCallback.
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                getStateMachine().postEvent("EVT_SCREEN_OFF", issueEventCallback, new Object[0]);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                getStateMachine().postEvent("EVT_SCREEN_ON", issueEventCallback, new Object[0]);
            }
        }
    };
    /**  BroadcastReceiverに登録する際に必要な{@link Context} */
    private Context                             context;
    /**  スキャン用のポインタ */
    private BleManager                          bleScanner;

    /**  StateMachine */
    private EventStateMachine                   stateMachine     = null;
    /**  WakeLock */
    private PowerManager.WakeLock               wakeLock;

    /** スキャンモードをセットする */
    private Action                              scanModeAction         = new Action() {
        @Override
        public final void execute(Object event, Object... args) {
            // Runs on entry to the screen-on state, the deep screen-off state and the branch's
            // screen-off path, so the scan mode is recomputed against the current screen state
            // each time the machine settles.
            updateScanMode();
        } };

    /** 短時間ウェイクロック獲得 */
    private Action                              shallowAcquireAction   = new Action() {
        @Override
        public final void execute(Object event, Object... args) {
            // Uses the raw setting, not shallowTimeoutProvider, so a negative value reaches the
            // else branch and acquires an untimed lock.
            int timeout = settings.getInt("ohqShallowScreenOffTimeout");
            PowerManager.WakeLock wakeLock = OhqBleManager.this.wakeLock;
            if (0 < timeout) {
                // With the default 60000 ms this acquires for 120000 ms, so the lock expires on
                // its own even if the release action never runs.
                wakeLock.acquire(timeout*2); // 保持時間の2倍で自動解除
            }
            else {
                // A timeout of 0 or less acquires without a limit, leaving wakeLockReleaseAction
                // as the only thing that frees it.
                wakeLock.acquire();
            }
        } };

    /** 短時間ウェイクロック解除 */
    private Action                              wakeLockReleaseAction  = new Action() {
        @Override
        public final void execute(Object event, Object... args) {
            PowerManager.WakeLock wakeLock = OhqBleManager.this.wakeLock;
            // The isHeld check keeps the release from being called on a lock that has already
            // timed out.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } };

    // 画面がONであることが条件であることを返す
    private Guard                               screenOnCondition = new Guard() {
        @Override
        public final boolean check(Object event, Object... args) {
            // Queried live when the branch is evaluated, so the machine's starting state follows
            // the real screen state rather than the last broadcast.
            PowerManager ppMgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            return ppMgr.isScreenOn();
        } };

    // シャロー状態の保持時間を返す
    private IntProvider                         shallowTimeoutProvider = new IntProvider() {
        @Override
        public final int get() {
            int ret = settings.getInt("ohqShallowScreenOffTimeout");
            // Negative settings are clamped to 0 so the shallow state's timer is never given a
            // negative duration.
            if (ret < 0) ret = 0;
            return ret;
        } };

    /** スキャン結果通知用のHandler */
    private Handler                             handler                = null;
    /** スキャン結果通知用のHandlerThread */
    private HandlerThread                       handlerThread          = null;

    /**
     * Shared completion listener for every posted event and for the shallow timer; results are
     * deliberately dropped.
     */
    private ResultListener                      issueEventCallback     = new ResultListener() {
        @Override
        public final void onResult(Object event, EIssueEventResult result) {
            // 遷移結果に対する処理はなし
        } };

    /** コンストラクタ */
    private OhqBleManager(Context context) {
        OhqLog.logTrace(logTag, DebugLog.eLogKind.S);

        // 引数チェック
        if (null == context) throw new IllegalArgumentException("context = null");

        // フィールド設定
        this.context   = context;
        // The partial wake lock is created once here and reused by the acquire and release actions
        // for the life of the singleton.
        this.wakeLock  = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE))
                                  .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
        // Scans, device lookup and the Bluetooth state query all go through this BleManager
        // instance.
        this.bleScanner = BleManager.getInstance(context);

        // On API levels below LOLLIPOP the list stays empty and is still passed to setScanFilters.
        List<ScanFilter> list = new ArrayList<ScanFilter>();
        // ScanFilter only exists from LOLLIPOP on; each filter here matches a single advertised
        // service UUID.
        if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            ParcelUuid uuid = null;

            uuid = new ParcelUuid(ServiceUuids.proprietaryServiceA);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
            uuid = new ParcelUuid(ServiceUuids.proprietaryServiceB);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());

            uuid = new ParcelUuid(ServiceUuids.glucoseService);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
            uuid = new ParcelUuid(ServiceUuids.bloodPressureService);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
            uuid = new ParcelUuid(ServiceUuids.weightScaleService);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
            uuid = new ParcelUuid(ServiceUuids.healthThermometerService);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
            uuid = new ParcelUuid(ServiceUuids.uartService);
            list.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
        }
        // Filters are set before any scan can start, since the constructor finishes before
        // getInstance returns the instance.
        bleScanner.setScanFilters(list);

        // This thread runs every scan listener callback, so listeners never run on the library's
        // scan thread; it is started before the Handler is built on its Looper.
        this.handlerThread = new HandlerThread("OHQBLEManagerHandler");
        this.handlerThread.start();
        // The handler must exist before any scan begins, because scan callbacks post to it without
        // a null check.
        this.handler = new Handler(this.handlerThread.getLooper());
        //AppDetectorの初期化処理
        OHQAppDetector.getInstance(this.context);
        // 通知サービスのContext登録
        OHQNotificationService.setContext(this.context);
        // 状態遷移の生成
        getStateMachine();

        // スクリーンON/OFF遷移
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registering last means screen events can only reach a state machine that getStateMachine
        // has already built and started.
        context.registerReceiver(this.screenReceiver, filter);
    }

    /**
     * <p>このクラスのインスタンスを得る<p>
     * @param context {@link Context}
     * @return OhqBleManagerのインスタンス
     */
    public static synchronized OhqBleManager getInstance(Context context) {
        // The Context of the first call is kept for the life of the process; later calls return
        // the same instance and ignore their argument.
        if (null == instance) {
            instance = new OhqBleManager(context);
        }
        return instance;
    }

    /** スキャンフィルタと照合する（いずれかの条件を満たせば通知対象とする） */
    private static boolean matchesScanFilters(List filters, Bundle advertisementData) {
        // Starts true so a null or empty filter list lets every advertisement through.
        boolean ret = true;

        Bundle adDataParse;
        if (filters != null) {
            // Each filter must pass on its own: the loop stops at the first filter that yields
            // false, so the result is the AND over all filters.
            for (Bundle filter : (List< Bundle>)filters) {

                if (advertisementData != null) {
                    adDataParse = advertisementData.getBundle("parseDatas");
                    if (adDataParse != null) {
                        // The byte array holds the manufacturer-specific data, starting with the
                        // two-byte little-endian company identifier read just below.
                        byte[] byteArray  = adDataParse.getByteArray("");
                        if (filter != null && filter.size() > 0 && byteArray != null) {

                            // 会社識別子
                            int company = DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(byteArray, 0, 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
                            // Only company 0x020E data of at least four bytes is checked field by
                            // field; byte 2 selects the layout and byte 3 carries the flag bits.
                            if (company == 0x020E && byteArray.length > 3) {
                                byte type;
                                byte flags;

                                type    = byteArray[2];
                                flags   = byteArray[3];
                                // Types 1 and 2 share one flag layout, type 3 has a shorter one,
                                // and unknown types pass.
                                switch (type) {
                                case 0x01:
                                case 0x02:
                                {
                                    // Bits 0-1 hold one less than the number of user slots, so
                                    // 0x01 gives two slots; the next four bits are single flags
                                    // tested below.
                                    int num        = (flags) & 0x03;
                                    boolean invalidTime = (flags & 0x04) != 0;
                                    boolean pairIm = (flags & 0x08) != 0;
                                    boolean stream = (flags & 0x10) != 0;
                                    boolean svcUri = (flags & 0x20) != 0;

                                    int offset;
                                    byte[] bytes;
                                    int no;
                                    String key;

                                    boolean matched = false;

                                    // ユーザーNo（指定値と異なれば一致とする）
                                    num += 1;
                                    // For flags 0x09 num becomes 2, slot 1 is read from bytes 4-5
                                    // and slot 2 from bytes 7-8, since each slot is three bytes
                                    // apart.
                                    for ( int i = 0; i < num; i++) {
                                        key = "NOT_EQUAL_SEQUENCE_NO_" + (i+1);
                                        if (filter.containsKey(key)) {
                                            no = filter.getInt(key);
                                            offset = 4 + (3*i);
                                            // A slot past the end of the data stops the loop
                                            // instead of reading beyond the array.
                                            if (offset + 2 > byteArray.length) {
                                                break;
                                            }
                                            bytes = Arrays.copyOfRange(byteArray, offset, offset+2);
                                            // Any slot whose sequence number differs from the
                                            // filter's value counts as a match and ends the slot
                                            // loop.
                                            if (DataConvert.bytesToUnsignedShort(bytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN) != no) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                    }

                                    // 時刻無効
                                    key = "INVALID_TIME";
                                    // Each later check runs only while nothing has matched yet, so
                                    // the conditions combine as OR; if none of the keys is present
                                    // matched stays false and the advertisement is rejected.
                                    if (matched == false && filter.containsKey(key)) {
                                        matched = filter.getBoolean(key) == invalidTime;
                                    }

                                    // pair
                                    key = "PAIRING_MODE";
                                    if (matched == false && filter.containsKey(key)) {
                                        matched = filter.getBoolean(key) == pairIm;
                                    }

                                    // stream
                                    key = "STREAMING_MODE";
                                    if (matched == false && filter.containsKey(key)) {
                                        matched = filter.getBoolean(key) == stream;
                                    }

                                    // URI
                                    key = "SERVICE_UUID_MODE";
                                    if (matched == false && filter.containsKey(key)) {
                                        matched = filter.getBoolean(key) == svcUri;
                                    }

                                    // For types 1 and 2 this filter's verdict is exactly the OR of
                                    // its conditions.
                                    ret = matched;
                                    break;
                                }
                                case 0x03: {
                                    String key;

                                    boolean matched;

                                    // 時刻無効
                                    key = "INVALID_TIME";
                                    // Type 3 checks only the invalid-time and pairing bits, which
                                    // sit at the same positions (0x04 and 0x08) as in types 1 and
                                    // 2.
                                    matched = filter.containsKey(key)
                                            && filter.getBoolean(key) == ((flags & 0x04) != 0);

                                    // pair
                                    key = "PAIRING_MODE";
                                    if (matched == false && filter.containsKey(key)) {
                                        matched = filter.getBoolean(key) == ((flags & 0x08) != 0);
                                    }
                                    ret = matched;
                                    break;
                                }
                                default: {
                                    ret = true;
                                    break;
                                }
                                }
                            }
                            else if (company == 0x004C) {
                                // Data from company 0x004C is always rejected when a filter is
                                // given.
                                ret = false;
                            }
                            // その他
                            else {
                                // Any other company passes, so these filters only narrow down
                                // 0x020E advertisements.
                                ret = true;
                            }
                        }
                        else {
                            // フィルタ指定なし
                            ret = true;
                        }
                    }
                    else {
                        OhqLog.logNotice(logTag, DebugLog.eLogKind.M, "adDataParse is null.");
                        // Missing parsed data is treated as a pass, just like missing filters, so
                        // such results still reach the listener.
                        ret = true;
                    }
                }
                else {
                    OhqLog.logNotice(logTag, DebugLog.eLogKind.M, "advertisementData is null.");
                    ret = true;
                }

                // Once one filter fails no later filter can change the result.
                if (ret == false) {
                    break;
                }
            }
        }
        return ret;
    }

    /** BLEステート変換 */
    private static int convertBluetoothState(int state) {
        int ret;
        // Shared by the state callback and getBluetoothState so both report the same reduced
        // range.
        switch (state) {
        case 1:
            ret = 1;
            break;
        case 2:
            ret = 2;
            break;
        default:
            OhqLog.logFine(logTag, DebugLog.eLogKind.M, "Other state : " + state);
            ret = 0;
            break;
        }
        return ret;
    }

    /** MSD解析 */
    private static Bundle parseMsd(Bundle advertisementData) {
        // Always returns a bundle; it stays empty unless the data is company 0x020E type 3.
        Bundle bundle = new Bundle();

        final Bundle adDataParse;
        final byte[] byteArray;

        if (advertisementData != null) {
            adDataParse = advertisementData.getBundle("parseDatas");
            if (adDataParse != null) {
                byteArray  = adDataParse.getByteArray("");
            }
            else {
                byteArray  = null;
            }
        }
        else {
            byteArray = null;
        }

        // Only lengths up to four are excluded, so a four-byte array reaches byteArray[4] and the
        // exception handler returns an empty bundle.
        if (byteArray != null && byteArray.length > 3) {
            try {
                // Same company and type test as matchesScanFilters, read little-endian from bytes
                // 0-1 and then byte 2.
                if (DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(byteArray, 0, 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN) == 0x020E
                        && byteArray[2] == 0x03) {
                    byte mfData = byteArray[3]; // advertiseData
                    // 設定ユーザ数
                    int userNum = (mfData) & 0x03;
                    bundle.putInt("USER_REGISTER_COUNT", userNum);
                    // 時刻無効状態
                    Boolean invalidTime = (mfData & 0x04) != 0;
                    bundle.putBoolean("INVALID_TIME", invalidTime);
                    // ペアリング状態
                    Boolean pairing = (mfData & 0x08) != 0;
                    bundle.putBoolean("PAIRING_MODE", pairing);
                    // ガイダンスモード
                    bundle.putInt("GUIDANCE_MODE", (mfData&0x30)>>4);
                    // 測定結果識別番号
                    long resultId = byteArray[4] & 0xff;
                    // byteArray[4] is masked with 0xff so the identifier is read unsigned, 0 to
                    // 255.
                    bundle.putLong("RESULT_IDENTIFIER_NUM", resultId);
                }
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // Any failure clears whatever was already put, so callers never see half-decoded
                // fields.
                bundle.clear();
            }
            catch (IllegalArgumentException e) {
                bundle.clear();
            }
            catch (NullPointerException e) {
                bundle.clear();
            }
        }
        return bundle;
    }

    /** スキャンモードにより動作状態を更新する */
    private void updateScanMode() {
        // Read from the static settings so a change made by updateSettings takes effect on the
        // next call.
        int scanMode = settings.getInt("ohqDeviceScanMode");
        Bundle bundle = new Bundle();
        int bleScanMode;
        // Modes 0 and 1 map straight through, 3 depends on the screen, and every other value
        // becomes 2.
        switch (scanMode) {
        case 0:
            bleScanMode = 0; break;
        case 1:
            bleScanMode = 1; break;
        // The screen state is read directly here, so the result is correct even when this runs
        // outside a screen transition.
        case 3:                       // 画面OFFの場合のみ0とする
            bleScanMode = (((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).isScreenOn())
                ? 2
                : 0;
            break;
        default:
            bleScanMode = 2; break;
        }

        bundle.putInt("bleScanMode", bleScanMode);
        // Only the derived bleScanMode key is sent; the library-wide settings themselves go out in
        // updateSettings.
        BleManager.updateConfig(bundle);
    }

    /**
     * <p>ライブラリの全体設定を更新する</p>
     * <ul>
     * <li>ohqDeviceScanMode : デバイスのスキャンモードを指定する</li>
     * <li>ohqShallowScreenOffTimeout : 画面OFF時の短時間起動の継続時間(milisecond)</li>
     *</ul>
     * @param newSettings 新しい設定値
     */
    public synchronized static void updateSettings(Bundle newSettings){
        // Static and synchronized on the class, so it cannot overlap getInstance creating the
        // instance.
        OhqLog.logTrace(logTag, DebugLog.eLogKind.S);

        // BLEライブラリへの設定
        BleManager.updateConfig(newSettings);
        // 既存のキーの設定のみ反映する
        settings.putAll(BundleUtils.retainKeys(newSettings, settings.keySet()));
        // スキャンモード更新
        if (null != instance) instance.updateScanMode();

        OhqLog.logTrace(logTag, DebugLog.eLogKind.E);
    }

    /**  StateMachine 取得 */
    private synchronized EventStateMachine getStateMachine() {
        // Built once and started on first use; the constructor calls this so the machine is
        // running before the screen receiver is registered.
        if (null == this.stateMachine) {
            this.stateMachine = new EventStateMachine("");

            // 最上位 分岐ノード
            BranchState          branch = new BranchState(this.stateMachine, "BRANCH_SCREEN_STATE");
            // The screen-on state runs scanModeAction; the screen-off state has no action of its
            // own and delegates to its two sub-states.
            InitialState         screenOnState  = new InitialState(this.stateMachine, scanModeAction,  null, null, "SCREEN_ON");
            InitialState         screenOffState = new InitialState(this.stateMachine, null,             null, null, "SCREEN_OFF");
            // 二段目
            StateGroup           offGroup       = screenOffState.getSubStates();
            // Shallow off is paired with the acquire and release actions, so the wake lock is tied
            // to the time spent in this sub-state.
            InitialState         shallowOff     = new InitialState(offGroup, shallowAcquireAction, null, wakeLockReleaseAction, "SHALLOW");
            InitialState         deepOff        = new InitialState(offGroup, scanModeAction, null, null, "DEEP");

            // The top branch picks between the on and off states using the live screen check, with
            // scanModeAction given alongside the off state.
            branch.addBranch(screenOnCondition, screenOnState, null, null, screenOffState, scanModeAction, null);

            screenOnState.addTransition("EVT_SCREEN_OFF",      null, screenOffState, null, null);

            screenOffState.addTransition("EVT_SCREEN_ON",      null, screenOnState, null, null);

            // The shallow sub-state's timer moves to the deep sub-state after the duration from
            // shallowTimeoutProvider, and deep off re-runs scanModeAction.
            shallowOff.addTimer(null, deepOff, null,
                          shallowTimeoutProvider, null, issueEventCallback, null);

            // Started once, after every state, transition and timer is added.
            this.stateMachine.start();
        }
        return this.stateMachine;
    }

    /**
     * <p>Bluetoothの状態を取得する</p>
     * @return Bluetoothの状態
     */
    public int getBluetoothState() {
        int ret;

        // Bluetoothオブジェクトの状態所得
        ret  = bleScanner.getBluetoothState();
        // Uses the same conversion as the state callback, so polled and notified values agree.
        ret  = convertBluetoothState(ret);
        return ret;
    }

    /**
     * <p>指定したアドレスの機器を取得する</p>
     * @param macAddress 機器のMACアドレス
     * @return 機器の{@link OhqCommand}を返す
     */
    public OhqCommand getDevice(String macAddress) {
        OhqLog.logTrace(logTag, DebugLog.eLogKind.S, macAddress);

        OhqCommand result = null;

        // Returns null when the scanner does not know the address, with only a trace log and no
        // error.
        BleDeviceConnection pair = bleScanner.getDevice(macAddress);
        if (pair != null) {
            // The session is built from the scanner's connection object and this manager's
            // Context.
            result = OhqSession.getInstance(pair, context);
        }
        else {
            OhqLog.logTrace(logTag, DebugLog.eLogKind.M, "not found the device :" + macAddress);
        }
        OhqLog.logTrace(logTag, DebugLog.eLogKind.E, result);

        return result;
    }

    /**
     * <p>指定時間での機器の検索を開始する。</p>
     * @param services これらのサービスを持つ機器のみをスキャンする
     * @param deviceUUIDs 指定したUUIDの機器のみをスキャンする
     * @param filter 非公開仕様機器のフィルタ条件指定
     * @param scanTime スキャン時間
     * @param scanListener デバイスの発見時にコールバックされる
     * @return BaseValue コード
     */
    public BaseValue startScan(String[] services, String[] deviceUUIDs, Bundle filter, int scanTime, DeviceEventCallback scanListener)
    {
        // A single filter is wrapped in a one-element array; null stays null, so no filtering
        // applies.
        return startScan(services, deviceUUIDs, filter != null ? new Bundle[] {filter} : null, scanTime, scanListener);
    }

    /**
     * <p>指定時間での機器の検索を開始する。</p>
     * @param services これらのサービスを持つ機器のみをスキャンする
     * @param deviceUUIDs 指定したUUIDの機器のみをスキャンする
     * @param filters 非公開仕様機器のフィルタ条件指定を複数指定できる。
     * @param scanTime スキャン時間
     * @param scanListener デバイスの発見時にコールバックされる
     * @return BaseValue コード
     */
    public BaseValue startScan(String[] services, String[] deviceUUIDs, Bundle[] filters, int scanTime, final DeviceEventCallback scanListener) {

        OhqLog.logTrace(logTag, DebugLog.eLogKind.S, services, ",", deviceUUIDs, ",", filters, ",", scanTime, ",", scanListener);

        BaseValue ret;

        // Nothing is scanned and no callback is stored when the listener is null; the error value
        // is built with ServiceFlagsLow.create(8).
        if (scanListener == null) {
            OhqLog.logFine(logTag, DebugLog.eLogKind.M, "scanListener is null");
            return ServiceFlagsLow.create(8);
        }

        // The filters are passed through BundleUtils.deepCopyList and captured by the callback
        // created below.
        final List filterList = (filters != null) ? BundleUtils.deepCopyList(Arrays.asList(filters)) :null;
        // The map lock guards lookup, the scanner call and registration together, and the callback
        // takes the same lock on each result.
        synchronized (scanCallbacks) {
            // The map is keyed by listener, so a listener already scanning reuses its existing
            // callback instead of getting a second one.
            BundleCallback callback = scanCallbacks.get(scanListener);
            if (null == callback) {
                callback = new BundleCallback() {
                    @Override
                    public final void onBundleResult(BleDeviceConnection pair, int rc, Bundle metadata, BaseValue error) {
                        synchronized (scanCallbacks) {
                            final OhqCommand command = OhqSession.getInstance(pair, OhqBleManager.this.context);

                            // エラーであればscanListenerを削除する
                            if (error != null && !error.isLowWordZero()) {
                                // An error result unregisters the listener but this result is
                                // still filtered and delivered below.
                                scanCallbacks.remove(scanListener);
                            }

                            // FILTER 適合処理
                            if (command == null || matchesScanFilters(filterList, metadata)) {

                                // The decoded fields are added to the library's metadata bundle in
                                // place before it is handed to the listener.
                                if (metadata != null) {
                                    metadata.putBundle("parseMsd", parseMsd(metadata));
                                }

                                // Results with no session object skip filtering and are always
                                // delivered, for example error reports.
                                final int            resultCode = rc;
                                final Bundle         data       = metadata;
                                final BaseValue      lastError  = error;

                                // scanListenerをハンドラのスレッドで実行する
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        scanListener.onDeviceEvent(command, resultCode, data, lastError);
                                    }
                                });
                            }
                        }
                    }
                };
            }

            // The callback is stored only when the scan started with a zero low word, so a failed
            // start leaves no entry behind.
            ret = bleScanner.startScan(services, deviceUUIDs, scanTime, callback);
            if (ret.isLowWordZero()) {
                scanCallbacks.put(scanListener, callback);
            }
        }

        OhqLog.logTrace(logTag, DebugLog.eLogKind.E, ret);
        return ret;
    }

    /**
     * <p>Bluetoothのステートの変化を通知するリスナーをセットする</p>
     * @param stateListener ステートの変化があったときにコールバックされる
     */
    public void setStateListener(IntResultCallback stateListener)
    {
        OhqLog.logTrace(logTag, DebugLog.eLogKind.S, stateListener);
        // The listener is swapped under stateLock, which the state callback holds while notifying.
        synchronized (this.stateLock) {
            this.stateListener = stateListener;
        }
        // The same callback object is registered on every call; the stored listener decides where
        // notifications go.
        this.bleScanner.setListener(this.bluetoothStateCallback);
        OhqLog.logTrace(logTag, DebugLog.eLogKind.E);
    }

    /**
     * <p>機器の検索を停止する</p>
     * @param scanListener startScanで指定したリスナー
     */
    public void stopScan(final DeviceEventCallback scanListener) {

        OhqLog.logTrace(logTag, DebugLog.eLogKind.S, scanListener);

        // A null listener passes a null callback to the scanner.
        if (scanListener != null) {
            synchronized (this.scanCallbacks) {
                BundleCallback callback = this.scanCallbacks.get(scanListener);
                // For a listener that never started a scan, a temporary callback still forwards
                // the stop result to it, always with a null command.
                if (null == callback) {
                    OhqLog.logNotice(logTag, DebugLog.eLogKind.M, "scan is not running.");
                    callback = new BundleCallback() {
                        @Override
                        public final void onBundleResult(BleDeviceConnection value, int rc, Bundle metadata, BaseValue error) {
                            final int            resultCode = rc;
                            final Bundle         data       = metadata;
                            final BaseValue      lastError  = error;
                            // scanListenerをハンドラのスレッドで実行する
                            OhqBleManager.this.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    scanListener.onDeviceEvent(null, resultCode, data, lastError);
                                }
                            });
                        }
                    };
                }
                // The registered callback is passed, not removed from the map, so the scanner can
                // match it to the running scan.
                this.bleScanner.stopScan(callback);
            }
        }
        else {
            // The explicit cast selects the stopScan overload that takes a BundleCallback.
            this.bleScanner.stopScan((BundleCallback)null);
        }
        OhqLog.logTrace(logTag, DebugLog.eLogKind.E);
    }
}
