/*
 * Stand-in for a Bluetooth weight scale (the configuration's Weight Scale 3, WS3) and body
 * composition scale (Body Scale 5, BCS5) that speak the device maker's memory-map exchange (the
 * communication library's transfer type 1). It is the memory-map monitor with a scale's records:
 * the same service, index and ten record slots. A weight scale's 12-byte record holds the date,
 * then the weight in units of 0.1 kg (2 bytes, high byte first) where the monitor keeps systolic
 * and diastolic, and a spare byte where it keeps the pulse, before the checksum and SBCC. A body
 * composition scale's 20-byte record holds after the weight the body fat, BMI and skeletal muscle
 * (0.1 % or 0.1, 2 bytes each), the visceral fat level (1 byte) and the resting metabolism (kcal,
 * 2 bytes).
 */
package stubs.ble;

import java.util.Calendar;

public class WeightScale extends MemoryMapMonitor {

    public WeightScale(String localName, String address) {
        super(localName, address);
    }

    /** A body composition scale (BCS5) when bodyComposition is true. */
    public WeightScale(String localName, String address, boolean bodyComposition) {
        super(localName, address, bodyComposition ? 20 : 12);
    }

    /** Stores one weighing (kilograms) in the next slot, as the scale would after a measurement. */
    public void takeWeight(double kilograms, Calendar time) {
        int weight = (int) Math.round(kilograms * 10);
        takeReading(weight >> 8, weight & 0xFF, 0, time);
    }

    /** Stores one weighing with its body composition in the user's next slot (a body composition scale). */
    public void takeComposition(int user, double kilograms, double bodyFat, double bmi, double skeletalMuscle,
            int visceralFat, int restingMetabolism, Calendar time) {
        int weight = (int) Math.round(kilograms * 10);
        int fat = (int) Math.round(bodyFat * 10);
        int index = (int) Math.round(bmi * 10);
        int muscle = (int) Math.round(skeletalMuscle * 10);
        takeRecord(user, time, weight >> 8, weight, fat >> 8, fat, index >> 8, index, muscle >> 8, muscle,
                visceralFat, restingMetabolism >> 8, restingMetabolism);
    }
}
