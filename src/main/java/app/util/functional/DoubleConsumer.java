/*
 * Callback that takes one primitive double and returns nothing, without boxing.
 */
package app.util.functional;

public interface DoubleConsumer {

  void accept(double value);
}
