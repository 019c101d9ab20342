/*
 * Describes one transition from an owner state to a next state, with guards that decide whether it
 * may fire and actions to run. resolvePath checks every guard against the machine's current event
 * and arguments, then returns the ordered transitions to perform, reaching into the target's entry
 * path for ordinary targets. doTransaction runs each action with that same event and those same
 * arguments.
 */
package statemachine;

import java.util.ArrayList;

import action.Action;
import action.Guard;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.LogUtil;

/**
 * 状態遷移データをもつクラス.
 * SyncTaskD間の遷移.
 */
public class Transaction {

    //transaction名.
    private String name = null;
    private SyncTaskD owner = null;
    /**
     * A null target resolves to a path that holds only this transition.
     */
    SyncTaskD nextState = null;
    private ArrayList<Action> actions = new ArrayList<Action>();
    private ArrayList<Guard> guards = new ArrayList<Guard>();

    protected Transaction(
            SyncTaskD owner,
            SyncTaskD nextState,
            Action action,
            String description) {
        // Delegates with no guard, so the guard check always passes for such a transition.
        this(owner, nextState, action, null, description);
    }

    protected Transaction(
            SyncTaskD owner,
            SyncTaskD nextState,
            Action action,
            Guard guard,
            String description) {
        this.owner = owner;
        this.nextState = nextState;
        if (action != null) {
            this.actions.add(action);
        }
        if (guard != null) {
            this.guards.add(guard);
        }

        this.name = description;
    }

    /**
     * 遷移実行時action追加用.
     */
    public Transaction addAction(Action action) {
        if (action != null) {
            this.actions.add(action);
        }
        return this;
    }

    /**
     * ステートマシン遷移処理.
     */
    protected final void doTransaction() {
        // 遷移処理実行
        LogUtil.logSilent("Transaction", DebugLog.eLogKind.M, "doTransaction : " + this.name);
        // An exception from one action is logged, and the remaining actions still run.
        for (Action action : actions) {
            if (action != null) {
                try {
                    action.execute(
                            owner.getStateMachine().currentEvent,
                            owner.getStateMachine().currentArgs);
                } catch (Exception e) {
                    String nextstatename = nextState == null ? null : nextState.name;
                    String ownerstatename = owner == null ? null : owner.name;
                    LogUtil.logThrowable("Transaction", DebugLog.eLogKind.M,
                                         e,
                                         ownerstatename, " -> ", nextstatename, " transaction action occur Exception.", e.getMessage());
                }
            }
        }
    }

    /**
     * ガード条件を評価し，実行する遷移のリストを返す.
     *
     * @return ガード不成立，または遷移先の経路が得られない場合はnull
     */
    protected final ArrayList<Transaction> resolvePath() {
        // Every guard must pass; evaluation stops at the first false, so later guards are not
        // called.
        boolean judge = true;
        for (Guard guard : guards) {
            if (guard != null) {
                if (guard.check(owner.getStateMachine().currentEvent, owner.getStateMachine().currentArgs) == false) {
                    judge = false;
                    break;
                }
            }
        }
        if (judge == true) {
            // For an ordinary target, the path goes on into that state's entry transitions, so
            // this transition plus two entry transitions gives a three-item list. The listed
            // special state types end the path at this transition. A target with no entry path
            // makes the result null, the same as a failed guard.
            if (nextState != null && (nextState instanceof InitialState == false && nextState instanceof ChoiceState == false && nextState instanceof FinalPseudoState == false && nextState instanceof BranchState == false)) {
                //遷移先の経路を続けて連結する
                    ArrayList<Transaction> childPathTable = nextState.getEntryPaths();
                    if (childPathTable == null) {
                        return null;
                    }

                    ArrayList<Transaction> limitedPaths = new ArrayList<Transaction>();
                    limitedPaths.add(this);
                    limitedPaths.addAll(childPathTable);

                return limitedPaths;
            }
            else {
                //遷移先の経路を連結しないパターン
                ArrayList<Transaction> limitedPaths = new ArrayList<Transaction>();
                limitedPaths.add(this);
                return limitedPaths;
            }
        }

        //Guard不成立
        return null;
    }

    @Override
    public String toString() {
        // Returns null when the transition was built with a null description.
        return this.name;
    }

}
