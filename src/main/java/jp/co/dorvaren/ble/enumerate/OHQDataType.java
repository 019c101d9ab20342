package jp.co.dorvaren.ble.enumerate;

/**
 * Kinds of data a session can return. Per the comments below, CurrentTime, RegisteredUserIndex,
 * AuthenticatedUserIndex and DeletedUserIndex depend on which session options were set.
 */
public enum OHQDataType {

    /**
     * <H1>CurrentTime</H1>
     * <p>
     *     Ohq_SetCurrentTime(セッションオプションで指定)
     * </p>
     */
    CurrentTime,

    /**
     * <H1>BatteryLevel</H1>
     */
    BatteryLevel,

    /**
     * <H1>ModelName</H1>
     */
    ModelName,

    /**
     * <H1>DeviceCategory</H1>
     */
    DeviceCategory,

    /**
     * <H1>RegisteredUserIndex</H1>
     * <p>
     *     Ohq_SetRegisterNewUser を指定(trueのとき)
     * </p>
     */
    RegisteredUserIndex,

    /**
     * <H1>AuthenticatedUserIndex</H1>
     * <p>
     *     Ohq_SetUserIndex（ユーザー指定）
     *     または、測定データに対応するユーザーインデックスが存在が存在する場合
     * </p>
     */
    AuthenticatedUserIndex,

    /**
     * <H1>DeletedUserIndex</H1>
     * <p>
     *     Ohq_SetUserDataKeyKey == UserDataUpdateFlagKey
     * </p>
     */
    DeletedUserIndex,

    /**
     * <H1>UserData</H1>
     */
    UserData,

    /**
     * <H1>DatabaseChangeIncrement</H1>
     */
    DatabaseChangeIncrement,

    /**
     * <H1>SequenceNumberOfLatestRecord</H1>
     */
    SequenceNumberOfLatestRecord,

    /**
     * <H1>MeasurementRecords</H1>
     */
    MeasurementRecords
}
