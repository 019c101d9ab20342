/*
 * Unchecked exception that carries only a message, so throwers need no throws clause.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception;

/**
 * ステートマシンの構成または遷移が不正な場合の例外.
 */
public class IllegalStateMachineException extends RuntimeException {
    public IllegalStateMachineException(String message) {
        super(message);
    }
}
