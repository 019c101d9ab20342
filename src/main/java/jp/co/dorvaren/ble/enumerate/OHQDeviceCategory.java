package jp.co.dorvaren.ble.enumerate;

/**
 * Kinds of device a scan can look for.
 */
public enum OHQDeviceCategory {

    BloodPressureMonitor,   // 血圧計
    WeightScale             // 体重計

}
