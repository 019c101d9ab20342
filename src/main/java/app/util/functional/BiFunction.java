/*
 * Computes a result of type R from two inputs, T and U.
 */
package app.util.functional;

/**
 * Java 8 java.util.function.BiFunction
 */
public interface BiFunction<T, U, R> {

  R apply(T t, U u);

}
