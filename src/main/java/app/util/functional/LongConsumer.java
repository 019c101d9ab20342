/*
 * Callback that takes one primitive long and returns nothing, without boxing.
 */
package app.util.functional;

public interface LongConsumer {

  void accept(long value);
}
