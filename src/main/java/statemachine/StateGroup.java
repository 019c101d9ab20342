/*
 * Keeps one region of the machine: the states registered to it, the first of them as initial
 * state, and the one now current. Dispatch starts an unstarted top-level region or hands the event
 * to the current state, and fire carries out a resolved path by exiting up to the innermost group
 * shared by source and target, running the actions, then entering downward.
 */
package statemachine;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception.IllegalStateMachineException;

/**
 * ステートのグループ(リージョン).
 * 最初に登録されたステートが開始ステートになる.
 */
public class StateGroup {
    /** グループを持つステート(ステートマシン自身はnull). */
    final InitialState owner;
    final ArrayList<SyncTaskD> children = new ArrayList<SyncTaskD>();
    /** 現在のステート. */
    SyncTaskD current = null;

    StateGroup(InitialState owner) {
        this.owner = owner;
    }

    protected EventStateMachine getSelf() {
        return owner.getStateMachine();
    }

    public boolean isStarted() {
        return getSelf().isStarted();
    }

    /** 全ステートを未開始に戻す. */
    protected void initialize(ArrayList<ArrayList<Transaction>> doPaths) {
        current = null;
    }

    /** 開始ステートへ入る. */
    void enterDefault() {
        if (children.isEmpty()) {
            throw new IllegalStateMachineException("StateGroup of " + owner + " has no state.");
        }
        enterState(children.get(0));
    }

    void enterState(SyncTaskD state) {
        // current is set before enter, so the state's own entry already finds its group pointing
        // at it.
        current = state;
        state.enter();
    }

    void exitCurrent() {
        if (current != null) {
            current.exit();
            current = null;
        }
    }

    boolean isFinished() {
        return current != null && current.isFinal();
    }

    /**
     * イベントを処理する.
     *
     * @return 遷移した場合true
     */
    protected boolean dispatch(Object event, ArrayList<ArrayList<Transaction>> doPaths) {
        if (current == null) {
            // An inner region not yet entered ignores events; only the top-level one, with no
            // owner, is started by its first event, which that start consumes.
            if (owner != null) {
                return false;
            }
            enterDefault();
            return true;
        }
        return current.dispatch(event, doPaths);
    }

    /**
     * 遷移を実行する: 遷移元から共通のグループまでのステートを抜け，遷移のactionを実行し，遷移先へ入る.
     * 遷移先がない遷移はactionだけを実行する.
     */
    final void fire(SyncTaskD source, ArrayList<Transaction> path) {
        SyncTaskD target = path.get(path.size() - 1).nextState;
        // A null target makes an internal transition: actions run but nothing is exited or
        // entered.
        if (target == null) {
            for (Transaction transaction : path) {
                transaction.doTransaction();
            }
            return;
        }
        // 遷移先を含むグループ(内側から順)
        ArrayList<StateGroup> targetGroups = new ArrayList<StateGroup>();
        for (StateGroup group = target.parent; group != null; group = group.owner == null ? null : group.owner.parent) {
            targetGroups.add(group);
        }
        SyncTaskD exiting = source;
        // Climbs from source until its group lies on the target's chain; example: source X in top
        // group G1 and target T in G2 owned by S in G1 give targetGroups [G2, G1] and common group
        // G1.
        while (exiting != null && !targetGroups.contains(exiting.parent)) {
            exiting = exiting.parent.owner;
        }
        if (exiting == null) {
            throw new IllegalStateMachineException(source + " -> " + target + " crosses no common group.");
        }
        StateGroup common = exiting.parent;
        common.exitCurrent();
        for (Transaction transaction : path) {
            transaction.doTransaction();
        }
        // 共通のグループから遷移先まで，経路上のステートへ順に入る
        for (int i = targetGroups.indexOf(common); i > 0; i--) {
            InitialState state = targetGroups.get(i - 1).owner;
            // current is set directly and enter gets the next group as skip, so that group
            // receives the target instead of its initial state; in the example S is entered, then
            // T.
            targetGroups.get(i).current = state;
            state.enter(targetGroups.get(i - 1));
        }
        targetGroups.get(0).enterState(target);
    }

    /** 現在のステートの説明(例 CONNECTING/WAIT_BLE_CONNECTED). */
    protected String describeState() {
        return current == null ? "" : current.describe();
    }
}
