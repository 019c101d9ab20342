/*
 * Supplier of a single int value, taking no arguments.
 */
package action;

/**
 * int値を返す関数インタフェース
 */
public interface IntProvider {
    int get();
}
