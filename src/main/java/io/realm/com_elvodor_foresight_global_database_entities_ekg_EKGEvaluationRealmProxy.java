/*
 * Binds EKGEvaluation objects to rows of a Realm table. An instance reads and writes its five
 * scalar columns and its list of EKGError links through the Row held by its ProxyState, using
 * column keys cached in EKGEvaluationColumnInfo. Static helpers build the expected table schema,
 * create objects from a JSONObject or a JsonReader stream, copy unmanaged objects into a Realm,
 * insert rows through native table setters, and make unmanaged detached copies down to a depth
 * limit. Each operation that walks the errors list hands every element to the matching method of
 * the EKGError proxy and passes along the same cache map, so a source object met twice resolves to
 * one row or one copy. A proxy is created in newProxyInstance, which fills the thread-local object
 * context that realm$injectObjectContext then copies into the proxy's state and column info.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGError;
import com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation;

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

@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy extends EKGEvaluation
    implements RealmObjectProxy, EKGEvaluationRealmInterface {

    /**
     * Holds the column keys of the six EKGEvaluation fields, looked up once by name from the
     * schema, so that each accessor and static writer can use a plain long instead of a name
     * lookup on every call.
     */
    static final class EKGEvaluationColumnInfo extends ColumnInfo {

        /**
         * Column keys returned by the a(...) lookups in the constructor. The accessors, copy and
         * all insert methods address columns only through these values.
         */
        long kaiVersionColumn;
        long kaiResultColumn;
        long averageHeartRateColumn;
        long isInvertedColumn;
        long resultColorColumn;
        long errorsColumn;
        /**
         * Set from objectSchemaInfo.a() in the constructor and passed by copy as the second
         * OsObjectBuilder argument. The copy method below carries it across like the column keys.
         */
        long maxColumnIndex;

        EKGEvaluationColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 passed to super matches the six a(...) lookups below and the six builder calls
            // in createExpectedObjectSchemaInfo, so adding a field means raising all three
            // together.
            super(6);
            // The name looked up here must equal the name given to the schema builder and returned
            // by getSimpleClassName, or the lookups below run against a different object schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("EKGEvaluation");
            this.kaiVersionColumn = a("kaiVersion", "kaiVersion", objectSchemaInfo);
            this.kaiResultColumn = a("kaiResult", "kaiResult", objectSchemaInfo);
            this.averageHeartRateColumn = a("averageHeartRate", "averageHeartRate", objectSchemaInfo);
            this.isInvertedColumn = a("isInverted", "isInverted", objectSchemaInfo);
            this.resultColorColumn = a("resultColor", "resultColor", objectSchemaInfo);
            this.errorsColumn = a("errors", "errors", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies every cached key from src to dst, so both must be EKGEvaluationColumnInfo or the
         * casts throw ClassCastException. A new column field needs its own line here, or dst keeps
         * its old key.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EKGEvaluationColumnInfo src = (EKGEvaluationColumnInfo) rawSrc;
            final EKGEvaluationColumnInfo dst = (EKGEvaluationColumnInfo) rawDst;
            dst.kaiVersionColumn = src.kaiVersionColumn;
            dst.kaiResultColumn = src.kaiResultColumn;
            dst.averageHeartRateColumn = src.averageHeartRateColumn;
            dst.isInvertedColumn = src.isInvertedColumn;
            dst.resultColorColumn = src.resultColorColumn;
            dst.errorsColumn = src.errorsColumn;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads, and getExpectedObjectSchemaInfo returns this single
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them without a null check.
     */
    private EKGEvaluationColumnInfo columnInfo;
    private ProxyState<EKGEvaluation> proxyState;
    /**
     * Cached wrapper around the row's errors link list. It is created on the first realmGet$errors
     * call and returned by every later call.
     */
    private RealmList<EKGError> errorsRealmList;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have set it when
     * this runs. newProxyInstance fills the thread-local context that method reads before it calls
     * this constructor.
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has state keeps it, so repeated calls never rebind it to a newer
        // context.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context filled by newProxyInstance. The column info and four values
        // from it go into a fresh ProxyState, so this must run while that context is still filled.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (EKGEvaluationColumnInfo) context.c();
        this.proxyState = new ProxyState<EKGEvaluation>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$kaiVersion() {
        // Every getter calls proxyState.c().b() first and then reads the row returned by
        // proxyState.d() at the cached column key.
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.kaiVersionColumn);
    }

    /**
     * There are two write paths. When proxyState.f() is true, the value goes through the row's
     * table with a trailing true argument, and nothing is written at all if proxyState.a() is
     * false. Otherwise the row is written directly after proxyState.c().b(). In both paths a null
     * value is written as a null column instead of being passed to the string setter.
     */
    @Override
    public void realmSet$kaiVersion(String value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                Row row = proxyState.d();
                if (value == null) {
                    row.getTable().a(columnInfo.kaiVersionColumn, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.kaiVersionColumn, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.kaiVersionColumn);
            } else {
                proxyState.d().setString(columnInfo.kaiVersionColumn, value);
            }
        }
    }

    /**
     * Same read path as realmGet$kaiVersion, applied to the kaiResult column.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$kaiResult() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.kaiResultColumn);
    }

    /**
     * Same two write paths as realmSet$kaiVersion. A null argument sets kaiResult to null instead
     * of storing a string.
     */
    @Override
    public void realmSet$kaiResult(String value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                Row row = proxyState.d();
                if (value == null) {
                    row.getTable().a(columnInfo.kaiResultColumn, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.kaiResultColumn, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.kaiResultColumn);
            } else {
                proxyState.d().setString(columnInfo.kaiResultColumn, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Float realmGet$averageHeartRate() {
        proxyState.c().b();
        // The isNull test comes first, so a null column returns null instead of whatever getFloat
        // would give for it.
        if (proxyState.d().isNull(columnInfo.averageHeartRateColumn)) {
            return null;
        }
        return (float) proxyState.d().getFloat(columnInfo.averageHeartRateColumn);
    }

    /**
     * The boxed Float is unboxed with floatValue on the table path and auto-unboxed by setFloat on
     * the direct path. The null checks in front of both are what keep either path from throwing
     * NullPointerException.
     */
    @Override
    public void realmSet$averageHeartRate(Float value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                Row row = proxyState.d();
                if (value == null) {
                    row.getTable().a(columnInfo.averageHeartRateColumn, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.averageHeartRateColumn, row.getIndex(), value.floatValue(), true);
                }
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.averageHeartRateColumn);
            } else {
                proxyState.d().setFloat(columnInfo.averageHeartRateColumn, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Boolean realmGet$isInverted() {
        proxyState.c().b();
        // As with averageHeartRate, the isNull check lets a stored null come back as null instead
        // of false.
        if (proxyState.d().isNull(columnInfo.isInvertedColumn)) {
            return null;
        }
        return (boolean) proxyState.d().getBoolean(columnInfo.isInvertedColumn);
    }

    /**
     * Same two write paths as the other setters. The Boolean is unboxed only after the null check,
     * so null maps to a null column and never to false.
     */
    @Override
    public void realmSet$isInverted(Boolean value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                Row row = proxyState.d();
                if (value == null) {
                    row.getTable().a(columnInfo.isInvertedColumn, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.isInvertedColumn, row.getIndex(), value.booleanValue(), true);
                }
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.isInvertedColumn);
            } else {
                proxyState.d().setBoolean(columnInfo.isInvertedColumn, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$resultColor() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.resultColorColumn)) {
            return null;
        }
        // The integer column is read as a long and narrowed with an int cast. Every writer in this
        // class stores a value taken from an Integer, so a stored -5 comes back as -5.
        return (int) proxyState.d().getLong(columnInfo.resultColorColumn);
    }

    /**
     * On the table path this setter calls b(...) instead of a(...) and passes the int value. The
     * direct path widens the int to long for setLong, so 255 is stored as 255L.
     */
    @Override
    public void realmSet$resultColor(Integer value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                Row row = proxyState.d();
                if (value == null) {
                    row.getTable().a(columnInfo.resultColorColumn, row.getIndex(), true);
                } else {
                    row.getTable().b(columnInfo.resultColorColumn, row.getIndex(), value.intValue(), true);
                }
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.resultColorColumn);
            } else {
                proxyState.d().setLong(columnInfo.resultColorColumn, value.intValue());
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public RealmList<EKGError> realmGet$errors() {
        // Every call goes through proxyState.c().b(), including calls that return the cached
        // wrapper. Once the wrapper is built from the row's model list it is kept, so callers get
        // the same live RealmList instance each time after that.
        proxyState.c().b();
        if (errorsRealmList != null) {
            return errorsRealmList;
        } else {
            errorsRealmList = new RealmList<EKGError>(EKGError.class, proxyState.d().getModelList(columnInfo.errorsColumn), proxyState.c());
            return errorsRealmList;
        }
    }

    @Override
    public void realmSet$errors(RealmList<EKGError> value) {
        if (proxyState.f()) {
            // When proxyState.f() is true, the method returns without writing if proxyState.a() is
            // false or if the collection from proxyState.b() contains "errors".
            if (!proxyState.a() || proxyState.b().contains("errors")) {
                return;
            }
            // A non-null list for which value.b() is false is rebuilt. Null and managed items are
            // kept as they are, and each unmanaged item is replaced by the result of
            // realm.a(item).
            if (value != null && !value.b()) {
                // The cast requires proxyState.c() to be a Realm, otherwise it throws
                // ClassCastException.
                final Realm realm = (Realm) proxyState.c();
                RealmList<EKGError> original = value;
                value = new RealmList<EKGError>();
                for (EKGError item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        // From here both paths write the row's own link list for the errors column.
        OsList 
        errorsOsList = proxyState.d().getModelList(columnInfo.errorsColumn);
        // Example: with 3 stored links and a 3-element value, d(i, row) overwrites index i three
        // times. With 2 stored links and a 3-element value, e() runs first and the three rows are
        // appended with b(...) in list order.
        if (value != null && value.size() == errorsOsList.f()) {
            // Equal sizes: replace the elements in place instead of clearing the list
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EKGError linkedObject = (EKGError) value.get(i);
                // proxyState.a is called on every element before its row index is read. Each
                // element must be a RealmObjectProxy here, or the cast throws ClassCastException.
                proxyState.a(linkedObject);
                errorsOsList.d(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            errorsOsList.e();
            // A null value stops right after e(), and an empty value runs a zero-length loop, so
            // both cases end at the same point.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EKGError linkedObject = (EKGError) value.get(i);
                proxyState.a(linkedObject);
                errorsOsList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Declares the five scalar columns and the errors list that links to the "EKGError" table. The
     * 6 is the column count, and these names must match the ones looked up in
     * EKGEvaluationColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGEvaluation", 6, 0);
        builder.a("kaiVersion", RealmFieldType.STRING, false, false, false);
        builder.a("kaiResult", RealmFieldType.STRING, false, false, false);
        builder.a("averageHeartRate", RealmFieldType.FLOAT, false, false, false);
        builder.a("isInverted", RealmFieldType.BOOLEAN, false, false, false);
        builder.a("resultColor", RealmFieldType.INTEGER, false, false, false);
        builder.a("errors", RealmFieldType.LIST, "EKGError");
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call makes a new column info that resolves all six keys against the given schema.
     */
    public static EKGEvaluationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGEvaluationColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "EKGEvaluation";
    }

    /**
     * Only keys present in the JSON are written. A JSON null clears the field, and a missing key
     * leaves the column as realm.a(...) returned it. For example,
     * {"kaiVersion":null,"resultColor":5} sets kaiVersion to null and resultColor to 5 and touches
     * nothing else.
     */
    public static EKGEvaluation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // errors goes into the exclude list only when the JSON names that key.
        List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("errors")) {
            excludeFields.add("errors");
        }
        // realm.a receives the class, true and the exclude list, and the setters below write into
        // whatever object it returns.
        EKGEvaluation obj = realm.a(EKGEvaluation.class, true, excludeFields);
        if (json.has("kaiVersion")) {
            if (json.isNull("kaiVersion")) {
                ((EKGEvaluationRealmInterface) obj).realmSet$kaiVersion(null);
            } else {
                ((EKGEvaluationRealmInterface) obj).realmSet$kaiVersion((String) json.getString("kaiVersion"));
            }
        }
        if (json.has("kaiResult")) {
            if (json.isNull("kaiResult")) {
                ((EKGEvaluationRealmInterface) obj).realmSet$kaiResult(null);
            } else {
                ((EKGEvaluationRealmInterface) obj).realmSet$kaiResult((String) json.getString("kaiResult"));
            }
        }
        // The JSON number is read as a double and narrowed to float, so 72.123456789 is stored as
        // the nearest float, about 72.12346.
        if (json.has("averageHeartRate")) {
            if (json.isNull("averageHeartRate")) {
                ((EKGEvaluationRealmInterface) obj).realmSet$averageHeartRate(null);
            } else {
                ((EKGEvaluationRealmInterface) obj).realmSet$averageHeartRate((float) json.getDouble("averageHeartRate"));
            }
        }
        if (json.has("isInverted")) {
            if (json.isNull("isInverted")) {
                ((EKGEvaluationRealmInterface) obj).realmSet$isInverted(null);
            } else {
                ((EKGEvaluationRealmInterface) obj).realmSet$isInverted((boolean) json.getBoolean("isInverted"));
            }
        }
        // json.getInt throws JSONException if the value cannot be read as a number. Nothing
        // catches it here, so it leaves the method after the earlier fields have already been set.
        if (json.has("resultColor")) {
            if (json.isNull("resultColor")) {
                ((EKGEvaluationRealmInterface) obj).realmSet$resultColor(null);
            } else {
                ((EKGEvaluationRealmInterface) obj).realmSet$resultColor((int) json.getInt("resultColor"));
            }
        }
        // A JSON null sets the list to null. An array first clears the current list and then
        // appends each element in array order, so an empty array leaves an empty list.
        if (json.has("errors")) {
            if (json.isNull("errors")) {
                ((EKGEvaluationRealmInterface) obj).realmSet$errors(null);
            } else {
                ((EKGEvaluationRealmInterface) obj).realmGet$errors().clear();
                JSONArray array = json.getJSONArray("errors");
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object. Each
                    // element is created or updated by the EKGError proxy, which receives the same
                    // realm and update flag.
                    EKGError item = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((EKGEvaluationRealmInterface) obj).realmGet$errors().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Fills a plain EKGEvaluation from a stream positioned at the start of a JSON object. Unlisted
     * names are skipped together with their values, and a repeated name is applied again, so its
     * last value wins.
     */
    @SuppressWarnings("cast")
    public static EKGEvaluation createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // obj is built with new EKGEvaluation() rather than as this proxy, and it reaches the
        // Realm only in the final return line.
        EKGEvaluation obj = new EKGEvaluation();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("kaiVersion")) {
                // A JSON null must be consumed with skipValue before the field is set to null.
                // Otherwise the reader would stay on the null token and the next nextName call
                // would fail.
                if (reader.peek() != JsonToken.NULL) {
                    ((EKGEvaluationRealmInterface) obj).realmSet$kaiVersion((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((EKGEvaluationRealmInterface) obj).realmSet$kaiVersion(null);
                }
            } else if (name.equals("kaiResult")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((EKGEvaluationRealmInterface) obj).realmSet$kaiResult((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((EKGEvaluationRealmInterface) obj).realmSet$kaiResult(null);
                }
            } else if (name.equals("averageHeartRate")) {
                // nextDouble is narrowed to float, just as in the JSONObject path.
                if (reader.peek() != JsonToken.NULL) {
                    ((EKGEvaluationRealmInterface) obj).realmSet$averageHeartRate((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    ((EKGEvaluationRealmInterface) obj).realmSet$averageHeartRate(null);
                }
            } else if (name.equals("isInverted")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((EKGEvaluationRealmInterface) obj).realmSet$isInverted((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    ((EKGEvaluationRealmInterface) obj).realmSet$isInverted(null);
                }
            } else if (name.equals("resultColor")) {
                // nextInt throws NumberFormatException when the number has a fraction or does not
                // fit an int, for example 2.5 or 3000000000.
                if (reader.peek() != JsonToken.NULL) {
                    ((EKGEvaluationRealmInterface) obj).realmSet$resultColor((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    ((EKGEvaluationRealmInterface) obj).realmSet$resultColor(null);
                }
            } else if (name.equals("errors")) {
                // A fresh empty list is set before the array is read, so each parsed element can
                // be appended through realmGet$errors. Each element is read from the same reader
                // by the EKGError proxy, and endArray expects the reader to be past the last
                // element.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EKGEvaluationRealmInterface) obj).realmSet$errors(null);
                } else {
                    ((EKGEvaluationRealmInterface) obj).realmSet$errors(new RealmList<EKGError>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EKGError item = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.createUsingJsonStream(realm, reader);
                        ((EKGEvaluationRealmInterface) obj).realmGet$errors().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // skipValue drops the whole value of an unknown name, including nested objects or
                // arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The caller gets the object returned by realm.a(obj) with no import flags, not obj
        // itself.
        return realm.a(obj, new ImportFlag[0]);
    }

    private static com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The thread-local context is filled with the realm, the row, the EKGEvaluation column
        // info from realm.k() and a false flag before the constructor runs, because
        // realm$injectObjectContext reads that context. objectContext.a() is called once the proxy
        // exists.
        objectContext.a(realm, row, realm.k().a(EKGEvaluation.class), false, Collections.emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy obj = new com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * An object bound to a Realm with the same path is returned unchanged, and one whose Realm's a
     * differs from realm.a throws IllegalArgumentException. Otherwise a copy already in the cache
     * is returned, and copy is called only when there is none.
     */
    public static EKGEvaluation copyOrUpdate(Realm realm, EKGEvaluationColumnInfo columnInfo, EKGEvaluation object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = objectProxy.realmGet$proxyState().c();
            if (otherRealm != null) {
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy from a Realm with a different path is not returned here. It falls
                // through and is copied like an unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.h.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGEvaluation) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes the scalar fields through an OsObjectBuilder, creates the row and its proxy, records
     * the proxy in the cache, and only then resolves the errors links. The update flag is only
     * passed on to the EKGError copies.
     */
    public static EKGEvaluation copy(Realm realm, EKGEvaluationColumnInfo columnInfo, EKGEvaluation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGEvaluation) cachedRealmObject;
        }

        Table table = realm.a(EKGEvaluation.class);
        // The builder receives maxColumnIndex and the caller's flags. builder.a() later produces
        // the row that newProxyInstance wraps.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.kaiVersionColumn, newObject.realmGet$kaiVersion());
        builder.a(columnInfo.kaiResultColumn, newObject.realmGet$kaiResult());
        builder.a(columnInfo.averageHeartRateColumn, newObject.realmGet$averageHeartRate());
        builder.a(columnInfo.isInvertedColumn, newObject.realmGet$isInverted());
        builder.a(columnInfo.resultColorColumn, newObject.realmGet$resultColor());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<EKGError> errorsList = newObject.realmGet$errors();
        // A null source list leaves the new object's errors list as it was created. A non-null one
        // is cleared and refilled in source order.
        if (errorsList != null) {
            RealmList<EKGError> errorsRealmList = realmObjectCopy.realmGet$errors();
            errorsRealmList.clear();
            for (int i = 0; i < errorsList.size(); i++) {
                EKGError errorsItem = errorsList.get(i);
                // The cache is keyed by source element, so an element listed twice, as in [e1,
                // e1], is copied once and linked twice.
                EKGError cacheerrors = (EKGError) cache.get(errorsItem);
                if (cacheerrors != null) {
                    errorsRealmList.add(cacheerrors);
                } else {
                    // Elements not yet copied go through the EKGError proxy's copyOrUpdate with
                    // that class's column info from realm.k(), and they share the same cache and
                    // flags.
                    errorsRealmList.add(com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.EKGErrorColumnInfo) realm.k().a(EKGError.class), errorsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Adds the object as a new row by writing columns straight through native setters. An object
     * already bound to a Realm with the same path just returns its existing row index and writes
     * nothing.
     */
    public static long insert(Realm realm, EKGEvaluation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGEvaluation.class);
        long tableNativePtr = table.getNativePtr();
        EKGEvaluationColumnInfo columnInfo = (EKGEvaluationColumnInfo) realm.k().a(EKGEvaluation.class);
        long rowIndex = OsObject.createRow(table);
        // The row index is cached before the links are written, so any later lookup with the same
        // cache during this call, including lookups from the nested EKGError inserts, finds this
        // row.
        cache.put(object, rowIndex);
        String realmGet$kaiVersion = ((EKGEvaluationRealmInterface) object).realmGet$kaiVersion();
        // Null scalar fields are skipped rather than written as null, so those columns keep
        // whatever value the new row starts with.
        if (realmGet$kaiVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.kaiVersionColumn, rowIndex, realmGet$kaiVersion, false);
        }
        String realmGet$kaiResult = ((EKGEvaluationRealmInterface) object).realmGet$kaiResult();
        if (realmGet$kaiResult != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.kaiResultColumn, rowIndex, realmGet$kaiResult, false);
        }
        Float realmGet$averageHeartRate = ((EKGEvaluationRealmInterface) object).realmGet$averageHeartRate();
        if (realmGet$averageHeartRate != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.averageHeartRateColumn, rowIndex, realmGet$averageHeartRate, false);
        }
        Boolean realmGet$isInverted = ((EKGEvaluationRealmInterface) object).realmGet$isInverted();
        if (realmGet$isInverted != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isInvertedColumn, rowIndex, realmGet$isInverted, false);
        }
        // resultColor is read as a Number and stored with longValue, so Integer 7 becomes 7L.
        Number realmGet$resultColor = ((EKGEvaluationRealmInterface) object).realmGet$resultColor();
        if (realmGet$resultColor != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.resultColorColumn, rowIndex, realmGet$resultColor.longValue(), false);
        }

        RealmList<EKGError> errorsList = ((EKGEvaluationRealmInterface) object).realmGet$errors();
        if (errorsList != null) {
            // Links are appended in list order. An element already in the cache reuses its row
            // index, and any other element is inserted by the EKGError proxy first. A repeated
            // element therefore appears twice in the list, pointing at one row.
            OsList errorsOsList = new OsList(table.i(rowIndex), columnInfo.errorsColumn);
            for (EKGError errorsItem : errorsList) {
                Long cacheItemIndexerrors = cache.get(errorsItem);
                if (cacheItemIndexerrors == null) {
                    cacheItemIndexerrors = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insert(realm, errorsItem, cache);
                }
                errorsOsList.b(cacheItemIndexerrors);
            }
        }
        return rowIndex;
    }

    /**
     * Iterator form of insert. The table, its native pointer and the column info are fetched once
     * for all objects, and since nothing is returned, the row indexes end up only in the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(EKGEvaluation.class);
        long tableNativePtr = table.getNativePtr();
        EKGEvaluationColumnInfo columnInfo = (EKGEvaluationColumnInfo) realm.k().a(EKGEvaluation.class);
        EKGEvaluation object = null;
        while (objects.hasNext()) {
            object = (EKGEvaluation) objects.next();
            // An object already in the cache is skipped, so an object listed twice in the iterator
            // is inserted once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                // A proxy bound to a Realm with the same path records its existing row index and
                // writes nothing.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$kaiVersion = ((EKGEvaluationRealmInterface) object).realmGet$kaiVersion();
            if (realmGet$kaiVersion != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.kaiVersionColumn, rowIndex, realmGet$kaiVersion, false);
            }
            String realmGet$kaiResult = ((EKGEvaluationRealmInterface) object).realmGet$kaiResult();
            if (realmGet$kaiResult != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.kaiResultColumn, rowIndex, realmGet$kaiResult, false);
            }
            Float realmGet$averageHeartRate = ((EKGEvaluationRealmInterface) object).realmGet$averageHeartRate();
            if (realmGet$averageHeartRate != null) {
                Table.nativeSetFloat(tableNativePtr, columnInfo.averageHeartRateColumn, rowIndex, realmGet$averageHeartRate, false);
            }
            Boolean realmGet$isInverted = ((EKGEvaluationRealmInterface) object).realmGet$isInverted();
            if (realmGet$isInverted != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isInvertedColumn, rowIndex, realmGet$isInverted, false);
            }
            Number realmGet$resultColor = ((EKGEvaluationRealmInterface) object).realmGet$resultColor();
            if (realmGet$resultColor != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.resultColorColumn, rowIndex, realmGet$resultColor.longValue(), false);
            }

            RealmList<EKGError> errorsList = ((EKGEvaluationRealmInterface) object).realmGet$errors();
            if (errorsList != null) {
                OsList errorsOsList = new OsList(table.i(rowIndex), columnInfo.errorsColumn);
                for (EKGError errorsItem : errorsList) {
                    Long cacheItemIndexerrors = cache.get(errorsItem);
                    if (cacheItemIndexerrors == null) {
                        cacheItemIndexerrors = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insert(realm, errorsItem, cache);
                    }
                    errorsOsList.b(cacheItemIndexerrors);
                }
            }
        }
    }

    /**
     * Same flow as insert, except that null scalar fields are written as explicit nulls and the
     * errors list goes through the in-place or clear-and-append choice below. A new row is created
     * for every object not already bound to a same-path Realm.
     */
    public static long insertOrUpdate(Realm realm, EKGEvaluation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGEvaluation.class);
        long tableNativePtr = table.getNativePtr();
        EKGEvaluationColumnInfo columnInfo = (EKGEvaluationColumnInfo) realm.k().a(EKGEvaluation.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$kaiVersion = ((EKGEvaluationRealmInterface) object).realmGet$kaiVersion();
        if (realmGet$kaiVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.kaiVersionColumn, rowIndex, realmGet$kaiVersion, false);
        } else {
            // Writes an explicit null here, whereas insert skips null fields.
            Table.nativeSetNull(tableNativePtr, columnInfo.kaiVersionColumn, rowIndex, false);
        }
        String realmGet$kaiResult = ((EKGEvaluationRealmInterface) object).realmGet$kaiResult();
        if (realmGet$kaiResult != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.kaiResultColumn, rowIndex, realmGet$kaiResult, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.kaiResultColumn, rowIndex, false);
        }
        Float realmGet$averageHeartRate = ((EKGEvaluationRealmInterface) object).realmGet$averageHeartRate();
        if (realmGet$averageHeartRate != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.averageHeartRateColumn, rowIndex, realmGet$averageHeartRate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.averageHeartRateColumn, rowIndex, false);
        }
        Boolean realmGet$isInverted = ((EKGEvaluationRealmInterface) object).realmGet$isInverted();
        if (realmGet$isInverted != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isInvertedColumn, rowIndex, realmGet$isInverted, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isInvertedColumn, rowIndex, false);
        }
        Number realmGet$resultColor = ((EKGEvaluationRealmInterface) object).realmGet$resultColor();
        if (realmGet$resultColor != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.resultColorColumn, rowIndex, realmGet$resultColor.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.resultColorColumn, rowIndex, false);
        }

        // The list is opened before the size comparison because its current size, from
        // errorsOsList.f(), decides the branch.
        OsList errorsOsList = new OsList(table.i(rowIndex), columnInfo.errorsColumn);
        RealmList<EKGError> errorsList = ((EKGEvaluationRealmInterface) object).realmGet$errors();
        // Example: a non-null empty list with f() equal to 0 takes the in-place branch with no
        // iterations, and a null list takes the other branch and only calls e().
        if (errorsList != null && errorsList.size() == errorsOsList.f()) {
            // Equal sizes: replace the elements in place instead of clearing the list
            int objectCount = errorsList.size();
            for (int i = 0; i < objectCount; i++) {
                EKGError errorsItem = errorsList.get(i);
                Long cacheItemIndexerrors = cache.get(errorsItem);
                if (cacheItemIndexerrors == null) {
                    // Uncached elements go through the EKGError proxy's insertOrUpdate, which
                    // shares this cache, so an element met again reuses its index.
                    cacheItemIndexerrors = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insertOrUpdate(realm, errorsItem, cache);
                }
                errorsOsList.d(i, cacheItemIndexerrors);
            }
        } else {
            errorsOsList.e();
            if (errorsList != null) {
                for (EKGError errorsItem : errorsList) {
                    Long cacheItemIndexerrors = cache.get(errorsItem);
                    if (cacheItemIndexerrors == null) {
                        cacheItemIndexerrors = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insertOrUpdate(realm, errorsItem, cache);
                    }
                    errorsOsList.b(cacheItemIndexerrors);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Iterator form of insertOrUpdate. For each object it applies the same cache skip and
     * same-path check as the iterator insert, then performs the insertOrUpdate writes.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(EKGEvaluation.class);
        long tableNativePtr = table.getNativePtr();
        EKGEvaluationColumnInfo columnInfo = (EKGEvaluationColumnInfo) realm.k().a(EKGEvaluation.class);
        EKGEvaluation object = null;
        while (objects.hasNext()) {
            object = (EKGEvaluation) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$kaiVersion = ((EKGEvaluationRealmInterface) object).realmGet$kaiVersion();
            if (realmGet$kaiVersion != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.kaiVersionColumn, rowIndex, realmGet$kaiVersion, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.kaiVersionColumn, rowIndex, false);
            }
            String realmGet$kaiResult = ((EKGEvaluationRealmInterface) object).realmGet$kaiResult();
            if (realmGet$kaiResult != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.kaiResultColumn, rowIndex, realmGet$kaiResult, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.kaiResultColumn, rowIndex, false);
            }
            Float realmGet$averageHeartRate = ((EKGEvaluationRealmInterface) object).realmGet$averageHeartRate();
            if (realmGet$averageHeartRate != null) {
                Table.nativeSetFloat(tableNativePtr, columnInfo.averageHeartRateColumn, rowIndex, realmGet$averageHeartRate, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.averageHeartRateColumn, rowIndex, false);
            }
            Boolean realmGet$isInverted = ((EKGEvaluationRealmInterface) object).realmGet$isInverted();
            if (realmGet$isInverted != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isInvertedColumn, rowIndex, realmGet$isInverted, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isInvertedColumn, rowIndex, false);
            }
            Number realmGet$resultColor = ((EKGEvaluationRealmInterface) object).realmGet$resultColor();
            if (realmGet$resultColor != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.resultColorColumn, rowIndex, realmGet$resultColor.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.resultColorColumn, rowIndex, false);
            }

            OsList errorsOsList = new OsList(table.i(rowIndex), columnInfo.errorsColumn);
            RealmList<EKGError> errorsList = ((EKGEvaluationRealmInterface) object).realmGet$errors();
            if (errorsList != null && errorsList.size() == errorsOsList.f()) {
                // Equal sizes: replace the elements in place instead of clearing the list
                int objectCount = errorsList.size();
                for (int i = 0; i < objectCount; i++) {
                    EKGError errorsItem = errorsList.get(i);
                    Long cacheItemIndexerrors = cache.get(errorsItem);
                    if (cacheItemIndexerrors == null) {
                        cacheItemIndexerrors = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insertOrUpdate(realm, errorsItem, cache);
                    }
                    errorsOsList.d(i, cacheItemIndexerrors);
                }
            } else {
                // When errorsList is null, e() is the only list call made for this object.
                errorsOsList.e();
                if (errorsList != null) {
                    for (EKGError errorsItem : errorsList) {
                        Long cacheItemIndexerrors = cache.get(errorsItem);
                        if (cacheItemIndexerrors == null) {
                            cacheItemIndexerrors = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insertOrUpdate(realm, errorsItem, cache);
                        }
                        errorsOsList.b(cacheItemIndexerrors);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth, keyed in the cache by the source object together
     * with a record made from currentDepth and the copy. A null input, or a depth past maxDepth,
     * returns null.
     */
    public static EKGEvaluation createDetachedCopy(EKGEvaluation realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGEvaluation unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EKGEvaluation();
            // The copy is cached before its fields are filled, so a path back to this source
            // during the errors copy returns this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Reached again at a depth not below cachedObject.a, the earlier copy is returned
                // without being filled again.
                return (EKGEvaluation) cachedObject.b;
            } else {
                // Reached at a smaller depth than before, the same instance is refilled and its
                // record's depth is lowered. For example, a source first met at depth 3 and now
                // met at depth 1 gets its errors copied from depth 1.
                unmanagedObject = (EKGEvaluation) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        EKGEvaluationRealmInterface unmanagedCopy = (EKGEvaluationRealmInterface) unmanagedObject;
        EKGEvaluationRealmInterface realmSource = (EKGEvaluationRealmInterface) realmObject;
        unmanagedCopy.realmSet$kaiVersion(realmSource.realmGet$kaiVersion());
        unmanagedCopy.realmSet$kaiResult(realmSource.realmGet$kaiResult());
        unmanagedCopy.realmSet$averageHeartRate(realmSource.realmGet$averageHeartRate());
        unmanagedCopy.realmSet$isInverted(realmSource.realmGet$isInverted());
        unmanagedCopy.realmSet$resultColor(realmSource.realmGet$resultColor());

        // Deep copy of errors
        if (currentDepth == maxDepth) {
            // At maxDepth the errors list is set to null instead of being copied, so with maxDepth
            // 0 the result holds only the scalar fields.
            unmanagedCopy.realmSet$errors(null);
        } else {
            // size() is called on the source list with no null check, so the source must return a
            // list here.
            RealmList<EKGError> managederrorsList = realmSource.realmGet$errors();
            RealmList<EKGError> unmanagederrorsList = new RealmList<EKGError>();
            unmanagedCopy.realmSet$errors(unmanagederrorsList);
            // Each element is copied one level deeper, so with maxDepth 1 and a start at depth 0,
            // the elements are copied at depth 1.
            int nextDepth = currentDepth + 1;
            int size = managederrorsList.size();
            for (int i = 0; i < size; i++) {
                EKGError item = com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.createDetachedCopy(managederrorsList.get(i), nextDepth, maxDepth, cache);
                unmanagederrorsList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy prints "Invalid object" without reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each scalar field is read twice, once for the null test and once to append it. errors
        // shows only its size, as in "{errors:RealmList<EKGError>[2]}".
        StringBuilder stringBuilder = new StringBuilder("EKGEvaluation = proxy[");
        stringBuilder.append("{kaiVersion:");
        stringBuilder.append(realmGet$kaiVersion() != null ? realmGet$kaiVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kaiResult:");
        stringBuilder.append(realmGet$kaiResult() != null ? realmGet$kaiResult() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{averageHeartRate:");
        stringBuilder.append(realmGet$averageHeartRate() != null ? realmGet$averageHeartRate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isInverted:");
        stringBuilder.append(realmGet$isInverted() != null ? realmGet$isInverted() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{resultColor:");
        stringBuilder.append(realmGet$resultColor() != null ? realmGet$resultColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errors:");
        stringBuilder.append("RealmList<EKGError>[").append(realmGet$errors().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns the state set by realm$injectObjectContext, or null before that method has run.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the Realm path, the table name and the row index, which are the same three
        // values equals compares, so equal proxies get equal hashes.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The row index is folded to 32 bits by xoring its two halves, so index 5 adds 5 and index
        // 2^32 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an instance of exactly this proxy class can be equal, so a plain EKGEvaluation or
        // any subclass never is.
        if (o == null || com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy aEKGEvaluation = (com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aEKGEvaluation.proxyState.c().getPath();
        // Paths and table names are compared in a null-tolerant way, and two nulls count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aEKGEvaluation.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same path and table with a different row index means the two proxies are different
        // objects.
        if (proxyState.d().getIndex() != aEKGEvaluation.proxyState.d().getIndex()) return false;

        return true;
    }

}
