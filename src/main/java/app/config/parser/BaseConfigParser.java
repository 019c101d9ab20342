/*
 * Base for the XML configuration parsers. The constructor builds a namespace-aware, non-validating
 * pull parser over a UTF-8 input stream. parse() then walks the events to the end of the document
 * and counts the nesting depth of start and end tags. It passes each start and end tag name to the
 * subclass handlers and fails if the depth is not zero at the end. Inside the handlers, the
 * read*FromText helpers advance the shared parser by one event and require text there. The
 * read*FromAttribute helpers read the current start tag without moving the parser.
 */
package app.config.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.log.DebugLogger;

/***********************************************************************************************//**
 * <pre>
 * XMLリソースファイルを解析する基底クラスです。
 *
 * 開始タグ・終了タグの処理はサブクラスで実装する。
 * </pre>
 ***************************************************************************************************/
abstract class BaseConfigParser {
    private final static String TAG = DebugLogger.getClassTag(BaseConfigParser.class);

    /**
     * Shared by parse() and every read helper. It is null if creating it failed in the
     * constructor.
     */
    protected XmlPullParser parser = null;

    // タグカウント
    private int tagDepth;

    /**
     * If any step throws, the exception is logged and the constructor returns without rethrowing.
     * A parser that was never created stays null, and parse() later reports that as an
     * XmlPullParserException.
     */
    BaseConfigParser(InputStream inputStream) {
        DebugLogger.logVerbose(TAG, "BaseParser() start");

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName() yields the local tag name without any
            // prefix, and that name is what the handlers receive.
            factory.setNamespaceAware(true);
            factory.setValidating(false);
            parser = factory.newPullParser();
            // The stream is always read as UTF-8, whatever encoding the stream itself declares.
            parser.setInput(inputStream, "utf-8");

        } catch (XmlPullParserException e) {
            DebugLogger.logError(TAG, "BaseParser() " + e.getMessage());
            e.printStackTrace();
            return;
        }

        DebugLogger.logVerbose(TAG, "BaseParser() end");
    }

    /*********************************************************************************************//**
     * Parses to DataModel implement method.
     *
     * @exception XmlPullParserException XMLの解析の失敗
     *************************************************************************************************/
    void parse() throws XmlPullParserException {
        // Must be called once, after construction. Handlers run in document order, and every
        // failure reaches the caller as an XmlPullParserException.
        DebugLogger.logVerbose(TAG, "parseToDataModelImpl() start");

        if (parser == null) {
            // パーサーが作成されていない場合はエラーとする
            DebugLogger.logVerbose(TAG, "parseToDataModelImpl() xmlPullParser is null");
            throw new XmlPullParserException("xmlPullParser is null");
        }

        try {
            int type = parser.getEventType();
            //ドキュメントの終端が見つかる迄ループ。
            while (type != XmlPullParser.END_DOCUMENT) {
                // The depth is updated for every event before dispatch. For example,
                // <a><b>x</b></a> runs like this: START a makes the depth 1, and START b makes it
                // 2. The handler then consumes the text x through a read helper. The loop's next()
                // returns END b, which brings the depth to 1, and END a brings it to 0.
                updateTagCount(type);
                // getName() is null for text and other non-tag events, but only start and end tags
                // are passed to the handlers.
                String tag = parser.getName();
                DebugLogger.logVerbose(TAG, "parseToDataModelImpl() tag:" + tag);

                switch (type) {
                    /* 開始タグ */
                    case XmlPullParser.START_TAG:
                        handleStartTag(tag);
                        break;

                    /* 終了タグ */
                    case XmlPullParser.END_TAG:

                        handleEndTag(tag);
                        break;
                }

                // 次の要素を取得
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            // XmlPullParserException
            DebugLogger.logError(TAG, "parseToDataModelImpl() " + e.getMessage());
            e.printStackTrace();
            throw e;

        } catch (NullPointerException e) {
            // NullPointerException
            DebugLogger.logError(TAG, "parseToDataModelImpl() " + e.getMessage());
            e.printStackTrace();
            // A NullPointerException raised in the loop or in a handler is rethrown as
            // XmlPullParserException, so callers deal with one exception type.
            throw new XmlPullParserException("NullPointerException:" + e.getMessage());

        } catch (IOException e) {
            // IOException
            DebugLogger.logError(TAG, "parseToDataModelImpl() " + e.getMessage());
            e.printStackTrace();
            throw new XmlPullParserException("IOException:" + e.getMessage());
        }

        //start/end tagの数の整合性チェック
        if (tagDepth != 0) {
            // A nonzero depth means the counted start and end tags did not pair up: it is positive
            // when starts outnumber ends and negative in the opposite case.
            DebugLogger.logError(TAG, "parseToDataModelImpl() start and end tag is not same");
            throw new XmlPullParserException("start and end tag is not same");
        }

        DebugLogger.logVerbose(TAG, "parseToDataModelImpl() end");
    }

    /**
     * Call this from a start-tag handler. It moves the parser one event forward and needs a text
     * event there, so an empty element, which yields END_TAG, throws. Trimmed text compared
     * ignoring case maps yes or true to 1 and no or false to 0. For example, " TRUE " gives 1, and
     * "1" throws.
     */
    Integer readBoolFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readBoolFromText() start");
        Integer ret = null;
        int type = parser.next();

        if (type == XmlPullParser.TEXT) {
            String val = parser.getText().trim();

            if (val.equalsIgnoreCase("Yes")) {
                DebugLogger.logVerbose(TAG, "readBoolFromText() end text is yes");
                ret = 1;
                return ret;
            } else if (val.equalsIgnoreCase("True")) {
                DebugLogger.logVerbose(TAG, "readBoolFromText() end text is true");
                ret = 1;
                return ret;
            } else if (val.equalsIgnoreCase("No")) {
                DebugLogger.logVerbose(TAG, "readBoolFromText() end text is no");
                ret = 0;
                return ret;
            } else if (val.equalsIgnoreCase("False")) {
                DebugLogger.logVerbose(TAG, "readBoolFromText() end text is false");
                ret = 0;
                return ret;
            }
        }

        DebugLogger.logVerbose(TAG, "readBoolFromText() XmlPullParserException");
        throw new XmlPullParserException("readBoolFromText()");
    }

    /**
     * The trimmed text must start with a lowercase "0x" before Integer.decode runs. "0x1F" gives
     * 31, while "0X1F", "1F" and "-0x1" fail the prefix check. "0x" alone or values above
     * 0x7FFFFFFF fail inside decode. Every failure is logged and ends in the
     * XmlPullParserException below.
     */
    Integer readHexFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readHexFromText() start");
        Integer ret = null;
        int type = parser.next();

        if (type == XmlPullParser.TEXT) {
            try {
                // 16進数かチェックする
                String val = parser.getText().trim();
                if (!val.startsWith("0x")) {
                    throw new NumberFormatException();
                }

                // 16進数のためIntegerにdecodeする
                ret = Integer.decode(val);
                DebugLogger.logVerbose(TAG, "readHexFromText() end");
                return ret;
            } catch (NumberFormatException e) {
                DebugLogger.logError(TAG, "readHexFromText() NumberFormatException:" + e.getMessage());
                e.printStackTrace();
            }
        }

        DebugLogger.logVerbose(TAG, "readHexFromText() XmlPullParserException");
        throw new XmlPullParserException("readHexFromText()");
    }

    /**
     * Parses the trimmed text as decimal, so "12" gives 12. "0x10", an empty string, or a number
     * outside int range raises NumberFormatException, which is logged and turned into the
     * XmlPullParserException below.
     */
    Integer readIntFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readIntFromText() start");
        Integer ret = null;
        int type = parser.next();
        if (type == XmlPullParser.TEXT) {
            try {
                ret = Integer.valueOf(parser.getText().trim());
                DebugLogger.logVerbose(TAG, "readIntFromText() end");
                return ret;

            } catch (NumberFormatException e) {
                DebugLogger.logError(TAG, "readIntFromText() NumberFormatException:" + e.getMessage());
                e.printStackTrace();
            }
        }

        DebugLogger.logVerbose(TAG, "readIntFromText() XmlPullParserException");
        throw new XmlPullParserException("readIntFromText()");
    }

    /**
     * Unlike readBoolFromText, the match is exact and case-sensitive: "ON" gives 1 and "OFF" gives
     * 0, but "on" or "Off" throws.
     */
    Integer readOnOffFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readOnOffFromText() start");
        Integer ret = null;
        int type = parser.next();
        if (type == XmlPullParser.TEXT) {
            String val = parser.getText().trim();

            if (val.equals("ON")) {
                ret = 1;
                DebugLogger.logVerbose(TAG, "readOnOffFromText() end text is ON");
                return ret;
            } else if (val.equals("OFF")) {
                ret = 0;
                DebugLogger.logVerbose(TAG, "readOnOffFromText() end text is OFF");
                return ret;
            }
        }

        DebugLogger.logVerbose(TAG, "readOnOffFromText() XmlPullParserException");
        throw new XmlPullParserException("readOnOffFromText()");
    }

    /**
     * Whitespace-only text comes back as an empty string. An element with no text at all yields
     * END_TAG instead of TEXT and throws.
     */
    String readStringFromText() throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readStringFromText() start");
        int type = parser.next();
        if (type == XmlPullParser.TEXT) {
            DebugLogger.logVerbose(TAG, "readStringFromText() end");
            return parser.getText().trim();
        }

        DebugLogger.logVerbose(TAG, "readStringFromText() XmlPullParserException");
        throw new XmlPullParserException("readStringFromText");
    }

    /*********************************************************************************************//**
     * 指定した属性名の値を取得する（属性が存在しない場合はnullを返す）
     * @param attrName 属性名
     * @return 属性値・null(属性なし)
     *************************************************************************************************/
    String readStringFromAttributeWithEmpty(String attrName) {
        // Attribute names are trimmed and matched ignoring case, and the first match wins. The
        // value is returned untrimmed, and the parser does not move. Off a start tag the attribute
        // count is -1 under the XmlPull API, so the loop does not run and null is returned.
        DebugLogger.logVerbose(TAG, "readStringFromAttributeWithEmpty() start");

        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attr = parser.getAttributeName(index).trim();
            // 名前のチェック
            if (attr.equalsIgnoreCase(attrName)) {
                DebugLogger.logVerbose(TAG, "readStringFromAttribute() end");
                return parser.getAttributeValue(index);
            }
        }

        DebugLogger.logVerbose(TAG, "readStringFromAttributeWithEmpty() end return empty");
        return null;
    }

    /**
     * Parses the first attribute whose name matches ignoring case as decimal, without trimming, so
     * " 5" fails. If parsing fails, the loop goes on to any later attribute whose name also
     * matches. If none yields a number, the exception names the attribute.
     */
    Integer readIntFromAttribute(String attrName) throws XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readIntFromAttribute() start");
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attr = parser.getAttributeName(index).trim();
            // 名前のチェック
            if (attr.equalsIgnoreCase(attrName)) {
                try {
                    String value = parser.getAttributeValue(index);

                    Integer ret = Integer.valueOf(value);
                    DebugLogger.logVerbose(TAG, "readIntFromAttribute() end");
                    return ret;
                } catch (NumberFormatException e) {
                    DebugLogger.logError(TAG, "readIntFromAttribute() NumberFormatException:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        DebugLogger.logVerbose(TAG, "readIntFromAttribute() XmlPullParserException");
        throw new XmlPullParserException("readIntFromAttribute() attrName: " + attrName);
    }

    /**
     * Applies the same lowercase "0x" prefix rule and Integer.decode as readHexFromText, but to
     * the matching attribute's untrimmed value.
     */
    Integer readHexFromAttribute(String attrName) throws XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readHexFromAttribute() start");
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attr = parser.getAttributeName(index).trim();
            // 名前のチェック
            if (attr.equalsIgnoreCase(attrName)) {
                try {
                    // 16進数かチェックする
                    String val = parser.getAttributeValue(index);
                    if (!val.startsWith("0x")) {
                        throw new NumberFormatException();
                    }

                    // 16進数のためIntegerにdecodeする
                    Integer ret = Integer.decode(val);
                    DebugLogger.logVerbose(TAG, "readHexFromAttribute() end");
                    return ret;
                } catch (NumberFormatException e) {
                    DebugLogger.logError(TAG, "readHexFromAttribute() NumberFormatException:" + e.getMessage());
                    e.printStackTrace();
                    // 例外時はループを続行し、該当がなければ最後にExceptionを投げる
                }
            }
        }

        DebugLogger.logVerbose(TAG, "readHexFromAttribute() XmlPullParserException");
        throw new XmlPullParserException("readHexFromAttribute()");
    }

    /**
     * Same lookup as readStringFromAttributeWithEmpty, but a missing attribute throws instead of
     * returning null.
     */
    String readStringFromAttribute(String attrName) throws XmlPullParserException {
        DebugLogger.logVerbose(TAG, "readStringFromAttribute() start");

        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String attr = parser.getAttributeName(index).trim();
            // 名前のチェック
            if (attr.equalsIgnoreCase(attrName)) {
                DebugLogger.logVerbose(TAG, "readStringFromAttribute() end");
                return parser.getAttributeValue(index);
            }
        }

        DebugLogger.logVerbose(TAG, "readStringFromAttribute() XmlPullParserException");
        throw new XmlPullParserException("readStringFromAttribute() attrName:" + attrName);
    }

    /*********************************************************************************************//**
     * URLのリプレース
     *
     * @param url リプレース対象文字列
     * @param language 選択された言語設定
     *************************************************************************************************/
    String replaceLanguage(String url, String language) {
        DebugLogger.logVerbose(TAG, "replaceLanguage() start");

        if (!language.contains("-")) {
            DebugLogger.logError(TAG, "replaceLanguage() end " + language + " doesnt contain -");
            return url;
        }

        String[] split = language.split("-");

        String languageAry = split[0].toLowerCase(Locale.US);
        String countryAry = split[1].toLowerCase(Locale.US);

        String temp = languageAry + "_" + countryAry;

        // パス部分とファイル名部分のプレースホルダーを「言語_国」に置き換える
        String result = url.replace("/*****/", "/" + temp + "/");
        result = result.replace("_*****_", "_" + temp + "_");

        DebugLogger.logVerbose(TAG, "replaceLanguage() end result:" + result);
        return result;
    }

    /*********************************************************************************************//**
     * タグ数のカウント（整合性チェック用）
     *
     * @param eventType イベントタイプ
     *************************************************************************************************/
    void updateTagCount(int eventType) {
        // Only START_TAG and END_TAG change the depth; text and all other events leave it as it
        // is.
        DebugLogger.logVerbose(TAG, "modTagCount() start eventType:" + eventType);

        switch (eventType) {
            case XmlPullParser.START_TAG:
                tagDepth++;

                break;

            case XmlPullParser.END_TAG:
                tagDepth--;

                break;
        }

        DebugLogger.logVerbose(TAG, "modTagCount() end mTagCount:" + tagDepth);
    }

    /*********************************************************************************************//**
     * startタグ以下の項目を解析する（サブクラスで実装する）
     *
     * @param start 解析文字列（タグ）
     * @throws IOException IOExceptionが発生した場合に投げる
     * @throws XmlPullParserException 解析で異常があった場合に投げる
     *************************************************************************************************/
    abstract void handleStartTag(String start)
            throws IOException, XmlPullParserException;

    /*********************************************************************************************//**
     * endタグ以下の項目を解析する（サブクラスで実装する）
     *
     * @param end 解析文字列（タグ）
     * @throws XmlPullParserException 解析で異常があった場合に投げる
     *************************************************************************************************/
    abstract void handleEndTag(String end) throws XmlPullParserException;
}
