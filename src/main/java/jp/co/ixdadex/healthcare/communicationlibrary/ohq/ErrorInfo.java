package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

public class ErrorInfo {
	private int errorCode = 0;
	private String message = "";
	private byte subCode = 0;

	/**
	 * コンストラクタ
	 */
	public ErrorInfo() {
	}

	/**
	 * コンストラクタ <br>
	 * @param errorCode
	 *            エラーコード (0xFFを超える値は0として扱う)
	 * @param message
	 *            エラーメッセージ (nullの場合は空文字)
	 * @param subCode
	 *            サブコード
	 */
	public ErrorInfo(int errorCode, String message, byte subCode) {
		// Codes above 0xFF are stored as 0, while negative codes are kept as given.
		if(errorCode > 0xFF){
			this.errorCode = 0;
		}else{
			this.errorCode = errorCode;
		}
		// A null message becomes an empty string, so getMessage never returns null.
		if(message == null){
			this.message = "";
		}else{
			this.message = message;
		}
		this.subCode = subCode;
	}

	/**
	 * エラーメッセージ
	 * @return エラーメッセージ
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * サブコード<br>
	 * @return サブコード
	 */
	public byte getSubCode() {
		return this.subCode;
	}

	/**
	 * エラーコード
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
}
