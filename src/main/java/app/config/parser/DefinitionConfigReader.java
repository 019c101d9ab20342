/*
 * Makes the package-private DefinitionConfigParser usable outside app.config.parser. Both the
 * constructor and parseToDataModel pass straight through to the parent.
 */
package app.config.parser;

import org.xmlpull.v1.XmlPullParserException;

import app.ble.definition.DefinitionDataModel;

public class DefinitionConfigReader extends DefinitionConfigParser {

    /*********************************************************************************************//**
     * コンストラクタ
     *
     * @param fileName ファイル名
     * @throws XmlPullParserException ファイル名がnullまたは空の場合に投げる
     *************************************************************************************************/
    public DefinitionConfigReader(String fileName) throws XmlPullParserException {
        super(fileName);
    }

    /**
     * Only widens access to public; the parsing and the result are exactly the parent's.
     */
    @Override
    public DefinitionDataModel parseToDataModel() throws XmlPullParserException {
        return super.parseToDataModel();
    }
}
