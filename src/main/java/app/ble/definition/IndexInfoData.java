package app.ble.definition;

import app.log.DebugLogger;

/**
 * Only indexId is kept. getIndexId2 returns null until setIndexId3 runs.
 */
public class IndexInfoData {
    private static final String logTag = DebugLogger.getClassTag(IndexInfoData.class);

    // regist settings
    private Integer indexId; //ID

    public Integer getIndexId2() {
        DebugLogger.logVerbose(logTag, "getIndexId() mIndexId:" + indexId);
        return indexId;
    }

    public void setPanelEnabled2(Integer panelEnabled) {
        DebugLogger.logVerbose(logTag, "setPanelEnabled() panelEnabled:" + panelEnabled);
    }

    public void setIndexId3(Integer indexId) {
        DebugLogger.logVerbose(logTag, "setIndexId() indexId:" + indexId);
        this.indexId = indexId;
    }
}
