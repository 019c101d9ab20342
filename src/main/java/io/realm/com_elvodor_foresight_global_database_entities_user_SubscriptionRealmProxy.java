/*
 * Binds the Subscription model to a Realm table of 15 columns. A static schema describes the
 * columns, a_2 resolves their indexes, and each proxy instance reads and writes one row through
 * its proxyState and columnInfo. Static helpers bring data in from a JSONObject, a JsonReader
 * stream, other Subscription objects (copyOrUpdate, copy, update) or bulk iterators (insert,
 * insertOrUpdate). createDetachedCopy turns a row back into a plain Subscription. A proxy takes
 * its state from the thread-local BaseRealm.objectContext, so each helper here that builds a proxy
 * fills that context, runs the constructor and then clears it. Column order and the count 15 recur
 * in the schema builder, in a_2 and in every copy routine, so a new field must be added to all of
 * them.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.Subscription;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy extends Subscription
    implements RealmObjectProxy, m1 {

  /**
   * Built once when the class loads, so getExpectedObjectSchemaInfo hands out this same instance
   * on every call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column indexes for this proxy's row. It is set only in realm$injectObjectContext, from the
   * object context, and every accessor reads it as columnInfo.f through columnInfo.t.
   */
  private a_2 columnInfo;
  /**
   * Stays null until realm$injectObjectContext runs; that method uses the null check so that its
   * setup runs only once per instance.
   */
  private ProxyState<Subscription> proxyState;
  /**
   * View of the availableProducts column, built on first use. realmGet$availableProducts keeps it
   * here, so later calls return the same RealmList object.
   */
  private RealmList<String> availableProductsRealmList;

  /**
   * Each helper in this class that constructs a proxy first fills BaseRealm.objectContext with the
   * row and column info, and clears it afterwards.
   */
  com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy() {
    proxyState.i();
  }

  /**
   * Copies the thread-local object context into this instance on the first call. Later calls
   * return at once because proxyState is no longer null, so the first context stays in force.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }

    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The cast to a_2 fails with ClassCastException if the context holds column info for another
    // model, so the context must have been filled for Subscription.
    this.columnInfo = (a_2) context.c();
    this.proxyState = new ProxyState<Subscription>(this);
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  /**
   * Every getter runs proxyState.c().b() before reading. It then reads the row from proxyState.d()
   * at the column index held in columnInfo; for id that index is columnInfo.f.
   */
  @Override
  public String realmGet$id() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.f);
  }

  /**
   * With proxyState.f() false this setter always throws, whatever value is passed, even one equal
   * to the stored id. With it true the value is not written. The id column is filled only by the
   * creation paths: realm.a with the key, OsObjectBuilder in copy and update, and
   * createRowWithPrimaryKey in insert.
   */
  @Override
  public void realmSet$id(String value) {
    // While the object is under construction the primary key is ignored here.
    if (!proxyState.f()) {
      proxyState.c().b();
      throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }
  }

  @Override
  public String realmGet$subscriptionSource() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.g);
  }

  /**
   * String setters have two paths, chosen by proxyState.f(). The true path writes through the
   * row's Table at row.getIndex() with a trailing true flag. The false path runs
   * proxyState.c().b() and writes through the Row itself. A null value takes the null-writing call
   * on both paths, since this column accepts null.
   */
  @Override
  public void realmSet$subscriptionSource(String value) {
    if (proxyState.f()) {
      // With proxyState.a() false the value is not stored and no error is raised.
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.g, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.g, row.getIndex(),  value, true);
    } else {
      // Only this path makes the proxyState.c().b() call before the write.
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.g);
        return;
      }
      proxyState.d().setString(columnInfo.g, value);
    }
  }

  @Override
  public String realmGet$subscriptionStatus() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.h);
  }

  /**
   * Same two-path pattern as realmSet$subscriptionSource, applied to column h.
   */
  @Override
  public void realmSet$subscriptionStatus(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.h, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.h, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.h);
        return;
      }
      proxyState.d().setString(columnInfo.h, value);
    }
  }

  @Override
  public String realmGet$paymentSource() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.i);
  }

  /**
   * Same two-path pattern, applied to column i.
   */
  @Override
  public void realmSet$paymentSource(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.i, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.i, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.i);
        return;
      }
      proxyState.d().setString(columnInfo.i, value);
    }
  }

  @Override
  public String realmGet$platform() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.j);
  }

  /**
   * Same two-path pattern, applied to column j.
   */
  @Override
  public void realmSet$platform(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.j, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.j, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.j);
        return;
      }
      proxyState.d().setString(columnInfo.j, value);
    }
  }

  @Override
  public boolean realmGet$isSynced() {
    proxyState.c().b();
    return proxyState.d().getBoolean(columnInfo.k);
  }

  /**
   * A primitive setter has no null branch, because a boolean cannot be null. Otherwise it keeps
   * the two paths of the String setters.
   */
  @Override
  public void realmSet$isSynced(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.k, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setBoolean(columnInfo.k, value);
    }
  }

  /**
   * Returns the stored list when there is one. Otherwise it wraps the STRING_LIST column l in a
   * RealmList tied to proxyState.c() and stores it, so later calls return that same object.
   */
  @Override
  public RealmList<String> realmGet$availableProducts() {
    proxyState.c().b();
    if (availableProductsRealmList != null) {
      return availableProductsRealmList;
    } else {
      OsList osList = proxyState.d().getValueList(columnInfo.l, RealmFieldType.STRING_LIST);
      availableProductsRealmList = new RealmList<String>(String.class, osList, proxyState.c());
      return availableProductsRealmList;
    }
  }

  /**
   * Writes the passed elements one by one into the column's OsList rather than keeping the passed
   * RealmList object. The availableProductsRealmList field is not touched.
   */
  @Override
  public void realmSet$availableProducts(RealmList<String> value) {
    if (proxyState.f()) {
      // When proxyState.f() is true, the setter does nothing if proxyState.a() is false or if
      // "availableProducts" appears in proxyState.b(). createOrUpdateUsingJsonObject puts that
      // name in its excludeFields when the JSON has the key.
      if (!proxyState.a() || proxyState.b().contains("availableProducts")) {
        return;
      }
    }
    proxyState.c().b();
    OsList osList = proxyState.d().getValueList(columnInfo.l, RealmFieldType.STRING_LIST);
    // osList.e() runs before the null check, so it is called even when value is null; in that case
    // no element follows.
    osList.e();
    if (value == null) {
      return;
    }
    // Elements are passed in list order, null ones to the no-argument osList.a() and the others to
    // osList.a(String). For example, ["x", null, "y"] makes three calls: a("x"), a(), a("y").
    for (String __value : value) {
      if (__value == null) {
        osList.a();
      } else {
        osList.a((String) __value);
      }
    }
  }

  @Override
  public long realmGet$subscriptionEndDate() {
    proxyState.c().b();
    return proxyState.d().getLong(columnInfo.m);
  }

  /**
   * Long setters follow the boolean pattern but write through Table.b instead of Table.a.
   * subscriptionStartDate, lastPrompt, noOfPrompts and expiryTimeMillis use the same form.
   */
  @Override
  public void realmSet$subscriptionEndDate(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.m, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.m, value);
    }
  }

  @Override
  public long realmGet$subscriptionStartDate() {
    proxyState.c().b();
    return proxyState.d().getLong(columnInfo.n);
  }

  @Override
  public void realmSet$subscriptionStartDate(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.n, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.n, value);
    }
  }

  @Override
  public long realmGet$lastPrompt() {
    proxyState.c().b();
    return proxyState.d().getLong(columnInfo.o);
  }

  @Override
  public void realmSet$lastPrompt(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.o, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.o, value);
    }
  }

  @Override
  public long realmGet$noOfPrompts() {
    proxyState.c().b();
    return proxyState.d().getLong(columnInfo.p);
  }

  @Override
  public void realmSet$noOfPrompts(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.p, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.p, value);
    }
  }

  @Override
  public String realmGet$transactionId() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.q);
  }

  @Override
  public void realmSet$transactionId(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.q, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.q, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.q);
        return;
      }
      proxyState.d().setString(columnInfo.q, value);
    }
  }

  @Override
  public String realmGet$productId() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.r);
  }

  @Override
  public void realmSet$productId(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.r, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.r, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.r);
        return;
      }
      proxyState.d().setString(columnInfo.r, value);
    }
  }

  /**
   * The nullable Boolean column is checked with isNull first, so an empty cell yields null instead
   * of a primitive value.
   */
  @Override
  public Boolean realmGet$autoRenewStatus() {
    proxyState.c().b();
    if (proxyState.d().isNull(columnInfo.s)) {
      return null;
    }
    return (boolean) proxyState.d().getBoolean(columnInfo.s);
  }

  /**
   * Adds a null branch to the isSynced pattern because the Boolean wrapper may be null; setBoolean
   * unboxes any non-null value.
   */
  @Override
  public void realmSet$autoRenewStatus(Boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.s, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.s, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.s);
        return;
      }
      proxyState.d().setBoolean(columnInfo.s, value);
    }
  }

  @Override
  public long realmGet$expiryTimeMillis() {
    proxyState.c().b();
    return proxyState.d().getLong(columnInfo.t);
  }

  @Override
  public void realmSet$expiryTimeMillis(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.t, row.getIndex(),  value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.t, value);
    }
  }

  /**
   * Describes the 15 stored columns in the order used throughout this class. The 15 passed to the
   * builder must match the number of builder.a calls below and the super(15) in a_2.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Subscription", 15, 0);
    // The last flag is true for id and for exactly the fields whose JSON import rejects null
    // (isSynced and the five long fields). It is false for the nullable String and Boolean fields,
    // and only id has all three flags true.
    builder.a("id", RealmFieldType.STRING, true, true, true);
    builder.a("subscriptionSource", RealmFieldType.STRING, false, false, false);
    builder.a("subscriptionStatus", RealmFieldType.STRING, false, false, false);
    builder.a("paymentSource", RealmFieldType.STRING, false, false, false);
    builder.a("platform", RealmFieldType.STRING, false, false, false);
    builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
    // The list column uses a three-argument form without the two extra flags of the scalar
    // columns.
    builder.a("availableProducts", RealmFieldType.STRING_LIST, false);
    builder.a("subscriptionEndDate", RealmFieldType.INTEGER, false, false, true);
    builder.a("subscriptionStartDate", RealmFieldType.INTEGER, false, false, true);
    builder.a("lastPrompt", RealmFieldType.INTEGER, false, false, true);
    builder.a("noOfPrompts", RealmFieldType.INTEGER, false, false, true);
    builder.a("transactionId", RealmFieldType.STRING, false, false, false);
    builder.a("productId", RealmFieldType.STRING, false, false, false);
    builder.a("autoRenewStatus", RealmFieldType.BOOLEAN, false, false, false);
    builder.a("expiryTimeMillis", RealmFieldType.INTEGER, false, false, true);
    return builder.a();
  }

  /**
   * Returns the expected {@link OsObjectSchemaInfo} for this Realm model.
   *
   * @return the expected schema.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Builds a new a_2 on each call and resolves every column index against the given schema, so the
   * result follows that schema rather than expectedObjectSchemaInfo.
   */
  public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  /**
   * Must stay equal to the name given to the schema builder and to the name a_2 looks up with
   * schemaInfo.a("Subscription").
   */
  public static String getSimpleClassName() {
    return "Subscription";
  }

  /**
   * Applies a JSONObject to a managed Subscription. With update set, it first looks for a row by
   * id and wraps it; otherwise it creates a row with the id as key. Then each key present in the
   * JSON is written through the setters, and absent keys are left alone. Example: update true, an
   * existing row "s1" and JSON {"id":"s1","platform":null} give platform null with every other
   * column unchanged.
   */
  public static Subscription createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 1, as availableProducts is the only name this method ever adds.
    final List<String> excludeFields = new ArrayList<String>(1);
    com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy obj = null;
    if (update) {
      Table table = realm.a(Subscription.class);
      a_2 columnInfo = (a_2) realm.k().a(Subscription.class);
      long pkColumnIndex = columnInfo.f;
      long rowIndex = Table.NO_MATCH;
      // JSONObject.isNull is also true when the key is missing, so a JSON without id skips the
      // lookup and later reaches the missing-key exception below.
      if (!json.isNull("id")) {
        rowIndex = table.a(pkColumnIndex, json.getString("id"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The context is filled with the found row before the constructor runs and cleared in
          // finally, so a failing constructor does not leave the row in the thread-local context.
          objectContext.a(realm, table.i(rowIndex), realm.k().a(Subscription.class), false, Collections.<String> emptyList());
          obj = new com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    // Reached when update is false or when no row matched the id. The new row gets the id as its
    // key, so on this path id never goes through realmSet$id.
    if (obj == null) {
      if (json.has("availableProducts")) {
        excludeFields.add("availableProducts");
      }
      if (json.has("id")) {
        if (json.isNull("id")) {
          // A JSON null id is passed on as a null key rather than rejected.
          obj = (com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy) realm.a(Subscription.class, null, true, excludeFields);
        } else {
          obj = (com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy) realm.a(Subscription.class, json.getString("id"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }
    // Optional fields all follow one rule: an absent key means no write, a JSON null means null,
    // and any other value is read with the JSONObject getter matching the column type.
    if (json.has("subscriptionSource")) {
      if (json.isNull("subscriptionSource")) {
        ((m1) obj).realmSet$subscriptionSource(null);
      } else {
        ((m1) obj).realmSet$subscriptionSource((String) json.getString("subscriptionSource"));
      }
    }
    if (json.has("subscriptionStatus")) {
      if (json.isNull("subscriptionStatus")) {
        ((m1) obj).realmSet$subscriptionStatus(null);
      } else {
        ((m1) obj).realmSet$subscriptionStatus((String) json.getString("subscriptionStatus"));
      }
    }
    if (json.has("paymentSource")) {
      if (json.isNull("paymentSource")) {
        ((m1) obj).realmSet$paymentSource(null);
      } else {
        ((m1) obj).realmSet$paymentSource((String) json.getString("paymentSource"));
      }
    }
    if (json.has("platform")) {
      if (json.isNull("platform")) {
        ((m1) obj).realmSet$platform(null);
      } else {
        ((m1) obj).realmSet$platform((String) json.getString("platform"));
      }
    }
    // A non-nullable column rejects a JSON null with IllegalArgumentException. By then the row
    // exists, and the fields before this one have already been set on it.
    if (json.has("isSynced")) {
      if (json.isNull("isSynced")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
      } else {
        ((m1) obj).realmSet$isSynced((boolean) json.getBoolean("isSynced"));
      }
    }
    // The list, the JSON and the key go to s_2.a outside any has() check, so that call receives
    // the list even when the key is absent.
    s_2.a(((m1) obj).realmGet$availableProducts(), json, "availableProducts");
    if (json.has("subscriptionEndDate")) {
      if (json.isNull("subscriptionEndDate")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionEndDate' to null.");
      } else {
        ((m1) obj).realmSet$subscriptionEndDate((long) json.getLong("subscriptionEndDate"));
      }
    }
    if (json.has("subscriptionStartDate")) {
      if (json.isNull("subscriptionStartDate")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionStartDate' to null.");
      } else {
        ((m1) obj).realmSet$subscriptionStartDate((long) json.getLong("subscriptionStartDate"));
      }
    }
    if (json.has("lastPrompt")) {
      if (json.isNull("lastPrompt")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'lastPrompt' to null.");
      } else {
        ((m1) obj).realmSet$lastPrompt((long) json.getLong("lastPrompt"));
      }
    }
    if (json.has("noOfPrompts")) {
      if (json.isNull("noOfPrompts")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'noOfPrompts' to null.");
      } else {
        ((m1) obj).realmSet$noOfPrompts((long) json.getLong("noOfPrompts"));
      }
    }
    if (json.has("transactionId")) {
      if (json.isNull("transactionId")) {
        ((m1) obj).realmSet$transactionId(null);
      } else {
        ((m1) obj).realmSet$transactionId((String) json.getString("transactionId"));
      }
    }
    if (json.has("productId")) {
      if (json.isNull("productId")) {
        ((m1) obj).realmSet$productId(null);
      } else {
        ((m1) obj).realmSet$productId((String) json.getString("productId"));
      }
    }
    if (json.has("autoRenewStatus")) {
      if (json.isNull("autoRenewStatus")) {
        ((m1) obj).realmSet$autoRenewStatus(null);
      } else {
        ((m1) obj).realmSet$autoRenewStatus((boolean) json.getBoolean("autoRenewStatus"));
      }
    }
    if (json.has("expiryTimeMillis")) {
      if (json.isNull("expiryTimeMillis")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'expiryTimeMillis' to null.");
      } else {
        ((m1) obj).realmSet$expiryTimeMillis((long) json.getLong("expiryTimeMillis"));
      }
    }
    return obj;
  }

  /**
   * Reads one JSON object from the stream into an unmanaged Subscription and only then passes it
   * to realm.a with no import flags. realm.a is not reached if parsing throws part way.
   */
  @SuppressWarnings("cast")
  public static Subscription createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    boolean jsonHasPrimaryKey = false;
    // A plain model object, not a proxy; its setters hold the values in memory until the whole
    // object has been read.
    Subscription obj = new Subscription();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      // Key names are matched exactly. A key repeated in the stream calls its setter again, so the
      // last value wins.
      if (name.equals("id")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$id((String) reader.nextString());
        } else {
          // The JSON null is consumed with skipValue before the setter gets null, keeping the
          // reader positioned at the next name.
          reader.skipValue();
          ((m1) obj).realmSet$id(null);
        }
        // Also set for a null id, so {"id":null} passes the check after endObject, while an object
        // without the key fails there.
        jsonHasPrimaryKey = true;
      } else if (name.equals("subscriptionSource")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$subscriptionSource((String) reader.nextString());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$subscriptionSource(null);
        }
      } else if (name.equals("subscriptionStatus")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$subscriptionStatus((String) reader.nextString());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$subscriptionStatus(null);
        }
      } else if (name.equals("paymentSource")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$paymentSource((String) reader.nextString());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$paymentSource(null);
        }
      } else if (name.equals("platform")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$platform((String) reader.nextString());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$platform(null);
        }
      } else if (name.equals("isSynced")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null token is consumed before the throw, so the reader stands after the value when
          // the exception leaves.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
        } else {
          ((m1) obj).realmSet$isSynced((boolean) reader.nextBoolean());
        }
      } else if (name.equals("availableProducts")) {
        ((m1) obj).realmSet$availableProducts(s_2.a(String.class, reader));
      } else if (name.equals("subscriptionEndDate")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionEndDate' to null.");
        } else {
          ((m1) obj).realmSet$subscriptionEndDate((long) reader.nextLong());
        }
      } else if (name.equals("subscriptionStartDate")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionStartDate' to null.");
        } else {
          ((m1) obj).realmSet$subscriptionStartDate((long) reader.nextLong());
        }
      } else if (name.equals("lastPrompt")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'lastPrompt' to null.");
        } else {
          ((m1) obj).realmSet$lastPrompt((long) reader.nextLong());
        }
      } else if (name.equals("noOfPrompts")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'noOfPrompts' to null.");
        } else {
          ((m1) obj).realmSet$noOfPrompts((long) reader.nextLong());
        }
      } else if (name.equals("transactionId")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$transactionId((String) reader.nextString());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$transactionId(null);
        }
      } else if (name.equals("productId")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$productId((String) reader.nextString());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$productId(null);
        }
      } else if (name.equals("autoRenewStatus")) {
        if (reader.peek() != JsonToken.NULL) {
          ((m1) obj).realmSet$autoRenewStatus((boolean) reader.nextBoolean());
        } else {
          reader.skipValue();
          ((m1) obj).realmSet$autoRenewStatus(null);
        }
      } else if (name.equals("expiryTimeMillis")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'expiryTimeMillis' to null.");
        } else {
          ((m1) obj).realmSet$expiryTimeMillis((long) reader.nextLong());
        }
      } else {
        // Unknown keys are skipped together with their whole value, including nested arrays or
        // objects.
        reader.skipValue();
      }
    }
    reader.endObject();
    // The primary-key check runs only after endObject, so an object missing id is read to its end
    // before the exception.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    return realm.a(obj, new ImportFlag[0]);
  }

  /**
   * Wraps an existing row in a proxy by filling the thread-local context, constructing, and then
   * clearing the context. copy passes it the row returned by its builder.
   */
  private static com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.a(realm, row, realm.k().a(Subscription.class), false, Collections.<String> emptyList());
    com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy();
    objectContext.a();
    return proxyObject;
  }

  /**
   * Returns a managed Subscription for object. A proxy already in this realm is returned as is,
   * and a source seen earlier in cache returns its earlier result. Otherwise the id decides
   * between update of a found row and copy into a new one.
   */
  public static Subscription copyOrUpdate(Realm realm, a_2 columnInfo,
      Subscription object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // Only proxies bound to a realm take this branch; a proxy whose proxyState.c() is null is
      // handled like a plain object.
      if (proxy.realmGet$proxyState().c() != null) {
        BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().c();
        // The thread test comes before the path comparison, so a proxy from another thread throws
        // even when its path matches.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A matching path means the object already lives in this realm and no copy is made. A
        // proxy of another realm file on the same thread falls through and is copied.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps each source object to its managed result, so a source met twice in one
    // operation yields one managed object.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Subscription) cachedRealmObject;
    }

    Subscription realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.a(Subscription.class);
      long pkColumnIndex = columnInfo.f;
      // The lookup passes object.realmGet$id() directly, without the null test that insert
      // applies.
      long rowIndex = table.a(pkColumnIndex, object.realmGet$id());
      if (rowIndex == Table.NO_MATCH) {
        // With no row for that id, the flag turns false and the object goes to copy along with the
        // caller's original update value.
        canUpdate = false;
      } else {
        try {
          objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy();
          // The wrapper is cached under the source object before update runs.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.a();
        }
      }
    }

    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a row from every column of newObject through an OsObjectBuilder, wraps it with
   * newProxyInstance and records it in cache under newObject. If newObject already has a cached
   * result, that result is returned and nothing is built.
   */
  public static Subscription copy(Realm realm, a_2 columnInfo, Subscription newObject,
      boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Subscription) cachedRealmObject;
    }

    m1 realmObjectSource = (m1) newObject;
    Table table = realm.a(Subscription.class);
    // columnInfo.e and the import flags go to the builder, and the fields follow in schema order,
    // f through t.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
    builder.a(columnInfo.f, realmObjectSource.realmGet$id());
    builder.a(columnInfo.g, realmObjectSource.realmGet$subscriptionSource());
    builder.a(columnInfo.h, realmObjectSource.realmGet$subscriptionStatus());
    builder.a(columnInfo.i, realmObjectSource.realmGet$paymentSource());
    builder.a(columnInfo.j, realmObjectSource.realmGet$platform());
    builder.a(columnInfo.k, realmObjectSource.realmGet$isSynced());
    // The list column goes through builder.d instead of builder.a.
    builder.d(columnInfo.l, realmObjectSource.realmGet$availableProducts());
    builder.a(columnInfo.m, realmObjectSource.realmGet$subscriptionEndDate());
    builder.a(columnInfo.n, realmObjectSource.realmGet$subscriptionStartDate());
    builder.a(columnInfo.o, realmObjectSource.realmGet$lastPrompt());
    builder.a(columnInfo.p, realmObjectSource.realmGet$noOfPrompts());
    builder.a(columnInfo.q, realmObjectSource.realmGet$transactionId());
    builder.a(columnInfo.r, realmObjectSource.realmGet$productId());
    builder.a(columnInfo.s, realmObjectSource.realmGet$autoRenewStatus());
    builder.a(columnInfo.t, realmObjectSource.realmGet$expiryTimeMillis());

    com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy realmObject = newProxyInstance(realm, builder.a());
    // Cached once the row exists, so later references to the same source reuse this proxy.
    cache.put(newObject, realmObject);
    return realmObject;
  }

  /**
   * Writes one object straight to the table through native calls and returns its row index,
   * without building a proxy. An object already managed by a realm with this path returns its
   * current row index, and nothing is written.
   */
  public static long insert(Realm realm, Subscription object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.realmGet$proxyState().c() != null && cachedRealmObject.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return cachedRealmObject.realmGet$proxyState().d().getIndex();
      }
    }
    Table table = realm.a(Subscription.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.k().a(Subscription.class);
    long pkColumnIndex = columnInfo.f;
    String primaryKeyValue = object.realmGet$id();
    long rowIndex = Table.NO_MATCH;
    // A null id skips the search, so the row is created with a null key.
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // Without a match, the row is created with the id as its key, and the cache entry below maps
    // object to the new index.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    } else {
      // duplicate primary key
      Table.a((Object) primaryKeyValue);
    }
    cache.put(object, rowIndex);
    String realmGet$subscriptionSource = ((m1) object).realmGet$subscriptionSource();
    if (realmGet$subscriptionSource != null) {
      // Nullable String and Boolean values are written only when they are non-null; a null makes
      // no write to that column.
      Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$subscriptionSource, false);
    }
    String realmGet$subscriptionStatus = ((m1) object).realmGet$subscriptionStatus();
    if (realmGet$subscriptionStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$subscriptionStatus, false);
    }
    String realmGet$paymentSource = ((m1) object).realmGet$paymentSource();
    if (realmGet$paymentSource != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$paymentSource, false);
    }
    String realmGet$platform = ((m1) object).realmGet$platform();
    if (realmGet$platform != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$platform, false);
    }
    // Primitive columns are always written, since their getters cannot return null.
    Table.nativeSetBoolean(tableNativePtr, columnInfo.k, rowIndex, ((m1) object).realmGet$isSynced(), false);

    RealmList<String> availableProductsList = ((m1) object).realmGet$availableProducts();
    // The OsList is opened on the row only for a non-null list, and items are added in order, null
    // items through the no-argument a(). Unlike insertOrUpdate, this path never calls e().
    if (availableProductsList != null) {
      OsList availableProductsOsList = new OsList(table.i(rowIndex), columnInfo.l);
      for (String availableProductsItem : availableProductsList) {
        if (availableProductsItem == null) {
          availableProductsOsList.a();
        } else {
          availableProductsOsList.a((String) availableProductsItem);
        }
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, ((m1) object).realmGet$subscriptionEndDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.n, rowIndex, ((m1) object).realmGet$subscriptionStartDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.o, rowIndex, ((m1) object).realmGet$lastPrompt(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.p, rowIndex, ((m1) object).realmGet$noOfPrompts(), false);
    String realmGet$transactionId = ((m1) object).realmGet$transactionId();
    if (realmGet$transactionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.q, rowIndex, realmGet$transactionId, false);
    }
    String realmGet$productId = ((m1) object).realmGet$productId();
    if (realmGet$productId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.r, rowIndex, realmGet$productId, false);
    }
    Boolean realmGet$autoRenewStatus = ((m1) object).realmGet$autoRenewStatus();
    if (realmGet$autoRenewStatus != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.s, rowIndex, realmGet$autoRenewStatus, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.t, rowIndex, ((m1) object).realmGet$expiryTimeMillis(), false);
    return rowIndex;
  }

  /**
   * Bulk form of insert. The table, its native pointer and the column info are fetched once, then
   * each object not yet in cache is written with the same steps as the single-object insert.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.a(Subscription.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.k().a(Subscription.class);
    long pkColumnIndex = columnInfo.f;
    Subscription object = null;
    while (objects.hasNext()) {
      object = (Subscription) objects.next();
      // Objects already in cache are skipped, so an object appearing twice in the iterator is
      // written once.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
          if (cachedRealmObject.realmGet$proxyState().c() != null && cachedRealmObject.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            cache.put(object, cachedRealmObject.realmGet$proxyState().d().getIndex());
            // A managed object of this realm is recorded with its current row index, and nothing
            // is written for it.
            continue;
          }
        }
        String primaryKeyValue = ((m1) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
          // duplicate primary key
          Table.a((Object) primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$subscriptionSource = ((m1) object).realmGet$subscriptionSource();
        if (realmGet$subscriptionSource != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$subscriptionSource, false);
        }
        String realmGet$subscriptionStatus = ((m1) object).realmGet$subscriptionStatus();
        if (realmGet$subscriptionStatus != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$subscriptionStatus, false);
        }
        String realmGet$paymentSource = ((m1) object).realmGet$paymentSource();
        if (realmGet$paymentSource != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$paymentSource, false);
        }
        String realmGet$platform = ((m1) object).realmGet$platform();
        if (realmGet$platform != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$platform, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.k, rowIndex, ((m1) object).realmGet$isSynced(), false);

        RealmList<String> availableProductsList = ((m1) object).realmGet$availableProducts();
        if (availableProductsList != null) {
          OsList availableProductsOsList = new OsList(table.i(rowIndex), columnInfo.l);
          for (String availableProductsItem : availableProductsList) {
            if (availableProductsItem == null) {
              availableProductsOsList.a();
            } else {
              availableProductsOsList.a((String) availableProductsItem);
            }
          }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, ((m1) object).realmGet$subscriptionEndDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.n, rowIndex, ((m1) object).realmGet$subscriptionStartDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.o, rowIndex, ((m1) object).realmGet$lastPrompt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.p, rowIndex, ((m1) object).realmGet$noOfPrompts(), false);
        String realmGet$transactionId = ((m1) object).realmGet$transactionId();
        if (realmGet$transactionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.q, rowIndex, realmGet$transactionId, false);
        }
        String realmGet$productId = ((m1) object).realmGet$productId();
        if (realmGet$productId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.r, rowIndex, realmGet$productId, false);
        }
        Boolean realmGet$autoRenewStatus = ((m1) object).realmGet$autoRenewStatus();
        if (realmGet$autoRenewStatus != null) {
          Table.nativeSetBoolean(tableNativePtr, columnInfo.s, rowIndex, realmGet$autoRenewStatus, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.t, rowIndex, ((m1) object).realmGet$expiryTimeMillis(), false);
      }
    }
  }

  /**
   * Like insert, except that an existing row with the same id is reused and overwritten instead of
   * taking the duplicate branch. Example: a row "s1" with platform "ios" and an object with id
   * "s1" and platform null leave that row with platform null.
   */
  public static long insertOrUpdate(Realm realm, Subscription object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.realmGet$proxyState().c() != null && cachedRealmObject.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return cachedRealmObject.realmGet$proxyState().d().getIndex();
      }
    }
    Table table = realm.a(Subscription.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.k().a(Subscription.class);
    long pkColumnIndex = columnInfo.f;
    String primaryKeyValue = ((m1) object).realmGet$id();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // Creates a row only when the id search found none; otherwise rowIndex keeps the found row.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    }
    cache.put(object, rowIndex);
    String realmGet$subscriptionSource = ((m1) object).realmGet$subscriptionSource();
    if (realmGet$subscriptionSource != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$subscriptionSource, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
    }
    String realmGet$subscriptionStatus = ((m1) object).realmGet$subscriptionStatus();
    if (realmGet$subscriptionStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$subscriptionStatus, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
    }
    String realmGet$paymentSource = ((m1) object).realmGet$paymentSource();
    if (realmGet$paymentSource != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$paymentSource, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
    }
    String realmGet$platform = ((m1) object).realmGet$platform();
    if (realmGet$platform != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$platform, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.k, rowIndex, ((m1) object).realmGet$isSynced(), false);

    // The list column is opened for every object, and osList.e() is called before any element,
    // whether or not the object's list is null.
    OsList availableProductsOsList = new OsList(table.i(rowIndex), columnInfo.l);
    availableProductsOsList.e();
    RealmList<String> availableProductsList = ((m1) object).realmGet$availableProducts();
    if (availableProductsList != null) {
      for (String availableProductsItem : availableProductsList) {
        if (availableProductsItem == null) {
          availableProductsOsList.a();
        } else {
          availableProductsOsList.a((String) availableProductsItem);
        }
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, ((m1) object).realmGet$subscriptionEndDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.n, rowIndex, ((m1) object).realmGet$subscriptionStartDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.o, rowIndex, ((m1) object).realmGet$lastPrompt(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.p, rowIndex, ((m1) object).realmGet$noOfPrompts(), false);
    String realmGet$transactionId = ((m1) object).realmGet$transactionId();
    if (realmGet$transactionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.q, rowIndex, realmGet$transactionId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.q, rowIndex, false);
    }
    String realmGet$productId = ((m1) object).realmGet$productId();
    if (realmGet$productId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.r, rowIndex, realmGet$productId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.r, rowIndex, false);
    }
    Boolean realmGet$autoRenewStatus = ((m1) object).realmGet$autoRenewStatus();
    if (realmGet$autoRenewStatus != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.s, rowIndex, realmGet$autoRenewStatus, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.s, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.t, rowIndex, ((m1) object).realmGet$expiryTimeMillis(), false);
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate. It skips objects already in cache, records managed objects of
   * this realm by their row index, and writes every other object into a found or new row, with
   * explicit nulls.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.a(Subscription.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.k().a(Subscription.class);
    long pkColumnIndex = columnInfo.f;
    Subscription object = null;
    while (objects.hasNext()) {
      object = (Subscription) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
          if (cachedRealmObject.realmGet$proxyState().c() != null && cachedRealmObject.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            cache.put(object, cachedRealmObject.realmGet$proxyState().d().getIndex());
            continue;
          }
        }
        String primaryKeyValue = ((m1) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$subscriptionSource = ((m1) object).realmGet$subscriptionSource();
        if (realmGet$subscriptionSource != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$subscriptionSource, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$subscriptionStatus = ((m1) object).realmGet$subscriptionStatus();
        if (realmGet$subscriptionStatus != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$subscriptionStatus, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }
        String realmGet$paymentSource = ((m1) object).realmGet$paymentSource();
        if (realmGet$paymentSource != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$paymentSource, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        String realmGet$platform = ((m1) object).realmGet$platform();
        if (realmGet$platform != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$platform, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.k, rowIndex, ((m1) object).realmGet$isSynced(), false);

        OsList availableProductsOsList = new OsList(table.i(rowIndex), columnInfo.l);
        availableProductsOsList.e();
        RealmList<String> availableProductsList = ((m1) object).realmGet$availableProducts();
        if (availableProductsList != null) {
          for (String availableProductsItem : availableProductsList) {
            if (availableProductsItem == null) {
              availableProductsOsList.a();
            } else {
              availableProductsOsList.a((String) availableProductsItem);
            }
          }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, ((m1) object).realmGet$subscriptionEndDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.n, rowIndex, ((m1) object).realmGet$subscriptionStartDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.o, rowIndex, ((m1) object).realmGet$lastPrompt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.p, rowIndex, ((m1) object).realmGet$noOfPrompts(), false);
        String realmGet$transactionId = ((m1) object).realmGet$transactionId();
        if (realmGet$transactionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.q, rowIndex, realmGet$transactionId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.q, rowIndex, false);
        }
        String realmGet$productId = ((m1) object).realmGet$productId();
        if (realmGet$productId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.r, rowIndex, realmGet$productId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.r, rowIndex, false);
        }
        Boolean realmGet$autoRenewStatus = ((m1) object).realmGet$autoRenewStatus();
        if (realmGet$autoRenewStatus != null) {
          Table.nativeSetBoolean(tableNativePtr, columnInfo.s, rowIndex, realmGet$autoRenewStatus, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.s, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.t, rowIndex, ((m1) object).realmGet$expiryTimeMillis(), false);
      }
    }
  }

  /**
   * Builds an unmanaged Subscription holding the values of realmObject. cache maps each source to
   * its copy and to the smallest depth at which it was reached.
   */
  public static Subscription createDetachedCopy(Subscription realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // A depth beyond maxDepth or a null source yields null. Example: with maxDepth 0, currentDepth
    // 0 still copies and currentDepth 1 returns null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Subscription unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Subscription();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A copy made at the same or a smaller depth is returned unchanged. Example: cached at depth
      // 0 and reached again at depth 2, it is returned without copying.
      if (currentDepth >= cachedObject.minDepth) {
        return (Subscription) cachedObject.object;
      }
      // Reached at a smaller depth than before: the same unmanaged object is reused, its minDepth
      // is lowered to currentDepth, and its fields are written again below.
      unmanagedObject = (Subscription) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    m1 unmanagedCopy = (m1) unmanagedObject;
    m1 realmSource = (m1) realmObject;

    unmanagedCopy.realmSet$id(realmSource.realmGet$id());
    unmanagedCopy.realmSet$subscriptionSource(realmSource.realmGet$subscriptionSource());
    unmanagedCopy.realmSet$subscriptionStatus(realmSource.realmGet$subscriptionStatus());
    unmanagedCopy.realmSet$paymentSource(realmSource.realmGet$paymentSource());
    unmanagedCopy.realmSet$platform(realmSource.realmGet$platform());
    unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());

    // A new RealmList is set first and then filled with addAll, so the copy holds its own list
    // rather than the managed one.
    unmanagedCopy.realmSet$availableProducts(new RealmList<String>());
    unmanagedCopy.realmGet$availableProducts().addAll(realmSource.realmGet$availableProducts());

    unmanagedCopy.realmSet$subscriptionEndDate(realmSource.realmGet$subscriptionEndDate());
    unmanagedCopy.realmSet$subscriptionStartDate(realmSource.realmGet$subscriptionStartDate());
    unmanagedCopy.realmSet$lastPrompt(realmSource.realmGet$lastPrompt());
    unmanagedCopy.realmSet$noOfPrompts(realmSource.realmGet$noOfPrompts());
    unmanagedCopy.realmSet$transactionId(realmSource.realmGet$transactionId());
    unmanagedCopy.realmSet$productId(realmSource.realmGet$productId());
    unmanagedCopy.realmSet$autoRenewStatus(realmSource.realmGet$autoRenewStatus());
    unmanagedCopy.realmSet$expiryTimeMillis(realmSource.realmGet$expiryTimeMillis());

    return unmanagedObject;
  }

  /**
   * Passes every column of newObject, id included, to an OsObjectBuilder and returns the
   * realmObject that copyOrUpdate passed in. realmObject itself is never handed to the builder.
   */
  static Subscription update(Realm realm, a_2 columnInfo, Subscription realmObject,
      Subscription newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    m1 realmObjectSource = (m1) newObject;
    Table table = realm.a(Subscription.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
    builder.a(columnInfo.f, realmObjectSource.realmGet$id());
    builder.a(columnInfo.g, realmObjectSource.realmGet$subscriptionSource());
    builder.a(columnInfo.h, realmObjectSource.realmGet$subscriptionStatus());
    builder.a(columnInfo.i, realmObjectSource.realmGet$paymentSource());
    builder.a(columnInfo.j, realmObjectSource.realmGet$platform());
    builder.a(columnInfo.k, realmObjectSource.realmGet$isSynced());
    builder.d(columnInfo.l, realmObjectSource.realmGet$availableProducts());
    builder.a(columnInfo.m, realmObjectSource.realmGet$subscriptionEndDate());
    builder.a(columnInfo.n, realmObjectSource.realmGet$subscriptionStartDate());
    builder.a(columnInfo.o, realmObjectSource.realmGet$lastPrompt());
    builder.a(columnInfo.p, realmObjectSource.realmGet$noOfPrompts());
    builder.a(columnInfo.q, realmObjectSource.realmGet$transactionId());
    builder.a(columnInfo.r, realmObjectSource.realmGet$productId());
    builder.a(columnInfo.s, realmObjectSource.realmGet$autoRenewStatus());
    builder.a(columnInfo.t, realmObjectSource.realmGet$expiryTimeMillis());

    // Here the builder is finished with b(), whereas copy finishes with a() and wraps the row that
    // call returns.
    builder.b();
    return realmObject;
  }

  @SuppressWarnings("ArrayToString")
  @Override
  public String toString() {
    // An invalid object prints only "Invalid object", and no getter is called on it.
    if (!b0.isValid(this)) {
      return "Invalid object";
    }
    // The output looks like Subscription =
    // proxy[{id:s1},{subscriptionSource:null},...,{expiryTimeMillis:0}], one {name:value} pair per
    // column in schema order.
    StringBuilder stringBuilder = new StringBuilder("Subscription = proxy[");
    stringBuilder.append("{id:");
    // String getters are called twice, once for the null test and once for the value; a null
    // prints as the text "null".
    stringBuilder.append(realmGet$id()!=null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{subscriptionSource:");
    stringBuilder.append(realmGet$subscriptionSource()!=null ? realmGet$subscriptionSource() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{subscriptionStatus:");
    stringBuilder.append(realmGet$subscriptionStatus()!=null ? realmGet$subscriptionStatus() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{paymentSource:");
    stringBuilder.append(realmGet$paymentSource()!=null ? realmGet$paymentSource() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{platform:");
    stringBuilder.append(realmGet$platform()!=null ? realmGet$platform() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSynced:");
    stringBuilder.append(realmGet$isSynced());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{availableProducts:");
    // Only the list size is shown, for example RealmList<String>[3] for three entries.
    stringBuilder.append("RealmList<String>[").append(realmGet$availableProducts().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{subscriptionEndDate:");
    stringBuilder.append(realmGet$subscriptionEndDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{subscriptionStartDate:");
    stringBuilder.append(realmGet$subscriptionStartDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lastPrompt:");
    stringBuilder.append(realmGet$lastPrompt());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{noOfPrompts:");
    stringBuilder.append(realmGet$noOfPrompts());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{transactionId:");
    stringBuilder.append(realmGet$transactionId()!=null ? realmGet$transactionId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{productId:");
    stringBuilder.append(realmGet$productId()!=null ? realmGet$productId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{autoRenewStatus:");
    stringBuilder.append(realmGet$autoRenewStatus()!=null ? realmGet$autoRenewStatus() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{expiryTimeMillis:");
    stringBuilder.append(realmGet$expiryTimeMillis());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Returns the field itself, which is null until realm$injectObjectContext has run. copyOrUpdate,
   * insert and insertOrUpdate read it on incoming proxies.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Identity follows the row, not the field values. It combines the path, the string from
   * getTable().d() and the row index, the same three parts equals compares.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().getTable().d();
    long rowIndex = proxyState.d().getIndex();

    // Starts at 17 and multiplies by 31 before adding each part; a null path or table string adds
    // 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int by XOR of its two halves. Example: index 5 gives 5, and
    // index 4294967296 gives (int)(4294967296 ^ 1) = 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they have the same runtime class, path, table string and row index.
   * So two proxy instances over one row are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because of the getClass() comparison, a plain Subscription never equals a proxy, even with
    // identical values.
    if (o == null || getClass() != o.getClass()) return false;

    com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy aSubscription = (com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy)o;

    String path = proxyState.c().getPath();
    String otherPath = aSubscription.proxyState.c().getPath();
    // The comparison handles null, and two null paths count as equal.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().getTable().d();
    String otherTableName = aSubscription.proxyState.d().getTable().d();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // The last test is the row index, compared as a long with no folding.
    if (proxyState.d().getIndex() != aSubscription.proxyState.d().getIndex()) return false;

    return true;
  }

  /**
   * Holds the column index of each Subscription field, looked up by name in the schema, plus the
   * value e that copy and update pass to every OsObjectBuilder. f is id, and g through t follow
   * the schema order from subscriptionSource to expiryTimeMillis.
   */
  static final class a_2 extends ColumnInfo {

    /**
     * Filled from objectSchemaInfo.a() after all columns are resolved, and passed as the second
     * argument of each OsObjectBuilder.
     */
    long e;
    /**
     * Column of id, used as the primary-key column by every lookup and row creation in this class.
     */
    long f;
    /**
     * Column of subscriptionSource.
     */
    long g;
    /**
     * Column of subscriptionStatus.
     */
    long h;
    /**
     * Column of paymentSource.
     */
    long i;
    /**
     * Column of platform.
     */
    long j;
    /**
     * Column of isSynced.
     */
    long k;
    /**
     * Column of the availableProducts string list, opened as an OsList by the accessors and
     * inserts.
     */
    long l;
    /**
     * Column of subscriptionEndDate.
     */
    long m;
    /**
     * Column of subscriptionStartDate.
     */
    long n;
    /**
     * Column of lastPrompt.
     */
    long o;
    /**
     * Column of noOfPrompts.
     */
    long p;
    /**
     * Column of transactionId.
     */
    long q;
    /**
     * Column of productId.
     */
    long r;
    /**
     * Column of the nullable autoRenewStatus.
     */
    long s;
    /**
     * Column of expiryTimeMillis.
     */
    long t;

    a_2(OsSchemaInfo schemaInfo) {
      // 15 matches the number of columns resolved below.
      super(15);
      // Looks the schema up by the same name that getSimpleClassName returns.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Subscription");
      this.f = this.a("id", "id", objectSchemaInfo);
      this.g = this.a("subscriptionSource", "subscriptionSource", objectSchemaInfo);
      this.h = this.a("subscriptionStatus", "subscriptionStatus", objectSchemaInfo);
      this.i = this.a("paymentSource", "paymentSource", objectSchemaInfo);
      this.j = this.a("platform", "platform", objectSchemaInfo);
      this.k = this.a("isSynced", "isSynced", objectSchemaInfo);
      this.l = this.a("availableProducts", "availableProducts", objectSchemaInfo);
      this.m = this.a("subscriptionEndDate", "subscriptionEndDate", objectSchemaInfo);
      this.n = this.a("subscriptionStartDate", "subscriptionStartDate", objectSchemaInfo);
      this.o = this.a("lastPrompt", "lastPrompt", objectSchemaInfo);
      this.p = this.a("noOfPrompts", "noOfPrompts", objectSchemaInfo);
      this.q = this.a("transactionId", "transactionId", objectSchemaInfo);
      this.r = this.a("productId", "productId", objectSchemaInfo);
      this.s = this.a("autoRenewStatus", "autoRenewStatus", objectSchemaInfo);
      this.t = this.a("expiryTimeMillis", "expiryTimeMillis", objectSchemaInfo);

      this.e = objectSchemaInfo.a();
    }

    /**
     * Copies every index from other into newIndices. Both must be a_2 or the casts fail, and a new
     * column needs its own line here, or newIndices keeps whatever it held before.
     */
    @Override
    protected final void a(ColumnInfo other, ColumnInfo newIndices) {
      final a_2 src = (a_2) other;
      final a_2 dst = (a_2) newIndices;
      dst.f = src.f;
      dst.g = src.g;
      dst.h = src.h;
      dst.i = src.i;
      dst.j = src.j;
      dst.k = src.k;
      dst.l = src.l;
      dst.m = src.m;
      dst.n = src.n;
      dst.o = src.o;
      dst.p = src.p;
      dst.q = src.q;
      dst.r = src.r;
      dst.s = src.s;
      dst.t = src.t;

      // e is copied as well, so a builder set up from dst gets the same value as one set up from
      // src.
      dst.e = src.e;
    }
  }
}
