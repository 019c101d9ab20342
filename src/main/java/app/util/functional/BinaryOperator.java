/*
 * A BiFunction whose two inputs and result all share type T.
 */
package app.util.functional;

public interface BinaryOperator<T> extends BiFunction<T, T, T> {

}
