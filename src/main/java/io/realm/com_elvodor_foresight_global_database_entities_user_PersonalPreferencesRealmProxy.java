/*
 * Backs a managed PersonalPreferences object with a row of a Realm table that has two columns, a
 * nullable string "key" and a nullable boolean "value". The overridden getters and setters read
 * and write that row through the ProxyState and the column indexes that realm$injectObjectContext
 * copies in from the shared BaseRealm.h context. newProxyInstance fills that context before
 * constructing a proxy, so a proxy must be created through it rather than by a bare constructor
 * call. Static helpers move data in and out of the table: copy and copyOrUpdate build a managed
 * copy, insert and insertOrUpdate write native rows directly, createDetachedCopy makes a plain
 * object again, and two factories read JSON.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.PersonalPreferences;

import io.realm.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy extends PersonalPreferences
  implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface {

  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
   * every call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Holds the column indexes of the live table, looked up by property name, so accessors never
   * depend on column order.
   */
  static final class PersonalPreferencesColumnInfo extends ColumnInfo {
    long keyColumnIndex;
    long valueColumnIndex;
    long maxColumnIndex;

    PersonalPreferencesColumnInfo(OsSchemaInfo schemaInfo) {
      // Sized for the two properties registered below.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("PersonalPreferences");
      this.keyColumnIndex = addColumnDetails("key", "key", objectSchemaInfo);
      this.valueColumnIndex = addColumnDetails("value", "value", objectSchemaInfo);
      // Taken from the table schema itself; copy passes it to OsObjectBuilder as the column bound.
      this.maxColumnIndex = objectSchemaInfo.a();
    }

    @Override
    protected final void a(ColumnInfo src, ColumnInfo dst) {
      final PersonalPreferencesColumnInfo srcInfo = (PersonalPreferencesColumnInfo) src;
      final PersonalPreferencesColumnInfo dstInfo = (PersonalPreferencesColumnInfo) dst;
      dstInfo.keyColumnIndex = srcInfo.keyColumnIndex;
      dstInfo.valueColumnIndex = srcInfo.valueColumnIndex;
      dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
    }
  }

  /**
   * Both fields stay null until realm$injectObjectContext runs; every accessor dereferences them.
   */
  private PersonalPreferencesColumnInfo columnInfo;
  private ProxyState<PersonalPreferences> proxyState;

  com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy() {
    proxyState.i();
  }

  @Override
  public void realm$injectObjectContext() {
    // The first injected context wins; later calls leave columnInfo and proxyState unchanged.
    if (this.proxyState != null) {
      return;
    }

    // Reads whatever newProxyInstance last placed in the shared context, so this must run while
    // that context is still filled.
    final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
    this.columnInfo = (PersonalPreferencesColumnInfo) context.c();
    this.proxyState = new ProxyState<PersonalPreferences>(this);
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$key() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.keyColumnIndex);
  }

  @Override
  @SuppressWarnings("cast")
  public Boolean realmGet$value() {
    proxyState.c().b();
    // The null check comes first because getBoolean returns a primitive and cannot represent a
    // missing value.
    if (proxyState.d().isNull(columnInfo.valueColumnIndex)) {
      return null;
    }
    return (boolean) proxyState.d().getBoolean(columnInfo.valueColumnIndex);
  }

  @Override
  public void realmSet$key(String value) {
    // When proxyState.f() holds, the write goes to the Table by column and row index instead of
    // through the Row; if proxyState.a() is then false, the value is discarded without error.
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      // Null goes to the three-argument overload, a real string to the four-argument one.
      if (value == null) {
        row.getTable().a(columnInfo.keyColumnIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.keyColumnIndex, row.getIndex(), value, true);
      }
      return;
    }

    // Otherwise the value is written straight to the Row, with null stored through setNull.
    proxyState.c().b();
    if (value == null) {
      proxyState.d().setNull(columnInfo.keyColumnIndex);
      return;
    }
    proxyState.d().setString(columnInfo.keyColumnIndex, value);
  }

  @Override
  public void realmSet$value(Boolean value) {
    // Same two-path scheme as realmSet$key, for the boolean column.
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.valueColumnIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.valueColumnIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.c().b();
    if (value == null) {
      proxyState.d().setNull(columnInfo.valueColumnIndex);
      return;
    }
    // Unboxing here cannot fail because null returned above.
    proxyState.d().setBoolean(columnInfo.valueColumnIndex, value);
  }

  @SuppressWarnings("cast")
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Declares the class name and the two properties added below; the field types here must match
    // the columns that PersonalPreferencesColumnInfo resolves.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PersonalPreferences", 2, 0);
    builder.a("key", io.realm.RealmFieldType.STRING, false, false, false);
    builder.a("value", io.realm.RealmFieldType.BOOLEAN, false, false, false);
    return builder.a();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static PersonalPreferencesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new PersonalPreferencesColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "PersonalPreferences";
  }

  /**
   * Returns the argument unchanged when it is already managed by a Realm at the same path, throws
   * when the other Realm's a field differs from this one's (the case the message attributes to
   * another thread), and otherwise reuses a cached copy or makes a new one.
   */
  public static PersonalPreferences copyOrUpdate(Realm realm,
      PersonalPreferencesColumnInfo columnInfo, PersonalPreferences object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().c() != null) {
        BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
        if (otherRealm.a != realm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (PersonalPreferences) cachedRealmObject;
    }

    // The update flag is forwarded, but copy never reads it, so this path always ends in a new
    // row.
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Checks the cache again so a caller of copy alone also gets one managed copy per source object.
   */
  public static PersonalPreferences copy(Realm realm, PersonalPreferencesColumnInfo columnInfo,
      PersonalPreferences newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (PersonalPreferences) cachedRealmObject;
    }

    Table table = realm.a(PersonalPreferences.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

    // Add all non-"object reference" fields
    builder.a(columnInfo.keyColumnIndex, newObject.realmGet$key());
    // Both values may be null; the builder receives them as they are.
    builder.a(columnInfo.valueColumnIndex, newObject.realmGet$value());

    // Create the underlying object and cache it
    com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
    // Caching against the source object makes repeated references within one call resolve to this
    // single copy.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Writes one object directly into native columns without creating a proxy. An object already
   * managed at this Realm's path just returns its existing row index. Null fields are skipped, so
   * the new row keeps that column's default.
   */
  public static long insert(Realm realm, PersonalPreferences object,
      Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().c() != null && realmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return realmObjectProxy.realmGet$proxyState().d().getIndex();
      }
    }
    Table table = realm.a(PersonalPreferences.class);
    long tableNativePtr = table.getNativePtr();
    PersonalPreferencesColumnInfo columnInfo = (PersonalPreferencesColumnInfo) realm.k().a(PersonalPreferences.class);
    long rowIndex = OsObject.createRow(table);
    // Recorded before the fields are written, so the cache holds the row index even if a later
    // write fails.
    cache.put(object, rowIndex);
    String realmGet$key = object.realmGet$key();
    if (realmGet$key != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.keyColumnIndex, rowIndex, realmGet$key, false);
    }
    Boolean realmGet$value = object.realmGet$value();
    if (realmGet$value != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.valueColumnIndex, rowIndex, realmGet$value, false);
    }
    return rowIndex;
  }

  /**
   * Looks up the table and column info once, then handles every object from the iterator. An
   * object already in the cache is skipped, so a duplicate in the sequence gets only one row.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.a(PersonalPreferences.class);
    long tableNativePtr = table.getNativePtr();
    PersonalPreferencesColumnInfo columnInfo = (PersonalPreferencesColumnInfo) realm.k().a(PersonalPreferences.class);
    PersonalPreferences object = null;
    while (objects.hasNext()) {
      object = (PersonalPreferences) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
          if (realmObjectProxy.realmGet$proxyState().c() != null && realmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            // An object already managed here is mapped to its own row and no new row is made.
            cache.put(object, realmObjectProxy.realmGet$proxyState().d().getIndex());
            continue;
          }
        }
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$key = ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.keyColumnIndex, rowIndex, realmGet$key, false);
        }
        Boolean realmGet$value = ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) object).realmGet$value();
        if (realmGet$value != null) {
          Table.nativeSetBoolean(tableNativePtr, columnInfo.valueColumnIndex, rowIndex, realmGet$value, false);
        }
      }
    }
  }

  /**
   * Unlike insert, writes an explicit null for a null field instead of leaving the column default.
   * No existing row is searched for by key, so each object not already managed here gets a new
   * row.
   */
  public static long insertOrUpdate(Realm realm, PersonalPreferences object,
      Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().c() != null && realmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return realmObjectProxy.realmGet$proxyState().d().getIndex();
      }
    }
    Table table = realm.a(PersonalPreferences.class);
    long tableNativePtr = table.getNativePtr();
    PersonalPreferencesColumnInfo columnInfo = (PersonalPreferencesColumnInfo) realm.k().a(PersonalPreferences.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$key = object.realmGet$key();
    if (realmGet$key != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.keyColumnIndex, rowIndex, realmGet$key, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.keyColumnIndex, rowIndex, false);
    }
    Boolean realmGet$value = object.realmGet$value();
    if (realmGet$value != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.valueColumnIndex, rowIndex, realmGet$value, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.valueColumnIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate, with the same cache-based skipping of duplicates as the batch
   * insert.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.a(PersonalPreferences.class);
    long tableNativePtr = table.getNativePtr();
    PersonalPreferencesColumnInfo columnInfo = (PersonalPreferencesColumnInfo) realm.k().a(PersonalPreferences.class);
    PersonalPreferences object = null;
    while (objects.hasNext()) {
      object = (PersonalPreferences) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
          if (realmObjectProxy.realmGet$proxyState().c() != null && realmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            cache.put(object, realmObjectProxy.realmGet$proxyState().d().getIndex());
            continue;
          }
        }
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$key = ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.keyColumnIndex, rowIndex, realmGet$key, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.keyColumnIndex, rowIndex, false);
        }
        Boolean realmGet$value = ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) object).realmGet$value();
        if (realmGet$value != null) {
          Table.nativeSetBoolean(tableNativePtr, columnInfo.valueColumnIndex, rowIndex, realmGet$value, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.valueColumnIndex, rowIndex, false);
        }
      }
    }
  }

  /**
   * Makes an unmanaged copy and returns null past maxDepth; for example, currentDepth 4 with
   * maxDepth 3 gives null. The cache pairs each source with the depth at which its copy was
   * filled. If a source first copied at depth 2 turns up again at depth 3, the cached copy is
   * returned as is. If it turns up at depth 1, the same instance is refilled and its depth becomes
   * 1.
   */
  public static PersonalPreferences createDetachedCopy(PersonalPreferences realmObject,
      int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    PersonalPreferences unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new PersonalPreferences();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.a) {
        return (PersonalPreferences) cachedObject.b;
      }
      unmanagedObject = (PersonalPreferences) cachedObject.b;
      cachedObject.a = currentDepth;
    }
    // Both fields are simple values, so copying them needs no recursion and never raises the
    // depth.
    unmanagedObject.realmSet$key(realmObject.realmGet$key());
    unmanagedObject.realmSet$value(realmObject.realmGet$value());
    return unmanagedObject;
  }

  /**
   * Fills the shared context with the Realm, the row, this class's column info, false and an empty
   * exclusion list before the constructor runs, because realm$injectObjectContext reads from that
   * context. objectContext.a() is called only after construction.
   */
  private static com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
    objectContext.a(
        realm,
        row,
        realm.k().a(PersonalPreferences.class),
        false,
        Collections.<String>emptyList());
    com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy obj = new com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy();
    objectContext.a();
    return obj;
  }

  /**
   * Creates a managed object first, then sets fields from the JSON. A missing name leaves its
   * field untouched, while an explicit JSON null sets it to null. The update argument is not read.
   */
  public static PersonalPreferences createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update)
      throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    PersonalPreferences obj = realm.a(PersonalPreferences.class, true, excludeFields);
    if (json.has("key")) {
      if (json.isNull("key")) {
        ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$key(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$key((String) json.getString("key"));
      }
    }
    if (json.has("value")) {
      if (json.isNull("value")) {
        ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$value(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$value((boolean) json.getBoolean("value"));
      }
    }
    return obj;
  }

  /**
   * Reads into an unmanaged object, then hands it to realm.a with no import flags, whose result is
   * returned. Names other than "key" and "value" are skipped.
   */
  @SuppressWarnings("cast")
  public static PersonalPreferences createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    PersonalPreferences obj = new PersonalPreferences();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("key")) {
        if (reader.peek() == JsonToken.NULL) {
          // A null token still has to be consumed so that the reader moves on to the next name.
          reader.skipValue();
          ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$key(null);
        } else {
          ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$key((String) reader.nextString());
        }
      } else if (name.equals("value")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$value(null);
        } else {
          ((com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxyInterface) obj).realmSet$value((boolean) reader.nextBoolean());
        }
      } else {
        // Skips the whole value, nested objects or arrays included.
        reader.skipValue();
      }
    }
    reader.endObject();
    return realm.a(obj, new ImportFlag[0]);
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Equality means the same row: same Realm path, same table name and same row index. Field values
   * are never compared, so two proxies over one row are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.class != o.getClass()) return false;

    com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy aPersonalPreferences = (com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy)o;

    // Each null-safe comparison treats two null paths or two null table names as a match.
    String path = proxyState.c().getPath();
    String otherPath = aPersonalPreferences.proxyState.c().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().getTable().d();
    String otherTableName = aPersonalPreferences.proxyState.d().getTable().d();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.d().getIndex() != aPersonalPreferences.proxyState.d().getIndex()) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same three parts as equals, so proxies that are equal also share a hash.
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().getTable().d();
    long rowIndex = proxyState.d().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int by XORing its high and low halves; for row 5 the high
    // half is 0, so this term is 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public String toString() {
    // Checked first so that the getters are not run on an object that fails isValid.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("PersonalPreferences = proxy[");
    stringBuilder.append("{key:");
    // Each getter runs twice here, and a null value prints as the text "null".
    stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{value:");
    stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
}
