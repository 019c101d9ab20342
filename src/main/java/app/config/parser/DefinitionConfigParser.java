/*
 * Reads a definition file made of [section] headers and key=value lines, decoding it as Shift_JIS
 * and working line by line. Lines starting with ";" are skipped, and a header sets the section for
 * the lines after it. Each key=value line becomes a DefinitionEntry tagged with that section, and
 * other lines are ignored. The entries, in file order, are wrapped in a DefinitionDataModel.
 * Failures surface as XmlPullParserException, the same type the XML parsers use.
 */
package app.config.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

import app.ble.definition.DefinitionDataModel;
import app.ble.definition.DefinitionEntry;
import app.log.DebugLogger;

/***********************************************************************************************//**
 * <pre>
 * 定義ファイル（[セクション] と key=value 形式）を解析するクラスです。
 * </pre>
 ***************************************************************************************************/
class DefinitionConfigParser {
    private static final String TAG = DebugLogger.getClassTag(DefinitionConfigParser.class);

    // 正規表現
    private static final Pattern pSection = Pattern.compile("^\\[(.+)\\]");
    /**
     * Both groups are greedy and nothing is trimmed: "a=b=c" gives key "a=b" and value "c", and "k
     * = v" gives key "k " and value " v". "key=" does not match, because the value needs at least
     * one character.
     */
    private static final Pattern pKeyValue = Pattern.compile("(.+)=(.+)");

    // ファイル名
    private String fileName;
    /**
     * Null until the first header, so entries above any header get a null section name.
     */
    private String currentSection;
    /**
     * Created once in the constructor and never cleared. A second parseToDataModel call on the
     * same instance therefore appends its entries after those of the first.
     */
    private ArrayList<DefinitionEntry> items;

    /*********************************************************************************************//**
     * コンストラクタ
     *
     * @param fileName ファイル名
     * @throws XmlPullParserException ファイル名がnullまたは空の場合に投げる
     *************************************************************************************************/
    DefinitionConfigParser(String fileName) throws XmlPullParserException {
        DebugLogger.logVerbose(TAG, "DefinitionConfigParser() start");
        // A null or empty file name is rejected here, before any file access.
        if (fileName == null || fileName.isEmpty()) {
            DebugLogger.logError(TAG, "DefinitionConfigParser() fileName is null or empty");
            throw new XmlPullParserException("fileName is null or empty");
        } else {
            this.fileName = fileName;
            items = new ArrayList<>();
            currentSection = null;

            DebugLogger.logVerbose(TAG, "DefinitionConfigParser() end");
        }
    }

    /*********************************************************************************************//**
     * Parses to DataModel implement method.
     *
     * @throws XmlPullParserException 解析に失敗した場合に投げる
     *************************************************************************************************/
    DefinitionDataModel parseToDataModel() throws XmlPullParserException {
        DebugLogger.logVerbose(TAG, "parseToDataModel() start");

        BufferedReader br = null;
        try {
            // The name is opened as a file path; "SJIS" is Java's alias for the Shift_JIS charset.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "SJIS"));

            // 開業コードは取得しない
            String raedLine;
            while ((raedLine = br.readLine()) != null) {
                // Only a ";" in the very first column marks a comment; " ;x", with a leading
                // space, is not skipped.
                if (raedLine.startsWith(";")) {
                    //コメントはとばします
                    continue;
                }

                Matcher mSection = pSection.matcher(raedLine);
                // The header pattern is anchored only at the start of the line. "[main] ; note"
                // gives the section "main", while "[a]b]" gives "a]b".
                if (mSection.find()) {
                    currentSection = mSection.group(1);
                    // セクション名を保持して次の行へ
                    continue;
                }

                Matcher mKeyValue = pKeyValue.matcher(raedLine);
                // The key=value pattern is searched anywhere in the line, and lines that match
                // neither pattern add nothing.
                if (mKeyValue.find()) {
                    // 正しい情報であれば項目をリストに追加
                    String definitionKey = mKeyValue.group(1);
                    String definitionValue = mKeyValue.group(2);
                    DefinitionEntry item = new DefinitionEntry();
                    item.setSectionName(currentSection);
                    item.setDefinitionKey(definitionKey);
                    item.setDefinitionValue(definitionValue);

                    items.add(item);

                }

                DebugLogger.logVerbose(TAG, "parseToDataModel() raedLine():" + raedLine);
            }
        } catch (FileNotFoundException e) {
            throw new XmlPullParserException("FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            throw new XmlPullParserException("IOException:" + e.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e2) {
                throw new XmlPullParserException("IOException:" + e2.getMessage());
            }
        }

        DefinitionDataModel returnData = new DefinitionDataModel(items);

        DebugLogger.logVerbose(TAG, "parseToDataModel() end");
        return returnData;
    }
}
