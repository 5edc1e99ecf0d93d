/*
 * Builds MySQL-specific SQL text: LIMIT-based paging, a count wrapper around any query, and a
 * findOne that doubles backslashes in the id before the shared base logic runs.
 */
package com.elnodex.ark.persistence.mysql.sql;

import com.elnodex.ark.jdbc.sql.AbstractSQLHelper;
import com.elnodex.ark.jdbc.sql.SQLHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MySQLHelper extends AbstractSQLHelper implements SQLHelper {
    private final static Logger logger = LoggerFactory.getLogger(MySQLHelper.class);

    @Override
    public String page(String sql, int pageNum, int pageSize) {
        // Pages are 1-based: pageNum 3 with pageSize 10 gives offset 20, so the suffix is "limit
        // 20,10".
        sql = sql + " limit " + ((pageNum - 1) * pageSize) + "," + pageSize;
        logger.debug(sql);
        return sql;
    }

    @Override
    public String findOne(String tableName, String idColumn, String id) {
        // MySQL reads a backslash in a literal as an escape, so it is doubled too
        return super.findOne(tableName, idColumn, id == null ? null : id.replace("\\", "\\\\"));
    }

    @Override
    public String count(String sql) {
        // MySQL requires an alias on a derived table, hence _count.
        sql = "select count(*) from (" + sql + ") _count";
        logger.debug(sql);
        return sql;
    }
}
