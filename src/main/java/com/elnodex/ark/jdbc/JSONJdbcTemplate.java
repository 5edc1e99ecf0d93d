/*
 * Spring repository that builds SQL through SQLHelper from a table name and JSONObject params,
 * runs it on JdbcOperations, and maps each result row to a JSONObject keyed by lower-case column
 * label. Column lists come from param keys passed through DatabaseSchemaHelper.filter. Null values
 * are dropped for queries, counts, inserts and deletes, but kept for updates, which bind the id
 * column last. Values are matched to columns ignoring case. Paging args are normalized to page
 * number and size. LOB columns are bound through LobFieldHandler objects in a LobCreator callback
 * and read back through the LobHandler.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.database.DatabaseSchemaHelper;
import com.elnodex.ark.jdbc.sql.SQLHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.jdbc.support.lob.LobHandler;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

@Repository
public class JSONJdbcTemplate {
    private static Logger logger = LoggerFactory.getLogger(JSONJdbcTemplate.class);

    @Resource(name = "jdbcTemplate")
    private JdbcOperations jdbcTemplate;

    @Autowired
    private DatabaseSchemaHelper schemaHelper;

    @Autowired
    private SQLHelper sqlHelper;

    /**
     * Optional bean, used both by the LOB insert and update callbacks and by the row mapper to
     * read CLOB and BLOB values.
     */
    @Autowired(required = false)/*二进制大文件处理器*/
    private LobHandler lobHandler;

    /**
     * When true, a call with no paging args is still paged, to page 1 at DEFAULT_PAGESIZE, instead
     * of returning every row.
     */
    @Value("${pagination.enforce}")
    private boolean ENFORCE_PAGE;

    @Value("${pagination.size}")
    private int DEFAULT_PAGESIZE;


    private RowMapper defaultRowMapper = new JSONObjectRowMapper();

    public void execute(String sql) {
        jdbcTemplate.execute(sql);
    }

    public List<JSONObject> list(String sql, int... pagingArgs) {
        // Paging wraps the finished SQL through SQLHelper.page; with no args and enforcement off,
        // the SQL runs unchanged.
        pagingArgs = formatPagingArgs(pagingArgs);
        if (pagingArgs != null) {
            sql = sqlHelper.page(sql, pagingArgs[0], pagingArgs[1]);
        }
        return jdbcTemplate.query(sql, defaultRowMapper);
    }

    public List<JSONObject> list(String tableName, JSONObject params, QueryBuilder queryBuilder, int... pagingArgs) {
        // Where columns and order columns are both filtered for the table, and filterValues then
        // gives the bind values in the order of the where columns. Paging is applied last, to SQL
        // that already has its order clause.
        List<String> columns = schemaHelper.filter(tableName, extractColumns(params, true));
        List<String> orderColumns = schemaHelper.filter(tableName, queryBuilder.getOrderColumn());
        String sql = sqlHelper.query(tableName, columns, params, orderColumns, queryBuilder.getOrderParams());
        pagingArgs = formatPagingArgs(pagingArgs);
        if (pagingArgs != null) {
            sql = sqlHelper.page(sql, pagingArgs[0], pagingArgs[1]);
        }
        return jdbcTemplate.query(sql, defaultRowMapper, filterValues(columns, params));
    }

    public JSONObject findOne(final String tableName, final String idColumn, String id) {
        String sql = "SELECT * FROM " + tableName + " WHERE " + idColumn + " = ?";
        List<JSONObject> list = jdbcTemplate.query(sql, defaultRowMapper, id);
        // No match returns an empty JSONObject instead of null, which GenericCRUD's update tests
        // with isEmpty; with several matches the first is returned.
        if (list.size() == 0) {
            logger.warn("[jdbc] record with pk '" + id + "' not found in '" + tableName + "'");
            return new JSONObject();
        } else {
            return list.get(0);
        }
    }

    public JSONObject count(String sql, int... pagingArgs) {
        // Returns page metadata rather than a bare number: totalcount, plus pagenum and pagesize
        // when paging applies.
        long totalCount = this.count(sql);
        return pageInfo(totalCount, pagingArgs);
    }

    public JSONObject count(String tableName, JSONObject params, int... pagingArgs) {
        long totalCount = this.count(tableName, params);
        return pageInfo(totalCount, pagingArgs);
    }

    /**
     * Paging metadata for a page; with ENFORCE_PAGE off and no args, only the total count.
     */
    private JSONObject pageInfo(long totalCount, int... pagingArgs) {
        // Example: args {3} give pagenum 3 and pagesize DEFAULT_PAGESIZE; no args with enforcement
        // on give pagenum 1 and the default size.
        pagingArgs = this.formatPagingArgs(pagingArgs);
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("totalcount", totalCount);
        if (pagingArgs != null) {
            pageInfo.put("pagenum", pagingArgs[0]);
            pageInfo.put("pagesize", pagingArgs[1]);
        }
        return pageInfo;
    }

    public long count(String sql) {
        String countSql = sqlHelper.count(sql);
        return jdbcTemplate.queryForObject(countSql, Long.class);
    }

    public long count(String tableName, JSONObject params) {
        List<String> columns = schemaHelper.filter(tableName, extractColumns(params, true));
        String sql = sqlHelper.count(tableName, columns, params);
        return jdbcTemplate.queryForObject(sql, Long.class, filterValues(columns, params));
    }

    public void delete(String tableName, JSONObject params) {
        List<String> columns = schemaHelper.filter(tableName, extractColumns(params, true));
        // Null or empty columns (no param is a column of the table) would delete every row.
        if (columns == null || columns.isEmpty()) {
            logger.warn("[jdbc] a full table delete prevented for '" + tableName + "'");
            return;
        }
        // Values come from extractColumnValues, not filterValues, so every filtered column gets a
        // value bound, empty strings included.
        String sql = sqlHelper.delete(tableName, columns);
        Object[] values = extractColumnValues(tableName, columns, params);
        jdbcTemplate.update(sql, values);
    }

    public void delete(String tableName, Object pkId, String idColumn) {
        // A one-key criteria object reuses the criteria delete, so its guard applies too; the
        // debug line is logged even when no row matched.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(idColumn, pkId);
        delete(tableName, jsonObject);
        logger.debug("[jdbc] record with id '" + pkId + "' deleted in '" + tableName + "'");
    }

    public void insert(String tableName, JSONObject params) {
        // Null-valued keys are left out of the column list, so those columns take whatever the
        // database assigns when a column is omitted.
        List<String> columns = schemaHelper.filter(tableName, extractColumns(params, true));
        String sql = sqlHelper.insert(tableName, columns);

        // Values are looked up ignoring case, so a filtered column spelled differently from its
        // key still gets that key's value.
        Object[] values = extractColumnValues(tableName, columns, params);
        jdbcTemplate.update(sql, values);
    }

    public void insert(String tableName, JSONObject params, LobFieldHandler... lobFieldHandlers) {
        Map<String, LobFieldHandler> lobFieldsMap = new HashMap<String, LobFieldHandler>();
        // The loop changes params: a handler field with no key is added as null, so the caller's
        // object gains that key.
        for (LobFieldHandler handler : lobFieldHandlers) {
            String fieldName = handler.getFieldName();
            if (!params.containsKey(fieldName)) {
                params.put(fieldName, null);
            }
            lobFieldsMap.put(handler.getFieldName(), handler);
        }

        // Null values are excluded, so the Lob fields are added to the columns again.
        List<String> extractedColumns = extractColumns(params, true);
        // removeAll then addAll moves each LOB field to the end of the list, once. Example: params
        // {a: 1, doc: null} with a handler for doc give [a, doc].
        extractedColumns.removeAll(lobFieldsMap.keySet());
        extractedColumns.addAll(lobFieldsMap.keySet());
        final List<String> columns = schemaHelper.filter(tableName, extractedColumns);
        String sql = sqlHelper.insert(tableName, columns);

        final Object[] values = extractColumnValues(tableName, columns, params);

        jdbcTemplate.execute(sql,
                new AbstractLobCreatingPreparedStatementCallback(lobHandler) {
                    protected void setValues(PreparedStatement preparedStatement, LobCreator lobCreator)
                            throws SQLException, DataAccessException {
                        // Placeholders are bound by position: a column with a handler goes through
                        // it, and any other column goes through setObject with the value extracted
                        // at that index.
                        for (int i = 0; i < columns.size(); i++) {
                            String key = columns.get(i);
                            if (lobFieldsMap.containsKey(key)) {
                                lobFieldsMap.get(key).handle(preparedStatement, i + 1, lobCreator);
                            } else {
                                preparedStatement.setObject(i + 1, values[i]);
                            }
                        }
                    }

                });
    }

    public void insert(String tableName, List<JSONObject> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        // The columns come from every row, so one that is null or missing in the first row keeps the
        // later rows' values.
        List<String> extractedColumns = new ArrayList<String>();
        for (JSONObject jsonObject : params) {
            for (String column : extractColumns(jsonObject, true)) {
                // Names differing only in case are kept once, spelled as first seen; value lookup
                // ignores case, so each row still supplies its own spelling.
                if (extractedColumns.stream().noneMatch(column::equalsIgnoreCase)) {
                    extractedColumns.add(column);
                }
            }
        }
        List<String> columns = schemaHelper.filter(tableName, extractedColumns);
        String sql = sqlHelper.insert(tableName, columns);
        // Each row's values are looked up by that column list, and missing keys bind as null.
        List<Object[]> values = extractColumnValues(tableName, columns, params);
        jdbcTemplate.batchUpdate(sql, values);
    }

    public void update(String tableName, JSONObject params, String idColumn) {
        // Null values stay in, so a null param sets its column to NULL. The id column is left out
        // of the SET list and appended after it, so its value binds last.
        List<String> columns = schemaHelper.filter(tableName, extractColumns(params, false, idColumn));
        String sql = sqlHelper.update(tableName, columns, idColumn);
        columns.add(idColumn);
        Object[] values = extractColumnValues(tableName, columns, params);
        jdbcTemplate.update(sql, values);
    }

    /**
     * Where the table has timestampColumn, the row is written only while that column still holds
     * checkedTimestamp; returns the number of rows written.
     */
    public int update(String tableName, JSONObject params, String idColumn, String timestampColumn, String checkedTimestamp) {
        List<String> columns = schemaHelper.filter(tableName, extractColumns(params, false, idColumn));
        // The condition is added only when the timestamp column survives the filter; otherwise the
        // row is written by id alone and checkedTimestamp is not bound.
        boolean checked = columns.contains(timestampColumn);
        String sql = sqlHelper.update(tableName, columns, idColumn) + (checked ? " and " + timestampColumn + "=?" : "");
        columns.add(idColumn);
        // Example: filtered columns [name, ts] bind name, the new ts and the id, then
        // checkedTimestamp for the appended condition.
        List<Object> values = new ArrayList<Object>(Arrays.asList(extractColumnValues(tableName, columns, params)));
        if (checked) {
            values.add(checkedTimestamp);
        }
        return jdbcTemplate.update(sql, values.toArray());
    }

    public void update(String tableName, JSONObject params, String idColumn, LobFieldHandler... lobFieldHandlers) {
        Map<String, LobFieldHandler> lobFieldsMap = new HashMap<String, LobFieldHandler>();
        for (LobFieldHandler handler : lobFieldHandlers) {
            String fieldName = handler.getFieldName();
            if (!params.containsKey(fieldName)) {
                params.put(fieldName, null);
            }
            lobFieldsMap.put(handler.getFieldName(), handler);
        }

        // Unlike the LOB insert, null values are kept, so handler fields added as null are already
        // in the SET list and need no re-adding.
        final List<String> columns = schemaHelper.filter(tableName, extractColumns(params, false, idColumn));
        String sql = sqlHelper.update(tableName, columns, idColumn);
        columns.add(idColumn);
        final Object[] values = extractColumnValues(tableName, columns, params);

        jdbcTemplate.execute(sql, new AbstractLobCreatingPreparedStatementCallback(lobHandler) {
            protected void setValues(PreparedStatement preparedStatement, LobCreator lobCreator)
                    throws SQLException, DataAccessException {
                for (int i = 0; i < columns.size(); i++) {
                    String key = columns.get(i);
                    if (lobFieldsMap.containsKey(key)) {
                        lobFieldsMap.get(key).handle(preparedStatement, i + 1, lobCreator);
                    } else {
                        preparedStatement.setObject(i + 1, values[i]);
                    }
                }
            }
        });
    }

    public void update(String tableName, List<JSONObject> params, String idColumn) {
        if (params == null || params.size() == 0) {
            return;
        }
        // Columns come from the first row only: a key present only in later rows is not written,
        // and a key missing from a later row sets NULL there.
        JSONObject jsonObject = params.get(0);
        List<String> columns = schemaHelper.filter(tableName, extractColumns(jsonObject, false, idColumn));
        String sql = sqlHelper.update(tableName, columns, idColumn);
        columns.add(idColumn.toLowerCase());
        List<Object[]> values = extractColumnValues(tableName, columns, params);
        jdbcTemplate.batchUpdate(sql, values);
    }

    private List<String> extractColumns(JSONObject params, boolean excludeNull, String... excludeColumns) {
        if (params == null) return null;

        Map<String, String> excludeMap = new HashMap<String, String>();
        if (excludeColumns != null) {
            for (String excludeColumn : excludeColumns) {
                excludeMap.put(excludeColumn, null);
            }
        }
        List<String> result = new ArrayList<String>();
        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String column = iter.next();
            // Each key's lower- and upper-case forms are compared with the exclude names as given,
            // so those names must be all lower-case or all upper-case. Example: excluding pkid
            // skips pkid, PKID and PkId, while excluding PkId skips none of them.
            if (excludeMap.containsKey(column.toLowerCase()) || excludeMap.containsKey(column.toUpperCase())) {
                continue;
            }
            if (excludeNull == true && params.get(column) == null) {
                continue;
            }
            result.add(column);
        }
        return result;
    }

    /**
     * The values that SQLHelper.query and count bind, in the order of their placeholders: those of
     * the columns whose value has text.
     */
    private Object[] filterValues(List<String> columns, JSONObject params) {
        List<Object> values = new ArrayList<Object>();
        if (columns != null) {
            for (String column : columns) {
                // getString renders any value as text; a null, empty or whitespace-only value is
                // not bound.
                String value = params.getString(column);
                if (StringUtils.hasText(value)) {
                    values.add(value);
                }
            }
        }
        return values.toArray();
    }

    private Object[] extractColumnValues(String tableName, List<String> columns, JSONObject columnValues) {
        // Lower-cased keys are mapped to the keys as written, then one slot per column is filled
        // in order; a column with no matching key stays null. When two keys differ only in case,
        // the one iterated last wins.
        Map<String, String> columnValueKeys = new HashMap<String, String>();
        Iterator<String> iter = columnValues.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            columnValueKeys.put(key.toLowerCase(), key);
        }

        Object[] values = new Object[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            String columnName = columns.get(i);
            if (columnValueKeys.containsKey(columnName.toLowerCase())) {
                values[i] = columnValues.get(columnValueKeys.get(columnName.toLowerCase()));
            }
        }
        return values;
    }

    private List<Object[]> extractColumnValues(String tableName, List<String> columns, List<JSONObject> columnValues) {
        List<Object[]> results = new ArrayList<Object[]>(columnValues.size());
        for (JSONObject jsonObject : columnValues) {
            results.add(extractColumnValues(tableName, columns, jsonObject));
        }
        return results;
    }

    /**
     * Normalizes to {page, size} or null. Examples: no args with ENFORCE_PAGE on give {1,
     * DEFAULT_PAGESIZE}; {4} gives {4, DEFAULT_PAGESIZE}; {4, 20} or longer arrays come back as
     * passed, and callers read only the first two.
     */
    private int[] formatPagingArgs(int... pagingArgs) {
        if (pagingArgs == null || pagingArgs.length == 0) {
            // 强制分页，使用默认分页
            if (ENFORCE_PAGE) {
                pagingArgs = new int[]{1, DEFAULT_PAGESIZE};
            } else {
                pagingArgs = null;
            }
        } else if (pagingArgs.length == 1) {
            pagingArgs = new int[]{pagingArgs[0], DEFAULT_PAGESIZE};
        }

        return pagingArgs;
    }

    /**
     * Keys are lower-cased column labels, so an alias replaces the column name and a later column
     * with the same label overwrites an earlier one.
     */
    private class JSONObjectRowMapper implements RowMapper<JSONObject> {
        public JSONObject mapRow(ResultSet rs, int rowNum) throws SQLException {
            JSONObject mapped = new JSONObject();
            ResultSetMetaData rsmd = rs.getMetaData();
            int count = rsmd.getColumnCount();

            Object value;
            for (int i = 1; i <= count; i++) {
                value = rs.getObject(i);
                if (value != null) {
                    // LOBs are recognized by CLOB or BLOB appearing in the value's class name
                    // after its first character. They are replaced by a String or byte array read
                    // through lobHandler, and other values stay as the driver returned them.
                    if (value.getClass().getName().indexOf("CLOB") > 0) {
                        value = lobHandler.getClobAsString(rs, i);
                    } else if (value.getClass().getName().indexOf("BLOB") > 0) {
                        value = lobHandler.getBlobAsBytes(rs, i);
                    }
                }
                mapped.put(rsmd.getColumnLabel(i).toLowerCase(), value);
            }
            return mapped;
        }
    }
}
