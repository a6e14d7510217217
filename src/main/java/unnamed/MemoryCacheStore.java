/*
 * Implements ICacheStore on an access-ordered LinkedHashMap keyed by CacheObj.key, with every
 * method synchronized on the store. Reads reorder the entries, and a put that grows the map past
 * maxEntries evicts the entry untouched for longest. clearExpired sweeps by wall-clock time. A put
 * returns false only for a null object or null key; every other operation returns true.
 */
package unnamed;

import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheStore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The memory level of CacheManager: at most maxEntries entries, the least recently used one goes first.
 */
public class MemoryCacheStore implements ICacheStore {

    private final Map<String, CacheObj> entries;

    public MemoryCacheStore(final int maxEntries) {
        // The true flag orders by access, not by insertion, so get counts as use. For example,
        // with maxEntries 2, putting a, putting b, getting a and then putting c evicts b.
        entries = new LinkedHashMap<String, CacheObj>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, CacheObj> eldest) {
                // Checked after each insertion, so the map never holds more than maxEntries
                // entries; with maxEntries 0, each entry is dropped right after it is added.
                return size() > maxEntries;
            }
        };
    }

    @Override
    public synchronized boolean putCacheObj(CacheObj obj) {
        if (obj == null || obj.key == null) {
            return false;
        }
        entries.put(obj.key, obj);
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> CacheObj<T> getCacheObj(String key) {
        return entries.get(key);
    }

    @Override
    public synchronized boolean remove(String key) {
        entries.remove(key);
        return true;
    }

    @Override
    public synchronized Set<String> getAllKeys() {
        // Returns a copy, so callers can iterate it while the store changes.
        return new HashSet<>(entries.keySet());
    }

    /** Drops the entries past both their max-age and max-stale deadlines. */
    @Override
    public synchronized boolean clearExpired() {
        long now = System.currentTimeMillis();
        for (Iterator<CacheObj> it = entries.values().iterator(); it.hasNext(); ) {
            CacheObj obj = it.next();
            // Both deadlines must have passed, so an entry still inside its stale window survives
            // the sweep.
            if (now > obj.maxAgeTimestamp && now > obj.maxStaleTimestamp) {
                it.remove();
            }
        }
        return true;
    }

    @Override
    public synchronized boolean clearAll() {
        entries.clear();
        return true;
    }
}
