package app.ble.definition;

/**
 * Constants for definitions.
 */
public class DefinitionConstants {

    /** invalid value marker */
    public static final Integer INVALID_VALUE = -1;

    /**
     * These are Integer objects, so compare them with equals, since == tests identity.
     */
    public static final Integer OPERATION_OK = 0;

    public static final Integer VALUE_NOT_FOUND = 1;
}
