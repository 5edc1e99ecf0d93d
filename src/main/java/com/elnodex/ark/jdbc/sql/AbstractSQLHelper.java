/*
 * Builds SQL text for single-table CRUD, counting and simple ordered queries, and logs each
 * statement at debug level. Filter and key values become ? placeholders, so callers must bind
 * values in the same order as the placeholders. findOne is the only method that inlines its value.
 * Paging stays abstract, so each database dialect supplies its own.
 */
package com.elnodex.ark.jdbc.sql;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public abstract class AbstractSQLHelper implements SQLHelper {
    protected static Logger logger = LoggerFactory.getLogger(SQLHelper.class);

    @Override
    public abstract String page(String sql, int pageNum, int pageSize);

    @Override
    public String findOne(String tableName, String idColumn, String id) {
        // The id is inlined as a quoted literal, with each single quote doubled to keep the
        // literal closed.
        String headSql = "select * from " + tableName + " where " + idColumn + "='" + (id == null ? null : id.replace("'", "''")) +"'";
        logger.debug(headSql);
        return headSql;
    }

    @Override
    public String query(String tableName, List<String> columns, JSONObject params, List<String> orderColumns, JSONObject orders) {
        StringBuffer headSql = new StringBuffer("SELECT * FROM ").append(tableName);
        if(columns != null && columns.size() > 0){
            // The constant 1=1 lets every real filter start with " and". Only columns whose
            // parameter has text get a placeholder, so blank parameters must also be skipped when
            // binding.
            headSql.append(" WHERE 1=1 ");
            for(String column:columns){
                String value = params.getString(column);
                if(StringUtils.hasText(value)){
                    headSql.append(" and ").append(column).append("=?");
                }
            }
        }
        if(orderColumns != null && orderColumns.size() > 0){
            // The constant leading sort key lets each accepted column be appended with a comma
            // prefix. Columns whose direction fails the check below are dropped.
            headSql.append(" ORDER BY 1=1 ");
            for(String column:orderColumns){
                String value = orderDirection(orders.getString(column));
                if(StringUtils.hasText(value)){
                    headSql.append(",").append(column).append(" ").append(value);
                }
            }
        }
        logger.debug(headSql.toString());
        return headSql.toString();
    }

    /**
     * Accepts only ASC or DESC in any case, after trimming, so arbitrary text from the orders
     * object never reaches the ORDER BY clause; anything else returns null.
     */
    private static String orderDirection(String value) {
        if(value == null){
            return null;
        }
        String direction = value.trim();
        if("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction)){
            return direction;
        }
        return null;
    }

    @Override
    public String count(String tableName, List<String> columns, JSONObject params) {
        StringBuffer headSql = new StringBuffer("SELECT COUNT(*) FROM ").append(tableName);
        if(columns != null && columns.size() > 0){
            // Uses the same filter rule as query, so both statements need the same bound values.
            headSql.append(" WHERE 1=1 ");
            for(String column:columns){
                String value = params.getString(column);
                if(StringUtils.hasText(value)){
                    headSql.append(" and ").append(column).append("=?");
                }
            }
        }
        logger.debug(headSql.toString());
        return headSql.toString();
    }

    @Override
    public String delete(String tableName, List<String> columns) {
        // Unlike query, every listed column gets a placeholder whether or not a value exists.
        StringBuffer headSql = new StringBuffer("DELETE FROM ").append(tableName).append(" WHERE 1=1 ");
        if(columns != null && columns.size() > 0){
            for(String column:columns){
                headSql.append(" and ").append(column).append("=?");
            }
        }
        logger.debug(headSql.toString());
        return headSql.toString();
    }

    @Override
    public String insert(String tableName, List<String> columns) {
        // columns must hold at least one entry, because get(0) is read before the loop; for
        // example, [a,b] gives "INSERT INTO t (a,b) VALUES (?,?)".
        StringBuffer headSql = new StringBuffer("INSERT INTO ").append(tableName).append(" (").append(columns.get(0));
        StringBuffer valueSql = new StringBuffer(") VALUES (?");
        for(int i = 1; i < columns.size(); i++){
            headSql.append(",").append(columns.get(i));
            valueSql.append(",?");
        }
        headSql.append(valueSql).append(")");
        logger.debug(headSql.toString());
        return headSql.toString();
    }

    @Override
    public String update(String tableName, List<String> columns, String idColumn) {
        // The first column is always set. Later columns that equal idColumn, ignoring case, are
        // skipped, and the id placeholder comes last. For example, [name,id,age] with id gives
        // "UPDATE t SET name=?,age=? where id=?".
        StringBuffer headSql = new StringBuffer("UPDATE ").append(tableName).append(" SET ").append(columns.get(0)).append("=?");
        for(int i = 1; i < columns.size(); i++){
            String column = columns.get(i);
            if(!column.equalsIgnoreCase(idColumn)){
                headSql.append(",").append(column).append("=?");
            }
        }
        headSql.append(" where ").append(idColumn).append("=?");
        logger.debug(headSql.toString());
        return headSql.toString();
    }
}
