package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.BleManager;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import app.ble.gatt2.DescriptorUuids;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.GattUuids2;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import action.Guard;
import action.IntProvider;
import action.ResultListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.WeakLruCache;

/**
 * Session for one BLE device connection. Instances come only from getInstance. The Guard and
 * IntProvider fields below read this session's current fields each time they are called.
 */
public class OhqSession
  implements ExtendedCommand, OhqConnection
{
  private static final String TAG = "b";

  /**
   * Holds up to 20 sessions keyed by device address.
   */
  private static final WeakLruCache<String, OhqSession> instanceCache = new WeakLruCache<String, OhqSession>(20);

  /**
   * Defaults every session starts from. The timeout keys read by the IntProviders below are
   * multiplied by 1000 before use.
   */
  private static final Bundle DEFAULT_SETTINGS;

  static
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    Bundle localBundle = new Bundle();
    localBundle.putInt("ohqBlockComWriteTimeInterval", 150);
    localBundle.putInt("bleCommunicationPreparationTimeOut", 60);
    localBundle.putInt("bleSystemCommunicationTimeOut", 10);
    localBundle.putInt("bleSystemCommunicationRetryCount", 3);
    localBundle.putInt("ohqWlCommandReceivingTimeout", 5);
    localBundle.putInt("ohqMtuSize", 20);
    localBundle.putBoolean("ohqStreamingSupport", false);
    localBundle.putInt("ohqUserAuthenticationDelayTime", 50);
    localBundle.putInt("ohqUserRegistrationDelayTime", 50);
    localBundle.putBoolean("ohqUseCheckFlag", false);
    localBundle.putInt("ohqWaitWakeupDeviceTime", 500);
    DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.M;
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = localBundle;
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
    DEFAULT_SETTINGS = localBundle;
  }

  private ArrayList<String> addressList;
  ArrayList<ErrorInfo> commandList = null;

  private IntentFilter mPhoneFilter = new IntentFilter();
  private IntentFilter eventFilter = new IntentFilter();
  private Context context = null;
  private BleDeviceConnection bleDevice = null;
  private BleManager bleClient = null;
  private PacketCallback connectionListener = null;
  private Object callbackLock = new Object();
  private GattCallback characteristicListener = null;
  private SessionData statistics = null;
  private Bundle settings = BundleUtils.deepCopy(DEFAULT_SETTINGS);
  private EventStateMachine stateMachine = null;
  private InitialState connectingState = null;
  private ArrayList<CommandFrame> commandQueue = new ArrayList<CommandFrame>();
  private CommandFrame currentCommand = null;
  private OhqFrame currentPacket = null;
  private BaseValue lastResult;
  private Map<UUID, byte[]> pendingValues = new HashMap<UUID, byte[]>();
  private Map<UUID, byte[]> characteristicValues = new HashMap<UUID, byte[]>();
  private byte[] mUseCheckData = null;
  private int mDataCount = 0;
  private UUID[] characteristicUuids = null;
  private Handler handler;
  /**
   * True while commandQueue holds at least one entry; an empty queue gives false.
   */
  private Guard hasPendingSysCommands = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.SE;
	  if(OhqSession.this.commandQueue.isEmpty())
	  {
		  return false;
	  }
	  else
	  {
		  return true;
	  }
    }
  };
  /**
   * True only when streaming is enabled in settings, the streaming descriptor exists, and its
   * value is unset or equal to DISABLE_NOTIFICATION_VALUE. Any other stored descriptor value gives
   * false. The setting is tested first, so the descriptor lookup is skipped when streaming is off.
   */
  private Guard mStreamingCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!OhqSession.this.settings.getBoolean("ohqStreamingSupport"))
        return false;
      GattDescriptorWrapper localBleDescriptorWrapper = OhqSession.this.bleDevice.findDescriptor(GattUuids2.PROPRIETARY_SERVICE_A, GattUuids.STREAMING_CHARACTERISTIC, DescriptorUuids.descriptorUuid);
      if (localBleDescriptorWrapper == null)
        return false;
      byte[] arrayOfByte = localBleDescriptorWrapper.getValue();
      if ((arrayOfByte != null) && (!Arrays.equals(arrayOfByte, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)))
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        return false;
      }
      return true;
    }

  };
  /**
   * Expects args[0] to be a GattCharacteristicWrapper. There is no checkArgs here, so an empty or
   * wrongly typed argument list throws instead of returning false. UUIDs compare ignoring case.
   */
  private Guard mUuidUseCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      Boolean localBoolean = false;
      if (((GattCharacteristicWrapper)paramArrayOfObject[0]).getUuid().compareToIgnoreCase(GattUuids.USE_CHECK_CHARACTERISTIC.toString()) == 0)
        localBoolean = true;
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return localBoolean;
    }
  };
  /**
   * True for any of the four COM_IN characteristics, compared ignoring case. Same argument
   * precondition as mUuidUseCheck.
   */
  private Guard mComInUuidCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      return (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_01.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_02.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_03.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_04.toString()) == 0);
    }
  };
  private Guard mUuidEqualsCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      return ((GattCharacteristicWrapper)paramArrayOfObject[0]).getUuid().compareToIgnoreCase(GattUuids.STREAMING_CHARACTERISTIC.toString()) == 0;
    }
  };
  /**
   * True only for a non-null BaseValue whose low word is non-zero. mValidResponseCheck is its
   * complement, except that both give false on null or when the arguments are not
   * (GattCharacteristicWrapper, BaseValue).
   */
  private Guard mNullResponseCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!EventStateMachine.checkArgs(new Class[] { GattCharacteristicWrapper.class, BaseValue.class }, paramArrayOfObject))
        return false;
      BaseValue localbaseValue = (BaseValue)paramArrayOfObject[1];
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return (localbaseValue != null) && (!localbaseValue.isLowWordZero());
    }
  };
  private Guard mValidResponseCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!EventStateMachine.checkArgs(new Class[] { GattCharacteristicWrapper.class, BaseValue.class }, paramArrayOfObject))
        return false;
      BaseValue localbaseValue = (BaseValue)paramArrayOfObject[1];
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return (localbaseValue != null) && (localbaseValue.isLowWordZero());
    }
  };
  /**
   * True when every block from index 0 to getCharacteristicCount - 1 has a stored value. The first
   * missing block gives false, and a count of zero gives true.
   */
  private Guard mBlockComInCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      int i = OhqSession.getCharacteristicCount(OhqSession.this);
      for (int j = 0; ; j++)
        if (j < i)
        {
          if (OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[j]) == null)
          {
            DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.M;
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = "blockComIn[";
            arrayOfObject[1] = Integer.valueOf(j);
            arrayOfObject[2] = "] is null";
            return false;
          }
        }
        else
        {
          DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
          return true;
        }
    }
  };
  /**
   * Looks only at the last block, so it needs a count of at least 1. A count of zero indexes -1
   * and throws.
   */
  private Guard mLastBlockCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      Boolean localBoolean = OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[(-1 + OhqSession.getCharacteristicCount(OhqSession.this))]) != null;
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = localBoolean;
      return localBoolean;
    }
  };
  /**
   * True when the announced length exceeds getMaxWlRequestSize, or when the stored blocks together
   * hold at least that many bytes. False only while more bytes are still owed. Every block up to
   * the count must already be stored, otherwise the length sum dereferences null. Example: two
   * 20-byte blocks sum to 40, so a length byte of 30 gives true and 45 gives false, unless 45
   * exceeds the maximum.
   */
  private Guard mResponseLengthCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      // The first byte of the first block holds the total response length.
      byte b = ((byte[])OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[0]))[0];
      boolean mResult;
      if (b > OhqSession.this.getMaxWlRequestSize())
      {
        OhqLog.logDebug(OhqSession.this.logTag, "checkResponseLength", DebugLog.eLogKind.M, "wl request size is too long");
        mResult = true;
      }
      else
      {
        int i = OhqSession.getCharacteristicCount(OhqSession.this);
        int j = 0;
        for (int k = 0; k < i; k++)
          j += ((byte[])OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[k])).length;
        if (b > j)
          mResult = false;
        else
          mResult = true;
      }
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Boolean.valueOf(mResult);
      return mResult;
    }
  };
  /**
   * True means the frame is not an answer to the outstanding request. That covers a use check
   * command, a frame arriving with no currentPacket, and a mismatch. False for any other
   * characteristic and for a frame that matches currentPacket's request. The use check test runs
   * before the currentPacket test, so use check commands give true even while a request is
   * outstanding.
   */
  private Guard mResponseMatchCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      byte[] arrayOfByte = (byte[])paramArrayOfObject[1];
      if (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_01.toString()) != 0)
      {
        DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
        Object[] arrayOfObject3 = new Object[1];
        arrayOfObject3[0] = "Uuid was not comIn01";
        return false;
      }
      if (true == OhqFrame.isUseCheckCommand(arrayOfByte))
      {
        DebugLog.eLogKind localeLogKind6 = DebugLog.eLogKind.E;
        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = "Received a use check command";
        return true;
      }
      if (OhqSession.this.currentPacket == null)
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = "No ready to receive data";
        return true;
      }
      if (true == OhqFrame.isResponseMatch(OhqSession.this.currentPacket.getRequestData(), arrayOfByte))
      {
        DebugLog.eLogKind localeLogKind4 = DebugLog.eLogKind.E;
        Object[] arrayOfObject5 = new Object[1];
        arrayOfObject5[0] = "Request and response corresponded";
        return false;
      }
      DebugLog.eLogKind localeLogKind5 = DebugLog.eLogKind.E;
      Object[] arrayOfObject4 = new Object[1];
      arrayOfObject4[0] = "Request and response did not corresponded";
      return true;
    }
  };
  /**
   * Accepts a use check response on COM_IN_01 only. Unlike the other guards, the UUID compare here
   * is case-sensitive. The frame needs at least 7 bytes, and byte 0 must be no less than the use
   * check response length. Bytes 2 (low nibble only), 3 and 4 must echo mUseCheckData[0..2], and
   * byte 6 must be -25.
   */
  private Guard mComIn01Check = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      byte[] arrayOfByte = (byte[])paramArrayOfObject[1];
      if (localBleCharacteristicWrapper.getUuid().compareTo(GattUuids.COM_IN_01.toString()) != 0)
      {
        DebugLog.eLogKind localeLogKind6 = DebugLog.eLogKind.E;
        Object[] arrayOfObject4 = new Object[1];
        arrayOfObject4[0] = "Uuid is not comIn01Uuid";
        return false;
      }
      if ((arrayOfByte == null) || (arrayOfByte.length < 7) || (arrayOfByte[0] < OhqFrame.getUseCheckResponseLength()))
      {
        DebugLog.eLogKind localeLogKind5 = DebugLog.eLogKind.E;
        Object[] arrayOfObject3 = new Object[1];
        arrayOfObject3[0] = "ReadData is longer or shorter than expected";
        return false;
      }
      if (OhqSession.this.mUseCheckData == null)
      {
        DebugLog.eLogKind localeLogKind4 = DebugLog.eLogKind.E;
        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = "Not ready to receive data";
        return false;
      }
      if (((arrayOfByte[2] & 0xF) != OhqSession.this.mUseCheckData[0]) || (arrayOfByte[3] != OhqSession.this.mUseCheckData[1]) || (arrayOfByte[4] != OhqSession.this.mUseCheckData[2]))
      {
        DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
        Object[] localObject = new Object[1];
        localObject[0] = "Received data does not correspond to transmitted data";
        return false;
      }
      // Cleared as soon as the echo matches and before the status byte is checked. An error
      // response therefore still consumes the pending check, and a repeated response then fails
      // with mUseCheckData null.
      OhqSession.this.mUseCheckData = null;
      if (-25 != arrayOfByte[6])
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = "I received a response command but an error was stored";
        return false;
      }
      DebugLog.eLogKind localeLogKind7 = DebugLog.eLogKind.E;
      Object[] arrayOfObject5 = new Object[1];
      arrayOfObject5[0] = "Received a use check response command";
      return true;
    }
  };
  /**
   * Same test as mComInUuidCheck.
   */
  private Guard mComInUuidSetCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      boolean bool = (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_01.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_02.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_03.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_04.toString()) == 0);
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return bool;
    }

  };



  /**
   * True when no address list is set or it is empty.
   */
  private Guard deviceNameCondition = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
		DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.SE;
		if((OhqSession.this.addressList == null) || (OhqSession.this.addressList.size() == 0 ))
		{
			return true;
		}
		else
		{
			return false;
		}
    }
  };
  /**
   * lastResult must be set before this guard runs; a null lastResult throws. True when its low
   * word is non-zero.
   */
  private Guard deviceDetailCondition = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
		DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.SE;
		if(!OhqSession.this.lastResult.isLowWordZero())
		{
			return true;
		}
        else
		{
			return false;
		}
		
    }
  };
  /**
   * Arguments must be (GattCharacteristicWrapper, byte[], BaseValue). True only when the
   * characteristic belongs to the Device Information service, compared ignoring case.
   */
  private Guard deviceInfoCondition = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!EventStateMachine.checkArgs(new Class[] { GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, paramArrayOfObject))
        return false;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return (localBleCharacteristicWrapper != null) && (localBleCharacteristicWrapper.getService().getUuidString().equalsIgnoreCase(GattUuids2.DEVICE_INFORMATION_SERVICE.toString()));
    }
  };
  /**
   * Turns the setting into a value 1000 times larger, with zero or negative mapped to -1. For
   * example, 10 gives 10000 and 0 gives -1. Settings above 2147483 wrap past int range, and a
   * result that wraps to zero or below also becomes -1.
   */
  private IntProvider mSystemTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      int i = 1000 * OhqSession.this.settings.getInt("bleSystemCommunicationTimeOut");
      if (i <= 0)
        i = -1;
      return i;
    }
  };
  /**
   * Same rule as mSystemTimeout; the default of 60 gives 60000.
   */
  private IntProvider mPreparationTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      int i = 1000 * OhqSession.this.settings.getInt("bleCommunicationPreparationTimeOut");
      if (i <= 0)
        i = -1;
      return i;
    }
  };
  /**
   * Same rule as mSystemTimeout; the default of 5 gives 5000.
   */
  private IntProvider mCommandReceivingTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      int i = 1000 * OhqSession.this.settings.getInt("ohqWlCommandReceivingTimeout");
      if (i <= 0)
        i = -1;
      return i;
    }
  };
  /**
   * No mapping to -1 here, and currentPacket must be non-null when this is read.
   */
  private IntProvider mPendingTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      return 1000 * OhqSession.this.currentPacket.getResponseTimeout();
    }
  };
  /**
   * Same as mPendingTimeout, reading currentCommand instead.
   */
  private IntProvider mCommandTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      return 1000 * OhqSession.this.currentCommand.getCommandTimeout();
    }

  };
  /**
   * Fixed value, independent of settings.
   */
  private IntProvider mDefaultTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      return 1000;
    }
  };

  /**
   * Only logs and never changes state. SUCCESS is reported as a change, and any other result as
   * the state being kept.
   */
  private ResultListener mEventResultListener = new ResultListener()
  {
    @Override
    public final void onResult(Object paramObject, EIssueEventResult paramEIssueEventResult)
    {
      if (paramEIssueEventResult == EIssueEventResult.SUCCESS)
      {
        UtilityMarker localMarkingService2 = OhqSession.this.mLogger;
        String str2 = OhqSession.TAG;
        DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.M;
        Object[] arrayOfObject2 = new Object[4];
        arrayOfObject2[0] = "change:";
        arrayOfObject2[1] = OhqSession.this.stateMachine;
        arrayOfObject2[2] = "/";
        arrayOfObject2[3] = paramObject;
		return;
      }
      UtilityMarker localMarkingService1 = OhqSession.this.mLogger;
      String str1 = OhqSession.TAG;
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.M;
      Object[] arrayOfObject1 = new Object[4];
      arrayOfObject1[0] = "keep:";
      arrayOfObject1[1] = OhqSession.this.stateMachine;
      arrayOfObject1[2] = "/";
      arrayOfObject1[3] = paramObject;
    }
  };
  private UtilityMarker mLogger = new UtilityMarker();
  private String logTag;

  /**
   * The connection must be non-null, and getInstance checks this before constructing. The log tag
   * embeds the device address so that several sessions can be told apart.
   */
  private OhqSession(BleDeviceConnection paramBleDevice, Context paramContext)
  {
    new Guard()
    {
      @Override
      public final boolean check(Object paramObject, Object... paramArrayOfObject)
      {
        DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
        boolean bool = OhqSession.this.mDataCount == OhqSession.this.pendingValues.size();
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        return bool;
      }
    };
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    this.logTag = (TAG + "(" + paramBleDevice.getAddress() + ")");
    this.bleDevice = paramBleDevice;
    this.context = paramContext;
    this.bleDevice.setGattOperationCallback(this.characteristicListener2);
    this.bleDevice.setDeviceStateListener(this.stateListener);
    this.bleClient = BleManager.getInstance(paramContext);
    this.mPhoneFilter.addAction("android.intent.action.PHONE_STATE");
    this.mPhoneFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
    this.eventFilter.addAction("ACTION_NOTIFICATION_POSTED");
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
  }

  /**
   * Starts a fresh SessionData in INITIAL state. Its settings field refers to the same Bundle as
   * the session, so later settings changes show through it.
   */
  static void resetSessionData(OhqSession session)
  {
    session.statistics = new SessionData();
    SessionData localSessionData = session.statistics;
    localSessionData.status = SessionStatus.INITIAL;
    localSessionData.settings = session.settings;
  }

  /**
   * Exceptions from either unregister call are caught and not rethrown. For example, Android
   * throws IllegalArgumentException for a receiver that is not registered.
   */
  static void unregisterReceivers(OhqSession session)
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    try
    {
      session.context.unregisterReceiver(session.phoneStateReceiver);
      LocalBroadcastManager.getInstance(session.context).unregisterReceiver(session.notificationReceiver);
    }
    catch (Exception localException)
    {
      DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.M;
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = localException.getMessage();
    }
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
  }

  /**
   * Issues the event synchronously. Returns true only for EIssueEventResult.SUCCESS and false for
   * every other result.
   */
  private Boolean notifyEvent(Object paramObject, Object... paramArrayOfObject)
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    Object[] arrayOfObject2 = new Object[1];
    arrayOfObject2[0] = paramObject;
    boolean bool;
    if (getStateMachine().issueEventSync(paramObject, paramArrayOfObject) == EIssueEventResult.SUCCESS)
      bool = true;
    else
      bool = false;
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
    Object[] arrayOfObject1 = new Object[1];
    arrayOfObject1[0] = Boolean.valueOf(bool);
    return Boolean.valueOf(bool);
  }

  /**
   * Synchronized, so lookup and insert for one address cannot interleave across threads. Returns
   * null for a null connection. When a session for the address is cached, it is returned as is and
   * the context passed now is ignored.
   */
  protected static synchronized OhqSession getInstance(BleDeviceConnection bleDeviceConnection, Context context)
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
	OhqSession localOHEBleDevice;
    if (bleDeviceConnection == null)
    {
      DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.M;
      Object[] arrayOfObjectx = new Object[1];
      arrayOfObjectx[0] = "bleDevice is null.";
      return null;
    }
    else
    {
      localOHEBleDevice = instanceCache.get(bleDeviceConnection.getAddress());
      if (localOHEBleDevice != null)
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.M;
        Object[] arrayOfObject1 = new Object[3];
        arrayOfObject1[0] = "reuse OHEBleDevice(";
        arrayOfObject1[1] = bleDeviceConnection.getAddress();
        arrayOfObject1[2] = ")";
      }
      else
      {
        OhqLog.logTrace(TAG, DebugLog.eLogKind.M, "new OHEBleDevice(", bleDeviceConnection.getAddress(), ")");
        localOHEBleDevice = new OhqSession(bleDeviceConnection, context);
        instanceCache.put(bleDeviceConnection.getAddress(), localOHEBleDevice);
      }
    }
    DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
    Object[] arrayOfObject3 = new Object[1];
    arrayOfObject3[0] = localOHEBleDevice;
    return localOHEBleDevice;
  }
}
