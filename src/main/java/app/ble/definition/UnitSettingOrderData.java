/*
 * Accepts order and unit values for several items through fifteen setters, none of which store
 * anything. Eight setters write their argument to the verbose log and the other seven are empty,
 * so whether a value appears in the log depends on which setter received it.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class UnitSettingOrderData {
    private static final String logTag = DebugLogger.getClassTag(UnitSettingOrderData.class);

    /**
     * クライアント設定情報
     */

    public void setAreaOrder(Integer areaOrder) {
        DebugLogger.logVerbose(logTag, "setAreaOrder() areaOrder:" + areaOrder);
    }

    public void setBirthDayOrder(Integer BirthDayOrder) {
        // The log line for this value carries the label "BodyTemperatureOrder()", so search for
        // that label when tracing birth day order.
        DebugLogger.logVerbose(logTag, "BodyTemperatureOrder() :" + BirthDayOrder);
    }

    public void setDisplaySettingOrder(Integer displaySettingOrder) {
        DebugLogger.logVerbose(logTag, "setDisplaySettingOrder() displaySettingOrder:" + displaySettingOrder);
    }


    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }


    /**
     * Empty: height order and height unit, like the weight and area setters below, leave no field
     * and no log line.
     */
    public void setHeightOrder(Integer HeightOrder) {
    }


    public void setHeightUnit(Integer HeightUnit) {
    }


    public void setStrideOrder(Integer strideOrder) {
        DebugLogger.logVerbose(logTag, "setStrideOrder() strideOrder:" + strideOrder);
    }

    public void setStrideUnit(Integer strideUnit) {
        DebugLogger.logVerbose(logTag, "setStrideUnit() strideUnit:" + strideUnit);
    }


    public void setUnitSettingOrder(Integer unitSettingOrder) {
        DebugLogger.logVerbose(logTag, "setUnitSettingOrder() unitSettingOrder:" + unitSettingOrder);
    }

    public void setUserIdOrder(Integer userIdOrder) {
        DebugLogger.logVerbose(logTag, "setUserIdOrder() userIdOrder:" + userIdOrder);
    }


    public void setWeightOrder(Integer WeightOrder) {
    }

    public void setWeightUnit(Integer WeightUnit) {
    }


    public void setAreaMax(Integer AreaMax) {
    }

    public void setAreaMin(Integer AreaMin) {
    }

    public void setAreaUnit(Integer AreaUnit) {
    }


}
