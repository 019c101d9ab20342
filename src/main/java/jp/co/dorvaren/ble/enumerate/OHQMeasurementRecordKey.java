package jp.co.dorvaren.ble.enumerate;

/**
 * Keys of the values in one measurement record that a session returns.
 */
public enum OHQMeasurementRecordKey {

    TimeStampKey,                       // 測定日時
    SequenceNumberKey,                  // シーケンス番号
    SystolicKey,                        // 最高血圧
    DiastolicKey,                       // 最低血圧
    MeanArterialPressureKey,            // 平均血圧
    PulseRateKey,                       // 脈拍数
    BloodPressureMeasurementStatusKey,  // 血圧測定ステータス (OHQBloodPressureMeasurementStatus の EnumSet)
    WeightKey,                          // 体重
    WeightUnitKey,                      // 体重の単位
    BMIKey                              // BMI

}
