package jp.co.dorvaren.ble.enumerate;

/**
 * Value type stored under OHQUserDataKey.GenderKey.
 */
public enum OHQGender {

    /**
     * <H1>Male</H1>
     * <p>
     *     男性
     * </p>
     */
    Male,

    /**
     * <H1>Female</H1>
     * <p>
     *     女性
     * </p>
     */
    Female

}
