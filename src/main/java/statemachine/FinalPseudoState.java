/*
 * A terminal state: isFinal is true, so a group resting here counts as finished for its owner.
 */
package statemachine;

/**
 * 終了擬似ステート.
 * グループのステートがここに至ると，グループを持つステートが完了する.
 */
public class FinalPseudoState extends SyncTaskD {

    public FinalPseudoState(StateGroup parent, String name) {
        super(parent, name);
    }

    @Override
    boolean isFinal() {
        return true;
    }
}
