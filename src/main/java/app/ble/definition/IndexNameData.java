/*
 * Receives an index id, a language id and an index name through three setters that only log each
 * value. Nothing is kept and there are no getters.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class IndexNameData {
    private static final String logTag = DebugLogger.getClassTag(IndexNameData.class);

    public void setIndexId(Integer indexId) {
        DebugLogger.logVerbose(logTag, "setIndexId() indexId:" + indexId);
    }

    public void setLanguageId(String languageId) {
        DebugLogger.logVerbose(logTag, "setLanguageId() languageId:" + languageId);
    }

    public void setIndexName(String indexName) {
        DebugLogger.logVerbose(logTag, "setIndexName() indexName:" + indexName);
    }
}
