package jp.co.dorvaren.ble.enumerate;

/**
 * Keys for the attributes reported about a discovered device.
 */
public enum OHQDeviceInfoKey {

    AddressKey,              // 識別子
    AdvertisementDataKey,    // 広告データ
    RSSIKey,                 // 信号強度
    ModelNameKey,            // モデル名
    CategoryKey,             // デバイスカテゴリー (OHQDeviceCategoty を数値化した値が格納される)
    LocalNameKey             // デバイスのローカル名

}
