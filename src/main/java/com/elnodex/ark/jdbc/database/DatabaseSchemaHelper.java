package com.elnodex.ark.jdbc.database;

import java.util.List;
import java.util.Map;

/**
 * This interface is used for database operations vendor independent.<br/>
 * It does something like getting table fields...
 *
 * @see GenericDataBaseSchemaDAO
 */
public interface DatabaseSchemaHelper {

    /**
     * return full columns info of one table, object will be the value of that column<br/>
     * where key is the <strong>lower</strong> case column name<br/>
     * @param tableName table name
     * @return map of table column info<br/>
     */
    Map<String, Object> getTableColumns(String tableName);

    /**
     * filter useful fields from given fields list(for incoming json filter)
     * @param tableName 数据库表名称
     * @param extractedColumns 实体字段名字（json格式）或后台抽取的字段名字（数据库格式）
     * @return 过滤后的有用字段
     */
    List<String> filter(String tableName, List<String> extractedColumns);

}
