/*
 * Produces a value of type T on each call and takes no input.
 */
package app.util.functional;

/**
 * Java 8 java.util.function.Supplier
 */
public interface Supplier<T> {

  T get();

}
