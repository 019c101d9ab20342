/*
 * Keeps queued text records as keyed entries through StorageHelper, in a main store named per
 * host, API path and endpoint and a companion store with a "|cache" suffix. insertData keys each
 * record by its write time in milliseconds and evicts the oldest key first once the store reaches
 * a maximum read from shared preferences. Oldest-first order comes from sorting the key strings.
 * removeData moves a cached record back into the main store before deleting its cache key. Storage
 * methods are static synchronized, so they share one class-wide lock and can call one another
 * while holding it.
 */
package app.cache.tanking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.sdk.cloud.rest.bigquery.util.StorageHelper;

public class TankingCache {

  public static final String TAG = "a";

  /**
   * Get Tanking value
   */
  public static synchronized String getValue(
      Context context, String fileName, String key) {

    String value;
    {
      String msg = "[getValue]"
          + "[Parameter] fileName:" + fileName + " key:" + key;
      // A null context, a null path from StorageHelper or a missing file all yield null.
      if (context == null) {
        return null;
      }

      value = null;
      StringBuilder stringBuilder = new StringBuilder();
      String filePath = StorageHelper.getFilePath(context, fileName, key);
      if (filePath != null) {
        File file = new File(filePath);
        if (file.exists()) {
          BufferedReader buffer = null;
          try {
            buffer = new BufferedReader(new FileReader(file));
            String line;
            // Lines are rejoined with the platform line separator, so internal line breaks survive
            // but a trailing one is dropped.
            while((line = buffer.readLine()) != null) {
              if (stringBuilder.length() > 0) {
                stringBuilder.append(System.getProperty("line.separator"));
              }
              stringBuilder.append(line);
            }
          } catch(Exception e) {
            e.printStackTrace();
          } finally {
            if (buffer != null) {
              try {
                buffer.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
          value = stringBuilder.toString();
        } else {
          String readMsg = "[readData] File is not exist. path:" + filePath;
        }
      }
    }

    if (value == null) {
      return null;
    }
    String dataMsg = "[getValue]"
        + " json:" + value;

    return value;
  }

  /**
   * Get Tanking current size
   */
  public static synchronized int getCurrentSize(Context context, String fileName) {

    // -1 marks a null context; trimToMax then compares it against a maximum of 0, so its loop does
    // not run.
    if (context == null) {
      return -1;
    }

    List<String> keyList = StorageHelper.getKeys(context, fileName);
    int size = keyList.size();
    String sizeMsg = "[getCurrentTankingSize]" + " size:" + size;

    return size;
  }

  /**
   * Get Tanking file name
   * @param host     host name
   * @param apiPath  api path
   * @param endpoint endpoint
   * @return Tanking file name
   */
  public static String buildFileName(String host, String apiPath, String endpoint) {

    // Joins the three parts with "|"; for example host "h", path "/v1" and endpoint "e" give
    // "h|/v1|e", and the cache store becomes "h|/v1|e|cache".
    String fileName = host
        + "|"
        + apiPath
        + "|"
        + endpoint;
    String nameMsg = "[getTankingFileName]"
        + " fileName:" + fileName;

    return fileName;
  }

  /**
   * Remove cache key all
   */
  public static synchronized void removeAll(Context context, String fileName) {

    String cacheFileName = fileName + "|cache";
    Object[] keys = getSortedKeys(context, cacheFileName);
    if (keys == null || keys.length == 0) {
      return;
    }
    for (Object key : keys) {
      // Keys come from the cache store, but removeData takes the base name and adds the suffix
      // itself; each cached record is reinserted into the main store under a fresh key before its
      // cache key is deleted.
      removeData(context, fileName, (String) key);
    }
  }

  /**
   * get cache value
   */
  public static synchronized String getCachedValue(Context context, String fileName, String key) {

    String cacheFileName = fileName + "|cache";

    return getValue(context, cacheFileName, key);
  }

  /**
   * get oldest key
   */
  public static synchronized String getOldestKey(Context context, String fileName) {

    Object[] keys = getSortedKeys(context, fileName);
    // getSortedKeys returns null for a null context or an empty store, so a non-null array always
    // has an element at index zero.
    if (keys != null) {
      String keyMsg = "[getOldestKey]"
          + " Key:" + keys[0];
      // Sorting is by string order; for timestamp keys with the same number of digits this is also
      // time order, so index zero is the oldest.
      return (String) keys[0];
    }

    return null;
  }

  /**
   * Insert Tanking data
   */
  public static synchronized void insertData(
      Context context, String fileName, String data) {

    if (context == null) {
      Log.e(TAG, "[insertData] invalid parameter : context");
      return;
    }
    int maxSize = getMaxSize(context, fileName);
    String maxMsg = "[insertData]"
        + " max size:" + maxSize;
    // A maximum of 0, the preference default, means nothing is stored for this name.
    if (maxSize == 0) {
      return;
    }
    int currentSize = getCurrentSize(context, fileName);
    String currentMsg = "[insertData] current size:" + currentSize;
    // Only one key is evicted per insert, so a store already above the maximum stays above it;
    // trimToMax is what reduces it.
    if (currentSize >= maxSize) {
      String oldKey = getOldestKey(context, fileName);
      StorageHelper.removeKey(context, fileName, oldKey);
    }
    long time = System.currentTimeMillis();
    List<String> existingKeys = StorageHelper.getKeys(context, fileName);
    // Two inserts in the same millisecond would collide, so the key is bumped until unused; for
    // example, if key 1000 exists the record is stored under 1001.
    while (existingKeys.contains(String.valueOf(time))) {
      time++;
    }
    StorageHelper.writeValue(context, fileName, String.valueOf(time), data);
  }

  /**
   * get oldest cache key
   */
  public static synchronized String getOldestCacheKey(Context context, String fileName) {

    return getOldestKey(context, fileName + "|cache");
  }

  /**
   * insert cache data
   */
  public static synchronized void insertCacheData(Context context, String fileName, String data) {

    // The cache store has its own maximum, looked up under the suffixed name, so it must be set
    // separately or cache inserts are dropped.
    insertData(context, fileName + "|cache", data);
  }

  /**
   * Move the cached value back into Tanking data and delete the cache key.
   */
  public static synchronized void removeData(Context context, String fileName, String key) {

    String cachedValue = getCachedValue(context, fileName, key);
    if (cachedValue != null) {
      insertData(context, fileName, cachedValue);
    }
    deleteCacheKey(context, fileName, key);
  }

  /**
   * get sorted keys
   */
  public static synchronized Object[] getSortedKeys(Context context, String fileName) {

    if (context == null) {
      return null;
    }
    List<String> keyList = StorageHelper.getKeys(context, fileName);
    if (keyList.isEmpty()) {
      return null;
    }

    Object[] keys = keyList.toArray();
    if (keys != null) {
      Arrays.sort(keys);
    }

    return keys;
  }

  /**
   * Get Tanking max size.
   */
  public static synchronized int getMaxSize(Context context, String fileName) {

    if (context == null) {
      return 0;
    }
    // The limit lives in a fixed private preferences file, keyed "TankingMaxSize|" plus the store
    // name; names with no stored value read as 0.
    SharedPreferences preferences = context.getSharedPreferences(
        "Example Firestore Rest Api", Context.MODE_PRIVATE);
    String key = "TankingMaxSize|" + fileName;
    String maxMsg = "[getTankingMaxSize]"
        + " max size:" + preferences.getInt(key , 0);

    return preferences.getInt(key , 0);
  }

  /**
   * Delete key
   */
  public static synchronized void deleteKey(Context context, String fileName, String key) {

    if (context == null) {
      return;
    }
    StorageHelper.removeKey(context, fileName, key);
  }

  /**
   * Delete data when insert beyond Tanking max size.
   */
  public static synchronized void trimToMax(Context context, String fileName) {

    // Get Tanking max size.
    int maxSize = getMaxSize(context, fileName);
    int currentSize = getCurrentSize(context, fileName);
    // Deletes oldest keys one at a time, re-counting after each, until the count is at most the
    // maximum; with a null context the count is -1 and the maximum 0, so nothing runs.
    while(currentSize > maxSize) {

      // Get oldest key
      String oldKey = getOldestKey(context, fileName);
      deleteKey(context, fileName, oldKey);
      currentSize = getCurrentSize(context, fileName);
    }
  }

  /**
   * Delete cache key
   */
  public static synchronized void deleteCacheKey(Context context, String fileName, String key) {

    deleteKey(context, fileName + "|cache", key);
  }

  /**
   * Move SharedPreferences data into files and clear the preferences.
   */
  public static synchronized void migrateSharedPreferences(Context context, String fileName) {

    String msg = "[sharedPreferencesDataToFile] Start fileName:" + fileName;

    SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

    Map<String, ?> values = preferences.getAll();
    if (values.isEmpty()) {
      return;
    }

    for (String key : values.keySet()) {
      // Every stored preference value must be a String, or this cast throws before the preferences
      // are cleared.
      String data = (String) values.get(key);
      StorageHelper.writeValue(context, fileName, key, data);
    }
    preferences.edit().clear().commit();
  }}
