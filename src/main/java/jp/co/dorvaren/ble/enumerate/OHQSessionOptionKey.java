package jp.co.dorvaren.ble.enumerate;

/**
 * Keys for options given when a session starts. SequenceNumberOfFirstRecordToReadKey applies only
 * when AllowControlOfReadingPositionToMeasurementRecordsKey permits skipping records.
 * ConsentCodeKey goes with user registration, and UserIndexKey goes with UserDataKey when changing
 * user data.
 */
public enum OHQSessionOptionKey {

    /**
     * <H1>ReadMeasurementRecordsKey</H1>
     * <p>
     *     測定データの取得
     * </p>
     */
    ReadMeasurementRecordsKey,

    /**
     * <H1>AllowControlOfReadingPositionToMeasurementRecordsKey</H1>
     * <p>
     *     測定データの読み飛ばし許可
     * </p>
     */
    AllowControlOfReadingPositionToMeasurementRecordsKey,

    /**
     * <H1>SequenceNumberOfFirstRecordToReadKey</H1>
     * <p>
     *     測定データ読み飛ばしの場合の開始測定番号
     * </p>
     */
    SequenceNumberOfFirstRecordToReadKey,

    /**
     * <H1>AllowAccessToBeaconIdentifierKey</H1>
     * <p>
     *     ビーコン識別子の取得許可
     * </p>
     */
    AllowAccessToBeaconIdentifierKey,

    /**
     * <H1>AllowAccessToIxdadexExtendedMeasurementRecordsKey</H1>
     * <p>
     *     オムロンOEM測定データの取得許可
     * </p>
     */
    AllowAccessToIxdadexExtendedMeasurementRecordsKey,

    /**
     * <H1>RegisterNewUserKey</H1>
     * <p>
     *     ユーザーの登録
     * </p>
     */
    RegisterNewUserKey,

    /**
     * <H1>DeleteUserDataKey</H1>
     * <p>
     *     ユーザーの削除
     * </p>
     */
    DeleteUserDataKey,

    /**
     * <H1>ConsentCodeKey</H1>
     * <p>
     *     ユーザーの登録時
     * </p>
     */
    ConsentCodeKey,

    /**
     * <H1>UserIndexKey</H1>
     * <p>
     *     ユーザーデーターの変更
     * </p>
     */
    UserIndexKey,

    /**
     * <H1>UserDataKey</H1>
     * <p>
     *     ユーザーデーターの変更
     * </p>
     */
    UserDataKey,

    /**
     * <H1>UserDataUpdateFlagKey</H1>
     * <p>
     *     ユーザーデーターの変更フラグ
     * </p>
     */
    UserDataUpdateFlagKey,

    /**
     * <H1>DatabaseChangeIncrementValueKey</H1>
     * <p>
     *     ユーザーデーターの変更時
     * </p>
     */
    DatabaseChangeIncrementValueKey,

    /**
     * <H1>ConnectionWaitTimeKey</H1>
     * <p>
     *     コネクション確立待ち時間
     * </p>
     */
    ConnectionWaitTimeKey,

}
