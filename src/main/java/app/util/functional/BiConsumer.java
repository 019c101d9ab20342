/*
 * Callback that takes two values, T and U, and returns nothing.
 */
package app.util.functional;

/**
 * Java 8 java.util.function.BiConsumer
 */
public interface BiConsumer<T, U> {

  void accept(T t, U u);

}
