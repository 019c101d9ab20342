/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.pipeline.node;

import java.util.ArrayList;
import java.util.List;

/** One stage of a processing chain: takes an input, passes its results to the stages after it. */
public abstract class ChainNode<I, O> {

    private final List<ChainNode<O, ?>> next = new ArrayList<>();

    public abstract int submit(I input);

    /** Passes a result to every following stage; returns their answers. */
    protected int[] collectChildResults(O output) {
        int[] results = new int[next.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = next.get(i).submit(output);
        }
        return results;
    }

    public void flush() {
        for (ChainNode<O, ?> node : next) {
            node.flush();
        }
    }
}
