package app.ixdadex.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.DeviceModel;
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral;

import app.connectivity.error.ErrorMapper;
import app.ble.settings.BleSettings;
import app.ble.definition.DefaultLanguageDataModel;
import app.ble.definition.DeviceListConfigDataModel;
import app.ble.definition.EquipmentInfoData;
import app.ble.definition.RegionalConfigDataModel;
import app.ble.definition.TerminalCustomConfigDataModel;
import app.ble.definition.UnitConfig;
import app.ble.definition.UnitNameListDataModel;
import app.ble.definition.UpdateInfoDataModel;
import app.health.bundle.MeasurementData;
import app.log.DebugLogger;
import j.f.a.b.callback.DoubleCallback;
import j.f.a.b.callback.IntCallback;
import j.f.a.b.callback.MeasurementCallback;
import j.f.a.b.callback.PeripheralCallback;
import j.f.a.b.callback.PeripheralDataCallback;
import j.f.a.b.callback.PeripheralInfoCallback;
import j.f.a.b.callback.PeripheralListCallback;
import j.f.a.b.callback.PeripheralResultCallback;
import j.f.a.b.callback.ModelCallback;
import app.ixdadex.connectivity.library.data.DeviceDataStore;
import app.devicedata.ImageStore;
import app.devicedata.ResourceInstaller;
import app.ixdadex.connectivity.library.data.SettingParams;
import app.ixdadex.connectivity.library.data.SettingsWriter;
import j.f.a.b.util.CommonUtils;

import app.ble.gatt2.GattFlags;
import app.thermometer.ThermometerData;
import app.thermometer.ThermometerListener;
import app.thermometer.ThermometerReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.DataRequest;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.DeviceCreator;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.UserInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OgscDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqBleManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DeviceEventCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.IntResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the device-manager interface for callers and the thermometer listener for the audio
 * receiver. The listener objects below are created once per instance and handed to the
 * communication library, so they read the session fields when each callback fires rather than
 * values captured when a command was sent.
 */
public class DeviceSession implements DeviceManager, ThermometerListener {

  /**
   * Set by the constructor and held statically, so the most recently constructed session decides
   * the context used by every instance and by both background tasks.
   */
  public static Context appContext;

  /**
   * Rebuilt by checkConfigVersion from the app files directory plus the region-specific batch
   * name; when the stored version differs, this directory is deleted before the bundled resource
   * is extracted again.
   */
  public static String configFilePath;

  private static final String logTag = DebugLogger.getClassTag(DeviceSession.class);

  // Binary vital data chunks; joined into one array when a transfer finishes
  private static List<byte[]> binaryChunks = new ArrayList<>();

  /**
   * One stored callback per kind of operation. The shared listeners choose among
   * peripheralCallback, transferCallback and updateCallback by operationMode, so the callback for
   * a mode has to be stored before that mode is entered, which each entry method does right after
   * setting the mode.
   */
  private PeripheralResultCallback transferCallback;
  private ModelCallback stopScanCallback;
  private PeripheralDataCallback disconnectCallback;
  private IntCallback statusCallback;
  private MeasurementCallback vitalProgressCallback;
  private PeripheralInfoCallback updateCallback;
  private PeripheralDataCallback audioCallback;
  private DoubleCallback timeTickCallback;
  /**
   * Current operation as set by the entry methods: -1 after resetMode, 0 for startScan, 1 for
   * connect and connectUsers, 2 for transfers and endTransfer, 4 for stopping a scan, 5 for
   * updates. The listeners also route 100, grouping it with 1 or 2. The field's default 0 equals
   * the scan value until a call sets it.
   */
  private int operationMode;
  /**
   * Communication-library device for the current peripheral; prepareDevice creates or restores it
   * and every later command in the chain (connect, registration, product index, settings, vital
   * data, time, disconnect) goes through it.
   */
  private OgscDevice transferController;
  // Models 67, 670, 672 and 108 keep their controller between connections
  private OgscDevice cachedController;
  /**
   * Null until initializeBle creates it, and left null when the only configured group uses the
   * audio protocol. Scan, connect, transfer, update, stop and disconnect call getBluetoothState on
   * it without a null check, so initializeBle has to have created it first.
   */
  private OhqBleManager bleCentral;
  /**
   * Default setting bundles keyed by equipment id, filled by notifyConfigStatus; while it is null,
   * loadSettingsBundle reads settings through readDeviceSettings instead of starting from a
   * default.
   */
  private HashMap<Integer, Bundle> defaultSettings;
  private UpdateInfoDataModel configSource;
  private TerminalCustomConfigDataModel deviceInfo;
  private BleSettings bleConfig;
  private DeviceListConfigDataModel configStore;
  private RegionalConfigDataModel userStore;
  private RegionalConfigDataModel languageConfig;
  /**
   * Unit definitions handed to EquipmentDataBuilder together with the vital batches when
   * measurement data is built; filled by notifyConfigStatus.
   */
  public ArrayList<UnitConfig> profiles;
  private com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.DeviceListConfigDataModel deviceConfig;
  /**
   * Device group maps kept for the current region key by filterRegionDevices; lookups by local
   * name (model name and series, category, allowed user ids, settings building) all go through
   * this list.
   */
  private List<HashMap<String, String>> deviceEntries;
  private ImageStore configuration;
  private DeviceDataStore configManager;
  private IxdadexPeripheral peripheral;
  /**
   * Set by resolveEquipment from the matched profile. The values 67, 670, 672 and 108 send update
   * and transfer down the cached-controller branch and let connectionStateListener drop the cached
   * controller.
   */
  private int equipmentId;
  /**
   * Profile of the current device. Its standard value selects the controller kind in createDevice
   * and decides whether the setting and vital data requests run inside the callback (standard 1)
   * or are posted to a handler (other values).
   */
  private EquipmentInfoData deviceProfile;
  /**
   * Lower-cased local names already seen. startScan uses it to add each device to foundPeripherals
   * once; transfer and update scans use it so the first match starts the only connection.
   */
  private ArrayList<String> connectedNames;
  private ArrayList<IxdadexPeripheral> foundPeripherals;
  /**
   * One parsed list per vital data block; EquipmentDataBuilder combines them all in the completion
   * step. connect, startTransfer and startAudioMeasurement replace it with a new empty list.
   */
  private ArrayList<ArrayList<MeasurementData>> vitalDataBatches;
  private ArrayList<EquipmentInfoData> deviceProfiles;
  private HashMap<String, Object> configMap;
  private PeripheralListCallback scanCallback;
  private PeripheralCallback peripheralCallback;
  /**
   * totalCount is summed from the device settings in countRecordsAndRequestData; remainingCount
   * starts equal to it and drops by one per stored vital block to compute progress.
   */
  private int totalCount = 0;
  private int remainingCount = 0;
  /**
   * Set by transferData and cleared by endTransfer. While set, the completion step in transfer
   * mode reports the built data at once and skips writing the device time.
   */
  private boolean supportsTransfer = false;

  /**
   * When true in connect mode the chain stops at the device setting step and reports the
   * peripheral with its settings, without reading vital data. connectForSettings sets it and
   * connectUsers clears it.
   */
  private boolean manualPairing = false;

  /**
   * Passed to the settings builders. When it is 0, or the mode is 1 or 5, loadSettingsBundle
   * builds a mode-specific bundle rather than using the default one; connect, connectUsers and
   * startUpdate set it to 0 and transferData stores the caller's value.
   */
  private int transferMode = -1;

  /**
   * Identity used for the user hash whenever ImageStore holds none; connectDevice hashes it with
   * MD5 when the stored hash is null or empty.
   */
  private String defaultUserEmail;
  /**
   * Partner key from initialize. Each region check looks it up in the US, EU and AP maps, so a key
   * found in none of them makes the gated calls fail with 6000.
   */
  private String regionCode = "";

  /**
   * Receives connection state changes for connectDevice. It maps the raw state for the status
   * listener (2 gives 2, 3 gives 3, 4 gives 4, 1 and any other value give 5), then either reports
   * an error flagged in the result, continues the chain once event 2 reaches state 3, or reports a
   * failure when event 4 arrives with state 1.
   */
  final OGSCOnResultCallback connectionStateListener = new OGSCOnResultCallback() {
    @Override
    public void onResult(int event, int state, int reason, BaseValue result) {
      IntCallback listener = DeviceSession.this.statusCallback;
      // Value reported when the state is none of 2, 3 or 4; state 1 therefore also reports 5.
      Integer connectionState = 5;
      if (listener != null) {
        if (state != 1) {
          if (state != 2) {
            if (state != 3) {
              if (state == 4) {
                connectionState = 4;
              }
            } else {
              connectionState = 3;
            }
          } else {
            connectionState = 2;
          }
        }
        // For the models that keep a controller between connections, state 1 drops the cached one,
        // so the next prepareDevice creates a fresh controller instead of reusing it.
        if (state == 1 && (DeviceSession.this.equipmentId == 67 || DeviceSession.this.equipmentId == 670
            || DeviceSession.this.equipmentId == 672 || DeviceSession.this.equipmentId == 108)) {
          DeviceSession.this.cachedController = null;
        }
        DeviceSession.this.statusCallback.onValue(connectionState);
        // After a 5 is reported the status listener is cleared, so callers must register again
        // through setIntListener before the next connection if they want state updates.
        if (connectionState.intValue() == 5) {
          DeviceSession.this.statusCallback = null;
        }
      }
      // When isLowWordZero is false the error is built from code 104 and the raw flags, sent to
      // the callback that matches the mode, and the mode is reset, ending the chain.
      if (!result.isLowWordZero()) {
        ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
        CommandResult error = buildError(104, result.getFlags());
        // Modes 1 and 100 prefer peripheralCallback and fall back to transferCallback; mode 2 uses
        // transferCallback; mode 5 uses updateCallback only when it is set; other modes notify
        // nobody.
        if (DeviceSession.this.operationMode != 1 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 2) {
            DeviceSession.this.transferCallback.onPeripheralResult(null, error);
          } else if (DeviceSession.this.operationMode == 5 && DeviceSession.this.updateCallback != null) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, error);
          }
        } else if (DeviceSession.this.peripheralCallback != null) {
          DeviceSession.this.peripheralCallback.onPeripheral(null, error);
        } else if (DeviceSession.this.transferCallback != null) {
          DeviceSession.this.transferCallback.onPeripheralResult(null, error);
        }
        resetMode();
      } else if (event == 2 && state == 3) {
        // Event 2 with state 3 continues the handshake: mode 100 reports success at once; a
        // standard-1 device whose controller is connected registers users first; anything else
        // goes straight to the product index request.
        if (DeviceSession.this.operationMode == 100) {
          CommandResult success = new CommandResult(0, null);
          if (DeviceSession.this.peripheralCallback != null) {
            DeviceSession.this.peripheralCallback.onPeripheral(DeviceSession.this.peripheral, success);
          } else if (DeviceSession.this.transferCallback != null) {
            DeviceSession.this.transferCallback.onPeripheralResult(DeviceSession.this.peripheral, success);
          }
        } else if (1 == DeviceSession.this.deviceProfile.getStandard().intValue()
            && DeviceSession.this.transferController.isConnected()) {
          sendNotificationSettings();
        } else {
          requestProductIndex();
        }
      } else if (event == 4 && state == 1) {
        // Event 4 with state 1 is reported as a failure; mapErrorCode(104) returns 4, so the
        // caller receives result code 4, and the mode is then reset.
        if (DeviceSession.this.operationMode != 1 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 2) {
            DeviceSession.this.transferCallback.onPeripheralResult(null, new CommandResult(mapErrorCode(104), null));
          } else if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, new CommandResult(mapErrorCode(104), null));
          }
        } else {
          DeviceSession.this.peripheralCallback.onPeripheral(null, new CommandResult(mapErrorCode(104), null));
        }
        resetMode();
      }
    }
  };

  /**
   * Answers the registerUsers call made in sendNotificationSettings. On success the chain moves on
   * to requestProductIndex; on failure the error goes to peripheralCallback in mode 1,
   * transferCallback in modes 2 and 100, updateCallback in mode 5, and the mode is reset.
   */
  final OGSCOnResponseCallback notificationListener = new OGSCOnResponseCallback() {
    @Override
    public void onResponse(BaseValue result) {
      if (!result.isLowWordZero()) {
        ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
        CommandResult error = buildError(104, result.getFlags());
        if (DeviceSession.this.operationMode == 1) {
          DeviceSession.this.peripheralCallback.onPeripheral(null, error);
        } else if (DeviceSession.this.operationMode != 2 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, error);
          }
        } else {
          DeviceSession.this.transferCallback.onPeripheralResult(null, error);
        }
        resetMode();
      } else {
        requestProductIndex();
      }
    }
  };

  /**
   * On success stores the reported serial id on the peripheral, copies model name and series from
   * the device group matched by local name, and then asks for the device setting. Errors are
   * routed by mode as in notificationListener.
   */
  final OGSCOnGetProductIndexCallback productIndexListener = new OGSCOnGetProductIndexCallback() {
    @Override
    public void onGetProductIndex(String serialId, BaseValue result) {
      if (!result.isLowWordZero()) {
        ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
        CommandResult error = buildError(104, result.getFlags());
        if (DeviceSession.this.operationMode == 1) {
          DeviceSession.this.peripheralCallback.onPeripheral(null, error);
        } else if (DeviceSession.this.operationMode != 2 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, error);
          }
        } else {
          DeviceSession.this.transferCallback.onPeripheralResult(null, error);
        }
        resetMode();
      } else {
        DeviceSession.this.peripheral.setSerialId(serialId);
        String localName = DeviceSession.this.peripheral.getLocalName();
        if (localName != null) {
          HashMap<String, String> modelInfo = CommonUtils.findDeviceGroup(localName, DeviceSession.this.deviceEntries);
          // An empty map means no group matched the name, so model name and series keep whatever
          // the peripheral already held.
          if (modelInfo.size() > 0) {
            String modelName = modelInfo.get("modelName");
            String modelSeries = modelInfo.get("modelSeries");
            DeviceSession.this.peripheral.setModelName(modelName);
            DeviceSession.this.peripheral.setModelSeries(modelSeries);
          }
        }
        // Standard-1 devices request the setting from inside this callback; other standards post
        // the request to productIndexHandler, so it runs in a later pass of that handler's looper
        // rather than within the library callback.
        if (1 == DeviceSession.this.deviceProfile.getStandard().intValue()) {
          requestDeviceSetting();
        } else {
          DeviceSession.this.productIndexHandler.post(DeviceSession.this.deviceSettingRunnable);
        }
      }
    }
  };

  /**
   * Created with the no-argument constructor, so it binds to the looper of the thread that
   * constructs the session; constructing on a thread without a looper throws.
   */
  private final Handler productIndexHandler = new Handler();
  private final Runnable deviceSettingRunnable = new Runnable() {
    @Override
    public void run() {
      requestDeviceSetting();
    }
  };

  /**
   * On success either ends a settings-only connect by attaching the device list and settings and
   * reporting the peripheral, or sums the record counts of the selected users and requests the
   * vital data.
   */
  final OGSCOnGetDeviceSettingCallback deviceSettingListener = new OGSCOnGetDeviceSettingCallback() {
    @Override
    public void onGetDeviceSetting(Bundle settings, BaseValue result) {
      if (!result.isLowWordZero()) {
        ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
        CommandResult error = buildError(104, result.getFlags());
        if (DeviceSession.this.operationMode == 1) {
          DeviceSession.this.peripheralCallback.onPeripheral(null, error);
        } else if (DeviceSession.this.operationMode != 2 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, error);
          }
        } else {
          DeviceSession.this.transferCallback.onPeripheralResult(null, error);
        }
        resetMode();
      } else {
        // Settings-only connect: the settings are attached with true as the second argument,
        // whereas the completion step attaches them with false.
        if (DeviceSession.this.operationMode == 1 && DeviceSession.this.manualPairing) {
          DeviceSession.this.peripheral.setAbstractDeviceList(DeviceSession.this.deviceEntries);
          DeviceSession.this.peripheral.setEquipmentSettings(settings, true);
          CommandResult success = new CommandResult(0, null);
          DeviceSession.this.peripheralCallback.onPeripheral(DeviceSession.this.peripheral, success);
          return;
        }
        // The counts come from the bundle just received, and the users are those stored on the
        // peripheral by connect or by the scan listener.
        countRecordsAndRequestData(settings, DeviceSession.this.peripheral.getSelectedUsers());
      }
    }
  };

  /**
   * Same looper binding as productIndexHandler; vitalDataRunnable posted to it calls
   * requestVitalData with a null settings bundle.
   */
  private final Handler vitalDataHandler = new Handler();
  private final Runnable vitalDataRunnable = new Runnable() {
    @Override
    public void run() {
      requestVitalData((Bundle) null);
    }
  };

  /**
   * Called for each received vital data block. Errors are routed by mode; unlike the other
   * listeners this path does not call resetMode. Successful blocks are parsed and kept in modes 2
   * and 100, and for standard-3 devices also in modes 1 and 5; standard-1 devices in modes 1 and 5
   * only log, and other cases keep nothing.
   */
  final OGSCOnGetVitalDataCallback vitalDataListener = new OGSCOnGetVitalDataCallback() {
    @Override
    public void onGetVitalData(Bundle vitalData, BaseValue result) {
      if (!result.isLowWordZero()) {
        ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
        CommandResult error = buildError(104, result.getFlags());
        if (DeviceSession.this.operationMode == 1) {
          DeviceSession.this.peripheralCallback.onPeripheral(null, error);
        } else if (DeviceSession.this.operationMode != 2 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, error);
          }
        } else {
          DeviceSession.this.transferCallback.onPeripheralResult(null, error);
        }
      } else {
        int transferType = DeviceSession.this.deviceProfile.getStandard();
        // Standard-1 connect and update reads are not stored here; their data reaches the caller
        // only through the device settings attached in the completion step.
        if (transferType == 1 && (DeviceSession.this.operationMode == 1 || DeviceSession.this.operationMode == 5)) {
          DebugLogger.logDebug(DeviceSession.logTag, "Connection Mode / Update Mode - Not Saving Data");
        } else if (DeviceSession.this.operationMode == 2 || DeviceSession.this.operationMode == 100
            || transferType == 3 && (DeviceSession.this.operationMode == 1 || DeviceSession.this.operationMode == 5)) {
          if (DeviceSession.this.configManager == null) {
            DeviceSession.this.configManager = new DeviceDataStore(appContext);
          }
          // The current time zone id is put into the bundle before parsing, so parseVitalData
          // receives it along with the block.
          vitalData.putString("timezone", CommonUtils.currentTimeZoneId());
          ArrayList<MeasurementData> records = DeviceSession.this.configManager.parseVitalData(DeviceSession.this.equipmentId, vitalData);
          DeviceSession.this.vitalDataBatches.add(records);
          DeviceSession.this.peripheral.setmBinaryVitalData(null);
          if (DeviceSession.this.vitalProgressCallback != null) {
            // Progress is the share of blocks received so far. Example: with totalCount 10, the
            // third stored block leaves remainingCount at 7 and reports (10 - 7) / 10 = 0.3
            // together with 10 and 7.
            DeviceSession.this.remainingCount--;
            float progress = (float) (DeviceSession.this.totalCount - DeviceSession.this.remainingCount) / DeviceSession.this.totalCount;
            DeviceSession.this.vitalProgressCallback.onMeasurement(progress, DeviceSession.this.totalCount, DeviceSession.this.remainingCount);
          }
        }
      }
    }
  };

  /**
   * Final step of a vital data read; returns 4 when no settings bundle arrives and 0 otherwise.
   * With settingRequired true it writes the settings back, attaches them to the peripheral and
   * then, by mode, builds equipment data, reports it or writes the device time. With
   * settingRequired false it reports success right away, building data first for standard-3
   * devices.
   */
  final OGSCOnGetVitalDataCompletedCallback vitalDataCompletedListener = new OGSCOnGetVitalDataCompletedCallback() {
    @Override
    public int onGetVitalDataCompleted(Bundle settings, OCLTimeSetting setting, boolean settingRequired,
        BaseValue result) {
      if (!result.isLowWordZero()) {
        ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
        CommandResult error = buildError(104, result.getFlags());
        if (DeviceSession.this.operationMode == 1) {
          DeviceSession.this.peripheralCallback.onPeripheral(null, error);
        } else if (DeviceSession.this.operationMode != 2 && DeviceSession.this.operationMode != 100) {
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, error);
          }
        } else {
          DeviceSession.this.transferCallback.onPeripheralResult(null, error);
        }
        resetMode();
      } else {
        // A null settings bundle after a successful read is reported with result code 4 and the
        // method returns 4 without resetting the mode.
        if (settings == null) {
          if (DeviceSession.this.operationMode == 1) {
            DeviceSession.this.peripheralCallback.onPeripheral(null, new CommandResult(mapErrorCode(104), null));
          } else if (DeviceSession.this.operationMode != 2 && DeviceSession.this.operationMode != 100) {
            if (DeviceSession.this.operationMode == 5) {
              DeviceSession.this.updateCallback.onPeripheralInfo(null, new CommandResult(mapErrorCode(104), null));
            }
          } else {
            DeviceSession.this.transferCallback.onPeripheralResult(null, new CommandResult(mapErrorCode(104), null));
          }
          return 4;
        }
        // The user hash falls back to the default identity when ImageStore holds none. Only update
        // mode hands the stored configuration to writeSettings; the other modes pass null.
        if (settingRequired) {
          String userHash = DeviceSession.this.defaultUserEmail;
          if (ImageStore.userHash != null) {
            userHash = ImageStore.userHash;
          }
          SettingParams params = new SettingParams();
          params.setUserHash(userHash);
          params.setCategory(DeviceSession.this.deviceProfile.getCategoryId());
          params.setIncludedGroupId(DeviceSession.this.deviceProfile.getInternalClassfiedId());
          params.setModelType(DeviceSession.this.deviceProfile.getType());
          params.setLocalName(DeviceSession.this.peripheral.getLocalName());
          params.setUuid(DeviceSession.this.peripheral.getUuid());
          SettingsWriter writer = new SettingsWriter();
          if (DeviceSession.this.operationMode == 5) {
            writer.writeSettings(settings, params, DeviceSession.this.configuration, DeviceSession.this.operationMode,
                DeviceSession.this.transferController, DeviceSession.this.deviceEntries, DeviceSession.this.peripheral.getSelectedUsers());
          } else {
            writer.writeSettings(settings, params, null, DeviceSession.this.operationMode,
                DeviceSession.this.transferController, DeviceSession.this.deviceEntries, DeviceSession.this.peripheral.getSelectedUsers());
          }
        }
        // The device list and the returned settings are attached before any branch below, so each
        // success callback receives a peripheral that carries them.
        DeviceSession.this.peripheral.setAbstractDeviceList(DeviceSession.this.deviceEntries);
        DeviceSession.this.peripheral.setEquipmentSettings(settings, false);
        // With settingRequired: mode 2 with supportsTransfer reports built data at once; mode 2
        // without it writes the time with true and returns without a success callback here; mode
        // 100 reports built data; modes 1 and 5 fall through to write the time with false; any
        // other mode returns 0.
        if (settingRequired) {
          int mode = DeviceSession.this.operationMode;
          if (mode != 1) {
            if (mode == 2) {
              if (DeviceSession.this.supportsTransfer) {
                int deviceType = CommonUtils.categoryForGroup(DeviceSession.this.peripheral.getLocalName(), DeviceSession.this.deviceEntries);
                EquipmentDataBuilder builder = new EquipmentDataBuilder(DeviceSession.this.vitalDataBatches, DeviceSession.this.profiles, deviceType);
                DeviceSession.this.peripheral.setEquipmentData(builder.build());
                // Binary chunks are joined in list order only when at least one batch was received
                // and the profile category is 0; otherwise the binary data on the peripheral is
                // cleared.
                if (DeviceSession.this.vitalDataBatches.size() > 0 && DeviceSession.this.deviceProfile.getCategoryId().intValue() == 0) {
                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
                  for (byte[] chunk : DeviceSession.binaryChunks) {
                    stream.write(chunk, 0, chunk.length);
                  }
                  DeviceSession.this.peripheral.setmBinaryVitalData(stream.toByteArray());
                } else {
                  DeviceSession.this.peripheral.setmBinaryVitalData(null);
                }
                CommandResult success = new CommandResult(0, null);
                DeviceSession.this.transferCallback.onPeripheralResult(DeviceSession.this.peripheral, success);
                return 0;
              }
              // The time setting holds the current moment with its isSetting flag false; only a
              // failed write reaches transferCallback from this branch.
              OCLTimeSetting timeSetting = new OCLTimeSetting();
              timeSetting.setSetTime(Calendar.getInstance());
              timeSetting.setIsSetting(false);
              if (!DeviceSession.this.transferController.setTimeSetting(settings, timeSetting, true).isLowWordZero()) {
                DeviceSession.this.transferCallback.onPeripheralResult(null, buildError(104, result.getFlags()));
                resetMode();
                return 0;
              }
              int deviceType = CommonUtils.categoryForGroup(DeviceSession.this.peripheral.getLocalName(), DeviceSession.this.deviceEntries);
              EquipmentDataBuilder builder = new EquipmentDataBuilder(DeviceSession.this.vitalDataBatches, DeviceSession.this.profiles, deviceType);
              DeviceSession.this.peripheral.setEquipmentData(builder.build());
              if (DeviceSession.this.vitalDataBatches.size() > 0 && DeviceSession.this.deviceProfile.getCategoryId().intValue() == 0) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                for (byte[] chunk : DeviceSession.binaryChunks) {
                  stream.write(chunk, 0, chunk.length);
                }
                DeviceSession.this.peripheral.setmBinaryVitalData(stream.toByteArray());
                return 0;
              }
              DeviceSession.this.peripheral.setmBinaryVitalData(null);
              return 0;
            }
            if (mode != 5) {
              if (mode != 100) {
                return 0;
              }
              int deviceType = CommonUtils.categoryForGroup(DeviceSession.this.peripheral.getLocalName(), DeviceSession.this.deviceEntries);
              EquipmentDataBuilder builder = new EquipmentDataBuilder(DeviceSession.this.vitalDataBatches, DeviceSession.this.profiles, deviceType);
              DeviceSession.this.peripheral.setEquipmentData(builder.build());
              if (DeviceSession.this.vitalDataBatches.size() > 0 && DeviceSession.this.deviceProfile.getCategoryId().intValue() == 0) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                for (byte[] chunk : DeviceSession.binaryChunks) {
                  stream.write(chunk, 0, chunk.length);
                }
                DeviceSession.this.peripheral.setmBinaryVitalData(stream.toByteArray());
              } else {
                DeviceSession.this.peripheral.setmBinaryVitalData(null);
              }
              CommandResult success = new CommandResult(0, null);
              DeviceSession.this.transferCallback.onPeripheralResult(DeviceSession.this.peripheral, success);
              return 0;
            }
          }
          // Modes 1 and 5 write the current time with false. A failed write is reported to the
          // update or peripheral callback and the mode reset; success sends no callback from this
          // listener.
          OCLTimeSetting timeSetting = new OCLTimeSetting();
          timeSetting.setSetTime(Calendar.getInstance());
          timeSetting.setIsSetting(false);
          if (!DeviceSession.this.transferController.setTimeSetting(settings, timeSetting, false).isLowWordZero()) {
            if (DeviceSession.this.operationMode == 5) {
              DeviceSession.this.updateCallback.onPeripheralInfo(null, buildError(104, result.getFlags()));
            } else {
              DeviceSession.this.peripheralCallback.onPeripheral(null, buildError(104, result.getFlags()));
            }
            resetMode();
          }
        } else {
          // Without settingRequired, standard-3 devices that delivered at least one batch still
          // get equipment data built before the success report below.
          if (DeviceSession.this.deviceProfile.getStandard().intValue() == 3 && DeviceSession.this.vitalDataBatches.size() > 0) {
            DebugLogger.logDebug(DeviceSession.logTag, "Save for BLP");
            int deviceType = CommonUtils.categoryForGroup(DeviceSession.this.peripheral.getLocalName(), DeviceSession.this.deviceEntries);
            EquipmentDataBuilder builder = new EquipmentDataBuilder(DeviceSession.this.vitalDataBatches, DeviceSession.this.profiles, deviceType);
            DeviceSession.this.peripheral.setEquipmentData(builder.build());
          }
          // The labeled block routes modes 2 and 100 to transferCallback, lets modes 1 and 5 fall
          // out to the update or peripheral callback below, and returns early for any other mode.
          int mode = DeviceSession.this.operationMode;
          finish: {
            if (mode != 1) {
              if (mode != 2) {
                if (mode == 5) {
                  break finish;
                }
                if (mode != 100) {
                  return 0;
                }
              }
              CommandResult success = new CommandResult(0, null);
              DeviceSession.this.transferCallback.onPeripheralResult(DeviceSession.this.peripheral, success);
              resetMode();
              return 0;
            }
          }
          CommandResult success = new CommandResult(0, null);
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(DeviceSession.this.peripheral, success);
          } else {
            DeviceSession.this.peripheralCallback.onPeripheral(DeviceSession.this.peripheral, success);
          }
          resetMode();
          // Once a connect or update succeeds the progress callback is dropped, so a later read
          // reports no progress unless one is set again.
          if (DeviceSession.this.vitalProgressCallback != null) {
            DeviceSession.this.vitalProgressCallback = null;
          }
        }
      }
      return 0;
    }
  };

  /**
   * Passed to sendCommand on each connection; incoming data requests are ignored.
   */
  final OGSCOnDataCallback dataListener = new OGSCOnDataCallback() {
    @Override
    public void onData(DataRequest request) {
    }
  };

  /**
   * Handles each scan result and the scan's end. In mode 0 it collects new peripherals and reports
   * the whole list each time; in modes 2 and 5 the first result whose name matches the target
   * stops the scan and starts the connection; in mode 4 it reports how stopping went. The flag
   * GattFlags.flagFourteen is the success value in mode 4 and is ignored without an error in modes
   * 0, 2 and 5; results in any other mode are dropped.
   */
  final DeviceEventCallback scanListener = new DeviceEventCallback() {
    @Override
    public void onDeviceEvent(OhqCommand device, int rssi, Bundle record, BaseValue result) {
      int mode = DeviceSession.this.operationMode;
      if (mode != 0) {
        if (mode != 2) {
          if (mode == 4) {
            long code = result.getFlags();
            if (GattFlags.flagFourteen == code) {
              CommandResult success = new CommandResult(0, null);
              DeviceSession.this.stopScanCallback.onModel(success);
            } else {
              ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(code, 16));
              DeviceSession.this.stopScanCallback.onModel(buildError(107, code));
            }
            resetMode();
            return;
          }
          if (mode != 5) {
            return;
          }
        }
        // Results without a device or record are skipped quietly, so a scan can deliver several
        // empty results before a match.
        long code = result.getFlags();
        if (result.isLowWordZero()) {
          if (device == null || record == null) {
            return;
          }
          // The name is compared with the target peripheral's name ignoring case; the lower-cased
          // name is recorded before connecting, so later results for the same device log and do
          // nothing.
          String localName = record.get("localName").toString();
          if (localName != null && localName.equalsIgnoreCase(DeviceSession.this.peripheral.getLocalName())
              && !DeviceSession.this.connectedNames.contains(localName.toLowerCase())) {
            DeviceSession.this.connectedNames.add(record.get("localName").toString().toLowerCase());
            if (DeviceSession.this.bleCentral != null) {
              DeviceSession.this.bleCentral.stopScan(DeviceSession.this.scanListener);
            }
            String uuid = record.get("uuid").toString();
            HashMap<String, String> modelInfo = CommonUtils.findDeviceGroup(localName, DeviceSession.this.deviceEntries);
            String modelSeries;
            String modelName;
            if (modelInfo.size() > 0) {
              modelName = modelInfo.get("modelName");
              modelSeries = modelInfo.get("modelSeries");
            } else {
              modelName = "";
              modelSeries = "";
            }
            // The freshly scanned peripheral replaces the one the caller passed, carrying over
            // only its selected users; the caller's object is not updated after this point.
            IxdadexPeripheral found = new IxdadexPeripheral(localName, uuid, device, rssi, result, record, modelName, modelSeries);
            ArrayList<Integer> selectedUsers = DeviceSession.this.peripheral.getSelectedUsers();
            DeviceSession.this.peripheral = found;
            DeviceSession.this.peripheral.setSelectedUsers(selectedUsers);
            prepareDevice(device, record);
            // Transfer and update connect with connect mode 0 and no record-based driver from the
            // caller, while connect() uses mode 1 with the driver stored on the peripheral.
            connectDevice(device, record, 0, DeviceSession.this.connectionStateListener, DeviceSession.this.dataListener);
          } else {
            DebugLogger.logDebug(DeviceSession.logTag, "Transfer Mode / Update Mode - Already connecting");
          }
        } else if (GattFlags.flagFourteen != code) {
          ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(code, 16));
          if (DeviceSession.this.operationMode == 5) {
            DeviceSession.this.updateCallback.onPeripheralInfo(null, buildError(107, code));
          } else {
            DeviceSession.this.transferCallback.onPeripheralResult(null, buildError(107, code));
          }
          resetMode();
        }
      } else {
        long code = result.getFlags();
        if (result.isLowWordZero()) {
          if (device == null || record == null) {
            return;
          }
          String localName = record.get("localName").toString();
          // A name not seen yet is added to foundPeripherals; the callback then receives the whole
          // accumulated list on each successful result, including repeats of names already listed.
          if (!DeviceSession.this.connectedNames.contains(localName.toLowerCase())) {
            String uuid = record.get("uuid").toString();
            HashMap<String, String> modelInfo = CommonUtils.findDeviceGroup(localName, DeviceSession.this.deviceEntries);
            String modelSeries;
            String modelName;
            if (modelInfo.size() > 0) {
              modelName = modelInfo.get("modelName");
              modelSeries = modelInfo.get("modelSeries");
            } else {
              modelName = "";
              modelSeries = "";
            }
            IxdadexPeripheral found = new IxdadexPeripheral(localName, uuid, device, rssi, result, record, modelName, modelSeries);
            DeviceSession.this.foundPeripherals.add(found);
            DeviceSession.this.connectedNames.add(record.get("localName").toString().toLowerCase());
          }
          // The same list object is passed each time, so the caller sees it grow between
          // callbacks.
          DeviceSession.this.scanCallback.onPeripheralList(DeviceSession.this.foundPeripherals, new CommandResult(0, null));
        } else if (GattFlags.flagFourteen != code) {
          ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(code, 16));
          DeviceSession.this.scanCallback.onPeripheralList(null, buildError(107, code));
          resetMode();
        }
      }
    }
  };

  /**
   * Bound to the main looper, so the poller runs on the main thread whichever thread starts the
   * measurement.
   */
  private final Handler uiHandler = new Handler(Looper.getMainLooper());
  // Reports the receiver level every 400 ms while an audio measurement runs
  private final Runnable measurementPoller = new Runnable() {
    @Override
    public void run() {
      // The poller reposts itself only while audioCallback is set; the level is delivered only
      // when a level callback exists, but the repost depends on audioCallback alone.
      if (DeviceSession.this.audioCallback != null) {
        double level = ThermometerReceiver.getInstance().getLastValue();
        if (DeviceSession.this.timeTickCallback != null) {
          DeviceSession.this.timeTickCallback.onDouble(level);
        }
        DeviceSession.this.uiHandler.postDelayed(this, 400L);
      }
    }
  };

  private ErrorMapper errorReporter;

  static {
    new ArrayList<>();
  }

  /**
   * Stores the context in the static field and builds the error mapper from it; configuration is
   * not loaded until initialize is called.
   */
  public DeviceSession(Context context) {
    this.defaultUserEmail = "default@library.example";

    appContext = context;
    errorReporter = new ErrorMapper(appContext);
  }

  /**
   * Sends the device setting request with deviceSettingListener. Only the immediate return value
   * is checked here; a failure goes to peripheralCallback in mode 1, transferCallback in modes 2
   * and 100, updateCallback in mode 5, and the mode is reset.
   */
  private void requestDeviceSetting() {
    BaseValue result = this.transferController.getDeviceSetting(deviceSettingListener);
    if (!result.isLowWordZero()) {
      ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
      CommandResult pairingError = buildError(104, result.getFlags());
      int mode = this.operationMode;
      if (mode == 1) {
        this.peripheralCallback.onPeripheral(null, pairingError);
      } else if (mode != 2 && mode != 100) {
        if (mode == 5) {
          this.updateCallback.onPeripheralInfo(null, pairingError);
        }
      } else {
        this.transferCallback.onPeripheralResult(null, pairingError);
      }
      resetMode();
    }
  }

  /**
   * Picks the resource folder name by region: the first of the US, EU and AP maps that contains
   * the partner key wins, and a key in none of them falls back to the US name.
   */
  private String getBatchName() {
    if(DeviceDataStore.usRegionMap().get(this.regionCode) != null) {
      return "batchdl_us_001_006_00000";
    } else if(DeviceDataStore.euRegionMap().get(this.regionCode) != null) {
      return "batchdl_eu_001_006_00000";
    } else if(DeviceDataStore.apRegionMap().get(this.regionCode) != null) {
      return "batchdl_ap_001_006_00000";
    }
    return "batchdl_us_001_006_00000";
  }

  /**
   * startBleScan is the only caller, so scans from startScan run with pairing on and the scans
   * started by transfer and update run with it off.
   */
  private Bundle buildPairingBundle() {
    Bundle options = new Bundle();
    if ((this.operationMode == 0) || (this.operationMode == 1) || (this.operationMode == 100)) {
      options.putBoolean("PAIRING_MODE", true);
    } else {
      options.putBoolean("PAIRING_MODE", false);
    }
    return options;
  }

  /**
   * A failure here is reported for modes 1, 2 and 5 only, then the mode is reset; success
   * continues in productIndexListener.
   */
  private void requestProductIndex() {
    BaseValue result = this.transferController.getProductIndex(productIndexListener);
    if (!result.isLowWordZero()) {
      ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
      CommandResult pairingError = buildError(104, result.getFlags());
      if (this.operationMode == 1) {
        this.peripheralCallback.onPeripheral(null, pairingError);
      } else if (this.operationMode == 2) {
        this.transferCallback.onPeripheralResult(null, pairingError);
      } else if (this.operationMode == 5) {
        this.updateCallback.onPeripheralInfo(null, pairingError);
      }
      resetMode();
    }
  }

  /**
   * Runs on an AsyncTask. It compares the stored version with the one in code, deletes and
   * re-extracts the bundled configuration when they differ or none is stored, and extracts it when
   * the folder is missing. The task yields 7000 for a successful extraction or an existing folder,
   * 7002 when a required upgrade extraction fails, and 7001 for a failed fresh extraction or any
   * exception.
   */
  private void checkConfigVersion() {
    // Set before the task starts because doInBackground reads the static path from the background
    // thread.
    configFilePath = appContext.getFilesDir().getAbsolutePath() + "/" + getBatchName();
    new AsyncTask<String, String, Integer>() {
      protected Integer doInBackground(String... args) {
        try {
          Boolean updateNeeded = Boolean.valueOf(false);

          SharedPreferences configPrefs = appContext.getSharedPreferences("IXDADEX_LIBRARY_PREFERENCE_NAME", Context.MODE_PRIVATE);

          // Must equal the string stored in onPostExecute; if the two differ, each start sees a
          // mismatch and extracts again.
          String CONFIG_VERSION = "3.0.22";
          String installedVersion = configPrefs.getString("IXDADEX_LIB_VERSION", null);

          if (installedVersion == null) {
            updateNeeded = Boolean.valueOf(true);
          } else if (!installedVersion.equalsIgnoreCase(CONFIG_VERSION)) {
            updateNeeded = Boolean.valueOf(true);
          }

          if (updateNeeded.booleanValue()) {
            DebugLogger.logVerbose(DeviceSession.logTag, "Version upgrade required");

            ResourceInstaller configExtractor = new ResourceInstaller(appContext);
            File extractionDir = new File(configFilePath);

            // The old folder is removed first, so files from the previous configuration do not
            // remain beside the new extraction.
            if (extractionDir.exists()) {
              DebugLogger.logVerbose(DeviceSession.logTag, "Clear existing configurations");
              configExtractor.deleteRecursively(extractionDir);
            }

            int extractionResult = configExtractor.extractZipResource();

            if (extractionResult == 1) {
              return Integer.valueOf(7000);
            } else {
              return Integer.valueOf(7002);
            }
          } else {
            DebugLogger.logVerbose(DeviceSession.logTag, "Version upgrade not required");

            File targetDir = new File(configFilePath);

            // With a matching version an existing folder is accepted as is, without checking its
            // contents.
            if (targetDir.exists()) {
              return Integer.valueOf(7000);
            } else {
              ResourceInstaller configExtractor = new ResourceInstaller(appContext);
              int extractionResult = configExtractor.extractZipResource();

              if (extractionResult == 1) {
                return Integer.valueOf(7000);
              } else {
                return Integer.valueOf(7001);
              }
            }
          }
        } catch (Exception error) {
        }
        return Integer.valueOf(7001);
      }

      // Only a 7000 result stores the version and sets the availability flag; after 7001 or 7002
      // isConfigAvailable keeps whatever an earlier run stored. Every result is then passed to
      // notifyConfigStatus.
      protected void onPostExecute(Integer status) {
        if (status.intValue() == 7000) {
          SharedPreferences.Editor prefsEditor = appContext.getSharedPreferences("IXDADEX_LIBRARY_PREFERENCE_NAME", Context.MODE_PRIVATE).edit();
          prefsEditor.putString("IXDADEX_LIB_VERSION", "3.0.22");
          prefsEditor.putBoolean("IXDADEX_CONFIG_AVAILABLE", true);
          prefsEditor.commit();
        }
        DeviceSession.this.notifyConfigStatus(status.intValue());
      }
    }.execute(new String[0]);
  }

  /**
   * Removes any queued poller run from the main-thread queue.
   */
  private void stopPoller() {
    if (this.uiHandler != null) {
      this.uiHandler.removeCallbacks(this.measurementPoller);
    }
  }

  /**
   * True when the partner key is in any of the three region maps, checked in the same order as
   * getBatchName.
   */
  private boolean isRegionSupported() {
    if (DeviceDataStore.usRegionMap().get(this.regionCode) != null) {
      return true;
    } else if (DeviceDataStore.euRegionMap().get(this.regionCode) != null) {
      return true;
    } else return DeviceDataStore.apRegionMap().get(regionCode) != null;
  }

  /**
   * Reads the flag written by checkConfigVersion on a 7000 result; false until such a run has
   * completed on this install.
   */
  private boolean isConfigAvailable() {
    SharedPreferences configPrefs = appContext.getSharedPreferences("IXDADEX_LIBRARY_PREFERENCE_NAME", Context.MODE_PRIVATE);
    return configPrefs.getBoolean("IXDADEX_CONFIG_AVAILABLE", false);
  }

  /**
   * Loads the device list and keeps only the entries allowed for the region. configMap first
   * receives the full list under DeviceConfig, which the filtered list then replaces. An exception
   * leaves deviceEntries unchanged and configMap with whatever was stored before the failure.
   */
  private void loadDeviceConfig() {
    this.configManager = new DeviceDataStore(appContext);
    HashMap<String, Object> deviceMap = new HashMap<>();
    try {
      this.deviceConfig = this.configManager.loadDeviceConfigModel();
      deviceMap.put("DeviceConfig", this.deviceConfig.getDeviceList());
      this.deviceEntries = filterRegionDevices(this.deviceConfig.getDeviceList(), this.regionCode);
      deviceMap.put("DeviceConfig", this.deviceEntries);
    } catch (Exception ex) {
    }
    this.configMap = deviceMap;
  }

  /**
   * Only clears the mode; callbacks, peripheral, controller, counters and buffers keep their
   * values until the next call overwrites them.
   */
  private void resetMode() {
    this.operationMode = -1;
  }

  /**
   * Loads BLE tuning for this phone model and OS level on first use, then pushes it to the BLE
   * manager. If no terminal configuration can be loaded it returns without applying anything, and
   * a later call tries again.
   */
  private void prepareBleConfig() {
    if (this.bleConfig == null) {
      if (this.configManager == null) {
        this.configManager = new DeviceDataStore(appContext);
      }
      if (this.deviceInfo == null) {
        this.deviceInfo = this.configManager.loadTerminalConfig(this.configSource);
        if (this.deviceInfo == null) {
          return;
        }
      }
      this.bleConfig = this.configManager.loadBleSettings(Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), this.deviceInfo);
    }
    if (this.bleConfig != null) {
      applyBleSettings(this.bleConfig);
    }
  }

  /**
   * Builds the notification list from the language config and from the allowed names stored under
   * IXDADEXDeviceNotificationSettingsKey. A later settings map holding that key overrides an earlier
   * one.
   */
  private void sendNotificationSettings() {
    ArrayList userKeys = new ArrayList();
    for (HashMap configEntry : ImageStore.settingsList) {
      for (Object entryKey : configEntry.keySet()) {
        if (entryKey.toString().equalsIgnoreCase("IXDADEXDeviceNotificationSettingsKey")) {
          userKeys = (ArrayList) configEntry.get(entryKey);
          break;
        }
      }
    }

    DebugLogger.logVerbose(logTag, "Notifications available = " + userKeys.toString());
    // Each language entry becomes one user record; its country is matched against the allowed
    // names and then removed from them, so the names left afterwards are those with no language
    // entry.
    ArrayList<UserInfo> notificationList = new ArrayList<>();
    int userIndex = 0;

    for (DefaultLanguageDataModel lang : this.languageConfig.getDefaultLanguages()) {

      String phoneCountryName = lang.getCountry();
      boolean notifyEnable;
      if (userKeys.contains(phoneCountryName)) {
        DebugLogger.logVerbose(logTag, "package name - " + phoneCountryName);
        notifyEnable = true;
      } else {
        notifyEnable = false;
      }
      // Integer.decode accepts decimal, 0x-prefixed hex or leading-zero octal, so "0x10" gives 16;
      // a non-numeric language value throws NumberFormatException.
      userIndex = Integer.decode(lang.getLanguage());
      // The sort order is cut to a byte, so 300 is sent as 44.
      byte categoryValue = (byte) lang.getSortOrder().intValue();

      String userName = lang.getName();
      notificationList.add(new UserInfo(userIndex, phoneCountryName, categoryValue, notifyEnable, userName));

      // Removing the matched name here keeps it out of the leftover loop below, so no name is
      // registered twice.
      userKeys.remove(phoneCountryName);
      DebugLogger.logVerbose(logTag, "Notification identifier = " + userIndex);
      DebugLogger.logVerbose(logTag, "Notification appPackageName = " + phoneCountryName);
      DebugLogger.logVerbose(logTag, "Notification category = " + (int) categoryValue);
      DebugLogger.logVerbose(logTag, "Notification notifyEnable = " + notifyEnable);
      DebugLogger.logVerbose(logTag, "Notification priorityText = " + userName);
    }
    // Leftover names all get the last language index plus one and category -1; with no language
    // entries that index is 1.
    for (String packageName : (ArrayList<String>) userKeys) {
      notificationList.add(new UserInfo(userIndex + 1, packageName, (byte) -1, true, ""));
    }
    // A registration failure is reported for modes 1, 2 and 5 and the mode reset; success
    // continues in notificationListener.
    BaseValue result = this.transferController.registerUsers(notificationList, notificationListener);
    if (!result.isLowWordZero()) {
      CommandResult pairingError = buildError(104, result.getFlags());
      if (this.operationMode == 1) {
        this.peripheralCallback.onPeripheral(null, pairingError);
      } else if (this.operationMode == 2) {
        this.transferCallback.onPeripheralResult(null, pairingError);
      } else if (this.operationMode == 5) {
        this.updateCallback.onPeripheralInfo(null, pairingError);
      }
      resetMode();
    }
  }

  /**
   * Queues the first poller run immediately rather than after the repeat delay.
   */
  private void startPoller() {
    if (this.uiHandler != null) {
      this.uiHandler.post(this.measurementPoller);
    }
  }

  /**
   * The level callback is dropped before the poller is removed, so a poller run that still fires
   * has no level listener to call.
   */
  private void stopMeasurement() {
    ThermometerReceiver.getInstance().stop();
    this.timeTickCallback = null;

    stopPoller();
  }

  /**
   * Returns the key given to initialize, or the empty default before that.
   */
  @Override
  public String getPartnerKey() {
    return this.regionCode;
  }

  /**
   * Creates the BLE manager on first use through initializeBle.
   */
  @Override
  public int getBluetoothState() {
    if (this.bleCentral == null) {
      initializeBle();
    }
    return this.bleCentral.getBluetoothState();
  }

  /**
   * Reloads the device configuration on each call, refreshing deviceEntries and configMap, and
   * then returns the stored configuration object.
   */
  @Override
  public ImageStore getConfiguration() {
    loadDeviceConfig();
    return this.configuration;
  }

  /**
   * Used by stopScan when no callback is given: it enters stop mode without a callback, stops the
   * scan with no listener and resets the mode, but only for a supported region; otherwise the mode
   * stays 4.
   */
  public void cancelConnection() {
    this.operationMode = 4;
    this.stopScanCallback = null;
    if (isRegionSupported()) {
      if (this.bleCentral != null) {
        this.bleCentral.stopScan((DeviceEventCallback) null);
      }
      resetMode();
    }
  }

  /**
   * Connect variant for a peripheral that already carries equipment settings. After the region,
   * configuration, Bluetooth, peripheral and user-hash checks it confirms each requested user is
   * allowed for the device group, then goes straight to counting records and reading vital data,
   * with no scan or new connection. It relies on transferController and deviceProfile left by an
   * earlier connection.
   */
  private void startPairingWithUsers(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralCallback connectCallback) {
    this.manualPairing = false;
    if (connectCallback != null) {
      this.operationMode = 1;
      this.transferMode = 0;
      this.peripheralCallback = connectCallback;
      if (!isRegionSupported()) {
        if (this.peripheralCallback != null) {
          CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
          regionError.setErrorMessage("Partner Authentication Failure");
          this.peripheralCallback.onPeripheral(null, regionError);
          resetMode();
        }
      } else if (!isConfigAvailable()) {
        if (this.peripheralCallback != null) {
          CommandResult configError = new CommandResult(7001, String.valueOf(7001));
          configError.setErrorMessage("Configuration File Error");
          this.peripheralCallback.onPeripheral(null, configError);
          resetMode();
        }
      } else {
        int bluetoothState = this.bleCentral.getBluetoothState();
        // Only Bluetooth state 2 proceeds; state 1 is reported as 601 with GattFlags.flagTwo and
        // any other state as 600 with GattFlags.flagOne. The same mapping appears in each gated
        // entry method below.
        if (bluetoothState != 2) {
          int errorCode = 601;
          long errorFlags = GattFlags.flagTwo;
          if (bluetoothState != 1) {
            errorCode = 600;
            errorFlags = GattFlags.flagOne;
          }
          this.peripheralCallback.onPeripheral(null, buildError(errorCode, errorFlags));
          resetMode();
        } else if (peripheralDevice == null) {
          this.peripheralCallback.onPeripheral(null, new CommandResult(mapErrorCode(104), null));
          resetMode();
        } else {
          String userHash = ImageStore.userHash;
          if (userHash == null || userHash.equalsIgnoreCase("")) {
            CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
            hashError.setErrorMessage("User Hash for device configuration/encryption missing");
            this.peripheralCallback.onPeripheral(null, hashError);
            resetMode();
          } else {
            // Any requested user missing from the group's allowed ids stops the call with 9000; an
            // empty user list passes the check.
            ArrayList<Integer> supportedUsers = CommonUtils.userIdsForGroup(peripheralDevice.getLocalName(), this.deviceEntries);
            for (Integer user : targetUsers) {
              if (!supportedUsers.contains(user)) {
                if (this.peripheralCallback != null) {
                  CommandResult userError = new CommandResult(9000, String.valueOf(9000));
                  userError.setErrorMessage("Error trying to connect device with invalid user profile");
                  this.peripheralCallback.onPeripheral(null, userError);
                  resetMode();
                }
                return;
              }
            }
            // The counters are not cleared here, so countRecordsAndRequestData adds to whatever
            // totals the previous read left.
            this.peripheral = peripheralDevice;
            this.peripheral.setSelectedUsers(targetUsers);
            countRecordsAndRequestData(this.peripheral.getEquipmentSettings(), targetUsers);
          }
        }
      }
    }
  }

  /**
   * Loads every configuration model in the background, also after a 7002 result. Any failure while
   * loading turns the result into 7001. The outcome is then broadcast locally under
   * IXDADEXConfigurationStatusKey.
   */
  private void notifyConfigStatus(int resultCode) {
    new AsyncTask<String, String, Integer>() {
      protected Integer doInBackground(String... strings) {
        // Models are loaded only for 7000 and 7002; a 7001 input is broadcast unchanged.
        int loadedResult = resultCode;
        if (loadedResult == 7000 || loadedResult == 7002) {
          DeviceSession.this.configManager = new DeviceDataStore(appContext);
          try {
            DeviceSession.this.loadDeviceConfig();
            DeviceSession.this.configuration = new ImageStore();
            // Publishes the region-filtered group list statically for initializeBle, startScan and
            // startAudioMeasurement.
            ImageStore.deviceGroupList = DeviceSession.this.deviceEntries;

            DeviceSession.this.configStore = DeviceSession.this.configManager.loadDeviceListConfig();
            DeviceSession.this.defaultSettings = DeviceSession.this.configManager.loadDefaultSettings(DeviceSession.this.configStore);
            DeviceSession.this.configSource = DeviceSession.this.configManager.loadUpdateInfo();
            DeviceSession.this.deviceInfo = DeviceSession.this.configManager.loadTerminalConfig(DeviceSession.this.configSource);

            DeviceSession.this.bleConfig = DeviceSession.this.configManager.loadBleSettings(Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), DeviceSession.this.deviceInfo);

            DeviceSession.this.userStore = DeviceSession.this.configManager.loadRegionalConfig();
            UnitNameListDataModel unitModel = DeviceSession.this.configManager.loadUnitNames();
            DeviceSession.this.profiles = unitModel.getUnitInfoDataList();
            DeviceSession.this.languageConfig = DeviceSession.this.configManager.loadLanguageConfig();
          } catch (Exception ex) {
            // A failure in any loader turns the whole result into 7001, while fields assigned
            // before the failure keep their new values.
            loadedResult = 7001;
          }
        }
        return Integer.valueOf(loadedResult);
      }

      protected void onPostExecute(Integer statusCode) {
        // For 7000, 7001 and 7002 exactly one local broadcast is sent, carrying the final code
        // under the status key.
        if (statusCode.intValue() == 7000 || statusCode.intValue() == 7002) {
          Intent configIntent = new Intent("OMRONBLEConfigDeviceAvailabilityNotification");
          if (statusCode.intValue() == 7000) {
            configIntent.putExtra("IXDADEXConfigurationStatusKey", 7000);
          }
          if (statusCode.intValue() == 7002) {
            configIntent.putExtra("IXDADEXConfigurationStatusKey", 7002);
          }
          LocalBroadcastManager.getInstance(appContext).sendBroadcast(configIntent);
        } else if (statusCode.intValue() == 7001) {
          Intent configIntent = new Intent("OMRONBLEConfigDeviceAvailabilityNotification");
          configIntent.putExtra("IXDADEXConfigurationStatusKey", 7001);
          LocalBroadcastManager.getInstance(appContext).sendBroadcast(configIntent);
        }
      }
    }.execute(new String[0]);
  }

  /**
   * Stores the partner key and starts the asynchronous configuration check; callers learn the
   * outcome from the local broadcast, not from this call.
   */
  @Override
  public void initialize(String partnerKey, HashMap<String, String> options) {
    this.regionCode = partnerKey;
    checkConfigVersion();
  }

  /**
   * Returns the map built by the last loadDeviceConfig, or null before the first load; the context
   * argument is not read.
   */
  @Override
  public HashMap<String, Object> getDeviceMap(Context context) {
    return this.configMap;
  }

  /**
   * A null argument is ignored, so the previous configuration stays in place.
   */
  @Override
  public void setConfiguration(ImageStore configSettings) {
    if (configSettings != null) {
      this.configuration = configSettings;
    }
  }

  /**
   * Does nothing for an unsupported region. When exactly one device group is configured and it
   * names the audio protocol, no BLE manager is created; otherwise global settings are updated,
   * the manager is obtained, Bluetooth state changes are rebroadcast locally and BLE tuning is
   * applied.
   */
  @Override
  public void initializeBle() {
    if (isRegionSupported()) {
      List<HashMap<String, String>> groups = ImageStore.deviceGroupList;
      boolean audioConnectOnly = false;
      // Only a single configured group is inspected; with two or more groups the BLE manager is
      // created even if one of them uses the audio protocol.
      if (groups.size() == 1) {
        Iterator<HashMap<String, String>> sessionIterator = groups.iterator();
        while (sessionIterator.hasNext()) {
          HashMap<String, String> groupMap = sessionIterator.next();
          if ((groupMap.get("deviceProtocol") != null) && (groupMap
              .get("deviceProtocol").equalsIgnoreCase("IXDADEXAudioProtocol"))) {
            audioConnectOnly = true;
            break;
          }
        }
      }
      // Audio-only setups do not use the BLE manager
      if (!audioConnectOnly) {
        Bundle setupData = new Bundle();
        // The CANS server flag is set through the static update before the manager instance is
        // obtained.
        setupData.putBoolean("bleCANSServerEnabled", true);
        OhqBleManager.updateSettings(setupData);
        this.bleCentral = OhqBleManager.getInstance(appContext);
        // Each state change is rebroadcast locally with the raw state under the Bluetooth state
        // key.
        this.bleCentral.setStateListener(new IntResultCallback() {
          @Override
          public void onResult(int bluetoothState) {
            Intent bluetoothIntent = new Intent("OMRONBLECentralManagerDidUpdateStateNotification");
            bluetoothIntent.putExtra("OMRONBLEBluetoothStateKey", bluetoothState);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(bluetoothIntent);
          }
        });
        prepareBleConfig();
      }
    }
  }

  /**
   * Starts discovery in mode 0 after the region, configuration, Bluetooth and user-hash checks.
   * Each configured group must be supported by the current configuration, otherwise 8003 is
   * returned. Scan names come from the profiles matching each group, and deviceProfile is left on
   * the last matching profile.
   */
  @Override
  public void startScan(PeripheralListCallback listCallback) {
    if (listCallback == null) {
      return;
    }
    this.operationMode = 0;
    this.scanCallback = listCallback;
    if (!isRegionSupported()) {
      if (this.scanCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.scanCallback.onPeripheralList(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.scanCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.scanCallback.onPeripheralList(null, configError);
        resetMode();
      }
    } else {
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState == 2) {
        String userHash = ImageStore.userHash;
        if (userHash != null && !userHash.equalsIgnoreCase("")) {
          boolean allSupported = true;
          // A single unsupported group is enough to refuse the whole scan.
          for (HashMap<String, String> group : ImageStore.deviceGroupList) {
            if (this.configuration.findSupportedGroup(group.get("deviceGroupIDKey"), group.get("deviceGroupIncludedGroupIDKey")) == null) {
              allSupported = false;
              break;
            }
          }
          if (!allSupported) {
            CommandResult unsupportedError = new CommandResult(8003, String.valueOf(8003));
            unsupportedError.setErrorMessage("Unsupported device");
            this.scanCallback.onPeripheralList(null, unsupportedError);
            return;
          }
          // Seen names, found peripherals and binary chunks start empty for each scan, so results
          // from an earlier scan are not reported again.
          this.connectedNames = new ArrayList<>();
          this.foundPeripherals = new ArrayList<>();
          binaryChunks = new ArrayList<>();
          new ArrayList<>();
          ArrayList<String> scanNames = new ArrayList<>();
          this.deviceProfiles = this.configStore.getEquipmentInfoDataList();
          for (HashMap<String, String> group : ImageStore.deviceGroupList) {
            for (EquipmentInfoData profile : this.deviceProfiles) {
              // Group ids are parsed here as decimal strings; a missing or non-numeric value makes
              // Integer.parseInt throw.
              if (profile.getClassfiedId().intValue() == Integer.parseInt(group.get("deviceGroupIDKey"))
                  && profile.getInternalClassfiedId().intValue() == Integer.parseInt(group.get("deviceGroupIncludedGroupIDKey"))) {
                scanNames.add(profile.getBleScanLocalName());
                this.deviceProfile = profile;
              }
            }
          }
          String[] names = scanNames.toArray(new String[scanNames.size()]);
          int scanTimeout = ImageStore.scanTimeout;
          // A configured scan timeout of zero or less falls back to 60. Only the immediate start
          // result is checked here; later results arrive in scanListener.
          BaseValue result = startBleScan(names, null, scanTimeout > 0 ? scanTimeout : 60);
          if (!result.isLowWordZero()) {
            this.scanCallback.onPeripheralList(null, buildError(104, result.getFlags()));
          }
          return;
        }
        CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
        hashError.setErrorMessage("User Hash for device configuration/encryption missing");
        this.scanCallback.onPeripheralList(null, hashError);
        resetMode();
        return;
      }
      int errorCode = 601;
      long errorFlags = GattFlags.flagTwo;
      if (bluetoothState != 1) {
        errorCode = 600;
        errorFlags = GattFlags.flagOne;
      }
      this.scanCallback.onPeripheralList(null, buildError(errorCode, errorFlags));
      resetMode();
    }
  }

  /**
   * Update flow in mode 5. After the common checks it requires a complete personal profile for
   * category 2 devices (height, weight, stride) or category 1 devices with more than one allowed
   * user (height, gender, date of birth), then checks the requested users and reconnects. Most
   * models scan by name and uuid; the cached-controller models reuse or create the controller and
   * may connect without scanning.
   */
  private void startUpdate(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralInfoCallback infoCallback) {
    if (infoCallback == null) {
      return;
    }
    this.operationMode = 5;
    boolean profileComplete = false;
    this.transferMode = 0;
    this.updateCallback = infoCallback;
    if (!isRegionSupported()) {
      if (this.updateCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.updateCallback.onPeripheralInfo(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.updateCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.updateCallback.onPeripheralInfo(null, configError);
        resetMode();
      }
    } else {
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState != 2) {
        int errorCode = 601;
        long errorFlags = GattFlags.flagTwo;
        if (bluetoothState != 1) {
          errorCode = 600;
          errorFlags = GattFlags.flagOne;
        }
        this.updateCallback.onPeripheralInfo(null, buildError(errorCode, errorFlags));
        resetMode();
      } else if (peripheralDevice == null) {
        this.updateCallback.onPeripheralInfo(null, new CommandResult(mapErrorCode(104), null));
        resetMode();
      } else {
        // profileComplete becomes true when any settings map's personal entry holds all three
        // keys; a later incomplete map does not clear it.
        int deviceType = CommonUtils.categoryForGroup(peripheralDevice.getLocalName(), this.deviceEntries);
        if (deviceType == 2) {
          // Each settings map is searched for the personal key; the inner break stops at the first
          // such key in a map, and the outer loop goes on to the next map.
          for (HashMap settings : ImageStore.settingsList) {
            for (Object key : settings.keySet()) {
              if (key.toString().equalsIgnoreCase("IXDADEXDevicePersonalSettingsKey")) {
                HashMap personal = (HashMap) settings.get(key);
                if (personal.containsKey("IXDADEXDevicePersonalSettingsUserHeightKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserWeightKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserStrideKey")) {
                  profileComplete = true;
                }
                break;
              }
            }
          }
        } else if (deviceType == 1 && CommonUtils.userIdsForGroup(peripheralDevice.getLocalName(), this.deviceEntries).size() > 1) {
          for (HashMap settings : ImageStore.settingsList) {
            for (Object key : settings.keySet()) {
              if (key.toString().equalsIgnoreCase("IXDADEXDevicePersonalSettingsKey")) {
                HashMap personal = (HashMap) settings.get(key);
                if (personal.containsKey("IXDADEXDevicePersonalSettingsUserHeightKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserGenderKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserDateOfBirthKey")) {
                  profileComplete = true;
                }
                break;
              }
            }
          }
        } else {
          profileComplete = true;
        }
        if (!profileComplete) {
          if (this.updateCallback != null) {
            CommandResult profileError = new CommandResult(8000, String.valueOf(8000));
            if (deviceType == 2) {
              profileError.setErrorMessage("User profile settings missing (height, weight, stride)");
            } else if (deviceType == 1) {
              profileError.setErrorMessage("User profile settings missing (height, date of birth, gender)");
            }
            this.updateCallback.onPeripheralInfo(null, profileError);
            resetMode();
          }
          return;
        }
        ArrayList<Integer> supportedUsers = CommonUtils.userIdsForGroup(peripheralDevice.getLocalName(), this.deviceEntries);
        for (Integer user : targetUsers) {
          if (!supportedUsers.contains(user)) {
            if (infoCallback != null) {
              CommandResult userError = new CommandResult(9000, String.valueOf(9000));
              userError.setErrorMessage("Error trying to update device with invalid user profile");
              infoCallback.onPeripheralInfo(null, userError);
              resetMode();
            }
            return;
          }
        }
        ArrayList<String> scanNames = new ArrayList<>();
        ArrayList<String> uuids = new ArrayList<>();
        String localName = peripheralDevice.getLocalName();
        String uuid = peripheralDevice.getUuid();
        if (localName != null) {
          // resolveEquipment runs before the equipmentId check below because it sets equipmentId
          // and deviceProfile from this name.
          resolveEquipment(localName);
          // Both the name as given and its upper-case form are normalized and used as scan
          // filters, so a filter exists for either casing.
          scanNames.add(CommonUtils.normalizeBleName(localName));
          scanNames.add(CommonUtils.normalizeBleName(localName.toUpperCase()));
        }
        String[] names = scanNames.toArray(new String[scanNames.size()]);
        uuids.add(uuid);
        String[] uuidFilters = uuids.toArray(new String[uuids.size()]);
        this.peripheral = peripheralDevice;
        this.peripheral.setSelectedUsers(targetUsers);
        this.connectedNames = new ArrayList<>();
        int equipmentId = this.equipmentId;
        // Models other than 67, 670, 672 and 108 scan, and scanListener connects on the first
        // matching result.
        if (equipmentId != 67 && equipmentId != 670 && equipmentId != 672 && equipmentId != 108) {
          int scanTimeout = ImageStore.scanTimeout;
          BaseValue result = startBleScan(names, uuidFilters, scanTimeout <= 0 ? 60 : scanTimeout);
          if (!result.isLowWordZero()) {
            this.updateCallback.onPeripheralInfo(null, buildError(104, result.getFlags()));
            resetMode();
          }
        } else {
          // With no cached controller one is created and cached by prepareDevice; if it already
          // reports connected, the session connects directly with mode 0, otherwise it scans.
          OgscDevice cached = this.cachedController;
          if (cached == null) {
            prepareDevice(this.bleCentral.getDevice(this.peripheral.getUuid()), null);
            if (this.transferController.isConnected()) {
              connectDevice(this.bleCentral.getDevice(this.peripheral.getUuid()), null, 0, connectionStateListener, dataListener);
            } else {
              int scanTimeout = ImageStore.scanTimeout;
              BaseValue result = startBleScan(names, uuidFilters, scanTimeout <= 0 ? 60 : scanTimeout);
              if (!result.isLowWordZero()) {
                this.updateCallback.onPeripheralInfo(null, buildError(104, result.getFlags()));
                resetMode();
              }
            }
          } else {
            // A cached controller is reused: its current state goes to the status listener with
            // the same mapping as connectionStateListener, and the chain restarts at user
            // registration.
            this.transferController = cached;
            int state = this.transferController.getDeviceState();
            if (this.statusCallback != null) {
              // Example: state 3 reports 3, while state 1 or an unlisted state such as 7 reports
              // 5.
              Integer connectionState = state != 1
                  ? state != 2
                  ? state != 3 ? state != 4 ? Integer.valueOf(5) : Integer.valueOf(4) : Integer.valueOf(3)
                  : Integer.valueOf(2) : Integer.valueOf(5);
              this.statusCallback.onValue(connectionState);
            }
            sendNotificationSettings();
          }
        }
      }
    }
  }

  /**
   * All results of the scan started here go to scanListener; startScan passes null uuids, while
   * transfer and update pass the target uuid.
   */
  private BaseValue startBleScan(String[] names, String[] uuids, int timeout) {
    Bundle options = buildPairingBundle();
    return this.bleCentral.startScan(uuids, names, options, timeout, scanListener);
  }

  /**
   * With a null callback this falls back to cancelConnection. Otherwise it enters mode 4 and,
   * after the checks, asks the manager to stop; scanListener then reports the outcome in mode 4
   * through stopScanCallback.
   */
  @Override
  public void stopScan(ModelCallback stopCallback) {
    if (stopCallback == null) {
      cancelConnection();
      return;
    }
    this.stopScanCallback = stopCallback;
    this.operationMode = 4;
    if (!isRegionSupported()) {
      if (this.stopScanCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.stopScanCallback.onModel(regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.stopScanCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.stopScanCallback.onModel(configError);
        resetMode();
      }
    } else {
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState != 2) {
        int errorCode = 601;
        long errorFlags = GattFlags.flagTwo;
        if (bluetoothState != 1) {
          errorCode = 600;
          errorFlags = GattFlags.flagOne;
        }
        this.stopScanCallback.onModel(buildError(errorCode, errorFlags));
        resetMode();
      } else {
        String userHash = ImageStore.userHash;
        if (userHash == null || userHash.equalsIgnoreCase("")) {
          CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
          hashError.setErrorMessage("User Hash for device configuration/encryption missing");
          this.stopScanCallback.onModel(hashError);
          resetMode();
          return;
        }
        OhqBleManager manager = this.bleCentral;
        if (manager != null) {
          manager.stopScan(scanListener);
        }
      }
    }
  }

  /**
   * Connect flow in mode 1 for a peripheral from startScan. It stops the running scan, checks the
   * user hash and the personal profile as in startUpdate, defaults the selected users to user 1
   * when none are set, clears counters and buffers, then prepares and connects with connect mode 1
   * using the driver and advertisement record stored on the peripheral.
   */
  @Override
  public void connect(IxdadexPeripheral peripheralDevice, PeripheralCallback connectCallback) {
    if (connectCallback == null) {
      return;
    }
    this.operationMode = 1;
    this.transferMode = 0;
    this.peripheralCallback = connectCallback;
    if (!isRegionSupported()) {
      if (this.peripheralCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.peripheralCallback.onPeripheral(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.peripheralCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.peripheralCallback.onPeripheral(null, configError);
        resetMode();
      }
    } else {
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState != 2) {
        int errorCode = 601;
        long errorFlags = GattFlags.flagTwo;
        if (bluetoothState != 1) {
          errorCode = 600;
          errorFlags = GattFlags.flagOne;
        }
        this.peripheralCallback.onPeripheral(null, buildError(errorCode, errorFlags));
        resetMode();
      } else {
        if (peripheralDevice == null) {
          this.peripheralCallback.onPeripheral(null, new CommandResult(mapErrorCode(104), null));
          resetMode();
          return;
        }
        // The scan is stopped before the remaining checks, so it stays stopped even when a later
        // check fails.
        OhqBleManager manager = this.bleCentral;
        if (manager != null) {
          manager.stopScan(scanListener);
        }
        String userHash = ImageStore.userHash;
        if (userHash == null || userHash.equalsIgnoreCase("")) {
          CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
          hashError.setErrorMessage("User Hash for device configuration/encryption missing");
          this.peripheralCallback.onPeripheral(null, hashError);
          resetMode();
          return;
        }
        // The category comes from the device group matched by local name; categories other than 2,
        // and category 1 with at most one allowed user, skip the profile check.
        int deviceType = CommonUtils.categoryForGroup(peripheralDevice.getLocalName(), this.deviceEntries);
        boolean profileComplete;
        if (deviceType == 2) {
          profileComplete = false;
          for (HashMap settings : ImageStore.settingsList) {
            for (Object key : settings.keySet()) {
              if (key.toString().equalsIgnoreCase("IXDADEXDevicePersonalSettingsKey")) {
                HashMap personal = (HashMap) settings.get(key);
                if (personal.containsKey("IXDADEXDevicePersonalSettingsUserHeightKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserWeightKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserStrideKey")) {
                  profileComplete = true;
                }
                break;
              }
            }
          }
        } else if (deviceType == 1 && CommonUtils.userIdsForGroup(peripheralDevice.getLocalName(), this.deviceEntries).size() > 1) {
          profileComplete = false;
          for (HashMap settings : ImageStore.settingsList) {
            for (Object key : settings.keySet()) {
              if (key.toString().equalsIgnoreCase("IXDADEXDevicePersonalSettingsKey")) {
                HashMap personal = (HashMap) settings.get(key);
                if (personal.containsKey("IXDADEXDevicePersonalSettingsUserHeightKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserGenderKey")
                    && personal.containsKey("IXDADEXDevicePersonalSettingsUserDateOfBirthKey")) {
                  profileComplete = true;
                }
                break;
              }
            }
          }
        } else {
          profileComplete = true;
        }
        if (!profileComplete) {
          if (this.peripheralCallback != null) {
            CommandResult profileError = new CommandResult(8000, String.valueOf(8000));
            if (deviceType == 2) {
              profileError.setErrorMessage("User profile settings missing (height, weight, stride)");
            } else if (deviceType == 1) {
              profileError.setErrorMessage("User profile settings missing (height, date of birth, gender)");
            }
            this.peripheralCallback.onPeripheral(null, profileError);
            resetMode();
          }
          return;
        }
        this.peripheral = peripheralDevice;
        // Example: a peripheral with no selected users is connected for a list holding only 1.
        if (peripheralDevice.getSelectedUsers().size() == 0) {
          this.peripheral.setSelectedUsers(new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(1)})));
        } else {
          this.peripheral.setSelectedUsers(peripheralDevice.getSelectedUsers());
        }
        // Counters, binary chunks and batches are cleared here so totals and data from an earlier
        // read do not carry over.
        this.totalCount = 0;
        this.remainingCount = 0;
        binaryChunks = new ArrayList<>();
        new ArrayList<>();
        this.vitalDataBatches = new ArrayList<>();
        // prepareDevice must run first because connectDevice sends through the controller it
        // creates and reads the profile it resolves.
        prepareDevice((OhqCommand) this.peripheral.getmPeriperhalDriver(), this.peripheral.getRecord());
        connectDevice((OhqCommand) this.peripheral.getmPeriperhalDriver(), this.peripheral.getRecord(),
            1, connectionStateListener, dataListener);
      }
    }
  }

  /**
   * Sets manualPairing before connecting, so true stops the chain at the device setting step; the
   * flag stays as set for later connect calls until this method or connectUsers changes it.
   */
  @Override
  public void connectForSettings(IxdadexPeripheral peripheralDevice, boolean settingsOnly, PeripheralCallback connectCallback) {
    this.manualPairing = settingsOnly;
    connect(peripheralDevice, connectCallback);
  }

  /**
   * Delegates to startPairingWithUsers, which reads data through the controller of an earlier
   * connection.
   */
  @Override
  public void connectUsers(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralCallback connectCallback) {
    startPairingWithUsers(peripheralDevice, targetUsers, connectCallback);
  }

  /**
   * Maps the profile standard to a library device kind: 2 gives 1, 3 gives 5, and 1 or any other
   * value gives 0.
   */
  private OgscDevice createDevice(OhqCommand device) {
    int transferType = this.deviceProfile.getStandard();
    int deviceKind = 1;
    if (1 != transferType) {
      if (2 != transferType) {
        if (3 == transferType) {
          deviceKind = 5;
        } else {
          deviceKind = 0;
        }
      }
    } else {
      deviceKind = 0;
    }
    return DeviceCreator.create(deviceKind, device);
  }

  /**
   * Sends the connect command with an MD5 of the user hash and the profile's connect timeout;
   * state changes then arrive in responseCallback. An immediate failure is reported by mode
   * together with the current peripheral, and the mode is reset.
   */
  private void connectDevice(OhqCommand device, Bundle record, int connectMode,
      OGSCOnResultCallback responseCallback, OGSCOnDataCallback dataCallback) {
    String userHash = ImageStore.userHash;
    // The stored user hash is used when it is non-empty; a null or empty hash falls back to the
    // default identity.
    byte[] hashBytes = userHash != null
        ? userHash.length() > 0 ? CommonUtils.md5(ImageStore.userHash) : CommonUtils.md5(this.defaultUserEmail)
        : CommonUtils.md5(this.defaultUserEmail);
    int connectionOption = this.deviceProfile.getDeviceConnectTimeout();
    BaseValue result = this.transferController.sendCommand(connectMode, hashBytes, connectionOption, responseCallback, dataCallback);
    if (!result.isLowWordZero()) {
      int mode = this.operationMode;
      if (mode != 1 && mode != 100) {
        if (mode == 2) {
          this.transferCallback.onPeripheralResult(this.peripheral, buildError(104, result.getFlags()));
        } else if (mode == 5) {
          this.updateCallback.onPeripheralInfo(this.peripheral, buildError(104, result.getFlags()));
        }
      } else {
        this.peripheralCallback.onPeripheral(this.peripheral, buildError(104, result.getFlags()));
      }
      resetMode();
    }
  }

  /**
   * Resolves the profile from the record's local name, or from the peripheral's when record is
   * null, then creates the controller. For the cached-controller models an existing cached
   * controller is kept and transferController is left as it was. Standard-1 devices also get BLE
   * tuning and their user setting bundle before connecting; a null controller or a failed setting
   * is reported by mode and the mode reset.
   */
  private void prepareDevice(OhqCommand device, Bundle record) {
    resolveEquipment(record == null ? this.peripheral.getLocalName() : record.get("localName").toString());
    int equipmentId = this.equipmentId;
    // The other models get a new controller on each call; the cached models create one only when
    // none is cached, and it becomes the cache.
    if (equipmentId != 67 && equipmentId != 670 && equipmentId != 672 && equipmentId != 108) {
      this.transferController = createDevice(device);
    } else if (this.cachedController == null) {
      this.transferController = createDevice(device);
      this.cachedController = this.transferController;
    }
    if (this.transferController == null) {
      int mode = this.operationMode;
      if (mode != 1 && mode != 100) {
        if (mode == 2) {
          this.transferCallback.onPeripheralResult(null, new CommandResult(mapErrorCode(104), null));
        } else if (mode == 5) {
          this.updateCallback.onPeripheralInfo(null, new CommandResult(mapErrorCode(104), null));
        }
      } else {
        this.peripheralCallback.onPeripheral(null, new CommandResult(mapErrorCode(104), null));
      }
      resetMode();
    } else if (1 == this.deviceProfile.getStandard().intValue()) {
      // The settings bundle is built before tuning is applied, and setUserSetting is sent only
      // after both.
      Bundle deviceSettings = loadSettingsBundle(this.equipmentId);
      BleSettings settings = this.bleConfig;
      if (settings != null) {
        applyBleSettings(settings);
      }
      if (!this.transferController.setUserSetting(deviceSettings).isLowWordZero()) {
        int mode = this.operationMode;
        if (mode != 1 && mode != 100) {
          if (mode == 2) {
            this.transferCallback.onPeripheralResult(null, new CommandResult(mapErrorCode(104), null));
          } else if (mode == 5) {
            this.updateCallback.onPeripheralInfo(null, new CommandResult(mapErrorCode(104), null));
          }
        } else {
          this.peripheralCallback.onPeripheral(null, new CommandResult(mapErrorCode(104), null));
        }
        resetMode();
      }
    }
  }

  /**
   * Clears the progress callback, runs the usual checks, then disconnects the current controller
   * and reports the passed peripheral on success. A null controller or null peripheral is reported
   * with result code 4. cachedController is not cleared here; connectionStateListener does that
   * when state 1 arrives for the cached models.
   */
  @Override
  public void disconnect(IxdadexPeripheral peripheralDevice, PeripheralDataCallback dataCallback) {
    if (dataCallback == null) {
      return;
    }
    if (this.vitalProgressCallback != null) {
      this.vitalProgressCallback = null;
    }
    this.disconnectCallback = dataCallback;
    if (!isRegionSupported()) {
      if (this.disconnectCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.disconnectCallback.onPeripheralData(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.disconnectCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.disconnectCallback.onPeripheralData(null, configError);
        resetMode();
      }
    } else {
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState != 2) {
        int errorCode = 601;
        long errorFlags = GattFlags.flagTwo;
        if (bluetoothState != 1) {
          errorCode = 600;
          errorFlags = GattFlags.flagOne;
        }
        this.disconnectCallback.onPeripheralData(null, buildError(errorCode, errorFlags));
        resetMode();
      } else {
        String userHash = ImageStore.userHash;
        if (userHash == null || userHash.equalsIgnoreCase("")) {
          CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
          hashError.setErrorMessage("User Hash for device configuration/encryption missing");
          this.disconnectCallback.onPeripheralData(null, hashError);
          resetMode();
          return;
        }
        // The controller of the last connection is used whatever peripheral is passed; the
        // peripheral only becomes the current one and is returned in the callback.
        OgscDevice controller = this.transferController;
        if (controller != null) {
          if (peripheralDevice == null) {
            this.disconnectCallback.onPeripheralData(null, new CommandResult(mapErrorCode(104), null));
            resetMode();
            return;
          }
          this.peripheral = peripheralDevice;
          BaseValue result = controller.disconnect();
          if (!result.isLowWordZero()) {
            this.disconnectCallback.onPeripheralData(null, buildError(104, result.getFlags()));
          } else {
            this.disconnectCallback.onPeripheralData(peripheralDevice, new CommandResult(0, null));
          }
          resetMode();
        } else {
          this.disconnectCallback.onPeripheralData(null, new CommandResult(mapErrorCode(104), null));
          resetMode();
        }
      }
    }
  }

  /**
   * The listener receives mapped connection states and is cleared after it is given a 5.
   */
  @Override
  public void setIntListener(IntCallback profileListener) {
    this.statusCallback = profileListener;
  }

  /**
   * Stores the flag and transfer mode before starting, so startTransfer and the completion step
   * see them; a false flag makes startTransfer fail with 8001.
   */
  @Override
  public void transferData(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, boolean transferSupported,
      int mode, PeripheralResultCallback resultCallback) {
    this.supportsTransfer = transferSupported;
    this.transferMode = mode;
    startTransfer(peripheralDevice, targetUsers, resultCallback);
  }

  /**
   * Transfer flow in mode 2. After the checks and user validation it resets counters, batches,
   * binary chunks and seen names, resolves the profile from the name, then scans or reuses a
   * controller in the same way as startUpdate.
   */
  private void startTransfer(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralResultCallback resultCallback) {
    if (resultCallback == null) {
      return;
    }
    this.operationMode = 2;
    this.transferCallback = resultCallback;
    if (!isRegionSupported()) {
      if (this.transferCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.transferCallback.onPeripheralResult(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.transferCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.transferCallback.onPeripheralResult(null, configError);
        resetMode();
      }
    } else {
      String userHash = ImageStore.userHash;
      if (userHash == null || userHash.equalsIgnoreCase("")) {
        CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
        hashError.setErrorMessage("User Hash for device configuration/encryption missing");
        this.transferCallback.onPeripheralResult(null, hashError);
        resetMode();
        return;
      }
      // This check runs before the Bluetooth state, so a transfer without the flag fails with 8001
      // even while Bluetooth is off.
      if (!this.supportsTransfer) {
        if (this.transferCallback != null) {
          CommandResult parameterError = new CommandResult(8001, String.valueOf(8001));
          parameterError.setErrorMessage("Library parameter(s) not supported");
          this.transferCallback.onPeripheralResult(null, parameterError);
          resetMode();
        }
        return;
      }
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState != 2) {
        int errorCode = 601;
        long errorFlags = GattFlags.flagTwo;
        if (bluetoothState != 1) {
          errorCode = 600;
          errorFlags = GattFlags.flagOne;
        }
        this.transferCallback.onPeripheralResult(null, buildError(errorCode, errorFlags));
        resetMode();
      } else {
        if (peripheralDevice == null) {
          this.transferCallback.onPeripheralResult(null, new CommandResult(mapErrorCode(104), null));
          resetMode();
          return;
        }
        // Any requested user not allowed for the device group stops the transfer with 9000.
        ArrayList<Integer> supportedUsers = CommonUtils.userIdsForGroup(peripheralDevice.getLocalName(), this.deviceEntries);
        for (Integer user : targetUsers) {
          if (!supportedUsers.contains(user)) {
            if (this.transferCallback != null) {
              CommandResult userError = new CommandResult(9000, String.valueOf(9000));
              userError.setErrorMessage("Error trying to transfer data from invalid user profile");
              this.transferCallback.onPeripheralResult(null, userError);
              resetMode();
            }
            return;
          }
        }
        // Buffers are cleared before scanning, so the scan listener and the completion step work
        // only with data from this transfer.
        this.totalCount = 0;
        this.remainingCount = 0;
        this.vitalDataBatches = new ArrayList<>();
        binaryChunks = new ArrayList<>();
        new ArrayList<>();
        this.connectedNames = new ArrayList<>();
        ArrayList<String> scanNames = new ArrayList<>();
        ArrayList<String> uuids = new ArrayList<>();
        String localName = peripheralDevice.getLocalName();
        String uuid = peripheralDevice.getUuid();
        this.peripheral = peripheralDevice;
        this.peripheral.setSelectedUsers(targetUsers);
        if (localName != null) {
          resolveEquipment(localName);
          scanNames.add(CommonUtils.normalizeBleName(localName));
          scanNames.add(CommonUtils.normalizeBleName(localName.toUpperCase()));
        }
        String[] names = scanNames.toArray(new String[scanNames.size()]);
        uuids.add(uuid);
        String[] uuidFilters = uuids.toArray(new String[uuids.size()]);
        int equipmentId = this.equipmentId;
        if (equipmentId != 67 && equipmentId != 670 && equipmentId != 672 && equipmentId != 108) {
          int scanTimeout = ImageStore.scanTimeout;
          BaseValue result = startBleScan(names, uuidFilters, scanTimeout <= 0 ? 60 : scanTimeout);
          if (!result.isLowWordZero()) {
            this.transferCallback.onPeripheralResult(null, buildError(104, result.getFlags()));
            resetMode();
          }
        } else {
          OgscDevice cached = this.cachedController;
          if (cached == null) {
            prepareDevice(this.bleCentral.getDevice(this.peripheral.getUuid()), null);
            if (this.transferController.isConnected()) {
              connectDevice(this.bleCentral.getDevice(this.peripheral.getUuid()), null, 0, connectionStateListener, dataListener);
            } else {
              int scanTimeout = ImageStore.scanTimeout;
              BaseValue result = startBleScan(names, uuidFilters, scanTimeout <= 0 ? 60 : scanTimeout);
              if (!result.isLowWordZero()) {
                this.transferCallback.onPeripheralResult(null, buildError(104, result.getFlags()));
                resetMode();
              }
            }
          } else {
            this.transferController = cached;
            // Unlike startUpdate, the cached branch also calls prepareDevice, which for standard-1
            // devices sends the user setting bundle again through the reused controller.
            prepareDevice(this.bleCentral.getDevice(this.peripheral.getUuid()), null);
            int state = this.transferController.getDeviceState();
            if (this.statusCallback != null) {
              Integer connectionState = state != 1
                  ? state != 2
                  ? state != 3 ? state != 4 ? Integer.valueOf(5) : Integer.valueOf(4) : Integer.valueOf(3)
                  : Integer.valueOf(2) : Integer.valueOf(5);
              this.statusCallback.onValue(connectionState);
            }
            sendNotificationSettings();
          }
        }
      }
    }
  }

  /**
   * Finishes a transfer started with supportsTransfer: it clears the flag and, for the current
   * peripheral's stored settings, writes the settings and then the device time with true.
   * Standard-3 devices skip both writes and report success at once. Only a failed time write is
   * reported from here.
   */
  @Override
  public void endTransfer(PeripheralResultCallback resultCallback) {
    if (resultCallback == null) {
      return;
    }
    this.supportsTransfer = false;
    this.operationMode = 2;
    if (this.vitalProgressCallback != null) {
      this.vitalProgressCallback = null;
    }
    this.transferCallback = resultCallback;
    if (!isRegionSupported()) {
      if (this.transferCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.transferCallback.onPeripheralResult(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (this.transferCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.transferCallback.onPeripheralResult(null, configError);
        resetMode();
      }
    } else {
      int bluetoothState = this.bleCentral.getBluetoothState();
      if (bluetoothState != 2) {
        int errorCode = 601;
        long errorFlags = GattFlags.flagTwo;
        if (bluetoothState != 1) {
          errorCode = 600;
          errorFlags = GattFlags.flagOne;
        }
        this.transferCallback.onPeripheralResult(null, buildError(errorCode, errorFlags));
        resetMode();
      } else {
        if (this.transferController != null) {
          DeviceModel current = this.peripheral;
          if (current != null && current.getEquipmentSettings() != null) {
            String userHash = ImageStore.userHash;
            if (userHash != null && !userHash.equalsIgnoreCase("")) {
              // Standard-3 devices report success and reset the mode without writing settings or
              // time.
              if (this.deviceProfile.getStandard().intValue() == 3) {
                CommandResult success = new CommandResult(0, null);
                this.transferCallback.onPeripheralResult(this.peripheral, success);
                resetMode();
                return;
              }
              String fallbackHash = this.defaultUserEmail;
              String storedHash = ImageStore.userHash;
              String hash = storedHash != null ? storedHash : fallbackHash;
              Bundle equipmentSettings = this.peripheral.getEquipmentSettings();
              SettingParams params = new SettingParams();
              params.setUserHash(hash);
              params.setCategory(this.deviceProfile.getCategoryId());
              params.setIncludedGroupId(this.deviceProfile.getInternalClassfiedId());
              params.setModelType(this.deviceProfile.getType());
              params.setLocalName(this.peripheral.getLocalName());
              params.setUuid(this.peripheral.getUuid());
              // The write runs in mode 2 with no configuration object, using the settings kept on
              // the peripheral from the completion step.
              new SettingsWriter().writeSettings(equipmentSettings, params, null, this.operationMode,
                  this.transferController, this.deviceEntries, this.peripheral.getSelectedUsers());
              OCLTimeSetting timeSetting = new OCLTimeSetting();
              timeSetting.setSetTime(Calendar.getInstance());
              timeSetting.setIsSetting(false);
              // The current time is written with true, as in the transfer branch of the completion
              // step.
              BaseValue result = this.transferController.setTimeSetting(equipmentSettings, timeSetting, true);
              if (!result.isLowWordZero()) {
                this.transferCallback.onPeripheralResult(null, buildError(104, result.getFlags()));
                resetMode();
              }
              return;
            }
            CommandResult hashError = new CommandResult(8002, String.valueOf(8002));
            hashError.setErrorMessage("User Hash for device configuration/encryption missing");
            this.transferCallback.onPeripheralResult(null, hashError);
            resetMode();
            return;
          }
        }
        // Reached when there is no controller or the peripheral carries no settings; reported with
        // result code 4.
        this.transferCallback.onPeripheralResult(null, new CommandResult(mapErrorCode(104), null));
        resetMode();
      }
    }
  }

  @Override
  public void updateDevice(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralInfoCallback infoCallback) {
    startUpdate(peripheralDevice, targetUsers, infoCallback);
  }

  // Sums the stored record counts of the selected users, then asks for the vital data
  private void countRecordsAndRequestData(Bundle equipmentSettings, ArrayList<Integer> targetUsers) {
    try {
      for (Integer user : targetUsers) {
        // Counts are read per user from that user's bundle, then sub-bundle 1003, then its data
        // value. Example: users 1 and 2 holding 5 and 3 give totalCount 8.
        Bundle userSettings = equipmentSettings.getBundle(String.valueOf(user)).getBundle("1003");
        this.totalCount += Integer.valueOf(String.valueOf(userSettings.get("data"))).intValue();
      }
      this.remainingCount = this.totalCount;
    } catch (Exception ex) {
      // A missing bundle or non-numeric value zeroes both counters instead of failing the read.
      this.totalCount = 0;
      this.remainingCount = this.totalCount;
    }
    // Standard-1 devices request data immediately with these settings; other standards post
    // vitalDataRunnable, which passes a null bundle.
    if (1 == this.deviceProfile.getStandard().intValue()) {
      requestVitalData(equipmentSettings);
    } else {
      this.vitalDataHandler.post(this.vitalDataRunnable);
    }
  }

  /**
   * Builds the per-user request from the settings, configuration and device list, then asks the
   * controller for the selected users' data; each block arrives in vitalDataListener and the end
   * in vitalDataCompletedListener. An immediate failure is routed by mode and the mode reset.
   */
  private void requestVitalData(Bundle equipmentSettings) {
    String fallbackHash = this.defaultUserEmail;
    String storedHash = ImageStore.userHash;
    String userHash = storedHash != null ? storedHash : fallbackHash;
    SettingParams params = new SettingParams();
    params.setUserHash(userHash);
    params.setCategory(this.deviceProfile.getCategoryId());
    params.setIncludedGroupId(this.deviceProfile.getInternalClassfiedId());
    params.setModelType(this.deviceProfile.getType());
    params.setLocalName(this.peripheral.getLocalName());
    params.setUuid(this.peripheral.getUuid());
    // The hash falls back to the default identity only when ImageStore has none; an empty stored
    // hash is used as it is.
    Bundle request = new SettingsWriter().buildUserSettings(equipmentSettings, params, this.configuration,
        this.deviceEntries, this.peripheral.getSelectedUsers());
    BaseValue result = this.transferController.getVitalData(this.peripheral.getSelectedUsers(), request,
        vitalDataListener, vitalDataCompletedListener);
    if (!result.isLowWordZero()) {
      ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(result.getFlags(), 16));
      CommandResult error = buildError(104, result.getFlags());
      int mode = this.operationMode;
      if (mode == 1) {
        this.peripheralCallback.onPeripheral(null, error);
      } else if (mode != 2 && mode != 100) {
        if (mode == 5) {
          this.updateCallback.onPeripheralInfo(null, error);
        }
      } else {
        this.transferCallback.onPeripheralResult(null, error);
      }
      resetMode();
    }
  }

  /**
   * Chooses the setting bundle for a standard-1 connection. With defaults loaded it starts from
   * the default for this equipment id, replaced by a mode-specific build when transferMode is 0 or
   * the session is connecting or updating, then applies BLE tuning and configuration to it.
   * Without defaults it reads settings with -1 and then the mode-specific variant under the same
   * condition. XML parse errors are printed and the bundle built so far is used.
   */
  private Bundle loadSettingsBundle(int equipmentId) {
    Bundle settings = new Bundle();
    if (this.configManager == null) {
      this.configManager = new DeviceDataStore(appContext);
    }
    if (this.bleConfig == null) {
      if (this.deviceInfo == null) {
        this.deviceInfo = this.configManager.loadTerminalConfig(this.configSource);
      }
      this.bleConfig = this.configManager.loadBleSettings(Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), this.deviceInfo);
    }
    HashMap<Integer, Bundle> defaults = this.defaultSettings;
    if (defaults != null) {
      settings = defaults.get(equipmentId);
      // The mode-specific build replaces the default bundle entirely rather than merging with it.
      if (this.transferMode == 0 || this.operationMode == 1 || this.operationMode == 5) {
        settings = this.configManager.buildDeviceSettings(this.configStore, equipmentId, this.transferMode);
      }
      try {
        this.configManager.applyDeviceSettings(equipmentId, settings, this.bleConfig, this.configStore);
      } catch (XmlPullParserException ex) {
        ex.printStackTrace();
      }
    } else {
      try {
        settings = this.configManager.readDeviceSettings(equipmentId, this.bleConfig, this.configStore, -1);
        if (this.transferMode == 0 || this.operationMode == 1 || this.operationMode == 5) {
          settings = this.configManager.readDeviceSettings(equipmentId, this.bleConfig, this.configStore, this.transferMode);
        }
      } catch (XmlPullParserException ex) {
        ex.printStackTrace();
      }
    }
    // Full transfer is forced only in mode 2 and only when ImageStore requests it; every other
    // case stores false explicitly.
    if (this.operationMode == 2) {
      boolean forceAllTransfer = ImageStore.forceAllTransfer;
      if (forceAllTransfer) {
        settings.putBoolean("ogscForcedAllTransferForDebug", forceAllTransfer);
        return settings;
      }
    }
    settings.putBoolean("ogscForcedAllTransferForDebug", false);
    return settings;
  }

  // Negative values mean "not configured" and are left out
  private void applyBleSettings(BleSettings settings) {
    // Each non-negative setting is copied into the options bundle, so an absent setting leaves the
    // manager's current value untouched.
    Bundle options = new Bundle();
    int unstableTimeout = settings.getBleUnstableConnectionTimeout();
    if (unstableTimeout >= 0) {
      options.putInt("bleUnstableConnectionTimeout", unstableTimeout);
    }
    int unstableRetryCount = settings.getBleUnstableConnectionRetryCount();
    if (unstableRetryCount >= 0) {
      options.putInt("bleUnstableConnectionRetryCount", unstableRetryCount);
    }
    int connectionLimit = settings.getBleConnectLimit();
    if (connectionLimit >= 0) {
      options.putInt("bleConnectionLimit", connectionLimit);
    }
    int parallelLimit = settings.getBleParallelConnectionLimit();
    if (parallelLimit >= 0) {
      options.putInt("bleParallelConnectionLimit", parallelLimit);
    }
    int osMessage = settings.getBleOsMessageFromBluetooth();
    if (osMessage >= 0) {
      // Flag-style settings are stored as ints; any non-negative non-zero value becomes true, so 2
      // gives true and 0 gives false.
      options.putBoolean("bleOsMessageFromBluetooth", osMessage != 0);
    }
    int optimizationTimeout = settings.getBleConnectionOptimizationTimeOut();
    if (optimizationTimeout >= 0) {
      options.putInt("bleConnectionOptimizationTimeOut", optimizationTimeout);
    }
    int guardTimeout = settings.getBleGuardTimeOut();
    if (guardTimeout >= 0) {
      options.putInt("bleGardTimeOut", guardTimeout);
    }
    int createBond = settings.getBleCallCreateBondFlag();
    if (createBond >= 0) {
      options.putBoolean("bleCallCreateBondFlag", createBond != 0);
    }
    int removeBond = settings.getBleCallRemoveBondFlag();
    if (removeBond >= 0) {
      options.putBoolean("bleCallRemoveBondFlag", removeBond != 0);
    }
    int refresh = settings.getBleCallRefreshFlag();
    if (refresh >= 0) {
      options.putBoolean("bleCallRefreshFlag", refresh != 0);
    }
    int autoPair = settings.getAutoPairingFlag();
    if (autoPair >= 0) {
      options.putBoolean("bleAutoPairFlag", autoPair != 0);
    }
    int autoSetPin = settings.getAutoPinCodeInputFlag();
    if (autoSetPin >= 0) {
      options.putBoolean("bleAutoSetPinFlag", autoSetPin != 0);
    }
    int createBondMode = settings.getBleCallCreateBondLimit();
    if (createBondMode >= 0) {
      options.putInt("bleCallCreateBondLimit", createBondMode);
    }
    int writeInterval = settings.getOhqBlockComWriteTimeInterval();
    if (writeInterval >= 0) {
      options.putInt("ohqBlockComWriteTimeInterval", writeInterval);
    }
    // The CANS server flag is included as true each time, as in initializeBle.
    options.putBoolean("bleCANSServerEnabled", true);
    OhqBleManager.updateSettings(options);
  }

  // The part after the first '_' holds the group id and included group id as hex
  private void resolveEquipment(String localName) {
    // Only the text between the first and second underscore is read; a name without an underscore,
    // or with fewer than eight characters there, throws.
    String[] parts = localName.split("_");
    // Example: for a middle part 00130280, the hex digits 0013 give group 19 and 0280 give
    // included group 640.
    int groupId = Integer.decode("0x" + parts[1].substring(0, 4));
    int includedGroupId = Integer.decode("0x" + parts[1].substring(4, 8));
    // Profiles load from configStore when no scan has loaded them; if nothing matches, equipmentId
    // and deviceProfile keep their previous values.
    if (this.deviceProfiles == null) {
      this.deviceProfiles = this.configStore.getEquipmentInfoDataList();
    }
    for (EquipmentInfoData profile : this.deviceProfiles) {
      if (profile.getClassfiedId().intValue() == groupId && profile.getInternalClassfiedId().intValue() == includedGroupId) {
        this.equipmentId = profile.getEquipmentId();
        this.deviceProfile = profile;
        break;
      }
    }
  }

  /**
   * Uses two mappings of the same code: ErrorMapper's for the message and mapErrorCode for the
   * result code, so 104 yields result code 4.
   */
  private CommandResult buildError(int errorCode, long errorFlags) {
    int mappedCode = ErrorMapper.mapErrorCode(errorCode);
    int category = mapErrorCode(errorCode);
    String detail;
    // Non-zero flags become a 16-digit hex string and then a detail number carried in the result;
    // zero flags give an empty detail.
    if (errorFlags != 0L) {
      detail = ErrorMapper.toDetailNumber(CommonUtils.toHexPadded(errorFlags, 16));
    } else {
      detail = "";
    }
    String message = ErrorMapper.getMessage(mappedCode, detail);
    CommandResult error = new CommandResult(category, detail);
    error.setErrorMessage(message);
    return error;
  }

  /**
   * Walks the US, EU and AP maps in order; for each id listed under the key it adds the first
   * device whose id matches ignoring case. A key in several maps contributes from each, and listed
   * ids with no device add nothing.
   */
  private List<HashMap<String, String>> filterRegionDevices(List<HashMap<String, String>> devices, String partnerKey) {
    HashMap<String, Object> usMap = DeviceDataStore.usRegionMap();
    List<HashMap<String, String>> filtered = new ArrayList<>();
    if (usMap.get(partnerKey) != null) {
      for (String deviceId : (String[]) usMap.get(partnerKey)) {
        for (HashMap<String, String> device : devices) {
          if (device.get("id").equalsIgnoreCase(deviceId)) {
            filtered.add(device);
            break;
          }
        }
      }
    }
    HashMap<String, Object> euMap = DeviceDataStore.euRegionMap();
    if (euMap.get(partnerKey) != null) {
      for (String deviceId : (String[]) euMap.get(partnerKey)) {
        for (HashMap<String, String> device : devices) {
          if (device.get("id").equalsIgnoreCase(deviceId)) {
            filtered.add(device);
            break;
          }
        }
      }
    }
    HashMap<String, Object> apMap = DeviceDataStore.apRegionMap();
    if (apMap.get(partnerKey) != null) {
      for (String deviceId : (String[]) apMap.get(partnerKey)) {
        for (HashMap<String, String> device : devices) {
          if (device.get("id").equalsIgnoreCase(deviceId)) {
            filtered.add(device);
            break;
          }
        }
      }
    }
    return filtered;
  }

  /**
   * Thermometer path. Both callbacks are stored first, then the native library, region,
   * configuration, peripheral and group support are checked. Only the one audio model name checked
   * below, with group 19 and included group 640 supported, starts the receiver; any other name
   * gets 8001. Readings and errors arrive through onData and onFailure.
   */
  @Override
  public void startAudioMeasurement(IxdadexPeripheral peripheralDevice, DoubleCallback levelCallback, PeripheralDataCallback resultCallback) {
    this.audioCallback = resultCallback;
    this.timeTickCallback = levelCallback;
    if (this.audioCallback == null) {
      return;
    }
    // A missing native library is reported with an audio error before the region check and without
    // resetting the mode.
    if (!CommonUtils.loadNativeLibrary()) {
      this.audioCallback.onPeripheralData(null, ErrorMapper.errorFromAudioCode(7001L));
      return;
    }
    if (!isRegionSupported()) {
      if (this.audioCallback != null) {
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        this.audioCallback.onPeripheralData(null, regionError);
        resetMode();
      }
    } else {
      if (isConfigAvailable()) {
        if (peripheralDevice == null) {
          CommandResult peripheralError = new CommandResult(mapErrorCode(104), null);
          peripheralError.setErrorMessage("Peripheral Error");
          this.audioCallback.onPeripheralData(null, peripheralError);
          resetMode();
          return;
        }
        if (peripheralDevice.getLocalName() == null) {
          CommandResult peripheralError = new CommandResult(mapErrorCode(104), null);
          peripheralError.setErrorMessage("Peripheral Error");
          this.audioCallback.onPeripheralData(null, peripheralError);
          resetMode();
          return;
        }
        boolean allSupported = true;
        for (HashMap<String, String> group : ImageStore.deviceGroupList) {
          if (this.configuration.findSupportedGroup(group.get("deviceGroupIDKey"), group.get("deviceGroupIncludedGroupIDKey")) == null) {
            allSupported = false;
            break;
          }
        }
        if (!allSupported) {
          CommandResult unsupportedError = new CommandResult(8003, String.valueOf(8003));
          unsupportedError.setErrorMessage("Unsupported device");
          this.audioCallback.onPeripheralData(null, unsupportedError);
          return;
        }
        // The name must match exactly, ignoring case, and the level poller starts only when a
        // level callback was given.
        if (peripheralDevice.getLocalName().equalsIgnoreCase("MODEL_MC_280B_E")) {
          if (this.configuration.findSupportedGroup("19", "640") == null) {
            CommandResult unsupportedError = new CommandResult(8003, String.valueOf(8003));
            unsupportedError.setErrorMessage("Unsupported device");
            this.audioCallback.onPeripheralData(null, unsupportedError);
            return;
          }
          if (this.timeTickCallback != null) {
            startPoller();
          }
          int scanTimeout = ImageStore.scanTimeout;
          // Example: a scan timeout of 30 gives 30000 ms, while 0 or less gives 60000 ms.
          int timeoutMillis = (scanTimeout > 0 ? scanTimeout : 60) * 1000;
          this.vitalDataBatches = new ArrayList<>();
          ThermometerReceiver.getInstance().setTimeout(timeoutMillis);
          ThermometerReceiver.getInstance().start(appContext, this, new Handler(Looper.getMainLooper()));
          return;
        }
        CommandResult configError = new CommandResult(8001, String.valueOf(8001));
        configError.setErrorMessage("Invalid configuration for device");
        this.audioCallback.onPeripheralData(null, configError);
        resetMode();
        return;
      }
      if (this.audioCallback != null) {
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        this.audioCallback.onPeripheralData(null, configError);
        resetMode();
      }
    }
  }

  /**
   * Clears the stored result callback and reports through the one passed here. When the checks
   * pass it stops the receiver and poller; the caller gets a new thermometer peripheral if a
   * measurement was running, or null with no error otherwise.
   */
  @Override
  public void stopAudioMeasurement(PeripheralDataCallback resultCallback) {
    if (!isRegionSupported()) {
      if (resultCallback != null) {
        if (this.audioCallback != null) {
          this.audioCallback = null;
        }
        CommandResult regionError = new CommandResult(6000, String.valueOf(6000));
        regionError.setErrorMessage("Partner Authentication Failure");
        resultCallback.onPeripheralData(null, regionError);
        resetMode();
      }
    } else if (!isConfigAvailable()) {
      if (resultCallback != null) {
        if (this.audioCallback != null) {
          this.audioCallback = null;
        }
        CommandResult configError = new CommandResult(7001, String.valueOf(7001));
        configError.setErrorMessage("Configuration File Error");
        resultCallback.onPeripheralData(null, configError);
        resetMode();
      }
    } else {
      // The receiver and poller are stopped before the callback, whether or not a result callback
      // was given.
      stopMeasurement();
      if (resultCallback != null) {
        if (this.audioCallback != null) {
          this.audioCallback = null;
          resultCallback.onPeripheralData(new IxdadexPeripheral("MODEL_MC_280B_E", ""), null);
        } else {
          resultCallback.onPeripheralData(null, null);
        }
      }
    }
  }

  /**
   * Converts the receiver's code with ErrorMapper, reports it to the stored callback if any, then
   * stops the receiver and poller.
   */
  @Override
  public void onFailure(long errorCode, Object detail) {
    PeripheralDataCallback callback = this.audioCallback;
    if (callback != null) {
      callback.onPeripheralData(null, ErrorMapper.errorFromAudioCode(errorCode));
    }
    stopMeasurement();
  }

  /**
   * Each reading becomes a new thermometer peripheral carrying equipment data built from it; the
   * receiver is not stopped here.
   */
  @Override
  public void onData(ThermometerData data) {
    IxdadexPeripheral thermometer = new IxdadexPeripheral("MODEL_MC_280B_E", "");
    thermometer.setEquipmentData(new EquipmentDataBuilder(data).buildThermometerData());
    PeripheralDataCallback callback = this.audioCallback;
    if (callback != null) {
      callback.onPeripheralData(thermometer, null);
    }
  }

  /**
   * Folds detailed codes into result categories: 104 and 107 both give 4, 600 and 601 give 1, 105
   * gives 5, and any unlisted code gives 999999. buildError uses it, as do the bare failures built
   * with code 104.
   */
  public static int mapErrorCode(int code) {
    switch (code) {
      case 1:
        return 6;
      case 219:
      case 299:
        return 3;
      case 220:
        return 11;
      case 600:
      case 601:
        return 1;
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 106:
      case 107:
      case 108:
      case 109:
        return 4;
      case 105:
        return 5;
      case 200:
        return 9;
      case 203:
      case 206:
        return 2;
      case 201:
      case 202:
      case 204:
      case 205:
      case 208:
      case 209:
      case 210:
      case 211:
      case 212:
      case 213:
        return 3;
      default:
        return 999999;
    }
  }

  /**
   * Returns the same literal that checkConfigVersion compares and stores, held here as a separate
   * copy.
   */
  @Override
  public String getLibraryVersion() {
    return "3.0.22";
  }
}
