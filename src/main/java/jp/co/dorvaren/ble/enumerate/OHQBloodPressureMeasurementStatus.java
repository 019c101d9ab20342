package jp.co.dorvaren.ble.enumerate;

/**
 * Flags of the measurement status of a blood pressure record.
 */
public enum OHQBloodPressureMeasurementStatus {

    BodyMovementDetected,           // 体動検出
    CuffTooLoose,                   // カフ巻きゆるみ
    IrregularPulseDetected,         // 不規則脈波検出
    ImproperMeasurementPosition     // 測定姿勢不良

}
