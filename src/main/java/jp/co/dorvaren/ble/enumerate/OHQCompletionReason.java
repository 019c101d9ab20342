package jp.co.dorvaren.ble.enumerate;

/**
 * Why a session ended. Besides a normal disconnect or cancel, this covers Bluetooth being turned
 * off, a session already running, an unknown device identifier, a connection timeout, and failure
 * of a specific step such as connecting, transfer or a user operation.
 */
public enum OHQCompletionReason {

    /**
     * <H1>Disconnected</H1>
     * <p>
     *     デバイスとの接続が切れたとき
     * </p>
     */
    Disconnected,

    /**
     * <H1>Canceled</H1>
     * <p>
     *     セッションのキャンセル時
     * </p>
     */
    Canceled,

    /**
     * <H1>PoweredOff</H1>
     * <p>
     *     Bluetooth の電源が切れたとき
     * </p>
     */
    PoweredOff,

    /**
     * <H1>Busy</H1>
     * <p>
     *     既にセションが実行中
     * </p>
     */
    Busy,

    /**
     * <H1>InvalidDeviceIdentifier</H1>
     * <p>
     *     セッション実行時に渡された識別子（UUID）のデバイスが見つからない
     * </p>
     */
    InvalidDeviceIdentifier,

    /**
     * <H1>FailedToConnect</H1>
     * <p>
     *     接続失敗
     * </p>
     */
    FailedToConnect,

    /**
     * <H1>FailedToTransfer</H1>
     * <p>
     *     転送失敗
     * </p>
     */
    FailedToTransfer,

    /**
     * <H1>FailedToRegisterUser</H1>
     * <p>
     *     ユーザーの登録失敗
     * </p>
     */
    FailedToRegisterUser,

    /**
     * <H1>FailedToAuthenticateUser</H1>
     * <p>
     *     ユーザーの認証失敗
     * </p>
     */
    FailedToAuthenticateUser,

    /**
     * <H1>FailedToDeleteUser</H1>
     * <p>
     *     ユーザーの削除失敗
     * </p>
     */
    FailedToDeleteUser,

    /**
     * <H1>FailedToSetUserData</H1>
     * <p>
     *     ユーザーデーターの変更失敗
     * </p>
     */
    FailedToSetUserData,

    /**
     * <H1>OperationNotSupported</H1>
     * <p>
     *     データタイプに対応していないオペレーションを実施した
     * </p>
     */
    OperationNotSupported,

    /**
     * <H1>ConnectionTimedOut</H1>
     * <p>
     *     接続タイムアウト
     * </p>
     */
    ConnectionTimedOut
}
