/*
 * Backs a CareTeamSupportedFeatures entity with a Realm table row of four columns: active,
 * enabled, title, and the string primary key type. The nested column info resolves each field's
 * column index from the schema. Every getter and setter reads or writes the row at those indexes
 * through the proxy state, which realm$injectObjectContext fills from the thread-local object
 * context. The static methods move data into the table from a JSONObject or a JsonReader, by
 * copying an unmanaged object (copyOrUpdate picks copy or update by looking the primary key up),
 * or by writing rows directly (insert, insertOrUpdate), while createDetachedCopy builds an
 * unmanaged copy. Proxies compare and hash by realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures;

import io.realm.exceptions.RealmException;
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

public class  com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy
        extends    CareTeamSupportedFeatures
        implements RealmObjectProxy,
                   com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxyInterface
{

    /**
     * Holds the column index of each of the four persisted fields plus maxColumnIndex. Each is
     * resolved by name from the "CareTeamSupportedFeatures" object schema, so the accessors use
     * stored indexes instead of looking columns up on every call.
     */
    static final class CareTeamSupportedFeaturesColumnInfo
            extends    ColumnInfo
    {

        long activeIndex;
        long enabledIndex;
        long titleIndex;
        long typeIndex;
        /**
         * Taken from the object schema itself rather than derived from the four field indexes;
         * copy and update pass it to OsObjectBuilder.
         */
        long maxColumnIndex;

        CareTeamSupportedFeaturesColumnInfo(   OsSchemaInfo schemaInfo )
        {
            // The count 4 matches the four columns resolved by name below.
            super( 4 );
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("CareTeamSupportedFeatures" );
            this.activeIndex  = this.a("active" , "active" , objectSchemaInfo );
            this.enabledIndex = this.a("enabled", "enabled", objectSchemaInfo );
            this.titleIndex   = this.a("title"  , "title"  , objectSchemaInfo );
            this.typeIndex    = this.a("type"   , "type"   , objectSchemaInfo );
            this.maxColumnIndex= objectSchemaInfo.a();
        }

        /**
         * Copies all five indexes from src to dest; both arguments must be
         * CareTeamSupportedFeaturesColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        protected final void a( ColumnInfo src, ColumnInfo dest )
        {
            final CareTeamSupportedFeaturesColumnInfo src_col_info= (CareTeamSupportedFeaturesColumnInfo)src;
            final CareTeamSupportedFeaturesColumnInfo dest_col_info= (CareTeamSupportedFeaturesColumnInfo)dest;

            dest_col_info.activeIndex= src_col_info.activeIndex;
            dest_col_info.enabledIndex= src_col_info.enabledIndex;
            dest_col_info.titleIndex= src_col_info.titleIndex;
            dest_col_info.typeIndex= src_col_info.typeIndex;
            dest_col_info.maxColumnIndex= src_col_info.maxColumnIndex;
        }
    }
    /**
     * Assigned only in realm$injectObjectContext, together with proxyState; every accessor
     * dereferences both, so injection must happen before any field access.
     */
    private CareTeamSupportedFeaturesColumnInfo columnInfo;
    private ProxyState<CareTeamSupportedFeatures> proxyState;

    com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy()
    {
        this.proxyState.i();
    }

    /**
     * Runs once per proxy: when proxyState already exists it returns at once. Otherwise it reads
     * the context that the static factories place in BaseRealm.objectContext just before
     * constructing a proxy, and takes the column info plus four further values from it.
     */
    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext()
    {
        if( this.proxyState != null )
        {
            return;
        }

        // This is thread-local, so it only sees a context that was set on the same thread just
        // before the proxy was built.
        final BaseRealm.RealmObjectContext context= BaseRealm.objectContext.get();
        this.columnInfo= (CareTeamSupportedFeaturesColumnInfo)context.c();

        this.proxyState= new ProxyState<CareTeamSupportedFeatures>(this );
        this.proxyState.a(context.e());
        this.proxyState.b(context.f());
        this.proxyState.a(context.b());
        this.proxyState.a(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState()
    {
        return this.proxyState;
    }

    /**
     * Reads the 64-bit column value and narrows it to int, keeping only the low 32 bits; a stored
     * 4294967297 would come back as 1.
     */
    @Override
    public int realmGet$active()
    {
        this.proxyState.c().b();
        return (int)(this.proxyState.d().getLong(this.columnInfo.activeIndex));
    }

    /**
     * There are two write paths. When proxyState.f() holds, the value goes through the row's Table
     * using the row index, and only if proxyState.a() also holds. Otherwise it is written through
     * the Row after the proxyState.c().b() call.
     */
    @Override
    public void realmSet$active(  int value)
    {
        if( this.proxyState.f() )
        {
            if( this.proxyState.a() )
            {
                Row row= this.proxyState.d();
                row.getTable().b( this.columnInfo.activeIndex, row.getIndex(), value, true );
            }
            return;
        }
        this.proxyState.c().b();
        this.proxyState.d().setLong( this.columnInfo.activeIndex, value );
    }

    /**
     * Same narrowing from long to int as realmGet$active, for the enabled column.
     */
    @Override
    public int realmGet$enabled()
    {
        this.proxyState.c().b();
        return (int)(this.proxyState.d().getLong(this.columnInfo.enabledIndex));
    }

    /**
     * Same two write paths as realmSet$active, targeting the enabled column.
     */
    @Override
    public void realmSet$enabled(  int value )
    {
        if( this.proxyState.f() )
        {
            if( this.proxyState.a() )
            {
                Row row= this.proxyState.d();
                row.getTable().b( this.columnInfo.enabledIndex, row.getIndex(), value, true );
            }
            return;
        }
        this.proxyState.c().b();
        this.proxyState.d().setLong( this.columnInfo.enabledIndex, value );
    }

    @Override
    public String realmGet$title()
    {
        this.proxyState.c().b();
        return this.proxyState.d().getString(this.columnInfo.titleIndex);
    }

    /**
     * Null is rejected with IllegalArgumentException on both write paths. A null passes without
     * error only through the early return when proxyState.f() holds but proxyState.a() does not.
     */
    @Override
    public void realmSet$title(  String value )
    {
        if( this.proxyState.f() )
        {
            if( this.proxyState.a() )
            {
                Row row= this.proxyState.d();
                if( value != null ) { row.getTable().a( this.columnInfo.titleIndex, row.getIndex(), value, true ); }
                else{ throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");

                }
            }
            return;
        }
        this.proxyState.c().b();
        if( value != null ) { this.proxyState.d().setString(this.columnInfo.titleIndex, value); }
        else{ throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");

        }
    }

    @Override
    public String realmGet$type()
    {
        this.proxyState.c().b();
        return this.proxyState.d().getString(this.columnInfo.typeIndex);
    }

    /**
     * type is the primary key, so apart from the early return when proxyState.f() holds, every
     * call ends in RealmException and the value is never stored.
     */
    @Override
    public void realmSet$type(  String value )
    {
        if( this.proxyState.f() ) { return; }
        this.proxyState.c().b();
        throw new RealmException("Primary key field 'type' cannot be changed after object was created.");
    }

    /**
     * Describes the expected table as two INTEGER and two STRING fields. type is the only field
     * whose first two flags are set, and its column is the one every lookup below treats as the
     * primary key column.
     */
    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder= new OsObjectSchemaInfo.Builder("CareTeamSupportedFeatures", 4, 0 );

        builder.a("active",  RealmFieldType.INTEGER, false, false, true );
        builder.a("enabled", RealmFieldType.INTEGER, false, false, true );
        builder.a("title",   RealmFieldType.STRING,  false, false, true );
        builder.a("type",    RealmFieldType.STRING,  true, true, true );
        return builder.a();
    }

    /**
     * Built once when the class loads and shared by every getExpectedObjectSchemaInfo call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo= createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo()
    {
        return expectedObjectSchemaInfo;
    }

    public static CareTeamSupportedFeaturesColumnInfo createColumnInfo( OsSchemaInfo schemaInfo )
    {
        return new CareTeamSupportedFeaturesColumnInfo(schemaInfo );
    }

    public static String getSimpleClassName(){ return "CareTeamSupportedFeatures"; }

    /**
     * With update true, an existing row whose type equals the JSON "type" value is wrapped in a
     * proxy. A missing or null "type" leaves row_index at -1, so a new object is created instead.
     * Only keys present in the JSON are written, so absent fields keep whatever the row already
     * holds.
     */
    @SuppressWarnings("cast")
    public static CareTeamSupportedFeatures createOrUpdateUsingJsonObject
            (
                    Realm realm,
                    JSONObject json,
                    boolean update
            ) throws JSONException
    {
        final List<String> excluded_fields = Collections.emptyList();

        CareTeamSupportedFeatures obj= null;
        if( update )
        {
            Table table= realm.a(CareTeamSupportedFeatures.class );
            CareTeamSupportedFeaturesColumnInfo column_info= (CareTeamSupportedFeaturesColumnInfo)realm.k().a(CareTeamSupportedFeatures.class );
            // The lookup searches the primary key column only.
            long pk_col_key= column_info.typeIndex ;
            long row_index= -1L;
            if( !json.isNull("type") ){ row_index= table.a(pk_col_key, json.getString("type") ); }
            if( row_index!=-1L )
            {
                // The context is filled just before the proxy is constructed so
                // realm$injectObjectContext can read it, and the call in finally runs whether or
                // not construction throws.
                final BaseRealm.RealmObjectContext objectContext= BaseRealm.objectContext.get();

                try
                {
                    objectContext.a( realm, table.i(row_index), realm.k().a(CareTeamSupportedFeatures.class ), false, Collections.emptyList() );

                    obj= new com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy();
                }
                finally{ objectContext.a(); }
            }
        }

        if( obj==null )
        {
            // A new object needs its primary key up front. JSON null passes null as the key, and
            // an object without "type" is rejected before any field is written.
            if( json.has("type" ) )
            {
                if( json.isNull("type" ) )
                { obj= (com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy) realm.a(CareTeamSupportedFeatures.class, null,true, excluded_fields ); }
                else
                { obj= (com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy) realm.a(CareTeamSupportedFeatures.class, json.getString("type" ),true, excluded_fields ); }
            }
            else{ throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'."); }
        }
        // Null for the int fields is rejected explicitly, because JSONObject.getInt would
        // otherwise fail with a JSONException instead of an IllegalArgumentException.
        if( json.has("active" ) )
        {
            if( json.isNull("active" ) )
            { throw new IllegalArgumentException("Trying to set non-nullable field 'active' to null."); }
            obj.realmSet$active( json.getInt("active" ) );
        }
        if( json.has("enabled" ) )
        {
            if( json.isNull("enabled" ) )
            { throw new IllegalArgumentException("Trying to set non-nullable field 'enabled' to null."); }
            obj.realmSet$enabled( json.getInt("enabled" ) );
        }
        // A JSON null title is handed to realmSet$title, whose own null check throws on its normal
        // write path.
        if( json.has("title" ) )
        {
            if( json.isNull("title" ) ){ obj.realmSet$title(null); }
            else{ obj.realmSet$title( json.getString("title" ) ); }
        }
        return obj;
    }

    /**
     * Fills an unmanaged CareTeamSupportedFeatures field by field, skipping unknown keys, and
     * hands it to the realm only after the whole object is read. The primary-key flag is set even
     * for a null "type", so only a missing key fails the final check.
     */
    @SuppressWarnings("cast")
    public static CareTeamSupportedFeatures createUsingJsonStream(   Realm realm, JsonReader reader)
            throws IOException
    {
        boolean json_has_primary_key= false;
        CareTeamSupportedFeatures obj= new CareTeamSupportedFeatures();

        reader.beginObject();
        while( reader.hasNext() )
        {
            String name= reader.nextName();
            if(name.equals("active" ) )
            {
                if( reader.peek()==JsonToken.NULL )
                {
                    // skipValue consumes the null token before the throw, so the reader has moved
                    // past this value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'active' to null.");
                }
                obj.realmSet$active( reader.nextInt() );
            }
            else if(name.equals("enabled" ) )
            {
                if( reader.peek()==JsonToken.NULL )
                {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'enabled' to null.");
                }
                obj.realmSet$enabled( reader.nextInt() );
            }
            else if(name.equals("title" ) )
            {
                if( reader.peek()!=JsonToken.NULL )
                { obj.realmSet$title( reader.nextString() ); }
                else{ reader.skipValue(); obj.realmSet$title(null); }
            }
            else if(name.equals("type" ) )
            {
                if( reader.peek()!=JsonToken.NULL )
                { obj.realmSet$type( reader.nextString() ); }
                else{ reader.skipValue(); obj.realmSet$type(null); }
                json_has_primary_key= true;
            }
            else{ reader.skipValue(); }
        }
        reader.endObject();
        if(! json_has_primary_key )
        { throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'."); }
        // No ImportFlags are passed; the realm call receives the fully populated unmanaged object.
        return realm.a(obj, new ImportFlag[0] );
    }

    /**
     * An object already managed by a realm with the same path is returned as is, and one whose
     * realm differs in its a value is rejected. Otherwise the cache is consulted. If flush is set,
     * a row with the same type is looked up: a match means update in place, and no match means
     * copy into a new row.
     */
    public static CareTeamSupportedFeatures copyOrUpdate
            (
                    Realm realm,
                    CareTeamSupportedFeaturesColumnInfo column_info,
                    CareTeamSupportedFeatures object,
                    boolean flush,
                    Map<RealmModel,RealmObjectProxy> cache,
                    Set<ImportFlag> flags
            )
    {
        if( object instanceof RealmObjectProxy )
        {
            RealmObjectProxy cache_object= (RealmObjectProxy) object;
            if(    cache_object.realmGet$proxyState().c()!=null )
            {
                BaseRealm ref= cache_object.realmGet$proxyState().c();
                if( ref.a!= realm.a ){ throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance."); }
                if( ref.getPath().equals( realm.getPath() ) ){ return object; }
            }
        }
        BaseRealm.RealmObjectContext objectContext= BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already produced in this operation, so an
        // object reached twice yields the same managed proxy.
        RealmObjectProxy cached_realm_object= cache.get( object );
        if( cached_realm_object!=null ){ return (com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures)cached_realm_object; }
        com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures real_object= null;
        // Starts equal to flush and is cleared when no row with the same primary key exists, so a
        // flush with a new key still goes through copy.
        boolean need_to_update= flush;
        if( flush )
        {
            Table table= realm.a(CareTeamSupportedFeatures.class );
            long pk_col_key= column_info.typeIndex ;
            long row_index= table.a(pk_col_key, object.realmGet$type() );
            if( row_index==-1L ){ need_to_update= false; }
            else
            {
                try
                {
                    objectContext.a( realm, table.i(row_index), column_info, false, Collections.emptyList() );

                    real_object= new com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy();
                    // The proxy is cached before update runs, so later references to the same
                    // source object resolve to this row.
                    cache.put( object, (RealmObjectProxy)real_object );
                }
                finally{ objectContext.a(); }
            }
        }
        if( need_to_update ){ return update( realm, column_info, real_object, object, cache, flags); }
        else{ return copy( realm, column_info, object, flush, cache, flags); }
    }

    /**
     * Collects all four values, primary key included, into an OsObjectBuilder sized by
     * maxColumnIndex. The builder produces the row, which is wrapped in a new proxy and recorded
     * in the cache under the source object.
     */
    public static CareTeamSupportedFeatures copy
            (
                    Realm realm,
                    CareTeamSupportedFeaturesColumnInfo column_info,
                    CareTeamSupportedFeatures object,
                    boolean flush,
                    Map<RealmModel,RealmObjectProxy> cache,
                    Set<ImportFlag> flags
            )
    {
        RealmObjectProxy cached_realm_object= cache.get( object );
        if( cached_realm_object!=null ){ return (com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures)cached_realm_object; }
        Table table= realm.a( CareTeamSupportedFeatures.class );
        OsObjectBuilder builder= new OsObjectBuilder( table, column_info.maxColumnIndex, flags );
        builder.a( column_info.activeIndex, Integer.valueOf( object.realmGet$active() ) );
        builder.a( column_info.enabledIndex, Integer.valueOf( object.realmGet$enabled() ) );
        builder.a( column_info.titleIndex, object.realmGet$title() );
        builder.a( column_info.typeIndex, object.realmGet$type() );
        com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy real_object= newProxyInstance( realm, builder.a() );
        cache.put( object, real_object );
        return real_object;
    }

    /**
     * Sets the thread-local object context for the row and constructs the proxy so
     * realm$injectObjectContext can pick the context up, then makes the closing no-argument
     * context call.
     */
    private static com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy newProxyInstance
            (
                    BaseRealm realm,
                    Row row
            )
    {
        final BaseRealm.RealmObjectContext objectContext= BaseRealm.objectContext.get();
        objectContext.a( realm, row, realm.k().a(CareTeamSupportedFeatures.class ), false, Collections.emptyList() );
        com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy proxy_object= new com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy();
        objectContext.a();
        return proxy_object;
    }

    /**
     * Writes through native table calls without creating proxies and returns the row index. An
     * object already managed by a realm with this path returns its own row index and nothing is
     * written. A duplicate non-null key ends in the throwing Table.a call, while a null key skips
     * the lookup and goes straight to row creation.
     */
    public static long insert
            (
                    Realm realm,
                    CareTeamSupportedFeatures object,
                    Map<RealmModel, Long> cache
            )
    {
        if( object instanceof RealmObjectProxy )
        {
            RealmObjectProxy cache_object= (RealmObjectProxy) object;
            if(    cache_object.realmGet$proxyState().c()!=null
                   && cache_object.realmGet$proxyState(). c(). getPath().equals( realm.getPath() ) )
            { return cache_object.realmGet$proxyState().d().getIndex(); }
        }
        Table table= realm.a( CareTeamSupportedFeatures.class );
        long table_nativeptr= table.getNativePtr();
        CareTeamSupportedFeaturesColumnInfo column_info= (CareTeamSupportedFeaturesColumnInfo)realm.k().a(CareTeamSupportedFeatures.class );
        long pk_col_key= column_info.typeIndex ;
        String pk_val= object.realmGet$type();
        if( ( pk_val!=null ? Table.nativeFindFirstString( table_nativeptr, pk_col_key, pk_val ) : -1L ) != -1L )
        {
            // the primary key already exists: this call throws
            Table.a( (Object) pk_val );
            throw null;
        }
        long row_index= OsObject.createRowWithPrimaryKey( table, pk_col_key, pk_val );
        // Records source object to row index so callers can resolve repeated references to the
        // same object.
        cache.put( object, row_index );
        Table.nativeSetLong( table_nativeptr, column_info.activeIndex, row_index, object.realmGet$active(), false );
        Table.nativeSetLong( table_nativeptr, column_info.enabledIndex, row_index, object.realmGet$enabled(), false );
        String temp_str= object.realmGet$title();
        // A null title is left unwritten; the row was just created, so nothing stale needs
        // clearing.
        if( temp_str!=null ){ Table.nativeSetString( table_nativeptr, column_info.titleIndex, row_index, temp_str, false ); }
        return row_index;
    }

    /**
     * Bulk form of insert. It fetches the table, pointer and column info once. Then, for each
     * object, it skips ones already in cache_ref and records managed objects of this realm path by
     * their existing row index. The rest are inserted with the same duplicate-key check.
     */
    public static void insert
            (
                    Realm realm,
                    Iterator<? extends RealmModel> objects_to_cache,
                    Map<RealmModel, Long> cache_ref
            )
    {
        Table table= realm.a( CareTeamSupportedFeatures.class );
        long table_nativeptr= table.getNativePtr();

        CareTeamSupportedFeaturesColumnInfo column_info= (CareTeamSupportedFeaturesColumnInfo)realm.k().a(CareTeamSupportedFeatures.class );
        long pk_col_key= column_info.typeIndex ;
        CareTeamSupportedFeatures current_object= null;
        while( objects_to_cache.hasNext() )
        {
            current_object= (CareTeamSupportedFeatures) objects_to_cache.next();
            if(cache_ref.containsKey( current_object ) ){ continue; }
            if( current_object instanceof RealmObjectProxy )
            {
                RealmObjectProxy cache_object= (RealmObjectProxy) current_object;
                if(    cache_object.realmGet$proxyState().c()!=null
                       && cache_object.realmGet$proxyState(). c(). getPath(). equals( realm.getPath() ) )
                {
                    cache_ref.put( current_object, cache_object.realmGet$proxyState().d().getIndex() );
                    continue;
                }
            }
            String pk_val= current_object.realmGet$type();
            if( ( pk_val!=null ? Table.nativeFindFirstString( table_nativeptr, pk_col_key, pk_val ) : -1L ) != -1L )
            {
                // the primary key already exists: this call throws
                Table.a( (Object) pk_val );
                throw null;
            }
            long row_index= OsObject.createRowWithPrimaryKey( table, pk_col_key, pk_val );
            long sync_long;
            cache_ref.put( current_object, row_index );
            sync_long=current_object.realmGet$active();
            Table.nativeSetLong( table_nativeptr, column_info.activeIndex, row_index, sync_long, false );
            sync_long=current_object.realmGet$enabled();
            Table.nativeSetLong( table_nativeptr, column_info.enabledIndex, row_index, sync_long, false );
            String temp_str= current_object.realmGet$title();
            if( temp_str!=null ){ Table.nativeSetString( table_nativeptr, column_info.titleIndex, row_index, temp_str, false ); }
        }
    }

    /**
     * Unlike insert, an existing row with the same type is reused and overwritten instead of
     * failing, and a null key creates a new row.
     */
    public static long insertOrUpdate
            (
                    Realm realm,
                    CareTeamSupportedFeatures object,
                    Map<RealmModel, Long> cache
            )
    {
        if( object instanceof RealmObjectProxy )
        {
            RealmObjectProxy cache_object= (RealmObjectProxy) object;
            if(    cache_object.realmGet$proxyState().c()!=null
                   && cache_object.realmGet$proxyState(). c(). getPath().equals( realm.getPath() ) )
            { return cache_object.realmGet$proxyState().d().getIndex(); }
        }
        Table table= realm.a( CareTeamSupportedFeatures.class );
        long table_nativeptr= table.getNativePtr();
        CareTeamSupportedFeaturesColumnInfo column_info= (CareTeamSupportedFeaturesColumnInfo)realm.k().a(CareTeamSupportedFeatures.class );
        long pk_col_key= column_info.typeIndex ;
        long row_index= -1L;
        String pk_val= object.realmGet$type();
        if( pk_val!=null ){ row_index= Table.nativeFindFirstString( table_nativeptr, pk_col_key, pk_val ); }
        if( row_index== -1L )
        { row_index= OsObject.createRowWithPrimaryKey( table, pk_col_key, pk_val ); }
        cache.put( object, row_index );
        Table.nativeSetLong( table_nativeptr, column_info.activeIndex, row_index, object.realmGet$active(), false );
        Table.nativeSetLong( table_nativeptr, column_info.enabledIndex, row_index, object.realmGet$enabled(), false );
        String temp_str= object.realmGet$title();
        if( temp_str!=null ){ Table.nativeSetString( table_nativeptr, column_info.titleIndex, row_index, temp_str, false ); }
        else{ Table.nativeSetNull( table_nativeptr, column_info.titleIndex, row_index, false ); }
        return row_index;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skip rules as the bulk insert loop and the same
     * row reuse and null-title handling as the single-object version.
     */
    public static void insertOrUpdate
            (
                    Realm realm,
                    Iterator<? extends RealmModel> objects_to_cache,
                    Map<RealmModel, Long> cache_ref
            )
    {
        Table table= realm.a( CareTeamSupportedFeatures.class );
        long table_nativeptr= table.getNativePtr();

        CareTeamSupportedFeaturesColumnInfo column_info= (CareTeamSupportedFeaturesColumnInfo)realm.k().a(CareTeamSupportedFeatures.class );
        long pk_col_key= column_info.typeIndex ;
        CareTeamSupportedFeatures current_object= null;
        while( objects_to_cache.hasNext() )
        {
            current_object= (CareTeamSupportedFeatures) objects_to_cache.next();
            if(cache_ref.containsKey( current_object ) ){ continue; }
            if( current_object instanceof RealmObjectProxy )
            {
                RealmObjectProxy cache_object= (RealmObjectProxy) current_object;
                if(    cache_object.realmGet$proxyState().c()!=null
                       && cache_object.realmGet$proxyState(). c(). getPath(). equals( realm.getPath() ) )
                {
                    cache_ref.put( current_object, cache_object.realmGet$proxyState().d().getIndex() );
                    continue;
                }
            }
            long row_index= -1L;
            String pk_val= current_object.realmGet$type();
            if( pk_val!=null ){ row_index= Table.nativeFindFirstString( table_nativeptr, pk_col_key, pk_val); }
            if( row_index== -1L )
            { row_index= OsObject.createRowWithPrimaryKey( table, pk_col_key, pk_val); }
            long sync_long;
            cache_ref.put( current_object, row_index );
            sync_long=current_object.realmGet$active();
            Table.nativeSetLong( table_nativeptr, column_info.activeIndex, row_index, sync_long, false );
            sync_long=current_object.realmGet$enabled();
            Table.nativeSetLong( table_nativeptr, column_info.enabledIndex, row_index, sync_long, false );
            String temp_str= current_object.realmGet$title();
            if( temp_str!=null ){ Table.nativeSetString( table_nativeptr, column_info.titleIndex, row_index, temp_str, false ); }
            else{ Table.nativeSetNull( table_nativeptr, column_info.titleIndex, row_index, false ); }
        }
    }

    /**
     * Returns null once next_depth exceeds max_depth, or for a null object. The cache keeps the
     * shallowest depth at which each object was copied, and a cached copy is reused when
     * next_depth is at least its minDepth. A copy first made at depth 2 and reached again at depth
     * 1 is refilled, and its minDepth becomes 1.
     */
    public static CareTeamSupportedFeatures createDetachedCopy
            (
                    CareTeamSupportedFeatures object,
                    int next_depth,
                    int max_depth,
                    Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache
            )
    {
        if(next_depth > max_depth || object == null ){ return null; }
        CareTeamSupportedFeatures standalone= null;
        RealmObjectProxy.CacheData<RealmModel> cached_object= cache.get( object );
        if( cached_object==null )
        {
            standalone= new com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures();
            cache.put( object, new RealmObjectProxy.CacheData<RealmModel>( next_depth, standalone ) );
        }
        else
        {
            if(    next_depth >= cached_object.minDepth )
            { return (com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures)cached_object.object; }
            standalone= (CareTeamSupportedFeatures)cached_object.object;
            cached_object.minDepth= next_depth;
        }
        standalone.realmSet$active( object.realmGet$active() );
        standalone.realmSet$enabled( object.realmGet$enabled() );
        standalone.realmSet$title( object.realmGet$title() );
        standalone.realmSet$type( object.realmGet$type() );
        return standalone;
    }

    /**
     * Gathers the four values of non_execute_thread_object, primary key included, into an
     * OsObjectBuilder over the table, finishes with builder.b(), and returns
     * execute_thread_object, the existing proxy, rather than a new one.
     */
    static com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures update
            (
                    Realm realm,
                    CareTeamSupportedFeaturesColumnInfo column_info,
                    CareTeamSupportedFeatures execute_thread_object,
                    CareTeamSupportedFeatures non_execute_thread_object,
                    Map<RealmModel, RealmObjectProxy> cache,
                    Set<ImportFlag> flags
            )
    {
        OsObjectBuilder builder= new OsObjectBuilder(
                realm.a( CareTeamSupportedFeatures.class ), column_info.maxColumnIndex, flags );
        builder.a(column_info.activeIndex,
                Integer.valueOf(non_execute_thread_object.realmGet$active()));
        builder.a(column_info.enabledIndex,
                Integer.valueOf(non_execute_thread_object.realmGet$enabled()));
        builder.a(column_info.titleIndex,
                non_execute_thread_object.realmGet$title());
        builder.a(column_info.typeIndex,
                non_execute_thread_object.realmGet$type());
        builder.b();

        return execute_thread_object;
    }

    /**
     * Validity is checked before any getter runs; an invalid proxy yields "Invalid object" without
     * touching its row.
     */
    @Override
    public String toString()
    {
        if( ! RealmObject.isValid(this)) return "Invalid object";
        StringBuilder string_builder= new StringBuilder();
        string_builder.append("CareTeamSupportedFeatures = proxy[");
        string_builder.append("{active:");
        string_builder.append(realmGet$active());
        string_builder.append("}");
        string_builder.append(",");
        string_builder.append("{enabled:");
        string_builder.append(realmGet$enabled());
        string_builder.append("}");
        string_builder.append(",");
        string_builder.append("{title:");
        string_builder.append(realmGet$title());
        string_builder.append("}");
        string_builder.append(",");
        string_builder.append("{type:");
        string_builder.append(realmGet$type());
        string_builder.append("}");
        string_builder.append("]");
        return string_builder.toString();
    }

    /**
     * Hashes the realm path, table name and row index, the same three values equals compares. The
     * row index is folded to int as Long.hashCode does: row 5 gives 5, and row 4294967298 gives 2
     * xor 1, which is 3.
     */
    @Override
    public int hashCode()
    {
        String real_name= proxyState.c().getPath();
        String table_name= proxyState.d().getTable().d();
        long row_index= proxyState.d().getIndex();

        int result=17;
        result= 31*result+ ((real_name!=null)?real_name.hashCode():0 );
        result= 31*result+ ((table_name!=null)?table_name.hashCode():0 );
        result= 31*result+ (int)(row_index^(row_index>>>32) );
        return result;
    }

    /**
     * Two proxies are equal only when both are this exact class and share realm path, table name
     * and row index. Field values are never compared, so distinct rows with identical values are
     * unequal.
     */
    @Override
    public boolean equals( Object obj)
    {
        if(    this== obj ){ return true; }
        if(  obj==null ){ return false; }
        if(  com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.class!=obj.getClass() ){ return false; }
        com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy   other_object= (com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy)obj;
        String real_name= this.proxyState.c().getPath();
        String other_real_name= other_object.proxyState.c().getPath();
        if( real_name!=null? (! real_name.equals(other_real_name) ): other_real_name!=null ){ return false; }
        String table_name= this.proxyState.d().getTable().d();
        String other_table_name= other_object.proxyState.d().getTable().d();
        if( table_name!=null? (! table_name.equals(other_table_name) ): other_table_name!=null ){ return false; }
        if( this.proxyState.d().getIndex()!= other_object.proxyState.d().getIndex() ){ return false; }
        return true;
    }
}
