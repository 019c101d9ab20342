/*
 * Turns a device-list XML stream into a list of string maps, one per device element, and wraps
 * that list in a DeviceListConfigDataModel. BaseParser's parseDocument walks the events and calls
 * back into onStartTag and onEndTag. A device start tag opens a new map, each known child tag
 * stores its text under its own tag name, and the device end tag appends the map to the list.
 * toDataModel is the entry point that drives the whole parse.
 */
package app.config;

import app.log.DebugLogger;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.DeviceListConfigDataModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AbstractDeviceListParser extends BaseParser {
    private static final String LOG_TAG = DebugLogger.getClassTag(AbstractDeviceListParser.class);
    /**
     * Accumulates over the instance's life and is never cleared; this list is what the data model
     * receives.
     */
    private List<HashMap<String, String>> devices = new ArrayList<>();
    /**
     * Set by each device start tag; a child tag seen before any device finds it null, and the
     * NullPointerException reaches callers of parseDocument as an XmlPullParserException.
     */
    private HashMap<String, String> currentDevice;

    public AbstractDeviceListParser(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    void onEndTag(String tag) {
        DebugLogger.logVerbose(LOG_TAG, "parseEndTag() start");
        if (tag.equals("device")) {
            devices.add(currentDevice);
        }
    }

    @Override
    void onStartTag(String name) throws IOException, XmlPullParserException {
        DebugLogger.logVerbose(LOG_TAG, "parseStartTag() start" + name);

        if (name.equals("device")) {
            currentDevice = new HashMap<>();
            // The id attribute is required and must be decimal; if it is absent, the parse ends
            // with an exception.
            currentDevice.put("id", Integer.toString(readIntFromAttribute("id")));
        } else if (name.equals("modelName")) {
            currentDevice.put("modelName", readStringFromText());
        } else if (name.equals("modelDisplayName")) {
            currentDevice.put("modelDisplayName", readStringFromText());
        } else if (name.equals("modelSeries")) {
            currentDevice.put("modelSeries", readStringFromText());
        } else if (name.equals("noOfUsers")) {
            currentDevice.put("noOfUsers", readIntFromText() + "");
        } else if (name.equals("category")) {
            // Hex fields must carry a 0x prefix and are stored in decimal, so 0x0100 becomes
            // "256"; CommonUtils reads them back with Integer.parseInt.
            currentDevice.put("category", readHexFromText() + "");
        } else if (name.equals("deviceGroupIDKey")) {
            currentDevice.put("deviceGroupIDKey", readHexFromText() + "");
        } else if (name.equals("deviceGroupIncludedGroupIDKey")) {
            currentDevice.put("deviceGroupIncludedGroupIDKey", readHexFromText() + "");
        } else if (name.equals("identifier")) {
            currentDevice.put("identifier", readStringFromText() + "");
        } else if (name.equals("deviceProtocol")) {
            currentDevice.put("deviceProtocol", readStringFromText() + "");
        } else if (name.equals("image")) {
            currentDevice.put("image", readStringFromText() + "");
        } else if (name.equals("thumbnail")) {
            currentDevice.put("thumbnail", readStringFromText() + "");
        }
    }

    public DeviceListConfigDataModel toDataModel() throws XmlPullParserException {
        DebugLogger.logVerbose(LOG_TAG, "parseToDataModel() start");
        parseDocument();
        DeviceListConfigDataModel dataModel = new DeviceListConfigDataModel(devices);

        DebugLogger.logVerbose(LOG_TAG, "parseToDataModel() end");
        return dataModel;
    }
}
