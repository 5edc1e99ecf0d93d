/*
 * Checks that @NamedQuerySQL fields of the Holder bean from namedquery-context.xml get their SQL
 * text from a classpath resource, a file and the query named ark.jdbc.database.listSchemaTables,
 * and that a name no source defines leaves the field null.
 */
package com.elnodex.ark.jdbc.query;

import com.elnodex.ark.stereotype.jdbc.NamedQuerySQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:/named/namedquery-context.xml")
public class NamedQuerySQLLoadingTest {

    /**
     * Static, so the context can create it without an outer instance; its package-private fields
     * are still filled.
     */
    public static class Holder {
        @NamedQuerySQL("test.users")
        String fromClasspath;
        @NamedQuerySQL("test.fromFile")
        String fromFile;
        @NamedQuerySQL("ark.jdbc.database.listSchemaTables")
        String fromXmlLocation;
        @NamedQuerySQL("test.missing")
        String missing;
    }

    @Autowired
    private Holder holder;

    @Test
    public void injectsNamedQueriesFromEveryLocation() {
        // Trimmed because the loaded text may begin with whitespace.
        assertTrue(holder.fromClasspath.trim().startsWith("select * from ark_user where name = :name"));
        assertTrue(holder.fromClasspath.contains("age >= :minage and age < :maxage"));
        assertEquals("select 1 from dual", holder.fromFile);
        assertEquals("SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA = ?", holder.fromXmlLocation);
        assertNull(holder.missing);
    }
}
