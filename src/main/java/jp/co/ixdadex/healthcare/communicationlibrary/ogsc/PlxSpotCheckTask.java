/*
 * Runs a pulse-oximeter reading session over BLE. It reads the features characteristic and turns
 * on spot-check notifications. When the features allow stored records, it also uses the record
 * access control point to count, fetch and then delete stored records, reporting each accepted
 * measurement as a vital-data bundle. Control runs as a loop: a setState on the observable
 * readingState reaches update, which issues the GATT operation for the new state; the reply
 * arrives in onCharacteristicChanged as an event that handleEvent consumes to choose the next
 * state. checkReady must run first, since it picks whether the standard or the alternate UUID set
 * is used by the later lookups.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;
import java.util.UUID;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattService;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.ServiceUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OCLEquipmentData$EquipmentDataUser;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.DataRecord;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.DateTimeRecord;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.MeasurementInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Reads PLX features, spot-check measurements and stored records from a device.
 */
public final class PlxSpotCheckTask extends OgscStpDevice {

    /**
     * Standard service and characteristic UUIDs as strings; swapUuidVariant maps each of these to
     * the alternate of the same role when serviceVariant is 1.
     */
    private static final String serviceUuid = ServiceUuids.pulseOximeterService.toString();
    private static final String racpCharacteristic = GattUuids.recordAccessControlPoint.toString();
    private static final String spotCheckCharacteristic = GattUuids.plxSpotCheckMeasurement.toString();
    private static final String featuresCharacteristic = GattUuids.plxFeatures.toString();

    /**
     * Alternate UUID set, one constant per role in the same order as the standard set above,
     * selected when checkReady finds only the UART service.
     */
    private static final String serviceUuidAlt = ServiceUuids.uartService.toString();
    private static final String racpCharacteristicAlt = GattUuids.racpAlt.toString();
    private static final String spotCheckCharacteristicAlt = GattUuids.plxSpotCheckMeasurementAlt.toString();
    private static final String featuresCharacteristicAlt = GattUuids.plxFeaturesAlt.toString();

    /**
     * Parcels by ordinal, so the order of the constants is part of the parcel format: reordering
     * them would make createFromParcel return a different state, and an int outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    protected enum ReadingState implements Parcelable {
        NONE,
        READING_PLX_FEATURES,
        SETTING_NOTIFICATION,
        READING_PLX_SPOTCHECKMEASUREMENT_ONLY_ONCE,
        READING_NUMBER_OF_STORED_RECORD,
        READING_PLX_SPOTCHECKMEASUREMENT,
        DELETING_STORED_RECORD;

        public static final Creator<ReadingState> CREATOR = new Creator<ReadingState>() {
            @Override
            public ReadingState createFromParcel(Parcel source) {
                return ReadingState.values()[source.readInt()];
            }

            @Override
            public ReadingState[] newArray(int size) {
                return new ReadingState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    /**
     * Current step of the reading sequence; the constructor registers this object as its observer,
     * so state changes reach update, which sends the request belonging to the new step.
     */
    private ObservableState<ReadingState> readingState = new ObservableState<>(ReadingState.NONE);

    // Variant in service
    private int serviceVariant = 0;

    /**
     * Parsed features, read by analyzeSpotCheckMeasurement and by the SETTING_NOTIFICATION step;
     * null until a features reply parses, and null again after resetState.
     */
    private MeasurementInfo plxFeatures = null;
    /**
     * Record count taken from bytes 2..3 of the count reply as a little-endian unsigned short, so
     * 0..65535; reset to 0 by requestVitalData.
     */
    private int storedRecordCount = 0;
    /**
     * Raw bytes of each distinct stored record in this session; created in requestVitalData, and
     * its size is compared with storedRecordCount to decide on a retry.
     */
    private ArrayList<byte[]> receivedRecords = null;
    /**
     * Set once the transfer completes with at least storedRecordCount records, so a later
     * successful measurement can start deletion straight away.
     */
    private boolean allRecordsReceived = false;
    /**
     * Set by the first measurement whose status highBit is 0; further such measurements are
     * dropped for the rest of the session.
     */
    private boolean spotCheckDone = false;
    /**
     * Completed retries of the record request in this session, capped by vitalDataRetryMax and
     * cleared when the transfer completes.
     */
    private int retryCount = 0;

    protected PlxSpotCheckTask(OhqCommand command) {
        super(command);
        DebugLog.eLogKind method = DebugLog.eLogKind.S;

        readingState.addObserver(this);

        method = DebugLog.eLogKind.E;

    }

    /**
     * Returns the UUID of the same role in the set chosen by serviceVariant. With variant 1, a
     * standard UUID becomes its alternate; otherwise, an alternate becomes its standard one. A
     * UUID already in the target set, or not listed, comes back unchanged. Matching ignores case.
     * Example: with variant 1, racpCharacteristic yields racpCharacteristicAlt; with variant 0,
     * the same input is returned as it is.
     */
    private String swapUuidVariant(String uuid) {
        if(serviceVariant != 1) {
            if(uuid.compareToIgnoreCase(serviceUuidAlt) == 0) {
                uuid = serviceUuid;
            } else if(uuid.compareToIgnoreCase(featuresCharacteristicAlt) == 0) {
                uuid = featuresCharacteristic;
            } else if(uuid.compareToIgnoreCase(spotCheckCharacteristicAlt) == 0) {
                uuid = spotCheckCharacteristic;
            } else if(uuid.compareToIgnoreCase(racpCharacteristicAlt) == 0) {
                uuid = racpCharacteristic;
            }
        } else {
            if(uuid.compareToIgnoreCase(serviceUuid) == 0) {
                uuid = serviceUuidAlt;
            } else if(uuid.compareToIgnoreCase(featuresCharacteristic) == 0) {
                uuid = featuresCharacteristicAlt;
            } else if(uuid.compareToIgnoreCase(spotCheckCharacteristic) == 0) {
                uuid = spotCheckCharacteristicAlt;
            } else if(uuid.compareToIgnoreCase(racpCharacteristic) == 0) {
                uuid = racpCharacteristicAlt;
            }
        }

        return uuid;
    }

    private BaseValue setPlxNotification(String uuid, boolean enable) {
        new StringBuilder("setNotificationOfPlxs").append(uuid).append(enable);
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        // Callers pass standard UUIDs; both the characteristic and the service are translated to
        // the active variant before the call.
        BaseValue ret = setNotification(swapUuidVariant(uuid), swapUuidVariant(serviceUuid), enable);
        method = DebugLog.eLogKind.E;
        (new Object[1])[0] = ret;
        return ret;
    }

    private BaseValue writeCharacteristic(String uuid, byte[] value) {
        new StringBuilder("writeCharacteristicOfPlxs").append(uuid).append(Arrays.toString(value));
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        BaseValue ret = ParameterFactory.create(0);
        // The lookup uses the active variant; when it finds nothing, code 1 is returned and
        // nothing is written.
        GattCharacteristicWrapper characteristic = findCharacteristic(swapUuidVariant(uuid), swapUuidVariant(serviceUuid));
        if(characteristic != null) {
            ret = ohqDevice.buildCharacteristicDataCommand(characteristic, value, 0);
        } else {
            ret = ParameterFactory.create(1);
        }
        method = DebugLog.eLogKind.E;
        (new Object[1])[0] = ret;
        return ret;
    }

    /**
     * Parses one measurement notification and, when its timestamp is present, valid and supported,
     * reports it through changeState(GET_VITAL_DATA_OK) in a bundle keyed by the ID1 ordinal. It
     * returns code 1 only when parsing fails or features are missing. Dropped duplicates and
     * records without a timestamp still return 0, so callers treat them like a reported record.
     */
    private BaseValue analyzeSpotCheckMeasurement(Bundle bundle) {
        new StringBuilder("analyzeSpotCheckMeasurement").append(bundle);
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        (new Object[1])[0] = bundle;

        BaseValue ret = ParameterFactory.create(0);
        byte[] value = (null == bundle) ? null : bundle.getByteArray("data");
        DataRecord dataRecord = DataRecord.parse(value);

        // The features say which optional fields the device supports, so a measurement arriving
        // before they are parsed is rejected.
        if((dataRecord == null) || (plxFeatures == null)) {
            ret = ParameterFactory.create(1);
            OgscLog.logDebug("", DebugLog.eLogKind.M, ret);
            method = DebugLog.eLogKind.E;
            return ret;
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putInt("sequenceNo", 0);

        if((dataRecord.headerInfo.measurementStatusPresent == 1) && (plxFeatures.header.measurementStatusSupported == 1)) {
            Bundle usrBundle = new Bundle();
            // The status value is the record's status flags ANDed with the features'
            // sequenceNumber field, stored with exponent and unit 0.
            usrBundle.putLong("measurement", dataRecord.statusFlags.flags & plxFeatures.sequenceNumber);
            usrBundle.putInt("exponent", 0);
            usrBundle.putInt("unit", 0);
            resultBundle.putBundle("0604", usrBundle);

            // The status highBit splits records. A 0 is handled as a live spot-check and accepted
            // only once per session; a nonzero value is handled as a stored record and dropped
            // when an identical byte array was already received, so a retried transfer does not
            // report a record twice. Both early returns give 0 and report nothing.
            if(dataRecord.statusFlags.highBit == 0) {
                if(spotCheckDone) {
                    method = DebugLog.eLogKind.E;
                    return ret;
                } else {
                    spotCheckDone = true;
                }
            } else {
                for(byte[] v : receivedRecords) {
                    if(Arrays.equals(v, value)) {
                        method = DebugLog.eLogKind.E;
                        return ret;
                    }
                }
                receivedRecords.add(value);
            }
        } else {
            // Without a usable status, neither deduplication nor spotCheckDone applies, so such a
            // measurement is reported whenever it carries a timestamp.
            OgscLog.logError("", DebugLog.eLogKind.M, "No MeasurementStatus.");
        }

        // All three conditions must hold; otherwise the record is not reported, yet 0 is still
        // returned.
        if((dataRecord.headerInfo.timestampPresent != 1) ||
                (dataRecord.headerInfo.timestampInvalid != 0) ||
                (plxFeatures.header.timestampSupported != 1)) {
            OgscLog.logError("", DebugLog.eLogKind.M, "No timeStamp.");
            method = DebugLog.eLogKind.E;
            return ret;
        } else {
            DateTimeRecord dt = dataRecord.dateTime;
            // GregorianCalendar months are zero based, hence month - 1; start and end are the same
            // instant, formatted as yyyyMMddHHmmss with Locale.US so the digits do not vary by
            // locale.
            Calendar startDate = new GregorianCalendar(dt.year, dt.month - 1, dt.day, dt.hour, dt.minute, dt.second);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            resultBundle.putString("startDate", df.format(startDate.getTime()));
            resultBundle.putString("endDate", df.format(startDate.getTime()));
        }

        // value1 and value2 are always stored, as mantissa and exponent under keys 0601 and 0602
        // with fixed unit codes.
        Bundle valBundle = new Bundle();
        valBundle.putLong("measurement", dataRecord.value1.mantissa);
        valBundle.putInt("exponent", dataRecord.value1.exponent);
        valBundle.putInt("unit", 0xF090);
        resultBundle.putBundle("0601", valBundle);

        valBundle = new Bundle();
        valBundle.putLong("measurement", dataRecord.value2.mantissa);
        valBundle.putInt("exponent", dataRecord.value2.exponent);
        valBundle.putInt("unit", 0xF0A0);
        resultBundle.putBundle("0602", valBundle);

        // The pulse amplitude index is added only when both the record and the features flag it; a
        // missing index is logged but does not stop the report.
        if((dataRecord.headerInfo.pulseAmplitudeIndexPresent == 1) && (plxFeatures.header.pulseAmplitudeIndexSupported == 1)) {
            valBundle = new Bundle();
            valBundle.putLong("measurement", dataRecord.value3.mantissa);
            valBundle.putInt("exponent", dataRecord.value3.exponent);
            valBundle.putInt("unit", 0xF090);
            resultBundle.putBundle("0603", valBundle);
        } else {
            OgscLog.logError("", DebugLog.eLogKind.M, "No PulseAmplitudeIndex.");
        }

        if((dataRecord.headerInfo.deviceAndSensorStatusPresent == 1) && (plxFeatures.header.deviceAndSensorStatusSupported == 1)) {
            Bundle usrBundle = new Bundle();
            // The device and sensor status is the record's elapsed field ANDed with the features'
            // elapsedValue.
            usrBundle.putLong("measurement", dataRecord.elapsed & plxFeatures.elapsedValue);
            usrBundle.putInt("exponent", 0);
            usrBundle.putInt("unit", 0);
            resultBundle.putBundle("0605", usrBundle);
        } else {
            OgscLog.logError("", DebugLog.eLogKind.M, "No DeviceAndSensorStatus.");
        }

        Bundle userResultBundle = new Bundle();
        userResultBundle.putBundle(Integer.toString(OCLEquipmentData$EquipmentDataUser.ID1.ordinal()), resultBundle);

        // The result is handed on through changeState, and 0 is returned so the caller's
        // transition logic continues.
        changeState(Event.GET_VITAL_DATA_OK, userResultBundle);
        method = DebugLog.eLogKind.E;
        return ret;
    }

    /**
     * Consumes a device event according to readingState and chooses the next state. Code 16 marks
     * an event that the current state does not expect; it is returned, but because its flags match
     * the check at the end, it does not cancel. Other nonzero codes raised here, such as 1, 7 and
     * 18, cancel the task.
     */
    @Override
    protected final BaseValue handleEvent(Event event, Bundle bundle) {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        BaseValue ret = ParameterFactory.create(0);
        switch(readingState.getState()) {
        case READING_PLX_FEATURES:
            switch(event) {
            case PLXP_CHANGE_PLX_FEATURES:
                new StringBuilder("checkFeatures").append(bundle);
                DebugLog.eLogKind method2 = DebugLog.eLogKind.S;
                (new Object[1])[0] = bundle;

                byte[] value = (null == bundle) ? null : bundle.getByteArray("data");
                plxFeatures = MeasurementInfo.parse(value);

                if(plxFeatures == null) {
                    ret = ParameterFactory.create(1);
                    OgscLog.logDebug("", DebugLog.eLogKind.M, ret);
                } else {
                    ret = ParameterFactory.create(0);
                }

                method2 = DebugLog.eLogKind.E;

                // On success, moving to SETTING_NOTIFICATION makes update enable notifications. On
                // failure, the state becomes NONE, and code 1 then cancels at the end.
                if(ret.isLowWordZero()) {
                    readingState.setState(ReadingState.SETTING_NOTIFICATION);
                } else {
                    readingState.setState(ReadingState.NONE);
                }
                break;

            default:
                ret = ParameterFactory.create(16);
                break;
            }
            break;

        case SETTING_NOTIFICATION:
            // Every event is unexpected here, because update leaves this state itself while still
            // handling the change.
            switch(event) {
            default:
                ret = ParameterFactory.create(16);
                break;
            }
            break;

        case READING_PLX_SPOTCHECKMEASUREMENT_ONLY_ONCE:
            switch(event) {
            case PLXP_CHANGE_PLX_SPOTCHECKMEASUREMENT:
                // A single measurement ends this state, whether it succeeds or not. Since
                // analyzeSpotCheckMeasurement returns 0 for dropped records too, any parsable
                // measurement with features present ends the session with
                // GET_VITAL_DATA_COMPLETED_OK.
                ret = analyzeSpotCheckMeasurement(bundle);
                if(ret.isLowWordZero()) {
                    requestState(Event.GET_VITAL_DATA_COMPLETED_OK);
                    readingState.setState(ReadingState.NONE);
                } else {
                    readingState.setState(ReadingState.NONE);
                }
                break;

            default:
                ret = ParameterFactory.create(16);
                break;
            }
            break;

        case READING_NUMBER_OF_STORED_RECORD:
            switch(event) {
            case PLXP_CHANGE_RACP:
                new StringBuilder("checkReportNumberOfStoredRecordResult").append(bundle);
                DebugLog.eLogKind method2 = DebugLog.eLogKind.S;
                (new Object[1])[0] = bundle;

                ret = ParameterFactory.create(0);
                byte[] value = bundle.getByteArray("data");
                // Only a 4-byte reply beginning 0x05 0x00 is accepted; anything else becomes code
                // 18. Example: bytes 05 00 0A 00 give storedRecordCount 10.
                if((value == null) ||
                   (value.length != 4) ||
                   (value[0] != (byte)0x05) ||
                   (value[1] != 0x00)) {
                    ret = ParameterFactory.create(18);
                    OgscLog.logDebug("", DebugLog.eLogKind.M, ret);
                } else {
                    storedRecordCount = DataConvert.bytesToUnsignedShort(Arrays.copyOfRange(value, 2, 4), DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
                }

                method2 = DebugLog.eLogKind.E;

                // An invalid reply or a zero count skips the transfer. The session ends if
                // connectionType is 1 or a spot-check has already arrived; otherwise the task
                // waits for one spot-check. ret is reset to 0, so an invalid reply does not
                // cancel.
                if(!ret.isLowWordZero() || (storedRecordCount == 0)) {
                    if((connectionType == 1) || spotCheckDone) {
                        requestState(Event.GET_VITAL_DATA_COMPLETED_OK);
                        readingState.setState(ReadingState.NONE);
                    } else {
                        readingState.setState(ReadingState.READING_PLX_SPOTCHECKMEASUREMENT_ONLY_ONCE);
                    }
                    ret = ParameterFactory.create(0);
                } else {
                    readingState.setState(ReadingState.READING_PLX_SPOTCHECKMEASUREMENT);
                }
                break;

            // A measurement arriving before the count is analysed and reported without changing
            // state; a parse failure still cancels through the final check.
            case PLXP_CHANGE_PLX_SPOTCHECKMEASUREMENT:
                ret = analyzeSpotCheckMeasurement(bundle);
                break;

            // Accepted with ret 0 and no state change.
            case SET_NOTIFICATION_OK:
                break;

            default:
                ret = ParameterFactory.create(16);
                break;
            }
            break;

        case READING_PLX_SPOTCHECKMEASUREMENT:
            switch(event) {
            case PLXP_CHANGE_RACP:
                new StringBuilder("checkReportStoredRecordResult").append(bundle);
                DebugLog.eLogKind method2 = DebugLog.eLogKind.S;
                (new Object[1])[0] = bundle;

                ret = ParameterFactory.create(0);
                byte[] value = bundle.getByteArray("data");
                // The completion reply must be exactly 06 00 01 01; byte 2 equals the first byte
                // of the {0x01, 0x01} request written on entering this state.
                if((value == null) ||
                   (value.length != 4) ||
                   (value[0] != (byte)0x06) ||
                   (value[1] != 0x00) ||
                   (value[2] != (byte)0x01) ||
                   (value[3] != (byte)0x01)) {
                    ret = ParameterFactory.create(18);
                    OgscLog.logDebug("", DebugLog.eLogKind.M, ret);
                }

                method2 = DebugLog.eLogKind.E;

                if(ret.isLowWordZero()) {
                    // Fewer distinct records than counted triggers a retry, and a negative
                    // vitalDataRetryMax means no limit. Example: with a max of 2, a count of 5 and
                    // 3 records, retryCount goes 0 to 1, then 1 to 2; the next short reply ends in
                    // NONE with code 7, which cancels.
                    if(receivedRecords.size() < storedRecordCount) {
                        if((vitalDataRetryMax >= 0) && (retryCount >= vitalDataRetryMax)) {
                            readingState.setState(ReadingState.NONE);
                            ret = ParameterFactory.create(7);
                            break;
                        } else {
                            OgscLog.logInfo("", DebugLog.eLogKind.M, "retry ReportStoredRecord.");
                            retryCount++;
                            readingState.setState(ReadingState.READING_PLX_SPOTCHECKMEASUREMENT);
                        }
                    } else {
                        // Clearing retryCount also makes isNotifyRequired return false again.
                        allRecordsReceived = true;
                        retryCount = 0;
                        // Waits for the spot-check measurement before deleting
                        if((connectionType != 1) && (!spotCheckDone)) {
                            break;
                        }
                        // Deletion starts here when no wait is needed. When it waited, the next
                        // measurement that analyses with 0 in the branch below starts it, because
                        // allRecordsReceived is now set.
                        readingState.setState(ReadingState.DELETING_STORED_RECORD);
                    }
                } else {
                    readingState.setState(ReadingState.NONE);
                }
                break;

            case PLXP_CHANGE_PLX_SPOTCHECKMEASUREMENT:
                // Stored records and spot-checks both arrive here while the transfer runs; a
                // failure stops the session and cancels.
                ret = analyzeSpotCheckMeasurement(bundle);
                if(ret.isLowWordZero()) {
                    if(allRecordsReceived) {
                        readingState.setState(ReadingState.DELETING_STORED_RECORD);
                    }
                } else {
                    readingState.setState(ReadingState.NONE);
                }
                break;

            default:
                ret = ParameterFactory.create(16);
                break;
            }
            break;

        case DELETING_STORED_RECORD:
            switch(event) {
            case PLXP_CHANGE_RACP:
                new StringBuilder("checkDeleteStoredRecordResult").append(bundle);
                DebugLog.eLogKind method2 = DebugLog.eLogKind.S;
                (new Object[1])[0] = bundle;

                ret = ParameterFactory.create(0);
                byte[] value = bundle.getByteArray("data");
                // The delete reply must be exactly 06 00 02 01; byte 2 equals the first byte of
                // the {0x02, 0x01} request written on entering DELETING_STORED_RECORD.
                if((value == null) ||
                   (value.length != 4) ||
                   (value[0] != (byte)0x06) ||
                   (value[1] != 0x00) ||
                   (value[2] != (byte)0x02) ||
                   (value[3] != (byte)0x01)) {
                    ret = ParameterFactory.create(18);
                    OgscLog.logDebug("", DebugLog.eLogKind.M, ret);
                }
                method2 = DebugLog.eLogKind.E;

                // The session ends in NONE either way; only a matching reply reports completion,
                // while a mismatch cancels with code 18.
                if(ret.isLowWordZero()) {
                    requestState(Event.GET_VITAL_DATA_COMPLETED_OK);
                }

                readingState.setState(ReadingState.NONE);
                break;

            default:
                ret = ParameterFactory.create(16);
                break;
            }
            break;

        default:
            OgscLog.logDebug("", DebugLog.eLogKind.M, "unknown state");
            ret = ParameterFactory.create(16);
        }

        // Code 16 is compared by flags, so unexpected events are reported to the caller without
        // cancelling the task.
        if(!ret.isLowWordZero()) {
            if(ret.getFlags() != ParameterFactory.create(16).getFlags()) {
                cancelWithResult(ret);
            }
        }

        method = DebugLog.eLogKind.E;
        (new Object[1])[0] = ret;
        return ret;
    }

    @Override
    protected final void onFailure(BaseValue ret) {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        if(!ret.isLowWordZero()) {
            cancelWithResult(ret);
        }
        method = DebugLog.eLogKind.E;
    }

    @Override
    protected final void onCharacteristicChanged(GattCharacteristicWrapper characteristic, byte[] value, BaseValue ret) {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;

        Bundle bundle = new Bundle();
        bundle.putByteArray("data", value);
        if(ret.isLowWordZero()) {
            // Compared against variant-adjusted UUIDs; a notification from any other
            // characteristic produces no event.
            if(characteristic.getUuid().compareToIgnoreCase(swapUuidVariant(featuresCharacteristic)) == 0) {
                changeState(Event.PLXP_CHANGE_PLX_FEATURES, bundle);
            } else if(characteristic.getUuid().compareToIgnoreCase(swapUuidVariant(spotCheckCharacteristic)) == 0) {
                changeState(Event.PLXP_CHANGE_PLX_SPOTCHECKMEASUREMENT, bundle);
            } else if(characteristic.getUuid().compareToIgnoreCase(swapUuidVariant(racpCharacteristic)) == 0) {
                changeState(Event.PLXP_CHANGE_RACP, bundle);
            }
        } else {
            cancelWithResult(ret);
        }

        method = DebugLog.eLogKind.E;
    }

    @Override
    protected final synchronized void resetState() {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        super.resetState();

        plxFeatures = null;
        currentTimeRequired = true;
        method = DebugLog.eLogKind.E;
    }

    @Override
    protected final BaseValue checkReady() {
        DebugLog.eLogKind method = DebugLog.eLogKind.SE;
        UUID[][] serviceSelector = {
                {ServiceUuids.pulseOximeterService},
                {ServiceUuids.uartService}
        };

        int index = 0;
        while(index < serviceSelector.length) {
            GattService[] found = ohqDevice.getServices(serviceSelector[index]);
            if((found != null) && (found.length > 0)) {
                break;
            }
            index++;
        }
        this.serviceVariant = (index == serviceSelector.length) ? 0 : index;

        return setPlxNotification(spotCheckCharacteristic, false);
    }

    @Override
    protected final BaseValue requestDeviceSetting() {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        // Stores a fixed value for ID1 and reports the device setting as done at once; this method
        // sends nothing to the device.
        putVitalData(OCLEquipmentData$EquipmentDataUser.ID1.ordinal(), 0x100F, 0);
        requestState(Event.GET_DEVICE_SETTING_OK);
        method = DebugLog.eLogKind.E;
        return ParameterFactory.create(0);
    }

    @Override
    protected final BaseValue requestVitalData() {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        // Per-session fields are reset before READING_PLX_FEATURES is set, because that change
        // reaches update, which starts the features read.
        storedRecordCount = 0;
        receivedRecords = new ArrayList<>();
        allRecordsReceived = false;
        spotCheckDone = false;
        retryCount = 0;
        readingState.setState(ReadingState.READING_PLX_FEATURES);
        method = DebugLog.eLogKind.E;
        return ParameterFactory.create(0);
    }

    @Override
    protected final void startTimeout() {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;

        method = DebugLog.eLogKind.E;
    }

    @Override
    protected final boolean isNotifyRequired() {
        return retryCount > 0;
    }

    @Override
    public final void update(Observable observable, Object data) {
        DebugLog.eLogKind method = DebugLog.eLogKind.S;
        super.update(observable, data);

        BaseValue ret = ParameterFactory.create(0);
        if(data instanceof Bundle) {
            Bundle bundle = (Bundle)data;
            Parcelable oldState = bundle.getParcelable("oldState");
            Parcelable newState = bundle.getParcelable("newState");
            DebugLog.eLogKind logKind = DebugLog.eLogKind.M;
            Object[] stateChange = {oldState, " -> ", newState};

            if(oldState instanceof ReadingState && newState instanceof ReadingState) {
                switch((ReadingState)newState) {
                case NONE:
                    break;

                case READING_PLX_FEATURES:
                    method = DebugLog.eLogKind.S;
                    // Reads the features; the reply comes back through onCharacteristicChanged as
                    // PLXP_CHANGE_PLX_FEATURES.
                    ret = readCharacteristic(swapUuidVariant(featuresCharacteristic), swapUuidVariant(serviceUuid));
                    method = DebugLog.eLogKind.E;
                    (new Object[1])[0] = ret;
                    break;

                case SETTING_NOTIFICATION:
                    method = DebugLog.eLogKind.S;
                    // Spot-check notification comes first. If the features lack stored-record
                    // support, the task waits for one measurement. Otherwise it enables RACP
                    // notification and writes {0x04, 0x01}, moving to
                    // READING_NUMBER_OF_STORED_RECORD only when both succeed; the first failure
                    // stops the steps and cancels below.
                    ret = setPlxNotification(spotCheckCharacteristic, true);
                    if(ret.isLowWordZero()) {
                        method = DebugLog.eLogKind.S;
                        boolean measureAllSpotCheck = (plxFeatures.header.storedRecordsSupported == 1);
                        method = DebugLog.eLogKind.E;
                        if(!measureAllSpotCheck) {
                            readingState.setState(ReadingState.READING_PLX_SPOTCHECKMEASUREMENT_ONLY_ONCE);
                        } else {
                            ret = setPlxNotification(racpCharacteristic, true);
                            if(ret.isLowWordZero()) {
                                method = DebugLog.eLogKind.S;
                                byte[] cmd = {(byte)0x04, (byte)0x01};
                                ret = writeCharacteristic(racpCharacteristic, cmd);
                                method = DebugLog.eLogKind.E;
                                (new Object[1])[0] = ret;
                            }
                            if(ret.isLowWordZero()) {
                                readingState.setState(ReadingState.READING_NUMBER_OF_STORED_RECORD);
                            }
                        }
                    }
                    method = DebugLog.eLogKind.E;
                    (new Object[1])[0] = ret;
                    break;

                case READING_PLX_SPOTCHECKMEASUREMENT_ONLY_ONCE:
                    break;

                case READING_NUMBER_OF_STORED_RECORD:
                    break;

                case READING_PLX_SPOTCHECKMEASUREMENT:
                    method = DebugLog.eLogKind.S;
                    // Writes the record request; each record arrives as a measurement
                    // notification, and completion arrives as an RACP reply.
                    byte[] cmd = {(byte)0x01, (byte)0x01};
                    ret = writeCharacteristic(racpCharacteristic, cmd);
                    method = DebugLog.eLogKind.E;
                    (new Object[1])[0] = ret;
                    break;

                case DELETING_STORED_RECORD:
                    method = DebugLog.eLogKind.S;
                    // Writes the delete request; the RACP reply is checked in the
                    // DELETING_STORED_RECORD case of handleEvent.
                    cmd = new byte[] {(byte)0x02, (byte)0x01};
                    ret = writeCharacteristic(racpCharacteristic, cmd);
                    method = DebugLog.eLogKind.E;
                    (new Object[1])[0] = ret;
                    break;

                default:
                    break;
                }

                if(!ret.isLowWordZero()) {
                    cancelWithResult(ret);
                }
            }
        }

        method = DebugLog.eLogKind.E;
        (new Object[1])[0] = ret;
    }
}
