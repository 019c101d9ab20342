package app.ble.definition;

import app.log.DebugLogger;

/**
 * Holds no state. Most setters only log their argument, while setAreaUnit, setBirthDayUnit and
 * setGenderUnit do nothing at all.
 */
public class UserRangeSettingData {
    private static final String logTag = DebugLogger.getClassTag(UserRangeSettingData.class);

    /**
     * クライアント設定情報
     */

    public void setAreaMax2(Integer areaMax) {
        // Area bounds are Integer, while the birthday, height, stride and weight bounds arrive as
        // String.
        DebugLogger.logVerbose(logTag, "setAreaMax() areaMax:" + areaMax);
    }

    public void setAreaMin2(Integer areaMin) {
        DebugLogger.logVerbose(logTag, "setAreaMin() areaMin:" + areaMin);
    }

    public void setAreaOrder3(Integer areaOrder) {
        DebugLogger.logVerbose(logTag, "setAreaOrder() areaOrder:" + areaOrder);
    }

    public void setAreaUnit(Integer areaUnit) {
    }

    /**
     * Nothing here parses or compares these bounds, so any text, and any min and max in any order,
     * is accepted.
     */
    public void setBirthDayMax2(String BirthDayMax) {
        DebugLogger.logVerbose(logTag, "setBirthDayMax() birthDayMax:" + BirthDayMax);
    }

    public void setBirthDayMin2(String BirthDayMin) {
        DebugLogger.logVerbose(logTag, "setBirthDayMin() birthDayMin:" + BirthDayMin);
    }

    public void setBirthDayOrder2(Integer birthDayOrder) {
        DebugLogger.logVerbose(logTag, "setBirthDayOrder() birthDayOrder:" + birthDayOrder);
    }

    public void setBirthDayUnit(Integer birthdayUnit) {
    }

    public void setGenderOrder2(Integer genderOrder) {
        DebugLogger.logVerbose(logTag, "setGenderOrder() genderOrder:" + genderOrder);
    }

    public void setGenderUnit(Integer genderUnit) {
    }

    public void setEquipmentId12(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setHeightMax2(String HeightMax) {
        DebugLogger.logVerbose(logTag, "setHeightMax() heightMax:" + HeightMax);
    }

    public void setHeightMin2(String HeightMin) {
        DebugLogger.logVerbose(logTag, "setHeightMin() heightMin:" + HeightMin);
    }

    /**
     * Order and unit values are Integer for every field and are only logged.
     */
    public void setHeightOrder2(Integer HeightOrder) {
        DebugLogger.logVerbose(logTag, "setHeightOrder() heightOrder:" + HeightOrder);
    }

    public void setHeightUnit2(Integer HeightUnit) {
        DebugLogger.logVerbose(logTag, "setHeightUnit() heightUnit:" + HeightUnit);
    }


    public void setStrideMax2(String StrideMax) {
        DebugLogger.logVerbose(logTag, "setStrideMax() strideMax:" + StrideMax);
    }

    public void setStrideMin2(String StrideMin) {
        DebugLogger.logVerbose(logTag, "setStrideMin() strideMin:" + StrideMin);
    }

    public void setStrideOrder3(Integer strideOrder) {
        DebugLogger.logVerbose(logTag, "setStrideOrder() strideOrder:" + strideOrder);
    }

    public void setStrideUnit3(Integer strideUnit) {
        DebugLogger.logVerbose(logTag, "setStrideUnit() strideUnit:" + strideUnit);
    }


    public void setWeightMax2(String WeightMax) {
        DebugLogger.logVerbose(logTag, "setWeightMax() weightMax:" + WeightMax);
    }

    public void setWeightMin2(String WeightMin) {
        DebugLogger.logVerbose(logTag, "setWeightMin() weightMin:" + WeightMin);
    }

    public void setWeightOrder2(Integer WeightOrder) {
        DebugLogger.logVerbose(logTag, "setWeightOrder() weightOrder:" + WeightOrder);
    }

    public void setWeightUnit2(Integer WeightUnit) {
        DebugLogger.logVerbose(logTag, "setWeightUnit() weightUnit:" + WeightUnit);
    }


}
