/*
 * Builds the device list model from its XML: parseToDataModel runs the inherited parse, whose tag
 * events land in handleStartTag and handleEndTag. A start tag for equipment opens a new
 * EquipmentInfoData, child tags fill it, and its end tag appends it to the list, so equipment
 * keeps file order.
 */
package app.config.parser;

import app.ble.definition.DeviceListConfigDataModel;
import app.ble.definition.EquipmentInfoData;
import app.log.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the device list (deviceList_*.xml) into a DeviceListConfigDataModel: one EquipmentInfoData
 * per equipment element, with the group ids the local names carry, the transfer standard, the
 * scan name and the connect timeout.
 */
public class DeviceListConfigParser extends BaseConfigParser {
    private static final String logTag = DebugLogger.getClassTag(DeviceListConfigParser.class);
    private final ArrayList<EquipmentInfoData> equipments = new ArrayList<>();
    private EquipmentInfoData currentEquipment = null;

    public DeviceListConfigParser(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    void handleStartTag(String tagName) throws IOException, XmlPullParserException {
        // Tags other than equipment need an open equipment element, since they write into it.
        if (tagName.equals("equipment")) {
            // The id attribute is read as decimal, while category and both classified ids are read
            // from the text as hex.
            currentEquipment = new EquipmentInfoData();
            currentEquipment.setEquipmentId(readIntFromAttribute("id"));
        } else if (tagName.equals("category")) {
            currentEquipment.setCategoryId(readHexFromText());
        } else if (tagName.equals("classfiedId")) {
            currentEquipment.setClassfiedId(readHexFromText());
        } else if (tagName.equals("internalClassfiedId")) {
            currentEquipment.setInternalClassfiedId(readHexFromText());
        } else if (tagName.equals("type")) {
            currentEquipment.setType(readStringFromText());
        } else if (tagName.equals("maxId")) {
            currentEquipment.setMaxId(readIntFromText());
        } else if (tagName.equals("standard")) {
            currentEquipment.setStandard(readIntFromText());
        } else if (tagName.equals("bleScanLocalName")) {
            currentEquipment.setBleScanLocalName(readStringFromText());
        } else if (tagName.equals("deviceConnectTimeout")) {
            // Unknown tags fall through every branch and are ignored.
            currentEquipment.setDeviceConnectTimeout(readIntFromText());
        }
    }

    @Override
    void handleEndTag(String tagName) {
        if (tagName.equals("equipment")) {
            // Added only at the end tag, so an equipment element left unclosed is dropped.
            equipments.add(currentEquipment);
            currentEquipment = null;
        }
    }

    public DeviceListConfigDataModel parseToDataModel() throws XmlPullParserException {
        DebugLogger.logVerbose(logTag, "parseToDataModel() start");
        parse();
        // Only the equipment list is filled; the ten other fields are left null.
        return new DeviceListConfigDataModel(equipments, null, null, null, null, null, null, null, null, null, null);
    }
}
