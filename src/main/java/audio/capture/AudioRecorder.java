/*
 * Captures mono 16-bit PCM audio and pushes each block of samples, as doubles, to the next
 * pipeline stages. The constructor picks an audio source from device capabilities and an optional
 * override, and records the choice in the settings. startRecording opens the record, falling back
 * to MIC, and registers a position listener on a dedicated handler thread plus a one-second
 * watchdog. Each periodic notification reads one block, feeds the analyzer and calls
 * collectChildResults, while flush tears everything down. State shared by the caller, the handler
 * thread and the watchdog is guarded by stateLock, and failures reach the callback as numeric
 * event ids.
 */
package audio.capture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import sensor.data.LongObjectCallback;
import app.sdk.device.link.core.sensor.common.EventsAdapter;
import app.sdk.device.link.core.sensor.common.WatchdogTimer;
import app.pipeline.node.ChainNode;
import app.log.DebugLogger;
import app.sdk.device.link.core.sensor.common.util.SignalAnalyzer;
import app.tracking.ThermometerBigQueryRecord;

public class AudioRecorder extends ChainNode<Void, double[]> {

    private static final String TAG = "AudioRecordHelper";

    /**
     * Reused for every read; its length is both the samples delivered per notification and the
     * notification period in frames, which with mono input is one sample per frame.
     */
    private final short[] buffer;
    private final SignalAnalyzer analyzer = new SignalAnalyzer();

    /**
     * Its session settings receive the chosen source name, the unprocessed-support flag and the
     * ultrasound flag.
     */
    private final ThermometerBigQueryRecord settings;
    private Context context;
    private final int sampleRate;
    /**
     * Starts as MIC; the constructor may switch it to UNPROCESSED, VOICE_RECOGNITION or a caller
     * override, and startRecording resets it to MIC when another source fails.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;

    private boolean privacySensitive = false;

    /**
     * Guards the two static capability caches below, which every instance shares.
     */
    private static final Object lock = new Object();
    /**
     * Null means not yet queried; once set, later instances reuse the cached answer without asking
     * AudioManager again.
     */
    private static Boolean unprocessedSupported = null;
    private static Boolean ultrasoundSupported = null;
    /**
     * Per instance, fetched lazily by whichever capability check runs first.
     */
    private AudioManager audioManager;

    private AudioRecord audioRecord = null;
    private HandlerThread recordThread = null;
    private Handler handler = null;

    private final LongObjectCallback callback;
    /**
     * Serializes startRecording, flush and the notification handler; because the lock is
     * reentrant, flush can be called from inside the other two.
     */
    private final Object stateLock = new Object();
    private volatile boolean running = false;
    private WatchdogTimer watchdog;
    /**
     * Written on the handler thread and read by the watchdog task, hence volatile.
     */
    private volatile boolean dataReceived = false;

    /**
     * Picks the audio source to record from and stores its description in the settings.
     *
     * @param context
     * @param rate sample rate in Hz
     * @param buffer number of samples per notification period
     * @param settings
     * @param callback receives error events
     * @param audioSource requested audio source, negative to keep the detected one
     * @param privacySensitive
     * @throws Exception if the AudioManager is not available
     */
    public AudioRecorder(Context context, int rate, int buffer, ThermometerBigQueryRecord settings, LongObjectCallback callback, int audioSource, boolean privacySensitive) throws Exception {
        this.context = context;
        this.settings = settings;
        this.callback = callback;
        this.sampleRate = rate;
        this.privacySensitive = privacySensitive;
        this.buffer = new short[buffer];

        // Initial Name (may change depending on the device settings)
        settings.session.settings.name = "MIC";

        // UNPROCESSED support is checked first and may replace MIC, then ultrasound support is
        // recorded. Below M neither query runs, and VOICE_RECOGNITION replaces MIC except on the
        // one model named below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkUnprocessedSupport(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.session.settings.ultrasoundSupported = checkUltrasoundSupport(context);
        } else {
            // The OPPO R9tm keeps MIC
            if (!"OPPO".equals(Build.MANUFACTURER) || !"OPPO R9tm".equals(Build.MODEL)) {
                this.audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
                settings.session.settings.name = "VOICE_RECOGNITION";
            }
            settings.session.settings.ultrasoundSupported = false;
        }

        // A non-negative override beats the detected source, except that UNPROCESSED is ignored
        // below N. For example, -1 on an N device with unprocessed support keeps UNPROCESSED,
        // while passing MIC there forces MIC.
        if (audioSource >= 0 && !(audioSource == MediaRecorder.AudioSource.UNPROCESSED && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            settings.session.settings.name = EventsAdapter.describeAudioSource(audioSource);
            this.audioSource = audioSource;
        }
    }

    /**
     * Creates an AudioRecord after a VOICE_COMMUNICATION test record could be initialized.
     *
     * @param bufferSize
     * @return the record, or null after 10 failed attempts
     */
    private AudioRecord createRecord(int bufferSize) {
        // Keeps only the last IllegalArgumentException so the final log can include its stack; it
        // stays null if every attempt merely failed to initialize.
        IllegalArgumentException exToTest = null;
        for (int i = 0; i < 10; i++) {
            AudioRecord test = null;
            AudioRecord rec = null;
            try {
                // The real record is tried only while a VOICE_COMMUNICATION record initializes
                // with the same rate and buffer size. The test record is stopped and released
                // before the real one is returned.
                test = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (test.getState() == AudioRecord.STATE_INITIALIZED) {
                    rec = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    if (rec.getState() == AudioRecord.STATE_INITIALIZED) {
                        try {
                            test.stop();
                        } catch (IllegalStateException ignored) {
                        }
                        test.release();
                        return rec;
                    }
                }
            } catch (IllegalArgumentException ex) {
                exToTest = ex;
            }
            // Reached on every failed attempt: both records from this pass are released before the
            // next try.
            if (test != null) {
                try {
                    test.stop();
                } catch (IllegalStateException ignored) {
                }
                test.release();
            }
            if (rec != null) {
                try {
                    rec.stop();
                } catch (IllegalStateException ignored) {
                }
                rec.release();
            }
        }
        if (exToTest == null) {
            DebugLogger.logError(TAG, "AudioRecord couldn't initialize.");
        } else {
            DebugLogger.logErrorWithStack(TAG, exToTest, "AudioRecord couldn't build.");
        }
        return null;
    }

    /**
     * Cached statically under lock. Boolean.parseBoolean treats a null property or any text other
     * than "true" (ignoring case) as false. If AudioManager can't be obtained, it reports an event
     * and throws, and that exception leaves the constructor.
     */
    private boolean checkUltrasoundSupport(Context context) throws Exception {
        synchronized (lock) {
            if (ultrasoundSupported == null) {
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager == null) {
                        DebugLogger.logError(TAG, "Can't get AudioManager.");
                        callback.onEvent(137438957569L, null);
                        throw new Exception();
                    }
                }
                ultrasoundSupported = Boolean.parseBoolean(audioManager.getProperty("android.media.property.SUPPORT_MIC_NEAR_ULTRASOUND"));
            }
        }
        return ultrasoundSupported == null ? false : ultrasoundSupported;
    }

    /**
     * @param bufferSize
     * @return the record, or null if it could not be built
     */
    private AudioRecord buildRecord(int bufferSize) {
        // Used only on R and later when privacySensitive is set, since setPrivacySensitive needs
        // that API level. Returning null lets startRecording fall back to the plain constructor.
        try {
            return new AudioRecord.Builder()
                    .setAudioSource(audioSource)
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                            .build())
                    .setBufferSizeInBytes(bufferSize)
                    .setPrivacySensitive(privacySensitive)
                    .build();
        } catch (UnsupportedOperationException ex) {
            DebugLogger.logErrorWithStack(TAG, ex, "AudioRecord build error. source=" + audioSource);
            return null;
        }
    }

    /**
     * Follows the same lookup-and-cache pattern as checkUltrasoundSupport. It also writes the
     * result to settings enabled and, when true, switches this instance to UNPROCESSED, even if
     * the cached answer came from an earlier instance.
     */
    private void checkUnprocessedSupport(Context context) throws Exception {
        synchronized (lock) {
            if (unprocessedSupported == null) {
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager == null) {
                        DebugLogger.logError(TAG, "Can't get AudioManager.");
                        this.callback.onEvent(137438957569L, null);
                        throw new Exception();
                    }
                }
                unprocessedSupported = Boolean.parseBoolean(audioManager.getProperty("android.media.property.SUPPORT_AUDIO_SOURCE_UNPROCESSED"));
            }
        }
        settings.session.settings.enabled = unprocessedSupported == null ? false : unprocessedSupported;
        if (settings.session.settings.enabled) {
            audioSource = MediaRecorder.AudioSource.UNPROCESSED;
            settings.session.settings.name = "UNPROCESSED";
        }
    }

    /**
     * Analysis happens in onPeriodicNotification.
     *
     * @param x not used.
     * @return always 0.
     */
    @Override
    public int submit(Void x) {
        return 0;
    }

    /**
     * Stops recording and releases the recorder, the timer and the thread.
     */
    @Override
    public void flush() {
        // The teardown runs only while running is true, so repeated flushes and flushes from
        // failure paths release nothing twice; super.flush is called every time regardless.
        DebugLogger.logDebug(TAG, "shutdown");
        synchronized (stateLock) {
            if (running) {
                running = false;

                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException ise) {
                        DebugLogger.logErrorWithStack(TAG, ise, "AudioRecord.stop error.");
                    }
                    // release runs even when stop threw, so the recorder is freed either way.
                    audioRecord.release();
                    audioRecord = null;
                }
                if (watchdog != null) {
                    watchdog.cancel();
                    watchdog = null;
                }

                if (recordThread != null) {
                    // quit ends the looper without handling further queued notifications. A
                    // notification already running waits on stateLock and then finds running
                    // false.
                    DebugLogger.logDebug(TAG, "thread quit=" + recordThread.quit());
                    recordThread = null;
                }
                handler = null;

                // Clean up analysis results
                analyzer.reset();
            }
        }
        super.flush();
    }

    /**
     * Starts the inner recorder.
     */
    public void startRecording() {
        DebugLogger.logDebug(TAG, "start");

        synchronized (stateLock) {
            if (running)
                return;
            // Set before any setup, so each failure path below can call flush to release what
            // already exists, such as the thread and a record.
            running = true;
            dataReceived = false;

            recordThread = new HandlerThread("AudioRecordThread");
            recordThread.start();
            handler = new Handler(recordThread.getLooper());

            // Returns a size in bytes or a negative error code; either error value aborts before
            // any record is created.
            final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize == AudioRecord.ERROR_BAD_VALUE || minBufferSize == AudioRecord.ERROR) {
                DebugLogger.logError(TAG, "AudioRecord.getMinBufferSize error=" + minBufferSize);
                flush();
                callback.onEvent(137438957570L, minBufferSize);
                return;
            }

            // Buffer must be at least as large as the minimum buffer size.
            final int bufferSize = Math.max(buffer.length * 12, minBufferSize);

            // Falls back to MIC until a record can be initialized
            do {
                // Runs at most two passes: a non-MIC source that fails to initialize or throws is
                // replaced by MIC and retried. A failing MIC ends in flush and an error event. Any
                // record left from the previous pass is released first.
                try {
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                    audioRecord = null;
                    // The privacy-sensitive path depends on the API level: the builder on R and
                    // later, and the test-record loop on Q. If the flag is off or either path
                    // returns null, the plain constructor is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && privacySensitive) {
                        audioRecord = buildRecord(bufferSize);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && privacySensitive) {
                        audioRecord = createRecord(bufferSize);
                    }
                    if (audioRecord == null) {
                        audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    }
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        break;
                    } else {
                        if (audioSource == MediaRecorder.AudioSource.MIC) {
                            DebugLogger.logError(TAG, "AudioSource " + audioSource + " not supported.");
                            flush();
                            callback.onEvent(137438957571L, audioSource);
                            return;
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    if (audioSource == MediaRecorder.AudioSource.MIC) {
                        DebugLogger.logErrorWithStack(TAG, ex, "AudioRecord initialize error.");
                        flush();
                        callback.onEvent(137438957572L, ex);
                        return;
                    }
                }
                // Reached only after a non-MIC failure, so the settings name follows the source
                // actually retried.
                audioSource = MediaRecorder.AudioSource.MIC;
                settings.session.settings.name = "MIC";
            } while (true);

            DebugLogger.logDebug(TAG, "AudioSource=" + EventsAdapter.describeAudioSource(audioSource));
            // Set up with the source actually in use, after any fallback.
            analyzer.setup(context, audioSource);

            // The period is in frames; with mono input, one notification arrives for every
            // buffer.length samples.
            if (audioRecord.setPositionNotificationPeriod(buffer.length) == AudioRecord.ERROR) {
                DebugLogger.logError(TAG, "AudioRecord.setPositionNotificationPeriod error.");
                flush();
                callback.onEvent(137438957573L, buffer.length);
                return;
            }
            // Callbacks run on the handler thread's looper, not on the thread that called
            // startRecording.
            audioRecord.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioRecord audioRecord) {
                    // not used
                }

                @Override
                public void onPeriodicNotification(AudioRecord audioRecord) {
                    // Checking running under stateLock means a notification racing with flush
                    // never reads a released record.
                    synchronized (stateLock) {
                        if (!running)
                            return;
                        // The first notification cancels the watchdog; later ones find the field
                        // null.
                        dataReceived = true;
                        if (watchdog != null) {
                            watchdog.cancel();
                            watchdog = null;
                        }

                        // get samples
                        int len = audioRecord.read(buffer, 0, buffer.length);
                        if (len < 0) {
                            DebugLogger.logError(TAG, "AudioRecord.read error=" + len);
                            flush();
                            callback.onEvent(137438957574L, len);
                        } else {
                            // Convert the samples read to doubles
                            double[] samples = new double[len];
                            for (int i = 0; i < len; i++)
                                samples[i] = buffer[i];

                            // Analysis happens here
                            analyzer.analyze(buffer, len);

                            // Pass the samples on
                            collectChildResults(samples);
                        }
                    }
                }
            }, handler);

            // The record is already initialized here; this is the last failure point before
            // notifications start.
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException ise) {
                DebugLogger.logErrorWithStack(TAG, ise, "AudioRecord.startRecording error.");
                flush();
                callback.onEvent(137438957575L, ise);
                return;
            }

            // Fails if no samples arrive within 1000 ms
            watchdog = new WatchdogTimer(new Runnable() {
                @Override
                public void run() {
                    if (!dataReceived) {
                        DebugLogger.logError(TAG, "ERROR: Maybe microphone is busy.");
                        flush();
                        callback.onEvent(137438957576L, null);
                    }
                }
            });
            watchdog.start(1000);
        }
    }
}
