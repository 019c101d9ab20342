/*
 * Shared base for the static loggers. logMessage fills in a missing tag or level, can prefix the
 * current thread's name, and passes the text to the android.util.Log method that matches the
 * level. getCallerLocation turns one stack frame into a short "Class#method:line" label.
 */
package jp.co.dorvaren.utility.log;

import android.util.Log;

public abstract class AbsLog {

    private static final String defaultTag = AbsLog.class.getName();
    /**
     * A null tag becomes the full class name of AbsLog and a null level becomes Error, so a
     * missing argument still produces output.
     */
    protected static void logMessage(String tag, LogLevel level, boolean opt_addThreadLabel, String message) {
        String threadLabel = opt_addThreadLabel ? "[" + Thread.currentThread().getName() + "-Thread]" : "";
        if(tag == null) tag = defaultTag;
        if(level == null) level = LogLevel.Error;
        message = threadLabel + message;
        switch (level) {
        case Verbose:
            Log.v(tag, message);
            break;
        case Debug:
            Log.d(tag, message);
            break;
        case Info:
            Log.i(tag, message);
            break;
        case Warn:
            Log.w(tag, message);
            break;
        case Error:
            Log.e(tag, message);
            break;
        }
    }

    protected static String getCallerLocation(int startIndex) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement caller  = stackTrace[startIndex];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "#" + caller.getMethodName() + ":" + caller.getLineNumber();
    }

    public enum LogLevel {
        Verbose,
        Debug,
        Info,
        Warn,
        Error,
    }
}
