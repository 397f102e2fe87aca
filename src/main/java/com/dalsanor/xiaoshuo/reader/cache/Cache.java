/*
 * Wraps a HashMap from string keys to any value. get returns null for an absent key, which the
 * reader treats as not downloaded. There is no locking, so only one thread may use it.
 */
package com.dalsanor.xiaoshuo.reader.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 章节缓存：缓存键 -> 下载结果（只在主线程使用）
 */
public class Cache {
    private final Map<String, Object> mMap = new HashMap<>();

    public Object get(String key) {
        return mMap.get(key);
    }

    public void put(String key, Object value) {
        mMap.put(key, value);
    }

    public void remove(String key) {
        mMap.remove(key);
    }

    public void clear() {
        mMap.clear();
    }
}
