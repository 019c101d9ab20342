/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.tracking;

/** What a measurement session reports: status, model, temperatures and audio settings. */
public class ThermometerBigQueryRecord {

    public final Session session = new Session();

    public static class Session {
        public final Status status = new Status();
        public final Sequence sequence = new Sequence();
        public final TemperatureRecord temperature = new TemperatureRecord();
        public final Settings settings = new Settings();

        public static class Status {
            public String type;
            public int code;
            public String message;
        }

        public static class Sequence {
            public String model;
        }

        public static class TemperatureRecord {
            public double low;
            public double high;
            public double[] samples;
        }

        public static class Settings {
            public String name;
            public boolean ultrasoundSupported;
            public boolean enabled;
        }
    }
}
