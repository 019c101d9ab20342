/*
 * Builds the regional model from its XML by collecting defaultLanguage elements. A start tag opens
 * a DefaultLanguageDataModel, the language, country, name and sortOrder tags fill it, and the end
 * tag appends it, so entries keep file order whatever their sort order.
 */
package app.config.parser;

import app.ble.definition.DefaultLanguageDataModel;
import app.ble.definition.RegionalConfigDataModel;
import app.log.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the regional info (regionalInfo_*.xml) into a RegionalConfigDataModel with its default
 * language entries (language, country, name and sort order each).
 */
public class RegionalConfigParser extends BaseConfigParser {
    private static final String logTag = DebugLogger.getClassTag(RegionalConfigParser.class);
    private final ArrayList<DefaultLanguageDataModel> defaultLanguages = new ArrayList<>();
    private DefaultLanguageDataModel currentLanguage = null;

    public RegionalConfigParser(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    void handleStartTag(String tagName) throws IOException, XmlPullParserException {
        if (tagName.equals("defaultLanguage")) {
            currentLanguage = new DefaultLanguageDataModel();
        } else if (tagName.equals("language")) {
            // These child tags expect an open defaultLanguage; one outside it finds
            // currentLanguage null and throws NullPointerException.
            currentLanguage.setLanguage(readStringFromText());
        } else if (tagName.equals("country")) {
            currentLanguage.setCountry(readStringFromText());
        } else if (tagName.equals("name")) {
            currentLanguage.setName(readStringFromText());
        } else if (tagName.equals("sortOrder")) {
            currentLanguage.setSortOrder(readIntFromText());
        }
    }

    @Override
    void handleEndTag(String tagName) {
        if (tagName.equals("defaultLanguage")) {
            defaultLanguages.add(currentLanguage);
            currentLanguage = null;
        }
    }

    public RegionalConfigDataModel parseToDataModel() throws XmlPullParserException {
        DebugLogger.logVerbose(logTag, "parseToDataModel() start");
        parse();
        // The list goes in the sixth constructor slot, and every other slot is null.
        return new RegionalConfigDataModel(null, null, null, null, null, defaultLanguages, null);
    }
}
