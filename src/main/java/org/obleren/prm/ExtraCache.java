/*
 * Stores per-request data in one HashMap keyed by long ids and shared through an eagerly created
 * instance. Callers put an object under a key, read it back with get and remove it when finished.
 */
package org.obleren.prm;

import java.util.HashMap;
import java.util.Set;

/**
 * Package: org.obleren.prm 描述:每次权限请求的数据缓存区,使用单例模式
 */
public class ExtraCache {
    public static String KEY_SIGN = "sign";
    public static String KEY_PERMISSIONS = "permissions";
    public static String KEY_FROM_WHERE = "from_where";

    private HashMap<Long, Object> cache;

    private static ExtraCache instance = new ExtraCache();

    public static ExtraCache getInstance() {
        if (instance == null) {
            instance = new ExtraCache();
        }
        return instance;
    }

    public ExtraCache() {
        cache = new HashMap<>();
    }

    public void remove(long extraKey) {
        if (cache.containsKey(extraKey)) {
            cache.remove(extraKey);
        }
    }

    public void put(Long extraKey, Object extra) {
        // Putting under an existing key replaces the earlier object.
        cache.put(extraKey, extra);
    }

    public Object get(long extraKey) {
        // Returns null both for an absent key and for a key stored with a null value.
        return cache.get(extraKey);
    }

    /** A live view: removing a key here removes its entry. */
    public Set<Long> keys() {
        return cache.keySet();
    }
}
