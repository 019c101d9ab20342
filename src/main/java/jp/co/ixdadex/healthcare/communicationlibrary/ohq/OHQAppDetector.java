/*
 * Counts, per Bluetooth device address, how many ACTION_UUID and ACTION_ACL_CONNECTED broadcasts
 * arrive, and keeps the counts in SharedPreferences. The single instance created by getInstance
 * registers one receiver for both actions. Each broadcast goes through incrementReceivedCount,
 * which loads the device's stored entry, raises one count and writes the entry back. Only
 * addresses that already have an entry are counted, and within this class entries are created only
 * through saveDeviceInfo. An address added with register is skipped for that action until
 * unregister removes it.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACTION_UUID,ACTION_ACL_CONNECTEDブロードキャストの受信回数をデバイスアドレスごとに記録するクラス。
 *
 */
public final class OHQAppDetector {
    /** デバイス情報の格納クラス. */
    public static final class DeviceInfo {
        /** デバイスのBluetoothアドレス. */
        public String address;
        /** ACTION_UUIDの受信回数. */
        public int actionUuidCount;
        /** ACTION_ACL_CONNECTEDの受信回数. */
        public int aclConnectedCount;

        /**
         * コンストラクタ.
         */
        public DeviceInfo(String addr) {
            address = null;
            actionUuidCount = 0;
            aclConnectedCount = 0;
            // Both counts start at zero; loadDeviceInfo fills them in from storage afterwards.
            address = addr;
        }

        /**
         * デバッグ用の文字列を返す.
         */
        public String toString() {
            StringBuilder b = new StringBuilder("DeviceInfo{");
            b.append("address='").append(address).append("'");
            b.append(", actionUuidCnt=").append(actionUuidCount);
            b.append(", aclConnectedCnt=").append(aclConnectedCount);
            b.append("}");
            return b.toString();
        }

    }

    /** ブロードキャストタイプ. */
    protected enum DetectionType {
        /**
         * The constant names are also the JSON keys in stored entries, so renaming one breaks the
         * reading of entries already saved.
         */
        BROADCAST_ACTION_UUID,
        BROADCAST_ACL_CONNECTED,
    }

    private static OHQAppDetector instance;

    /**
     * Addresses excluded from counting, one set per action. Each set is also the lock that
     * onReceive holds while it updates that action's count.
     */
    private Set<String> uuidAddresses = new HashSet<String>();
    private Set<String> aclConnectedAddresses = new HashSet<String>();

    SharedPreferences preferences = null;

    private OHQAppDetector(Context context) {
        // Each device is one entry keyed by its Bluetooth address, and the entry holds a JSON object
        // with both counts.
        preferences = context.getSharedPreferences("OHQAppDetector", Context.MODE_PRIVATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_UUID);

        // Field initializers run before the constructor body, so receiver is already set here. The
        // receiver stays registered on the context given to the first getInstance call.
        context.registerReceiver(receiver, filter);
    }

    /**
     * インスタンスを返す.
     *
     * @param context Context
     * @return インスタンス
     */
    public static synchronized OHQAppDetector getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new OHQAppDetector(context);
        }

        return instance;
    }

    /**
     * 受信回数の記録対象から除外するデバイスアドレスを登録する.
     *
     * @param address Bluetoothアドレス
     * @param type ACTION_UUID，ACL_CONNECTED
     */
    public final void register(String address, DetectionType type) {
        // Switching on a null enum would throw NullPointerException, so a null type is rejected
        // first with an IllegalArgumentException.
        if (type == null) {
            throw new IllegalArgumentException("DetectionType is illegal.");
        }

        switch (type) {
            case BROADCAST_ACTION_UUID:
                synchronized (uuidAddresses) {
                    // Adding an address that is already present changes nothing, because the set
                    // holds each address once.
                    uuidAddresses.add(address);
                    return;
                }
            case BROADCAST_ACL_CONNECTED:
                synchronized (aclConnectedAddresses) {
                    aclConnectedAddresses.add(address);
                    return;
                }
        }
    }

    /**
     * アクションの種類と，Bluetoothアドレスを指定して除外を解除する.
     *
     * @param address Bluetoothアドレス
     * @param type ACTION_UUID，ACL_CONNECTED
     */
    public final void unregister(String address, DetectionType type) {
        if (type == null) {
            throw new IllegalArgumentException("DetectionType is illegal.");
        }

        switch (type) {
            case BROADCAST_ACTION_UUID:
                synchronized (uuidAddresses) {
                    // Removing an address that is not in the set does nothing.
                    uuidAddresses.remove(address);
                    return;
                }
            case BROADCAST_ACL_CONNECTED:
                synchronized (aclConnectedAddresses) {
                    aclConnectedAddresses.remove(address);
                    return;
                }
        }
    }

    /**
     * 受信状況を取得.
     *
     * @param deviceAddress デバイスアドレス
     * @return 受信状況
     */
    public final DeviceInfo loadDeviceInfo(String deviceAddress) {
        // A device that was never saved returns null, and incrementReceivedCount then leaves it
        // uncounted.
        if (!preferences.contains(deviceAddress)) {
            return null;
        }

        DeviceInfo info = new DeviceInfo(deviceAddress);
        try {
            JSONObject json = new JSONObject(preferences.getString(deviceAddress, ""));
            // saveDeviceInfo stores the counts as strings, and org.json getInt converts such
            // numeric strings back to int.
            info.actionUuidCount = json.getInt(DetectionType.BROADCAST_ACTION_UUID.name());
            info.aclConnectedCount = json.getInt(DetectionType.BROADCAST_ACL_CONNECTED.name());
        } catch (JSONException e) {
            OhqLog.logFine(
                    "OHQAppDetector",
                    DebugLog.eLogKind.M,
                    String.format("%s : %s, %s", e.getClass().getSimpleName(), e.getCause(), e.getMessage()));
        }

        return info;
    }

    /**
     * 受信状況を保存する.
     */
    final void saveDeviceInfo(DeviceInfo info) {
        SharedPreferences.Editor editor = preferences.edit();

        JSONObject json = new JSONObject();
        try {
            // For counts 2 and 5 this builds
            // {"BROADCAST_ACTION_UUID":"2","BROADCAST_ACL_CONNECTED":"5"}.
            json.put(DetectionType.BROADCAST_ACTION_UUID.name(), String.valueOf(info.actionUuidCount));
            json.put(DetectionType.BROADCAST_ACL_CONNECTED.name(), String.valueOf(info.aclConnectedCount));
        } catch (JSONException e) {
            OhqLog.logFine(
                    "OHQAppDetector",
                    DebugLog.eLogKind.M,
                    String.format("save End %s : %s, %s", e.getClass().getSimpleName(), e.getCause(), e.getMessage()));
            return;
        }
        // The entry is keyed by the device address and replaces any earlier entry. apply updates
        // memory at once and writes to disk in the background.
        editor.putString(info.address, json.toString());
        editor.apply();
    }

    /**
     * 保存済みデバイスの受信回数を加算して保存する.
     */
    private void incrementReceivedCount(String address, DetectionType type) {
        if (type == null) {
            throw new IllegalArgumentException("DetectionType is illegal.");
        }

        // Example: an entry with counts 2 and 5 that receives ACL_CONNECTED is saved as 2 and 6,
        // while an address with no entry stays uncounted.
        DeviceInfo info = loadDeviceInfo(address);
        if (info == null) {
            return;
        }

        switch (type) {
            case BROADCAST_ACTION_UUID:
                info.actionUuidCount++;
                break;
            case BROADCAST_ACL_CONNECTED:
                info.aclConnectedCount++;
                break;
            default:
                break;
        }
        saveDeviceInfo(info);
    }

    // BroadcastReceiver ACTION_UUID,ACTION_ACL_CONNECTEDを受信する
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String actionName = intent.getAction();
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Without a device extra there is no address to count, so the broadcast is ignored.
            if (device == null) {
                return;
            }

            final String deviceAddress = device.getAddress();
            // The filter admits only these two actions; the default branch ignores any other.
            switch (actionName) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // The lock is held through the load, increment and save, so a register or
                    // unregister call for this action waits until the count is stored.
                    synchronized (aclConnectedAddresses) {
                        if (!aclConnectedAddresses.contains(deviceAddress)) {
                            OhqLog.logTrace("OHQAppDetector", DebugLog.eLogKind.M, "ACTION_ACL_CONNECTED ", deviceAddress);
                            OHQAppDetector.this.incrementReceivedCount(deviceAddress
                                    , DetectionType.BROADCAST_ACL_CONNECTED);
                        }
                    }
                    break;

                case BluetoothDevice.ACTION_UUID:
                    synchronized (uuidAddresses) {
                        if (!uuidAddresses.contains(deviceAddress)) {
                            OhqLog.logTrace("OHQAppDetector", DebugLog.eLogKind.M, "ACTION_UUID ", deviceAddress);
                            OHQAppDetector.this.incrementReceivedCount(deviceAddress
                                    , DetectionType.BROADCAST_ACTION_UUID);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
