/*
 * Maps the Sleep entity onto a stored table named SleepData with 29 columns keyed by the long
 * startDate. It moves records between plain Java objects, JSON and stored rows. The realmGet$ and
 * realmSet$ overrides read and write single columns of a row held in proxyState, using column keys
 * that SleepColumnInfo reads from the schema. The bodyMotionLevel column links to BodyMotion rows,
 * and each path that copies, inserts, imports or detaches a Sleep hands its BodyMotion elements to
 * the matching static helper of BodyMotion's proxy class, passing along the same cache map so an
 * object reached twice in one run maps to one result. New proxies pick up their realm, row and
 * column info from BaseRealm.objectContext: callers load it with objectContext.a(...) just before
 * the constructor and call the no-argument a() right after.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.BodyMotion;
import com.elvodor.foresight.global.database.entities.vitals.Sleep;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Sleep so a stored row can be handed out wherever a Sleep is expected, and overrides each
 * realmGet$ and realmSet$ accessor so reads and writes go to that row's columns instead of Java
 * fields. The static members cover schema setup, JSON import, copying into a realm, bulk insert
 * and detaching, and take their column keys either as a SleepColumnInfo argument or from the
 * realm.
 */
public class com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy extends Sleep
        implements RealmObjectProxy, SleepRealmInterface {
  /**
   * Built once when the class is initialized; getExpectedObjectSchemaInfo returns this same
   * instance on every call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys for this proxy, assigned only in realm$injectObjectContext. Every accessor indexes
   * the row with them, so they must be set before any accessor runs.
   */
  private SleepColumnInfo columnInfo;
  /**
   * Stays null until realm$injectObjectContext runs; the null test there is what turns a second
   * injection into a no-op.
   */
  private ProxyState<Sleep> proxyState;
  /**
   * Wrapper around the bodyMotionLevel column, built by the getter on first use and returned by it
   * afterwards. The setter never assigns this field; it edits the column's OsList directly.
   */
  private RealmList<BodyMotion> bodyMotionLevelRealmList;

  /**
   * Package-private, so proxies are made from inside io.realm, as newProxyInstance and the lookup
   * branches of copyOrUpdate and createOrUpdateUsingJsonObject do after loading the object
   * context.
   */
  com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy() {
    // proxyState has no initializer, so a value stored into it while the Sleep superclass
    // constructor runs is kept and is what this call uses; if nothing has set it by now, this line
    // throws a NullPointerException.
    proxyState.i();
  }

  /**
   * Fills columnInfo and proxyState from BaseRealm.objectContext, which the static builders load
   * right before they call the constructor.
   */
  @Override
  public void realm$injectObjectContext() {
    // Guarding on proxyState keeps the first injection: any later call returns here and leaves
    // columnInfo and proxyState as they were.
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The context must hold this class's SleepColumnInfo; any other ColumnInfo subtype fails this
    // cast with a ClassCastException.
    columnInfo = (SleepColumnInfo) context.c();
    // The new ProxyState wraps this proxy itself, so realmGet$proxyState later hands helpers a
    // state object tied to this instance.
    proxyState = new ProxyState<Sleep>(this);
    // The four values given to proxyState here are read straight from the context, so they reflect
    // the context as it stood when the constructor ran; a context loaded for another row would
    // bind this proxy to that row.
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  /**
   * Reads startDate, the primary key column, from the row on each call; the proxy holds no copy of
   * it, so the value returned is the one stored now.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$startDate() {
    // Each accessor calls b() on the owning BaseRealm before it reads or writes the row; keep this
    // call first when adding a column.
    proxyState.c().b();
    // getLong takes the key from columnInfo; the (long) cast on its result changes nothing here,
    // while in the int getters the same form narrows the value.
    return (long) proxyState.d().getLong(columnInfo.startDateColumn);
  }

  /**
   * startDate cannot be given a new value once the object exists: when f() is true the call
   * returns without writing, and otherwise it throws, even if value equals the stored key.
   */
  @Override
  public void realmSet$startDate(long value) {
    if (proxyState.f()) {
      // Primary Key
      return;
    }
    proxyState.c().b();
    // The b() call above still runs first, so whatever it checks applies before the exception is
    // thrown.
    throw new RealmException("Primary key field 'startDate' cannot be changed after object was created.");
  }

  /**
   * endDate is read the same way as the other long columns: key from columnInfo, value from the
   * row that proxyState holds.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$endDate() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.endDateColumn);
  }

  /**
   * Setters for long columns have two paths. When f() is true, nothing is written unless a() is
   * also true, and then the write goes through the row's table by row index. Otherwise b() runs
   * and the row's own setLong stores the value.
   */
  @Override
  public void realmSet$endDate(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      // The table-level write needs the column key and the row's index, both taken here; every
      // table-level write in this class passes true as its last argument.
      row.getTable().b(columnInfo.endDateColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.endDateColumn, value);
    }
  }

  /**
   * timeInBed is stored as a plain long and returned without scaling, so whatever unit writers use
   * is the unit readers get back.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$timeInBed() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.timeInBedColumn);
  }

  /**
   * Both JSON readers reach this setter; a JSON null for timeInBed is rejected there before it
   * gets here, since the long parameter cannot carry null.
   */
  @Override
  public void realmSet$timeInBed(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.timeInBedColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.timeInBedColumn, value);
    }
  }

  /**
   * onSetTime getter; toString prints this column through this same call, so its text always shows
   * the stored value.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$onSetTime() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.onSetTimeColumn);
  }

  /**
   * insert and insertOrUpdate write onSetTime with Table.nativeSetLong instead of this setter, and
   * copy and update use the builder, so a change to how this column is stored must be made in
   * those places as well.
   */
  @Override
  public void realmSet$onSetTime(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.onSetTimeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.onSetTimeColumn, value);
    }
  }

  /**
   * wakeTime comes back exactly as the last setter, builder or native insert wrote it; no
   * conversion happens on read.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$wakeTime() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.wakeTimeColumn);
  }

  /**
   * On the branch where f() is true and a() is false the call returns silently, so a wakeTime
   * given at that point is dropped without any error.
   */
  @Override
  public void realmSet$wakeTime(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.wakeTimeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.wakeTimeColumn, value);
    }
  }

  /**
   * totalSleepTime is an INTEGER column in the schema below and is read back as a long here.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$totalSleepTime() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.totalSleepTimeColumn);
  }

  /**
   * Either path stores the full 64-bit value; nothing is narrowed for totalSleepTime, unlike the
   * int columns sequenceKey and userNumberInDevice.
   */
  @Override
  public void realmSet$totalSleepTime(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.totalSleepTimeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.totalSleepTimeColumn, value);
    }
  }

  /**
   * arousalDuringSleepTime getter; createDetachedCopy uses it to fill the plain copy's value.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$arousalDuringSleepTime() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.arousalDuringSleepTimeColumn);
  }

  /**
   * A JSON null for arousalDuringSleepTime throws in both readers, so this setter only ever sees
   * real numbers from that source.
   */
  @Override
  public void realmSet$arousalDuringSleepTime(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.arousalDuringSleepTimeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.arousalDuringSleepTimeColumn, value);
    }
  }

  /**
   * efficiency is a FLOAT column; getFloat's result is returned as a Java float with no rounding
   * step in this method.
   */
  @Override
  @SuppressWarnings("cast")
  public float realmGet$efficiency() {
    proxyState.c().b();
    return (float) proxyState.d().getFloat(columnInfo.efficiencyColumn);
  }

  /**
   * Float setter: on the table path the table's a(...) is used, the overload this class uses for
   * float, boolean, date, string and null writes, while long and int writes use b(...). JSON input
   * arrives as (float) json.getDouble(...), so 0.123456789 is stored as the nearest float, about
   * 0.12345679.
   */
  @Override
  public void realmSet$efficiency(float value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.efficiencyColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setFloat(columnInfo.efficiencyColumn, value);
    }
  }

  /**
   * Returns one RealmList per proxy: the first call wraps the column's OsList together with the
   * owning BaseRealm and keeps it, and later calls return that same object.
   */
  @Override
  public RealmList<BodyMotion> realmGet$bodyMotionLevel() {
    proxyState.c().b();
    // use the cached value if available
    if (bodyMotionLevelRealmList != null) {
      return bodyMotionLevelRealmList;
    } else {
      // getModelList gives the OsList for the link column; binding the RealmList to
      // BodyMotion.class makes its elements come back typed as BodyMotion.
      OsList osList = proxyState.d().getModelList(columnInfo.bodyMotionLevelColumn);
      bodyMotionLevelRealmList = new RealmList<BodyMotion>(BodyMotion.class, osList, proxyState.c());
      return bodyMotionLevelRealmList;
    }
  }

  /**
   * Replaces the links in bodyMotionLevel with the elements of value, keeping their order.
   */
  @Override
  public void realmSet$bodyMotionLevel(RealmList<BodyMotion> value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      // if the list contains unmanaged RealmObjects, convert them to managed.
      if (proxyState.b().contains("bodyMotionLevel")) {
        // If the names returned by proxyState.b() include bodyMotionLevel, the setter returns here
        // and the list is left untouched.
        return;
      }
      // Only a non-null list for which b() is false is rebuilt. Null and already managed elements
      // go into the new list unchanged; every other element is replaced by what realm.a returns
      // for it with no import flags. The owning BaseRealm is cast to Realm for that call, so on
      // this path it must be a Realm.
      if (value != null && !value.b()) {
        Realm realm = (Realm) proxyState.c();
        RealmList<BodyMotion> unmanagedList = new RealmList<BodyMotion>();
        Iterator<BodyMotion> iterator = value.iterator();
        while (iterator.hasNext()) {
          BodyMotion linkedObject = iterator.next();
          if (linkedObject == null || RealmObject.isManaged(linkedObject)) {
            unmanagedList.add(linkedObject);
          } else {
            unmanagedList.add(realm.a((BodyMotion) linkedObject, new ImportFlag[]{}));
          }
        }
        // From here on value is the rebuilt list, so the caller's own list object is not modified.
        value = unmanagedList;
      }
    }

    proxyState.c().b();
    // The column's OsList is fetched fresh on each call; its size decides between rewriting slots
    // and rebuilding the list.
    OsList modelList = proxyState.d().getModelList(columnInfo.bodyMotionLevelColumn);
    // Equal sizes reuse the existing slots: with 3 stored links and a 3-element value, positions
    // 0, 1 and 2 are set in place through d(i, rowIndex). Any other size, or a null value, goes to
    // the else branch.
    if (value != null && value.size() == modelList.f()) {
      // For lists of equal lengths, set each element directly.
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        BodyMotion linkedObject = value.get(i);
        // proxyState.a runs on each element before its row index is read; the element is then cast
        // to RealmObjectProxy, so it must be a proxy by this point.
        proxyState.a((RealmModel) linkedObject);
        modelList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
      }
    } else {
      // Otherwise, clear the link view and then add each new element individually.
      modelList.e();
      // A null value returns right after modelList.e(), so no element is appended. With 3 stored
      // links and a 5-element value, e() runs and five appends follow through b(rowIndex), in list
      // order.
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        BodyMotion linkedObject = value.get(i);
        proxyState.a((RealmModel) linkedObject);
        modelList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
      }
    }
  }

  /**
   * updatedTimestamp is a non-nullable long column; there is no null state to test for, unlike
   * date.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$updatedTimestamp() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.updatedTimestampColumn);
  }

  /**
   * The value is stored as given; nothing here compares it with the stored one or with any other
   * column.
   */
  @Override
  public void realmSet$updatedTimestamp(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.updatedTimestampColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.updatedTimestampColumn, value);
    }
  }

  /**
   * lowMovement getter; the column key comes from columnInfo like every other column.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$lowMovement() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.lowMovementColumn);
  }

  /**
   * lowMovement is written by this setter, by the OsObjectBuilder in copy and update, and by
   * nativeSetLong in the insert methods; each of those places must agree on the column key.
   */
  @Override
  public void realmSet$lowMovement(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.lowMovementColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.lowMovementColumn, value);
    }
  }

  /**
   * highMovement getter; it reads the same INTEGER column that the insert methods fill with
   * Table.nativeSetLong.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$highMovement() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.highMovementColumn);
  }

  /**
   * highMovement setter, same two paths as the other long setters.
   */
  @Override
  public void realmSet$highMovement(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.highMovementColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.highMovementColumn, value);
    }
  }

  /**
   * date is the only DATE column and it is nullable; isNull is checked first so an empty cell
   * comes back as null instead of being read as a date.
   */
  @Override
  @SuppressWarnings("cast")
  public Date realmGet$date() {
    proxyState.c().b();
    // Without this test getDate would be asked to read an empty cell; with it, callers receive
    // null for an unset date.
    if (proxyState.d().isNull(columnInfo.dateColumn)) {
      return null;
    }
    return (java.util.Date) proxyState.d().getDate(columnInfo.dateColumn);
  }

  /**
   * Null and non-null dates take different calls on both paths: on the table path the null form of
   * a(...) has no value argument, and on the row path setNull is used and the method returns
   * before setDate.
   */
  @Override
  public void realmSet$date(Date value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.dateColumn, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.dateColumn, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.dateColumn);
        return;
      }
      proxyState.d().setDate(columnInfo.dateColumn, (java.util.Date) value);
    }
  }

  /**
   * isSynced is a non-nullable BOOLEAN column; both JSON readers throw when it is given as null.
   */
  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isSynced() {
    proxyState.c().b();
    return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedColumn);
  }

  /**
   * Booleans use the table's a(...) overload on the table path and setBoolean on the row path.
   */
  @Override
  public void realmSet$isSynced(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isSyncedColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setBoolean(columnInfo.isSyncedColumn, value);
    }
  }

  /**
   * sequenceKey is stored in an INTEGER column but exposed as int, so the (int) cast keeps only
   * the low 32 bits of the stored long: a stored 4294967297, which is 2^32 + 1, reads back as 1.
   */
  @Override
  @SuppressWarnings("cast")
  public int realmGet$sequenceKey() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.sequenceKeyColumn);
  }

  /**
   * The int widens to long on both paths without change, so any int written here reads back equal.
   */
  @Override
  public void realmSet$sequenceKey(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.sequenceKeyColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.sequenceKeyColumn, value);
    }
  }

  /**
   * timeZone is returned as the raw stored long; this class applies no offset or conversion to it.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$timeZone() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.timeZoneColumn);
  }

  /**
   * timeZone setter; a JSON null for timeZone throws before reaching it.
   */
  @Override
  public void realmSet$timeZone(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.timeZoneColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.timeZoneColumn, value);
    }
  }

  /**
   * localStartTime getter, read from its own INTEGER column; nothing ties it to startDate here.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$localStartTime() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.localStartTimeColumn);
  }

  /**
   * Writing localStartTime never touches startDate; only startDate is guarded against change.
   */
  @Override
  public void realmSet$localStartTime(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.localStartTimeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.localStartTimeColumn, value);
    }
  }

  /**
   * sleepGoal getter, read as a long.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$sleepGoal() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.sleepGoalColumn);
  }

  /**
   * sleepGoal setter; both paths store the full long.
   */
  @Override
  public void realmSet$sleepGoal(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.sleepGoalColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.sleepGoalColumn, value);
    }
  }

  /**
   * sleepGoalAchievement is a second FLOAT column, read the same way as efficiency.
   */
  @Override
  @SuppressWarnings("cast")
  public float realmGet$sleepGoalAchievement() {
    proxyState.c().b();
    return (float) proxyState.d().getFloat(columnInfo.sleepGoalAchievementColumn);
  }

  /**
   * Float setter; JSON input is narrowed from double to float before it arrives, as for
   * efficiency.
   */
  @Override
  public void realmSet$sleepGoalAchievement(float value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.sleepGoalAchievementColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setFloat(columnInfo.sleepGoalAchievementColumn, value);
    }
  }

  /**
   * wakeUpMode is held as a long; this class places no bounds on its value.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$wakeUpMode() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.wakeUpModeColumn);
  }

  /**
   * Any long is accepted for wakeUpMode; no range check exists on either path.
   */
  @Override
  public void realmSet$wakeUpMode(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.wakeUpModeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.wakeUpModeColumn, value);
    }
  }

  /**
   * Returns deviceModel straight from getString; unlike realmGet$date there is no isNull test
   * here, so an empty cell yields whatever getString gives for it.
   */
  @Override
  @SuppressWarnings("cast")
  public String realmGet$deviceModel() {
    proxyState.c().b();
    return (String) proxyState.d().getString(columnInfo.deviceModelColumn);
  }

  /**
   * Nullable string setter: the table path picks the null or the value form of a(...), and the row
   * path uses setNull and returns before setString.
   */
  @Override
  public void realmSet$deviceModel(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.deviceModelColumn, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.deviceModelColumn, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.deviceModelColumn);
        return;
      }
      proxyState.d().setString(columnInfo.deviceModelColumn, value);
    }
  }

  /**
   * deviceSerialID getter, the second of the three nullable string columns.
   */
  @Override
  @SuppressWarnings("cast")
  public String realmGet$deviceSerialID() {
    proxyState.c().b();
    return (String) proxyState.d().getString(columnInfo.deviceSerialIDColumn);
  }

  /**
   * A null deviceSerialID is stored as an empty cell; insertOrUpdate writes that null explicitly,
   * while insert skips the column.
   */
  @Override
  public void realmSet$deviceSerialID(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.deviceSerialIDColumn, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.deviceSerialIDColumn, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.deviceSerialIDColumn);
        return;
      }
      proxyState.d().setString(columnInfo.deviceSerialIDColumn, value);
    }
  }

  /**
   * localEndTime getter, read as a long.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$localEndTime() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.localEndTimeColumn);
  }

  /**
   * localEndTime setter; JSON null for it throws in both readers.
   */
  @Override
  public void realmSet$localEndTime(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.localEndTimeColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.localEndTimeColumn, value);
    }
  }

  /**
   * timeZoneDevice is a column of its own, separate from timeZone; each has its own key in
   * SleepColumnInfo.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$timeZoneDevice() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.timeZoneDeviceColumn);
  }

  /**
   * timeZoneDevice setter; it writes only its own column and leaves timeZone untouched.
   */
  @Override
  public void realmSet$timeZoneDevice(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.timeZoneDeviceColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.timeZoneDeviceColumn, value);
    }
  }

  /**
   * transferDate is a long column, not a DATE column like date, so it has no null state.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$transferDate() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.transferDateColumn);
  }

  /**
   * transferDate setter; values pass through unchanged on either path.
   */
  @Override
  public void realmSet$transferDate(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.transferDateColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.transferDateColumn, value);
    }
  }

  /**
   * deviceLocalName getter, the third nullable string column; toString prints 'null' for it when
   * empty.
   */
  @Override
  @SuppressWarnings("cast")
  public String realmGet$deviceLocalName() {
    proxyState.c().b();
    return (String) proxyState.d().getString(columnInfo.deviceLocalNameColumn);
  }

  /**
   * deviceLocalName setter, with the same null handling as deviceModel.
   */
  @Override
  public void realmSet$deviceLocalName(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.deviceLocalNameColumn, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.deviceLocalNameColumn, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.deviceLocalNameColumn);
        return;
      }
      proxyState.d().setString(columnInfo.deviceLocalNameColumn, value);
    }
  }

  /**
   * userNumberInDevice is narrowed like sequenceKey: a stored long above the int range loses its
   * high 32 bits, so 2^32 + 7 reads back as 7.
   */
  @Override
  @SuppressWarnings("cast")
  public int realmGet$userNumberInDevice() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.userNumberInDeviceColumn);
  }

  /**
   * The int widens to long when stored, so every int round-trips exactly.
   */
  @Override
  public void realmSet$userNumberInDevice(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.userNumberInDeviceColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.userNumberInDeviceColumn, value);
    }
  }

  /**
   * isSyncedToGoogleFit is a non-nullable boolean column.
   */
  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isSyncedToGoogleFit() {
    proxyState.c().b();
    return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedToGoogleFitColumn);
  }

  /**
   * Boolean setter; like isSynced it uses the table's a(...) overload on the table path.
   */
  @Override
  public void realmSet$isSyncedToGoogleFit(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isSyncedToGoogleFitColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setBoolean(columnInfo.isSyncedToGoogleFitColumn, value);
    }
  }

  /**
   * isSyncedToSamsungHealth getter, the last column in schema order.
   */
  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isSyncedToSamsungHealth() {
    proxyState.c().b();
    return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedToSamsungHealthColumn);
  }

  /**
   * Boolean setter for the last column.
   */
  @Override
  public void realmSet$isSyncedToSamsungHealth(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isSyncedToSamsungHealthColumn, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setBoolean(columnInfo.isSyncedToSamsungHealthColumn, value);
    }
  }

  /**
   * Builds the schema this class expects for SleepData; property names here must match the keys in
   * SleepColumnInfo and the JSON keys the readers look for.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // 29 is the number of properties added below and must change with them, as must the super(29)
    // in SleepColumnInfo.
    OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("SleepData", 29, 0);
    // startDate is the only property with its first two flags true, and it is the key looked up in
    // createOrUpdateUsingJsonObject, copyOrUpdate, insert and insertOrUpdate.
    builder.a("startDate", RealmFieldType.INTEGER, true, true, true);
    builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
    builder.a("timeInBed", RealmFieldType.INTEGER, false, false, true);
    builder.a("onSetTime", RealmFieldType.INTEGER, false, false, true);
    builder.a("wakeTime", RealmFieldType.INTEGER, false, false, true);
    builder.a("totalSleepTime", RealmFieldType.INTEGER, false, false, true);
    builder.a("arousalDuringSleepTime", RealmFieldType.INTEGER, false, false, true);
    builder.a("efficiency", RealmFieldType.FLOAT, false, false, true);
    // The list property takes the target class name in place of flags, so BodyMotion must be in
    // the same schema.
    builder.a("bodyMotionLevel", RealmFieldType.LIST, "BodyMotion");
    builder.a("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
    builder.a("lowMovement", RealmFieldType.INTEGER, false, false, true);
    builder.a("highMovement", RealmFieldType.INTEGER, false, false, true);
    // The last flag is false only for date, deviceModel, deviceSerialID and deviceLocalName, the
    // four columns whose setters accept null; every other non-list property has it true and is
    // rejected as null by the JSON readers.
    builder.a("date", RealmFieldType.DATE, false, false, false);
    builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
    builder.a("sequenceKey", RealmFieldType.INTEGER, false, false, true);
    builder.a("timeZone", RealmFieldType.INTEGER, false, false, true);
    builder.a("localStartTime", RealmFieldType.INTEGER, false, false, true);
    builder.a("sleepGoal", RealmFieldType.INTEGER, false, false, true);
    builder.a("sleepGoalAchievement", RealmFieldType.FLOAT, false, false, true);
    builder.a("wakeUpMode", RealmFieldType.INTEGER, false, false, true);
    builder.a("deviceModel", RealmFieldType.STRING, false, false, false);
    builder.a("deviceSerialID", RealmFieldType.STRING, false, false, false);
    builder.a("localEndTime", RealmFieldType.INTEGER, false, false, true);
    builder.a("timeZoneDevice", RealmFieldType.INTEGER, false, false, true);
    builder.a("transferDate", RealmFieldType.INTEGER, false, false, true);
    builder.a("deviceLocalName", RealmFieldType.STRING, false, false, false);
    builder.a("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
    builder.a("isSyncedToGoogleFit", RealmFieldType.BOOLEAN, false, false, true);
    builder.a("isSyncedToSamsungHealth", RealmFieldType.BOOLEAN, false, false, true);
    // builder.a() produces the finished OsObjectSchemaInfo kept in expectedObjectSchemaInfo.
    return builder.a();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * The new SleepColumnInfo looks up SleepData in the given schema, so that schema must contain
   * it.
   */
  public static SleepColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new SleepColumnInfo(schemaInfo);
  }

  /**
   * The stored class name is SleepData, not Sleep; this string, the one in
   * createExpectedObjectSchemaInfo and the lookup in SleepColumnInfo must stay the same.
   */
  public static String getSimpleClassName() {
    return "SleepData";
  }

  /**
   * Creates or updates one Sleep row from a JSONObject and returns its proxy. The update flag only
   * decides whether an existing row is looked up first by startDate, and it is passed on to each
   * BodyMotion element.
   */
  @SuppressWarnings("cast")
  public static Sleep createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 1 because at most one name, bodyMotionLevel, is added to this list.
    List<String> excludeFields = new ArrayList<String>(1);
    com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy obj = null;
    if (update) {
      // With update true, the row is looked up by startDate; rowIndex stays -1 when the key is
      // JSON null or no row matches.
      Table table = realm.a(Sleep.class);
      long pkColumnIndex = ((SleepColumnInfo) realm.k().a(Sleep.class)).startDateColumn;
      long rowIndex = -1L;
      if (!json.isNull("startDate")) {
        // table.a returns -1 when no row holds this startDate, which sends the method to the
        // create branch below.
        rowIndex = table.a(pkColumnIndex, json.getLong("startDate"));
      }
      if (rowIndex != -1L) {
        // The context is loaded with the found row and column info just before the constructor,
        // and the no-argument a() in finally runs whether or not construction succeeds.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.a(realm, table.i(rowIndex), realm.k().a(Sleep.class), false, Collections.<String> emptyList());
          obj = new com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    // Reached when update is false or when no row matched the key.
    if (obj == null) {
      // Marking bodyMotionLevel as excluded when the JSON carries it leaves that column to the
      // list handling further down.
      if (json.has("bodyMotionLevel")) {
        excludeFields.add("bodyMotionLevel");
      }
      if (json.has("startDate")) {
        if (json.isNull("startDate")) {
          // A JSON null startDate passes a null key to realm.a, and a number passes json.getLong;
          // either way the returned object is cast to this proxy class.
          obj = (com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy) realm.a(Sleep.class, null, true, excludeFields);
        } else {
          obj = (com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy) realm.a(Sleep.class, json.getLong("startDate"), true, excludeFields);
        }
      } else {
        // Without a startDate key nothing can be looked up or created, so the import stops before
        // any field is written.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
      }
    }
    // From here each key is handled only if present: a missing key leaves the stored value as it
    // was. A JSON null on a non-nullable key throws, after earlier keys have already been written
    // to obj. For example {"startDate":5,"endDate":9} with update true and a row keyed 5 changes
    // only endDate, to 9.
    if (json.has("endDate")) {
      if (json.isNull("endDate")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$endDate((long) json.getLong("endDate"));
      }
    }
    if (json.has("timeInBed")) {
      if (json.isNull("timeInBed")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timeInBed' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$timeInBed((long) json.getLong("timeInBed"));
      }
    }
    if (json.has("onSetTime")) {
      if (json.isNull("onSetTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'onSetTime' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$onSetTime((long) json.getLong("onSetTime"));
      }
    }
    if (json.has("wakeTime")) {
      if (json.isNull("wakeTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'wakeTime' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$wakeTime((long) json.getLong("wakeTime"));
      }
    }
    if (json.has("totalSleepTime")) {
      if (json.isNull("totalSleepTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'totalSleepTime' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$totalSleepTime((long) json.getLong("totalSleepTime"));
      }
    }
    if (json.has("arousalDuringSleepTime")) {
      if (json.isNull("arousalDuringSleepTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'arousalDuringSleepTime' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$arousalDuringSleepTime((long) json.getLong("arousalDuringSleepTime"));
      }
    }
    // Read with getDouble and narrowed to float, so 0.1 in JSON is stored as 0.1f.
    if (json.has("efficiency")) {
      if (json.isNull("efficiency")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'efficiency' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$efficiency((float) json.getDouble("efficiency"));
      }
    }
    // A null value sets the list to null through the setter; an array first clears the current
    // list, then each element is imported and appended in array order, so an empty array leaves
    // the list empty.
    if (json.has("bodyMotionLevel")) {
      if (json.isNull("bodyMotionLevel")) {
        ((SleepRealmInterface) obj).realmSet$bodyMotionLevel(null);
      } else {
        ((SleepRealmInterface) obj).realmGet$bodyMotionLevel().clear();
        JSONArray array = json.getJSONArray("bodyMotionLevel");
        for (int i = 0; i < array.length(); i++) {
          // Each element goes through BodyMotion's own createOrUpdateUsingJsonObject with the same
          // realm and update flag, and may itself create or update BodyMotion rows before being
          // appended here.
          BodyMotion item = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((SleepRealmInterface) obj).realmGet$bodyMotionLevel().add(item);
        }
      }
    }
    if (json.has("updatedTimestamp")) {
      if (json.isNull("updatedTimestamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
      }
    }
    if (json.has("lowMovement")) {
      if (json.isNull("lowMovement")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'lowMovement' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$lowMovement((long) json.getLong("lowMovement"));
      }
    }
    if (json.has("highMovement")) {
      if (json.isNull("highMovement")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'highMovement' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$highMovement((long) json.getLong("highMovement"));
      }
    }
    // date accepts null, a string parsed by JsonUtils.stringToDate, or any other value read with
    // getLong as milliseconds for new Date; 0 becomes the epoch instant, and a value getLong
    // cannot read, such as a boolean, makes it throw a JSONException.
    if (json.has("date")) {
      if (json.isNull("date")) {
        ((SleepRealmInterface) obj).realmSet$date(null);
      } else {
        Object timestamp = json.get("date");
        if (timestamp instanceof String) {
          ((SleepRealmInterface) obj).realmSet$date(JsonUtils.stringToDate((String) timestamp));
        } else {
          ((SleepRealmInterface) obj).realmSet$date(new Date(json.getLong("date")));
        }
      }
    }
    if (json.has("isSynced")) {
      if (json.isNull("isSynced")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$isSynced((boolean) json.getBoolean("isSynced"));
      }
    }
    // sequenceKey is read with getInt to match its int setter.
    if (json.has("sequenceKey")) {
      if (json.isNull("sequenceKey")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceKey' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$sequenceKey((int) json.getInt("sequenceKey"));
      }
    }
    if (json.has("timeZone")) {
      if (json.isNull("timeZone")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$timeZone((long) json.getLong("timeZone"));
      }
    }
    if (json.has("localStartTime")) {
      if (json.isNull("localStartTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'localStartTime' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$localStartTime((long) json.getLong("localStartTime"));
      }
    }
    if (json.has("sleepGoal")) {
      if (json.isNull("sleepGoal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'sleepGoal' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$sleepGoal((long) json.getLong("sleepGoal"));
      }
    }
    if (json.has("sleepGoalAchievement")) {
      if (json.isNull("sleepGoalAchievement")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'sleepGoalAchievement' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$sleepGoalAchievement((float) json.getDouble("sleepGoalAchievement"));
      }
    }
    if (json.has("wakeUpMode")) {
      if (json.isNull("wakeUpMode")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'wakeUpMode' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$wakeUpMode((long) json.getLong("wakeUpMode"));
      }
    }
    // deviceModel, deviceSerialID and deviceLocalName accept a JSON null, which reaches the setter
    // as null instead of throwing.
    if (json.has("deviceModel")) {
      if (json.isNull("deviceModel")) {
        ((SleepRealmInterface) obj).realmSet$deviceModel(null);
      } else {
        ((SleepRealmInterface) obj).realmSet$deviceModel((String) json.getString("deviceModel"));
      }
    }
    if (json.has("deviceSerialID")) {
      if (json.isNull("deviceSerialID")) {
        ((SleepRealmInterface) obj).realmSet$deviceSerialID(null);
      } else {
        ((SleepRealmInterface) obj).realmSet$deviceSerialID((String) json.getString("deviceSerialID"));
      }
    }
    if (json.has("localEndTime")) {
      if (json.isNull("localEndTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'localEndTime' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$localEndTime((long) json.getLong("localEndTime"));
      }
    }
    if (json.has("timeZoneDevice")) {
      if (json.isNull("timeZoneDevice")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$timeZoneDevice((long) json.getLong("timeZoneDevice"));
      }
    }
    if (json.has("transferDate")) {
      if (json.isNull("transferDate")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$transferDate((long) json.getLong("transferDate"));
      }
    }
    if (json.has("deviceLocalName")) {
      if (json.isNull("deviceLocalName")) {
        ((SleepRealmInterface) obj).realmSet$deviceLocalName(null);
      } else {
        ((SleepRealmInterface) obj).realmSet$deviceLocalName((String) json.getString("deviceLocalName"));
      }
    }
    // userNumberInDevice is read with getInt, like sequenceKey.
    if (json.has("userNumberInDevice")) {
      if (json.isNull("userNumberInDevice")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
      }
    }
    if (json.has("isSyncedToGoogleFit")) {
      if (json.isNull("isSyncedToGoogleFit")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToGoogleFit' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$isSyncedToGoogleFit((boolean) json.getBoolean("isSyncedToGoogleFit"));
      }
    }
    if (json.has("isSyncedToSamsungHealth")) {
      if (json.isNull("isSyncedToSamsungHealth")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToSamsungHealth' to null.");
      } else {
        ((SleepRealmInterface) obj).realmSet$isSyncedToSamsungHealth((boolean) json.getBoolean("isSyncedToSamsungHealth"));
      }
    }
    // Returns the proxy for the created or updated row, with every key present in the JSON
    // applied.
    return obj;
  }

  /**
   * Reads one Sleep object from a streaming JsonReader into a plain Sleep, then hands it to
   * realm.a and returns the result.
   */
  @SuppressWarnings("cast")
  public static Sleep createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    boolean jsonHasPrimaryKey = false;
    // Values are first collected into a plain Sleep, so the Sleep itself reaches realm.a only
    // after its closing brace has been read.
    Sleep obj = new Sleep();
    reader.beginObject();
    // Keys are handled as they arrive, in any order; if a key repeats, the later value overwrites
    // the earlier one.
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("startDate")) {
        // For a null on a non-nullable key, skipValue consumes the null token before the exception
        // is thrown.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$startDate((long) reader.nextLong());
        }
        // Set only after a non-null startDate was read, since a null startDate throws above.
        jsonHasPrimaryKey = true;
      } else if (name.equals("endDate")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$endDate((long) reader.nextLong());
        }
      } else if (name.equals("timeInBed")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'timeInBed' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$timeInBed((long) reader.nextLong());
        }
      } else if (name.equals("onSetTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'onSetTime' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$onSetTime((long) reader.nextLong());
        }
      } else if (name.equals("wakeTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'wakeTime' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$wakeTime((long) reader.nextLong());
        }
      } else if (name.equals("totalSleepTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'totalSleepTime' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$totalSleepTime((long) reader.nextLong());
        }
      } else if (name.equals("arousalDuringSleepTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'arousalDuringSleepTime' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$arousalDuringSleepTime((long) reader.nextLong());
        }
      } else if (name.equals("efficiency")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'efficiency' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$efficiency((float) reader.nextDouble());
        }
      } else if (name.equals("bodyMotionLevel")) {
        // A null list sets bodyMotionLevel to null. Otherwise a fresh RealmList replaces any
        // earlier one and each array element is read by BodyMotion's createUsingJsonStream, which
        // must consume exactly one element from the same reader per call.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((SleepRealmInterface) obj).realmSet$bodyMotionLevel(null);
        } else {
          ((SleepRealmInterface) obj).realmSet$bodyMotionLevel(new RealmList<BodyMotion>());
          reader.beginArray();
          while (reader.hasNext()) {
            BodyMotion item = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.createUsingJsonStream(realm, reader);
            ((SleepRealmInterface) obj).realmGet$bodyMotionLevel().add(item);
          }
          // endArray must match the beginArray above; the loop ends once hasNext reports no
          // further element.
          reader.endArray();
        }
      } else if (name.equals("updatedTimestamp")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$updatedTimestamp((long) reader.nextLong());
        }
      } else if (name.equals("lowMovement")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'lowMovement' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$lowMovement((long) reader.nextLong());
        }
      } else if (name.equals("highMovement")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'highMovement' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$highMovement((long) reader.nextLong());
        }
      } else if (name.equals("date")) {
        // date: null clears it, a string is parsed by JsonUtils.stringToDate, and a number becomes
        // new Date(ms) only when above -1. So 0 sets the epoch instant, while -1 or -500 is
        // consumed and ignored, leaving date as the plain Sleep held it.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((SleepRealmInterface) obj).realmSet$date(null);
        } else if (reader.peek() == JsonToken.NUMBER) {
          long timestamp = reader.nextLong();
          if (timestamp > -1) {
            ((SleepRealmInterface) obj).realmSet$date(new Date(timestamp));
          }
        } else {
          ((SleepRealmInterface) obj).realmSet$date(JsonUtils.stringToDate(reader.nextString()));
        }
      } else if (name.equals("isSynced")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$isSynced((boolean) reader.nextBoolean());
        }
      } else if (name.equals("sequenceKey")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceKey' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$sequenceKey((int) reader.nextInt());
        }
      } else if (name.equals("timeZone")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$timeZone((long) reader.nextLong());
        }
      } else if (name.equals("localStartTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'localStartTime' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$localStartTime((long) reader.nextLong());
        }
      } else if (name.equals("sleepGoal")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'sleepGoal' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$sleepGoal((long) reader.nextLong());
        }
      } else if (name.equals("sleepGoalAchievement")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'sleepGoalAchievement' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$sleepGoalAchievement((float) reader.nextDouble());
        }
      } else if (name.equals("wakeUpMode")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'wakeUpMode' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$wakeUpMode((long) reader.nextLong());
        }
      } else if (name.equals("deviceModel")) {
        // The nullable string keys test for a non-null token first and read it with nextString; a
        // null token is skipped and stored as null.
        if (reader.peek() != JsonToken.NULL) {
          ((SleepRealmInterface) obj).realmSet$deviceModel((String) reader.nextString());
        } else {
          reader.skipValue();
          ((SleepRealmInterface) obj).realmSet$deviceModel(null);
        }
      } else if (name.equals("deviceSerialID")) {
        if (reader.peek() != JsonToken.NULL) {
          ((SleepRealmInterface) obj).realmSet$deviceSerialID((String) reader.nextString());
        } else {
          reader.skipValue();
          ((SleepRealmInterface) obj).realmSet$deviceSerialID(null);
        }
      } else if (name.equals("localEndTime")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'localEndTime' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$localEndTime((long) reader.nextLong());
        }
      } else if (name.equals("timeZoneDevice")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$timeZoneDevice((long) reader.nextLong());
        }
      } else if (name.equals("transferDate")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$transferDate((long) reader.nextLong());
        }
      } else if (name.equals("deviceLocalName")) {
        if (reader.peek() != JsonToken.NULL) {
          ((SleepRealmInterface) obj).realmSet$deviceLocalName((String) reader.nextString());
        } else {
          reader.skipValue();
          ((SleepRealmInterface) obj).realmSet$deviceLocalName(null);
        }
      } else if (name.equals("userNumberInDevice")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$userNumberInDevice((int) reader.nextInt());
        }
      } else if (name.equals("isSyncedToGoogleFit")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToGoogleFit' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$isSyncedToGoogleFit((boolean) reader.nextBoolean());
        }
      } else if (name.equals("isSyncedToSamsungHealth")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToSamsungHealth' to null.");
        } else {
          ((SleepRealmInterface) obj).realmSet$isSyncedToSamsungHealth((boolean) reader.nextBoolean());
        }
      } else {
        // Unknown keys are skipped together with their whole value, nested objects and arrays
        // included, so extra JSON fields are tolerated.
        reader.skipValue();
      }
    }
    reader.endObject();
    // The key check happens only after the whole object has been read, so an object without
    // startDate is consumed from the reader before the exception.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
    }
    // realm.a receives the filled Sleep with no import flags, and its result is what the caller
    // gets.
    return realm.a(obj, new ImportFlag[]{});
  }

  /**
   * Returns a Sleep attached to realm for object: the object itself when already there, a cached
   * copy from this run, the existing row updated when update finds a matching key, or a new row
   * otherwise.
   */
  public static Sleep copyOrUpdate(Realm realm, SleepColumnInfo columnInfo, Sleep object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      // Only objects already attached to some BaseRealm are checked here; plain Sleep objects and
      // unattached proxies go on to the cache and copy steps.
      if (objectProxy.realmGet$proxyState().c() != null) {
        final BaseRealm otherRealm = objectProxy.realmGet$proxyState().c();
        // The two realms must agree on their a field; the message ties a mismatch to threads.
        if (otherRealm.a != realm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already in a realm with the same path is returned as it is, with no copy made.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to the proxies made for them during one run, so an object
    // reached twice maps to one copy.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Sleep) cachedRealmObject;
    }

    com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy realmObjectCopy = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.a(Sleep.class);
      // Looks up the stored row whose startDate equals the object's; -1 means none, and the object
      // is then copied as a new row.
      long rowIndex = table.a(columnInfo.startDateColumn, ((SleepRealmInterface) object).realmGet$startDate());
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObjectCopy = new com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy();
          // The proxy is cached before update runs, so a later step of the same run that meets
          // this object again gets the existing proxy.
          cache.put(object, realmObjectCopy);
        } finally {
          objectContext.a();
        }
      }
    }

    // Example: with update true and a row keyed 100 stored, an object with startDate 100 goes to
    // update and overwrites that row; with startDate 200 and no such row, copy creates one. With
    // update false no lookup is made and copy is chosen.
    return canUpdate ? update(realm, columnInfo, realmObjectCopy, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from newObject's values and returns its proxy, copying the BodyMotion list
   * after the row exists.
   */
  public static Sleep copy(Realm realm, SleepColumnInfo columnInfo, Sleep newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Sleep) cachedRealmObject;
    }

    Table table = realm.a(Sleep.class);
    // Column values are gathered in an OsObjectBuilder made with the table, nativeSchemaKey and
    // the given flags.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.nativeSchemaKey, flags);
    // startDate goes in as a builder column like the rest, so the new row takes its key from the
    // source object's getter.
    builder.a(columnInfo.startDateColumn, ((SleepRealmInterface) newObject).realmGet$startDate());
    builder.a(columnInfo.endDateColumn, ((SleepRealmInterface) newObject).realmGet$endDate());
    builder.a(columnInfo.timeInBedColumn, ((SleepRealmInterface) newObject).realmGet$timeInBed());
    builder.a(columnInfo.onSetTimeColumn, ((SleepRealmInterface) newObject).realmGet$onSetTime());
    builder.a(columnInfo.wakeTimeColumn, ((SleepRealmInterface) newObject).realmGet$wakeTime());
    builder.a(columnInfo.totalSleepTimeColumn, ((SleepRealmInterface) newObject).realmGet$totalSleepTime());
    builder.a(columnInfo.arousalDuringSleepTimeColumn, ((SleepRealmInterface) newObject).realmGet$arousalDuringSleepTime());
    builder.a(columnInfo.efficiencyColumn, ((SleepRealmInterface) newObject).realmGet$efficiency());
    builder.a(columnInfo.updatedTimestampColumn, ((SleepRealmInterface) newObject).realmGet$updatedTimestamp());
    builder.a(columnInfo.lowMovementColumn, ((SleepRealmInterface) newObject).realmGet$lowMovement());
    builder.a(columnInfo.highMovementColumn, ((SleepRealmInterface) newObject).realmGet$highMovement());
    builder.a(columnInfo.dateColumn, ((SleepRealmInterface) newObject).realmGet$date());
    builder.a(columnInfo.isSyncedColumn, ((SleepRealmInterface) newObject).realmGet$isSynced());
    builder.a(columnInfo.sequenceKeyColumn, ((SleepRealmInterface) newObject).realmGet$sequenceKey());
    builder.a(columnInfo.timeZoneColumn, ((SleepRealmInterface) newObject).realmGet$timeZone());
    builder.a(columnInfo.localStartTimeColumn, ((SleepRealmInterface) newObject).realmGet$localStartTime());
    builder.a(columnInfo.sleepGoalColumn, ((SleepRealmInterface) newObject).realmGet$sleepGoal());
    builder.a(columnInfo.sleepGoalAchievementColumn, ((SleepRealmInterface) newObject).realmGet$sleepGoalAchievement());
    builder.a(columnInfo.wakeUpModeColumn, ((SleepRealmInterface) newObject).realmGet$wakeUpMode());
    builder.a(columnInfo.deviceModelColumn, ((SleepRealmInterface) newObject).realmGet$deviceModel());
    builder.a(columnInfo.deviceSerialIDColumn, ((SleepRealmInterface) newObject).realmGet$deviceSerialID());
    builder.a(columnInfo.localEndTimeColumn, ((SleepRealmInterface) newObject).realmGet$localEndTime());
    builder.a(columnInfo.timeZoneDeviceColumn, ((SleepRealmInterface) newObject).realmGet$timeZoneDevice());
    builder.a(columnInfo.transferDateColumn, ((SleepRealmInterface) newObject).realmGet$transferDate());
    builder.a(columnInfo.deviceLocalNameColumn, ((SleepRealmInterface) newObject).realmGet$deviceLocalName());
    builder.a(columnInfo.userNumberInDeviceColumn, ((SleepRealmInterface) newObject).realmGet$userNumberInDevice());
    builder.a(columnInfo.isSyncedToGoogleFitColumn, ((SleepRealmInterface) newObject).realmGet$isSyncedToGoogleFit());
    builder.a(columnInfo.isSyncedToSamsungHealthColumn, ((SleepRealmInterface) newObject).realmGet$isSyncedToSamsungHealth());

    // builder.a() yields the new Row, which newProxyInstance wraps; the list column is not among
    // the builder's values and is filled below.
    com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
    // The copy is cached before the list is walked, so a BodyMotion step that leads back to
    // newObject reuses this copy.
    cache.put(newObject, realmObjectCopy);

    // The linked objects are copied after the row itself has been created.
    RealmList<BodyMotion> bodyMotionLevelList = ((SleepRealmInterface) newObject).realmGet$bodyMotionLevel();
    // A null list leaves the new row's list as created; otherwise it is cleared and refilled in
    // source order, using cached copies where present and BodyMotion's copyOrUpdate with the same
    // update flag for the rest.
    if (bodyMotionLevelList != null) {
      RealmList<BodyMotion> bodyMotionLevelCopyList = realmObjectCopy.realmGet$bodyMotionLevel();
      bodyMotionLevelCopyList.clear();
      for (int i = 0; i < bodyMotionLevelList.size(); i++) {
        BodyMotion bodyMotionLevelItem = bodyMotionLevelList.get(i);
        BodyMotion cachebodyMotionLevel = (BodyMotion) cache.get(bodyMotionLevelItem);
        if (cachebodyMotionLevel != null) {
          bodyMotionLevelCopyList.add(cachebodyMotionLevel);
        } else {
          bodyMotionLevelCopyList.add(com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.BodyMotionColumnInfo) realm.k().a(BodyMotion.class), bodyMotionLevelItem, update, cache, flags));
        }
      }
    }

    return realmObjectCopy;
  }

  /**
   * Writes one Sleep into realm through native setters, without building a proxy, and returns its
   * row index.
   */
  public static long insert(Realm realm, Sleep object, Map<RealmModel, Long> cache) {
    // An object already in a realm with this path is not written again; its current row index is
    // returned.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
    }
    Table table = realm.a(Sleep.class);
    long tableNativePtr = table.getNativePtr();
    SleepColumnInfo columnInfo = (SleepColumnInfo) realm.k().a(Sleep.class);
    long pkColumnIndex = columnInfo.startDateColumn;
    // startDate is boxed into a Long here; that value is what the duplicate report below receives.
    Long primaryKeyValue = ((SleepRealmInterface) object).realmGet$startDate();
    long rowIndex = -1L;
    if (primaryKeyValue != null) {
      // nativeFindFirstInt searches the key column for this startDate and gives -1 when nothing
      // matches.
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
    }
    if (rowIndex == -1L) {
      // No match: a new row is created already holding the key.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
    } else {
      // Reports the duplicate primary key.
      Table.a(primaryKeyValue);
    }
    // Caching the row index before the list is walked lets list items that lead back to this
    // object find its row.
    cache.put(object, rowIndex);
    // Every native write in this class passes false as its final argument.
    Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$endDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.timeInBedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeInBed(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.onSetTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$onSetTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.wakeTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.totalSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$totalSleepTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.arousalDuringSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$arousalDuringSleepTime(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.efficiencyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$efficiency(), false);
    // A null list writes nothing; otherwise each element is appended in order. Elements already
    // written in this run reuse their cached row index, and the rest go through BodyMotion's
    // insert, whose returned index is appended.
    RealmList<BodyMotion> bodyMotionLevelList = ((SleepRealmInterface) object).realmGet$bodyMotionLevel();
    if (bodyMotionLevelList != null) {
      OsList bodyMotionLevelOsList = new OsList(table.i(rowIndex), columnInfo.bodyMotionLevelColumn);
      for (BodyMotion bodyMotionLevelItem : bodyMotionLevelList) {
        Long cacheItemIndexbodyMotionLevel = cache.get(bodyMotionLevelItem);
        if (cacheItemIndexbodyMotionLevel == null) {
          cacheItemIndexbodyMotionLevel = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insert(realm, bodyMotionLevelItem, cache);
        }
        bodyMotionLevelOsList.b(cacheItemIndexbodyMotionLevel.longValue());
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((SleepRealmInterface) object).realmGet$updatedTimestamp(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.lowMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$lowMovement(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.highMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$highMovement(), false);
    // Nullable columns are written only when non-null, so a null date, deviceModel, deviceSerialID
    // or deviceLocalName leaves the column as the row had it.
    java.util.Date realmGet$date = ((SleepRealmInterface) object).realmGet$date();
    if (realmGet$date != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateColumn, rowIndex, realmGet$date.getTime(), false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSynced(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sequenceKey(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZone(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.localStartTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localStartTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.sleepGoalColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoal(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.sleepGoalAchievementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoalAchievement(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.wakeUpModeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeUpMode(), false);
    String realmGet$deviceModel = ((SleepRealmInterface) object).realmGet$deviceModel();
    if (realmGet$deviceModel != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
    }
    String realmGet$deviceSerialID = ((SleepRealmInterface) object).realmGet$deviceSerialID();
    if (realmGet$deviceSerialID != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.localEndTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localEndTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZoneDevice(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$transferDate(), false);
    String realmGet$deviceLocalName = ((SleepRealmInterface) object).realmGet$deviceLocalName();
    if (realmGet$deviceLocalName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$userNumberInDevice(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToGoogleFit(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToSamsungHealth(), false);
    // Returns the row index so a caller inserting a parent object can link to it.
    return rowIndex;
  }

  /**
   * Batch form of insert: writes each Sleep from the iterator with the same steps, returning
   * nothing and recording every row index in cache.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    // Table, native pointer and column keys are looked up once for the whole batch rather than per
    // object.
    Table table = realm.a(Sleep.class);
    long tableNativePtr = table.getNativePtr();
    SleepColumnInfo columnInfo = (SleepColumnInfo) realm.k().a(Sleep.class);
    long pkColumnIndex = columnInfo.startDateColumn;
    RealmModel object = null;
    while (objects.hasNext()) {
      // Each element is cast to Sleep, so the iterator must yield only Sleep objects.
      object = (Sleep) objects.next();
      // Objects already in the cache were written earlier in the run, possibly as a list element
      // of another object, and are skipped.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
          // A managed object of this realm is recorded with its row index and not written.
          cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
          continue;
        }
        Long primaryKeyValue = ((SleepRealmInterface) object).realmGet$startDate();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
        }
        // No matching key creates a row; a match is passed to the duplicate report on the line
        // below, as in the single-object insert.
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
        } else {
          // Reports the duplicate primary key.
          Table.a(primaryKeyValue);
        }
        // The index is cached before this object's list is walked, for the same reason as in the
        // single-object insert.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeInBedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeInBed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.onSetTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$onSetTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.wakeTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$totalSleepTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.arousalDuringSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$arousalDuringSleepTime(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.efficiencyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$efficiency(), false);
        // The list is appended to the row's OsList element by element, inserting unseen BodyMotion
        // objects through BodyMotion's insert.
        RealmList<BodyMotion> bodyMotionLevelList = ((SleepRealmInterface) object).realmGet$bodyMotionLevel();
        if (bodyMotionLevelList != null) {
          OsList bodyMotionLevelOsList = new OsList(table.i(rowIndex), columnInfo.bodyMotionLevelColumn);
          for (BodyMotion bodyMotionLevelItem : bodyMotionLevelList) {
            Long cacheItemIndexbodyMotionLevel = cache.get(bodyMotionLevelItem);
            if (cacheItemIndexbodyMotionLevel == null) {
              cacheItemIndexbodyMotionLevel = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insert(realm, bodyMotionLevelItem, cache);
            }
            bodyMotionLevelOsList.b(cacheItemIndexbodyMotionLevel.longValue());
          }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((SleepRealmInterface) object).realmGet$updatedTimestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lowMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$lowMovement(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.highMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$highMovement(), false);
        java.util.Date realmGet$date = ((SleepRealmInterface) object).realmGet$date();
        // Null nullable values are skipped here as in the single-object insert, not written as
        // null.
        if (realmGet$date != null) {
          Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateColumn, rowIndex, realmGet$date.getTime(), false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sequenceKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localStartTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localStartTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sleepGoalColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoal(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.sleepGoalAchievementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoalAchievement(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.wakeUpModeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeUpMode(), false);
        String realmGet$deviceModel = ((SleepRealmInterface) object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$deviceSerialID = ((SleepRealmInterface) object).realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localEndTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localEndTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZoneDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$transferDate(), false);
        String realmGet$deviceLocalName = ((SleepRealmInterface) object).realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$userNumberInDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToSamsungHealth(), false);
      }
    }
  }

  /**
   * Writes one Sleep into realm, reusing any row with the same startDate and overwriting every
   * column, and returns the row index.
   */
  public static long insertOrUpdate(Realm realm, Sleep object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
    }
    Table table = realm.a(Sleep.class);
    long tableNativePtr = table.getNativePtr();
    SleepColumnInfo columnInfo = (SleepColumnInfo) realm.k().a(Sleep.class);
    long pkColumnIndex = columnInfo.startDateColumn;
    long rowIndex = -1L;
    // The key is boxed to Object only for the null test; the search itself calls the long getter.
    Object primaryKeyValue = ((SleepRealmInterface) object).realmGet$startDate();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
    }
    // A matching row is reused with no duplicate report, and its columns are overwritten below.
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
    }
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$endDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.timeInBedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeInBed(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.onSetTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$onSetTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.wakeTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.totalSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$totalSleepTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.arousalDuringSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$arousalDuringSleepTime(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.efficiencyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$efficiency(), false);
    // The list is reconciled on this path even for a null list, since a reused row may already
    // hold links.
    OsList bodyMotionLevelOsList = new OsList(table.i(rowIndex), columnInfo.bodyMotionLevelColumn);
    RealmList<BodyMotion> bodyMotionLevelList = ((SleepRealmInterface) object).realmGet$bodyMotionLevel();
    // Same-length lists are rewritten position by position through d(i, index); otherwise e() runs
    // and each element is appended. Example: 4 stored links and 4 new elements give four position
    // writes, 4 stored and 6 new give e() then six appends, and a null list gives e() and nothing
    // more.
    if (bodyMotionLevelList != null && bodyMotionLevelList.size() == bodyMotionLevelOsList.f()) {
      int objects = bodyMotionLevelList.size();
      for (int i = 0; i < objects; i++) {
        BodyMotion bodyMotionLevelItem = bodyMotionLevelList.get(i);
        Long cacheItemIndexbodyMotionLevel = cache.get(bodyMotionLevelItem);
        if (cacheItemIndexbodyMotionLevel == null) {
          // Children not yet seen in this run go through BodyMotion's insertOrUpdate, whose
          // returned row index is linked here.
          cacheItemIndexbodyMotionLevel = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insertOrUpdate(realm, bodyMotionLevelItem, cache);
        }
        bodyMotionLevelOsList.d(i, cacheItemIndexbodyMotionLevel.longValue());
      }
    } else {
      bodyMotionLevelOsList.e();
      if (bodyMotionLevelList != null) {
        for (BodyMotion bodyMotionLevelItem : bodyMotionLevelList) {
          Long cacheItemIndexbodyMotionLevel = cache.get(bodyMotionLevelItem);
          if (cacheItemIndexbodyMotionLevel == null) {
            cacheItemIndexbodyMotionLevel = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insertOrUpdate(realm, bodyMotionLevelItem, cache);
          }
          bodyMotionLevelOsList.b(cacheItemIndexbodyMotionLevel.longValue());
        }
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((SleepRealmInterface) object).realmGet$updatedTimestamp(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.lowMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$lowMovement(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.highMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$highMovement(), false);
    java.util.Date realmGet$date = ((SleepRealmInterface) object).realmGet$date();
    if (realmGet$date != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateColumn, rowIndex, realmGet$date.getTime(), false);
    } else {
      // A null date is written as an explicit null here, so a reused row does not keep its old
      // date; the three string columns below follow the same rule.
      Table.nativeSetNull(tableNativePtr, columnInfo.dateColumn, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSynced(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sequenceKey(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZone(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.localStartTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localStartTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.sleepGoalColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoal(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.sleepGoalAchievementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoalAchievement(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.wakeUpModeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeUpMode(), false);
    String realmGet$deviceModel = ((SleepRealmInterface) object).realmGet$deviceModel();
    if (realmGet$deviceModel != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, false);
    }
    String realmGet$deviceSerialID = ((SleepRealmInterface) object).realmGet$deviceSerialID();
    if (realmGet$deviceSerialID != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.localEndTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localEndTime(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZoneDevice(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$transferDate(), false);
    String realmGet$deviceLocalName = ((SleepRealmInterface) object).realmGet$deviceLocalName();
    if (realmGet$deviceLocalName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$userNumberInDevice(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToGoogleFit(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToSamsungHealth(), false);
    // The returned index is that of the reused or newly created row.
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate: each Sleep from the iterator is matched by startDate and written
   * in full, and its row index is recorded in cache.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.a(Sleep.class);
    long tableNativePtr = table.getNativePtr();
    SleepColumnInfo columnInfo = (SleepColumnInfo) realm.k().a(Sleep.class);
    long pkColumnIndex = columnInfo.startDateColumn;
    RealmModel object = null;
    while (objects.hasNext()) {
      object = (Sleep) objects.next();
      // Objects already cached in this run are skipped, and managed objects of this realm are only
      // recorded with their row index.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
          continue;
        }
        long rowIndex = -1L;
        Object primaryKeyValue = ((SleepRealmInterface) object).realmGet$startDate();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
        }
        if (rowIndex == -1L) {
          // New rows are created only when no row holds this startDate; a match is overwritten
          // without any report.
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SleepRealmInterface) object).realmGet$startDate());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeInBedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeInBed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.onSetTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$onSetTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.wakeTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$totalSleepTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.arousalDuringSleepTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$arousalDuringSleepTime(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.efficiencyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$efficiency(), false);
        // The row's list is reconciled for every object in the batch, using the equal-size rule of
        // the single-object method.
        OsList bodyMotionLevelOsList = new OsList(table.i(rowIndex), columnInfo.bodyMotionLevelColumn);
        RealmList<BodyMotion> bodyMotionLevelList = ((SleepRealmInterface) object).realmGet$bodyMotionLevel();
        if (bodyMotionLevelList != null && bodyMotionLevelList.size() == bodyMotionLevelOsList.f()) {
          int objectCount = bodyMotionLevelList.size();
          for (int i = 0; i < objectCount; i++) {
            BodyMotion bodyMotionLevelItem = bodyMotionLevelList.get(i);
            Long cacheItemIndexbodyMotionLevel = cache.get(bodyMotionLevelItem);
            if (cacheItemIndexbodyMotionLevel == null) {
              cacheItemIndexbodyMotionLevel = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insertOrUpdate(realm, bodyMotionLevelItem, cache);
            }
            bodyMotionLevelOsList.d(i, cacheItemIndexbodyMotionLevel.longValue());
          }
        } else {
          bodyMotionLevelOsList.e();
          if (bodyMotionLevelList != null) {
            for (BodyMotion bodyMotionLevelItem : bodyMotionLevelList) {
              Long cacheItemIndexbodyMotionLevel = cache.get(bodyMotionLevelItem);
              if (cacheItemIndexbodyMotionLevel == null) {
                cacheItemIndexbodyMotionLevel = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insertOrUpdate(realm, bodyMotionLevelItem, cache);
              }
              bodyMotionLevelOsList.b(cacheItemIndexbodyMotionLevel.longValue());
            }
          }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((SleepRealmInterface) object).realmGet$updatedTimestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lowMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$lowMovement(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.highMovementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$highMovement(), false);
        java.util.Date realmGet$date = ((SleepRealmInterface) object).realmGet$date();
        if (realmGet$date != null) {
          Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateColumn, rowIndex, realmGet$date.getTime(), false);
        } else {
          // Nulls are written explicitly here as well, so each row in the batch matches its source
          // object column for column.
          Table.nativeSetNull(tableNativePtr, columnInfo.dateColumn, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sequenceKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localStartTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localStartTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sleepGoalColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoal(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.sleepGoalAchievementColumn, rowIndex, ((SleepRealmInterface) object).realmGet$sleepGoalAchievement(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.wakeUpModeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$wakeUpMode(), false);
        String realmGet$deviceModel = ((SleepRealmInterface) object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, false);
        }
        String realmGet$deviceSerialID = ((SleepRealmInterface) object).realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localEndTimeColumn, rowIndex, ((SleepRealmInterface) object).realmGet$localEndTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$timeZoneDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, ((SleepRealmInterface) object).realmGet$transferDate(), false);
        String realmGet$deviceLocalName = ((SleepRealmInterface) object).realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, ((SleepRealmInterface) object).realmGet$userNumberInDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, ((SleepRealmInterface) object).realmGet$isSyncedToSamsungHealth(), false);
      }
    }
  }

  /**
   * Wraps an existing row in a new proxy by loading the object context, constructing, then calling
   * the context's no-argument a().
   */
  private static com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Default values are not applied to the new proxy.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The context receives the realm, the row and this class's column info from the realm, so
    // realm$injectObjectContext can pick them up during construction.
    objectContext.a(realm, row, realm.k().a(Sleep.class), false, Collections.<String> emptyList());
    com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy();
    // The no-argument a() follows construction, the same pairing used in copyOrUpdate and
    // createOrUpdateUsingJsonObject.
    objectContext.a();
    return obj;
  }

  /**
   * Builds a plain Sleep holding the values of realmObject, following the BodyMotion list down to
   * maxDepth levels.
   */
  public static Sleep createDetachedCopy(Sleep realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Past maxDepth, or for a null source, the result is null; with maxDepth 0 the top object is
    // still copied at depth 0, but its list is set to null below.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Sleep unmanagedObject;
    // The cache entry records the shallowest depth at which this object has been copied in the
    // run.
    if (cachedObject == null) {
      unmanagedObject = new Sleep();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // Met again at the same or a greater depth, the earlier copy is returned as it is. Met at
        // a smaller depth, as when first reached at depth 2 and now at depth 1, the same object is
        // refilled and minDepth drops to 1 so its list can reach one more level.
        return (Sleep) cachedObject.object;
      }
      // Refilling reuses the cached object, so every earlier reference to it sees the deeper copy.
      unmanagedObject = (Sleep) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    ((SleepRealmInterface) unmanagedObject).realmSet$startDate(((SleepRealmInterface) realmObject).realmGet$startDate());
    ((SleepRealmInterface) unmanagedObject).realmSet$endDate(((SleepRealmInterface) realmObject).realmGet$endDate());
    ((SleepRealmInterface) unmanagedObject).realmSet$timeInBed(((SleepRealmInterface) realmObject).realmGet$timeInBed());
    ((SleepRealmInterface) unmanagedObject).realmSet$onSetTime(((SleepRealmInterface) realmObject).realmGet$onSetTime());
    ((SleepRealmInterface) unmanagedObject).realmSet$wakeTime(((SleepRealmInterface) realmObject).realmGet$wakeTime());
    ((SleepRealmInterface) unmanagedObject).realmSet$totalSleepTime(((SleepRealmInterface) realmObject).realmGet$totalSleepTime());
    ((SleepRealmInterface) unmanagedObject).realmSet$arousalDuringSleepTime(((SleepRealmInterface) realmObject).realmGet$arousalDuringSleepTime());
    ((SleepRealmInterface) unmanagedObject).realmSet$efficiency(((SleepRealmInterface) realmObject).realmGet$efficiency());
    // A Sleep reached at depth equal to maxDepth gets a null list instead of a copied one; with
    // maxDepth 1, the top object's list is copied, at depth 0, and its elements are detached at
    // depth 1.
    if (currentDepth == maxDepth) {
      ((SleepRealmInterface) unmanagedObject).realmSet$bodyMotionLevel(null);
    } else {
      RealmList<BodyMotion> managedbodyMotionLevelList = ((SleepRealmInterface) realmObject).realmGet$bodyMotionLevel();
      // The new list is attached to the copy before it is filled, and each child is detached at
      // currentDepth + 1 with the same cache.
      RealmList<BodyMotion> unmanagedbodyMotionLevelList = new RealmList<BodyMotion>();
      ((SleepRealmInterface) unmanagedObject).realmSet$bodyMotionLevel(unmanagedbodyMotionLevelList);
      int nextDepth = currentDepth + 1;
      int size = managedbodyMotionLevelList.size();
      for (int i = 0; i < size; i++) {
        BodyMotion item = com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.createDetachedCopy(managedbodyMotionLevelList.get(i), nextDepth, maxDepth, cache);
        unmanagedbodyMotionLevelList.add(item);
      }
    }
    ((SleepRealmInterface) unmanagedObject).realmSet$updatedTimestamp(((SleepRealmInterface) realmObject).realmGet$updatedTimestamp());
    ((SleepRealmInterface) unmanagedObject).realmSet$lowMovement(((SleepRealmInterface) realmObject).realmGet$lowMovement());
    ((SleepRealmInterface) unmanagedObject).realmSet$highMovement(((SleepRealmInterface) realmObject).realmGet$highMovement());
    ((SleepRealmInterface) unmanagedObject).realmSet$date(((SleepRealmInterface) realmObject).realmGet$date());
    ((SleepRealmInterface) unmanagedObject).realmSet$isSynced(((SleepRealmInterface) realmObject).realmGet$isSynced());
    ((SleepRealmInterface) unmanagedObject).realmSet$sequenceKey(((SleepRealmInterface) realmObject).realmGet$sequenceKey());
    ((SleepRealmInterface) unmanagedObject).realmSet$timeZone(((SleepRealmInterface) realmObject).realmGet$timeZone());
    ((SleepRealmInterface) unmanagedObject).realmSet$localStartTime(((SleepRealmInterface) realmObject).realmGet$localStartTime());
    ((SleepRealmInterface) unmanagedObject).realmSet$sleepGoal(((SleepRealmInterface) realmObject).realmGet$sleepGoal());
    ((SleepRealmInterface) unmanagedObject).realmSet$sleepGoalAchievement(((SleepRealmInterface) realmObject).realmGet$sleepGoalAchievement());
    ((SleepRealmInterface) unmanagedObject).realmSet$wakeUpMode(((SleepRealmInterface) realmObject).realmGet$wakeUpMode());
    ((SleepRealmInterface) unmanagedObject).realmSet$deviceModel(((SleepRealmInterface) realmObject).realmGet$deviceModel());
    ((SleepRealmInterface) unmanagedObject).realmSet$deviceSerialID(((SleepRealmInterface) realmObject).realmGet$deviceSerialID());
    ((SleepRealmInterface) unmanagedObject).realmSet$localEndTime(((SleepRealmInterface) realmObject).realmGet$localEndTime());
    ((SleepRealmInterface) unmanagedObject).realmSet$timeZoneDevice(((SleepRealmInterface) realmObject).realmGet$timeZoneDevice());
    ((SleepRealmInterface) unmanagedObject).realmSet$transferDate(((SleepRealmInterface) realmObject).realmGet$transferDate());
    ((SleepRealmInterface) unmanagedObject).realmSet$deviceLocalName(((SleepRealmInterface) realmObject).realmGet$deviceLocalName());
    ((SleepRealmInterface) unmanagedObject).realmSet$userNumberInDevice(((SleepRealmInterface) realmObject).realmGet$userNumberInDevice());
    ((SleepRealmInterface) unmanagedObject).realmSet$isSyncedToGoogleFit(((SleepRealmInterface) realmObject).realmGet$isSyncedToGoogleFit());
    ((SleepRealmInterface) unmanagedObject).realmSet$isSyncedToSamsungHealth(((SleepRealmInterface) realmObject).realmGet$isSyncedToSamsungHealth());
    // The result is the object made by new Sleep(), filled through its own setters from values
    // read during this call.
    return unmanagedObject;
  }

  /**
   * Overwrites every column of the existing row behind realmObject with newObject's values and
   * returns realmObject.
   */
  static Sleep update(Realm realm, SleepColumnInfo columnInfo, Sleep realmObject, Sleep newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.a(Sleep.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.nativeSchemaKey, flags);
    // startDate is written back as well; it is the key the row was found by, so its value does not
    // change.
    builder.a(columnInfo.startDateColumn, ((SleepRealmInterface) newObject).realmGet$startDate());
    builder.a(columnInfo.endDateColumn, ((SleepRealmInterface) newObject).realmGet$endDate());
    builder.a(columnInfo.timeInBedColumn, ((SleepRealmInterface) newObject).realmGet$timeInBed());
    builder.a(columnInfo.onSetTimeColumn, ((SleepRealmInterface) newObject).realmGet$onSetTime());
    builder.a(columnInfo.wakeTimeColumn, ((SleepRealmInterface) newObject).realmGet$wakeTime());
    builder.a(columnInfo.totalSleepTimeColumn, ((SleepRealmInterface) newObject).realmGet$totalSleepTime());
    builder.a(columnInfo.arousalDuringSleepTimeColumn, ((SleepRealmInterface) newObject).realmGet$arousalDuringSleepTime());
    builder.a(columnInfo.efficiencyColumn, ((SleepRealmInterface) newObject).realmGet$efficiency());
    RealmList<BodyMotion> managedbodyMotionLevelList = ((SleepRealmInterface) newObject).realmGet$bodyMotionLevel();
    // Every list element is resolved to a cached proxy or passed to BodyMotion's copyOrUpdate with
    // update set to true, whatever the caller's flag was.
    if (managedbodyMotionLevelList != null) {
      RealmList<BodyMotion> processedbodyMotionLevelList = new RealmList<BodyMotion>();
      for (int i = 0; i < managedbodyMotionLevelList.size(); i++) {
        BodyMotion bodyMotionLevelItem = managedbodyMotionLevelList.get(i);
        BodyMotion cachebodyMotionLevel = (BodyMotion) cache.get(bodyMotionLevelItem);
        if (cachebodyMotionLevel != null) {
          processedbodyMotionLevelList.add(cachebodyMotionLevel);
        } else {
          processedbodyMotionLevelList.add(com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.BodyMotionColumnInfo) realm.k().a(BodyMotion.class), bodyMotionLevelItem, true, cache, flags));
        }
      }
      // The list is given to the builder as a whole, keeping element order.
      builder.c(columnInfo.bodyMotionLevelColumn, processedbodyMotionLevelList);
    } else {
      // A null list is written as an empty RealmList, so the stored links are replaced with none.
      builder.c(columnInfo.bodyMotionLevelColumn, new RealmList<BodyMotion>());
    }
    builder.a(columnInfo.updatedTimestampColumn, ((SleepRealmInterface) newObject).realmGet$updatedTimestamp());
    builder.a(columnInfo.lowMovementColumn, ((SleepRealmInterface) newObject).realmGet$lowMovement());
    builder.a(columnInfo.highMovementColumn, ((SleepRealmInterface) newObject).realmGet$highMovement());
    builder.a(columnInfo.dateColumn, ((SleepRealmInterface) newObject).realmGet$date());
    builder.a(columnInfo.isSyncedColumn, ((SleepRealmInterface) newObject).realmGet$isSynced());
    builder.a(columnInfo.sequenceKeyColumn, ((SleepRealmInterface) newObject).realmGet$sequenceKey());
    builder.a(columnInfo.timeZoneColumn, ((SleepRealmInterface) newObject).realmGet$timeZone());
    builder.a(columnInfo.localStartTimeColumn, ((SleepRealmInterface) newObject).realmGet$localStartTime());
    builder.a(columnInfo.sleepGoalColumn, ((SleepRealmInterface) newObject).realmGet$sleepGoal());
    builder.a(columnInfo.sleepGoalAchievementColumn, ((SleepRealmInterface) newObject).realmGet$sleepGoalAchievement());
    builder.a(columnInfo.wakeUpModeColumn, ((SleepRealmInterface) newObject).realmGet$wakeUpMode());
    builder.a(columnInfo.deviceModelColumn, ((SleepRealmInterface) newObject).realmGet$deviceModel());
    builder.a(columnInfo.deviceSerialIDColumn, ((SleepRealmInterface) newObject).realmGet$deviceSerialID());
    builder.a(columnInfo.localEndTimeColumn, ((SleepRealmInterface) newObject).realmGet$localEndTime());
    builder.a(columnInfo.timeZoneDeviceColumn, ((SleepRealmInterface) newObject).realmGet$timeZoneDevice());
    builder.a(columnInfo.transferDateColumn, ((SleepRealmInterface) newObject).realmGet$transferDate());
    builder.a(columnInfo.deviceLocalNameColumn, ((SleepRealmInterface) newObject).realmGet$deviceLocalName());
    builder.a(columnInfo.userNumberInDeviceColumn, ((SleepRealmInterface) newObject).realmGet$userNumberInDevice());
    builder.a(columnInfo.isSyncedToGoogleFitColumn, ((SleepRealmInterface) newObject).realmGet$isSyncedToGoogleFit());
    builder.a(columnInfo.isSyncedToSamsungHealthColumn, ((SleepRealmInterface) newObject).realmGet$isSyncedToSamsungHealth());
    // The collected values are handed over in one builder.b() call after every column has been
    // set; realmObject, the proxy created in copyOrUpdate, is returned unchanged.
    builder.b();
    return realmObject;
  }

  /**
   * For a valid object, produces one {name:value} group per column in schema order inside 'Sleep =
   * proxy[...]', for example 'Sleep = proxy[{startDate:5},{endDate:9},...]'.
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // When RealmObject.isValid is false the fixed text is returned and no column is read.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Sleep = proxy[");
    stringBuilder.append("{startDate:");
    stringBuilder.append(realmGet$startDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{endDate:");
    stringBuilder.append(realmGet$endDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timeInBed:");
    stringBuilder.append(realmGet$timeInBed());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{onSetTime:");
    stringBuilder.append(realmGet$onSetTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wakeTime:");
    stringBuilder.append(realmGet$wakeTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{totalSleepTime:");
    stringBuilder.append(realmGet$totalSleepTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{arousalDuringSleepTime:");
    stringBuilder.append(realmGet$arousalDuringSleepTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{efficiency:");
    stringBuilder.append(realmGet$efficiency());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{bodyMotionLevel:");
    // The list is shown only by its size, for example 'RealmList<BodyMotion>[3]', not element by
    // element.
    stringBuilder.append("RealmList<BodyMotion>[").append(realmGet$bodyMotionLevel().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{updatedTimestamp:");
    stringBuilder.append(realmGet$updatedTimestamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lowMovement:");
    stringBuilder.append(realmGet$lowMovement());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{highMovement:");
    stringBuilder.append(realmGet$highMovement());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{date:");
    // Nullable columns print 'null' when empty; the getter is called twice in each such line, once
    // for the test and once for the value.
    stringBuilder.append(realmGet$date() != null ? realmGet$date() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSynced:");
    stringBuilder.append(realmGet$isSynced());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sequenceKey:");
    stringBuilder.append(realmGet$sequenceKey());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timeZone:");
    stringBuilder.append(realmGet$timeZone());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{localStartTime:");
    stringBuilder.append(realmGet$localStartTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sleepGoal:");
    stringBuilder.append(realmGet$sleepGoal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sleepGoalAchievement:");
    stringBuilder.append(realmGet$sleepGoalAchievement());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wakeUpMode:");
    stringBuilder.append(realmGet$wakeUpMode());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deviceModel:");
    stringBuilder.append(realmGet$deviceModel() != null ? realmGet$deviceModel() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deviceSerialID:");
    stringBuilder.append(realmGet$deviceSerialID() != null ? realmGet$deviceSerialID() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{localEndTime:");
    stringBuilder.append(realmGet$localEndTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timeZoneDevice:");
    stringBuilder.append(realmGet$timeZoneDevice());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{transferDate:");
    stringBuilder.append(realmGet$transferDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deviceLocalName:");
    stringBuilder.append(realmGet$deviceLocalName() != null ? realmGet$deviceLocalName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userNumberInDevice:");
    stringBuilder.append(realmGet$userNumberInDevice());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSyncedToGoogleFit:");
    stringBuilder.append(realmGet$isSyncedToGoogleFit());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSyncedToSamsungHealth:");
    stringBuilder.append(realmGet$isSyncedToSamsungHealth());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Gives the static helpers this proxy's state, which they use to find its realm and row.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Combines the realm path, the table's d() string and the row index with the usual 17 and 31
   * multipliers; equals compares the same three values, so equal proxies get equal hashes.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().getTable().d();
    long rowIndex = proxyState.d().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The 64-bit index is folded into 32 bits: 5 stays 5, and 4294967299 (2^32 + 3) becomes
    // 4294967299 ^ 1 = 4294967298, which casts to 2.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they share realm path, table and row index, whatever their field
   * values were when read.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Requires the exact proxy class, so a plain Sleep never equals a proxy even with the same
    // values.
    if (com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.class != o.getClass()) return false;

    com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy aSleep = (com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy)o;

    String path = proxyState.c().getPath();
    String otherPath = aSleep.proxyState.c().getPath();
    // A null path counts as equal only to another null path; the table test below uses the same
    // rule.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().getTable().d();
    String otherTableName = aSleep.proxyState.d().getTable().d();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Row index is the final test: same path, same table and same index mean the same stored
    // object.
    if (proxyState.d().getIndex() != aSleep.proxyState.d().getIndex()) return false;

    return true;
  }

  /**
   * Holds the column keys for SleepData, read once from the schema; the accessors, builders and
   * native writes all index rows through these fields.
   */
  static final class SleepColumnInfo extends ColumnInfo {

    /**
     * One key per property, in the same order as the schema builder above.
     */
    long startDateColumn;
    long endDateColumn;
    long timeInBedColumn;
    long onSetTimeColumn;
    long wakeTimeColumn;
    long totalSleepTimeColumn;
    long arousalDuringSleepTimeColumn;
    long efficiencyColumn;
    long bodyMotionLevelColumn;
    long updatedTimestampColumn;
    long lowMovementColumn;
    long highMovementColumn;
    long dateColumn;
    long isSyncedColumn;
    long sequenceKeyColumn;
    long timeZoneColumn;
    long localStartTimeColumn;
    long sleepGoalColumn;
    long sleepGoalAchievementColumn;
    long wakeUpModeColumn;
    long deviceModelColumn;
    long deviceSerialIDColumn;
    long localEndTimeColumn;
    long timeZoneDeviceColumn;
    long transferDateColumn;
    long deviceLocalNameColumn;
    long userNumberInDeviceColumn;
    long isSyncedToGoogleFitColumn;
    long isSyncedToSamsungHealthColumn;
    /**
     * Key for the SleepData object schema as a whole, passed to each OsObjectBuilder in copy and
     * update.
     */
    long nativeSchemaKey;

    /**
     * Must be given a schema that contains SleepData with every property listed below.
     */
    SleepColumnInfo(OsSchemaInfo schemaInfo) {
      // 29 must equal the number of addColumnDetails calls below and the property count in
      // createExpectedObjectSchemaInfo.
      super(29);
      // The lookup is by the stored name SleepData, matching getSimpleClassName.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SleepData");
      // Each call passes the property name twice and stores the key it returns.
      this.startDateColumn = addColumnDetails("startDate", "startDate", objectSchemaInfo);
      this.endDateColumn = addColumnDetails("endDate", "endDate", objectSchemaInfo);
      this.timeInBedColumn = addColumnDetails("timeInBed", "timeInBed", objectSchemaInfo);
      this.onSetTimeColumn = addColumnDetails("onSetTime", "onSetTime", objectSchemaInfo);
      this.wakeTimeColumn = addColumnDetails("wakeTime", "wakeTime", objectSchemaInfo);
      this.totalSleepTimeColumn = addColumnDetails("totalSleepTime", "totalSleepTime", objectSchemaInfo);
      this.arousalDuringSleepTimeColumn = addColumnDetails("arousalDuringSleepTime", "arousalDuringSleepTime", objectSchemaInfo);
      this.efficiencyColumn = addColumnDetails("efficiency", "efficiency", objectSchemaInfo);
      this.bodyMotionLevelColumn = addColumnDetails("bodyMotionLevel", "bodyMotionLevel", objectSchemaInfo);
      this.updatedTimestampColumn = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
      this.lowMovementColumn = addColumnDetails("lowMovement", "lowMovement", objectSchemaInfo);
      this.highMovementColumn = addColumnDetails("highMovement", "highMovement", objectSchemaInfo);
      this.dateColumn = addColumnDetails("date", "date", objectSchemaInfo);
      this.isSyncedColumn = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
      this.sequenceKeyColumn = addColumnDetails("sequenceKey", "sequenceKey", objectSchemaInfo);
      this.timeZoneColumn = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
      this.localStartTimeColumn = addColumnDetails("localStartTime", "localStartTime", objectSchemaInfo);
      this.sleepGoalColumn = addColumnDetails("sleepGoal", "sleepGoal", objectSchemaInfo);
      this.sleepGoalAchievementColumn = addColumnDetails("sleepGoalAchievement", "sleepGoalAchievement", objectSchemaInfo);
      this.wakeUpModeColumn = addColumnDetails("wakeUpMode", "wakeUpMode", objectSchemaInfo);
      this.deviceModelColumn = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
      this.deviceSerialIDColumn = addColumnDetails("deviceSerialID", "deviceSerialID", objectSchemaInfo);
      this.localEndTimeColumn = addColumnDetails("localEndTime", "localEndTime", objectSchemaInfo);
      this.timeZoneDeviceColumn = addColumnDetails("timeZoneDevice", "timeZoneDevice", objectSchemaInfo);
      this.transferDateColumn = addColumnDetails("transferDate", "transferDate", objectSchemaInfo);
      this.deviceLocalNameColumn = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
      this.userNumberInDeviceColumn = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
      this.isSyncedToGoogleFitColumn = addColumnDetails("isSyncedToGoogleFit", "isSyncedToGoogleFit", objectSchemaInfo);
      this.isSyncedToSamsungHealthColumn = addColumnDetails("isSyncedToSamsungHealth", "isSyncedToSamsungHealth", objectSchemaInfo);
      // Read last, after every column key has been recorded.
      this.nativeSchemaKey = objectSchemaInfo.a();
    }

    /**
     * Copies all 29 column keys and the schema key from src to dst; a column added to this class
     * must be added here too, or dst keeps its old key for it.
     */
    @Override
    protected final void a(ColumnInfo src, ColumnInfo dst) {
      // Both arguments must be SleepColumnInfo instances, or these casts throw a
      // ClassCastException.
      final SleepColumnInfo srcInfo = (SleepColumnInfo) src;
      final SleepColumnInfo dstInfo = (SleepColumnInfo) dst;
      dstInfo.startDateColumn = srcInfo.startDateColumn;
      dstInfo.endDateColumn = srcInfo.endDateColumn;
      dstInfo.timeInBedColumn = srcInfo.timeInBedColumn;
      dstInfo.onSetTimeColumn = srcInfo.onSetTimeColumn;
      dstInfo.wakeTimeColumn = srcInfo.wakeTimeColumn;
      dstInfo.totalSleepTimeColumn = srcInfo.totalSleepTimeColumn;
      dstInfo.arousalDuringSleepTimeColumn = srcInfo.arousalDuringSleepTimeColumn;
      dstInfo.efficiencyColumn = srcInfo.efficiencyColumn;
      dstInfo.bodyMotionLevelColumn = srcInfo.bodyMotionLevelColumn;
      dstInfo.updatedTimestampColumn = srcInfo.updatedTimestampColumn;
      dstInfo.lowMovementColumn = srcInfo.lowMovementColumn;
      dstInfo.highMovementColumn = srcInfo.highMovementColumn;
      dstInfo.dateColumn = srcInfo.dateColumn;
      dstInfo.isSyncedColumn = srcInfo.isSyncedColumn;
      dstInfo.sequenceKeyColumn = srcInfo.sequenceKeyColumn;
      dstInfo.timeZoneColumn = srcInfo.timeZoneColumn;
      dstInfo.localStartTimeColumn = srcInfo.localStartTimeColumn;
      dstInfo.sleepGoalColumn = srcInfo.sleepGoalColumn;
      dstInfo.sleepGoalAchievementColumn = srcInfo.sleepGoalAchievementColumn;
      dstInfo.wakeUpModeColumn = srcInfo.wakeUpModeColumn;
      dstInfo.deviceModelColumn = srcInfo.deviceModelColumn;
      dstInfo.deviceSerialIDColumn = srcInfo.deviceSerialIDColumn;
      dstInfo.localEndTimeColumn = srcInfo.localEndTimeColumn;
      dstInfo.timeZoneDeviceColumn = srcInfo.timeZoneDeviceColumn;
      dstInfo.transferDateColumn = srcInfo.transferDateColumn;
      dstInfo.deviceLocalNameColumn = srcInfo.deviceLocalNameColumn;
      dstInfo.userNumberInDeviceColumn = srcInfo.userNumberInDeviceColumn;
      dstInfo.isSyncedToGoogleFitColumn = srcInfo.isSyncedToGoogleFitColumn;
      dstInfo.isSyncedToSamsungHealthColumn = srcInfo.isSyncedToSamsungHealthColumn;
      dstInfo.nativeSchemaKey = srcInfo.nativeSchemaKey;
    }
  }
}
