/*
 * Base of every state: it joins its parent group on construction, keeps transitions in
 * registration order keyed by event, and on dispatch fires the first one whose key matches and
 * whose path resolves. Subclasses adjust completion, finality, entry paths and entering or
 * exiting.
 */
package statemachine;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception.IllegalStateMachineException;

/**
 * ステートの基底クラス.
 * 親のStateGroupに登録され，遷移(Transaction)を持つ.
 */
public abstract class SyncTaskD {
    /** ステート名. */
    String name;
    /** 所属するグループ(ステートマシン自身はnull). */
    final StateGroup parent;
    /** イベント(nullは完了遷移)ごとの遷移. */
    final ArrayList<Object> events = new ArrayList<Object>();
    final ArrayList<Transaction> transitions = new ArrayList<Transaction>();
    private volatile boolean active = false;

    SyncTaskD(StateGroup parent, String name) {
        this.parent = parent;
        this.name = name;
        if (parent != null) {
            // Joining here makes the first state built with a group that group's initial state.
            parent.children.add(this);
        }
    }

    protected EventStateMachine getStateMachine() {
        if (parent == null) {
            throw new IllegalStateMachineException(name + " has no state machine.");
        }
        return parent.getSelf();
    }

    /** 現在アクティブならtrue. */
    public boolean isActive() {
        return active;
    }

    final Transaction register(Object event, Transaction transaction) {
        // events and transitions stay parallel: index i in each belongs to the same registration.
        events.add(event);
        transitions.add(transaction);
        return transaction;
    }

    /**
     * このステートへ遷移するときに続けて実行する経路.
     * 通常のステートでは追加の経路はない.
     */
    protected ArrayList<Transaction> getEntryPaths() {
        return new ArrayList<Transaction>();
    }

    /** 完了遷移(nullイベント)を評価してよい状態ならtrue. */
    boolean isCompleted() {
        return true;
    }

    /** リージョンの終端ならtrue. */
    boolean isFinal() {
        return false;
    }

    void enter() {
        active = true;
    }

    void exit() {
        active = false;
    }

    /** 内側のグループから順にイベントを処理する. */
    boolean dispatch(Object event, ArrayList<ArrayList<Transaction>> doPaths) {
        // A null event is a completion event and is ignored until isCompleted allows it.
        if (event == null && !isCompleted()) {
            return false;
        }
        // Example: for event E with transitions keyed null, E and E, the first is skipped, and the
        // third is tried only if the second's path does not resolve.
        for (int i = 0; i < transitions.size(); i++) {
            Object key = events.get(i);
            // A null key matches only a null event; other keys match by equals.
            if (key == null ? event != null : !key.equals(event)) {
                continue;
            }
            ArrayList<Transaction> path = transitions.get(i).resolvePath();
            if (path != null) {
                doPaths.add(path);
                getStateMachine().fire(this, path);
                return true;
            }
        }
        return false;
    }

    String describe() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
