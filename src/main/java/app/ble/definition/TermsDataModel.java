/*
 * Holds the terms-related URLs of a definition: app terms, cloud terms, notice message URL, notice
 * download, and privacy policy. Each of these five has a setter that logs and stores the value and
 * a getter that logs and returns it. The update-message setters and setLanguageId only log their
 * argument.
 */
package app.ble.definition;

import app.log.DebugLogger;

/***********************************************************************************************//**
 * <pre>
 * Definition data model(Terms).
 * </pre>
 ***************************************************************************************************/
public class TermsDataModel {

    private final static String TAG = DebugLogger.getClassTag(TermsDataModel.class);

    /**
     * All five fields start as null, and each getter returns null until its matching setter has
     * run.
     */
    private String appTermsUrl;                         /* アプリ利用規約 */
    private String cloudTermsUrl;                       /* クラウドサービス利用規約 */
    private String noticeMessageUrl;                    /* お知らせ用表示URL */
    private String noticeMessageDownload;               /* お知らせメッセージ情報 */
    private String privacyUrl;                          /* プライバシーポリシー */

    /**
     * The update message is only logged; there is no field or getter for it.
     */
    public void setAppTermsUpdateMsg(String appTermsUpdateMsg) {
        DebugLogger.logVerbose(TAG, "setAppTermsUpdateMsg() appTermsUpdateMsg:" + appTermsUpdateMsg);
    }

    /**
     * Stores the URL as given, replacing any earlier value; getAppTermsUrl returns it unchanged.
     */
    public void setAppTermsUrl(String appTermsUrl) {
        DebugLogger.logVerbose(TAG, "setAppTermsUrl() appTermsUrl:" + appTermsUrl);

        this.appTermsUrl = appTermsUrl;
    }

    /**
     * Like the app-terms update message, this value is only logged and not kept.
     */
    public void setCloudTermsUpdateMsg(String cloudTermsUpdateMsg) {
        DebugLogger.logVerbose(TAG, "setCloudTermsUpdateMsg() cloudTermsUpdateMsg:" + cloudTermsUpdateMsg);
    }

    public void setCloudTermsUrl(String cloudTermsUrl) {
        DebugLogger.logVerbose(TAG, "setCloudTermsUrl() cloudTermsUrl:" + cloudTermsUrl);

        this.cloudTermsUrl = cloudTermsUrl;
    }

    public String getAppTermsUrl() {
        DebugLogger.logVerbose(TAG, "getAppTermsUrl() mAppTermsUrl:" + appTermsUrl);

        return this.appTermsUrl;
    }

    public String getCloudTermsUrl() {
        DebugLogger.logVerbose(TAG, "getCloudTermsUrl() mCloudTermsUrl:" + cloudTermsUrl);

        return this.cloudTermsUrl;
    }

    public void setNoticeMessageUrl(String noticeMessageUrl) {
        DebugLogger.logVerbose(TAG, "setNoticeMessageUrl() noticeMessageUrl:" + noticeMessageUrl);

        this.noticeMessageUrl = noticeMessageUrl;
    }

    public String getNoticeMessageUrl() {
        DebugLogger.logVerbose(TAG, "getNoticeMessageUrl() mNoticeMessageUrl:" + noticeMessageUrl);

        return this.noticeMessageUrl;
    }
    /**
     * Returns the value last passed to setNoticeMessageDownload, or null if it was never set.
     */
    public String getNoticeMessageDownload() {
        DebugLogger.logVerbose(TAG, "getNoticeMessageDownload() mNoticeMessageDownload:" + noticeMessageDownload);

        return this.noticeMessageDownload;
    }

    public String getPrivacyUrl() {
        DebugLogger.logVerbose(TAG, "getPrivacyUrl() mPrivacyUrl:" + privacyUrl);

        return this.privacyUrl;
    }

    /**
     * Takes the language ID as a String, unlike the Integer ID in LanguageDataModel, and only logs
     * it.
     */
    public void setLanguageId(String languageId) {
        DebugLogger.logVerbose(TAG, "setLanguageId() languageId:" + languageId);
    }
    public void setNoticeMessageDownload(String noticeMessageDownload) {
        DebugLogger.logVerbose(TAG, "setNoticeMessageDownload() noticeMessageDownload:" + noticeMessageDownload);

        this.noticeMessageDownload = noticeMessageDownload;
    }
    /**
     * The only way to set privacyUrl; the value is stored as given and returned by getPrivacyUrl.
     */
    public void setPrivacyUrl(String privacyUrl) {
        DebugLogger.logVerbose(TAG, "setPrivacyUrl() privacyUrl:" + privacyUrl);

        this.privacyUrl = privacyUrl;
    }
}
