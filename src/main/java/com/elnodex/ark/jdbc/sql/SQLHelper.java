/*
 * Contract for producing dialect-specific SQL strings for table reads, counts, writes and paging.
 * Values are bound through placeholders, except in findOne, which inlines the id.
 */
package com.elnodex.ark.jdbc.sql;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface SQLHelper {
    String page(String sql, int pageNum, int pageSize);
    String findOne(String tableName, String idColumn, String id);
    String query(String tableName, List<String> columns, JSONObject params, List<String> orderColumns, JSONObject orders);
    String count(String tableName, List<String> columns, JSONObject params);
    /**
     * Takes an existing query and returns its counting form.
     */
    String count(String sql);
    String delete(String tableName, List<String> columns);
    String insert(String tableName, List<String> columns);
    String update(String tableName, List<String> columns, String idColumn);
}
