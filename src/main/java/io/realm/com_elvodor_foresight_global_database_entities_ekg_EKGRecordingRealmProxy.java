/*
 * Maps the EKGRecording model onto a Realm table. The proxy subclass overrides each realmGet$ and
 * realmSet$ accessor so that reads and writes go straight to the row held in proxyState, using
 * column indices looked up once in EKGRecordingColumnInfo. Static helpers bring data in:
 * copyOrUpdate chooses between copy (a new row keyed by recordedAt) and update (an existing row);
 * insert and insertOrUpdate write rows through native table calls without building proxies; two
 * JSON readers build a row from a JSONObject or a JsonReader. createDetachedCopy brings data back
 * out as plain unmanaged objects, down to a depth limit. The copy, insert and detach helpers pass
 * a cache map through nested calls so that an object reached twice, or through a cycle, maps to
 * one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGCategories;
import com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation;
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads;
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording;
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration;
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice;
import com.elvodor.foresight.global.database.entities.vitals.EKGFileObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one EKGRecording row. Every overridden accessor reads or writes the row in
 * proxyState instead of Java fields, so an instance is only usable once realm$injectObjectContext
 * has filled proxyState and columnInfo.
 */
public class com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy extends EKGRecording
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxyInterface {

    /**
     * Holds the table's column index for each persisted property, resolved by name from the
     * schema. Proxies share one instance per Realm schema, so a wrong index here makes every
     * accessor hit the wrong column.
     */
    static final class EKGRecordingColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field holds the column index of the property with the matching name. The
         * constructor fills it, and the accessors, builders and native inserts pass it in place of
         * the name.
         */
        long uuidIndex;
        long originalPathIndex;
        long enhancedPathIndex;
        long ekgImageIndex;
        long recordedAtIndex;
        long filesDirectoryIndex;
        long deviceIndex;
        long configIndex;
        long isDeletedIndex;
        long evaluationResultIndex;
        long isSyncedIndex;
        long isGuestUserIndex;
        long isFavoriteIndex;
        long ekgFileIndex;
        long enhancedEkgFileIndex;
        long audioFileIndex;
        long overReadsIndex;
        long timeZoneOffsetIndex;
        long durationIndex;
        long transferDateIndex;
        long latitudeIndex;
        long longitudeIndex;
        long zipCodeIndex;
        long notesIndex;
        long voiceNotesIndex;
        long updatedTimestampIndex;
        long metaDataIndex;
        long categoriesIndex;
        long appIndex;
        long timeZoneIndex;
        long localTimeIndex;
        /**
         * Highest column index in the table. copy and update size their OsObjectBuilder with it so
         * any column index above can be addressed.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every property's column index from the live schema. The order of the calls does
         * not matter, because each lookup is by name.
         */
        EKGRecordingColumnInfo(OsSchemaInfo schemaInfo) {
            // 31 is the number of columns registered below; it matches the 31 properties declared
            // in createExpectedObjectSchemaInfo.
            super(31);
            // The schema is looked up under "EKGRecording", the same name getSimpleClassName
            // returns and the schema builder registers.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EKGRecording");
            // The Java field name and the stored column name are passed as the same string, so the
            // table columns carry the model's field names unchanged.
            this.uuidIndex = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.originalPathIndex = addColumnDetails("originalPath", "originalPath", objectSchemaInfo);
            this.enhancedPathIndex = addColumnDetails("enhancedPath", "enhancedPath", objectSchemaInfo);
            this.ekgImageIndex = addColumnDetails("ekgImage", "ekgImage", objectSchemaInfo);
            this.recordedAtIndex = addColumnDetails("recordedAt", "recordedAt", objectSchemaInfo);
            this.filesDirectoryIndex = addColumnDetails("filesDirectory", "filesDirectory", objectSchemaInfo);
            this.deviceIndex = addColumnDetails("device", "device", objectSchemaInfo);
            this.configIndex = addColumnDetails("config", "config", objectSchemaInfo);
            this.isDeletedIndex = addColumnDetails("isDeleted", "isDeleted", objectSchemaInfo);
            this.evaluationResultIndex = addColumnDetails("evaluationResult", "evaluationResult", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.isGuestUserIndex = addColumnDetails("isGuestUser", "isGuestUser", objectSchemaInfo);
            this.isFavoriteIndex = addColumnDetails("isFavorite", "isFavorite", objectSchemaInfo);
            // The column is named "EKGFile" while the index field is ekgFileIndex. Searches for
            // the name must cover both spellings.
            this.ekgFileIndex = addColumnDetails("EKGFile", "EKGFile", objectSchemaInfo);
            this.enhancedEkgFileIndex = addColumnDetails("enhancedEKGFile", "enhancedEKGFile", objectSchemaInfo);
            this.audioFileIndex = addColumnDetails("audioFile", "audioFile", objectSchemaInfo);
            this.overReadsIndex = addColumnDetails("overReads", "overReads", objectSchemaInfo);
            this.timeZoneOffsetIndex = addColumnDetails("timeZoneOffset", "timeZoneOffset", objectSchemaInfo);
            this.durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            this.transferDateIndex = addColumnDetails("transferDate", "transferDate", objectSchemaInfo);
            this.latitudeIndex = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longitudeIndex = addColumnDetails("longitude", "longitude", objectSchemaInfo);
            this.zipCodeIndex = addColumnDetails("zipCode", "zipCode", objectSchemaInfo);
            this.notesIndex = addColumnDetails("notes", "notes", objectSchemaInfo);
            this.voiceNotesIndex = addColumnDetails("voiceNotes", "voiceNotes", objectSchemaInfo);
            this.updatedTimestampIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.metaDataIndex = addColumnDetails("metaData", "metaData", objectSchemaInfo);
            this.categoriesIndex = addColumnDetails("categories", "categories", objectSchemaInfo);
            this.appIndex = addColumnDetails("app", "app", objectSchemaInfo);
            this.timeZoneIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.localTimeIndex = addColumnDetails("localTime", "localTime", objectSchemaInfo);
            // Read after all lookups so that it reflects the final schema, including columns this
            // class does not list.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EKGRecordingColumnInfo src = (EKGRecordingColumnInfo) rawSrc;
            final EKGRecordingColumnInfo dst = (EKGRecordingColumnInfo) rawDst;
            dst.uuidIndex = src.uuidIndex;
            dst.originalPathIndex = src.originalPathIndex;
            dst.enhancedPathIndex = src.enhancedPathIndex;
            dst.ekgImageIndex = src.ekgImageIndex;
            dst.recordedAtIndex = src.recordedAtIndex;
            dst.filesDirectoryIndex = src.filesDirectoryIndex;
            dst.deviceIndex = src.deviceIndex;
            dst.configIndex = src.configIndex;
            dst.isDeletedIndex = src.isDeletedIndex;
            dst.evaluationResultIndex = src.evaluationResultIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.isGuestUserIndex = src.isGuestUserIndex;
            dst.isFavoriteIndex = src.isFavoriteIndex;
            dst.ekgFileIndex = src.ekgFileIndex;
            dst.enhancedEkgFileIndex = src.enhancedEkgFileIndex;
            dst.audioFileIndex = src.audioFileIndex;
            dst.overReadsIndex = src.overReadsIndex;
            dst.timeZoneOffsetIndex = src.timeZoneOffsetIndex;
            dst.durationIndex = src.durationIndex;
            dst.transferDateIndex = src.transferDateIndex;
            dst.latitudeIndex = src.latitudeIndex;
            dst.longitudeIndex = src.longitudeIndex;
            dst.zipCodeIndex = src.zipCodeIndex;
            dst.notesIndex = src.notesIndex;
            dst.voiceNotesIndex = src.voiceNotesIndex;
            dst.updatedTimestampIndex = src.updatedTimestampIndex;
            dst.metaDataIndex = src.metaDataIndex;
            dst.categoriesIndex = src.categoriesIndex;
            dst.appIndex = src.appIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.localTimeIndex = src.localTimeIndex;
            // maxColumnIndexValue is copied as well, because the builders in copy and update size
            // themselves from it.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo. It describes
     * the table layout this proxy expects, independent of any open Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for the Realm this proxy belongs to, taken from the thread-local object
     * context in realm$injectObjectContext.
     */
    private EKGRecordingColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the row, the default-value flag and the excluded fields. Null until
     * realm$injectObjectContext runs, so every accessor relies on that having happened first.
     */
    private ProxyState<EKGRecording> proxyState;
    /**
     * Lazily built wrapper around the overReads list column. Once made, later calls to
     * realmGet$overReads return this same RealmList.
     */
    private RealmList<EKGOverReads> overReadsRealmList;

    /**
     * Package-private, so proxies are only made from inside io.realm. Each caller here
     * (newProxyInstance, copyOrUpdate, createOrUpdateUsingJsonObject) sets BaseRealm.objectContext
     * just before `new` and clears it after.
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy() {
        // proxyState must already be set by realm$injectObjectContext when this body runs, or this
        // line throws NullPointerException. Until it runs, isUnderConstruction stays true, so
        // setters called while the object is being built take their construction branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info and flags from the thread-local object context into this
     * proxy. It is called while a caller holds that context open.
     */
    @Override
    public void realm$injectObjectContext() {
        // The guard makes a second call a no-op, so state taken from an earlier context is never
        // replaced by a later, possibly cleared one.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it only holds the values set by code on this same thread
        // just before the proxy was constructed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EKGRecordingColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EKGRecording>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made while the object is being built
        // write to the row. newProxyInstance and copyOrUpdate pass false, so such calls leave the
        // row as the builder wrote it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of link fields whose construction-time setters must return early.
        // createOrUpdateUsingJsonObject fills the list with each link the JSON supplies.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Exposes the proxy state to the Realm helpers: the copy and insert code uses it to test
     * whether an object is managed and by which Realm file, and the link setters read the target's
     * row index through it.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the nullable string straight from the row. checkIfValid runs first, so a read on an
     * unusable Realm fails there rather than in native code.
     */
    @Override
    public String realmGet$uuid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uuidIndex);
    }

    /**
     * Two write paths: during construction it writes through the Table with the default flag set,
     * or skips the write entirely; afterwards it validates the Realm and writes through the Row. A
     * null value clears the column, because uuid is declared nullable.
     */
    @Override
    public void realmSet$uuid(String value) {
        // True only between realm$injectObjectContext and the end of the constructor, which is
        // when the model's own field initializers call this setter.
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false (newProxyInstance, copyOrUpdate), the model's field
            // defaults are dropped so they cannot overwrite values the builder already stored in
            // the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks the write as a default value, unlike the Row writes
                // below that follow checkIfValid.
                row.getTable().setNull(columnInfo.uuidIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.uuidIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction, every write validates the Realm first, as the getters do.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Stores a real null rather than an empty string, so realmGet$uuid later returns null.
            proxyState.getRow$realm().setNull(columnInfo.uuidIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uuidIndex, value);
    }

    /**
     * Same read path as uuid, for the nullable originalPath column.
     */
    @Override
    public String realmGet$originalPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.originalPathIndex);
    }

    /**
     * Same two-phase pattern as realmSet$uuid: default-flagged Table write during construction,
     * validated Row write afterwards, null clearing the nullable column.
     */
    @Override
    public void realmSet$originalPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originalPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originalPathIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originalPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.originalPathIndex, value);
    }

    /**
     * Nullable string column, read like uuid.
     */
    @Override
    public String realmGet$enhancedPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.enhancedPathIndex);
    }

    /**
     * Same pattern as realmSet$uuid for the enhancedPath column.
     */
    @Override
    public void realmSet$enhancedPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.enhancedPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.enhancedPathIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.enhancedPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.enhancedPathIndex, value);
    }

    /**
     * Follows the link stored in the row: an empty link yields null; otherwise the target row
     * index from getLink is resolved through the Realm into an EKGFileObject.
     */
    @Override
    public EKGFileObject realmGet$ekgImage() {
        proxyState.getRealm$realm().checkIfValid();
        // isNullLink tests for an empty link, as opposed to isNull, which the nullable scalar
        // getters use.
        if (proxyState.getRow$realm().isNullLink(columnInfo.ekgImageIndex)) {
            return null;
        }
        // The false and the empty list are passed for acceptDefaultValue and excluded fields, so
        // the linked object's field defaults do not overwrite its stored row.
        return proxyState.getRealm$realm().get(EKGFileObject.class, proxyState.getRow$realm().getLink(columnInfo.ekgImageIndex), false, Collections.<String>emptyList());
    }

    /**
     * Stores a link to an EKGFileObject row. During construction, an unmanaged value is first
     * copied into this Realm so that a link can point at a real row; afterwards the value must
     * already be valid in this Realm.
     */
    @Override
    public void realmSet$ekgImage(EKGFileObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skips the write when createOrUpdateUsingJsonObject will set this link from JSON, so
            // the model's default object is not copied into the Realm only to be replaced.
            if (proxyState.getExcludeFields$realm().contains("ekgImage")) {
                return;
            }
            // A link column can only hold a row index, so a plain Java default object is first
            // persisted with copyToRealm and the managed copy's row is used.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Clearing the link leaves the target row in place; only this row's reference is
                // removed.
                row.nullifyLink(columnInfo.ekgImageIndex);
            } else {
                // checkValidObject rejects an object that is not suitable for linking from this
                // proxy's Realm before its row index is read.
                proxyState.checkValidObject(value);
                // Links are stored by the target's row index, read through the target's own
                // proxyState, so value must be a RealmObjectProxy by this point.
                row.getTable().setLink(columnInfo.ekgImageIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Once construction has finished, no copyToRealm step runs, so an unmanaged value reaches
        // checkValidObject as it is.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.ekgImageIndex);
        } else {
            proxyState.checkValidObject(value);
            // Unlike the construction branch, this writes through the Row without the default
            // flag.
            proxyState.getRow$realm().setLink(columnInfo.ekgImageIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * recordedAt is the nullable Long primary key, so a null check precedes getLong; without it a
     * null cell would not read back as null.
     */
    @Override
    public Long realmGet$recordedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.recordedAtIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getLong(columnInfo.recordedAtIndex);
    }

    /**
     * The primary key can be set only when the row is created; this setter never writes.
     */
    @Override
    public void realmSet$recordedAt(Long value) {
        // During construction the key is ignored because the row was already created with its key,
        // by createObjectInternal or an OsObjectBuilder.
        if (proxyState.isUnderConstruction()) {
            // Primary key fields are not allowed to be changed
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, any attempt to change the key throws, even when the value equals the
        // stored one.
        throw new RealmException("Primary key field 'recordedAt' cannot be changed after object was created.");
    }

    /**
     * Nullable string column, read like uuid.
     */
    @Override
    public String realmGet$filesDirectory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.filesDirectoryIndex);
    }

    /**
     * Same pattern as realmSet$uuid for filesDirectory.
     */
    @Override
    public void realmSet$filesDirectory(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filesDirectoryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.filesDirectoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.filesDirectoryIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.filesDirectoryIndex, value);
    }

    /**
     * Link getter for the device column, same path as realmGet$ekgImage but resolved as
     * EKGRecordingDevice.
     */
    @Override
    public EKGRecordingDevice realmGet$device() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.deviceIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGRecordingDevice.class, proxyState.getRow$realm().getLink(columnInfo.deviceIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "device".
     */
    @Override
    public void realmSet$device(EKGRecordingDevice value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("device")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.deviceIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.deviceIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.deviceIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.deviceIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Link getter for the config column, resolved as EKGRecordingConfiguration.
     */
    @Override
    public EKGRecordingConfiguration realmGet$config() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.configIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGRecordingConfiguration.class, proxyState.getRow$realm().getLink(columnInfo.configIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "config".
     */
    @Override
    public void realmSet$config(EKGRecordingConfiguration value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("config")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.configIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.configIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.configIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.configIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * The column is a required INTEGER, so getLong never meets null here.
     */
    @Override
    public int realmGet$isDeleted() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrows the stored long to int. Values written through this class come from an int, so
        // they read back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.isDeletedIndex);
    }

    /**
     * Required int column: there is no null case, only the two write paths.
     */
    @Override
    public void realmSet$isDeleted(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The int widens to long for the Table call, with the default flag set.
            row.getTable().setLong(columnInfo.isDeletedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.isDeletedIndex, value);
    }

    /**
     * Link getter for the evaluationResult column, resolved as EKGEvaluation.
     */
    @Override
    public EKGEvaluation realmGet$evaluationResult() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.evaluationResultIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGEvaluation.class, proxyState.getRow$realm().getLink(columnInfo.evaluationResultIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "evaluationResult".
     */
    @Override
    public void realmSet$evaluationResult(EKGEvaluation value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("evaluationResult")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.evaluationResultIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.evaluationResultIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.evaluationResultIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.evaluationResultIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Required BOOLEAN column, read without a null check.
     */
    @Override
    public boolean realmGet$isSynced() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isSyncedIndex);
    }

    /**
     * Two-phase write like the other required scalars; there is no null branch because the
     * parameter is a primitive.
     */
    @Override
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
     * Required boolean column, read like isSynced.
     */
    @Override
    public boolean realmGet$isGuestUser() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isGuestUserIndex);
    }

    /**
     * Same write pattern as realmSet$isSynced.
     */
    @Override
    public void realmSet$isGuestUser(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isGuestUserIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isGuestUserIndex, value);
    }

    /**
     * Required boolean column, read like isSynced.
     */
    @Override
    public boolean realmGet$isFavorite() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isFavoriteIndex);
    }

    /**
     * Same write pattern as realmSet$isSynced.
     */
    @Override
    public void realmSet$isFavorite(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFavoriteIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isFavoriteIndex, value);
    }

    /**
     * Reads the column named "EKGFile" through ekgFileIndex; it resolves as EKGFileObject, like
     * ekgImage.
     */
    @Override
    public EKGFileObject realmGet$EKGFile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.ekgFileIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGFileObject.class, proxyState.getRow$realm().getLink(columnInfo.ekgFileIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "EKGFile", with upper-case letters, matching the JSON key.
     */
    @Override
    public void realmSet$EKGFile(EKGFileObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("EKGFile")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.ekgFileIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.ekgFileIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.ekgFileIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.ekgFileIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Link getter for the enhancedEKGFile column through enhancedEkgFileIndex.
     */
    @Override
    public EKGFileObject realmGet$enhancedEKGFile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.enhancedEkgFileIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGFileObject.class, proxyState.getRow$realm().getLink(columnInfo.enhancedEkgFileIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "enhancedEKGFile".
     */
    @Override
    public void realmSet$enhancedEKGFile(EKGFileObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("enhancedEKGFile")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.enhancedEkgFileIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.enhancedEkgFileIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.enhancedEkgFileIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.enhancedEkgFileIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Link getter for the audioFile column, also typed EKGFileObject.
     */
    @Override
    public EKGFileObject realmGet$audioFile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.audioFileIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGFileObject.class, proxyState.getRow$realm().getLink(columnInfo.audioFileIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "audioFile".
     */
    @Override
    public void realmSet$audioFile(EKGFileObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("audioFile")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.audioFileIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.audioFileIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.audioFileIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.audioFileIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns a live RealmList over the row's list column, built once and then cached in
     * overReadsRealmList, so callers that add to it change the stored list directly.
     */
    @Override
    public RealmList<EKGOverReads> realmGet$overReads() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (overReadsRealmList != null) {
            return overReadsRealmList;
        } else {
            // getModelList returns the native list of row references held in the overReads column
            // of this row.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.overReadsIndex);
            overReadsRealmList = new RealmList<EKGOverReads>(EKGOverReads.class, osList, proxyState.getRealm$realm());
            return overReadsRealmList;
        }
    }

    /**
     * Replaces the stored list with the rows of value. During construction, unmanaged items are
     * copied into the Realm first. Unlike the other setters, the construction branch does not
     * return, so the converted list then goes through the same write path as a normal call.
     */
    @Override
    public void realmSet$overReads(RealmList<EKGOverReads> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("overReads")) {
                return;
            }
            // A managed list already refers to rows, so only an unmanaged list needs converting
            // item by item.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<EKGOverReads> original = value;
                value = new RealmList<EKGOverReads>();
                for (EKGOverReads item : original) {
                    // Null items and already managed items are kept as they are; only unmanaged
                    // ones are copied with copyToRealm.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        // Reached both after construction-time conversion and for ordinary calls, so checkIfValid
        // runs in both cases.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.overReadsIndex);
        // When the sizes match, each slot is overwritten in place instead of emptying and
        // rebuilding the list. For example, a stored list of 3 and a new list of 3 gives three
        // setRow calls and no removals.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EKGOverReads linkedObject = value.get(i);
                // Each element must be valid for this Realm before its row index is read; an
                // unmanaged element fails here rather than being linked.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Sizes differ, or value is null: the stored list is emptied first, so a null value
            // leaves an empty list, not a null column.
            osList.removeAll();
            if (value == null) {
                // A null value stops after the clear; a RealmList column has no null state.
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EKGOverReads linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Appends in source order, so the stored order matches value's order.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Required INTEGER column narrowed to int, like isDeleted.
     */
    @Override
    public int realmGet$timeZoneOffset() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.timeZoneOffsetIndex);
    }

    /**
     * Same write pattern as realmSet$isDeleted.
     */
    @Override
    public void realmSet$timeZoneOffset(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeZoneOffsetIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeZoneOffsetIndex, value);
    }

    /**
     * Nullable INTEGER column; the isNull check lets a stored null come back as a null Long
     * instead of a number.
     */
    @Override
    public Long realmGet$duration() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.durationIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    /**
     * Nullable Long: null clears the column, any other value is stored as a long.
     */
    @Override
    public void realmSet$duration(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.durationIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.durationIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.durationIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.durationIndex, value);
    }

    /**
     * Required INTEGER column read as a primitive long, with no null case.
     */
    @Override
    public long realmGet$transferDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.transferDateIndex);
    }

    /**
     * Same write pattern as the other required long columns.
     */
    @Override
    public void realmSet$transferDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.transferDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.transferDateIndex, value);
    }

    /**
     * Stored as a nullable string, not as a number, so the text is returned exactly as it was
     * written.
     */
    @Override
    public String realmGet$latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.latitudeIndex);
    }

    /**
     * Same pattern as realmSet$uuid for latitude.
     */
    @Override
    public void realmSet$latitude(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.latitudeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.latitudeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.latitudeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.latitudeIndex, value);
    }

    /**
     * Nullable string column, read like latitude.
     */
    @Override
    public String realmGet$longitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.longitudeIndex);
    }

    /**
     * Same pattern as realmSet$uuid for longitude.
     */
    @Override
    public void realmSet$longitude(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.longitudeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.longitudeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.longitudeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.longitudeIndex, value);
    }

    /**
     * Nullable string column, read like uuid.
     */
    @Override
    public String realmGet$zipCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.zipCodeIndex);
    }

    /**
     * Same pattern as realmSet$uuid for zipCode.
     */
    @Override
    public void realmSet$zipCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.zipCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.zipCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.zipCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.zipCodeIndex, value);
    }

    /**
     * Required STRING column, per the schema builder, so a stored value is never null.
     */
    @Override
    public String realmGet$notes() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.notesIndex);
    }

    /**
     * Required string: null is rejected in both phases with IllegalArgumentException, before any
     * write.
     */
    @Override
    public void realmSet$notes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The check comes before the Table write, so a construction-time null leaves the
                // column at its initial value and aborts construction with the exception.
                throw new IllegalArgumentException("Trying to set non-nullable field 'notes' to null.");
            }
            row.getTable().setString(columnInfo.notesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The null check follows checkIfValid, so an unusable Realm is reported before a bad
        // value.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'notes' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.notesIndex, value);
    }

    /**
     * Required STRING column, read like notes.
     */
    @Override
    public String realmGet$voiceNotes() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.voiceNotesIndex);
    }

    /**
     * Same null rejection as realmSet$notes, for voiceNotes.
     */
    @Override
    public void realmSet$voiceNotes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'voiceNotes' to null.");
            }
            row.getTable().setString(columnInfo.voiceNotesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'voiceNotes' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.voiceNotesIndex, value);
    }

    /**
     * Required INTEGER column read as a primitive long.
     */
    @Override
    public long realmGet$updatedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.updatedTimestampIndex);
    }

    /**
     * Same write pattern as the other required long columns.
     */
    @Override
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
     * Required STRING column, read like notes.
     */
    @Override
    public String realmGet$metaData() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.metaDataIndex);
    }

    /**
     * Same null rejection as realmSet$notes, for metaData.
     */
    @Override
    public void realmSet$metaData(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'metaData' to null.");
            }
            row.getTable().setString(columnInfo.metaDataIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'metaData' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.metaDataIndex, value);
    }

    /**
     * Link getter for the categories column, resolved as EKGCategories.
     */
    @Override
    public EKGCategories realmGet$categories() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.categoriesIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EKGCategories.class, proxyState.getRow$realm().getLink(columnInfo.categoriesIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same rules as realmSet$ekgImage. The exclusion name checked is
     * "categories".
     */
    @Override
    public void realmSet$categories(EKGCategories value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("categories")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value, new ImportFlag[]{});
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.categoriesIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.categoriesIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.categoriesIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.categoriesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Nullable string column, read like uuid.
     */
    @Override
    public String realmGet$app() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.appIndex);
    }

    /**
     * Same pattern as realmSet$uuid for app.
     */
    @Override
    public void realmSet$app(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appIndex, value);
    }

    /**
     * Nullable string column, read like uuid.
     */
    @Override
    public String realmGet$timeZone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.timeZoneIndex);
    }

    /**
     * Same pattern as realmSet$uuid for timeZone.
     */
    @Override
    public void realmSet$timeZone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.timeZoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.timeZoneIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timeZoneIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.timeZoneIndex, value);
    }

    /**
     * Required INTEGER column read as a primitive long.
     */
    @Override
    public long realmGet$localTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.localTimeIndex);
    }

    /**
     * Same write pattern as the other required long columns.
     */
    @Override
    public void realmSet$localTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.localTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.localTimeIndex, value);
    }

    /**
     * Describes the table this proxy expects: 31 persisted properties and no computed ones. For
     * addPersistedProperty the flags after the type are primary key, indexed and required, in that
     * order.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGRecording", 31, 0);
        // false, false, false: not a key, not indexed, not required, so uuid may hold null.
        builder.addPersistedProperty("uuid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("originalPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("enhancedPath", RealmFieldType.STRING, false, false, false);
        // Link properties name the target class; no required flag is passed for them, and the link
        // getters return null when it is empty.
        builder.addPersistedLinkProperty("ekgImage", RealmFieldType.OBJECT, "EKGFileObject");
        // recordedAt is the primary key and indexed, but not required, which is why its getter
        // returns a nullable Long and lookups use findFirstNull for a null key.
        builder.addPersistedProperty("recordedAt", RealmFieldType.INTEGER, true, true, false);
        builder.addPersistedProperty("filesDirectory", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("device", RealmFieldType.OBJECT, "EKGRecordingDevice");
        builder.addPersistedLinkProperty("config", RealmFieldType.OBJECT, "EKGRecordingConfiguration");
        // Required INTEGER, so the int getter needs no null check.
        builder.addPersistedProperty("isDeleted", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("evaluationResult", RealmFieldType.OBJECT, "EKGEvaluation");
        builder.addPersistedProperty("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isGuestUser", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isFavorite", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("EKGFile", RealmFieldType.OBJECT, "EKGFileObject");
        builder.addPersistedLinkProperty("enhancedEKGFile", RealmFieldType.OBJECT, "EKGFileObject");
        builder.addPersistedLinkProperty("audioFile", RealmFieldType.OBJECT, "EKGFileObject");
        // LIST of links to EKGOverReads rows, read through getModelList.
        builder.addPersistedLinkProperty("overReads", RealmFieldType.LIST, "EKGOverReads");
        builder.addPersistedProperty("timeZoneOffset", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("transferDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("latitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("longitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("zipCode", RealmFieldType.STRING, false, false, false);
        // Required string; this is why realmSet$notes rejects null.
        builder.addPersistedProperty("notes", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("voiceNotes", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("metaData", RealmFieldType.STRING, false, false, true);
        builder.addPersistedLinkProperty("categories", RealmFieldType.OBJECT, "EKGCategories");
        builder.addPersistedProperty("app", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("timeZone", RealmFieldType.STRING, false, false, false);
        // The last property added; 31 in all, matching the count given to the Builder and to
        // EKGRecordingColumnInfo.
        builder.addPersistedProperty("localTime", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the schema built once at class load; repeated calls give the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh ColumnInfo against the given schema.
     */
    public static EKGRecordingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGRecordingColumnInfo(schemaInfo);
    }

    /**
     * Table name used for schema lookups; it matches the string in createExpectedObjectSchemaInfo
     * and the ColumnInfo constructor.
     */
    public static String getSimpleClassName() {
        return "EKGRecording";
    }

    /**
     * Wraps an existing row in a new proxy by loading the thread-local context, constructing, then
     * clearing the context so it cannot be read by a later, unrelated construction.
     */
    private static com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false, so the model's field initializers run during construction
        // without overwriting the values already written to the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(EKGRecording.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy();
        // Cleared without try/finally here, unlike copyOrUpdate, so an exception from the
        // constructor leaves the context set.
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Returns a managed EKGRecording for object. An object already in this Realm file is returned
     * as is; an object met earlier in this operation comes from the cache; otherwise update fills
     * the existing row with the same recordedAt when update is true and one exists, and copy
     * creates a new row in every other case.
     */
    public static EKGRecording copyOrUpdate(Realm realm, EKGRecordingColumnInfo columnInfo, EKGRecording object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only a proxy with a Realm is checked; a plain unmanaged EKGRecording skips straight to
        // the cache lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Managed objects may not cross threads; a proxy from another thread's Realm throws
            // here rather than being read.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Objects already managed by this Realm are returned as they are
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // Fetched before the cache check so it is ready for the update branch below, which loads
        // it before building the proxy.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for the whole operation, so a
        // recording reached twice in one graph returns the same copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGRecording) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy realmObject = null;
        boolean canUpdate = update;
        // In update mode, the primary key decides the branch: a matching row means update, no
        // match falls back to copy.
        if (canUpdate) {
            Table table = realm.getTable(EKGRecording.class);
            long pkColumnIndex = columnInfo.recordedAtIndex;
            // Read through realmGet$recordedAt, so an unmanaged object supplies its own field
            // value and a proxy supplies its row value.
            Long value = object.realmGet$recordedAt();
            long rowIndex;
            // A null key is a valid key here, so it is looked up with findFirstNull rather than
            // findFirstLong.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, value.longValue());
            }
            // -1 means no row holds this key; for example, recordedAt 1000 with no such row sets
            // canUpdate false and the object is copied as a new row.
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                try {
                    // The context points at the found row with acceptDefaultValue false, so the
                    // field defaults run during construction without touching the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy();
                    // Cached before update runs, so a link from a child back to this recording
                    // resolves to this proxy instead of recursing again.
                    cache.put(object, realmObject);
                } finally {
                    // The finally block clears the thread-local context even if proxy construction
                    // throws, so a later construction does not reuse this row.
                    objectContext.clear();
                }
            }
        }

        // update writes every field into realmObject; copy builds a new row. The update flag is
        // passed on to copy so linked children still use copyOrUpdate rules.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row: every scalar goes into an OsObjectBuilder, the row is created with its
     * primary key, a proxy wraps it, and then each link and the list are set through the proxy's
     * setters, recursing into the linked classes' copyOrUpdate.
     */
    public static EKGRecording copy(Realm realm, EKGRecordingColumnInfo columnInfo, EKGRecording newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check because copy can be called directly, not only from copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGRecording) cachedRealmObject;
        }

        EKGRecording realmObjectSource = newObject;

        Table table = realm.getTable(EKGRecording.class);
        // The builder collects the values and writes them in one step in createNewObject; flags
        // come from the caller's ImportFlag set.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Only scalar columns are added here; links need target rows that may not exist yet, so
        // they are set after the row is created.
        builder.addString(columnInfo.uuidIndex, realmObjectSource.realmGet$uuid());
        builder.addString(columnInfo.originalPathIndex, realmObjectSource.realmGet$originalPath());
        builder.addString(columnInfo.enhancedPathIndex, realmObjectSource.realmGet$enhancedPath());
        // The primary key goes into the builder like the other values; createNewObject creates the
        // row with this key.
        builder.addInteger(columnInfo.recordedAtIndex, realmObjectSource.realmGet$recordedAt());
        builder.addString(columnInfo.filesDirectoryIndex, realmObjectSource.realmGet$filesDirectory());
        // Primitives are boxed because the builder's add methods take object types; duration and
        // recordedAt are already Long and may be null.
        builder.addInteger(columnInfo.isDeletedIndex, Integer.valueOf(realmObjectSource.realmGet$isDeleted()));
        builder.addBoolean(columnInfo.isSyncedIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.addBoolean(columnInfo.isGuestUserIndex, Boolean.valueOf(realmObjectSource.realmGet$isGuestUser()));
        builder.addBoolean(columnInfo.isFavoriteIndex, Boolean.valueOf(realmObjectSource.realmGet$isFavorite()));
        builder.addInteger(columnInfo.timeZoneOffsetIndex, Integer.valueOf(realmObjectSource.realmGet$timeZoneOffset()));
        builder.addInteger(columnInfo.durationIndex, realmObjectSource.realmGet$duration());
        builder.addInteger(columnInfo.transferDateIndex, Long.valueOf(realmObjectSource.realmGet$transferDate()));
        builder.addString(columnInfo.latitudeIndex, realmObjectSource.realmGet$latitude());
        builder.addString(columnInfo.longitudeIndex, realmObjectSource.realmGet$longitude());
        builder.addString(columnInfo.zipCodeIndex, realmObjectSource.realmGet$zipCode());
        builder.addString(columnInfo.notesIndex, realmObjectSource.realmGet$notes());
        builder.addString(columnInfo.voiceNotesIndex, realmObjectSource.realmGet$voiceNotes());
        builder.addInteger(columnInfo.updatedTimestampIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));
        builder.addString(columnInfo.metaDataIndex, realmObjectSource.realmGet$metaData());
        builder.addString(columnInfo.appIndex, realmObjectSource.realmGet$app());
        builder.addString(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());
        builder.addInteger(columnInfo.localTimeIndex, Long.valueOf(realmObjectSource.realmGet$localTime()));

        // createNewObject writes the row; newProxyInstance then wraps it with acceptDefaultValue
        // false, so field initializers cannot overwrite the values just written.
        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached before any link is followed, so a linked object that points back at this
        // recording resolves to realmObjectCopy.
        cache.put(newObject, realmObjectCopy);

        // Linked objects are copied after the row exists
        EKGFileObject ekgImageObj = realmObjectSource.realmGet$ekgImage();
        // A null source link is written as an explicit null through the setter, which clears the
        // link column.
        if (ekgImageObj == null) {
            realmObjectCopy.realmSet$ekgImage(null);
        } else {
            // An EKGFileObject already copied in this operation is reused, so two links to one
            // source object end up pointing at one row.
            EKGFileObject cacheekgImage = (EKGFileObject) cache.get(ekgImageObj);
            if (cacheekgImage != null) {
                realmObjectCopy.realmSet$ekgImage(cacheekgImage);
            } else {
                // Otherwise the EKGFileObject proxy's own copyOrUpdate copies it, passing on this
                // call's update flag, cache and flags.
                realmObjectCopy.realmSet$ekgImage(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), ekgImageObj, update, cache, flags));
            }
        }

        // device follows the same null, cache, then recursive-copy sequence as ekgImage.
        EKGRecordingDevice deviceObj = realmObjectSource.realmGet$device();
        if (deviceObj == null) {
            realmObjectCopy.realmSet$device(null);
        } else {
            EKGRecordingDevice cachedevice = (EKGRecordingDevice) cache.get(deviceObj);
            if (cachedevice != null) {
                realmObjectCopy.realmSet$device(cachedevice);
            } else {
                realmObjectCopy.realmSet$device(com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.copyOrUpdate(realm, (io.realm.EKGRecordingDeviceColumnInfo) realm.getSchema().getColumnInfo(EKGRecordingDevice.class), deviceObj, update, cache, flags));
            }
        }

        // config follows the same sequence as ekgImage.
        EKGRecordingConfiguration configObj = realmObjectSource.realmGet$config();
        if (configObj == null) {
            realmObjectCopy.realmSet$config(null);
        } else {
            EKGRecordingConfiguration cacheconfig = (EKGRecordingConfiguration) cache.get(configObj);
            if (cacheconfig != null) {
                realmObjectCopy.realmSet$config(cacheconfig);
            } else {
                realmObjectCopy.realmSet$config(com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.EKGRecordingConfigurationColumnInfo) realm.getSchema().getColumnInfo(EKGRecordingConfiguration.class), configObj, update, cache, flags));
            }
        }

        // evaluationResult follows the same sequence as ekgImage.
        EKGEvaluation evaluationResultObj = realmObjectSource.realmGet$evaluationResult();
        if (evaluationResultObj == null) {
            realmObjectCopy.realmSet$evaluationResult(null);
        } else {
            EKGEvaluation cacheevaluationResult = (EKGEvaluation) cache.get(evaluationResultObj);
            if (cacheevaluationResult != null) {
                realmObjectCopy.realmSet$evaluationResult(cacheevaluationResult);
            } else {
                realmObjectCopy.realmSet$evaluationResult(com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.copyOrUpdate(realm, (io.realm.EKGEvaluationColumnInfo) realm.getSchema().getColumnInfo(EKGEvaluation.class), evaluationResultObj, update, cache, flags));
            }
        }

        // EKGFile, enhancedEKGFile and audioFile below all resolve through the EKGFileObject
        // proxy, so one source file object shared between them is copied once and linked from
        // each.
        EKGFileObject EKGFileObj = realmObjectSource.realmGet$EKGFile();
        if (EKGFileObj == null) {
            realmObjectCopy.realmSet$EKGFile(null);
        } else {
            EKGFileObject cacheEKGFile = (EKGFileObject) cache.get(EKGFileObj);
            if (cacheEKGFile != null) {
                realmObjectCopy.realmSet$EKGFile(cacheEKGFile);
            } else {
                realmObjectCopy.realmSet$EKGFile(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), EKGFileObj, update, cache, flags));
            }
        }

        EKGFileObject enhancedEKGFileObj = realmObjectSource.realmGet$enhancedEKGFile();
        if (enhancedEKGFileObj == null) {
            realmObjectCopy.realmSet$enhancedEKGFile(null);
        } else {
            EKGFileObject cacheenhancedEKGFile = (EKGFileObject) cache.get(enhancedEKGFileObj);
            if (cacheenhancedEKGFile != null) {
                realmObjectCopy.realmSet$enhancedEKGFile(cacheenhancedEKGFile);
            } else {
                realmObjectCopy.realmSet$enhancedEKGFile(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), enhancedEKGFileObj, update, cache, flags));
            }
        }

        EKGFileObject audioFileObj = realmObjectSource.realmGet$audioFile();
        if (audioFileObj == null) {
            realmObjectCopy.realmSet$audioFile(null);
        } else {
            EKGFileObject cacheaudioFile = (EKGFileObject) cache.get(audioFileObj);
            if (cacheaudioFile != null) {
                realmObjectCopy.realmSet$audioFile(cacheaudioFile);
            } else {
                realmObjectCopy.realmSet$audioFile(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), audioFileObj, update, cache, flags));
            }
        }

        // A null source list is skipped entirely, leaving the new row's list empty.
        RealmList<EKGOverReads> overReadsList = realmObjectSource.realmGet$overReads();
        if (overReadsList != null) {
            // The live RealmList over the new row's column; adding to it writes to the Realm
            // directly.
            RealmList<EKGOverReads> overReadsRealmList = realmObjectCopy.realmGet$overReads();
            // Cleared first so anything construction-time defaults put into the list is removed
            // and the stored list ends up matching the source.
            overReadsRealmList.clear();
            // Iterates by index so order is preserved; each element either comes from the cache or
            // is copied by the EKGOverReads proxy's copyOrUpdate.
            for (int i = 0; i < overReadsList.size(); i++) {
                EKGOverReads overReadsItem = overReadsList.get(i);
                EKGOverReads cacheoverReads = (EKGOverReads) cache.get(overReadsItem);
                if (cacheoverReads != null) {
                    overReadsRealmList.add(cacheoverReads);
                } else {
                    overReadsRealmList.add(com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.EKGOverReadsColumnInfo) realm.getSchema().getColumnInfo(EKGOverReads.class), overReadsItem, update, cache, flags));
                }
            }
        }

        // categories follows the same sequence as ekgImage.
        EKGCategories categoriesObj = realmObjectSource.realmGet$categories();
        if (categoriesObj == null) {
            realmObjectCopy.realmSet$categories(null);
        } else {
            EKGCategories cachecategories = (EKGCategories) cache.get(categoriesObj);
            if (cachecategories != null) {
                realmObjectCopy.realmSet$categories(cachecategories);
            } else {
                realmObjectCopy.realmSet$categories(com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.EKGCategoriesColumnInfo) realm.getSchema().getColumnInfo(EKGCategories.class), categoriesObj, update, cache, flags));
            }
        }

        // Returns the proxy, not the source, so callers continue with the managed object.
        return realmObjectCopy;
    }

    /**
     * Overwrites every column of the existing row in realmObject with newObject's values, links
     * and list included, through one OsObjectBuilder and updateExistingObject. Linked children are
     * passed through copyOrUpdate with update true, so they are updated by their own keys as well.
     */
    static EKGRecording update(Realm realm, EKGRecordingColumnInfo columnInfo, EKGRecording realmObject, EKGRecording newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        EKGRecording realmObjectSource = newObject;
        Table table = realm.getTable(EKGRecording.class);
        // Unlike copy, links go into this builder too, because every target row exists or is
        // created before the single write.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.uuidIndex, realmObjectSource.realmGet$uuid());
        builder.addString(columnInfo.originalPathIndex, realmObjectSource.realmGet$originalPath());
        builder.addString(columnInfo.enhancedPathIndex, realmObjectSource.realmGet$enhancedPath());

        EKGFileObject ekgImageObj = realmObjectSource.realmGet$ekgImage();
        if (ekgImageObj == null) {
            // A null link is recorded as addNull, so updating with a null source clears a link the
            // existing row had.
            builder.addNull(columnInfo.ekgImageIndex);
        } else {
            EKGFileObject cacheekgImage = (EKGFileObject) cache.get(ekgImageObj);
            if (cacheekgImage != null) {
                builder.addObject(columnInfo.ekgImageIndex, cacheekgImage);
            } else {
                // true is passed instead of the caller's flag: during an update, linked objects
                // are always matched and updated by key rather than copied as new rows.
                builder.addObject(columnInfo.ekgImageIndex, com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), ekgImageObj, true, cache, flags));
            }
        }
        // The key is written with its current value; realmObject was found by this same key in
        // copyOrUpdate, so it is unchanged.
        builder.addInteger(columnInfo.recordedAtIndex, realmObjectSource.realmGet$recordedAt());
        builder.addString(columnInfo.filesDirectoryIndex, realmObjectSource.realmGet$filesDirectory());

        EKGRecordingDevice deviceObj = realmObjectSource.realmGet$device();
        if (deviceObj == null) {
            builder.addNull(columnInfo.deviceIndex);
        } else {
            EKGRecordingDevice cachedevice = (EKGRecordingDevice) cache.get(deviceObj);
            if (cachedevice != null) {
                builder.addObject(columnInfo.deviceIndex, cachedevice);
            } else {
                builder.addObject(columnInfo.deviceIndex, com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.copyOrUpdate(realm, (io.realm.EKGRecordingDeviceColumnInfo) realm.getSchema().getColumnInfo(EKGRecordingDevice.class), deviceObj, true, cache, flags));
            }
        }

        EKGRecordingConfiguration configObj = realmObjectSource.realmGet$config();
        if (configObj == null) {
            builder.addNull(columnInfo.configIndex);
        } else {
            EKGRecordingConfiguration cacheconfig = (EKGRecordingConfiguration) cache.get(configObj);
            if (cacheconfig != null) {
                builder.addObject(columnInfo.configIndex, cacheconfig);
            } else {
                builder.addObject(columnInfo.configIndex, com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.EKGRecordingConfigurationColumnInfo) realm.getSchema().getColumnInfo(EKGRecordingConfiguration.class), configObj, true, cache, flags));
            }
        }
        builder.addInteger(columnInfo.isDeletedIndex, Integer.valueOf(realmObjectSource.realmGet$isDeleted()));

        EKGEvaluation evaluationResultObj = realmObjectSource.realmGet$evaluationResult();
        if (evaluationResultObj == null) {
            builder.addNull(columnInfo.evaluationResultIndex);
        } else {
            EKGEvaluation cacheevaluationResult = (EKGEvaluation) cache.get(evaluationResultObj);
            if (cacheevaluationResult != null) {
                builder.addObject(columnInfo.evaluationResultIndex, cacheevaluationResult);
            } else {
                builder.addObject(columnInfo.evaluationResultIndex, com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.copyOrUpdate(realm, (io.realm.EKGEvaluationColumnInfo) realm.getSchema().getColumnInfo(EKGEvaluation.class), evaluationResultObj, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.isSyncedIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.addBoolean(columnInfo.isGuestUserIndex, Boolean.valueOf(realmObjectSource.realmGet$isGuestUser()));
        builder.addBoolean(columnInfo.isFavoriteIndex, Boolean.valueOf(realmObjectSource.realmGet$isFavorite()));

        EKGFileObject EKGFileObj = realmObjectSource.realmGet$EKGFile();
        if (EKGFileObj == null) {
            builder.addNull(columnInfo.ekgFileIndex);
        } else {
            EKGFileObject cacheEKGFile = (EKGFileObject) cache.get(EKGFileObj);
            if (cacheEKGFile != null) {
                builder.addObject(columnInfo.ekgFileIndex, cacheEKGFile);
            } else {
                builder.addObject(columnInfo.ekgFileIndex, com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), EKGFileObj, true, cache, flags));
            }
        }

        EKGFileObject enhancedEKGFileObj = realmObjectSource.realmGet$enhancedEKGFile();
        if (enhancedEKGFileObj == null) {
            builder.addNull(columnInfo.enhancedEkgFileIndex);
        } else {
            EKGFileObject cacheenhancedEKGFile = (EKGFileObject) cache.get(enhancedEKGFileObj);
            if (cacheenhancedEKGFile != null) {
                builder.addObject(columnInfo.enhancedEkgFileIndex, cacheenhancedEKGFile);
            } else {
                builder.addObject(columnInfo.enhancedEkgFileIndex, com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), enhancedEKGFileObj, true, cache, flags));
            }
        }

        EKGFileObject audioFileObj = realmObjectSource.realmGet$audioFile();
        if (audioFileObj == null) {
            builder.addNull(columnInfo.audioFileIndex);
        } else {
            EKGFileObject cacheaudioFile = (EKGFileObject) cache.get(audioFileObj);
            if (cacheaudioFile != null) {
                builder.addObject(columnInfo.audioFileIndex, cacheaudioFile);
            } else {
                builder.addObject(columnInfo.audioFileIndex, com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), audioFileObj, true, cache, flags));
            }
        }

        RealmList<EKGOverReads> overReadsList = realmObjectSource.realmGet$overReads();
        if (overReadsList != null) {
            // Collected into an unmanaged RealmList of managed elements, then stored in one
            // addObjectList call instead of item by item.
            RealmList<EKGOverReads> overReadsManagedCopy = new RealmList<EKGOverReads>();
            for (int i = 0; i < overReadsList.size(); i++) {
                EKGOverReads overReadsItem = overReadsList.get(i);
                // Cached elements are reused so shared EKGOverReads sources map to one row.
                EKGOverReads cacheoverReads = (EKGOverReads) cache.get(overReadsItem);
                if (cacheoverReads != null) {
                    overReadsManagedCopy.add(cacheoverReads);
                } else {
                    overReadsManagedCopy.add(com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.EKGOverReadsColumnInfo) realm.getSchema().getColumnInfo(EKGOverReads.class), overReadsItem, true, cache, flags));
                }
            }
            // The whole stored list is replaced by this one, in source order.
            builder.addObjectList(columnInfo.overReadsIndex, overReadsManagedCopy);
        } else {
            // A null source list becomes an empty list, clearing whatever the row held.
            builder.addObjectList(columnInfo.overReadsIndex, new RealmList<EKGOverReads>());
        }
        builder.addInteger(columnInfo.timeZoneOffsetIndex, Integer.valueOf(realmObjectSource.realmGet$timeZoneOffset()));
        builder.addInteger(columnInfo.durationIndex, realmObjectSource.realmGet$duration());
        builder.addInteger(columnInfo.transferDateIndex, Long.valueOf(realmObjectSource.realmGet$transferDate()));
        builder.addString(columnInfo.latitudeIndex, realmObjectSource.realmGet$latitude());
        builder.addString(columnInfo.longitudeIndex, realmObjectSource.realmGet$longitude());
        builder.addString(columnInfo.zipCodeIndex, realmObjectSource.realmGet$zipCode());
        builder.addString(columnInfo.notesIndex, realmObjectSource.realmGet$notes());
        builder.addString(columnInfo.voiceNotesIndex, realmObjectSource.realmGet$voiceNotes());
        builder.addInteger(columnInfo.updatedTimestampIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));
        builder.addString(columnInfo.metaDataIndex, realmObjectSource.realmGet$metaData());

        EKGCategories categoriesObj = realmObjectSource.realmGet$categories();
        if (categoriesObj == null) {
            builder.addNull(columnInfo.categoriesIndex);
        } else {
            EKGCategories cachecategories = (EKGCategories) cache.get(categoriesObj);
            if (cachecategories != null) {
                builder.addObject(columnInfo.categoriesIndex, cachecategories);
            } else {
                builder.addObject(columnInfo.categoriesIndex, com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.EKGCategoriesColumnInfo) realm.getSchema().getColumnInfo(EKGCategories.class), categoriesObj, true, cache, flags));
            }
        }
        builder.addString(columnInfo.appIndex, realmObjectSource.realmGet$app());
        builder.addString(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());
        builder.addInteger(columnInfo.localTimeIndex, Long.valueOf(realmObjectSource.realmGet$localTime()));

        // The only write to the row; everything above only gathers values, so an exception earlier
        // leaves the row untouched.
        builder.updateExistingObject();
        // Returns the existing proxy, now holding the updated values.
        return realmObject;
    }

    /**
     * Writes object as a new row through native table calls, without creating proxies, and returns
     * its row index. A duplicate recordedAt throws. Null fields are skipped, leaving the column at
     * its initial value.
     */
    public static long insert(Realm realm, EKGRecording object, Map<RealmModel, Long> cache) {
        // An object already managed by this Realm file is not inserted again; its existing row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EKGRecording.class);
        // Fetched once and reused for every native call below.
        long tableNativePtr = table.getNativePtr();
        EKGRecordingColumnInfo columnInfo = (EKGRecordingColumnInfo) realm.getSchema().getColumnInfo(EKGRecording.class);
        long primaryKeyColumnIndex = columnInfo.recordedAtIndex;

        Long primaryKeyValue = object.realmGet$recordedAt();
        // A null key searches for a null cell, any other key searches by value; -1 means the key
        // is free.
        long rowIndex = (primaryKeyValue == null) ? Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex) : Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$recordedAt());
        if (rowIndex != -1) {
            // A found row means the key is taken, so insert throws instead of overwriting, which
            // is the difference from insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        if (rowIndex == -1) {
            // Creates the row with its key already set; all other columns are then written one by
            // one.
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$recordedAt());
        }
        // Cached by source object so linked children that point back here reuse this row instead
        // of inserting another.
        cache.put(object, rowIndex);

        String realmGet$uuid = object.realmGet$uuid();
        // A null nullable string is skipped rather than written as null, because a new row's
        // column is already empty.
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        }
        String realmGet$originalPath = object.realmGet$originalPath();
        if (realmGet$originalPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalPathIndex, rowIndex, realmGet$originalPath, false);
        }
        String realmGet$enhancedPath = object.realmGet$enhancedPath();
        if (realmGet$enhancedPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.enhancedPathIndex, rowIndex, realmGet$enhancedPath, false);
        }

        EKGFileObject realmGet$ekgImage = object.realmGet$ekgImage();
        if (realmGet$ekgImage != null) {
            // Reuses a row already inserted for this same child during this operation; otherwise
            // the child's own insert creates one and records it in the cache.
            Long cacheekgImage = cache.get(realmGet$ekgImage);
            if (cacheekgImage == null) {
                cacheekgImage = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$ekgImage, cache);
            }
            // The false argument marks the link as an ordinary write, not a default.
            Table.nativeSetLink(tableNativePtr, columnInfo.ekgImageIndex, rowIndex, cacheekgImage, false);
        }
        String realmGet$filesDirectory = object.realmGet$filesDirectory();
        if (realmGet$filesDirectory != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filesDirectoryIndex, rowIndex, realmGet$filesDirectory, false);
        }

        EKGRecordingDevice realmGet$device = object.realmGet$device();
        if (realmGet$device != null) {
            Long cachedevice = cache.get(realmGet$device);
            if (cachedevice == null) {
                cachedevice = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.insert(realm, realmGet$device, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deviceIndex, rowIndex, cachedevice, false);
        }

        EKGRecordingConfiguration realmGet$config = object.realmGet$config();
        if (realmGet$config != null) {
            Long cacheconfig = cache.get(realmGet$config);
            if (cacheconfig == null) {
                cacheconfig = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.insert(realm, realmGet$config, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.configIndex, rowIndex, cacheconfig, false);
        }
        // Required primitives are always written, even when zero.
        Table.nativeSetLong(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);

        EKGEvaluation realmGet$evaluationResult = object.realmGet$evaluationResult();
        if (realmGet$evaluationResult != null) {
            Long cacheevaluationResult = cache.get(realmGet$evaluationResult);
            if (cacheevaluationResult == null) {
                cacheevaluationResult = com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.insert(realm, realmGet$evaluationResult, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.evaluationResultIndex, rowIndex, cacheevaluationResult, false);
        }
        // The three booleans are written unconditionally, since they cannot be null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGuestUserIndex, rowIndex, object.realmGet$isGuestUser(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, object.realmGet$isFavorite(), false);

        EKGFileObject realmGet$EKGFile = object.realmGet$EKGFile();
        if (realmGet$EKGFile != null) {
            Long cacheEKGFile = cache.get(realmGet$EKGFile);
            if (cacheEKGFile == null) {
                cacheEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$EKGFile, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ekgFileIndex, rowIndex, cacheEKGFile, false);
        }

        EKGFileObject realmGet$enhancedEKGFile = object.realmGet$enhancedEKGFile();
        if (realmGet$enhancedEKGFile != null) {
            Long cacheenhancedEKGFile = cache.get(realmGet$enhancedEKGFile);
            if (cacheenhancedEKGFile == null) {
                cacheenhancedEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$enhancedEKGFile, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.enhancedEkgFileIndex, rowIndex, cacheenhancedEKGFile, false);
        }

        EKGFileObject realmGet$audioFile = object.realmGet$audioFile();
        if (realmGet$audioFile != null) {
            Long cacheaudioFile = cache.get(realmGet$audioFile);
            if (cacheaudioFile == null) {
                cacheaudioFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$audioFile, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.audioFileIndex, rowIndex, cacheaudioFile, false);
        }

        RealmList<EKGOverReads> overReadsList = object.realmGet$overReads();
        // A null source list leaves the new row's list empty.
        if (overReadsList != null) {
            // An OsList over the new row's overReads column; appending to it writes to the stored
            // list directly.
            OsList overReadsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.overReadsIndex);
            for (EKGOverReads overReadsItem : overReadsList) {
                Long cacheoverReads = cache.get(overReadsItem);
                if (cacheoverReads == null) {
                    cacheoverReads = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insert(realm, overReadsItem, cache);
                }
                // Appends each child's row index in iteration order. Since the row is new, the
                // list starts empty and ends with the source's elements.
                overReadsOsList.addRow(cacheoverReads);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneOffsetIndex, rowIndex, object.realmGet$timeZoneOffset(), false);
        Long realmGet$duration = object.realmGet$duration();
        // duration is nullable, so only a non-null value is written.
        if (realmGet$duration != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, realmGet$duration, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
        String realmGet$latitude = object.realmGet$latitude();
        if (realmGet$latitude != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.latitudeIndex, rowIndex, realmGet$latitude, false);
        }
        String realmGet$longitude = object.realmGet$longitude();
        if (realmGet$longitude != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.longitudeIndex, rowIndex, realmGet$longitude, false);
        }
        String realmGet$zipCode = object.realmGet$zipCode();
        if (realmGet$zipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zipCodeIndex, rowIndex, realmGet$zipCode, false);
        }
        String realmGet$notes = object.realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesIndex, rowIndex, realmGet$notes, false);
        }
        String realmGet$voiceNotes = object.realmGet$voiceNotes();
        if (realmGet$voiceNotes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.voiceNotesIndex, rowIndex, realmGet$voiceNotes, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
        String realmGet$metaData = object.realmGet$metaData();
        if (realmGet$metaData != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
        }

        EKGCategories realmGet$categories = object.realmGet$categories();
        if (realmGet$categories != null) {
            Long cachecategories = cache.get(realmGet$categories);
            if (cachecategories == null) {
                cachecategories = com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.insert(realm, realmGet$categories, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.categoriesIndex, rowIndex, cachecategories, false);
        }
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        }
        String realmGet$timeZone = object.realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        // Returned so callers that link to this recording can use the index directly.
        return rowIndex;
    }

    /**
     * Bulk form of insert for many objects sharing one cache. It looks up the table, its pointer
     * and the column info once, then applies the single-object rules to each element.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EKGRecording.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingColumnInfo columnInfo = (EKGRecordingColumnInfo) realm.getSchema().getColumnInfo(EKGRecording.class);
        long primaryKeyColumnIndex = columnInfo.recordedAtIndex;
        EKGRecording object = null;
        while (objects.hasNext()) {
            object = (EKGRecording) objects.next();
            // An object already inserted in this run, for example as a child of an earlier
            // recording, is skipped so it is not inserted twice.
            if (cache.containsKey(object)) {
                continue;
            }
            // A proxy already in this Realm file is recorded in the cache under its own row index
            // and skipped.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            Long primaryKeyValue  = object.realmGet$recordedAt();
            long rowIndex = (primaryKeyValue == null) ? Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex) : Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$recordedAt());
            if (rowIndex != -1) {
                // As in single insert, an existing key throws; objects processed before the
                // duplicate have already been written.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$recordedAt());
            }
            cache.put(object, rowIndex);

            String realmGet$uuid = object.realmGet$uuid();
            if (realmGet$uuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
            }
            String realmGet$originalPath = object.realmGet$originalPath();
            if (realmGet$originalPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.originalPathIndex, rowIndex, realmGet$originalPath, false);
            }
            String realmGet$enhancedPath = object.realmGet$enhancedPath();
            if (realmGet$enhancedPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.enhancedPathIndex, rowIndex, realmGet$enhancedPath, false);
            }

            EKGFileObject realmGet$ekgImage = object.realmGet$ekgImage();
            if (realmGet$ekgImage != null) {
                Long cacheekgImage = cache.get(realmGet$ekgImage);
                if (cacheekgImage == null) {
                    cacheekgImage = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$ekgImage, cache);
                }
                // This loop writes links through table.setLink rather than Table.nativeSetLink;
                // both take the column, row, target row and default flag.
                table.setLink(columnInfo.ekgImageIndex, rowIndex, cacheekgImage, false);
            }
            String realmGet$filesDirectory = object.realmGet$filesDirectory();
            if (realmGet$filesDirectory != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filesDirectoryIndex, rowIndex, realmGet$filesDirectory, false);
            }

            EKGRecordingDevice realmGet$device = object.realmGet$device();
            if (realmGet$device != null) {
                Long cachedevice = cache.get(realmGet$device);
                if (cachedevice == null) {
                    cachedevice = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.insert(realm, realmGet$device, cache);
                }
                table.setLink(columnInfo.deviceIndex, rowIndex, cachedevice, false);
            }

            EKGRecordingConfiguration realmGet$config = object.realmGet$config();
            if (realmGet$config != null) {
                Long cacheconfig = cache.get(realmGet$config);
                if (cacheconfig == null) {
                    cacheconfig = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.insert(realm, realmGet$config, cache);
                }
                table.setLink(columnInfo.configIndex, rowIndex, cacheconfig, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);

            EKGEvaluation realmGet$evaluationResult = object.realmGet$evaluationResult();
            if (realmGet$evaluationResult != null) {
                Long cacheevaluationResult = cache.get(realmGet$evaluationResult);
                if (cacheevaluationResult == null) {
                    cacheevaluationResult = com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.insert(realm, realmGet$evaluationResult, cache);
                }
                table.setLink(columnInfo.evaluationResultIndex, rowIndex, cacheevaluationResult, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGuestUserIndex, rowIndex, object.realmGet$isGuestUser(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, object.realmGet$isFavorite(), false);

            EKGFileObject realmGet$EKGFile = object.realmGet$EKGFile();
            if (realmGet$EKGFile != null) {
                Long cacheEKGFile = cache.get(realmGet$EKGFile);
                if (cacheEKGFile == null) {
                    cacheEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$EKGFile, cache);
                }
                table.setLink(columnInfo.ekgFileIndex, rowIndex, cacheEKGFile, false);
            }

            EKGFileObject realmGet$enhancedEKGFile = object.realmGet$enhancedEKGFile();
            if (realmGet$enhancedEKGFile != null) {
                Long cacheenhancedEKGFile = cache.get(realmGet$enhancedEKGFile);
                if (cacheenhancedEKGFile == null) {
                    cacheenhancedEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$enhancedEKGFile, cache);
                }
                table.setLink(columnInfo.enhancedEkgFileIndex, rowIndex, cacheenhancedEKGFile, false);
            }

            EKGFileObject realmGet$audioFile = object.realmGet$audioFile();
            if (realmGet$audioFile != null) {
                Long cacheaudioFile = cache.get(realmGet$audioFile);
                if (cacheaudioFile == null) {
                    cacheaudioFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, realmGet$audioFile, cache);
                }
                table.setLink(columnInfo.audioFileIndex, rowIndex, cacheaudioFile, false);
            }

            RealmList<EKGOverReads> overReadsList = object.realmGet$overReads();
            if (overReadsList != null) {
                OsList overReadsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.overReadsIndex);
                for (EKGOverReads overReadsItem : overReadsList) {
                    Long cacheoverReads = cache.get(overReadsItem);
                    if (cacheoverReads == null) {
                        cacheoverReads = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insert(realm, overReadsItem, cache);
                    }
                    overReadsOsList.addRow(cacheoverReads);
                }
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneOffsetIndex, rowIndex, object.realmGet$timeZoneOffset(), false);
            Long realmGet$duration = object.realmGet$duration();
            if (realmGet$duration != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, realmGet$duration, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
            String realmGet$latitude = object.realmGet$latitude();
            if (realmGet$latitude != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.latitudeIndex, rowIndex, realmGet$latitude, false);
            }
            String realmGet$longitude = object.realmGet$longitude();
            if (realmGet$longitude != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.longitudeIndex, rowIndex, realmGet$longitude, false);
            }
            String realmGet$zipCode = object.realmGet$zipCode();
            if (realmGet$zipCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.zipCodeIndex, rowIndex, realmGet$zipCode, false);
            }
            String realmGet$notes = object.realmGet$notes();
            if (realmGet$notes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.notesIndex, rowIndex, realmGet$notes, false);
            }
            String realmGet$voiceNotes = object.realmGet$voiceNotes();
            if (realmGet$voiceNotes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.voiceNotesIndex, rowIndex, realmGet$voiceNotes, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
            String realmGet$metaData = object.realmGet$metaData();
            if (realmGet$metaData != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
            }

            EKGCategories realmGet$categories = object.realmGet$categories();
            if (realmGet$categories != null) {
                Long cachecategories = cache.get(realmGet$categories);
                if (cachecategories == null) {
                    cachecategories = com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.insert(realm, realmGet$categories, cache);
                }
                table.setLink(columnInfo.categoriesIndex, rowIndex, cachecategories, false);
            }
            String realmGet$app = object.realmGet$app();
            if (realmGet$app != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
            }
            String realmGet$timeZone = object.realmGet$timeZone();
            if (realmGet$timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        }
    }

    /**
     * Like insert, but an existing row with the same recordedAt is overwritten instead of
     * rejected. Every column is written, with null stored explicitly, so no value from the row's
     * earlier state survives.
     */
    public static long insertOrUpdate(Realm realm, EKGRecording object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EKGRecording.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingColumnInfo columnInfo = (EKGRecordingColumnInfo) realm.getSchema().getColumnInfo(EKGRecording.class);
        long primaryKeyColumnIndex = columnInfo.recordedAtIndex;
        // Same key lookup as insert: a null key uses nativeFindFirstNull, any other key
        // nativeFindFirstInt.
        long rowIndex = (object.realmGet$recordedAt() == null) ? Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex) : Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$recordedAt());
        // Only a missing key creates a row; a found row is reused as is.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$recordedAt());
        }
        // Cached before any child is visited so cycles back to this recording end at this row.
        cache.put(object, rowIndex);

        String realmGet$uuid = object.realmGet$uuid();
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        } else {
            // Unlike insert, null is written explicitly, because an existing row may hold an older
            // value here.
            Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
        }
        String realmGet$originalPath = object.realmGet$originalPath();
        if (realmGet$originalPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalPathIndex, rowIndex, realmGet$originalPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originalPathIndex, rowIndex, false);
        }
        String realmGet$enhancedPath = object.realmGet$enhancedPath();
        if (realmGet$enhancedPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.enhancedPathIndex, rowIndex, realmGet$enhancedPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.enhancedPathIndex, rowIndex, false);
        }

        EKGFileObject realmGet$ekgImage = object.realmGet$ekgImage();
        if (realmGet$ekgImage != null) {
            Long cacheekgImage = cache.get(realmGet$ekgImage);
            if (cacheekgImage == null) {
                // Children go through their own insertOrUpdate, so a linked object with an
                // existing key is updated rather than duplicated.
                cacheekgImage = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$ekgImage, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ekgImageIndex, rowIndex, cacheekgImage, false);
        } else {
            // A null link clears the old link on a reused row instead of leaving it in place.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ekgImageIndex, rowIndex);
        }
        String realmGet$filesDirectory = object.realmGet$filesDirectory();
        if (realmGet$filesDirectory != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filesDirectoryIndex, rowIndex, realmGet$filesDirectory, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filesDirectoryIndex, rowIndex, false);
        }

        EKGRecordingDevice realmGet$device = object.realmGet$device();
        if (realmGet$device != null) {
            Long cachedevice = cache.get(realmGet$device);
            if (cachedevice == null) {
                cachedevice = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.insertOrUpdate(realm, realmGet$device, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deviceIndex, rowIndex, cachedevice, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.deviceIndex, rowIndex);
        }

        EKGRecordingConfiguration realmGet$config = object.realmGet$config();
        if (realmGet$config != null) {
            Long cacheconfig = cache.get(realmGet$config);
            if (cacheconfig == null) {
                cacheconfig = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.insertOrUpdate(realm, realmGet$config, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.configIndex, rowIndex, cacheconfig, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.configIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);

        EKGEvaluation realmGet$evaluationResult = object.realmGet$evaluationResult();
        if (realmGet$evaluationResult != null) {
            Long cacheevaluationResult = cache.get(realmGet$evaluationResult);
            if (cacheevaluationResult == null) {
                cacheevaluationResult = com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.insertOrUpdate(realm, realmGet$evaluationResult, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.evaluationResultIndex, rowIndex, cacheevaluationResult, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.evaluationResultIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGuestUserIndex, rowIndex, object.realmGet$isGuestUser(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, object.realmGet$isFavorite(), false);

        EKGFileObject realmGet$EKGFile = object.realmGet$EKGFile();
        if (realmGet$EKGFile != null) {
            Long cacheEKGFile = cache.get(realmGet$EKGFile);
            if (cacheEKGFile == null) {
                cacheEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$EKGFile, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ekgFileIndex, rowIndex, cacheEKGFile, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ekgFileIndex, rowIndex);
        }

        EKGFileObject realmGet$enhancedEKGFile = object.realmGet$enhancedEKGFile();
        if (realmGet$enhancedEKGFile != null) {
            Long cacheenhancedEKGFile = cache.get(realmGet$enhancedEKGFile);
            if (cacheenhancedEKGFile == null) {
                cacheenhancedEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$enhancedEKGFile, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.enhancedEkgFileIndex, rowIndex, cacheenhancedEKGFile, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.enhancedEkgFileIndex, rowIndex);
        }

        EKGFileObject realmGet$audioFile = object.realmGet$audioFile();
        if (realmGet$audioFile != null) {
            Long cacheaudioFile = cache.get(realmGet$audioFile);
            if (cacheaudioFile == null) {
                cacheaudioFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$audioFile, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.audioFileIndex, rowIndex, cacheaudioFile, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.audioFileIndex, rowIndex);
        }

        // The list is opened before reading the source so its current size can be compared with
        // the source list's.
        OsList overReadsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.overReadsIndex);
        RealmList<EKGOverReads> overReadsList = object.realmGet$overReads();
        // Equal sizes overwrite each slot in place; for example, two stored rows and a two-element
        // source list give two setRow calls.
        if (overReadsList != null && overReadsList.size() == overReadsOsList.size()) {
            int objects = overReadsList.size();
            for (int i = 0; i < objects; i++) {
                EKGOverReads overReadsItem = overReadsList.get(i);
                Long cacheoverReads = cache.get(overReadsItem);
                if (cacheoverReads == null) {
                    cacheoverReads = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insertOrUpdate(realm, overReadsItem, cache);
                }
                // setRow replaces the reference at position i, keeping the list length.
                overReadsOsList.setRow(i, cacheoverReads);
            }
        } else {
            // Sizes differ, or the source list is null: the stored list is emptied, then refilled
            // from the source if there is one.
            overReadsOsList.removeAll();
            if (overReadsList != null) {
                for (EKGOverReads overReadsItem : overReadsList) {
                    Long cacheoverReads = cache.get(overReadsItem);
                    if (cacheoverReads == null) {
                        cacheoverReads = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insertOrUpdate(realm, overReadsItem, cache);
                    }
                    overReadsOsList.addRow(cacheoverReads);
                }
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneOffsetIndex, rowIndex, object.realmGet$timeZoneOffset(), false);
        Long realmGet$duration = object.realmGet$duration();
        if (realmGet$duration != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, realmGet$duration, false);
        } else {
            // duration is nullable, so a null source clears any earlier value.
            Table.nativeSetNull(tableNativePtr, columnInfo.durationIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
        String realmGet$latitude = object.realmGet$latitude();
        if (realmGet$latitude != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.latitudeIndex, rowIndex, realmGet$latitude, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.latitudeIndex, rowIndex, false);
        }
        String realmGet$longitude = object.realmGet$longitude();
        if (realmGet$longitude != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.longitudeIndex, rowIndex, realmGet$longitude, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.longitudeIndex, rowIndex, false);
        }
        String realmGet$zipCode = object.realmGet$zipCode();
        if (realmGet$zipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zipCodeIndex, rowIndex, realmGet$zipCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.zipCodeIndex, rowIndex, false);
        }
        String realmGet$notes = object.realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesIndex, rowIndex, realmGet$notes, false);
        } else {
            // notes is a required column; this branch writes null to it when the source's notes is
            // null.
            Table.nativeSetNull(tableNativePtr, columnInfo.notesIndex, rowIndex, false);
        }
        String realmGet$voiceNotes = object.realmGet$voiceNotes();
        if (realmGet$voiceNotes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.voiceNotesIndex, rowIndex, realmGet$voiceNotes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.voiceNotesIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
        String realmGet$metaData = object.realmGet$metaData();
        if (realmGet$metaData != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.metaDataIndex, rowIndex, false);
        }

        EKGCategories realmGet$categories = object.realmGet$categories();
        if (realmGet$categories != null) {
            Long cachecategories = cache.get(realmGet$categories);
            if (cachecategories == null) {
                cachecategories = com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.insertOrUpdate(realm, realmGet$categories, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.categoriesIndex, rowIndex, cachecategories, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.categoriesIndex, rowIndex);
        }
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
        }
        String realmGet$timeZone = object.realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. It shares one cache across all objects and applies the
     * single-object rules to each element.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EKGRecording.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingColumnInfo columnInfo = (EKGRecordingColumnInfo) realm.getSchema().getColumnInfo(EKGRecording.class);
        long primaryKeyColumnIndex = columnInfo.recordedAtIndex;
        EKGRecording object = null;
        while (objects.hasNext()) {
            object = (EKGRecording) objects.next();
            // Objects already handled in this run, directly or as children, are skipped.
            if (cache.containsKey(object)) {
                continue;
            }
            // A proxy already in this Realm file is recorded under its row index and left
            // unchanged.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // Reuses the row holding this key if there is one; unlike the bulk insert, a found key
            // is not an error.
            long rowIndex = (object.realmGet$recordedAt() == null) ? Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex) : Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$recordedAt());
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$recordedAt());
            }
            cache.put(object, rowIndex);

            String realmGet$uuid = object.realmGet$uuid();
            if (realmGet$uuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
            }
            String realmGet$originalPath = object.realmGet$originalPath();
            if (realmGet$originalPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.originalPathIndex, rowIndex, realmGet$originalPath, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.originalPathIndex, rowIndex, false);
            }
            String realmGet$enhancedPath = object.realmGet$enhancedPath();
            if (realmGet$enhancedPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.enhancedPathIndex, rowIndex, realmGet$enhancedPath, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.enhancedPathIndex, rowIndex, false);
            }

            EKGFileObject realmGet$ekgImage = object.realmGet$ekgImage();
            if (realmGet$ekgImage != null) {
                Long cacheekgImage = cache.get(realmGet$ekgImage);
                if (cacheekgImage == null) {
                    cacheekgImage = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$ekgImage, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.ekgImageIndex, rowIndex, cacheekgImage, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.ekgImageIndex, rowIndex);
            }
            String realmGet$filesDirectory = object.realmGet$filesDirectory();
            if (realmGet$filesDirectory != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filesDirectoryIndex, rowIndex, realmGet$filesDirectory, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.filesDirectoryIndex, rowIndex, false);
            }

            EKGRecordingDevice realmGet$device = object.realmGet$device();
            if (realmGet$device != null) {
                Long cachedevice = cache.get(realmGet$device);
                if (cachedevice == null) {
                    cachedevice = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.insertOrUpdate(realm, realmGet$device, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.deviceIndex, rowIndex, cachedevice, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.deviceIndex, rowIndex);
            }

            EKGRecordingConfiguration realmGet$config = object.realmGet$config();
            if (realmGet$config != null) {
                Long cacheconfig = cache.get(realmGet$config);
                if (cacheconfig == null) {
                    cacheconfig = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.insertOrUpdate(realm, realmGet$config, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.configIndex, rowIndex, cacheconfig, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.configIndex, rowIndex);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);

            EKGEvaluation realmGet$evaluationResult = object.realmGet$evaluationResult();
            if (realmGet$evaluationResult != null) {
                Long cacheevaluationResult = cache.get(realmGet$evaluationResult);
                if (cacheevaluationResult == null) {
                    cacheevaluationResult = com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.insertOrUpdate(realm, realmGet$evaluationResult, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.evaluationResultIndex, rowIndex, cacheevaluationResult, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.evaluationResultIndex, rowIndex);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGuestUserIndex, rowIndex, object.realmGet$isGuestUser(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, object.realmGet$isFavorite(), false);

            EKGFileObject realmGet$EKGFile = object.realmGet$EKGFile();
            if (realmGet$EKGFile != null) {
                Long cacheEKGFile = cache.get(realmGet$EKGFile);
                if (cacheEKGFile == null) {
                    cacheEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$EKGFile, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.ekgFileIndex, rowIndex, cacheEKGFile, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.ekgFileIndex, rowIndex);
            }

            EKGFileObject realmGet$enhancedEKGFile = object.realmGet$enhancedEKGFile();
            if (realmGet$enhancedEKGFile != null) {
                Long cacheenhancedEKGFile = cache.get(realmGet$enhancedEKGFile);
                if (cacheenhancedEKGFile == null) {
                    cacheenhancedEKGFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$enhancedEKGFile, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.enhancedEkgFileIndex, rowIndex, cacheenhancedEKGFile, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.enhancedEkgFileIndex, rowIndex);
            }

            EKGFileObject realmGet$audioFile = object.realmGet$audioFile();
            if (realmGet$audioFile != null) {
                Long cacheaudioFile = cache.get(realmGet$audioFile);
                if (cacheaudioFile == null) {
                    cacheaudioFile = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, realmGet$audioFile, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.audioFileIndex, rowIndex, cacheaudioFile, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.audioFileIndex, rowIndex);
            }

            // Same in-place or clear-and-refill choice as the single-object insertOrUpdate;
            // objects_ is named so it does not clash with the objects iterator.
            OsList overReadsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.overReadsIndex);
            RealmList<EKGOverReads> overReadsList = object.realmGet$overReads();
            if (overReadsList != null && overReadsList.size() == overReadsOsList.size()) {
                int objects_ = overReadsList.size();
                for (int i = 0; i < objects_; i++) {
                    EKGOverReads overReadsItem = overReadsList.get(i);
                    Long cacheoverReads = cache.get(overReadsItem);
                    if (cacheoverReads == null) {
                        cacheoverReads = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insertOrUpdate(realm, overReadsItem, cache);
                    }
                    overReadsOsList.setRow(i, cacheoverReads);
                }
            } else {
                overReadsOsList.removeAll();
                if (overReadsList != null) {
                    for (EKGOverReads overReadsItem : overReadsList) {
                        Long cacheoverReads = cache.get(overReadsItem);
                        if (cacheoverReads == null) {
                            cacheoverReads = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insertOrUpdate(realm, overReadsItem, cache);
                        }
                        overReadsOsList.addRow(cacheoverReads);
                    }
                }
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneOffsetIndex, rowIndex, object.realmGet$timeZoneOffset(), false);
            Long realmGet$duration = object.realmGet$duration();
            if (realmGet$duration != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, realmGet$duration, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.durationIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
            String realmGet$latitude = object.realmGet$latitude();
            if (realmGet$latitude != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.latitudeIndex, rowIndex, realmGet$latitude, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.latitudeIndex, rowIndex, false);
            }
            String realmGet$longitude = object.realmGet$longitude();
            if (realmGet$longitude != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.longitudeIndex, rowIndex, realmGet$longitude, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.longitudeIndex, rowIndex, false);
            }
            String realmGet$zipCode = object.realmGet$zipCode();
            if (realmGet$zipCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.zipCodeIndex, rowIndex, realmGet$zipCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.zipCodeIndex, rowIndex, false);
            }
            String realmGet$notes = object.realmGet$notes();
            if (realmGet$notes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.notesIndex, rowIndex, realmGet$notes, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.notesIndex, rowIndex, false);
            }
            String realmGet$voiceNotes = object.realmGet$voiceNotes();
            if (realmGet$voiceNotes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.voiceNotesIndex, rowIndex, realmGet$voiceNotes, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.voiceNotesIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
            String realmGet$metaData = object.realmGet$metaData();
            if (realmGet$metaData != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.metaDataIndex, rowIndex, false);
            }

            EKGCategories realmGet$categories = object.realmGet$categories();
            if (realmGet$categories != null) {
                Long cachecategories = cache.get(realmGet$categories);
                if (cachecategories == null) {
                    cachecategories = com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.insertOrUpdate(realm, realmGet$categories, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.categoriesIndex, rowIndex, cachecategories, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.categoriesIndex, rowIndex);
            }
            String realmGet$app = object.realmGet$app();
            if (realmGet$app != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
            }
            String realmGet$timeZone = object.realmGet$timeZone();
            if (realmGet$timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        }
    }

    /**
     * Builds or updates a managed EKGRecording from a JSONObject. In update mode, an existing row
     * with the JSON's recordedAt is reused; otherwise the row is created with that key. Only keys
     * present in the JSON are then written, each through the proxy setters, with nested objects
     * handled by the linked classes' own JSON readers.
     */
    public static EKGRecording createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity 9 matches the nine link and list fields that may be added below.
        final List<String> excludeFields = new ArrayList<String>(9);
        EKGRecording obj = null;
        // Only update mode searches for an existing row; otherwise obj stays null and a new row is
        // created below.
        if (update) {
            Table table = realm.getTable(EKGRecording.class);
            EKGRecordingColumnInfo columnInfo = (EKGRecordingColumnInfo) realm.getSchema().getColumnInfo(EKGRecording.class);
            long pkColumnIndex = columnInfo.recordedAtIndex;
            // NO_MATCH is the not-found value both lookups below are checked against.
            long rowIndex = Table.NO_MATCH;
            // isNull is true for an explicit JSON null; a missing key also reads as null here, so
            // the lookup then searches for a null key.
            if (json.isNull("recordedAt")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // getLong throws JSONException if the value cannot be read as a number.
                rowIndex =  table.findFirstLong(pkColumnIndex, json.getLong("recordedAt"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false, so the model's field defaults do not overwrite the
                    // found row while the proxy is built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EKGRecording.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when not updating, or when no row had the key: a new row is created.
        if (obj == null) {
            // Each link the JSON carries is added to excludeFields, so the matching setter skips
            // the model's default object during construction and the JSON value set below is the
            // only one written.
            if (json.has("ekgImage")) {
                excludeFields.add("ekgImage");
            }
            if (json.has("device")) {
                excludeFields.add("device");
            }
            if (json.has("config")) {
                excludeFields.add("config");
            }
            if (json.has("evaluationResult")) {
                excludeFields.add("evaluationResult");
            }
            if (json.has("EKGFile")) {
                excludeFields.add("EKGFile");
            }
            if (json.has("enhancedEKGFile")) {
                excludeFields.add("enhancedEKGFile");
            }
            if (json.has("audioFile")) {
                excludeFields.add("audioFile");
            }
            if (json.has("overReads")) {
                excludeFields.add("overReads");
            }
            if (json.has("categories")) {
                excludeFields.add("categories");
            }
            // The key must be present. An explicit null key creates a row with a null key; a
            // missing key throws below.
            if (json.has("recordedAt")) {
                if (json.isNull("recordedAt")) {
                    // createObjectInternal receives the key, true and the exclusion list; true
                    // lets construction-time setters write the model's defaults, except the
                    // excluded links.
                    obj = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy) realm.createObjectInternal(EKGRecording.class, null, true, excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy) realm.createObjectInternal(EKGRecording.class, json.getLong("recordedAt"), true, excludeFields);
                }
            } else {
                // Thrown only on the create path; in update mode with a matching row this is never
                // reached.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'recordedAt'.");
            }
        }

        // From here on, writes go through the proxy setters after construction, so each one
        // validates the Realm and checks nulls itself.
        final com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxyInterface) obj;
        // Absent keys are left alone; an explicit null clears a nullable column.
        if (json.has("uuid")) {
            if (json.isNull("uuid")) {
                objProxy.realmSet$uuid(null);
            } else {
                objProxy.realmSet$uuid((String) json.getString("uuid"));
            }
        }
        if (json.has("originalPath")) {
            if (json.isNull("originalPath")) {
                objProxy.realmSet$originalPath(null);
            } else {
                objProxy.realmSet$originalPath((String) json.getString("originalPath"));
            }
        }
        if (json.has("enhancedPath")) {
            if (json.isNull("enhancedPath")) {
                objProxy.realmSet$enhancedPath(null);
            } else {
                objProxy.realmSet$enhancedPath((String) json.getString("enhancedPath"));
            }
        }
        if (json.has("ekgImage")) {
            if (json.isNull("ekgImage")) {
                objProxy.realmSet$ekgImage(null);
            } else {
                // The nested object is built or updated by the EKGFileObject proxy's JSON reader
                // with the same update flag, then linked.
                EKGFileObject ekgImageObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("ekgImage"), update);
                objProxy.realmSet$ekgImage(ekgImageObj);
            }
        }
        if (json.has("filesDirectory")) {
            if (json.isNull("filesDirectory")) {
                objProxy.realmSet$filesDirectory(null);
            } else {
                objProxy.realmSet$filesDirectory((String) json.getString("filesDirectory"));
            }
        }
        if (json.has("device")) {
            if (json.isNull("device")) {
                objProxy.realmSet$device(null);
            } else {
                EKGRecordingDevice deviceObj = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("device"), update);
                objProxy.realmSet$device(deviceObj);
            }
        }
        if (json.has("config")) {
            if (json.isNull("config")) {
                objProxy.realmSet$config(null);
            } else {
                EKGRecordingConfiguration configObj = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("config"), update);
                objProxy.realmSet$config(configObj);
            }
        }
        if (json.has("isDeleted")) {
            if (json.isNull("isDeleted")) {
                // For required primitives, an explicit JSON null throws instead of storing 0.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
            } else {
                // getInt throws JSONException when the value cannot be converted to an int.
                objProxy.realmSet$isDeleted((int) json.getInt("isDeleted"));
            }
        }
        if (json.has("evaluationResult")) {
            if (json.isNull("evaluationResult")) {
                objProxy.realmSet$evaluationResult(null);
            } else {
                EKGEvaluation evaluationResultObj = com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("evaluationResult"), update);
                objProxy.realmSet$evaluationResult(evaluationResultObj);
            }
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                objProxy.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        if (json.has("isGuestUser")) {
            if (json.isNull("isGuestUser")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isGuestUser' to null.");
            } else {
                objProxy.realmSet$isGuestUser((boolean) json.getBoolean("isGuestUser"));
            }
        }
        if (json.has("isFavorite")) {
            if (json.isNull("isFavorite")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isFavorite' to null.");
            } else {
                objProxy.realmSet$isFavorite((boolean) json.getBoolean("isFavorite"));
            }
        }
        if (json.has("EKGFile")) {
            if (json.isNull("EKGFile")) {
                objProxy.realmSet$EKGFile(null);
            } else {
                EKGFileObject EKGFileObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("EKGFile"), update);
                objProxy.realmSet$EKGFile(EKGFileObj);
            }
        }
        if (json.has("enhancedEKGFile")) {
            if (json.isNull("enhancedEKGFile")) {
                objProxy.realmSet$enhancedEKGFile(null);
            } else {
                EKGFileObject enhancedEKGFileObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("enhancedEKGFile"), update);
                objProxy.realmSet$enhancedEKGFile(enhancedEKGFileObj);
            }
        }
        if (json.has("audioFile")) {
            if (json.isNull("audioFile")) {
                objProxy.realmSet$audioFile(null);
            } else {
                EKGFileObject audioFileObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("audioFile"), update);
                objProxy.realmSet$audioFile(audioFileObj);
            }
        }
        if (json.has("overReads")) {
            if (json.isNull("overReads")) {
                objProxy.realmSet$overReads(null);
            } else {
                // The existing list is emptied first, so the stored list ends up holding exactly
                // the JSON array's elements.
                objProxy.realmGet$overReads().clear();
                JSONArray array = json.getJSONArray("overReads");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    EKGOverReads overReadsItem = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    // Each element is created or updated by the EKGOverReads proxy's JSON reader,
                    // then appended in array order.
                    objProxy.realmGet$overReads().add(overReadsItem);
                }
            }
        }
        if (json.has("timeZoneOffset")) {
            if (json.isNull("timeZoneOffset")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneOffset' to null.");
            } else {
                objProxy.realmSet$timeZoneOffset((int) json.getInt("timeZoneOffset"));
            }
        }
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                objProxy.realmSet$duration(null);
            } else {
                // duration accepts null; any other value is read as a long.
                objProxy.realmSet$duration((long) json.getLong("duration"));
            }
        }
        if (json.has("transferDate")) {
            if (json.isNull("transferDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
            } else {
                objProxy.realmSet$transferDate((long) json.getLong("transferDate"));
            }
        }
        if (json.has("latitude")) {
            if (json.isNull("latitude")) {
                objProxy.realmSet$latitude(null);
            } else {
                objProxy.realmSet$latitude((String) json.getString("latitude"));
            }
        }
        if (json.has("longitude")) {
            if (json.isNull("longitude")) {
                objProxy.realmSet$longitude(null);
            } else {
                objProxy.realmSet$longitude((String) json.getString("longitude"));
            }
        }
        if (json.has("zipCode")) {
            if (json.isNull("zipCode")) {
                objProxy.realmSet$zipCode(null);
            } else {
                objProxy.realmSet$zipCode((String) json.getString("zipCode"));
            }
        }
        if (json.has("notes")) {
            if (json.isNull("notes")) {
                // A JSON null here reaches realmSet$notes(null), which throws
                // IllegalArgumentException because notes is required; voiceNotes and metaData
                // below behave the same way.
                objProxy.realmSet$notes(null);
            } else {
                objProxy.realmSet$notes((String) json.getString("notes"));
            }
        }
        if (json.has("voiceNotes")) {
            if (json.isNull("voiceNotes")) {
                objProxy.realmSet$voiceNotes(null);
            } else {
                objProxy.realmSet$voiceNotes((String) json.getString("voiceNotes"));
            }
        }
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
            } else {
                objProxy.realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        if (json.has("metaData")) {
            if (json.isNull("metaData")) {
                objProxy.realmSet$metaData(null);
            } else {
                objProxy.realmSet$metaData((String) json.getString("metaData"));
            }
        }
        if (json.has("categories")) {
            if (json.isNull("categories")) {
                objProxy.realmSet$categories(null);
            } else {
                EKGCategories categoriesObj = com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("categories"), update);
                objProxy.realmSet$categories(categoriesObj);
            }
        }
        if (json.has("app")) {
            if (json.isNull("app")) {
                objProxy.realmSet$app(null);
            } else {
                objProxy.realmSet$app((String) json.getString("app"));
            }
        }
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                objProxy.realmSet$timeZone(null);
            } else {
                objProxy.realmSet$timeZone((String) json.getString("timeZone"));
            }
        }
        if (json.has("localTime")) {
            if (json.isNull("localTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
            } else {
                objProxy.realmSet$localTime((long) json.getLong("localTime"));
            }
        }
        // Returns the managed object, whether found or created.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged EKGRecording, then copies it into
     * the Realm. Nested objects are built by the linked classes' stream readers as the reader
     * reaches them, and unknown keys are skipped.
     */
    public static EKGRecording createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // The object is plain and unmanaged while reading; nothing reaches the Realm until
        // copyToRealm at the end.
        EKGRecording obj = new EKGRecording();
        final com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxyInterface) obj;
        // Tracks whether the key appeared at all; a JSON null counts as present.
        boolean recordedAtChanged = false;
        // The stream must start with a JSON object, and the matching endObject comes after the
        // loop.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uuid")) {
                // peek decides between reading a value and consuming a null token; the null must
                // be consumed or the reader would get out of step.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$uuid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$uuid(null);
                }
            } else if (name.equals("originalPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originalPath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originalPath(null);
                }
            } else if (name.equals("enhancedPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$enhancedPath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$enhancedPath(null);
                }
            } else if (name.equals("ekgImage")) {
                // Link fields test for NULL first; otherwise the nested object is read from the
                // same stream by the target class's reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ekgImage(null);
                } else {
                    // The nested reader consumes the whole nested object, so this loop resumes at
                    // the next key.
                    EKGFileObject ekgImageObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$ekgImage(ekgImageObj);
                }
            } else if (name.equals("recordedAt")) {
                // The key is read into the unmanaged object; this only sets the plain object's
                // value.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$recordedAt((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$recordedAt(null);
                }
                // Set in both branches, so a null key still satisfies the check after the loop.
                recordedAtChanged = true;
            } else if (name.equals("filesDirectory")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filesDirectory((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filesDirectory(null);
                }
            } else if (name.equals("device")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$device(null);
                } else {
                    EKGRecordingDevice deviceObj = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$device(deviceObj);
                }
            } else if (name.equals("config")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$config(null);
                } else {
                    EKGRecordingConfiguration configObj = com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$config(configObj);
                }
            } else if (name.equals("isDeleted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // skipValue runs before the throw, consuming the null token; the exception
                    // still aborts the whole read.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
                } else {
                    objProxy.realmSet$isDeleted((int) reader.nextInt());
                }
            } else if (name.equals("evaluationResult")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$evaluationResult(null);
                } else {
                    EKGEvaluation evaluationResultObj = com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$evaluationResult(evaluationResultObj);
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                } else {
                    objProxy.realmSet$isSynced((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isGuestUser")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isGuestUser' to null.");
                } else {
                    objProxy.realmSet$isGuestUser((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isFavorite")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isFavorite' to null.");
                } else {
                    objProxy.realmSet$isFavorite((boolean) reader.nextBoolean());
                }
            } else if (name.equals("EKGFile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$EKGFile(null);
                } else {
                    EKGFileObject EKGFileObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$EKGFile(EKGFileObj);
                }
            } else if (name.equals("enhancedEKGFile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$enhancedEKGFile(null);
                } else {
                    EKGFileObject enhancedEKGFileObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$enhancedEKGFile(enhancedEKGFileObj);
                }
            } else if (name.equals("audioFile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$audioFile(null);
                } else {
                    EKGFileObject audioFileObj = com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$audioFile(audioFileObj);
                }
            } else if (name.equals("overReads")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$overReads(null);
                } else {
                    // A fresh list is installed before reading, so the elements appended below
                    // start from empty.
                    objProxy.realmSet$overReads(new RealmList<EKGOverReads>());
                    // Each array element is read as a nested object by the EKGOverReads proxy's
                    // stream reader and appended in order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EKGOverReads item = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$overReads().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("timeZoneOffset")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneOffset' to null.");
                } else {
                    objProxy.realmSet$timeZoneOffset((int) reader.nextInt());
                }
            } else if (name.equals("duration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$duration((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$duration(null);
                }
            } else if (name.equals("transferDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
                } else {
                    objProxy.realmSet$transferDate((long) reader.nextLong());
                }
            } else if (name.equals("latitude")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$latitude((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$latitude(null);
                }
            } else if (name.equals("longitude")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$longitude((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$longitude(null);
                }
            } else if (name.equals("zipCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$zipCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$zipCode(null);
                }
            } else if (name.equals("notes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$notes((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$notes(null);
                }
            } else if (name.equals("voiceNotes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$voiceNotes((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$voiceNotes(null);
                }
            } else if (name.equals("updatedTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
                } else {
                    objProxy.realmSet$updatedTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("metaData")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$metaData((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$metaData(null);
                }
            } else if (name.equals("categories")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$categories(null);
                } else {
                    EKGCategories categoriesObj = com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$categories(categoriesObj);
                }
            } else if (name.equals("app")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$app((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$app(null);
                }
            } else if (name.equals("timeZone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$timeZone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$timeZone(null);
                }
            } else if (name.equals("localTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
                } else {
                    objProxy.realmSet$localTime((long) reader.nextLong());
                }
            } else {
                // Unknown keys are consumed with skipValue so the reader stays positioned on the
                // next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing key is reported after
        // parsing rather than when it is first absent.
        if (!recordedAtChanged) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'recordedAt'.");
        }
        // The unmanaged object, with its nested objects, is copied into the Realm in one call, and
        // the managed result is returned.
        return realm.copyToRealm(obj, new ImportFlag[]{});
    }

    /**
     * Builds an unmanaged copy of a managed recording and of its links, down to maxDepth.
     * currentDepth counts how deep this object lies in the graph being detached, and the cache
     * remembers the shallowest depth each object was copied at.
     */
    public static EKGRecording createDetachedCopy(EKGRecording realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Beyond the depth limit, and for null links, the result is null, so the parent's link is
        // left empty.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps managed objects to their unmanaged copies and to the depth at which each
        // copy was made.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGRecording unmanagedObject;
        // First visit: a new empty object is cached before its fields are filled, so a cycle back
        // to it returns this same instance.
        if (cachedObject == null) {
            unmanagedObject = new EKGRecording();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless it was made at a greater depth than this one
            if (currentDepth >= cachedObject.minDepth) {
                return (EKGRecording) cachedObject.object;
            }
            // Reached when the object is now met closer to the root than before; the same instance
            // is refilled, so its links are followed further than the first, deeper visit allowed.
            unmanagedObject = (EKGRecording) cachedObject.object;
            // Records the shallower depth, so later visits at this depth or deeper reuse the copy
            // as it stands.
            cachedObject.minDepth = currentDepth;
        }
        EKGRecording unmanagedCopy = unmanagedObject;
        EKGRecording realmSource = realmObject;
        // Every link and list element is copied one level deeper. For example, with maxDepth 1, a
        // recording at depth 0 copies its device at depth 1, whose own links at depth 2 become
        // null.
        int nextDepth = currentDepth + 1;
        unmanagedCopy.realmSet$uuid(realmSource.realmGet$uuid());
        unmanagedCopy.realmSet$originalPath(realmSource.realmGet$originalPath());
        unmanagedCopy.realmSet$enhancedPath(realmSource.realmGet$enhancedPath());
        // Each link goes through the target class's createDetachedCopy, which returns null past
        // maxDepth or for an empty link.
        unmanagedCopy.realmSet$ekgImage(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createDetachedCopy(realmSource.realmGet$ekgImage(), nextDepth, maxDepth, cache));
        // The key is copied like any other value; the setter called here belongs to the unmanaged
        // object.
        unmanagedCopy.realmSet$recordedAt(realmSource.realmGet$recordedAt());
        unmanagedCopy.realmSet$filesDirectory(realmSource.realmGet$filesDirectory());
        unmanagedCopy.realmSet$device(com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.createDetachedCopy(realmSource.realmGet$device(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$config(com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.createDetachedCopy(realmSource.realmGet$config(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$isDeleted(realmSource.realmGet$isDeleted());
        unmanagedCopy.realmSet$evaluationResult(com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.createDetachedCopy(realmSource.realmGet$evaluationResult(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());
        unmanagedCopy.realmSet$isGuestUser(realmSource.realmGet$isGuestUser());
        unmanagedCopy.realmSet$isFavorite(realmSource.realmGet$isFavorite());
        unmanagedCopy.realmSet$EKGFile(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createDetachedCopy(realmSource.realmGet$EKGFile(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$enhancedEKGFile(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createDetachedCopy(realmSource.realmGet$enhancedEKGFile(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$audioFile(com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createDetachedCopy(realmSource.realmGet$audioFile(), nextDepth, maxDepth, cache));

        // At the depth limit the list is set to null rather than to an empty list, because its
        // elements would sit beyond maxDepth.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$overReads(null);
        } else {
            RealmList<EKGOverReads> managedoverReadsList = realmSource.realmGet$overReads();
            RealmList<EKGOverReads> unmanagedoverReadsList = new RealmList<EKGOverReads>();
            // The new list is attached before it is filled; the same list instance is filled in
            // the loop below.
            unmanagedCopy.realmSet$overReads(unmanagedoverReadsList);
            // Iterates by index over the managed list, preserving its order; each element is
            // detached one level deeper.
            int size = managedoverReadsList.size();
            for (int i = 0; i < size; i++) {
                EKGOverReads item = com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.createDetachedCopy(managedoverReadsList.get(i), nextDepth, maxDepth, cache);
                unmanagedoverReadsList.add(item);
            }
        }
        unmanagedCopy.realmSet$timeZoneOffset(realmSource.realmGet$timeZoneOffset());
        unmanagedCopy.realmSet$duration(realmSource.realmGet$duration());
        unmanagedCopy.realmSet$transferDate(realmSource.realmGet$transferDate());
        unmanagedCopy.realmSet$latitude(realmSource.realmGet$latitude());
        unmanagedCopy.realmSet$longitude(realmSource.realmGet$longitude());
        unmanagedCopy.realmSet$zipCode(realmSource.realmGet$zipCode());
        unmanagedCopy.realmSet$notes(realmSource.realmGet$notes());
        unmanagedCopy.realmSet$voiceNotes(realmSource.realmGet$voiceNotes());
        unmanagedCopy.realmSet$updatedTimestamp(realmSource.realmGet$updatedTimestamp());
        unmanagedCopy.realmSet$metaData(realmSource.realmGet$metaData());
        unmanagedCopy.realmSet$categories(com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.createDetachedCopy(realmSource.realmGet$categories(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$app(realmSource.realmGet$app());
        unmanagedCopy.realmSet$timeZone(realmSource.realmGet$timeZone());
        unmanagedCopy.realmSet$localTime(realmSource.realmGet$localTime());

        // Returns the same instance that was cached, so every parent linking to this recording
        // shares one copy.
        return unmanagedObject;
    }

    /**
     * Prints scalar values, but prints links only by target type name and the list only by its
     * size, so the text never follows into linked rows.
     */
    @Override
    public String toString() {
        // A deleted or closed object returns a fixed string instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EKGRecording = proxy[");
        stringBuilder.append("{uuid:").append(realmGet$uuid() != null ? realmGet$uuid() : "null").append("}").append(",");
        stringBuilder.append("{originalPath:").append(realmGet$originalPath() != null ? realmGet$originalPath() : "null").append("}").append(",");
        stringBuilder.append("{enhancedPath:").append(realmGet$enhancedPath() != null ? realmGet$enhancedPath() : "null").append("}").append(",");
        // A non-null link is shown as the string EKGFileObject, not as the linked object's fields.
        stringBuilder.append("{ekgImage:").append(realmGet$ekgImage() != null ? "EKGFileObject" : "null").append("}").append(",");
        stringBuilder.append("{recordedAt:").append(realmGet$recordedAt() != null ? (Object) realmGet$recordedAt() : "null").append("}").append(",");
        stringBuilder.append("{filesDirectory:").append(realmGet$filesDirectory() != null ? realmGet$filesDirectory() : "null").append("}").append(",");
        stringBuilder.append("{device:").append(realmGet$device() != null ? "EKGRecordingDevice" : "null").append("}").append(",");
        stringBuilder.append("{config:").append(realmGet$config() != null ? "EKGRecordingConfiguration" : "null").append("}").append(",");
        stringBuilder.append("{isDeleted:").append(realmGet$isDeleted()).append("}").append(",");
        stringBuilder.append("{evaluationResult:").append(realmGet$evaluationResult() != null ? "EKGEvaluation" : "null").append("}").append(",");
        stringBuilder.append("{isSynced:").append(realmGet$isSynced()).append("}").append(",");
        stringBuilder.append("{isGuestUser:").append(realmGet$isGuestUser()).append("}").append(",");
        stringBuilder.append("{isFavorite:").append(realmGet$isFavorite()).append("}").append(",");
        stringBuilder.append("{EKGFile:").append(realmGet$EKGFile() != null ? "EKGFileObject" : "null").append("}").append(",");
        stringBuilder.append("{enhancedEKGFile:").append(realmGet$enhancedEKGFile() != null ? "EKGFileObject" : "null").append("}").append(",");
        stringBuilder.append("{audioFile:").append(realmGet$audioFile() != null ? "EKGFileObject" : "null").append("}").append(",");
        // Shows the element count as RealmList<EKGOverReads>[n]; for example, three over-reads
        // print RealmList<EKGOverReads>[3].
        stringBuilder.append("{overReads:").append("RealmList<EKGOverReads>[").append(realmGet$overReads().size()).append("]").append("}").append(",");
        stringBuilder.append("{timeZoneOffset:").append(realmGet$timeZoneOffset()).append("}").append(",");
        stringBuilder.append("{duration:").append(realmGet$duration() != null ? (Object) realmGet$duration() : "null").append("}").append(",");
        stringBuilder.append("{transferDate:").append(realmGet$transferDate()).append("}").append(",");
        stringBuilder.append("{latitude:").append(realmGet$latitude() != null ? realmGet$latitude() : "null").append("}").append(",");
        stringBuilder.append("{longitude:").append(realmGet$longitude() != null ? realmGet$longitude() : "null").append("}").append(",");
        stringBuilder.append("{zipCode:").append(realmGet$zipCode() != null ? realmGet$zipCode() : "null").append("}").append(",");
        // Required strings are appended without a null check, since the column cannot be null.
        stringBuilder.append("{notes:").append(realmGet$notes()).append("}").append(",");
        stringBuilder.append("{voiceNotes:").append(realmGet$voiceNotes()).append("}").append(",");
        stringBuilder.append("{updatedTimestamp:").append(realmGet$updatedTimestamp()).append("}").append(",");
        stringBuilder.append("{metaData:").append(realmGet$metaData()).append("}").append(",");
        stringBuilder.append("{categories:").append(realmGet$categories() != null ? "EKGCategories" : "null").append("}").append(",");
        stringBuilder.append("{app:").append(realmGet$app() != null ? realmGet$app() : "null").append("}").append(",");
        stringBuilder.append("{timeZone:").append(realmGet$timeZone() != null ? realmGet$timeZone() : "null").append("}").append(",");
        stringBuilder.append("{localTime:").append(realmGet$localTime()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the Realm file path, table name and row index, the same three values equals compares,
     * so two proxies for one row have the same hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and multiplies by 31 before each term, so the order of the three values
        // changes the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XORing its halves. For example, index 4294967297
        // gives 4294967296 after the XOR, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are in the same Realm file, the same table and the same row,
     * even if they are different Java instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires exactly this proxy class, so a plain unmanaged EKGRecording never equals a
        // proxy, even with identical field values.
        if (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy aEKGRecording = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEKGRecording.proxyState.getRealm$realm().getPath();
        // Null paths compare equal only to each other; otherwise the strings must match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEKGRecording.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, after path and table have matched.
        if (proxyState.getRow$realm().getIndex() != aEKGRecording.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
