/*
 * Runs the state machine defined by its StateGroup base, one event at a time. issueEvent
 * dispatches an event under the instance lock and then keeps dispatching null events while
 * transitions still fire. postEvent queues issueEvent on a dedicated HandlerThread and reports the
 * result to a listener. issueEventSync queues it as well but blocks the caller until the result is
 * ready. start must be called first: it creates the thread and handler, initializes the states and
 * issues the initial null event synchronously. currentEvent and currentArgs hold values only while
 * issueEvent runs, so actions and guards can read them.
 */
package statemachine;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

import action.ResultListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception.IllegalStateMachineException;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.LogUtil;

/**
 * ＜概要＞
 * 同期ステートマシンを表現するクラス.<br>
 * イベントは専用のHandlerThread上で1つずつ処理される.<br>
 *
 *
 * ＜使い方＞<br>
 * 1.本クラスを継承する<br>
 * 2.ステートを設計する<br>
 * 3.start();でステートマシンを起動する<br>
 */
public class EventStateMachine extends StateGroup {
    private static final String TAG = "p";

    /**
     * Appended to thread names so that two machines with the same name still get distinct thread
     * names.
     */
    private static int instanceCount = 0;   //スレッド名の識別用

    /**
     * イベント処理用スレッド.
     */
    HandlerThread thread = null;
    /**
     * thread<br>
     * イベントキュー.
     */
    Handler handler = null;
    /**
     * スレッドの優先順位
     */
    private int priority = 0;
    /**
     * スレッド開始フラグ.
     */
    private boolean started = false;
    /**
     * スレッド名.
     */
    private String threadName = null;


    /**
     * callbackスレッド名.<br>
     * このスレッドからの同期イベント呼び出しは例外とする.<br>
     */
    String callbackThreadName = null;

    /**
     * 現在扱っているイベント.
     */
    protected Object currentEvent = null;

    /**
     * 現在指定されている引数
     */
    protected Object[] currentArgs = null;

    /**
     * イベント発行時点の状態の説明.
     */
    public String description = null;

    /**
     * ステートマシン非同期イベント処理結果取得用コールバック
     */
    private ResultListener callback = null;

    /**
     * issueEventSync()の処理完了待ちを表すフラグ.
     */
    private boolean syncWaiting = false;

    /**
     * Constructor
     *
     * @param name 本クラスの名前
     */
    public EventStateMachine(String name) {
        super(null);

        // For example, name Main on the first instance gives p:Main(0), with the callback name
        // p(DO):Main(0).
        threadName = TAG + ":" + name + "("+ instanceCount + ")";
        callbackThreadName = TAG + "(DO):" + name + "(" + instanceCount + ")";
        instanceCount++;
    }

    /**
     * Constructor
     * @param name 本クラスの名前
     * @param priority スレッドの優先順位
     */
    public EventStateMachine(String name, int priority) {
        super(null);

        threadName = TAG + ":" + name + "("+ instanceCount + ")";
        callbackThreadName = TAG + "(DO):" + name + "(" + instanceCount + ")";
        // The priority is passed to the HandlerThread when start creates it.
        this.priority = priority;
        instanceCount++;
    }

    /**
     * イベント引数の型チェックを実行する.
     *
     * @param types 引数種別配列(例 {Integer.class, String.class})
     * @param objects 引数配列
     * @return TRUE：eventArgsが指定したTypeArrayに一致した場合.<br>
     *              FALSE：上記以外.<br>
     */
    public static Boolean checkArgs(Class[] types, Object... objects) {

        // A null element in objects matches any type, but a null entry in types fails. For
        // example, types {Integer, String} with (5, null) pass, while ("5", null) fails.
        Boolean ret = false;

        if (objects == null || types == null) {
            LogUtil.logIgnored(TAG, DebugLog.eLogKind.M, "eventArgs is null.");
            return ret;
        }

        if (objects.length != types.length) {
            LogUtil.logMessage(TAG, DebugLog.eLogKind.M, "eventArgs length is not match.");
            return ret;
        }

        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) return ret;
            if (objects[i] != null && !types[i].isInstance(objects[i])) return ret;
        }

        return true;
    }

    /**
     * イベントを処理する.
     *
     * @param eventId イベントそのもの
     * @param args 追加引数
     * @return イベントの処理結果
     *              SUCCESS：イベントで遷移した場合<br>
     *              IGNORE：イベントが無視された場合<br>
     *              ABNORMAL_STATE：ステートマシン内部で例外が発生した場合<br>
     */
    public final synchronized EIssueEventResult issueEvent(Object eventId, Object... args) {
        // Synchronized, so direct calls and queued calls never dispatch at the same time. The
        // result reflects only the original event, not the null transitions that follow it.
        EIssueEventResult result;

        currentEvent = eventId;
        currentArgs = args;

        description = this.toString();
        try {
            ArrayList<ArrayList<Transaction>> doPaths = new ArrayList<ArrayList<Transaction>>();

            if (dispatch(eventId, doPaths)) {   //イベントの遷移を実行する.
                result = EIssueEventResult.SUCCESS;
                LogUtil.logSilent(TAG, DebugLog.eLogKind.M, eventId, "/", describeState());
            } else {
                result = EIssueEventResult.IGNORE;
            }

            //nullイベントで遷移できる間は，ここで遷移を続ける
            while (dispatch(null, doPaths) == true) {
                LogUtil.logSilent(TAG, DebugLog.eLogKind.M, "null/" + describeState());
            }

            //callback処理
            if (eventId == null && callback != null) {
                callback.onResult(eventId, result);
            }

        }
        // ステートマシン内部での処理例外を検知する.
        catch (IllegalStateMachineException | IllegalThreadStateException ex) {
            LogUtil.logThrowable(TAG,
                                 DebugLog.eLogKind.M,
                                 ex,
                                 "StateMachine is abnormal. ",
                                 ex.getMessage());
            result = EIssueEventResult.ABNORMAL_STATE;
        }

        // Cleared after each event, so code running outside issueEvent sees null.
        currentArgs = null;
        currentEvent = null;
        return result;
    }

    @Override
    protected final EventStateMachine getSelf() {
        return this;
    }

    /**
     * 非同期イベントキューにイベントを登録する.
     *
     * @param eventId イベントそのもの
     * @param callbackListener 処理完了時のcallback
     * @param args 追加引数
     */
    public void postEvent(final Object eventId, final ResultListener callbackListener, final Object... args) {
        // Before start there is no handler, so the event is dropped and the listener is never
        // called.
        if (handler == null) {
            LogUtil.logDebug(TAG, DebugLog.eLogKind.M, "Handler is null");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Runs on the machine's thread, and the listener is called there after issueEvent
                // has released the instance lock.
                EIssueEventResult result = issueEvent(eventId, args);

            //非同期callback呼び出し
                if(callbackListener != null){
                    callbackListener.onResult(eventId, result);
                }
            }
        });
    }

    /**
     * イベントを登録し，処理完了まで待つ.
     * ステートマシンのスレッドおよびcallbackスレッドからは呼び出せない.
     *
     * @param eventId イベントそのもの
     * @param eventArgs 追加引数
     * @return イベントの処理結果
     */
    public EIssueEventResult issueEventSync(final Object eventId, final Object... eventArgs) {
        // Blocking on the machine's own thread would deadlock, because the queued runnable could
        // never run; the callback thread name is rejected in the same way.
        if (Thread.currentThread().getName().compareTo(callbackThreadName) == 0) {
            throw new IllegalThreadStateException("Cannot call method(issueEventSync) in do callback thread.");
        }
        if (Thread.currentThread().getName().compareTo(threadName) == 0) {
            throw new IllegalThreadStateException("Cannot call method(issueEventSync) in " + threadName);
        }

        syncWaiting = true;
        // The flag is read and written only while holding holder's monitor, so the wait loop
        // cannot miss the notify. holder.value is written before that block, so the caller sees it
        // after waking.
        final boolean[] waiting = {true};
        final ResultHolder<EIssueEventResult> holder = new ResultHolder<EIssueEventResult>();

        Runnable runnable = new Runnable() {
            public final void run() {
                holder.value = issueEvent(eventId, eventArgs);
                synchronized (holder) {
                    syncWaiting = false;
                    waiting[0] = false;
                    holder.notify();
                }


            }
        };

        // Before start there is no handler, so ABNORMAL_STATE is returned without waiting.
        if (this.handler == null) {
            LogUtil.logDebug(TAG, DebugLog.eLogKind.M, "Handler is null");
            return EIssueEventResult.ABNORMAL_STATE;
        }
        this.handler.post(runnable);

        try {
            synchronized (holder) {
                // The loop guards against spurious wakeups, and wait releases holder's monitor so
                // the runnable can enter.
                while (waiting[0] == true) {
                    // 別スレッドが終わるのを待つ
                    holder.wait();
                }
            }
        } catch (InterruptedException e) {
            LogUtil.logThrowable(TAG, DebugLog.eLogKind.M, e, e.getMessage());
            // On interrupt, the event is removed if it has not run yet and UNKNOWN is returned; an
            // event that is already running still completes.
            this.handler.removeCallbacks(runnable);
            return EIssueEventResult.UNKNOWN;
        }

        return holder.value;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (thread != null) {
                // quitSafely lets messages that are already due finish before the looper stops.
                this.thread.quitSafely();//Looperを停止させる
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * start()済みならtrue.<br>
     *
     * @return BOOLEAN  スレッド処理開始フラグ
     *                  true:開始済み
     *                  false:未開始
     */
    @Override
    public final synchronized boolean isStarted() {
        return this.started;
    }

    /**
     * スレッド開始要求.<br>
     * 初期化後，nullイベントを同期発行する.<br>
     */
    public final void start() {
 
        thread = new HandlerThread(threadName, this.priority);

        thread.start();
        handler = new Handler(thread.getLooper());

        //全ステートの初期化
        ArrayList<ArrayList<Transaction>> doPaths = new ArrayList<ArrayList<Transaction>>();
        // States are initialized before started is set and before any event is queued.
        super.initialize(doPaths);

        //ステートマシン開始
        started = true;
        // Blocks the starting thread until the initial null event and any chained null transitions
        // finish.
        issueEventSync(null);
    }

    @Override
    public String toString() {
        // describeState failures are logged and shown as ERROR, so capturing the description in
        // issueEvent does not throw.
        try {
            return describeState();
        } catch(Exception e)    {
            LogUtil.logThrowable(TAG, DebugLog.eLogKind.M, e, e.getMessage());
            return "ERROR";
        }
    }

    /**
     * Mutable box that lets the anonymous runnable hand its result back to issueEventSync.
     */
    static final class ResultHolder<E> {
        public E value;
    }
}
