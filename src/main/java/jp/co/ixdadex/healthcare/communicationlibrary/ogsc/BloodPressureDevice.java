/*
 * Runs a blood pressure reading as a state machine over the Blood Pressure service.
 * requestVitalData sets the state to CHECKING_FEATURE, and the observer registered in the
 * constructor sends each new state to update(), which starts the GATT step for that state: reading
 * the feature characteristic, then turning on measurement notifications. Values from
 * characteristics come in through onCharacteristicChanged and go to changeState as
 * BLP_CHANGE_FEATURE or BLP_CHANGE_MEASUREMENT events, which handleEvent handles according to the
 * current state. The parsed feature word is state shared across these steps: measurements are
 * dropped while it is null, its support bits decide which optional values are reported, and
 * resetState clears it.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.ServiceUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OCLEquipmentData$EquipmentDataUser;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.DateTimeRecord;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.ResultRecord;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.WordRecord;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * UUIDs and methods for communicating with a blood pressure device.
 */
public final class BloodPressureDevice extends OgscStpDevice {

    /**
     * Log tag.
     */
    private static final String LOGTAG = "OGSCBlpDevice";

    /**
     * UUID for the Blood Pressure service.
     */
    private static final String serviceUuid = ServiceUuids.bloodPressureService.toString();

    /**
     * UUID for the Blood Pressure measurement characteristic.
     */
    private static final String measurementUuid = GattUuids.bloodPressureMeasurement.toString();

    /**
     * UUID for the Blood Pressure feature.
     */
    private static final String featureUuid = GattUuids.bloodPressureFeature.toString();

    /**
     * Process's states' enumeration.
     */
    protected enum ProcessState implements Parcelable {
        /**
         * Initial state.
         */
        NONE,

        /**
         * Checking supported features.
         */
        CHECKING_FEATURE,

        /**
         * Setting notification of blood pressure's measurement.
         */
        SETTING_NOTIFICATION_OF_MEASUREMENT,

        /**
         * Reading blood pressure.
         */
        READING_BLOOD_PRESSURE;

        /**
         * For Parcelable.
         * @return This class's contents.
         */
        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only a plain int, with no file descriptors or
            // other special objects.
            return 0;
        }

        /**
         * For Parcelable.
         * @param dest Destination parcel.
         * @param flags Flags.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Only the ordinal is written, and createFromParcel uses it as an index into values(),
            // so reordering or inserting constants changes how parcels already written are read.
            dest.writeInt(this.ordinal());
        }

        /**
         * Class's creator.
         */
        public static final Parcelable.Creator<ProcessState> CREATOR =
            new Parcelable.Creator<ProcessState>() {
                /**
                 * {@inheritDoc}.
                 */
                @Override
                public ProcessState createFromParcel(final Parcel source) {
                    // An ordinal outside the range of values() throws
                    // ArrayIndexOutOfBoundsException here.
                    return ProcessState.values()[source.readInt()];
                }
                /**
                 * {@inheritDoc}.
                 */
                @Override
                public ProcessState[] newArray(final int size) {
                    return new ProcessState[size];
                }
            };
    }

    /**
     * State of the ongoing process.
     */
    private ObservableState<ProcessState> state = new ObservableState<ProcessState>(
        ProcessState.NONE);

    /**
     * Blood pressure feature information.
     */
    private WordRecord feature = null;

    /**
     * Constructor.
     * @param ohqCmd Bluetooth LE communication command instance.
     */
    protected BloodPressureDevice(final OhqCommand ohqCmd) {
        super(ohqCmd);
        // Without this registration update() would not receive state changes, so requestVitalData
        // would set CHECKING_FEATURE but no characteristic would be read.
        state.addObserver(this);
    }

    /**
     * Sets notification of a blood pressure specific characteristic.
     * @param uuid Characteristic's UUID.
     * @param enable Enable/disable notification.
     * @return BaseValue instance.
     */
    private BaseValue setBloodPressureNotification(final String uuid, final boolean enable) {
        // Every notification this class turns on or off is set on the Blood Pressure service UUID.
        BaseValue result = setNotification(uuid, serviceUuid, enable);
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final BaseValue handleEvent(final Event event, final Bundle data) {
        // Stays 0 when the event is accepted; any event the current state does not expect gets
        // code 16 instead.
        BaseValue result = ParameterFactory.create(0);

        switch (state.getState()) {
        case CHECKING_FEATURE:
            switch (event) {
            case BLP_CHECK_FEATURE_OK:
                // Moving to this state makes update() ask for notifications on the measurement
                // characteristic.
                state.setState(ProcessState.SETTING_NOTIFICATION_OF_MEASUREMENT);
                break;

            case BLP_CHANGE_FEATURE:
                {
                    byte[] bArray = null;
                    if (null != data) {
                        // If data is null, a null array goes to WordRecord.parse; a null record
                        // from the parser counts as failure code 1 and cancels the process.
                        bArray = data.getByteArray("data");
                    }
                    this.feature = WordRecord.parse(bArray);

                    BaseValue parseResult;
                    if (null != this.feature) {
                        parseResult = ParameterFactory.create(0);
                    } else {
                        parseResult = ParameterFactory.create(1);
                        OgscLog.logWarning(LOGTAG, DebugLog.eLogKind.M, parseResult);
                    }
                    // On success the process raises BLP_CHECK_FEATURE_OK, which the case above in
                    // this same state turns into the move to SETTING_NOTIFICATION_OF_MEASUREMENT.
                    if (parseResult.isLowWordZero()) {
                        requestState(Event.BLP_CHECK_FEATURE_OK);
                    } else {
                        cancelWithResult(parseResult);
                    }
                }
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            } // switch(event)
            break;

        case SETTING_NOTIFICATION_OF_MEASUREMENT:
            switch (event) {
            case SET_NOTIFICATION_OK:
                state.setState(ProcessState.READING_BLOOD_PRESSURE);
                break;

            case SET_NOTIFICATION_RETRY:
                // Sets the current state again instead of moving on; update() asks for
                // notifications every time it sees this state as newState.
                state.setState(ProcessState.SETTING_NOTIFICATION_OF_MEASUREMENT);
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            } // switch(event)
            break;

        case READING_BLOOD_PRESSURE:
            switch (event) {
            case BLP_CHANGE_MEASUREMENT:
                {
                    byte[] bArray = null;
                    if (null != data) {
                        bArray = data.getByteArray("data");
                    }

                    // A record that cannot be parsed, or one that arrives before the feature word
                    // is known, is dropped with result 0 and nothing logged.
                    ResultRecord measurement = ResultRecord.parse(bArray);

                    if (null == measurement || null == feature) {
                        break;
                    }

                    // A record without a user index is assigned to sequence number 1.
                    int sequenceNo = 1;

                    // User index 0 is reported as 0xff; a reported 0xff is ignored.
                    if (1 == measurement.flags.userIdFlag) {
                        sequenceNo = measurement.extra;
                        // For example, extra 0 becomes 255 and extra 3 stays 3, while a reported
                        // 255 drops the record.
                        if (0 == sequenceNo) {
                            sequenceNo = 0xff;
                        } else if (0xff == sequenceNo) {
                            break;
                        }
                    }

                    // The record is dropped unless userIds, held by the superclass, holds the
                    // sequence number; a list holding only 255 therefore never matches a record
                    // that carries no user index.
                    if (null == userIds || !userIds.contains(sequenceNo)) {
                        break;
                    }

                    Bundle result2 = new Bundle();
                    // The inner sequenceNo is always 0; the real number is used as the key of the
                    // outer bundle built at the end.
                    result2.putInt("sequenceNo", 0);

                    // This do/while(false) lets each break skip building and sending the record,
                    // so a record with a bad timestamp leaves only a log entry.
                    do {
                        if (1 != measurement.flags.timeStampFlag) {
                            OgscLog.logError(LOGTAG, DebugLog.eLogKind.M, "No timeStamp.");
                            break;
                        }

                        DateTimeRecord timeStamp = measurement.dateTime;
                        if (null == timeStamp
                            || 0 == timeStamp.year || 0 == timeStamp.month || 0 == timeStamp.day) {
                            OgscLog.logError(LOGTAG, DebugLog.eLogKind.M, "TimeStamp is illegal.");
                            break;
                        }

                        // The month is reduced by one because GregorianCalendar counts months from
                        // 0; hour, minute and second are passed as they are.
                        GregorianCalendar calendar = new GregorianCalendar(timeStamp.year,
                            timeStamp.month - 1,
                            timeStamp.day,
                            timeStamp.hour,
                            timeStamp.minute,
                            timeStamp.second);
                        // Locale.US keeps the 14-digit stamp in ASCII digits; the start and end
                        // dates are the same instant because one record is one measurement.
                        SimpleDateFormat df = new SimpleDateFormat(
                            "yyyyMMddHHmmss", Locale.US);
                        result2.putString("startDate", df.format(calendar.getTime()));
                        result2.putString("endDate", df.format(calendar.getTime()));

                        // The unit code comes from unitsFlag, 0x5010 when it is 0 and 0x5003
                        // otherwise, and it is shared by the three pressure values below.
                        int unit = 0x5003;
                        if (0 == measurement.flags.unitsFlag) {
                            unit = 0x5010;
                        }
                        Bundle type = new Bundle();
                        // Each value is stored as its mantissa and exponent without scaling;
                        // value1, value2 and value3 go under the keys 0001, 0002 and 0010.
                        type.putLong("measurement", measurement.value1.mantissa);
                        type.putInt("exponent", measurement.value1.exponent);
                        type.putInt("unit", unit);
                        result2.putBundle("0001", type);
                        type = new Bundle();
                        type.putLong("measurement", measurement.value2.mantissa);
                        type.putInt("exponent", measurement.value2.exponent);
                        type.putInt("unit", unit);
                        result2.putBundle("0002", type);
                        type = new Bundle();
                        type.putLong("measurement", measurement.value3.mantissa);
                        type.putInt("exponent", measurement.value3.exponent);
                        type.putInt("unit", unit);
                        result2.putBundle("0010", type);

                        // The pulse rate appears only when the record's flag is set, and it has
                        // its own unit code instead of the pressure unit.
                        if (1 == measurement.flags.pulseRateFlag) {
                            type = new Bundle();
                            type.putLong("measurement", measurement.value4.mantissa);
                            type.putInt("exponent", measurement.value4.exponent);
                            type.putInt("unit", 0xf0a0);
                            result2.putBundle("0003", type);
                        }

                        // Each optional status value needs both this record flag and the matching
                        // support bit in the stored feature word.
                        if (1 == measurement.flags.measurementStatusFlag) {
                            if (1 == feature.word.bodyMovementSupported) {
                                type = new Bundle();
                                type.putLong("measurement",
                                    measurement.optionalData.bodyMovement);
                                type.putInt("exponent", 0);
                                type.putInt("unit", 0);
                                result2.putBundle("000e", type);
                                // A clone is stored so the two keys hold separate Bundles with the
                                // same content.
                                result2.putBundle("0007", (Bundle) type.clone());
                            }
                            if (1 == feature.word.cuffFitSupported) {
                                type = new Bundle();
                                type.putLong(
                                    "measurement",
                                    measurement.optionalData.cuffFit == 0 ? 1 : 0);
                                type.putInt("exponent", 0);
                                type.putInt("unit", 0);
                                result2.putBundle("000f", type);
                                result2.putBundle("0008", (Bundle) type.clone());
                            }
                            if (1 == feature.word.irregularPulseSupported) {
                                type = new Bundle();
                                type.putLong("measurement",
                                    measurement.optionalData.irregularPulse);
                                type.putInt("exponent", 0);
                                type.putInt("unit", 0);
                                result2.putBundle("000d", type);
                                result2.putBundle("0006", (Bundle) type.clone());
                            }
                            if (1 == feature.word.pulseRateRangeSupported) {
                                type = new Bundle();
                                type.putLong("measurement",
                                    measurement.optionalData.pulseRateRange);
                                type.putInt("exponent", 0);
                                type.putInt("unit", 0);
                                // The pulse rate range and the measurement position are each
                                // stored under a single key, unlike the three status values above.
                                result2.putBundle("0011", type);
                            }
                            if (1 == feature.word.measurementPositionSupported) {
                                type = new Bundle();
                                type.putLong("measurement",
                                    measurement.optionalData.measurementPosition);
                                type.putInt("exponent", 0);
                                type.putInt("unit", 0);
                                result2.putBundle("0012", type);
                            }
                        }

                        Bundle result3 = new Bundle();
                        // The outer key is the decimal sequence number, so user index 0, mapped to
                        // 255, becomes the key "255".
                        result3.putBundle(Integer.toString(sequenceNo), result2);

                        // Each accepted record is sent on its own with GET_VITAL_DATA_OK as it
                        // arrives.
                        changeState(Event.GET_VITAL_DATA_OK, result3);

                    } while (false);

                }
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            } // switch(event)
            break;

        default:
            // NONE also reaches this branch, so any event that arrives before requestVitalData
            // gets code 16.
            OgscLog.logWarning(LOGTAG, DebugLog.eLogKind.M, "unknown state");
            result = ParameterFactory.create(16);
            break;

        } // switch(state)

        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final void onFailure(final BaseValue result) {
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final void onCharacteristicChanged(final GattCharacteristicWrapper ch, final byte[] value,
        final BaseValue status) {
        Bundle data = new Bundle();
        data.putByteArray("data", value);

        do {
            // A status with a nonzero low word cancels the process before any event is sent,
            // whatever characteristic sent it.
            if (!status.isLowWordZero()) {
                cancelWithResult(status);
                break;
            }

            // UUIDs are compared as strings without regard to case; values from other
            // characteristics are ignored.
            if (0 == ch.getUuid().compareToIgnoreCase(featureUuid)) {
                changeState(Event.BLP_CHANGE_FEATURE, data);
            } else if (0 == ch.getUuid().compareToIgnoreCase(measurementUuid)) {
                changeState(Event.BLP_CHANGE_MEASUREMENT, data);
            }

        } while (false);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final synchronized void resetState() {
        // The superclass reset runs first; clearing feature afterwards means the next reading will
        // drop measurements until a new feature word has been parsed.
        super.resetState();

        feature = null;
        resetPending = false;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final BaseValue checkReady() {
        // Readiness here means turning measurement notifications off; the result of that request
        // is passed back as it is.
        return setBloodPressureNotification(measurementUuid, false);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final BaseValue requestDeviceSetting() {
        // Stores one fixed setting entry for user ID1, then raises the success event and returns 0
        // without contacting the device.
        putVitalData(
            OCLEquipmentData$EquipmentDataUser.ID1.ordinal(),
            4111,
            0);
        requestState(Event.GET_DEVICE_SETTING_OK);
        return ParameterFactory.create(0);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final BaseValue requestVitalData() {
        // Only the state changes here; the read itself starts when update() sees the new state.
        state.setState(ProcessState.CHECKING_FEATURE);
        return ParameterFactory.create(0);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void update(final Observable observable, final Object data) {
        // The superclass update runs first, and only then is the state change handled here.
        super.update(observable, data);

        BaseValue result = ParameterFactory.create(0);

        do {
            // Calls that carry no Bundle with ProcessState values under both oldState and newState
            // are ignored.
            if (!(data instanceof Bundle)) {
                break;
            }

            Bundle bundle = (Bundle) data;
            Parcelable oldValue = bundle.getParcelable("oldState");
            Parcelable newValue = bundle.getParcelable("newState");

            if (!(oldValue instanceof ProcessState)) {
                break;
            }
            if (!(newValue instanceof ProcessState)) {
                break;
            }

            switch ((ProcessState) newValue) {
            case NONE:
                break;

            case CHECKING_FEATURE:
                {
                    String uuid = featureUuid;
                    // The feature value is expected back through onCharacteristicChanged; this
                    // call's own result is checked below.
                    result = readCharacteristic(uuid, serviceUuid);
                }
                break;

            case SETTING_NOTIFICATION_OF_MEASUREMENT:
                result = setBloodPressureNotification(measurementUuid, true);
                break;

            // Nothing to start here: measurements come in as notifications handled by handleEvent.
            case READING_BLOOD_PRESSURE:
                break;

            default:
                break;
            }

            // A failed read or notification request cancels the process with that request's
            // result.
            if (!result.isLowWordZero()) {
                cancelWithResult(result);
            }

        } while (false);
    }

}
// End of class BloodPressureDevice
