/*
 * Runs a Bluetooth glucose-service record download as two small state machines held in
 * ObservableState objects, one for the device-setting step and one for the vital-data step. Each
 * state change reaches update(), which issues the GATT command for the new state: a flag command
 * on the measurement, context or RACP characteristic, a RACP write, or a feature read. Device
 * notifications enter through onCharacteristicChanged and become events, which processEvent or
 * handleEvent parse before picking the next state. Measurement and context halves are buffered by
 * sequence number until both exist, then parsed and emitted one record at a time.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.ServiceUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OCLEquipmentData$EquipmentDataUser;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Both state machines share racpNotified, storedRecordCount and the sequence counters. So a
 * device-setting pass that enables notifications lets a later vital-data pass skip straight to the
 * sequence check.
 */
public final class RecordSyncHandler extends OgscStpDevice {

	// Glucose service
	private static final String serviceUuid = ServiceUuids.glucoseService.toString();

	// Glucose measurement
	private static final String measurementUuid = GattUuids.glucoseMeasurement.toString();

	// Glucose measurement context
	private static final String measurementContextUuid = GattUuids.glucoseMeasurementContext.toString();

	// Glucose feature
	private static final String featureUuid = GattUuids.glucoseFeature.toString();

	// Record Access Control Point
	private static final String racpUuid = GattUuids.recordAccessControlPoint.toString();

	/**
	 * Set once the RACP notification step succeeds in either state machine. After that,
	 * requestDeviceSetting and requestVitalData skip the three notification states.
	 */
	private boolean racpNotified = false;
	private int storedRecordCount = -1;		// 記録数
	private int requestSeqNo = -1;				// 要求シーケンス番号
	private int retrievedCount = -1;			// シーケンス番号指定取得した記録数

	/**
	 * Sequence number the download starts from, taken from the in-device bundle in update(); 0
	 * means all records. handleSequenceResponse may reset it to 0.
	 */
	private int startSeqNo = -1;
	/**
	 * firstSeqNo, lastSeqNo and nextSeqNo are updated in processStoredRecord for every emitted
	 * record. They feed the sequence number reported when RACP signals completion; -1 means no
	 * record yet.
	 */
	private int firstSeqNo = -1;
	private int lastSeqNo = -1;
	private int nextSeqNo = -1;
	/**
	 * Feature characteristic value read in CHECKING_FEATURE. Only its 0x20 bit is tested, to
	 * decide whether a status bundle is emitted.
	 */
	private int featureFlags = 0;
	/**
	 * Half-records keyed by the decimal string of their sequence number; a later notification with
	 * the same number replaces the earlier one.
	 */
	private Bundle measurementData = null;
	private Bundle contextData = null;

	protected RecordSyncHandler(OhqCommand ohqDevice) {
		super(ohqDevice);

		// Runs after the field initializers, so both buffers are new Bundles and all counters are
		// -1 before any event arrives.
		resetState();

		// Registering as observer is what routes every setState on either machine to update(),
		// which sends the matching GATT request.
		deviceSettingState.addObserver(this);
		vitalDataState.addObserver(this);
	}

	/**
	 * Parceled as its ordinal, so adding or reordering constants changes what older parcels decode
	 * to. An ordinal outside values() throws ArrayIndexOutOfBoundsException in createFromParcel.
	 */
	protected enum DeviceSettingState implements Parcelable {
		NONE,
		SETTING_NOTIFICATION_OF_MESUREMENT,
		SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT,
		SETTING_NOTIFICATION_OF_RACP,
		CHECKING_STORED_RECORD_NUM;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(ordinal());
		}

		public static final Parcelable.Creator<DeviceSettingState> CREATOR = new Creator<DeviceSettingState>() {

			@Override
			public DeviceSettingState createFromParcel(Parcel arg0) {
				return values()[arg0.readInt()];
			}

			@Override
			public DeviceSettingState[] newArray(int size) {
				return new DeviceSettingState[size];
			}
		};
	}

	private ObservableState<DeviceSettingState> deviceSettingState = new ObservableState<DeviceSettingState>(DeviceSettingState.NONE);

	/**
	 * Extends the device-setting sequence with the sequence-number check, the feature read and the
	 * record download; it is parceled by ordinal like DeviceSettingState.
	 */
	protected enum VitalDataState implements Parcelable {
		NONE,
		SETTING_NOTIFICATION_OF_MESUREMENT,
		SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT,
		SETTING_NOTIFICATION_OF_RACP,
		CHECKING_STORED_RECORD_NUM,
		CHECKING_UNSEND_STORED_RECORD_NUM,
		CHECKING_FEATURE,
		READING_STORED_RECORD,
		;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(ordinal());
		}

		public static final Parcelable.Creator<VitalDataState> CREATOR = new Creator<VitalDataState>() {

			@Override
			public VitalDataState createFromParcel(Parcel arg0) {
				return values()[arg0.readInt()];
			}

			@Override
			public VitalDataState[] newArray(int size) {
				return new VitalDataState[size];
			}
		};
	}

	private ObservableState<VitalDataState> vitalDataState = new ObservableState<VitalDataState>(VitalDataState.NONE);

	/**
	 * Looks up the characteristic in the glucose service and builds a flag command with true; used
	 * for the three notification-setting states. A missing characteristic yields result code 1,
	 * which update() turns into cancelWithResult.
	 */
	private BaseValue readCharacteristic(String uuid) {
		BaseValue result;

		GattCharacteristicWrapper characteristic = findCharacteristic(uuid, serviceUuid);
		if (characteristic != null) {
			result = ohqDevice.buildCharacteristicFlagCommand(characteristic, true);
		} else {
			result = ParameterFactory.create(1);
		}

		return result;
	}

	/**
	 * Same lookup as readCharacteristic, but builds a data command carrying bs at offset 0; used
	 * for every RACP write.
	 */
	private BaseValue writeCharacteristic(String uuid, byte[] bs) {
		BaseValue result;

		GattCharacteristicWrapper characteristic = findCharacteristic(uuid, serviceUuid);
		if (characteristic != null) {
			result = ohqDevice.buildCharacteristicDataCommand(characteristic, bs, 0);
		} else {
			result = ParameterFactory.create(1);
		}

		return result;
	}

	/**
	 * Parses the 4-byte stored-record-count reply whose first byte is 5; bytes 2-3 hold the count
	 * little-endian, so {5, 0, 0x0A, 0x00} gives 10. The value stored with putVitalData is 2 when
	 * records exist and 0 when none. Other lengths or opcodes give code 18; null data or a
	 * conversion exception gives code 1.
	 */
	private BaseValue handleRecordCountResponse(byte[] bs) {
		BaseValue result = ParameterFactory.create(0);

		if (bs != null) {
			try {
				if ((bs.length == 4) && (bs[0] == 5)) {
					storedRecordCount = DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(bs, 2, 4), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);

					if (storedRecordCount > 0) {
						putVitalData(OCLEquipmentData$EquipmentDataUser.ID1.ordinal(), 4111, 2);
					} else {
						putVitalData(OCLEquipmentData$EquipmentDataUser.ID1.ordinal(), 4111, 0);
					}
				} else {
					OgscLog.logDebug("", DebugLog.eLogKind.M, "data error ", bs);
					result = ParameterFactory.create(18);
				}
			} catch (Exception e) {
				OgscLog.logException("", DebugLog.eLogKind.M, e, new Object[] {e.getMessage()});
				result = ParameterFactory.create(1);
			}
		} else {
			OgscLog.logDebug("", DebugLog.eLogKind.M, "data null");
			result = ParameterFactory.create(1);
		}

		return result;
	}

	/**
	 * Asks the device how many records it holds: all of them for seqNo 0 or less, otherwise those
	 * with sequence number >= seqNo. Example: 300 becomes {4, 3, 1, 0x2C, 0x01}, using the low two
	 * little-endian bytes of the int. Above 65535 nothing is written and code 2 is returned.
	 */
	private BaseValue sendRecordRequest(int seqNo) {
		BaseValue result;

		if (seqNo > 65535) {
			result = ParameterFactory.create(2);
		} else {
			byte[] bs;
			if (seqNo > 0) {
				bs = new byte[5];
				bs[0] = 4;		// REPORT_NUM_STORED_RECORDS
				bs[1] = 3;		// OPERATOR_GREATER_THAN_OR_EQUAL
				bs[2] = 1;		// OPERAND_FILTER_TYPE_SEQUENCE_NUMBER
				System.arraycopy(DataConvert.intToBytes(seqNo, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN), 0, bs, 3, 2);
			} else {
				bs = new byte[] {4, 1};	// REPORT_NUM_STORED_RECORDS, OPERATOR_ALL_RECORDS
			}
			result = writeCharacteristic(racpUuid, bs);
		}

		return result;
	}

	/**
	 * Shared by the CHECKING_STORED_RECORD_NUM step of both machines. bundle must be non-null,
	 * since getByteArray is called on it directly.
	 */
	private BaseValue processRacpBundle(Bundle bundle) {
		BaseValue result = handleRecordCountResponse(bundle.getByteArray("data"));

		return result;
	}

	/**
	 * Turns the count reply for the filtered request into requestSeqNo, the number of records the
	 * download should deliver. Example: startSeqNo 5 sent a request for >= 4, and a reply of 7
	 * counts record 4 too, so requestSeqNo becomes 6. A reply of 0, or one larger than
	 * storedRecordCount, drops the filter: requestSeqNo becomes storedRecordCount and startSeqNo
	 * becomes 0, so the download asks for all records.
	 */
	private BaseValue handleSequenceResponse(byte[] bs) {
		BaseValue result = ParameterFactory.create(0);

		if (bs != null) {
			try {
				if ((bs.length == 4) && (bs[0] == 5)) {
					int resultSeqNo = DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(bs, 2, 4), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);

					if ((resultSeqNo == 0) || (resultSeqNo > storedRecordCount)) {
						requestSeqNo = storedRecordCount;
						startSeqNo = 0;
					} else if (startSeqNo > 0) {
						// 指定シーケンス番号を除いた取得
						requestSeqNo = resultSeqNo - 1;
					} else {
						requestSeqNo = resultSeqNo;
					}
				} else {
					OgscLog.logDebug("", DebugLog.eLogKind.M, "data error ", bs);
					result = ParameterFactory.create(18);
				}
			} catch (Exception e) {
				OgscLog.logException("", DebugLog.eLogKind.M, e, new Object[] {e.getMessage()});
				result = ParameterFactory.create(1);
			}
		} else {
			OgscLog.logDebug("", DebugLog.eLogKind.M, "data null");
			result = ParameterFactory.create(1);
		}

		return result;

	}

	/**
	 * Buffers a measurement notification and returns its sequence number from bytes 1-2. It
	 * returns -1 when the bundle is null, the data is under 10 bytes or conversion throws; the 10
	 * bytes cover flags, sequence number and base time.
	 */
	private int storeMeasurement(Bundle bundle) {
		int result = -1;

		if (bundle == null) {
			return result;
		}

		byte[] bs = bundle.getByteArray("data");
		if ((bs != null) && (bs.length >= 10)) {
			try {
				result = DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(bs, 1, 3), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
				measurementData.putByteArray(Integer.toString(result), bs);
			} catch (Exception e) {
				OgscLog.logException("", DebugLog.eLogKind.M, e, new Object[] {e.getMessage()});
			}
		}

		return result;
	}

	/**
	 * SequenceFlags, MeasurementFlags, FeatureFlags and ContextFlags hold 1-based bit positions.
	 * The parser tests them as 1 << (n - 1), so dateBit 1 is mask 0x01 and contextBit 3 is 0x04.
	 */
	private static final class SequenceFlags {
		public static final int dateBit = 1;
		public static final int measurementBit = 2;
		public static final int contextBit = 3;
		public static final int featureBit = 4;
		public static final int racpBit = 5;
		public static final int endBit = 6;

		protected SequenceFlags() {
		}
	}

	private static final class MeasurementFlags {
		public static final int sequenceBit = 1;
		public static final int unitBit = 2;
		public static final int typeBit = 3;
		public static final int userBit = 4;
		public static final int timeBit = MeasurementFlags.userBit + 1;
		public static final int statusBit = MeasurementFlags.timeBit + 1;
		public static final int sampleBit = MeasurementFlags.statusBit + 1;
		public static final int pulseBit = MeasurementFlags.sampleBit + 1;
		public static final int flagBit = MeasurementFlags.pulseBit + 1;
		public static final int extraBit = MeasurementFlags.flagBit + 1;
		public static final int reservedBit = MeasurementFlags.extraBit + 1;
		public static final int endBit = MeasurementFlags.reservedBit + 1;

		protected MeasurementFlags() {
		}
	}

	private static final class FeatureFlags {
		public static final int batteryLowBit = 1;
		public static final int sensorMalfunctionBit = 2;
		public static final int sampleSizeBit = 3;
		public static final int stripInsertionBit = 4;
		public static final int stripTypeBit = 5;
		public static final int resultBit = 6;
		public static final int trendBit = 7;
		public static final int temperatureHighBit = 8;
		public static final int temperatureLowBit = 9;
		public static final int readInterruptedBit = 10;
		public static final int deviceFaultBit = 11;
		public static final int timeFaultBit = 12;
		public static final int endBit = 13;

		protected FeatureFlags() {
		}
	}

	/**
	 * Context counterpart of storeMeasurement; 3 bytes (flags and sequence number) are enough to
	 * buffer it.
	 */
	private int storeMeasurementContext(Bundle bundle) {
		int result = -1;

		if (bundle == null) {
			return result;
		}

		byte[] bs = bundle.getByteArray("data");
		if ((bs != null) && (bs.length >= 3)) {
			try {
				result = DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(bs, 1, 3), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
				contextData.putByteArray(Integer.toString(result), bs);
			} catch (Exception e) {
				OgscLog.logException("", DebugLog.eLogKind.M, e, new Object[] {e.getMessage()});
			}
		}

		return result;
	}

	private static final class ContextFlags {
		public static final int ratioBit = 1;
		public static final int rangeBit = 2;
		public static final int noteBit = 3;
		public static final int operatorBit = 4;
		public static final int modeBit = 5;
		public static final int dataBit = 6;
		public static final int sensorBit = 7;
		public static final int timeOffsetBit = 8;
		public static final int extensionBit = 9;

		protected ContextFlags() {
		}
	}

	/**
	 * Called after each measurement or context notification, and acts only once both halves for
	 * seqNo are buffered, so the two may arrive in either order. A seqNo of -1 finds nothing and
	 * does nothing.
	 */
	private void processStoredRecord(int seqNo) {
		byte[] bsMeasurement = measurementData.getByteArray(Integer.toString(seqNo));
		byte[] bsContext = contextData.getByteArray(Integer.toString(seqNo));

		if ((bsMeasurement != null) && (bsContext != null)) {
			// Both halves are removed before parsing, so a record that fails to parse is dropped,
			// not retried.
			measurementData.remove(Integer.toString(seqNo));
			contextData.remove(Integer.toString(seqNo));

			Bundle bundle = new Bundle();

			try {
				Bundle result = new Bundle();

				if (bsMeasurement == null) {
					throw new IllegalArgumentException("data is illegal");
				}

				int dataPos = 0;
				if (1 > bsMeasurement.length) {
					throw new IllegalArgumentException("data is illegal");
				}
				// Layout read from here: flags, sequence number (2 bytes), base time (7 bytes),
				// then optional fields in flag order. Each field is length-checked before it is
				// read.
				int flags = DataConvert.byteToUnsignedInt(bsMeasurement[dataPos++]);
				if (3 > bsMeasurement.length) {
					throw new IllegalArgumentException("data is illegal");
				}
				result.putInt("sequenceNo", DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(bsMeasurement, dataPos, dataPos + 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN));
				dataPos += 2;

				if (10 > bsMeasurement.length) {
					throw new IllegalArgumentException("data is illegal");
				}
				// The year is 2 bytes little-endian, then month, day, hour, minute and second take
				// one byte each. The month is 1-based on the wire and 0-based in Calendar, hence
				// the - 1.
				Calendar calendar = new GregorianCalendar(DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(bsMeasurement, dataPos, dataPos + 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN), DataConvert.byteToUnsignedInt(bsMeasurement[dataPos + 2]) - 1,
						DataConvert.byteToUnsignedInt(bsMeasurement[dataPos + 3]), DataConvert.byteToUnsignedInt(bsMeasurement[dataPos + 4]), DataConvert.byteToUnsignedInt(bsMeasurement[dataPos + 5]), DataConvert.byteToUnsignedInt(bsMeasurement[dataPos + 6]));
				dataPos += 7;

				// offset time
				boolean hasTimeOffset = (flags & (1 << SequenceFlags.dateBit - 1)) != 0;
				// Flag 0x01 adds a signed 16-bit minute offset to the base time; bytes {0xE2,
				// 0xFF} (-30) move 12:00 to 11:30.
				if (hasTimeOffset) {
					if (dataPos + 2 > bsMeasurement.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					calendar.add(Calendar.MINUTE, DataConvert.bytesToSignedShort(Arrays.copyOfRange(bsMeasurement, dataPos, dataPos + 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN));
					dataPos += 2;
				}
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.US);
				// Both dates come from the same adjusted time, so a record spans zero duration.
				result.putString("startDate", simpleDateFormat.format(calendar.getTime()));
				result.putString("endDate", simpleDateFormat.format(calendar.getTime()));

				// measurement
				if ((flags & (1 << SequenceFlags.measurementBit - 1)) != 0) {
					// Flag 0x02 carries an SFLOAT concentration followed by one type/sample byte.
					if (dataPos + 2 > bsMeasurement.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					DataConvert.SFloatValue value = DataConvert.bytesToSFloat(Arrays.copyOfRange(bsMeasurement, dataPos, dataPos + 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
					dataPos += 2;
					// exponent shift depends on the unit: +3 for mmol/L, +5 for mg/dL
					int unit = 0;
					// Flag 0x04 picks the unit. Example: flags 0x0B means offset, concentration
					// and status are present with the 0x04 bit clear, so the exponent gets +5 and
					// unit 24577.
					if ((flags & (1 << SequenceFlags.contextBit - 1)) != 0) {
						value.exponent += 3;
						unit = 24593;
					} else {
						value.exponent += 5;
						unit = 24577;
					}

					Bundle tempResult = new Bundle();
					tempResult.putLong("measurement", value.mantissa);
					tempResult.putInt("exponent", value.exponent);
					tempResult.putInt("unit", unit);
					result.putBundle("0901", tempResult);

					// type sample location
					if (dataPos + 1 > bsMeasurement.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					// The low nibble is the type and the high nibble the sample location: byte
					// 0x52 gives type 2 and sample 5. The sample is read back from the byte just
					// consumed.
					int typeVal = bsMeasurement[dataPos++] & 0x0F;
					Bundle type = new Bundle();
					type.putLong("measurement", typeVal);
					type.putInt("exponent", 0);
					type.putInt("unit", 0);
					result.putBundle("0903", type);

					int sampleVal = (bsMeasurement[dataPos - 1] & 0xF0) >> 4;
					Bundle sample = new Bundle();
					sample.putLong("measurement", sampleVal);
					sample.putInt("exponent", 0);
					sample.putInt("unit", 0);
					result.putBundle("0904", sample);
				}

				// sensor status
				if ((flags & (1 << SequenceFlags.featureBit - 1)) != 0) {
					// Flag 0x08 carries a 16-bit status word that is always consumed but put under
					// key 0905 only when featureFlags has bit 0x20. Status bit 0x20 gives 1, else
					// bit 0x40 gives 2, else 0.
					if (dataPos + 2 > bsMeasurement.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					int status = DataConvert.bytesToSignedShort(Arrays.copyOfRange(bsMeasurement, dataPos, dataPos + 2), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
					dataPos += 2;
					if ((featureFlags & 1 << MeasurementFlags.statusBit - 1) != 0) {
						int statusVal = 0;
						if ((status & (1 << FeatureFlags.resultBit - 1)) != 0) {
							statusVal = 1;
						} else if ((status & (1 << FeatureFlags.trendBit - 1)) != 0) {
							statusVal = 2;
						}
						Bundle state = new Bundle();
						state.putLong("measurement", statusVal);
						state.putInt("exponent", 0);
						state.putInt("unit", 0);
						result.putBundle("0905", state);
					}
				}

				// Measurement keys are merged into the record bundle before the context is parsed,
				// but the bundle is emitted only if the context parse also succeeds.
				bundle.putAll(result);

				Bundle context = new Bundle();

				if (bsContext == null) {
					throw new IllegalArgumentException("data is illegal");
				}

				dataPos = 0;
				if (1 > bsContext.length) {
					throw new IllegalArgumentException("data is illegal");
				}
				// Context layout: flags, then the sequence number (skipped, since it already
				// matched), then an extra byte when 0x80 is set, then optional fields. Only the
				// meal byte is kept; the rest are stepped over by their sizes.
				flags = DataConvert.byteToUnsignedInt(bsContext[dataPos++]);
				if (3 > bsContext.length) {
					throw new IllegalArgumentException("data is illegal");
				}
				dataPos += 2;

				if ((flags & (1 << ContextFlags.timeOffsetBit - 1)) != 0) {
					if (4 > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					dataPos += 1;
				}

				if ((flags & (1 << ContextFlags.ratioBit - 1)) != 0) {
					dataPos++;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					dataPos += 2;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
				}

				// Flag 0x02 is one signed byte stored under 0902. Example: {0x02, 0x05, 0x00,
				// 0x03} sets dataPos to 4, passes the length check and stores 3.
				if ((flags & (1 << ContextFlags.rangeBit - 1)) != 0) {
					dataPos++;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					int meal = DataConvert.byteToSignedInt(bsContext[dataPos - 1]);
					Bundle mealBundle = new Bundle();
					mealBundle.putLong("measurement", meal);
					mealBundle.putInt("exponent", 0);
					mealBundle.putInt("unit", 0);
					context.putBundle("0902", mealBundle);
				}

				if ((flags & (1 << ContextFlags.noteBit - 1)) != 0) {
					dataPos++;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
				}

				if ((flags & (1 << ContextFlags.operatorBit - 1)) != 0) {
					dataPos += 2;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					dataPos += 1;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
				}

				if ((flags & (1 << ContextFlags.modeBit - 1)) != 0) {
					dataPos++;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
					dataPos += 2;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
				}

				if ((flags & (1 << ContextFlags.sensorBit - 1)) != 0) {
					dataPos += 2;
					if (dataPos > bsContext.length) {
						throw new IllegalArgumentException("data is illegal");
					}
				}

				bundle.putAll(context);

			} catch (Exception e) {
				OgscLog.logException("", DebugLog.eLogKind.M, e, new Object[] {e.getMessage()});
				return;
			}

			Bundle finalBundle = new Bundle();
			finalBundle.putBundle(Integer.toString(OCLEquipmentData$EquipmentDataUser.ID1.ordinal()), bundle);

			// Example: records 5, 6 and 8 leave firstSeqNo 5, lastSeqNo 8 and nextSeqNo 7.
			// nextSeqNo only advances when the record matches it, so it marks the first gap.
			if (firstSeqNo == -1) {
				firstSeqNo = seqNo;
			}
			if ((lastSeqNo == -1) || (lastSeqNo < seqNo)) {
				lastSeqNo = seqNo;
			}
			if ((nextSeqNo == -1) || (nextSeqNo == seqNo)) {
				nextSeqNo = seqNo + 1;
			}

			// Counts from 0 once the READING_STORED_RECORD request is built, and is compared with
			// requestSeqNo when RACP reports completion.
			retrievedCount++;

			// The record is wrapped under the decimal ordinal of ID1 before being passed on.
			changeState(Event.GET_VITAL_DATA_OK, finalBundle);
		}
	}

	@Override
	protected final BaseValue handleEvent(Event event, Bundle bundle) {
		BaseValue result = ParameterFactory.create(0);

		while (true) {
			boolean hasError = false;

			switch (vitalDataState.getState()) {
			case SETTING_NOTIFICATION_OF_MESUREMENT:
				switch (event) {
				case SET_NOTIFICATION_OK:
					vitalDataState.setState(VitalDataState.SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT);
					break;
				case SET_NOTIFICATION_RETRY:
					vitalDataState.setState(VitalDataState.SETTING_NOTIFICATION_OF_MESUREMENT);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT:
				switch (event) {
				case SET_NOTIFICATION_OK:
					vitalDataState.setState(VitalDataState.SETTING_NOTIFICATION_OF_RACP);
					break;
				case SET_NOTIFICATION_RETRY:
					vitalDataState.setState(VitalDataState.SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case SETTING_NOTIFICATION_OF_RACP:
				switch (event) {
				case SET_NOTIFICATION_OK:
					// Set before the state moves on, so later passes of either machine skip the
					// notification states.
					racpNotified = true;
					vitalDataState.setState(VitalDataState.CHECKING_STORED_RECORD_NUM);
					break;
				case SET_NOTIFICATION_RETRY:
					vitalDataState.setState(VitalDataState.SETTING_NOTIFICATION_OF_RACP);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case CHECKING_STORED_RECORD_NUM:
				switch (event) {
				case GLP_CHANGE_RACP:
					BaseValue racpResult = processRacpBundle(bundle);
					if (racpResult.isLowWordZero()) {
						requestState(Event.GLP_CHECK_STORED_RECORD_NUM_OK);
					} else {
						cancelWithResult(racpResult);
					}
					break;
				case GLP_CHECK_STORED_RECORD_NUM_OK:
					vitalDataState.setState(VitalDataState.CHECKING_UNSEND_STORED_RECORD_NUM);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case CHECKING_UNSEND_STORED_RECORD_NUM:
				switch (event) {
				case GLP_CHANGE_RACP:
					byte[] u_bs = bundle.getByteArray("data");
					BaseValue sequenceResult = handleSequenceResponse(u_bs);
					if (sequenceResult.isLowWordZero()) {
						requestState(Event.GLP_CHECK_UNSEND_STORED_RECORD_NUM_OK);
					} else {
						cancelWithResult(sequenceResult);
					}
					break;
				case GLP_CHECK_UNSEND_STORED_RECORD_NUM_OK:
					vitalDataState.setState(VitalDataState.CHECKING_FEATURE);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case CHECKING_FEATURE:
				switch (event) {
				case GLP_CHANGE_FEATURE:
					byte[] fs = bundle.getByteArray("data");

					BaseValue featureResult = ParameterFactory.create(0);
					// The feature value must be exactly 2 bytes; anything else cancels with code
					// 1.
					if ((fs != null) && (fs.length == 2)) {
						featureFlags = DataConvert.bytesToUnsignedShort(fs, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
					} else {
						OgscLog.logDebug("", DebugLog.eLogKind.M, "data error");
						featureResult = ParameterFactory.create(1);
					}

					if (featureResult.isLowWordZero()) {
						requestState(Event.GLP_CHECK_FEATURE_OK);
					} else {
						cancelWithResult(featureResult);
					}
					break;
				case GLP_CHECK_FEATURE_OK:
					vitalDataState.setState(VitalDataState.READING_STORED_RECORD);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case READING_STORED_RECORD:
				switch (event) {
				case GLP_CHANGE_MEASUREMENT: {
					// Both arms buffer one half and then try to pair it. Neither changes state, so
					// the download stays here until RACP reports completion.
					int glpMesurSeqNo = storeMeasurement(bundle);
					processStoredRecord(glpMesurSeqNo);
				}
					break;
				case GLP_CHANGE_MEASUREMENT_CONTEXT: {
					int glpMesurContextSeqNo = storeMeasurementContext(bundle);
					processStoredRecord(glpMesurContextSeqNo);
				}
					break;
				case GLP_CHANGE_RACP:
					byte[] us = bundle.getByteArray("data");
					BaseValue racpResult = ParameterFactory.create(0);

					if (us != null) {
						// Expects the 4-byte RACP response: byte 0 is 6, byte 2 echoes request
						// opcode 1 (report stored records), and byte 3 holds the response value.
						if ((us.length == 4) && (us[0] == 6) && (us[2] == 1)) {
							if (us[3] == 1) {
								// 1=success
								// 取得完了報告
								int seq = -1;
								// Picks the sequence number to report. Example with startSeqNo 5
								// and requestSeqNo 3: records 5, 6 and 7 give retrievedCount 3, so
								// 8 is reported. Only 5 and 7 give 7 - 3 + 1 == firstSeqNo 5, so
								// nextSeqNo 6, the first gap, is reported. Negative results are
								// clamped to 0.
								if (retrievedCount == requestSeqNo) {
									seq = lastSeqNo + 1;
								} else if ((lastSeqNo - requestSeqNo + 1 != firstSeqNo) && (startSeqNo != firstSeqNo)) {
									seq = startSeqNo;
								} else {
									seq = nextSeqNo;
								}
								if (seq < 0) {
									seq = 0;
								}
								putVitalData(1, 562069505, seq);
							} else if (us[3] == 6) {
								// 6=no record found
								// 記録がないことを報告
								if (requestSeqNo != 0) {
									// When requestSeqNo is non-zero, 0 is reported; otherwise
									// startSeqNo is.
									putVitalData(1, 562069505, 0);
								} else {
									putVitalData(1, 562069505, startSeqNo);
								}
							} else {
								OgscLog.logDebug("", DebugLog.eLogKind.M, "data error 1 ", us);
								racpResult = ParameterFactory.create(18);
							}
						} else {
							OgscLog.logDebug("", DebugLog.eLogKind.M, "data error 2", us);
							racpResult = ParameterFactory.create(18);
						}
					} else {
						OgscLog.logDebug("", DebugLog.eLogKind.M, "data error 3", us);
						racpResult = ParameterFactory.create(1);
					}

					// Any accepted success or no-record reply ends the download with
					// GET_VITAL_DATA_COMPLETED_OK.
					if (racpResult.isLowWordZero()) {
						requestState(Event.GET_VITAL_DATA_COMPLETED_OK);
					} else {
						cancelWithResult(racpResult);
					}

					break;
				default:
					hasError = true;
					break;
				}
				break;
			default:
				OgscLog.logDebug("", DebugLog.eLogKind.M, "unknown state");
				hasError = true;
				break;
			}

			if (hasError) {
				result = ParameterFactory.create(16);
			}
			break;
		}

		return result;
	}

	@Override
	protected final BaseValue processEvent(Event event, Bundle bundle) {
		BaseValue result = ParameterFactory.create(0);

		while (true) {
			boolean hasError = false;

			switch (deviceSettingState.getState()) {
			case SETTING_NOTIFICATION_OF_MESUREMENT:
				switch (event) {
				case SET_NOTIFICATION_OK:
					deviceSettingState.setState(DeviceSettingState.SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT);
					break;
				case SET_NOTIFICATION_RETRY:
					deviceSettingState.setState(DeviceSettingState.SETTING_NOTIFICATION_OF_MESUREMENT);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT:
				switch (event) {
				case SET_NOTIFICATION_OK:
					deviceSettingState.setState(DeviceSettingState.SETTING_NOTIFICATION_OF_RACP);
					break;
				case SET_NOTIFICATION_RETRY:
					deviceSettingState.setState(DeviceSettingState.SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case SETTING_NOTIFICATION_OF_RACP:
				switch (event) {
				case SET_NOTIFICATION_OK:
					racpNotified = true;
					deviceSettingState.setState(DeviceSettingState.CHECKING_STORED_RECORD_NUM);
					break;
				case SET_NOTIFICATION_RETRY:
					deviceSettingState.setState(DeviceSettingState.SETTING_NOTIFICATION_OF_RACP);
					break;
				default:
					hasError = true;
					break;
				}
				break;
			case CHECKING_STORED_RECORD_NUM:
				switch (event) {
				case GLP_CHANGE_RACP:
					BaseValue racpResult = processRacpBundle(bundle);
					if (racpResult.isLowWordZero()) {
						requestState(Event.GET_DEVICE_SETTING_OK);
					} else {
						cancelWithResult(racpResult);
					}
					break;
				default:
					hasError = true;
					break;
				}
				break;
			default:
				OgscLog.logDebug("", DebugLog.eLogKind.M, "unknown state");
				hasError = true;
				break;
			}

			if (hasError) {
				result = ParameterFactory.create(16);
			}
			break;
		}

		return result;
	}

	@Override
	protected final void onFailure(BaseValue result) {
		if (!result.isLowWordZero()) {
			cancelWithResult(result);
		}
	}

	@Override
	protected final void onCharacteristicChanged(GattCharacteristicWrapper characteristic, byte[] bs, BaseValue result) {
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", bs);

		if (result.isLowWordZero()) {
			if (characteristic.getUuid().compareToIgnoreCase(racpUuid) == 0) {
				changeState(Event.GLP_CHANGE_RACP, bundle);
			} else if (characteristic.getUuid().compareToIgnoreCase(featureUuid) == 0) {
				changeState(Event.GLP_CHANGE_FEATURE, bundle);
			} else if (characteristic.getUuid().compareToIgnoreCase(measurementUuid) == 0) {
				changeState(Event.GLP_CHANGE_MEASUREMENT, bundle);
			} else if (characteristic.getUuid().compareToIgnoreCase(measurementContextUuid) == 0) {
				changeState(Event.GLP_CHANGE_MEASUREMENT_CONTEXT, bundle);
			}
		} else {
			cancelWithResult(result);
		}
	}

	@Override
	protected final synchronized void resetState() {
		super.resetState();

		storedRecordCount = -1;
		requestSeqNo = -1;
		retrievedCount = -1;

		firstSeqNo = -1;
		lastSeqNo = -1;
		nextSeqNo = -1;

		startSeqNo = -1;
		racpNotified = false;
		featureFlags = 0;
		measurementData = new Bundle();
		contextData = new Bundle();
	}

	@Override
	protected final BaseValue requestDeviceSetting() {
		BaseValue result = ParameterFactory.create(0);

		if (getState() == State.GET_DEVICE_SETTING) {
			if (racpNotified) {
				deviceSettingState.setState(DeviceSettingState.CHECKING_STORED_RECORD_NUM);
			} else {
				deviceSettingState.setState(DeviceSettingState.SETTING_NOTIFICATION_OF_MESUREMENT);
			}
		} else {
			result = ParameterFactory.create(18);
		}

		return result;
	}

	@Override
	protected final BaseValue requestVitalData() {
		BaseValue result = ParameterFactory.create(0);

		if (getState() == State.GET_VITAL_DATA) {
			if (racpNotified) {
				vitalDataState.setState(VitalDataState.CHECKING_UNSEND_STORED_RECORD_NUM);
			} else {
				vitalDataState.setState(VitalDataState.SETTING_NOTIFICATION_OF_MESUREMENT);
			}
		} else {
			result = ParameterFactory.create(18);
		}

		return result;
	}

	@Override
	protected final BaseValue checkDisconnecting() {
		BaseValue result = ParameterFactory.create(16);

		return result;
	}

	@Override
	public final void update(Observable observable, Object data) {
		super.update(observable, data);

		BaseValue result = ParameterFactory.create(0);

		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;

			Parcelable oldState = bundle.getParcelable("oldState");
			Parcelable newState = bundle.getParcelable("newState");

			if ((oldState instanceof DeviceSettingState) && (newState instanceof DeviceSettingState)) {
				switch ((DeviceSettingState) newState) {
				case SETTING_NOTIFICATION_OF_MESUREMENT: {
					String uuid = measurementUuid;
					result = readCharacteristic(uuid);
				}
					break;
				case SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT: {
					String uuid = measurementContextUuid;
					result = readCharacteristic(uuid);
				}
					break;
				case SETTING_NOTIFICATION_OF_RACP: {
					String uuid = racpUuid;
					result = readCharacteristic(uuid);
				}
					break;
				case CHECKING_STORED_RECORD_NUM:
					result = sendRecordRequest(0);
					break;
				default:
					break;
				}
				if (!result.isLowWordZero()) {
					cancelWithResult(result);
				}
			} else if ((oldState instanceof VitalDataState) && (newState instanceof VitalDataState)) {
				switch ((VitalDataState) newState) {
				case SETTING_NOTIFICATION_OF_MESUREMENT: {
					String uuid = measurementUuid;
					result = readCharacteristic(uuid);
				}
					break;
				case SETTING_NOTIFICATION_OF_MESUREMENT_CONTEXT: {
					String uuid = measurementContextUuid;
					result = readCharacteristic(uuid);
				}
					break;
				case SETTING_NOTIFICATION_OF_RACP: {
					String uuid = racpUuid;
					result = readCharacteristic(uuid);
				}
					break;
				case CHECKING_STORED_RECORD_NUM:
					result = sendRecordRequest(0);
					break;
				case CHECKING_UNSEND_STORED_RECORD_NUM:
					int seq = -1;
					// The resume point comes from the in-device bundle string under data, and only
					// values from 1 to 65535 are used. Example: "5" sets startSeqNo 5 and counts
					// records >= 4; null or "0" sets startSeqNo 0 and counts all.
					Bundle tempBundle = getInDeviceBundle(OCLEquipmentData$EquipmentDataUser.ID1.ordinal());
					if (tempBundle != null) {
						String strSeq = tempBundle.getString("data");
						if (strSeq != null) {
							seq = Integer.valueOf(strSeq);
						}
					}
					if ((seq > 0) && (seq <= 65535)) {
						startSeqNo = seq;
						seq = startSeqNo - 1;
					} else {
						startSeqNo = 0;
						seq = startSeqNo;
					}

					result = sendRecordRequest(seq);
					break;
				case CHECKING_FEATURE: {
					String uuid = featureUuid;
					// Uses a plain characteristic command on the feature characteristic, unlike
					// the flag command of the notification states; a missing characteristic gives
					// code 1.
					GattCharacteristicWrapper characteristic = findCharacteristic(uuid, serviceUuid);
					if (characteristic != null) {
						result = ohqDevice.buildCharacteristicCommand(characteristic);
					} else {
						result = ParameterFactory.create(1);
					}
				}
					break;
				case READING_STORED_RECORD:
					// Requests the records themselves from startSeqNo on, with opcode 1 instead of
					// the 4 used in sendRecordRequest. retrievedCount is zeroed only when the
					// write was built, so counting in processStoredRecord starts at 0.
					int seqNo = startSeqNo;

					if (seqNo > 65535) {
						result = ParameterFactory.create(2);
					} else {
						byte[] bs;
						if (seqNo > 0) {
							bs = new byte[5];
							bs[0] = 1;	// REPORT_STORED_RECORDS
							bs[1] = 3;	// OPERATOR_GREATER_THAN_OR_EQUAL
							bs[2] = 1;	// OPERAND_FILTER_TYPE_SEQUENCE_NUMBER
							System.arraycopy(DataConvert.intToBytes(seqNo, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN), 0, bs, 3, 2);
						} else {
							bs = new byte[] {1, 1};	// REPORT_STORED_RECORDS, OPERATOR_ALL_RECORDS
						}
						result = writeCharacteristic(racpUuid, bs);

						retrievedCount = 0;
					}

					break;
				default:
					break;
				}
				if (!result.isLowWordZero()) {
					cancelWithResult(result);
				}
			}
		}
	}

}
