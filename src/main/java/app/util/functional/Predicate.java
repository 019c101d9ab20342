/*
 * Yes-or-no test on one value of type T, returning a boolean.
 */
package app.util.functional;

/**
 * Java 8 java.util.function.Predicate
 */
public interface Predicate<T> {

  boolean test(T input);

}
