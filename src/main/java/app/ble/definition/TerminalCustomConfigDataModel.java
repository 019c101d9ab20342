/*
 * Wraps one list of TerminalCustomConfig entries received at construction and returns that same
 * list instance from its getter, logging both steps at verbose level.
 */
package app.ble.definition;

import app.log.DebugLogger;
import java.util.ArrayList;

public class TerminalCustomConfigDataModel extends DefinitionConstants {
    private final static String tag = DebugLogger.getClassTag(TerminalCustomConfigDataModel.class);

    private ArrayList<TerminalCustomConfig> terminalCustomConfigDataList = null;

    /**
     * The parameter named tag hides the static field, so the log calls reach the class tag through
     * this.tag.
     */
    public TerminalCustomConfigDataModel(String tag, ArrayList<TerminalCustomConfig> terminalCustomConfigDataList) {
        DebugLogger.logVerbose(this.tag, "TerminalCustomConfigDataModel() start");
        this.terminalCustomConfigDataList = terminalCustomConfigDataList;
        DebugLogger.logVerbose(this.tag, "TerminalCustomConfigDataModel() end");
    }

    public ArrayList<TerminalCustomConfig> getTerminalCustomConfigDataList() {
        DebugLogger.logVerbose(tag, "getTerminalCustomConfigDataList() mTerminalCustomConfigDataList:" + terminalCustomConfigDataList);
        return terminalCustomConfigDataList;
    }
}
