/*
 * Holds one language entry: name, code, display name and numeric ID, each with a plain getter and
 * setter. Only the code accessors write to the verbose log.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class LanguageDataModel {

    private final static String TAG = DebugLogger.getClassTag(LanguageDataModel.class);

    // 言語名
    private String languageName;
    // 言語コード
    private String languageCode;
    // 表示名
    private String displayName;
    // 言語ID
    private Integer languageId;

    /**
     * Stores the ID as given; getLanguageId returns null until this has been called.
     */
    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        DebugLogger.logVerbose(TAG, "getLanguageCode() mLanguageCode:" + languageCode);
        return languageCode;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    /**
     * The code is logged and stored exactly as passed, without trimming or any format check.
     */
    public void setLanguageCode(String languageCode) {
        DebugLogger.logVerbose(TAG, "setLanguageCode() languageCode:" + languageCode);

        this.languageCode = languageCode;
    }
}
