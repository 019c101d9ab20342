/*
 * Maps the ConnectedDevice model onto rows of the Realm table "ConnectedDeviceData", which has 22
 * persisted columns and uses the string localName as its primary key. A managed instance reads and
 * writes its own row through the realmGet$/realmSet$ accessors. Those accessors find column
 * positions in ConnectedDeviceColumnInfo and the row in a ProxyState taken from the thread-local
 * BaseRealm.objectContext, so every creator here fills that context right before `new` and clears
 * it after. Static methods bring data in from JSON streams, JSONObjects, unmanaged objects (copy,
 * copyOrUpdate, update) or raw row inserts (insert, insertOrUpdate), and createDetachedCopy builds
 * unmanaged copies. Each element of the sequenceNumber link list is handed to the SequenceNumber
 * proxy together with the same identity cache, so an object met twice in one call maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice;
import com.elvodor.foresight.global.database.entities.user.SequenceNumber;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for exactly one row. The row, its Realm and the column positions are fixed
 * once the proxy is bound, and the two RealmList fields are wrappers over that row's lists that
 * are created on first use.
 */
public class com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy extends ConnectedDevice
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface {

    /**
     * Holds the position of every one of the 22 columns, resolved by name from the schema. The
     * accessors can then address a cell by number instead of by name. The constructor passes the
     * same count, 22, to the base class.
     */
    static final class ConnectedDeviceColumnInfo extends ColumnInfo {
        long localNameIndex;
        long nameIndex;
        long uuidIndex;
        long displayNameIndex;
        long serialIdIndex;
        long updatedTimestampIndex;
        long deviceModelIndex;
        long deviceModelSeriesIndex;
        long modelNameIndex;
        long isSyncedIndex;
        long userNumberInDeviceIndex;
        long userNumberListIndex;
        long devicePairedWithMultiUsersIndex;
        long dciIndex;
        long autoSyncIndex;
        long isTelehealthIndex;
        long groupIdKeyIndex;
        long groupIncludedIdKeyIndex;
        long sequenceNumberIndex;
        long priorityIndex;
        long isActiveIndex;
        long appIndex;
        /**
         * Highest column index of the table as the schema reports it. It is read from the schema
         * rather than assumed to be 21. copy and update pass it to OsObjectBuilder.
         */
        long maxColumnIndexValue;

        /**
         * Each column is looked up by its Java field name and its Realm column name, which are
         * identical here, inside the "ConnectedDeviceData" object schema. That table name differs
         * from the Java class name. The same string also appears in getSimpleClassName and
         * createExpectedObjectSchemaInfo, so all three must change together.
         */
        ConnectedDeviceColumnInfo(OsSchemaInfo schemaInfo) {
            super(22);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ConnectedDeviceData");
            this.localNameIndex = addColumnDetails("localName", "localName", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.uuidIndex = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.displayNameIndex = addColumnDetails("displayName", "displayName", objectSchemaInfo);
            this.serialIdIndex = addColumnDetails("serialId", "serialId", objectSchemaInfo);
            this.updatedTimestampIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.deviceModelIndex = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            this.deviceModelSeriesIndex = addColumnDetails("deviceModelSeries", "deviceModelSeries", objectSchemaInfo);
            this.modelNameIndex = addColumnDetails("modelName", "modelName", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.userNumberInDeviceIndex = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
            this.userNumberListIndex = addColumnDetails("userNumberList", "userNumberList", objectSchemaInfo);
            this.devicePairedWithMultiUsersIndex = addColumnDetails("devicePairedWithMultiUsers", "devicePairedWithMultiUsers", objectSchemaInfo);
            this.dciIndex = addColumnDetails("dci", "dci", objectSchemaInfo);
            this.autoSyncIndex = addColumnDetails("autoSync", "autoSync", objectSchemaInfo);
            this.isTelehealthIndex = addColumnDetails("isTelehealth", "isTelehealth", objectSchemaInfo);
            this.groupIdKeyIndex = addColumnDetails("groupIdKey", "groupIdKey", objectSchemaInfo);
            this.groupIncludedIdKeyIndex = addColumnDetails("groupIncludedIdKey", "groupIncludedIdKey", objectSchemaInfo);
            this.sequenceNumberIndex = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.priorityIndex = addColumnDetails("priority", "priority", objectSchemaInfo);
            this.isActiveIndex = addColumnDetails("isActive", "isActive", objectSchemaInfo);
            this.appIndex = addColumnDetails("app", "app", objectSchemaInfo);
            // Read after the 22 lookups; it covers the whole object schema, not just the columns
            // named above.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Overwrites every index in dst with the one in src, including maxColumnIndexValue, so an
         * existing instance can take new column positions in place. A column added to this class
         * must also be copied here, or a copied ColumnInfo keeps the stale value for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ConnectedDeviceColumnInfo src = (ConnectedDeviceColumnInfo) rawSrc;
            final ConnectedDeviceColumnInfo dst = (ConnectedDeviceColumnInfo) rawDst;
            dst.localNameIndex = src.localNameIndex;
            dst.nameIndex = src.nameIndex;
            dst.uuidIndex = src.uuidIndex;
            dst.displayNameIndex = src.displayNameIndex;
            dst.serialIdIndex = src.serialIdIndex;
            dst.updatedTimestampIndex = src.updatedTimestampIndex;
            dst.deviceModelIndex = src.deviceModelIndex;
            dst.deviceModelSeriesIndex = src.deviceModelSeriesIndex;
            dst.modelNameIndex = src.modelNameIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.userNumberInDeviceIndex = src.userNumberInDeviceIndex;
            dst.userNumberListIndex = src.userNumberListIndex;
            dst.devicePairedWithMultiUsersIndex = src.devicePairedWithMultiUsersIndex;
            dst.dciIndex = src.dciIndex;
            dst.autoSyncIndex = src.autoSyncIndex;
            dst.isTelehealthIndex = src.isTelehealthIndex;
            dst.groupIdKeyIndex = src.groupIdKeyIndex;
            dst.groupIncludedIdKeyIndex = src.groupIncludedIdKeyIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.priorityIndex = src.priorityIndex;
            dst.isActiveIndex = src.isActiveIndex;
            dst.appIndex = src.appIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is loaded and returned unchanged by getExpectedObjectSchemaInfo.
     * It describes the table layout this proxy expects, not what a given file holds.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext. Every accessor reads column positions from it,
     * so it must be set before any getter or setter runs.
     */
    private ConnectedDeviceColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs. It then carries the Realm, the row, whether
     * initial values may be written, and the names of list fields to skip during construction.
     */
    private ProxyState<ConnectedDevice> proxyState;
    /**
     * Created the first time realmGet$userNumberList is called and then reused, so repeated calls
     * return the same RealmList object.
     */
    private RealmList<Integer> userNumberListRealmList;
    /**
     * Same role as userNumberListRealmList, but for the link list of SequenceNumber objects.
     */
    private RealmList<SequenceNumber> sequenceNumberRealmList;

    /**
     * proxyState must already be non-null here, so realm$injectObjectContext has to have run from
     * the context the creator filled in. setConstructionFinished closes the window in which
     * setters write initial values and the localName setter returns silently.
     */
    com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call binds the proxy. Later calls return at once, so a proxy never
        // switches to another row or Realm.
        if (this.proxyState != null) {
            return;
        }

        // The creator fills the context just before construction and clears it right after, so
        // this read only works while the constructor is running. Reading it later would find a
        // cleared context.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConnectedDeviceColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ConnectedDevice>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both values matter only while isUnderConstruction() is true. acceptDefaultValue decides
        // whether setters record initial values at all; excludeFields lists the list fields whose
        // initial value is skipped because a later write will supply it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$localName() {
        // checkIfValid runs before the row is read. On a proxy whose Realm can no longer be used,
        // the getter fails here instead of touching the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.localNameIndex);
    }

    public void realmSet$localName(String value) {
        // Construction is the only phase in which this setter returns quietly. Whoever created the
        // row already supplied the key: createObjectInternal receives it, and the builder in copy
        // writes it.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field is rejected.
            return;
        }

        // This is the primary key and it cannot be changed after it's set.
        proxyState.getRealm$realm().checkIfValid();
        // Any write after construction fails, even one that repeats the current value. The
        // validity check runs first, so a closed Realm reports that error instead of this one.
        throw new RealmException("Primary key field 'localName' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    public void realmSet$name(String value) {
        // While constructing, a value is written only if the context accepts initial values. It
        // goes straight to the Table with the final argument true, which marks it as a default
        // value, and the method returns before the validity check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // name is nullable in the schema, so null becomes setNull on the cell instead of an
            // error.
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction, the Realm is checked first, then the value is written through the
        // Row. A null clears the cell.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$uuid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uuidIndex);
    }

    public void realmSet$uuid(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // uuid is required in the schema, so null raises IllegalArgumentException before
            // anything is written. During construction this check is reached only when initial
            // values are accepted, because the earlier return skips it otherwise.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uuid' to null.");
            }
            row.getTable().setString(columnInfo.uuidIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Same rule once construction is done. The check comes after checkIfValid, so a closed
        // Realm reports that error first.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'uuid' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.uuidIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$displayName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.displayNameIndex);
    }

    /**
     * Same nullable-string rules as name: initial values are written only when accepted, and null
     * is stored as null in both phases.
     */
    public void realmSet$displayName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displayNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.displayNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.displayNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$serialId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serialIdIndex);
    }

    /**
     * serialId is the second required string and follows the same rules as uuid.
     */
    public void realmSet$serialId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // If the context rejects initial values, even a null serialId returns quietly at the
            // check above. So the exception only appears when a write would really happen.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serialId' to null.");
            }
            row.getTable().setString(columnInfo.serialIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'serialId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.serialIdIndex, value);
    }

    /**
     * The INTEGER column is read as a long without narrowing, unlike the int fields below.
     */
    public long realmGet$updatedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updatedTimestampIndex);
    }

    /**
     * A primitive long cannot be null, so there is no null branch. The only choice is whether
     * construction allows an initial value.
     */
    public void realmSet$updatedTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updatedTimestampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updatedTimestampIndex, value);
    }

    /**
     * deviceModel, deviceModelSeries and modelName are nullable strings stored with the same rules
     * as name.
     */
    @SuppressWarnings("cast")
    public String realmGet$deviceModel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceModelIndex);
    }

    public void realmSet$deviceModel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceModelIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceModelIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceModelIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deviceModelIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$deviceModelSeries() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceModelSeriesIndex);
    }

    /**
     * Same pattern: during construction null becomes a default null and any other string a default
     * value; afterwards the Row is written directly.
     */
    public void realmSet$deviceModelSeries(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceModelSeriesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceModelSeriesIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceModelSeriesIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deviceModelSeriesIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$modelName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.modelNameIndex);
    }

    /**
     * modelName shares the rules of the two setters above it.
     */
    public void realmSet$modelName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modelNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.modelNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modelNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.modelNameIndex, value);
    }

    /**
     * The BOOLEAN column is read directly; there is no null state, since isSynced is required in
     * the schema.
     */
    public boolean realmGet$isSynced() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSyncedIndex);
    }

    /**
     * During construction the boolean is recorded as a default value only when accepted;
     * afterwards it is written through the Row after the validity check.
     */
    public void realmSet$isSynced(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSyncedIndex, value);
    }

    /**
     * The column holds a 64-bit value and the cast to int keeps only the low 32 bits. For example,
     * a stored 4294967297 would read back as 1, while any value written through the int setter
     * reads back unchanged.
     */
    public int realmGet$userNumberInDevice() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.userNumberInDeviceIndex);
    }

    /**
     * The int is widened to long for setLong, so every int value round-trips through the getter.
     */
    public void realmSet$userNumberInDevice(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userNumberInDeviceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userNumberInDeviceIndex, value);
    }

    /**
     * On first use the row's INTEGER_LIST is wrapped in a RealmList bound to this Realm. Because
     * the wrapper sits over the row's list, reads through it see the stored elements at the time
     * of reading.
     */
    public RealmList<Integer> realmGet$userNumberList() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (userNumberListRealmList != null) {
            return userNumberListRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.userNumberListIndex, RealmFieldType.INTEGER_LIST);
            userNumberListRealmList = new RealmList<Integer>(Integer.class, osList, proxyState.getRealm$realm());
            return userNumberListRealmList;
        }
    }

    /**
     * After the two construction checks there is no early return. When initial values are accepted
     * and the field is not excluded, the list is replaced through the Row right away, just as in a
     * normal write.
     */
    public void realmSet$userNumberList(RealmList<Integer> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds "userNumberList" to excludeFields when its JSON
            // carries that key. The initial value is then skipped and the JSON list is applied
            // afterwards.
            if (proxyState.getExcludeFields$realm().contains("userNumberList")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.userNumberListIndex, RealmFieldType.INTEGER_LIST);
        // The stored list is emptied before the null check. So null leaves an empty list, and a
        // value such as [1, null, 3] ends as exactly those three entries, with the null kept as a
        // null element.
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (Integer item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addLong(item.longValue());
            }
        }
    }

    /**
     * Required boolean read straight from its column.
     */
    public boolean realmGet$devicePairedWithMultiUsers() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.devicePairedWithMultiUsersIndex);
    }

    /**
     * The construction-time write uses the Table with the default flag; the later write uses the
     * Row after checkIfValid.
     */
    public void realmSet$devicePairedWithMultiUsers(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.devicePairedWithMultiUsersIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.devicePairedWithMultiUsersIndex, value);
    }

    /**
     * Read as long and narrowed to int, the same way as userNumberInDevice.
     */
    public int realmGet$dci() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dciIndex);
    }

    /**
     * The int is written as a long; during construction it is written only when initial values are
     * accepted.
     */
    public void realmSet$dci(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dciIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dciIndex, value);
    }

    /**
     * autoSync is an int stored in an INTEGER column and narrowed back on read.
     */
    public int realmGet$autoSync() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.autoSyncIndex);
    }

    /**
     * Same two-phase write as dci.
     */
    public void realmSet$autoSync(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.autoSyncIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.autoSyncIndex, value);
    }

    /**
     * Required boolean read straight from its column.
     */
    public boolean realmGet$isTelehealth() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isTelehealthIndex);
    }

    /**
     * Same two-phase boolean write as isSynced.
     */
    public void realmSet$isTelehealth(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isTelehealthIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isTelehealthIndex, value);
    }

    /**
     * groupIdKey is nullable; the getter may return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupIdKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIdKeyIndex);
    }

    /**
     * Nullable string: null becomes setNull in both phases, and construction-time writes carry the
     * default flag.
     */
    public void realmSet$groupIdKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupIdKeyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.groupIdKeyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIdKeyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupIdKeyIndex, value);
    }

    /**
     * groupIncludedIdKey is also nullable and read the same way.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupIncludedIdKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIncludedIdKeyIndex);
    }

    /**
     * Same nullable-string rules as groupIdKey.
     */
    public void realmSet$groupIncludedIdKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupIncludedIdKeyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.groupIncludedIdKeyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIncludedIdKeyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupIncludedIdKeyIndex, value);
    }

    /**
     * Wraps the row's link list (getModelList) rather than a value list. Its elements come back as
     * managed SequenceNumber objects of this Realm, and later calls reuse the same wrapper.
     */
    public RealmList<SequenceNumber> realmGet$sequenceNumber() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sequenceNumberRealmList != null) {
            return sequenceNumberRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sequenceNumberIndex);
            sequenceNumberRealmList = new RealmList<SequenceNumber>(SequenceNumber.class, osList, proxyState.getRealm$realm());
            return sequenceNumberRealmList;
        }
    }

    /**
     * Replaces the links in the sequenceNumber list. During construction it first honours
     * acceptDefaultValue and excludeFields, then makes sure every element is managed. After that,
     * both phases share the same replacement code.
     */
    public void realmSet$sequenceNumber(RealmList<SequenceNumber> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sequenceNumber")) {
                return;
            }
            // An unmanaged list passed during construction is rebuilt into a new list. Elements
            // that are null or already managed are kept as they are; any other element is copied
            // into the Realm with copyToRealm, which needs the Realm subclass, hence the cast.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<SequenceNumber> original = value;
                value = new RealmList<SequenceNumber>();
                for (SequenceNumber item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here on, construction-time and later calls run the same code, beginning with the
        // validity check.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sequenceNumberIndex);
        // Same length: overwrite the rows in place; otherwise clear the list and add every row again.
        if (value != null && value.size() == osList.size()) {
            // For a stored list of 3 links and a new list of 3, positions 0 to 2 are repointed
            // with setRow and the length stays 3. A new list of 2 would instead take the else
            // branch and rebuild the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SequenceNumber linkedObject = value.get(i);
                // checkValidObject runs on each element before its proxy state is read, so the
                // cast and the row lookup that follow only run for checked objects.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // removeAll runs before the null check, so a null value leaves the link list empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SequenceNumber linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // addRow appends the element's row index, so the stored order follows the order of
                // value.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Narrowed from a stored long like the other int fields.
     */
    public int realmGet$priority() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.priorityIndex);
    }

    /**
     * Same two-phase int write as dci and autoSync.
     */
    public void realmSet$priority(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.priorityIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.priorityIndex, value);
    }

    /**
     * Required boolean read straight from its column.
     */
    public boolean realmGet$isActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isActiveIndex);
    }

    /**
     * Same two-phase boolean write as the other flags.
     */
    public void realmSet$isActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isActiveIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isActiveIndex, value);
    }

    /**
     * app is a required string, so the getter returns whatever string the row holds.
     */
    @SuppressWarnings("cast")
    public String realmGet$app() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appIndex);
    }

    public void realmSet$app(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The third required string, with the same null checks as uuid and serialId in both
            // phases.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'app' to null.");
            }
            row.getTable().setString(columnInfo.appIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'app' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.appIndex, value);
    }

    /**
     * Returns the shared instance built when the class was loaded; no new schema object is built
     * per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns the table's class name, "ConnectedDeviceData", not the Java class name. It must
     * match the string used by ConnectedDeviceColumnInfo and createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "ConnectedDeviceData";
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged ConnectedDevice and then copies
     * it into realm with copyToRealm, so the result is managed. Keys may come in any order and are
     * compared exactly, including case. A failure before copyToRealm leaves realm untouched.
     */
    @SuppressWarnings("cast")
    public static ConnectedDevice createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ConnectedDevice obj = new ConnectedDevice();
        final com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) obj;
        reader.beginObject();
        // Set whenever the localName key is seen, even with a null value, so an explicit JSON null
        // still passes the check after the loop.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("localName")) {
                // peek tells a JSON null apart from a value. A null is consumed with skipValue and
                // then passed to the setter as null, so the reader always moves past the value.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$localName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$localName(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("uuid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$uuid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$uuid(null);
                }
            } else if (name.equals("displayName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$displayName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$displayName(null);
                }
            } else if (name.equals("serialId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serialId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serialId(null);
                }
            } else if (name.equals("updatedTimestamp")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$updatedTimestamp((long) reader.nextLong());
                } else {
                    // A primitive field cannot hold null. The null token is consumed, then the
                    // parse stops with IllegalArgumentException before copyToRealm, so nothing
                    // reaches realm.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
                }
            } else if (name.equals("deviceModel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deviceModel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deviceModel(null);
                }
            } else if (name.equals("deviceModelSeries")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deviceModelSeries((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deviceModelSeries(null);
                }
            } else if (name.equals("modelName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$modelName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$modelName(null);
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isSynced((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    // Same rule for a boolean: a JSON null aborts the whole object.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                }
            } else if (name.equals("userNumberInDevice")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userNumberInDevice((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
                }
            } else if (name.equals("userNumberList")) {
                // The array, or a null, is read by ProxyUtils.createRealmListWithJsonStream and
                // the resulting list is handed to the setter as a whole.
                objProxy.realmSet$userNumberList(ProxyUtils.createRealmListWithJsonStream(Integer.class, reader));
            } else if (name.equals("devicePairedWithMultiUsers")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$devicePairedWithMultiUsers((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'devicePairedWithMultiUsers' to null.");
                }
            } else if (name.equals("dci")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$dci((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dci' to null.");
                }
            } else if (name.equals("autoSync")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$autoSync((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'autoSync' to null.");
                }
            } else if (name.equals("isTelehealth")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isTelehealth((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isTelehealth' to null.");
                }
            } else if (name.equals("groupIdKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$groupIdKey((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$groupIdKey(null);
                }
            } else if (name.equals("groupIncludedIdKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$groupIncludedIdKey((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$groupIncludedIdKey(null);
                }
            } else if (name.equals("sequenceNumber")) {
                // A null array sets the list to null. Otherwise a new empty list is installed
                // first and each parsed element is appended through the getter, so the getter must
                // return the list that was just set.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sequenceNumber(null);
                } else {
                    objProxy.realmSet$sequenceNumber(new RealmList<SequenceNumber>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is read as a full object by the SequenceNumber proxy,
                        // which receives the same realm and reader.
                        SequenceNumber item = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$sequenceNumber().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("priority")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$priority((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
                }
            } else if (name.equals("isActive")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isActive((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
                }
            } else if (name.equals("app")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$app((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$app(null);
                }
            } else {
                // An unknown key is skipped together with its whole value, nested objects and
                // arrays included, so the loop stays in step with the stream.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing key fails even when
        // every other field was valid.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'localName'.");
        }
        // Only here does the parsed object reach the database.
        return realm.copyToRealm(obj);
    }

    /**
     * Applies a JSONObject to realm. With update true, an existing row with the same localName is
     * reused; otherwise a new row is created with that key. Only keys present in the JSON are
     * written, and absent keys keep the stored or initial value. The writes go straight to a
     * managed object, so fields set before a failure have already been written to it.
     */
    public static ConnectedDevice createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
        boolean update) throws JSONException {
        // Collects the list fields the JSON will supply, so that their initial values are skipped
        // when the object is created.
        ArrayList<String> excludeFields = new ArrayList<String>(2);
        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(ConnectedDevice.class);
            long pkColumnIndex = ((ConnectedDeviceColumnInfo) realm.getSchema().getColumnInfo(ConnectedDevice.class)).localNameIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true for a JSON null and for a missing key alike. In both cases
            // rowIndex stays NO_MATCH and a new object is made below.
            if (!json.isNull("localName")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("localName"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false and no fields are excluded, so setters that run
                    // during construction leave the existing row unchanged. The finally block
                    // clears the thread-local context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ConnectedDevice.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row matched the key.
        if (obj == null) {
            if (json.has("userNumberList")) {
                excludeFields.add("userNumberList");
            }
            if (json.has("sequenceNumber")) {
                excludeFields.add("sequenceNumber");
            }
            if (json.has("localName")) {
                if (json.isNull("localName")) {
                    // A JSON null key is passed on to createObjectInternal as a null primary key;
                    // true lets setters write initial values, except for the excluded lists.
                    obj = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy) realm.createObjectInternal(ConnectedDevice.class, null, true, excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy) realm.createObjectInternal(ConnectedDevice.class, json.getString("localName"), true, excludeFields);
                }
            } else {
                // Together with the isNull check above, this means a JSON object without localName
                // always fails, whether update is true or not.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'localName'.");
            }
        }
        final com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) obj;
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("uuid")) {
            if (json.isNull("uuid")) {
                // On a managed object the uuid setter rejects null with IllegalArgumentException,
                // so "uuid": null fails here.
                objProxy.realmSet$uuid(null);
            } else {
                objProxy.realmSet$uuid((String) json.getString("uuid"));
            }
        }
        if (json.has("displayName")) {
            if (json.isNull("displayName")) {
                objProxy.realmSet$displayName(null);
            } else {
                objProxy.realmSet$displayName((String) json.getString("displayName"));
            }
        }
        if (json.has("serialId")) {
            if (json.isNull("serialId")) {
                objProxy.realmSet$serialId(null);
            } else {
                objProxy.realmSet$serialId((String) json.getString("serialId"));
            }
        }
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                // A required primitive rejects JSON null before any setter is called.
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
            } else {
                objProxy.realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        if (json.has("deviceModel")) {
            if (json.isNull("deviceModel")) {
                objProxy.realmSet$deviceModel(null);
            } else {
                objProxy.realmSet$deviceModel((String) json.getString("deviceModel"));
            }
        }
        if (json.has("deviceModelSeries")) {
            if (json.isNull("deviceModelSeries")) {
                objProxy.realmSet$deviceModelSeries(null);
            } else {
                objProxy.realmSet$deviceModelSeries((String) json.getString("deviceModelSeries"));
            }
        }
        if (json.has("modelName")) {
            if (json.isNull("modelName")) {
                objProxy.realmSet$modelName(null);
            } else {
                objProxy.realmSet$modelName((String) json.getString("modelName"));
            }
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                objProxy.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        if (json.has("userNumberInDevice")) {
            if (json.isNull("userNumberInDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
            } else {
                objProxy.realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
            }
        }
        // Called whether or not the key is present. ProxyUtils receives the managed list, the JSON
        // and the key name, and decides what to write.
        ProxyUtils.setRealmListWithJsonObject(objProxy.realmGet$userNumberList(), json, "userNumberList");
        if (json.has("devicePairedWithMultiUsers")) {
            if (json.isNull("devicePairedWithMultiUsers")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'devicePairedWithMultiUsers' to null.");
            } else {
                objProxy.realmSet$devicePairedWithMultiUsers((boolean) json.getBoolean("devicePairedWithMultiUsers"));
            }
        }
        if (json.has("dci")) {
            if (json.isNull("dci")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dci' to null.");
            } else {
                objProxy.realmSet$dci((int) json.getInt("dci"));
            }
        }
        if (json.has("autoSync")) {
            if (json.isNull("autoSync")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'autoSync' to null.");
            } else {
                objProxy.realmSet$autoSync((int) json.getInt("autoSync"));
            }
        }
        if (json.has("isTelehealth")) {
            if (json.isNull("isTelehealth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isTelehealth' to null.");
            } else {
                objProxy.realmSet$isTelehealth((boolean) json.getBoolean("isTelehealth"));
            }
        }
        if (json.has("groupIdKey")) {
            if (json.isNull("groupIdKey")) {
                objProxy.realmSet$groupIdKey(null);
            } else {
                objProxy.realmSet$groupIdKey((String) json.getString("groupIdKey"));
            }
        }
        if (json.has("groupIncludedIdKey")) {
            if (json.isNull("groupIncludedIdKey")) {
                objProxy.realmSet$groupIncludedIdKey(null);
            } else {
                objProxy.realmSet$groupIncludedIdKey((String) json.getString("groupIncludedIdKey"));
            }
        }
        if (json.has("sequenceNumber")) {
            // null goes through the setter, which clears the link list of this managed object.
            if (json.isNull("sequenceNumber")) {
                objProxy.realmSet$sequenceNumber(null);
            } else {
                // Otherwise the stored links are cleared and each array element is created or
                // updated by the SequenceNumber proxy, using the same update flag, then appended.
                // An array of 2 leaves exactly 2 links.
                objProxy.realmGet$sequenceNumber().clear();
                JSONArray array = json.getJSONArray("sequenceNumber");
                for (int i = 0; i < array.length(); i++) {
                    SequenceNumber item = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$sequenceNumber().add(item);
                }
            }
        }
        if (json.has("priority")) {
            if (json.isNull("priority")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
            } else {
                objProxy.realmSet$priority((int) json.getInt("priority"));
            }
        }
        if (json.has("isActive")) {
            if (json.isNull("isActive")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
            } else {
                objProxy.realmSet$isActive((boolean) json.getBoolean("isActive"));
            }
        }
        if (json.has("app")) {
            if (json.isNull("app")) {
                objProxy.realmSet$app(null);
            } else {
                objProxy.realmSet$app((String) json.getString("app"));
            }
        }
        // The object is managed on both the update path and the create path.
        return obj;
    }

    /**
     * Declares the table "ConnectedDeviceData" with 22 persisted properties and 0 computed ones.
     * In addPersistedProperty the three booleans after the type are primary key, indexed and
     * required, in that order.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ConnectedDeviceData", 22, 0);
        // localName is the only property marked as primary key, indexed and required.
        builder.addPersistedProperty("localName", RealmFieldType.STRING, true, true, true);
        // The strings with required false (name, displayName, deviceModel, deviceModelSeries,
        // modelName, groupIdKey, groupIncludedIdKey) accept null. uuid, serialId and app are
        // required, which matches the setters that throw on null.
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uuid", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("displayName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("serialId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("deviceModel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deviceModelSeries", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("modelName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
        // An integer value list whose elements may be null, which matches the addNull calls in the
        // setters and inserts.
        builder.addPersistedValueListProperty("userNumberList", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedProperty("devicePairedWithMultiUsers", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("dci", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("autoSync", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isTelehealth", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("groupIdKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("groupIncludedIdKey", RealmFieldType.STRING, false, false, false);
        // A list of links to objects of the "SequenceNumber" class.
        builder.addPersistedLinkProperty("sequenceNumber", RealmFieldType.LIST, "SequenceNumber");
        builder.addPersistedProperty("priority", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("app", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    /**
     * Builds the column positions for a given schema by delegating to the
     * ConnectedDeviceColumnInfo constructor.
     */
    public static ConnectedDeviceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ConnectedDeviceColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed object for object. It is returned as is if it already lives in this Realm,
     * found in cache if already handled in this call tree, updated if update is true and a row
     * with its key exists, and copied into a new row otherwise.
     */
    public static ConnectedDevice copyOrUpdate(Realm realm, ConnectedDeviceColumnInfo columnInfo,
        ConnectedDevice object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object managed by a Realm on another thread is refused. An object from the same
            // file path is already here and returned unchanged. An object managed by a Realm with
            // a different path is copied like an unmanaged one.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to the managed objects made for them during this call tree, so
        // an object reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ConnectedDevice) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy realmObject = null;
        // canUpdate drops to false when no row holds the key, which turns an update request into a
        // plain copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ConnectedDevice.class);
            long pkColumnIndex = columnInfo.localNameIndex;
            String value = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$localName();
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The found row is wrapped and cached before update() runs, so meeting the
                    // same source object again while its links are processed resolves to this
                    // proxy.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update() rewrites the found row; copy() creates a new one and receives the caller's
        // update flag for the elements of its link list.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from every scalar field and the integer list in one OsObjectBuilder pass,
     * then fills the link list element by element.
     */
    public static ConnectedDevice copy(Realm realm, ConnectedDeviceColumnInfo columnInfo,
        ConnectedDevice newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ConnectedDevice) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) newObject;

        Table table = realm.getTable(ConnectedDevice.class);
        // The builder collects values by column index for this table, sized with
        // maxColumnIndexValue; createNewObject later writes them as one new row.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        builder.addString(columnInfo.localNameIndex, realmObjectSource.realmGet$localName());
        builder.addString(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.uuidIndex, realmObjectSource.realmGet$uuid());
        builder.addString(columnInfo.displayNameIndex, realmObjectSource.realmGet$displayName());
        builder.addString(columnInfo.serialIdIndex, realmObjectSource.realmGet$serialId());
        builder.addInteger(columnInfo.updatedTimestampIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));
        builder.addString(columnInfo.deviceModelIndex, realmObjectSource.realmGet$deviceModel());
        builder.addString(columnInfo.deviceModelSeriesIndex, realmObjectSource.realmGet$deviceModelSeries());
        builder.addString(columnInfo.modelNameIndex, realmObjectSource.realmGet$modelName());
        builder.addBoolean(columnInfo.isSyncedIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.addInteger(columnInfo.userNumberInDeviceIndex, Integer.valueOf(realmObjectSource.realmGet$userNumberInDevice()));
        builder.addIntegerList(columnInfo.userNumberListIndex, realmObjectSource.realmGet$userNumberList());
        builder.addBoolean(columnInfo.devicePairedWithMultiUsersIndex, Boolean.valueOf(realmObjectSource.realmGet$devicePairedWithMultiUsers()));
        builder.addInteger(columnInfo.dciIndex, Integer.valueOf(realmObjectSource.realmGet$dci()));
        builder.addInteger(columnInfo.autoSyncIndex, Integer.valueOf(realmObjectSource.realmGet$autoSync()));
        builder.addBoolean(columnInfo.isTelehealthIndex, Boolean.valueOf(realmObjectSource.realmGet$isTelehealth()));
        builder.addString(columnInfo.groupIdKeyIndex, realmObjectSource.realmGet$groupIdKey());
        builder.addString(columnInfo.groupIncludedIdKeyIndex, realmObjectSource.realmGet$groupIncludedIdKey());
        builder.addInteger(columnInfo.priorityIndex, Integer.valueOf(realmObjectSource.realmGet$priority()));
        builder.addBoolean(columnInfo.isActiveIndex, Boolean.valueOf(realmObjectSource.realmGet$isActive()));
        builder.addString(columnInfo.appIndex, realmObjectSource.realmGet$app());

        // The row is created with its primary key from the builder. The new proxy is cached before
        // the links are copied, so any nested copy that meets newObject again gets this copy.
        Row row = builder.createNewObject();
        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        RealmList<SequenceNumber> sequenceNumberList = realmObjectSource.realmGet$sequenceNumber();
        if (sequenceNumberList != null) {
            RealmList<SequenceNumber> sequenceNumberRealmList = realmObjectCopy.realmGet$sequenceNumber();
            // The new row's list is cleared before the loop, and elements are appended in source
            // order.
            sequenceNumberRealmList.clear();
            for (int i = 0; i < sequenceNumberList.size(); i++) {
                SequenceNumber sequenceNumberItem = sequenceNumberList.get(i);
                SequenceNumber cachesequenceNumber = (SequenceNumber) cache.get(sequenceNumberItem);
                if (cachesequenceNumber != null) {
                    sequenceNumberRealmList.add(cachesequenceNumber);
                } else {
                    // An element not yet in cache goes to the SequenceNumber proxy's copyOrUpdate
                    // with the same update flag, cache and flags.
                    sequenceNumberRealmList.add(com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.SequenceNumberColumnInfo) realm.getSchema().getColumnInfo(SequenceNumber.class), sequenceNumberItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object into the table without creating proxies and returns its row index. Unlike
     * insertOrUpdate, a key that already exists raises an error instead of being overwritten.
     */
    public static long insert(Realm realm, ConnectedDevice object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Already managed by this Realm: only its row index is returned, and nothing is
                // cached or written.
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ConnectedDevice.class);
        long tableNativePtr = table.getNativePtr();
        ConnectedDeviceColumnInfo columnInfo = (ConnectedDeviceColumnInfo) realm.getSchema().getColumnInfo(ConnectedDevice.class);
        long pkColumnIndex = columnInfo.localNameIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$localName();
        long rowIndex = Table.NO_MATCH;
        // A null key skips the lookup and goes straight to createRowWithPrimaryKey with null.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // A matching key means another row already holds it, so the insert stops with the
            // duplicate-key exception.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the lists are written, so nested inserts that meet this object again
        // reuse this row index.
        cache.put(object, rowIndex);
        String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$name();
        // A null string is simply not written. The row is new, so that cell keeps whatever value
        // the new row started with.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$uuid = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$uuid();
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        }
        String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$displayName();
        if (realmGet$displayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        }
        String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$serialId();
        if (realmGet$serialId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
        }
        // Primitive fields are always written; the final false marks these as ordinary writes, not
        // default values.
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$updatedTimestamp(), false);
        String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModelSeries();
        if (realmGet$deviceModelSeries != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
        }
        String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$modelName();
        if (realmGet$modelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberInDevice(), false);
        RealmList<Integer> userNumberListList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberList();
        if (userNumberListList != null) {
            // The new row's list starts empty, so items are appended without clearing, and null
            // entries stay as nulls.
            OsList userNumberListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userNumberListIndex);
            for (Integer userNumberListItem : userNumberListList) {
                if (userNumberListItem == null) {
                    userNumberListOsList.addNull();
                } else {
                    userNumberListOsList.addLong(userNumberListItem.longValue());
                }
            }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.devicePairedWithMultiUsersIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$devicePairedWithMultiUsers(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$dci(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$autoSync(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isTelehealthIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isTelehealth(), false);
        String realmGet$groupIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIdKey();
        if (realmGet$groupIdKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdKeyIndex, rowIndex, realmGet$groupIdKey, false);
        }
        String realmGet$groupIncludedIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIncludedIdKey();
        if (realmGet$groupIncludedIdKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIncludedIdKeyIndex, rowIndex, realmGet$groupIncludedIdKey, false);
        }

        RealmList<SequenceNumber> sequenceNumberList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$sequenceNumber();
        if (sequenceNumberList != null) {
            OsList sequenceNumberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sequenceNumberIndex);
            for (SequenceNumber sequenceNumberItem : sequenceNumberList) {
                // Each element's row index comes from the cache if present, otherwise from
                // inserting it through the SequenceNumber proxy with the same cache.
                Long cacheItemIndexsequenceNumber = cache.get(sequenceNumberItem);
                if (cacheItemIndexsequenceNumber == null) {
                    cacheItemIndexsequenceNumber = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insert(realm, sequenceNumberItem, cache);
                }
                sequenceNumberOsList.addRow(cacheItemIndexsequenceNumber);
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$priority(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isActive(), false);
        String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer and column info are fetched once, then each
     * object goes through the same steps as the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ConnectedDevice.class);
        long tableNativePtr = table.getNativePtr();
        ConnectedDeviceColumnInfo columnInfo = (ConnectedDeviceColumnInfo) realm.getSchema().getColumnInfo(ConnectedDevice.class);
        long pkColumnIndex = columnInfo.localNameIndex;
        ConnectedDevice object = null;
        while (objects.hasNext()) {
            object = (ConnectedDevice) objects.next();
            // An object already in the cache, from earlier in this batch or a nested insert, is
            // skipped. So an object repeated in the iterator is inserted once and raises no
            // duplicate-key error.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null
                    && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this Realm only has its existing row index recorded, so
                    // later link lists can point at it.
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            }
            String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$localName();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            } else {
                // A key that matches any existing row throws, including a row inserted earlier in
                // this batch from a different object with the same localName.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            }
            String realmGet$uuid = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$uuid();
            if (realmGet$uuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
            }
            String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$displayName();
            if (realmGet$displayName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
            }
            String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$serialId();
            if (realmGet$serialId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$updatedTimestamp(), false);
            String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModel();
            if (realmGet$deviceModel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
            }
            String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModelSeries();
            if (realmGet$deviceModelSeries != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
            }
            String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$modelName();
            if (realmGet$modelName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isSynced(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberInDevice(), false);
            RealmList<Integer> userNumberListList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberList();
            if (userNumberListList != null) {
                OsList userNumberListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userNumberListIndex);
                for (Integer userNumberListItem : userNumberListList) {
                    if (userNumberListItem == null) {
                        userNumberListOsList.addNull();
                    } else {
                        userNumberListOsList.addLong(userNumberListItem.longValue());
                    }
                }
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.devicePairedWithMultiUsersIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$devicePairedWithMultiUsers(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$dci(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$autoSync(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isTelehealthIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isTelehealth(), false);
            String realmGet$groupIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIdKey();
            if (realmGet$groupIdKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdKeyIndex, rowIndex, realmGet$groupIdKey, false);
            }
            String realmGet$groupIncludedIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIncludedIdKey();
            if (realmGet$groupIncludedIdKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIncludedIdKeyIndex, rowIndex, realmGet$groupIncludedIdKey, false);
            }

            RealmList<SequenceNumber> sequenceNumberList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$sequenceNumber();
            if (sequenceNumberList != null) {
                OsList sequenceNumberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sequenceNumberIndex);
                for (SequenceNumber sequenceNumberItem : sequenceNumberList) {
                    Long cacheItemIndexsequenceNumber = cache.get(sequenceNumberItem);
                    if (cacheItemIndexsequenceNumber == null) {
                        cacheItemIndexsequenceNumber = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insert(realm, sequenceNumberItem, cache);
                    }
                    sequenceNumberOsList.addRow(cacheItemIndexsequenceNumber);
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$priority(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isActive(), false);
            String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$app();
            if (realmGet$app != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
            }
        }
    }

    /**
     * Like insert, but an existing key reuses its row. Every field, including nulls and both
     * lists, is then overwritten, so the row ends up matching the object.
     */
    public static long insertOrUpdate(Realm realm, ConnectedDevice object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ConnectedDevice.class);
        long tableNativePtr = table.getNativePtr();
        ConnectedDeviceColumnInfo columnInfo = (ConnectedDeviceColumnInfo) realm.getSchema().getColumnInfo(ConnectedDevice.class);
        long pkColumnIndex = columnInfo.localNameIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$localName();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // There is no duplicate error here: a found row is simply written over.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            // Null is written explicitly, unlike in insert, so an old value on a reused row is
            // cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$uuid = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$uuid();
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
        }
        String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$displayName();
        if (realmGet$displayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
        }
        String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$serialId();
        if (realmGet$serialId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serialIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$updatedTimestamp(), false);
        String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, false);
        }
        String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModelSeries();
        if (realmGet$deviceModelSeries != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, false);
        }
        String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$modelName();
        if (realmGet$modelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modelNameIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberInDevice(), false);
        OsList userNumberListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userNumberListIndex);
        // Existing integers are removed first. For example, a stored [1, 2, 3] and a new [4] leave
        // [4].
        userNumberListOsList.removeAll();
        RealmList<Integer> userNumberListList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberList();
        if (userNumberListList != null) {
            for (Integer userNumberListItem : userNumberListList) {
                if (userNumberListItem == null) {
                    userNumberListOsList.addNull();
                } else {
                    userNumberListOsList.addLong(userNumberListItem.longValue());
                }
            }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.devicePairedWithMultiUsersIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$devicePairedWithMultiUsers(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$dci(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$autoSync(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isTelehealthIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isTelehealth(), false);
        String realmGet$groupIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIdKey();
        if (realmGet$groupIdKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdKeyIndex, rowIndex, realmGet$groupIdKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdKeyIndex, rowIndex, false);
        }
        String realmGet$groupIncludedIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIncludedIdKey();
        if (realmGet$groupIncludedIdKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIncludedIdKeyIndex, rowIndex, realmGet$groupIncludedIdKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIncludedIdKeyIndex, rowIndex, false);
        }

        OsList sequenceNumberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sequenceNumberIndex);
        RealmList<SequenceNumber> sequenceNumberList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$sequenceNumber();
        // Lists of the same size are repointed in place. Otherwise the list is cleared and
        // rebuilt, and a null list leaves it empty. A stored list of 2 links and a new list of 3
        // means removeAll, then three addRow calls.
        if (sequenceNumberList != null && sequenceNumberList.size() == sequenceNumberOsList.size()) {
            int objects = sequenceNumberList.size();
            for (int
                i = 0; i < objects; i++) {
                SequenceNumber sequenceNumberItem = sequenceNumberList.get(i);
                Long cacheItemIndexsequenceNumber = cache.get(sequenceNumberItem);
                if (cacheItemIndexsequenceNumber == null) {
                    // Uncached elements go through the SequenceNumber proxy's insertOrUpdate
                    // rather than its insert, with the shared cache.
                    cacheItemIndexsequenceNumber = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insertOrUpdate(realm, sequenceNumberItem, cache);
                }
                sequenceNumberOsList.setRow(i, cacheItemIndexsequenceNumber);
            }
        } else {
            sequenceNumberOsList.removeAll();
            if (sequenceNumberList != null) {
                for (SequenceNumber sequenceNumberItem : sequenceNumberList) {
                    Long cacheItemIndexsequenceNumber = cache.get(sequenceNumberItem);
                    if (cacheItemIndexsequenceNumber == null) {
                        cacheItemIndexsequenceNumber = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insertOrUpdate(realm, sequenceNumberItem, cache);
                    }
                    sequenceNumberOsList.addRow(cacheItemIndexsequenceNumber);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$priority(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isActive(), false);
        String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The table data is fetched once, and each object goes through
     * the same overwrite steps as the single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ConnectedDevice.class);
        long tableNativePtr = table.getNativePtr();
        ConnectedDeviceColumnInfo columnInfo = (ConnectedDeviceColumnInfo) realm.getSchema().getColumnInfo(ConnectedDevice.class);
        long pkColumnIndex = columnInfo.localNameIndex;
        ConnectedDevice object = null;
        while (objects.hasNext()) {
            object = (ConnectedDevice) objects.next();
            // An object already handled in this call is skipped, so a repeated object is written
            // once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null
                    && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            }
            String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$localName();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                // Only a missing key creates a row; a found row is reused and overwritten field by
                // field.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            String realmGet$uuid = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$uuid();
            if (realmGet$uuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
            }
            String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$displayName();
            if (realmGet$displayName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
            }
            String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$serialId();
            if (realmGet$serialId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.serialIdIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$updatedTimestamp(), false);
            String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModel();
            if (realmGet$deviceModel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, false);
            }
            String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$deviceModelSeries();
            if (realmGet$deviceModelSeries != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, false);
            }
            String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$modelName();
            if (realmGet$modelName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.modelNameIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isSynced(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberInDevice(), false);
            OsList userNumberListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userNumberListIndex);
            // The stored integers are always cleared first, so the result holds exactly the
            // object's list, or nothing if that list is null.
            userNumberListOsList.removeAll();
            RealmList<Integer> userNumberListList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$userNumberList();
            if (userNumberListList != null) {
                for (Integer userNumberListItem : userNumberListList) {
                    if (userNumberListItem == null) {
                        userNumberListOsList.addNull();
                    } else {
                        userNumberListOsList.addLong(userNumberListItem.longValue());
                    }
                }
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.devicePairedWithMultiUsersIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$devicePairedWithMultiUsers(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$dci(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$autoSync(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isTelehealthIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isTelehealth(), false);
            String realmGet$groupIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIdKey();
            if (realmGet$groupIdKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdKeyIndex, rowIndex, realmGet$groupIdKey, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.groupIdKeyIndex, rowIndex, false);
            }
            String realmGet$groupIncludedIdKey = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$groupIncludedIdKey();
            if (realmGet$groupIncludedIdKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIncludedIdKeyIndex, rowIndex, realmGet$groupIncludedIdKey, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.groupIncludedIdKeyIndex, rowIndex, false);
            }

            OsList sequenceNumberOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sequenceNumberIndex);
            RealmList<SequenceNumber> sequenceNumberList = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) object).realmGet$sequenceNumber();
            // Same rule as the single version: with 3 stored links and 3 new ones each position is
            // replaced with setRow; with 0 stored and 2 new the list is cleared and 2 rows are
            // appended.
            if (sequenceNumberList != null && sequenceNumberList.size() == sequenceNumberOsList.size()) {
                int size = sequenceNumberList.size();
                for (int
                    i = 0; i < size; i++) {
                    SequenceNumber sequenceNumberItem = sequenceNumberList.get(i);
                    Long cacheItemIndexsequenceNumber = cache.get(sequenceNumberItem);
                    if (cacheItemIndexsequenceNumber == null) {
                        cacheItemIndexsequenceNumber = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insertOrUpdate(realm, sequenceNumberItem, cache);
                    }
                    sequenceNumberOsList.setRow(i, cacheItemIndexsequenceNumber);
                }
            } else {
                sequenceNumberOsList.removeAll();
                if (sequenceNumberList != null) {
                    for (SequenceNumber sequenceNumberItem : sequenceNumberList) {
                        Long cacheItemIndexsequenceNumber = cache.get(sequenceNumberItem);
                        if (cacheItemIndexsequenceNumber == null) {
                            cacheItemIndexsequenceNumber = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insertOrUpdate(realm, sequenceNumberItem, cache);
                        }
                        sequenceNumberOsList.addRow(cacheItemIndexsequenceNumber);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.priorityIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$priority(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$isActive(), false);
            String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface)object).realmGet$app();
            if (realmGet$app != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds an unmanaged copy that follows links down to maxDepth. The cache maps each managed
     * object to its copy and to the shallowest depth at which it was copied.
     */
    public static ConnectedDevice createDetachedCopy(ConnectedDevice realmObject, int currentDepth,
        int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth or for a null source, null is returned. For example, maxDepth 0 copies
        // this object's fields but leaves sequenceNumber null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ConnectedDevice unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ConnectedDevice();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ConnectedDevice)cachedObject.object;
            }
            // The object was copied before, but only at a deeper level. The same unmanaged object
            // is filled again at this shallower depth, so more of its links get copied, and
            // holders of it see the result. For example, an object first met at depth 2 and now at
            // depth 1 gets minDepth 1.
            unmanagedObject = (ConnectedDevice)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) realmObject;
        // The setters called here are those of the unmanaged copy. Each value is read from the
        // managed source at the moment of the call.
        unmanagedCopy.realmSet$localName(realmSource.realmGet$localName());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$uuid(realmSource.realmGet$uuid());
        unmanagedCopy.realmSet$displayName(realmSource.realmGet$displayName());
        unmanagedCopy.realmSet$serialId(realmSource.realmGet$serialId());
        unmanagedCopy.realmSet$updatedTimestamp(realmSource.realmGet$updatedTimestamp());
        unmanagedCopy.realmSet$deviceModel(realmSource.realmGet$deviceModel());
        unmanagedCopy.realmSet$deviceModelSeries(realmSource.realmGet$deviceModelSeries());
        unmanagedCopy.realmSet$modelName(realmSource.realmGet$modelName());
        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());
        unmanagedCopy.realmSet$userNumberInDevice(realmSource.realmGet$userNumberInDevice());

        // Deep copy of userNumberList
        unmanagedCopy.realmSet$userNumberList(new RealmList<Integer>());
        // The current integers are added into a new list owned by the copy, not into the source's
        // list.
        unmanagedCopy.realmGet$userNumberList().addAll(realmSource.realmGet$userNumberList());
        unmanagedCopy.realmSet$devicePairedWithMultiUsers(realmSource.realmGet$devicePairedWithMultiUsers());
        unmanagedCopy.realmSet$dci(realmSource.realmGet$dci());
        unmanagedCopy.realmSet$autoSync(realmSource.realmGet$autoSync());
        unmanagedCopy.realmSet$isTelehealth(realmSource.realmGet$isTelehealth());
        unmanagedCopy.realmSet$groupIdKey(realmSource.realmGet$groupIdKey());
        unmanagedCopy.realmSet$groupIncludedIdKey(realmSource.realmGet$groupIncludedIdKey());

        // Deep copy of sequenceNumber
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$sequenceNumber(null);
        } else {
            RealmList<SequenceNumber> managedsequenceNumberList = realmSource.realmGet$sequenceNumber();
            RealmList<SequenceNumber> unmanagedsequenceNumberList = new RealmList<SequenceNumber>();
            unmanagedCopy.realmSet$sequenceNumber(unmanagedsequenceNumberList);
            // Children are copied one level deeper through the SequenceNumber proxy, with the same
            // cache. With currentDepth 0 and maxDepth 2, they are copied at depth 1.
            int nextDepth = currentDepth + 1;
            int size = managedsequenceNumberList.size();
            for (int i = 0; i < size; i++) {
                SequenceNumber item = com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.createDetachedCopy(managedsequenceNumberList.get(i), nextDepth, maxDepth, cache);
                unmanagedsequenceNumberList.add(item);
            }
        }

        unmanagedCopy.realmSet$priority(realmSource.realmGet$priority());
        unmanagedCopy.realmSet$isActive(realmSource.realmGet$isActive());
        unmanagedCopy.realmSet$app(realmSource.realmGet$app());
        return unmanagedObject;
    }

    /**
     * Fills the thread-local context for row with initial values rejected and no excluded fields,
     * builds the proxy, which reads that context while it is constructed, then clears the context.
     */
    private static com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ConnectedDevice.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Rewrites every field of an existing object from newObject in one builder pass. This includes
     * the primary key column and a full replacement of the link list. It returns the proxy that
     * copyOrUpdate already bound to that row.
     */
    static ConnectedDevice update(Realm realm, ConnectedDeviceColumnInfo columnInfo, ConnectedDevice realmObject,
        ConnectedDevice newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxyInterface) newObject;
        Table table = realm.getTable(ConnectedDevice.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.localNameIndex, realmObjectSource.realmGet$localName());
        builder.addString(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.uuidIndex, realmObjectSource.realmGet$uuid());
        builder.addString(columnInfo.displayNameIndex, realmObjectSource.realmGet$displayName());
        builder.addString(columnInfo.serialIdIndex, realmObjectSource.realmGet$serialId());
        builder.addInteger(columnInfo.updatedTimestampIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));
        builder.addString(columnInfo.deviceModelIndex, realmObjectSource.realmGet$deviceModel());
        builder.addString(columnInfo.deviceModelSeriesIndex, realmObjectSource.realmGet$deviceModelSeries());
        builder.addString(columnInfo.modelNameIndex, realmObjectSource.realmGet$modelName());
        builder.addBoolean(columnInfo.isSyncedIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.addInteger(columnInfo.userNumberInDeviceIndex, Integer.valueOf(realmObjectSource.realmGet$userNumberInDevice()));
        builder.addIntegerList(columnInfo.userNumberListIndex, realmObjectSource.realmGet$userNumberList());
        builder.addBoolean(columnInfo.devicePairedWithMultiUsersIndex, Boolean.valueOf(realmObjectSource.realmGet$devicePairedWithMultiUsers()));
        builder.addInteger(columnInfo.dciIndex, Integer.valueOf(realmObjectSource.realmGet$dci()));
        builder.addInteger(columnInfo.autoSyncIndex, Integer.valueOf(realmObjectSource.realmGet$autoSync()));
        builder.addBoolean(columnInfo.isTelehealthIndex, Boolean.valueOf(realmObjectSource.realmGet$isTelehealth()));
        builder.addString(columnInfo.groupIdKeyIndex, realmObjectSource.realmGet$groupIdKey());
        builder.addString(columnInfo.groupIncludedIdKeyIndex, realmObjectSource.realmGet$groupIncludedIdKey());

        RealmList<SequenceNumber> sequenceNumberList = realmObjectSource.realmGet$sequenceNumber();
        if (sequenceNumberList != null) {
            // Each element is turned into a managed object before the list goes to the builder:
            // from the cache, or via the SequenceNumber proxy's copyOrUpdate with update forced to
            // true.
            RealmList<SequenceNumber> sequenceNumberManagedCopy = new RealmList<SequenceNumber>();
            for (int i = 0; i < sequenceNumberList.size(); i++) {
                SequenceNumber sequenceNumberItem = sequenceNumberList.get(i);
                SequenceNumber cachesequenceNumber = (SequenceNumber) cache.get(sequenceNumberItem);
                if (cachesequenceNumber != null) {
                    sequenceNumberManagedCopy.add(cachesequenceNumber);
                } else {
                    sequenceNumberManagedCopy.add(com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.SequenceNumberColumnInfo) realm.getSchema().getColumnInfo(SequenceNumber.class), sequenceNumberItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.sequenceNumberIndex, sequenceNumberManagedCopy);
        } else {
            // A null list is written as an empty list, which removes all links of the row.
            builder.addObjectList(columnInfo.sequenceNumberIndex, new RealmList<SequenceNumber>());
        }

        builder.addInteger(columnInfo.priorityIndex, Integer.valueOf(realmObjectSource.realmGet$priority()));
        builder.addBoolean(columnInfo.isActiveIndex, Boolean.valueOf(realmObjectSource.realmGet$isActive()));
        builder.addString(columnInfo.appIndex, realmObjectSource.realmGet$app());

        // The collected values are written to the existing object in one step; the returned proxy
        // is the one already bound to that row.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Nullable strings print "null" through the ternary, required ones are appended directly, and
     * lists show only their size, for example "{userNumberList:RealmList<Integer>[3]}".
     */
    @Override
    public String toString() {
        // An invalid object returns a fixed string instead of reading its row, so toString never
        // reaches the getters in that case.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ConnectedDevice = proxy[");
        
        stringBuilder.append("{localName:");
        stringBuilder.append(realmGet$localName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uuid:");
        stringBuilder.append(realmGet$uuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayName:");
        stringBuilder.append(realmGet$displayName() != null ? realmGet$displayName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serialId:");
        stringBuilder.append(realmGet$serialId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedTimestamp:");
        stringBuilder.append(realmGet$updatedTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceModel:");
        stringBuilder.append(realmGet$deviceModel() != null ? realmGet$deviceModel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceModelSeries:");
        stringBuilder.append(realmGet$deviceModelSeries() != null ? realmGet$deviceModelSeries() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modelName:");
        stringBuilder.append(realmGet$modelName() != null ? realmGet$modelName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNumberInDevice:");
        stringBuilder.append(realmGet$userNumberInDevice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNumberList:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$userNumberList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{devicePairedWithMultiUsers:");
        stringBuilder.append(realmGet$devicePairedWithMultiUsers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dci:");
        stringBuilder.append(realmGet$dci());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{autoSync:");
        stringBuilder.append(realmGet$autoSync());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isTelehealth:");
        stringBuilder.append(realmGet$isTelehealth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupIdKey:");
        stringBuilder.append(realmGet$groupIdKey() != null ? realmGet$groupIdKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupIncludedIdKey:");
        stringBuilder.append(realmGet$groupIncludedIdKey() != null ? realmGet$groupIncludedIdKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceNumber:");
        stringBuilder.append("RealmList<SequenceNumber>[").append(realmGet$sequenceNumber().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priority:");
        stringBuilder.append(realmGet$priority());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isActive:");
        stringBuilder.append(realmGet$isActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{app:");
        stringBuilder.append(realmGet$app());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the binding set by realm$injectObjectContext; it is null before that call.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the row index, starting from 17 and
     * multiplying by 31 each step, to match equals. The last term folds the 64-bit index into 32
     * bits; for rowIndex 5 the high half is zero, so the term adds 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in Realm files
     * with the same path, whatever their field values. An object of any other class, including an
     * unmanaged ConnectedDevice, is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy aConnectedDevice = (com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aConnectedDevice.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aConnectedDevice.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aConnectedDevice.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
