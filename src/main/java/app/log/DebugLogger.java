package app.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logger
 *
 */
public class DebugLogger {

    private static Context context = null;
    /**
     * Read once when the class loads, so changing the log property afterwards has no effect until
     * the process restarts.
     */
    public static final boolean verboseEnabled = Log.isLoggable("OgscApp", Log.VERBOSE);
    public static final boolean debugEnabled = Log.isLoggable("OgscApp", Log.DEBUG);

    static {
        Log.isLoggable("OgscApp", Log.INFO);
        Log.isLoggable("OgscApp", Log.WARN);
    }

    public static final boolean errorEnabled = Log.isLoggable("OgscApp", Log.ERROR);

    /**
     * File output in logErrorWithStack depends only on this threshold, not on errorEnabled. DEBUG
     * (3) <= ERROR (6), so every error entry is written to the file.
     */
    private static int logLevelThreshold = Log.DEBUG;

    // Log file management
    private static final int MAX_LOG_FILES_IN_DEVICE = 3;
    /**
     * Ring of three log file slots. fileIndex is the current slot; a null slot means no file has
     * been chosen for it yet.
     */
    private static File[] logFiles = new File[MAX_LOG_FILES_IN_DEVICE];
    private static int fileIndex = 0;

    // Executor for log file writer
    private static final ExecutorService writerExecutor = Executors.newSingleThreadExecutor();

    /**
     * Maximum size of a log file
     */
    private static final int FILE_SIZE_MAX = 16 * 1024;

    /**
     * prefix of log file
     */
    private static final String LOG_FILE_PREFIX = "ogsc_debug_";

    /**
     * suffix of log file
     */
    private static final String LOG_FILE_SUFFIX = ".log";

    /**
     *
     * Delete unnecessary old log files
     *
     */
    static void cleanOldLogs() {
        deleteOldLogFiles();
    }

    /**
     * Delete old log files
     */
    private static void deleteOldLogFiles() {
        // The index is advanced before deleting, so the slot after the current one becomes
        // current. With three slots, index 2 wraps to 0.
        int currentIndex = fileIndex;
        fileIndex = (currentIndex + 1) % MAX_LOG_FILES_IN_DEVICE;
        File logDir = new File(getContext().getExternalFilesDir(null).getPath());
        File[] files = logDir.listFiles();
        if (files == null) {
            return;
        }

        // Files named by the new slot and by the slot just filled are kept. A slot with no
        // existing file keeps nothing.
        String leaveForFileName = "";
        if (logFiles[fileIndex] != null && logFiles[fileIndex].exists()) {
            leaveForFileName = logFiles[fileIndex].getName();
        }
        String leaveFollowingFileName = "";
        if (logFiles[currentIndex] != null && logFiles[currentIndex].exists()) {
            leaveFollowingFileName = logFiles[currentIndex].getName();
        }
        // Only regular files whose name starts with the prefix are deleted; other files in the
        // directory are left alone.
        for (int idx = 0; idx < files.length; idx++) {
            if (files[idx] == null) {
                continue;
            }
            if (!files[idx].isFile()) {
                continue;
            }

            if (!files[idx].getName().startsWith(LOG_FILE_PREFIX)) {
                continue;
            }

            if (!files[idx].getName().equals(leaveForFileName)
                    && !files[idx].getName().equals(leaveFollowingFileName)) {
                files[idx].delete();
            }
        }
    }

    private static Context getContext() {
        if (context == null) {
            context = null;
        }
        return context;
    }

    /**
     * Checks only that the manifest requests the permission, not that it was granted. Returns
     * false for a null argument or an unknown package.
     */
    private static boolean hasPermission(String permission, Context context) {
        if (permission != null && context != null) {
            String[] packageInfo = getRequestedPermissions(context);
            if (packageInfo == null)
                return false;
            for (String item : packageInfo) {
                if (item.equals(permission))
                    return true;
            }
        }
        return false;
    }

    private static String[] getRequestedPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return packageInfo.requestedPermissions;
    }

    /**
     *
     * Get current datetime
     *
     * @return current datetime
     */
    private static String getTimestamp() {
        Date curDate = new Date(System.currentTimeMillis());

        // Locale.US keeps the digits ASCII. The trailing space separates the time from the thread
        // tag. A new formatter is built per call, so no state is shared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ", Locale.US);
        return dateFormat.format(curDate);
    }

    /**
     *
     * Get current thread tag
     *
     * @return current thread tag
     */
    private static String getThreadTag() {
        String threadName = Thread.currentThread().getName();
        if (threadName == null) {
            threadName = "";
        }
        return " [" + threadName + "] ";
    }

    /**
     *
     * Write error log
     *
     * @param tag log tag
     * @param messages log messages
     */
    public static void logError(String tag, String... messages) {
        // Same as logErrorWithStack with no throwable, so the entry also goes to the file.
        logErrorWithStack(tag, null, messages);
    }

    /**
     * Output debug log
     *
     * @param tag  String to associate with the log message
     * @param messages The message you would like logged
     */
    public static void logDebug(String tag, String... messages) {
        // Debug and verbose output go to logcat only, never to the file.
        if (debugEnabled) {
            Log.d(tag, joinMessages(messages));
        }
    }

    /**
     * Output check log
     *
     * @param tag  String to associate with the log message
     * @param messages The message you would like logged
     */
    public static void logVerbose(String tag, String... messages) {
        if (DebugLogger.verboseEnabled) {
            Log.v(tag, joinMessages(messages));
        }
    }

    /**
     * Join messages
     *
     * @param messages message array
     *
     * @return String joined messages
     */
    private static String joinMessages(String[] messages) {
        // A null array gives an empty string. Null elements are appended as "null", and messages
        // are joined with no separator.
        StringBuffer strBuff = new StringBuffer();
        if (messages != null) {
            for (String message : messages) {
                strBuff.append(message);
            }
        }
        return strBuff.toString();
    }



    /**
     * Write Exception Stack Trace to Logger
     *
     * @param tag log tag
     * @param err Throwable
     * @param messages log
     */
    public static void logErrorWithStack(String tag, Throwable err, String... messages) {
        String msg = joinMessages(messages);
        if (errorEnabled) {
            Log.e(tag, msg, err);
        }
        if (logLevelThreshold <= Log.ERROR) {
            // The tag becomes the first message, so the file line reads tag then message with no
            // separator.
            logException(err, tag, msg);
        }
    }

    /**
     *
     * logging exception
     *
     * @param throwable An exception to log
     * @param messages the messages you would like logged
     */
    private static void logException(Throwable throwable, String... messages) {
        writeLogEntry("[ERR]", joinMessages(messages), throwable);
    }

    public static String getClassTag(Class<?> clazz) {
        StringBuffer buff = new StringBuffer();
        buff.append("<");
        // Drops the first 37 characters of the package name. Shorter names give an empty part:
        // DateUtil in "app.log" yields "<> DateUtil ".
        if (37 <= clazz.getPackage().getName().length()) {
            buff.append(clazz.getPackage().getName().substring(37));
        }
        buff.append("> ");
        buff.append(clazz.getSimpleName());
        buff.append(" ");
        return buff.toString();
    }

    private static void writeLogEntry(String tag, String message, Throwable err) {
        // The thread tag is captured on the calling thread. Inside the runnable it would name the
        // executor thread.
        final String prefix = tag + getThreadTag();

        // The single-thread executor runs writes one at a time. In this class the ring state is
        // changed only from these tasks.
        writerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                StringBuffer strBuff = new StringBuffer();
                strBuff.append("[OGSC]");
                // The timestamp is taken when the entry is written, which can be later than the
                // call.
                strBuff.append(getTimestamp());
                strBuff.append(prefix);
                if (message != null) {
                    strBuff.append(message);
                }
                if (err != null) {
                    // Only the exception message is written to the file, not the stack trace.
                    strBuff.append(err.getMessage());
                }
                strBuff.append("\n");
                String logData = strBuff.toString();
                PrintWriter pw = null;
                try {
                    FileOutputStream outputStream;
                    // Rotates when the current file plus this entry would reach 16384 bytes. For
                    // example, 16000 bytes plus a 400-byte entry gives 16400, so the ring moves to
                    // the next slot.
                    if (logFiles[fileIndex] != null && isFileFull(logFiles[fileIndex], logData)) {
                        DebugLogger.cleanOldLogs();
                    }
                    if (logFiles[fileIndex] == null) {
                        long timeStamp = DateUtil.currentCompactTimestamp();

                        // The name is the prefix, 14 digits in yyyyMMddHHmmss form, then ".log".
                        String filenameParam = String.format(Locale.US, LOG_FILE_PREFIX + "%d" + LOG_FILE_SUFFIX, timeStamp);
                        logFiles[fileIndex] = getLogFile(filenameParam);
                    }
                    // If getLogFile returned null, no stream opens and the entry is dropped. The
                    // slot stays null, so the next entry tries again.
                    outputStream = openLogStream(logFiles[fileIndex], true);
                    if (outputStream == null) {
                        return;
                    }
                    // The file is opened in append mode; closing pw also closes outputStream.
                    pw = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    pw.append(logData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    if (pw != null) {
                        pw.close();
                    }
                }
            }
        });
    }

    /**
     *
     * Return the log file in the data storage directory of the external device
     * @param filenameParam name of the log file
     *
     * @return log file, or null if external storage is not mounted or not permitted
     */
    private static File getLogFile(String filenameParam) {
        File result = null;
        Context context = getContext();

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return result;
        }
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
            return result;
        }
        File baseDir = context.getExternalFilesDir(null);

        File file = new File(baseDir, filenameParam);
        result = file;

        return result;
    }

    /**
     *
     * check writable file or not
     *
     * @param outputfile output file
     *
     * @return {@code true} if file is writable, {@code false} if file is not writable or could not be created
     * @throws IOException
     */
    private static boolean ensureWritable(File outputfile) throws IOException {
        if (outputfile == null) {
            return false;
        }
        // Creates a missing file. An existing directory or read-only file is rejected.
        if (!outputfile.exists()) {
            return outputfile.createNewFile();
        } else if (outputfile.isFile() && outputfile.canWrite()) {
            return true;
        }
        return false;
    }

    /**
     *
     * open log stream
     *
     * @param logFile output file
     *
     * @return {@link FileOutputStream}. null is opened failed
     * @throws IOException
     */
    private static FileOutputStream openLogStream(File logFile, boolean doAppend) throws IOException {
        FileOutputStream fos = null;

        if (ensureWritable(logFile)) {
            fos = new FileOutputStream(logFile, doAppend);
        }

        return fos;
    }

    /**
     *
     * Checks whether the file size plus the message size reaches the maximum file size
     *
     * @param file log file
     * @param message message to append
     * @return true if the maximum size is reached
     */
    private static boolean isFileFull(File file, String message) {
        long length = 0;
        if (file != null) {
            length = file.length();
        }
        try {
            // Size is counted in UTF-8 bytes, the encoding the writer uses, so "é" counts as 2.
            byte[] messageBytes = message.getBytes("UTF-8");
            length += messageBytes.length;
        } catch (UnsupportedEncodingException uee) {
            // message size is not counted
        }

        if (FILE_SIZE_MAX <= length) {
            return true;
        } else {
            return false;
        }
    }
}
