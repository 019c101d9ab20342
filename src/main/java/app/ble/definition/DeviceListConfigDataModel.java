/*
 * Keeps the equipment info list and the equipment custom config list passed at construction and
 * returns them through two getters, logging each step at verbose level. Nothing can replace the
 * lists after construction, though every caller holding them shares and can change their contents.
 */
package app.ble.definition;

import app.log.DebugLogger;
import java.util.ArrayList;

public class DeviceListConfigDataModel extends DefinitionConstants {

    private final static String tag = DebugLogger.getClassTag(DeviceListConfigDataModel.class);


    private ArrayList<EquipmentInfoData> equipmentInfoDataList;

    private ArrayList<EquipmentCustomConfig> equipmentCustomConfigDataList;


    /**
     * Stores the two list references as given, nulls included; the getters hand back these same
     * references rather than copies.
     */
    public DeviceListConfigDataModel(ArrayList<EquipmentInfoData> equipmentInfoDataList, ArrayList<GuidanceFileData> guidanceFileDataList, ArrayList<UserRangeSettingData> userRangeSettingDataList, ArrayList<UnitSettingOrderData> unitSettingOrderDataList, ArrayList<SettingInfoData> settingInfoDataList, ArrayList<DisplaySettingNameData> displaySettingNameDataList, ArrayList<InputUnitSettingData> inputUnitSettingDataList, ArrayList<SettingLocalizedNameData> settingLocalizedNameDataList, ArrayList<IndexDisplayData> indexDisplayDataList, ArrayList<FormulaData> formulaDataList, ArrayList<EquipmentCustomConfig> equipmentCustomConfigDataList) {
        DebugLogger.logVerbose(tag, "DeviceListConfigDataModel() start");
        this.equipmentInfoDataList = equipmentInfoDataList;
        this.equipmentCustomConfigDataList = equipmentCustomConfigDataList;
        DebugLogger.logVerbose(tag, "DeviceListConfigDataModel() end");
    }

    public ArrayList<EquipmentCustomConfig> getEquipmentCustomConfigDataList() {
        DebugLogger.logVerbose(tag, "getEquipmentCustomConfigDataList() mEquipmentCustomConfigDataList:" + equipmentCustomConfigDataList);
        return equipmentCustomConfigDataList;
    }

    /**
     * Returns the constructor's list unchanged, or null if null was passed in.
     */
    public ArrayList<EquipmentInfoData> getEquipmentInfoDataList() {
        DebugLogger.logVerbose(tag, "getEquipmentInfoDataList() mEquipmentInfoDataList:" + equipmentInfoDataList);
        return equipmentInfoDataList;
    }
}
