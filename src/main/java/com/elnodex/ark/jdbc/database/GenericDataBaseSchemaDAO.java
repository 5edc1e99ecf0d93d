/*
 * Looks up a table's column metadata with a named SQL query and filters caller-supplied field
 * names against it. getTableColumns does not query directly: it passes
 * DataBaseSchemaHolder.getEntity a callback that runs the query and builds a map keyed by
 * lower-cased column name. filter and getTableColumnDataType both read that map. The SQL strings
 * are injected from NamedQuerySQL names, and the schema comes from the application.database
 * property.
 */
package com.elnodex.ark.jdbc.database;

import com.elnodex.ark.jdbc.util.DataBaseSchemaHolder;
import com.elnodex.ark.stereotype.jdbc.NamedQuerySQL;
import com.elnodex.ark.util.holder.EntityGetCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

/**
 * use database meta for data base schema info<br/>
 * more details are in {@link DataBaseSchemaHolder}
 * 
 */
@Repository("dataBaseSchemaDAO")
public class GenericDataBaseSchemaDAO implements DatabaseSchemaHelper {

	private static Logger logger = LoggerFactory.getLogger(GenericDataBaseSchemaDAO.class);

	/**
	 * Filled by NamedQuerySQLBeanPostProcessor after initialization with the text stored under
	 * this name, because this class is in a com.elnodex package.
	 */
	@NamedQuerySQL("ark.jdbc.database.listTableColumns")
	private String SQL_tableColumns;

	@NamedQuerySQL("ark.jdbc.database.listSchemaTables")
	private String SQL_schemaTables;

	@Resource(name = "jdbcTemplate")
	private JdbcOperations jdbcTemplate;

	/**
	 * When this is blank, the column query runs without a schema parameter and gets only the
	 * upper-cased table name.
	 */
	@Value("${application.database}")
	private String schemaName;

	@Override
	public Map<String, Object> getTableColumns(final String tableName) {
		logger.debug("[database schema] getting table columns of '"+tableName+"'");
		DataBaseSchemaHolder schemaHolder = DataBaseSchemaHolder.getInstance();
		return schemaHolder.getEntity(tableName,
				new EntityGetCallback<Map<String, Object>>() {
					@Override
					public Map<String, Object> getEntity() {
						List<Map<String, Object>> list;
						// The named SQL must take two placeholders (schema, then the table name as
						// given) when a schema is set, and one placeholder otherwise.
						if (StringUtils.hasText(schemaName)) {
							list = jdbcTemplate.queryForList(SQL_tableColumns,
									new Object[] { schemaName, tableName });
							logger.debug("[database schema] "+ schemaName + "."+ tableName+" columns : "+ list.toString());
						}
						else {
							list = jdbcTemplate.queryForList(SQL_tableColumns,
									new Object[] { tableName.toUpperCase() });
							logger.debug("[database schema] "+ tableName+" columns : "+ list.toString());
						}
						Map<String, Object> columns = new HashMap<String, Object>();
						for (Map<String, Object> column : list) {
							// Each row is keyed by its lower-cased COLUMN_NAME, so "USER_ID" is
							// stored as "user_id". Two rows that differ only in case leave the
							// later one.
							String columnName = (String) column.get("COLUMN_NAME");
							columns.put(columnName.toLowerCase(), column);
						}
						return columns;
					}
				});
	}

	@Override
	public List<String> filter(String tableName, List<String> extractedColumns) {
		// Returns null, not an empty list, for null or empty input.
		if (extractedColumns == null || extractedColumns.size() == 0)
			return null;
		Map<String, Object> columns = this.getTableColumns(tableName);
		List<String> result = new ArrayList<String>();
		for (String extracted : extractedColumns) {
			// Matching ignores case, but the result keeps the caller's spelling, order and any
			// duplicates. For example, ["UserName", "bogus"] gives ["UserName"] when the table has
			// user_name.
			if (columns.containsKey(extracted.toLowerCase()))
				result.add(extracted);
		}
		return result;
	}

	/**
	 * @param tableName
	 * @param columnName
	 * @return column data type
	 * @deprecated please use more convenient {@link #getTableColumns(String)}
	 */
	@Deprecated
	public String getTableColumnDataType(String tableName, String columnName) {
		// The table name is upper-cased and the column name lower-cased before lookup. An unknown
		// column yields a null map, and the following get then throws a NullPointerException.
		Map<String, String> columnSchema = (Map<String, String>) this
				.getTableColumns(tableName.toUpperCase()).get(
						columnName.toLowerCase());
		return columnSchema.get("DATA_TYPE");
	}

	/**
	 * list all tables in the schema
	 * 
	 * @return table names
	 */
	@Deprecated
	public List<String> getTables() {
		// Each row of the query's single column is read as a String, with schemaName as the only
		// parameter.
		return this.jdbcTemplate.queryForList(this.SQL_schemaTables,
				String.class, new Object[] { this.schemaName });
	}

}
