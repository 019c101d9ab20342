/*
 * Holds one default-language entry: language, country, display name and sort order, each behind a
 * plain getter and setter. setDefaultLang only logs its argument, and the four reserve methods
 * have empty bodies.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class DefaultLanguageDataModel {

    private final static String TAG = DebugLogger.getClassTag(DefaultLanguageDataModel.class);

    private String language;
    private String country;
    private String name;
    private Integer sortOrder;

    /**
     * This method and the next three reserve methods have empty bodies, so calling them changes
     * nothing.
     */
    public void reserveValue(Integer val) {
    }

    public void reserveInteger(Integer value) {
    }

    public void reserveInt(int val) {
    }

    public void reserveString(String str) {
    }

    public String getLanguage() {
        return language;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultLang(String defaultLang) {
        DebugLogger.logVerbose(TAG, "setDefaultLang() defaultLang:" + defaultLang);
    }

    /**
     * Sort order is an Integer, so null is accepted and getSortOrder returns it as is.
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCountry() {
        return country;
    }
    public String getName() {
        return name;
    }
}
