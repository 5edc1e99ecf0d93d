/*
 * Keyed lookup in which the callback supplies a value the holder lacks.
 */
package com.elnodex.ark.util.holder;

public interface EntityHolder<K,V> {
    V getEntity(K key,EntityGetCallback<V> entityGetCallback);
}
