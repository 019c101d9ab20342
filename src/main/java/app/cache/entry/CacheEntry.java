/*
 * Holds one stored record's key and payload, flagging whether it came from the cache store.
 */
package app.cache.entry;

/**
 * Cache entry.
 */
public class CacheEntry {

  public String key;
  public String data;
  public boolean fromCache;

  public CacheEntry(String key, String data, boolean fromCache) {

    super();
    this.key = key;
    this.data = data;
    this.fromCache = fromCache;
  }
}
