/*
 * Holds one definition as three strings: a section name, a key and a value. Each accessor writes a
 * verbose log line before it reads or replaces its field. Nothing links the three fields or checks
 * them. A field stays null until its setter runs, and setters accept null or repeated calls, with
 * the last value kept. DefinitionDataModel keeps an ArrayList of these entries.
 */
package app.ble.definition;

import app.log.DebugLogger;

/**
 * Data for a single Definition.
 */
public class DefinitionEntry {
    /**
     * Tag for every log call in this class, computed once when the class loads.
     */
    private static final String logTag = DebugLogger.getClassTag(DefinitionEntry.class);

    /**
     * Stored as given; nothing here checks that a key appears only once within a section.
     */
    private String sectionName;
    private String definitionKey;
    private String definitionValue;

    /**
     * Constructor.
     */
    public DefinitionEntry() {
    }

    /**
     * Gets definitionKey.
     * @return definitionKey
     */
    public String getDefinitionKey() {
        // The log line is written before returning, so an unset key shows up in the log as the
        // text null.
        DebugLogger.logVerbose(logTag, "getDefinitionKey() mDefinitionKey:" + definitionKey);
        return definitionKey;
    }

    /**
     * Gets definitionValue.
     * @return definitionValue
     */
    public String getDefinitionValue() {
        DebugLogger.logVerbose(logTag, "getDefinitionValue() mDefinitionValue:" + definitionValue);
        return definitionValue;
    }

    /**
     * Gets sectionName.
     * @return sectionName
     */
    public String getSectionName() {
        DebugLogger.logVerbose(logTag, "getSectionName() mSectionName:" + sectionName);
        return sectionName;
    }

    /**
     * Sets definitionKey variable.
     * @param definitionKey definitionKey
     */
    public void setDefinitionKey(String definitionKey) {
        DebugLogger.logVerbose(logTag, "setDefinitionKey() definitionKey:" + definitionKey);
        // Overwrites without comparing, so calling with "a" and then "b" leaves the key as "b".
        this.definitionKey = definitionKey;
    }

    /**
     * Sets definitionValue variable.
     * @param definitionValue definitionValue
     */
    public void setDefinitionValue(String definitionValue) {
        DebugLogger.logVerbose(logTag, "setDefinitionValue() definitionValue:" + definitionValue);
        this.definitionValue = definitionValue;
    }

    /**
     * Sets sectionName.
     * @param sectionName sectionName
     */
    public void setSectionName(String sectionName) {
        DebugLogger.logVerbose(logTag, "setSectionName() sectionName:" + sectionName);
        this.sectionName = sectionName;
    }
}
