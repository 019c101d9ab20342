/*
 * Predicate over an event id and its arguments, checked before transitions.
 */
package action;

/**
 * 関数インタフェース.
 */
public interface Guard {
    boolean check(Object eventId, Object... args);
}
