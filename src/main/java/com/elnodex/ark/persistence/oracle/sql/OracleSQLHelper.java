/*
 * Builds Oracle-specific SQL text: rownum-based paging, a count wrapper, and a single-table SELECT
 * with optional equality filters and a checked ORDER BY. Filter values never enter the SQL text.
 * Each column whose value has text gets a ? placeholder, so the caller must bind values in that
 * same order. Sort directions must match a fixed pattern before they are appended.
 */
package com.elnodex.ark.persistence.oracle.sql;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.sql.AbstractSQLHelper;

import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class OracleSQLHelper extends AbstractSQLHelper {
    private final static Logger logger = LoggerFactory.getLogger(OracleSQLHelper.class);
    /**
     * Accepts asc or desc with an optional nulls first/last, or nulls first/last alone, in any
     * letter case. matches() requires the whole trimmed string to fit.
     */
    private final static Pattern ORDER_DIRECTION = Pattern.compile(
            "(?i)(asc|desc)(\\s+nulls\\s+(first|last))?|nulls\\s+(first|last)");

    @Override
    public String page(String sql, int pageNum, int pageSize) {
        // With pageNum 2 and pageSize 10, start is 10 and end is 20. Because rownum is assigned as
        // rows come out, the upper bound is applied inside and the lower bound is applied outside
        // on the rn alias. This returns rows 11 to 20 plus an extra rn column.
        int start = (pageNum - 1) * pageSize;
        int end = pageNum * pageSize;
        // 使用rownum分页
        sql = "select * from (" +
                " select cantuse.*,rownum rn from (" + sql + ") cantuse where rownum<=" + end +
                ") where rn>" + start;
        logger.debug(sql);
        return sql;
    }

    /**
     * 普通查询接口
     *
     * @param tableName    表名
     * @param columns      条件字段
     * @param params       条件值
     * @param orderColumns 排序字段
     * @param orders       排序方向
     * @return 查询SQL
     */
    @Override
    public String query(String tableName, List<String> columns, JSONObject params, List<String> orderColumns, JSONObject orders) {
        StringBuffer headSql = new StringBuffer("SELECT * FROM ").append(tableName);
        if (columns != null && columns.size() > 0) {
            headSql.append(" WHERE 1=1 ");
            for (String column : columns) {
                String value = params.getString(column);
                if (StringUtils.hasText(value)) {
                    // 条件值以参数绑定，防止SQL注入
                    headSql.append(" and ").append(column).append("=?");
                }
            }
        }
        if (orderColumns != null && orderColumns.size() > 0) {
            headSql.append(" ORDER BY ");
            for (String column : orderColumns) {
                String value = orders.getString(column);
                if (StringUtils.hasText(value)) {
                    headSql.append(column).append(" ").append(orderDirection(value)).append(",");
                }
            }
            // 去掉末尾的逗号；没有排序方向时去掉 ORDER BY
            int end = headSql.length();
            // With orderColumns [a, b] and orders {a: desc}, the buffer ends "a desc," and the
            // comma is dropped. If no column had a direction, the buffer ends with " ORDER BY ",
            // and those ten characters are cut.
            headSql.setLength(headSql.charAt(end - 1) == ',' ? end - 1 : end - " ORDER BY ".length());
        }
        logger.debug(headSql.toString());
        return headSql.toString();
    }

    private static String orderDirection(String value) {
        String direction = value.trim();
        if (!ORDER_DIRECTION.matcher(direction).matches()) {
            throw new IllegalArgumentException("invalid order direction: " + value);
        }
        return direction;
    }

    @Override
    public String count(String sql) {
        sql = "select count(*) from (" + sql + ")";
        logger.debug(sql);
        return sql;
    }
}
