/*
 * Memoizes entities per key: the callback runs only on the first lookup of a key, and its result,
 * null included, is cached for later calls.
 */
package com.elnodex.ark.util.holder;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEntityHolder<K,V> implements EntityHolder<K,V> {
    Map<K,V> cacheMap = new HashMap<>();
    @Override
    public V getEntity(K key, EntityGetCallback<V> entityGetCallback) {
        if (cacheMap.containsKey(key)) {
            return cacheMap.get(key);
        } else {
            V entity = entityGetCallback.getEntity();
            cacheMap.put(key, entity);
            return entity;
        }
    }
}
