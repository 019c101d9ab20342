/*
 * Reads configuration files from disk and returns one data model for each kind of file. Every load
 * method except loadModelDefinition follows the same steps: it opens a FileInputStream on the
 * given path, passes it to a dedicated parser, returns what the parser builds, and closes the
 * stream in a finally block. An IOException from opening or parsing is rethrown as
 * XmlPullParserException carrying only the original message, while an IOException from close is
 * logged and printed but never thrown. loadModelDefinition instead hands the path to
 * DefinitionConfigReader and then writes the caller's flag and type onto the result. The methods
 * share no state beyond the log tag, so they can be called in any order.
 */
package app.config;

import app.ble.definition.DefinitionDataModel;
import app.ble.definition.DeviceListConfigDataModel;
import app.ble.definition.IndexNameListDataModel;
import app.ble.definition.RegionalConfigDataModel;
import app.ble.definition.TerminalCustomConfigDataModel;
import app.ble.definition.UnitNameListDataModel;
import app.ble.definition.UpdateInfoDataModel;
import app.config.parser.DefinitionConfigReader;
import app.config.parser.DeviceListConfigParser;
import app.config.parser.IndexNameListConfigParser;
import app.config.parser.RegionalConfigParser;
import app.config.parser.TerminalCustomConfigParser;
import app.config.parser.UnitNameListConfigParser;
import app.config.parser.UpdateInfoDataParser;
import app.log.DebugLogger;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ConfigLoader
{

    /**
     * Log tag derived from this class and used by every verbose start, end and close-failure
     * message below.
     */
    private static final String TAG = DebugLogger.getClassTag(ConfigLoader.class);


    /**
     * Returns the fully qualified DeviceListConfigDataModel type, not the imported one that
     * loadDeviceConfig returns. The two are separate types, and this one is built by
     * AbstractDeviceListParser.toDataModel rather than by parse.
     */
    public com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.DeviceListConfigDataModel loadDeviceList(String filePath) throws XmlPullParserException
        {
            DebugLogger.logVerbose(TAG, "DeviceListConfigDataModel() start");
            // Declared outside the try so the finally block can reach it; it stays null when the
            // FileInputStream constructor throws, for example on a missing file, and the null
            // check then skips close.
            FileInputStream in = null;
            try {
                in = new FileInputStream(filePath);
                AbstractDeviceListParser parser = new AbstractDeviceListParser(in);
              com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.DeviceListConfigDataModel configDataModel = parser.toDataModel();
              // The start and end messages use the same text as loadDeviceConfig, so the verbose
              // log alone does not show which of the two ran.
              DebugLogger.logVerbose(TAG, "DeviceListConfigDataModel() end");
                return configDataModel;
            } catch (IOException e) {
                // Wrapping the IOException in XmlPullParserException gives callers a single
                // checked exception type; the original exception is not attached as a cause, so
                // only its message survives.
                throw new XmlPullParserException("parse error for :" + e.getMessage());
            } finally {
                // A failure while closing is only logged and printed, so it never replaces the
                // returned model or an exception already leaving the try block.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    DebugLogger.logVerbose(TAG, "DeviceListConfigDataModel() in.close() exception" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    /**
     * Runs the same open, parse and close sequence as loadDeviceList, but builds the result with
     * DeviceListConfigParser.parse and returns the imported DeviceListConfigDataModel from
     * app.ble.definition.
     */
    public DeviceListConfigDataModel loadDeviceConfig(String filePath) throws XmlPullParserException
    {
        DebugLogger.logVerbose(TAG, "DeviceListConfigDataModel() start");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            DeviceListConfigParser parser = new DeviceListConfigParser(in);
            DeviceListConfigDataModel configDataModel = parser.parse();
            DebugLogger.logVerbose(TAG, "DeviceListConfigDataModel() end");
            return configDataModel;
        } catch (IOException e) {
            throw new XmlPullParserException("parse error for :" + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.logVerbose(TAG, "DeviceListConfigDataModel() in.close() exception" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public IndexNameListDataModel loadIndexNameList(String filePath) throws XmlPullParserException
    {
        DebugLogger.logVerbose(TAG, "parseIndexNameListConfig() start");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            IndexNameListConfigParser parser= new IndexNameListConfigParser(in);
            // The cast assumes parse yields an IndexNameListDataModel; any other result throws
            // ClassCastException, which is unchecked and passes the IOException handler untouched.
            IndexNameListDataModel indexNameListDataModel = (IndexNameListDataModel) parser.parse();
            DebugLogger.logVerbose(TAG, "parseIndexNameListConfig() end");
            return indexNameListDataModel;
        } catch (IOException e) {
            throw new XmlPullParserException("parse error for :" + e.getMessage());
        } finally {
            try {
                if (in != null){
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.logVerbose(TAG, "parseIndexNameListConfig() in.close() exception" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Regional settings follow the same pattern; a missing file surfaces as XmlPullParserException
     * whose message is that of the FileNotFoundException thrown by the stream constructor.
     */
    public RegionalConfigDataModel loadRegionalInfo(String filePath) throws XmlPullParserException
    {
        DebugLogger.logVerbose(TAG, "parseRegionalInfoConfig() start");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            RegionalConfigParser parser = new RegionalConfigParser(in);
            RegionalConfigDataModel regionalConfigDataModel = parser.parse();
            DebugLogger.logVerbose(TAG, "parseRegionalInfoConfig() end");
            return regionalConfigDataModel;
        } catch (IOException e) {
            throw new XmlPullParserException("parse error for :" + e.getMessage());
        } finally {
            try {
                if (in != null)
                {
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.logVerbose(TAG, "parseRegionalInfoConfig() in.close() exception" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the terminal custom configuration with TerminalCustomConfigParser; its error and
     * close handling match the other stream-based loaders.
     */
    public TerminalCustomConfigDataModel   loadTerminalCustom(String filePath) throws XmlPullParserException
    {
        DebugLogger.logVerbose(TAG, "parseTerminalCustomConfig() start");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            TerminalCustomConfigParser parser = new TerminalCustomConfigParser(in);
            TerminalCustomConfigDataModel terminalCustomConfigDataModel = parser.parse();
            DebugLogger.logVerbose(TAG, "parseTerminalCustomConfig() end");
            return terminalCustomConfigDataModel;
        } catch (IOException e) {
            throw new XmlPullParserException("parse error for :" + e.getMessage());
        } finally {
            try {
                if (in != null)
                {
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.logVerbose(TAG, "parseTerminalCustomConfig() in.close() exception" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the unit name list with UnitNameListConfigParser; the stream is closed whether
     * parsing returns or throws.
     */
    public UnitNameListDataModel   loadUnitNameList(String filePath) throws XmlPullParserException
    {
        DebugLogger.logVerbose(TAG, "parseUnitNameListConfig() start");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            UnitNameListConfigParser parser = new UnitNameListConfigParser(in);
            UnitNameListDataModel unitNameListDataModel = parser.parse();
            DebugLogger.logVerbose(TAG, "parseUnitNameListConfig() end");
            return unitNameListDataModel;
        } catch (IOException e) {
            throw new XmlPullParserException("parse error for :" + e.getMessage());
        } finally {
            try {
                if (in != null)
                {
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.logVerbose(TAG, "parseUnitNameListConfig() in.close() exception" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses update information with UpdateInfoDataParser and, like the other loaders, returns the
     * parser's result without checking it for null.
     */
    public UpdateInfoDataModel  loadUpdateInfo(String filePath) throws XmlPullParserException
    {
        DebugLogger.logVerbose(TAG, "parseUpdateInfoConfig() start");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            UpdateInfoDataParser parser = new UpdateInfoDataParser(in);
            UpdateInfoDataModel updateInfoDataModel = parser.parse();
            DebugLogger.logVerbose(TAG, "parseUpdateInfoConfig() end");
            return updateInfoDataModel;
        } catch (IOException e) {
            throw new XmlPullParserException("parse error for :" + e.getMessage());
        } finally {
            try {
                if (in != null)
                {
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.logVerbose(TAG, "parseUpdateInfoConfig() in.close() exception" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other loaders, this method opens no stream itself: DefinitionConfigReader
     * receives the path, so opening and closing the file are left to it. filetype and isModel are
     * not read from the file; they come from the arguments.
     */
    public  DefinitionDataModel loadModelDefinition(String filePath, String filetype, boolean isModel) throws XmlPullParserException
    {
        DefinitionDataModel definitionDataModel;
        DebugLogger.logVerbose(TAG, "parseModelDefinitionConfig() start");
        DefinitionConfigReader releaseXmlParser = new DefinitionConfigReader(filePath);
        definitionDataModel = releaseXmlParser.parseToDataModel();
        // The flag and type are set after parsing, so they overwrite whatever the reader stored. A
        // null result from parseToDataModel would throw NullPointerException here.
        definitionDataModel.setIsModel(isModel);
        definitionDataModel.setType(filetype);

        DebugLogger.logVerbose(TAG, "parseModelDefinitionConfig() end");
        return definitionDataModel;
    }

}
