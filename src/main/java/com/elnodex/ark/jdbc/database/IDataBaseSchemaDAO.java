package com.elnodex.ark.jdbc.database;

import java.util.List;
import java.util.Map;

/**
 * use database meta for data base schema info<br/>
 * more details are in {@link DataBaseSchemaHolder}
 * 
 * @deprecated 由{@link GenericDataBaseSchemaDAO}取代
 */
@Deprecated
public interface IDataBaseSchemaDAO {

    /**
     * list all tables in the schema
     * @return table names
     */
    List<String> getTables();

    /**
     * return full columns info of one table, object will be the value of that column<br/>
     * @param tableName table name
     * @return map of table column info<br/>
     */
    Map<String, Object> getTableColumns(String tableName);

    /**
     * @param tableName
     * @param columnName
     * @return column data type
     */
    String getTableColumnDataType(String tableName, String columnName);

}
