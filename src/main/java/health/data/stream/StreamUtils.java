/*
 * Moves bytes between b items and descriptors. sendAll copies each named entry into a PipeProvider
 * pipe, using sendStream, whose Runnable runOnHandler either posts or runs at once. readBytes
 * loads one whole stream from a g_2 client into memory. Both directions copy through 64 KiB
 * buffers, and copy or read failures are logged or returned as null.
 */
package health.data.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.healthdata.b;
import com.samsung.android.sdk.healthdata.c;
import com.samsung.android.sdk.healthdata.g_2;

import health.data.pipe.PipeProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class StreamUtils {

    private static final String TAG = "HealthData.Stream";

    /**
     * A RemoteException becomes IllegalStateException, while any other exception yields null, so
     * callers must handle both outcomes.
     */
    public static InputStream openStream(g_2 client, String ownerId, String path) {
        try {
            ParcelFileDescriptor fd = client.a(c.f(), ownerId, path);
            return new ParcelFileDescriptor.AutoCloseInputStream(fd);
        } catch (RemoteException e) {
            throw new IllegalStateException(RemoteErrors.toMessage(e));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for a null stream or for any exception during the read, so a partial result is
     * never returned. Both streams are closed by try-with-resources in every case.
     */
    private static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream source = in;
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[0x10000];
            int n;
            while ((n = source.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception ignore) {
        }
        return null;
    }

    public static void sendAll(final PipeProvider pipeProvider, List<b> dataList,
                               Handler handler) {
        for (final b data : dataList) {
            // First pass: each name from data.a() whose data.b(name) is non-null is sent from an
            // in-memory copy. Names whose bytes are null are skipped.
            for (String name : data.a()) {
                byte[] bytes = data.b(name);
                if (bytes != null) {
                    final String fileName = readString(data, name);
                    sendStream(pipeProvider, name, fileName, new ByteArrayInputStream(bytes), handler);
                }
            }
            // Second pass: each name from data.b() is sent from the stream that data.c(name)
            // returns. Both passes look up the file name under that same name through readString.
            for (String name : data.b()) {
                final String fileName = readString(data, name);
                sendStream(pipeProvider, name, fileName, data.c(name), handler);
            }
        }
    }

    private static void sendStream(final PipeProvider pipeProvider, final String key,
                                   final String fileName, final InputStream inputStream,
                                   Handler handler) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                ParcelFileDescriptor fd = null;
                OutputStream out = null;
                try (InputStream in = inputStream) {
                    // With a null file name no pipe is opened and nothing is written, but the try
                    // still closes the input stream.
                    if (fileName != null) {
                        fd = pipeProvider.openPipe(key, fileName);
                        out = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
                        byte[] bytes = new byte[0x10000];
                        int len;
                        while ((len = in.read(bytes, 0, bytes.length)) > 0) {
                            out.write(bytes, 0, len);
                        }
                    }
                } catch (Throwable t) {
                    String msg = "Failed to send stream for (" + fileName + ")" + t.getMessage();
                    Log.e(TAG, msg);
                    if (fd != null) {
                        try {
                            fd.closeWithError(msg);
                        } catch (IOException ignore) {
                        }
                    }
                } finally {
                    // AutoCloseOutputStream owns fd, so closing out also closes the descriptor.
                    // Any IOException from that close is ignored.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
        }, handler);
    }

    // On the main thread the work is posted to the handler; elsewhere it runs inline.
    private static void runOnHandler(Runnable runnable, Handler handler) {
        // On the main thread, posting means sendAll returns before any bytes move. On other
        // threads, each stream is copied in full before the next one starts.
        Looper self = Looper.myLooper();
        if (self == Looper.getMainLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static String readString(b data, String key) {
        Object value = data.a(key);
        if (value == null) {
            return null;
        }
        // A value that is not a byte[] throws ClassCastException here. Because readString runs
        // before sendStream, that exception leaves sendAll directly.
        return new String((byte[]) value, StandardCharsets.UTF_8);
    }

    public static byte[] readBytes(g_2 client, String ownerId, String path) {
        // Returns null when the stream cannot be opened or fully read.
        return readAll(openStream(client, ownerId, path));
    }
}
