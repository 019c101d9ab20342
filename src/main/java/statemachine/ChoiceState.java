/*
 * Marks its group finished on arrival: isFinal returns true, so the owning state can complete.
 */
package statemachine;

/**
 * グループの終端ステート.
 * グループのステートがここに至ると，グループを持つステートが完了する.
 */
public class ChoiceState extends SyncTaskD {

    public ChoiceState(StateGroup parent, String name) {
        super(parent, name);
    }

    @Override
    boolean isFinal() {
        return true;
    }
}
