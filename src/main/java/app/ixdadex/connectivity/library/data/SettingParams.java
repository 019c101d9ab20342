/*
 * Plain fields that SettingsWriter reads directly within the package, as there are no getters;
 * each field stays null until its setter runs.
 */
package app.ixdadex.connectivity.library.data;

/**
 * The user and device values that SettingsWriter writes into a device's settings.
 */
public class SettingParams {

    String userHash;
    /**
     * Left null, category and includedGroupId are not written as ints into the user's bundle.
     */
    Integer category;
    Integer includedGroupId;
    String modelType;
    String localName;
    String uuid;

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setIncludedGroupId(Integer includedGroupId) {
        this.includedGroupId = includedGroupId;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
