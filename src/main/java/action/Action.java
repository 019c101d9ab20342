/*
 * Callback run with an event id and its arguments; returns nothing.
 */
package action;

/**
 * 関数インタフェース.
 */
public interface Action {
    void execute(Object eventId, Object... args);
}
