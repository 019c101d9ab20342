/*
 * Builds a small alert record from one of three Android sources (an incoming SMS broadcast, a
 * phone-state broadcast, or a status bar notification) and serializes it into a compact byte
 * payload. Each factory pairs the sub code and error code of an ErrorInfo with a short text. The
 * SMS and call paths share a contact lookup that turns a phone number into a display name and fall
 * back to the raw number when no name is found. The factories are synchronized static methods, so
 * they run one at a time on the class lock. toBytes then packs the record for sending.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class NewAlert {
	
	private static final String tag = "k";

	private int categoryId;
	private int notificationIdentifier;
	private String textString;

	/**
	 * Only the three factory methods below call this constructor, and each passes ErrorInfo's sub
	 * code as the category and its error code as the identifier.
	 */
	private NewAlert(int categoryId, int notificationIdentifier, String textString) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;

		this.categoryId = categoryId;
		this.notificationIdentifier = notificationIdentifier;
		this.textString = textString;
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}
	
	/**
	 * Returns the display name of the first contact matching the number, or null when an argument
	 * is null, the query yields no cursor or no rows, or contacts access throws SecurityException.
	 */
	private static String lookupContactName(Context context, String phoneNumber) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		
		String contactName = null;
		
		if((null == context) || (null == phoneNumber)){
			OhqLog.logFine(tag, DebugLog.eLogKind.M, "argument is null");
			return null;
		}

		try {
			ContentResolver cr = context.getContentResolver();
			// Uri.encode keeps characters such as '+' or '#' in the number from breaking the
			// filter path segment.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor cursor = cr.query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
	
			cursor.close();
		} catch(SecurityException e) {
			OhqLog.logError(tag, DebugLog.eLogKind.M, e, e.getMessage());
			// Null lets the callers fall back to the phone number when lookup is denied.
			contactName = null;
		}
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.S;
		
		return contactName;
	}
	
	/**
	 * Reads the "pdus" extra as an array of raw PDUs and builds one SmsMessage per entry. Returns
	 * null when the intent has no extras, no PDU array, or an empty one.
	 */
	protected synchronized static NewAlert fromSmsPdu(Context context, Intent from_intent, ErrorInfo sub) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		
		NewAlert notifyInfo = null;

		if(from_intent.getExtras() == null) {
			return null;
		}

		Object[] objArray = (Object[]) from_intent.getExtras().get("pdus");
		if (objArray == null) {
			return null;
		}

		SmsMessage[] messages = new SmsMessage[objArray.length];
		for (int i = 0; i < messages.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) objArray[i]);
		}
		
		// Only the first message's sender names the alert, so a multi-part SMS still yields a
		// single alert.
		if (messages.length != 0) {
			String contactName = lookupContactName(context, messages[0].getDisplayOriginatingAddress());
			String textString = contactName;
			if (textString == null) {
				textString = messages[0].getDisplayOriginatingAddress();
			}

			notifyInfo = new NewAlert(sub.getSubCode(), sub.getErrorCode(), textString);
		}
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		
		return notifyInfo;
	}
	
	/**
	 * Yields an alert only for the ringing state; every other state returns null.
	 */
	protected synchronized static NewAlert fromPhoneState(Context context, Intent from_intent, ErrorInfo sub, String prevPhoneState) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		
		NewAlert notifyInfo = null;

		String state = from_intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if(!TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			return null;
		}

		String incomingNumber = from_intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

		// no number while the previous state was already ringing: nothing new to report
		if(incomingNumber == null || incomingNumber.isEmpty()) {
			if(TelephonyManager.EXTRA_STATE_RINGING.equals(prevPhoneState)) {
				return null;
			}
		}

		// A null number makes the lookup return null, so the text falls back to the number itself,
		// which may be null or empty.
		String contactName = lookupContactName(context, incomingNumber);

		String textString = contactName;
		if (textString == null) {
			OhqLog.logNotice(tag, DebugLog.eLogKind.M, "contactName:", contactName);
			textString = incomingNumber;
		}

		notifyInfo = new NewAlert(sub.getSubCode(), sub.getErrorCode(), textString);
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		
		return notifyInfo;
	}
	
	/**
	 * Picks the alert text from the notification extras according to the platform level and
	 * grouping.
	 */
	protected synchronized static NewAlert fromNotification(StatusBarNotification sbn, ErrorInfo sub) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		
		boolean isParsed = false;

		String textString = null;

		Notification notification = sbn.getNotification();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (notification.getGroup() == null) {
				textString = notification.extras.getString(Notification.EXTRA_TITLE);
				isParsed = true;
			} else if (!((notification.flags & Notification.FLAG_GROUP_SUMMARY) == Notification.FLAG_GROUP_SUMMARY)) {
				return null;
			} else {
				CharSequence[] info = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
				if (info != null) {
					textString = info[0].toString();
				} else {
					textString = notification.extras.getString(Notification.EXTRA_TITLE);
				}
				isParsed = true;
			}
		} else {
			// Below Lollipop only KitKat reads the extras; older levels leave the text null but
			// still produce an alert.
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				CharSequence[] info = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
				if(info != null) {
					textString = info[0].toString();
				} else {
					textString = notification.extras.getString(Notification.EXTRA_TITLE);
				}
			}
			isParsed = true;
		}
		
		NewAlert notifyInfo = null;
		// Every path that reaches this point has set isParsed, so a record is built here whenever
		// the method did not return earlier.
		if(isParsed) {
			notifyInfo = new NewAlert(sub.getSubCode(), sub.getErrorCode(), textString);
		}
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		
		return notifyInfo;
	}

	/**
	 * Packs one category byte, one identifier byte and at most 18 bytes of UTF-8 text, with no
	 * length field or terminator.
	 */
	public final byte[] toBytes() {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		
		byte[] bytes = {};
		try {
			// The cast keeps only the low 8 bits; for example a category of 300 becomes 44.
			byte[] category = { (byte) (categoryId) };
			byte[] notifyId = { (byte) (notificationIdentifier) };
			byte[] textBytes = new byte[0];
			if(textString != null) {
				textBytes = textString.getBytes("UTF8");
				// Truncation caps the payload at 20 bytes. For example, a 25-character ASCII title
				// yields 1 + 1 + 18 = 20 bytes, while "Alice" with category 3 and id 5 yields the
				// 7 bytes 3, 5, 'A', 'l', 'i', 'c', 'e'.
				if (textBytes.length > 18) {
					textBytes = Arrays.copyOf(textBytes, 18);
				}
			}

			byte[][] values = new byte[][] {
					category,
					notifyId,
					textBytes
			};

			DebugLog.eLogKind kind1 = DebugLog.eLogKind.S;
			int totalLength = 0;
			for (int i = 0; i < values.length; i++) {
				totalLength += values[i].length;
			}

			bytes = new byte[totalLength];
			int offset = 0;
			for (int i = 0; i < values.length; i++) {
				System.arraycopy(values[i], 0, bytes, offset, values[i].length);
				offset += values[i].length;
			}
			
			DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		
		return bytes;
	}
	
	@Override
	public String toString() {
		return "NewAlert" + "{CategoryId=" + categoryId + ", NotificationIdentifier=" + notificationIdentifier
				+ ", TextString=" + textString + "}";
	}
}
