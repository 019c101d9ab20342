/*
 * Wraps an XmlPullParser over a UTF-8 stream and runs an event loop that hands each start and end
 * tag name to a subclass while counting nesting depth. Subclasses implement onStartTag and
 * onEndTag and may call the read helpers from onStartTag. Each helper advances the parser by
 * exactly one event, or reads the current tag's attributes, and throws if it finds no usable
 * value. parseDocument must follow construction, and it fails at once if the parser could not be
 * built. Failures reach the caller as XmlPullParserException.
 */
package app.config;

import app.log.DebugLogger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

abstract class BaseParser {
    private static final String LOG_TAG = DebugLogger.getClassTag(BaseParser.class);
    /**
     * Stays null when the factory fails in the constructor; parseDocument checks for that.
     */
    protected XmlPullParser parser = null;
    /**
     * Net count of start tags over end tags; it starts at zero and is never reset, and
     * parseDocument requires it to be back at zero when the document ends.
     */
    private int tagDepth;

    BaseParser(InputStream inputStream) {
        DebugLogger.logVerbose(LOG_TAG, "BaseParser() start");
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(false);// no DTD validation

            parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");

        } catch (XmlPullParserException e) {
            DebugLogger.logError(LOG_TAG, "BaseParser() " + e.getMessage());
            e.printStackTrace();
            // Construction does not throw; parseDocument reports the null parser later.
            return;
        }
        DebugLogger.logVerbose(LOG_TAG, "BaseParser() end");
    }

    void parseDocument() throws XmlPullParserException {
        DebugLogger.logVerbose(LOG_TAG, "parseToDataModelImpl() start");

        if (parser == null) {
            DebugLogger.logVerbose(LOG_TAG, "parseToDataModelImpl() xmlPullParser is null");
            throw new XmlPullParserException("xmlPullParser is null");
        }
        try {
            // A fresh parser sits on START_DOCUMENT, so nothing is dispatched until the first tag.
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                String name;
                // Depth is updated before dispatch so it counts every tag, including end tags that
                // follow text a read helper has consumed.
                trackTagDepth(event);
                name = parser.getName();
                DebugLogger.logVerbose(LOG_TAG, "parseToDataModelImpl() tag:" + name);
                switch (event) {
                    case XmlPullParser.START_TAG:
                        onStartTag(name);
                        break;
                    case XmlPullParser.END_TAG:
                        onEndTag(name);
                        break;
                }
                // When a read helper inside onStartTag has already moved to the text event, this
                // step lands on that element's end tag, and the next pass dispatches it.
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            DebugLogger.logError(LOG_TAG, "parseToDataModelImpl() " + e.getMessage());
            e.printStackTrace();
            throw e;
        } catch (NullPointerException e) {
            DebugLogger.logError(LOG_TAG, "parseToDataModelImpl() " + e.getMessage());
            e.printStackTrace();
            throw new XmlPullParserException("NullPointerException:" + e.getMessage());
        } catch (IOException e) {
            DebugLogger.logError(LOG_TAG, "parseToDataModelImpl() " + e.getMessage());
            e.printStackTrace();
            throw new XmlPullParserException("IOException:" + e.getMessage());
        }
        if (tagDepth != 0) {
            DebugLogger.logError(LOG_TAG, "parseToDataModelImpl() start and end tag is not same");
            throw new XmlPullParserException("start and end tag is not same");
        }
        DebugLogger.logVerbose(LOG_TAG, "parseToDataModelImpl() end");
    }

    abstract void onEndTag(String tagName);

    abstract void onStartTag(String tagName) throws IOException, XmlPullParserException;

    /**
     * Reads the next event as text that must start with a lowercase 0x and decodes it as hex, so "
     * 0x1A " gives 26. Text without the prefix, a value that overflows int such as 0x80000000, or
     * a non-text event such as an empty element's end tag all end in an XmlPullParserException.
     */
    Integer readHexFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(LOG_TAG, "readHexFromText() start");
        Integer hex = null;
        int event = parser.next();
        if (event == XmlPullParser.TEXT) {
            try {
                String strTemp = parser.getText().trim();
                if (strTemp.startsWith("0x")) {
                    hex = Integer.decode(strTemp);
                } else {
                    throw new NumberFormatException();
                }
                DebugLogger.logVerbose(LOG_TAG, "readHexFromText() end");
                return hex;
            } catch (NumberFormatException e) {
                DebugLogger.logError(LOG_TAG, "readHexFromText() NumberFormatException:" + e.getMessage());
                e.printStackTrace();
            }
        }
        DebugLogger.logVerbose(LOG_TAG, "readHexFromText() XmlPullParserException");
        throw new XmlPullParserException("readHexFromText()");
    }

    /**
     * Reads the next event as trimmed decimal text, so " 3 " gives 3; bad digits or a non-text
     * event throw an XmlPullParserException.
     */
    Integer readIntFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(LOG_TAG, "readIntFromText() start");
        Integer result;
        int event = parser.next();
        if (event == XmlPullParser.TEXT) {
            try {
                result = Integer.valueOf(parser.getText().trim());
                DebugLogger.logVerbose(LOG_TAG, "readIntFromText() end");
                return result;
            } catch (NumberFormatException e) {
                DebugLogger.logError(LOG_TAG, "readIntFromText() NumberFormatException:" + e.getMessage());
                e.printStackTrace();
            }
        }
        DebugLogger.logVerbose(LOG_TAG, "readIntFromText() XmlPullParserException");
        throw new XmlPullParserException("readIntFromText()");
    }

    /**
     * Returns the next event's text, trimmed; an element with no text throws, because its next
     * event is the end tag.
     */
    String readStringFromText() throws IOException, XmlPullParserException {

        DebugLogger.logVerbose(LOG_TAG, "readStringFromText() start");
        if (parser.next() == XmlPullParser.TEXT) {
            DebugLogger.logVerbose(LOG_TAG, "readStringFromText() end");
            return parser.getText().trim();
        }
        DebugLogger.logVerbose(LOG_TAG, "readStringFromText() XmlPullParserException");
        throw new XmlPullParserException("readStringFromText");
    }

    /**
     * Scans the current tag's attributes for a name that matches after trimming, ignoring case,
     * and returns the first matching value that parses as decimal. The value itself is not
     * trimmed, so " 5" fails and the scan moves on to later attributes. If nothing matches, it
     * throws.
     */
    Integer readIntFromAttribute(String attrName) throws XmlPullParserException {
        DebugLogger.logVerbose(LOG_TAG, "readIntFromAttribute() start");
        Integer result;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).trim().equalsIgnoreCase(attrName)) {
                try {
                    result = Integer.valueOf(parser.getAttributeValue(i));
                    DebugLogger.logVerbose(LOG_TAG, "readIntFromAttribute() end");
                    return result;
                } catch (NumberFormatException e) {
                    DebugLogger.logError(LOG_TAG, "readIntFromAttribute() NumberFormatException:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        DebugLogger.logVerbose(LOG_TAG, "readIntFromAttribute() XmlPullParserException");
        throw new XmlPullParserException("readIntFromAttribute() attrName: " + attrName);
    }

    /**
     * Only START_TAG and END_TAG change the depth; every other event leaves it alone.
     */
    void trackTagDepth(int eventType) {
        DebugLogger.logVerbose(LOG_TAG, "modTagCount() start eventType:" + eventType);
        switch (eventType) {
            case XmlPullParser.START_TAG:
                tagDepth = tagDepth + 1;
                break;
            case XmlPullParser.END_TAG:
                tagDepth = tagDepth - 1;
                break;
        }
        DebugLogger.logVerbose(LOG_TAG, "modTagCount() end mTagCount:" + tagDepth);
    }
}
