/*
 * Synchronous chain node that feeds sample arrays to a native parser and copies its tracking
 * figures into the session record. The constructor obtains a native handle, processSamples,
 * getSignalLevel and updateTrackingData use it, and flush releases it; once the handle is zero,
 * each of these returns 0 or does nothing. Native failures are logged rather than thrown.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.sonic.protocol.thermometer;

import java.util.Arrays;

import app.sdk.comm.lib.core.sonic.pipeline.DataDecoder;
import app.log.DebugLogger;
import app.pipeline.node.SyncChainNode;
import app.tracking.ThermometerBigQueryRecord;
import app.thermometer.ThermometerData;

public class ThermometerProtocolParser extends SyncChainNode<double[], ThermometerData> {

    private long nativeHandle = 0; 
    private ThermometerBigQueryRecord resultHolder;
    
    static {
        // A load failure is swallowed so the class still loads; later native calls then throw, are
        // caught as Throwable, and leave the handle at zero.
        try {
            System.loadLibrary("android-library");
        } catch (UnsatisfiedLinkError e) {
            // ignore
        }
    }

    public ThermometerProtocolParser(ThermometerBigQueryRecord rec) {
        resultHolder = rec;
        // If initialization throws, nativeHandle keeps its initial 0 and the parser does no work.
        try {
            nativeHandle = nativeInitialize();
        } catch (Throwable t) {
            DebugLogger.logErrorWithStack("ProtocolParser", t, "native error");
        }
    }

    public static void setLogPath(String path) {
        try {
            nativeSetLogPath(path);
        } catch (Throwable t) {
            DebugLogger.logErrorWithStack("ProtocolParser", t, "native error");
        }
    }

    @Override
    protected int processSamples(double[] sample) {
        // Returns the native count as is; 0 comes back both without a handle and after a caught
        // native failure.
        if (nativeHandle == 0) return 0;
        try {
            return nativeProcess(nativeHandle, sample);
        } catch (Throwable t) {
            DebugLogger.logErrorWithStack("ProtocolParser", t, "native error");
            return 0;
        }
    }

    @Override
    public void flush() {
        if (nativeHandle != 0) {
            try {
                nativeShutdown(nativeHandle);
            } catch (Throwable t) {
                DebugLogger.logErrorWithStack("ProtocolParser", t, "native error");
            }
        }
        // Zeroing the handle after shutdown keeps a second flush from shutting it down again; the
        // parser is not reinitialized, so later calls return 0.
        nativeHandle = 0;
        super.flush();
    }

    public double getSignalLevel() {
        // Returns 0 if the handle is zero or the native call throws.
        if (nativeHandle == 0) return 0;
        try {
            return nativeGetSignalLevel(nativeHandle);
        } catch (Throwable t) {
            DebugLogger.logErrorWithStack("ProtocolParser", t, "native error");
        }
        return 0;
    }
    
    public void updateTrackingData() {
        
        if (nativeHandle == 0) {
            return;
        }
        
        double[] data = null;
        try {
            data = nativeGetTrackingData(nativeHandle);
        } catch (Throwable t) {
            DebugLogger.logErrorWithStack("ProtocolParser", t, "native error");
        }
        
        // Layout is low, high, then optional samples: [36.1, 37.4, 36.5, 36.8] gives low 36.1,
        // high 37.4 and samples [36.5, 36.8]; exactly two values set samples to null, and fewer
        // leave the record unchanged.
        if (data == null || data.length < 2) return;
        
        ThermometerBigQueryRecord.Session.TemperatureRecord temperature = resultHolder.session.temperature;
        temperature.low = data[0];
        temperature.high = data[1];
        if (data.length > 2) {
            temperature.samples = Arrays.copyOfRange(data, 2, data.length);
        } else {
            temperature.samples = null;
        }
        
    }
    

    // Decodes a frame into thermometer data and passes it down the chain
    private int[] putNextInternal(byte[] frame) {
        return collectChildResults(DataDecoder.decode(frame, new ThermometerData()));
    }

    public static native void nativeSetLogPath(String path);
    private native long nativeInitialize();
    private native int nativeProcess(long handle, double[] sample);
    private native double nativeGetSignalLevel(long handle);
    private native void nativeShutdown(long handle);
    private native double[] nativeGetTrackingData(long handle);
    
}
