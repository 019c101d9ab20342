/*
 * Collects the unit elements of the unit name XML into a list in file order, taking each unit's id
 * from its attribute as hex and its name from its text.
 */
package app.config.parser;

import app.ble.definition.UnitConfig;
import app.ble.definition.UnitNameListDataModel;
import app.log.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the unit name list (unitNameList_*.xml) into a UnitNameListDataModel: one UnitConfig per
 * unit element, with its id and name.
 */
public class UnitNameListConfigParser extends BaseConfigParser {
    private static final String logTag = DebugLogger.getClassTag(UnitNameListConfigParser.class);
    private final ArrayList<UnitConfig> units = new ArrayList<>();

    public UnitNameListConfigParser(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    void handleStartTag(String tagName) throws IOException, XmlPullParserException {
        // The whole unit is built and added at its start tag, so handleEndTag has nothing to do; a
        // repeated id yields two entries.
        if (tagName.equals("unit")) {
            UnitConfig unit = new UnitConfig();
            unit.setUnitId(readHexFromAttribute("id"));
            unit.setUnitName(readStringFromText());
            units.add(unit);
        }
    }

    @Override
    void handleEndTag(String tagName) {
    }

    public UnitNameListDataModel parseToDataModel() throws XmlPullParserException {
        DebugLogger.logVerbose(logTag, "parseToDataModel() start");
        parse();
        return new UnitNameListDataModel(units);
    }
}
