/*
 * Writes each log message to Android's Log and appends a timestamped copy to a rotating set of
 * three files through one low-priority background thread. Public log methods, all synchronized on
 * the class, turn their arguments into one message with formatMessage. A print helper then filters
 * by logLevel, builds the "TAG [thread] Class#method" prefix, writes to Log and passes the line to
 * enqueueLogLine. Lines wait in logQueue under lock, and a writer task is submitted only when a
 * line lands in an empty queue; that task drains the queue into the current file. File index, open
 * file and preferences are touched only inside that task, and while context is null queued lines
 * are discarded so only the Log output remains.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/*********************************************************************
 * デバッグLogを編集するクラス<BR>
 * private void testMethod(String data1, String data2) {<BR>
 * logInfoAutoIfEnabled(TAG, CLASS_NAME, eLogKind.S, data1, ", " ,data2);<BR>
 * (以下省略)<BR>
 * <BR>
 * <pre>
 * ファイルへの出力形式は、以下の通り。
 * MM-DD hh:mm:ss.sss: < 種別/TAG [スレッド名] クラス名#メソッド名 >: < 引数1 >(< 引数2 >)
 * 例） 06-09 00:00:00.001: I/TAG [main] CLASS_NAME#testMethod: Start(data1, data2)
 * </pre>
 * 引数1は、eLogKindを渡すことで出力可能
 * eLogKind.S == "Start"
 * eLogKind.E == "End"
 * eLogKind.SE == "Start/End"
 *
 *********************************************************************
 */
public class DebugLog {
    /**
     * Loaded from context on the writer thread the first time a file is needed; its "FileNumber"
     * entry remembers the current file index across restarts.
     */
    private static SharedPreferences preferences;
    /**
     * The file currently appended to; null until the first writer task runs with a context, and
     * replaced on each rotation.
     */
    private static File logFile;
    /**
     * Kept in 0..FILE_MAX-1 by the modulo in the writer task; the initial 1 is overwritten with
     * the stored value, default 0, before any file is opened.
     */
    private static int fileNumber = 1;
    /**
     * 1048576 bytes is 1024 × 1024; the writer moves to the next file once the current length plus
     * the next line would reach it.
     */
    private static final int FILE_MAX_SIZE = 1048576;
    /**
     * Number of files cycled through: indices 0, 1, 2, then back to 0.
     */
    private static final int FILE_MAX = 3;
    /**
     * Lines formatted but not yet written; shared between logging threads and the writer thread,
     * and every offer, size check, poll and clear happens inside synchronized(lock).
     */
    private static LinkedList<String> logQueue = new LinkedList<String>();
    private static final Object lock = new Object();
    /**
     * One thread runs writer tasks one after another, so two tasks never write to the files at
     * once; it runs at minimum priority so file I/O yields to other threads.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);

            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });
    /**
     * Needed to locate the app's files directory and preferences; while it is null nothing is
     * written to files.
     */
    private static Context context = null;
    /**
     * Threshold for the filtered print helpers; at INFO, info, warning and error messages all
     * pass.
     */
    private static int logLevel = Log.INFO;

    /*********************************************************************
     * DebugLog出力時に使用
     * eLogKind.SのStart/eLogKind.EならEnd/eLogKind.SEならStart/Endを付加
     *
     *********************************************************************
     */
    public enum eLogKind {
        /**
         * S, E and SE put Start, End or Start/End before the message; M and LogKindNum add
         * nothing.
         */
        S,                      //start
        E,                      //end
        SE,                     //start/end
        M,                      //memo
        LogKindNum              //要素数
    }

    /*********************************************************************
     * ログとして出力するメッセージを編集するメソッド<BR>
     * 第一引数<BR>
     *  ・Start<BR>
     *  ・End<BR>
     *  ・Start/End<BR>
     * 第二引数以降<BR>
     *  ・出力文字列<BR>
     *<BR>
     * @param logKind 付加情報の種別<BR>
     * @param data 第二引数以降の可変長、ログとして出力したい情報のリスト<BR>
     * @return String<BR>
     *********************************************************************
     */
    private static String formatMessage(eLogKind logKind, Object... data) {
		String msg = "";
		// A null varargs array leaves the message empty, so only the kind label, if any, is
		// logged.
		if (data != null) {
			// A single non-null argument is rendered alone: an Object[] is expanded by
			// arrayToString, a byte[] becomes "0x" plus lowercase hex (e.g. {0x01, 0xAB} gives
			// "0x01ab"), and anything else uses toString.
			if (data.length == 1 && data[0] != null) {
				if (data[0] instanceof Object[]) {
					msg = arrayToString((Object[])data[0]);
				} else if (data[0] instanceof byte[]) {
					msg = "0x" + DataConvert.bytesToHex((byte[])data[0]);
				} else {
					msg = data[0].toString();
				}
			} else {
				// Several arguments, or a single null, are joined with no separator, so callers
				// pass their own, e.g. ("a", ", ", "b") gives "a, b"; null arguments appear as
				// "null".
				StringBuffer sb = new StringBuffer();
				for (Object o : data) {
					if (o instanceof Object[]) {
						sb.append(arrayToString((Object[])o));
					} else if (o instanceof byte[]) {
						sb.append("0x");
						sb.append(DataConvert.bytesToHex((byte[])o));
					} else {
						sb.append(o);
					}
				}
				msg = sb.toString();
			}
		}
		//付加情報を追加(eLogKindに入っている情報によって変更を加える)
		//Start/End情報の付加
		String logKindStr = "";
		switch (logKind) {
			case S: {
				logKindStr = "Start";
				break;
			}
			case E: {
				logKindStr = "End";
				break;
			}
			case SE: {
				logKindStr = "Start/End";
				break;
			}
			default: {
				logKindStr = "";
				break;
			}
		}
		// The reference comparison works because logKindStr only ever holds string literals, which
		// are interned. A label wraps a non-empty message in parentheses, e.g. S with "a, b" gives
		// "Start(a, b)", and stands alone when the message is empty.
		if (logKindStr != "") {
			if (!msg.equals("")) {
				msg = logKindStr + "(" + msg + ")";
			} else {
				msg = logKindStr;
			}
		}
		return msg;
	}

	// 配列を文字列に変換する（入れ子の配列も展開し、末尾に"null"を付加する）
	private static String arrayToString(Object[] array) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Every element, including the last, is followed by ", ", so {"a", "b"} becomes "[a, b,
		// null]" and an empty array becomes "[null]".
		for (Object o : array) {
			if (o instanceof Object[]) {
				sb.append(arrayToString((Object[])o));
			} else {
				sb.append(o);
			}
			sb.append(", ");
		}
		sb.append("null");
		sb.append("]");
		return sb.toString();
	}

	/*********************************************************************
     * DebugLog出力時に使用
     * 標準出力
     *
     *********************************************************************
     */
    private static void printInfo(String tag, String clsName, String callerName, String msg) {
        // Unlike printInfoIfEnabled this ignores logLevel, and its file line is marked "S/"
        // instead of "I/"; the built prefix serves as the Log tag.
        String prefix = buildLogPrefix(tag, clsName, callerName);
        Log.i(prefix, msg, null);
        enqueueLogLine("S/" + prefix, msg, null);
    }
    
    /*********************************************************************
     * DebugLog出力時に使用
     * 標準出力(ON or OFF機能付き)
     *
     *********************************************************************
     */
    private static void printInfoIfEnabled(String tag, String clsName, String callerName, String msg) {
        // Android priority constants grow with severity, so raising logLevel above INFO suppresses
        // these messages.
        if (logLevel <= Log.INFO) {
            String prefix = buildLogPrefix(tag, clsName, callerName);
            Log.i(prefix, msg, null);
            enqueueLogLine("I/" + prefix, msg, null);
        }
    }

    /*********************************************************************
     * Warning出力時に使用
     * 標準出力
     *
     *********************************************************************
     */
    private static void printWarn(String tag, String clsName, String callerName, Throwable throwable, String msg) {
    	// Log.w receives the throwable and prints its stack trace, while the file copy records
    	// only its message.
    	if (logLevel <= Log.WARN) {
            String prefix = buildLogPrefix(tag, clsName, callerName);
            Log.w(prefix, msg, throwable);
            enqueueLogLine("W/" + prefix, msg, throwable);
    	}
    }

    /*********************************************************************
     * エラーログ出力時に使用
     *
     *********************************************************************
     */
    private static void printErrorIfEnabled(String tag, String clsName, String callerName, Throwable throwable, String msg) {
        // Same pattern at error level, with the file line marked "E/".
        if (logLevel <= Log.ERROR) {
            String prefix = buildLogPrefix(tag, clsName, callerName);
            Log.e(prefix, msg, throwable);
            enqueueLogLine("E/" + prefix, msg, throwable);
        }
    }

    /*********************************************************************
     * 「TAG [スレッド名] クラス名#メソッド名」形式のログ接頭辞を作成する
     *
     *********************************************************************
     */
    private static String buildLogPrefix(String tag, String clsName, String callerName) {
        StringBuffer sb = new StringBuffer();
        String threadName = Thread.currentThread().getName();

        // A thread with an empty name is identified by its numeric id instead.
        if (TextUtils.isEmpty(threadName)) {
            threadName = Long.toString(Thread.currentThread().getId());
        }
        // Only the text after the last dot is kept, e.g. "a.b.Worker" becomes "Worker"; a name
        // without a dot stays whole because lastIndexOf returns -1. A full prefix looks like "TAG
        // [main] MyClass#run".
        threadName = threadName.substring(threadName.lastIndexOf(".") + 1);
        sb.append(tag).append(" [").append(threadName).append("] ").append(clsName).append("#").append(callerName);
        return sb.toString();
    }

    /*********************************************************************
     * ログをキューに登録し、ファイルへの書き出しを別スレッドで行う
     *
     *********************************************************************
     */
    private static synchronized void enqueueLogLine(final String tag, final String msg, final Throwable throwable) {
        // The whole line is built before lock is taken, so formatting never holds up the writer
        // thread's polls.
        StringBuffer buffer = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        boolean needRun = false;

        // Timestamp is MM-dd HH:mm:ss.SSS in local time: Calendar.MONTH counts from 0, hence the
        // +1, and Locale.US keeps the digits ASCII. A finished line looks like "06-09
        // 00:00:00.001: I/TAG [main] Cls#method: Start(a)".
        buffer.append(String.format(Locale.US, "%1$02d", (cal.get(Calendar.MONTH) + 1)));
        buffer.append("-");
        buffer.append(String.format(Locale.US, "%1$02d", cal.get(Calendar.DAY_OF_MONTH)));
        buffer.append(" ");
        buffer.append(String.format(Locale.US, "%1$02d", cal.get(Calendar.HOUR_OF_DAY)));
        buffer.append(":");
        buffer.append(String.format(Locale.US, "%1$02d", cal.get(Calendar.MINUTE)));
        buffer.append(":");
        buffer.append(String.format(Locale.US, "%1$02d", cal.get(Calendar.SECOND)));
        buffer.append(".");
        buffer.append(String.format(Locale.US, "%1$03d", cal.get(Calendar.MILLISECOND)));
        buffer.append(":").append(" ");
        buffer.append(tag);
        buffer.append(":").append(" ");
        if (msg != null) {
            buffer.append(msg);
        }
        buffer.append("\n");

        // Only the throwable's message is written, on its own line; a null message is written as
        // "null".
        if (throwable != null) {
            buffer.append(throwable.getMessage()).append("\n");
        }

        synchronized (lock) {
            logQueue.offer(buffer.toString());
            // A size of 1 after the offer means the queue was empty, so a new task is submitted;
            // at 2 or more an earlier task is still pending and will drain this line. With a
            // single executor thread, an extra task that finds the queue empty simply ends.
            needRun = (logQueue.size() < 2) ? true : false;
        }

        if (needRun) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    OutputStreamWriter osw = null;
                    PrintWriter writer = null;
                    FileOutputStream fos = null;
                    try {
                        // On the first run the file index is read from preferences, defaulting to
                        // 0.
                        if (logFile == null) {
                            // Without a context there is nowhere to write, so pending lines are
                            // dropped; the next logged line submits a new task, which checks
                            // again.
                            if (context == null) {
                                synchronized (lock) {
                                    logQueue.clear();
                                }
                                return;
                            }

                            preferences = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
                            fileNumber = preferences.getInt("FileNumber", 0);
                            logFile = createFile(fileNumber);
                        }

                        // The stream opens in append mode only if the path is a writable regular
                        // file or can be created. Otherwise fos stays null, and the loop below
                        // still drains the queue, discarding the lines.
                        if ((logFile != null) && ((logFile.exists() && logFile.isFile() && logFile.canWrite()) ||
                            ((logFile.exists() == false) && logFile.createNewFile()))) {
                            fos = new FileOutputStream(logFile, true);
                        }

                        while (true) {
                            String line = null;

                            synchronized (lock) {
                                line = logQueue.poll();
                            }

                            if (line == null) {
                                break;
                            }

                            // Before writing a line that would bring the file to FILE_MAX_SIZE,
                            // the index advances with wrap (2 becomes 0). It is committed to
                            // preferences so a restart resumes at the same file, and that file is
                            // deleted so it starts empty.
                            if (logFile != null && isFileFull(logFile, line)) {
                                fileNumber = (fileNumber + 1) % FILE_MAX;
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("FileNumber", fileNumber);
                                editor.commit();

                                logFile = createFile(fileNumber);

                                if (logFile != null) {
                                    // A failed delete is only logged; the old contents then remain
                                    // and new lines are appended after them.
                                    if (logFile.delete() == false) {
                                        Log.e("[UTIL]", "DebugLog#outputLog: delete is failed");
                                    }
                                }

                                // The path is built again from the same fileNumber for reopening
                                // after the delete.
                                logFile = createFile(fileNumber);
                                // Flush and close the writer of the previous file so a new one is created
                                if (writer != null) {
                                    writer.close();
                                    writer = null;
                                    osw = null;
                                }
                                // The old stream is closed and reset to null, so if reopening
                                // fails below, no further line goes to the previous file.
                                if (fos != null) {
                                    fos.close();
                                }
                                fos = null;

                                if ((logFile != null) && ((logFile.exists() && logFile.isFile() && logFile.canWrite()) || 
                                	 (logFile.exists() == false && logFile.createNewFile()))) {
                                    fos = new FileOutputStream(logFile, true);
                                }
                            }

                            if (fos != null) {
                                // The writer is created lazily on the first line for each stream
                                // and encodes as UTF-8, the same encoding isFileFull measures.
                                if (writer == null) {
                                    osw = new OutputStreamWriter(fos, "UTF-8");
                                    writer = new PrintWriter(osw);
                                }
                                // Lines are buffered by the writer and are flushed at the latest
                                // when it is closed on rotation or in finally.
                                writer.append(line);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure prints the stack trace and drops every pending line, so the
                        // next logged line starts a fresh task.
                        e.printStackTrace();
                        synchronized (lock) {
                            logQueue.clear();
                        }
                    } finally {
                        // Utilized writer, osw, fos will be closed.
                        if (writer != null) {
                            // Closing the PrintWriter also closes osw and fos beneath it; the
                            // separate closes below cover the case where no writer was ever
                            // created.
                            writer.close();
                        }
                        
                        if (osw != null) {
                            try {
                                osw.close();
                            } catch (IOException e) {
                                // ignore
                                e.printStackTrace();
                            }
                            osw = null;
                        }
                        
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                // ignore
                                e.printStackTrace();
                            }
                            fos = null;
                        }
                    }
                }
            });
        }
    }

    /*********************************************************************
     * ログファイルを生成する（ディレクトリが作成できない場合はfilesDir直下）
     *
     *********************************************************************
     */
    private static File createFile(final int fileNumber) {
        File logfile = null;
        File fileDir = null;
        String filePath = null;
        // With index 2 the name is ogsc_ble_debug_2.log; without a context null is returned.
        String fileName = String.format(Locale.US, "ogsc_ble_debug_%d.log", fileNumber);

        if (context != null) {
            fileDir = context.getFilesDir();
            filePath = fileDir.getPath() + File.separator + "ocl";
            File logDir = new File(filePath);

            // If filesDir/ocl is missing and cannot be created, fileDir stays the files directory
            // itself. Only a File object is built here; nothing is created on disk.
            if ((logDir.exists() == false) && (logDir.mkdir() == false)) {
                Log.w("[DebugLog]", "create dir error: " + filePath);
            } else {
                fileDir = logDir;
            }

            logfile = new File(fileDir, fileName);
        }

        return logfile;
    }

    /*********************************************************************
     * 追記後のファイルサイズが上限に達するかどうかを判定する
     *
     *********************************************************************
     */
    private static boolean isFileFull(final File file, final String line) {
        long filesize = 0;
        if (file != null) {
            filesize = file.length();
        }

        try {
            // Measured in UTF-8 bytes to match the writer, e.g. a 1048500-byte file plus a 76-byte
            // line gives 1048576 and counts as full.
            filesize += line.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return (FILE_MAX_SIZE <= filesize) ? true : false;
    }

    /********************************************************************************
     * インフォメーションログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param callerName メソッド名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logInfo(String tag, String clsName, String callerName, eLogKind kind,
        Object...data) {

    	// Goes through printInfo, so it reaches Log and the file regardless of logLevel.
    	DebugLog.printInfo(tag, clsName, callerName, formatMessage(kind, data));
    }

    /********************************************************************************
     * インフォメーションログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logInfoAuto(String tag, String clsName, eLogKind kind,
        Object...data) {

        // Same as logInfo, but the method name is read from the call stack by callerMethodName.
        DebugLog.printInfo(tag, clsName, callerMethodName(), formatMessage(kind, data));
    }

    /********************************************************************************
     * インフォメーションログを出力する(ON or OFF機能付き)
     *
     * @param callerName メソッド名
     * @param tag ログタグ
     * @param clsName クラス名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logInfoMessage(String tag, String clsName, String callerName, eLogKind kind,
        Object...data) {

        // Goes through printInfoIfEnabled, so it is dropped when logLevel is above INFO.
        DebugLog.printInfoIfEnabled(tag, clsName, callerName, formatMessage(kind, data));
    }

    /********************************************************************************
     * インフォメーションログを出力する(ON or OFF機能付き)
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logInfoAutoIfEnabled(String tag, String clsName, eLogKind kind,
        Object...data) {

        // Combines the logLevel filter with the method name read from the stack.
        DebugLog.printInfoIfEnabled(tag, clsName, callerMethodName(), formatMessage(kind, data));
    }

    /********************************************************************************
     * 警告ログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     * @param callerName メソッド名
     ********************************************************************************
     */
    public static synchronized void logWarn(String tag, String clsName, String callerName, eLogKind kind,
        Object...data) {

        // Logged without a throwable; skipped when logLevel is above WARN.
        DebugLog.printWarn(tag, clsName, callerName, null, formatMessage(kind, data));
    }

    /********************************************************************************
     * 警告ログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logWarnAuto(String tag, String clsName, eLogKind kind,
        Object...data) {

        // Warning whose method name comes from callerMethodName.
        DebugLog.printWarn(tag, clsName, callerMethodName(), null, formatMessage(kind, data));
    }

    /********************************************************************************
     * 警告ログを出力する
     *
     * @param clsName クラス名
     * @param callerName メソッド名
     * @param tag ログタグ
     * @param kind インフォメーションログ種別
     * @param throwable 例外
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logWarnWithThrowable(String tag, String clsName, String callerName, eLogKind kind,
        Throwable throwable, Object...data) {
        
        // The throwable's stack trace goes to Log and its message to the file.
        DebugLog.printWarn(tag, clsName, callerName, throwable, formatMessage(kind, data));
    }

    /********************************************************************************
     * エラーログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param callerName メソッド名
     * @param kind インフォメーションログ種別
     * @param throwable 例外
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logErrorWithThrowable(String tag, String clsName, String callerName, eLogKind kind,
        Throwable throwable, Object...data) {
        
        // Error level; skipped when logLevel is above ERROR.
        DebugLog.printErrorIfEnabled(tag, clsName, callerName, throwable, formatMessage(kind, data));
    }

    /********************************************************************************
     * エラーログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logErrorAuto(String tag, String clsName, eLogKind kind,
        Object...data) {

        // Error without a throwable, with the method name read from the stack.
        DebugLog.printErrorIfEnabled(tag, clsName, callerMethodName(), null, formatMessage(kind, data));
    }

    /********************************************************************************
     * エラーログを出力する
     *
     * @param tag ログタグ
     * @param clsName クラス名
     * @param callerName メソッド名
     * @param kind インフォメーションログ種別
     * @param data メッセージデータ可変長
     ********************************************************************************
     */
    public static synchronized void logError(String tag, String clsName, String callerName, eLogKind kind,
        Object...data) {

        // Error without a throwable, with the caller supplying the method name.
        DebugLog.printErrorIfEnabled(tag, clsName, callerName, null, formatMessage(kind, data));
    }

    /********************************************************************************
     * 実行メソッド名を所得する
     *
     * @return callerName 実行メソッド名
     ********************************************************************************
     */
    public static synchronized void logErrorAutoWithThrowable(String tag, String clsName, eLogKind kind,
        Throwable throwable, Object...data) {

        // Error with a throwable, with the method name read from the stack.
        DebugLog.printErrorIfEnabled(tag, clsName, callerMethodName(), throwable, formatMessage(kind, data));
    }

    /**
     * Warning counterpart of logErrorAutoWithThrowable: the throwable is passed on and the method
     * name is read from the stack.
     */
    public static synchronized void logWarnAutoWithThrowable(String tag, String clsName, eLogKind kind,
        Throwable throwable, Object...data) {

        DebugLog.printWarn(tag, clsName, callerMethodName(), throwable, formatMessage(kind, data));
    }

    private static String callerMethodName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The fixed depth 5 counts the frames of the stack capture itself, this method and the
        // public Auto method; adding or removing a wrapper on either side changes which method's
        // name is logged.
        StackTraceElement element = stackTrace[5];
        String callerName = element.getMethodName();

        return callerName;
    }
}
