/*
 * Builds checksummed frames and pairs one request with its response for matching and parsing. The
 * static builders write a length byte, a function byte, three address bytes and a parameter byte,
 * then any payload, a reserved zero and a final XOR checksum (BCC) over all preceding bytes;
 * verifyBcc checks that last byte. An instance takes a request through setRequestData, after which
 * setResponseAndVerify stores the response and tests it against the request with isResponseMatch.
 * getPayload, getResponseCode and the status getters then read fields of the stored response.
 * Static methods lock on the class, instance data methods lock on the frame, and clone rebuilds a
 * frame through the same setters.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OhqFrame implements Cloneable {

    // create TAG
    private static final String TAG = OhqFrame.class.getSimpleName();

    /**
     * Header frame bytes, length 8 and function 0x01; buildHeaderCommand ORs the first serial byte
     * into byte 2.
     */
    private static final byte[] HEADER_TEMPLATE = {
            0x08, 0x01, 0x00, 0x00, 0x00, 0x00
    };
    /**
     * Matches the header template except for function 0x81, which is 0x01 with bit 0x80 set, the
     * same bit isResponseMatch adds to a request's function when predicting its response.
     */
    private static final byte[] USE_CHECK_HEADER = {
            0x08, (byte) 0x81, 0x00, 0x00, 0x00, 0x00
    };
    /**
     * Read by getSequenceNumber; clone copies neither this nor state, so a clone starts with both
     * at 0.
     */
    protected int sequenceNumber = 0x0000000;
    private int responseTimeout = 10;
    private int retryCount = 3;
    private byte[] requestData = null;
    private byte[] responseData = null;
    /** Sending state set by the session: 0 reset, 1 sending, 2 all blocks written. */
    int state = 0;

    /**
     * コンストラクタ
     * 各パラメータを設定し、OhqFrameインスタンスを生成する
     * @param responseTimeout  レスポンスタイムアウトの時間
     * @param retryCount コマンドのリトライ回数
     */
    public OhqFrame(int responseTimeout, int retryCount) {
        this.responseTimeout = responseTimeout;
        this.retryCount = retryCount;
    }

    /**
     * フラグバイトを作成
     * @param flag フラグ
     * @return フラグバイト (true : 0x00 / false : 0x01)
     */
    private static byte getFlagByte(boolean flag) {
        byte result = 0x01;
        if (flag) {
            result = 0x00;
        }
        return result;
    }

    /**
     * チェックサム計算
     * @param src bytes src
     * @param length length
     * @return 先頭からlengthバイトのXOR値
     */
    private static byte calculateXorChecksum(byte[] src, int length) {
        byte xor = (byte) 0x00;

        // Example: over 08 0F 00 00 00 00 00 the result is 0x08 ^ 0x0F = 0x07; length must not
        // exceed src.length.
        for (int i = 0;i < length;i++) {
            xor ^= src[i];
        }

        return xor;
    }

    private static int toUnsigned(byte byteValue) {
        // Maps a signed byte into the range 0 to 255, so -1 becomes 255.
        int result = byteValue;
        if (result < 0) {
            result += 256;
        }
        return result;
    }

    /**
     * コマンドとレスポンスが対応するかどうか検査する.<br>
     * 送信したコマンドの2～6バイト目(方向ビットを立てたもの)が、受信したフレームの2～6バイト目と一致するか否かを判断する。一致する場合はtrue、それ以外はfalseが返る。
     * @return
     *    true: 送信コマンドと受信フレームが一致する<br>
     *    false: 送信コマンドと受信フレームが一致しない
     *
     */
    public synchronized static boolean isResponseMatch(byte[] commandData, byte[] responseData) {
        // Both arrays must be non-null; an array shorter than 6 bytes is logged and treated as no
        // match.
        if ((commandData.length < 6) || (responseData.length < 6)) {
            OhqLog.logFine(TAG, DebugLog.eLogKind.E, "Invalid argument");
            return false;
        }
        // The request function gets bit 0x80 set, so a request with function 0x0F expects a
        // response with function 0x8F.
        byte[] command = {
                (byte) (commandData[1] | 0x80), commandData[2], commandData[3], commandData[4], commandData[5]
        };
        byte[] response = {
                responseData[1], responseData[2], responseData[3], responseData[4], responseData[5]
        };
        // Function 1, used by the address and header frames, needs bytes 1 to 5 all equal, so the
        // echoed address must match too; any other function compares only byte 1.
        if (commandData[1] == 1) {
            if (true == Arrays.equals(command, response)) {
                return true;
            }
            return false;
        }
        if (command[0] == response[0]) {
            // 単一アクセス時は機能のみ比較
            return true;
        }
        return false;
    }

    /**
     * アドレスコマンド用バイトデータ生成
     * @param updateAddress アドレス (3バイト)
     * @param payloadData ペイロードデータ
     * @param payloadLength ペイロード長
     * @param isLastData true : 完結 / false : 継続
     * @return 生成したデータ
     *
     */
    public synchronized static byte[] buildAddressCommand(byte[] updateAddress, byte[] payloadData, byte payloadLength, boolean isLastData) {
        // The address must be exactly 3 bytes with its top nibble clear, because frame byte 2 also
        // carries the 0xC0 continuation bits.
        if ((null == updateAddress) || (3 != updateAddress.length)) {
            OhqLog.logFine(TAG, DebugLog.eLogKind.M, "bad address size");
            return null;
        }
        if (0 != (updateAddress[0] & 0xf0)) {
            OhqLog.logFine(TAG, DebugLog.eLogKind.M, "illegal address");
            return null;
        }
        // For the last block payloadData is ignored and may be null; for other blocks its length
        // must equal payloadLength read as 0 to 255.
        if (false == isLastData) {
            if ((null == payloadData) || (payloadData.length != (payloadLength & 0xff))) {
                OhqLog.logFine(TAG, DebugLog.eLogKind.M, "illegal argument");
                return null;
            }
        }
        // The length is 8 for the last block and 8 plus the payload for other blocks; 2 payload
        // bytes give 10, and the value is written into byte 0 as a single byte.
        int commandLength = 8;
        if (false == isLastData) {
            // パケット長設定
            commandLength += payloadData.length;
        }
        //
        int index = 0;
        byte[] commandData = new byte[commandLength];
        // パケット長設定
        commandData[index++] = (byte) commandLength;
        // 方向+機能設定
        commandData[index++] = 0x01;

        // シーケンス番号
        byte[] sequenceNumber = new byte[3];
        // Only the first sequence byte carries flags, 0xC0 for continuation and 0x00 for the last
        // block; bytes 1 and 2 stay zero, so the OR leaves those address bytes unchanged.
        if (isLastData) {
            sequenceNumber[0] = (byte) 0x00;
        } else {
            sequenceNumber[0] = (byte) 0xC0;
        }

        // アドレス更新
        byte[] address = new byte[3];
        // Example: address 01 23 45 on a continuation block becomes C1 23 45.
        address[0] = (byte) (sequenceNumber[0] | updateAddress[0]);
        address[1] = (byte) (sequenceNumber[1] | updateAddress[1]);
        address[2] = (byte) (sequenceNumber[2] | updateAddress[2]);

        commandData[index++] = address[0];
        commandData[index++] = address[1];
        commandData[index++] = address[2];

        // payloadLength is written even for the last block, where no payload follows it.
        commandData[index++] = payloadLength;
        if (false == isLastData) {
            // ペイロード設定
            for (int i = 0;i < payloadData.length;i++) {
                commandData[index++] = payloadData[i];
            }
        }
        // 予約
        commandData[index++] = 0;
        // チェックサム(BCC)設定
        commandData[index++] = calculateXorChecksum(commandData, commandLength - 1);

        // The checksum covers every byte before it, so verifyBcc accepts the returned frame.
        return commandData;
    }

    /**
     * Modeコマンド用バイトデータ生成
     * @param asServer
     *            true : 0x00 / false : 0x01
     * @return 生成したデータ
     *
     */
    public synchronized static byte[] buildModeCommand(boolean asServer) {
        int index;
        byte[] srcData;
        // Address 00 00 00 and function 0x0F; the BCC works out to 0x07 when asServer is true and
        // 0x06 when it is false.
        srcData = new byte[8];
        index = 0;
        // パケット長設定
        srcData[index++] = (byte) 0x08;
        // 方向+機能設定
        srcData[index++] = (byte) 0x0f;
        // アドレス設定
        srcData[index++] = (byte) 0x00;
        srcData[index++] = (byte) 0x00;
        srcData[index++] = (byte) 0x00;
        //
        srcData[index++] = getFlagByte(asServer);
        // 予約
        srcData[index++] = (byte) 0x00;
        // チェックサム(BCC)設定
        srcData[index++] = calculateXorChecksum(srcData, 7);

        return srcData;
    }

    /**
     * Broadcastコマンド用バイトデータ生成
     * @param enable
     *            true : 0x00 / false : 0x01
     * @return 生成したデータ
     *
     */
    public synchronized static byte[] buildBroadcastCommand(boolean enable) {
        int index;
        byte[] srcData;
        // Same layout as buildModeCommand but with address FF FF FF; the BCC works out to 0xF8
        // when enable is true and 0xF9 when it is false.
        srcData = new byte[8];
        index = 0;
        // パケット長設定
        srcData[index++] = (byte) 0x08;
        // 方向+機能設定
        srcData[index++] = (byte) 0x0f;
        // アドレス設定
        srcData[index++] = (byte) 0xff;
        srcData[index++] = (byte) 0xff;
        srcData[index++] = (byte) 0xff;
        //
        srcData[index++] = getFlagByte(enable);
        // 予約
        srcData[index++] = (byte) 0x00;
        // チェックサム(BCC)設定
        srcData[index++] = calculateXorChecksum(srcData, 7);

        return srcData;
    }

    /**
     * 各バイトのXORチェックを行う.<br>
     * @return
     *  true: srcDataのXORチェック計算値と実際のチェックサムバイトが一致する<br>
     *  false: 不一致
     *
     */
    protected static boolean verifyBcc(byte[] srcData) {
        // Locks on the class, the same monitor that the static synchronized builders use.
        synchronized (OhqFrame.class) {
            byte xor = 0;
            if ((srcData == null) || (srcData.length < 2)) {
                OhqLog.logFine(TAG, DebugLog.eLogKind.M, "data size error");
                return false;
            }
            // The last byte must equal the XOR of all preceding bytes; null or fewer than 2 bytes
            // fails.
            int size = srcData.length - 1;
            for (int i = 0;i < size;i++) {
                xor ^= srcData[i];
            }
            return (xor == srcData[size]);
        }
    }

    /**
     * 機能「0x00」用フレーム生成関数
     * @param isUnit true : 0x10 / false : 0x11
     * @return 生成したフレーム
     */
    public synchronized static byte[] buildToggleCommand(boolean isUnit) {
        // Bytes 2 to 4 stay zero and only byte 5 varies, giving a BCC of 0x18 for 0x10 and 0x19
        // for 0x11.
        byte[] srcData = new byte[8];

        // パケット長
        srcData[0] = 0x08;
        // 方向+機能
        srcData[1] = 0x00;

        byte data = 0x10;
        if (true == isUnit) {
            data = 0x10;
        } else {
            data = 0x11;
        }
        srcData[5] = data;
        // 予約
        srcData[6] = 0;

        // チェックサム(BCC)
        srcData[7] = calculateXorChecksum(srcData, 7);

        return srcData;
    }

    /**
     * 共通ヘッダ用
     * @param serialNumber
     *            シリアルナンバー
     *
     */
    public synchronized static byte[] buildHeaderCommand(byte[] serialNumber) {
        // A wrong length is only logged. A null argument throws at this check, a shorter array
        // throws while it is read, and bytes beyond the third are ignored.
        if (3 != serialNumber.length) {
            OhqLog.logFine(TAG, DebugLog.eLogKind.E, "Argument data was shorter or longer than expected");
        }

        // 共通ヘッダ
        byte[] data = {
                HEADER_TEMPLATE[0],
                HEADER_TEMPLATE[1],
                (byte) (HEADER_TEMPLATE[2] | serialNumber[0]),
                serialNumber[1],
                serialNumber[2],
                HEADER_TEMPLATE[5],
                0, 0
        };
        // The frame is 08 01 s0 s1 s2 00 00 BCC; for serial 00 00 00 the BCC is 0x08 ^ 0x01 =
        // 0x09.
        byte xor = calculateXorChecksum(data, 7);
        data[7] = xor;

        return data;
    }

    /**
     * 引数で指定された該当コマンドが Use(=使用可能か)のチェックコマンドであるか
     * true ： Use(=使用可能か)のチェックコマンド
     * false ： Use(=使用可能か)のチェックコマンドでない
     * @param commandData コマンドバイトフレーム
     * @return 判定結果
     */
    public synchronized static boolean isUseCheckCommand(byte[] commandData) {
        boolean result = false;

        // データフレーム比較
        if ((null != commandData) && (USE_CHECK_HEADER.length <= commandData.length)) {
            // The low nibble of byte 2 and bytes 3 and 4 are forced to zero, so 08 81 05 12 34 00
            // matches; bytes 0, 1 and 5 and the high nibble of byte 2 must equal the template.
            byte[] headerData = {
                    commandData[0], commandData[1], (byte) (commandData[2] & 0xF0), 0, 0, commandData[5]
            };
            if (true == Arrays.equals(headerData, USE_CHECK_HEADER)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Use(=使用可能か)のチェックコマンドID取得
     * @return チェックコマンドID
     */
    public synchronized static int getUseCheckCode() {
        // Returns template byte 0, which is the length byte 8.
        return USE_CHECK_HEADER[0];
    }

    /**
     * フレーム(ヘッダ)からレスポンスコードを取得.
     *
     * @return
     *    レスポンスコード<br>
     *    raw response code
     */
    public int getResponseCode() {
        int result = 0;
        synchronized (this) {
            if (null != this.responseData) {
                // Needs at least 3 bytes; with no response it returns 0, the same value as a
                // response whose byte 2 is 0.
                result = toUnsigned(this.responseData[2]);
            }
        }
        return result;
    }

    /**
     * リクエストデータを設定する
     * @param requestData
     *            コマンドデータ(requestData)
     */
    public void setRequestData(byte[] requestData) {
        synchronized (this) {
            this.requestData = requestData;
        }
    }

    /**
     * コマンドとレスポンスが対応するかどうか検査する。
     *
     * @param responseData
     *            レスポンスバイトフレーム。
     *
     * @return
     *   true: コマンドとレスポンスが対応する<br>
     *   false: コマンドとレスポンスが対応しない
     */
    public boolean setResponseAndVerify(byte[] responseData) {
        boolean result = false;
        synchronized (this) {
            // パケットがnullの場合は、nullが設定される
            this.responseData = responseData;
            // A missing side, or either array shorter than 6 bytes, returns false without calling
            // isResponseMatch.
            if (null == this.responseData) {
                // このパケットでのレスポンス検査はなし
            } else if (null == requestData) {
                // このパケットでのレスポンス検査はなし
            } else if ((requestData.length < 6) || (responseData.length < 6)) {
                // このパケットでのレスポンス検査はなし
            } else {
                result = (true == isResponseMatch(requestData, this.responseData));
            }
        }
        return result;
    }

    /**
     * レスポンスデータからペイロードを取得.<br>
     *
     * @return application payload data.
     *    機能が0x80、0x81、0xB0以外の場合、またはレスポンスが無い場合はnull<br>
     */
    public byte[] getPayload() {
        byte[] appLayerData = null;
        synchronized (this) {
            if ((null != responseData) && (2 <= responseData.length)) {
                // レスポンス
                int size = 0;
                // Functions 0x80, 0x81 and 0xB0 are handled identically; any other function
                // returns null.
                int class2func3 = toUnsigned(responseData[1]);
                int packetLength = toUnsigned(responseData[0]);
                // Byte 0 is the packet length; a value under 8, or an array shorter than that
                // length minus 2, is logged and gives null.
                if ((packetLength < 8) || (responseData.length < packetLength - 2)) {
                    OhqLog.logFine(TAG, DebugLog.eLogKind.M, "data size error");
                } else if (0x80 == class2func3) {
                    // The payload starts at offset 6 and is the length minus 8 bytes, so a 12-byte
                    // packet yields bytes 6 to 9; the copy needs 6 plus that size, which the
                    // length check guarantees.
                    size = packetLength - 8;
                    appLayerData = new byte[size];
                    System.arraycopy(responseData, 6, appLayerData, 0, size);
                } else if (0x81 == class2func3) {
                    size = packetLength - 8;
                    appLayerData = new byte[size];
                    System.arraycopy(responseData, 6, appLayerData, 0, size);
                } else if (0xB0 == class2func3) {
                    size = packetLength - 8;
                    appLayerData = new byte[size];
                    System.arraycopy(responseData, 6, appLayerData, 0, size);
                }
            }
        }
        return appLayerData;
    }

    @Override
    public OhqFrame clone() {
        OhqFrame cloneFrame;
        synchronized (this) {
            // Copies timeout and retry, shares the request and response arrays by reference, and
            // reruns the match; state and sequenceNumber start at 0.
            cloneFrame = new OhqFrame(this.responseTimeout, this.retryCount);
            cloneFrame.setRequestData(this.requestData);
            cloneFrame.setResponseAndVerify(this.responseData);
        }
        return cloneFrame;
    }

    /**
     * 送信リクエストデータ取得
     * @return requestData RequestData
     */
    public byte[] getRequestData() {
        synchronized (this) {
            return requestData;
        }
    }

    /**
     * 受信レスポンスデータ取得
     * @return responseData ResponseData
     */
    public byte[] getResponseData() {
        synchronized (this) {
            return responseData;
        }
    }

    /**
     * 受信レスポンスステータス(RES)取得
     * @return ステータスバイト (レスポンスが無い場合は-1)
     */
    public byte getStatusByte() {
        byte status;
        synchronized (this) {
            if (this.responseData != null) {
                // Reads the second-to-last byte; a real status of 0xFF also reads as -1, the value
                // used for no response.
                status = this.responseData[this.responseData.length - 2];
            } else {
                status = (byte) -1;
            }
        }
        return status;
    }

    /**
     * シーケンシャル番号取得
     * @return sequenceNumber SequenceNumber
     */
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * ステータスバイト(RES)抜き出し
     * @return statusBytes StatusBytes
     */
    public byte[] getStatusBytes() {
        byte[] statusBytes = {
                0, 0
        };
        synchronized (this) {
            if (this.responseData != null) {
                statusBytes = new byte[2];
                // Copies bytes 3 and 4 and needs at least 5 bytes; with no response the result is
                // 00 00.
                System.arraycopy(this.responseData, 3, statusBytes, 0, 2);
            }
        }
        return statusBytes;
    }

    /**
     * リトライ回数を返す
     * @return リトライ回数
     */
    public int getRetryCount() {
        // Retry count and timeout are set only in the constructor and are read here without taking
        // the frame lock.
        return retryCount;
    }

    /**
     * タイムアウト時間を返す
     * @return タイムアウト時間
     */
    public int getResponseTimeout() {
        return responseTimeout;
    }

    /** Sending state set by the session (see state). */
    public int getStatus() {
        return state;
    }

    /** Number of responses this frame holds: 1 once a response is set, else 0. */
    public int getResponseDataCount() {
        synchronized (this) {
            return (responseData != null) ? 1 : 0;
        }
    }
}
