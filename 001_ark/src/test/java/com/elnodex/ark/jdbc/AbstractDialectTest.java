package com.elnodex.ark.jdbc;

import com.elnodex.ark.jdbc.database.GenericDataBaseSchemaDAO;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The jobs that each dialect runs the same way; a subclass names the context and the dialect's own answers.
 */
@RunWith(SpringJUnit4ClassRunner.class)
public abstract class AbstractDialectTest {

    @Autowired
    protected GenericDataBaseSchemaDAO schemaDAO;

    @Autowired
    protected RecordDAO recordDAO;

    protected abstract String table();

    protected abstract String varcharType();

    @Test
    public void discoversTheTableSchema() {
        Map<String, Object> columns = schemaDAO.getTableColumns(table());
        assertEquals(5, columns.size());
        assertTrue(columns.keySet().containsAll(Arrays.asList("pkid", "name", "age", "ts", "photo")));
        assertEquals(Arrays.asList("NAME", "age"), schemaDAO.filter(table(), Arrays.asList("NAME", "bogus", "age")));
        assertTrue(schemaDAO.getTables().stream().anyMatch(table()::equalsIgnoreCase));
        assertEquals(varcharType(), schemaDAO.getTableColumnDataType(table(), "name"));
    }
}
