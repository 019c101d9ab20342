package action;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;

/**
 * 非同期イベント発行時のコールバック用ファンクションインターフェース
 *
 */
public interface ResultListener {

    /**
     * コールバックメソッド
     * @param eventId   処理した（処理開始させた）イベントID
     * @param result    処理実行結果
     */
    void onResult(Object eventId, EIssueEventResult result);
}
