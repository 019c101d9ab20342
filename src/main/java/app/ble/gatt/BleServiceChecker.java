/*
 * Remembers, per id, which GATT characteristics and descriptors have been used, and later checks
 * whether a discovered service list still offers all of them. saveCharacteristic and
 * saveDescriptor turn an object into a bracketed UUID path key, and saveService appends it to an
 * in-memory list that is rewritten to SharedPreferences. The constructor reloads that list, and
 * checkServices compares it against the discovered services.
 */
package app.ble.gatt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public final class BleServiceChecker {


    private String tag;


    private SharedPreferences prefs = null;
    private String key = null;

    /**
     * Mirrors the persisted value; every change rewrites the whole entry.
     */
    private List<String> savedServices = null;

    protected BleServiceChecker(Context context, String id) {

        Object[] logArgs = new Object[]{id};
        this.tag = "BLEServiceChecker(" + id + ")";

        // All ids share this file, one entry each.
        this.prefs = context.getSharedPreferences("BLEServiceChecker", Context.MODE_PRIVATE);

        this.key = id;

        // An unknown id yields an empty string and so an empty list.
        String string = this.prefs.getString(this.key, "");


        this.savedServices = new ArrayList();
        if (!string.isEmpty()) {

            // Relies on saved keys not containing ", " themselves, since that is the separator.
            this.savedServices.addAll(Arrays.asList(string.split(", ")));
        }

        Object[] savedLog = new Object[]{this.savedServices};

    }


    /**
     * Key form "[service/characteristic]"; the descriptor variant adds a third segment, so the two
     * kinds never collide.
     */
    private static String buildKey(GattService service, GattCharacteristicWrapper characteristic) {

        return "[" + service.getUuid() + "/" + characteristic.getUuid() + "]";
    }


    private static String buildKey(GattService service, GattCharacteristicWrapper characteristic, GattDescriptorWrapper descriptor) {

        return "[" + service.getUuid() + "/" + characteristic.getUuid() + "/" + descriptor.getUuid() + "]";
    }


    /**
     * Forgets this id only; other ids in the same preferences file are untouched.
     */
    protected final void clearSaved() {


        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(this.key);
        editor.apply();
        this.savedServices.clear();

    }


    final void saveService(String foundKey) {


        Object[] logArgs = new Object[]{foundKey};


        // Keeps keys unique, so checkServices needs only one removal per key.
        if (this.savedServices.contains(foundKey)) {

            Object[] savedLog = new Object[]{"already saved"};

            return;
        }
        Object[] addLog = new Object[]{foundKey};
        this.savedServices.add(foundKey);
        SharedPreferences.Editor editor = this.prefs.edit();
        // Stored as the list's text form without the surrounding brackets
        String string = Arrays.toString(this.savedServices.toArray());
        // Keys [a/b] and [a/b/c] give "[[a/b], [a/b/c]]", stored as "[a/b], [a/b/c]", which the
        // constructor splits back on ", ".
        editor.putString(this.key, string.substring(1, -1 + string.length()));
        editor.apply();

    }


    protected final void saveCharacteristic(GattCharacteristicWrapper characteristic) {


        if (characteristic == null) {

            BleLog.logAlt(this.tag, DebugLog.eLogKind.M, "haracteristic is null");

            return;
        }
        GattService gattService = characteristic.getService();

        this.saveService(BleServiceChecker.buildKey(gattService, characteristic));

    }


    protected final void saveDescriptor(GattDescriptorWrapper descriptorWrapper) {


        if (descriptorWrapper == null) {

            BleLog.logAlt(this.tag, DebugLog.eLogKind.M, "descriptor is null");

            return;
        }

        GattCharacteristicWrapper gattCharacteristicWrapper = descriptorWrapper.getCharacteristic();
        GattService gattService = gattCharacteristicWrapper.getService();


        this.saveService(BleServiceChecker.buildKey(gattService, gattCharacteristicWrapper, descriptorWrapper));

    }


    /**
     * A null or empty list fails even when nothing is saved, and with nothing saved any non-empty
     * list passes. Discovered items that were never saved are ignored.
     */
    protected final boolean checkServices(List<GattService> serviceList) {


        if (serviceList == null || serviceList.size() == 0) {

            BleLog.logAlt(this.tag, DebugLog.eLogKind.M, "serviceList is nil");

            return false;
        }

        // Keys still left after removing everything that was found are missing
        ArrayList<String> remaining = new ArrayList();
        remaining.addAll(this.savedServices);
        for (GattService foundService : serviceList) {

            // A null argument is used here to fetch every characteristic, and below every
            // descriptor.
            for (GattCharacteristicWrapper foundChara : foundService.findCharacteristics(null)) {

                GattDescriptorWrapper[] descriptors = foundChara.findDescriptors(null);
                int count = descriptors.length;
                for (int index = 0; index < count; ++index) {


                    remaining.remove(BleServiceChecker.buildKey(foundService, foundChara, descriptors[index]));
                }

                remaining.remove(BleServiceChecker.buildKey(foundService, foundChara));
            }
        }

        BleLog.logMessage(this.tag, DebugLog.eLogKind.M, "Shortage:" + remaining);
        Object[] sizeLog = new Object[]{remaining.size()};

        return remaining.isEmpty();
    }


}
