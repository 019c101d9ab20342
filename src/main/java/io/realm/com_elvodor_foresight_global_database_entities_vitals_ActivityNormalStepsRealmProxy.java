/*
 * Binds the ActivityNormalSteps model to a Realm table. A nested column-info class resolves the
 * positions of its five columns, and the proxy's accessors read and write those columns on the Row
 * held by its ProxyState. Static helpers bring data in from a JSONObject, from a JsonReader
 * stream, by copying an object graph (copyOrUpdate, copy) or by writing rows directly (insert,
 * insertOrUpdate). createDetachedCopy reads data back out into plain objects down to a chosen
 * depth. The copy and insert paths pass one shared cache map down to the ActivityDividedData
 * proxy, so an element reached twice is handled once. Accessors depend on
 * realm$injectObjectContext having filled proxyState and columnInfo first, and equals and hashCode
 * identify an object by realm path, table and row index rather than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData;
import com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps;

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
 * Realm生成処理.
 */
@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy extends ActivityNormalSteps
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxyInterface {

    /**
     * Holds the column index of each persisted field, read from the schema by field name. Every
     * accessor and static writer addresses columns through these values, so they have to match the
     * live schema.
     */
    static final class ActivityNormalStepsColumnInfo extends ColumnInfo
    {
        long startDateIndex;
        long endDateIndex;
        long sequenceNumberIndex;
        long measurementIndex;
        long dividedDataListIndex;
        /**
         * Read from the schema object after the five lookups; copy passes it to the
         * OsObjectBuilder constructor together with the table and the flags.
         */
        long maxColumnIndexValue;

        ActivityNormalStepsColumnInfo(OsSchemaInfo schemaInfo)
        {
            // The 5 matches the five index fields filled below and the five properties declared in
            // createExpectedObjectSchemaInfo. A new field means raising all of these together.
            super(5);

            // Looks up the class schema under the same "ActivityNormalSteps" string that
            // getSimpleClassName returns and createExpectedObjectSchemaInfo declares, so the three
            // have to be renamed together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityNormalSteps");
            this.startDateIndex = a("startDate", "startDate", objectSchemaInfo);
            this.endDateIndex = a("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberIndex = a("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementIndex = a("measurement", "measurement", objectSchemaInfo);
            this.dividedDataListIndex = a("dividedDataList", "dividedDataList", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies all six values from src to dst, overwriting dst completely. Both casts throw
         * ClassCastException if either argument is a different ColumnInfo subclass. A field added
         * to this class must also be copied here, or dst keeps its old value for it.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst)
        {
            final ActivityNormalStepsColumnInfo src = (ActivityNormalStepsColumnInfo) rawSrc;
            final ActivityNormalStepsColumnInfo dst = (ActivityNormalStepsColumnInfo) rawDst;

            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.measurementIndex = src.measurementIndex;
            dst.dividedDataListIndex = src.dividedDataListIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Left null until realm$injectObjectContext runs, and every accessor dereferences columnInfo
     * and proxyState without a null check.
     */
    private ActivityNormalStepsColumnInfo columnInfo;
    private ProxyState<ActivityNormalSteps> proxyState;
    /**
     * Caches the RealmList wrapper built on the first realmGet$dividedDataList call, so repeated
     * reads reuse one instance instead of wrapping the underlying OsList again.
     */
    private RealmList<ActivityDividedData> dividedDataListRealmList;

    /**
     * Built once when the class initializes, then handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The body dereferences proxyState, so proxyState must already be non-null when this runs;
     * otherwise construction fails with a NullPointerException. In this class, newProxyInstance
     * calls this constructor after preparing the object context.
     */
    com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy()
    {
        this.proxyState.i();
    }

    @Override
    public void realm$injectObjectContext()
    {
        // Makes injection idempotent: once proxyState exists, later calls return without replacing
        // the state or columnInfo.
        if (this.proxyState != null)
        {
            return;
        }

        // Everything below comes from the context object to which newProxyInstance passed the
        // realm, row and column info just before construction, so those two steps must run in that
        // order.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context's column info to be an ActivityNormalStepsColumnInfo;
        // newProxyInstance supplies the one that realm.k() holds for ActivityNormalSteps.class.
        this.columnInfo = (ActivityNormalStepsColumnInfo) context.c();
        this.proxyState = new ProxyState<ActivityNormalSteps>(this);
        this.proxyState.a(context.e());
        this.proxyState.b(context.f());
        this.proxyState.a(context.b());
        this.proxyState.a(context.d());
    }

    /**
     * Each getter first makes the same call on the BaseRealm from proxyState.c(), then reads from
     * the Row returned by proxyState.d() at the column recorded in columnInfo.
     */
    @Override
    public long realmGet$startDate()
    {
        this.proxyState.c().b();
        return this.proxyState.d().getLong(this.columnInfo.startDateIndex);
    }

    /**
     * Every scalar setter has two paths. When proxyState.f() is true, the write goes through the
     * Row's Table with the row index and a trailing true, and it is dropped without error if
     * proxyState.a() is false. Otherwise the setter makes the same BaseRealm call as the getters
     * and writes straight to the Row.
     */
    @Override
    public void realmSet$startDate(long value)
    {
        if (this.proxyState.f())
        {
            if (!this.proxyState.a())
            {
                return;
            }
            final Row row = this.proxyState.d();
            row.getTable().b(this.columnInfo.startDateIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.c().b();
        this.proxyState.d().setLong(this.columnInfo.startDateIndex, value);
    }

    @Override
    public long realmGet$endDate()
    {
        this.proxyState.c().b();
        return this.proxyState.d().getLong(this.columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value)
    {
        if (this.proxyState.f())
        {
            if (!this.proxyState.a())
            {
                return;
            }
            final Row row = this.proxyState.d();
            row.getTable().b(this.columnInfo.endDateIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.c().b();
        this.proxyState.d().setLong(this.columnInfo.endDateIndex, value);
    }

    @Override
    public int realmGet$sequenceNumber()
    {
        this.proxyState.c().b();
        // The column is stored as a long and narrowed with an int cast, which keeps only the low
        // 32 bits. A stored 4294967297 (2^32 + 1) reads back as 1.
        return (int) this.proxyState.d().getLong(this.columnInfo.sequenceNumberIndex);
    }

    /**
     * The int is widened to long for storage, so any int value round-trips unchanged through the
     * getter.
     */
    @Override
    public void realmSet$sequenceNumber(int value)
    {
        if (this.proxyState.f())
        {
            if (!this.proxyState.a())
            {
                return;
            }
            final Row row = this.proxyState.d();
            row.getTable().b(this.columnInfo.sequenceNumberIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.c().b();
        this.proxyState.d().setLong(this.columnInfo.sequenceNumberIndex, value);
    }

    @Override
    public java.lang.Float realmGet$measurement()
    {
        this.proxyState.c().b();
        // The null check runs before the read, so a null column yields a null Float rather than a
        // float read. createExpectedObjectSchemaInfo declares this column with its last flag
        // false, unlike the three integer columns.
        if (this.proxyState.d().isNull(this.columnInfo.measurementIndex))
        {
            return null;
        }
        return this.proxyState.d().getFloat(this.columnInfo.measurementIndex);
    }

    @Override
    public void realmSet$measurement(java.lang.Float value)
    {
        if (this.proxyState.f())
        {
            if (!this.proxyState.a())
            {
                return;
            }
            final Row row = this.proxyState.d();
            // A null Float selects the Table overload that has no value argument; a non-null one
            // is unboxed with floatValue for the other overload.
            if (value == null)
            {
                row.getTable().a(this.columnInfo.measurementIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(this.columnInfo.measurementIndex, row.getIndex(), value.floatValue(), true);
            return;
        }
        this.proxyState.c().b();
        if (value == null)
        {
            // Null is stored with Row.setNull; otherwise the Float is auto-unboxed for setFloat.
            this.proxyState.d().setNull(this.columnInfo.measurementIndex);
            return;
        }
        this.proxyState.d().setFloat(this.columnInfo.measurementIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public RealmList<ActivityDividedData> realmGet$dividedDataList()
    {
        // The BaseRealm call comes before the cache check, so even a cached list read goes through
        // it first.
        this.proxyState.c().b();

        // use the cached value if available
        if (this.dividedDataListRealmList != null)
        {
            return this.dividedDataListRealmList;
        }

        // Built once from the Row's model list at dividedDataListIndex and bound to
        // ActivityDividedData.class and the proxy's BaseRealm.
        final OsList osList = this.proxyState.d().getModelList(this.columnInfo.dividedDataListIndex);
        this.dividedDataListRealmList = new RealmList<ActivityDividedData>(ActivityDividedData.class, osList, this.proxyState.c());
        return this.dividedDataListRealmList;
    }

    /**
     * Replaces the stored list's contents with the given list's elements in order. Each element
     * ends up linked by its row index, not copied into this row.
     */
    @Override
    public void realmSet$dividedDataList(RealmList<ActivityDividedData> value)
    {
        if (this.proxyState.f())
        {
            // On the proxyState.f() path, the write is skipped when proxyState.a() is false or
            // when the collection from proxyState.b() contains "dividedDataList". Unlike the
            // scalar setters, this path does not return after preparing value; it falls through to
            // the write below.
            if (!this.proxyState.a() || this.proxyState.b().contains("dividedDataList"))
            {
                return;
            }
            // When a non-null list fails value.b(), a new RealmList is built from it. Null and
            // already managed elements are added as they are, and every other element is replaced
            // by the result of realm.a(x) with no import flags. The caller's list object is read
            // but not modified.
            if (value != null && !value.b())
            {
                final Realm realm = (Realm) this.proxyState.c();
                final RealmList<ActivityDividedData> original = value;
                value = new RealmList<ActivityDividedData>();

                for (final ActivityDividedData x : original)
                {
                    if (x == null || RealmObject.isManaged(x))
                    {
                        value.add(x);
                    }
                    else
                    {
                        value.add(realm.a(x, new ImportFlag[] {}));
                    }
                }
            }
        }

        this.proxyState.c().b();
        final OsList osList = this.proxyState.d().getModelList(this.columnInfo.dividedDataListIndex);
        // Chooses between rewriting by index and rebuilding. Example: if osList.f() returns 3 and
        // value has three elements, slot i gets the row index of value.get(i) through osList.d. A
        // two-element or null value runs the else branch instead.
        if (value != null && value.size() == osList.f())
        {
            final int objects = value.size();
            for (int i = 0; i < objects; i++)
            {
                final RealmModel missingObject = value.get(i);
                this.proxyState.a((ActivityDividedData) missingObject);
                // Every element must be a RealmObjectProxy here, because its row index is read
                // through realmGet$proxyState. A plain ActivityDividedData would make this cast
                // throw ClassCastException.
                osList.d(i, ((RealmObjectProxy) missingObject).realmGet$proxyState().d().getIndex());
            }
        }
        else
        {
            // A null value returns right after osList.e(), so no elements are appended.
            osList.e();
            if (value == null)
            {
                return;
            }
            final int objects = value.size();
            for (int i = 0; i < objects; i++)
            {
                final RealmModel linkedObject = value.get(i);
                this.proxyState.a((ActivityDividedData) linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState()
    {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo()
    {
        // Declares the class under the name shared with the column info and getSimpleClassName,
        // with 5 properties and 0 as the third argument.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityNormalSteps", 5, 0);
        // The three integer properties pass true as their last flag and measurement passes false.
        // Among the scalar fields, only measurement's accessors accept and return null.
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, false);
        // Declares dividedDataList as a LIST column whose elements are rows of the
        // ActivityDividedData class.
        builder.a("dividedDataList", RealmFieldType.LIST, "ActivityDividedData");
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo()
    {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the live schema, so the returned indexes reflect the columns as they exist
     * there.
     */
    public static ActivityNormalStepsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo)
    {
        return new ActivityNormalStepsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName()
    {
        return "ActivityNormalSteps";
    }

    /**
     * Creates the managed object first, then applies each key present in json; absent keys leave
     * the field as realm.a created it. A JSON null for startDate, endDate or sequenceNumber throws
     * IllegalArgumentException after the object already exists. The update flag is only forwarded
     * to nested ActivityDividedData items.
     */
    @SuppressWarnings("cast")
    public static ActivityNormalSteps createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException
    {
        // Names dividedDataList in excludeFields only when json carries that key; the list is
        // passed to realm.a along with true.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("dividedDataList"))
        {
            excludeFields.add("dividedDataList");
        }
        final ActivityNormalSteps obj = realm.a(ActivityNormalSteps.class, true, excludeFields);

        if (json.has("startDate"))
        {
            if (json.isNull("startDate"))
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            }
            obj.realmSet$startDate((long) json.getLong("startDate"));
        }
        if (json.has("endDate"))
        {
            if (json.isNull("endDate"))
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            }
            obj.realmSet$endDate((long) json.getLong("endDate"));
        }
        if (json.has("sequenceNumber"))
        {
            if (json.isNull("sequenceNumber"))
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            }
            obj.realmSet$sequenceNumber((int) json.getInt("sequenceNumber"));
        }
        if (json.has("measurement"))
        {
            if (json.isNull("measurement"))
            {
                obj.realmSet$measurement(null);
            }
            else
            {
                // The JSON number is read as a double and narrowed to float, so precision beyond
                // float is lost: 0.1 becomes the nearest float, about 0.1000000015.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        if (json.has("dividedDataList"))
        {
            if (json.isNull("dividedDataList"))
            {
                obj.realmSet$dividedDataList(null);
            }
            else
            {
                // Clears the list first, so its final contents are exactly the array's items in
                // order; an empty array leaves an empty list.
                obj.realmGet$dividedDataList().clear();
                final JSONArray array = json.getJSONArray("dividedDataList");
                for (int i = 0; i < array.length(); i++)
                {
                    // Each array element must be a JSON object, because getJSONObject throws
                    // JSONException otherwise. The ActivityDividedData proxy creates or updates it
                    // with the same update flag.
                    final ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$dividedDataList().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Fills a plain, unmanaged ActivityNormalSteps from the stream and hands it to realm.a only
     * after the closing brace, so realm.a is not reached for this object if parsing throws midway.
     * Keys may come in any order, and a repeated scalar key keeps its last value.
     */
    public static ActivityNormalSteps createUsingJsonStream(Realm realm, JsonReader reader) throws IOException
    {
        final ActivityNormalSteps obj = new ActivityNormalSteps();
        reader.beginObject();
        while (reader.hasNext())
        {
            final String name = reader.nextName();
            if (name.equals("startDate"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    // The null token is consumed before throwing, so the reader is already past
                    // the value when the exception propagates.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                }
                else
                {
                    obj.realmSet$startDate((long) reader.nextLong());
                }
            }
            else if (name.equals("endDate"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
                }
                else
                {
                    obj.realmSet$endDate((long) reader.nextLong());
                }
            }
            else if (name.equals("sequenceNumber"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                }
                else
                {
                    obj.realmSet$sequenceNumber((int) reader.nextInt());
                }
            }
            else if (name.equals("measurement"))
            {
                if (reader.peek() != JsonToken.NULL)
                {
                    // nextDouble is narrowed to float, as in the JSONObject path.
                    obj.realmSet$measurement((float) reader.nextDouble());
                }
                else
                {
                    reader.skipValue();
                    obj.realmSet$measurement(null);
                }
            }
            else if (name.equals("dividedDataList"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    obj.realmSet$dividedDataList(null);
                }
                else
                {
                    // A fresh list is installed before the array is read, so a repeated
                    // dividedDataList key replaces the earlier list rather than appending to it.
                    obj.realmSet$dividedDataList(new RealmList<ActivityDividedData>());
                    reader.beginArray();
                    while (reader.hasNext())
                    {
                        // The ActivityDividedData proxy parses each array element from the same
                        // reader. It must leave the reader after that element for hasNext and
                        // endArray to line up.
                        final ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$dividedDataList().add(item);
                    }
                    reader.endArray();
                }
            }
            else
            {
                // Unknown names are skipped as whole values, including nested objects or arrays,
                // so extra JSON keys are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The unmanaged object is passed to realm.a with no import flags, and the result of that
        // call is returned, not obj itself.
        return realm.a(obj, new ImportFlag[] {});
    }

    /**
     * Passes five values to the context object from BaseRealm.objectContext: the realm, the row,
     * the column info held by realm.k() for ActivityNormalSteps, false and an empty list. It then
     * constructs the proxy and makes the second context call. The constructor runs between those
     * two calls, and realm$injectObjectContext reads that context.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy newProxyInstance(BaseRealm realm, Row row)
    {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.a(realm, row, realm.k().a(ActivityNormalSteps.class), false, Collections.emptyList());
        final com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy();
        context.a();
        return obj;
    }

    /**
     * Returns the object unchanged when it is already a proxy whose BaseRealm has the same path as
     * realm. If that BaseRealm's threadId differs, it throws IllegalArgumentException; this thread
     * check runs before the path check. Otherwise it reuses a copy already in cache, or has copy
     * make a new one.
     */
    public static ActivityNormalSteps copyOrUpdate(Realm realm, ActivityNormalStepsColumnInfo columnInfo, ActivityNormalSteps object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags)
    {
        if (object instanceof RealmObjectProxy)
        {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c() != null)
            {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().c();
                if (otherRealm.threadId != realm.threadId)
                {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath()))
                {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null)
        {
            return (ActivityNormalSteps) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes the four scalar fields into a new row through OsObjectBuilder, wraps the returned Row
     * in a new proxy, then copies the list. A null measurement is passed to the builder as null.
     */
    public static ActivityNormalSteps copy(Realm realm, ActivityNormalStepsColumnInfo columnInfo, ActivityNormalSteps newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags)
    {
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null)
        {
            return (ActivityNormalSteps) cachedRealmObject;
        }

        final Table table = realm.a(ActivityNormalSteps.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.startDateIndex, Long.valueOf(newObject.realmGet$startDate()));
        builder.a(columnInfo.endDateIndex, Long.valueOf(newObject.realmGet$endDate()));
        builder.a(columnInfo.sequenceNumberIndex, Integer.valueOf(newObject.realmGet$sequenceNumber()));
        builder.a(columnInfo.measurementIndex, newObject.realmGet$measurement());

        final com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // The copy is cached before the list is walked, so a list element that leads back to this
        // object finds the cached copy instead of starting an endless copy.
        cache.put(newObject, realmObjectCopy);

        final RealmList<ActivityDividedData> dividedDataListList = newObject.realmGet$dividedDataList();
        if (dividedDataListList != null)
        {
            final RealmList<ActivityDividedData> dividedDataListRealmList = realmObjectCopy.realmGet$dividedDataList();
            // The new proxy's list is cleared and refilled in source order. An element already in
            // cache is linked as its cached copy; others go through ActivityDividedData
            // copyOrUpdate with the same update flag, cache and flags.
            dividedDataListRealmList.clear();
            for (int i = 0; i < dividedDataListList.size(); i++)
            {
                final ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                final ActivityDividedData cacheobject = (ActivityDividedData) cache.get(dividedDataListItem);
                if (cacheobject != null)
                {
                    dividedDataListRealmList.add(cacheobject);
                }
                else
                {
                    final com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.ActivityDividedDataColumnInfo dividedDataColumnInfo = (com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.ActivityDividedDataColumnInfo) realm.k().a(ActivityDividedData.class);
                    dividedDataListRealmList.add(com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.copyOrUpdate(realm, dividedDataColumnInfo, dividedDataListItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight into the table and returns its row index. An object that is
     * already a proxy of a BaseRealm with the same path is not written; its existing row index is
     * returned instead.
     */
    public static long insert(Realm realm, ActivityNormalSteps object, Map<RealmModel, Long> cache)
    {
        if (object instanceof RealmObjectProxy &&
                ((RealmObjectProxy) object).realmGet$proxyState().c() != null &&
                    ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        final Table table = realm.a(ActivityNormalSteps.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityNormalStepsColumnInfo columnInfo = (ActivityNormalStepsColumnInfo) realm.k().a(ActivityNormalSteps.class);
        // The new row is cached before the list is written, so a graph that reaches this object
        // again gets this row index instead of a second row.
        final long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

        final Float measurementValue = object.realmGet$measurement();
        // A null measurement is not written here, which leaves the new row's column as created;
        // insertOrUpdate writes the null explicitly.
        if (measurementValue != null)
        {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementValue, false);
        }

        final RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
        // A null list writes nothing. Each element is appended by row index, and an element the
        // cache has no row for is first inserted through the ActivityDividedData proxy. An element
        // listed twice is therefore inserted once and linked twice.
        if (dividedDataListList != null)
        {
            final OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            for (final ActivityDividedData dividedDataListItem : dividedDataListList)
            {
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null)
                {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.b(cacheItemIndexdividedDataList.longValue());
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, its native pointer and the column info are fetched once,
     * then each object is handled as in the single form. Every element must be an
     * ActivityNormalSteps, or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
    {
        final Table table = realm.a(ActivityNormalSteps.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityNormalStepsColumnInfo columnInfo = (ActivityNormalStepsColumnInfo) realm.k().a(ActivityNormalSteps.class);
        ActivityNormalSteps object = null;
        while (objects.hasNext())
        {
            object = (ActivityNormalSteps) objects.next();
            // Objects already in the cache are skipped, including repeats within this iterator, so
            // each is written at most once per cache.
            if (cache.containsKey(object))
            {
                continue;
            }
            if (object instanceof RealmObjectProxy &&
                    ((RealmObjectProxy) object).realmGet$proxyState().c() != null &&
                        ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath()))
            {
                // A proxy of a realm with the same path is only recorded in the cache with its
                // existing row index; nothing is written for it.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            final long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

            final Float measurementValue = object.realmGet$measurement();
            if (measurementValue != null)
            {
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementValue, false);
            }

            final RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
            if (dividedDataListList != null)
            {
                final OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
                for (final ActivityDividedData dividedDataListItem : dividedDataListList)
                {
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null)
                    {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.b(cacheItemIndexdividedDataList.longValue());
                }
            }
        }
    }

    /**
     * Follows the single insert except for two steps: a null measurement is written explicitly,
     * and the list is reconciled instead of only appended. A new row is created here as well; no
     * existing row is looked up.
     */
    public static long insertOrUpdate(Realm realm, ActivityNormalSteps object, Map<RealmModel, Long> cache)
    {
        if (object instanceof RealmObjectProxy &&
                ((RealmObjectProxy) object).realmGet$proxyState().c() != null &&
                    ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        final Table table = realm.a(ActivityNormalSteps.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityNormalStepsColumnInfo columnInfo = (ActivityNormalStepsColumnInfo) realm.k().a(ActivityNormalSteps.class);
        final long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

        final Float measurementValue = object.realmGet$measurement();
        if (measurementValue != null)
        {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementValue, false);
        }
        else
        {
            Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
        }

        // Unlike insert, the OsList is opened even when the object's list is null, so the
        // reconciliation below runs for every row.
        final OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
        final RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
        // Example: two elements with f() returning 2 rewrite slots 0 and 1 through d. Two elements
        // with f() returning 0, or a null list, take the else branch, which calls e() and then
        // appends when the list is non-null.
        if (dividedDataListList != null && dividedDataListList.size() == dividedDataListOsList.f())
        {
            // lists of equal length: overwrite each element in place
            final int objects = dividedDataListList.size();
            for (int i = 0; i < objects; i++)
            {
                final ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null)
                {
                    // Missing elements go through insertOrUpdate on the ActivityDividedData proxy,
                    // not insert, so nested rows take the same update path.
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.d(i, cacheItemIndexdividedDataList.longValue());
            }
        }
        else
        {
            dividedDataListOsList.e();
            if (dividedDataListList != null)
            {
                for (final ActivityDividedData dividedDataListItem : dividedDataListList)
                {
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null)
                    {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.b(cacheItemIndexdividedDataList.longValue());
                }
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It moves the table lookups out of the loop and uses the same
     * skip rules as the batch insert: cached objects and same-path proxies are not written.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
    {
        final Table table = realm.a(ActivityNormalSteps.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityNormalStepsColumnInfo columnInfo = (ActivityNormalStepsColumnInfo) realm.k().a(ActivityNormalSteps.class);
        ActivityNormalSteps object = null;
        while (objects.hasNext())
        {
            object = (ActivityNormalSteps) objects.next();
            if (cache.containsKey(object))
            {
                continue;
            }
            if (object instanceof RealmObjectProxy &&
                    ((RealmObjectProxy) object).realmGet$proxyState().c() != null &&
                        ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath()))
            {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            final long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

            final Float measurementValue = object.realmGet$measurement();
            if (measurementValue != null)
            {
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementValue, false);
            }
            else
            {
                Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
            }

            final OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            final RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
            if (dividedDataListList != null && dividedDataListList.size() == dividedDataListOsList.f())
            {
                // lists of equal length: overwrite each element in place
                final int objectCount = dividedDataListList.size();
                for (int i = 0; i < objectCount; i++)
                {
                    final ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null)
                    {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.d(i, cacheItemIndexdividedDataList.longValue());
                }
            }
            else
            {
                dividedDataListOsList.e();
                if (dividedDataListList != null)
                {
                    for (final ActivityDividedData dividedDataListItem : dividedDataListList)
                    {
                        Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                        if (cacheItemIndexdividedDataList == null)
                        {
                            cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                        }
                        dividedDataListOsList.b(cacheItemIndexdividedDataList.longValue());
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy that follows the list at most maxDepth levels down, and returns
     * null for a null input or when currentDepth exceeds maxDepth. The cache maps each source
     * object to its copy and to the shallowest depth it was filled at.
     */
    public static ActivityNormalSteps createDetachedCopy(ActivityNormalSteps realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache)
    {
        if (currentDepth > maxDepth || realmObject == null)
        {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final ActivityNormalSteps unmanagedObject;
        if (cachedObject == null)
        {
            unmanagedObject = new ActivityNormalSteps();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        else
        {
            // A copy already made at the same or a shallower depth is reused as it is. Example: an
            // object first reached at depth 2 and then at depth 1 has its copy refilled, because 1
            // < 2, and its minDepth lowered to 1, so its list goes one level deeper.
            if (currentDepth >= cachedObject.minDepth)
            {
                return (ActivityNormalSteps) cachedObject.object;
            }
            unmanagedObject = (ActivityNormalSteps) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$startDate(realmObject.realmGet$startDate());
        unmanagedObject.realmSet$endDate(realmObject.realmGet$endDate());
        unmanagedObject.realmSet$sequenceNumber(realmObject.realmGet$sequenceNumber());
        unmanagedObject.realmSet$measurement(realmObject.realmGet$measurement());
        // At maxDepth the list is set to null, marking the cut-off, while a source list that is
        // empty below maxDepth gives an empty list. With maxDepth 0, the top object gets its four
        // scalars and a null list.
        if (currentDepth == maxDepth)
        {
            unmanagedObject.realmSet$dividedDataList(null);
        }
        else
        {
            final RealmList<ActivityDividedData> manageddividedDataListList = realmObject.realmGet$dividedDataList();
            final RealmList<ActivityDividedData> unmanageddividedDataListList = new RealmList<ActivityDividedData>();
            // The new list is attached before it is filled. Each child is copied at currentDepth +
            // 1 with the same cache, so a child shared between lists maps to one copy.
            unmanagedObject.realmSet$dividedDataList(unmanageddividedDataListList);
            final int nextDepth = currentDepth + 1;
            final int size = manageddividedDataListList.size();
            for (int i = 0; i < size; i++)
            {
                final ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createDetachedCopy(manageddividedDataListList.get(i), nextDepth, maxDepth, cache);
                unmanageddividedDataListList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * For startDate 1, endDate 2, sequenceNumber 3, a null measurement and an empty list, this
     * prints ActivityNormalSteps =
     * proxy[{startDate:1},{endDate:2},{sequenceNumber:3},{measurement:null},{dividedDataList:RealmList<ActivityDividedData>[0]}].
     * Only the list's size is printed, not its elements.
     */
    @Override
    public String toString()
    {
        // An object that fails RealmObject.isValid returns a fixed string instead of reading its
        // columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder stringBuilder = new StringBuilder("ActivityNormalSteps = proxy[");
        {
            stringBuilder.append("{startDate:");
            stringBuilder.append(realmGet$startDate());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{endDate:");
            stringBuilder.append(realmGet$endDate());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{sequenceNumber:");
            stringBuilder.append(realmGet$sequenceNumber());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{measurement:");
            // Casting to Object makes both ternary branches resolve to append(Object); a null
            // measurement prints the word null.
            stringBuilder.append(realmGet$measurement() != null ? (Object) realmGet$measurement() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{dividedDataList:");
            stringBuilder.append("RealmList<ActivityDividedData>[").append(realmGet$dividedDataList().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines three values with the usual 17/31 scheme: the BaseRealm path, the string from the
     * row's getTable().d() and the row index. These are the same values equals compares, so equal
     * proxies hash alike. The long row index is folded by xoring its two halves: an index of 5
     * contributes 5, and 2^32 contributes 1.
     */
    @Override
    public int hashCode()
    {
        final String realmName = proxyState.c().getPath();
        final String tableName = proxyState.d().getTable().d();
        final long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality here depends on the row, not the data. Two proxies are equal when both have exactly
     * this class and share the path, the getTable().d() string and the row index. Field values are
     * not compared, so two rows holding identical data are unequal, and a plain
     * ActivityNormalSteps never equals a proxy because getClass must match.
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object) return true;
        if (object == null || com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.class != object.getClass()) return false;

        final com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy otherProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy) object;

        final String path = proxyState.c().getPath();
        final String otherPath = otherProxy.proxyState.c().getPath();
        // The comparison handles null: two null paths count as equal, while a null and a non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        final String tableName = proxyState.d().getTable().d();
        final String otherTableName = otherProxy.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != otherProxy.proxyState.d().getIndex()) return false;

        return true;
    }
}
