/*
 * Callback that hands the implementer an Android Bundle together with a BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import android.os.Bundle;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface BundleCallback {
	public void onBundle(Bundle params, BaseValue param);
}
