package statemachine;

import action.Action;
import action.Guard;

/**
 * 分岐擬似ステート.
 * 入るとすぐにガードを評価し，成立すれば一方へ，不成立ならもう一方へ遷移する.
 */
public class BranchState extends SyncTaskD {

    public BranchState(StateGroup parent, String name) {
        super(parent, name);
    }

    /**
     * 分岐を設定する.
     *
     * @param guard 分岐条件
     * @param trueState 成立時の遷移先
     * @param trueAction 成立時のaction
     * @param trueDescription 成立時の説明
     * @param falseState 不成立時の遷移先
     * @param falseAction 不成立時のaction
     * @param falseDescription 不成立時の説明
     */
    public void addBranch(Guard guard, SyncTaskD trueState, Action trueAction, String trueDescription,
                          SyncTaskD falseState, Action falseAction, String falseDescription) {
        register(null, new Transaction(this, trueState, trueAction, guard, trueDescription));
        register(null, new TransactionWithoutGuard(this, falseState, falseAction, falseDescription));
    }
}
