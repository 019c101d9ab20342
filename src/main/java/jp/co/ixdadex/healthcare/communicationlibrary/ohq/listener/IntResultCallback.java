/*
 * Callback that receives a single int result.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

public interface IntResultCallback {
	public void onResult(int result);
}
