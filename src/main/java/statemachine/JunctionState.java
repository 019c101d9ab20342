/*
 * Moves on at once after arrival: getEntryPaths tries every transition in registration order,
 * whatever its event key, and returns the first resolved path, or null when no guard holds.
 */
package statemachine;

import java.util.ArrayList;

/**
 * 合流擬似ステート.
 * このステートには留まらず，ここへの遷移に続けて，ガードの成立する最初の遷移を実行する.
 */
public class JunctionState extends StartupState {

    public JunctionState(StateGroup parent, String name) {
        super(parent, name);
    }

    /**
     * @return ガードの成立する遷移の経路．なければnull
     */
    @Override
    protected ArrayList<Transaction> getEntryPaths() {
        for (Transaction transaction : transitions) {
            ArrayList<Transaction> path = transaction.resolvePath();
            if (path != null) {
                return path;
            }
        }
        return null;
    }
}
