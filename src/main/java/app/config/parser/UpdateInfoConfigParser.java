/*
 * Turns an update-information XML stream into an UpdateInfoDataModel. The start-tag and end-tag
 * handlers override BaseConfigParser hooks and keep the attributes of the enclosing device,
 * targetOS/os, file and terminal elements in fields. Each app element gets a fresh UpdateInfoData,
 * which is filled from its child text elements. At the app's end tag, the object is stamped with
 * those enclosing values and appended to the app list. A finished app of kind 11 or 13 also yields
 * guide or help entries whose local folder paths are derived from its file URL. parseToDataModel
 * runs parse() and then wraps the file version, download time and lists into the model.
 */
package app.config.parser;

import app.ble.definition.DefinitionConstants;
import app.ble.definition.EquipmentGuideInfoData;
import app.ble.definition.EquipmentHelpInfoData;
import app.ble.definition.UpdateInfoData;
import app.ble.definition.UpdateInfoDataModel;
import app.log.DebugLogger;
import app.ixdadex.session.DeviceSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoConfigParser extends BaseConfigParser {
    private static final String logTag = DebugLogger.getClassTag(UpdateInfoConfigParser.class);
    /**
     * Every completed app in document order, whatever its kind.
     */
    private ArrayList<UpdateInfoData> appUpdates = new ArrayList<>();
    /**
     * Filled only by createDataFromUpdateInfo: guide entries from apps of kind 11, help entries
     * from apps of kind 13.
     */
    private ArrayList<EquipmentGuideInfoData> guideUpdates = new ArrayList<>();
    private ArrayList<EquipmentHelpInfoData> helpUpdates = new ArrayList<>();
    private ArrayList<Object> objects = new ArrayList<>();
    /**
     * Non-null only between an app start tag and its end tag; the child-element branches of
     * handleStartTag write into it.
     */
    private UpdateInfoData currentApp = null;
    /**
     * Type code from the enclosing file element's name attribute. Type 1 is cleared when an app
     * ends, but any other type is cleared only when the file element ends.
     */
    private Integer fileType = null;
    /**
     * deviceType, targetOs and terminalType come from each element's type attribute and are
     * cleared at its end tag, so an app receives them only while it is nested inside those
     * elements.
     */
    private Integer deviceType = null;
    private String targetOs = null;
    private String terminalType = null;
    /**
     * downloadTime and fileVersion stay null if Dltime or fileVer never occur, and the model then
     * receives null.
     */
    private Integer downloadTime = null;
    private String fileVersion = null;
    /**
     * Read once at construction, so DeviceSession.appContext must already be set or this
     * initializer throws NullPointerException.
     */
    private String filesDirPath = DeviceSession.appContext.getFilesDir().getAbsolutePath();

    UpdateInfoConfigParser(InputStream inputStream) {
        super(inputStream);
        DebugLogger.logVerbose(logTag, "UpdateInfoConfigParser()");
    }

    /**
     * Builds the type from the URL's last path segment by joining its first two dash-separated
     * parts. For example, "dir/ABC-12-3.zip" gives "ABC-12", and "dir/ABC-1.zip" gives
     * "ABC-1.zip". It returns null when the URL has no slash or the segment has no dash.
     */
    private String convertFileUrlToType(String fileUrl) {
        DebugLogger.logVerbose(logTag, "convertFileUrlToType() start");
        if (fileUrl == null || fileUrl.isEmpty() || !fileUrl.contains("/")) {
            return null;
        }

        String[] aryStr = fileUrl.split("/");
        String lastStr = aryStr[aryStr.length - 1];
        if (!lastStr.contains("-")) {
            return null;
        }

        aryStr = lastStr.split("-");
        DebugLogger.logVerbose(logTag, "convertFileUrlToType() end");
        return aryStr[0] + "-" + aryStr[1];
    }

    /**
     * Closes the element named by tagName, finishing an app or clearing the enclosing value that
     * the element opened.
     */
    @Override
    void handleEndTag(String tagName) {
        DebugLogger.logVerbose(logTag, "parseEndTag() start");
        if (tagName.equals("app")) {
            // The enclosing values are copied only here, when the app closes, so the app takes
            // whatever values are current at that moment.
            currentApp.setInfoKind(fileType);
            currentApp.setOsType(targetOs);
            currentApp.setDeviceModel(terminalType);
            currentApp.setEquipmentId(deviceType);
            appUpdates.add(currentApp);
            // Runs after the app is fully filled, because it needs the file URL, kind, OS and
            // equipment id.
            createDataFromUpdateInfo(currentApp);
            currentApp = null;
            // Once the first app inside a BatchDL file has ended, later apps in that same file get
            // a null kind.
            if (fileType != null && fileType == 1) {
                fileType = null;
            }
        } else if (tagName.equals("device")) {
            deviceType = null;
        } else if (tagName.equals("targetOS") || tagName.equals("os")) {
            targetOs = null;
        } else if (tagName.equals("file")) {
            // Type 1 is skipped here because it was already handled when the app ended.
            if (fileType != null && fileType != 1) {
                fileType = null;
            }
        } else if (tagName.equals("terminal")) {
            terminalType = null;
        }
        DebugLogger.logVerbose(logTag, "parseEndTag() end");
    }

    /**
     * Opens the element named by tagName. It reads enclosing attributes into fields, or writes an
     * app child's text into currentApp.
     */
    @Override
    void handleStartTag(String tagName) throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(logTag, "parseStartTag() start");
        if (tagName.equals("fileVer")) {
            fileVersion = readStringFromText();
        } else if (tagName.equals("Dltime")) {
            downloadTime = readIntFromText();
        } else if (tagName.equals("app")) {
            currentApp = new UpdateInfoData();
        } else if (tagName.equals("device")) {
            deviceType = readIntFromAttribute("type");
        } else if (tagName.equals("targetOS") || tagName.equals("os")) {
            targetOs = readStringFromAttribute("type");
        } else if (tagName.equals("file")) {
            // An unrecognised name throws XmlPullParserException, which ends the whole parse.
            fileType = convertConfigUpdateType(readStringFromAttribute("name"));
        } else if (tagName.equals("terminal")) {
            terminalType = readStringFromAttribute("type");
        } else if (tagName.equals("fileUrl") || tagName.equals("newFileUrl") || tagName.equals("deviceimage") || tagName.equals("deviceGuideFiles")) {
            currentApp.setFileUrl(readStringFromText());
        } else if (tagName.equals("minVer")) {
            currentApp.setMinVersion(readStringFromText());
        } else if (tagName.equals("maxVer")) {
            currentApp.setMaxVersion(readStringFromText());
        } else if (tagName.equals("latestFileVer")) {
            currentApp.setLatestVersion(readStringFromText());
        } else if (tagName.equals("mandatory")) {
            currentApp.setMandatory(readBoolFromText());
        } else if (tagName.equals("calculate")) {
            currentApp.setCheckSum(readStringFromText());
        }
        DebugLogger.logVerbose(logTag, "parseStartTag() end");
    }

    /**
     * Package-private; runs the inherited parse() over the stream and then builds the model, even
     * if every list is empty.
     */
    DefinitionConstants parseToDataModel() throws XmlPullParserException {
        DebugLogger.logVerbose(logTag, "parseToDataModel() start");
        parse();
        UpdateInfoDataModel result = new UpdateInfoDataModel(fileVersion, downloadTime, appUpdates, guideUpdates, helpUpdates, objects);
        DebugLogger.logVerbose(logTag, "parseToDataModel() end");
        return result;
    }

    /**
     * Maps a file element's name to its type code by exact, case-sensitive match. A null name
     * throws NullPointerException, and any other unknown name throws XmlPullParserException.
     */
    static Integer convertConfigUpdateType(String name) throws XmlPullParserException {
        DebugLogger.logVerbose(logTag, "convertConfigUpdateType() start");
        Integer type = null;
        if (name.equals("BatchDL")) {
            type = 1;
        } else if (name.equals("residentArea")) {
            type = 8;
        } else if (name.equals("regionCommonInfo")) {
            type = 10;
        } else if (name.equals("deviceList")) {
            type = 5;
        } else if (name.equals("Common-Help")) {
            type = 14;
        } else if (name.equals("DevHelpDL")) {
            type = 13;
        } else if (name.equals("appUpdateNoticeMsg")) {
            type = 17;
        } else if (name.equals("regionalInfo")) {
            type = 9;
        } else if (name.equals("cooperateAppList")) {
            type = 12;
        } else if (name.equals("terminalCustomValue")) {
            type = 15;
        } else if (name.equals("noticeMessage")) {
            type = 16;
        } else if (name.equals("indexNameList")) {
            type = 19;
        } else if (name.equals("unitNameList")) {
            type = 20;
        } else if (name.equals("categoryNameList")) {
            type = 21;
        } else if (name.equals("Device")) {
            type = 5;
        } else if (name.equals("DevGuide")) {
            type = 11;
        } else if (name.equals("Image")) {
            type = 18;
        }

        if (type == null) {
            DebugLogger.logError(logTag, "convertConfigUpdateType() XmlPullParserException fileName:" + name);
            throw new XmlPullParserException("convertConfigUpdateType()");
        } else {
            DebugLogger.logVerbose(logTag, "convertConfigUpdateType() end");
            return type;
        }
    }

    /**
     * Adds guide or help entries for one finished app. It returns without adding anything when the
     * URL is missing or yields no type, when the kind is null, or when the kind is other than 11
     * or 13.
     */
    private void createDataFromUpdateInfo(UpdateInfoData updateInfoData) {
        DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() start");
        if (updateInfoData == null||updateInfoData.getFileUrl() == null) {
            DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end updateInfoData is null");
            return;
        }
        String convertName = this.convertFileUrlToType(updateInfoData.getFileUrl());
        if(convertName == null||convertName.isEmpty()){
            DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end " + updateInfoData.getFileUrl() + " couldnt convert type");
            return;
        }
        if(updateInfoData.getInfoKind() == null){
            DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end info kind is null");
            return;
        }
        switch (updateInfoData.getInfoKind()){
            case 11:
                String[] aryGuideFolderPath = EquipmentGuideInfoData.createLocalFolderPathList(this.filesDirPath,convertName);
                if(aryGuideFolderPath == null){
                    DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end localGuideFolderPathList is null");
                    return;
                }
                // For kind 11 the OS must be exactly "Android"; this is checked only after the
                // folder paths have been built.
                if(updateInfoData.getOsType() == null||!updateInfoData.getOsType().equals("Android")){
                    DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end OS Type is not Android");
                    return;
                }
                // One guide entry is created per returned folder path, all sharing the app's
                // equipment id.
                for (String guideFolderPath:aryGuideFolderPath) {
                    EquipmentGuideInfoData equipmentGuideInfoData = new EquipmentGuideInfoData(updateInfoData.getEquipmentId(),guideFolderPath);
                    this.guideUpdates.add(equipmentGuideInfoData);
                }
                break;
            case 13:
                // Kind 13 yields at most one help entry, and only if the path is non-empty.
                String helpFolderPath = EquipmentHelpInfoData.createLocalFolderPath(this.filesDirPath,convertName);
                if(helpFolderPath == null|| helpFolderPath.isEmpty()){
                    DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end localHelpFolderPath is null or empty");
                    return;
                }
                EquipmentHelpInfoData equipmentHelpInfoData = new EquipmentHelpInfoData(updateInfoData.getEquipmentId(),helpFolderPath);
                this.helpUpdates.add(equipmentHelpInfoData);
                break;
        }
        DebugLogger.logVerbose(logTag, "createDataFromUpdateInfo() end");
    }

}
