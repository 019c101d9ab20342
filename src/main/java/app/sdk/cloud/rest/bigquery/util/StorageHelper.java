package app.sdk.cloud.rest.bigquery.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queued upload bodies on disk: one folder per store (the file name TankingCache builds) under the
 * app's files folder, one file per key holding its value.
 */
public class StorageHelper {

  private static File folder(Context context, String fileName) {
    return new File(context.getFilesDir(), fileName);
  }

  /**
   * Creates the store's folder when it is missing.
   */
  public static void prepare(Context context, String fileName) {
    folder(context, fileName).mkdirs();
  }

  public static String getFilePath(Context context, String fileName, String key) {
    if (key == null) {
      return null;
    }
    return new File(folder(context, fileName), key).getPath();
  }

  /**
   * The store's keys, unsorted; empty when the store holds nothing.
   */
  public static List<String> getKeys(Context context, String fileName) {
    List<String> keys = new ArrayList<String>();
    String[] names = folder(context, fileName).list();
    if (names != null) {
      for (String name : names) {
        keys.add(name);
      }
    }
    return keys;
  }

  public static void removeKey(Context context, String fileName, String key) {
    if (key != null) {
      new File(folder(context, fileName), key).delete();
    }
  }

  public static void writeValue(Context context, String fileName, String key, String data) {
    prepare(context, fileName);
    FileWriter writer = null;
    try {
      writer = new FileWriter(new File(folder(context, fileName), key));
      writer.write(data == null ? "" : data);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
