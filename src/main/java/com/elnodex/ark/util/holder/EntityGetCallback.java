/*
 * Deferred value producer, called by AbstractEntityHolder only on a cache miss.
 */
package com.elnodex.ark.util.holder;

public interface EntityGetCallback<V> {
    V getEntity();
}
