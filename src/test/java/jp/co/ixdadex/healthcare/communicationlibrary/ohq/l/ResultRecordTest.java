/*
 * Feeds frames to ResultRecord.parse: a full reading built by the stub blood pressure monitor, the
 * same frame cut short, and a hand-made frame with no time stamp. The asserts show which parsed
 * field holds each input value and what parse gives when a field is absent or the frame is too
 * short.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import stubs.ble.BloodPressureMonitor;

public class ResultRecordTest {

    private final BloodPressureMonitor monitor = new BloodPressureMonitor("BLESmart_0000012345", "00:11:22:33:44:55");
    private final Calendar time = new GregorianCalendar(2026, Calendar.MARCH, 14, 7, 45, 30);

    @Test
    public void readingFromTheMonitorParsesToItsValues() {
        // status 0x0004: irregular pulse detected
        ResultRecord record = ResultRecord.parse(monitor.takeReading(128, 84, 67, time, 2, 0x0004));

        // The frame is in mmHg, so the units flag is 0.
        assertEquals(0, record.flags.unitsFlag);
        assertEquals(128, record.value1.mantissa);
        assertEquals(84, record.value2.mantissa);
        // The mean is not passed to takeReading; the monitor stub puts 99 in the frame.
        assertEquals(99, record.value3.mantissa);
        assertEquals(0, record.value1.exponent);
        assertEquals(2026, record.dateTime.year);
        // Calendar.MARCH is 2 because Calendar counts months from 0; the record holds the month as
        // 3.
        assertEquals(3, record.dateTime.month);
        assertEquals(14, record.dateTime.day);
        assertEquals(7, record.dateTime.hour);
        assertEquals(45, record.dateTime.minute);
        assertEquals(30, record.dateTime.second);
        assertEquals(67, record.value4.mantissa);
        assertEquals(2, record.extra);
        assertEquals(1, record.optionalData.irregularPulse);
        assertEquals(0, record.optionalData.bodyMovement);
    }

    @Test
    public void frameCutBeforeADeclaredFieldGivesNoRecord() {
        // With status 0, 14 bytes keep 1 flag byte, three 2-byte pressures and the 7-byte time
        // stamp (2-byte year, then month, day, hour, minute, second), so the cut falls just before
        // the pulse rate.
        byte[] frame = monitor.takeReading(128, 84, 67, time, 2, 0);
        // flags declare pulse rate, user and status, but the frame ends after the time stamp
        assertNull(ResultRecord.parse(Arrays.copyOf(frame, 14)));
    }

    @Test
    public void fieldsAfterAnAbsentTimeStampMoveUp() {
        // flags: pulse rate only; systolic 120, diastolic 80, mean 93, pulse 72
        byte[] frame = {0x04, 120, 0, 80, 0, 93, 0, 72, 0};
        ResultRecord record = ResultRecord.parse(frame);

        assertNull(record.dateTime);
        assertEquals(72, record.value4.mantissa);
        // With no user field in the frame, extra is -1.
        assertEquals(-1, record.extra);
    }
}
