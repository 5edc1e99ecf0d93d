/*
 * Holds schema maps keyed by string, as one process-wide instance. The instance is created lazily,
 * and its synchronized accessor stops two threads from each creating one.
 */
package com.elnodex.ark.jdbc.util;

import com.elnodex.ark.util.holder.AbstractEntityHolder;

import java.util.Map;

public class DataBaseSchemaHolder extends AbstractEntityHolder<String, Map<String, Object>> {

    private static DataBaseSchemaHolder holder = null;

    public static synchronized DataBaseSchemaHolder getInstance() {
        if(holder == null) {
            holder = new DataBaseSchemaHolder();
        }
        return holder;
    }
}
