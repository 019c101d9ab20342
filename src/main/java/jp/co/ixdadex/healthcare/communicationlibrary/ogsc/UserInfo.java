package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.ErrorInfo;

/**
 * User information for profile M registration.
 */
public class UserInfo extends ErrorInfo {
    /**
     * Field "use current user".
     */
    private boolean enabled = false; // 使用フラグ

    /**
     * Field "user nick name".
     */
    private String name = ""; // 名前

    /**
     * Constructor for the class UserInfo.
     */
    public UserInfo() {
    }

    /**
     * Another constructor for the class UserInfo.
     * @param value1 Error code.
     * @param errorInfo Error information.
     * @param value2 Sub-code.
     * @param flag User's flag.
     * @param newName Name for the new user, cut to at most 16 characters.
     */
    public UserInfo(final int value1,
            final String errorInfo, final byte value2, final boolean flag, final String newName) {
        super(value1, errorInfo, value2);

        enabled = flag;

        // This shares the instance lock with getName().
        synchronized (this) {
            // null is stored as an empty name.
            if (null == newName) {
                name = "";
            } else if (newName.length() <= 16) {
                name = newName;
            } else {
                name = newName.substring(0, 16);
            }
        }
    }

    /**
     * Is user enabled or not.
     * @return <code>true</code> if the user is enabled, <code>false</code> otherwise.
     */
    public Boolean isEnabled() {
        // Read without the lock that guards name.
        return enabled;
    }

    /**
     * Get user name.
     * @return User name.
     */
    public String getName() {
        synchronized (this) {
            return name;
        }
    }
}
// End of UserInfo
