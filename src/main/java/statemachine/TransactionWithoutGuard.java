/*
 * A guardless transition that throws IllegalArgumentException at construction when its target is a
 * JunctionState; otherwise it behaves exactly like Transaction.
 */
package statemachine;

import action.Action;

/**
 * 状態遷移データをもつクラス.
 * ガードなしの遷移.
 */
public class TransactionWithoutGuard extends Transaction {
    /**
     * 遷移先がJunctionStateの場合はIllegalArgumentException.
     */
    protected TransactionWithoutGuard(SyncTaskD owner, SyncTaskD nextState, Action action, String description) {
        super(owner, nextState, action, description);
        if (nextState != null && nextState instanceof JunctionState) throw new IllegalArgumentException("TransactionWithoutGuard can not have next state of JunctionPseudoState.");
    }
}
