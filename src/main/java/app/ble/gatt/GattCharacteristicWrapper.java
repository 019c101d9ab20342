/*
 * Wraps one Android BluetoothGattCharacteristic together with its owning GattService. In the
 * constructor it builds a GattDescriptorWrapper, once, for each of the characteristic's non-null
 * descriptors. findDescriptors selects from that fixed list by UUID. The getters read straight
 * from the wrapped characteristic, and getValue hands out a copy of the bytes.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/*                                                   */
/* 	GATT Characteristic 처리		                       */
/*                                                   */
public class GattCharacteristicWrapper {
	
	/** DebugLog 출력용 타그 */
	private static final String  logTag = "a";
	
	/** 로컬 Characteristic 인스턴스 */
	private BluetoothGattCharacteristic characteristic = null;
	
	private GattService service = null;
	
	/**
	 * Filled only by the constructor; no other code here adds or removes entries.
	 */
	private ArrayList<GattDescriptorWrapper> descriptors = null;

	
	/** Instance를 생성한다.
	 * @param characteristic  BluetoothGattCharacteristic (로컬 Characteristic 인스턴스)
	 */
	protected GattCharacteristicWrapper(BluetoothGattCharacteristic characteristic, GattService service) {
		
		String uuid = (characteristic == null) ? "null" : String.valueOf(characteristic.getUuid());
		BleLog.logMessage(logTag,DebugLog.eLogKind.M, new Object[]{uuid});

		String threadID = logTag + "(" + uuid + ")";
		
		this.characteristic = characteristic; 
		
		this.service = service;
		
		descriptors = new ArrayList<GattDescriptorWrapper>();		

		// A null characteristic leaves the descriptor list empty, but getProperties, getUuid and
		// getValue still dereference it, so they need a non-null characteristic.
		if (this.characteristic != null) {
			
			Iterator<BluetoothGattDescriptor> it = characteristic.getDescriptors().iterator();
			
			while( it.hasNext() ){
				BluetoothGattDescriptor descriptor = it.next();
				
				if (descriptor == null) {
					BleLog.logAlt(logTag,DebugLog.eLogKind.M, new Object[]{"descriptor is null."});
					continue;
				}
				
				descriptors.add( new GattDescriptorWrapper(descriptor, this));
			}		
		}
	}
	
	public GattService getService() {
		return (this.service);
	}
	
	public GattDescriptorWrapper[] findDescriptors(UUID[] uuids) {
		
		ArrayList<GattDescriptorWrapper> descList = new ArrayList<GattDescriptorWrapper>();
		
		// A null or empty uuids array selects every descriptor.
		if (uuids == null || uuids.length == 0) {
			descList = descriptors;
		} else {
		// Query UUIDs form the outer loop, so results follow query order, and a UUID given twice
		// adds its matches twice. Matching compares the UUID strings while ignoring case.
		for (int i = 0; i < uuids.length; ++i) {
			Iterator<GattDescriptorWrapper>  iter = descriptors.iterator();
	    	while( iter.hasNext() ){
	    		GattDescriptorWrapper  d = iter.next();
	    		if (uuids[i].toString().equalsIgnoreCase(d.getUuid() )) {
	    			descList.add(d);
	    		}
	    	}
	    }		
		}
		
		
		// toArray builds a new array, so callers cannot change the internal list through it.
		GattDescriptorWrapper[]  ret = descList.toArray(new GattDescriptorWrapper[0]);
		
		return (ret);
	}
	
	
	/** 로컬 Characteristic 인스턴스를 취득한다.
	 * @return  BluetoothGattCharacteristic (로컬 Characteristic 인스턴스)
	 */
	public BluetoothGattCharacteristic getCharacteristic(){
		return characteristic;
	}
	
	/** Characteristic 프로퍼티를 취득한다.
	 * @return  int (프로퍼티)
	 */
	public int getProperties(){
		
		int property =characteristic.getProperties();
		
		return property;
	}
	
	/** 로컬 Characteristic 의 UUID를 취득한다.
	 * @return  String (Characteristic　의　UUID)
	 */
	public String getUuid(){
		return characteristic.getUuid().toString();
	}
	
	/** Characteristic값을 취득한다.
	 * @return byte[] (Characteristic값)
	 */
	public byte[] getValue() {

		byte[] value = characteristic.getValue();
		if(value != null){
			// Cloned so the caller cannot alter the characteristic's own buffer; a null value is
			// returned as null.
			byte tmp[] = value.clone();
			return tmp;
		} else {
			return null;
		}
	}

}
