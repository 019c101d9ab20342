/*
 * Callback that takes one value of type T and returns nothing.
 */
package app.util.functional;

/**
 * Java 8 java.util.function.Consumer
 */
public interface Consumer<T> {

  void accept(T t);

}
