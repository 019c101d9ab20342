/*
 * Realm proxy for the PrivacyPolicy model, a table with a string primary key "key" and a nullable
 * integer "value". PrivacyPolicyColumnInfo resolves the column indexes from a schema, and each
 * proxy reads and writes its bound Row through those indexes via its ProxyState. Static helpers
 * move data between unmanaged objects, managed rows and JSON. copyOrUpdate looks up the key to
 * choose between update and copy, insert and insertOrUpdate write straight to the native table,
 * and the JSON helpers find or create the row before setting "value". Caches keyed by the source
 * object let an object met again in one copy or batch reuse the first result.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.PrivacyPolicy;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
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

/**
 * Extends the model so a managed row can be used wherever a PrivacyPolicy is expected; the
 * accessors go to the bound Row instead of Java fields.
 */
public class com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy
	extends PrivacyPolicy
	implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface {
	
	/**
	 * Holds the column indexes of the PrivacyPolicy table as found in a given schema; the getters,
	 * setters and static writers address columns only through these fields.
	 */
	static final class PrivacyPolicyColumnInfo extends ColumnInfo {
		
		long keyIndex;
		long valueIndex;
		long maxColumnIndexValue;
		
		PrivacyPolicyColumnInfo(OsSchemaInfo schemaInfo) {
			// The 2 matches the two fields, key and value, whose indexes are looked up below.
			super(2);
			OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("PrivacyPolicy");
			this.keyIndex = a("key", "key", objectSchemaInfo);
			this.valueIndex = a("value", "value", objectSchemaInfo);
			// Passed to every OsObjectBuilder made in copy and update.
			this.maxColumnIndexValue = objectSchemaInfo.a();
		}
		
		@Override
		protected final void a(ColumnInfo src, ColumnInfo dst) {
			final PrivacyPolicyColumnInfo srcInfo = (PrivacyPolicyColumnInfo) src;
			final PrivacyPolicyColumnInfo dstInfo = (PrivacyPolicyColumnInfo) dst;
			dstInfo.keyIndex = srcInfo.keyIndex;
			dstInfo.valueIndex = srcInfo.valueIndex;
			dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
		}
	}
	
	/**
	 * Built once when the class loads and shared by all callers of getExpectedObjectSchemaInfo.
	 */
	private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
	/**
	 * Stays null until realm$injectObjectContext runs; every getter and setter dereferences it.
	 */
	private PrivacyPolicyColumnInfo columnInfo;
	private ProxyState<com.elvodor.foresight.global.database.entities.user.PrivacyPolicy> proxyState;
	
	com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy() {
		proxyState.i();
	}
	
	@Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (PrivacyPolicyColumnInfo) context.c();
        this.proxyState = new ProxyState<com.elvodor.foresight.global.database.entities.user.PrivacyPolicy>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }
	
	@SuppressWarnings("cast")
    public String realmGet$key() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.keyIndex);
    }

    /**
     * Writes nothing in either branch: when proxyState.f() is true the call returns silently,
     * otherwise it throws RealmException because the key of an existing row cannot change.
     */
    public void realmSet$key(String value) {
        if (proxyState.f()) {
            // Primary Key
        } else {
            proxyState.c().b();
            throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
        }
    }

    /**
     * Returns null for a null cell; otherwise the stored long is narrowed to int, so a long
     * outside int range would wrap.
     */
    public Integer realmGet$value() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.valueIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.valueIndex);
    }

    /**
     * When proxyState.f() is true the write goes through the Table by row index and is skipped
     * entirely if proxyState.a() is false; otherwise the Row is written directly. In both paths a
     * null Integer clears the cell rather than being unboxed.
     */
    public void realmSet$value(Integer value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.valueIndex, row.getIndex(), true);
            } else {
                row.getTable().b(columnInfo.valueIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.valueIndex);
            } else {
                proxyState.d().setLong(columnInfo.valueIndex, (long) value);
            }
        }
    }

	
	@SuppressWarnings("cast")
	
	@Override
	public ProxyState<?> realmGet$proxyState() {
		return proxyState;
	}
	
	private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
		// The 2 is the field count, matching the two builder.a calls. The names "key" and "value"
		// must match those resolved in PrivacyPolicyColumnInfo; key is STRING with three true
		// flags, value INTEGER with three false ones.
		OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PrivacyPolicy", 2, 0);
		builder.a("key", RealmFieldType.STRING, true, true, true);
		builder.a("value", RealmFieldType.INTEGER, false, false, false);
		return builder.a();
	}
	
	public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
		return expectedObjectSchemaInfo;
	}
	
	/**
	 * Resolves fresh indexes from the given schema on each call; nothing is kept here.
	 */
	public static PrivacyPolicyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
		return new PrivacyPolicyColumnInfo(schemaInfo);
	}
	
	private static com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy newProxyInstance(final BaseRealm realm, final Row row) {
		final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
		// Fills the shared context with the realm, the new row and this model's column info, the
		// same data realm$injectObjectContext reads, before the constructor runs.
		context.a(realm, row, realm.k().a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class), false, Collections.<String>emptyList());
		io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy obj = new io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy();
		context.a();
		return obj;
	}

    /**
     * Builds an unmanaged PrivacyPolicy holding the current key and value, or returns null for a
     * null input or once currentDepth exceeds maxDepth. The cache maps each source to its copy and
     * the depth the copy was made at.
     */
    public static PrivacyPolicy createDetachedCopy(PrivacyPolicy realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.elvodor.foresight.global.database.entities.user.PrivacyPolicy unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.elvodor.foresight.global.database.entities.user.PrivacyPolicy();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Example: a copy cached at depth 2 and met again at depth 1 fails 1 >= 2, so the
                // same copy is refilled and its stored depth set to 1; met at depth 3, it is
                // returned unchanged.
                return (com.elvodor.foresight.global.database.entities.user.PrivacyPolicy) cachedObject.b;
            } else {
                unmanagedObject = (com.elvodor.foresight.global.database.entities.user.PrivacyPolicy) cachedObject.b;
                cachedObject.a = currentDepth; // Reset current depth into cache
            }
        }
        unmanagedObject.realmSet$key(realmObject.realmGet$key());
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        return unmanagedObject;
    }

	/**
	 * Returns the object itself when it is already managed by a Realm at the same path; otherwise
	 * uses the cache, then either updates the row with the same key or copies the object into a
	 * new row.
	 */
	public static PrivacyPolicy copyOrUpdate(Realm realm, PrivacyPolicyColumnInfo columnInfo, PrivacyPolicy object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
		if (object instanceof RealmObjectProxy) {
			RealmObjectProxy proxy = (RealmObjectProxy) object;
			if (proxy.realmGet$proxyState().c() != null) {
				BaseRealm otherRealm = proxy.realmGet$proxyState().c();
				// Checked before the path, so an object from a Realm whose a field differs throws
				// even when both paths match.
				if (otherRealm.a != realm.a) {
					throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
				}
				if (otherRealm.getPath().equals(realm.getPath())) {
					return object;
				}
			}
		}
		BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
		RealmObjectProxy cachedProxy = cache.get(object);
		if (cachedProxy != null) {
			return (PrivacyPolicy) cachedProxy;
		} else {
			com.elvodor.foresight.global.database.entities.user.PrivacyPolicy realmObject = null;
			boolean canUpdate = update;
			if (canUpdate) {
				Table table = realm.a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class);
				long pkColumnIndex = columnInfo.keyIndex;
				// A result of -1 is treated as no matching row; then canUpdate drops to false and
				// the object is copied as a new row although update was requested.
				long rowIndex = table.a(pkColumnIndex, object.realmGet$key());
				if (rowIndex == -1L) {
					canUpdate = false;
				} else {
					try {
						// The context is set only for constructing the proxy; the finally block
						// runs objectContext.a() even if the constructor throws.
						objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
						realmObject = new io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy();
						// Cached before update runs, so the same source met again in this
						// operation returns this proxy.
						cache.put(object, (RealmObjectProxy) realmObject);
					} finally {
						objectContext.a();
					}
				}
			}
			return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
		}
	}
	
	/**
	 * Creates a new row from the source's key and value with OsObjectBuilder and returns a proxy
	 * bound to it; a source already in the cache returns its earlier proxy and no second row is
	 * built.
	 */
	public static PrivacyPolicy copy(Realm realm, PrivacyPolicyColumnInfo columnInfo, PrivacyPolicy newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
		RealmObjectProxy realmObjectProxy = cache.get(newObject);
		if (realmObjectProxy != null) {
			return (PrivacyPolicy) realmObjectProxy;
		}
		Table table = realm.a(PrivacyPolicy.class);
		OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
		builder.a(columnInfo.keyIndex, newObject.realmGet$key());
		builder.a(columnInfo.valueIndex, newObject.realmGet$value());
		
		// Create the underlying object and cache its proxy
		com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
		// Keys the cache by the unmanaged source, which is what copyOrUpdate and copy look up.
		cache.put(newObject, realmObjectCopy);
		return realmObjectCopy;
	}
	
	/**
	 * Writes one object without building a proxy and returns its row index; an object already
	 * managed by a Realm at the same path returns its own index.
	 */
	public static long insert(Realm realm, PrivacyPolicy object, Map<RealmModel,Long> cache) {
		if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
			return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(PrivacyPolicy.class);
        long tableNativePtr = table.getNativePtr();
        PrivacyPolicyColumnInfo columnInfo = (PrivacyPolicyColumnInfo) realm.k().a(PrivacyPolicy.class);
        long pkColumnIndex = columnInfo.keyIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$key();
        long rowIndex = -1L;
        // A null key skips the lookup, so rowIndex stays -1 and createRowWithPrimaryKey receives
        // null as the key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.a((Object) primaryKeyValue);
            throw null;
        }
        cache.put(object, rowIndex);
        Integer realmGetterresult$value =  ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$value();
        // Only a non-null value is written; for null the value cell of the new row is left as
        // createRowWithPrimaryKey made it.
        if (realmGetterresult$value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGetterresult$value, false);
        }
        return rowIndex;
	}
	
	/**
	 * Repeats the single insert for each element, fetching the table, native pointer and column
	 * info once for the batch. Elements already in the cache are skipped, and every element is
	 * cast to PrivacyPolicy, so another model type throws ClassCastException.
	 */
	public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
		Table table = realm.a(PrivacyPolicy.class);
        long tableNativePtr = table.getNativePtr();
        PrivacyPolicyColumnInfo columnInfo = (PrivacyPolicyColumnInfo) realm.k().a(PrivacyPolicy.class);
        long pkColumnIndex = columnInfo.keyIndex;
        PrivacyPolicy object = null;
        while (objects.hasNext()) {
            object = (PrivacyPolicy) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
// Already managed by this Realm: reuse its row index
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$key();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.a((Object) primaryKeyValue);
                    throw null;
                }
                cache.put(object, rowIndex);
                Integer realmGetterresult$value =  ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$value();
                if (realmGetterresult$value != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGetterresult$value, false);
                }
            }
        }
	}
	
	/**
	 * Unlike insert, a row that already has this key is reused and overwritten rather than
	 * rejected.
	 */
	public static long insertOrUpdate(Realm realm, PrivacyPolicy object, Map<RealmModel,Long> cache) {
		if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
			return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(PrivacyPolicy.class);
        long tableNativePtr = table.getNativePtr();
        PrivacyPolicyColumnInfo columnInfo = (PrivacyPolicyColumnInfo) realm.k().a(PrivacyPolicy.class);
        long pkColumnIndex = columnInfo.keyIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$key();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Integer realmGetterresult$value =  ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$value();
        if (realmGetterresult$value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGetterresult$value, false);
        } else {
            // Writing null explicitly makes an update clear the previous number instead of keeping
            // it.
            Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
        }
        return rowIndex;
	}
	
	/**
	 * Batch form of insertOrUpdate with the same per-element steps; cached elements are skipped
	 * and an existing row with the same key is overwritten.
	 */
	public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
		Table table = realm.a(PrivacyPolicy.class);
        long tableNativePtr = table.getNativePtr();
        PrivacyPolicyColumnInfo columnInfo = (PrivacyPolicyColumnInfo) realm.k().a(PrivacyPolicy.class);
        long pkColumnIndex = columnInfo.keyIndex;
        PrivacyPolicy object = null;
        while (objects.hasNext()) {
            object =  (PrivacyPolicy) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
// Already managed by this Realm: reuse its row index
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$key();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Integer realmGetterresult$value =  ((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) object).realmGet$value();
                if (realmGetterresult$value != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGetterresult$value, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
                }
            }
        }
	}
	
	/**
	 * With update, a JSON key that matches a row gets a proxy over that row; otherwise realm.a
	 * creates an object with the given key, or with null when the JSON key is null. A missing
	 * "key" always throws, since JSONObject.isNull is also true for an absent name.
	 */
	public static PrivacyPolicy createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
	    throws JSONException {
		final List<String> excludeFields = Collections.emptyList();
		com.elvodor.foresight.global.database.entities.user.PrivacyPolicy obj = null;
		if (update) {
			Table table = realm.a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class);
			long pkColumnIndex = ((PrivacyPolicyColumnInfo) realm.k().a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)).keyIndex;
			long rowIndex = -1L;
			if (!json.isNull("key")) {
				rowIndex = table.a(pkColumnIndex, json.getString("key"));
			}
			if (rowIndex != -1L) {
				final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
				try {
					objectContext.a(realm, table.i(rowIndex), realm.k().a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class), false, Collections.<String> emptyList());
					obj = new io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy();
				} finally {
					objectContext.a();
				}
			}
		}
		if (obj == null) {
			if (json.has("key")) {
				if (json.isNull("key")) {
					obj = realm.a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class, null, true, excludeFields);
				} else {
					obj = realm.a(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class, json.getString("key"), true, excludeFields);
				}
			} else {
				throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
			}
		}
		// An absent "value" leaves an existing row's number unchanged. getInt also accepts a
		// numeric string, so "value": "12" stores 12, while a non-numeric string throws
		// JSONException.
		if (json.has("value")) {
			if (json.isNull("value")) {
				((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) obj).realmSet$value(null);
			} else {
				((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) obj).realmSet$value((int) json.getInt("value"));
			}
		}
		return obj;
	}
	
	/**
	 * Reads one JSON object into an unmanaged PrivacyPolicy, skipping unknown names, and then
	 * passes it to realm.a.
	 */
	public static PrivacyPolicy createUsingJsonStream(Realm realm, JsonReader reader)
	    throws IOException {
		boolean jsonHasPrimaryKey = false;
		final com.elvodor.foresight.global.database.entities.user.PrivacyPolicy obj = new com.elvodor.foresight.global.database.entities.user.PrivacyPolicy();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("key")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) obj).realmSet$key(null);
				} else {
					((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) obj).realmSet$key((String) reader.nextString());
				}
				// Set even for a null key, so {"key": null} passes the check below, while
				// {"value": 3} throws only after the whole object has been read.
				jsonHasPrimaryKey = true;
			} else if (name.equals("value")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) obj).realmSet$value(null);
				} else {
					((com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxyInterface) obj).realmSet$value((int) reader.nextInt());
				}
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		if (!jsonHasPrimaryKey) {
			throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
		}
		return realm.a(obj);
	}
	
	/**
	 * Writes the new key and value over the existing row and returns the same realmObject that
	 * copyOrUpdate bound to that row; the key written equals the one used to find the row.
	 */
	static PrivacyPolicy update(Realm realm,
			PrivacyPolicyColumnInfo columnInfo,
			PrivacyPolicy realmObject,
			PrivacyPolicy newObject,
			Map<RealmModel, RealmObjectProxy> cache,
			Set<ImportFlag> flags) {
		Table table = realm.a(PrivacyPolicy.class);
		OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
		
		builder.a(columnInfo.keyIndex, newObject.realmGet$key());
		builder.a(columnInfo.valueIndex, newObject.realmGet$value());
		builder.b();
		return realmObject;
	}
	
	@Override
	@SuppressWarnings("ArrayToString")
	public String toString() {
		// Returns "Invalid object" without reading the row when RealmObject.isValid fails.
		// Example: key "terms" and value 3 give PrivacyPolicy = proxy[{key:terms},{value:3}], and
		// a null value prints as null.
		if (!RealmObject.isValid(this)) {
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder("PrivacyPolicy = proxy[");
		stringBuilder.append("{key:");
		stringBuilder.append(realmGet$key());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{value:");
		stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
		stringBuilder.append("}");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
	
	@Override
	public int hashCode() {
		// Hashes the row's identity, not its field contents: Realm path, the table string from
		// getTable().d() and the row index, the same three things equals compares, so equal
		// proxies get equal codes.
		String realmName = proxyState.c().getPath();
		String tableName = proxyState.d().getTable().d();
		long rowIndex = proxyState.d().getIndex();
		
		int result = 17;
		result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
		result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
		// Folds the long index by XOR with its upper 32 bits; for index 5 the upper bits are zero,
		// so 5 is added.
		result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equal only for the same proxy class bound to the same row index of the same table in a
		// Realm at the same path; field values are never compared, so two rows holding identical
		// data are not equal.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy aPrivacyPolicy = (com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy)o;
		
		String path = proxyState.c().getPath();
		String otherPath = aPrivacyPolicy.proxyState.c().getPath();
		if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
		
		String tableName = proxyState.d().getTable().d();
		String otherTableName = aPrivacyPolicy.proxyState.d().getTable().d();
		if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
		
		return proxyState.d().getIndex() == aPrivacyPolicy.proxyState.d().getIndex();
	}
	
	/**
	 * Returns the same schema class name used in createExpectedObjectSchemaInfo and
	 * PrivacyPolicyColumnInfo.
	 */
	public static String getSimpleClassName() {
		return "PrivacyPolicy";
	}
}
