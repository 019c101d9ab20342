package app.devicedata;

/**
 * DeviceInfo
 *
 */
public class DeviceInfo {
    /**
     * Plain holder. Every field stays null until it is set.
     */
    private Integer typeId;
    private Integer subId;
    private String label;
    private String path;
    private String url;
    /**
     * Package-private, so code in this package can read and write it without the accessors.
     */
    String name;

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * get type id
     * @return typeId
     */
    public Integer getTypeId() {
        return typeId;
    }

    /**
     * get sub id
     * @return subId
     */
    public Integer getSubId() {
        return subId;
    }

    /**
     * get device label
     * @return device label
     */
    public String getLabel() {
        return label;
    }

    /**
     * get path
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * get URL
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * get device name
     * @return device name
     */
    public String getName() {
        return name;
    }


    /**
     * set sub id
     * @param subId sub id
     */
    public void setSubId(Integer subId) {
        this.subId = subId;
    }

    /**
     * set path
     * @param path path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * set URL
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * set device name
     * @param reName name
     */

    public void setName(String reName) {
        this.name = reName;
    }

    /**
     * set label
     * @param label label
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
