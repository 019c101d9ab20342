/*
 * Implements a composite state: entering runs the entry actions in order, schedules each timer,
 * starts the do activity on its own thread and enters the initial state of each sub-group except
 * one a transition enters directly. Exiting leaves the sub-groups first, then releases the do,
 * cancels the timers and runs the exit action. The state counts as completed only once the do has
 * ended and each group rests in a final state. Events go to the sub-groups before the state's own
 * transitions.
 */
package statemachine;

import java.util.ArrayList;

import action.Action;
import action.ActionBase;
import action.Guard;
import action.IntProvider;
import action.ResultListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.LogUtil;

/**
 * 通常のステート.
 * entry/exit action，do activity(別スレッドで実行)，サブステートのグループ，タイマー遷移を持つ.
 * doが終わり，全グループが終端に至るとステートは完了し，完了遷移が評価される.
 */
public class InitialState extends StartupState {
    private final ArrayList<Action> entryActions = new ArrayList<Action>();
    private final Action exitAction;
    private final ActionBase doActivity;
    private final ArrayList<StateGroup> groups = new ArrayList<StateGroup>();
    private final ArrayList<Timer> timers = new ArrayList<Timer>();

    /** 実行中のdoのlatch(なければnull). */
    private ActionBase.CompletionLatch doLatch = null;
    /**
     * Starts true so a state without a do activity counts as done; startDo sets it false, and only
     * the matching completion post or exit sets it back.
     */
    private boolean doFinished = true;

    public InitialState(StateGroup parent, Action entryAction, ActionBase doActivity, Action exitAction, String name) {
        super(parent, name);
        if (entryAction != null) {
            entryActions.add(entryAction);
        }
        this.doActivity = doActivity;
        this.exitAction = exitAction;
    }

    public void addEntryAction(Action action) {
        if (action != null) {
            entryActions.add(action);
        }
    }

    /** サブステートのグループを追加する(複数のグループは並行して動く). */
    public StateGroup createGroup() {
        StateGroup group = new StateGroup(this);
        groups.add(group);
        return group;
    }

    /** サブステートのグループ(なければ作る). */
    public StateGroup getSubStates() {
        // Returns the first group, creating it on first use, so repeated calls share one group.
        return groups.isEmpty() ? createGroup() : groups.get(0);
    }

    /**
     * タイマー遷移を追加する. ステートに入ってからdelay後(intervalがあればその後interval毎)に
     * イベントを発行し，ガードが成立すれば遷移する. 結果はcallbackへ通知される.
     */
    public Transaction addTimer(Guard guard, SyncTaskD nextState, Action action,
                                IntProvider delay, IntProvider interval, ResultListener callback, String description) {
        Timer timer = new Timer(delay, interval, callback, description);
        timers.add(timer);
        // The Timer object itself is the event key, so only events posted by this timer match,
        // since Timer keeps Object equality.
        return addTransition(timer, guard, nextState, action, description);
    }

    /** 結果の通知なしのタイマー遷移を追加する. */
    public Transaction addPlainTimer(Guard guard, SyncTaskD nextState, Action action,
                                     IntProvider delay, IntProvider interval, String description) {
        return addTimer(guard, nextState, action, delay, interval, null, description);
    }

    @Override
    void enter() {
        enter(null);
    }

    /** ステートに入る. skipのグループは開始ステートに入らない(遷移先へ直接入るため). */
    void enter(StateGroup skip) {
        super.enter();
        EventStateMachine machine = getStateMachine();
        // Entry actions run in the order added, the constructor's first; a throwing one is logged
        // and the rest still run.
        for (Action action : entryActions) {
            run(action, machine);
        }
        for (Timer timer : timers) {
            timer.schedule(machine);
        }
        if (doActivity != null) {
            startDo(machine);
        }
        for (StateGroup group : groups) {
            // The skipped group is the one fire enters directly with the target; entering its
            // initial state too would leave that state entered alongside the target.
            if (group != skip) {
                group.enterDefault();
            }
        }
    }

    @Override
    void exit() {
        // Sub-groups leave first, so inner exit actions run before this state's.
        for (StateGroup group : groups) {
            group.exitCurrent();
        }
        if (doLatch != null) {
            // Signalling lets a do waiting on the latch return; clearing doLatch makes that run's
            // later completion post do nothing.
            doLatch.signal();
            doLatch = null;
        }
        doFinished = true;
        EventStateMachine machine = getStateMachine();
        for (Timer timer : timers) {
            timer.cancel(machine);
        }
        if (exitAction != null) {
            run(exitAction, machine);
        }
        super.exit();
    }

    private void run(Action action, EventStateMachine machine) {
        try {
            action.execute(machine.currentEvent, machine.currentArgs);
        } catch (Exception e) {
            LogUtil.logThrowable("SyncTaskD", DebugLog.eLogKind.M, e, name, " action occur Exception.", e.getMessage());
        }
    }

    /** doをcallbackスレッドで実行し，終わったらnullイベントで完了遷移を評価させる. */
    private void startDo(final EventStateMachine machine) {
        final ActionBase.CompletionLatch latch = new ActionBase.CompletionLatch();
        // Event and arguments are captured now, because the do runs later on another thread when
        // the machine may hold a different event.
        final Object event = machine.currentEvent;
        final Object[] args = machine.currentArgs;
        doLatch = latch;
        doFinished = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doActivity.execute(latch, event, args);
                } catch (Exception e) {
                    LogUtil.logThrowable("SyncTaskD", DebugLog.eLogKind.M, e, name, " do occur Exception.", e.getMessage());
                }
                if (machine.handler == null) {
                    return;
                }
                machine.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing with the captured latch ignores a do from an earlier visit:
                        // after exit and re-entry doLatch is a new latch, so the old run leaves
                        // the new run's flag false.
                        if (doLatch == latch) {
                            doFinished = true;
                            doLatch = null;
                        }
                    }
                });
                // A null event asks the machine to evaluate completion transitions now that the do
                // has ended.
                machine.postEvent(null, null);
            }
        }, machine.callbackThreadName).start();
    }

    @Override
    boolean isCompleted() {
        // Example: with a do still running, or with one group whose current state is not final,
        // completion is refused; with no do and no groups the state completes at once.
        if (!doFinished) {
            return false;
        }
        for (StateGroup group : groups) {
            if (!group.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    boolean dispatch(Object event, ArrayList<ArrayList<Transaction>> doPaths) {
        // Groups get the event first, in creation order, and the first that transitions ends
        // dispatch; the state's own transitions are tried only when none did.
        for (StateGroup group : groups) {
            if (group.dispatch(event, doPaths)) {
                return true;
            }
        }
        return super.dispatch(event, doPaths);
    }

    @Override
    String describe() {
        // Example: name A with groups in states B and C gives A/B,C; a null name gives /B,C, and
        // no groups gives just the name.
        StringBuilder builder = new StringBuilder(name == null ? "" : name);
        for (int i = 0; i < groups.size(); i++) {
            builder.append(i == 0 ? "/" : ",").append(groups.get(i).describeState());
        }
        return builder.toString();
    }

    /** タイマー遷移のイベント. */
    private static final class Timer {
        private final IntProvider delay;
        private final IntProvider interval;
        private final ResultListener callback;
        private final String description;
        private Runnable task = null;

        Timer(IntProvider delay, IntProvider interval, ResultListener callback, String description) {
            this.delay = delay;
            this.interval = interval;
            this.callback = callback;
            this.description = description;
        }

        void schedule(final EventStateMachine machine) {
            if (machine.handler == null || delay == null) {
                return;
            }
            task = new Runnable() {
                @Override
                public void run() {
                    machine.postEvent(Timer.this, callback);
                    // The task == this check keeps a run that was executing when cancel or a new
                    // schedule replaced task from re-arming itself; interval.get is read again at
                    // each repeat.
                    if (interval != null && task == this) {
                        machine.handler.postDelayed(this, interval.get());
                    }
                }
            };
            // Example: delay 500 and interval 1000 post the event after 500, then about every 1000
            // more, until exit cancels it.
            machine.handler.postDelayed(task, delay.get());
        }

        void cancel(EventStateMachine machine) {
            if (task != null && machine.handler != null) {
                machine.handler.removeCallbacks(task);
            }
            task = null;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
