/*
 * Maps a primitive int to a result of type R without boxing.
 */
package app.util.functional;

public interface IntFunction<R> {

  R apply(int value);

}
