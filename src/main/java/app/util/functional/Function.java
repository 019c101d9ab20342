/*
 * Transforms one input of type T into a result of type R.
 */
package app.util.functional;

/**
 * Java 8 java.util.function.Function
 */
public interface Function<T, R> {

  R apply(T input);

}
