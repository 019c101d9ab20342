/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.pipeline.node;

/** A stage that handles each input on the caller's thread. */
public abstract class SyncChainNode<I, O> extends ChainNode<I, O> {

    protected abstract int processSamples(I input);

    @Override
    public int submit(I input) {
        return processSamples(input);
    }
}
