/*
 * Takes a list of index info entries and a list of index name entries, then only logs start and
 * end. Neither list is stored or read, so a null or empty list passes without effect.
 */
package app.ble.definition;

import app.log.DebugLogger;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class IndexNameListDataModel extends DefinitionConstants {
    private static final String logTag = DebugLogger.getClassTag(IndexNameListDataModel.class);

    /**
     * IndexNameListDataModel
     *
     * @param indexInfoDataList 指数JSONデータ
     * @param indexNameDataList 指数名JSONデータ
     */
    public IndexNameListDataModel(ArrayList<IndexInfoData> indexInfoDataList, ArrayList<IndexNameData> indexNameDataList) {
        DebugLogger.logVerbose(logTag, "IndexNameListDataModel() start");
        DebugLogger.logVerbose(logTag, "IndexNameListDataModel() end");
    }
}
