/*
 * Receives range limits, display orders and units for area, birth day, gender, height, stride and
 * weight through setters that store nothing and offer no getters. Birth day, height, stride and
 * weight limits arrive as Strings, while area limits, orders and units arrive as Integers. No
 * setter parses, compares or checks any of them, so a min above its max is accepted. Every setter
 * logs its argument except setAreaUnit, setBirthDayUnit and setGenderUnit, which are empty.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class UserRangeSettingData {
    private static final String logTag = DebugLogger.getClassTag(UserRangeSettingData.class);

    /**
     * クライアント設定情報
     */

    public void setAreaMax(Integer areaMax) {
        // Area limits are Integers, unlike the String limits of the other items, yet both kinds
        // are only logged.
        DebugLogger.logVerbose(logTag, "setAreaMax() areaMax:" + areaMax);
    }

    public void setAreaMin(Integer areaMin) {
        DebugLogger.logVerbose(logTag, "setAreaMin() areaMin:" + areaMin);
    }

    public void setAreaOrder(Integer areaOrder) {
        DebugLogger.logVerbose(logTag, "setAreaOrder() areaOrder:" + areaOrder);
    }

    /**
     * Empty: the area unit is neither logged nor stored, and the birth day and gender units below
     * behave the same way.
     */
    public void setAreaUnit(Integer areaUnit) {
    }

    /**
     * Birth day limits are taken as raw text with no date parsing, so any format, or null, is
     * logged as given.
     */
    public void setBirthDayMax(String BirthDayMax) {
        DebugLogger.logVerbose(logTag, "setBirthDayMax() birthDayMax:" + BirthDayMax);
    }

    public void setBirthDayMin(String BirthDayMin) {
        DebugLogger.logVerbose(logTag, "setBirthDayMin() birthDayMin:" + BirthDayMin);
    }

    public void setBirthDayOrder(Integer birthDayOrder) {
        DebugLogger.logVerbose(logTag, "setBirthDayOrder() birthDayOrder:" + birthDayOrder);
    }

    public void setBirthDayUnit(Integer birthdayUnit) {
    }

    public void setGenderOrder(Integer genderOrder) {
        DebugLogger.logVerbose(logTag, "setGenderOrder() genderOrder:" + genderOrder);
    }

    public void setGenderUnit(Integer genderUnit) {
    }

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    /**
     * Height limits are raw text too; "150" and "abc" are treated alike, since neither is parsed.
     */
    public void setHeightMax(String HeightMax) {
        DebugLogger.logVerbose(logTag, "setHeightMax() heightMax:" + HeightMax);
    }

    public void setHeightMin(String HeightMin) {
        DebugLogger.logVerbose(logTag, "setHeightMin() heightMin:" + HeightMin);
    }

    public void setHeightOrder(Integer HeightOrder) {
        DebugLogger.logVerbose(logTag, "setHeightOrder() heightOrder:" + HeightOrder);
    }

    public void setHeightUnit(Integer HeightUnit) {
        DebugLogger.logVerbose(logTag, "setHeightUnit() heightUnit:" + HeightUnit);
    }


    public void setStrideMax(String StrideMax) {
        DebugLogger.logVerbose(logTag, "setStrideMax() strideMax:" + StrideMax);
    }

    public void setStrideMin(String StrideMin) {
        DebugLogger.logVerbose(logTag, "setStrideMin() strideMin:" + StrideMin);
    }

    public void setStrideOrder(Integer strideOrder) {
        DebugLogger.logVerbose(logTag, "setStrideOrder() strideOrder:" + strideOrder);
    }

    public void setStrideUnit(Integer strideUnit) {
        DebugLogger.logVerbose(logTag, "setStrideUnit() strideUnit:" + strideUnit);
    }


    /**
     * Weight limits, like stride and height limits, are only logged, so the min and max may come
     * in either order.
     */
    public void setWeightMax(String WeightMax) {
        DebugLogger.logVerbose(logTag, "setWeightMax() weightMax:" + WeightMax);
    }

    public void setWeightMin(String WeightMin) {
        DebugLogger.logVerbose(logTag, "setWeightMin() weightMin:" + WeightMin);
    }

    public void setWeightOrder(Integer WeightOrder) {
        DebugLogger.logVerbose(logTag, "setWeightOrder() weightOrder:" + WeightOrder);
    }

    public void setWeightUnit(Integer WeightUnit) {
        DebugLogger.logVerbose(logTag, "setWeightUnit() weightUnit:" + WeightUnit);
    }


}
