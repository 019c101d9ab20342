package app.config.parser;

import app.ble.definition.DefinitionConstants;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Public entry point that widens the package-private constructor and parseToDataModel to public
 * access.
 */
public class UpdateInfoDataParser extends UpdateInfoConfigParser {
    public UpdateInfoDataParser(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public DefinitionConstants parseToDataModel() throws XmlPullParserException {
        return super.parseToDataModel();
    }
}
