package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import app.ble.gatt2.ServiceUuids;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/*                                                                            */
/* 	GATT Service */
/*                                                                            */
public class GattService {

	/** DebugLog 출력용 타그 */
	private static final String logTag = "f";

	/** 로컬 Service 인스턴스 */
	private BluetoothGattService service = null;

	/**
	 * 서비스에 속한 특성 (Characteristic) 리스트
	 */
	private ArrayList<GattCharacteristicWrapper> characteristics = null;

	/**
	 * Instance를 생성한다.
	 * 
	 * @param service
	 *            BluetoothGattService (로컬 Service 인스턴스)
	 */
	protected GattService(BluetoothGattService service) {

		String uuid = (service == null) ? "null" : String.valueOf(service.getUuid());
		BleLog.logMessage(logTag,DebugLog.eLogKind.M, new Object[]{uuid});

		String threadID = logTag + "(" + uuid + ")";

		this.service = service;
		characteristics = new ArrayList<GattCharacteristicWrapper>();

		if (this.service != null) {

			Iterator<BluetoothGattCharacteristic> it = service.getCharacteristics().iterator();
			while (it.hasNext()) {
				BluetoothGattCharacteristic characteristic = it.next();

				// A null characteristic is logged yet still added, as a wrapper holding null.
				if (characteristic == null) {
					BleLog.logAlt(logTag,DebugLog.eLogKind.M, new Object[]{"characteristic is null."});
				}

				characteristics.add(new GattCharacteristicWrapper(characteristic, this));
			}
		}
	}

	/**
	 * 로컬 Service 의 UUID를 취득한다.
	 * 
	 * @return String (Service　의　UUID)
	 */
	public String getUuid() {

		// ServiceB's UUID is reported as ServiceA's, so callers see one UUID for both services.
		UUID uuid = service.getUuid();
		if (uuid.compareTo(ServiceUuids.proprietaryServiceB) == 0) {
			return ServiceUuids.proprietaryServiceA.toString();
		} else {
			return uuid.toString();
		}
	}

	/**
	 * uuids[]한에 일치하는 모든 Characteristic 지정. uuids가 null 또는 비어 있는 경우 모든 Characteristic 지정
	 * 
	 * @param uuids
	 *            취득 대상의 UUID
	 * @return GattCharacteristicWrapper[] 자신 Service가 가지고 Characteristic 배열
	 *         BluetoothGattCharacteristic의 wrapper
	 */
	public GattCharacteristicWrapper[] findCharacteristics(UUID[] uuids) {
		
		List<GattCharacteristicWrapper> defaultList;

		GattCharacteristicWrapper[] ret;

		// With null or empty uuids, all characteristics are returned in list order as a fresh
		// array.
		if (uuids == null || uuids.length == 0) {
			ret = new GattCharacteristicWrapper[characteristics.size()];
			int index = 0;
			for (GattCharacteristicWrapper c : characteristics) {
				ret[index++] = c;
			}
		} else {
			defaultList = new ArrayList<GattCharacteristicWrapper>();
			// Results follow the order of uuids; a UUID given twice yields its matches twice.
			for (int i = 0; i < uuids.length; ++i) {
				Iterator<GattCharacteristicWrapper> iter = characteristics.iterator();
				while (iter.hasNext()) {
					GattCharacteristicWrapper c = iter.next();
					// Matching is a case-insensitive comparison of the UUID strings.
					if (uuids[i].toString().equalsIgnoreCase(c.getUuid() )) {
						defaultList.add(c);
					}
				}
			}

			ret = defaultList.toArray(new GattCharacteristicWrapper[0]);
		}

		return ret;
	}

}
