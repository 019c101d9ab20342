/*
 * Stand-in for a Bluetooth weight scale (the configuration's Weight Scale 3, WS3) that speaks the
 * device maker's memory-map exchange (the communication library's transfer type 1). It is the
 * memory-map monitor with a scale's records: the same service, index and ten 12-byte record slots,
 * each holding the date, then the weight in units of 0.1 kg (2 bytes, high byte first) where the
 * monitor keeps systolic and diastolic, and a spare byte where it keeps the pulse, before the
 * checksum and SBCC.
 */
package stubs.ble;

import java.util.Calendar;

public class WeightScale extends MemoryMapMonitor {

    public WeightScale(String localName, String address) {
        super(localName, address);
    }

    /** Stores one weighing (kilograms) in the next slot, as the scale would after a measurement. */
    public void takeWeight(double kilograms, Calendar time) {
        int weight = (int) Math.round(kilograms * 10);
        takeReading(weight >> 8, weight & 0xFF, 0, time);
    }
}
