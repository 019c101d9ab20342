/*
 * Buffers event properties in a JsonParams and sends them through BigQueryRest once a context is
 * available. attachCallback adds entries to the current buffer. unsupportedOperation inserts that
 * buffer, starts a new one and clears the context, so each batch is sent once and later inserts
 * wait for a new context. transformFlags folds any flag value that has bit 0x1000000000 set and is
 * not listed into one catch-all value, using the timestamps collection filled in the static block.
 */
package app.ble.gatt;

import app.bigquery.BigQueryCallback;
import app.bigquery.BigQueryRest;
import app.bigquery.JsonParams;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.HandleFlags;

public class BleSession extends BaseValue {

	private JsonParams query = null;

	private BigQueryCallback queryCallback = new BigQueryCallback() {
		@Override
		public final void onSuccess() {
			BleLog.logMessage(TAG, DebugLog.eLogKind.M, "onSuccess in bigQueryCallback is Called");
		}

		@Override
		public final void onFailure(int errorCode) {
			BleLog.logPlain(TAG, DebugLog.eLogKind.M, "onError in bigQueryCallback is Called with Error:" + errorCode);
		}
	};

	static {
		timestamps.add(HandleFlags.FLAG_143);
		timestamps.add(HandleFlags.FLAG_257);
		timestamps.add(HandleFlags.FLAG_5);
		timestamps.add(HandleFlags.FLAG_15);
		timestamps.add(HandleFlags.FLAG_13);
		timestamps.add(HandleFlags.FLAG_7);
		timestamps.add(HandleFlags.FLAG_2);
		timestamps.add(HandleFlags.FLAG_6);
		timestamps.add(HandleFlags.FLAG_ZERO);
		timestamps.add(HandleFlags.FLAG_3);
	}

	public BleSession(long flags, int limit) {
		super(flags, limit);

		query = new JsonParams();
	}

	@Override
	protected long transformFlags(long flags) {
		// values in the 0x10_0000_0000 range that are not listed fall back to 0x10_FFFF_FFFF
		if ((flags & 0x1000000000L) == 0x1000000000L) {
			if (!timestamps.contains(flags)) {
				// For example, 0x1000000001, if it is not listed, becomes 0x10FFFFFFFF, while
				// 0x0000000001 lacks the bit and passes through unchanged.
				flags = 0x10FFFFFFFFL;
			}
		}

		return flags;
	}

	@Override
	public void unsupportedOperation(String location, String path, String table, String eventId, String eventValue) {

		if (context != null) {
			BigQueryRest.insert(context, location, path, table, query, queryCallback, eventId, eventValue);
			query = new JsonParams();
			setContext(null);
		}
	}

	@Override
	public void attachCallback(JsonParams prop, String log) {
		query.put(prop, log);
	}

	@Override
	public boolean matchesConfig(String location, String path, String table, int max) {

		boolean returnValue = false;

		if (context != null) {
			BigQueryRest.setTankingMaxSize(context, location, path, table, max);
			returnValue = true;
		}

		// False means no context was set, so the maximum size was not applied.
		return returnValue;
	}
}
