/*
 * Builds fixed-layout command byte arrays and holds one command and response pair along with its
 * timeout and retry settings. The static builders produce three layouts. One is a 20-byte frame
 * led by 0x31, 1 and two code bytes. Another is 0x34, a code and a length byte followed by up to
 * 16 payload bytes, and the last is a 20-byte frame led by 0x30. An instance receives a command
 * through setCommandData and a response through setResponseData; checkCrc and getResponseStatus
 * then turn that response into ServiceFlagsLow values. Data accessors lock on the instance, while
 * the static builders lock on the class.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;

public class CommandFrame {

    /**
     * Passed as the log tag in every OhqLog call of this class.
     */
    private static final String TAG = "g";
    /**
     * Timeout and retry count are assigned only by the constructor, and their getters read them
     * without taking the instance lock.
     */
    private int commandTimeout = 10;
    private int retryCount = 3;
    /**
     * Held by reference; getPayload expects the 0x34 layout from buildPayloadCommand, and checkCrc
     * inspects bytes 0 and 1.
     */
    private byte[] commandData = null;
    private byte[] responseData = null;

    /**
     * コンストラクタ説明 <br>
     * 
     * @param commandTimeout
     *            コマンドのタイムアウト時間
     * @param retryCount
     *            リトライ回数
     */
    public CommandFrame(int commandTimeout, int retryCount) {

        new UtilityMarker();

        this.commandTimeout = commandTimeout;
        this.retryCount = retryCount;
    }

    /**
     * 機能説明<br>
     * 
     * @param commandCode1
     *            コマンドコード1
     * @param commandCode2
     *            コマンドコード2
     * @return 生成したコマンドデータを返す
     */
    public synchronized static byte[] buildTwoByteCommand(byte commandCode1, byte commandCode2) {

        // コマンド取得
        int index = 0;
        // Only bytes 0 to 3 are set; bytes 4 to 19 stay zero, so this frame is always 20 bytes
        // long.
        byte[] commandData = new byte[20];
        // The pair 0x31, 1 at bytes 0 and 1 is what checkCrc looks for before it compares a CRC.
        commandData[index++] = 0x31;
        commandData[index++] = 1;
        commandData[index++] = commandCode1;
        commandData[index++] = commandCode2;

        return commandData;
    }

    /**
     * 機能説明<br>
     * 
     * @param code
     *            コマンドコード
     * @param payloadData
     *            コマンドの内容 (16バイト以下)
     * @return 生成したコマンドデータを返す (引数不正の場合はnull)
     */
    public synchronized static byte[] buildPayloadCommand(byte code, byte[] payloadData) {
        int index = 0;

        // エラー
        if ((null == payloadData) || (16 < payloadData.length)) {
            OhqLog.logFine(TAG, DebugLog.eLogKind.M, "illegal argument");
            return null;
        }

        // コマンド取得
        byte size = (byte) (payloadData.length & 0xff);
        // The length is exact, 3 header bytes plus the payload: a 5-byte payload gives an 8-byte
        // frame whose byte 2 is 5.
        byte[] commandData = new byte[size + 3];
        commandData[index++] = 0x34;
        commandData[index++] = code;
        commandData[index++] = size;
        System.arraycopy(payloadData, 0, commandData, index, payloadData.length);

        return commandData;
    }

    /**
     * 機能説明<br>
     * 
     * @return 生成したコマンドデータを返す
     */
    public synchronized static byte[] buildEmptyCommand() {
        // コマンド取得
        byte[] commandData = new byte[20];
        // Only byte 0 is set; the other 19 bytes stay zero.
        commandData[0] = 0x30;

        return commandData;
    }

    /**
     * 機能説明<br>
     * レスポンスデータのCRCと指定したCRCが一致するかの判定を行う
     * 
     * @param algoCrc クライアントが算出したCRC
     * @return BaseValue 判定結果
     */
    public BaseValue checkCrc(int algoCrc) {

        // Success value, returned when no check fails, including every command that does not start
        // with 0x31, 1.
        BaseValue errorListFlags = ServiceFlagsLow.create(0);
        synchronized (this) {
            // A missing command or response yields code 11 before any byte is read.
            if ((commandData == null) || (responseData == null)) {
                OhqLog.logFine(TAG, DebugLog.eLogKind.M, "commandData is null");
                return ServiceFlagsLow.create(11);
            }
            byte classCode[] = {
                0
            };
            System.arraycopy(commandData, 0, classCode, 0, classCode.length);
            byte commandClass[] = {
                0
            };
            System.arraycopy(commandData, 1, commandClass, 0, commandClass.length);
            // Only frames laid out like buildTwoByteCommand are checked; any other command returns
            // code 0 whatever algoCrc is.
            if ((0x31 == classCode[0])
                    && (1 == commandClass[0])) {
                byte reponseCrc[] = {
                        0, 0
                };
                // Response bytes 2 and 3 hold the CRC low byte first, so 0x34, 0x12 reads as
                // 0x1234; on this path the response needs at least 4 bytes.
                System.arraycopy(responseData, 2, reponseCrc, 0, reponseCrc.length);

                int responseCrcInside = 0;
                responseCrcInside = DataConvert.bytesToUnsignedShort(reponseCrc,
                        DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);

                if (algoCrc != responseCrcInside) {
                    OhqLog.logFine(TAG, DebugLog.eLogKind.M, "CRC Error");
                    return ServiceFlagsLow.create(24);
                }
            }
        }

        return errorListFlags;
    }

    /**
     * 機能説明<br>
     * 指定したバイト配列をコマンドデータとして設定する
     * 
     * @param commandData
     *            指定したバイト配列
     */
    public void setCommandData(byte[] commandData) {

        synchronized (this) {
            // Stores the caller's array reference, so later changes the caller makes to that array
            // are seen here.
            this.commandData = commandData;
        }
    }

    /**
     * 機能説明<br>
     * コマンドデータを取得する
     * 
     * @return コマンドデータ
     */
    public byte[] getCommandData() {
        synchronized (this) {
            return commandData;
        }
    }

    /**
     * 機能説明<br>
     * 指定したバイト配列をレスポンスデータとして設定する
     * 
     * @param responseData
     *            指定したバイト配列
     */
    public void setResponseData(byte[] responseData) {

        synchronized (this) {
            this.responseData = responseData;
        }
    }

    /**
     * 機能説明<br>
     * コマンドデータの4バイト目以降を取得する
     * 
     * @return コマンドデータの4バイト目以降
     */
    public byte[] getPayload() {

        byte[] payload = null;
        synchronized (this) {

            // Expects a command that is set and at least 3 bytes long, as buildPayloadCommand
            // makes: an 8-byte command yields its last 5 bytes.
            int size = commandData.length - 3;

            payload = new byte[size];

            System.arraycopy(commandData, 3, payload, 0, size);

        }

        return payload;
    }

    /**
     * 機能説明<br>
     * レスポンスデータを取得する
     * 
     * @return レスポンスデータ
     */
    public byte[] getResponseData() {
        synchronized (this) {
            return responseData;
        }
    }

    /**
     * 機能説明<br>
     * レスポンスデータのステータスから判定したステータス情報を取得する
     * 
     * @return BaseValue ステータス情報 (レスポンスデータが無い場合は17)
     */
    public BaseValue getResponseStatus() {

        int response = 0;
        // Code 17 is returned both when no response is set and, through the default branch, for
        // any status not listed.
        BaseValue errorListFlags = ServiceFlagsLow.create(17);

        synchronized (this) {

            // レスポンスデータがある場合
            if (responseData != null) {

                // ステータス取得
                response = responseData[1];
                // responseData[1] is a signed byte, so statuses 0x80 and above arrive negative and
                // fall to the default; for example, status 13 maps to 21 and status 3 maps to 18.
                switch (response) {
                case 0:
                    errorListFlags = ServiceFlagsLow.create(0);
                    break;

                case 13:
                    errorListFlags = ServiceFlagsLow.create(21);
                    break;

                case 3:
                    errorListFlags = ServiceFlagsLow.create(18);
                    break;

                case 4:
                    errorListFlags = ServiceFlagsLow.create(19);
                    break;

                case 5:
                    errorListFlags = ServiceFlagsLow.create(20);
                    break;

                case 24:
                    errorListFlags = ServiceFlagsLow.create(22);
                    break;

                case 25:
                    errorListFlags = ServiceFlagsLow.create(23);
                    break;

                default:
                    errorListFlags = ServiceFlagsLow.create(17);
                    break;
                }
            }
        }

        return errorListFlags;
    }

    /**
     * 機能説明<br>
     * リトライ回数を取得する
     * 
     * @return リトライ回数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 機能説明<br>
     * タイムアウト時間を取得する
     * 
     * @return タイムアウト時間
     */
    public int getCommandTimeout() {
        return commandTimeout;
    }

}
