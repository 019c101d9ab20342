package jp.co.dorvaren.ble.enumerate;

/**
 * Keys for user data; each comment names the value type the key expects.
 */
public enum OHQUserDataKey {

    /**
     * <H1>DateOfBirthKey</H1>
     * <p>
     *     Calendar型
     * </p>
     */
    DateOfBirthKey,

    /**
     * <H1>HeightKey</H1>
     * <p>
     *     0 <= value <= 255
     *     Integer型
     * </p>
     */
    HeightKey,

    /**
     * <H1>GenderKey</H1>
     * <p>
     *     OHQGender型
     * </p>
     */
    GenderKey

}
