/*
 * Adds the methods that register outgoing transitions; each builds a Transaction from this state
 * and stores it under its event key, with null meaning a completion transition. The
 * package-private constructor limits subclasses to this package.
 */
package statemachine;

import action.Action;
import action.Guard;

/**
 * 遷移を持つことのできるステート.
 * イベントがnullの遷移は完了遷移(ステートが完了したときに評価される).
 */
public abstract class StartupState extends SyncTaskD {

    StartupState(StateGroup parent, String name) {
        super(parent, name);
    }

    /**
     * イベントによる遷移を追加する.
     *
     * @param event イベント(nullは完了遷移)
     * @param guard ガード条件(nullは常に成立)
     * @param nextState 遷移先(nullは遷移せずactionのみ実行)
     * @param action 遷移時のaction
     * @param description 説明
     */
    public Transaction addTransition(Object event, Guard guard, SyncTaskD nextState, Action action, String description) {
        return register(event, new Transaction(this, nextState, action, guard, description));
    }

    /** 完了遷移を追加する. */
    public Transaction addTransition(Guard guard, SyncTaskD nextState, Action action, String description) {
        // Same as addCompletionTransition: both pass a null event.
        return addTransition(null, guard, nextState, action, description);
    }

    /** 完了遷移を追加する. */
    public Transaction addCompletionTransition(Guard guard, SyncTaskD nextState, Action action, String description) {
        return addTransition(null, guard, nextState, action, description);
    }
}
