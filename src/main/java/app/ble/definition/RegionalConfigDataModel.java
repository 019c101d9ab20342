/*
 * Groups the regional part of the definition data. The constructor accepts every regional list
 * plus the common configuration. Of these, only the default-language list is stored.
 * getDefaultLanguages is the single way to read it back.
 */
package app.ble.definition;

import java.util.ArrayList;

import app.log.DebugLogger;

/***********************************************************************************************//**
 * <pre>
 * Definition data model(Regional).
 * </pre>
 ***************************************************************************************************/
public class RegionalConfigDataModel extends DefinitionConstants {

    private final static String TAG = DebugLogger.getClassTag(RegionalConfigDataModel.class);

    //regional
    private ArrayList<DefaultLanguageDataModel> defaultLanguages;

    /**
     * Of the seven arguments, only defaultLanguages is assigned to a field; the others are not
     * read. The list reference itself is kept, not a copy, so later changes the caller makes to
     * that list show through getDefaultLanguages.
     */
    public RegionalConfigDataModel(CommonConfigModel commonConfig,
                                   ArrayList<TermsDataModel> termsDataArray,
                                   ArrayList<HeightRangeDataModel> heightRangeData,
                                   ArrayList<WeightRangeSettings> weightRangeSettings,
                                   ArrayList<AreaStrideSettings> areaStrideSettings,
                                   ArrayList<DefaultLanguageDataModel> defaultLanguages,
                                   ArrayList<LanguageDataModel> languageDataArray) {
        DebugLogger.logVerbose(TAG, "RegionalConfigDataModel() start");

        this.defaultLanguages = defaultLanguages;

        DebugLogger.logVerbose(TAG, "RegionalConfigDataModel() end");
    }

    /*********************************************************************************************//**
     * Get a list of languages
     * @return ArrayList of default languages
     *************************************************************************************************/
    public ArrayList<DefaultLanguageDataModel> getDefaultLanguages() {
        // Returns the same list object the constructor received, or null if null was passed.
        // Changes a caller makes to it change this model.
        return this.defaultLanguages;
    }
}
