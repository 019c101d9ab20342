package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define;

/**
 * ステートマシンへのイベント発行結果.
 */
public enum EIssueEventResult {
    /** イベントで遷移した */
    SUCCESS,
    /** イベントが無視された */
    IGNORE,
    /** ステートマシン内部で例外が発生した */
    ABNORMAL_STATE,
    /** 処理完了を待てなかった */
    UNKNOWN
}
