package app.ble.gatt;

import android.bluetooth.BluetoothGattDescriptor;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/*                                                   */
/* 	GATT Descriptor 처리		                       */
/*                                                   */
public class GattDescriptorWrapper {
	
	/** DebugLog 출력용 타그 */
	private static final String  logTag = "b";
	
	/** 로컬 Descriptor 인스턴스 */
	private BluetoothGattDescriptor  descriptor = null;
	/**
	 * Back link to the owning characteristic wrapper, set once at construction.
	 */
	private GattCharacteristicWrapper  characteristic = null;
	
	
	/** Instance를 생성한다.
	 * @param descriptor  BluetoothGattDescriptor (로컬 Descriptor 인스턴스)
	 */
	protected GattDescriptorWrapper( BluetoothGattDescriptor descriptor, GattCharacteristicWrapper characteristic){

		// A null descriptor is accepted here, but getUuid and getValue would then throw
		// NullPointerException.
		String uuid = (descriptor == null) ? "null" : String.valueOf(descriptor.getUuid());
		BleLog.logMessage(logTag,DebugLog.eLogKind.M, new Object[]{uuid});

		String threadID = logTag + "(" + uuid + ")";
		
		this.descriptor = descriptor; 
		this.characteristic = characteristic; 
	}

	
	/** 로컬 Descriptor 인스턴스를 취득한다.
	 * @return  BluetoothGattDescriptor (로컬 Descriptor 인스턴스)
	 */
	protected final BluetoothGattDescriptor  getDescriptor() {
		return (descriptor);
	}
	
	public GattCharacteristicWrapper getCharacteristic() {
		return (this.characteristic);
	}
	
	/** 로컬 Descriptor 의 UUID를 취득한다.
	 * @return  String (Descriptor　의　UUID)
	 */
	public String getUuid(){
		return (descriptor.getUuid().toString());
	}
	
	/** Descriptor값을 취득한다.
	 * @return byte[] (Descriptor값)
	 */
	public byte[] getValue() {

		byte[] value = descriptor.getValue();
		
		if(value != null){
			// A copy is returned, so writes to the result leave the descriptor's value unchanged;
			// null passes through.
			byte tmp[] = value.clone();
			return tmp;
		} else {
			return null;
		}
	}
	
}
