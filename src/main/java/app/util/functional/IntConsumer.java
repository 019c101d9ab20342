/*
 * Callback that takes one primitive int and returns nothing, without boxing.
 */
package app.util.functional;

public interface IntConsumer {

  void accept(int value);
}
