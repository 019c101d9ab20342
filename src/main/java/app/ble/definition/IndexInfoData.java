/*
 * Carries one index id from setIndexId to getIndexId and logs it on both the write and the read.
 * The panel-enabled value passed to setPanelEnabled only reaches the log.
 */
package app.ble.definition;

import app.log.DebugLogger;

/**
 * Only indexId is kept. getIndexId returns null until setIndexId runs.
 */
public class IndexInfoData {
    private static final String logTag = DebugLogger.getClassTag(IndexInfoData.class);

    // regist settings
    private Integer indexId; //ID

    public Integer getIndexId() {
        DebugLogger.logVerbose(logTag, "getIndexId() mIndexId:" + indexId);
        return indexId;
    }

    /**
     * Logs only, so any Integer, null included, is accepted and then lost.
     */
    public void setPanelEnabled(Integer panelEnabled) {
        DebugLogger.logVerbose(logTag, "setPanelEnabled() panelEnabled:" + panelEnabled);
    }

    public void setIndexId(Integer indexId) {
        DebugLogger.logVerbose(logTag, "setIndexId() indexId:" + indexId);
        this.indexId = indexId;
    }
}
